package com.fennevo.paintcommander.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest
{
  private final Map<String, Integer> reported = new ConcurrentHashMap<String, Integer>();

  private static void touch(ColorPickerView view, float x, float y)
  {
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
  }

  private static int drawnAt(ColorPickerView view, int x, int y)
  {
    Bitmap drawn = Bitmap.createBitmap(310, 306, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(drawn));
    return drawn.getPixel(x, y);
  }

  @Test
  public void touchesOnTheMainFieldHueBarAndAlphaBarReportTheColour() throws Exception
  {
    ColorPickerView view = new ColorPickerView(Robolectric.buildActivity(Activity.class).get(), null);
    view.start((type, value) -> reported.put(type, value), Color.RED, 255);
    for (int wait = 0; wait < 250 && drawnAt(view, 290, 20) != Color.RED; wait++)
    {
      Thread.sleep(20);
    }

    // Half way across the field blends the hue with white; a quarter down darkens it by a quarter.
    touch(view, 138, 114);
    assertEquals(Integer.valueOf(Color.rgb(191, 101, 95)), reported.get("rgb"));
    assertEquals(Integer.valueOf(138), reported.get("main-field-x"));
    assertEquals(Integer.valueOf(114), reported.get("main-field-y"));

    // Hue bar index 170 is (0, 255, 9): the colour at the same field point follows it.
    touch(view, 170, 20);
    for (int wait = 0; wait < 250 && reported.get("rgb") != Color.rgb(95, 191, 98); wait++)
    {
      Thread.sleep(20);
    }
    assertEquals(Integer.valueOf(Color.rgb(95, 191, 98)), reported.get("rgb"));
    assertEquals(Color.rgb(95, 191, 98), drawnAt(view, 290, 20));

    touch(view, 290, 150);
    assertEquals(Integer.valueOf(100), reported.get("alpha"));

    reported.clear();
    touch(view, 290, 20);
    touch(view, 5, 100);
    Thread.sleep(100);
    assertTrue(reported.isEmpty());
  }
}
