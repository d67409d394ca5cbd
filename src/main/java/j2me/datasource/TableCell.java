/*
 * Wraps one cell's text value and writes or reads it as the V attribute of a P element. Values
 * beginning with the "[*!" prefix are also registered with XMLManager.instance as attachments,
 * keyed by the full value and paired with the text after the prefix.
 */
package j2me.datasource;

import j2me.managers.XMLManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class TableCell {
	private String value;

	public TableCell(String value) {
		setProperties(value);
	}

	public void setProperties(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}

	public void readXML(Node objectNode) {
		String value = objectNode.getAttributes().getNamedItem("V").getNodeValue();
		setProperties(value);
	}

	public void createXML(Document doc, Element rootElement, boolean isLoadData) {
		Element node = doc.createElement("P");
		rootElement.appendChild(node);
		String tmp = value;
		// The attachment is registered only when data is being loaded; the attribute written is
		// the original value either way.
		if (isLoadData && (value != null && value.startsWith("[*!"))) {
			tmp = this.value.substring("[*!".length());
			XMLManager.instance.addAttachment("[*!" + tmp, tmp);
			tmp = "[*!" + tmp;
		}
		node.setAttribute("V", tmp);
	}

	public void initAttachment() {
		if (value != null && value.startsWith("[*!")) {
			String tmp = this.value.substring("[*!".length());
			XMLManager.instance.addAttachment("[*!" + tmp, tmp);
		}
	}
}
