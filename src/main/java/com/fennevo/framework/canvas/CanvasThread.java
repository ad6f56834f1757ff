/*
 * Runs a render loop on its own thread. After a 500 ms pause it locks the surface canvas, lets the
 * CanvasDrawer paint it, and posts it. setRunning(true) must come before start(), because the loop
 * exits once the flag is false. setStopDraw pauses drawing without ending the thread.
 */
package com.fennevo.framework.canvas;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.fennevo.framework.draw.CanvasDrawer;

public class CanvasThread extends Thread 
{
	private SurfaceHolder surfaceHolder;
	private CanvasDrawer canvasDrawer;
	/**
	 * volatile so writes from other threads reach the loop.
	 */
	private volatile boolean isRun = false;
	private volatile boolean stopDraw = false;

	public CanvasThread(SurfaceHolder surfaceHolder, CanvasDrawer canvasDrawer) 
	{
		this.surfaceHolder = surfaceHolder;
		this.canvasDrawer = canvasDrawer;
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
			Thread.sleep(500);
		} 
		catch (InterruptedException e) 
		{
			e.printStackTrace();
		}
		
		while (isRun) 
		{
			// While drawing is paused the loop spins without sleeping.
			if(!stopDraw) 
			{
				try 
				{
					canvas = surfaceHolder.lockCanvas();
					// lockCanvas gives null when the surface is not available, and that frame is
					// skipped.
					if (canvas != null) 
					{
						// Other code holding the holder's lock cannot run during onDraw. The canvas
						// is posted even when onDraw throws, so the next frame can lock it.
						try
						{
							synchronized (surfaceHolder) 
							{
								canvasDrawer.onDraw(canvas);
							}
						}
						finally
						{
							surfaceHolder.unlockCanvasAndPost(canvas);
						}
					}
				} 
				catch (Exception e) 
				{
					// The exception is logged and the loop carries on.
					e.printStackTrace();
				}
			}
		}
	}
	
}
