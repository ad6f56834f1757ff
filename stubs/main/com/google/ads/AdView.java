package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view (com.google.ads, served by no registry). It fetches no
 * ads: it shows a plain "Ad" strip of the requested size, and destroy takes it off the screen.
 */
public class AdView extends TextView
{
  private AdRequest request;

  public AdView(Activity activity, AdSize adSize, String adUnitId)
  {
    super(activity);
    setText("Ad");
    setTextColor(Color.BLACK);
    setBackgroundColor(Color.LTGRAY);
    setMinHeight(adSize.getHeight());
  }

  public void loadAd(AdRequest request)
  {
    this.request = request;
  }

  public AdRequest getRequest()
  {
    return request;
  }

  public void destroy()
  {
    if (getParent() != null)
    {
      ((ViewGroup) getParent()).removeView(this);
    }
  }
}
