/*
 * Lets a GLSurfaceView's render thread drive a GLDrawer: each size change resets the viewport to
 * cover the whole surface, and each frame passes the GL10 handle on to the drawer, which draws it.
 */
package com.fennevo.framework.canvas;

import android.opengl.GLSurfaceView;

import com.fennevo.framework.draw.GLDrawer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands each GL frame to its GLDrawer.
 */
public class GLRenderer implements GLSurfaceView.Renderer
{
	private GLDrawer drawer;

	public GLRenderer(GLDrawer drawer) 
	{
		this.drawer = drawer;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) 
	{
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) 
	{
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) 
	{
		drawer.onDrawFrame(gl);
	}
}
