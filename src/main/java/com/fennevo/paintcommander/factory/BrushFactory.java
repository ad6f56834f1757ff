/*
 * Builds drawing brushes from the settings held in a SharedPreferencesManager. createBrush picks a
 * concrete brush by brushType, then applies the shared settings: radius, bleed, smoothness, colour
 * drift, Paint flags, style, transfer mode, mask filter and colour. createMasterBrush and
 * createShapeLineBrush each wrap an inner brush, chosen by their own index from a subset of the
 * per-type methods. The per-type methods read only their own preference fields and rescale slider
 * values, and those that call setBitmap need a Context.
 */
package com.fennevo.paintcommander.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.fennevo.framework.brush.BoxBrush;
import com.fennevo.framework.brush.Brush;
import com.fennevo.framework.brush.CircleBrush;
import com.fennevo.framework.brush.FillBrush;
import com.fennevo.framework.brush.LineBrush;
import com.fennevo.framework.brush.MasterBrush;
import com.fennevo.framework.brush.PenBrush;
import com.fennevo.framework.brush.PictureBrush;
import com.fennevo.framework.brush.PolygonBrush;
import com.fennevo.framework.brush.ShapeLineBrush;
import com.fennevo.framework.brush.SimpleBrush;
import com.fennevo.framework.brush.SmudgeBrush;
import com.fennevo.framework.brush.SwirlBrush;
import com.fennevo.framework.brush.TextBrush;
import com.fennevo.framework.brush.TextureBrush;
import com.fennevo.framework.modifiers.BrushModifiers;
import com.fennevo.paintcommander.manager.SharedPreferencesManager;
import com.fennevo.paintcommanderlite.R;

/**
 * Holds no fields and only reads the preferences object, so every call builds fresh brushes from
 * its current values.
 */
public class BrushFactory
{

	/**
	 * Wraps an inner brush, then copies the stroke and angle settings onto the wrapper. The
	 * randomness values pass through unscaled, and the inner brush gets none of createBrush's
	 * shared settings here.
	 */
	public static MasterBrush createMasterBrush( Context context, SharedPreferencesManager prefs )
	{
		// If masterBrushType is outside 0–8, this stays null and is handed to the MasterBrush
		// constructor as is.
		SimpleBrush modBrush = null;
		// The indices differ from createBrush because there is no fill brush: here 6, 7 and 8 are
		// circle, box and polygon, while createBrush uses 6 for fill and 7–9 for those shapes.
		switch ( prefs.masterBrushType )
		{
			case 0:
				modBrush = createPenBrush( prefs );
				break;

			case 1:
				modBrush = createLineBrush( prefs );
				break;

			case 2:
				modBrush = createTextureBrush( context, prefs );
				break;

			case 3:
				modBrush = createPictureBrush( context, prefs );
				break;

			case 4:
				modBrush = createSmudgeBrush( context, prefs );
				break;

			case 5:
				modBrush = createTextBrush( prefs );
				break;

			case 6:
				modBrush = createCircleBrush( prefs );
				break;

			case 7:
				modBrush = createBoxBrush( prefs );
				break;

			case 8:
				modBrush = createPolygonBrush( prefs );
				break;
		}

		MasterBrush brush = new MasterBrush( modBrush );
		// The offset is scaled down by five, so a stored 25 becomes 5.
		brush.setStrokeOffSet( prefs.masterBrushStrokeOffset / 5 );
		brush.setStrokeMultiplyer( prefs.masterBrushStrokeMultiplyer );
		brush.setStrokeMultiplyerRandomness( prefs.masterBrushStrokeMultiplyerRandomness );
		brush.setXAngle( prefs.masterBrushXAngle );
		brush.setYAngle( prefs.masterBrushYAngle );
		brush.setXAngleRandomness( prefs.masterBrushXAngleRandomness );
		brush.setYAngleRandomness( prefs.masterBrushYAngleRandomness );
		brush.setAngleChange( prefs.masterBrushAngleChange );
		brush.setAngleChangeRandomness( prefs.masterBrushAngleChangeRandomness );
		brush.setNumberOfAngleChanges( prefs.masterBrushNumberOfAngleChanges );
		brush.setNumberOfAngleChangesRandomness( prefs.masterBrushNumberOfAngleChangesRandomness );
		return brush;

	}

