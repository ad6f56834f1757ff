/*
 * Saves SharedPreferencesManager fields by named group and reloads them with open, showing which
 * fields each group constant writes. A new manager loads the stored values, so a field left out of
 * a save comes back at its default after open.
 */
package com.fennevo.paintcommander.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesManagerTest
{
  private Activity activity;

  private SharedPreferencesManager manager;

  @Before
  public void open()
  {
    activity = Robolectric.buildActivity(Activity.class).get();
    manager = new SharedPreferencesManager(activity);
  }

  /** Changes one field of each group. */
  private void changeEveryGroup()
  {
    // One field per group, so which changes survive a reopen shows exactly what a save wrote.
    manager.brushColor = Color.RED;
    manager.colorPickerMainFieldY = 7;
    manager.brushType = 8;
    manager.textBrushText = "Hi";
    manager.masterBrushXAngleRandomness = 50;
    manager.polygonBrushSides = 6;
    manager.brushRadius = 30;
    manager.brushDither = true;
  }

  @Test
  public void startsFromTheDefaults()
  {
    // These are the values a fresh, never-saved store gives.
    assertEquals(Color.BLUE, manager.brushColor);
    assertEquals(255, manager.brushAlpha);
    assertEquals(1, manager.brushType);
    assertEquals(200, manager.brushBleedRate);
    assertEquals(15, manager.brushSmoothness);
    assertEquals(1, manager.brushStrokeCap);
    assertEquals(50, manager.brushRedColorChange);
    assertTrue(manager.brushAntiAlias);
    assertFalse(manager.brushAllowColorChange);
    assertEquals(1, manager.masterBrushType);
    assertEquals(10, manager.masterBrushYAngleRandomness);
    assertEquals("Text", manager.textBrushText);
    assertEquals(50, manager.smudgeBrushRotationChange);
    assertEquals("", manager.pictureBrushPath);
    assertEquals(25, manager.penBrushDrawTime);
    assertEquals(2, manager.shapeLineBrushType);
  }

  @Test
  public void eachSaveGroupWritesOnlyItsOwnFields()
  {
    changeEveryGroup();
    manager.save(SharedPreferencesManager.BRUSH_START_COLOR);
    // open reloads from storage and drops any in-memory changes that were not saved.
    manager.open(activity);
    assertEquals(Color.RED, manager.brushColor);
    assertEquals(7, manager.colorPickerMainFieldY);
    // brushType and brushRadius fall back to their defaults, 1 and 0, because BRUSH_START_COLOR
    // did not write them.
    assertEquals(1, manager.brushType);
    assertEquals(0, manager.brushRadius);

    changeEveryGroup();
    manager.save(SharedPreferencesManager.BRUSH_TYPE);
    manager.open(activity);
    // BRUSH_TYPE writes the brush type and the text, master and polygon brush fields, but not the
    // radius or dither.
    assertEquals(8, manager.brushType);
    assertEquals("Hi", manager.textBrushText);
    assertEquals(50, manager.masterBrushXAngleRandomness);
    assertEquals(6, manager.polygonBrushSides);
    assertEquals(0, manager.brushRadius);
    assertFalse(manager.brushDither);

    manager.brushColor = Color.GREEN;
    manager.brushType = 3;
    manager.brushRadius = 30;
    manager.brushDither = true;
    manager.save(SharedPreferencesManager.ALL_BRUSHES_SETTINGS);
    manager.open(activity);
    assertEquals(30, manager.brushRadius);
    assertTrue(manager.brushDither);
    // Colour and type are not in ALL_BRUSHES_SETTINGS, so the reopened values are the red and 8
    // saved earlier, not green and 3.
    assertEquals(Color.RED, manager.brushColor);
    assertEquals(8, manager.brushType);

    manager.masterBrushXAngleRandomness = 90;
    manager.save(SharedPreferencesManager.MASTER_BRUSH_SETTINGS);
    // A fresh manager still reads 50, the value saved with BRUSH_TYPE, so MASTER_BRUSH_SETTINGS
    // does not write this field.
    assertEquals(50, new SharedPreferencesManager(activity).masterBrushXAngleRandomness);
  }
}
