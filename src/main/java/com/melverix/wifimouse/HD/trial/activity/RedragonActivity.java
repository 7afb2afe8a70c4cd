/*
 * Shows a product page with a back image, handled by a BackButtonListener, and a purchase button,
 * handled by a RedragonPurchaseListener. The back key finishes the page with a right-slide
 * animation. fetchUrl performs a blocking HTTP request and returns the body as text.
 * ClickUpdateThread runs fetchUrl against a fixed address off the main thread and ignores both the
 * result and any error.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.melverix.wifimouse.HD.trial.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class RedragonActivity extends Activity 
{
	private ImageView backButton;
	private Button purchaseButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_redragon);
		
		backButton = (ImageView) this.findViewById(R.id.iv_back);
		
		backButton.setOnClickListener(new BackButtonListener(this));
		
		purchaseButton = (Button) findViewById(R.id.bt_purchase);
		
		purchaseButton.setOnClickListener(new RedragonPurchaseListener(this));
	}
	
	/**
	 * Reads the response as UTF-8, line by line, and appends "\n" after each line, so "a\r\nb"
	 * comes back as "a\nb\n" and an empty body gives "". I/O errors, including those raised by
	 * getInputStream, reach the caller after the finally block has disconnected.
	 */
	private String fetchUrl(String targeturl) throws IOException
	{
		StringBuilder sb = new StringBuilder();  
	       
        URL url=new URL(targeturl);                              
        HttpURLConnection urlConnection= (HttpURLConnection) url.openConnection();                      
        try {                         
           BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());                         
           BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"),8192);                           
           String line;                         
           while ((line = reader.readLine()) != null) {                           
               sb.append(line + "\n");                   
           }                         
           reader.close();                     
        } finally {                         
           // Runs whether reading succeeds or throws, so the connection is released on both paths.
           urlConnection.disconnect();                     
        }            
        
		return sb.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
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
	
	/**
	 * An inner class so that run can call the enclosing activity's private fetchUrl; doing the
	 * request on its own thread keeps network I/O off the main thread, where Android forbids it.
	 */
	class ClickUpdateThread extends Thread
	{
		private String url = "http://www.vendor.example/updateclicks.php?seller=redragon";
		
		@Override
		public void run()
		{
			try
			{
				// The returned body is discarded; only sending the request matters here.
				fetchUrl(url);
			}
			catch (Exception ex)
			{

			}
		}
	}
}
