/*
 * Keeps the waveform last passed to updateVisualizer and, on each draw, scales it to the view as
 * connected line segments. points is a reused buffer that grows only when a longer capture
 * arrives.
 */
package com.jalbevik.globle.music.equalizer.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the last captured waveform as a line across the view's width.
 */
public class VisualizerView extends View {

	private byte[] bytes;
	private float[] points;
	private Paint paint = new Paint();

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 200, 255));
	}

	/**
	 * Keeps the capture and redraws. The samples are unsigned 8-bit, so 128 is the middle line.
	 */
	public void updateVisualizer(byte[] bytes) {
		this.bytes = bytes;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With fewer than two samples there is no segment to draw.
		if (bytes == null || bytes.length < 2) {
			return;
		}
		if (points == null || points.length < bytes.length * 4) {
			// Four floats per segment: x0, y0, x1, y1. The buffer holds length segments, though
			// only length - 1 are written.
			points = new float[bytes.length * 4];
		}
		float half = getHeight() / 2f;
		// Each segment joins sample i to sample i + 1; a sample of 0 is the top, 255 the bottom.
		for (int i = 0; i < bytes.length - 1; i++) {
			points[i * 4] = getWidth() * i / (float) (bytes.length - 1);
			// Masking with 0xff reads the signed byte as 0..255. Byte -1 becomes 255, which lands
			// 127/128 of half below the middle.
			points[i * 4 + 1] = half + ((bytes[i] & 0xff) - 128) * half / 128f;
			points[i * 4 + 2] = getWidth() * (i + 1) / (float) (bytes.length - 1);
			points[i * 4 + 3] = half + ((bytes[i + 1] & 0xff) - 128) * half / 128f;
		}
		canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
	}
}
