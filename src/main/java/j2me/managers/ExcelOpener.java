package j2me.managers;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file in the program the system has for its type (e.g. an exported .xls in the
 * spreadsheet program). Without such a program an IOException tells so.
 */
public class ExcelOpener {

	public void openTable(File file) throws IOException {
		if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN))
			throw new IOException("No program to open " + file);
		Desktop.getDesktop().open(file);
	}
}
