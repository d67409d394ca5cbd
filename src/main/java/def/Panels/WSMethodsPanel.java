/*
 * Wraps a SpecialJTreePanel that fills this panel and takes this panel as its initial tree
 * handler. getEventTreeNode turns a WebService into a tree node with one child per method.
 * nodeSelected records the selected method in currentWSM. setListener passes a different
 * JTreeHandler to the tree panel. The remaining handler callbacks return null, return false or do
 * nothing.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;

import j2me.datasource.WebService;
import j2me.datasource.WebServiceMethod;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class WSMethodsPanel extends JPanel implements JTreeHandler{

  public ValueChangeListener listener;
  public SpecialJTreePanel  jTreePanel;
  public WebServiceMethod currentWSM;
 
  public WSMethodsPanel(){
    setLayout(null);

    jTreePanel = new SpecialJTreePanel();
    jTreePanel.setTreeNodeEditable(true);
    jTreePanel.setBounds(5, 40, 330, 249);
    jTreePanel.setListener(this);
    jTreePanel.initJTree();
    this.add(jTreePanel);
     
  }
  public void setBounds(int x,int y,int w,int h){
    super.setBounds(x,y,w,h);
    // The tree panel is resized to cover the whole panel, replacing the constructor's offset
    // bounds.
    jTreePanel.setBounds(0,0,w,h);
  }
  
  public void setListener(JTreeHandler listener){
    if(jTreePanel != null){
      jTreePanel.setListener(listener);
    } 
  }
 
  public void setObject(WebServiceMethod item){
    currentWSM = item;
    initJTree();
  }

  public void initJTree() {

  }

  /**
   * Returns null for a null service. Otherwise it returns a node holding the service, with
   * children in method-list order and null entries skipped, so three entries with one null give
   * two children. A null list gives a childless node.
   */
  public DefaultMutableTreeNode getEventTreeNode(WebService ws){
    if(ws != null){
      DefaultMutableTreeNode wsNode = new DefaultMutableTreeNode(ws);
      Vector actions = ws.getWSMethodList();
      if(actions != null){
        for(int i = 0; i < actions.size(); i++) {
           WebServiceMethod wsMethod =
                             (WebServiceMethod)actions.elementAt(i);
          if(wsMethod != null){
             DefaultMutableTreeNode  node =  new DefaultMutableTreeNode(wsMethod);
             wsNode.add(node);
          }
        }
      return wsNode;
      }
      return wsNode;
    }else return null;
  }

  
  public void reloadList(){
    // The tree panel is rebuilt first, then this panel's initJTree runs.
    jTreePanel.initJTree();
    initJTree();  
  }
   
  public void nodeSelected(DefaultMutableTreeNode selectedNode){
    try {
     
      Object nodeInfo = selectedNode.getUserObject();
      
        // A user object that is not a WebServiceMethod, or a null node, throws an exception. The
        // catch below drops it and leaves currentWSM unchanged.
        WebServiceMethod newWSM = (WebServiceMethod) nodeInfo;
      
        // Methods are compared by getId, so selecting another instance with the same id keeps the
        // existing one.
        if(currentWSM == null || newWSM.getId() != currentWSM.getId()){
          currentWSM = (WebServiceMethod) nodeInfo;
        }
     
    }
    catch (Exception e) {
     
    }
  }

  
  public void nodeChanged(DefaultMutableTreeNode selectedNode) {
   
  }

  public JPopupMenu createPopupMenu(Object itemBase, Object parent) {
    return null;
  }

  public boolean dragDropFinish(Transferable t,DefaultMutableTreeNode oldNode,DefaultMutableTreeNode newNode) {
    return false;
  }

  public void ondoubleClick(DefaultMutableTreeNode selectedNode) {

  }

 
}
