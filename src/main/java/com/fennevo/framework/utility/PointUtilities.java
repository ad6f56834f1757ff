package com.fennevo.framework.utility;

public class PointUtilities {

	// Shared result array, reused by every call
	private final static int[] point = new int[2];

	/**
	 * Converts a 1D index to a 2D point given a width:
	 * y = d1 / w, x = d1 - (y * w).
	 * 
	 * @param d1
	 * @param w
	 * @return 2D point
	 */
	public static int[] convertPointFrom1Dto2D(int d1, int w) {
		// Worked example: d1 = 23 and w = 10 give y = 2 and x = 3. w must not be 0.
		point[1] = d1 / w;
		point[0] = d1 - (point[1] * w);

		// The next call overwrites this array, so callers must copy the values before calling
		// again.
		return point;
	}

	/**
	 * Converts a 2D point to a 1D index given a width: d1 = (y * w) + x.
	 * 
	 * @param x
	 * @param y
	 * @param w
	 * @return 1D point
	 */
	public static int convertPointFrom2Dto1D(int x, int y, int w) {
		return (y * w) + x;
	}
}
