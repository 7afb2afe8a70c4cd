/*
 * Decides whether the app runs as the paid edition, and shows prompts to rate or buy it. The
 * constructor compares an MD5 hex digest of a fixed string with a token in the "config"
 * preferences and sets bProVer on a match; setPaidVersion can set it later as well. On each call,
 * startCheck rolls a random number and may show a rating dialog. For the free edition, if at least
 * a day has passed since the stored first-use time, it may show a purchase dialog instead.
 * buy_show always shows a purchase dialog. The buy and rate buttons open a market page through
 * ACTION_VIEW.
 */
package com.melverix.wifimouse.HD.trial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class freePaid {
	
	private Context mContext;
	
	/**
	 * Starts false. Only a token match in the constructor or setPaidVersion sets it to true, and
	 * nothing here sets it back.
	 */
	private Boolean bProVer = false;


	freePaid(Context c) {	
		mContext = c;
		
		// A field initializer has just set bProVer to false, so on every construction this test
		// passes and the token check runs.
		if (isPaidVersion() == false)
		{

			Log.i("freePaid", "app package:" + mContext.getPackageName());

			
			String token = getMd5Hash("wifimouseypro");
			
			SharedPreferences prefs = mContext
					.getSharedPreferences("config", 0);
			// A missing token reads as an empty string, which cannot equal the 32-digit padded
			// digest, so the app stays free.
			String local_token = prefs.getString("token", "");
			
			Log.i("************import************compare", "comparing stored token");
			
			if (token.equals(local_token))
			{
				bProVer = true;
				
				Log.i("************************import*****************","more gesture((((((((((((((((((");
			}
			else
			{
			
				Log.i("************************import*****************","free (((((((((((((((((((");
			}


			
		}		
	}
	
	
	
	/**
	 * Marks only this instance as paid; nothing is written to preferences, so a new instance
	 * starts free again unless the stored token matches.
	 */
	public void setPaidVersion(){
		bProVer = true;
	}
	public Boolean isPaidVersion(){		
		return bProVer;
	}
	/**
	 * Dialog shown on demand. "Later" just dismisses it, and the buy button opens the market page
	 * of the fixed package named in the URI, not the running package.
	 */
	public void buy_show() {
		new AlertDialog.Builder(mContext)
				.setIcon(R.drawable.icon)
				.setTitle(mContext.getResources().getString(R.string.supportus))
				.setMessage(mContext.getResources().getString(R.string.buyshow))
				.setNegativeButton(
						(mContext.getResources().getString(R.string.later)),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setPositiveButton(
						(mContext.getResources().getString(R.string.buynow)),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent FW = new Intent(
										Intent.ACTION_VIEW);
								FW.setData(Uri
										.parse("market://details?id="
												+ "com.melverix.wifimouse.HD"));

								mContext.startActivity(FW);
							}
						}).show();
	}
	public void startCheck() {
		// Time is kept in seconds, so the 86400 below is one day. firsttime defaults to now when
		// it is absent, so without a stored value the one-day test can never pass.
		long currenttime = (long) (System.currentTimeMillis() / 1000);
		SharedPreferences sp1 = mContext.getSharedPreferences(
				"com.melverix.wifimouse", 0);
		long oldtime = sp1.getLong("firsttime", currenttime);
		
		
		boolean bRating = sp1.getBoolean("rating", false);

		// Each branch below needs its own value of iRandom, 0 or 1, so any one call shows at most
		// one dialog, each with odds of 1 in 20.
		int iRandom = (int) (Math.random() * 20);// produces a random number
													// from 0 up to 19

		if (bRating == false && iRandom == 0) {
			// The rating prompt is not cancelable, so it stays until the user picks a button; it
			// is offered to paid and free editions alike until rating is set.
			new AlertDialog.Builder(mContext)
					.setTitle(
							mContext.getResources().getString(
									R.string.pleaserating))
					.setIcon(R.drawable.icon)
					.setMessage(
							mContext.getResources().getString(
									R.string.ratingreason))
					.setCancelable(false)
					.setNegativeButton(
							(mContext.getResources().getString(R.string.later)),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(
							(mContext.getResources().getString(
									R.string.rating)),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									SharedPreferences sp2 = mContext
											.getSharedPreferences(
													"com.melverix.wifimouse", 0);
									Editor editor2 = sp2.edit();
									// Storing rating=true before opening the market stops the
									// rating prompt from ever showing again; "later" leaves the
									// flag false, so the prompt can return.
									editor2.putBoolean("rating", true);
									editor2.commit();// commit values

									Intent FW = new Intent(
											Intent.ACTION_VIEW);
									FW.setData(Uri.parse("market://details?id="
											+ mContext.getPackageName()));

									mContext.startActivity(FW);
								}
							}).show();

		} else if (bProVer == false && currenttime > (oldtime + 86400) && iRandom == 1) {
			// Shown only to the free edition, after the stored first-use time plus one day.
			// Example: with firsttime 1000, currenttime must be above 87400.
			new AlertDialog.Builder(mContext)
					.setTitle(
							mContext.getResources().getString(
									R.string.supportus))
					.setIcon(R.drawable.help)
					.setMessage(
							mContext.getResources().getString(
									R.string.supportreason))
					.setCancelable(false)
					.setNegativeButton(
							(mContext.getResources().getString(R.string.later)),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setPositiveButton(
							(mContext.getResources().getString(
									R.string.buynow)),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {

									Intent FW = new Intent(
											Intent.ACTION_VIEW);
									FW.setData(Uri.parse("market://details?id="
											+ mContext.getPackageName()));

									mContext.startActivity(FW);
								}
							}).show();
		}
	}

	
	/**
	 * Returns the lowercase hex MD5 of the input's bytes in the platform default charset, or null
	 * if MD5 is unavailable. BigInteger with signum 1 reads the digest as positive but drops
	 * leading zeros, so the loop pads the result on the left to 32 digits. Example: a digest whose
	 * first byte is 0x0A prints as 31 digits starting with "a", and the loop pads it to "0a...".
	 */
	public String getMd5Hash(String input)
	{
	    String md5 = null;
	      
	    try {
	              
	        //Create MessageDigest object for MD5
	        MessageDigest digest = MessageDigest.getInstance("MD5");
	 
	        //Converts message digest value in base 16 (hex) 
	        md5 = new BigInteger(1, digest.digest(input.getBytes())).toString(16);

	        while(md5.length() < 32 ){
	            md5 = "0"+ md5;
	        }
	    }
	    catch(NoSuchAlgorithmException e) {
	        md5 = null;
	    }
	    return md5;

	}
}
