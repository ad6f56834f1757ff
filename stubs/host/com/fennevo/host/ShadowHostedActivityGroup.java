package com.fennevo.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the device's ActivityGroup: empty, so the framework's own ActivityGroup runs and
 * hands its lifecycle to the LocalActivityManager.
 */
@Implements(ActivityGroup.class)
public class ShadowHostedActivityGroup extends ShadowActivity
{
}
