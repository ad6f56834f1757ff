/*
 * Contract for brushes that load an image with the help of a Context and later release it.
 */
package com.fennevo.framework.brush;

import android.content.Context;

public interface BitmapBrush {
	public void setBitmap(Context context);
	public void recycle();
}
