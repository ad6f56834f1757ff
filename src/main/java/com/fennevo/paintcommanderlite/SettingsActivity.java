/*
 * Edits brush settings on a three-tab screen (stroke, color, filter) and keeps them in a
 * SharedPreferencesManager. onCreate builds the tabs, seeds each seek bar and checkbox from the
 * manager's fields and registers this activity as their listener. The listener callbacks write
 * each new value straight into the matching field, and the buttons open dialogs that receive the
 * same manager. Nothing is persisted until onPause saves every brush setting at once. The activity
 * expects to be hosted inside another TabActivity, whose context it uses for dialogs and whose
 * tabs it switches on Back.
 */
package com.fennevo.paintcommanderlite;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TabHost;

import com.fennevo.paintcommander.ad.AdManager;
import com.fennevo.paintcommander.factory.AlertDialogFactory;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;

/**
 * Acts as the single listener for every seek bar, button and checkbox, telling widgets apart by
 * view id.
 */
public class SettingsActivity extends TabActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * In-memory copy of the brush settings, read to seed the widgets and written by the callbacks
	 * until onPause saves it.
	 */
	private SharedPreferencesManager sharedPreferencesManager;
	/**
	 * Created in onCreate and released in onDestroy.
	 */
	private AdManager adManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.settings_activity);
	    
	    adManager = new AdManager();
	    adManager.createAd(this);

	    TabHost tabHost = getTabHost();
	    tabHost.setup();
	    
	    // Each tab shows one child layout of settings_activity, so all widgets exist up front and
	    // findViewById works for every tab.
	    TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
	    spec1.setContent(R.id.brush_stroke_layout);
	    spec1.setIndicator("Stroke");
	    tabHost.addTab(spec1);
	    
	    TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
	    spec2.setContent(R.id.brush_color_layout);
	    spec2.setIndicator("Color");
	    tabHost.addTab(spec2);
	    
	    TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
	    spec3.setContent(R.id.brush_filter_layout);
	    spec3.setIndicator("Filter");
	    tabHost.addTab(spec3);
	    
	    tabHost.setCurrentTab(0);
	    
	    // Must be created before the widgets below read their starting values from it.
	    sharedPreferencesManager = new SharedPreferencesManager(this);
    	
    	SeekBar brushBleedRateSeekbar = (SeekBar)findViewById(R.id.bleed_rate_seekbar);
    	// The listener is attached before setProgress, so seeding a value can call
    	// onProgressChanged, which only writes the same value back into the manager.
    	brushBleedRateSeekbar.setOnSeekBarChangeListener(this);
    	brushBleedRateSeekbar.setProgress(sharedPreferencesManager.brushBleedRate);
    	
    	SeekBar brushRadiusSeekbar = (SeekBar)findViewById(R.id.draw_radius_seekbar);
    	brushRadiusSeekbar.setOnSeekBarChangeListener(this);
    	brushRadiusSeekbar.setProgress(sharedPreferencesManager.brushRadius);
        
        SeekBar brushSmoothnessSeekbar = (SeekBar)findViewById(R.id.brush_smoothness_seekbar);
        brushSmoothnessSeekbar.setOnSeekBarChangeListener(this);
        brushSmoothnessSeekbar.setProgress(sharedPreferencesManager.brushSmoothness);
        
        Button brushStrokeCapButton = (Button)findViewById(R.id.stroke_cap_button);
        brushStrokeCapButton.setOnClickListener(this);
        
        Button brushStyleButton = (Button)findViewById(R.id.fill_style_button);
        brushStyleButton.setOnClickListener(this);
        
        SeekBar alphaColorChangeSeekbar = (SeekBar)findViewById(R.id.alpha_color_change_seekbar);
        alphaColorChangeSeekbar.setOnSeekBarChangeListener(this);
        alphaColorChangeSeekbar.setProgress(sharedPreferencesManager.brushAlphaColorChange);
        
        SeekBar redColorChangeSeekbar = (SeekBar)findViewById(R.id.red_color_change_seekbar);
        redColorChangeSeekbar.setOnSeekBarChangeListener(this);
        redColorChangeSeekbar.setProgress(sharedPreferencesManager.brushRedColorChange);
        
        SeekBar greenColorChangeSeekbar = (SeekBar)findViewById(R.id.green_color_change_seekbar);
        greenColorChangeSeekbar.setOnSeekBarChangeListener(this);
        greenColorChangeSeekbar.setProgress(sharedPreferencesManager.brushGreenColorChange);
        
        SeekBar blueColorChangeSeekbar = (SeekBar)findViewById(R.id.blue_color_change_seekbar);
        blueColorChangeSeekbar.setOnSeekBarChangeListener(this);
        blueColorChangeSeekbar.setProgress(sharedPreferencesManager.brushBlueColorChange);
        
        CheckBox allowColorChange = (CheckBox)findViewById(R.id.allow_color_draw_change_checkbox);
        allowColorChange.setOnCheckedChangeListener(this);
        // As with the seek bars, setChecked here may call onCheckedChanged, which stores the value
        // just read.
        allowColorChange.setChecked(sharedPreferencesManager.brushAllowColorChange);
        
        Button brushXfermode = (Button)findViewById(R.id.xfer_mode_filter_button);
        brushXfermode.setOnClickListener(this);
        
        Button brushMaskFilter = (Button)findViewById(R.id.mask_filter_button);
        brushMaskFilter.setOnClickListener(this);
        
        SeekBar brushMaskFilterRadiusSeekbar = (SeekBar)findViewById(R.id.mask_filter_radius_seekbar);
        brushMaskFilterRadiusSeekbar.setOnSeekBarChangeListener(this);
        brushMaskFilterRadiusSeekbar.setProgress(sharedPreferencesManager.brushMaskFilterRadius);
        
        CheckBox brushAntiAlias = (CheckBox)findViewById(R.id.anti_alias_checkbox);
        brushAntiAlias.setOnCheckedChangeListener(this);
        brushAntiAlias.setChecked(sharedPreferencesManager.brushAntiAlias);
        
        CheckBox brushDither = (CheckBox)findViewById(R.id.dither_checkbox);
        brushDither.setOnCheckedChangeListener(this);
        brushDither.setChecked(sharedPreferencesManager.brushDither);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		adManager.destroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean eventConsumed;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TabActivity tabActivity = (TabActivity)getParent();
			
			TabHost tabHost = tabActivity.getTabHost();
			tabHost.setCurrentTab(0);
			
			eventConsumed = true;
		} else {
			// Every other key gets the default handling and its result.
			eventConsumed = super.onKeyDown(keyCode, event);
		}
		
		return eventConsumed;
	}
	
	/**
	 * Stores the raw progress with no scaling, so each field holds whatever range its seek bar's
	 * layout allows; ids not listed are ignored.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		switch (seekBar.getId()) {
		case R.id.bleed_rate_seekbar:
			sharedPreferencesManager.brushBleedRate = progress;
			break;
		case R.id.draw_radius_seekbar:
			sharedPreferencesManager.brushRadius = progress;
			break;
		case R.id.brush_smoothness_seekbar:
			sharedPreferencesManager.brushSmoothness = progress;
			break;
		case R.id.alpha_color_change_seekbar:
			sharedPreferencesManager.brushAlphaColorChange = progress;
			break;
		case R.id.red_color_change_seekbar:
			sharedPreferencesManager.brushRedColorChange = progress;
			break;
		case R.id.green_color_change_seekbar:
			sharedPreferencesManager.brushGreenColorChange = progress;
			break;
		case R.id.blue_color_change_seekbar:
			sharedPreferencesManager.brushBlueColorChange = progress;
			break;
		case R.id.mask_filter_radius_seekbar:
			sharedPreferencesManager.brushMaskFilterRadius = progress;
			break;
		}
	}
	
	/**
	 * Values are recorded on every progress change, so the start and stop of a drag need no
	 * handling.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {}
	
	public void onStopTrackingTouch(SeekBar seekBar) {}
	
	/**
	 * Each button builds a dialog from AlertDialogFactory and shows it at once, passing the
	 * manager so the dialog works on the same settings object.
	 */
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.stroke_cap_button:
			// The parent activity is the dialog's context because this activity is embedded inside
			// it.
			AlertDialogFactory.createStrokeCapAlertDialog(getParent(), sharedPreferencesManager).show();
			break;
		case R.id.fill_style_button:
			AlertDialogFactory.createFillStyleAlertDialog(getParent(), sharedPreferencesManager).show();
			break;
		case R.id.xfer_mode_filter_button:
			AlertDialogFactory.createXferModeFilterAlertDialog(getParent(), sharedPreferencesManager).show();
			break;
		case R.id.mask_filter_button:
			AlertDialogFactory.createMaskFilterAlertDialog(getParent(), sharedPreferencesManager).show();
			break;
		}
	}
	
	/**
	 * Same id-to-field mapping as the seek bars, for the boolean brush options.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.allow_color_draw_change_checkbox:
			sharedPreferencesManager.brushAllowColorChange = isChecked;
			break;
		case R.id.anti_alias_checkbox:
			sharedPreferencesManager.brushAntiAlias = isChecked;
			break;
		case R.id.dither_checkbox:
			sharedPreferencesManager.brushDither = isChecked;
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Changes made on any tab or in the dialogs live only in memory until this call writes all
		// brush settings, so leaving the screen is what persists them.
		sharedPreferencesManager.save(SharedPreferencesManager.ALL_BRUSHES_SETTINGS);
	}
}
