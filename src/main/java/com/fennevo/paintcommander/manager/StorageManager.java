package com.fennevo.paintcommander.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StorageManager
{
	public static final String STORAGE_PATH = Environment.getExternalStorageDirectory().toString() + "/paint_commander";
	public static final String TEMP_IMAGE_UPLOAD_NAME = "pc-temp-upload.png";
	
	private boolean isSaving = false;
	private boolean hasNotBeenSaved = false;
	
	public boolean isSaving() 
	{
		return isSaving;
	}
	
	public void setHasNotBeenSaved(boolean hasNotBeenSaved) 
	{
		this.hasNotBeenSaved = hasNotBeenSaved;
	}

	public boolean hasNotBeenSaved() 
	{
		return hasNotBeenSaved;
	}
	
	/**
	 * Writes on the calling thread and returns "" if any exception occurs or the image is not
	 * written. If creating the folder fails, the toast shows and the write still runs.
	 */
	public String shareImage(final Context context, final Bitmap bitmap, final String fileName)
	{
		String filePath = "";
		try
		{
			File folder = new File(STORAGE_PATH);
			if (!folder.exists())
			{
				if (!folder.mkdirs())
				{
					Toast.makeText(context, "Error: Image not saved.", Toast.LENGTH_SHORT).show();
				}
			}
			File file = new File(STORAGE_PATH, fileName);
			writeImage(bitmap, file);
			filePath = file.getAbsolutePath();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return filePath;
	}

	/**
	 * Returns the target path at once, before the background write has finished. The file may not
	 * exist yet, or the write may still fail. Returns "" when external storage is not mounted.
	 */
	public String saveImage(final Context context, final Bitmap bitmap, final String fileName)
	{
		String filePath = "";
		if (isSdPresent())
		{
			File folder = new File(STORAGE_PATH);
			if (!folder.exists())
			{
				if (!folder.mkdirs())
				{
					Toast.makeText(context, "Error: Image not saved.", Toast.LENGTH_SHORT).show();
				}
			}
			final File file = new File(STORAGE_PATH, fileName);
			new Thread(new Runnable()
			{
				public void run()
				{
					// isSaving is true only while this thread runs.
					isSaving = true;					
					try
					{
						writeImage(bitmap, file);
						scanFile(context, file);
						hasNotBeenSaved = false;
						makeToastInThread(context, "Success: Image saved.");
					}
					catch (FileNotFoundException e)
					{
						e.printStackTrace();
						makeToastInThread(context, "Error: Image not saved.");
					}
					catch (IOException e)
					{
						e.printStackTrace();
						makeToastInThread(context, "Error: Image not saved.");
					}
					isSaving = false;
				}
			}).start();
			
			filePath = file.getAbsolutePath();
		}
		else
		{
			Toast.makeText(context, "Error: You must have an SD Card inserted to save.", Toast.LENGTH_SHORT).show();
		}

		return filePath;
	}
	
	/**
	 * Writes the bitmap as a PNG and closes the file in any case. Throws when the file can't be
	 * opened or the image is not written.
	 */
	private void writeImage(Bitmap bitmap, File file) throws IOException
	{
		OutputStream out = new FileOutputStream(file);
		try
		{
			// PNG is lossless, so the quality value of 100 has no effect. compress gives false
			// when the stream refuses the data, e.g. on a full card.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out))
			{
				throw new IOException("Image not written.");
			}
			out.flush();
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Asks the media scanner to index the new file so gallery apps can list it.
	 */
	public void scanFile(Context context, File downloadedFile)
	{
		Uri contentUri = Uri.fromFile(downloadedFile);
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * The toast is posted to the focused view so it is shown on the UI thread. The message is
	 * dropped silently when the context is not an Activity or no view has focus.
	 */
	private void makeToastInThread(final Context context, final String message)
	{
		if (context instanceof Activity)
		{
			View view = ((Activity) context).getCurrentFocus();
			if (view != null)
			{
				view.post(new Runnable()
				{
					public void run()
					{
						Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	public static boolean isSdPresent()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
