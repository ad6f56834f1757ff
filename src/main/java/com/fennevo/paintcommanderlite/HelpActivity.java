/*
 * Shows the help layout full screen with an ad, which is created in onCreate and destroyed in
 * onDestroy.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.fennevo.paintcommander.ad.AdManager;

public class HelpActivity extends Activity
{
  /*
   * INSTANCE VARIABLES
   */
  private AdManager adManager = null;

  
  /*
   * INSTANCE METHODS
   */
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // Must run before setContentView, because Android throws if requestFeature is called after
    // content has been set.
    applyFullscreen();
    
    setContentView(R.layout.help_activity);
    
    // Load and create the ad.
    adManager = new AdManager();
    adManager.createAd(this);
  }

  private void applyFullscreen()
  {
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    window.requestFeature(Window.FEATURE_NO_TITLE);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    adManager.destroy();
  }
}
