/*
 * ACTION_DOWN resets the gesture state, each move becomes a move or scroll line on the sender, and
 * ACTION_UP decides whether the whole gesture was a tap; showCircles then redraws the markers for
 * every event. Settings are read from PreferenceStore on each event, so slider changes apply at
 * once. Sender and circle images must be set before the first touch.
 */
package com.melverix.wifimouse.HD.trial.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * The touchpad: one finger moves the pointer, a tap clicks, two fingers scroll and a
 * two-finger tap right-clicks. Speeds, scroll direction and the left hand come from the
 * General settings; a circle follows each finger while it touches.
 */
public class TouchPadListener implements View.OnTouchListener {
	/**
	 * Longest tap, in ms from first down to final up.
	 */
	private static final long TAP_TIME = 250;

	private ImageView[] circleImages;
	private int screenWidth;
	private KeyboardSender sender;

	private float lastX, lastY;
	/**
	 * Sum of |dx| + |dy| over the gesture, in view pixels, tested against the tap threshold.
	 */
	private float travel;
	/**
	 * Set by a second finger and kept until the next ACTION_DOWN, so the rest of the gesture
	 * scrolls and a tap right-clicks.
	 */
	private boolean twoFingers;

	public TouchPadListener(int clientSystem) {
	}

	public void setCircleImages(ImageView[] circleImages) {
		this.circleImages = circleImages;
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
	}

	public void setSender(KeyboardSender sender) {
		this.sender = sender;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		PreferenceStore store = PreferenceStore.getInstance(v.getContext());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			travel = 0;
			twoFingers = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			twoFingers = true;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// follow the finger that stays
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX(0) - lastX;
			float dy = event.getY(0) - lastY;
			lastX = event.getX(0);
			lastY = event.getY(0);
			travel += Math.abs(dx) + Math.abs(dy);
			if (twoFingers) {
				// 60 is the neutral setting: dy 10 sends 10 at 60 and 5 at 30; amounts that round
				// to 0 are dropped, not carried over.
				int amount = Math.round(dy * store.getInt("scroll", 60) / 60f);
				if (store.getBoolean("scrolldirection", false)) {
					amount = -amount;
				}
				if (amount != 0) {
					sender.sendScroll(amount);
				}
			} else {
				int speed = store.getInt("progress", 60);
				int moveX = Math.round(dx * speed / 60f);
				int moveY = Math.round(dy * speed / 60f);
				if (moveX != 0 || moveY != 0) {
					sender.sendMove(moveX, moveY);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// On a 1000 px wide screen a tap needs under 20 px of travel and under 250 ms.
			boolean tap = travel < screenWidth / 50f && event.getEventTime() - event.getDownTime() < TAP_TIME;
			if (tap) {
				boolean leftHand = store.getBoolean("lefthand", false);
				// Left-hand mode swaps buttons: one finger gives left, or right when left-handed;
				// two fingers give the reverse.
				String button = twoFingers != leftHand ? "right" : "left";
				sender.sendMouseDown(button);
				sender.sendMouseUp(button);
			}
			break;
		}
		showCircles(v, event);
		return true;
	}

	private void showCircles(View v, MotionEvent event) {
		int action = event.getActionMasked();
		for (int i = 0; i < circleImages.length; i++) {
			ImageView circle = circleImages[i];
			boolean lifted = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
					|| (action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == i);
			if (i < event.getPointerCount() && !lifted) {
				circle.setX(v.getX() + event.getX(i) - circle.getWidth() / 2f);
				circle.setY(v.getY() + event.getY(i) - circle.getHeight() / 2f);
				circle.setVisibility(View.VISIBLE);
			} else {
				circle.setVisibility(View.INVISIBLE);
			}
		}
	}
}
