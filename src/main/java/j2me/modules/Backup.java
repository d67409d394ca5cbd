/*
 * Holds the fields of one backup record, with a helper that formats its stored size.
 */
package j2me.modules;

import j2me.MAIN;

public class Backup {

    public String BackupName;
    public int BackupID;
    public String Size;
    public String ContentVersion;
    public int ProjectID;
    public String UpdateDateFormated;
    public Project Project;
    public String UserName;
    public String InsertDate;

    public String getSizeWithFormated()
    {
        // Size must be a decimal long string. Long.parseLong throws NumberFormatException if it is
        // null or not numeric.
        return MAIN.getSizeWithFormated(Long.parseLong(Size));
    }
}
