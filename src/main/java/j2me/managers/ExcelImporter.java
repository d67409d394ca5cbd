/*
 * Lets the user pick a spreadsheet file and copies its first sheet into a Table, matching header
 * cells to table fields by name regardless of case. getData opens the file through loadFile, finds
 * the header row, clears the table and adds one row for each later sheet row. Errors are reported
 * through the main window's message dialog.
 */
package j2me.managers;

import j2me.MAIN;
import j2me.datasource.Table;
import j2me.datasource.TableRow;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Vector;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ExcelImporter {

    static Vector headers = new Vector();
    static Vector data = new Vector();

    public void getData(Table table) throws SQLException {
        if (table == null) {
            return;
        }
        // A temporary Frame serves only as the dialog's owner and is disposed as soon as the
        // dialog returns.
        Frame owner = new Frame();
        File file = loadFile(owner, "Import Excel", "./", "*.xl*");
        owner.dispose();
        if (file == null) {
            return;
        }

        Workbook workbook = null;
        try {
            try {
                // If opening throws IOException, workbook stays null, so the getSheet call below
                // throws and the not-supported message is shown.
                workbook = Workbook.getWorkbook(file);
            } catch (IOException ioe) {
            }
            boolean flag = true;
            int index = 0;
            Sheet sheet = null;
            Cell cell = null;
            Cell cell1 = null;
            boolean antifFlag = false;
            String fieldName = "";
            int[] indexes = null;
            // skip leading rows until a header row is found
            while (flag) {
                try {
                    sheet = workbook.getSheet(0);
                } catch (Exception ex) {
                    MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_NOT_SUPPORTED_TEXT);
                    return;
                }
                // Per row, indexes maps each column to a table field, or to -1 when the header
                // text matches no field.
                indexes = new int[sheet.getColumns()];
                antifFlag = false;

                for (int i = 0; i < sheet.getColumns(); i++) {
                    // gets the cell
                    cell1 = sheet.getCell(i, index);
                    fieldName = cell1.getContents();
                    indexes[i] = table.getFieldIndexInsensitive(fieldName.trim());
                    if (fieldName.compareTo("") != 0 || indexes[i] != -1) {
                        antifFlag = true;
                    } else {
                        flag = false;
                    }
                }

                // antifFlag is set when any cell in the row is non-empty or names a field. Only a
                // row where no cell does so advances index and repeats the loop. Example: if rows
                // 0 and 1 are blank and row 2 holds "Name" and "Age", index ends at 2 and data is
                // read from row 3 on.
                if (antifFlag == true) {
                    flag = true;
                }

                if (flag == false) {
                    index++;
                    flag = true;
                } else {
                    flag = false;
                }

            }

            // The table is emptied only after a sheet has been opened and a header row found, so a
            // file rejected earlier leaves the existing rows intact.
            table.clear();
            TableRow tableRow = null;
            for (int j = index + 1; j < sheet.getRows(); j++) {
                tableRow = new TableRow(table);
                for (int i = 0; i < sheet.getColumns(); i++) {
                    cell = sheet.getCell(i, j);
                    if (i < indexes.length) {
                        // Columns whose header matched no field are skipped. Every sheet row still
                        // adds a table row, blank or not.
                        if (indexes[i] >= 0) {
                            tableRow.addCell(indexes[i], cell.getContents());
                        }
                    }
                }
                table.addRow(tableRow);
            }
        } catch (BiffException ex) {
            ex.printStackTrace();
            MAIN.instance.openMessageDialogBox("Error", StringManager.STR_WRONG_EXCEL_FORMAT);
        } catch (Exception e) {
            MAIN.instance.openMessageDialogBox("Error", e.getMessage());
        } finally {
            // Also runs on the early return above, so an opened workbook is closed on every path.
            if (workbook != null) {
                workbook.close();
            }
        }
    }

    /**
     * Shows a load dialog with fileType as the initial file pattern and defDir as the start
     * folder. Returns null if the user cancels or anything throws. Otherwise it returns a File
     * built from the chosen directory and name, joined by "/".
     */
    public File loadFile(Frame f, String title, String defDir, String fileType) {
        try {
            FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
            fd.setFile(fileType);
            fd.setDirectory(defDir);
            fd.setLocationRelativeTo(null);
            fd.setLocationByPlatform(true);
            UtilityManager.centerComponentOnScreen(fd);
            fd.show();
            if (fd.getFile() == null) {
                return null;
            }
            return new File(fd.getDirectory() + "/" + fd.getFile());
        } catch (Exception e) {
        }
        return null;
    }
}
