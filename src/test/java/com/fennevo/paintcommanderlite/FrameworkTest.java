/*
 * Exercises framework pieces directly, with no screen. It covers a swirl brush painting into a
 * plain bitmap, the GL view passing renderer frames to its subclass, the canvas view's draw loop
 * going on after a throwing frame, the resource image loader, the trig lookup table, and two small
 * utilities. Each test builds only what it needs and checks pixels or return values.
 */
package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fennevo.framework.brush.SwirlBrush;
import com.fennevo.framework.canvas.CanvasView;
import com.fennevo.framework.canvas.GLCanvasView;
import com.fennevo.framework.image.ResourceImageLoader;
import com.fennevo.framework.modifiers.BrushModifiers;
import com.fennevo.framework.utility.PointUtilities;
import com.fennevo.framework.utility.TrigLookUpTable;
import com.fennevo.paintcommander.factory.BrushFactory;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import javax.microedition.khronos.opengles.GL10;

/** J20: the framework calls that no screen reaches. */
public class FrameworkTest extends AppTest
{
  @Test
  public void swirlBrushPaintsAroundTheTouch()
  {
    // The activity is not set up; it only serves as the Context for the preferences manager passed
    // to the factory.
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    SwirlBrush brush = BrushFactory.createSwirlBrush(new SharedPreferencesManager(activity));
    brush.setRadius(20);
    brush.setColor(255, 0, 0, 255);
    Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.WHITE);
    long time = SystemClock.uptimeMillis();
    // Events go to the brush with a null view: one down at (300, 300), then ten moves 2 pixels
    // apart to the right, each followed by a paint onto the canvas.
    brush.onBrushEvent(null, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 300, 0));
    for (int frame = 0; frame < 10; frame++)
    {
      brush.onBrushEvent(null, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 300 + 2 * frame, 300, 0));
      brush.paint(canvas);
    }
    // At least 100 of the 400 * 400 = 160000 pixels must change, while the far corner (0, 0) stays
    // white.
    assertTrue(countColor(bitmap, Color.WHITE) < 400 * 400 - 100);
    assertEquals(Color.WHITE, bitmap.getPixel(0, 0));
  }

  @Test
  public void glCanvasViewHandsEachFrameOfItsRendererToItsDrawer()
  {
    // A one-element array lets the anonymous subclass count into it; a captured local int could
    // not be changed from there.
    final int[] frames = new int[1];
    new GLCanvasView(Robolectric.buildActivity(Activity.class).get(), null)
    {
      {
        renderer.onDrawFrame(null);
        renderer.onDrawFrame(null);
      }

      @Override
      public void onDrawFrame(GL10 gl)
      {
        frames[0]++;
      }
    };
    assertEquals(2, frames[0]);
  }

  @Test
  public void aFrameThatThrowsStillPostsItsCanvasSoTheNextFramesDraw() throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    int[] frames = new int[1];
    CanvasView view = new CanvasView(activity, null)
    {
      @Override
      public void onDraw(Canvas canvas)
      {
        // frames[0]++ == 0 holds only on the first call, so only the first frame throws.
        if (frames[0]++ == 0)
        {
          throw new IllegalStateException("the first frame fails");
        }
      }
    };
    activity.setContentView(view);
    idle();
    view.start();
    // More than two calls are needed, so at least two frames must follow the throwing one.
    await("the frames after it", () -> frames[0] > 2);
    view.surfaceDestroyed(view.getHolder());
  }

  @Test
  public void resourceImageLoaderSetsTheDecodedResourceOnTheView() throws Exception
  {
    Activity activity = Robolectric.buildActivity(Activity.class).get();
    ImageView view = new ImageView(activity);
    // The loader sets the drawable some time after load returns, hence the wait for a
    // BitmapDrawable.
    new ResourceImageLoader().load(activity, R.drawable.texture_3, view);
    await("the texture", () -> view.getDrawable() instanceof BitmapDrawable);
    Bitmap texture = BitmapFactory.decodeResource(activity.getResources(), R.drawable.texture_3);
    Bitmap loaded = ((BitmapDrawable) view.getDrawable()).getBitmap();
    // Only the centre pixel of the loaded bitmap is compared, against pixel (16, 16) of a direct
    // decode, so the two sizes need not match.
    assertEquals(texture.getPixel(16, 16), loaded.getPixel(loaded.getWidth() / 2, loaded.getHeight() / 2));
  }

  @Test
  public void trigLookUpTableGivesSinesAndCosinesInEveryQuadrant()
  {
    TrigLookUpTable table = new TrigLookUpTable();
    table.initialize(10);
    float half = (float) Math.sqrt(0.5);
    // The int overloads take tenths of a degree, as these checks show: 450 is 45 degrees, 900 is
    // 90, -450 is -45, and cos(3150) is cos 315.
    assertEquals(half, table.sin(450), 1e-4);
    assertEquals(1, table.sin(900), 1e-4);
    assertEquals(half, table.sin(1350), 1e-4);
    assertEquals(-half, table.sin(2250), 1e-4);
    assertEquals(-half, table.sin(-450), 1e-4);
    assertEquals(-1, table.cos(1800), 1e-4);
    assertEquals(half, table.cos(3150), 1e-4);
    // The float overloads take whole degrees: 30.7f is 30.7 degrees and cos(60f) is 0.5.
    assertEquals((float) Math.sin(Math.toRadians(30.7)), table.sin(30.7f), 1e-4);
    assertEquals(0.5f, table.cos(60f), 1e-4);
  }

  @Test
  public void shaderAndPointConversionGiveTheirResults()
  {
    // Shader kind 1 gives a SweepGradient; kind 0 gives no shader.
    assertTrue(BrushModifiers.getShader(1, 10, 10) instanceof SweepGradient);
    assertNull(BrushModifiers.getShader(0, 10, 10));
    // Worked: with width 10, index 23 = 2 * 10 + 3 is column 3, row 2, and (3, 2) maps back to 23.
    assertArrayEquals(new int[] { 3, 2 }, PointUtilities.convertPointFrom1Dto2D(23, 10));
    assertEquals(23, PointUtilities.convertPointFrom2Dto1D(3, 2, 10));
  }
}
