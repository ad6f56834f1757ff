/*
 * Creates and tears down a banner ad, but only when AppSettings.LITE_VERSION is set. createAd must
 * run before destroy, because destroy uses the adView that creation stores.
 */
package com.fennevo.paintcommander.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fennevo.paintcommander.settings.AppSettings;
import com.fennevo.paintcommanderlite.R;

public class AdManager  {

	private AdView adView;
	
	public void createAd(Activity activity) {
		if(AppSettings.LITE_VERSION)
			createAdMobAd(activity);
	}
	
	public void destroy() {
		if(AppSettings.LITE_VERSION)
			destroyAdMobAd();
	}

	/**
	 * AdMob functions
	 * 
	 * @param activity
	 */

	public void createAdMobAd(Activity activity) {
		adView = new AdView(activity, AdSize.BANNER,
				"YOUR_ADMOB_PUBLISHER_ID");

		// The activity's layout must contain a ViewGroup with id ad, which receives the banner.
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.ad);

		layout.addView(adView);

		AdRequest adRequest = new AdRequest();

		// These keywords are attached to the request to steer which ads are served.
		adRequest.addKeyword("art");
		adRequest.addKeyword("painting");
		adRequest.addKeyword("design");
		adRequest.addKeyword("photoshop");
		adRequest.addKeyword("photography");
		adRequest.addKeyword("camera");

		adView.loadAd(adRequest);
	}

	public void destroyAdMobAd() {
		adView.destroy();
	}
}
