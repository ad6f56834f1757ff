/*
 * Checks the Color and Settings tabs end to end. Touches on the colour picker and values set on
 * the settings controls must reach the "preferences" shared preferences once the Paint tab is
 * shown again, and the next fill or stroke must use them. The last test requires each of the
 * Brush, Color and Settings tabs to host an ad view asking for the "painting" keyword, and each ad
 * container to be empty after the tab activity is destroyed.
 */
package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.fennevo.paintcommander.colorpicker.ColorPickerView;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** J17 to J19: the Color and Settings tabs, and the ads on the lite version's screens. */
public class ColorAndSettingsTest extends AppTest
{
  /**
   * Compares red, green and blue each within 8 levels and ignores alpha, so rounding in the blend
   * over white does not fail the check.
   */
  private static void near(int expected, int actual)
  {
    assertTrue(Integer.toHexString(actual) + " is near " + Integer.toHexString(expected),
        Math.abs(Color.red(expected) - Color.red(actual)) <= 8 && Math.abs(Color.green(expected) - Color.green(actual)) <= 8
            && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
  }

  /**
   * The button opens an AlertDialog list; the latest recorded dialog is the one just opened, and
   * the item is clicked in it.
   */
  private static void chooseFromDialog(Activity settings, int button, int item)
  {
    settings.findViewById(button).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
  }

  @Test
  public void colourPickerSetsTheColourAlphaAndFieldPointThatTheNextStrokeUses() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    ColorPickerView picker = (ColorPickerView) showTab(tabs, 2).findViewById(R.id.color_picker_view);
    // Redraws the picker into a 310 by 306 bitmap until pixel (290, 20) is pure blue, so the
    // touches land only after the picker has drawn.
    await("the picker", () ->
    {
      Bitmap drawn = Bitmap.createBitmap(310, 306, Bitmap.Config.ARGB_8888);
      picker.draw(new Canvas(drawn));
      return drawn.getPixel(290, 20) == Color.BLUE;
    });
    long time = SystemClock.uptimeMillis();
    // Three taps on different parts of the picker; together they must set colour rgb(95, 191, 98),
    // alpha 200 and main field point (138, 114).
    touch(picker, time, MotionEvent.ACTION_DOWN, 180, 20);
    idle();
    touch(picker, time, MotionEvent.ACTION_DOWN, 138, 114);
    touch(picker, time, MotionEvent.ACTION_DOWN, 290, 250);

    // Showing the Paint tab pauses the Color tab; the picker values are read from the preferences
    // after that.
    PaintActivity paint = (PaintActivity) showTab(tabs, 0);
    SharedPreferences stored = app().getSharedPreferences("preferences", 0);
    assertEquals(Color.rgb(95, 191, 98), stored.getInt("brush-start-color", 0));
    assertEquals(200, stored.getInt("brush-start-alpha", 0));
    assertEquals(138, stored.getInt("color-picker-main-field-x", 0));
    assertEquals(114, stored.getInt("color-picker-main-field-y", 0));

    shadowOf(paint).clickMenuItem(R.id.fill);
    // The fill does not land at once, hence the wait. Worked number for the check below: red is 95
    // * 200 / 255 = 74 in integer maths, plus 55 from white, giving 129.
    await("the fill", () -> painting(paint).getPixel(5, 5) != Color.WHITE);
    // 200 of 255 of the colour over white.
    near(Color.rgb(95 * 200 / 255 + 55, 191 * 200 / 255 + 55, 98 * 200 / 255 + 55), painting(paint).getPixel(5, 5));
  }

  @Test
  public void brushSettingsAreSavedWhenTheTabPausesAndTheNextBrushUsesThem() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    // Tab 3 is Settings; the values set below are expected in the preferences once the next
    // showTab pauses it.
    Activity settings = showTab(tabs, 3);
    ((SeekBar) settings.findViewById(R.id.draw_radius_seekbar)).setProgress(40);
    ((SeekBar) settings.findViewById(R.id.bleed_rate_seekbar)).setProgress(100);
    ((SeekBar) settings.findViewById(R.id.red_color_change_seekbar)).setProgress(100);
    ((CheckBox) settings.findViewById(R.id.allow_color_draw_change_checkbox)).setChecked(true);
    ((CheckBox) settings.findViewById(R.id.anti_alias_checkbox)).setChecked(false);
    // The chosen dialog items map straight to the stored ints: cap 2, xfermode 4, style 2.
    chooseFromDialog(settings, R.id.stroke_cap_button, 2);
    chooseFromDialog(settings, R.id.xfer_mode_filter_button, 4);
    chooseFromDialog(settings, R.id.fill_style_button, 2);

    PaintActivity paint = (PaintActivity) showTab(tabs, 0);
    SharedPreferences stored = app().getSharedPreferences("preferences", 0);
    assertEquals(40, stored.getInt("brush-radius", -1));
    assertEquals(100, stored.getInt("brush-bleed-rate", -1));
    assertEquals(2, stored.getInt("brush-stroke-cap", -1));
    assertEquals(4, stored.getInt("brush-xfermode", -1));
    assertEquals(2, stored.getInt("brush-style", -1));
    assertTrue(stored.getBoolean("brush-allow-color-change", false));
    assertFalse(stored.getBoolean("brush-anti-alias", true));

    // With radius 40, the stroke at y = 150 must mark y = 165, 15 pixels below it, while y = 180,
    // 30 below, stays white.
    line(paint, 40, 240, 150);
    Bitmap painting = painting(paint);
    assertNotEquals("the 40-pixel line", Color.WHITE, painting.getPixel(140, 165));
    assertEquals(Color.WHITE, painting.getPixel(140, 180));
    // With colour change allowed and the red change bar at 100, red must rise along the stroke by
    // more than 30 between x = 60 and x = 220.
    assertTrue("the red drifts up along the stroke", Color.red(painting.getPixel(220, 150)) > Color.red(painting.getPixel(60, 150)) + 30);
  }

  @Test
  public void brushColourSettingsAndHelpScreensShowTheBannerUntilDestroyed() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    List<ViewGroup> ads = new ArrayList<ViewGroup>();
    for (int tab = 1; tab <= 3; tab++)
    {
      // Tabs 1 to 3 each hold an ad container whose first child is an AdView with the keyword in
      // its request.
      ViewGroup ad = (ViewGroup) showTab(tabs, tab).findViewById(R.id.ad);
      assertTrue(((AdView) ad.getChildAt(0)).getRequest().getKeywords().contains("painting"));
      ads.add(ad);
    }
    // Runs the rest of the tab activity's lifecycle; each container kept above must be empty
    // afterwards.
    tabs.pause().stop().destroy();
    for (ViewGroup ad : ads)
    {
      assertEquals(0, ad.getChildCount());
    }
  }
}
