/*
 * Draws a cloud of points around the touch point from an iterated sine map. The map's four
 * coefficients drift randomly on every dab, so each dab looks different. The points fill a reused
 * field array and are painted in one call with a diagonal gradient shader.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.FloatMath;

import java.util.Random;

public class SwirlBrush extends SimpleBrush
{
	/**
	 * 10000 steps with the first 100 discarded leaves 9900 points, which fill the 19800 floats of
	 * the array.
	 */
	private int iterations = 10000;
	private float paramA = -0.966918f, paramB = 2.879879f, paramC= 0.765145f, paramD = 0.744728f;
	private int initialIterations = 100;
	private Random rand = new Random();
	
	float [] points = new float[(iterations-initialIterations)*2];
	
	public void paint (Canvas canvas, float x, float y) 
	{
		super.paint(canvas, x, y);
		
		float xStore = x, yStore = y;

		if(brushIsDown)
		{
			// Each coefficient moves by a random amount strictly between -1 and 1 per dab.
			paramA += rand.nextFloat()-rand.nextFloat();
			paramB += rand.nextFloat()-rand.nextFloat();
			paramC += rand.nextFloat()-rand.nextFloat();
			paramD += rand.nextFloat()-rand.nextFloat();
		
			for (int i = 0; i < iterations; i++) 
			{
				// Each output is a sum of two sines, so |xnew| is at most 1 + |paramC| and |ynew|
				// is at most 1 + |paramD|. After scaling by half the brush size, that bounds how
				// far points land from the touch point.
				float xnew = FloatMath.sin (paramB * yStore) + paramC * FloatMath.sin (paramB * xStore);
				float ynew = FloatMath.sin (paramA * xStore) + paramD * FloatMath.sin (paramA * yStore);
			
				xStore = xnew;
				yStore = ynew;
			
				// The first steps are not recorded, which lets the sequence move away from the raw
				// touch coordinates it starts from.
				if (i >= initialIterations) 
				{
					points[(i - initialIterations)*2] = x + (xnew * (getBrushSize()/2));
					points[(i - initialIterations)*2+1] = y + (ynew * (getBrushSize()/2));
				}
			}

		
			brushPaint.setStrokeWidth(1.0f);
			
			int colorJitter = 1000;
			
			// The gradient spans a brush-size square going down and right from the touch point and
			// mirrors beyond it.
			Shader shader = new LinearGradient(x, y, x+getBrushSize(), y+getBrushSize(), brushPaint.getColor(), Color.rgb(brushPaint.getColor()+rand.nextInt(colorJitter)-rand.nextInt(colorJitter), brushPaint.getColor()+rand.nextInt(colorJitter)-rand.nextInt(colorJitter), brushPaint.getColor()+rand.nextInt(colorJitter)-rand.nextInt(colorJitter)), Shader.TileMode.MIRROR);
			brushPaint.setShader(shader);
			
			canvas.drawPoints (points, brushPaint);
		}
	}
}
