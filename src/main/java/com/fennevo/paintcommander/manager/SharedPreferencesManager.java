/*
 * Keeps brush and drawing-tool settings as public fields that mirror one private SharedPreferences
 * file, so other code reads and edits plain fields instead of calling the preferences API. The
 * constructor runs open, which binds the file and fills every field from its key, with a
 * hard-coded default for any key never stored. Callers change fields and then call save with one
 * of three selector strings. Each selector writes a fixed group of fields and commits, so an
 * edited field outside the chosen group stays in memory only. Calling open again throws away
 * unsaved field edits by reloading the stored values.
 */
package com.fennevo.paintcommander.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;

public class SharedPreferencesManager
{
	// Name of the brushes settings
	public static final String ALL_BRUSHES_SETTINGS = "all-brushes-settings";
	/**
	 * No branch in save matches this value, so passing it there commits an empty edit; the master
	 * brush fields are written under the BRUSH_TYPE selector instead.
	 */
	public static final String MASTER_BRUSH_SETTINGS = "master-brush-settings";
	// For brush settings
	public static final String BRUSH_START_COLOR = "brush-start-color";
	public static final String BRUSH_START_ALPHA = "brush-start-alpha";
	public static final String COLOR_PICKER_MAIN_FIELD_X = "color-picker-main-field-x";
	public static final String COLOR_PICKER_MAIN_FIELD_Y = "color-picker-main-field-y";
	/**
	 * Also the save selector for the widest group: the tool type itself plus every per-tool field
	 * from the text brush down to the polygon brush.
	 */
	public static final String BRUSH_TYPE = "brush-type";
	public static final String BRUSH_BLEED_RATE = "brush-bleed-rate";
	public static final String BRUSH_RADIUS = "brush-radius";
	public static final String BRUSH_SMOOTHNESS = "brush-smoothness";
	public static final String BRUSH_STROKE_CAP = "brush-stroke-cap";
	public static final String BRUSH_STYLE = "brush-style";
	public static final String BRUSH_ALPHA_COLOR_CHANGE = "brush-alpha-color-change";
	public static final String BRUSH_RED_COLOR_CHANGE = "brush-red-color-change";
	public static final String BRUSH_GREEN_COLOR_CHANGE = "brush-green-color-change";
	public static final String BRUSH_BLUE_COLOR_CHANGE = "brush-blue-color-change";
	public static final String BRUSH_ALLOW_COLOR_CHANGE = "brush-allow-color-change";
	public static final String BRUSH_XFERMODE = "brush-xfermode";
	public static final String BRUSH_MASK_FILTER = "brush-mask-filter";
	public static final String BRUSH_MASK_FILTER_RADIUS = "brush-mask-filter-radius";
	public static final String BRUSH_ANTI_ALIAS = "brush-anti-alias";
	public static final String BRUSH_DITHER = "brush-dither";
	// For master brush settings
	public static final String MASTER_BRUSH_TYPE = "master-brush-type";
	public static final String MASTER_BRUSH_STROKE_OFFSET = "master-brush-stroke-offset";
	/**
	 * These strings are the keys already on disk, so changing one, spelling included, makes open
	 * miss the stored value and fall back to its default.
	 */
	public static final String MASTER_BRUSH_STROKE_MULTIPLYER = "master-brush-stroke-multiplyer";
	public static final String MASTER_BRUSH_STROKE_MULTIPLYER_RANDOMNESS = "master-brush-stroke-multiplyer-randomness";
	public static final String MASTER_BRUSH_X_ANGLE = "master-brush-x-angle";
	public static final String MASTER_BRUSH_Y_ANGLE = "master-brush-y-angle";
	public static final String MASTER_BRUSH_X_ANGLE_RANDOMNESS = "master-brush-x-angle-randomness";
	public static final String MASTER_BRUSH_Y_ANGLE_RANDOMNESS = "master-brush-y-angle-randomness";
	public static final String MASTER_BRUSH_ANGLE_CHANGE = "master-brush-angle-change";
	public static final String MASTER_BRUSH_ANGLE_CHANGE_RANDOMNESS = "master-brush-angle-change-randomness";
	public static final String MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES = "master-brush-number-of-angle-changes";
	public static final String MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES_RANDOMNESS = "master-brush-number-of-angle-changes-randomness";
	// For text brush
	public static final String TEXT_BRUSH_TEXT = "text-brush-text";
	public static final String TEXT_BRUSH_ROTATION = "text-brush-rotation";
	public static final String TEXT_BRUSH_ROTATION_RANDOMNESS = "text-brush-rotation-randomness";
	public static final String TEXT_BRUSH_ROTATION_CHANGE = "text-brush-rotation-change";
	public static final String TEXT_BRUSH_ALLOW_ROTATION_CHANGE = "text-brush-allow-rotation-change";
	// For texture brush
	public static final String TEXTURE_BRUSH_TEXTURE = "texture-brush-texture";
	public static final String TEXTURE_BRUSH_ROTATION = "texture-brush-rotation";
	public static final String TEXTURE_BRUSH_ROTATION_RANDOMNESS = "texture-brush-rotation-randomness";
	public static final String TEXTURE_BRUSH_ROTATION_CHANGE = "texture-brush-rotation-change";
	public static final String TEXTURE_BRUSH_ALLOW_ROTATION_CHANGE = "texture-brush-allow-rotation-change";
	// For picture brush
	public static final String PICTURE_BRUSH_PATH = "picture-brush-path";
	public static final String PICTURE_BRUSH_ROTATION = "picture-brush-rotation";
	public static final String PICTURE_BRUSH_ROTATION_RANDOMNESS = "picture-brush-rotation-randomness";
	public static final String PICTURE_BRUSH_ROTATION_CHANGE = "picture-brush-rotation-change";
	public static final String PICTURE_BRUSH_ALLOW_ROTATION_CHANGE = "picture-brush-allow-rotation-change";
	// For smudge brush
	public static final String SMUDGE_BRUSH_MODE = "smudge-brush-mode";
	public static final String SMUDGE_BRUSH_ROTATION = "smudge-brush-rotation";
	public static final String SMUDGE_BRUSH_ROTATION_RANDOMNESS = "smudge-brush-rotation-randomness";
	public static final String SMUDGE_BRUSH_ROTATION_CHANGE = "smudge-brush-rotation-change";
	public static final String SMUDGE_BRUSH_ALLOW_ROTATION_CHANGE = "smudge-brush-allow-rotation-change";
	public static final String SMUDGE_BRUSH_DAMPENER = "smudge-brush-dampener";
	// For fill brush
	public static final String FILL_BRUSH_TOLERANCE = "fill-brush-tolerance";
	// For Pen brush
	public static final String PEN_BRUSH_DRAW_TIME = "pen-brush-draw-time";
	// For Box brush
	public static final String BOX_BRUSH_X_LENGTH = "box-brush-x-length";
	public static final String BOX_BRUSH_Y_LENGTH = "box-brush-y-length";
	// For Polygon brush
	public static final String POLYGON_BRUSH_SIDES = "polygon-brush-sides";
	public static final String POLYGON_BRUSH_ROTATION_TYPE = "polygon-brush-rotation-type";	
	// For shape line brush
	public static final String SHAPE_LINE_BRUSH_TYPE = "shape-line-brush-type";
	public static final String SHAPE_LINE_BRUSH_BLEND_INCREMENT = "shape-line-brush-blend-increment";

