package com.fennevo.framework.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ScalingUtilities {

	public static enum ScalingLogic {
		FIT
	}

	/**
	 * Draws the bitmap into a new one of the given config that fits the box, aspect ratio kept,
	 * e.g. 200x100 into 480x800 gives 480x240.
	 */
	public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic, Bitmap.Config config) {
		float srcAspect = (float) unscaledBitmap.getWidth() / (float) unscaledBitmap.getHeight();
		int width = dstWidth;
		int height = dstHeight;
		if (srcAspect > (float) dstWidth / (float) dstHeight) {
			height = Math.max(1, Math.round(dstWidth / srcAspect));
		} else {
			width = Math.max(1, Math.round(dstHeight * srcAspect));
		}
		Bitmap scaledBitmap = Bitmap.createBitmap(width, height, config);
		Canvas canvas = new Canvas(scaledBitmap);
		canvas.drawBitmap(unscaledBitmap, new Rect(0, 0, unscaledBitmap.getWidth(), unscaledBitmap.getHeight()),
				new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaledBitmap;
	}

	/**
	 * A new bitmap whose longer side is size, and each side at least 1 pixel.
	 */
	public static Bitmap createScaledBitmap(Bitmap bitmap, float size) {
		int box = Math.max(1, Math.round(size));
		return createScaledBitmap(bitmap, box, box, ScalingLogic.FIT, Bitmap.Config.ARGB_8888);
	}
}
