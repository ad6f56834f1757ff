/*
 * Home screen: a grid of saved paintings found by a MediaStore query on the image path, newest
 * modified first, plus buttons for a new painting, help and other apps. The query runs again on
 * every resume, and one cursor feeds both the grid adapter and the tap dialog. A tap offers Edit,
 * View, Share or Delete; View and Share write a temporary copy through StorageManager and hand it
 * to another app. That copy is deleted on pause unless skipDeleteTempImage is set, and every pause
 * also frees the bitmaps of the visible grid cells.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennevo.framework.image.SDCardImageLoader;
import com.fennevo.framework.image.WeakDrawable;
import com.fennevo.framework.image.WeakImageTask;
import com.fennevo.paintcommander.manager.StorageManager;
import com.fennevo.paintcommander.settings.AppSettings;

import java.io.File;

public class MainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener
{
  private StorageManager storageManager;

  private ImageAdapter adapter;

  /**
   * Replaced on each resume; the adapter and the item dialog both move this cursor, so each of
   * them seeks to the row it needs before reading.
   */
  private Cursor cursor;

  private GridView gridview;

  /**
   * Set just before View or Share starts another app, so the pause that launch causes keeps the
   * temp file the app must read. That pause clears it again, so the next pause deletes the file.
   */
  private boolean skipDeleteTempImage = false;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    applyFullscreen();

    setContentView(R.layout.main_activity);

    storageManager = new StorageManager();

    Button createPaintingButton = (Button) findViewById(R.id.create_new_painting_button);
    createPaintingButton.setOnClickListener(this);

    Button helpButton = (Button) findViewById(R.id.help_button);
    helpButton.setOnClickListener(this);

    Button otherApps = (Button) findViewById(R.id.other_apps_button);
    // In the Amazon build the other-apps button is hidden and never gets a listener.
    if (AppSettings.AMAZON_VERSION)
    {
      otherApps.setVisibility(View.GONE);
    }
    else
    {
      otherApps.setOnClickListener(this);
    }
  }

  @Override
  public void onPause()
  {
    super.onPause();

    if (skipDeleteTempImage)
    {
      skipDeleteTempImage = false;
    }
    else
    {
      File temp = new File(StorageManager.STORAGE_PATH, StorageManager.TEMP_IMAGE_UPLOAD_NAME);
      temp.delete();
    }

    // Runs after the temp-file step; it needs gridview, which onResume assigned.
    killTheFuckingMemoryLeak();
  }

  /**
   * Releases the bitmaps held by the image views of the grid.
   */
  public void killTheFuckingMemoryLeak()
  {
    // Only cells currently attached to the grid are visited. Each is cleared before its bitmap is
    // recycled, so the view never draws a recycled bitmap.
    for (int i = 0; i < gridview.getChildCount(); i++)
    {
      ImageView img = (ImageView) gridview.getChildAt(i);

      Drawable drawable = img.getDrawable();

      if (drawable != null && drawable instanceof WeakDrawable)
      {
        img.setImageBitmap(null);

        WeakDrawable weakDrawable = (WeakDrawable) drawable;
        // A WeakDrawable holds its bitmap through its loading task, so the bitmap is taken from
        // the task rather than from the drawable.
        WeakImageTask task = weakDrawable.getWeakImageTaskReference().get();
        Bitmap bitmap = task.getBitmap();
        if (bitmap != null)
        {
          bitmap.recycle();
        }
      }

      if (drawable != null && drawable instanceof BitmapDrawable)
      {
        img.setImageBitmap(null);

        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null)
        {
          bitmap.recycle();
        }
      }
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();

    // The query runs again on each resume so added or deleted paintings show up. Any path
    // containing "/paint_commander" matches. The previous resume's cursor is closed first.
    gridview = (GridView) findViewById(R.id.gridview);

    // Closes the previous resume's cursor before the new query replaces it.
    if (cursor != null)
    {
      cursor.close();
    }
    cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
        MediaStore.Images.Media.DATA + " like ? ", new String[] { "%/paint_commander%" },
        MediaStore.Images.Media.DATE_MODIFIED + " DESC");

    if (cursor != null)
    {
      // Moves to the first row; getView seeks to each position itself anyway.
      cursor.moveToFirst();
      adapter = new ImageAdapter(this, cursor);
      gridview.setAdapter(adapter);
      gridview.setOnItemClickListener(this);
    }
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.create_new_painting_button:
      Intent i = new Intent(this, PaintTabActivity.class);
      startActivity(i);
      break;

    case R.id.help_button:
      Intent h = new Intent(this, HelpActivity.class);
      startActivity(h);
      break;

    case R.id.other_apps_button:
      Intent a = new Intent(this, OtherAppsActivity.class);
      startActivity(a);
      break;

    default:
      break;

    }
  }

  private void applyFullscreen()
  {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    window.requestFeature(Window.FEATURE_NO_TITLE);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean keyDown = false;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back sends the whole task to the background instead of finishing this activity, so the
      // home grid is kept.
      this.moveTaskToBack(true);
      keyDown = true;
    }
    else
    {
      keyDown = super.onKeyDown(keyCode, event);
    }
    return keyDown;
  }

  /**
   * Adapts the shared cursor to the grid: one fixed-size ImageView per row, filled from that row's
   * file path by SDCardImageLoader.
   */
  class ImageAdapter extends BaseAdapter
  {

    Cursor cursor;

    Context context;

    LayoutInflater inflater;

    /**
     * Every cell is 300 by 300 pixels, whatever the image's size.
     */
    AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(300, 300);

    private final SDCardImageLoader mImageLoader = new SDCardImageLoader();

    public ImageAdapter(Context context, Cursor cursor)
    {
      this.context = context;
      this.cursor = cursor;
      inflater = LayoutInflater.from(context);
    }

    public int getCount()
    {
      return cursor.getCount();
    }

    public Object getItem(int position)
    {
      return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
    }

    public long getItemId(int id)
    {
      return id;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
      // Must seek first because the cursor is shared and may sit on any row.
      cursor.moveToPosition(position);
      String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
      // A recycled cell is reused as it is; only a new cell needs an ImageView built and sized.
      if (view == null)
      {
        ImageView img = new ImageView(context);
        img.setLayoutParams(layoutParams);
        view = img;
      }
      ImageView img = (ImageView) view;

      // Set the image
      mImageLoader.load(path, img);

      return view;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
  {
    final CharSequence[] items = { "Edit", "View", "Share", "Delete" };

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("Choose an Option");
    builder.setItems(items, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int item)
      {
        // The path is read when an option is chosen, from the tapped position captured as final,
        // not when the dialog opened.
        cursor.moveToPosition(position);
        final String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

        switch (item)
        {
        case 0:
          /*
           * Edit the painting
           */
          Intent i = new Intent(getApplicationContext(), PaintTabActivity.class);
          // PaintTabActivity receives the painting's path under "open-image".
          i.putExtra("open-image", path);
          startActivity(i);
          break;

        case 1:
          /*
           * Open the painting
           */
          Bitmap tempBitmap = BitmapFactory.decodeFile(path);
          String tempFilePath = storageManager.shareImage(getApplicationContext(), tempBitmap, StorageManager.TEMP_IMAGE_UPLOAD_NAME);
          tempBitmap.recycle();
          File viewFile = new File(tempFilePath);
          Uri imageToView = Uri.fromFile(viewFile);
          skipDeleteTempImage = true;
          Intent viewintent = new Intent();
          viewintent.setAction(Intent.ACTION_VIEW);
          viewintent.setDataAndType(imageToView, "image/*");
          startActivity(viewintent);
          break;

        case 2:
          /*
           * Share the painting
           */
          Bitmap shareTempBitmap = BitmapFactory.decodeFile(path);
          String shareTempFilePath = storageManager.shareImage(getApplicationContext(), shareTempBitmap,
              StorageManager.TEMP_IMAGE_UPLOAD_NAME);
          shareTempBitmap.recycle();
          File file = new File(shareTempFilePath);
          Uri imageToShare = Uri.fromFile(file);

          skipDeleteTempImage = true;
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_SEND);
          // The read grant goes with the intent, and the copy is typed as PNG for the receiving
          // app.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          intent.setType("image/png");
          intent.putExtra(Intent.EXTRA_STREAM, imageToShare);
          intent.putExtra(Intent.EXTRA_TEXT, "Created with Paint Commander for Android");
          intent.putExtra(Intent.EXTRA_TITLE, "Created with Paint Commander for Android");
          startActivity(intent);
          break;

        case 3:
          /*
           * Delete the painting
           */
          Intent deleteIntent = new Intent(getApplicationContext(), DeleteImageActivity.class);
          // Deletion itself is left to DeleteImageActivity, which gets the path under
          // "image-path"; the grid updates on the next resume's query.
          deleteIntent.putExtra("image-path", path);
          startActivity(deleteIntent);
          break;

        default:
          break;
        }
      }
    });
    AlertDialog alert = builder.create();
    alert.show();
  }

}