	/**
	 * Working copies of the stored settings. They are public so callers edit them directly, and
	 * they reach storage only when save runs with the selector of their group. Each field's
	 * default is set in open, not here.
	 */
	public int brushColor;
	public int brushAlpha;
	public int colorPickerMainFieldX;
	public int colorPickerMainFieldY;
	public int brushType;
	public int brushBleedRate;
	public int brushRadius;
	public int brushSmoothness;
	public int brushStrokeCap;
	public int brushStyle;
	public int brushAlphaColorChange;
	public int brushRedColorChange;
	public int brushGreenColorChange;
	public int brushBlueColorChange;
	public boolean brushAllowColorChange;
	public int brushXfermode;
	public int brushMaskFilter;
	public int brushMaskFilterRadius;
	public boolean brushAntiAlias;
	public boolean brushDither;
	public int masterBrushType;
	public int masterBrushStrokeOffset;
	public int masterBrushStrokeMultiplyer;
	public int masterBrushStrokeMultiplyerRandomness;
	public int masterBrushXAngle;
	public int masterBrushYAngle;
	public int masterBrushXAngleRandomness;
	public int masterBrushYAngleRandomness;
	public int masterBrushAngleChange;
	public int masterBrushAngleChangeRandomness;
	public int masterBrushNumberOfAngleChanges;
	public int masterBrushNumberOfAngleChangesRandomness;
	public String textBrushText;
	public int textBrushRotation;
	public int textBrushRotationRandomness;
	public int textBrushRotationChange;
	public boolean textBrushAllowRotationChange;
	public int textureBrushTexture;
	public int textureBrushRotation;
	public int textureBrushRotationRandomness;
	public int textureBrushRotationChange;
	public boolean textureBrushAllowRotationChange;
	public String pictureBrushPath;
	public int pictureBrushRotation;
	public int pictureBrushRotationRandomness;
	public int pictureBrushRotationChange;
	public boolean pictureBrushAllowRotationChange;
	public int smudgeBrushMode;
	public int smudgeBrushRotation;
	public int smudgeBrushRotationRandomness;
	public int smudgeBrushRotationChange;
	public boolean smudgeBrushAllowRotationChange;
	public int smudgeBrushDampener;
	public int fillBrushTolerance;
	public int penBrushDrawTime;
	public int boxBrushXLength;
	public int boxBrushYLength;
	public int polygonBrushSides;
	public int polygonBrushRotationType;
	public int shapeLineBrushType;
	public int shapeLineBrushBlendIncrement;
	
