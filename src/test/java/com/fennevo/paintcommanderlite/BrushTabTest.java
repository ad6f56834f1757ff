/*
 * Drives the Brush tab through the tab activity. choose taps a list row and captures the settings
 * dialog it opens, pickPicture answers that dialog's picture request with a media-store URI, and
 * bar fetches seek bars from a dialog. The first test checks the list, each dialog's title and one
 * control in it, and that the choices reach the "preferences" shared preferences once the Paint
 * tab is shown again. The second test strokes with each brush in turn and requires the canvas to
 * change each time.
 */
package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** J15 and J16: choosing a brush and its settings on the Brush tab, and a stroke with each brush. */
public class BrushTabTest extends AppTest
{
  /** Taps a brush on the Brush tab and returns the settings dialog it opens, or null. */
  private static AlertDialog choose(ActivityController<PaintTabActivity> tabs, int position)
  {
    // Clearing the recorded dialogs first makes a null result mean this tap opened no dialog,
    // instead of handing back a dialog from an earlier tap.
    ShadowAlertDialog.reset();
    ((BrushActivity) showTab(tabs, 1)).getListView().performItemClick(null, position, position);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static void pickPicture(ActivityController<PaintTabActivity> tabs, AlertDialog dialog, Uri picture)
  {
    // The Brush tab is current after choose, so its activity is the one that started the picker
    // and must receive the result.
    Activity brushes = tabs.get().getLocalActivityManager().getCurrentActivity();
    dialog.findViewById(R.id.picture_brush_file_path_button).performClick();
    // Robolectric records the startActivityForResult call; it must be a GET_CONTENT request, and
    // RESULT_OK is fed back with the picture URI as its data.
    ShadowActivity.IntentForResult request = shadowOf(brushes).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
    shadowOf(brushes).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picture));
  }

  private static SeekBar bar(AlertDialog dialog, int id)
  {
    return (SeekBar) dialog.findViewById(id);
  }

  @Test
  public void brushListHighlightsTheStoredBrushAndEachTapOpensItsSettings() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    ListView list = ((BrushActivity) showTab(tabs, 1)).getListView();
    // Twelve rows; on a fresh start row 1 is the marked one, with a background other than a
    // ColorDrawable, while row 0 has a ColorDrawable of colour 0.
    assertEquals(12, list.getAdapter().getCount());
    assertFalse(list.getAdapter().getView(1, null, list).getBackground() instanceof ColorDrawable);
    assertEquals(0, ((ColorDrawable) list.getAdapter().getView(0, null, list).getBackground()).getColor());

    // A null title marks positions 1 and 7, whose tap opens no dialog; controls holds 0 there and
    // is not read for them.
    String[] titles = { "Pen", null, "Texture", "Picture", "Smudge", "Text", "Fill", null, "Box", "Polygon", "Shape Line", "Master" };
    int[] controls = { R.id.pen_brush_draw_time_seekbar, 0, R.id.texture_brush_rotation_change_seekbar,
        R.id.picture_brush_rotation_seekbar, R.id.smudge_brush_dampener_seekbar, R.id.text_brush_rotation_seekbar,
        R.id.fill_brush_tolerance_seekbar, 0, R.id.box_brush_y_length_seekbar, R.id.polygon_brush_sides_seekbar,
        R.id.shape_line_blend_increment_seekbar, R.id.master_brush_angle_change_seekbar };
    for (int position = 0; position < 12; position++)
    {
      AlertDialog dialog = choose(tabs, position);
      list = ((BrushActivity) showTab(tabs, 1)).getListView();
      // After each tap the tapped row, now the stored brush, must carry the marked background.
      assertFalse(list.getAdapter().getView(position, null, list).getBackground() instanceof ColorDrawable);
      if (titles[position] == null)
      {
        assertNull(dialog);
        continue;
      }
      assertEquals(titles[position] + " Brush Settings", shadowOf(dialog).getTitle().toString());
      assertNotNull(dialog.findViewById(controls[position]));
      dialog.dismiss();
    }

    // The texture gallery holds 26 entries; tapping one closes the dialog, and index 5 is expected
    // as the stored texture at the end.
    AlertDialog texture = choose(tabs, 2);
    GridView textures = (GridView) texture.findViewById(R.id.texture_brush_gallery);
    assertEquals(26, textures.getAdapter().getCount());
    textures.performItemClick(null, 5, 5);
    assertFalse(texture.isShowing());

    File picture = scanned(writePainting("pc_20.png", 50, 50, Color.RED));
    AlertDialog pictureDialog = choose(tabs, 3);
    // The first pick stores the file's path. The second answers with media-store id 999, for which
    // no indexed row exists, and the path from the first pick must remain stored.
    pickPicture(tabs, pictureDialog, mediaUri(picture));
    // A picked row that is gone keeps the stored path.
    pickPicture(tabs, pictureDialog, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999));
    pictureDialog.dismiss();

    AlertDialog polygon = choose(tabs, 9);
    assertEquals(9, polygon.getListView().getAdapter().getCount());
    // The Polygon dialog is a plain list of 9 items; item 4 ends up as the stored polygon rotation
    // type.
    shadowOf(polygon).clickOnItem(4);

    AlertDialog master = choose(tabs, 11);
    assertEquals(9, ((ListView) master.findViewById(R.id.master_brush_sub_brush_listview)).getAdapter().getCount());
    // Reopening the Master dialog checks that the randomness set before dismissal was kept, and
    // that the untouched x angle bar reads 10.
    bar(master, R.id.master_brush_x_angle_randomness_seekbar).setProgress(50);
    master.dismiss();
    master = choose(tabs, 11);
    assertEquals(10, bar(master, R.id.master_brush_x_angle_seekbar).getProgress());
    assertEquals(50, bar(master, R.id.master_brush_x_angle_randomness_seekbar).getProgress());
    master.dismiss();

    // Showing the Paint tab pauses the Brush tab before the preferences are read. brush-type is 11
    // because Master was the last brush chosen, and the untouched y randomness reads 10.
    showTab(tabs, 0);
    SharedPreferences stored = app().getSharedPreferences("preferences", 0);
    assertEquals(11, stored.getInt("brush-type", -1));
    assertEquals(5, stored.getInt("texture-brush-texture", -1));
    assertEquals(picture.getAbsolutePath(), stored.getString("picture-brush-path", null));
    assertEquals(4, stored.getInt("polygon-brush-rotation-type", -1));
    assertEquals(50, stored.getInt("master-brush-x-angle-randomness", -1));
    assertEquals(10, stored.getInt("master-brush-y-angle-randomness", -1));
  }

  @Test
  public void eachBrushLeavesItsMark() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    File picture = scanned(writePainting("pc_21.png", 40, 40, Color.RED));
    String[] names = BrushActivity.BRUSH_TYPE_NAMES;
    // Every brush appears once except smudge (4), which runs at order indices 10 and 11. For those
    // two passes, i - 10 gives 0 and 1, which picks both the smudge mode row and the stroke's x
    // offset.
    int[] order = { 0, 1, 2, 3, 5, 7, 8, 9, 10, 11, 4, 4, 6 };
    for (int i = 0; i < order.length; i++)
    {
      int type = order[i];
      AlertDialog dialog = choose(tabs, type);
      String name = names[type];
      // The Picture brush needs a picked image before it can paint. Shape Line picks item 5 in its
      // dialog, named "with circles" in the failure message.
      if (type == 3)
      {
        pickPicture(tabs, dialog, mediaUri(picture));
      }
      else if (type == 10)
      {
        shadowOf(dialog).clickOnItem(5);
        name += " with circles";
      }
      else if (type == 4)
      {
        // Sets the dampener to 0 and picks mode row i - 10: row 0 on the first smudge pass, named
        // simple, and row 1 on the second, named complex.
        bar(dialog, R.id.smudge_brush_dampener_seekbar).setProgress(0);
        ((ListView) dialog.findViewById(R.id.smudge_brush_mode_listview)).performItemClick(null, i - 10, i - 10);
        name += i == 10 ? " simple" : " complex";
      }
      // Brushes 1 and 7 open no dialog, so dialog is null for them.
      if (dialog != null)
      {
        dialog.dismiss();
      }
      PaintActivity paint = (PaintActivity) showTab(tabs, 0);
      // Copied because painting returns the live canvas bitmap, which the stroke changes.
      Bitmap before = copy(painting(paint));
      if (type == 4)
      {
        // Smudges across the marks of the brushes before it; the fill then taps below them.
        float[] points = new float[60];
        for (int p = 0; p < points.length; p += 2)
        {
          // Worked numbers: the stroke runs down x = 60 when i = 10 and down x = 160 when i = 11.
          // Its 30 points go from y = 20 to y = 20 + 58 * 2 = 136.
          points[p] = 60 + (i - 10) * 100;
          points[p + 1] = 20 + p * 2;
        }
        stroke(paint, points);
      }
      else if (type == 6)
      {
        // The lines drawn earlier reach at most y = 20 + 9 * 20 = 200, so the single tap at y =
        // 320 lands clear of them.
        stroke(paint, 300, 320);
      }
      else
      {
        // Each brush strokes its own row, 20 pixels below the last, from x = 30 to 250 in 10-pixel
        // steps.
        line(paint, 30, 250, 20 + i * 20);
      }
      assertTrue(name + " paints", countDifferent(before, painting(paint)) > 0);
    }
  }
}
