/*
 * The button handler trims the address and calls connect, which does all blocking socket work on a
 * new thread; results return to the UI thread through runOnUiThread, via connected on success or
 * the catch block on failure. The activity is taken before the thread starts, so the worker does
 * not call getActivity.
 */
package com.melverix.wifimouse.HD.trial.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.activity.FullMouseActivity;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The connect screen: the computer's address (the last one used is filled in) and a
 * Connect button. Connecting runs off the main thread; it reads the computer's OS line,
 * keeps socket and OS in rmapplication and opens the touchpad.
 */
public class SplashFragment extends Fragment {
	/** The port the computer's server listens on. */
	public static final int PORT = 9500;

	private EditText addressField;
	private TextView statusText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, container, false);
		addressField = (EditText) view.findViewById(R.id.et_ip);
		statusText = (TextView) view.findViewById(R.id.tv_status);
		// Blank until a connection has succeeded and saved "ip".
		addressField.setText(PreferenceStore.getInstance(getActivity()).getString("ip", ""));
		view.findViewById(R.id.bt_connect).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connect(addressField.getText().toString().trim());
			}
		});
		return view;
	}

	private void connect(final String address) {
		final Activity activity = getActivity();
		statusText.setText(getString(R.string.connecting, address));
		new Thread() {
			@Override
			public void run() {
				try {
					// An empty address becomes an IOException so it shows the same failure text as
					// a refused or timed-out attempt.
					if (address.length() == 0) {
						throw new IOException("no address");
					}
					Socket socket = new Socket();
					// Gives up after 5000 ms with a SocketTimeoutException, which is an
					// IOException, so it ends in the catch below.
					socket.connect(new InetSocketAddress(address, PORT), 5000);
					// This limit covers only the greeting line and is reset to none right after,
					// so later reads on the kept socket wait without limit.
					socket.setSoTimeout(5000);
					String os = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine();
					socket.setSoTimeout(0);
					// A stream closed before any line yields null, which is stored as the OS
					// rather than failing the connect.
					connected(activity, address, socket, os == null ? null : os.trim());
				} catch (final IOException e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							statusText.setText(getString(R.string.connect_failed, address, e.getMessage()));
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Called on the worker thread; it stores socket and OS in the application before starting the
	 * touchpad, so that screen finds both set.
	 */
	private void connected(final Activity activity, final String address, final Socket socket, final String os) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rmapplication application = (rmapplication) activity.getApplication();
				application.setSocket(socket);
				application.setSystemType(os);
				PreferenceStore.getInstance(activity).putString("ip", address);
				statusText.setText(getString(R.string.connected, address, os));
				startActivity(new Intent(activity, FullMouseActivity.class));
			}
		});
	}
}
