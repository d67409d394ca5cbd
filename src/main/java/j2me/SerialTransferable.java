package j2me;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Clipboard content for copy and paste. Nodes (an action's node, or the nodes of copied items and
 * pages) go on as a SerializableNode under the flavor the paste code asks for,
 * new DataFlavor(SerializableNode.class, ""). Text (an item's JSON) goes on as a plain string,
 * so other programs and ClipboardValueAction can read it.
 */
public class SerialTransferable implements Transferable {

	private DataFlavor flavor;
	private Object data;

	public SerialTransferable(Node node) {
		this.data = new SerializableNode(node);
		this.flavor = new DataFlavor(SerializableNode.class, "");
	}

	public SerialTransferable(Vector nodes) {
		this.data = new SerializableNode(nodes);
		this.flavor = new DataFlavor(SerializableNode.class, "");
	}

	public SerialTransferable(String text) {
		this.data = text;
		this.flavor = DataFlavor.stringFlavor;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { flavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return this.flavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return data;
	}
}
