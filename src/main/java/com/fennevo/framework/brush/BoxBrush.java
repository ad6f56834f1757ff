/*
 * Brush that stamps a rectangle centred on each paint point, sized by its own two lengths rather
 * than by the brush size.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class BoxBrush extends SimpleBrush {
	
	private float xLength = 1.0f;
	private float yLength = 10f;
	
	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if(brushIsDown){
			canvas.drawRect(x-xLength/2, y-yLength/2, x+xLength/2, y+yLength/2, brushPaint);
		}
		
	}
	
	/**
	 * Each length is raised to at least 0.1, so the rectangle cannot collapse or turn inside out.
	 */
	public void setLength(float xLength, float yLength)
	{
		if(yLength < 0.1)
		{
			yLength = 0.1f;
		}
		if(xLength < 0.1)
		{
			xLength = 0.1f;
		}
		
		this.xLength = xLength;
		this.yLength = yLength;
	}

}
