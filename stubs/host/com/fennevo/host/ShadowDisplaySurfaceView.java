package com.fennevo.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display surface. Robolectric's SurfaceView holder hands out no canvas;
 * this one hands out a Canvas on a bitmap the size of the view, one frame about every 16 ms, and
 * tells the holder's callbacks surfaceDestroyed when the view leaves its window. As on a device, a
 * surface that is still locked hands out no canvas until its canvas is posted.
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurfaceView extends ShadowSurfaceView
{
  @RealObject private SurfaceView realView;

  private final DisplayHolder holder = new DisplayHolder();

  private Bitmap surface;

  private volatile boolean locked;

  @Override
  @Implementation
  protected SurfaceHolder getHolder()
  {
    return holder;
  }

  @Implementation
  protected void onDetachedFromWindow()
  {
    for (SurfaceHolder.Callback callback : holder.getCallbacks())
    {
      callback.surfaceDestroyed(holder);
    }
  }

  private class DisplayHolder extends FakeSurfaceHolder
  {
    @Override
    public Canvas lockCanvas()
    {
      try
      {
        Thread.sleep(16);
      }
      catch (InterruptedException e)
      {
        return null;
      }
      int width = realView.getWidth();
      int height = realView.getHeight();
      if (locked || width <= 0 || height <= 0)
      {
        return null;
      }
      if (surface == null || surface.getWidth() != width || surface.getHeight() != height)
      {
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      }
      locked = true;
      return new Canvas(surface);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas)
    {
      locked = false;
    }
  }
}
