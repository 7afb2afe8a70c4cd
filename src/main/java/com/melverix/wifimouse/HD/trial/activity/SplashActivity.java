/*
 * Launch screen shown full-screen without a title bar. onCreate posts message 1 to a SplashHandler
 * after 1000 ms, starts a BackgroundTask, and begins loading one interstitial ad, but only when
 * PurchaseManager reports that ads are enabled.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitial;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.util.BackgroundTask;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;
import com.melverix.wifimouse.HD.trial.util.PurchaseManager;

public class SplashActivity extends Activity {

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		initHandler();
		handler.sendEmptyMessageDelayed(1, 1000);
		new BackgroundTask(this).start();
		if((new PurchaseManager(this)).isAdsEnabled()){
			// The whichad preference picks the ad source. Only the exact value admob loads the
			// AdMob interstitial; any other value, or an unset key, loads the other SDK's
			// interstitial.
			String whichad=PreferenceStore.getInstance(this).getString("whichad", "brarotra");
			if(whichad.equals("admob")){
				Log.i("try to load admob ad", "admob");
				loadAdMob();
			}else{
				loadBraroTra();
			}
		}
	}
	
	/**
	 * Only the loader chosen in onCreate assigns its field, so the other field stays null. Both
	 * stay null when ads are disabled.
	 */
	InterstitialAd admobAd;
	BraroTraInterstitial brarotraAd;

	private void loadAdMob() {
		admobAd=new InterstitialAd(this);
		admobAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		admobAd.setAdListener(new AdMobAdListener(this));
		admobAd.loadAd(adRequest);
	}
	
	private void loadBraroTra() {
		brarotraAd=new BraroTraInterstitial(this, 0);
		brarotraAd.addListener(new BraroTraAdListener(this));
		brarotraAd.load();
	}
	
	/**
	 * This must run before sendEmptyMessageDelayed in onCreate, because handler is null until it
	 * is assigned here.
	 */
	public void initHandler(){
		handler = new SplashHandler(this);
	}
}
