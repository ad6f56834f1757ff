/*
 * Maps small integer ids to Android paint effects: Porter-Duff transfer modes, blur mask filters
 * and a sweep-gradient shader. Each static method builds a new object on every call and shares no
 * state with the others. Any id a method does not handle gives null, and for the mask filter and
 * shader that includes 0.
 */
package com.fennevo.framework.modifiers;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Xfermode;

public class BrushModifiers {

	/**
	 * Ids 1 to 16 map to the modes in the order listed, so 1 is CLEAR and 15 is MULTIPLY; 0,
	 * negative or larger ids return null.
	 */
	public static Xfermode getXferModes(int id) {
		Xfermode findMode = null;

		switch (id) {
		case 1:
			findMode = new PorterDuffXfermode(Mode.CLEAR);
			break;
		case 2:
			findMode = new PorterDuffXfermode(Mode.SRC);
			break;
		case 3:
			findMode = new PorterDuffXfermode(Mode.DST);
			break;
		case 4:
			findMode = new PorterDuffXfermode(Mode.SRC_OVER);
			break;
		case 5:
			findMode = new PorterDuffXfermode(Mode.DST_OVER);
			break;
		case 6:
			findMode = new PorterDuffXfermode(Mode.SRC_IN);
			break;
		case 7:
			findMode = new PorterDuffXfermode(Mode.DST_IN);
			break;
		case 8:
			findMode = new PorterDuffXfermode(Mode.SRC_OUT);
			break;
		case 9:
			findMode = new PorterDuffXfermode(Mode.DST_OUT);
			break;
		case 10:
			findMode = new PorterDuffXfermode(Mode.SRC_ATOP);
			break;
		case 11:
			findMode = new PorterDuffXfermode(Mode.DST_ATOP);
			break;
		case 12:
			findMode = new PorterDuffXfermode(Mode.XOR);
			break;
		case 13:
			findMode = new PorterDuffXfermode(Mode.DARKEN);
			break;
		case 14:
			findMode = new PorterDuffXfermode(Mode.LIGHTEN);
			break;
		case 15:
			findMode = new PorterDuffXfermode(Mode.MULTIPLY);
			break;
		case 16:
			findMode = new PorterDuffXfermode(Mode.SCREEN);
			break;
		}

		return findMode;
	}

	/**
	 * Ids 1 to 4 select the INNER, NORMAL, OUTER and SOLID blur styles. The radius is first raised
	 * to at least 1, so a blur of 0.3 is built with radius 1.
	 */
	public static MaskFilter getMaskFilter(int id, float blur) {
		// Min blur to 1
		if (blur < 1)
			blur = 1;
		MaskFilter findFilter = null;

		switch (id) {
		case 0:
			break;
		case 1:
			findFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.INNER);
			break;
		case 2:
			findFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.NORMAL);
			break;
		case 3:
			findFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.OUTER);
			break;
		case 4:
			findFilter = new BlurMaskFilter(blur, BlurMaskFilter.Blur.SOLID);
			break;
		}

		return findFilter;
	}

	/**
	 * Only id 1 yields a shader: a sweep gradient centred on (cx, cy).
	 */
	public static Shader getShader(int id, float cx, float cy) {
		Shader findShader = null;

		switch (id) {
		case 0:
			break;
		case 1:
			// Red appears at both ends so the sweep closes without a seam; the null positions
			// spread the four colours evenly around the circle.
			findShader = new SweepGradient(cx, cy, new int[] { Color.RED,
					Color.YELLOW, Color.BLUE, Color.RED }, null);
			break;
		}

		return findShader;
	}
}
