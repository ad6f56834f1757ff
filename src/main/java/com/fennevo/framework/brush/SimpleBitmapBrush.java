package com.fennevo.framework.brush;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;

import com.fennevo.framework.rotation.RotationHelper;
import com.fennevo.framework.utility.ScalingUtilities;

import java.util.Random;

/**
 * Base for brushes that stamp an image at each paint point. Subclasses load the image through
 * setBitmap. On each paint the image is tinted with the paint colour and a scaled copy is made at
 * the brush size, capped at 500. The rotation is then updated and the copy is drawn turned about
 * its centre.
 */
public abstract class SimpleBitmapBrush extends SimpleBrush implements BitmapBrush {
	protected Bitmap bitmap;
	protected Bitmap scaledBitmap;
	protected Matrix mMatrix = new Matrix();
	protected Random rand = new Random();
	protected float mRotation = 0.0f;
	protected float mRotationChange = 0.0f;
	protected boolean mAllowChangeRotation = false;
	protected int rotationType = 0;
	protected int mRotationRandomness = 0;
	
	public void allowChangeRotation(boolean value){
		mAllowChangeRotation = value;
	}
	
	public void setRotationRandomness(int randomness){
		mRotationRandomness = randomness;
	}
	
	public void setRotationChange(float value){
		mRotationChange = value;
	}
	
	public void setRotation(int rotation){
		mRotation = rotation;		
	}
	
	@Override
	protected float getBrushSize(){
		return super.getBrushSize() < 1 ? 1 : super.getBrushSize();
	}

	@Override
	public void paint(Canvas canvas, float x, float y) {
		super.paint(canvas, x, y);
		if (bitmap != null && brushIsDown) {
			// LightingColorFilter multiplies the image's colours by the paint colour, which tints
			// the stamp toward the brush colour.
			ColorFilter colorFilter = new LightingColorFilter(brushPaint.getColor(), 1);
			brushPaint.setColorFilter(colorFilter);
			// The old scaled copy is recycled before it is replaced, so only one scaled copy is
			// held at a time.
			if(scaledBitmap != null){
				scaledBitmap.recycle();
			}
			if(getBrushSize() < 500){
				scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap,getBrushSize());
			}else{
				scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap,500);
			}
								
			changeRotation();
			
			// The centre uses integer division before the conversion to float, so a width of 41
			// gives 20.
			float centrex = scaledBitmap.getWidth()/2;
			float centrey = scaledBitmap.getHeight()/2;
			float rotationRad = (float) Math.toRadians(mRotation);
			
			mMatrix.reset();

			// Translating first and then calling preRotate means the image turns about its own
			// centre before it is moved to the point. The centre offset is scaled by
			// RotationHelper factors.
			mMatrix.setTranslate(x-(float)RotationHelper.getRotation(rotationType, rotationRad, true)*centrex, y-(float)RotationHelper.getRotation(rotationType, rotationRad, false)*centrey);
				
			mMatrix.preRotate(mRotation,centrex,centrey);	
				
			canvas.drawBitmap(scaledBitmap, mMatrix, brushPaint);
		}
	}
	
	public void changeRotation(){
		if(mRotationRandomness != 0){
			// One draw minus another gives a random step from -(n-1) to n-1; with n=10 the step
			// lies between -9 and 9. This drift is not wrapped unless rotation change is allowed.
			mRotation += rand.nextInt(mRotationRandomness) - rand.nextInt(mRotationRandomness);
		}
		if(mAllowChangeRotation){
			mRotation += mRotationChange;
			// The angle wraps by reset rather than by modulo, so 365 becomes 0 and -5 becomes 360.
			if(mRotation > 360){
				mRotation = 0;
			}else if(mRotation < 0){
				mRotation = 360;
			}
		}
	}
	
	/**
	 * Recycles any bitmaps that this brush is using. Must be called to
	 * free up memory when brushes using bitmaps are swapped out.
	 */
	@Override
	public void recycle(){
		if(bitmap != null){
			bitmap.recycle();
		}
		if(scaledBitmap != null){
			scaledBitmap.recycle();
		}
	}
}
