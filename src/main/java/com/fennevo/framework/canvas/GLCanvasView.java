package com.fennevo.framework.canvas;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.fennevo.framework.draw.CanvasDrawer;
import com.fennevo.framework.draw.GLDrawer;

import javax.microedition.khronos.opengles.GL10;

public class GLCanvasView extends GLSurfaceView implements SurfaceHolder.Callback, CanvasDrawer, GLDrawer
{

	protected GLRenderer renderer = new GLRenderer(this);
	
	protected GLCanvasThread canvasThread;

	public GLCanvasView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		
		setRenderer(renderer);
		// Frames render only when a render is requested.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
		// Starts paused; GL rendering begins only after drawWithOpenGL(true).
		onPause();
	}
	
	public void start() 
	{
		// Must run before setStopDraw, which needs canvasThread.
		getHolder().addCallback(this);
		canvasThread = new GLCanvasThread(getHolder(), this);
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
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		// Tells the GL thread that the surface is gone. Then ends the loop and keeps joining
		// through interrupts until the thread exits, so no draw runs after the surface is gone.
		super.surfaceDestroyed(holder);
		boolean retry = true;
		canvasThread.setRunning(false);
		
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

	@Override
	public void onDrawFrame(GL10 gl) 
	{
		
	}
}