	/**
	 * Builds the type-specific brush first, then overwrites its shared settings. Case 11 compiles
	 * only because MasterBrush is a SimpleBrush, so the settings below land on the wrapper.
	 */
	public static Brush createBrush( Context context, SharedPreferencesManager prefs )
	{
		// If brushType is outside 0–11, this stays null and the first setter below throws a
		// NullPointerException.
		SimpleBrush brush = null;
		switch ( prefs.brushType )
		{
			case 0:
				brush = createPenBrush( prefs );
				break;

			case 1:
				brush = createLineBrush( prefs );
				break;

			case 2:
				brush = createTextureBrush( context, prefs );
				break;

			case 3:
				brush = createPictureBrush( context, prefs );
				break;

			case 4:
				brush = createSmudgeBrush( context, prefs );
				break;

			case 5:
				brush = createTextBrush( prefs );
				break;

			case 6:
				brush = createFillBrush( context, prefs );
				break;

			case 7:
				brush = createCircleBrush( prefs );
				break;

			case 8:
				brush = createBoxBrush( prefs );
				break;

			case 9:
				brush = createPolygonBrush( prefs );
				break;

			case 10:
				brush = createShapeLineBrush( context, prefs );
				break;

			case 11:
				brush = createMasterBrush( context, prefs );
				break;
		}

		brush.setRadius( prefs.brushRadius );
		// The slider is centred at 100: 100 gives 0, 140 gives 1.0, and 60 gives −1.0.
		brush.setBleedRate( ( prefs.brushBleedRate - 100 ) * 0.025f );
		brush.setSmoothness( prefs.brushSmoothness, 30 );
		brush.allowColorChange( prefs.brushAllowColorChange );
		// Each channel is centred at 50 and cast to int, which truncates toward zero: 50 gives 0,
		// 75 gives 2 (2.5 truncated), and 20 gives −3.
		brush.setColorChange( (int) ( ( prefs.brushAlphaColorChange - 50 ) * 0.1f ), (int) ( ( prefs.brushRedColorChange - 50 ) * 0.1f ),
				(int) ( ( prefs.brushGreenColorChange - 50 ) * 0.1f ), (int) ( ( prefs.brushBlueColorChange - 50 ) * 0.1f ) );

		brush.getPaint().setAntiAlias( prefs.brushAntiAlias );
		brush.getPaint().setDither( prefs.brushDither );
		brush.getPaint().setStrokeJoin( Paint.Join.ROUND );
		// The index follows Paint.Cap declaration order (BUTT, ROUND, SQUARE), so any value
		// outside 0–2 throws ArrayIndexOutOfBoundsException.
		brush.getPaint().setStrokeCap( Paint.Cap.values()[prefs.brushStrokeCap] );
		// Any other brushStyle value leaves the paint's current style unchanged.
		if ( prefs.brushStyle == 0 )
			brush.getPaint().setStyle( Paint.Style.FILL );
		else if ( prefs.brushStyle == 1 )
			brush.getPaint().setStyle( Paint.Style.FILL_AND_STROKE );
		else if ( prefs.brushStyle == 2 )
			brush.getPaint().setStyle( Paint.Style.STROKE );

		// The stored indices are turned into Paint objects by BrushModifiers, and the mask filter
		// also takes its radius.
		brush.getPaint().setXfermode( BrushModifiers.getXferModes( prefs.brushXfermode ) );
		brush.getPaint()
				.setMaskFilter( BrushModifiers.getMaskFilter( prefs.brushMaskFilter, prefs.brushMaskFilterRadius ) );

		// Alpha comes from brushAlpha alone, and any alpha byte inside brushColor is ignored
		// because only red, green and blue are extracted.
		brush.setColor( prefs.brushAlpha, Color.red( prefs.brushColor ),
				Color.green( prefs.brushColor ), Color.blue( prefs.brushColor ) );

		return brush;
	}

