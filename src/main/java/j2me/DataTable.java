/*
 * Keeps ordered lists of column names and rows. Rows check each column name against this table
 * when a value is set.
 */
package j2me;

import java.util.Vector;

public class DataTable 
{
    public Vector<DataRow> Rows = new Vector<DataRow>() ;
    public Vector<String> Columns; 
    
    public DataTable()
    {
        this.Columns = new Vector<String>();
    }
    public DataRow NewRow()
    {
        if(Rows == null)
            Rows = new Vector<DataRow>();
        // The new row is tied to this table but not added to it. AddRow is needed before Rows and
        // getRowCount include it.
        return new DataRow(this);
    }
    public void AddRow(DataRow dataRow)
    {
        if(Rows == null)
            Rows = new Vector<DataRow>();
        Rows.addElement(dataRow);
          
    }
     public   String GetColumn(String key)
    {
        // Returns the stored name equal to key, or null if there is none. DataRow uses this as its
        // column-exists test.
        String ret = null;
        int index =-1;
        if(Columns!=null && (index =Columns.indexOf(key)) != -1 )
            ret = Columns.elementAt(index);
        return ret;
    }
    public void AddColumn(String key)
    {
        // Duplicates are not checked, so a repeated name is added again.
        if(Columns != null)
            Columns.addElement(key);
    }
    public int getRowCount()
    {
        if(Rows != null)
            return Rows.size();
        return 0;
    }
}
