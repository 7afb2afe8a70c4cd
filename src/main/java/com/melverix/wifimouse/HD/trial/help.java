/*
 * Shows a help screen with the app name and version, and an OK button that closes it. onCreate
 * reads the display width before calling setup_allviews. setup_allviews sizes and places each view
 * as a fraction of that width, measured against a 480-pixel reference, so the layout scales with
 * the device.
 */
package com.melverix.wifimouse.HD.trial;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class help extends Activity implements OnClickListener {
	private ImageView iv_top;
	public Button bt_setok;
	public TextView tv_getbg;

	/**
	 * Screen width in pixels, set in onCreate. setup_allviews must run after it is set, because
	 * every size there is taken from it.
	 */
	private int width;

	public void setup_allviews() {

		tv_getbg = (TextView) findViewById(R.id.tv_getbg);
		iv_top = (ImageView) findViewById(R.id.iv_top);
		// If the package lookup fails, the stack trace is printed, the text keeps its layout
		// default and setup goes on.
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			tv_getbg.setText(getResources().getString(R.string.usehelp) + " "
					+ getResources().getString(R.string.app_name) + " "
					+ packageInfo.versionName);

			Log.i("versionName", packageInfo.versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bt_setok = (Button) findViewById(R.id.bt_setok);
		bt_setok.setOnClickListener(this);

		// The banner spans the full width with height in a 111:480 ratio. On a 720-pixel screen
		// that gives 720*111/480 = 166 pixels after integer division.
		AbsoluteLayout.LayoutParams vp = new AbsoluteLayout.LayoutParams(width,
				width * 111 / 480, 0, 0);
		iv_top.setLayoutParams(vp);

		vp = new AbsoluteLayout.LayoutParams(width * 164 / 480,
				width * 67 / 480, width * 25 / 480, width * 5 / 480);
		bt_setok.setLayoutParams(vp);

		// The text block is inset by 20/480 of the width on each side and starts at 130/480 of the
		// width, below the 111/480-high banner.
		vp = new AbsoluteLayout.LayoutParams(width - width * 40 / 480,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, width * 20 / 480,
				width * 130 / 480);
		tv_getbg.setLayoutParams(vp);

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		width = getWindowManager().getDefaultDisplay().getWidth();
		setContentView(R.layout.help);
    	
		
		setup_allviews();
	}

	/**
	 * Only bt_setok is registered with this listener, so only its id matters here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.bt_setok:
			finish();
			break;

		}
	}
}
