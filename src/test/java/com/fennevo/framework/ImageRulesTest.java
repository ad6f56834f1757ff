/*
 * Tests three image helpers on Robolectric bitmaps: box fitting in ScalingUtilities, each
 * ColorMatrixFactory filter, and sampled decoding in ExtendedBitmapFactory. The filter checks go
 * through filtered, so they test the colour that is actually drawn, not the matrix numbers.
 */
package com.fennevo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;
import com.fennevo.framework.factory.ColorMatrixFactory;
import com.fennevo.framework.utility.ScalingUtilities;
import com.fennevo.paintcommanderlite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** ScalingUtilities, ColorMatrixFactory and ExtendedBitmapFactory. */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest
{
  /**
   * The channels are far apart at 200, 100 and 50, so greying, hue turns and contrast show up as
   * clear shifts between them.
   */
  private static final int SAMPLE = Color.rgb(200, 100, 50);

  /**
   * Each call needs a fresh ColorMatrix because every factory method overwrites the matrix it is
   * given; one pixel drawn through the filter onto a blank bitmap is enough to read the effect.
   */
  private static int filtered(ColorMatrix matrix)
  {
    Bitmap source = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    source.eraseColor(SAMPLE);
    Bitmap result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint();
    paint.setColorFilter(new ColorMatrixColorFilter(matrix));
    new Canvas(result).drawBitmap(source, 0, 0, paint);
    return result.getPixel(0, 0);
  }

  private static int sum(int color)
  {
    return Color.red(color) + Color.green(color) + Color.blue(color);
  }

  @Test
  public void fitKeepsTheAspectRatioInsideTheBox()
  {
    Bitmap landscape = Bitmap.createBitmap(200, 100, Bitmap.Config.RGB_565);
    // 200x100 has aspect 2, above 480 / 800 = 0.6, so the width stays 480 and the height becomes
    // round(480 / 2) = 240.
    Bitmap fitted = ScalingUtilities.createScaledBitmap(landscape, 480, 800, ScalingUtilities.ScalingLogic.FIT, Bitmap.Config.RGB_565);
    assertEquals(480, fitted.getWidth());
    assertEquals(240, fitted.getHeight());
    assertEquals(Bitmap.Config.RGB_565, fitted.getConfig());
    Bitmap portrait = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
    // Aspect 0.5 is below 0.6, so the height stays 800 and the width becomes round(800 * 0.5) =
    // 400.
    fitted = ScalingUtilities.createScaledBitmap(portrait, 480, 800, ScalingUtilities.ScalingLogic.FIT, Bitmap.Config.ARGB_8888);
    assertEquals(400, fitted.getWidth());
    assertEquals(800, fitted.getHeight());

    // Size 50 becomes a 50x50 box; the landscape source fills its width and gets round(50 / 2) =
    // 25 rows.
    Bitmap stamp = ScalingUtilities.createScaledBitmap(landscape, 50);
    assertEquals(50, stamp.getWidth());
    assertEquals(25, stamp.getHeight());
    stamp = ScalingUtilities.createScaledBitmap(landscape, 200);
    assertTrue("a new bitmap even at the same size", stamp != landscape);
    // round(0.3) is 0, which is raised to a 1x1 box, and the height is held at 1 at least, so the
    // result still has a pixel each way.
    stamp = ScalingUtilities.createScaledBitmap(landscape, 0.3f);
    assertEquals(1, stamp.getWidth());
    assertEquals(1, stamp.getHeight());
  }

  @Test
  public void eachColourFilterIsNeutralAtItsStartAndMovesAsNamed()
  {
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getSaturationFilter(new ColorMatrix(), 1)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getContrastFilter(new ColorMatrix(), 0)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getBrightenFilter(new ColorMatrix(), 0)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getDarkenFilter(new ColorMatrix(), 0)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getHueFilter(new ColorMatrix(), 0)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getUnderExposeFilter(new ColorMatrix(), 1)));
    assertEquals(SAMPLE, filtered(ColorMatrixFactory.getOverExposeFilter(new ColorMatrix(), 0)));

    // Saturation 0 maps every channel to the same weighted sum, so red and blue may differ by at
    // most one step of rounding.
    int grey = filtered(ColorMatrixFactory.getSaturationFilter(new ColorMatrix(), 0));
    assertTrue(Math.abs(Color.red(grey) - Color.blue(grey)) <= 1);
    // Scale 1.5 and offset (1 - 1.5) * 127.5 = -63.75 give red 200 * 1.5 - 63.75 = 236.25 and blue
    // 50 * 1.5 - 63.75 = 11.25.
    int contrast = filtered(ColorMatrixFactory.getContrastFilter(new ColorMatrix(), 0.5f));
    assertTrue(Color.red(contrast) > 200 && Color.blue(contrast) < 50);
    // 0.2 * 255 = 51 is added to or taken from each channel, which moves the sum up or down.
    assertTrue(sum(filtered(ColorMatrixFactory.getBrightenFilter(new ColorMatrix(), 0.2f))) > sum(SAMPLE));
    assertTrue(sum(filtered(ColorMatrixFactory.getDarkenFilter(new ColorMatrix(), 0.2f))) < sum(SAMPLE));
    int turned = filtered(ColorMatrixFactory.getHueFilter(new ColorMatrix(), 1 / 3f));
    assertTrue("red turns toward green", Color.green(turned) > Color.red(turned));
    // Scaling by 0.5 halves each channel of (200, 100, 50).
    assertEquals(Color.rgb(100, 50, 25), filtered(ColorMatrixFactory.getUnderExposeFilter(new ColorMatrix(), 0.5f)));
    int over = filtered(ColorMatrixFactory.getOverExposeFilter(new ColorMatrix(), 0.5f));
    // Scaling by 1.5 gives 300, 150 and 75; the red channel clamps at 255.
    assertEquals(Color.rgb(255, 150, 75), over);
  }

  @Test
  public void decodingSamplesDownImagesLargerThanTheLimit() throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    File file = new File(activity.getCacheDir(), "big.png");
    FileOutputStream out = new FileOutputStream(file);
    Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    // 400x400 is 160000 pixels, exactly the limit, so the image decodes at full size.
    assertEquals(400, ExtendedBitmapFactory.decodeFile(file.getPath(), 160000).getWidth());
    // A quarter of the pixels: half of each side.
    assertEquals(200, ExtendedBitmapFactory.decodeFile(file.getPath(), 40000).getWidth());
    // A path with no file decodes to null instead of throwing.
    assertNull(ExtendedBitmapFactory.decodeFile(new File(activity.getCacheDir(), "none.png").getPath(), 40000));
    // texture_0 is 32x32: 1024 pixels over a limit of 256 samples each side by 2.
    assertEquals(16, ExtendedBitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_0, 256).getWidth());
  }
}
