/*
 * Holds one list entry as text, value, and id, optionally tied to a table row. It reads the value
 * as a checkbox state and turns the entry into JSON.
 */
package j2me.modules;

import com.google.gson.JsonObject;

import j2me.datasource.TableRow;

public class ListItem {

    public TableRow tableRow;
    public String Text;
    public String Value;
    public String Id;

    public ListItem(String text) {
        Text = text;
    }

    public ListItem(String text, String value) {
        Text = text;
        Value = value;
    }

    public void setTableRow(TableRow tableRow) {
        this.tableRow = tableRow;
    }

    public void setCheck(boolean isCheck) {
        if (isCheck) {
            Value = "1";
        } else {
            Value = "0";
        }
    }

    /**
     * A null argument is ignored, so the previous Value is kept.
     */
    public void setCheck(String isCheck) {
        if(isCheck != null)
            Value = isCheck;
    }

    /**
     * Only "1" or "true" in any letter case count as checked. Any other value, including null,
     * gives "0".
     */
    public String getCheck() {

        if (Value != null) {

            if (Value.compareTo("1") == 0 || Value.toLowerCase().compareTo("true") == 0) {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Null fields are left out of the object rather than written as JSON null.
     */
    public JsonObject getDataJson() {
        JsonObject jsonObject = new JsonObject();

        if (Id != null) 
        {
            jsonObject.addProperty("Id", Id);
        }
        if (Text != null) 
        {
            jsonObject.addProperty("Text", Text);
        }
        if (Value != null) 
        {
            jsonObject.addProperty("Value", Value);
        }

        return jsonObject;
    }
}
