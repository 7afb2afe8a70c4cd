/*
 * Drives the touchpad and on-screen keyboard of FullMouseActivity and RussianActivity over a Host
 * loopback connection, checking the exact command lines the computer receives. Preferences such as
 * pointer speed, scroll direction and left hand are written before open starts the screen, because
 * the screen reads them when it is created. The full keyboard is gated by a billing purchase.
 * While it is unowned, a key tap sends nothing; once it is owned, the keys under two fingers go
 * down and come up in nested order. The "mac" system type selects the mac keyboard image.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.melverix.wifimouse.HD.trial.activity.Host.SECOND_DOWN;
import static com.melverix.wifimouse.HD.trial.activity.Host.SECOND_UP;
import static com.melverix.wifimouse.HD.trial.activity.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.android.vending.billing.PlayStoreStandIn;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The touchpad and keyboard screens driving a computer on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardScreensTest {
	/**
	 * Assigned by open. Every test calls open, so disconnect always has a connection to close.
	 */
	private Host host;
	/**
	 * Registered in the initializer, before open runs, so the activity's billing bind reaches it.
	 */
	private final PlayStoreStandIn billing = Host.bindBilling();
	private final PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void disconnect() throws Exception {
		host.close();
	}

	/**
	 * Connects first and starts the screen second, so the activity finds the socket and system
	 * type already set on the application.
	 */
	private <T extends Activity> T open(Class<T> screen, String os) throws Exception {
		host = new Host(os);
		return Robolectric.setupActivity(screen);
	}

	/**
	 * A one-finger tap: down at 0 ms and up at 100 ms at the same point.
	 */
	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(touch(ACTION_DOWN, 0, x, y));
		view.dispatchTouchEvent(touch(ACTION_UP, 100, x, y));
	}

	/**
	 * With "progress" at 120, a drag of 30 x 5 pixels is sent as "move 60 10", twice the raw
	 * change, and all of it arrives as one line. The circle is shown while the finger is down and
	 * hidden after it lifts. A short tap that does not move sends left mousedown, then mouseup.
	 */
	@Test
	public void dragMovesThePointerAtTheStoredSpeedAndATapClicks() throws Exception {
		store.putInt("progress", 120);
		FullMouseActivity screen = open(FullMouseActivity.class, "windows");
		View pad = screen.findViewById(R.id.al_vtouch);
		View circle = screen.findViewById(R.id.iv_circle0);
		pad.dispatchTouchEvent(touch(ACTION_DOWN, 0, 10, 10));
		pad.dispatchTouchEvent(touch(ACTION_MOVE, 50, 40, 15));
		assertEquals(View.VISIBLE, circle.getVisibility());
		pad.dispatchTouchEvent(touch(ACTION_UP, 400, 40, 15));
		assertEquals(View.INVISIBLE, circle.getVisibility());
		assertEquals("move 60 10", host.next());
		tap(pad, 20, 20);
		assertEquals("mousedown left", host.next());
		assertEquals("mouseup left", host.next());
	}

	/**
	 * Two fingers moved 20 pixels down send "scroll -20" when "scrolldirection" is true. With
	 * "lefthand" set, a one-finger tap produces "mousedown right". The next lines, after a
	 * two-finger tap with no movement, are "mouseup right" and then "mousedown left".
	 */
	@Test
	public void twoFingersScrollInTheStoredDirectionAndTapRightOrLeftHanded() throws Exception {
		store.putBoolean("scrolldirection", true);
		store.putBoolean("lefthand", true);
		RussianActivity screen = open(RussianActivity.class, "linux");
		View pad = screen.findViewById(R.id.al_vtouch);
		pad.dispatchTouchEvent(touch(ACTION_DOWN, 0, 10, 10));
		pad.dispatchTouchEvent(touch(SECOND_DOWN, 10, 10, 10, 50, 10));
		pad.dispatchTouchEvent(touch(ACTION_MOVE, 50, 10, 30, 50, 30));
		pad.dispatchTouchEvent(touch(SECOND_UP, 60, 10, 30, 50, 30));
		pad.dispatchTouchEvent(touch(ACTION_UP, 70, 10, 30));
		assertEquals("scroll -20", host.next());
		tap(pad, 20, 20);
		assertEquals("mousedown right", host.next());
		pad.dispatchTouchEvent(touch(ACTION_DOWN, 0, 10, 10));
		pad.dispatchTouchEvent(touch(SECOND_DOWN, 10, 10, 10, 50, 10));
		pad.dispatchTouchEvent(touch(SECOND_UP, 60, 10, 10, 50, 10));
		pad.dispatchTouchEvent(touch(ACTION_UP, 70, 10, 10));
		assertEquals("mouseup right", host.next());
		assertEquals("mousedown left", host.next());
	}

	/**
	 * Tapping a key on the unowned keyboard sends nothing. The first line the computer gets is the
	 * pad tap's "mousedown left", and the purchase stays unrecorded.
	 */
	@Test
	public void lockedKeyboardAsksBillingAndSendsNothing() throws Exception {
		FullMouseActivity screen = open(FullMouseActivity.class, "windows");
		tap(screen.findViewById(R.id.iv_touch_keyboard), 5, 5);
		tap(screen.findViewById(R.id.al_vtouch), 20, 20);
		assertEquals("mousedown left", host.next());
		assertFalse(new PurchaseManager(screen).isKeyboardPurchased());
	}

	/**
	 * The first tap records the keyboard purchase. After that, (5, 5) is sent as "q" and the
	 * bottom-right corner as "RT", released in reverse order. Each finger shows its selection
	 * marker, and the first marker is hidden once the last finger lifts.
	 */
	@Test
	public void ownedKeyboardSendsTheKeysUnderBothFingers() throws Exception {
		billing.own("fullkeyboard");
		FullMouseActivity screen = open(FullMouseActivity.class, "windows");
		View keyboard = screen.findViewById(R.id.iv_touch_keyboard);
		tap(keyboard, 5, 5);
		assertTrue(new PurchaseManager(screen).isKeyboardPurchased());
		// Subtracting one from width and height keeps the second finger on the last pixel inside
		// the view.
		int right = keyboard.getWidth() - 1, bottom = keyboard.getHeight() - 1;
		keyboard.dispatchTouchEvent(touch(ACTION_DOWN, 0, 5, 5));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_select1).getVisibility());
		keyboard.dispatchTouchEvent(touch(SECOND_DOWN, 10, 5, 5, right, bottom));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_select2).getVisibility());
		keyboard.dispatchTouchEvent(touch(SECOND_UP, 20, 5, 5, right, bottom));
		keyboard.dispatchTouchEvent(touch(ACTION_UP, 30, 5, 5));
		assertEquals("keydown q", host.next());
		assertEquals("keydown RT", host.next());
		assertEquals("keyup RT", host.next());
		assertEquals("keyup q", host.next());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.iv_select1).getVisibility());
	}

	/**
	 * The "mac" system type selects keyboard_english_mac. The hide button switches the keyboard
	 * between GONE and VISIBLE.
	 */
	@Test
	public void hideButtonHidesAndShowsAndAMacGetsItsKeyboard() throws Exception {
		FullMouseActivity screen = open(FullMouseActivity.class, "mac");
		View keyboard = screen.findViewById(R.id.iv_touch_keyboard);
		assertEquals(R.mipmap.keyboard_english_mac, shadowOf(keyboard.getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.bt_hide).performClick();
		assertEquals(View.GONE, keyboard.getVisibility());
		screen.findViewById(R.id.bt_hide).performClick();
		assertEquals(View.VISIBLE, keyboard.getVisibility());
	}

	/**
	 * RussianActivity hides the French button and swaps keyboard images with its language buttons.
	 * Its purchase is recorded as the feature pack, not the keyboard: the first key tap records it
	 * and the second sends "keydown q".
	 */
	@Test
	public void russianScreenSwitchesImagesAndBuysThroughItsOwnPath() throws Exception {
		billing.own("fullkeyboard");
		RussianActivity screen = open(RussianActivity.class, "mac");
		View keyboard = screen.findViewById(R.id.iv_touch_keyboard);
		assertEquals(View.GONE, screen.findViewById(R.id.bt_french).getVisibility());
		screen.findViewById(R.id.bt_russian).performClick();
		assertEquals(R.mipmap.keyboard_russian, shadowOf(keyboard.getBackground()).getCreatedFromResId());
		screen.findViewById(R.id.bt_english).performClick();
		assertEquals(R.mipmap.keyboard_english_mac, shadowOf(keyboard.getBackground()).getCreatedFromResId());
		tap(keyboard, 5, 5);
		assertTrue(new PurchaseManager(screen).isFeaturePackPurchased());
		tap(keyboard, 5, 5);
		assertEquals("keydown q", host.next());
	}
}
