package com.fennevo.host;

import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of a device that Robolectric leaves out: a mounted SD card and the media store.
 * The tests and the start call it before they start an activity.
 */
public class Host
{
  public static void prepare()
  {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }
}
