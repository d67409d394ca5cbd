/*
 * Wraps one DOM node or a vector of nodes in a Serializable holder; getNode returns a node only
 * when exactly one is held.
 */
package j2me;

import java.io.Serializable;
import java.util.Vector;

import org.w3c.dom.Node;

public class SerializableNode implements Serializable{
	
	public Vector nodes;
	
	public SerializableNode(Node object){
		if(nodes==null)
			nodes = new Vector();
		nodes.add(object);
	}

	public SerializableNode(Vector object){
		// A null vector is replaced with an empty one, so getNodes never returns null from this
		// constructor.
		if(object==null)
			object = new Vector();
		nodes = object;
	}
	
	public Node getNode(){
		if(nodes!=null && nodes.size()==1)
			return (Node)nodes.elementAt(0);
		return null;
	}

	public Vector getNodes(){
		return nodes;
	}
}
