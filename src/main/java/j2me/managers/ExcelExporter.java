package j2me.managers;

import java.io.File;
import java.io.IOException;

import javax.swing.JTable;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Writes a table as the user sees it (visible columns in view order, rows in view order) to an
 * Excel 97-2003 file with jxl: the column names on the first row, then one row per table row.
 * Cells are text; an empty cell is "". ExcelImporter reads this layout back.
 */
public class ExcelExporter {

	public void exportTable(JTable table, File file) throws IOException {
		WritableWorkbook workbook = Workbook.createWorkbook(file);
		boolean closed = false;
		try {
			WritableSheet sheet = workbook.createSheet("Sheet1", 0);
			for (int c = 0; c < table.getColumnCount(); c++) {
				sheet.addCell(new Label(c, 0, table.getColumnName(c)));
				for (int r = 0; r < table.getRowCount(); r++) {
					Object value = table.getValueAt(r, c);
					sheet.addCell(new Label(c, r + 1, value == null ? "" : value.toString()));
				}
			}
			workbook.write();
			workbook.close();
			closed = true;
		} catch (WriteException ex) {
			throw new IOException(ex);
		} finally {
			if (!closed) {
				try {
					workbook.close();
				} catch (Exception ignored) {
				}
			}
		}
	}
}
