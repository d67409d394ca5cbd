/*
 * Shows the resource groups as root-level tree nodes, skipping deleted ones. It keeps the chosen
 * group in currentResourceGroup and previews its image to the right of the tree. setObject parses
 * an incoming parameter string to preselect a group and then rebuilds the tree through loadTree.
 * nodeSelected updates the choice and the preview. getText writes the choice back out in the same
 * semicolon-separated form that setObject reads.
 */
package def.Panels;

import def.CustomItems.CustomImage;
import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.Resource;
import j2me.ResourceGroup;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ResourceManager;
import j2me.managers.UtilityManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class ResourceLocalSelectPanel extends BasePanel implements JTreeHandler {

	public ValueChangeListener listener;

	public ResourceGroup currentResourceGroup;

	public SpecialJTreePanel jTreePanel;
	private CustomImage imgPreviewBg;
	private CustomImage imgResource;

	public ResourceLocalSelectPanel() {
		setLayout(null);

		jTreePanel = new SpecialJTreePanel();
		// This panel starts as the tree's handler, so nodeSelected and initJTree here receive the
		// tree's callbacks. setListener later hands the tree a different handler.
		jTreePanel.setListener(this);
		add(jTreePanel);

		initSperator(imgResource = new CustomImage(), null);
		// The image starts without a source and is filled on selection. allowIncrease is false
		// here, while the background below sets autoFit.
		imgResource.allowIncrease = false;

		// Swing paints components added earlier above those added later, so the preview image is
		// drawn over this background.
		initSperator(imgPreviewBg = new CustomImage(), "/data/popups/preview_bg.png");
		imgPreviewBg.autoFit = true;

	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Only y is scaled. x, w and h are passed through unchanged.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		if (jTreePanel != null) {
			jTreePanel.setBounds(0, 0, UtilityManager.getInstance().getFlexWith(270),
					UtilityManager.getInstance().getFlexWith(h));
		}

		if (imgPreviewBg != null) {
			// With w = 600 and h = 400, the background fills x = 270 with width 330. The image
			// sits 10 pixels inside it: x = 280, y = 10, width 310, height 380.
			imgPreviewBg.setBounds(270, 0, w - 270, h);
		}

		if (imgResource != null) {
			imgResource.setBounds(280, 10, w - 270 - 20, h - 20);
		}
	}

	public void setListener(JTreeHandler listener) {
		if (jTreePanel != null) {
			jTreePanel.setListener(listener);
		}
	}

	public void setObject(String resourceParam) {

		try {
			// The id is the second semicolon-separated field. For example, "<LOCAL_RESOURCE>;5;"
			// gives 5. A missing field, a non-numeric id or a lookup failure falls to the catch,
			// which still rebuilds the tree and keeps the earlier group.
			String[] arr = MAIN.split(resourceParam, ';');
			currentResourceGroup = ResourceManager.getResource(Integer.parseInt(arr[1]));
			loadTree();
		} catch (Exception ex) {
			loadTree();
		}

	}

	public void loadTree() {
		// The tree panel's own initJTree runs before this class adds its nodes and restores the
		// selection.
		jTreePanel.initJTree();
		initJTree();
	}

	@Override
	public void initJTree() {
		Vector resourceList = ResourceManager.getResourceList();
		if (resourceList != null) {
			for (int i = 0; i < resourceList.size(); i++) {
				ResourceGroup resourceGroup = (ResourceGroup) resourceList.elementAt(i);
				if (resourceGroup != null && resourceGroup.isDelete == false) {
					DefaultMutableTreeNode newNode = getResourceGroupNode(resourceGroup);
					if (newNode != null) {
						jTreePanel.addNodeToRoot(newNode);
					}

				}

			}
		}

		// Any failure while selecting the current group, for example when none is chosen, is
		// ignored, and the tree stays unselected.
		try {
			jTreePanel.setSelectionItem(currentResourceGroup);
		} catch (Exception ex) {

		}
	}

	public DefaultMutableTreeNode getResourceGroupNode(ResourceGroup resourceGroup) {
		if (resourceGroup != null) {
			DefaultMutableTreeNode resourceGroupNode = new DefaultMutableTreeNode(resourceGroup);
			return resourceGroupNode;
		}

		return null;
	}

	@Override
	public void reloadList() {
		loadTree();

	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode) {
		try {
			Object userobject = selectedNode.getUserObject();

			if (userobject instanceof ResourceGroup) {
				ResourceGroup newResourceGroup = (ResourceGroup) userobject;
				// The stored group is replaced only when the ids differ. The preview is redrawn on
				// every selection either way.
				if (currentResourceGroup == null || newResourceGroup.id != currentResourceGroup.id) {
					currentResourceGroup = (ResourceGroup) userobject;
				}
				if (imgResource != null) {
					imgResource.setImageByBufferedImage(currentResourceGroup.getBufferedImage());
				}
			}
		} catch (Exception ex) {

		}

	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode) {

	}

	@Override
	public JPopupMenu createPopupMenu(Object itemBase, Object parent) {
		return null;
	}

	@Override
	public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode) {
		return false;
	}

	public String getText() {
		if (currentResourceGroup != null) {
			// The output has the form "<LOCAL_RESOURCE>;<id>;", which setObject parses back
			// through its second field. With no selection the result is an empty string.
			return Resource.LOCAL_RESOURCE + ";" + currentResourceGroup.id + ";";
		}
		return "";
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode) {

	}

}
