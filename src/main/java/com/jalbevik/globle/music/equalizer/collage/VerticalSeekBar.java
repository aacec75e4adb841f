/*
 * Draws a vertical slider from bitmaps set by resource id: a track, and a thumb chosen by state.
 * Touches become a stored progress value that is reported to one listener. Drawing reads progress,
 * isEnable and isPressed; touch and the setters change them and call invalidate, so the next frame
 * shows the change. A part whose bitmap was never set is not drawn.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider standing on its end. Progress runs 0..1 with 0 at the top. The thumb is a square as
 * wide as the view, so it travels from the top edge to the bottom edge without leaving the view.
 */
public class VerticalSeekBar extends View {

	/**
	 * Reports the new progress on each step of a drag; setProgress reports nothing.
	 */
	public interface OnVSeekBarChangeListener {

		public void onProgressChange(float progress);
	}

	private Bitmap seekBarBg = null;
	private Bitmap thumb = null;
	private Bitmap thumbPressed = null;
	private Bitmap thumbDisabled = null;
	/**
	 * Starts centred. setProgress does not clamp, but touch always keeps the value within 0..1.
	 */
	private float progress = 0.5f;
	private boolean isEnable = true;
	private boolean isPressed = false;
	private OnVSeekBarChangeListener onVSeekBarChangeListener = null;
	private RectF rect = new RectF();

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSeekBarBgRes(int resId) {
		// decodeResource gives null when the data cannot be decoded, which leaves that part
		// undrawn.
		seekBarBg = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setThumbRes(int resId) {
		thumb = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setThumbPressedRes(int resId) {
		thumbPressed = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public void setThumbDisabledRes(int resId) {
		thumbDisabled = BitmapFactory.decodeResource(getResources(), resId);
		invalidate();
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Moves the thumb only; the listener is not called.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * A disabled bar shows the disabled thumb and ignores touch.
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
		isPressed = false;
		invalidate();
	}

	public void setOnVSeekBarChangeListener(OnVSeekBarChangeListener listener) {
		onVSeekBarChangeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Every size derives from the width. On a 40 by 240 view the thumb is 40 square, and the
		// track spans 20..220 down and 15..25 across.
		float size = getWidth();
		if (seekBarBg != null) {
			// The track is a quarter of the width, centred, between the thumb's two end points.
			rect.set(size * 3 / 8, size / 2, size * 5 / 8, getHeight() - size / 2);
			canvas.drawBitmap(seekBarBg, null, rect, null);
		}
		// Disabled wins over pressed. If the bitmap for the chosen state is unset, no thumb is
		// drawn; the normal thumb is not used as a fallback.
		Bitmap current = thumb;
		if (!isEnable) {
			current = thumbDisabled;
		} else if (isPressed) {
			current = thumbPressed;
		}
		if (current != null) {
			// The thumb's top runs from 0 to height minus width. At progress 0.25 on a 40 by 240
			// view, the thumb spans 50..90.
			float top = progress * (getHeight() - size);
			rect.set(0, top, size, top + size);
			canvas.drawBitmap(current, null, rect, null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false declines the gesture, so its later events are not delivered here.
		if (!isEnable) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isPressed = true;
			// The thumb's centre follows the finger, held within its travel.
			float travel = getHeight() - getWidth();
			// On a 40 by 240 view, a finger at y 70 gives (70 - 20) / 200 = 0.25. At y 0 the raw
			// value is -0.1, which clamps to 0.
			progress = Math.max(0f, Math.min(1f, (event.getY() - getWidth() / 2f) / travel));
			if (onVSeekBarChangeListener != null) {
				// Reported on DOWN and on every MOVE, even when the value did not change.
				onVSeekBarChangeListener.onProgressChange(progress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only the pressed look is dropped; progress stays where the last move put it.
			isPressed = false;
			break;
		}
		invalidate();
		// Claiming every event while enabled keeps the MOVE and UP events coming to this view.
		return true;
	}
}
