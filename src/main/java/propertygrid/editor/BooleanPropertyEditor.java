/*
 * Offers a two-entry drop-down of Boolean.TRUE and Boolean.FALSE labelled "True" and "False";
 * parameters are ignored.
 */
package propertygrid.editor;

public class BooleanPropertyEditor extends ComboBoxPropertyEditor {
	
	public BooleanPropertyEditor() {
		Object values[] = new Object[] { 
				new Value(Boolean.TRUE, "True"), 
				new Value(Boolean.FALSE, "False") };

		this.setAvailableValues(values);
	}
	
	public void setParams(String[] params) {
		
	}
}
