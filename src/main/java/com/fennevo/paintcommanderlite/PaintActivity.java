/*
 * A drawing screen: touches, menu items and hardware keys edit a shared PaintHistory of canvas
 * bitmaps, and onDraw, called per frame by the PaintView, applies the work they queue. The flags
 * fill, clear and clearDontSave and the two pending-path fields are set on the UI thread under the
 * surface holder's lock, then read and reset by onDraw. Each stroke start, fill, clear or import
 * opens a new history step, so undo and redo through the volume keys or the menu step between
 * them. StorageManager saves the current bitmap and tracks unsaved changes for the exit check.
 * onResume builds the brush and restarts drawing, onPause stops drawing and frees bitmap brushes,
 * and onDestroy frees the history.
 */
package com.fennevo.paintcommanderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Toast;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;
import com.fennevo.framework.brush.BitmapBrush;
import com.fennevo.framework.brush.Brush;
import com.fennevo.framework.brush.ComplexBrush;
import com.fennevo.framework.brush.SimpleBrush;
import com.fennevo.framework.draw.CanvasDrawer;
import com.fennevo.framework.history.PaintHistory;
import com.fennevo.framework.paint.PaintView;
import com.fennevo.framework.utility.ScalingUtilities;
import com.fennevo.paintcommander.factory.BrushFactory;
import com.fennevo.paintcommander.manager.ImageAdjustmentsManager;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;
import com.fennevo.paintcommander.manager.StorageManager;

public class PaintActivity extends Activity implements OnTouchListener, CanvasDrawer {

	/**
	 * Codes for drawBitmap: an opened file is drawn at the origin unscaled, while an imported one
	 * is scaled, centred and, if landscape, turned.
	 */
	public static final int OPEN_BITMAP = 0;
	public static final int IMPORT_BITMAP = 1;
	
	private PaintHistory paintHistory;
	private PaintView view;

	private StorageManager storageManager;
	private ImageAdjustmentsManager imageAdjustmentsManager;
	private SharedPreferencesManager sharedPreferencesManager;
	
	/**
	 * Non-null means onDraw loads that file on its next frame and then sets the field back to
	 * null; when both are pending, open goes first and import waits for a later frame.
	 */
	private String importBitmapPath;
	private String openBitmapPath;
	/**
	 * File being edited; null means a new picture, which selects paint_menu rather than
	 * open_paint_menu.
	 */
	private String imagePath;
	
	private boolean fill = false;
	private boolean clear = false;
	/**
	 * Clears without marking the picture unsaved, so the first blank frame does not count as an
	 * edit.
	 */
	private boolean clearDontSave = false;
	private int clearColor = Color.WHITE;
	private Brush brush;
	/**
	 * Set on the first save of a new picture so the next onPrepareOptionsMenu swaps in the
	 * open-image menu.
	 */
	boolean changeOptionsMenu = false;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read from the parent activity's intent; a missing extra gives null, which starts a blank
        // picture.
        imagePath = this.getParent().getIntent().getStringExtra("open-image");
        
        setContentView(R.layout.paint_activity);
        
        sharedPreferencesManager = new SharedPreferencesManager(this);
        
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        paintHistory = new PaintHistory(10, display.getWidth(), display.getHeight());
        imageAdjustmentsManager = new ImageAdjustmentsManager(paintHistory);
        view = (PaintView) findViewById(R.id.paint_view);
        view.setOnTouchListener(this);
                
    	// The first frame clears to clearColor, then openBitmap draws imagePath over it; with a
    	// null path no file is opened.
    	clearDontSave = true;
        drawBitmap(imagePath, OPEN_BITMAP);
        
