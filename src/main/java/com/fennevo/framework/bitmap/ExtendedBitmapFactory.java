/*
 * Decodes an image file or resource into a Bitmap shrunk so that its pixel count is close to a
 * given budget. Each decode runs in two passes. The first pass reads only the bounds into the
 * Options, and the second decodes the image with an inSampleSize worked out from those bounds.
 * Both passes write into the same Options object, so a caller who passes one in sees its fields
 * changed.
 */
package com.fennevo.framework.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ExtendedBitmapFactory extends BitmapFactory{
	public static Bitmap decodeFile(String pathName, int size) {
		BitmapFactory.Options opts = new Options();
		return decodeFile(pathName, size, opts);
	}

	public static Bitmap decodeFile(String pathName, int size, Options opts) {
		Bitmap bm = null;

		try {
			FileInputStream is = new FileInputStream(pathName);
			// With this flag set, decodeStream allocates no pixels and only fills outWidth and
			// outHeight.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, opts);
			// If the image already fits within size pixels, the scale stays at 1 and the image is
			// decoded at full resolution.
			int scale = 1;
			if (opts.outHeight * opts.outWidth > size) {
				// The sample size divides each side, so it is the square root of the pixel ratio,
				// rounded up. Example: a 2000x1000 image with size 400000 gives sqrt(5), so 3.
				scale = (int) Math.ceil(Math.sqrt((double) (opts.outHeight * opts.outWidth) / size));
			}
			// The first pass has used up the stream, so the file is opened again for the real
			// decode.
			is.close();
			is = new FileInputStream(pathName);
			// This flag must be cleared, or the second pass would also return no bitmap.
			opts.inJustDecodeBounds = false;
			opts.inSampleSize = scale;
			bm = BitmapFactory.decodeStream(is, null, opts);
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public static Bitmap decodeResource(Resources resource, int id, int size) {
		BitmapFactory.Options opts = new Options();
		return decodeResource(resource, id, size, opts);
	}

	/**
	 * A resource can be decoded again by its id, so this version needs no stream to be reopened.
	 */
	public static Bitmap decodeResource(Resources res, int id,int size, Options opts) {
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, id, opts);
		int scale = 1;
		// Same sample size as decodeFile.
		if (opts.outHeight * opts.outWidth > size) {
			scale = (int) Math.ceil(Math.sqrt((double) (opts.outHeight * opts.outWidth) / size));
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = scale;
		
		return BitmapFactory.decodeResource(res, id, opts);
	}
}
