package com.fennevo.framework.brush;

import android.app.ProgressDialog;
import android.content.Context;

import com.fennevo.framework.bitmap.ExtendedBitmapFactory;

import java.io.File;

public class PictureBrush extends SimpleBitmapBrush {	
	
	ProgressDialog progressDialog;
	
	protected String mFilePath;
	
	public void setFilePath(String filePath){
		mFilePath = filePath;
	}
	
	@Override
	protected float getBrushSize(){
		// Picture stamps are four times the base size.
		return super.getBrushSize()*4.0f;
	}
	
	@Override
	public void setBitmap(Context context){
		
		File checkFile = new File(mFilePath);

		// Nothing loads if the path is not a regular file.
		if(checkFile.isFile()){
			
        	// The dialog appears only for files over 700000 bytes.
        	if (checkFile.length() > 700000){
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("Loading: Picture Brush Image");
				progressDialog.show();
			}

        	// Decodes off the calling thread; bitmap stays null, so paint draws nothing, until it
        	// finishes.
        	Thread load = new Thread(new Runnable(){
   	 		   	@Override
				public void run () {
   	    		  			// Decoded at roughly 400000 pixels at most. One load at a time, each reading
   	    		  			// the path when it starts, so the last path set is the last one loaded.
   	    		  			synchronized (PictureBrush.this) {
   	    		  				bitmap = ExtendedBitmapFactory.decodeFile(mFilePath, 400000);
   	    		  			}
				   	  		if (progressDialog != null){
				   	  			progressDialog.dismiss();
				   	  		}
   			}});
   	 		load.start();
		}
	}
}
