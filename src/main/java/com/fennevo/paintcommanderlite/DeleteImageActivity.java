/*
 * Reads the painting path once in onCreate and keeps it in a field, so the click handler deletes
 * the same image the preview shows.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;

import java.io.File;

/**
 * Shows the painting at the "image-path" extra; its button deletes the file and its media-store
 * row, then closes.
 */
public class DeleteImageActivity extends Activity implements View.OnClickListener
{
  private String imagePath;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.delete_image_activity);

    imagePath = getIntent().getStringExtra("image-path");

    ImageView imageView = (ImageView) findViewById(R.id.delete_image_view);
    // The second argument caps the decoded pixel count, so a large painting is sampled down for
    // the preview rather than decoded at full size.
    imageView.setImageBitmap(ExtendedBitmapFactory.decodeFile(imagePath, 400000));

    Button deleteButton = (Button) findViewById(R.id.delete_image_button);
    deleteButton.setOnClickListener(this);
  }

  public void onClick(View view)
  {
    new File(imagePath).delete();
    // The query matches rows whose DATA column equals the same path, so the media-store entry for
    // the file goes along with the file itself.
    getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        MediaStore.Images.Media.DATA + " = ?", new String[] { imagePath });
    finish();
  }
}
