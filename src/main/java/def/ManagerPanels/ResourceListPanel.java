/*
 * Builds a scrollable gallery with one view panel per resource group from
 * ResourceManager.getResourceList() that passes its own search check, then scrolls to the group
 * the manager screen was opened for. initItems rebuilds objectPanels and the pane, then closes the
 * preview. refreshList runs the base refresh and then calls focusItem. The item passed to
 * focusItem comes from ResourceManagerPanel.referancePanel: a BasePanel's property value or a
 * ResourceCellEditor's resource.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImage;
import def.CustomPanels.BasePanel;
import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.Resource;
import j2me.ResourceGroup;
import j2me.managers.ResourceManager;

import java.util.Vector;

import propertygrid.cellEditor.ResourceCellEditor;

public class ResourceListPanel extends GalleryBasePanel{

	/**
	 * Each constructor call overwrites this, so getInstance returns the most recently built panel.
	 */
	public static ResourceListPanel instance;
	
	private CustomImage imgTop;
	
	public ResourceListPanel() {
		super(226,154,18,12);
		instance = this;
		
		initSperator(imgTop = new CustomImage(), "/data/resources/ara_golge.png");
		
	}
	
	public static ResourceListPanel getInstance(){
		if(instance == null) instance = new ResourceListPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
		
		if(imgTop != null){
			// Centers a fixed 987x48 image horizontally, e.g. w=1008 gives x=(1008-987)/2=10.
			imgTop.setBounds((w-987)/2,0,987,48);
		}
	}
	
	/**
	 * Matches by id. A Resource matches when its localResourceId equals the group's id; a
	 * ResourceGroup matches on equal ids. Every match is loaded and scrolled to, so with several
	 * matches the view ends on the last one.
	 */
	public void focusItem(Object currentItem){
		if(objectPanels == null || currentItem == null) return;
		for(int i=0;i<objectPanels.size();i++){
			BaseViewPanel tmpPanel = objectPanels.elementAt(i);
			if(tmpPanel != null){
				// The cast holds because initItems only adds panels given a ResourceGroup.
				ResourceGroup resourceGroup = (ResourceGroup) tmpPanel.currentItem;
				
				if(currentItem instanceof Resource){
					Resource resource = (Resource) currentItem;
					if(resourceGroup.getId() == resource.localResourceId){
						tmpPanel.load();
						gotoXY(tmpPanel.getLocation());
					}
				}else if(currentItem instanceof ResourceGroup){
					ResourceGroup resource = (ResourceGroup) currentItem;
					if(resourceGroup.getId()==resource.getId()){
						tmpPanel.load();
						gotoXY(tmpPanel.getLocation());
					}
					
				}
				
			}
		}
	}
	
	@Override
	public void refreshList() {
		
		super.refreshList();
		// Reference types other than BasePanel and ResourceCellEditor leave the list unfocused.
		if(ResourceManagerPanel.getInstance().referancePanel != null){
			if(ResourceManagerPanel.getInstance().referancePanel instanceof BasePanel){
				BasePanel tmp = (BasePanel) ResourceManagerPanel.getInstance().referancePanel;
				focusItem(tmp.propertyField.getValue());
			}else if(ResourceManagerPanel.getInstance().referancePanel instanceof ResourceCellEditor){
				ResourceCellEditor tmp = (ResourceCellEditor) ResourceManagerPanel.getInstance().referancePanel;
				focusItem(tmp.getResource());
			}
		}
	}
	
	@Override
	public void initItems() {
		
		objectPanels = new Vector();
		Vector items = ResourceManager.getResourceList();
		if(items != null){
			for(int i=0;i<items.size();i++){
				ResourceGroup tmpItem = (ResourceGroup) items.elementAt(i);
				ResourceViewPanel tmp = new ResourceViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpItem);
				// Groups failing search() get a panel that is never added, so the list shows only
				// matches.
				if(tmp.search()){
					objectPanels.add(tmp);
					pane.add(tmp);
				}
			}
		}
		
		ResourceManagerPanel.getInstance().closePreviewPanel();
	}
	
	@Override
	public void onChange(Object obj) {
	}
	
	@Override
	public void onDoubleClick() {
		
	}
}
