/*
 * Stamps a text string at each dab at the brush size. The text is rotated by an angle that can
 * change between dabs by a fixed step, random jitter, or both.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class TextBrush extends SimpleBrush
{
	private String text = "";
	
	protected float mRotation = 0, mRotationChange = 0;
	protected boolean mAllowChangeRotation = false;
	protected int mRotationRandomness = 0;
	
	@Override
	public void paint(Canvas canvas, float x, float y) 
	{
		super.paint(canvas, x, y);
		
		if(brushIsDown)
		{
			
			brushPaint.setTextSize(getBrushSize());
			
			// save and restore keep the rotation from affecting later drawing on this canvas.
			canvas.save();
			
			changeRotation();
			
			// Moves the start back along the text direction by a quarter of size times length so
			// the text sits roughly centred; size 40 with five characters gives 50. The factor
			// converts degrees to radians.
			x = (float) (x-(getBrushSize()*text.length()/4)*Math.cos(mRotation*.017453292f));
			y = (float) (y-(getBrushSize()*text.length()/4)*Math.sin(mRotation*.017453292f));
		
			canvas.rotate(mRotation, x, y);
			canvas.drawText(text, x, y, brushPaint);
			canvas.restore();
		}
	}
	
	public void changeRotation()
	{
		// The jitter is a whole number from -(r-1) to r-1.
		if(mRotationRandomness != 0)
			mRotation+=rand.nextInt(mRotationRandomness)-rand.nextInt(mRotationRandomness);
		
		if(mAllowChangeRotation)
		{
			mRotation += mRotationChange;
			
			// Wrapping only happens when stepping is on: the angle resets to 0 above 360 and to
			// 360 below 0, and jitter alone is never wrapped.
			if(mRotation > 360.0f)
				mRotation = 0.0f;
			else if (mRotation < 0.0f)
				mRotation = 360.0f;
		}
	}
	
	public void setRotation(int r)
	{
		mRotation = r;
	}
	
	public void allowChangeRotation(boolean d)
	{
		mAllowChangeRotation = d;
	}
	
	public void setRotationRandomness(int r)
	{
		mRotationRandomness = r;
	}
	
	public void setRotationChange(float r)
	{
		mRotationChange = r;
	}
	
	public void setText(String t)
	{
		text = t;
	}
}
