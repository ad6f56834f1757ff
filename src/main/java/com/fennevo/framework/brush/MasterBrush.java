/*
 * Brush that scatters many stamps of a wrapped brush around the smoothed touch point (nextX,
 * nextY) each time it paints, and ignores the x and y it is passed. Each stamp lies along a ray
 * whose length grows with the loop index. The x and y offsets use separately randomised angles.
 * Further stamps can turn the angle in steps at the same distance. The setters for the randomness
 * ranges raise values below 1 to 1, because Random.nextInt needs a positive bound.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;

public class MasterBrush extends ComplexBrush {
	private int	strokeOffSet = 4;
	private int	strokeMultiplyer = 1;
	private int	strokeMultiplyerRandomness = 50;
	private float xAngle = 1;
	private float yAngle = 180;
	private int xAngleRandomness = 20;
	private int yAngleRandomness = 180;
	private float angleChange = 1;
	private int angleChangeRandomness = 25;
	private float numberOfAngleChanges = 1;
	private int numberOfAngleChangesRandomness = 20;

	public MasterBrush(SimpleBrush otherBrush) {
		super(otherBrush);
	}
	
	public void setStrokeOffSet(int strokeOffSet) {
		this.strokeOffSet = strokeOffSet;
	}

	public void setStrokeMultiplyer(int strokeMultiplyer) {
		
		// The value is kept at 1 or more, so at least one stamp is drawn each time the brush
		// paints.
		this.strokeMultiplyer = strokeMultiplyer < 1 ? 1 : strokeMultiplyer;
	}

	public void setStrokeMultiplyerRandomness(int strokeMultiplyerRandomness) {
		this.strokeMultiplyerRandomness = strokeMultiplyerRandomness < 1 ? 1 : strokeMultiplyerRandomness;
	}

	public void setXAngle(int xAngle) {
		this.xAngle = xAngle;
	}

	public void setYAngle(int yAngle) {
		this.yAngle = yAngle;
	}

	public void setXAngleRandomness(int xAngleRandomness) {
		this.xAngleRandomness = xAngleRandomness < 1 ? 1 : xAngleRandomness;
	}

	public void setYAngleRandomness(int yAngleRandomness) {
		this.yAngleRandomness = yAngleRandomness < 1 ? 1 : yAngleRandomness;
	}

	public void setAngleChange(int angleChange) {
		this.angleChange = angleChange;
	}

	public void setAngleChangeRandomness(int angleChangeRandomness) {
		this.angleChangeRandomness = angleChangeRandomness < 1 ? 1 : angleChangeRandomness;
	}

	public void setNumberOfAngleChanges(int numberOfAngleChanges) {
		this.numberOfAngleChanges = numberOfAngleChanges;
	}

	public void setNumberOfAngleChangesRandomness(
			int numberOfAngleChangesRandomness) {
		this.numberOfAngleChangesRandomness = numberOfAngleChangesRandomness < 1 ? 1 : numberOfAngleChangesRandomness;
	}

	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if (brushIsDown) {

			// The loop bound is drawn again on every check, so there are at least strokeMultiplyer
			// stamps, with a random number added. Stamp i lies strokeOffSet*i pixels out: with
			// offset 4 and i=3, the distance is 12. The angles add 0..xAngleRandomness-1 degrees
			// to xAngle for the cosine, and 0..yAngleRandomness-1 degrees to yAngle for the sine.
			for (int i = 1; i <= strokeMultiplyer
					+ rand.nextInt(strokeMultiplyerRandomness); i++) {
				brush.paint(canvas,
						(float) (nextX + strokeOffSet
								* i
								* Math.cos(Math.toRadians(xAngle
										+ rand.nextInt(xAngleRandomness)))),
						(float) (nextY + strokeOffSet
								* i
								* Math.sin(Math.toRadians(yAngle
										+ rand.nextInt(yAngleRandomness)))));
				// The extra stamps use the same distance, turned by j times (angleChange plus a
				// random 0..angleChangeRandomness-1) degrees. For example, angleChange 1 with a
				// draw of 9 turns them by 10, 20 and 30 degrees. This part is skipped when either
				// setting is zero.
				if (numberOfAngleChanges != 0 && angleChange != 0) {
					for (int j = 1; j <= numberOfAngleChanges
							+ rand.nextInt(numberOfAngleChangesRandomness); j++) {
						brush.paint(canvas,
								(float) (nextX
										+ strokeOffSet
										* i
										* Math.cos(Math.toRadians(xAngle
												+ rand.nextInt(xAngleRandomness)
												+ (angleChange + rand
														.nextInt(angleChangeRandomness))
												* j))),
								(float) (nextY
										+ strokeOffSet
										* i
										* Math.sin(Math.toRadians(yAngle
												+ rand.nextInt(yAngleRandomness)
												+ (angleChange + rand
														.nextInt(angleChangeRandomness))
												* j))));
					}
				}
			}
		}
	}
}
