/*
 * Hosts the resource manager screen: a background panel holding a center list panel and a preview
 * panel at fixed coordinates. Clicking this panel's own area calls
 * MAIN.instance.closeResourceManager(). Showing the screen hides the preview and refreshes the
 * center list; hiding it closes the preview. Opening or closing the preview first clears the
 * list's selection.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

import j2me.MAIN;
import j2me.ResourceGroup;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import propertygrid.editor.AbstractPropertyEditor;

public class ResourceManagerPanel extends CustomImagePanel implements ValueChangeListener {

	private static ResourceManagerPanel instance;
	private ResourceCenterPanel resourceCenterPanel;
	private ResourcePreviewPanel resourcePreviewPanel;
	/**
	 * Set through setReferencePanel; ResourceListPanel reads it to choose which group to focus
	 * after a refresh.
	 */
	public Object referancePanel;
	public ResourceManagerPanel() {
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		instance = this;
		
		addMouseListener(new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				MAIN.instance.closeResourceManager();
			}
		});
		
		resourceCenterPanel = new ResourceCenterPanel();
		add(resourceCenterPanel);
		
		resourcePreviewPanel = new ResourcePreviewPanel();
		add(resourcePreviewPanel);
		
		
	}
	
	public static ResourceManagerPanel getInstance(){
		if(instance == null) instance = new ResourceManagerPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		// Child positions ignore w and h. The preview starts at 1028 (10 + 1008 + 10) beside the
		// center panel, and its bottom, 338+418=756, lines up with the center panel's height.
		super.setBounds(x, y, w, h);
		if(resourceCenterPanel != null)
			resourceCenterPanel.setBounds(10,0,1008,756);
		
		if(resourcePreviewPanel != null)
			resourcePreviewPanel.setBounds(1028,338,459,418);
		
	}
	
	public void resetForm(){
		
	}
	
	public void setSelectedItem(Object obj){
		
	}
	
	public void setReferencePanel(Object basePanel){
		this.referancePanel = basePanel;
	}
	
	public void setPropertyEditor(AbstractPropertyEditor propertyEditor, ItemBase itemBase){
		
	}
	
	@Override
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		
		if(aFlag){
			// The preview always starts hidden when the screen opens, until a group is chosen
			// again.
			resourcePreviewPanel.setVisible(false);
			if(resourceCenterPanel != null)
				resourceCenterPanel.refreshList();
		}else{
			closePreviewPanel();
		}
		
		
	}
	
	public void openPreviewPanel(ResourceGroup resourceGroup){
		if(resourcePreviewPanel != null){
			resourceCenterPanel.resourceListPanel.clearSelected();
			resourcePreviewPanel.setItem(resourceGroup);
			resourcePreviewPanel.setVisible(true);
		}
		
		
			
	}
	
	public void closePreviewPanel(){
		if(resourcePreviewPanel != null){
			resourceCenterPanel.resourceListPanel.clearSelected();
			resourcePreviewPanel.setVisible(false);
		}
	}
	
	@Override
	public void onDoubleClicked(Object obj) {
		
	}
	
	@Override
	public void onChange(Object obj) {
		
	}

}
