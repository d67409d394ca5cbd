package def.Popups;

import java.awt.Shape;
import java.awt.Window;
import java.lang.reflect.Method;

/**
 * Reaches com.sun.awt.AWTUtilities only through reflection, so this class loads even on a runtime
 * without it. When lookup fails, the calls do nothing or return false.
 */
public class AWTUtilitiesWrapper {
	// Core class containing all methods
	private static Class<?> awtUtilities; 
	// Translucency enum from awtUtilities class
	private static Class<?> translucency; 
	// Method to check if translucency is supported
	private static Method mIsTranslucencySupported; 
	// Method to set window shape
	private static Method mSetWindowShape; 
	// Method to set window opacity
	private static Method mSetWindowOpacity; 

	private static String awtUtilities_name = "com.sun.awt.AWTUtilities";
	private static String translucency_name = "com.sun.awt.AWTUtilities$Translucency";
	private static String mSetWindowOpacity_name = "setWindowOpacity";
	private static String mIsTranslucencySupported_name = "isTranslucencySupported";
	private static String mSetWindowShape_name = "setWindowShape";
	private static boolean loadedCorrectly = false;

	static {
		// A failed lookup only leaves loadedCorrectly false and does not fail class
		// initialization. Fields resolved before the failure stay set.
		try {
			init();
			loadedCorrectly = true;
		} catch (Exception ex) {
			loadedCorrectly = false;
		}

	}

	public static boolean isLoadedCorrectly() {
		return loadedCorrectly;
	}

	public static void init() throws Exception {

		awtUtilities = Class.forName(awtUtilities_name);

		translucency = Class.forName(translucency_name);

		// The parameter type is the Translucency enum class, so that class must be loaded before
		// this lookup.
		mIsTranslucencySupported = awtUtilities.getMethod(
				mIsTranslucencySupported_name, translucency);

		mSetWindowShape = awtUtilities.getMethod(mSetWindowShape_name,
				Window.class, Shape.class);

		// Float.TYPE is the primitive float, so this matches a float parameter where Float.class
		// would not.
		mSetWindowOpacity = awtUtilities.getMethod(mSetWindowOpacity_name,
				Window.class, Float.TYPE);

	}

	/**
	 * Returns boolean value indicating is concrete translucency is supported or
	 * not.
	 * 
	 * @param o
	 *            concrete instance of awtUtilities$Translucency enum.
	 * @return boolean boolean value indicating is concrete translucency is
	 *         supported or not.
	 */
	public static boolean isTranslucencySupported(Object o)
			throws Exception {
		// Returns false when the lookup failed or the result is not a Boolean. Exceptions from
		// invoke reach the caller.
		if (translucency != null && mIsTranslucencySupported != null) {
			Object ret = mIsTranslucencySupported.invoke(null, o);
			if (ret instanceof Boolean) {
				return ((Boolean) ret).booleanValue();
			}
		}
		return false;
	}

	private static void invokeMethod(Method method, Window window, Object value)
			throws Exception {
		if (awtUtilities != null && method != null) {
			method.invoke(null, window, value);
		}
	}

	/**
	 * Attempts to set window shape.
	 * 
	 * @param window
	 *            instance of <code>java.awt.Window</code> to be applied by
	 *            shape.
	 * @param shape
	 *            concrete instance of shape.
	 */
	public static void setWindowShape(Window window, Shape shape)
			throws Exception {
		invokeMethod(mSetWindowShape, window, shape);
	}

	/**
	 * Attempts to set window opacity.
	 * 
	 * @param window
	 *            instance of <code>java.awt.Window</code> to be opacity
	 *            applied to.
	 * @param alpha
	 *            defines opacity by the single float value ranged from 0 to 1
	 */
	public static void setWindowOpacity(Window window, float alpha)
			throws Exception {
		// alpha is boxed here, and reflection unboxes it to match the float parameter.
		invokeMethod(mSetWindowOpacity, window, alpha);
	}
}
