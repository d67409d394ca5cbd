/*
 * Stand-in for com.sun.awt.AWTUtilities, which left the JDK in Java 11. Only the members
 * RoundedWindow, NewRoundedWindow and (by reflection) AWTUtilitiesWrapper use; each hands on to
 * java.awt.Window and GraphicsDevice, so failures throw as the JDK 6-10 class did.
 */
package com.sun.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

	/**
	 * AWTUtilitiesWrapper loads this type and looks up isTranslucencySupported before
	 * setWindowShape and setWindowOpacity (a failed lookup leaves those unset), but never asks
	 * for a kind, so there are no constants. A constant would map to the
	 * GraphicsDevice.WindowTranslucency of the same name.
	 */
	public static enum Translucency {
	}

	public static boolean isTranslucencySupported(Translucency translucencyKind) {
		if (GraphicsEnvironment.isHeadless()) {
			return false;
		}
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		return device.isWindowTranslucencySupported(GraphicsDevice.WindowTranslucency.valueOf(translucencyKind.name()));
	}

	public static void setWindowShape(Window window, Shape shape) {
		window.setShape(shape);
	}

	public static void setWindowOpacity(Window window, float opacity) {
		window.setOpacity(opacity);
	}
}
