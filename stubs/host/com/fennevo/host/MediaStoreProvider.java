/*
 * A scan replaces any row that has the same path; a URI that ends in digits addresses one row by
 * _id, and any other URI uses the caller's selection.
 */
package com.fennevo.host;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in for the device's media store and media scanner: an in-memory table of images (_id,
 * _data, date_modified) that indexes each file named by an ACTION_MEDIA_SCANNER_SCAN_FILE
 * broadcast, answers queries (and id URIs) and deletes rows. Registered with
 * Robolectric.setupContentProvider under the media authority.
 */
public class MediaStoreProvider extends ContentProvider
{
  private SQLiteDatabase database;

  @Override
  public boolean onCreate()
  {
    database = SQLiteDatabase.create(null);
    // Only these three columns exist, unlike the device's media store, which has many more, so a
    // query that projects any other column throws.
    database.execSQL("CREATE TABLE images (" + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
        + MediaStore.Images.Media.DATA + " TEXT UNIQUE, " + MediaStore.Images.Media.DATE_MODIFIED + " INTEGER)");
    IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    filter.addDataScheme("file");
    getContext().registerReceiver(new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        scan(new File(intent.getData().getPath()));
      }
    }, filter);
    return true;
  }

  private void scan(File file)
  {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    values.put(MediaStore.Images.Media.DATE_MODIFIED, file.lastModified() / 1000);
    database.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_REPLACE);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    if (isItem(uri))
    {
      return database.query("images", projection, MediaStore.Images.Media._ID + " = ?",
          new String[] { uri.getLastPathSegment() }, null, null, sortOrder);
    }
    return database.query("images", projection, selection, selectionArgs, null, null, sortOrder);
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    if (isItem(uri))
    {
      return database.delete("images", MediaStore.Images.Media._ID + " = ?", new String[] { uri.getLastPathSegment() });
    }
    return database.delete("images", selection, selectionArgs);
  }

  private boolean isItem(Uri uri)
  {
    return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
  }

  @Override
  public Uri insert(Uri uri, ContentValues values)
  {
    return ContentUris.withAppendedId(uri, database.insert("images", null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return database.update("images", values, selection, selectionArgs);
  }

  @Override
  public String getType(Uri uri)
  {
    return null;
  }
}
