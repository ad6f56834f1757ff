/*
 * Contract for brushes. A brush takes touch events, exposes and accepts a Paint, and paints either
 * at its own tracked position or at given coordinates.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public interface Brush {
	public boolean onBrushEvent(View v, MotionEvent e);
	public Paint getPaint();
	public void paint(Canvas canvas);
	public void paint(Canvas canvas, float x, float y);
	public void setPaint(Paint brushPaint);
	public void sendMessage(String message);
	public void setColor(int transparency, int red, int green, int blue);
}
