/*
 * Brush that wraps another SimpleBrush and passes its settings and touch events on to it. The
 * constructor gives this brush's Paint to the wrapped brush, so both draw with one Paint object
 * and a colour change on either shows in both. Subclasses draw through the wrapped brush but use
 * this brush's own tracked positions.
 */
package com.fennevo.framework.brush;

import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ComplexBrush extends SimpleBrush {
	protected SimpleBrush brush;
	
	public ComplexBrush(SimpleBrush brush){
		this.brush = brush;
		this.brush.setPaint(brushPaint);
	}
	
	@Override
	public void setRadius(float r)
	{
		super.setRadius(r);
		brush.setRadius(r);
	}
	
	@Override
	public Paint getPaint()
	{
		return brush.getPaint();
	}
	
	public SimpleBrush getSubBrush()
	{
		return brush;
	}
	
	@Override
	public void setBleedRate(float r)
	{
		super.setBleedRate(r);
		brush.setBleedRate(r);
	}
	
	@Override
	public boolean onBrushEvent(View v, MotionEvent e)
	{
		// Both brushes process the event so that their positions and bleed radius stay in step.
		// Only the wrapped brush's result is returned.
		super.onBrushEvent(v, e);
		return brush.onBrushEvent(v, e);
	}
	
	@Override
	public void setSmoothness(int smoothness, int maxProgress){
		super.setSmoothness(smoothness, maxProgress);
		brush.setSmoothness(smoothness, maxProgress);
	}
	
	@Override
	public void setColor(int transparency, int red, int green, int blue)
	{
		super.setColor(transparency, red, green, blue);
		brush.setColor(transparency, red, green, blue);
	}	
}
