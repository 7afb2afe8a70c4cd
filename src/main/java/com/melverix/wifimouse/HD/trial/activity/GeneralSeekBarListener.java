/*
 * Saves each settings slider value as it changes, programmatic changes included since fromUser is
 * ignored; the touchpad reads these keys again on every touch.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.widget.SeekBar;

import com.melverix.wifimouse.HD.trial.util.PreferenceStore;

/** Stores the mouse bar under "progress" and the scroll bar under "scroll". */
class GeneralSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	private final GeneralActivity activity;

	GeneralSeekBarListener(GeneralActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Any bar other than mouseSeekBar counts as the scroll bar.
		String key = seekBar == activity.mouseSeekBar ? "progress" : "scroll";
		PreferenceStore.getInstance(activity).putInt(key, progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
