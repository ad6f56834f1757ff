package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class ShapeLineBrush extends ComplexBrush {
	protected float blend = 0;
	protected float blendIncrement = 0.3f;
	
	public ShapeLineBrush(SimpleBrush otherBrush){
		super(otherBrush);
	}
	
	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if(brushIsDown){
			blend = 0;
			// With increment 0.3 the stamps fall at 0, 0.3, 0.6 and 0.9 of the way; the end point
			// is never stamped here.
			while(blend < 1){
				brush.paint(canvas, previousX + blend * (x - previousX), previousY + blend * (y - previousY));
				blend += blendIncrement;
			}			
		}
	}
	
	/**
	 * The distance between each paint in the line as a ratio of the total distance between the two points that are being connected
	 * @param blendIncrement the ratio of the distance between each paint
	 */
	public void setBlendIncrement(float blendIncrement){
		// The 0.001 floor keeps the loop finite, at most about 1000 stamps per segment.
		this.blendIncrement = blendIncrement <= 0.001f ? 0.001f : blendIncrement ;
	}
}
