/*
 * Callback contract for code that renders a frame through a GL10 context.
 */
package com.fennevo.framework.draw;

import javax.microedition.khronos.opengles.GL10;

public interface GLDrawer {
	public void onDrawFrame(GL10 gl);
}
