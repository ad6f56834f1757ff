package com.fennevo.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's display surface under a GLSurfaceView: the same surface as
 * ShadowDisplaySurfaceView, and, as there is no GL here, pausing and resuming the GL thread do
 * nothing.
 */
@Implements(GLSurfaceView.class)
public class ShadowDisplayGLSurfaceView extends ShadowDisplaySurfaceView
{
  @Implementation
  protected void onPause()
  {
  }

  @Implementation
  protected void onResume()
  {
  }
}
