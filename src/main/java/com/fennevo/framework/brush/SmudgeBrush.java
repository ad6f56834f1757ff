/*
 * Smudges the image by copying a square of the current history canvas under the touch point into a
 * bitmap clipped to a circle. It then redraws that copy slightly shifted, so pixels drag along the
 * stroke. setBitmap must supply the PaintHistory before any dab is painted. Mode 0 draws the copy
 * itself; mode 1 passes drawing to the parent bitmap brush with the copy left in the bitmap field.
 */
package com.fennevo.framework.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.fennevo.framework.history.PaintHistory;
import com.fennevo.paintcommanderlite.PaintActivity;

import java.util.Random;

public class SmudgeBrush extends SimpleBitmapBrush
{
	private PaintHistory paintHistory;
	
	/**
	 * Caps each side of the copied square in pixels, which bounds the size of the bitmaps created
	 * on every dab.
	 */
	private int maxBrushSize = 700;
	
	private Canvas backCanvas = new Canvas();
	/**
	 * Top-left corner of the previous dab; the shift is worked out from the motion since that
	 * corner.
	 */
	private float lastX = 0.0f, lastY = 0.0f;
	private float xDrawOffset = 0.0f, yDrawOffset = 0.0f;
	private Random rand = new Random();
	
	private int mode = 0;
	
	/**
	 * Divides the motion-based shift, so larger values move the copy less.
	 */
	private int dampener = 5;
	
	@Override
	public void paint(Canvas canvas, float x, float y)
	{
		if(brushIsDown)
		{
			int brushWidth = (int)getBrushSize();
			int brushHeight = (int)getBrushSize();
			
			if(brushWidth > maxBrushSize) brushWidth = maxBrushSize;
			if(brushWidth < 1) brushWidth = 1;
			
			if(brushHeight > maxBrushSize) brushHeight = maxBrushSize;
			if(brushHeight < 1) brushHeight = 1;
			
			// The half-size uses integer division, so size 41 gives 20 and x = 100 puts the corner
			// at 80.
			float brushX = (x-brushWidth/2);
			float brushY = (y-brushHeight/2);
			
			// Keeps the corner at 1 or more so the copy rectangle starts inside the canvas.
			if(brushX < 1) brushX = 1;
			if(brushY < 1) brushY = 1;
		
			// Trims the part of the square that would overhang the bottom edge: with height 500,
			// brushY 480 and size 40 this gives 40 - (520 - 500) = 20.
			if(brushHeight+brushY > paintHistory.getCurrentCanvas().getHeight()) 
				brushHeight -= (brushHeight+brushY)-paintHistory.getCurrentCanvas().getHeight();
		
			if(brushWidth+brushX > paintHistory.getCurrentCanvas().getWidth()) 
				brushWidth -= (brushWidth+brushX)-paintHistory.getCurrentCanvas().getWidth();
		
			// Trimming can leave nothing, for example when the corner is at or past the right or
			// bottom edge.
			if(brushHeight < 1 || brushWidth < 1) return;
			
			// Mode 1 leaves the previous frame's bitmaps in the fields, so they are released here.
			if(scaledBitmap != null) scaledBitmap.recycle();
			scaledBitmap = Bitmap.createBitmap(paintHistory.getCurrentCanvas(), (int)brushX, (int)brushY, brushWidth, brushHeight);
		
			if(bitmap != null) bitmap.recycle();
			bitmap = Bitmap.createBitmap(scaledBitmap.getWidth(),  scaledBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
			backCanvas.setBitmap(bitmap);
			Path clip = new Path();
			clip.addCircle(scaledBitmap.getWidth()/2, scaledBitmap.getHeight()/2, scaledBitmap.getWidth()/2, Path.Direction.CW);
			backCanvas.clipPath(clip, Region.Op.INTERSECT);
			backCanvas.drawBitmap(scaledBitmap, 0, 0, brushPaint);
			scaledBitmap.recycle();
			scaledBitmap = null;
		
			// The shift only changes when the move is under 10 px, and larger jumps keep the last
			// shift. The jitter runs from -4 to 4, so a 3 px move with +2 jitter and dampener 5
			// gives 1 px.
			if(Math.abs(brushX-lastX) < 10.0f) xDrawOffset = (brushX-lastX+rand.nextInt(5)-rand.nextInt(5))/dampener;
			if(Math.abs(brushY-lastY) < 10.0f) yDrawOffset = (brushY-lastY+rand.nextInt(5)-rand.nextInt(5))/dampener;
		
			lastX = brushX;
			lastY = brushY;
		
			// Mode values other than 0 and 1 draw nothing.
			switch(mode)
			{
				case 0:
					canvas.drawBitmap(bitmap, xDrawOffset+brushX, yDrawOffset+brushY, null);
					bitmap.recycle();
					bitmap = null;
					break;
				case 1:
					// Passes the touch point plus the shift, not the copy's corner.
					super.paint(canvas, xDrawOffset+x, yDrawOffset+y);
					break;
			}
		}
	}
	
	public void setMode(int mode)
	{
		this.mode = mode;
	}
	
	public void setDampener(int d)
	{
		this.dampener = d;
	}

	public void setBitmap(Context c)
	{
		if(c instanceof PaintActivity)
		{
			paintHistory = ((PaintActivity)c).getPaintHistory();
		}
	}
}
