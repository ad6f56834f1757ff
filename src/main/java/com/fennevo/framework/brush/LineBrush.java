/*
 * Brush that draws a straight line from the previous smoothed point to the given point, with a
 * stroke as wide as the current brush size.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class LineBrush extends SimpleBrush {
	
	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if(brushIsDown){
			brushPaint.setStrokeWidth(getBrushSize());
			canvas.drawLine(previousX, previousY, x, y, brushPaint);
		}
	}
}