	public static TextBrush createTextBrush( SharedPreferencesManager prefs )
	{
		TextBrush brush = new TextBrush();

		brush.setText( prefs.textBrushText );
		brush.setRotation( prefs.textBrushRotation );
		// The change is centred at 50 and divided by 7, so 50 gives zero, higher values give a
		// positive change and lower values a negative one.
		brush.setRotationChange( ( prefs.textBrushRotationChange - 50 ) / 7 );
		brush.setRotationRandomness( prefs.textBrushRotationRandomness );
		brush.allowChangeRotation( prefs.textBrushAllowRotationChange );

		return brush;
	}

	public static PictureBrush createPictureBrush( Context context, SharedPreferencesManager prefs )
	{

		PictureBrush brush = new PictureBrush();

		brush.setRotation( prefs.pictureBrushRotation );
		brush.setRotationRandomness( prefs.pictureBrushRotationRandomness );
		brush.allowChangeRotation( prefs.pictureBrushAllowRotationChange );
		brush.setRotationChange( ( prefs.pictureBrushRotationChange - 50 ) / 7 );
		// The path is stored before setBitmap is handed the context.
		brush.setFilePath( prefs.pictureBrushPath );
		brush.setBitmap( context );

		return brush;

	}

	/**
	 * prefs is not read, so this returns a default SwirlBrush.
	 */
	public static SwirlBrush createSwirlBrush( SharedPreferencesManager prefs )
	{
		return new SwirlBrush();
	}

	public static FillBrush createFillBrush( Context context, SharedPreferencesManager prefs )
	{
		FillBrush brush = new FillBrush();
		brush.setBitmap( context );
		// Adding one makes a slider value of 0 give a tolerance of 1.
		brush.setTolerance( prefs.fillBrushTolerance + 1 );
		return brush;
	}

	public static SmudgeBrush createSmudgeBrush( Context context, SharedPreferencesManager prefs )
	{
		SmudgeBrush brush = new SmudgeBrush();
		brush.setBitmap( context );
		brush.setMode( prefs.smudgeBrushMode );
		// The dampener is the slider divided by five plus one, so 0 gives 1 and 10 gives 3.
		brush.setDampener( prefs.smudgeBrushDampener / 5 + 1 );
		brush.setRotation( prefs.smudgeBrushRotation );
		brush.setRotationRandomness( prefs.smudgeBrushRotationRandomness );
		brush.allowChangeRotation( prefs.smudgeBrushAllowRotationChange );
		brush.setRotationChange( ( prefs.smudgeBrushRotationChange - 50 ) / 7 );

		return brush;
	}

