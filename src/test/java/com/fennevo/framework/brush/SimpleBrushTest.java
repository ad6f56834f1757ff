/*
 * Drives LineBrush through its SimpleBrush touch handling with synthetic MotionEvents, then checks
 * the smoothed next point and the per-move colour drift that the handling produces.
 */
package com.fennevo.framework.brush;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleBrushTest
{
  private static void event(SimpleBrush brush, int action, float x, float y)
  {
    brush.onBrushEvent(null, MotionEvent.obtain(0, 0, action, x, y, 0.5f, 1, 0, 1, 1, 0, 0));
  }

  @Test
  public void smoothingWeighsThePreviousCurrentAndNextPoints()
  {
    LineBrush brush = new LineBrush();
    brush.setSmoothness(1, 30);
    event(brush, MotionEvent.ACTION_DOWN, 0, 0);
    event(brush, MotionEvent.ACTION_MOVE, 30, 60);
    // With smoothness 1, the previous, current and next points weigh 1 each: (0 + 0 + 30) / 3 = 10
    // and (0 + 0 + 60) / 3 = 20.
    assertEquals(10, brush.nextX, 1e-4);
    assertEquals(20, brush.nextY, 1e-4);

    LineBrush smooth = new LineBrush();
    smooth.setSmoothness(30, 30);
    event(smooth, MotionEvent.ACTION_DOWN, 0, 0);
    event(smooth, MotionEvent.ACTION_MOVE, 34, 0);
    // The previous point weighs 15, the next and current 1 each.
    assertEquals(2, smooth.nextX, 1e-4);

    LineBrush none = new LineBrush();
    none.setSmoothness(0, 30);
    event(none, MotionEvent.ACTION_DOWN, 0, 0);
    event(none, MotionEvent.ACTION_MOVE, 30, 0);
    assertEquals("0 counts as 1", 10, none.nextX, 1e-4);
  }

  @Test
  public void colourDriftsPerMoveWithinRangeAndResetsOnTheNextStroke()
  {
    LineBrush brush = new LineBrush();
    brush.setColor(255, 100, 0, 5);
    brush.setColorChange(0, 10, 3, -10);
    brush.allowColorChange(true);
    event(brush, MotionEvent.ACTION_DOWN, 0, 0);
    event(brush, MotionEvent.ACTION_MOVE, 1, 0);
    event(brush, MotionEvent.ACTION_MOVE, 2, 0);
    // Two moves add 10 twice to red (100 to 120) and 3 twice to green (0 to 6), while blue's step
    // of -10 leaves it at 5.
    assertEquals(Color.rgb(120, 6, 5), brush.getPaint().getColor());
    event(brush, MotionEvent.ACTION_UP, 2, 0);
    event(brush, MotionEvent.ACTION_DOWN, 0, 0);
    // A new touch-down restores the colour that was set before the stroke.
    assertEquals(Color.rgb(100, 0, 5), brush.getPaint().getColor());

    brush.allowColorChange(false);
    event(brush, MotionEvent.ACTION_MOVE, 1, 0);
    // With drift turned off, a move no longer changes the colour.
    assertEquals(Color.rgb(100, 0, 5), brush.getPaint().getColor());
  }
}
