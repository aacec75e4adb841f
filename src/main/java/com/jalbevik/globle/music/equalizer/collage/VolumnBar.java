/*
 * Draws a round knob from up to six bitmaps, in layers: a full background ring, the progress art
 * clipped to the wedge turned so far, a button face, and a pointer turned to the current angle.
 * Touch maps the finger's angle around the centre to progress within the sweep set by
 * setStartAngle and setMaxSweepAngle; the progress is stored and reported to one listener. Every
 * setter stores its value and invalidates, and nothing is drawn for a bitmap that was never set.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob. Angles are in degrees, clockwise from three o'clock as the canvas counts them: a
 * start angle of 130 with a sweep of 280 runs from lower left over the top to lower right, and
 * leaves the gap at the bottom. Progress 0..1 is the part of the sweep turned.
 */
public class VolumnBar extends View {

	/**
	 * Reports the new progress while the knob is turned by touch; setProgress reports nothing.
	 */
	public interface OnVolumnBarRotatedListener {

		public void onVolumnUpdate(float progress);
	}

	private Bitmap invalidateProgress = null;
	private Bitmap validateProgress = null;
	private Bitmap normalButton = null;
	private Bitmap pressedButton = null;
	private Bitmap indicator = null;
	private Bitmap invalidateIndicator = null;
	private float startAngle = 0;
	/**
	 * Must stay above 0, since onTouchEvent divides by it.
	 */
	private float maxSweepAngle = 360;
	/**
	 * setProgress does not clamp this; touch keeps it within 0..1.
	 */
	private float progress = 0;
	private boolean isEnable = true;
	private boolean isPressed = false;
	private OnVolumnBarRotatedListener onVolumnBarRotatedListener = null;
	private RectF rect = new RectF();
	private Path path = new Path();

	public VolumnBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Bitmap decode(int resId) {
		return BitmapFactory.decodeResource(getResources(), resId);
	}

	public void setInvalidateProgressRes(int resId) {
		invalidateProgress = decode(resId);
		invalidate();
	}

	public void setValidateProgressRes(int resId) {
		validateProgress = decode(resId);
		invalidate();
	}

	public void setNormalButtonRes(int resId) {
		normalButton = decode(resId);
		invalidate();
	}

	public void setPressedButtonRes(int resId) {
		pressedButton = decode(resId);
		invalidate();
	}

	public void setIndicatorRes(int resId) {
		indicator = decode(resId);
		invalidate();
	}

	public void setInvalidateIndicatorRes(int resId) {
		invalidateIndicator = decode(resId);
		invalidate();
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
		invalidate();
	}

	public void setMaxSweepAngle(float maxSweepAngle) {
		this.maxSweepAngle = maxSweepAngle;
		invalidate();
	}

	/**
	 * Moves the knob only; the listener is not called.
	 */
	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	/**
	 * A disabled knob shows the disabled pointer, where one is set, and ignores touch.
	 */
	public void setEnable(boolean isEnable) {
		this.isEnable = isEnable;
		isPressed = false;
		invalidate();
	}

	public void setOnVolumnBarRotatedListener(OnVolumnBarRotatedListener listener) {
		onVolumnBarRotatedListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// The knob fills the largest centred square: a 100 by 80 view gives radius 40, centred at
		// (50, 40).
		float radius = Math.min(cx, cy);
		// With start 130, sweep 280 and progress 0.5, this is 270, straight up.
		float angle = startAngle + progress * maxSweepAngle;

		rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		if (invalidateProgress != null) {
			canvas.drawBitmap(invalidateProgress, null, rect, null);
		}
		if (validateProgress != null) {
			// Only the wedge from the start angle to the current angle shows the progress art.
			path.reset();
			path.moveTo(cx, cy);
			// The path already holds the centre, so arcTo joins the centre to the arc's start with
			// a line, and close joins the arc's end back to it, which makes a pie wedge.
			path.arcTo(rect, startAngle, progress * maxSweepAngle);
			path.close();
			// save and restore keep the clip from cutting the button and pointer drawn next.
			canvas.save();
			canvas.clipPath(path);
			canvas.drawBitmap(validateProgress, null, rect, null);
			canvas.restore();
		}

		// Pressed falls back to the normal face when no pressed bitmap is set. The face is drawn
		// at three quarters of the radius, over the ring's centre.
		Bitmap button = isPressed && pressedButton != null ? pressedButton : normalButton;
		if (button != null) {
			rect.set(cx - radius * 3 / 4, cy - radius * 3 / 4, cx + radius * 3 / 4, cy + radius * 3 / 4);
			canvas.drawBitmap(button, null, rect, null);
		}

		Bitmap pointer = !isEnable && invalidateIndicator != null ? invalidateIndicator : indicator;
		if (pointer != null) {
			// Drawn at three o'clock on the knob, then turned to the current angle.
			canvas.save();
			canvas.rotate(angle, cx, cy);
			// The pointer runs from a third to two thirds of the radius out and is a sixth of the
			// radius thick. For radius 60 that is x from cx+20 to cx+40, and y within 5 of cy.
			rect.set(cx + radius / 3, cy - radius / 12, cx + radius * 2 / 3, cy + radius / 12);
			canvas.drawBitmap(pointer, null, rect, null);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnable) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isPressed = true;
			// Since screen y grows downward, atan2 gives -180..180 measured clockwise from three
			// o'clock, the same frame the canvas angles use.
			float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f,
					event.getX() - getWidth() / 2f));
			// The angle past the start, 0..360. Inside the gap the knob goes to the nearer end.
			float turned = ((angle - startAngle) % 360 + 360) % 360;
			if (turned > maxSweepAngle) {
				// With a 280 sweep the gap is 80 wide. A turn of 300 is 20 past the end, under
				// half the gap, so it pins to 280. A turn of 340 is 60 past the end, nearer the
				// start, so it pins to 0.
				turned = turned - maxSweepAngle < (360 - maxSweepAngle) / 2 ? maxSweepAngle : 0;
			}
			progress = turned / maxSweepAngle;
			// Reported on DOWN and on every MOVE, even when the value did not change.
			if (onVolumnBarRotatedListener != null) {
				onVolumnBarRotatedListener.onVolumnUpdate(progress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release only drops the pressed face; progress keeps its last value.
			isPressed = false;
			break;
		}
		invalidate();
		return true;
	}
}
