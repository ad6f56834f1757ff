package com.fennevo.framework.history;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Ring buffer of drawing snapshots. currentCanvasPostion is the live slot, and undo or redo only
 * moves that pointer around the ring.
 */
public class PaintHistory {
    private int currentCanvasPostion = 1;
    private int previousCanvasPostion = 0;
    private int backRedoCount = 0; // When moving back and forth in history,
    // this value keeps track of equivalent
    // now and past position in the
    // history.
    private int drawCount = 0; // draw count records the number of draws
    private boolean resetDrawCount = false; // draw count resets when true

    private Bitmap bitmap[];
    private Canvas canvas = new Canvas();

    private Bitmap editingBitmap;

    // When switching between resources the PaintHistory should know that it has been recycled.
    private boolean isRecycled = false;

    /** Constructor creates the Bitmaps that we will be storing the frames too.*/
    public PaintHistory(int historySize, int pWidth, int pHeight) {
    	// Create backing drawing bitmaps
    	bitmap = new Bitmap[historySize];
    	// Every slot and the editing bitmap share one size, e.g. a height of 800 gives (int) 696.0
    	// = 696 rows.
    	for (int i = 0; i < bitmap.length; i++) {
    		// The height is set the 87 percent to make room for the toolbar at that bottom of the screen.
			bitmap[i] = Bitmap.createBitmap(pWidth, (int) (pHeight * .87F),
					Bitmap.Config.RGB_565);
		}
		
		// Create final bitmap we be displaying.
		editingBitmap = Bitmap.createBitmap(pWidth, (int) (pHeight * .87F),
				Bitmap.Config.RGB_565);
    }

    /** returns current canvas bitmap */
    public Bitmap getCurrentCanvas() {
        return bitmap[currentCanvasPostion];
    }

    /** returns the editing canvas bitmap */
    public Bitmap getEditingBitmap() {
        return editingBitmap;
    }

    /** Used to modify the current canvas bitmap for drawing */
    public void setCurrentCanvas(Bitmap newCurrentCanvas) {
        bitmap[currentCanvasPostion] = newCurrentCanvas;
    }

    /**Sets the Editing bitmap for final drawing*/
    public void setEditingBitmap(Bitmap newEditingBitmap) {
        editingBitmap = newEditingBitmap;
    }

    public void incrementCurrentCanvas() {
    	// recycle() frees every slot together, so checking slot 0 stands for all of them.
    	if (!bitmap[0].isRecycled()) {
    	//copies the current drawing onto the new canvas postion
        previousCanvasPostion = currentCanvasPostion;
        currentCanvasPostion = increment(currentCanvasPostion, bitmap.length); // loop through all canvases in history
        // The last state is copied into the next slot so new strokes build on it. Once the ring
        // wraps, this overwrites the oldest snapshot.
        canvas.setBitmap(bitmap[currentCanvasPostion]);
        canvas.drawBitmap(bitmap[previousCanvasPostion], 0, 0, null);

        // A draw after undo drops the redo steps: drawCount falls back to the current undo depth.
        if (resetDrawCount) {
            drawCount = backRedoCount;
            resetDrawCount = false;
        }

        drawCount++;
        
        // One slot is always the live one, so with 5 slots at most 4 undos are possible.
        if (drawCount > (bitmap.length - 1)) {
            backRedoCount = (bitmap.length - 1);
        } else {
            backRedoCount = drawCount;
        }
    	}
    }

    /**
     * Uses a pointer to bitMap[] that moves backwards through the array, if we
     * reach the top of the array we go round to the end of the array
     * 
     * @return true if successful
     */
    public boolean goBackHistory() {
    	if (isRecycled) {
    		return false;
    	}
    	
    	// backRedoCount is the number of undo steps still available.
    	if (backRedoCount > 0) { // we have not reached unaccessable history
            resetDrawCount = true;
            backRedoCount--; // decrements redoCount equivalent to the
            // movement of current
    
            currentCanvasPostion = decrement(currentCanvasPostion, bitmap.length);
            return true;
        } else { // we we reach unaccessable history
            return false;
        }
    }

    /**
     * Uses a pointer to bitMap[] that moves forward through the array, if we
     * reach the bottom of the array we go round to the start of the array
     * 
     * @return true if successful
     */
    public boolean goForwardHistory() {
    	if (isRecycled) {
    		return false;
    	}
        // Once fully redone, the next draw has nothing to drop, so no truncation is needed.
        if (backRedoCount >= (drawCount - 1)) {
            resetDrawCount = false;
        }

        if (backRedoCount >= bitmap.length - 1) {
            // Reached the end of the accessible history

            return false;
        }

        if (backRedoCount < drawCount) {
            backRedoCount++; // increments backRedoCount equivalent to the
            // movement of current
            currentCanvasPostion = increment(currentCanvasPostion, bitmap.length);
            return true;
        } else {

            return false;
        }
    }
    
    protected int increment(int postion, int length) {
    	// Wraps past the last slot, e.g. with length 5, position 4 becomes 0.
    	return ++postion >= length ? 0 : postion;
    }
    
    protected int decrement(int postion, int length) {
    	// Wraps below zero, e.g. with length 5, position 0 becomes 4.
    	return --postion < 0 ? length-1 : postion;
    }
    
    public boolean isRecycled() {
    	return isRecycled;
    }

	/**
	 * After this, history moves return false and no stored bitmap may be drawn.
	 */
	public void recycle() {
		isRecycled = true;
		for (int i = 0; i < bitmap.length; i++) {
			bitmap[i].recycle();
		}
		
		editingBitmap.recycle();
	}
}
