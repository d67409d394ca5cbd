/*
 * Builds a header strip, 55 units high by getPanelHeight, that holds two groups of image tab
 * buttons: a left pair (components, plugins) and a right trio (properties, layout, events). It
 * also holds two fixed title images and a DesignAreaZoomPanel, all placed by absolute coordinates
 * in setBounds. Clicks reach actionPerformed, which forwards them to MAIN.systemPanelManager for
 * the left pair or MAIN.itemPanelManager for the right trio. The static open* methods mark one
 * button of a group as selected and clear the others. They work on the static buttons, so a
 * HeaderTabsPanel must be constructed before any of them runs, or they throw NullPointerException.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;

import j2me.MAIN;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class HeaderTabsPanel extends CustomImagePanel implements ActionListener {

	private CustomImage imgOutline;
	private CustomImage imgDesignArea;
	private DesignAreaZoomPanel designAreaZoomPanel;
	/**
	 * These buttons are static and the constructor reassigns them, so the static open* methods
	 * always act on the buttons of the most recently built panel.
	 */
	private static CustomButton btnComponents, btnPlugins;
	private static CustomButton btnProperties,btnLayout,btnEvents;
	/**
	 * Used unscaled as each button's width, but passed through getFlexWith when stepping the right
	 * trio in from the right edge.
	 */
	private static int BUTTON_WIDTH = 127;
	
	public HeaderTabsPanel() {
		super("/data/newItems/alt_genel_zemin.jpg");

		// With no layout manager, the coordinates set in setBounds are the only positioning the
		// children get.
		setLayout(null);

		// left
		this.initButton(btnComponents = new CustomButton(""),  "/data/newItems/baslik_component_pasif.png","/data/newItems/baslik_component_aktif.png");
		this.initButton(btnPlugins    = new CustomButton(""),  "/data/newItems/baslik_plugin_pasif.png"   ,"/data/newItems/baslik_plugin_aktif.png");
		this.initSperator(imgOutline 		 		= new CustomImage(),"/data/newItems/baslik_outline.png");
		this.initSperator(imgDesignArea 	   		= new CustomImage(),"/data/newItems/baslik_designarea.png");
		designAreaZoomPanel = new DesignAreaZoomPanel();
		add(designAreaZoomPanel);

		this.initButton(btnProperties    = new CustomButton(""),  "/data/newItems/baslik_properties_pasif.png"   ,"/data/newItems/baslik_properties_aktif.png");
		this.initButton(btnLayout = new CustomButton(""),  "/data/newItems/baslik_layout_pasif.png" ,"/data/newItems/baslik_layout_aktif.png");
		this.initButton(btnEvents  = new CustomButton(""),  "/data/newItems/baslik_events_pasif.png"   ,"/data/newItems/baslik_events_aktif.png");
	}

	public int getPanelWidth() {
		return UtilityManager.getInstance().getFlexWith(1920);
	}


	public int getPanelHeight() {
		return 55;
	}


	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName){
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		this.add(btn);
	}


	public void initSperator(CustomImage img, String imgName){
		
		img.setImage(imgName);
		this.add(img);
	}


	/* (non-Javadoc)
	 * @see java.awt.Component#setBounds(int, int, int, int)
	 */
	public void setBounds(int x, int y, int w, int h) {
		// Only the panel's own height is scaled; children are centred using the raw h. For
		// example, h=55 gives y=(55-44)/2=5 for every 44-high item.
		super.setBounds(x, y, w, UtilityManager.getInstance().getFlexWith(h));
		
		if(imgOutline != null){
			imgOutline.setBounds(20, (h - 44)/2, 127, 44);
		}
		if(imgDesignArea != null){
			imgDesignArea.setBounds(630, (h - 44)/2, 127, 44);
		}
		if(btnComponents != null){
			btnComponents.setBounds(340, (h - 44)/2, BUTTON_WIDTH, 44);
		} 
		if(btnPlugins != null){
			btnPlugins.setBounds(340 + BUTTON_WIDTH, (h - 44)/2, BUTTON_WIDTH, 44);
		} 
		if(designAreaZoomPanel != null){
			// The zoom panel is anchored a scaled 634 units in from the right edge, so it tracks
			// the panel width rather than a fixed x.
			designAreaZoomPanel.setBounds(w -  UtilityManager.getInstance().getFlexWith(634), (h - 44)/2, 234, 44);
		} 
		
		if(btnProperties != null){
			// The trio fills the right edge at offsets of 3, 2 and 1 scaled button widths. If
			// getFlexWith(127) returns 127 and w=1920, the x values are 1539, 1666 and 1793, and
			// each button ends where the next begins.
			btnProperties.setBounds_YWH(w - 3 * UtilityManager.getInstance().getFlexWith(BUTTON_WIDTH), (h - 44)/2, BUTTON_WIDTH, 44);
		} 
		if(btnLayout != null){
			btnLayout.setBounds_YWH(w - 2 * UtilityManager.getInstance().getFlexWith(BUTTON_WIDTH), (h - 44)/2, BUTTON_WIDTH, 44);
		} 
		if(btnEvents != null){
			btnEvents.setBounds_YWH(w - UtilityManager.getInstance().getFlexWith(BUTTON_WIDTH), (h - 44)/2, BUTTON_WIDTH, 44);
		} 
	}

	/**
	 * These methods only change which image each button shows; they do not switch any panel
	 * themselves.
	 */
	public static void openComponentsPanel() {
		btnComponents.setSelected(true);
		btnPlugins.setSelected(false);
	}
	public static void openPluginsPanel() {
		btnComponents.setSelected(false);
		btnPlugins.setSelected(true);
	}

	public static void openProperiesPanel() {
		btnProperties.setSelected(true);
		btnLayout.setSelected(false);
		btnEvents.setSelected(false);
	}
	public static void openLayoutPanel() {
		btnProperties.setSelected(false);
		btnLayout.setSelected(true);
		btnEvents.setSelected(false);
	}
	public static void openEventsPanel() {
		btnProperties.setSelected(false);
		btnLayout.setSelected(false);
		btnEvents.setSelected(true);
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by equals in turn and the first match wins; a click from any other
		// source does nothing.
		if (e.getSource().equals(btnProperties)) {
			MAIN.itemPanelManager.openProperiesPanel();
		} else if (e.getSource().equals(btnLayout)) {
			MAIN.itemPanelManager.openLayoutPanel();
		} else if (e.getSource().equals(btnEvents)) {
			MAIN.itemPanelManager.openEventsPanel();
		} else
		 if (e.getSource().equals(btnComponents)) {
			MAIN.systemPanelManager.openComponentsPanel();
		} else if (e.getSource().equals(btnPlugins)) {
			MAIN.systemPanelManager.openPluginsPanel();
		} 
	}


}
