/*
 * Lists the brush types inside a parent tab host and edits the chosen brush's settings. A tap
 * stores the row index as brushType in the shared SharedPreferencesManager, rebuilds the list so
 * the highlight follows it, and for most types opens a settings dialog from AlertDialogFactory.
 * That dialog gets this activity as its listeners, so the slider, check box, button and key
 * callbacks below write values straight into the manager's public fields, matched by widget id. A
 * picked image comes back through onActivityResult. onPause calls save with BRUSH_TYPE, and the
 * back key switches the parent to tab 0.
 */
package com.fennevo.paintcommanderlite;

import android.app.ListActivity;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;

import com.fennevo.paintcommander.ad.AdManager;
import com.fennevo.paintcommander.factory.AdapterFactory;
import com.fennevo.paintcommander.factory.AlertDialogFactory;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;

/**
 * Activity for brush drawing settings.
 */
public class BrushActivity extends ListActivity implements AdapterView.OnItemClickListener,
    SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener,
    View.OnKeyListener
{
  /*
   * INSTANCE VARIABLES
   */
  private AdManager adManager = null;
  
  /**
   * Created in onCreate and read or written by every callback below, so list taps and dialog
   * listeners depend on onCreate having run first.
   */
  private SharedPreferencesManager sharedPreferencesManager = null;

  
  /*
   * CONSTANTS
   */
  public static final String BRUSH_TYPE_NAMES[] = { "Pen Brush", "Line Brush", "Texture Brush", "Picture Brush",
      "Smudge Brush", "Text Brush", "Fill Brush", "Circle Brush", "Box Brush", "Polygon Brush", "Shape Line Brush", "Master Brush" };

  
  /*
   * INSTANCE METHODS
   */
  @Override
  public void onCreate(Bundle icicle)
  {
    super.onCreate(icicle);
    
    setContentView(R.layout.brush_activity);
    // A cache colour hint of 0 is transparent, so the list does not paint a solid colour behind
    // its rows while scrolling over the layout's background.
    getListView().setCacheColorHint(0);
    
    // Load and create the ad.
    adManager = new AdManager();
    adManager.createAd(this);

    // Must exist before onResume, because setListAdapter reads brushType from it.
    sharedPreferencesManager = new SharedPreferencesManager(this);
  }

  public void onResume()
  {
    super.onResume();
    // Rebuilt on each resume so the highlighted row matches the stored brushType.
    setListAdapter();
    getListView().setOnItemClickListener(this);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean keyBackDown = false;
    // Back does not finish this activity but switches the parent to its first tab; the parent must
    // be a TabActivity or the cast throws.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      ((TabActivity) getParent()).getTabHost().setCurrentTab(0);
      keyBackDown = true;
    }
    else
    {
      keyBackDown = super.onKeyDown(keyCode, event);
    }
    return keyBackDown;
  }
  
  public void setListAdapter()
  {
    // The stored brushType is passed as the selected index, so row 3 ("Picture Brush") is
    // highlighted when brushType is 3.
    setListAdapter(AdapterFactory.createSelectedListAdapter(this, android.R.layout.simple_list_item_1,
        BRUSH_TYPE_NAMES, sharedPreferencesManager.brushType));
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The row index is the brush type itself, in the order of BRUSH_TYPE_NAMES; e.g. tapping "Fill
    // Brush" stores 6.
    sharedPreferencesManager.brushType = position;
    setListAdapter();
    // Each dialog uses the parent tab activity as its context and receives this activity once per
    // listener role it needs, so its widgets report back to the callbacks below.
    switch(position)
    {
    case 0:
      AlertDialogFactory.createPenBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    case 2:
      AlertDialogFactory.createTextureBrushAlertDialog(getParent(), sharedPreferencesManager, this, this).show();
      break;
    case 3:
      AlertDialogFactory.createPictureBrushAlertDialog(getParent(), sharedPreferencesManager, this, this, this).show();
      break;
    case 4:
      AlertDialogFactory.createSmudgeBrushAlertDialog(getParent(), sharedPreferencesManager, this, this).show();
      break;
    case 5:
      AlertDialogFactory.createTextBrushAlertDialog(getParent(), sharedPreferencesManager, this, this, this, this).show();
      break;
    case 6:
      AlertDialogFactory.createFillBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    case 8:
      AlertDialogFactory.createBoxBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    case 9:
      AlertDialogFactory.createPolygonBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    case 10:
      AlertDialogFactory.createShapeLineBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    case 11:
      AlertDialogFactory.createMasterBrushAlertDialog(getParent(), sharedPreferencesManager, this).show();
      break;
    // Reached for 1 (Line Brush) and 7 (Circle Brush), which have no settings dialog; leaveTab
    // does nothing.
    default:
      leaveTab();
        break;
    }
  }
  
  public void leaveTab()
  {
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Runs on every pause, so a selection made just before leaving the tab is passed to save.
    sharedPreferencesManager.save(SharedPreferencesManager.BRUSH_TYPE);
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    adManager.destroy();
  }

  /*
   * Listeners for the Slider Bars
   */
  public void onProgressChanged(SeekBar slider, int value, boolean fromTouch)
  {
    // Each slider id maps to one manager field, and the raw slider value is stored unscaled; a
    // slider id not listed here is ignored.
    switch (slider.getId())
    {
    case R.id.master_brush_x_angle_seekbar:
      sharedPreferencesManager.masterBrushXAngle = value;
      break;
    case R.id.master_brush_y_angle_seekbar:
      sharedPreferencesManager.masterBrushYAngle = value;
      break;
    case R.id.master_brush_x_angle_randomness_seekbar:
      sharedPreferencesManager.masterBrushXAngleRandomness = value;
      break;
    case R.id.master_brush_y_angle_randomness_seekbar:
      sharedPreferencesManager.masterBrushYAngleRandomness = value;
      break;
    case R.id.master_brush_stroke_multiplyer_seekbar:
      sharedPreferencesManager.masterBrushStrokeMultiplyer = value;
      break;
    case R.id.master_brush_stroke_multiplyer_randomness_seekbar:
      sharedPreferencesManager.masterBrushStrokeMultiplyerRandomness = value;
      break;
    case R.id.master_brush_stroke_offset_seekbar:
      sharedPreferencesManager.masterBrushStrokeOffset = value;
      break;
    case R.id.master_brush_angle_change_seekbar:
      sharedPreferencesManager.masterBrushAngleChange = value;
      break;
    case R.id.master_brush_angle_change_randomness_seekbar:
      sharedPreferencesManager.masterBrushAngleChangeRandomness = value;
      break;
    case R.id.master_brush_number_of_angle_changes_seekbar:
      sharedPreferencesManager.masterBrushNumberOfAngleChanges = value;
      break;
    case R.id.master_brush_number_of_angle_changes_randomness_seekbar:
      sharedPreferencesManager.masterBrushNumberOfAngleChangesRandomness = value;
      break;
    case R.id.box_brush_x_length_seekbar:
      sharedPreferencesManager.boxBrushXLength = value;
      break;
    case R.id.box_brush_y_length_seekbar:
      sharedPreferencesManager.boxBrushYLength = value;
      break;
    case R.id.polygon_brush_sides_seekbar:
      sharedPreferencesManager.polygonBrushSides = value;
      break;
    case R.id.shape_line_blend_increment_seekbar:
      sharedPreferencesManager.shapeLineBrushBlendIncrement = value;
      break;
    case R.id.fill_brush_tolerance_seekbar:
      sharedPreferencesManager.fillBrushTolerance = value;
      break;
    case R.id.pen_brush_draw_time_seekbar:
      sharedPreferencesManager.penBrushDrawTime = value;
      break;
    case R.id.picture_brush_rotation_seekbar:
      sharedPreferencesManager.pictureBrushRotation = value;
      break;
    case R.id.picture_brush_rotation_randomness_seekbar:
      sharedPreferencesManager.pictureBrushRotationRandomness = value;
      break;
    case R.id.picture_brush_rotation_change_seekbar:
      sharedPreferencesManager.pictureBrushRotationChange = value;
      break;
    case R.id.smudge_brush_dampener_seekbar:
      sharedPreferencesManager.smudgeBrushDampener = value;
      break;
    case R.id.smudge_brush_rotation_seekbar:
      sharedPreferencesManager.smudgeBrushRotation = value;
      break;
    case R.id.smudge_brush_rotation_randomness_seekbar:
      sharedPreferencesManager.smudgeBrushRotationRandomness = value;
      break;
    case R.id.smudge_brush_rotation_change_seekbar:
      sharedPreferencesManager.smudgeBrushRotationChange = value;
      break;
    case R.id.texture_brush_rotation_seekbar:
      sharedPreferencesManager.textureBrushRotation = value;
      break;
    case R.id.texture_brush_rotation_randomness_seekbar:
      sharedPreferencesManager.textureBrushRotationRandomness = value;
      break;
    case R.id.texture_brush_rotation_change_seekbar:
      sharedPreferencesManager.textureBrushRotationChange = value;
      break;
    case R.id.text_brush_rotation_seekbar:
      sharedPreferencesManager.textBrushRotation = value;
      break;
    case R.id.text_brush_rotation_randomness_seekbar:
      sharedPreferencesManager.textBrushRotationRandomness = value;
      break;
    case R.id.text_brush_rotation_change_seekbar:
      sharedPreferencesManager.textBrushRotationChange = value;
      break;
    default:
      break;
    }
  }

  /**
   * Left empty because onProgressChanged already stores every intermediate value.
   */
  public void onStartTrackingTouch(SeekBar slider)
  {
  }

  public void onStopTrackingTouch(SeekBar slider)
  {
  }

  /*
   * Listeners for the Check Boxes
   */
  public void onCheckedChanged(CompoundButton button, boolean checked)
  {
    // Each rotation-change check box maps to one boolean field; any other id is ignored.
    switch (button.getId())
    {
    case R.id.picture_brush_allow_rotation_change_checkbox:
      sharedPreferencesManager.pictureBrushAllowRotationChange = checked;
      break;
    case R.id.smudge_brush_allow_rotation_change_checkbox:
      sharedPreferencesManager.smudgeBrushAllowRotationChange = checked;
      break;
    case R.id.text_brush_allow_rotation_change_checkbox:
      sharedPreferencesManager.textBrushAllowRotationChange = checked;
      break;
    case R.id.texture_brush_allow_rotation_change_checkbox:
      sharedPreferencesManager.textureBrushAllowRotationChange = checked;
      break;
    default:
      break;
    }
  }

  /*
   * Handling the picture loader
   */
  private static final int GET_PICTURE_BRUSH_FILE_PATH = 0;
  
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent)
  {
    super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    // Only a successful pick for the picture-brush request changes anything, so a cancelled picker
    // leaves the old path in place.
    switch (requestCode)
    {
    case GET_PICTURE_BRUSH_FILE_PATH:
        if (resultCode == RESULT_OK)
        {
          getPictureBrushFilePath(imageReturnedIntent);
        }
      break;

    default:
      break;
    }
    
  }
  
  protected void getPictureBrushFilePath(Intent imageReturnedIntent)
  {
    Uri selectedImage = imageReturnedIntent.getData();

    String[] filePathColumn = { MediaStore.Images.Media.DATA };
    // Resolves the picked content URI to a file path through the media DATA column.
    // No cursor, no row or no such column gives a null path.
    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
    String filePath = null;
    if (cursor != null)
    {
      try
      {
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if (cursor.moveToFirst() && columnIndex >= 0)
        {
          filePath = cursor.getString(columnIndex);
        }
      }
      finally
      {
        cursor.close();
      }
    }
    // A null or empty path keeps the previously stored pictureBrushPath.
    if(filePath != null && !filePath.equals(""))
    {
      sharedPreferencesManager.pictureBrushPath = filePath;
    }
  }
  
  /*
   * Listener for the image loader button
   */
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Asks any app that offers image content to pick one; the answer arrives in onActivityResult
    // under GET_PICTURE_BRUSH_FILE_PATH.
    case R.id.picture_brush_file_path_button:
      Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
      intent.setType("image/*");
      startActivityForResult(intent, GET_PICTURE_BRUSH_FILE_PATH);
      break;

    default:
      break;
    }
  }

  /*
   * Listener for the text box for the text brush
   */
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    switch (view.getId())
    {
    case R.id.text_brush_edit_text:
      // Copies the whole field text on each key event rather than appending the single key.
      sharedPreferencesManager.textBrushText = ((EditText) view).getText().toString();
      break;
    default:
      break;
    }
    // Returning false leaves the key unconsumed, so the EditText still handles it.
    return false;
  }
}
