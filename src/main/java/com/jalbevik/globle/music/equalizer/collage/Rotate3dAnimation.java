package com.jalbevik.globle.music.equalizer.collage;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.jalbevik.globle.music.equalizer.collage.Rotate3DView.RotatePivot;

/**
 * An animation that rotates the view around the given pivot between two specified angles.
 * This animation also adds a translation along the Z axis, giving the effect of a 3D turntable.
 *
 */
public class Rotate3dAnimation extends Animation {
	private RotatePivot pivot = RotatePivot.xPivot;
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private Camera camera;
    private final boolean reverse;
    private AnimationProcessingListener animationProcessingListener;

    /**
     * Creates a new 3D rotation around the given pivot.
     * @param pivot	rotation pivot
     * @param fromDegrees degrees rotate from
     * @param toDegrees	degrees rotate to
     * @param centerX	rotate center X
     * @param centerY	rotate center Y
     * @param depthZ	Gives the effect of a 3D turntable. 
     * @param reverse	If it is true, depth distance increases as the animation progresses. 
     * 							If it is false on the contrary
     */
    public Rotate3dAnimation(RotatePivot pivot,float fromDegrees, float toDegrees,
            float centerX, float centerY, float depthZ, boolean reverse) {

    	this.pivot = pivot;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    /**
     * Linear between the two angles; from 270 to 360 at 0.5 gives 315.
     */
    @Override
    protected void applyTransformation(float percent, Transformation t) {

        final float fromDegrees = this.fromDegrees;
        final float degrees = fromDegrees + (toDegrees - fromDegrees) * percent;
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();

        // save and restore keep each frame's camera changes from piling up.
        camera.save();
        // With reverse, depth grows from 0 to depthZ; otherwise it shrinks from depthZ to 0.
        if (reverse) {
            camera.translate(0, 0, depthZ * percent);
        } else {
            camera.translate(0, 0, depthZ * (1.0f - percent));
        }
        
        switch (pivot) {
		case xPivot:
			camera.rotateX(degrees);
			break;
		case yPivot:
			camera.rotateY(degrees);
			break;
		case zPivot:
			camera.rotateZ(degrees);
			break;
		}

        camera.getMatrix(matrix);
        camera.restore();

        /*
         * Move the rotation center to (centerX, centerY); without these
         * translations the matrix rotates around the view's top-left corner.
         */
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);

        // Called on every frame, after the matrix is set.
        if(animationProcessingListener != null) {
        	
        	animationProcessingListener.onAnimationProcessing(percent);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera exists only after initialize, which must run before applyTransformation.
        camera = new Camera();
    }

	public static interface AnimationProcessingListener {
    	/**
    	 * 
    	 * @param percent Returns the percentage of animation.
    	 */
    	public void onAnimationProcessing(float percent);
    }

	public void setAnimationProcessingListener(AnimationProcessingListener l) {
		
		this.animationProcessingListener = l;
	}
}
