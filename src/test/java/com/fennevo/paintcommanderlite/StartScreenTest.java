/*
 * Builds MainActivity and its screens with Robolectric on paintings written to storage and
 * indexed, then checks the grid's order, thumbnails and cursor handling, the four actions of the
 * options dialog, the delete screen, help and other apps. The helpers read the path at a grid
 * position, take the next started intent, or tap a cell and return the dialog it opens. View and
 * share both hand out one temporary copy, and the tests fix when that copy exists across pause and
 * resume pairs.
 */
package com.fennevo.paintcommanderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennevo.paintcommander.manager.StorageManager;
import com.fennevo.paintcommander.settings.AppSettings;
import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

/** J1 to J5: the start screen, the painting options, delete, help and other apps. */
public class StartScreenTest extends AppTest
{
  /**
   * getView must come first: the adapter's getItem reads whichever row its cursor is on, and
   * getView moves the cursor to the position, so calling getItem alone could return another
   * painting's path.
   */
  private static String pathAt(GridView grid, int position)
  {
    grid.getAdapter().getView(position, null, grid);
    return (String) grid.getAdapter().getItem(position);
  }

  /**
   * Removes and returns the next intent from the shadow's record of started activities, so each
   * call sees a later start than the one before.
   */
  private static Intent nextStarted(ActivityController<?> controller)
  {
    return shadowOf(controller.get()).getNextStartedActivity();
  }

