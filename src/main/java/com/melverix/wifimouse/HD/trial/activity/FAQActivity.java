/*
 * Shows the bundled FAQ page in a WebView with JavaScript enabled and the screen kept on. It
 * closes with a slide-right animation on the hardware back key, and hands the on-screen back icon
 * to BackButtonListener.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.melverix.wifimouse.HD.trial.R;

public class FAQActivity extends android.support.v7.app.AppCompatActivity {

    private ImageView backButton;

    @SuppressLint({ "JavascriptInterface", "NewApi" })
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_faq);
        WebView wv_faqs=(WebView)findViewById(R.id.wv_faqs);
        WebSettings webSettings = wv_faqs.getSettings();
        webSettings.setJavaScriptEnabled(true);

        //load the local html file from the assets
        wv_faqs.loadUrl("file:///android_asset/faqs.html");

        backButton=(ImageView)findViewById(R.id.iv_setting_back);
        backButton.setOnClickListener(new BackButtonListener(this));

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Runs right after finish() so the closing uses the push-right animations instead of
            // the default transition.
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Returning true consumes the back key, so the superclass does not also run its own
            // back handling.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
