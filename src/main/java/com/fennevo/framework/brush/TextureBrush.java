/*
 * Uses a drawable resource as the brush bitmap; setDrawableId must come before setBitmap, which
 * decodes by that id.
 */
package com.fennevo.framework.brush;

import android.content.Context;
import android.graphics.BitmapFactory;

public class TextureBrush extends SimpleBitmapBrush
{
	protected int mDrawableId;
	
	public void setDrawableId(int id)
	{
		mDrawableId = id;
	}
	
	public void setBitmap(Context c)
	{
		bitmap = BitmapFactory.decodeResource(c.getResources(), mDrawableId);
	}
}
