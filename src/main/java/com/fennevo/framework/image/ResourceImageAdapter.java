/*
 * Supplies one ImageView per position, showing a drawable resource chosen from an array that
 * setResourceIds must provide before use. Decoded bitmaps are cached by resource id in a
 * synchronized map that the UI thread and the loader threads share. On a cache miss, getView
 * starts a thread that decodes the resource and stores it, then posts an update back through the
 * parent so the visible child for that position gets the bitmap.
 */
package com.fennevo.framework.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;
import com.fennevo.paintcommanderlite.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ResourceImageAdapter extends BaseAdapter {
	private int[] mResourceIds;
	private Context mContext;
	private ViewGroup.LayoutParams mLayoutParams;
	private Map<Integer,Bitmap> mImageMap = Collections.synchronizedMap(new HashMap<Integer,Bitmap>());

	private int itemBackground;

	public ResourceImageAdapter(Context c) {
		mContext = c;
		
		// Reads the first GalleryTheme attribute as every item's background resource, falling back
		// to 0 when it is unset.
		TypedArray a = c.obtainStyledAttributes(R.styleable.GalleryTheme);
		itemBackground = a.getResourceId(0, 0);
		a.recycle();
	}
	
	public void setResourceIds(int[] resourceIds) {
		mResourceIds = resourceIds;
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		mLayoutParams = layoutParams;
	}

	@Override
	public int getCount() {
		return mResourceIds.length;
	}

	@Override
	public Object getItem(int position) {
		return mResourceIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			ImageView img = new ImageView(mContext);
			
			if (mLayoutParams != null)
				img.setLayoutParams(mLayoutParams);

			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setBackgroundResource(itemBackground);
			
			convertView = img;
		}

		if (mImageMap.get(mResourceIds[position]) == null) {
			new Thread(new Runnable() {
				public void run() {
					// This decode runs off the UI thread, so the result is handed back through
					// parent.post, because views may only be touched on the UI thread.
					BitmapFactory.Options o = new BitmapFactory.Options();
					o.inPurgeable = true;
					o.inInputShareable = true;
					o.inPreferredConfig = Bitmap.Config.ALPHA_8;
					Bitmap bitmap = ExtendedBitmapFactory.decodeResource(
							mContext.getResources(), mResourceIds[position],
							15000, o);

					mImageMap.put(mResourceIds[position], bitmap);

					parent.post(new Runnable() {
						public void run() {
							updateView((AdapterView<?>) parent, position, mImageMap.get(mResourceIds[position]));
						}
					});
				}
			}).start();

			((ImageView) convertView).setImageBitmap(null);
		} else {
			Bitmap bitmap = mImageMap.get(mResourceIds[position]);
			((ImageView) convertView).setImageBitmap(bitmap);
		}

		return convertView;
	}
	
	private void updateView(AdapterView<?> parent, int position, Bitmap bitmap) {
        // Converts the adapter position to a child index by subtracting the first visible
        // position; if the row has scrolled away, getChildAt returns null and the update is
        // skipped, while the bitmap stays cached for the next getView.
        ImageView v = (ImageView) parent.getChildAt(position - parent.getFirstVisiblePosition());

        if (v != null) {
            v.setImageBitmap(bitmap);
        }
	}
}