	/**
	 * Assigned in open and used by save, so every instance has it through the constructor before
	 * any save can run.
	 */
	private SharedPreferences sharedPreferences;

	/**
	 * Construction reads every setting at once, so the fields hold stored or default values as
	 * soon as the object exists.
	 */
	public SharedPreferencesManager(Activity context)
	{
		open(context);
	}

	/**
	 * Can be called again to reload, which overwrites any field change not yet passed to save.
	 * Only getSharedPreferences is called on the Activity.
	 */
	public void open(Activity context)
	{
		// MODE_PRIVATE restricts the file to this app. The name "preferences" must match any other
		// code that reads these settings, or it sees an empty file and its own defaults.
		sharedPreferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		// For brush settings
		brushColor = sharedPreferences.getInt(BRUSH_START_COLOR, Color.BLUE);
		brushAlpha = sharedPreferences.getInt(BRUSH_START_ALPHA, 255);
		brushType = sharedPreferences.getInt(BRUSH_TYPE, 1);
		// The picker position starts at (0, 0) and changes on disk only through
		// save(BRUSH_START_COLOR).
		colorPickerMainFieldX = sharedPreferences.getInt(COLOR_PICKER_MAIN_FIELD_X, 0);
		colorPickerMainFieldY = sharedPreferences.getInt(COLOR_PICKER_MAIN_FIELD_Y, 0);
		// Non-zero defaults here are bleed rate 200, smoothness 15, stroke cap 1 and 50 for each
		// channel's color change. Radius, style, xfermode and mask filter start at 0.
		brushBleedRate = sharedPreferences.getInt(BRUSH_BLEED_RATE, 200);
		brushRadius = sharedPreferences.getInt(BRUSH_RADIUS, 0);
		brushSmoothness = sharedPreferences.getInt(BRUSH_SMOOTHNESS, 15);
		brushStrokeCap = sharedPreferences.getInt(BRUSH_STROKE_CAP, 1);
		brushStyle = sharedPreferences.getInt(BRUSH_STYLE, 0);
		brushAlphaColorChange = sharedPreferences.getInt(BRUSH_ALPHA_COLOR_CHANGE, 50);
		brushRedColorChange = sharedPreferences.getInt(BRUSH_RED_COLOR_CHANGE, 50);
		brushGreenColorChange = sharedPreferences.getInt(BRUSH_GREEN_COLOR_CHANGE, 50);
		brushBlueColorChange = sharedPreferences.getInt(BRUSH_BLUE_COLOR_CHANGE, 50);
		// Booleans must be read with getBoolean and written with putBoolean. SharedPreferences
		// throws ClassCastException when a key is read as a type other than the one it was stored
		// as, so changing a field's type needs a new key.
		brushAllowColorChange = sharedPreferences.getBoolean(BRUSH_ALLOW_COLOR_CHANGE, false);
		brushXfermode = sharedPreferences.getInt(BRUSH_XFERMODE, 0);
		brushMaskFilter = sharedPreferences.getInt(BRUSH_MASK_FILTER, 0);
		brushMaskFilterRadius = sharedPreferences.getInt(BRUSH_MASK_FILTER_RADIUS, 0);
		brushAntiAlias = sharedPreferences.getBoolean(BRUSH_ANTI_ALIAS, true);
		brushDither = sharedPreferences.getBoolean(BRUSH_DITHER, false);
		//For master brush settings
		masterBrushType = sharedPreferences.getInt(MASTER_BRUSH_TYPE, 1);
		masterBrushStrokeOffset = sharedPreferences.getInt(MASTER_BRUSH_STROKE_OFFSET, 10);
		masterBrushStrokeMultiplyer = sharedPreferences.getInt(MASTER_BRUSH_STROKE_MULTIPLYER, 10);
		masterBrushStrokeMultiplyerRandomness = sharedPreferences.getInt(MASTER_BRUSH_STROKE_MULTIPLYER_RANDOMNESS, 10);
		masterBrushXAngle = sharedPreferences.getInt(MASTER_BRUSH_X_ANGLE, 10);
		masterBrushYAngle = sharedPreferences.getInt(MASTER_BRUSH_Y_ANGLE, 10);
		masterBrushXAngleRandomness = sharedPreferences.getInt(MASTER_BRUSH_X_ANGLE_RANDOMNESS, 10);
		masterBrushYAngleRandomness = sharedPreferences.getInt(MASTER_BRUSH_Y_ANGLE_RANDOMNESS, 10);
		masterBrushAngleChange = sharedPreferences.getInt(MASTER_BRUSH_ANGLE_CHANGE, 10);
		masterBrushAngleChangeRandomness = sharedPreferences.getInt(MASTER_BRUSH_ANGLE_CHANGE_RANDOMNESS, 10);
		masterBrushNumberOfAngleChanges = sharedPreferences.getInt(MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES, 10);
		masterBrushNumberOfAngleChangesRandomness = sharedPreferences.getInt(MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES_RANDOMNESS, 10);
		// For text brush
		textBrushText = sharedPreferences.getString(TEXT_BRUSH_TEXT, "Text");
		textBrushRotation = sharedPreferences.getInt(TEXT_BRUSH_ROTATION, 0);
		textBrushRotationRandomness = sharedPreferences.getInt(TEXT_BRUSH_ROTATION_RANDOMNESS, 0);
		// The text, texture, picture and smudge groups share one pattern of defaults: rotation and
		// rotation randomness 0, rotation change 50, allow flag false.
		textBrushRotationChange = sharedPreferences.getInt(TEXT_BRUSH_ROTATION_CHANGE, 50);
		textBrushAllowRotationChange = sharedPreferences.getBoolean(TEXT_BRUSH_ALLOW_ROTATION_CHANGE, false);
		// For texture brush
		textureBrushTexture = sharedPreferences.getInt(TEXTURE_BRUSH_TEXTURE, 0);
		textureBrushRotation = sharedPreferences.getInt(TEXTURE_BRUSH_ROTATION, 0);
		textureBrushRotationRandomness = sharedPreferences.getInt(TEXTURE_BRUSH_ROTATION_RANDOMNESS, 0);
		textureBrushRotationChange = sharedPreferences.getInt(TEXTURE_BRUSH_ROTATION_CHANGE, 50);
		textureBrushAllowRotationChange = sharedPreferences.getBoolean(TEXTURE_BRUSH_ALLOW_ROTATION_CHANGE, false);
		// For picture brush
		pictureBrushPath = sharedPreferences.getString(PICTURE_BRUSH_PATH, "");
		pictureBrushRotation = sharedPreferences.getInt(PICTURE_BRUSH_ROTATION, 0);
		pictureBrushRotationRandomness = sharedPreferences.getInt(PICTURE_BRUSH_ROTATION_RANDOMNESS, 0);
		pictureBrushRotationChange = sharedPreferences.getInt(PICTURE_BRUSH_ROTATION_CHANGE, 50);
		pictureBrushAllowRotationChange = sharedPreferences.getBoolean(PICTURE_BRUSH_ALLOW_ROTATION_CHANGE, false);
		// For smudge brush
		smudgeBrushMode = sharedPreferences.getInt(SMUDGE_BRUSH_MODE, 0);
		smudgeBrushRotation = sharedPreferences.getInt(SMUDGE_BRUSH_ROTATION, 0);
		smudgeBrushRotationRandomness = sharedPreferences.getInt(SMUDGE_BRUSH_ROTATION_RANDOMNESS, 0);
		smudgeBrushRotationChange = sharedPreferences.getInt(SMUDGE_BRUSH_ROTATION_CHANGE, 50);
		smudgeBrushAllowRotationChange = sharedPreferences.getBoolean(SMUDGE_BRUSH_ALLOW_ROTATION_CHANGE, false);
		// The smudge dampener defaults to 50, the same as the smudge rotation change above.
		smudgeBrushDampener = sharedPreferences.getInt(SMUDGE_BRUSH_DAMPENER, 50);
		// For fill brush
		fillBrushTolerance = sharedPreferences.getInt(FILL_BRUSH_TOLERANCE, 1);
		// For Pen brush
		penBrushDrawTime = sharedPreferences.getInt(PEN_BRUSH_DRAW_TIME, 25);
		// For Box brush
		boxBrushXLength = sharedPreferences.getInt(BOX_BRUSH_X_LENGTH, 2);
		boxBrushYLength = sharedPreferences.getInt(BOX_BRUSH_Y_LENGTH, 2);
		// For Polygon brush
		polygonBrushSides = sharedPreferences.getInt(POLYGON_BRUSH_SIDES, 3);
		polygonBrushRotationType = sharedPreferences.getInt(POLYGON_BRUSH_ROTATION_TYPE, 0);
		// For shape line brush
		shapeLineBrushBlendIncrement = sharedPreferences.getInt(SHAPE_LINE_BRUSH_BLEND_INCREMENT, 1);
		shapeLineBrushType = sharedPreferences.getInt(SHAPE_LINE_BRUSH_TYPE, 2);
	}

