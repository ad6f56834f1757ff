/*
 * Brush that draws a circle at each paint point; its diameter equals the current brush size.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class CircleBrush extends SimpleBrush {
	
	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if(brushIsDown){
			canvas.drawCircle(x, y, getBrushSize()/2, brushPaint);
		}
	}
}
