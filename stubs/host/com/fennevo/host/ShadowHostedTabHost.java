package com.fennevo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for the device's TabHost: empty, so the framework's own TabHost runs in place of
 * Robolectric's detached fake.
 */
@Implements(TabHost.class)
public class ShadowHostedTabHost extends ShadowViewGroup
{
}
