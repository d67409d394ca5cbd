/*
 * Stores one row of a DataTable as column-name to value pairs, keeping only values for columns the
 * owning table declares.
 */
package j2me;

import java.util.Hashtable;

public class DataRow
{
    public  DataTable owner;
    public Hashtable<String, String> values;
    
    public DataRow(DataTable owner)
    {
        this.owner = owner;
        values = new Hashtable<>();
    }
    public   boolean SetValue(String columnName, String value)
    {
        // Always returns true, whether the value was stored or dropped. A null name or value, a
        // null owner, or a column the owner lacks all leave the row unchanged.
        boolean ret = true;
        if(columnName == null || value== null)
            ret = true;
        else
        {
            if(values == null)
                values = new Hashtable<>();



            if(owner == null || owner.GetColumn(columnName) == null)
               ret = true;
            else
                values.put(columnName, value);
        }

        return ret;
    }
    public   String GetValue(String columnName)
    {
        String ret = null;
        // Returns null for a column with no stored value.
        if(values!=null && values.containsKey(columnName))
            ret = values.get(columnName);
        return ret;
    }
    
}
