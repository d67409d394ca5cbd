/*
 * Backdrop panel that hosts the WebServiceCenterPanel, and any click delivered to the backdrop
 * closes the manager through MAIN. Each time it is shown, the center panel reloads its list and
 * closes any open preview. getInstance creates the panel only when none exists. The constructor
 * also stores itself, so getInstance returns the most recently constructed panel.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.BasePanel;

import j2me.MAIN;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class WebServicesManagerPanel extends CustomImagePanel
{
	private static WebServicesManagerPanel instance;
	public BasePanel basePanel;
	public Object currentObject;
	
	private WebServiceCenterPanel webServiceCenterPanel;
	
	public WebServicesManagerPanel()
	{
		super("/data/newItems/alp_bg.png");
		setLayout(null);
		
		instance = this;
		
		addMouseListener(new MouseAdapter()
        {
			public void mouseClicked(MouseEvent e)
			{
				MAIN.instance.closeWebServicesManager();
			}
		});
		
		webServiceCenterPanel = new WebServiceCenterPanel();
		add(webServiceCenterPanel);
	}

	public static WebServicesManagerPanel getInstance() 
	{
		if (instance==null)
			instance = new WebServicesManagerPanel();
		
		return instance;
	}
	public void setBounds(int x, int y, int w, int h) 
	{
		super.setBounds(x, y, w, h);
		
		if (webServiceCenterPanel!=null)
			webServiceCenterPanel.setBounds(10,0,webServiceCenterPanel.PANEL_WIDTH,webServiceCenterPanel.PANEL_HEIGHT);
	}
	public void setBasePanel(BasePanel basePanel) 
	{
		this.basePanel = basePanel;
	}
	public void setVisible(boolean aFlag) 
	{
		super.setVisible(aFlag);
		
		// The reload happens only when showing; hiding leaves the center panel as it was.
		if (aFlag && webServiceCenterPanel!=null)
		{
			webServiceCenterPanel.refreshList();
			webServiceCenterPanel.closePreviewPanel();
		}
	}
}
