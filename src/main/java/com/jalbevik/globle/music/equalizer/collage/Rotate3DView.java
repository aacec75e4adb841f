package com.jalbevik.globle.music.equalizer.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * This layout is used to rotate two views in a 3D space around a configurable
 * pivot.
 */

public class Rotate3DView extends FrameLayout {
	/**
	 * Receives the progress fraction reported on each frame of either half of a programmatic
	 * rotation.
	 */
	public interface AnimProcessingListener {

		public void onAnimProcessing(float percent);
	}

	/**
	 * Forwards Rotate3dAnimation progress to animProcessingListener, reading the field on every
	 * frame, so a listener set mid-animation is picked up.
	 */
	private class AnimProcessing implements
			Rotate3dAnimation.AnimationProcessingListener {

		@Override
		public void onAnimationProcessing(float percent) {

			if (animProcessingListener != null) {

				animProcessingListener.onAnimProcessing(percent);
			}
		}

	}

	/**
	 * ROTATE_ANIM_STATE marks the first half of a flip, and its end posts SwapViews for the
	 * position. SWAP_ANIM_STATE marks the second half, and its end reports onRotateAnimEndState.
	 */
	private final class AnimationStateListener implements
			Animation.AnimationListener {

		final static int ROTATE_ANIM_STATE = 1;
		final static int SWAP_ANIM_STATE = 2;
		private int position = 0;
		private int mode = 0;

		private AnimationStateListener(int mode) {

			this.mode = mode;

		}

		private AnimationStateListener(int position, int mode) {

			this.position = position;
			this.mode = mode;

		}

		@Override
		public void onAnimationEnd(Animation animation) {

			if (mode == ROTATE_ANIM_STATE) {

				// Posting runs the swap on a later pass of the UI thread, after this end callback
				// has returned.
				post(new SwapViews(position));

			} else if (mode == SWAP_ANIM_STATE) {

				if (animationListener != null) {

					animationListener.onRotateAnimEndState();

				}

			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

			if (mode == ROTATE_ANIM_STATE) {

				if (animationListener != null) {

					animationListener.onRotateAnimStartState();

				}

			} else if (mode == SWAP_ANIM_STATE) {

				if (animationListener != null) {

					animationListener.onSwapViewState();

				}

			}

		}

	}

	/**
	 * The Enumeration represents the rotation pivot.
	 * 
	 */
	public static enum RotatePivot {

		xPivot, yPivot, zPivot
	}

	/**
	 * The Listener is used to notify the states of animation.
	 * 
	 */
	public static interface RotateViewStateListener {

		public void onRotateAnimEndState();

		public void onRotateAnimStartState();

		public void onSwapViewState();

		public void onTouchAnimProcessingState();

	}

	/**
	 * This Listener is used to handle the touch event.
	 * 
	 */
	class RotateViewOnTouchListener implements OnTouchListener {

		RotatePivot rotatePivot;
		View preView;
		View nextView;

		public RotateViewOnTouchListener(RotatePivot pivot,
                View preView, View nextView) {

			rotatePivot = pivot;
			this.preView = preView;
			this.nextView = nextView;

		}

		/**
		 * Gesture state in degrees, carried from one MOVE event to the next.
		 */
		float deltaAngle = 0.0f;
		float deltaX = 0.0f;
		float preX = 0.0f;
		float deltaY = 0.0f;
		float preY = 0.0f;
		float preAngle = 0.0f;
		float nextAngle = 0.0f;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN: {

				if (rotatePivot == RotatePivot.yPivot) {

					preX = event.getX();

				} else if (rotatePivot == RotatePivot.xPivot) {

					preY = event.getY();

				}

				if (animationListener != null) {

					animationListener.onRotateAnimStartState();

				}

			}
				break;

			case MotionEvent.ACTION_MOVE: {

				if (rotatePivot == RotatePivot.yPivot) {

					deltaX = event.getX() - preX;
					// Dragging across the full width turns 180 degrees; with a width of 400, a 100
					// px drag adds 45 degrees.
					deltaAngle = (deltaX / v.getWidth()) * 180;

				} else if (rotatePivot == RotatePivot.xPivot) {

					// Reversed so that an upward drag gives a positive angle.
					deltaY = preY - event.getY();
					deltaAngle = (deltaY / v.getHeight()) * 180;

				}

				nextAngle = preAngle + deltaAngle;
				// Within ±90 degrees the preView still faces the viewer. Past that the nextView is
				// shown and both angles shift by 180 so it is drawn face-on; with preAngle 80, a
				// nextAngle of 120 animates from 260 to 300.
				if (Math.abs(nextAngle) <= 90) {

					preView.setVisibility(VISIBLE);
					nextView.setVisibility(INVISIBLE);

					applyRotation(ROTATE_TO_BACK, preAngle, nextAngle, true);

				} else {

					preView.setVisibility(INVISIBLE);
					nextView.setVisibility(VISIBLE);

					if (preAngle <= 0) {

						applyRotation(ROTATE_TO_BACK, preAngle - 180,
								nextAngle - 180, false);

					} else {

						applyRotation(ROTATE_TO_BACK, preAngle + 180,
								nextAngle + 180, false);

					}

				}

				if (rotatePivot == RotatePivot.yPivot) {

					preX = event.getX();

				} else if (rotatePivot == RotatePivot.xPivot) {

					preY = event.getY();

				}

				preAngle = nextAngle;

				if (animationListener != null) {

					animationListener.onTouchAnimProcessingState();

				}

			}
				break;

			case MotionEvent.ACTION_UP: {

				// On release, under 90 degrees springs back to 0. Otherwise the turn completes to
				// ±360, which leaves the nextView face-on.
				if (Math.abs(preAngle) < 90) {

					applyRotation(ROTATE_TO_BACK, preAngle, 0, false);

				} else {

					if (preAngle <= 0) {

						applyRotation(ROTATE_TO_FRONT, preAngle - 180, -360,
								false);

					} else {

						applyRotation(ROTATE_TO_FRONT, preAngle + 180, 360,
								false);

					}

				}

				if (animationListener != null) {

					animationListener.onRotateAnimEndState();

				}

				// Reset so the next gesture starts from an unrotated view.
				preX = 0.0f;
				preAngle = 0.0f;
				nextAngle = 0.0f;
				deltaX = 0.0f;
				deltaAngle = 0.0f;

			}
				break;

			}

			// Consuming every event keeps MOVE and UP events coming to this listener.
			return true;
		}

	}

	/**
	 * Runs after the first half of a rotation: swaps the visibility of the
	 * two views and starts the second half of the rotation.
	 * 
	 */
	private final class SwapViews implements Runnable {

		private final int position;

		public SwapViews(int position) {

			this.position = position;

		}

		@Override
		public void run() {

			// Compute the center
			final float centerX = getWidth() / 2.0f;
			final float centerY = getHeight() / 2.0f;

			Rotate3dAnimation rotation = null;

			// The second half runs 270 to 360 (or -270 to -360), so the new view turns in from
			// edge-on to face-on while the depth shrinks back to 0.
			switch (position) {

			case ROTATE_TO_BACK:
				frontView.setVisibility(View.GONE);
				backView.setVisibility(View.VISIBLE);
				backView.requestFocus();

				rotation = new Rotate3dAnimation(pivot, 270, 360, centerX,
						centerY, depthZ, false);
				break;

			case ROTATE_TO_FRONT:
				frontView.setVisibility(View.VISIBLE);
				backView.setVisibility(View.GONE);
				frontView.requestFocus();

				rotation = new Rotate3dAnimation(pivot, -270, -360, centerX,
						centerY, depthZ, false);
				break;
			}

			// Each half takes half the duration; 800 ms gives two 400 ms halves.
			rotation.setDuration(duration / 2);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());

			rotation.setAnimationListener(new AnimationStateListener(
					AnimationStateListener.SWAP_ANIM_STATE));

			rotation.setAnimationProcessingListener(new AnimProcessing());

			// false keeps each child's own interpolator, so the rotation decelerates.
			AnimationSet animationSet = new AnimationSet(false);
			animationSet.addAnimation(rotation);

			if (backViewPatchAnimSet != null) {

				animationSet.addAnimation(backViewPatchAnimSet);

			}

			if (backViewPatchAnim != null) {

				animationSet.addAnimation(backViewPatchAnim);

			}

			// The animation runs on this container, so both child views turn together.
			startAnimation(animationSet);
		}
	}

	/**
	 * Rotation position that turns the front view away and shows the back view.
	 */
	private static final int ROTATE_TO_BACK = 0;

	/**
	 * Rotation position that turns the back view away and shows the front view.
	 */
	private static final int ROTATE_TO_FRONT = 1;

	private RotateViewStateListener animationListener = null;
	private AnimProcessingListener animProcessingListener = null;

	/**
	 * This variable represents the animation has a backView Patch Animation.
	 */
	private Animation backViewPatchAnim = null;

	/**
	 * This variable represents the animation has a backView Patch AnimationSet.
	 */
	private AnimationSet backViewPatchAnimSet = null;
	/**
	 * if the flipView can be touched then this variable not null.
	 */
	private RotateViewOnTouchListener backViewTouchListener = null;
	private float depthZ = 0.0f;
	private long duration = 0;
	/**
	 * This variable represents the animation has a frontView Patch Animation.
	 */
	private Animation frontViewPatchAnim = null;

	/**
	 * This variable represents the animation has a frontView Patch
	 * AnimationSet.
	 */
	private AnimationSet frontViewPatchAnimSet = null;

	/**
	 * if the flipView can be touched then this variable not null.
	 */
	private RotateViewOnTouchListener frontViewTouchListener = null;

	/**
	 * this variable is used to represents the frontView.
	 */
	private View frontView;

	/**
	 * this variable is used to represents the backView.
	 */
	private View backView;

	/**
	 * This variable represents the view rotate that pivot.
	 */
	private RotatePivot pivot;

	/**
	 * When true, rotateFrontViewToBackView and rotateBackViewToFrontView do nothing, and drags
	 * drive the rotation instead.
	 */
	private boolean onTouchMode = false;

	private long touchModeDuration = 0;

	/**
	 * @param context
	 */
	public Rotate3DView(Context context) {
		super(context);

		// Placeholder views keep the fields non-null until setFrontView or setBackView is called;
		// they are never added to the layout.
		frontView = new View(context);
		backView = new View(context);

		frontView.setVisibility(VISIBLE);
		backView.setVisibility(VISIBLE);

	}

	/**
	 * @param context
	 * @param attrs
	 */
	public Rotate3DView(Context context, AttributeSet attrs) {
		super(context, attrs);

		frontView = new View(context);
		backView = new View(context);

		frontView.setVisibility(VISIBLE);
		backView.setVisibility(VISIBLE);

	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public Rotate3DView(Context context, AttributeSet attrs, int defStyle) {
		// This constructor creates no placeholders, so frontView and backView stay null until they
		// are set.
		super(context, attrs, defStyle);
	}

	/**
	 * Setup a new 3D rotation on the container. Start the animation.
	 * 
	 * @param position
	 * @param fromDegrees
	 * @param endDegrees
	 * @param onMove
	 */
	private void applyRotation(int position, float fromDegrees,
			float endDegrees, boolean onMove) {

		final float centerX = getWidth() / 2.0f;
		final float centerY = getHeight() / 2.0f;

		Rotate3dAnimation rotation = null;
		AnimationSet animationSet = new AnimationSet(true);

		// Touch-mode frames follow the finger with no depth and no state listener, so no swap is
		// scheduled from here.
		if (onTouchMode) {

			rotation = new Rotate3dAnimation(pivot, fromDegrees, endDegrees,
					centerX, centerY, 0, true);

			rotation.setDuration(touchModeDuration);

		} else {

			rotation = new Rotate3dAnimation(pivot, fromDegrees, endDegrees,
					centerX, centerY, depthZ, true);

			// First half only; its end posts SwapViews to finish the flip.
			rotation.setAnimationListener(new AnimationStateListener(position,
					AnimationStateListener.ROTATE_ANIM_STATE));
			rotation.setAnimationProcessingListener(new AnimProcessing());

			rotation.setDuration(duration / 2);

			if (frontViewPatchAnim != null) {

				animationSet.addAnimation(frontViewPatchAnim);

			}

			if (frontViewPatchAnimSet != null) {

				animationSet.addAnimation(frontViewPatchAnimSet);

			}

		}

		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());

		animationSet.addAnimation(rotation);

		startAnimation(animationSet);
	}

	public long getAnimationDuration() {

		return duration;
	}

	/**
	 * Return the TwoView of the animation.
	 * 
	 * @return View[] within the framework of twoView.
	 */
	public View[] getRotate3DView() {

		// A new array on each call, in the order front, back.
		return new View[] { frontView, backView };
	}

	public long getTouchModeDuration() {

		return touchModeDuration;
	}

	/**
	 * Removes the back view from the layout.
	 */
	public void removeBackView() {

		removeView(backView);
	}

	/**
	 * Removes the front view from the layout.
	 */
	public void removeFrontView() {

		removeView(frontView);
	}

	/**
	 * Rotate the back view away and bring the front view in.
	 */
	public void rotateBackViewToFrontView() {

		if (!onTouchMode) {

			clearAnimation();

			// Stops at -90 so the view is edge-on when the swap happens.
			applyRotation(ROTATE_TO_FRONT, 0, -90, true);
		}
	}

	/**
	 * Rotate in front of the view and move to the back of the view.
	 */
	public void rotateFrontViewToBackView() {

		if (!onTouchMode) {

			clearAnimation();

			applyRotation(ROTATE_TO_BACK, 0, 90, true);
		}
	}

	/**
	 * 
	 * @param animProcessingListener
	 */
	public void setAnimProcessingListener(
			AnimProcessingListener animProcessingListener) {

		this.animProcessingListener = animProcessingListener;
	}

	/**
	 * 
	 * @param duration
	 */
	public void setAnimationDuration(long duration) {

		this.duration = duration;
	}

	/**
	 * Set the backView and add backView to `the layout,add the backView need to
	 * through this method to invoke.
	 * 
	 * @param view
	 */
	public void setBackView(View view) {

		if (view == null) {

			// A null view is only logged, and the previous view is kept.
			Log.e(
					"Rotate3DView",
					"????????????????????????????????????3D??????????????????????????????????????????????????????View?????????Null");

		} else {

			backView = view;
			addView(backView);
			// The back view starts hidden; SwapViews or a drag shows it.
			backView.setVisibility(INVISIBLE);

		}
	}

	/**
	 * Set the depth distance along the Z axis used during the rotation
	 * animation.
	 * 
	 * @param z
	 */
	public void setDepthZ(float z) {

		this.depthZ = z;
	}

	/**
	 * Set the frontView and add frontView to `the layout,add the frontView need
	 * to through this method to invoke.
	 * 
	 * @param view
	 */
	public void setFrontView(View view) {

		if (view == null) {

			Log.e(
					"Rotate3DView",
					"????????????????????????????????????3D??????????????????????????????????????????????????????View?????????Null");

		} else {

			frontView = view;
			addView(frontView);
			frontView.setVisibility(VISIBLE);

		}
	}

	/**
	 * this method is used to set the frontView's and backView's patch Animation
	 */
	public void setPatchAnim(Animation frontViewPatchAnim,
			Animation backViewPatchAnim) {

		this.frontViewPatchAnim = frontViewPatchAnim;
		this.backViewPatchAnim = backViewPatchAnim;
	}

	/**
	 * this method is used to set the frontView's and backView's patch AnimationSet
	 */
	public void setPatchAnimSet(AnimationSet frontViewPatchAnimSet,
			AnimationSet backViewPatchAnimSet) {

		this.frontViewPatchAnimSet = frontViewPatchAnimSet;
		this.backViewPatchAnimSet = backViewPatchAnimSet;
	}

	/**
	 * this method is used to set the animation rotate pivot
	 */
	public void setPivot(RotatePivot pivot) {

		this.pivot = pivot;
	}

	public void setRotateViewStateListener(RotateViewStateListener listener) {

		this.animationListener = listener;
	}

	/**
	 * this method is used to on touch mode to manipulate flip view
	 */
	public void setTouchMode(boolean onTouchMode) {

		// The listeners are built once and keep the pivot and views from that moment. Later
		// setPivot or view changes reach them only after touch mode is turned off and on again.
		if (onTouchMode) {

			if (frontViewTouchListener == null) {

				frontViewTouchListener = new RotateViewOnTouchListener(pivot,
						frontView, backView);
				backViewTouchListener = new RotateViewOnTouchListener(pivot,
						backView, frontView);
			}

			this.onTouchMode = true;
			this.frontView.setOnTouchListener(frontViewTouchListener);
			this.backView.setOnTouchListener(backViewTouchListener);

			// Keeps the drawing cache for animations while drags repeatedly restart them.
			setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);

		} else {

			this.onTouchMode = false;
			this.frontView.setOnTouchListener(null);
			this.backView.setOnTouchListener(null);

			frontViewTouchListener = null;
			backViewTouchListener = null;
		}
	}

	/**
	 * 
	 * @param touchModeDuration
	 */
	public void setTouchModeDuration(long touchModeDuration) {

		this.touchModeDuration = touchModeDuration;
	}
}
