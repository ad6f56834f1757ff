/*
 * Tests StorageManager's save and share paths under Robolectric. With a card present, a save
 * returns the target path at once, writes the PNG on a background thread and has the media store
 * index it. Without a card, a save returns an empty string and shows an error toast. A write that
 * fails leaves the not-been-saved flag set. Each test sets that flag itself before saving, because
 * success is read from the flag clearing.
 */
package com.fennevo.paintcommander.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.fennevo.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest
{
  /**
   * An opaque red 20 by 10 bitmap; its bottom-right pixel (19, 9) is the one read back from the
   * written file.
   */
  private static Bitmap red()
  {
    Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(Color.RED);
    return bitmap;
  }

  @Test
  public void saveMakesTheFolderWritesInTheBackgroundAndHasTheFileIndexed() throws Exception
  {
    Host.prepare();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    File folder = new File(StorageManager.STORAGE_PATH);
    // Empties and removes the storage folder so the save has to create it again; when the folder
    // is absent, an empty array is looped instead of calling listFiles.
    for (File file : folder.exists() ? folder.listFiles() : new File[0])
    {
      file.delete();
    }
    folder.delete();
    StorageManager storage = new StorageManager();
    storage.setHasNotBeenSaved(true);
    String path = storage.saveImage(activity, red(), "pc_1.png");
    assertEquals(new File(folder, "pc_1.png").getAbsolutePath(), path);
    // Polls up to 100 times at 20 ms, about two seconds in all, for the background write to clear
    // the flag; the assertions after the loop fail if it never does.
    for (int wait = 0; wait < 100 && storage.hasNotBeenSaved(); wait++)
    {
      Thread.sleep(20);
    }
    assertFalse(storage.hasNotBeenSaved());
    assertFalse(storage.isSaving());
    assertEquals(Color.RED, BitmapFactory.decodeFile(path).getPixel(19, 9));
    // Runs pending main-looper work so the media-scan result reaches the content resolver before
    // the query counts rows.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        MediaStore.Images.Media.DATA + " = ?", new String[] { path }, null).getCount());

    // Sharing writes under the fixed temp upload name in the same folder and returns that file's
    // absolute path.
    String copy = storage.shareImage(activity, red(), StorageManager.TEMP_IMAGE_UPLOAD_NAME);
    assertEquals(new File(folder, "pc-temp-upload.png").getAbsolutePath(), copy);
    assertTrue(new File(copy).exists());
  }

  @Test
  public void withoutACardNothingIsSaved()
  {
    // Robolectric reports the card as removed; per the assertions below, saveImage then stops
    // before any file is made and leaves the flag set.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    assertFalse(StorageManager.isSdPresent());
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StorageManager storage = new StorageManager();
    storage.setHasNotBeenSaved(true);
    assertEquals("", storage.saveImage(activity, red(), "pc_2.png"));
    assertEquals("Error: You must have an SD Card inserted to save.", ShadowToast.getTextOfLatestToast());
    assertTrue(storage.hasNotBeenSaved());
    assertFalse(new File(StorageManager.STORAGE_PATH, "pc_2.png").exists());
  }

  @Test
  public void aWriteThatFailsIsNoSuccess() throws Exception
  {
    Host.prepare();
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    new File(StorageManager.STORAGE_PATH).mkdirs();
    // A full card: every write to the file fails.
    File full = new File(StorageManager.STORAGE_PATH, "pc_3.png");
    // Removes any earlier file or link first, since createSymbolicLink fails on a path that
    // already exists.
    full.delete();
    Files.createSymbolicLink(full.toPath(), new File("/dev/full").toPath());
    StorageManager storage = new StorageManager();
    // An empty string is expected from shareImage when its write fails.
    assertEquals("", storage.shareImage(activity, red(), "pc_3.png"));
    storage.setHasNotBeenSaved(true);
    storage.saveImage(activity, red(), "pc_3.png");
    // Time for the background write to fail; a success would clear the flag.
    Thread.sleep(500);
    assertTrue(storage.hasNotBeenSaved());
  }
}
