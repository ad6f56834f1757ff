package com.fennevo.framework.utility;

public class TrigLookUpTable {
	private int halfPI;
	private int onePI;
	private int oneAndHalfPI;
	private int twoPI;

	private int precision;

	public float[] sinLUT;

	/**
	 * precision is the number of steps per degree. Only a quarter wave from 0 to 90 degrees is
	 * stored, so the table holds 90 * precision + 1 entries. This must be called before sin or
	 * cos.
	 */
	public void initialize(int precision) {
		this.precision = precision;
		this.halfPI = 90 * precision;
		this.onePI = 180 * precision;
		this.oneAndHalfPI = 270 * precision;
		this.twoPI = 360 * precision;

		sinLUT = new float[halfPI + 1];

		for (int i = 0; i <= halfPI; i++) {
			sinLUT[i] = (float) Math.sin(Math.toRadians((double) i / precision));
		}
	}

	/**
	 * angleStep is in table steps, not degrees. With precision 10, an input of 450 means 45
	 * degrees.
	 */
	public float sin(int angleStep) {
		while (angleStep < 0) {
			angleStep += twoPI;
		}

		// Wrap into one full turn
		angleStep = (angleStep % twoPI);
		// Offset within the quadrant
		int sub = angleStep % halfPI;

		// 0 to 90
		if (angleStep < halfPI) {
			return sinLUT[sub];
		}
		// 90 to 180
		if (angleStep < onePI) {
			// Mirroring the quarter wave gives sin(180 - a) = sin(a). At exactly 90 degrees, sub
			// is 0, so the lookup reads sinLUT[halfPI], which is 1.
			return sinLUT[halfPI - sub];
		}
		// 180 to 270
		if (angleStep < oneAndHalfPI) {
			return -sinLUT[sub];
		}
		// 270 to 360
		return -sinLUT[halfPI - sub];
	}

	public float sin(float angle) {
		// angle is in degrees and is scaled before the cast, so the table's precision is kept.
		return sin((int) (angle * precision));
	}

	public float cos(int angleStep) {
		while (angleStep < 0) {
			angleStep += twoPI;
		}

		// Wrap into one full turn
		angleStep = (angleStep % twoPI);
		// Offset within the quadrant
		int sub = angleStep % halfPI;

		// 0 to 90
		if (angleStep < halfPI) {
			// cos(a) is read as sin(90 - a) from the same table.
			return sinLUT[halfPI - sub];
		}
		// 90 to 180
		if (angleStep < onePI) {
			return -sinLUT[sub];
		}
		// 180 to 270
		if (angleStep < oneAndHalfPI) {
			return -sinLUT[halfPI - sub];
		}
		// 270 to 360
		return sinLUT[sub];
	}
	
	public float cos(float angle) {
		return cos((int) (angle * precision));
	}
}
