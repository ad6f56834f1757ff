/*
 * Builds the paint program's brush-setting dialogs. Each dialog reads current values from a
 * SharedPreferencesManager and writes the user's choices straight back into that object's public
 * fields. In the simple option dialogs, the builder's own item list stores the tapped item's
 * index. The slider dialogs inflate a layout and pass every SeekBar, CheckBox, button or key event
 * to listeners supplied by the caller, so those listeners handle updating those values. The tabbed
 * dialogs put a ListView or GridView inside a TabHost and dismiss themselves through the shared
 * static dialog field. Every dialog gets a full-screen window flag and is returned unshown, so the
 * caller must call show().
 */
package com.fennevo.paintcommander.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.fennevo.framework.image.ResourceImageAdapter;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;
import com.fennevo.paintcommanderlite.R;

/**
 * Holds only static factory methods and no per-instance state. Its one static field is shared by
 * the texture, master and smudge dialogs.
 */
public class AlertDialogFactory {
	// Last tabbed dialog created, so its item-click listeners can dismiss it
	private static AlertDialog alertDialog;
	
	/**
	 * Shows three cap names as a tap list and stores the tapped position in brushStrokeCap, so the
	 * array order defines the stored value: tapping "Round" stores 1. Reordering the labels
	 * changes what previously stored numbers mean.
	 */
	public static AlertDialog createStrokeCapAlertDialog(Context context, final SharedPreferencesManager sharedPreferencesManager) {
		Builder builder = new AlertDialog.Builder(context);
		final String[] strokeCapOptions = {"Butt", "Round", "Square"};

		builder.setTitle("Stroke Cap");

		// The current brushStrokeCap value is passed to the adapter together with the labels, so
		// the adapter has the entry that is in effect when the list opens.
		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				context, android.R.layout.select_dialog_item,
				strokeCapOptions, sharedPreferencesManager.brushStrokeCap);

