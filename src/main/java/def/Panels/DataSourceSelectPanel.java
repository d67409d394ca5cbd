/*
 * Lists each DataSource from DataSourceManager as a root-level node in a SpecialJTreePanel and
 * tracks the chosen one in currentObject. setObject, given an object or a numeric id string, sets
 * the current item and rebuilds the tree, which reselects it. Selecting a node updates
 * currentObject, and getText returns its id as text.
 */
package def.Panels;

import def.CustomItems.SpecialJTreePanel;
import def.CustomPanels.BasePanel;

import j2me.datasource.DataSource;
import j2me.listeners.JTreeHandler;
import j2me.listeners.ValueChangeListener;
import j2me.managers.DataSourceManager;
import j2me.managers.UtilityManager;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public class DataSourceSelectPanel extends BasePanel implements JTreeHandler
{

	public ValueChangeListener listener;
	public SpecialJTreePanel jTreePanel;
	public DataSource currentObject;

	public DataSourceSelectPanel()
	{
		setLayout(null);
		jTreePanel = new SpecialJTreePanel();
		jTreePanel.setListener(this);

		add(jTreePanel);
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);

		// The tree fills the panel, with width and height scaled through getFlexWith.
		if (jTreePanel != null)
			jTreePanel.setBounds(0, 0, UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	}

	public void setListener(JTreeHandler listener)
	{
		if (jTreePanel != null)
			jTreePanel.setListener(listener);
	}

	/**
	 * If the id does not parse as an int or the lookup throws, the tree is reloaded with the
	 * previous current item kept.
	 */
	public void setObject(String dataSourceId)
	{
		try
		{
			setObject(DataSourceManager.getItem(Integer.parseInt(dataSourceId)));
		}
		catch (Exception ex)
		{
			loadTree();
		}

	}

	public void setObject(DataSource item)
	{
		currentObject = item;
		loadTree();
	}

	/**
	 * The tree panel's initJTree runs first, then this panel's initJTree adds the data source
	 * nodes.
	 */
	public void loadTree()
	{
		jTreePanel.initJTree();
		initJTree();
	}

	/**
	 * Null entries are skipped; the selection is reapplied after each entry and once more at the
	 * end, so it also runs when the list is empty.
	 */
	@Override
	public void initJTree()
	{
		DefaultMutableTreeNode nodeGroup;
		DataSource dataSource;
		Vector items = DataSourceManager.getItems();

		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				dataSource = (DataSource) items.elementAt(i);
				if (dataSource != null)
				{
					nodeGroup = new DefaultMutableTreeNode(dataSource);
					jTreePanel.addNodeToRoot(nodeGroup);

				}

				setSelectedItem(currentObject);
			}
		}

		setSelectedItem(currentObject);
	}

	/**
	 * Failures while selecting are ignored, leaving the tree without a selection.
	 */
	public void setSelectedItem(Object obj)
	{
		try
		{
			jTreePanel.setSelectionItem(obj);
		}
		catch (Exception e)
		{
		}
	}

	@Override
	public void reloadList()
	{
		loadTree();
	}

	@Override
	public void nodeSelected(DefaultMutableTreeNode selectedNode)
	{
		try
		{
			Object nodeInfo = selectedNode.getUserObject();

			// Only DataSource nodes change currentObject; other nodes leave it as it was.
			if (nodeInfo instanceof DataSource)
			{
				currentObject = (DataSource) nodeInfo;
			}
		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void nodeChanged(DefaultMutableTreeNode selectedNode)
	{

	}

	@Override
	public JPopupMenu createPopupMenu(Object itemBase, Object parent)
	{

		return null;
	}

	@Override
	public boolean dragDropFinish(Transferable t, DefaultMutableTreeNode oldNode, DefaultMutableTreeNode newNode)
	{
		return false;
	}

	/**
	 * Returns the current item's id as text, e.g. "7", or an empty string when nothing is chosen.
	 */
	public String getText()
	{
		if (currentObject != null)
		{
			return currentObject.id + "";
		}

		return "";
	}

	@Override
	public void ondoubleClick(DefaultMutableTreeNode selectedNode)
	{

	}

}
