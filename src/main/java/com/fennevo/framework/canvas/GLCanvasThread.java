/*
 * Runs the same render loop as the plain canvas thread, but can switch drawing over to OpenGL.
 * While drawWithOpenGL is on, the loop leaves the canvas alone and the GLCanvasView's own GL
 * rendering is resumed. When it is off, that rendering is paused and each frame locks the canvas,
 * calls onDraw and posts it. The running and paused flags are volatile so other threads can set
 * them.
 */
package com.fennevo.framework.canvas;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GLCanvasThread extends Thread 
{
	private SurfaceHolder surfaceHolder;
	private GLCanvasView canvasDrawer;
	private volatile boolean isRun = false;
	private volatile boolean stopDraw = false;
	private boolean drawWithOpenGL = false;

	public GLCanvasThread(SurfaceHolder surfaceHolder, GLCanvasView canvasDrawer) 
	{
		this.surfaceHolder = surfaceHolder;
		this.canvasDrawer = canvasDrawer;
	}
	
	/**
	 * true resumes the view's GL rendering and false pauses it; with a null view only the flag is
	 * stored.
	 */
	public void drawWithOpenGL(boolean gl) 
	{
		drawWithOpenGL = gl;
		
		if(canvasDrawer != null) 
		{
			if(gl) canvasDrawer.onResume();
			else canvasDrawer.onPause();
		}
	}
	
	public void setRunning(boolean run) 
	{
		isRun = run;
	}
	
	public void setStopDraw(boolean stop) 
	{
		stopDraw = stop;
	}

	@Override
	public void run() 
	{
		Canvas canvas;
		
		try 
		{
			// Short wait before the first frame.
			Thread.sleep(500);
		}
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
		while (isRun) 
		{
			if(!stopDraw) 
			{
				// In GL mode the loop spins without locking the canvas, so the surface is left to
				// the GL renderer.
				if(!drawWithOpenGL)
				{
					try 
					{
						canvas = surfaceHolder.lockCanvas();
						if (canvas != null) 
						{
							try
							{
								synchronized (surfaceHolder) 
								{
									canvasDrawer.onDraw(canvas);
								}
							}
							finally
							{
								// Posting in finally frees the canvas for the next frame even when
								// onDraw throws.
								surfaceHolder.unlockCanvasAndPost(canvas);
							}
						}
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
	
}
