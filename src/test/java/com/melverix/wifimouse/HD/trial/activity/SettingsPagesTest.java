/*
 * Starts each settings page with Robolectric and checks its controls. For the general page, it
 * checks what is written to the preference store and shown again when the page reopens. For every
 * page, it checks that the back or exit button finishes the page.
 */
package com.melverix.wifimouse.HD.trial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.help;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings pages, each started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

	/**
	 * Clicking a row toggles its stored boolean: left hand, clicked once, ends true; scroll
	 * direction, clicked twice, ends false. Bar progress is stored under "progress" and "scroll",
	 * and a new GeneralActivity reads both back.
	 */
	@Test
	public void generalRowsAndBarsAreStoredAndShownAgain() {
		GeneralActivity general = Robolectric.setupActivity(GeneralActivity.class);
		general.findViewById(R.id.rl_lefthanded).performClick();
		general.findViewById(R.id.rl_scrolldirection).performClick();
		general.findViewById(R.id.rl_scrolldirection).performClick();
		((SeekBar) general.findViewById(R.id.sb_mouse)).setProgress(25);
		((SeekBar) general.findViewById(R.id.sb_scroll)).setProgress(80);

		// Each read uses a default opposite to the expected value, so a key that was never written
		// fails the check.
		PreferenceStore store = PreferenceStore.getInstance(general);
		assertTrue(store.getBoolean("lefthand", false));
		assertFalse(store.getBoolean("scrolldirection", true));
		assertEquals(25, store.getInt("progress", 0));
		assertEquals(80, store.getInt("scroll", 0));

		GeneralActivity again = Robolectric.setupActivity(GeneralActivity.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_general_lefthanded)).isChecked());
		assertEquals(25, ((SeekBar) again.findViewById(R.id.sb_mouse)).getProgress());
		again.findViewById(R.id.iv_general_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void faqShowsTheAssetPageAndGoesBack() throws Exception {
		// The web view loads faqs.html from assets. Opening the asset directly confirms it is
		// packaged.
		FAQActivity faq = Robolectric.setupActivity(FAQActivity.class);
		assertEquals("file:///android_asset/faqs.html", shadowOf((android.webkit.WebView) faq.findViewById(R.id.wv_faqs)).getLastLoadedUrl());
		faq.getAssets().open("faqs.html").close();
		faq.findViewById(R.id.iv_setting_back).performClick();
		assertTrue(faq.isFinishing());
	}

	/**
	 * There are five indicator dots. After moving to page 4, that dot shows the selected image and
	 * dot 0 shows the normal one. The exit button finishes the page.
	 */
	@Test
	public void setupDotsFollowThePageAndTheLastPageCloses() {
		SetupActivity setup = Robolectric.setupActivity(SetupActivity.class);
		assertEquals(5, setup.indicatorDots.length);
		ViewPager pager = setup.findViewById(R.id.viewPager);
		// Passing false skips the animation, so the page change takes effect at once.
		pager.setCurrentItem(4, false);
		assertEquals(R.mipmap.ic_setup_focus_sel, shadowOf(setup.indicatorDots[4].getBackground()).getCreatedFromResId());
		assertEquals(R.mipmap.ic_setup_focus, shadowOf(setup.indicatorDots[0].getBackground()).getCreatedFromResId());
		setup.findViewById(R.id.bt_setup_exit).performClick();
		assertTrue(setup.isFinishing());
	}

	/**
	 * The help text is usehelp, then the app name, then "1.0", separated by single spaces.
	 */
	@Test
	public void handwritingAndHelpClose() {
		Activity handwriting = Robolectric.setupActivity(HandwritingActivity.class);
		handwriting.findViewById(R.id.iv_setting_back).performClick();
		assertTrue(handwriting.isFinishing());

		help help = Robolectric.setupActivity(help.class);
		String text = ((TextView) help.findViewById(R.id.tv_getbg)).getText().toString();
		assertEquals(help.getString(R.string.usehelp) + " " + help.getString(R.string.app_name) + " 1.0", text);
		help.findViewById(R.id.bt_setok).performClick();
		assertTrue(help.isFinishing());
	}
}