	/**
	 * Picks the group by comparing settingType with equals. A null settingType throws
	 * NullPointerException at the first comparison, after the editor is created and before
	 * anything is committed. Any string other than BRUSH_START_COLOR, BRUSH_TYPE or
	 * ALL_BRUSHES_SETTINGS matches no branch, and commit then writes nothing new.
	 */
	public void save(String settingType)
	{
		// All puts on one Editor take effect together at commit, so the chosen group is stored as
		// a unit instead of key by key.
		Editor editor = sharedPreferences.edit();
		// For brush settings
		if (settingType.equals(BRUSH_START_COLOR))
		{
			// Color and alpha are stored together with the picker position, so a caller that
			// changed only brushColor still rewrites the other three keys with their current field
			// values.
			editor.putInt(BRUSH_START_COLOR, brushColor);
			editor.putInt(BRUSH_START_ALPHA, brushAlpha);
			editor.putInt(COLOR_PICKER_MAIN_FIELD_X, colorPickerMainFieldX);
			editor.putInt(COLOR_PICKER_MAIN_FIELD_Y, colorPickerMainFieldY);
		}
		else if (settingType.equals(BRUSH_TYPE))
		{
			// Saving the tool choice also rewrites every tool's own settings, including the master
			// brush, pen, box and polygon values. Tool-specific edits therefore persist only when
			// save(BRUSH_TYPE) runs after them.
			editor.putInt(BRUSH_TYPE, brushType);
			// For text brush
			editor.putString(TEXT_BRUSH_TEXT, textBrushText);
			editor.putInt(TEXT_BRUSH_ROTATION, textBrushRotation);
			editor.putInt(TEXT_BRUSH_ROTATION_RANDOMNESS, textBrushRotationRandomness);
			editor.putInt(TEXT_BRUSH_ROTATION_CHANGE, textBrushRotationChange);
			editor.putBoolean(TEXT_BRUSH_ALLOW_ROTATION_CHANGE, textBrushAllowRotationChange);
			// For texture brush
			editor.putInt(TEXTURE_BRUSH_TEXTURE, textureBrushTexture);
			editor.putInt(TEXTURE_BRUSH_ROTATION, textureBrushRotation);
			editor.putInt(TEXTURE_BRUSH_ROTATION_RANDOMNESS, textureBrushRotationRandomness);
			editor.putInt(TEXTURE_BRUSH_ROTATION_CHANGE, textureBrushRotationChange);
			editor.putBoolean(TEXTURE_BRUSH_ALLOW_ROTATION_CHANGE, textureBrushAllowRotationChange);
			// For picture brush
			editor.putString(PICTURE_BRUSH_PATH, pictureBrushPath);
			editor.putInt(PICTURE_BRUSH_ROTATION, pictureBrushRotation);
			editor.putInt(PICTURE_BRUSH_ROTATION_RANDOMNESS, pictureBrushRotationRandomness);
			editor.putInt(PICTURE_BRUSH_ROTATION_CHANGE, pictureBrushRotationChange);
			editor.putBoolean(PICTURE_BRUSH_ALLOW_ROTATION_CHANGE, pictureBrushAllowRotationChange);
			// For smudge brush
			editor.putInt(SMUDGE_BRUSH_MODE, smudgeBrushMode);
			editor.putInt(SMUDGE_BRUSH_ROTATION, smudgeBrushRotation);
			editor.putInt(SMUDGE_BRUSH_ROTATION_RANDOMNESS, smudgeBrushRotationRandomness);
			editor.putInt(SMUDGE_BRUSH_ROTATION_CHANGE, smudgeBrushRotationChange);
			editor.putBoolean(SMUDGE_BRUSH_ALLOW_ROTATION_CHANGE, smudgeBrushAllowRotationChange);
			editor.putInt(SMUDGE_BRUSH_DAMPENER, smudgeBrushDampener);
			// For fill brush
			editor.putInt(FILL_BRUSH_TOLERANCE, fillBrushTolerance);
			// For shape line brush
			editor.putInt(SHAPE_LINE_BRUSH_TYPE, shapeLineBrushType);
			editor.putInt(SHAPE_LINE_BRUSH_BLEND_INCREMENT, shapeLineBrushBlendIncrement);
			// For master brush
			editor.putInt(MASTER_BRUSH_TYPE, masterBrushType);
			editor.putInt(MASTER_BRUSH_STROKE_OFFSET, masterBrushStrokeOffset);
			editor.putInt(MASTER_BRUSH_STROKE_MULTIPLYER, masterBrushStrokeMultiplyer);
			editor.putInt(MASTER_BRUSH_STROKE_MULTIPLYER_RANDOMNESS, masterBrushStrokeMultiplyerRandomness);
			editor.putInt(MASTER_BRUSH_X_ANGLE, masterBrushXAngle);
			editor.putInt(MASTER_BRUSH_Y_ANGLE, masterBrushYAngle);
			editor.putInt(MASTER_BRUSH_X_ANGLE_RANDOMNESS, masterBrushXAngleRandomness);
			editor.putInt(MASTER_BRUSH_Y_ANGLE_RANDOMNESS, masterBrushYAngleRandomness);
			editor.putInt(MASTER_BRUSH_ANGLE_CHANGE, masterBrushAngleChange);
			editor.putInt(MASTER_BRUSH_ANGLE_CHANGE_RANDOMNESS, masterBrushAngleChangeRandomness);
			editor.putInt(MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES, masterBrushNumberOfAngleChanges);
			editor.putInt(MASTER_BRUSH_NUMBER_OF_ANGLE_CHANGES_RANDOMNESS, masterBrushNumberOfAngleChangesRandomness);
			// For pen brush
			editor.putInt(PEN_BRUSH_DRAW_TIME, penBrushDrawTime);
			// For box brush
			editor.putInt(BOX_BRUSH_X_LENGTH, boxBrushXLength);
			editor.putInt(BOX_BRUSH_Y_LENGTH, boxBrushYLength);
			// For polygon brush
			editor.putInt(POLYGON_BRUSH_SIDES, polygonBrushSides);
			editor.putInt(POLYGON_BRUSH_ROTATION_TYPE, polygonBrushRotationType);
		}
		else if (settingType.equals(ALL_BRUSHES_SETTINGS))
		{
			// Paint properties shared by all tools. Neither of the other two branches writes these
			// keys, so changing one needs save(ALL_BRUSHES_SETTINGS).
			editor.putInt(BRUSH_BLEED_RATE, brushBleedRate);
			editor.putInt(BRUSH_RADIUS, brushRadius);
			editor.putInt(BRUSH_SMOOTHNESS, brushSmoothness);
			editor.putInt(BRUSH_STROKE_CAP, brushStrokeCap);
			editor.putInt(BRUSH_STYLE, brushStyle);
			editor.putInt(BRUSH_ALPHA_COLOR_CHANGE, brushAlphaColorChange);
			editor.putInt(BRUSH_RED_COLOR_CHANGE, brushRedColorChange);
			editor.putInt(BRUSH_GREEN_COLOR_CHANGE, brushGreenColorChange);
			editor.putInt(BRUSH_BLUE_COLOR_CHANGE, brushBlueColorChange);
			editor.putBoolean(BRUSH_ALLOW_COLOR_CHANGE, brushAllowColorChange);
			editor.putInt(BRUSH_XFERMODE, brushXfermode);
			editor.putInt(BRUSH_MASK_FILTER, brushMaskFilter);
			editor.putInt(BRUSH_MASK_FILTER_RADIUS, brushMaskFilterRadius);
			editor.putBoolean(BRUSH_ANTI_ALIAS, brushAntiAlias);
			editor.putBoolean(BRUSH_DITHER, brushDither);
		}
		// commit writes to disk synchronously on the calling thread and returns whether it
		// succeeded. That result is not checked here, and the fields keep their values whether or
		// not the write succeeded.
		editor.commit();
	}
}
