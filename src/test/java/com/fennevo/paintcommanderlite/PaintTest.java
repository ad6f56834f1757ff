/*
 * Covers the Paint tab and the files it works with. PaintActivity is driven through its options
 * menu, key events and touches, and results are read from the painting bitmap, the storage folder
 * and the media store. Saves are found by the number in their pc_N.png names and count as done
 * only once the media store indexes them. The tests cover undo and redo, fill and clear, save new
 * and save over, the refusals during a save and without a card, opening by intent, importing from
 * a picker, image adjustments, and the exit prompt.
 */
package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.fennevo.paintcommander.manager.StorageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** J6 to J14: the paint tabs, drawing, history, fill and clear, saving, opening, importing, adjusting and exit. */
public class PaintTest extends AppTest
{
  private static void menu(PaintActivity paint, int item)
  {
    shadowOf(paint).clickMenuItem(item);
  }

  /**
   * Sends both the down and the up event for the key, as a physical press does.
   */
  private static void key(Activity activity, int keyCode)
  {
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
  }

  /**
   * Waits until every pixel has the colour, since fill and clear do not land at once.
   */
  private static void awaitWhole(final PaintActivity paint, final int color) throws Exception
  {
    await("a canvas of one colour", () ->
    {
        Bitmap painting = painting(paint);
        return countColor(painting, color) == painting.getWidth() * painting.getHeight();
    });
  }

  private static void assertSamePainting(Bitmap expected, PaintActivity paint)
  {
    assertEquals(0, countDifferent(expected, painting(paint)));
  }

  /**
   * Of the pc_N.png files whose number, all digits of the name, is at least since, returns the one
   * whose name sorts last by string comparison. Returns null when none match.
   */
  private static File newestSaved(long since)
  {
    File newest = null;
    for (File file : new File(StorageManager.STORAGE_PATH).listFiles())
    {
      if (file.getName().matches("pc_\\d+\\.png") && Long.parseLong(file.getName().replaceAll("\\D", "")) >= since
          && (newest == null || file.getName().compareTo(newest.getName()) > 0))
      {
        newest = file;
      }
    }
    return newest;
  }

  /** Save new from the menu; returns the file once it is written and indexed. */
  private static File saveNew(PaintActivity paint) throws Exception
  {
    // Taken before the menu click; a file numbered at or after this time counts as this save, and
    // older ones do not.
    long start = System.currentTimeMillis();
    menu(paint, R.id.save_new);
    // A file can exist before it is indexed, so the wait needs both.
    await("the saved painting", () -> newestSaved(start) != null && indexed(newestSaved(start)));
    return newestSaved(start);
  }

  private static boolean indexed(File file)
  {
    return mediaUri(file) != null;
  }

  @Test
  public void tabsHostTheScreensAndThePaintTabPaintsWithTheBrushChosenWhileAway() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    TabHost host = tabs.get().getTabHost();
    assertEquals(4, host.getTabWidget().getTabCount());
    PaintActivity paint = paint(tabs);
    // The Paint activity is embedded, with the tab activity as its parent.
    assertSame(tabs.get(), paint.getParent());
    assertTrue(showTab(tabs, 2) instanceof ColorPickerActivity);
    Activity settings = showTab(tabs, 3);
    assertTrue(settings instanceof SettingsActivity);
    // Back on the Settings tab must return to tab 0 rather than leave.
    key(settings, KeyEvent.KEYCODE_BACK);
    assertEquals(0, host.getCurrentTab());

    BrushActivity brushes = (BrushActivity) showTab(tabs, 1);
    // Row 6 is stored as brush-type 6; the single-point stroke below then floods the white area in
    // the starting colour, blue.
    brushes.getListView().performItemClick(null, 6, 6);
    ShadowAlertDialog.getLatestAlertDialog().dismiss();
    key(brushes, KeyEvent.KEYCODE_BACK);
    assertEquals(0, host.getCurrentTab());
    assertEquals(6, app().getSharedPreferences("preferences", 0).getInt("brush-type", -1));

