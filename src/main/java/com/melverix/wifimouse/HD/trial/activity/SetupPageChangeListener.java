/*
 * Setup pager listener that repaints every indicator dot on each page change, giving the selected
 * drawable only to the dot whose index equals the new position.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.support.v4.view.ViewPager;

import com.melverix.wifimouse.HD.trial.R;

/** Moves the selected dot to the page shown. */
class SetupPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SetupActivity activity;

	SetupPageChangeListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < activity.indicatorDots.length; i++) {
			activity.indicatorDots[i].setBackgroundResource(i == position ? R.mipmap.ic_setup_focus_sel : R.mipmap.ic_setup_focus);
		}
	}
}