        storageManager = new StorageManager();
    }
	
	public PaintHistory getPaintHistory() {
		return paintHistory;
	}
	
	// fill, clear and drawBitmap hold the holder's lock, as CanvasThread does around onDraw, so a
	// request never lands mid-frame, after onDraw has decided on its history step.
	public void fill() {
		synchronized (view.getHolder()) {
			fill = true;
		}
	}
	
	public void clear() {
		synchronized (view.getHolder()) {
			clear = true;
		}
	}

	/**
	 * The history step is advanced before anything is drawn, so a queued fill, clear or import
	 * lands on a new step that undo can revert. Only one of fill, clear, clearDontSave or the
	 * brush stroke runs per frame, in that order; if fill and clear are both queued, the clear
	 * stays set and takes its own step on the next frame.
	 */
	public void onDraw(Canvas canvas) {
		if (canvas != null && !paintHistory.isRecycled()) {
			if (fill || clear || importBitmapPath != null) {
				paintHistory.incrementCurrentCanvas();
			}
			if (imageAdjustmentsManager.drawOnEditingBitmap()) {
				storageManager.setHasNotBeenSaved(true);
				imageAdjustmentsManager.onDrawOnEditingBitmap(canvas);
			} else {
				canvas.drawBitmap(paintHistory.getCurrentCanvas(), 0, 0, null);
				// Retargets the canvas to the history bitmap, so the fill, clear or stroke below
				// goes into the history rather than only onto the screen.
				canvas.setBitmap(paintHistory.getCurrentCanvas());
				if (fill) {
					storageManager.setHasNotBeenSaved(true);
					((SimpleBrush) brush).resetColor();
					canvas.drawPaint(brush.getPaint());
					fill = false;
				} else if (clear) {
					storageManager.setHasNotBeenSaved(true);
					canvas.drawColor(clearColor);
					clear = false;
				} else if (clearDontSave) {
					canvas.drawColor(clearColor);
					clearDontSave = false;
				} else {
					brush.paint(canvas);
				}
			}
			// Runs after the stroke or fill, so the loaded image is drawn over it.
			if (openBitmapPath != null) {
				openBitmap(canvas);
			} else if (importBitmapPath != null) {
				importBitmap(canvas, view);
			}
		}
	}
	
    /**
     * Only records the path; decoding happens later on the drawing thread inside onDraw. Any other
     * drawAction value is ignored.
     */
    public void drawBitmap(String path , int drawAction) {
    	synchronized (view.getHolder()) {
    		switch (drawAction) {
    		case OPEN_BITMAP:
    			openBitmapPath = path;
    			break;
    		case IMPORT_BITMAP:
    			importBitmapPath = path;
    			break;
    		}
    	}
    }
    
    /**
     * ACTION_DOWN opens a new history step, so each stroke is one undo unit; move and up events
     * extend it. Every event marks the picture unsaved, and returning true keeps the rest of the
     * gesture coming to this listener.
     */
    public boolean onTouch(View v, MotionEvent event) {
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		paintHistory.incrementCurrentCanvas();
    		break;
    	}
    	storageManager.setHasNotBeenSaved(true);
		brush.onBrushEvent(v, event);
		return true;
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	view.start();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        if (imagePath == null) {
        	getMenuInflater().inflate(R.layout.paint_menu, menu);
        } else {
        	getMenuInflater().inflate(R.layout.open_paint_menu, menu);
        }			
		return true;
    }
    
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int IMPORT_IMAGE = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) { 
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 

        switch(requestCode) { 
        case IMPORT_IMAGE:
            if(resultCode == RESULT_OK) {  
                importImage(imageReturnedIntent);
            }
            break;
        }
    }
    
    protected void importImage(Intent imageReturnedIntent) {
        Uri selectedImage = imageReturnedIntent.getData();
        String[] filePathColumn = { MediaStore.Images.Media.DATA };

        // Looks up the file path behind the picked content URI, because drawBitmap and decodeFile
        // take a path.
        Cursor cursor = getContentResolver().query(
                           selectedImage, filePathColumn, null, null, null);
        // No cursor, no row or no such column only shows a message; nothing is imported.
        if (cursor == null || !cursor.moveToFirst() || cursor.getColumnIndex(filePathColumn[0]) < 0) {
	    	if (cursor != null) cursor.close();
	    	Toast.makeText(this, "Error: Image not found.", Toast.LENGTH_SHORT).show();
        } else {
	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String filePath = cursor.getString(columnIndex);
	        cursor.close();
	        drawBitmap(filePath, IMPORT_BITMAP);
        }
    }
    
    /**
     * Returning true for back and the volume keys stops the system from finishing the activity or
     * changing the volume.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		safeExit();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
        	undoPaint();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
        	redoPaint();
        } else {
	        return super.onKeyDown(keyCode, event);
        }
    	return true;
    }
    
    /**
     * Exit is refused while a save runs; unsaved changes ask for confirmation first.
     */
    public void safeExit() {
    	if (storageManager.isSaving()) {
    		Toast.makeText(this, "Warning: Can't exit while saving.", Toast.LENGTH_SHORT).show();
    	} else {
    		if (storageManager.hasNotBeenSaved()) {
    			showExitDialog();
    		} else {
				exit();
    		}
    	}
    }
    
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event)  {
    	// Consumes the key-up of the keys handled in onKeyDown.
    	if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			return true;
    	} else {
	        return super.onKeyUp(keyCode, event);
    	}
    }
    
    public void showExitDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Are you sure you want to exit without saving?")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   exit();
		           }
		       })
		       .setNegativeButton("No", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();		
    }
    
    public void exit() {
    	System.exit(0);
    	Intent startMain = new Intent(this, MainActivity.class);
    	startActivity(startMain);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) { 
    	if (changeOptionsMenu) {
    		changeOptionsMenu = false;
    		menu.clear();
    		getMenuInflater().inflate(R.layout.open_paint_menu, menu);
    	}
	    return super.onPrepareOptionsMenu(menu); 
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = true;
		switch (item.getItemId()) {
		case R.id.undo:
			undoPaint();
			break;
		case R.id.redo:
			redoPaint();
			break;
		case R.id.fill:
			fill();
			break;
		case R.id.clear:
			clear();
			break;
		case R.id.save_new:
			if (storageManager.isSaving()) {
	    		Toast.makeText(this, "Warning: First image is still saving.", Toast.LENGTH_SHORT).show();
	    	} else {
				// A null path means this is the first save of a new picture. saveNew returns the
				// stored path, which later save_over calls reuse.
				if (imagePath == null) {
					changeOptionsMenu  = true;
				}
				imagePath = saveNew(this);
			}
			break;
		case R.id.save_over:
			if (storageManager.isSaving()) {
	    		Toast.makeText(this, "Warning: First image is still saving.", Toast.LENGTH_SHORT).show();
	    	} else {
				imagePath = saveOver(imagePath, this);
			}
			break;
		case R.id.import_image:
			Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, IMPORT_IMAGE);
			break;
		case R.id.image_adjustments:
			imageAdjustmentsManager.createImageAdjustmentsDialog(this).show();
			break;
		default:
			retVal = false;
		}
		return retVal;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stopping drawing before freeing the brush keeps onDraw from painting with it; onResume
		// creates a fresh brush.
		if (view != null) {
			view.setStopDraw(true);
			recycleBrush();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (view != null) {
			if (paintHistory != null) {
				paintHistory.recycle();
			}
			recycleBrush();
		}
	}
	
	/**
	 * Frees the bitmap of a BitmapBrush, whether it is the brush itself or a ComplexBrush's
	 * sub-brush; other brushes are left alone.
	 */
	private void recycleBrush() {
		if (brush instanceof BitmapBrush) {
			BitmapBrush bitmapBrush = (BitmapBrush) brush;
			bitmapBrush.recycle();
		} else if (brush instanceof ComplexBrush) {
			ComplexBrush complexBrush = (ComplexBrush) brush;
			if (complexBrush.getSubBrush() instanceof BitmapBrush) {
				BitmapBrush subBrush = (BitmapBrush) complexBrush.getSubBrush();
				subBrush.recycle();
			}
		}
	}

	public void undoPaint() {
		paintHistory.goBackHistory();
	}
	
	public void redoPaint() {
		paintHistory.goForwardHistory();
	}
	
	public String saveNew(Context context) {
		// The name is pc_, the current millisecond count, then .png.
		return saveOver("pc_" + System.currentTimeMillis() + ".png", context);
	}
	
	public String saveOver(String path, Context context) {
		// Strips the STORAGE_PATH prefix, so STORAGE_PATH/pc_5.png becomes pc_5.png; a bare name
		// passes unchanged.
		return storageManager.saveImage(context, paintHistory.getCurrentCanvas(), path.replace(StorageManager.STORAGE_PATH + "/", ""));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		sharedPreferencesManager.open(this);
		if (view != null) {
			// Rebuilt on each resume so preference changes made elsewhere take effect.
			brush = BrushFactory.createBrush(this, sharedPreferencesManager);
			view.setStopDraw(false);
		}
	}
	
	protected void openBitmap(Canvas canvas) {
		// The decoded bitmap is freed once drawn. A file that fails to decode leaves the canvas as
		// it was, and the path is cleared either way so it is not retried every frame.
		Bitmap bitmap = ExtendedBitmapFactory.decodeFile(openBitmapPath);
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);
			bitmap.recycle();
		}
		openBitmapPath = null;
	}
	
	protected void importBitmap(Canvas canvas, View view) {
		storageManager.setHasNotBeenSaved(true);
		// The second argument is the view's area times four; a 480 by 800 view gives 1536000, the
		// byte size of a view-sized 32-bit bitmap.
		Bitmap bitmap = ExtendedBitmapFactory.decodeFile(importBitmapPath, (view.getWidth() * view.getHeight() * 4));
		if (bitmap != null) {
			Bitmap scaledBitmap;
			// A portrait source is fitted to the view's width and height. A landscape one is
			// fitted to the swapped box, because it is turned 90 degrees below to fill the
			// portrait view.
			if (bitmap.getHeight() > bitmap.getWidth()) {
				scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap, view.getWidth(), view.getHeight(), ScalingUtilities.ScalingLogic.FIT, bitmap.getConfig());
			} else {
				scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap, view.getHeight(), view.getWidth(), ScalingUtilities.ScalingLogic.FIT, bitmap.getConfig());
			}
			// These offsets centre the unturned bitmap; on a 480 by 800 view a 640 by 480 bitmap
			// gets x = -80 and y = 160.
			int x = (view.getWidth() / 2) - (scaledBitmap.getWidth() / 2);
			int y = (view.getHeight() / 2) - (scaledBitmap.getHeight() / 2);
			if (scaledBitmap.getHeight() > scaledBitmap.getWidth()) {
				canvas.drawBitmap(scaledBitmap, x, y, null);
			} else {
				// Landscape images are turned by 90 degrees around their center
				Matrix matrix = new Matrix();
				matrix.setTranslate(x, y);
				// Turning about its own centre keeps the view centre fixed: the 640 by 480 bitmap
				// from the example then covers x 0 to 480 and y 80 to 720.
				matrix.preRotate(90, (scaledBitmap.getWidth() / 2), (scaledBitmap.getHeight() / 2));
				canvas.drawBitmap(scaledBitmap, matrix, null);
			}
			bitmap.recycle();
			scaledBitmap.recycle();
		}
		// Cleared even when decoding fails, although the history step and the unsaved mark were
		// already taken.
		importBitmapPath = null;
	}

}
