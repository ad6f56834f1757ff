/*
 * Loads an image file from external storage into an ImageView asynchronously. It follows the same
 * cancel-or-skip flow as the resource loader but is keyed by file path. The decode returns null
 * when storage is not mounted, and that null result is still applied to the view.
 */
package com.fennevo.framework.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;

public class SDCardImageLoader {

    public void load(String filePath, ImageView v) {
        if (cancelPotentialSDLoad(filePath, v)) {
        	SDLoadImageTask task = new SDLoadImageTask(v);
            WeakDrawable sdDrawable = new WeakDrawable(task);

            v.setImageDrawable(sdDrawable);

            task.execute(filePath);
        }
    }

    private Bitmap loadImage(String filePath) {
        return isSdPresent() ? ExtendedBitmapFactory.decodeFile(filePath, 66000) : null;
    }

    private static boolean cancelPotentialSDLoad(String filePath, ImageView v) {
    	SDLoadImageTask sdLoadTask = (SDLoadImageTask) WeakImageTask.getAsyncWeakImageTask(v);

        if (sdLoadTask != null) {
            String path = sdLoadTask.getFilePath();
            // mFilePath stays null until doInBackground starts, so a task that has not run yet is
            // cancelled and replaced. Paths are compared by string content.
            if ((path == null) || (!path.equals(filePath))) {
            	sdLoadTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Only the MEDIA_MOUNTED state counts; a read-only mount reports another state and is treated
     * as absent.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public class SDLoadImageTask extends WeakImageTask<String> {
        private String mFilePath;

        public SDLoadImageTask(ImageView v) {
            super(v);
        }

        public String getFilePath() {
            return mFilePath;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            mFilePath = params[0];

            return loadImage(mFilePath);
        }
    }
}
