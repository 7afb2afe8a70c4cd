/*
 * Exercises the game pad screen over a loopback connection from Host. Each test sets the
 * computer's OS and preferences such as a custom key binding, starts the activity with
 * Robolectric, sends made-up touches to the touch surface, and then reads back, in order, the
 * command lines the computer end received. A joystick purchase gates the pad, and ownership comes
 * from the billing service bound when the test object is built. The last test drives the
 * key-binding screen and checks what it writes to the preference store.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static com.melverix.wifimouse.HD.trial.activity.Host.SECOND_DOWN;
import static com.melverix.wifimouse.HD.trial.activity.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.annotation.Config;

/** The game pad (640 x 360: the up key spans 126..191 x 68..160, custom key 1 450..526 x 58..134) and its key binding. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp")
public class GamePadTest {
	private Host host;
	/**
	 * Bound in the field initializer, so billing is registered before any activity is set up.
	 * Calling own(sku) makes later billing queries report that product as owned.
	 */
	private final PlayStoreStandIn billing = Host.bindBilling();
	/**
	 * Bindings such as "game_cus1" are written here before setupActivity, so the screen finds them
	 * when it is created.
	 */
	private final PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());

	@After
	public void disconnect() throws Exception {
		host.close();
	}

	/**
	 * A one-finger tap at a single point: down at 0 ms and up at 100 ms.
	 */
	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(touch(ACTION_DOWN, 0, x, y));
		view.dispatchTouchEvent(touch(ACTION_UP, 100, x, y));
	}

	/**
	 * The point (150, 100) lies inside the up key (126..191 x 68..160), and (480, 90) lies inside
	 * custom key 1 (450..526 x 58..134). The first tap, while the joystick is unowned, records
	 * nothing. After own("joystick"), the next tap records the purchase, and from then on touches
	 * send keys.
	 */
	@Test
	public void lockedUntilTheJoystickIsOwnedThenTwoKeysAreSent() throws Exception {
		host = new Host("windows");
		store.putString("game_cus1", "a");
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		View surface = game.findViewById(R.id.iv_touch);
		tap(surface, 150, 100);
		assertFalse(new PurchaseManager(game).isJoystickPurchased());

		billing.own("joystick");
		tap(surface, 150, 100);
		assertTrue(new PurchaseManager(game).isJoystickPurchased());
		// While its finger is down, the up key shows its selected image.
		surface.dispatchTouchEvent(touch(ACTION_DOWN, 0, 150, 100));
		assertEquals(R.mipmap.ic_game_key_up_sel, shadowOf(game.findViewById(R.id.bt_up).getBackground()).getCreatedFromResId());
		// A second finger goes down on custom key 1, which is bound to "a". Both keydowns arrive
		// before any keyup, and the single final ACTION_UP releases both keys in the order they
		// were pressed.
		surface.dispatchTouchEvent(touch(SECOND_DOWN, 10, 150, 100, 480, 90));
		surface.dispatchTouchEvent(touch(ACTION_UP, 20, 150, 100));
		assertEquals("keydown UP", host.next());
		assertEquals("keydown a", host.next());
		assertEquals("keyup UP", host.next());
		assertEquals("keyup a", host.next());
		// Once released, the custom key is back to its normal image.
		assertEquals(R.mipmap.ic_game_key_blue_nor, shadowOf(game.findViewById(R.id.bt_cus1).getBackground()).getCreatedFromResId());

		// The key-config button starts GameKeys, the binding screen.
		game.findViewById(R.id.bt_keyconfig).performClick();
		assertEquals(GameKeys.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * ACTION_POINTER_UP has no pointer-index bits set, so it lifts finger 0. Only the up key gets
	 * a keyup, and the arrow's normal image comes back. The second finger's key stays down until
	 * the last ACTION_UP, which is reported at that finger's point.
	 */
	@Test
	public void liftingTheFirstFingerReleasesOnlyItsKeyAndRestoresTheArrow() throws Exception {
		host = new Host("windows");
		// Records the purchase directly, so the pad works without a billing round trip.
		new PurchaseManager(RuntimeEnvironment.getApplication()).setJoystickPurchased();
		store.putString("game_cus1", "a");
		GameActivity game = Robolectric.setupActivity(GameActivity.class);
		View surface = game.findViewById(R.id.iv_touch);
		surface.dispatchTouchEvent(touch(ACTION_DOWN, 0, 150, 100));
		surface.dispatchTouchEvent(touch(SECOND_DOWN, 10, 150, 100, 480, 90));
		surface.dispatchTouchEvent(touch(ACTION_POINTER_UP, 20, 150, 100, 480, 90));
		assertEquals("keydown UP", host.next());
		assertEquals("keydown a", host.next());
		assertEquals("keyup UP", host.next());
		assertEquals(R.mipmap.ic_game_key_up, shadowOf(game.findViewById(R.id.bt_up).getBackground()).getCreatedFromResId());
		surface.dispatchTouchEvent(touch(ACTION_UP, 30, 480, 90));
		assertEquals("keyup a", host.next());
	}

	/**
	 * With system type "mac", a key bound to "alt" is sent as WIN. The point (5, 5) is outside
	 * both keys, so that tap sends nothing, and the first line read comes from the custom key.
	 */
	@Test
	public void onAMacAltIsSentAsWinAndATouchOffTheKeysSendsNothing() throws Exception {
		host = new Host("mac");
		new PurchaseManager(RuntimeEnvironment.getApplication()).setJoystickPurchased();
		store.putString("game_cus1", "alt");
		View surface = Robolectric.setupActivity(GameActivity.class).findViewById(R.id.iv_touch);
		tap(surface, 5, 5);
		tap(surface, 480, 90);
		assertEquals("keydown WIN", host.next());
		assertEquals("keyup WIN", host.next());
	}

	/**
	 * Tapping a key before choosing a control stores nothing. Choosing custom key 1 shows the
	 * first selection marker, and the next key tap stores "a". Binding the left custom control to
	 * the down key stores "v.". Selecting custom key 1 again after it is bound shows the second
	 * marker.
	 */
	@Test
	public void bindingAControlStoresTheTappedKeyAndMarksIt() throws Exception {
		host = new Host("windows");
		GameKeys keys = Robolectric.setupActivity(GameKeys.class);
		View notice = keys.findViewById(R.id.bt_show_notice);
		// The notice is visible when the screen first opens and becomes invisible after one click.
		assertEquals(View.VISIBLE, notice.getVisibility());
		notice.performClick();
		assertEquals(View.INVISIBLE, notice.getVisibility());

		keys.findViewById(R.id.bt_a).performClick();
		assertEquals("", store.getString("game_cus1", ""));
		keys.findViewById(R.id.bt_cus1).performClick();
		assertEquals(View.VISIBLE, keys.findViewById(R.id.iv_first_selected).getVisibility());
		assertEquals(View.INVISIBLE, keys.findViewById(R.id.iv_second_selected).getVisibility());
		keys.findViewById(R.id.bt_a).performClick();
		assertEquals("a", store.getString("game_cus1", ""));
		keys.findViewById(R.id.bt_cus_left).performClick();
		keys.findViewById(R.id.bt_down).performClick();
		assertEquals("v.", store.getString("cus_left", ""));
		keys.findViewById(R.id.bt_cus1).performClick();
		assertEquals(View.VISIBLE, keys.findViewById(R.id.iv_second_selected).getVisibility());
	}
}
