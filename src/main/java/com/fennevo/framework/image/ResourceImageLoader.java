/*
 * Loads a drawable resource into an ImageView asynchronously, tagging the view with a WeakDrawable
 * that points to its pending task. Before starting, load checks the task already bound to the
 * view: a matching resource id skips the new load, and any other id cancels the old task. Decoding
 * happens in doInBackground, and the shared WeakImageTask base applies the bitmap only if the view
 * is still bound to that task.
 */
package com.fennevo.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;

public class ResourceImageLoader {

    public void load(Context context, int resourceId, ImageView v) {
        if (cancelPotentialLoad(resourceId, v)) {
        	ResourceLoadImageTask task = new ResourceLoadImageTask(v);
            WeakDrawable weakDrawable = new WeakDrawable(task);

            v.setImageDrawable(weakDrawable);

            task.execute(context, resourceId);
        }
    }
    
    private Bitmap loadImage(Context context, int resourceId) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPurgeable = true;
        o.inInputShareable = true;
        o.inPreferredConfig = Bitmap.Config.ALPHA_8;
                
        return ExtendedBitmapFactory.decodeResource(context.getResources(), resourceId, 10000, o);
    }

    private static boolean cancelPotentialLoad(int resourceId, ImageView v) {
    	ResourceLoadImageTask loadTask = (ResourceLoadImageTask) WeakImageTask.getAsyncWeakImageTask(v);

        if (loadTask != null) {
            int id = loadTask.getResourceId();
            // mResourceId is set only once doInBackground runs, so a task still waiting in the
            // queue reports -1 and is cancelled even when it was started for the same id.
            if ((id == -1) || (id != resourceId)) {
            	loadTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }
    
    public class ResourceLoadImageTask extends WeakImageTask<Object> {
        private int mResourceId = -1;

        public ResourceLoadImageTask(ImageView v) {
            super(v);
        }
        
        public int getResourceId() {
            return mResourceId;
        }

        @Override
        protected Bitmap doInBackground(Object... params) {
        	Context context = (Context) params[0];
            mResourceId = (Integer) params[1];

            return loadImage(context, mResourceId);
        }
    }
}
