/*
 * start registers this view for surface callbacks and launches a CanvasThread over its holder;
 * surfaceDestroyed stops that thread and waits for it to end. start must therefore run before
 * setStopDraw or surfaceDestroyed, since both use canvasThread.
 */
package com.fennevo.framework.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.fennevo.framework.draw.CanvasDrawer;

/**
 * Surface whose CanvasThread hands every frame to onDraw, which subclasses override.
 */
public class CanvasView extends SurfaceView implements SurfaceHolder.Callback, CanvasDrawer
{
	protected CanvasThread canvasThread;

	public CanvasView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	public void start() 
	{
		getHolder().addCallback(this);
		// A new thread is built on each call, so calling start twice leaves the earlier thread
		// untracked.
		canvasThread = new CanvasThread(getHolder(), this);
		setFocusable(true);
		canvasThread.setRunning(true);
		canvasThread.start();
	}
	
	public void setStopDraw(boolean stop) 
	{
		canvasThread.setStopDraw(stop);
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		boolean retry = true;
		canvasThread.setRunning(false);
		
		// An interrupt only prints its trace and retries join, so this call blocks until the
		// drawing thread has finished.
		while (retry) 
		{
			try 
			{
				canvasThread.join();
				retry = false;
			} 
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
