/*
 * Shows the handwriting screen without a title bar; the header image closes it through a
 * BackButtonListener, and the back key finishes it with a right-slide animation and is consumed.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;

import com.melverix.wifimouse.HD.trial.R;

public class HandwritingActivity extends Activity 
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_handwriting);
		
		ImageView backButton = (ImageView) findViewById(R.id.iv_setting_back);
		
		backButton.setOnClickListener(new BackButtonListener(this));		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Any key other than back goes to the default handling.
		if (keyCode==KeyEvent.KEYCODE_BACK)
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
