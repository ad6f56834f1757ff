package com.fennevo.framework.rotation;

public class RotationHelper {

	/**
	 * Types of rotation.
	 */
	public static final int NO_ROTATE = 0;
	public static final int FULL_ROTATE = 1;
	public static final int PITCH = 2;
	public static final int YAW = 3;
	public static final int COS = 4;
	public static final int SIN = 5;
	public static final int VERTICAL_SPIKE = 6;
	public static final int HORIZONTAL_SPIKE = 7;
	public static final int SIN_COS = 8;

	/**
	 * Returns the rotation factor for the given rotation type.
	 * 
	 * @param type
	 *            What type of rotation to apply
	 * @param angle
	 *            float angle in radians
	 * @param horiz
	 *            Is this a horizontal bristle? (Horiz) or vertical?
	 * @return amount of rotation specified by the type.
	 */
	public static double getRotation(int type, float angle, boolean horiz) {
		// Returns a multiplier for one bristle axis. An unknown type falls through to 1, the same
		// as NO_ROTATE.
		switch (type) {
		case NO_ROTATE: {
			return 1;
		}
		case FULL_ROTATE: {
			return horiz ? Math.cos(angle) : Math.sin(angle);
		}
		case PITCH: {
			// Horizontal rotation
			return horiz ? Math.cos(angle) : 1;

		}
		case YAW: {
			// Vertical rotation
			return horiz ? 1 : Math.sin(angle);
		}
		case COS: {
			// COS and SIN give the same value whatever horiz is.
			return horiz ? Math.cos(angle) : Math.cos(angle);
		}
		case SIN: {
			return horiz ? Math.sin(angle) : Math.sin(angle);
		}
		case VERTICAL_SPIKE: {
			// Spikes on vertical plane
			return horiz ? Math.cos(angle) : Math.tan(angle);
		}
		case HORIZONTAL_SPIKE: {
			// Spikes on horizontal plane
			return horiz ? Math.tan(angle) : Math.cos(angle);
		}
		case SIN_COS: {
			return horiz ? Math.sin(angle) : Math.cos(angle);
		}
		}

		return 1;
	}
}
