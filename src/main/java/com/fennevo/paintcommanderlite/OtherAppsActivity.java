/*
 * Shows the other_apps_activity layout in a full-screen window without a title bar, and does
 * nothing beyond setting up that window.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class OtherAppsActivity extends Activity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Must run before setContentView, because requestFeature throws once content has been added.
    Window window = getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // Clearing FORCE_NOT_FULLSCREEN stops that flag from overriding the FULLSCREEN flag added
    // above.
    window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    window.requestFeature(Window.FEATURE_NO_TITLE);

    setContentView(R.layout.other_apps_activity);
  }
}
