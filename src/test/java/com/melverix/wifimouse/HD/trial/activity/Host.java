package com.melverix.wifimouse.HD.trial.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import com.android.vending.billing.PlayStoreStandIn;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** The host's part in tests: the computer's end of a connection on 127.0.0.1, the billing stand-in, touches. */
class Host implements Closeable {
	private final ServerSocket server;
	private final Socket computer;
	private final BufferedReader lines;

	/** Connects the app to a computer of the given OS, as the connect screen does. */
	Host(String os) throws IOException {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket app = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		computer = server.accept();
		computer.setSoTimeout(5000);
		lines = new BufferedReader(new InputStreamReader(computer.getInputStream(), "UTF-8"));
		rmapplication application = (rmapplication) RuntimeEnvironment.getApplication();
		application.setSocket(app);
		application.setSystemType(os);
	}

	/** The next command line the computer received. */
	String next() throws IOException {
		return lines.readLine();
	}

	@Override
	public void close() throws IOException {
		computer.close();
		server.close();
	}

	/** Binds the Play Store billing stand-in for the app's billing intent. */
	static PlayStoreStandIn bindBilling() {
		PlayStoreStandIn store = new PlayStoreStandIn();
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, PlayStoreStandIn.COMPONENT, store);
		return store;
	}

	/** A touch event at the given time (ms after the first finger went down), one x, y pair a finger. */
	static MotionEvent touch(int action, long time, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** Runs the main looper until the condition holds, as the app's threads post to it; fails after 5 s. */
	static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		throw new AssertionError("timed out");
	}

	static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
	static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
}
