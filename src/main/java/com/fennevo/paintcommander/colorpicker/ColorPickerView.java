/*
 * Draws a fixed-size colour picker: a hue bar, an alpha bar, a square field that whitens the
 * chosen hue toward the left and darkens it toward the bottom, and a swatch of the current colour.
 * start runs initialize on a worker thread to build the hue table and decode the bitmaps, and
 * onDraw paints nothing until isStarted is set. onTouchEvent routes each touch by position to the
 * hue, alpha or field handler. These update the shared hue, alpha and field point and recompute
 * mCurrentColor from them. Changes go to the OnColorChangedListener tagged "alpha", "rgb",
 * "main-field-x" or "main-field-y".
 */
package com.fennevo.paintcommander.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fennevo.paintcommanderlite.R;

/**
 *  Color Picker View.
 *
 */
public class ColorPickerView extends View{
        
        /**
         * Every draw method shares this paint, and initialize creates it. The methods leave
         * colour, style and shader changed behind them, so each one sets what it needs before
         * drawing.
         */
        private Paint 		mPaint;
        /**
         * Hue is in degrees. Hue 0 maps to column 255 of the hue bar, its right end, and hues just
         * under 360 map to column 1.
         */
        private float         mCurrentHue = 0;
        /**
         * These hold the view coordinates of the picked point in the main field. A 0 in either one
         * means nothing is picked, and drawMainField then draws no circle.
         */
        private int               mCurrentX = 0, mCurrentY = 0;
        /**
         * Six runs of 43 steps (0, 6, ..., 252) give 258 entries; drawMainField only reads indices
         * 0..255.
         */
        private final int[]   mHueBarColors = new int[258];
        /**
         * Only its length, 256 × 256, is read, as the bound in onTouchMainField.
         */
        private int[]         mMainColors = new int[65536];
        private OnColorChangedListener     mListener;
        private boolean        isStarted = false;
        private Bitmap        mainColorPickerBitmap;
        private Bitmap        hueBarBitmap;
        private Bitmap        alphaBitmap;
        /**
         * Values recomputed from a touch come from Color.rgb and are opaque; alpha is kept apart
         * in mCurrentAlpha.
         */
        private int                           mCurrentColor;
        /**
         * initialize replaces this with startAlpha, and an alpha bar touch replaces it with y -
         * alphaBarY.
         */
        private int mCurrentAlpha = 256;
        private int mCurrentAlphaY = 0;
        /**
         * Each control spans 256 pixels along its axis: the hue bar and field x run 10..266, and
         * the alpha bar and field y run 50..306. A touch offset therefore maps straight onto a
         * 0..255 value.
         */
        private int hueBarX = 10;				//the left side of the hue bar x coordinate
        private int hueBarY = 0;				//the top side of the hue bar y coordinate
        private int alphaBarX = 270;			//the left side of the alpha bar x coordinate
        private int alphaBarY = 50;				//the top side of the alpha bar y coordinate
        private int mainFieldX = 10;			//the left side of the main color field x coordinate
        private int mainFieldY = 50;			//the top side of the main color field y coordinate
        private int currentColorX = 270;		//the left side of the current color block x coordinate
        private int currentColorY = 0;			//the top side of the current color block y coordinate
        private int hueBarEndX = 266;			//the right side of the hue bar x coordinate
        private int hueBarEndY = 40;			//the bottom side of the hue bar y coordinate
        private int alphaBarEndX = 310;			//the right side of the alpha bar x coordinate
        private int alphaBarEndY = 306;			//the bottom side of the alpha bar y coordinate
        private int mainFieldEndX = 266;			//the right side of the main color field x coordinate
        private int mainFieldEndY = 306;			//the bottom side of the main color field y coordinate
        private int currentColorEndX = 310;		//the right side of the current color block x coordinate
        private int currentColorEndY = 40;			//the bottom side of the current color block y coordinate
        private int mainFieldCircleRadius = 10;

        public ColorPickerView(final Context context, AttributeSet attrs){
                super(context, attrs);
        }
        
