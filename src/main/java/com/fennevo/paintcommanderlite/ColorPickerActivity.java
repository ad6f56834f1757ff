/*
 * Shows a colour picker seeded with the stored brush colour, alpha and main-field position, and
 * writes every change back into a SharedPreferencesManager. The ColorPickerView reports changes
 * through one listener with a string key, and the listener routes each key to its manager field.
 * onPause calls save with BRUSH_START_COLOR, and the back key switches the parent tab host to its
 * first tab.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fennevo.paintcommander.ad.AdManager;
import com.fennevo.paintcommander.colorpicker.ColorPickerView;
import com.fennevo.paintcommander.colorpicker.OnColorChangedListener;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;

public class ColorPickerActivity extends Activity
{
  /*
   * INSTANCE VARIABLES
   */
  private AdManager adManager = null;
  
  private SharedPreferencesManager sharedPreferencesManager = null;
  
  private ColorPickerView view = null;
  
  private boolean isDrawn = false;
 
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.color_activity);
    
    sharedPreferencesManager = new SharedPreferencesManager(this);

    // Add a colour listener
    OnColorChangedListener listener = new OnColorChangedListener() {
      // The int argument carries a colour for "rgb", an alpha for "alpha" and a coordinate for the
      // two main-field keys; any other key is dropped.
      public void colorChanged(String key, int color) {
        if(key.equals("rgb"))
        {
          ColorPickerActivity.this.sharedPreferencesManager.brushColor = color;
        }
        else if(key.equals("alpha"))
        {
          ColorPickerActivity.this.sharedPreferencesManager.brushAlpha = color;
        }
        else if(key.equals("main-field-x"))
        {
          ColorPickerActivity.this.sharedPreferencesManager.colorPickerMainFieldX = color;
        }
        else if(key.equals("main-field-y"))
        {
          ColorPickerActivity.this.sharedPreferencesManager.colorPickerMainFieldY = color;
        }
      }
    };

    if (!isDrawn)
    {
      view = (ColorPickerView)findViewById(R.id.color_picker_view);
      // The main-field position is set before start so the view opens at the last saved spot with
      // the saved colour and alpha.
      view.setMainFieldXY(sharedPreferencesManager.colorPickerMainFieldX, sharedPreferencesManager.colorPickerMainFieldY);
      view.start(listener, sharedPreferencesManager.brushColor, sharedPreferencesManager.brushAlpha);
      isDrawn = true;
    }
    
    // Load and create the ad.
    adManager = new AdManager();
    adManager.createAd(this);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    // Runs on every pause, so changes made by dragging are handed to save before the tab is left.
    sharedPreferencesManager.save(SharedPreferencesManager.BRUSH_START_COLOR);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    adManager.destroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean keyBackDown = false;
    // Back switches the parent TabActivity to tab 0 instead of finishing; the cast throws if the
    // parent is any other type.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      ((TabActivity)this.getParent()).getTabHost().setCurrentTab(0);
      keyBackDown = true;
    }
    else
    {
      keyBackDown = super.onKeyDown(keyCode, event);
    }
    return keyBackDown;
  }
}
