/*
 * Callback contract for code that renders itself onto an Android Canvas.
 */
package com.fennevo.framework.draw;

import android.graphics.Canvas;

public interface CanvasDrawer {
	public void onDraw(Canvas c);
	
}