        public void start(final OnColorChangedListener listener, final int startColor, final int startAlpha){
                // Building the tables and decoding the bitmaps happen off the UI thread. onDraw
                // draws nothing until isStarted is set, and invalidate() is posted back to the UI
                // thread. The listener is set here first, so a touch during that work can report.
                mListener = listener;
                new Thread(new Runnable(){
                        @Override
                        public void run() {
                                initialize(listener, startColor, startAlpha);
                                post(new Runnable(){
                                        public void run() {                                        
                                                invalidate();
                                        }});
                        }}).start();
        }
        
        /**
         * Runs on the worker thread from start. It sets state from the start values, fills the hue
         * table, creates mPaint and decodes the bitmaps, and sets isStarted only at the end.
         */
        private void initialize(OnColorChangedListener listener, int startColor, final int startAlpha){
                
                mListener = listener;
                mCurrentAlpha = startAlpha;
                // This is the inverse of onTouchAlphaBar, where alpha = y - alphaBarY. For
                // example, startAlpha 128 puts the marker line at y = 178.
                mCurrentAlphaY = mCurrentAlpha + alphaBarY;
                
                float hsv[] = new float[3];
                // Only the hue is kept. The field point is not derived from startColor, so
                // mCurrentX/Y keep their values, which are 0 unless setMainFieldXY was called
                // first.
                Color.colorToHSV(startColor, hsv);
                mCurrentHue = hsv[0];
                
                mCurrentColor = startColor;
                
                int count=0;        
                
                // The six runs walk the colour wheel red, magenta, blue, cyan, green, yellow and
                // back toward red, each moving one channel by 6 per step. The last run stops at
                // green 3 rather than 0.
                for(float x=0; x < 256; x=x+6){
                        int r=255;
                        int g=0;
                        int b=(int)x;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        int r=255-(int)x;
                        int g=0;
                        int b=255;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        int r=0;
                        int g=(int)x;
                        int b=255;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        int r=0;
                        int g=255;
                        int b=255-(int)x;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        int r=(int)x;
                        int g=255;
                        int b=0;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        int r=255;
                        int g=255-(int)x;
                        int b=0;
                        
                        mHueBarColors[count] = Color.rgb(r, g, b);
                        count++;
                }
                
                
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setTextSize(12);
                
                hueBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hue_bar);
                alphaBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alpha_bar);
                mainColorPickerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.main_color_picker);
                
                isStarted = true;
        }
        
        /**
         * Replays the six runs of initialize and counts steps to return the hue bar colour at
         * translatedHue, without reading the table. For hue 240, translatedHue is 255 - 170 = 85,
         * the last step of the second run, so x = 252 and the result is (3, 0, 255). Color.RED
         * comes back only when translatedHue lies outside 0..257.
         */
        private int getCurrentMainColor(){
                
                int translatedHue = 255-(int)(mCurrentHue * 255 / 360);
                int count = 0;
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                int r=255;
                                int g=0;
                                int b=(int)x;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                int r=255-(int)x;
                                int g=0;
                                int b=255;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                
                                int r=0;
                                int g=(int)x;
                                int b=255;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                
                                int r=0;
                                int g=255;
                                int b=255-(int)x;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                
                                int r=(int)x;
                                int g=255;
                                int b=0;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                
                for(float x=0; x < 256; x=x+6){
                        if(count == translatedHue){
                                
                                int r=255;
                                int g=255-(int)x;
                                int b=0;
                                return Color.rgb(r, g, b);
                        }
                        count++;
                }
                return Color.RED;
        }
        
        /**
         * The marker is a vertical line at column translatedHue from the bar's left edge, spanning
         * the bar's height.
         */
        protected void drawHueBar(Canvas canvas){
                int x = 255-(int)(mCurrentHue * 255 / 360);
                canvas.drawBitmap(hueBarBitmap, hueBarX, hueBarY, null);
                mPaint.setColor(Color.BLACK);
                canvas.drawLine(hueBarX+x, hueBarY, hueBarX+x, hueBarEndY, mPaint);
        }
        
        public void onTouchAlphaBar(float x, float y){
                mCurrentAlphaY = (int)y;
                mCurrentAlpha = mCurrentAlphaY - alphaBarY;
                invalidate(alphaBarX, alphaBarY, alphaBarEndX, alphaBarEndY);
                // The alpha value, not a colour, travels in the int argument here.
                mListener.colorChanged("alpha", mCurrentAlpha);
        }
        
        protected void drawAlphaBar(Canvas canvas){
                canvas.drawBitmap(alphaBitmap, alphaBarX, alphaBarY, null);
                mPaint.setColor(Color.BLACK);
                canvas.drawLine(alphaBarX, mCurrentAlphaY, alphaBarEndX, mCurrentAlphaY, mPaint);
        }
        
        protected void drawMainField(Canvas canvas){
                
                // The loop sets a shader only when translatedHue is in 0..255; otherwise the
                // rectangle is filled with mPaint's current colour.
                int translatedHue = 255-(int)(mCurrentHue * 255 / 360);                
                
                for(int x=0; x < 256; x++){
                        if(translatedHue == x){
                                
                                int[] colors = new int[]{Color.WHITE, mHueBarColors[x], Color.BLACK};
                                // The gradient runs along the field's diagonal: white at the
                                // top-left, the hue colour in the middle and black at the
                                // bottom-right. The main_color_picker bitmap is drawn over it
                                // afterwards.
                                Shader shader = new LinearGradient(mainFieldX, mainFieldY, mainFieldEndX, mainFieldEndY, colors, null, Shader.TileMode.REPEAT);
                                mPaint.setShader(shader);
                        }
                }
                canvas.drawRect(mainFieldX, mainFieldY, mainFieldEndX, mainFieldEndY, mPaint);
                // Cleared so that the circle and swatch drawn later use plain colour rather than
                // this gradient.
                mPaint.setShader(null);
                
                canvas.drawBitmap(mainColorPickerBitmap, mainFieldX, mainFieldY, null);
                
                // Both coordinates must be non-zero, which matches the unpicked state of 0, 0.
                if(mCurrentX != 0 && mCurrentY != 0){
                        mPaint.setStyle(Paint.Style.STROKE);
                        mPaint.setColor(Color.BLACK);
                        canvas.drawCircle(mCurrentX, mCurrentY, mainFieldCircleRadius, mPaint);
                }
        }
        
        protected void drawCurrentColor(Canvas canvas){
                // Resetting FILL also serves the next frame. This method runs last in onDraw, and
                // drawMainField's rectangle is drawn with whatever style mPaint was left in.
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(mCurrentColor);
                canvas.drawRect(currentColorX, currentColorY, currentColorEndX, currentColorEndY, mPaint);        
        }

        @Override
        protected void onDraw(Canvas canvas) {
                // mPaint and the bitmaps are null until initialize finishes, so nothing is drawn
                // before isStarted is set.
                if(canvas != null && isStarted){
                         drawAlphaBar(canvas);
                         drawHueBar(canvas);
                         drawMainField(canvas);
                         drawCurrentColor(canvas);
                }
        }
        
        @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Fixed size; the measure specs are ignored.
                setMeasuredDimension(alphaBarEndX, mainFieldEndY);
    }

        /**
         * Bounds are strict and the three regions do not overlap, so at most one handler runs per
         * event. Every action, moves included, is handled, so dragging updates continuously.
         * Returning true keeps the rest of the gesture coming here. Touches on the swatch or in
         * the gaps do nothing.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event){
                
                float x = event.getX();
                float y = event.getY();
                
                if(x > hueBarX && x < hueBarEndX && y > hueBarY && y < hueBarEndY){
                        onTouchHueBar(x, y);
                }
                if(x > alphaBarX && x < alphaBarEndX && y > alphaBarY && y < alphaBarEndY){
                        onTouchAlphaBar(x, y);
                }
                if(x > mainFieldX && x < mainFieldEndX && y > mainFieldY && y < mainFieldEndY){
                        onTouchMainField(x, y);
                }
                return true;
        }
        
        /**
         * y is ignored. The field point is kept, so updateCurrentSelectedColor recomputes the new
         * colour from it.
         */
        public void onTouchHueBar(float x, float y){
                // x is taken relative to the bar, so the marker lands under the touch. For example,
                // x = 110 gives (155 * 360 / 255) ≈ 218.8. Any touch at x ≥ 265 yields a
                // non-positive hue, which is replaced by a tiny positive value, so translatedHue
                // becomes 255.
                mCurrentHue = (255-(x-hueBarX)) * 360 / 255;
                if(mCurrentHue <= 0)
                        mCurrentHue = 0.000001f;
                updateCurrentSelectedColor();
        }
        
        public void updateCurrentSelectedColor(){
                // The colour is recomputed on the UI thread, in the order of the touches, so
                // colorChanged is called there too.
                post(new Runnable()        {

                        public void run() {
                        
                                // With no point picked yet (0,0), the field's top-left corner is
                                // used.
                                int translatedX = Math.max(0, mCurrentX - mainFieldX);
                                int translatedY = Math.max(0, mCurrentY - mainFieldY);
                                // Blends white toward the hue colour c along x: each channel is
                                // 255 - (255 - c) * tx / 255, so tx 0 gives white and tx 255 gives
                                // c. For blue (0, 0, 255) and tx 128 this is (127, 127, 255).
                                int imageColor = Color.rgb(255-((255-Color.red(getCurrentMainColor()))*translatedX/255), 255-((255-Color.green(getCurrentMainColor()))*translatedX/255), 255-((255-Color.blue(getCurrentMainColor()))*translatedX/255));
                                // Then scales every channel by (255 - ty) / 255, so ty 0 keeps the
                                // colour and ty 255 gives black. The example above with ty 100
                                // becomes (77, 77, 155).
                                mCurrentColor = Color.rgb((255-translatedY)*Color.red(imageColor)/255, (255-translatedY)*Color.green(imageColor)/255, (255-translatedY)*Color.blue(imageColor)/255);
                
                                mListener.colorChanged("rgb", mCurrentColor);        
                                
                                // This already runs on the UI thread, so it queues the redraw
                                // after the current message.
                                post(new Runnable()
                                {
                                        public void run()
                                        {
                                                invalidate();                                        
                                        }

                                });}});
        }
        
        /**
         * Takes view coordinates, as reported through main-field-x and main-field-y. It does not
         * recompute, report or redraw; a later updateCurrentSelectedColor uses the point.
         */
        public void setMainFieldXY(float x, float y){
                mCurrentX = (int)x;
                mCurrentY = (int)y;
        }
        
        /**
         * Unlike the hue path, this computes the colour right away on the touch, with the same
         * formula as updateCurrentSelectedColor.
         */
        public void onTouchMainField(float x, float y){
        	// The point is stored before the check below, so a rejected touch still moves it,
        	// though nothing is redrawn or reported.
        	mCurrentX = (int)x;
    		mCurrentY = (int)y;
    		int translatedX = mCurrentX - mainFieldX;
    		int translatedY = mCurrentY - mainFieldY;
                
    		// For touches routed by onTouchEvent, tx and ty are 0..255. ty 0 gives a negative
    		// index and ty 1 with tx 0 gives 0; both are rejected. The largest case, ty 255 and tx
    		// 255, gives 65279, below the 65536 bound.
    		int index = (translatedY - 1) * 256 + translatedX;
    		if(index > 0 && index < mMainColors.length){
    			int imageColor = Color.rgb(255-((255-Color.red(getCurrentMainColor()))*translatedX/255), 255-((255-Color.green(getCurrentMainColor()))*translatedX/255), 255-((255-Color.blue(getCurrentMainColor()))*translatedX/255));
    			mCurrentColor = Color.rgb((255-translatedY)*Color.red(imageColor)/255, (255-translatedY)*Color.green(imageColor)/255, (255-translatedY)*Color.blue(imageColor)/255);
    			invalidate(0, 0, alphaBarEndX, mainFieldEndY);
    			// Three reports in order: the colour, then the point's x and y in view coordinates
    			// rather than field offsets.
    			mListener.colorChanged("rgb", mCurrentColor);
    			mListener.colorChanged("main-field-x", mCurrentX);
    			mListener.colorChanged("main-field-y", mCurrentY);
    		}
    	}
    }
