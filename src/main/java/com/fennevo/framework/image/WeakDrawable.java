/*
 * Placeholder drawable that ties an ImageView to its load task while holding the task only weakly,
 * so getWeakImageTask returns null once the task is collected.
 */
package com.fennevo.framework.image;

import android.graphics.drawable.ColorDrawable;

import java.lang.ref.WeakReference;

public class WeakDrawable extends ColorDrawable {
    private final WeakReference<WeakImageTask> weakImageTaskReference;

    public WeakDrawable(WeakImageTask weakImageTask) {
        weakImageTaskReference = new WeakReference<WeakImageTask>(weakImageTask);
    }

    public WeakImageTask getWeakImageTask() {
        return weakImageTaskReference.get();
    }
    
    public WeakReference<WeakImageTask> getWeakImageTaskReference() {
        return weakImageTaskReference;
    }
}
