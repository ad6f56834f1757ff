/*
 * Receives picker changes; type names what the int value holds.
 */
package com.fennevo.paintcommander.colorpicker;

public interface OnColorChangedListener {
	void colorChanged(String type, int color);
}
