/*
 * Stand-in for com.javadocking.util.LAF of the javadocking library, which no registry serves.
 * Only what Flexapp.createAndShowGUI uses: it asks whether a built-in look and feel is supported
 * on this machine and gives its class name for UIManager.setLookAndFeel.
 */
package com.javadocking.util;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class LAF {

	private String name;
	private String className;

	/** theme is accepted as the javadocking class takes it; this stand-in has no use for it. */
	public LAF(String name, String className, String theme) {
		this.name = name;
		this.className = className;
	}

	/**
	 * True when the look and feel installed under this name loads here, says it is supported on
	 * this platform and is of this class.
	 */
	public boolean isSupported() {
		try {
			return UIManager.createLookAndFeel(name).getClass().getName().equals(className);
		} catch (UnsupportedLookAndFeelException ex) {
			return false;
		}
	}

	/** Nothing here reads the selection, so it is not kept. */
	public void setSelected(boolean selected) {
	}

	public String getClassName() {
		return className;
	}
}
