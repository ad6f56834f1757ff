/*
 * Lets the user pick one colour adjustment from a list, then shows a translucent slider dialog
 * whose position rebuilds a colour-matrix filter on a shared Paint. While drawOnEditingBitmap() is
 * true, onDrawOnEditingBitmap redraws the current canvas through that filter into the history's
 * editing bitmap. Dismissing the slider dialog after any change advances the history and swaps the
 * editing and current bitmaps, so the filtered image becomes current. currentColorMatrix, set from
 * the list, picks both the slider's starting position and the filter the slider builds.
 */
package com.fennevo.paintcommander.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.fennevo.framework.factory.ColorMatrixFactory;
import com.fennevo.framework.history.PaintHistory;
import com.fennevo.paintcommanderlite.R;

public class ImageAdjustmentsManager implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnDismissListener{

	private PaintHistory paintHistory;
	private Paint colorAdjustmentsPaint;
	
	/**
	 * Fractions from 0 to 1 that only seed the slider; the shown code never writes them, so
	 * saturation and under-expose always open at full and the rest at zero.
	 */
	private float saturationPercent = 1;
	private float contrastPercent = 0;
	private float brightnessPercent = 0;
	private float darknessPercent = 0;
	private float huePercent = 0;
	private float underExposePercent = 1;
	private float overExposePercent = 0;

	/**
	 * Index into the list items, 0 for Saturation through 6 for Over Expose.
	 */
	private int currentColorMatrix = 0;
	
	/**
	 * Set by any slider change; it marks that filtered drawing is pending and tells onDismiss to
	 * commit it.
	 */
	private boolean drawOnEditingBitmap = false;
	/**
	 * Makes the first draw after a dismissal skip copying the editing bitmap onto the canvas's own
	 * target.
	 */
	private boolean firstDraw = true;
	
	
	public ImageAdjustmentsManager(PaintHistory paintHistory){
		
		this.paintHistory = paintHistory;
		
		colorAdjustmentsPaint = new Paint();
	}
	
	public boolean drawOnEditingBitmap(){
		return drawOnEditingBitmap;
	}
	
	public Dialog createImageAdjustmentsDialog(final Activity activity){

	    final CharSequence[] items = {"Saturation", "Contrast", "Brighten", "Darken", "Hue", "Under Expose", "Over Expose"};

	    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	    builder.setTitle("Image Adjustments");
	    builder.setItems(items, new DialogInterface.OnClickListener() {
	    	
	        public void onClick(DialogInterface dialog, int item) {
	        	
	        	// Stored before the slider dialog is built because onProgressChanged switches on
	        	// this field, not on the clicked item.
	        	currentColorMatrix = item;
	        	
	        	createColorAdjustmentDialog(item, activity).show();

	        }
	    });
	    return builder.create();
	}
	
	public Dialog createColorAdjustmentDialog(int item, final Activity activity){

		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.color_adjustments_dialog, null);

		SeekBar colorAdjustmentSeekBar = (SeekBar)layout.findViewById(R.id.color_adjustment_seekbar);
		// With 1000 steps, progress divided by max gives the fraction, e.g. saturationPercent 1
		// seeds progress 1000.
		colorAdjustmentSeekBar.setMax(1000);
		
		switch(item){
		case 0:
			colorAdjustmentSeekBar.setProgress((int)(saturationPercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 1:
			colorAdjustmentSeekBar.setProgress((int)(contrastPercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 2:
			colorAdjustmentSeekBar.setProgress((int)(brightnessPercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 3:
			colorAdjustmentSeekBar.setProgress((int)(darknessPercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 4:
			colorAdjustmentSeekBar.setProgress((int)(huePercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 5:
			colorAdjustmentSeekBar.setProgress((int)(underExposePercent * colorAdjustmentSeekBar.getMax()));
			break;
		case 6:
			colorAdjustmentSeekBar.setProgress((int)(overExposePercent * colorAdjustmentSeekBar.getMax()));
			break;
		}
		
		// Attached after setProgress, so seeding the position does not build a filter or mark
		// drawing as pending.
		colorAdjustmentSeekBar.setOnSeekBarChangeListener(this);

		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

		alertBuilder.setView(layout);

		Dialog dialog = alertBuilder.create();
		// Dismissing the slider dialog is what commits the adjustment.
		dialog.setOnDismissListener(this);
		
		// No dimming, bottom placement and 75% opacity keep the image visible while the slider
		// moves.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    lp.dimAmount = 0.0f;
	    lp.gravity = Gravity.BOTTOM;
	    lp.alpha = 0.75f;
	    dialog.getWindow().setAttributes(lp);
	    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		return dialog;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		
		ColorMatrix colorMatrix = null;
		
		switch(currentColorMatrix){
		case 0: //saturation filter
			// Progress 500 of 1000 passes 0.5 to the factory.
			colorMatrix = ColorMatrixFactory.getSaturationFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 1: //contrast filter
			colorMatrix = ColorMatrixFactory.getContrastFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 2: //brighten filter
			colorMatrix = ColorMatrixFactory.getBrightenFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 3: //darken filter
			colorMatrix = ColorMatrixFactory.getDarkenFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 4: //hue filter
			colorMatrix = ColorMatrixFactory.getHueFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 5: //under expose filter
			colorMatrix = ColorMatrixFactory.getUnderExposeFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		case 6: //overexpose filter
			colorMatrix = ColorMatrixFactory.getOverExposeFilter(new ColorMatrix(), (float)progress / (float)seekBar.getMax());
			break;
		}
		
		colorAdjustmentsPaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		drawOnEditingBitmap = true;
	}
	
	public void onDrawOnEditingBitmap(Canvas canvas){
		
		// After the first draw, the previous filtered result is copied onto the canvas's incoming
		// target before the canvas is retargeted.
		if(firstDraw){
			firstDraw = false;
		}
		else{
			canvas.drawBitmap(paintHistory.getEditingBitmap(), 0, 0, null);
		}
		// Retargets the canvas so the current canvas, drawn through the filter, overwrites the
		// editing bitmap.
		canvas.setBitmap(paintHistory.getEditingBitmap());
		canvas.drawBitmap(paintHistory.getCurrentCanvas(), 0, 0, colorAdjustmentsPaint);
	}
	
	public Paint getColorAdjustmentsPaint(){
		return colorAdjustmentsPaint;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		
		// Reset even with no change, so the next session's first draw skips the copy.
		firstDraw = true;
		
		if(drawOnEditingBitmap){
			
			paintHistory.incrementCurrentCanvas();
			
			drawOnEditingBitmap = false;
			// Swapping, not copying, makes the filtered bitmap current and reuses the old current
			// bitmap as the next editing buffer.
			Bitmap editingBitmapHolder = paintHistory.getEditingBitmap();
			paintHistory.setEditingBitmap(paintHistory.getCurrentCanvas());
			paintHistory.setCurrentCanvas(editingBitmapHolder);
			
		}
		
	}
}
