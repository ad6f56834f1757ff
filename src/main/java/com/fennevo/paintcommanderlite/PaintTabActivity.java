package com.fennevo.paintcommanderlite;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * Hosts the Paint, Brush, Color and Settings tabs. Paint is tab 0, the tab the other tabs' back
 * key returns to, and PaintActivity reads "open-image" from this activity's intent.
 */
public class PaintTabActivity extends TabActivity
{
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.paint_tab_activity);

    TabHost tabHost = getTabHost();
    addTab(tabHost, "Paint", PaintActivity.class);
    addTab(tabHost, "Brush", BrushActivity.class);
    addTab(tabHost, "Color", ColorPickerActivity.class);
    addTab(tabHost, "Settings", SettingsActivity.class);
    tabHost.setCurrentTab(0);
  }

  private void addTab(TabHost tabHost, String name, Class<?> activity)
  {
    TabHost.TabSpec spec = tabHost.newTabSpec(name);
    spec.setIndicator(name);
    spec.setContent(new Intent(this, activity));
    tabHost.addTab(spec);
  }
}
