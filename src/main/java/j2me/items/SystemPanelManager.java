/*
 * Panel drawn on a background image that holds a components panel and a plugin panel at the same
 * origin and size. Opening one panel hides the other and tells the header tabs to match. The
 * constructor stores itself in the static instance field. It also forwards tree visibility calls
 * to the components panel. Outline refresh calls go to the app's outline panel, and are skipped in
 * preview mode.
 */
package j2me.items;

import def.CustomItems.CustomImagePanel;
import def.ManagerPanels.ComponentsPanel;
import def.ManagerPanels.PluginPanel;
import def.Panels.HeaderTabsPanel;

import j2me.Flexapp;
import j2me.ScreenManager;
import j2me.managers.UtilityManager;

public class SystemPanelManager extends CustomImagePanel
{
	public static SystemPanelManager instance = null;
	
	public ComponentsPanel 			componentsPanel;
	public PluginPanel 				pluginPanel;
	
	public SystemPanelManager()
	{
		super("/data/newItems/component_genel_zemin.jpg");
		// A null layout means children are placed only by the explicit setBounds calls below.
		setLayout(null);
		
		instance = this;
		
		componentsPanel = new ComponentsPanel();
		pluginPanel = new PluginPanel();
		
		add(componentsPanel);
		
		add(pluginPanel);
	}
	
	/**
	 * Only the outer width goes through getFlexWith; both children get the raw w and h at 0,0, so
	 * they overlap exactly. The null checks guard calls made while the child fields are still
	 * unset.
	 */
	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(x, y, 	UtilityManager.getInstance().getFlexWith(w), h);
		
		if (componentsPanel != null)
			componentsPanel.setBounds(0, 0, 	w, h);
		
		if (pluginPanel != null)
			pluginPanel.setBounds(0, 0, 	w, h);
	}
	
	public int getPanelWidth()
	{
		return 272;
	}
	
	/**
	 * Only visibility changes here; both panels stay added, so switching back keeps each panel's
	 * state.
	 */
	public void openComponentsPanel()
	{
		componentsPanel.setVisible(true);
		pluginPanel.setVisible(false);
		
		HeaderTabsPanel.openComponentsPanel();
	}
	
	public void openPluginsPanel()
	{
		componentsPanel.setVisible(false);
		pluginPanel.setVisible(true);
		
		HeaderTabsPanel.openPluginsPanel();
	}
	
	public void setComponentsVisibleForTree(boolean bool)
	{
		if (componentsPanel != null)
			componentsPanel.setComponentsVisibleForTree(bool);
	}
	
	public void setComponentsVisible(boolean bool)
	{
		if (componentsPanel != null)
			componentsPanel.setComponentsVisible(bool);
	}
	
	public void refreshOutlineFocusedItem(ItemBase itemBse)
	{
		if(!ScreenManager.instance.isPreviewMode)
			Flexapp.outlinePanel.setSelectionItem(itemBse);
	}
	
	public void refreshOutlinePanel()
	{
		if(!ScreenManager.instance.isPreviewMode && Flexapp.outlinePanel != null)
			Flexapp.outlinePanel.reloadList();
	}
}