  /**
   * Clicks the cell with no view and an id equal to the position, then returns the most recent
   * AlertDialog, which is the options dialog the click opens.
   */
  private static AlertDialog tapPainting(GridView grid, int position)
  {
    grid.performItemClick(null, position, position);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  @Test
  public void startScreenListsSavedPaintingsNewestFirstAsThumbnailsAndOpensItsScreens() throws Exception
  {
    // The modification times are set before indexing, so pc_2, which has the later time, must come
    // first in the grid.
    File older = writePainting("pc_1.png", 600, 400, Color.RED);
    older.setLastModified(1000000000000L);
    scanned(older);
    File newer = writePainting("pc_2.png", 400, 600, Color.GREEN);
    newer.setLastModified(1100000000000L);
    scanned(newer);
    // The third file is indexed but moved into the cache directory, so the expected count of 2
    // checks that the grid leaves out images stored elsewhere.
    File elsewhere = new File(app().getCacheDir(), "photo.png");
    writePainting("pc_3.png", 10, 10, Color.BLUE).renameTo(elsewhere);
    scanned(elsewhere);

    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    final GridView grid = (GridView) main.get().findViewById(R.id.gridview);
    assertEquals(2, grid.getAdapter().getCount());
    assertEquals(newer.getAbsolutePath(), pathAt(grid, 0));
    assertEquals(older.getAbsolutePath(), pathAt(grid, 1));

    // Thumbnails arrive after setup, so the cells are read only after both hold a BitmapDrawable.
    idle();
    await("the thumbnails", () -> grid.getChildCount() == 2 && ((ImageView) grid.getChildAt(0)).getDrawable() instanceof BitmapDrawable
            && ((ImageView) grid.getChildAt(1)).getDrawable() instanceof BitmapDrawable);
    ImageView thumbnail = (ImageView) grid.getChildAt(0);
    // Every cell is 300 by 300 whether its painting is 400x600 or 600x400; the corner pixel's
    // colour (green, then red) shows which painting each cell holds.
    assertEquals(300, thumbnail.getLayoutParams().width);
    assertEquals(300, thumbnail.getLayoutParams().height);
    assertEquals(Color.GREEN, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
    assertEquals(Color.RED, ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap().getPixel(0, 0));

    // The adapter's cursor is kept so the test can check that the resume closes it when it queries
    // again.
    android.database.Cursor listed = ((MainActivity.ImageAdapter) grid.getAdapter()).cursor;
    main.pause().resume();
    assertTrue("the next resume closes the cursor that it replaces", listed.isClosed());
    assertEquals(2, grid.getAdapter().getCount());

    main.get().findViewById(R.id.create_new_painting_button).performClick();
    assertEquals(PaintTabActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    main.get().findViewById(R.id.help_button).performClick();
    assertEquals(HelpActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    main.get().findViewById(R.id.other_apps_button).performClick();
    assertEquals(OtherAppsActivity.class.getName(), nextStarted(main).getComponent().getClassName());

    // AMAZON_VERSION is a static flag that later tests would also see, so finally resets it even
    // when the assertion fails.
    AppSettings.AMAZON_VERSION = true;
    try
    {
      MainActivity amazon = Robolectric.buildActivity(MainActivity.class).setup().get();
      assertEquals(View.GONE, amazon.findViewById(R.id.other_apps_button).getVisibility());
    }
    finally
    {
      AppSettings.AMAZON_VERSION = false;
    }
  }

  @Test
  public void paintingOptionsEditViewShareAndDelete() throws Exception
  {
    File painting = scanned(writePainting("pc_5.png", 200, 300, Color.RED));
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    GridView grid = (GridView) main.get().findViewById(R.id.gridview);

    // The items are at indexes 0 to 3 (Edit, View, Share, Delete), which the clickOnItem calls
    // below depend on.
    AlertDialog options = tapPainting(grid, 0);
    assertEquals("[Edit, View, Share, Delete]", Arrays.toString(shadowOf(options).getItems()));
    shadowOf(options).clickOnItem(0);
    Intent edit = nextStarted(main);
    assertEquals(PaintTabActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(painting.getAbsolutePath(), edit.getStringExtra("open-image"));

    // View and share both pass this fixed file in storage instead of the painting itself.
    File temp = new File(StorageManager.STORAGE_PATH, "pc-temp-upload.png");
    shadowOf(tapPainting(grid, 0)).clickOnItem(1);
    Intent view = nextStarted(main);
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals("image/*", view.getType());
    assertEquals(Uri.fromFile(temp), view.getData());
    assertTrue(temp.exists());
    // The first pause and resume stand for the viewer starting and returning, which keeps the
    // copy; only the pause after that deletes it.
    main.pause().resume();
    assertTrue("the viewer's start keeps the copy", temp.exists());
    main.pause().resume();
    assertFalse("the next pause deletes the copy", temp.exists());

    // Share writes the copy again; its width of 200 shows that it holds the painting's pixels.
    shadowOf(tapPainting(grid, 0)).clickOnItem(2);
    Intent share = nextStarted(main);
    assertEquals(Intent.ACTION_SEND, share.getAction());
    assertEquals("image/png", share.getType());
    assertEquals(Uri.fromFile(temp), share.getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals(200, android.graphics.BitmapFactory.decodeFile(temp.getPath()).getWidth());

    shadowOf(tapPainting(grid, 0)).clickOnItem(3);
    Intent delete = nextStarted(main);
    assertEquals(DeleteImageActivity.class.getName(), delete.getComponent().getClassName());
    assertEquals(painting.getAbsolutePath(), delete.getStringExtra("image-path"));
  }

  @Test
  public void deleteRemovesThePaintingItsRowAndItsPlaceInTheGrid() throws Exception
  {
    File kept = scanned(writePainting("pc_8.png", 100, 100, Color.RED));
    File painting = scanned(writePainting("pc_9.png", 120, 100, Color.BLUE));
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    GridView grid = (GridView) main.get().findViewById(R.id.gridview);
    // This test sets no modification times, so the grid order is not fixed and the position is
    // found by path.
    int position = pathAt(grid, 0).equals(painting.getAbsolutePath()) ? 0 : 1;
    shadowOf(tapPainting(grid, position)).clickOnItem(3);
    // Main is paused while the delete screen runs, so the later resume makes it query again.
    main.pause();

    ActivityController<DeleteImageActivity> delete = Robolectric.buildActivity(DeleteImageActivity.class, nextStarted(main)).setup();
    ImageView shown = (ImageView) delete.get().findViewById(R.id.delete_image_view);
    assertEquals(120, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    delete.get().findViewById(R.id.delete_image_button).performClick();
    // Only the chosen file is removed, and the delete screen finishes itself.
    assertFalse(painting.exists());
    assertTrue(kept.exists());
    assertTrue(delete.get().isFinishing());

    // A count of 1 after the resume shows that the media store row was removed along with the
    // file.
    main.resume();
    assertEquals(1, grid.getAdapter().getCount());
    assertEquals(kept.getAbsolutePath(), pathAt(grid, 0));
  }

  @Test
  public void helpShowsFullScreenScrollingTextWithTheAdBanner()
  {
    ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
    ScrollView scroll = (ScrollView) help.get().findViewById(R.id.scroll_view);
    // "Undo" is used to recognise the help text inside the scroll view.
    assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().contains("Undo"));
    assertTrue((help.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    ViewGroup ad = (ViewGroup) help.get().findViewById(R.id.ad);
    assertTrue(ad.getChildAt(0) instanceof AdView);
    // After destroy the ad container must be empty, so the banner is taken out when the screen
    // ends.
    help.pause().stop().destroy();
    assertEquals(0, ad.getChildCount());
  }

  @Test
  public void otherAppsShowsItsTextScreen()
  {
    OtherAppsActivity other = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
    // The content view's first child is expected to be a ScrollView that wraps a non-empty
    // TextView.
    ScrollView content = (ScrollView) ((ViewGroup) other.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(((TextView) content.getChildAt(0)).getText().length() > 0);
  }
}
