package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.fennevo.host.Host;
import com.fennevo.paintcommander.manager.StorageManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Drives the app as a user does on the host: activities started by Robolectric, tabs through the
 * tab stand-in, touches on the views, and the painting read from its pixels.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest
{
  @Before
  public void prepareHost()
  {
    Host.prepare();
  }

  static void idle()
  {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Waits, running the main looper, until the condition holds. */
  static void await(String what, Callable<Boolean> condition) throws Exception
  {
    long end = System.currentTimeMillis() + 10000;
    while (!condition.call())
    {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(20);
      idle();
    }
  }

  /** Starts PaintTabActivity with the given intent and waits until the first frame has cleared every pixel. */
  static ActivityController<PaintTabActivity> openTabs(Intent intent) throws Exception
  {
    final ActivityController<PaintTabActivity> tabs = Robolectric.buildActivity(PaintTabActivity.class, intent).setup();
    await("the first frame", () -> countColor(painting(paint(tabs)), Color.BLACK) == 0);
    return tabs;
  }

  static ActivityController<PaintTabActivity> openTabs() throws Exception
  {
    return openTabs(new Intent());
  }

  static PaintActivity paint(ActivityController<PaintTabActivity> tabs)
  {
    return (PaintActivity) tabs.get().getLocalActivityManager().getActivity("Paint");
  }

  static Activity showTab(ActivityController<PaintTabActivity> tabs, int index)
  {
    tabs.get().getTabHost().setCurrentTab(index);
    idle();
    return tabs.get().getLocalActivityManager().getCurrentActivity();
  }

  static Bitmap painting(PaintActivity paint)
  {
    return paint.getPaintHistory().getCurrentCanvas();
  }

  static Bitmap copy(Bitmap bitmap)
  {
    return bitmap.copy(Bitmap.Config.ARGB_8888, false);
  }

  /** A touch stroke on the paint view through the given points, a few frames at each. */
  static void stroke(PaintActivity paint, float... points) throws Exception
  {
    View view = paint.findViewById(R.id.paint_view);
    long time = SystemClock.uptimeMillis();
    touch(view, time, MotionEvent.ACTION_DOWN, points[0], points[1]);
    for (int i = 0; i < points.length; i += 2)
    {
      touch(view, time, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
    }
    touch(view, time, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
  }

  static void touch(View view, long time, int action, float x, float y) throws Exception
  {
    view.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x, y, 0));
    Thread.sleep(60);
  }

  /** A straight stroke from (x1, y) to (x2, y) in 10-pixel steps. */
  static void line(PaintActivity paint, int x1, int x2, int y) throws Exception
  {
    float[] points = new float[((x2 - x1) / 10 + 1) * 2];
    for (int i = 0; i < points.length; i += 2)
    {
      points[i] = x1 + i * 5;
      points[i + 1] = y;
    }
    stroke(paint, points);
  }

  static int countDifferent(Bitmap a, Bitmap b)
  {
    int count = 0;
    for (int y = 0; y < a.getHeight(); y++)
    {
      for (int x = 0; x < a.getWidth(); x++)
      {
        if (a.getPixel(x, y) != b.getPixel(x, y))
        {
          count++;
        }
      }
    }
    return count;
  }

  static int countColor(Bitmap bitmap, int color)
  {
    int count = 0;
    for (int y = 0; y < bitmap.getHeight(); y++)
    {
      for (int x = 0; x < bitmap.getWidth(); x++)
      {
        if (bitmap.getPixel(x, y) == color)
        {
          count++;
        }
      }
    }
    return count;
  }

  static Application app()
  {
    return RuntimeEnvironment.getApplication();
  }

  /** Has the media scanner index the file, as StorageManager asks it to. */
  static File scanned(File file)
  {
    new StorageManager().scanFile(app(), file);
    idle();
    return file;
  }

  /** The media-store content URI of an indexed file, as an image picker returns it. */
  static Uri mediaUri(File file)
  {
    Cursor row = app().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        MediaStore.Images.Media.DATA + " = ?", new String[] { file.getAbsolutePath() }, null);
    Uri uri = row.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)) : null;
    row.close();
    return uri;
  }

  /** Writes a PNG of one colour into the storage folder, as a saved painting. */
  static File writePainting(String name, int width, int height, int color) throws Exception
  {
    File folder = new File(StorageManager.STORAGE_PATH);
    folder.mkdirs();
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    new Canvas(bitmap).drawColor(color);
    File file = new File(folder, name);
    FileOutputStream out = new FileOutputStream(file);
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    return file;
  }
}