	public static TextureBrush createTextureBrush( Context context, SharedPreferencesManager prefs )
	{
		TextureBrush brush = new TextureBrush();
		brush.setRotation( prefs.textureBrushRotation );
		brush.setRotationRandomness( prefs.textureBrushRotationRandomness );
		brush.allowChangeRotation( prefs.textureBrushAllowRotationChange );
		// Same centring as the other rotation changes: 50 means no change.
		brush.setRotationChange( ( prefs.textureBrushRotationChange - 50 ) / 7 );

		// texture_0 is the default, so 0 and any value outside 1–25 fall back to it.
		int drawableId = R.drawable.texture_0;

		switch ( prefs.textureBrushTexture )
		{
			case 1:
				drawableId = R.drawable.texture_1;
				break;

			case 2:
				drawableId = R.drawable.texture_2;
				break;

			case 3:
				drawableId = R.drawable.texture_3;
				break;

			case 4:
				drawableId = R.drawable.texture_4;
				break;

			case 5:
				drawableId = R.drawable.texture_5;
				break;

			case 6:
				drawableId = R.drawable.texture_6;
				break;

			case 7:
				drawableId = R.drawable.texture_7;
				break;

			case 8:
				drawableId = R.drawable.texture_8;
				break;

			case 9:
				drawableId = R.drawable.texture_9;
				break;

			case 10:
				drawableId = R.drawable.texture_10;
				break;

			case 11:
				drawableId = R.drawable.texture_11;
				break;

			case 12:
				drawableId = R.drawable.texture_12;
				break;

			case 13:
				drawableId = R.drawable.texture_13;
				break;

			case 14:
				drawableId = R.drawable.texture_14;
				break;

			case 15:
				drawableId = R.drawable.texture_15;
				break;

			case 16:
				drawableId = R.drawable.texture_16;
				break;

			case 17:
				drawableId = R.drawable.texture_17;
				break;

			case 18:
				drawableId = R.drawable.texture_18;
				break;

			case 19:
				drawableId = R.drawable.texture_19;
				break;

			case 20:
				drawableId = R.drawable.texture_20;
				break;

			case 21:
				drawableId = R.drawable.texture_21;
				break;

			case 22:
				drawableId = R.drawable.texture_22;
				break;

			case 23:
				drawableId = R.drawable.texture_23;
				break;

			case 24:
				drawableId = R.drawable.texture_24;
				break;

			case 25:
				drawableId = R.drawable.texture_25;
				break;
		}
		// The drawable id is set before setBitmap receives the context.
		brush.setDrawableId( drawableId );
		brush.setBitmap( context );
		return brush;
	}

	public static PenBrush createPenBrush( SharedPreferencesManager prefs )
	{
		PenBrush brush = new PenBrush();
		// The stored value is doubled, so 10 becomes 20.
		brush.setDrawTime( prefs.penBrushDrawTime * 2 );
		return brush;
	}

	public static LineBrush createLineBrush( SharedPreferencesManager prefs )
	{
		return new LineBrush();
	}

	public static CircleBrush createCircleBrush( SharedPreferencesManager prefs )
	{
		return new CircleBrush();
	}

	public static BoxBrush createBoxBrush( SharedPreferencesManager prefs )
	{
		BoxBrush brush = new BoxBrush();
		// Both axes are scaled by five, so slider values 4 and 6 give lengths of 20 and 30.
		brush.setLength( prefs.boxBrushXLength * 5, prefs.boxBrushYLength * 5 );
		return brush;
	}

	public static PolygonBrush createPolygonBrush( SharedPreferencesManager prefs )
	{
		PolygonBrush brush = new PolygonBrush();
		// Adding three makes 0 a triangle, and 5 gives eight sides.
		brush.setSides( prefs.polygonBrushSides + 3 );
		brush.setRotationType( prefs.polygonBrushRotationType );
		return brush;
	}

	public static ShapeLineBrush createShapeLineBrush( Context context, SharedPreferencesManager prefs )
	{
		SimpleBrush modBrush = null;
		// This index has its own mapping: there is no line or fill brush, so 1 is texture and 5–7
		// are circle, box and polygon. Values outside 0–7 pass null to the constructor.
		switch ( prefs.shapeLineBrushType )
		{
			case 0:
				modBrush = createPenBrush( prefs );
				break;

			case 1:
				modBrush = createTextureBrush( context, prefs );
				break;

			case 2:
				modBrush = createPictureBrush( context, prefs );
				break;

			case 3:
				modBrush = createSmudgeBrush( context, prefs );
				break;

			case 4:
				modBrush = createTextBrush( prefs );
				break;

			case 5:
				modBrush = createCircleBrush( prefs );
				break;

			case 6:
				modBrush = createBoxBrush( prefs );
				break;

			case 7:
				modBrush = createPolygonBrush( prefs );
				break;
		}

		ShapeLineBrush brush = new ShapeLineBrush( modBrush );
		// The blend increment is a percentage turned into a fraction, so 25 becomes 0.25.
		brush.setBlendIncrement( prefs.shapeLineBrushBlendIncrement * 0.01f );
		return brush;
	}

}
