/*
 * Builds brushes with BrushFactory from a SharedPreferencesManager whose public fields the tests
 * set directly, then checks the brush class, the Paint the stored values produce, and what a brush
 * paints. paintedWidth is the shared probe: it feeds a touch-down and some moves at one point,
 * paints onto white, and counts the marked pixels on the centre row.
 */
package com.fennevo.paintcommander.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.fennevo.framework.brush.Brush;
import com.fennevo.framework.brush.BoxBrush;
import com.fennevo.framework.brush.CircleBrush;
import com.fennevo.framework.brush.ComplexBrush;
import com.fennevo.framework.brush.FillBrush;
import com.fennevo.framework.brush.LineBrush;
import com.fennevo.framework.brush.MasterBrush;
import com.fennevo.framework.brush.PenBrush;
import com.fennevo.framework.brush.PictureBrush;
import com.fennevo.framework.brush.PolygonBrush;
import com.fennevo.framework.brush.ShapeLineBrush;
import com.fennevo.framework.brush.SmudgeBrush;
import com.fennevo.framework.brush.TextBrush;
import com.fennevo.framework.brush.TextureBrush;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrushFactoryTest
{
  private Activity activity;

  private SharedPreferencesManager prefs;

  @Before
  public void open()
  {
    activity = Robolectric.buildActivity(Activity.class).get();
    prefs = new SharedPreferencesManager(activity);
  }

  /** Paints a touch at (50, 50) after the given number of moves there, and returns the width painted on row 50. */
  private static int paintedWidth(Brush brush, int moves)
  {
    Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    brush.onBrushEvent(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
    for (int move = 0; move < moves; move++)
    {
      brush.onBrushEvent(null, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 50, 0));
    }
    brush.paint(canvas);
    int width = 0;
    for (int x = 0; x < 100; x++)
    {
      // Any pixel that is not pure white counts, so anti-aliased edges would widen the result; the
      // tests that measure widths turn anti-aliasing off.
      width += bitmap.getPixel(x, 50) == Color.WHITE ? 0 : 1;
    }
    return width;
  }

  @Test
  public void typeNumbersPickTheBrushesAndTheirSubBrushes()
  {
    Class<?>[] types = { PenBrush.class, LineBrush.class, TextureBrush.class, PictureBrush.class, SmudgeBrush.class,
        TextBrush.class, FillBrush.class, CircleBrush.class, BoxBrush.class, PolygonBrush.class, ShapeLineBrush.class,
        MasterBrush.class };
    // brushType is an index into the list above, from 0 for PenBrush up to 11 for MasterBrush.
    for (int type = 0; type < types.length; type++)
    {
      prefs.brushType = type;
      assertEquals(types[type], BrushFactory.createBrush(activity, prefs).getClass());
    }
    prefs.masterBrushType = 6;
    // Sub-brush numbers follow their own tables: master type 6 gives CircleBrush and 1 gives
    // LineBrush, and shape-line type 1 gives TextureBrush.
    assertEquals(CircleBrush.class, BrushFactory.createMasterBrush(activity, prefs).getSubBrush().getClass());
    prefs.shapeLineBrushType = 1;
    assertEquals(TextureBrush.class, BrushFactory.createShapeLineBrush(activity, prefs).getSubBrush().getClass());
    prefs.masterBrushType = 1;
    prefs.brushType = 11;
    // Type 11 wraps a sub-brush, so a MasterBrush built through createBrush carries the LineBrush
    // chosen by the master type.
    assertEquals(LineBrush.class, ((ComplexBrush) BrushFactory.createBrush(activity, prefs)).getSubBrush().getClass());
  }

  @Test
  public void storedValuesAreScaledIntoThePaint()
  {
    // Type 7 is CircleBrush.
    prefs.brushType = 7;
    prefs.brushStrokeCap = 2;
    prefs.brushStyle = 2;
    prefs.brushXfermode = 15;
    prefs.brushMaskFilter = 2;
    prefs.brushAntiAlias = false;
    prefs.brushAlpha = 128;
    prefs.brushColor = Color.argb(10, 200, 100, 50);
    Paint paint = BrushFactory.createBrush(activity, prefs).getPaint();
    // Stored numbers map onto Paint settings: cap 2 is SQUARE, style 2 is STROKE, xfermode 15 sets
    // a PorterDuffXfermode and mask filter 2 sets a blur.
    assertEquals(Paint.Cap.SQUARE, paint.getStrokeCap());
    assertEquals(Paint.Style.STROKE, paint.getStyle());
    assertTrue(paint.getXfermode() instanceof PorterDuffXfermode);
    assertTrue(paint.getMaskFilter() instanceof BlurMaskFilter);
    assertEquals(false, paint.isAntiAlias());
    // The stored alpha 128 replaces the colour's own alpha of 10, and its RGB is kept.
    assertEquals(Color.argb(128, 200, 100, 50), paint.getColor());

    prefs.brushXfermode = 0;
    prefs.brushMaskFilter = 0;
    paint = BrushFactory.createBrush(activity, prefs).getPaint();
    // A value of 0 for either setting leaves the paint without that effect.
    assertNull(paint.getXfermode());
    assertNull(paint.getMaskFilter());
  }

  @Test
  public void sizesBleedAndColourDriftAreScaledFromTheirSliders()
  {
    prefs.brushAntiAlias = false;
    prefs.brushType = 8;
    prefs.boxBrushXLength = 4;
    // Type 8 is BoxBrush; an x length of 4 paints 4 * 5 = 20 pixels across.
    assertEquals("box lengths times 5", 20, paintedWidth(BrushFactory.createBrush(activity, prefs), 0));

    prefs.brushType = 7;
    prefs.brushRadius = 10;
    prefs.brushBleedRate = 100;
    // After 10 moves at radius 10, rate 100 still paints about 10 pixels, within 1.
    assertEquals("bleed centred on 100", 10, paintedWidth(BrushFactory.createBrush(activity, prefs), 10), 1);
    prefs.brushBleedRate = 140;
    assertEquals("140 bleeds 1 a move", 20, paintedWidth(BrushFactory.createBrush(activity, prefs), 10), 1);

    prefs.brushAllowColorChange = true;
    prefs.brushColor = Color.rgb(100, 100, 100);
    prefs.brushRedColorChange = 75;
    prefs.brushBlueColorChange = 0;
    Brush brush = BrushFactory.createBrush(activity, prefs);
    paintedWidth(brush, 3);
    // Three moves take red from 100 to 106, up 2 a move at slider 75, and blue to 85, down 5 a
    // move at slider 0; green stays at 100.
    assertEquals(Color.rgb(106, 100, 85), brush.getPaint().getColor());
  }

  @Test
  public void masterBrushPaintsWithNoAngleChangeRandomness()
  {
    prefs.brushType = 11;
    prefs.masterBrushAngleChangeRandomness = 0;
    // The lowest angle randomness must still give a brush that paints something after two moves.
    assertTrue(paintedWidth(BrushFactory.createBrush(activity, prefs), 2) > 0);
  }
}
