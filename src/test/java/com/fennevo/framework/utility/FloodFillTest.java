/*
 * Runs FloodFill.fill over small pixel arrays, given a start index, the array, its row width, the
 * new colour and a tolerance. It checks that only connected pixels close enough in colour change,
 * that the fill never passes the canvas edges, and that it stops once half the canvas has been
 * queued.
 */
package com.fennevo.framework.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FloodFillTest
{
  private static final int WIDTH = 10;

  private static int count(int[] data, int color)
  {
    int count = 0;
    for (int pixel : data)
    {
      if (pixel == color)
      {
        count++;
      }
    }
    return count;
  }

  @Test
  public void fillsPixelsWithinTheToleranceAndStopsAtOthers()
  {
    int[] data = new int[WIDTH * 4];
    Arrays.fill(data, Color.WHITE);
    // A wall a little darker than the tolerance allows, and a shade within it.
    for (int y = 0; y < 4; y++)
    {
      data[y * WIDTH + 5] = Color.rgb(240, 240, 240);
    }
    data[2] = Color.rgb(250, 250, 250);
    // Start index WIDTH + 1 is x 1, y 1; the 250 shade is reached and recoloured, but the 240
    // column is not crossed.
    new FloodFill().fill(WIDTH + 1, data, WIDTH, Color.RED, 10);
    assertEquals(Color.RED, data[2]);
    assertEquals(Color.RED, data[4]);
    assertEquals(Color.RED, data[3 * WIDTH]);
    // Filling again from the now red start with tolerance 5 still leaves the wall untouched.
    new FloodFill().fill(WIDTH + 1, data, WIDTH, Color.BLUE, 5);
    assertEquals(Color.rgb(240, 240, 240), data[5]);
  }

  @Test
  public void stopsAtTheCanvasEdgesAndAtItsOwnColour()
  {
    int[] data = new int[WIDTH * 4];
    Arrays.fill(data, Color.WHITE);
    for (int y = 0; y < 4; y++)
    {
      data[y * WIDTH + 5] = Color.BLACK;
    }
    new FloodFill().fill(WIDTH + 1, data, WIDTH, Color.RED, 1);
    // Columns 0 to 4 of four rows make 5 * 4 = 20 pixels.
    assertEquals("left of the wall", 20, count(data, Color.RED));
    for (int y = 0; y < 4; y++)
    {
      assertEquals("right of the wall, row " + y, Color.WHITE, data[y * WIDTH + 9]);
    }
    // Row 0 opens out only through its first pixel.
    Arrays.fill(data, Color.WHITE);
    Arrays.fill(data, WIDTH + 1, 2 * WIDTH, Color.BLACK);
    // Index 34 is x 4, y 3; row 1 is white only at x 0, so the fill climbs to row 0 there and
    // spreads right to x 9.
    new FloodFill().fill(3 * WIDTH + 4, data, WIDTH, Color.RED, 1);
    assertEquals("row 0 through its first pixel", Color.RED, data[WIDTH - 1]);
    int[] same = data.clone();
    new FloodFill().fill(0, data, WIDTH, Color.RED, 1);
    // Starting on a pixel that already has the fill colour changes nothing.
    assertTrue(Arrays.equals(same, data));
  }

  @Test
  public void stopsOnceHalfTheCanvasHasBeenQueued()
  {
    int[] data = new int[100 * 100];
    Arrays.fill(data, Color.WHITE);
    // Index 5050 is the pixel at x 50, y 50 of the 100x100 canvas.
    new FloodFill().fill(5050, data, 100, Color.RED, 1);
    int filled = count(data, Color.RED);
    assertTrue(filled > data.length / 2);
    assertTrue(filled < data.length);
  }
}
