/*
 * Tabs are kept by id in the order they start; a tab is resumed only while its parent is resumed,
 * and a stopped tab is restarted before its next resume.
 */
package com.fennevo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the device's part of LocalActivityManager: it runs each tab's activity under an
 * ActivityController with the tab activity as its parent, pauses the previous tab's activity and
 * resumes the chosen one, and passes on the parent's resume, pause, stop and destroy.
 */
@Implements(LocalActivityManager.class)
public class ShadowHostedLocalActivityManager
{
  private Activity parent;

  private final Map<String, ActivityController<? extends Activity>> tabs =
      new LinkedHashMap<String, ActivityController<? extends Activity>>();

  private final Set<ActivityController<? extends Activity>> stopped =
      new HashSet<ActivityController<? extends Activity>>();

  private ActivityController<? extends Activity> current;

  private boolean parentResumed = false;

  @Implementation
  protected void __constructor__(Activity parent, boolean singleMode)
  {
    this.parent = parent;
  }

  @Implementation
  protected Window startActivity(String id, Intent intent)
  {
    // An existing id reuses its activity whatever the new intent says, whereas the framework's
    // LocalActivityManager replaces the activity with a new one when the intent differs.
    ActivityController<? extends Activity> tab = tabs.get(id);
    if (tab == null)
    {
      try
      {
        tab = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
            .asSubclass(Activity.class), intent);
      }
      catch (ClassNotFoundException e)
      {
        throw new IllegalArgumentException(e);
      }
      shadowOf(tab.get()).setParent(parent);
      tab.create().start().postCreate(null);
      tabs.put(id, tab);
    }
    if (tab != current)
    {
      if (current != null && parentResumed)
      {
        current.pause();
      }
      current = tab;
      if (parentResumed)
      {
        resume(tab);
      }
    }
    return tab.get().getWindow();
  }

  @Implementation
  protected Activity getActivity(String id)
  {
    return tabs.containsKey(id) ? tabs.get(id).get() : null;
  }

  @Implementation
  protected Activity getCurrentActivity()
  {
    return current == null ? null : current.get();
  }

  @Implementation
  protected void dispatchResume()
  {
    parentResumed = true;
    if (current != null)
    {
      resume(current);
    }
  }

  @Implementation
  protected void dispatchPause(boolean finishing)
  {
    if (current != null && parentResumed)
    {
      current.pause();
    }
    parentResumed = false;
  }

  @Implementation
  protected void dispatchStop()
  {
    for (ActivityController<? extends Activity> tab : tabs.values())
    {
      if (stopped.add(tab))
      {
        tab.stop();
      }
    }
  }

  @Implementation
  protected void dispatchDestroy(boolean finishing)
  {
    dispatchStop();
    for (ActivityController<? extends Activity> tab : tabs.values())
    {
      tab.destroy();
    }
    tabs.clear();
    current = null;
  }

  private void resume(ActivityController<? extends Activity> tab)
  {
    if (stopped.remove(tab))
    {
      tab.restart();
    }
    tab.resume().postResume();
  }
}
