package com.fennevo.framework.utility;

import android.graphics.Color;

public class FloodFill {

	private FixedSizeStack stack;
	
	private int currentI = 0;

	private int sampleRed;
	private int sampleGreen;
	private int sampleBlue;

	/**
	 * Only red, green and blue are compared, each within fuzziness inclusive. Alpha is ignored,
	 * and so is the sample argument.
	 */
	private boolean isInColorRange(int pixel, int sample, int fuzziness) {
		if (Math.abs(Color.red(pixel) - sampleRed) > fuzziness) {
			return false;
		}
		if (Math.abs(Color.green(pixel) - sampleGreen) > fuzziness) {
			return false;
		}
		if (Math.abs(Color.blue(pixel) - sampleBlue) > fuzziness) {
			return false;
		}

		return true;
	}
	
	private boolean checkForMaxI() {
		// Stop once the fill has run over half the pixel count
		if (currentI > (stack.getArray().length / 2)) {
			return true;
		}
		currentI++;
		return false;
	}

	/**
	 * position is a 1D index, y * width + x, into data, which is filled in place. Filling stops
	 * early once more than data.length / 2 pixels have been pushed from the rows above and below.
	 */
	public void fill(int position, int[] data, int width, int newColor, int fuzziness) {

		int linePos;
		int lineLeftPos;
		int lineRightPos;
		
		// A stack sized to the pixel count can hold data.length - 1 positions.
		stack = new FixedSizeStack(data.length);

		// If we're already the color, ignore
		if (data[position] == newColor) {
			return;
		}

		// Push our start position
		stack.push(position);

		int sampleColor = data[position];
		// The sample channels are stored in fields so that isInColorRange can compare against
		// them.
		sampleRed = Color.red(sampleColor);
		sampleGreen = Color.green(sampleColor);
		sampleBlue = Color.blue(sampleColor);

		// New color please
		data[position] = newColor;
		currentI = 0;
		
		// Each pass spreads along the current row, then paints and queues matching pixels in the
		// rows above and below. It then pops the next seed.
		while (stack.hasQueue()) {
			lineLeftPos = position;
			lineRightPos = position;

			// Move left, stopping at the row's first pixel
			while (lineLeftPos % width > 0
					&& isInColorRange(data[lineLeftPos - 1], sampleColor, fuzziness)) {
				lineLeftPos--;
				data[lineLeftPos] = newColor;
			}
			// Move right, stopping at the row's last pixel
			while ((lineRightPos + 1) % width > 0
					&& isInColorRange(data[lineRightPos + 1], sampleColor, fuzziness)) {
				lineRightPos++;
				data[lineRightPos] = newColor;
			}
			// If we're not top
			if (lineLeftPos - width >= 0) {
				// Go up
				for (linePos = lineLeftPos - width; linePos <= (lineRightPos - width); linePos++) {
					// If our top is in the color
					if (isInColorRange(data[linePos], sampleColor,
							fuzziness)) {
						// Paint the color
						data[linePos] = newColor;
						stack.pushUnique(linePos);
						if(checkForMaxI()) return;
					}
				}
			}

			// If we're not bottom
			if (lineRightPos + width < data.length) {
				// Go down
				for (linePos = lineLeftPos + width; linePos <= (lineRightPos + width); linePos++) {
					// If our bottom is in the color
					if (isInColorRange(data[linePos], sampleColor,
							fuzziness)) {
						// Paint the color
						data[linePos] = newColor;
						stack.pushUnique(linePos);
						if(checkForMaxI()) return;
					}
				}
			}

			position = stack.pop();
		}
	}

}
