/*
 * Brush that strokes line segments between one paint point and the next while pressed. The first
 * paint after a press only records the point. Each later paint adds a segment from the last point
 * and draws the whole path. The path is cleared once every drawTime+1 paints, so it does not keep
 * growing. Lifting the brush clears the path and waits for a new first point.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class PenBrush extends SimpleBrush {
	private Path brushPath = new Path();
	private float newX = 0;
	private float newY = 0;
	private int timeTillReset = 0;
	private boolean firstDown = true;

	private int drawTime = 40;

	public void setDrawTime(int newDrawTime) {
		drawTime = newDrawTime;
	}

	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if (brushIsDown) {
			brushPaint.setStyle(Paint.Style.STROKE);
			brushPaint.setStrokeWidth(getBrushSize());
			if (!firstDown) {
				brushPath.moveTo(newX, newY);
				brushPath.lineTo(x, y);
				canvas.drawPath(brushPath, brushPaint);
			} else {
				firstDown = false;
			}
			newX = x;
			newY = y;
			if (timeTillReset <= 0) {
				brushPath.reset();
				timeTillReset = drawTime;
			} else {
				timeTillReset--;
			}
		} else {
			brushPath.reset();
			firstDown = true;
		}
	}

}