		// With setAdapter, the platform dialog calls this listener with the tapped position and
		// then dismisses itself, so no explicit dismiss is needed here.
		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.brushStrokeCap = item;
			}
		});
		// A null listener still gives a working button: tapping Cancel just closes the dialog and
		// leaves brushStrokeCap untouched.
		builder.setNegativeButton("Cancel", null);

		// This local variable shadows the static field. List dialogs built with setAdapter close
		// through the builder's own item handling, so they never use the static one.
		AlertDialog alertDialog = builder.create();
		// setFlags(flags, mask) with the same value for both turns on only the full-screen bit of
		// the dialog window, hiding the status bar while it shows. It runs on the created dialog
		// because the builder has no window of its own.
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Same tap-list pattern as the stroke cap dialog, storing 0 for "Fill", 1 for "Fill and
	 * Stroke" and 2 for "Stroke" in brushStyle.
	 */
	public static AlertDialog createFillStyleAlertDialog(Context context, final SharedPreferencesManager sharedPreferencesManager) {
		Builder builder = new AlertDialog.Builder(context);
		final String[] fillStyleOptions = {"Fill", "Fill and Stroke", "Stroke"};

		builder.setTitle("Fill Style");

		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				context, android.R.layout.select_dialog_item,
				fillStyleOptions, sharedPreferencesManager.brushStyle);

		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.brushStyle = item;
			}
		});
		builder.setNegativeButton("Cancel", null);

		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Seventeen labels map to indices 0 to 16 in brushXfermode, with "None" at index 0. For
	 * example, "Src Over" stores 4 and "Screen" stores 16.
	 */
	public static AlertDialog createXferModeFilterAlertDialog(Context context, final SharedPreferencesManager sharedPreferencesManager) {
		Builder builder = new AlertDialog.Builder(context);
		final String[] xferModeOptions = {"None", "Clear", "Src", "Dst", "Src Over", "Dst Over", "Src In", "Dst In", "Src Out", "Dst Out", "Src Atop", "Dst Atop", "Xor", "Darken", "Lighten", "Multiply", "Screen"};

		builder.setTitle("Xfer Mode");

		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				context, android.R.layout.select_dialog_item,
				xferModeOptions, sharedPreferencesManager.brushXfermode);

		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.brushXfermode = item;
			}
		});
		builder.setNegativeButton("Cancel", null);

		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Five labels map to indices 0 to 4 in brushMaskFilter, with "None" at 0 and the four blur
	 * kinds after it; "Outer Blur" stores 3.
	 */
	public static AlertDialog createMaskFilterAlertDialog(Context context, final SharedPreferencesManager sharedPreferencesManager) {
		Builder builder = new AlertDialog.Builder(context);
		final String[] maskFilterOptions = {"None", "Inner Blur", "Normal Blur", "Outer Blur", "Solid Blur"};

		builder.setTitle("Mask Filter");

		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				context, android.R.layout.select_dialog_item,
				maskFilterOptions, sharedPreferencesManager.brushMaskFilter);

		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.brushMaskFilter = item;
			}
		});
		builder.setNegativeButton("Cancel", null);

		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}

	/**
	 * Combines an inflated slider for the side count with a tap list of rotation types in one
	 * dialog. The slider reports through the caller's listener, while a list tap writes
	 * polygonBrushRotationType directly and closes the dialog.
	 */
	public static AlertDialog createPolygonBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		// getSystemService with LAYOUT_INFLATER_SERVICE returns a LayoutInflater tied to the
		// activity, which is what the cast relies on.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Controls are looked up by id in the view returned here. Each id must exist in this
		// layout, or findViewById returns null and the next call on it throws.
		View layout = inflater.inflate(R.layout.polygon_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		SeekBar polygonBrushSidesSeekbar = (SeekBar) layout.findViewById(R.id.polygon_brush_sides_seekbar);
		// The listener is attached before setProgress, so it also receives the initial value,
		// flagged as not from the user, whenever that value differs from the bar's starting
		// progress.
		polygonBrushSidesSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		// The stored value is applied as it is. setProgress clamps it to the bar's range from the
		// layout, so an out-of-range value shows at the nearest end.
		polygonBrushSidesSeekbar.setProgress(sharedPreferencesManager.polygonBrushSides);

		// Nine rotation types map to indices 0 to 8, from "No Rotation" at 0 to "Sin Cos" at 8.
		final String[] rotationTypeOptions = {"No Rotation", "Full Rotation", "Pitch", "Yaw", "Cos", "Sin", "Vertical Spike", "Horizontal Spike", "Sin Cos"};

		builder.setTitle("Polygon Brush Settings");
		// Because both setView and setAdapter are used, the dialog shows the custom slider layout
		// together with the builder's item list.
		builder.setView(layout);

		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				activity, android.R.layout.select_dialog_item,
				rotationTypeOptions, sharedPreferencesManager.polygonBrushRotationType);

		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.polygonBrushRotationType = item;
			}
		});
		// OK with a null listener only closes the dialog. Slider changes have already reached the
		// caller's listener as they happened.
		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Two sliders for the box's X and Y lengths share one listener. Each callback carries the
	 * SeekBar that moved, which lets a single listener tell the two apart.
	 */
	public static AlertDialog createBoxBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.box_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		SeekBar boxBrushXLengthSeekbar = (SeekBar) layout.findViewById(R.id.box_brush_x_length_seekbar);
		boxBrushXLengthSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		boxBrushXLengthSeekbar.setProgress(sharedPreferencesManager.boxBrushXLength);
		
		SeekBar boxBrushYLengthSeekbar = (SeekBar) layout.findViewById(R.id.box_brush_y_length_seekbar);
		boxBrushYLengthSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		boxBrushYLengthSeekbar.setProgress(sharedPreferencesManager.boxBrushYLength);

		builder.setTitle("Box Brush Settings");
		builder.setView(layout);

		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Holds a single draw-time slider. penBrushDrawTime only sets the bar's starting position and
	 * is not written here, so changes reach the settings only through the caller's listener.
	 */
	public static AlertDialog createPenBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pen_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		SeekBar penBrushDrawTimeSeekbar = (SeekBar) layout.findViewById(R.id.pen_brush_draw_time_seekbar);
		penBrushDrawTimeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		penBrushDrawTimeSeekbar.setProgress(sharedPreferencesManager.penBrushDrawTime);

		builder.setTitle("Pen Brush Settings");
		builder.setView(layout);

		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Same single-slider form, for fill tolerance, with the bar's starting position taken from
	 * fillBrushTolerance.
	 */
	public static AlertDialog createFillBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.fill_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		SeekBar fillBrushToleranceSeekbar = (SeekBar) layout.findViewById(R.id.fill_brush_tolerance_seekbar);
		fillBrushToleranceSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		fillBrushToleranceSeekbar.setProgress(sharedPreferencesManager.fillBrushTolerance);

		builder.setTitle("Fill Brush Settings");
		builder.setView(layout);

		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		return alertDialog;
	}
	
	/**
	 * Fills an EditText with textBrushText and sends its key events to the caller's key listener,
	 * alongside three rotation sliders and a checkbox. Nothing in this method writes back to the
	 * manager, so the passed listeners are the only path for edits.
	 */
	public static AlertDialog createTextBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekBarChangeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener, android.view.View.OnKeyListener keyListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.text_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));
		
		EditText textBrushEditText = (EditText)layout.findViewById(R.id.text_brush_edit_text);
		textBrushEditText.setText(sharedPreferencesManager.textBrushText);
		// setText produces no key events, so the key listener sees only keys the user presses, not
		// the text placed in the field here.
		textBrushEditText.setOnKeyListener(keyListener);
		
		SeekBar textBrushRotationSeekbar = (SeekBar) layout.findViewById(R.id.text_brush_rotation_seekbar);
		textBrushRotationSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textBrushRotationSeekbar.setProgress(sharedPreferencesManager.textBrushRotation);
		
		SeekBar textBrushRotationRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.text_brush_rotation_randomness_seekbar);
		textBrushRotationRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textBrushRotationRandomnessSeekbar.setProgress(sharedPreferencesManager.textBrushRotationRandomness);
		
		SeekBar textBrushRotationChangeSeekbar = (SeekBar) layout.findViewById(R.id.text_brush_rotation_change_seekbar);
		textBrushRotationChangeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textBrushRotationChangeSeekbar.setProgress(sharedPreferencesManager.textBrushRotationChange);
		
		CheckBox textBrushAllowRotationChangeCheckBox = (CheckBox) layout.findViewById(R.id.text_brush_allow_rotation_change_checkbox);
		textBrushAllowRotationChangeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		// setChecked runs after the listener is attached, so the listener is called whenever the
		// stored flag differs from the checkbox's starting state in the layout.
		textBrushAllowRotationChangeCheckBox.setChecked(sharedPreferencesManager.textBrushAllowRotationChange);

		builder.setTitle("Text Brush Settings");
		builder.setView(layout);

		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Adds a button whose clicks go to the caller's click listener, plus the same
	 * three-slider-and-checkbox set of rotation controls that the text brush uses. What the button
	 * does is decided by that listener.
	 */
	public static AlertDialog createPictureBrushAlertDialog(Activity activity, final SharedPreferencesManager sharedPreferencesManager, View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekBarChangeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {
		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.picture_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));
		
		Button pictureBrushFilePathButton = (Button)layout.findViewById(R.id.picture_brush_file_path_button);
		pictureBrushFilePathButton.setOnClickListener(clickListener);
		
		SeekBar pictureBrushRotationSeekbar = (SeekBar) layout.findViewById(R.id.picture_brush_rotation_seekbar);
		pictureBrushRotationSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		pictureBrushRotationSeekbar.setProgress(sharedPreferencesManager.pictureBrushRotation);
		
		SeekBar pictureBrushRotationRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.picture_brush_rotation_randomness_seekbar);
		pictureBrushRotationRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		pictureBrushRotationRandomnessSeekbar.setProgress(sharedPreferencesManager.pictureBrushRotationRandomness);
		
		SeekBar pictureBrushRotationChangeSeekbar = (SeekBar) layout.findViewById(R.id.picture_brush_rotation_change_seekbar);
		pictureBrushRotationChangeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		pictureBrushRotationChangeSeekbar.setProgress(sharedPreferencesManager.pictureBrushRotationChange);
		
		CheckBox pictureBrushAllowRotationChangeCheckBox = (CheckBox) layout.findViewById(R.id.picture_brush_allow_rotation_change_checkbox);
		pictureBrushAllowRotationChangeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		pictureBrushAllowRotationChangeCheckBox.setChecked(sharedPreferencesManager.pictureBrushAllowRotationChange);

		builder.setTitle("Picture Brush Settings");
		builder.setView(layout);

		builder.setPositiveButton("OK", null);


		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Builds a two-tab dialog: a GridView of 26 texture thumbnails and a settings tab with
	 * rotation sliders and a checkbox. A grid tap stores the position in textureBrushTexture and
	 * dismisses the dialog through the static field.
	 */
	public static AlertDialog createTextureBrushAlertDialog(final Activity activity, final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {		
		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.texture_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));
		
		ResourceImageAdapter resourceImageAdapter = new ResourceImageAdapter(activity);
		// AbsListView.LayoutParams takes width and then height in pixels, so each grid cell is 140
		// by 100 pixels whatever the screen density.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(140, 100);
		resourceImageAdapter.setLayoutParams(layoutParams);

		// The grid position stored on tap is the index into this array: the fourth cell is
		// position 3 and maps to R.drawable.texture_3. New textures must be appended at the end so
		// that previously stored positions keep their meaning.
		int textureResourceIds[] = new int[]{R.drawable.texture_0, R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4, 
				R.drawable.texture_5, R.drawable.texture_6, R.drawable.texture_7, R.drawable.texture_8, R.drawable.texture_9,
				R.drawable.texture_10, R.drawable.texture_11, R.drawable.texture_12, R.drawable.texture_13, R.drawable.texture_14 
				,R.drawable.texture_15, R.drawable.texture_16, R.drawable.texture_17, R.drawable.texture_18, R.drawable.texture_19,
				R.drawable.texture_20, R.drawable.texture_21, R.drawable.texture_22, R.drawable.texture_23, R.drawable.texture_24,
				R.drawable.texture_25};
		
		// The grid draws these ids in array order, which ties each cell position to one drawable.
		resourceImageAdapter.setResourceIds(textureResourceIds);
		
		GridView gallery = (GridView)layout.findViewById(R.id.texture_brush_gallery);
		gallery.setAdapter(resourceImageAdapter);
		
		// A GridView inside a custom view does not close the dialog by itself, unlike a builder
		// list, so this listener dismisses it explicitly.
		gallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sharedPreferencesManager.textureBrushTexture = position;
				// Reads the static field at tap time. The master and smudge factories assign the
				// same field, so it holds this dialog only if no tabbed dialog was created after
				// it.
				alertDialog.dismiss();
			}
		});
		

		SeekBar textureBrushRotationSeekbar = (SeekBar) layout.findViewById(R.id.texture_brush_rotation_seekbar);
		textureBrushRotationSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textureBrushRotationSeekbar.setProgress(sharedPreferencesManager.textureBrushRotation);
		
		SeekBar textureBrushRotationRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.texture_brush_rotation_randomness_seekbar);
		textureBrushRotationRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textureBrushRotationRandomnessSeekbar.setProgress(sharedPreferencesManager.textureBrushRotationRandomness);
		
		SeekBar textureBrushRotationChangeSeekbar = (SeekBar) layout.findViewById(R.id.texture_brush_rotation_change_seekbar);
		textureBrushRotationChangeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		textureBrushRotationChangeSeekbar.setProgress(sharedPreferencesManager.textureBrushRotationChange);
		
		CheckBox textureBrushAllowRotationChangeCheckBox = (CheckBox) layout.findViewById(R.id.texture_brush_allow_rotation_change_checkbox);
		textureBrushAllowRotationChangeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		textureBrushAllowRotationChangeCheckBox.setChecked(sharedPreferencesManager.textureBrushAllowRotationChange);

		TabHost tabHost = (TabHost) layout.findViewById(R.id.tab_host);
		// setup() is required before addTab when the TabHost comes from findViewById rather than a
		// TabActivity; addTab cannot work without it.
		tabHost.setup();

		// Tag strings only need to be unique within this TabHost, and the content ids must name
		// views inside the inflated layout.
		TabSpec galleryTab = tabHost.newTabSpec("tab1");
		galleryTab.setContent(R.id.texture_brush_gallery_layout);
		galleryTab.setIndicator("Texture");
		tabHost.addTab(galleryTab);

		TabSpec settingsTab = tabHost.newTabSpec("tab2");
		settingsTab.setContent(R.id.texture_brush_settings_layout);
		settingsTab.setIndicator("Settings");
		tabHost.addTab(settingsTab);

		builder.setTitle("Texture Brush Settings");
		builder.setView(layout);
		builder.setPositiveButton("OK", null);


		// Assigning the static field here, after the grid listener was registered, is enough
		// because the listener reads it only once the dialog has been shown and tapped.
		alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		return alertDialog;
	}
	
	/**
	 * Builds a four-tab dialog whose first tab is the sub-brush list, with eleven sliders in the
	 * layout all reporting to one caller listener. A sub-brush tap stores its position in
	 * masterBrushType and closes the dialog, while slider values travel only through the listener.
	 */
	public static AlertDialog createMasterBrushAlertDialog(Activity activity, final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {		
		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.master_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));
		
		
		SeekBar brushStrokeOffsetSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_stroke_offset_seekbar);
		brushStrokeOffsetSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushStrokeOffsetSeekbar.setProgress(sharedPreferencesManager.masterBrushStrokeOffset);
		
		SeekBar brushStrokeMultiplyerSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_stroke_multiplyer_seekbar);
		brushStrokeMultiplyerSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushStrokeMultiplyerSeekbar.setProgress(sharedPreferencesManager.masterBrushStrokeMultiplyer);
		
		SeekBar brushStrokeMultiplyerRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_stroke_multiplyer_randomness_seekbar);
		brushStrokeMultiplyerRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushStrokeMultiplyerRandomnessSeekbar.setProgress(sharedPreferencesManager.masterBrushStrokeMultiplyerRandomness);
		
		SeekBar brushXAngleSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_x_angle_seekbar);
		brushXAngleSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushXAngleSeekbar.setProgress(sharedPreferencesManager.masterBrushXAngle);
		
		SeekBar brushYAngleSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_y_angle_seekbar);
		brushYAngleSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushYAngleSeekbar.setProgress(sharedPreferencesManager.masterBrushYAngle);
		
		SeekBar brushXAngleRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_x_angle_randomness_seekbar);
		brushXAngleRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushXAngleRandomnessSeekbar.setProgress(sharedPreferencesManager.masterBrushXAngleRandomness);
		
		SeekBar brushYAngleRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_y_angle_randomness_seekbar);
		brushYAngleRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushYAngleRandomnessSeekbar.setProgress(sharedPreferencesManager.masterBrushYAngleRandomness);
		
		SeekBar brushAngleChangeSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_angle_change_seekbar);
		brushAngleChangeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushAngleChangeSeekbar.setProgress(sharedPreferencesManager.masterBrushAngleChange);
		
		SeekBar brushAngleChangeRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_angle_change_randomness_seekbar);
		brushAngleChangeRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushAngleChangeRandomnessSeekbar.setProgress(sharedPreferencesManager.masterBrushAngleChangeRandomness);
		
		SeekBar brushNumberOfAngleChangesSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_number_of_angle_changes_seekbar);
		brushNumberOfAngleChangesSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushNumberOfAngleChangesSeekbar.setProgress(sharedPreferencesManager.masterBrushNumberOfAngleChanges);
		
		SeekBar brushNumberOfAngleChangesRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.master_brush_number_of_angle_changes_randomness_seekbar);
		brushNumberOfAngleChangesRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		brushNumberOfAngleChangesRandomnessSeekbar.setProgress(sharedPreferencesManager.masterBrushNumberOfAngleChangesRandomness);


		// As in the texture dialog, setup() must come before any addTab call.
		TabHost tabHost = (TabHost) layout.findViewById(R.id.tab_host);
		tabHost.setup();

		TabSpec subBrushTab = tabHost.newTabSpec("tab1");
		// The ListView itself is this tab's content, so the same id is also looked up below to
		// attach the adapter.
		subBrushTab.setContent(R.id.master_brush_sub_brush_listview);
		subBrushTab.setIndicator("Sub Brush");
		tabHost.addTab(subBrushTab);

		
		// Nine sub-brush kinds map to indices 0 to 8 in masterBrushType. Here "Line Sub-Brush" is
		// 1, whereas in the shape line list index 1 is "Texture Sub-Brush".
		String[] masterBrushTypes = { "Pen Sub-Brush", "Line Sub-Brush", "Texture Sub-Brush", "Picture Sub-Brush", "Smudge Sub-Brush", "Text Sub-Brush", "Circle Sub-Brush", "Box Sub-Brush", "Polygon Sub-Brush" };
		// The current masterBrushType is passed with the labels so the adapter has the entry in
		// effect when the list opens.
		ListAdapter listViewArrayAdapter = AdapterFactory.createSelectedListAdapter(activity, android.R.layout.select_dialog_item, masterBrushTypes, sharedPreferencesManager.masterBrushType);

		ListView masterBrushSubBrushListView = (ListView) layout.findViewById(R.id.master_brush_sub_brush_listview);
		masterBrushSubBrushListView.setAdapter(listViewArrayAdapter);
		// A ListView inside a custom view does not close the dialog on a click, so this listener
		// dismisses through the static field, which must still hold this dialog when the tap
		// comes.
		masterBrushSubBrushListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sharedPreferencesManager.masterBrushType = position;
				alertDialog.dismiss();
			}
		});
		
		// Tabs appear in the order they are added (sub brush, stroke, angle, angle change), and
		// the first added tab is the one shown when the dialog opens.
		TabSpec strokeTab = tabHost.newTabSpec("tab2");
		strokeTab.setContent(R.id.master_brush_stroke_layout);
		strokeTab.setIndicator("Stroke");
		tabHost.addTab(strokeTab);
		
		TabSpec angleTab = tabHost.newTabSpec("tab3");
		angleTab.setContent(R.id.master_brush_angle_layout);
		angleTab.setIndicator("Angle");
		tabHost.addTab(angleTab);
		
		TabSpec angleChangeTab = tabHost.newTabSpec("tab4");
		angleChangeTab.setContent(R.id.master_brush_angle_change_layout);
		angleChangeTab.setIndicator("Angle Change");
		tabHost.addTab(angleChangeTab);

		builder.setTitle("Master Brush Settings");
		builder.setView(layout);
		builder.setPositiveButton("OK", null);


		alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		return alertDialog;
	}
	
	/**
	 * Builds a two-tab dialog with a mode list that writes smudgeBrushMode and closes the dialog,
	 * plus sliders and a checkbox whose changes go only to the caller's listeners.
	 */
	public static AlertDialog createSmudgeBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener, CompoundButton.OnCheckedChangeListener checkedChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.smudge_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		
		SeekBar smudgeBrushRotationSeekbar = (SeekBar) layout.findViewById(R.id.smudge_brush_rotation_seekbar);
		smudgeBrushRotationSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		smudgeBrushRotationSeekbar.setProgress(sharedPreferencesManager.smudgeBrushRotation);
		
		SeekBar smudgeBrushRotationRandomnessSeekbar = (SeekBar) layout.findViewById(R.id.smudge_brush_rotation_randomness_seekbar);
		smudgeBrushRotationRandomnessSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		smudgeBrushRotationRandomnessSeekbar.setProgress(sharedPreferencesManager.smudgeBrushRotationRandomness);
		
		SeekBar smudgeBrushRotationChangeSeekbar = (SeekBar) layout.findViewById(R.id.smudge_brush_rotation_change_seekbar);
		smudgeBrushRotationChangeSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		smudgeBrushRotationChangeSeekbar.setProgress(sharedPreferencesManager.smudgeBrushRotationChange);
		
		CheckBox smudgeBrushAllowRotationChangeCheckBox = (CheckBox) layout.findViewById(R.id.smudge_brush_allow_rotation_change_checkbox);
		smudgeBrushAllowRotationChangeCheckBox.setOnCheckedChangeListener(checkedChangeListener);
		smudgeBrushAllowRotationChangeCheckBox.setChecked(sharedPreferencesManager.smudgeBrushAllowRotationChange);
		
		SeekBar smudgeBrushDampenerSeekbar = (SeekBar) layout.findViewById(R.id.smudge_brush_dampener_seekbar);
		smudgeBrushDampenerSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		// The dampener slider shares the rotation sliders' listener and starts from
		// smudgeBrushDampener.
		smudgeBrushDampenerSeekbar.setProgress(sharedPreferencesManager.smudgeBrushDampener);


		TabHost tabHost = (TabHost) layout.findViewById(R.id.tab_host);
		tabHost.setup();

		TabSpec modeTab = tabHost.newTabSpec("tab1");
		modeTab.setContent(R.id.smudge_brush_settings_layout);
		modeTab.setIndicator("Mode");
		tabHost.addTab(modeTab);

		
		// "Simple Mode" stores 0 and "Complex Mode" stores 1 in smudgeBrushMode.
		String[] smudgeBrushModes = { "Simple Mode", "Complex Mode" };
		ListAdapter listViewArrayAdapter = AdapterFactory.createSelectedListAdapter(activity, android.R.layout.select_dialog_item, smudgeBrushModes, sharedPreferencesManager.smudgeBrushMode);

		ListView smudgeBrushModeListView = (ListView) layout.findViewById(R.id.smudge_brush_mode_listview);
		smudgeBrushModeListView.setAdapter(listViewArrayAdapter);
		smudgeBrushModeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				sharedPreferencesManager.smudgeBrushMode = position;
				// Same static-field dismissal as the texture and master dialogs, so this dialog
				// must still be the most recently created tabbed one when the tap arrives.
				alertDialog.dismiss();
			}
		});
		
		TabSpec complexModeTab = tabHost.newTabSpec("tab2");
		complexModeTab.setContent(R.id.smudge_brush_complex_mode_settings_layout);
		complexModeTab.setIndicator("Complex Mode Settings");
		tabHost.addTab(complexModeTab);

		builder.setTitle("Smudge Brush Settings");
		builder.setView(layout);
		builder.setPositiveButton("OK", null);


		// Set after the mode list listener is registered; that listener reads the field only after
		// the dialog is shown.
		alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}
	
	/**
	 * Combines a blend-increment slider with a builder tap list of eight sub-brush types. A tap
	 * stores the position in shapeLineBrushType and the builder list closes the dialog.
	 */
	public static AlertDialog createShapeLineBrushAlertDialog(Activity activity,
			final SharedPreferencesManager sharedPreferencesManager, OnSeekBarChangeListener seekBarChangeListener) {

		Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.shape_line_brush_settings_dialog,(ViewGroup) activity.findViewById(R.id.layout_root));

		SeekBar shapeLineBlendIncrementSeekbar = (SeekBar) layout.findViewById(R.id.shape_line_blend_increment_seekbar);
		shapeLineBlendIncrementSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);
		shapeLineBlendIncrementSeekbar.setProgress(sharedPreferencesManager.shapeLineBrushBlendIncrement);

		// Eight labels map to indices 0 to 7. This list has no line entry, so "Texture Sub-Brush"
		// is 1 here, while the master brush list stores 2 for it; the two settings cannot be read
		// with each other's label order.
		final String[] brushTypes = {"Pen Sub-Brush", "Texture Sub-Brush", "Picture Sub-Brush", "Smudge Sub-Brush", "Text Sub-Brush", "Circle Sub-Brush", "Box Sub-Brush", "Polygon Sub-Brush"};

		builder.setTitle("Shape Line Brush Settings");
		builder.setView(layout);

		ListAdapter adapter = AdapterFactory.createSelectedListAdapter(
				activity,
				android.R.layout.select_dialog_item,
				brushTypes, sharedPreferencesManager.shapeLineBrushType);

		builder.setAdapter(adapter, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				sharedPreferencesManager.shapeLineBrushType = item;
			}
		});
		builder.setPositiveButton("OK", null);


		// This local variable shadows the static field; the builder's own list handling dismisses
		// this dialog, so the shared field is left unchanged.
		AlertDialog alertDialog = builder.create();
		alertDialog.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);

		return alertDialog;
	}

}
