/*
 * Lets the user pair on-screen game controls with keyboard keys and saves each pairing in
 * PreferenceStore. onCreate sets up a fullscreen window that keeps the screen on, records the
 * screen width and calls bindViews, which places every view at coordinates from a 1920-unit design
 * grid scaled to that width and sends all taps to onClick. Tapping a control left of the divider
 * selects and marks it, then marks the keyboard key already stored for it, found through
 * findKeyButton. Tapping a keyboard key then saves that key's token for the selected control.
 */
package com.melverix.wifimouse.HD.trial.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageView;

import com.melverix.wifimouse.HD.trial.R;
import com.melverix.wifimouse.HD.trial.globalapplication.rmapplication;
import com.melverix.wifimouse.HD.trial.util.PreferenceStore;

public class GameKeys extends Activity implements View.OnClickListener {
    /**
     * Basis of every size and position: each design value v becomes v * screenWidth / 1920, so a
     * 1920-pixel-wide screen uses the design values unchanged.
     */
    private int screenWidth;
    private int screenHeight;

    private int platformIndex = 0;
    /**
     * First-run hint pair: a full-screen background that catches stray taps and the hint itself;
     * tapping either one dismisses both.
     */
    private Button noticeButton, noticeBackground;
    /**
     * Keyboard side, right of the divider; tapping one of these while a control is selected stores
     * that key's token for the control.
     */
    private Button keyA, keyB, keyC, keyD, keyE, keyF, keyG, keyH, keyI, keyJ, keyK, keyL, keyM;
    private Button keyN, keyO, keyP, keyQ, keyR, keyS, keyT, keyU, keyV, keyW, keyX, keyY, keyZ;
    private Button escKey, spaceKey, upKey, leftKey, rightKey, downKey, enterKey, shiftKey, ctrlKey, altKey;
    /**
     * Control side, left of the divider; tapping one selects it, and each has its own preference
     * key holding its paired token.
     */
    private Button customUpButton, customDownButton, customKey1, customKey2, customKey3, customKey4;
    private Button customLeftButton, customRightButton;
    private Button bigKey1, bigKey2;
    /**
     * The first mark shows which control is selected; the second shows the keyboard key paired
     * with it.
     */
    private Button firstSelectedMark, secondSelectedMark;
    private ImageView divider;

    /**
     * Control most recently tapped; null until one is tapped, and while null, keyboard taps store
     * nothing. Nothing shown here resets it, so later keyboard taps keep overwriting the same
     * control's pairing.
     */
    private Button selectedKey = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide window title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen plus the requested no-title feature gives the absolute layout the whole
        // display to work in.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the display awake while this activity is in front, so the screen does not dim
        // during a long pairing session.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read before bindViews because every layout parameter there is scaled by this width.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // Comes after requestWindowFeature because Android rejects window feature requests once
        // content has been added.
        this.setContentView(R.layout.activity_gamekeys);
        Log.i("full mouse", "with = " + screenWidth + " " + screenHeight);

