package com.fennevo.framework.factory;

import android.graphics.ColorMatrix;

/**
 * Sets a colour filter into the given matrix and returns it. Each value runs from 0 to 1; the
 * neutral values are saturation 1, contrast 0, brighten 0, darken 0, hue 0, under expose 1 and
 * over expose 0.
 */
public class ColorMatrixFactory {

	/** 1 keeps the colours, 0 turns them grey. */
	public static ColorMatrix getSaturationFilter(ColorMatrix colorMatrix, float value) {
		colorMatrix.setSaturation(value);
		return colorMatrix;
	}

	/** Stretches the channels around their middle, up to twice at 1. */
	public static ColorMatrix getContrastFilter(ColorMatrix colorMatrix, float value) {
		float scale = 1 + value;
		float translate = (1 - scale) * 127.5f;
		colorMatrix.set(new float[] { scale, 0, 0, 0, translate, 0, scale, 0, 0, translate, 0, 0, scale, 0, translate, 0, 0, 0, 1, 0 });
		return colorMatrix;
	}

	/** Adds up to 255 to each channel. */
	public static ColorMatrix getBrightenFilter(ColorMatrix colorMatrix, float value) {
		return getOffsetFilter(colorMatrix, value * 255);
	}

	/** Takes up to 255 from each channel. */
	public static ColorMatrix getDarkenFilter(ColorMatrix colorMatrix, float value) {
		return getOffsetFilter(colorMatrix, -value * 255);
	}

	/** Turns the hue by up to a full circle, keeping the luminance. */
	public static ColorMatrix getHueFilter(ColorMatrix colorMatrix, float value) {
		double angle = Math.toRadians(value * 360);
		float cos = (float) Math.cos(angle);
		float sin = (float) Math.sin(angle);
		float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
		colorMatrix.set(new float[] {
				lumR + cos * (1 - lumR) - sin * lumR, lumG - cos * lumG - sin * lumG, lumB - cos * lumB + sin * (1 - lumB), 0, 0,
				lumR - cos * lumR + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB - cos * lumB - sin * 0.283f, 0, 0,
				lumR - cos * lumR - sin * (1 - lumR), lumG - cos * lumG + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
				0, 0, 0, 1, 0 });
		return colorMatrix;
	}

	/** Scales the channels down to black at 0. */
	public static ColorMatrix getUnderExposeFilter(ColorMatrix colorMatrix, float value) {
		colorMatrix.setScale(value, value, value, 1);
		return colorMatrix;
	}

	/** Scales the channels up to twice at 1. */
	public static ColorMatrix getOverExposeFilter(ColorMatrix colorMatrix, float value) {
		colorMatrix.setScale(1 + value, 1 + value, 1 + value, 1);
		return colorMatrix;
	}

	private static ColorMatrix getOffsetFilter(ColorMatrix colorMatrix, float offset) {
		colorMatrix.set(new float[] { 1, 0, 0, 0, offset, 0, 1, 0, 0, offset, 0, 0, 1, 0, offset, 0, 0, 0, 1, 0 });
		return colorMatrix;
	}
}
