/*
 * Base AsyncTask that decodes a bitmap for an ImageView held through a weak reference. A view is
 * bound to its newest task by the WeakDrawable set on it. getAsyncWeakImageTask reads that binding
 * back, so results from replaced tasks are dropped.
 */
package com.fennevo.framework.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public abstract class WeakImageTask<T> extends AsyncTask<T, Void, Bitmap> {
    protected final WeakReference<ImageView> mImageViewReference;
    
    public WeakImageTask(ImageView v) {
        mImageViewReference = new WeakReference<ImageView>(v);
    }

    @Override
    protected void onPostExecute(Bitmap bmp) {
        if (mImageViewReference != null) {
            ImageView v = mImageViewReference.get();
            WeakImageTask boundTask = getAsyncWeakImageTask(v);
            // If the view was collected, getAsyncWeakImageTask receives null and this comparison
            // fails, so v is never dereferenced while null.
            if (this == boundTask) {
                v.setPadding(1, 1, 1, 1);
                v.setBackgroundColor(0x88000000);
                v.setImageBitmap(bmp);                
            }
        }
    }
    
    public Bitmap getBitmap() {
		try {
			// Blocks until the task finishes, and returns null on interruption or failure.
			return get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
    public static WeakImageTask getAsyncWeakImageTask(ImageView v) {
        if (v != null) {
            Drawable drawable = v.getDrawable();
            if (drawable instanceof WeakDrawable) {
            	WeakDrawable asyncLoadedDrawable = (WeakDrawable) drawable;
                return asyncLoadedDrawable.getWeakImageTask();
            }
        }
        return null;
    }
}
