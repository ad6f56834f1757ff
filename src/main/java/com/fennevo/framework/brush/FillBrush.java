package com.fennevo.framework.brush;

import android.content.Context;
import android.graphics.Canvas;

import com.fennevo.framework.history.PaintHistory;
import com.fennevo.framework.utility.FloodFill;
import com.fennevo.framework.utility.PointUtilities;
import com.fennevo.paintcommanderlite.PaintActivity;

/**
 * Fill brush used to fill the bounded area using the paint color.
 * Only works in PaintActivity, which provides the PaintHistory holding
 * the working bitmap canvas to fill on.
 */
public class FillBrush extends SimpleBitmapBrush {
	private FloodFill floodFill;
	private PaintHistory paintHistory;
	private int[] pixels;
	private int tolerance = 1;
	
	/**
	 * Sets the tolerance for FloodFill finding edge
	 */
	public void setTolerance(int tolerance){
		this.tolerance = tolerance;
	}
	
	/**
	 * Fills the touched location with the paint color
	 */
	@Override
	public void paint(Canvas canvas, float x, float y) {
		// Does nothing until setBitmap has been called with a PaintActivity.
		if(paintHistory != null && brushIsDown){	
			// Copies the working bitmap into the buffer, one row per bitmap width.
			paintHistory.getCurrentCanvas().getPixels(pixels, 0, paintHistory.getCurrentCanvas().getWidth(), 0, 0, paintHistory.getCurrentCanvas().getWidth(), paintHistory.getCurrentCanvas().getHeight());
			
			// The touch point becomes a row-major index, e.g. (3, 2) on a 100-wide bitmap is 203.
			floodFill.fill(PointUtilities.convertPointFrom2Dto1D((int)x, (int)y, paintHistory.getCurrentCanvas().getWidth()), pixels, paintHistory.getCurrentCanvas().getWidth(), brushPaint.getColor(), tolerance);
			
			// The whole filled buffer is drawn at the origin, covering the canvas area it came
			// from.
			canvas.drawBitmap(pixels, 0, paintHistory.getCurrentCanvas().getWidth(), 0, 0, paintHistory.getCurrentCanvas().getWidth(), paintHistory.getCurrentCanvas().getHeight(), false, brushPaint);			
		}
	}
	
	/**
	 * Has to be called if PaintHistory or its working bitmap changes
	 */
	@Override
	public void setBitmap(Context context) {
		// Any other context leaves the brush without a buffer, so paint stays inert.
		if(context instanceof PaintActivity){
			floodFill = new FloodFill();
			paintHistory = ((PaintActivity)context).getPaintHistory();
			// Sized width * height; it must match the working bitmap, hence the call after any
			// size change.
			pixels = new int[paintHistory.getCurrentCanvas().getWidth() * paintHistory.getCurrentCanvas().getHeight()];
		}		
	}

}
