package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the commands for the computer as text lines on the connection's stream:
 * "move dx dy", "mousedown left|right", "mouseup left|right", "scroll n",
 * "keydown KEY" and "keyup KEY". The writes run on ResourceManager's thread.
 */
public class KeyboardSender {
	private OutputStream outputStream;

	public KeyboardSender(Context context, int clientSystem) {
	}

	public void setOutputStream(OutputStream outputStream) {
		this.outputStream = outputStream;
	}

	public void sendMove(int dx, int dy) {
		send("move " + dx + " " + dy);
	}

	public void sendMouseDown(String button) {
		send("mousedown " + button);
	}

	public void sendMouseUp(String button) {
		send("mouseup " + button);
	}

	public void sendScroll(int amount) {
		send("scroll " + amount);
	}

	public void sendKeyDown(String key) {
		send("keydown " + key);
	}

	public void sendKeyUp(String key) {
		send("keyup " + key);
	}

	private void send(final String line) {
		final OutputStream stream = outputStream;
		if (stream == null) {
			Log.w("KeyboardSender", "not connected, dropped: " + line);
			return;
		}
		ResourceManager.getInstance().write(new Runnable() {
			@Override
			public void run() {
				try {
					stream.write((line + "\n").getBytes("UTF-8"));
					stream.flush();
				} catch (IOException e) {
					Log.w("KeyboardSender", "write failed: " + line, e);
				}
			}
		});
	}
}
