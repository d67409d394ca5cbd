/*
 * Hosts the file menu list as an absolutely positioned child and closes the menu when this
 * container gets a click. Making the panel visible refreshes the list, and each resize puts the
 * list back at the origin with its own fixed width and height.
 */
package def.ManagerPanels;

import def.CustomItems.CustomImagePanel;

import j2me.MAIN;
import j2me.listeners.ValueChangeListener;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class FileMenuManagerPanel extends CustomImagePanel implements ValueChangeListener
{
	// Statics
	private static FileMenuManagerPanel	instance;
	
	// LEAFS
	private FileMenuListPanel	fileMenuListPanel;

	public FileMenuManagerPanel()
	{
		super(null);
		this.setLayout(null);
		
		// Initialize
		instance	= this;
		
		// A click that reaches this container itself closes the menu through MAIN.
		this.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e)
			{
				MAIN.instance.closeFileMenuPanel();
				super.mouseClicked(e);
			}
		});
		
		fileMenuListPanel	= new FileMenuListPanel();
		fileMenuListPanel.setListener(this);
		this.add(fileMenuListPanel);
	}
	
	// Methods
	
	public static FileMenuManagerPanel getInstance()
	{
		if (instance == null)
			instance = new FileMenuManagerPanel();
		return instance;
	}
	
	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);
		
		// With the list's 311 by 450 size, the list keeps that size at the top-left corner
		// whatever bounds this panel gets.
		if (fileMenuListPanel != null)
			fileMenuListPanel.setBounds(0, 0, fileMenuListPanel.PANEL_WIDTH, fileMenuListPanel.PANEL_HEIGHT);
	}
	
	@Override
	public void setVisible(boolean aFlag)
	{
		super.setVisible(aFlag);
		
		if (aFlag)
		if (fileMenuListPanel != null)
		{
			fileMenuListPanel.refreshList();
		}
	}
	
	// LISTENERS
	
	@Override
	public void onChange(Object obj)
	{

	}
	
	@Override
	public void onDoubleClicked(Object obj)
	{
		
	}
}