    stroke(paint, 100, 100);
    await("the fill brush's flood fill", () -> countColor(painting(paint(tabs)), Color.BLUE) > 10000);
  }

  @Test
  public void aTouchStrokeLandsInThePainting() throws Exception
  {
    PaintActivity paint = paint(openTabs());
    Bitmap blank = copy(painting(paint));
    line(paint, 50, 250, 60);
    // The line is drawn in the starting colour, blue; (150, 200) lies far below y = 60 and stays
    // white.
    assertTrue(countColor(painting(paint), Color.BLUE) > 100);
    assertTrue(countDifferent(blank, painting(paint)) > 100);
    assertEquals(Color.WHITE, painting(paint).getPixel(150, 200));
  }

  @Test
  public void undoAndRedoStepThroughStrokesAndANewStrokeDropsTheRedoSteps() throws Exception
  {
    PaintActivity paint = paint(openTabs());
    Bitmap blank = copy(painting(paint));
    line(paint, 30, 150, 50);
    Bitmap first = copy(painting(paint));
    line(paint, 30, 150, 120);
    Bitmap second = copy(painting(paint));
    assertTrue(countDifferent(first, second) > 0);

    // Volume up redoes and volume down undoes, just as the menu items do. The path runs first,
    // second, first, blank, first.
    menu(paint, R.id.undo);
    assertSamePainting(first, paint);
    key(paint, KeyEvent.KEYCODE_VOLUME_UP);
    assertSamePainting(second, paint);
    key(paint, KeyEvent.KEYCODE_VOLUME_DOWN);
    menu(paint, R.id.undo);
    assertSamePainting(blank, paint);
    menu(paint, R.id.redo);
    assertSamePainting(first, paint);

    // A new stroke after an undo drops the redo step for second, so redo leaves third, and one
    // undo returns to first.
    line(paint, 30, 150, 200);
    Bitmap third = copy(painting(paint));
    menu(paint, R.id.redo);
    assertSamePainting(third, paint);
    menu(paint, R.id.undo);
    assertSamePainting(first, paint);
  }

  @Test
  public void fillCoversTheCanvasWithTheBrushColourAndClearMakesItWhiteEachOneStep() throws Exception
  {
    // Fill and clear are each one history step, so two undos go back through blue to white.
    PaintActivity paint = paint(openTabs());
    menu(paint, R.id.fill);
    awaitWhole(paint, Color.BLUE);
    menu(paint, R.id.clear);
    awaitWhole(paint, Color.WHITE);
    menu(paint, R.id.undo);
    awaitWhole(paint, Color.BLUE);
    menu(paint, R.id.undo);
    awaitWhole(paint, Color.WHITE);
  }

  @Test
  public void saveNewWritesAnIndexedPngThatTheStartScreenListsAndSaveOverRewritesIt() throws Exception
  {
    // The start screen's grid lists saved paintings and is empty at first. Resuming it after the
    // save must show the new file.
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    GridView grid = (GridView) main.get().findViewById(R.id.gridview);
    assertEquals(0, grid.getAdapter().getCount());
    main.pause();
    final PaintActivity paint = paint(openTabs());
    RoboMenu menu = new RoboMenu(paint);
    // Before any save, the menu has no Save Over item; after one, onPrepareOptionsMenu must
    // provide it.
    paint.onCreateOptionsMenu(menu);
    assertNull(menu.findItem(R.id.save_over));

    line(paint, 30, 200, 50);
    final File saved = saveNew(paint);
    // The line runs at y = 50 from x = 30 to 200, so (150, 50) lies on it.
    assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved.getPath()).getPixel(150, 50));
    paint.onPrepareOptionsMenu(menu);
    assertNotNull(menu.findItem(R.id.save_over));
    main.resume();
    assertEquals(1, grid.getAdapter().getCount());

    menu(paint, R.id.fill);
    awaitWhole(paint, Color.BLUE);
    menu(paint, R.id.save_over);
    // Save over rewrites the same file; the wait ends once a pixel off the line turns to the
    // fill's blue.
    await("the painting saved over", () ->
    {
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        return written != null && written.getPixel(5, 200) == Color.BLUE;
    });
    // No newer numbered file appeared, so save over reused the name.
    assertEquals(saved, newestSaved(Long.parseLong(saved.getName().replaceAll("\\D", ""))));
  }

  @Test
  public void savesAndExitAreRefusedWhileASaveRunsAndSavesWithoutACard() throws Exception
  {
    PaintActivity paint = paint(openTabs());
    // A card that does not take the write: the save blocks until the file is read.
    File slow = saveNew(paint);
    slow.delete();
    // mkfifo must exit with 0, so the system running the tests needs that command.
    assertEquals(0, new ProcessBuilder("mkfifo", slow.getPath()).start().waitFor());
    menu(paint, R.id.save_over);
    // Gives the background save time to start and block on the pipe.
    Thread.sleep(300);

    menu(paint, R.id.save_over);
    // While the save is blocked, both save items and Back are refused with a toast. The reset
    // makes the second check need a fresh toast with the same text.
    assertEquals("Warning: First image is still saving.", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    menu(paint, R.id.save_new);
    assertEquals("Warning: First image is still saving.", ShadowToast.getTextOfLatestToast());
    key(paint, KeyEvent.KEYCODE_BACK);
    assertEquals("Warning: Can't exit while saving.", ShadowToast.getTextOfLatestToast());
    // Reading the pipe to its end lets the blocked write finish, and the pause gives the save time
    // to end its saving state.
    InputStream in = new FileInputStream(slow);
    while (in.read() != -1)
    {
    }
    in.close();
    Thread.sleep(300);

    // With the card removed, save new must show the error, and after a pause the folder must still
    // hold the same number of files.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    int files = new File(StorageManager.STORAGE_PATH).list().length;
    menu(paint, R.id.save_new);
    assertEquals("Error: You must have an SD Card inserted to save.", ShadowToast.getTextOfLatestToast());
    Thread.sleep(300);
    assertEquals(files, new File(StorageManager.STORAGE_PATH).list().length);
  }

  @Test
  public void editOpensTheSavedPaintingOnTheCanvas() throws Exception
  {
    // The 100 by 80 red file opens through the "open-image" extra; (99, 79) is its last pixel, and
    // (100, 80), just outside it, stays white.
    File saved = writePainting("pc_11.png", 100, 80, Color.RED);
    final PaintActivity paint = paint(openTabs(new Intent().putExtra("open-image", saved.getAbsolutePath())));
    await("the opened painting", () -> painting(paint).getPixel(99, 79) == Color.RED);
    assertEquals(Color.WHITE, painting(paint).getPixel(100, 80));
  }

  @Test
  public void importScalesCentresAndTurnsALandscapeImageAsOneStep() throws Exception
  {
    // The picker answer is the media-store URI of a 200 by 100 landscape red image.
    Uri uri = mediaUri(scanned(writePainting("pc_12.png", 200, 100, Color.RED)));

    final PaintActivity paint = paint(openTabs());
    final View view = paint.findViewById(R.id.paint_view);
    Bitmap blank = copy(painting(paint));
    menu(paint, R.id.import_image);
    ShadowActivity.IntentForResult request = shadowOf(paint).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
    assertEquals("image/*", request.intent.getType());
    shadowOf(paint).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    // Turned upright, the image is 100 wide by 200 tall; it must be red at the top and bottom
    // centre while the left edge at mid-height stays white.
    await("the imported image", () -> painting(paint).getPixel(view.getWidth() / 2, view.getHeight() - 5) == Color.RED);
    assertEquals("turned upright", Color.WHITE, painting(paint).getPixel(5, view.getHeight() / 2));
    assertEquals(Color.RED, painting(paint).getPixel(view.getWidth() / 2, 5));
    // One undo must remove the whole import.
    menu(paint, R.id.undo);
    assertSamePainting(blank, paint);

    menu(paint, R.id.import_image);
    request = shadowOf(paint).getNextStartedActivityForResult();
    // Two failing picks, one from an unknown content authority and one naming a media-store id
    // with no row, must each show the same error toast.
    shadowOf(paint).receiveResult(request.intent, Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://com.fennevo.nowhere/images/1")));
    assertEquals("Error: Image not found.", ShadowToast.getTextOfLatestToast());
    ShadowToast.reset();
    menu(paint, R.id.import_image);
    request = shadowOf(paint).getNextStartedActivityForResult();
    shadowOf(paint).receiveResult(request.intent, Activity.RESULT_OK,
        new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 999)));
    assertEquals("a picked row that is gone", "Error: Image not found.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void imageAdjustmentsPreviewWhileSlidingAndCommitOneStepOnDismiss() throws Exception
  {
    final PaintActivity paint = paint(openTabs());
    menu(paint, R.id.fill);
    awaitWhole(paint, Color.BLUE);
    menu(paint, R.id.image_adjustments);
    AlertDialog filters = ShadowAlertDialog.getLatestAlertDialog();
    // The adjustments list has 7 items; item 0 opens a slider dialog.
    assertEquals(7, shadowOf(filters).getItems().length);
    shadowOf(filters).clickOnItem(0);
    Dialog slider = ShadowDialog.getLatestDialog();
    ((SeekBar) slider.findViewById(R.id.color_adjustment_seekbar)).setProgress(0);
    // With the bar at 0, the editing bitmap must turn grey while the painting itself stays blue
    // until the dialog is dismissed.
    await("the grey preview", () ->
    {
        int pixel = paint.getPaintHistory().getEditingBitmap().getPixel(5, 5);
        return Color.blue(pixel) < 100 && Math.abs(Color.blue(pixel) - Color.red(pixel)) < 10;
    });
    assertEquals(Color.BLUE, painting(paint).getPixel(5, 5));
    // Dismissing commits the preview as one step, which a single undo turns back to blue.
    slider.dismiss();
    idle();
    int grey = painting(paint).getPixel(5, 5);
    assertTrue(Color.blue(grey) < 100);
    menu(paint, R.id.undo);
    assertEquals(Color.BLUE, painting(paint).getPixel(5, 5));

    menu(paint, R.id.image_adjustments);
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    // Dismissing item 1's dialog without moving anything must leave both the painting and the
    // history unchanged; the sleep gives any commit time to land.
    ShadowDialog.getLatestDialog().dismiss();
    idle();
    Thread.sleep(100);
    assertEquals(Color.BLUE, painting(paint).getPixel(5, 5));
    menu(paint, R.id.redo);
    assertEquals("no step was added, so the grey one is still ahead", grey, painting(paint).getPixel(5, 5));
  }

  @Test
  public void backAsksBeforeLeavingAnUnsavedPaintingAndNoStays() throws Exception
  {
    ActivityController<PaintTabActivity> tabs = openTabs();
    PaintActivity paint = paint(tabs);
    line(paint, 30, 100, 50);
    // Back after an unsaved stroke must ask first; the negative button closes the dialog, and the
    // activity keeps taking strokes.
    key(paint, KeyEvent.KEYCODE_BACK);
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Are you sure you want to exit without saving?", shadowOf(ask).getMessage().toString());
    ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(ask.isShowing());
    assertFalse(paint.isFinishing());
    Bitmap before = copy(painting(paint));
    line(paint, 30, 100, 150);
    assertTrue("still painting", countDifferent(before, painting(paint)) > 0);
  }
}
