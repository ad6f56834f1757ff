package com.fennevo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's TabHost.TabSpec: empty, so the framework's own TabSpec runs.
 */
@Implements(TabHost.TabSpec.class)
public class ShadowHostedTabSpec
{
}
