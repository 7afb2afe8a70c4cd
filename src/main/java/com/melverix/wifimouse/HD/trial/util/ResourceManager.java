package com.melverix.wifimouse.HD.trial.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * What outlives one screen: the one thread that writes to the computer, since Android
 * allows no network I/O on the main thread.
 */
public class ResourceManager {
	private static ResourceManager instance;
	private ExecutorService writer;

	public static synchronized ResourceManager getInstance() {
		if (instance == null) {
			instance = new ResourceManager();
		}
		return instance;
	}

	/** Runs a write on the writer thread, in the order the writes were given. */
	public synchronized void write(Runnable task) {
		if (writer == null) {
			writer = Executors.newSingleThreadExecutor();
		}
		writer.execute(task);
	}

	/** Stops the writer thread once the writes already given are done. */
	public synchronized void release() {
		if (writer != null) {
			writer.shutdown();
			writer = null;
		}
	}
}
