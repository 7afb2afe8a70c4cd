/*
 * Shows the general settings screen, where two seek bars and four checkbox rows mirror values kept
 * in PreferenceStore. onCreate binds the views, loads each stored value (the bars default to 60
 * and the boxes to false), and only then attaches the listeners. Tapping a row flips its checkbox
 * and writes the new state under that row's key at once. Seek bar changes go to a shared
 * GeneralSeekBarListener. The back image and the hardware back key both finish the screen with a
 * right-slide animation.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;

public class GeneralActivity extends Activity implements OnClickListener{
	
	private ImageView backButton;
	SeekBar mouseSeekBar;
	SeekBar scrollSeekBar;
	
	/**
	 * Whole rows are the click targets; the checkbox inside a row only displays the state that
	 * onClick toggles and saves.
	 */
	private View showTouchpadRow;
	private View leftHandRow;
	private View scrollDirectionRow;
	private View connectionDetectRow;
	
	private CheckBox autoMouseCheck;
	private CheckBox leftHandCheck;
	private CheckBox scrollDirectionCheck;
	private CheckBox connectionDetectCheck;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_general);
		
		backButton = (ImageView) findViewById(R.id.iv_general_back);
		mouseSeekBar = (SeekBar) findViewById(R.id.sb_mouse);
		scrollSeekBar = (SeekBar) findViewById(R.id.sb_scroll);
		
		autoMouseCheck = (CheckBox) findViewById(R.id.cb_general_after);
		leftHandCheck = (CheckBox) findViewById(R.id.cb_general_lefthanded);
		scrollDirectionCheck = (CheckBox) findViewById(R.id.cb_general_scrolldirection);
		connectionDetectCheck = (CheckBox) findViewById(R.id.cb_general_connection);
		
		showTouchpadRow = findViewById(R.id.rl_showtouchpad);
		leftHandRow = findViewById(R.id.rl_lefthanded);
		scrollDirectionRow = findViewById(R.id.rl_scrolldirection);
		connectionDetectRow = findViewById(R.id.rl_connectiondetect);
		
		// The rows, not the checkboxes, get this activity as listener, so onClick tells them apart
		// by comparing against these row references.
		showTouchpadRow.setOnClickListener(this);
		leftHandRow.setOnClickListener(this);
		scrollDirectionRow.setOnClickListener(this);
		connectionDetectRow.setOnClickListener(this);
		
		backButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// The keys "progress" and "scroll" hold the bar positions; 60 is used when nothing has
		// been stored yet.
		mouseSeekBar.setProgress(PreferenceStore.getInstance(this).getInt("progress", 60));
		scrollSeekBar.setProgress(PreferenceStore.getInstance(this).getInt("scroll", 60));
		
		scrollDirectionCheck.setChecked(PreferenceStore.getInstance(this).getBoolean("scrolldirection", false));
		leftHandCheck.setChecked(PreferenceStore.getInstance(this).getBoolean("lefthand", false));
		autoMouseCheck.setChecked(PreferenceStore.getInstance(this).getBoolean("automouse", false));
		connectionDetectCheck.setChecked(PreferenceStore.getInstance(this).getBoolean("detect", false));
		
		// The listener is attached only after the stored progress has been restored, so setting
		// the initial positions raises no change callbacks.
		mouseSeekBar.setOnSeekBarChangeListener(seekBarListener);
		scrollSeekBar.setOnSeekBarChangeListener(seekBarListener);
	}
	
	/**
	 * A field initializer runs when the activity is constructed, before onCreate, so this is
	 * already non-null when onCreate hands it to both bars.
	 */
	private SeekBar.OnSeekBarChangeListener seekBarListener = new GeneralSeekBarListener(this);

	@Override
	public void onClick(View v) {
		// The views are compared by identity; a click from any other view changes nothing.
		if(v == showTouchpadRow)
		{
			// Example: the box is unchecked, so isChecked becomes true, the box is shown checked
			// and "automouse" is stored as true.
			boolean isChecked = !autoMouseCheck.isChecked();
			
			autoMouseCheck.setChecked(isChecked);
			
			PreferenceStore.getInstance(this).putBoolean("automouse", isChecked);
		}
		else if(v == leftHandRow)
		{
			boolean isChecked = !leftHandCheck.isChecked();
			
			leftHandCheck.setChecked(isChecked);
			PreferenceStore.getInstance(this).putBoolean("lefthand", isChecked);
		}
		else if(v == scrollDirectionRow)
		{
			boolean isChecked = !scrollDirectionCheck.isChecked();
			scrollDirectionCheck.setChecked(isChecked);
			PreferenceStore.getInstance(this).putBoolean("scrolldirection", isChecked);
		}
		else if(v == connectionDetectRow)
		{
			boolean isChecked = !connectionDetectCheck.isChecked();
			connectionDetectCheck.setChecked(isChecked);
			PreferenceStore.getInstance(this).putBoolean("detect", isChecked);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// The back key is consumed by returning true, so the default back handling never runs and
		// this animated finish is used instead.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
