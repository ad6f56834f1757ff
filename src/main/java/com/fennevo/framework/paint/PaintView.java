/*
 * Draws nothing itself and hands each onDraw canvas to a CanvasDrawer, taken from the Context
 * given to the constructor.
 */
package com.fennevo.framework.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.fennevo.framework.canvas.CanvasView;
import com.fennevo.framework.draw.CanvasDrawer;

public class PaintView extends CanvasView {
	
	protected CanvasDrawer mDrawer;
	
	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The context must implement CanvasDrawer, or this cast throws ClassCastException.
		mDrawer = (CanvasDrawer) context;
	}

    @Override
    public void onDraw(Canvas canvas) {
    	if(mDrawer != null)
    		mDrawer.onDraw(canvas);
    }

}
