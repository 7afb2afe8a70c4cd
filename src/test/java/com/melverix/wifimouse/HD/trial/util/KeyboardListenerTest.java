/*
 * Checks that KeyboardListener.keyAt maps points on a 320 by 160 keyboard to keys, and returns
 * null at or past the right and bottom edges and for negative x.
 */
package com.melverix.wifimouse.HD.trial.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class KeyboardListenerTest {
	@Test
	public void theKeyGridCoversTheKeyboardAndNothingBeyond() {
		assertEquals("q", KeyboardListener.keyAt(320, 160, 0, 0));
		assertEquals("RT", KeyboardListener.keyAt(320, 160, 319.9f, 159.9f));
		assertEquals("a", KeyboardListener.keyAt(320, 160, 0, 40));
		// At this size rows are 40 high, and x 288 starts the last 32-wide column of the top row.
		assertEquals("p", KeyboardListener.keyAt(320, 160, 288, 39.9f));
		assertNull(KeyboardListener.keyAt(320, 160, 320, 0));
		assertNull(KeyboardListener.keyAt(320, 160, 0, 160));
		assertNull(KeyboardListener.keyAt(320, 160, -1, 0));
	}
}
