package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import com.fennevo.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does: mounts the card, registers the media store, starts the
 * activity the manifest's launcher intent names, writes its window to target/start-screen.png
 * and prints its buttons and the paintings its grid lists. Run by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
  @Test
  public void start() throws Exception
  {
    Host.prepare();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    ActivityController<? extends Activity> controller = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    Activity activity = controller.get();
    View window = activity.getWindow().getDecorView();
    window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    window.layout(0, 0, 480, 800);
    Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(screen));
    File png = new File("target/start-screen.png");
    FileOutputStream out = new FileOutputStream(png);
    screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    out.close();
    System.out.println("Started " + activity.getClass().getSimpleName() + ", window written to " + png);
    printButtons(window);
    GridView grid = (GridView) activity.findViewById(R.id.gridview);
    int count = grid.getAdapter() == null ? 0 : grid.getAdapter().getCount();
    System.out.println("Paintings listed: " + count);
    for (int i = 0; i < count; i++)
    {
      // The adapter reads the row its cursor is on, which getView moves to.
      grid.getAdapter().getView(i, null, grid);
      System.out.println("  " + grid.getAdapter().getItem(i));
    }
  }

  private void printButtons(View view)
  {
    if (view instanceof Button)
    {
      System.out.println("Button \"" + ((Button) view).getText() + "\""
          + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    }
    else if (view instanceof ViewGroup)
    {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
      {
        printButtons(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
