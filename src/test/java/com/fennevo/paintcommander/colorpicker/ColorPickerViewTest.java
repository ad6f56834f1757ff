/*
 * Drives a started ColorPickerView with touch events and reads back what it draws and what its
 * listener reports, as type names paired with values. The listener also records the thread it ran
 * on, because hue changes are reported through the main looper rather than inline.
 */
package com.fennevo.paintcommander.colorpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest
{
  private final Map<String, Integer> reported = new ConcurrentHashMap<String, Integer>();

  /**
   * Holds each distinct thread that the listener ran on, so the test can prove there was just one.
   */
  private final Set<Thread> reportingThreads = ConcurrentHashMap.newKeySet();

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

  /** A picker on a shown screen, started with the given colour, as ColorPickerActivity starts it. */
  private ColorPickerView started(int color) throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ColorPickerView view = new ColorPickerView(activity, null);
    activity.setContentView(view);
    view.start((type, value) ->
    {
      reported.put(type, value);
      reportingThreads.add(Thread.currentThread());
    }, color, 255);
    // Polls up to 250 times, 20 ms apart, until the preview pixel at (290, 20) shows the start
    // colour, so touches begin only once the picker has drawn.
    for (int wait = 0; wait < 250 && drawnAt(view, 290, 20) != color; wait++)
    {
      Thread.sleep(20);
    }
    return view;
  }

  @Test
  public void touchesOnTheMainFieldHueBarAndAlphaBarReportTheColour() throws Exception
  {
    ColorPickerView view = started(Color.RED);

    // Half way across the field blends the hue with white; a quarter down darkens it by a quarter.
    touch(view, 138, 114);
    assertEquals(Integer.valueOf(Color.rgb(191, 101, 95)), reported.get("rgb"));
    assertEquals(Integer.valueOf(138), reported.get("main-field-x"));
    assertEquals(Integer.valueOf(114), reported.get("main-field-y"));

    // Hue bar index 170, under x 180 as the bar starts at x 10, is (0, 255, 9): the colour at the
    // same field point follows it, reported on the UI thread.
    touch(view, 180, 20);
    // Runs the tasks posted to the main looper, which is where the report of the hue change is
    // delivered.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(Color.rgb(95, 191, 98)), reported.get("rgb"));
    assertEquals(Color.rgb(95, 191, 98), drawnAt(view, 290, 20));
    assertEquals(Looper.getMainLooper().getThread(), reportingThreads.iterator().next());
    assertEquals(1, reportingThreads.size());

    touch(view, 290, 150);
    assertEquals(Integer.valueOf(100), reported.get("alpha"));

    reported.clear();
    // Neither the preview at (290, 20) nor x 5, left of the field, reports anything, even after
    // 100 ms.
    touch(view, 290, 20);
    touch(view, 5, 100);
    Thread.sleep(100);
    assertTrue(reported.isEmpty());
  }

  @Test
  public void hueBeforeAnyFieldPointGivesTheFieldsTopLeftCorner() throws Exception
  {
    ColorPickerView view = started(Color.BLUE);
    // With no field point chosen yet, a hue touch reports the field's top-left corner, which is
    // white whatever the hue.
    touch(view, 100, 20);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Integer.valueOf(Color.WHITE), reported.get("rgb"));
  }
}
