/*
 * Describes one table column as a four-element Vector: name, type, default value and a Boolean
 * auto-increment flag. Copies, getters and the Name, Type, Default and IsAutoInc attributes of the
 * COLUMN element all go through these fixed positions.
 */
package j2me.datasource;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableField extends Vector {
	public TableField() {
		this("");
	}

	public TableField(String name) {
		this(name, "", "", false);
	}

	public TableField(String name, String type, String defaultValue, boolean isAutoInc) {
		setProperties(name, type, defaultValue, isAutoInc);
	}

	public TableField copySelf() {
		return new TableField(getName(), getType(), getDefaultValue(), getIsAutoInc());
	}

	public void setProperties(String name, String type, String defaultValue, boolean isAutoInc) {
		super.removeAllElements();
		super.add(name);
		super.add(type);
		super.add(defaultValue);
		// The boolean is autoboxed to Boolean, which getIsAutoInc casts back.
		super.add(isAutoInc);
	}

	/**
	 * Gives headers for the first three slots only; the auto-increment flag has no header here.
	 */
	public static Vector getStaticColoumNames() {
		Vector ret = new Vector();
		ret.add("Name");
		ret.add("Type");
		ret.add("Default");
		return ret;
	}

	public String toString() {
		return getName();
	}

	public String getName() {
		return (String) get(0);
	}

	public String getDefaultValue() {
		return (String) get(2);
	}

	public String getType() {
		return (String) get(1);
	}

	public boolean getIsAutoInc() {
		return ((Boolean) get(3)).booleanValue();
	}

	public void readXML(Node objectNode) {

		// Nodes other than COLUMN leave the field unchanged; each missing attribute falls back to
		// "" or false, and IsAutoInc is true only for the text "true" in any letter case.
		if (objectNode.getNodeName().compareTo("COLUMN") == 0) {
			String name = "";
			if (objectNode.getAttributes().getNamedItem("Name") != null) {
				name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
			}
			String type = "";
			if (objectNode.getAttributes().getNamedItem("Type") != null) {
				type = objectNode.getAttributes().getNamedItem("Type").getNodeValue();
			}
			String defaultValue = "";
			if (objectNode.getAttributes().getNamedItem("Default") != null) {
				defaultValue = objectNode.getAttributes().getNamedItem("Default").getNodeValue();
			}
			boolean isAutoInc = false;
			if (objectNode.getAttributes().getNamedItem("IsAutoInc") != null) {
				isAutoInc = Boolean.parseBoolean(objectNode.getAttributes().getNamedItem("IsAutoInc").getNodeValue());
			}
			setProperties(name, type, defaultValue, isAutoInc);
		}
	}

	public void createXML(Document doc, Element rootElement) {
		Element tableNode = doc.createElement("COLUMN");
		rootElement.appendChild(tableNode);
		tableNode.setAttribute("Name", getName());
		tableNode.setAttribute("Type", getType());
		tableNode.setAttribute("Default", getDefaultValue());
		tableNode.setAttribute("IsAutoInc", Boolean.toString(getIsAutoInc()));
	}

}
