/*
 * Brush that draws a regular polygon centred on each paint point, with a radius equal to the brush
 * size. The vertices are computed around the origin into a reused array, then moved by the point
 * while a path is built, drawn and reset. The array holds sides*2 values and is replaced whenever
 * setSides changes the count.
 */
package com.fennevo.framework.brush;

import android.graphics.Canvas;
import android.graphics.Path;

import com.fennevo.framework.rotation.RotationHelper;

public class PolygonBrush extends SimpleBrush {
	private int sides = 3;
	private int rotationType = 0;
	private float[] vertices = new float[sides * 2];
	private Path brushPath = new Path();

	public PolygonBrush() {
	}

	public void setSides(int sides) {
		// Any value below three is raised to three.
		if (sides <= 3) {
			this.sides = 3;
		} else {
			this.sides = sides;
		}
		vertices = new float[this.sides * 2];
	}

	public void setRotationType(int rotationType) {
		this.rotationType = rotationType;
	}

	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if (brushIsDown) {
			// The angle passed is the brush size squared, so the RotationHelper factors change as
			// the brush grows.
			getPolygonVertices(getBrushSize(), getBrushSize() * getBrushSize(),
					0, 0);

			brushPath.moveTo(vertices[0] + x, vertices[1] + y);

			for (int i = 1; i < sides; i++) {
				brushPath.lineTo(vertices[i * 2] + x, vertices[i * 2 + 1] + y);
			}

			brushPath.lineTo(vertices[0] + x, vertices[1] + y);
			brushPath.close();
			canvas.drawPath(brushPath, brushPaint);
			brushPath.reset();
		}
	}

	/**
	 * Vertex i sits at angle 2*pi*i/sides. With 4 sides and radius 10, the points before scaling
	 * are about (10,0), (0,10), (-10,0) and (0,-10). Its x and y are then multiplied by
	 * RotationHelper factors for angle, taken in degrees and converted to radians.
	 */
	public float[] getPolygonVertices(float radius, float angle, float x, float y) {
		for (int i = 0; i < sides; i++) {
			vertices[i * 2] = (float) ((x + radius * Math.cos(i * 2 * Math.PI
					/ sides)) * RotationHelper.getRotation(rotationType,
					(float) Math.toRadians(angle), true));
			vertices[2 * i + 1] = (float) ((y + radius * Math.sin(i * 2 * Math.PI
					/ sides)) * RotationHelper.getRotation(rotationType,
					(float) Math.toRadians(angle), false));
		}
		return vertices;
	}
}