        // The cast needs the app's Application class to be rmapplication; any other class throws
        // ClassCastException here.
        rmapplication mApplication = (rmapplication)getApplication();
        // Windows maps to 0, mac to 1 and linux to 2; a null or any other system type leaves the
        // default 0.
        if (mApplication.getSystemType() != null) {
            if (mApplication.getSystemType().equals("windows")) {
                platformIndex = 0;
            } else if (mApplication.getSystemType().equals("mac")) {
                platformIndex = 1;
            } else if (mApplication.getSystemType().equals("linux")) {
                platformIndex = 2;
            }
        }
        // Must follow setContentView, since findViewById searches the inflated layout and the
        // scaling needs screenWidth set just above.
        bindViews();
    }

    /**
     * Looks up every view, gives each AbsoluteLayout parameters in the order width, height, x, y,
     * scaled from the 1920-unit grid, shows the hint on first run and registers this activity as
     * the click listener.
     */
    public void bindViews() {
        // Each cast assumes the layout id refers to a Button, or a subclass, else
        // ClassCastException.
        keyA = (Button)findViewById(R.id.bt_a);
        keyB = (Button)findViewById(R.id.bt_b);
        keyC = (Button)findViewById(R.id.bt_c);
        keyD = (Button)findViewById(R.id.bt_d);
        keyE = (Button)findViewById(R.id.bt_e);
        keyF = (Button)findViewById(R.id.bt_f);
        keyG = (Button)findViewById(R.id.bt_g);
        keyH = (Button)findViewById(R.id.bt_h);
        keyI = (Button)findViewById(R.id.bt_i);
        keyJ = (Button)findViewById(R.id.bt_j);
        keyK = (Button)findViewById(R.id.bt_k);
        keyL = (Button)findViewById(R.id.bt_l);
        keyM = (Button)findViewById(R.id.bt_m);
        keyN = (Button)findViewById(R.id.bt_n);
        keyO = (Button)findViewById(R.id.bt_o);
        keyP = (Button)findViewById(R.id.bt_p);
        keyQ = (Button)findViewById(R.id.bt_q);
        keyR = (Button)findViewById(R.id.bt_r);
        keyS = (Button)findViewById(R.id.bt_s);
        keyT = (Button)findViewById(R.id.bt_t);
        keyU = (Button)findViewById(R.id.bt_u);
        keyV = (Button)findViewById(R.id.bt_v);
        keyW = (Button)findViewById(R.id.bt_w);
        keyX = (Button)findViewById(R.id.bt_x);
        keyY = (Button)findViewById(R.id.bt_y);
        keyZ = (Button)findViewById(R.id.bt_z);

        escKey = (Button)findViewById(R.id.bt_esc);
        shiftKey = (Button)findViewById(R.id.bt_shift);
        ctrlKey = (Button)findViewById(R.id.bt_ctrl);
        altKey = (Button)findViewById(R.id.bt_alt);
        enterKey = (Button)findViewById(R.id.bt_enter);

        customKey1 = (Button)findViewById(R.id.bt_cus1);
        customKey2 = (Button)findViewById(R.id.bt_cus2);
        customKey3 = (Button)findViewById(R.id.bt_cus3);
        customKey4 = (Button)findViewById(R.id.bt_cus4);
        bigKey1 = (Button)findViewById(R.id.bt_big1);
        bigKey2 = (Button)findViewById(R.id.bt_big2);
        customUpButton = (Button)findViewById(R.id.bt_cus_up);
        customDownButton = (Button)findViewById(R.id.bt_cus_down);
        customLeftButton = (Button)findViewById(R.id.bt_cus_left);
        customRightButton = (Button)findViewById(R.id.bt_cus_right);

        spaceKey = (Button)findViewById(R.id.bt_space);
        upKey = (Button)findViewById(R.id.bt_up);
        leftKey = (Button)findViewById(R.id.bt_left);
        rightKey = (Button)findViewById(R.id.bt_right);
        downKey = (Button)findViewById(R.id.bt_down);

        // The divider gets no listener, so taps on it never reach onClick.
        divider = (ImageView) findViewById(R.id.iv_divide);

        // The marks are Buttons but get no listener, so tapping a mark does nothing here.
        firstSelectedMark = (Button)findViewById(R.id.iv_first_selected);
        secondSelectedMark = (Button) findViewById(R.id.iv_second_selected);

        noticeButton = (Button)findViewById(R.id.bt_show_notice);
        noticeBackground = (Button)findViewById(R.id.bt_show_notice_bg);

        // Both hint views share one listener path in onClick, so a tap on either dismisses the
        // overlay.
        noticeButton.setOnClickListener(this);
        noticeBackground.setOnClickListener(this);
        // Heights and y values are scaled by width too, so the layout keeps its design proportions
        // whatever the screen height. At 1280 wide this button is 134*1280/1920 = 89 by 125, at
        // 168, 26; multiplying before dividing keeps integer truncation to one step.
        customUpButton.setLayoutParams(new AbsoluteLayout.LayoutParams(134 * screenWidth / 1920, 188 * screenWidth / 1920, 253 * screenWidth / 1920, 40 * screenWidth / 1920));
        customLeftButton.setLayoutParams(new AbsoluteLayout.LayoutParams(188 * screenWidth / 1920, 134 * screenWidth / 1920, 120 * screenWidth / 1920, 170 * screenWidth / 1920));
        customRightButton.setLayoutParams(new AbsoluteLayout.LayoutParams(188 * screenWidth / 1920, 134 * screenWidth / 1920, 340 * screenWidth / 1920, 167 * screenWidth / 1920));
        customDownButton.setLayoutParams(new AbsoluteLayout.LayoutParams(134 * screenWidth / 1920, 188 * screenWidth / 1920, 260 * screenWidth / 1920, 240 * screenWidth / 1920));
        customUpButton.setOnClickListener(this);
        customDownButton.setOnClickListener(this);
        customLeftButton.setOnClickListener(this);
        customRightButton.setOnClickListener(this);
        // The four custom keys form a diamond of 140-unit squares: top at 260, 478, sides at 122
        // and 378 on y 594, bottom at 260, 734.
        customKey1.setLayoutParams(new AbsoluteLayout.LayoutParams(140 * screenWidth / 1920, 140 * screenWidth / 1920, 260 * screenWidth / 1920, 478 * screenWidth / 1920));
        customKey2.setLayoutParams(new AbsoluteLayout.LayoutParams(140 * screenWidth / 1920, 140 * screenWidth / 1920, 122 * screenWidth / 1920, 594 * screenWidth / 1920));
        customKey3.setLayoutParams(new AbsoluteLayout.LayoutParams(140 * screenWidth / 1920, 140 * screenWidth / 1920, 378 * screenWidth / 1920, 594 * screenWidth / 1920));
        customKey4.setLayoutParams(new AbsoluteLayout.LayoutParams(140 * screenWidth / 1920, 140 * screenWidth / 1920, 260 * screenWidth / 1920, 734 * screenWidth / 1920));
        // The two big keys share one row at y 914, 160 by 84 units each.
        bigKey1.setLayoutParams(new AbsoluteLayout.LayoutParams(160 * screenWidth / 1920, 84 * screenWidth / 1920, 116 * screenWidth / 1920, 914 * screenWidth / 1920));
        bigKey2.setLayoutParams(new AbsoluteLayout.LayoutParams(160 * screenWidth / 1920, 84 * screenWidth / 1920, 364 * screenWidth / 1920, 914 * screenWidth / 1920));

        // The divider spans the full height at x = 640/1920 of the width, separating the controls
        // from the keys.
        divider.setLayoutParams(new AbsoluteLayout.LayoutParams(2 * screenWidth / 1920, AbsoluteLayout.LayoutParams.MATCH_PARENT, 640 * screenWidth / 1920, 0));

        // Letters fill a grid of 8 columns, 140 units apart from x 720, and rows 174 units apart
        // from y 110. At 1280 wide keyA is 73 by 82 at 480, 73.
        keyA.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 720 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyB.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 860 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyC.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1000 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyD.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1140 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyE.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1280 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyF.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1420 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyG.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1560 * screenWidth / 1920, 110 * screenWidth / 1920));
        keyH.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1700 * screenWidth / 1920, 110 * screenWidth / 1920));

        keyI.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 720 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyJ.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 860 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyK.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1000 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyL.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1140 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyM.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1280 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyN.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1420 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyO.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1560 * screenWidth / 1920, 284 * screenWidth / 1920));
        keyP.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1700 * screenWidth / 1920, 284 * screenWidth / 1920));

        // Third letter row, y 458: Q to X.
        keyQ.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 720 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyR.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 860 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyS.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1000 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyT.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1140 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyU.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1280 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyV.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1420 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyW.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1560 * screenWidth / 1920, 458 * screenWidth / 1920));
        keyX.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 1700 * screenWidth / 1920, 458 * screenWidth / 1920));

        // Fourth row, y 632: Y and Z, then wider esc, space, up and enter keys continue the same
        // row.
        keyY.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 720 * screenWidth / 1920, 632 * screenWidth / 1920));
        keyZ.setLayoutParams(new AbsoluteLayout.LayoutParams(110 * screenWidth / 1920, 124 * screenWidth / 1920, 860 * screenWidth / 1920, 632 * screenWidth / 1920));
        escKey.setLayoutParams(new AbsoluteLayout.LayoutParams(150 * screenWidth / 1920, 124 * screenWidth / 1920, 1000 * screenWidth / 1920, 632 * screenWidth / 1920));
        spaceKey.setLayoutParams(new AbsoluteLayout.LayoutParams(243 * screenWidth / 1920, 124 * screenWidth / 1920, 1180 * screenWidth / 1920, 632 * screenWidth / 1920));
        upKey.setLayoutParams(new AbsoluteLayout.LayoutParams(164 * screenWidth / 1920, 124 * screenWidth / 1920, 1453 * screenWidth / 1920, 632 * screenWidth / 1920));
        enterKey.setLayoutParams(new AbsoluteLayout.LayoutParams(164 * screenWidth / 1920, 124 * screenWidth / 1920, 1647 * screenWidth / 1920, 632 * screenWidth / 1920));


        // Last row at y 805: the three modifiers, 150 units wide and 180 apart.
        shiftKey.setLayoutParams(new AbsoluteLayout.LayoutParams(150 * screenWidth / 1920, 124 * screenWidth / 1920, 720 * screenWidth / 1920, 805 * screenWidth / 1920));
        altKey.setLayoutParams(new AbsoluteLayout.LayoutParams(150 * screenWidth / 1920, 124 * screenWidth / 1920, 900 * screenWidth / 1920, 805 * screenWidth / 1920));
        ctrlKey.setLayoutParams(new AbsoluteLayout.LayoutParams(150 * screenWidth / 1920, 124 * screenWidth / 1920, 1080 * screenWidth / 1920, 805 * screenWidth / 1920));

        // Left, down and right share the last row; down at 1454 sits just under up at 1453, giving
        // an inverted-T arrow cluster.
        leftKey.setLayoutParams(new AbsoluteLayout.LayoutParams(164 * screenWidth / 1920, 124 * screenWidth / 1920, 1260 * screenWidth / 1920, 805 * screenWidth / 1920));
        downKey.setLayoutParams(new AbsoluteLayout.LayoutParams(164 * screenWidth / 1920, 124 * screenWidth / 1920, 1454 * screenWidth / 1920, 805 * screenWidth / 1920));
        rightKey.setLayoutParams(new AbsoluteLayout.LayoutParams(164 * screenWidth / 1920, 124 * screenWidth / 1920, 1648 * screenWidth / 1920, 805 * screenWidth / 1920));


        // The hint overlay shows while "gamekeyfirst" is true, which is the default when the
        // preference is absent; dismissing it clears the flag.
        if (PreferenceStore.getInstance(this).getBoolean("gamekeyfirst", true)) {
            // Both views are made visible here, since onClick hides them with INVISIBLE once
            // dismissed.
            noticeButton.setVisibility(View.VISIBLE);
            noticeBackground.setVisibility(View.VISIBLE);
            // The background fills the whole layout from 0, 0, so it catches any tap.
            noticeBackground.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,AbsoluteLayout.LayoutParams.MATCH_PARENT,0,0));
            // The hint card is 724 by 544 units at 340, 167, covering part of the control side and
            // part of the keyboard.
            noticeButton.setLayoutParams(new AbsoluteLayout.LayoutParams(724 * screenWidth / 1920, 544 * screenWidth / 1920, 340 * screenWidth / 1920, 167 * screenWidth / 1920));
            // The background is raised first and the hint second, so the hint ends topmost and
            // both sit above every key.
            noticeBackground.bringToFront();
            noticeButton.bringToFront();
        }

        // Every view given this listener is a Button, which keeps the cast in onClick's final
        // branch valid.
        keyA.setOnClickListener(this);
        keyB.setOnClickListener(this);
        keyC.setOnClickListener(this);
        keyD.setOnClickListener(this);
        keyE.setOnClickListener(this);
        keyF.setOnClickListener(this);
        keyG.setOnClickListener(this);
        keyH.setOnClickListener(this);
        keyI.setOnClickListener(this);
        keyJ.setOnClickListener(this);
        keyK.setOnClickListener(this);
        keyL.setOnClickListener(this);
        keyM.setOnClickListener(this);
        keyN.setOnClickListener(this);
        keyO.setOnClickListener(this);
        keyP.setOnClickListener(this);
        keyQ.setOnClickListener(this);
        keyR.setOnClickListener(this);
        keyS.setOnClickListener(this);
        keyT.setOnClickListener(this);
        keyU.setOnClickListener(this);
        keyV.setOnClickListener(this);
        keyW.setOnClickListener(this);
        keyX.setOnClickListener(this);
        keyY.setOnClickListener(this);
        keyZ.setOnClickListener(this);

        escKey.setOnClickListener(this);
        shiftKey.setOnClickListener(this);
        ctrlKey.setOnClickListener(this);
        altKey.setOnClickListener(this);
        enterKey.setOnClickListener(this);

        customKey1.setOnClickListener(this);
        customKey2.setOnClickListener(this);
        customKey3.setOnClickListener(this);
        customKey4.setOnClickListener(this);
        bigKey1.setOnClickListener(this);
        bigKey2.setOnClickListener(this);

        spaceKey.setOnClickListener(this);
        upKey.setOnClickListener(this);
        leftKey.setOnClickListener(this);
        rightKey.setOnClickListener(this);
        downKey.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Position and size of the tapped view in parent coordinates, the same space the
        // AbsoluteLayout positions use; the keyboard branch puts the second mark with them, and
        // the control branch overwrites them for the paired key.
        int x = (int)view.getX();
        int y = (int)view.getY();
        int width = view.getWidth();
        int height = view.getHeight();

        if (view == noticeButton || view == noticeBackground) {
            noticeButton.setVisibility(View.INVISIBLE);
            noticeBackground.setVisibility(View.INVISIBLE);
            // Saving false means the next bindViews call skips the overlay, so it appears only
            // until the first dismissal.
            PreferenceStore.getInstance(this).putBoolean("gamekeyfirst", false);
        } else if (view == customKey1 || view == customKey2 || view == customKey3 || view == customKey4 ||
            view == bigKey1 || view == bigKey2
            || view == customUpButton || view == customDownButton || view == customLeftButton || view == customRightButton) {
            // Keeping the selection lets later keyboard taps know which preference key to write.
            selectedKey = (Button) view;
            firstSelectedMark.setVisibility(View.VISIBLE);
            // Mark size scales with width but its offsets are raw pixels. At 1280 wide customKey1
            // is at 173, 318 and 93 wide, so its 16-pixel mark goes to 236, 348.
            if (view == customKey1 || view == customKey2 || view == customKey3 || view == customKey4) {
                firstSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x+width-30, y+30));
            } else if (view == customLeftButton) {
                // The left button takes its mark 15 pixels in from its top-left corner.
                firstSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x+15, y+15));
            } else if (view == customDownButton) {
                // The down button takes its mark near its bottom-right corner.
                firstSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x+width-25, y+height-25));
            } else {
                // Covers the up and right buttons and both big keys: the mark goes near the
                // top-right corner, 15 grid units down.
                firstSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x+width-25, y+(15 * screenWidth / 1920)));
            }
            firstSelectedMark.bringToFront();
            // Stored tokens are read with defaults: pad buttons default to their arrow symbols, so
            // an unassigned pad button still pairs with the matching arrow key, while custom and
            // big keys default to empty, which matches no key and hides the second mark.
            String label = "";
            if (customKey1 == view) {
                label = PreferenceStore.getInstance(this).getString("game_cus1", "");
            } else if (customKey2 == view) {
                label = PreferenceStore.getInstance(this).getString("game_cus2", "");
            } else if (customKey3 == view) {
                label = PreferenceStore.getInstance(this).getString("game_cus3", "");
            } else if (customKey4 == view) {
                label = PreferenceStore.getInstance(this).getString("game_cus4", "");
            } else if (customUpButton == view) {
                label = PreferenceStore.getInstance(this).getString("cus_up", "^");
            } else if (customLeftButton == view) {
                label = PreferenceStore.getInstance(this).getString("cus_left", "<");
            } else if (customRightButton == view) {
                label = PreferenceStore.getInstance(this).getString("cus_right", ">");
            } else if (customDownButton == view) {
                label = PreferenceStore.getInstance(this).getString("cus_down", "v.");
            } else if (bigKey1 == view) {
                label = PreferenceStore.getInstance(this).getString("game_big1", "");
            } else if (bigKey2 == view) {
                label = PreferenceStore.getInstance(this).getString("game_big2", "");
            }
            Log.i("get paired value", label);
            // Maps the stored token back to its keyboard button, or null when no key has that
            // token.
            Button pairedKey = findKeyButton(label);
            if (pairedKey != null) {
                x = (int)pairedKey.getX();
                y = (int)pairedKey.getY();
                width = pairedKey.getWidth();
                secondSelectedMark.setVisibility(View.VISIBLE);
                // Same placement as in the keyboard branch below, so a mark shown here and one
                // shown after a new pairing line up on the same key.
                secondSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x + width - 25, (15 * screenWidth / 1920) + y));
                secondSelectedMark.bringToFront();
            } else {
                // Hidden so a mark left over from an earlier selection does not point at an
                // unrelated key.
                secondSelectedMark.setVisibility(View.INVISIBLE);
            }
        } else {
            // Assign the tapped key to the currently selected custom key
            Button key = (Button) view;
            // With no control selected, a keyboard tap has no effect at all.
            if (selectedKey != null) {
                secondSelectedMark.setVisibility(View.VISIBLE);
                // Uses the tapped key's own x, y and width, read at the top of this method.
                secondSelectedMark.setLayoutParams(new AbsoluteLayout.LayoutParams(25 * screenWidth / 1920, 25 * screenWidth / 1920, x + width - 25, (15 * screenWidth / 1920) + y));
                secondSelectedMark.bringToFront();
                // Arrow keys store fixed symbols in place of their text, the same symbols
                // findKeyButton matches; tapping down stores "v.", which maps back to downKey on
                // the next selection.
                String token = key.getText().toString();
                if (key == upKey) {
                    token = "^";
                } else if (key == leftKey) {
                    token = "<";
                } else if (key == rightKey) {
                    token = ">";
                } else if (key == downKey) {
                    token = "v.";
                }

                // Each control writes the same preference key the selection branch reads, so
                // selecting it again marks the key just chosen. A later tap on another key
                // overwrites the value.
                if (selectedKey == customKey1) {
                    PreferenceStore.getInstance(this).putString("game_cus1", token);
                } else if (selectedKey == customKey2) {
                    PreferenceStore.getInstance(this).putString("game_cus2", token);
                } else if (selectedKey == customKey3) {
                    PreferenceStore.getInstance(this).putString("game_cus3", token);
                } else if (selectedKey == customKey4) {
                    PreferenceStore.getInstance(this).putString("game_cus4", token);
                } else if (selectedKey == bigKey1) {
                    PreferenceStore.getInstance(this).putString("game_big1", token);
                } else if (selectedKey == bigKey2) {
                    PreferenceStore.getInstance(this).putString("game_big2", token);
                } else if (selectedKey == customUpButton) {
                    PreferenceStore.getInstance(this).putString("cus_up", token);
                } else if (selectedKey == customLeftButton) {
                    PreferenceStore.getInstance(this).putString("cus_left", token);
                } else if (selectedKey == customRightButton) {
                    PreferenceStore.getInstance(this).putString("cus_right", token);
                } else if (selectedKey == customDownButton) {
                    PreferenceStore.getInstance(this).putString("cus_down", token);
                }
            }
        }
    }

    /**
     * Exact, case-sensitive match from a stored token to its keyboard button; any other string,
     * including an empty one, gives null. A null value throws NullPointerException on the first
     * equals call.
     */
    private Button findKeyButton(String value) {
        if (value.equals("a")) {
            return keyA;
        }
        if (value.equals("b")) {
            return keyB;
        }
        if (value.equals("c")) {
            return keyC;
        }
        if (value.equals("d")) {
            return keyD;
        }
        if (value.equals("e")) {
            return keyE;
        }
        if (value.equals("f")) {
            return keyF;
        }
        if (value.equals("g")) {
            return keyG;
        }
        if (value.equals("h")) {
            return keyH;
        }
        if (value.equals("i")) {
            return keyI;
        }
        if (value.equals("j")) {
            return keyJ;
        }
        if (value.equals("k")) {
            return keyK;
        }
        if (value.equals("l")) {
            return keyL;
        }
        if (value.equals("m")) {
            return keyM;
        }
        if (value.equals("n")) {
            return keyN;
        }
        if (value.equals("o")) {
            return keyO;
        }
        if (value.equals("p")) {
            return keyP;
        }
        if (value.equals("q")) {
            return keyQ;
        }
        if (value.equals("r")) {
            return keyR;
        }
        if (value.equals("s")) {
            return keyS;
        }
        if (value.equals("t")) {
            return keyT;
        }
        if (value.equals("u")) {
            return keyU;
        }
        if (value.equals("v")) {
            return keyV;
        }
        if (value.equals("w")) {
            return keyW;
        }
        if (value.equals("x")) {
            return keyX;
        }
        if (value.equals("y")) {
            return keyY;
        }
        if (value.equals("z")) {
            return keyZ;
        }
        // Keys other than letters and arrows are matched by word tokens.
        if (value.equals("esc")) {
            return escKey;
        }
        if (value.equals("space")) {
            return spaceKey;
        }
        // Arrow keys match the symbols that onClick stores for them and that the pad buttons use
        // as their defaults.
        if (value.equals("^")) {
            return upKey;
        }
        if (value.equals("enter")) {
            return enterKey;
        }
        if (value.equals("shift")) {
            return shiftKey;
        }
        if (value.equals("alt")) {
            return altKey;
        }
        if (value.equals("ctrl")) {
            return ctrlKey;
        }
        if (value.equals("<")) {
            return leftKey;
        }
        if (value.equals("v.")) {
            return downKey;
        }
        if (value.equals(">")) {
            return rightKey;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The transition call comes right after finish because Android applies it to the
                // transition that finish starts.
                this.finish();
                this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                consumed = true;
                break;
            default:
                // Keeps the framework's normal result for keys this activity does not handle.
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }


}
