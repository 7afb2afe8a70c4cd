package com.melverix.wifimouse.HD.trial.globalapplication;

import android.app.Application;

import java.net.Socket;

/**
 * Holds the connection to the computer and the name of its operating system
 * (windows, mac or linux) for every screen of the app.
 */
public class rmapplication extends Application {
	private Socket socket;
	private String systemType;

	public Socket getSocket() {
		return socket;
	}

	public void setSocket(Socket socket) {
		this.socket = socket;
	}

	public String getSystemType() {
		return systemType;
	}

	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}
}
