package com.fennevo.framework.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * Tracks touch state, a smoothed brush position and a pressure-driven bleed that grows the brush
 * during a stroke.
 */
public abstract class SimpleBrush implements Brush {
	protected Paint brushPaint;
	protected Random rand = new Random();
	protected float previousX = 0;
	protected float previousY = 0;
	protected float nextX = 0;
	protected float nextY = 0;
	protected float drawBleedRadius = 0;
	/**
	 * Base color as alpha, red, green, blue.
	 */
	private int[] color = new int[4];
	protected boolean brushIsDown = false;
	private int needsUndo = 0;
	protected float brushBleedRate = 0.4f;
	protected float brushRadius = 0;
	protected float previousDrawMoveMultiplyer = 1;
	protected float currentDrawMoveMultiplyer = 1;
	protected float nextDrawMoveMultiplyer = 1;
	protected boolean allowColorChange = true;
	protected int[] colorChange = new int[4];

	public SimpleBrush() {
		setPaint(new Paint());
	}

	public void setRadius(float radius) {
		brushRadius = radius;
	}

	/**
	 * Adjusts the weights of the moving average that smooths the brush path
	 * over the previous, current and next touch points. Values below half of
	 * maxSmoothness set the weight of the current point, higher values set the
	 * weight of the previous point.
	 * 
	 * @param smoothness
	 *            a value from 0 - maxSmoothness.
	 * @param maxSmoothness
	 *            the maximum value of smoothness (used to find the ratio).
	 */
	public void setSmoothness(int smoothness, int maxSmoothness) {
		// Raised to 1 so the chosen weight is never zero or negative.
		if (smoothness < 1) {
			smoothness = 1;
		}

		// Example with max 100: smoothness 30 sets the current weight to 30, smoothness 70 sets
		// the previous weight to 20; the other weight keeps its last value.
		if (smoothness < maxSmoothness / 2) {
			currentDrawMoveMultiplyer = smoothness;
		} else {
			previousDrawMoveMultiplyer = smoothness - (maxSmoothness / 2);
		}
	}

	public void setBleedRate(float rate) {
		brushBleedRate = rate;
	}

	protected float getBrushSize() {
		// Grows with bleed during a stroke; bleed returns to 0 on lift.
		return brushRadius + drawBleedRadius;
	}

	public void sendMessage(String message) {

	}

	// called to let the brush know when the screen has been touched
	public boolean onBrushEvent(View v, MotionEvent event) {

		// indicates which event has occured on the brush
		switch (event.getAction()) {

		// brush has been put down on the screen
		case MotionEvent.ACTION_DOWN:
			brushIsDown = true;
			// Each stroke starts from the base color, dropping any drift from the previous stroke.
			brushPaint.setARGB(color[0], color[1], color[2], color[3]);
			previousX = event.getX();
			previousY = event.getY();
			// Previous and next both start at the touch point, so the first segment has zero
			// length.
			nextX = event.getX();
			nextY = event.getY();
			break;

		// brush has been picked up off the screen
		case MotionEvent.ACTION_UP:
			brushIsDown = false;
			drawBleedRadius = 0;
			break;

		// brush is moving over the screen while pressed
		case MotionEvent.ACTION_MOVE:

			// A channel whose change would leave 0 to 255 keeps its value.
			if (allowColorChange) {
				brushPaint.setARGB(
						incrementColor(brushPaint.getAlpha(), colorChange[0]),
						incrementColor(Color.red(brushPaint.getColor()),
								colorChange[1]),
						incrementColor(Color.green(brushPaint.getColor()),
								colorChange[2]),
						incrementColor(Color.blue(brushPaint.getColor()),
								colorChange[3]));
			}

			// Example: pressure 0.5 at rate 0.4 adds 0.2 to the size on each move.
			drawBleedRadius += event.getPressure() * brushBleedRate;
			previousX = nextX;
			previousY = nextY;
			// previousX now equals the old nextX, so with weights 1, 1, 1 moving from 0 toward a
			// touch at 30 gives 10.
			nextX = ((previousX * previousDrawMoveMultiplyer)
					+ (nextX * nextDrawMoveMultiplyer) + (event.getX() * currentDrawMoveMultiplyer))
					/ (previousDrawMoveMultiplyer + currentDrawMoveMultiplyer + nextDrawMoveMultiplyer);
			nextY = ((previousY * previousDrawMoveMultiplyer)
					+ (nextY * nextDrawMoveMultiplyer) + (event.getY() * currentDrawMoveMultiplyer))
					/ (previousDrawMoveMultiplyer + currentDrawMoveMultiplyer + nextDrawMoveMultiplyer);
			break;
		}
		// Always reports the event as consumed.
		return true;
	}

	protected int incrementColor(int currentValue, int incrementAmount) {
		int returnValue = currentValue;
		// Out-of-range results are dropped, not clamped, e.g. 250 + 10 stays 250.
		if (currentValue + incrementAmount <= 255
				&& currentValue + incrementAmount >= 0) {
			returnValue = currentValue + incrementAmount;
		}

		return returnValue;
	}

	public void paint(Canvas canvas, float x, float y) {
	}

	// Paints on the passed canvas at the current state of the brush
	public void paint(Canvas canvas) {
		// skips painting while needsUndo is positive, otherwise paints at the
		// smoothed brush position
		if (needsUndo > 0) {
			// While needsUndo is positive each call skips one paint and counts it down.
			needsUndo--;
		} else {
			paint(canvas, nextX, nextY);
		}
	}

	// draws the view into a new bitmap of the view's size
	public Bitmap toBitmap(View view, Canvas canvas) {
		// Rebinds the given canvas to the new bitmap, which stays bound after return.
		Bitmap newBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		canvas.setBitmap(newBitmap);
		view.draw(canvas);
		return newBitmap;
	}

	// sets the per-move change of transparency, red, green, blue of the brush
	public void setColorChange(int transparency, int red, int green, int blue) {
		colorChange[0] = transparency;
		colorChange[1] = red;
		colorChange[2] = green;
		colorChange[3] = blue;
	}

	// can turn on/off allowing brush to change color (color change range is
	// determined by color change)
	public void allowColorChange(boolean value) {
		allowColorChange = value;
	}

	public void resetColor() {
		brushPaint.setARGB(color[0], color[1], color[2], color[3]);
	}

	// sets transparency, red, green, blue of brush with each value being 0-255
	public void setColor(int transparency, int red, int green, int blue) {
		color[0] = transparency;
		color[1] = red;
		color[2] = green;
		color[3] = blue;
		brushPaint.setARGB(color[0], color[1], color[2], color[3]);
	}

	/**
	 * @return the brushPaint
	 */
	public Paint getPaint() {
		return brushPaint;
	}

	/**
	 * @param brushPaint
	 *            the brushPaint to set
	 */
	public void setPaint(Paint brushPaint) {
		this.brushPaint = brushPaint;
	}
}
