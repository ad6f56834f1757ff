package com.fennevo.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's TabActivity: empty, so the framework's own TabActivity finds the
 * TabHost in its layout.
 */
@Implements(TabActivity.class)
public class ShadowHostedTabActivity extends ShadowHostedActivityGroup
{
}
