package com.melverix.wifimouse.HD.trial.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The full keyboard: its keys are a fixed grid over the keyboard image, which spans the
 * screen's width. Locked, a touch asks the callback to buy the keyboard; unlocked, a
 * finger on a key sends its key down and lifting it sends key up, while a mark shows the
 * key under each of the first two fingers.
 */
public class KeyboardListener implements View.OnTouchListener {

	public interface KeyboardCallback {
		void buyFullKeyboard();
	}

	static final String[][] KEYS = {
			{ "q", "w", "e", "r", "t", "y", "u", "i", "o", "p" },
			{ "a", "s", "d", "f", "g", "h", "j", "k", "l", "RTN" },
			{ "SHIFT", "z", "x", "c", "v", "b", "n", "m", "UP", "ESC" },
			{ "CTRL", "ALT", "SPC", "SPC", "SPC", "SPC", "SPC", "LF", "DW", "RT" } };

	private ImageView[] selectImages = new ImageView[2];
	private final String[] pressedKeys = new String[2];
	private KeyboardSender sender;
	private KeyboardCallback callback;
	private int screenWidth;
	private boolean unlocked;

	public KeyboardListener(Context context, int clientSystem) {
	}

	public void setSelectImages(ImageView first, ImageView second) {
		selectImages = new ImageView[] { first, second };
	}

	public void setSender(KeyboardSender sender) {
		this.sender = sender;
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
	}

	public void setCallback(KeyboardCallback callback) {
		this.callback = callback;
	}

	public void unlockKeyboard() {
		unlocked = true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getActionMasked();
		if (!unlocked) {
			if (action == MotionEvent.ACTION_DOWN) {
				callback.buyFullKeyboard();
			}
			return true;
		}
		int index = event.getActionIndex();
		int finger = event.getPointerId(index);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			if (finger < 2) {
				press(v, finger, event.getX(index), event.getY(index));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if (finger < 2) {
				release(finger);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			release(0);
			release(1);
			break;
		}
		return true;
	}

	/** The key at x, y on a keyboard of the given size, or null outside it. */
	static String keyAt(int width, int height, float x, float y) {
		if (x < 0 || y < 0 || x >= width || y >= height) {
			return null;
		}
		return KEYS[(int) (y * KEYS.length / height)][(int) (x * KEYS[0].length / width)];
	}

	private void press(View v, int finger, float x, float y) {
		String key = keyAt(screenWidth, v.getHeight(), x, y);
		if (key == null) {
			return;
		}
		pressedKeys[finger] = key;
		sender.sendKeyDown(key);
		float keyWidth = (float) screenWidth / KEYS[0].length;
		float keyHeight = (float) v.getHeight() / KEYS.length;
		ImageView mark = selectImages[finger];
		mark.setX(v.getX() + (int) (x / keyWidth) * keyWidth);
		mark.setY(v.getY() + (int) (y / keyHeight) * keyHeight);
		mark.setVisibility(View.VISIBLE);
	}

	private void release(int finger) {
		if (pressedKeys[finger] != null) {
			sender.sendKeyUp(pressedKeys[finger]);
			pressedKeys[finger] = null;
			selectImages[finger].setVisibility(View.INVISIBLE);
		}
	}
}
