/*
 * Checks PaintHistory as a ring of bitmap slots: each step claims the next slot and draws into it,
 * undo and redo walk the ring, and a new step after an undo cuts off redo. Each step paints a
 * colour unique to its number, so pixel (0, 0) tells which step a slot holds.
 */
package com.fennevo.framework.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaintHistoryTest
{
  /** A step as a touch-down makes it: a new slot, then a mark in it. Returns the mark. */
  private static int draw(PaintHistory history, int step)
  {
    history.incrementCurrentCanvas();
    new Canvas(history.getCurrentCanvas()).drawRGB(step * 8, 255 - step * 8, step * 4);
    return mark(history);
  }

  private static int mark(PaintHistory history)
  {
    return history.getCurrentCanvas().getPixel(0, 0);
  }

  @Test
  public void undoesAtMostNineStepsAroundTheTenSlotRingAndRedoesThem()
  {
    // Twelve steps in ten slots overwrite the blank start, step 1 and step 2, so nine undos reach
    // step 3, the oldest one left.
    PaintHistory history = new PaintHistory(10, 4, 4);
    int[] marks = new int[13];
    for (int step = 1; step <= 12; step++)
    {
      marks[step] = draw(history, step);
    }
    for (int undo = 1; undo <= 9; undo++)
    {
      assertTrue(history.goBackHistory());
      assertEquals(marks[12 - undo], mark(history));
    }
    assertFalse(history.goBackHistory());
    for (int redo = 1; redo <= 9; redo++)
    {
      assertTrue(history.goForwardHistory());
      // Redo retraces the steps from 4 up to 12, the newest.
      assertEquals(marks[3 + redo], mark(history));
    }
    assertFalse(history.goForwardHistory());
  }

  @Test
  public void aStepAfterUndoDropsTheRedoStepsAndKeepsTheOnesBefore()
  {
    PaintHistory history = new PaintHistory(10, 4, 4);
    int blank = mark(history);
    int first = draw(history, 1);
    draw(history, 2);
    draw(history, 3);
    assertTrue(history.goBackHistory());
    assertTrue(history.goBackHistory());
    // Step 4 takes the slot after step 1, so steps 2 and 3 can no longer be redone.
    int fourth = draw(history, 4);
    assertFalse(history.goForwardHistory());
    assertEquals(fourth, mark(history));
    assertTrue(history.goBackHistory());
    assertEquals(first, mark(history));
    assertTrue(history.goBackHistory());
    assertEquals(blank, mark(history));
    assertFalse(history.goBackHistory());
  }

  @Test
  public void aRecycledHistoryRefusesToMove()
  {
    PaintHistory history = new PaintHistory(3, 4, 4);
    draw(history, 1);
    history.recycle();
    assertTrue(history.isRecycled());
    assertTrue(history.getCurrentCanvas().isRecycled());
    assertFalse(history.goBackHistory());
    assertFalse(history.goForwardHistory());
    // The test passes only if a new step on a recycled history does not throw.
    history.incrementCurrentCanvas();
  }
}
