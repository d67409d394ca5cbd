/*
 * Pop-up editor for the text value of another BasePanel. setBasePanel copies that panel's value
 * into the text area, takes its current item as owner, places this panel beside it and reloads the
 * data-source section. When the owner has a data source, the panel is 436 high and shows the
 * source's name and a column list; picking a column appends its bracketed name to the text. OK
 * writes the text back through basePanel.setValue, and both buttons close the panel through
 * MAIN.instance.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomTextPane;
import def.ManagerPanels.ColumnListPanel;

import j2me.Flexapp;
import j2me.MAIN;
import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;

public class PropertyEditPanel extends BasePanel{
	
	/**
	 * The panel being edited, which OK writes back to; while it is null, OK only closes.
	 */
	public BasePanel basePanel;
	/**
	 * The item whose data source decides whether the column section is shown. It is set from
	 * basePanel in setBasePanel or directly by setOwner.
	 */
	public ItemBase owner;
	
	private CustomLabel headerDynamic;
	private CustomTextPane headerDatasource;
	
	private CustomButton btnCancel;
	private CustomButton btnOk;
	private CustomTextArea textArea;
	
	private ColumnListPanel columnListPanel;
	
	public PropertyEditPanel(){
		super("/data/properties/dyn_resource_zemin.png");
		// 436 is the full height with the column list; setBasePanel and setBounds drop it to 320
		// when there is no data source.
		PANEL_HEIGHT = 436;
		PANEL_WIDTH = 549;
		
		headerDynamic = new CustomLabel(StringManager.HEADER_DYNAMIC_RESOURCE);
		initHeader(headerDynamic, 2);
		
		headerDatasource = new CustomTextPane();
		initTextPane(headerDatasource, "Add#DataSource");
		
		btnCancel = new CustomButton(StringManager.STR_CLOSE_X);
		initButton(btnCancel, "/data/properties/bt_dyn_krm.png", "/data/properties/bt_dyn_krm_o.png");
		
		btnOk = new CustomButton(StringManager.STR_OK);
		initButton(btnOk, "/data/properties/bt_dyn_trk.png", "/data/properties/bt_dyn_trk_o.png");
		
		textArea = new CustomTextArea();
		this.add(textArea);
		
		columnListPanel = new ColumnListPanel();
		// Column selections reach this panel's onChange, which matches them by comparing the
		// source to columnListPanel.
		columnListPanel.setListener(this);
		this.add(columnListPanel);
	}
	
	public void setBounds(int x, int y, int w, int h){
		
		// Without a data source the column list is hidden, so the panel is shorter
		if(owner == null || owner.getDataSource() == null){
			h = 320;
		}
		
		super.setBounds(x, y, w, h);
		
		int tmpX = 15;
		int tmpY = 0;
		int tmpW = w - 30;
		int tmpH = 30;
		if(headerDynamic != null){
			headerDynamic.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpW = 42;
		// Both buttons are 42 wide and right-aligned 12 pixels from the edge, so with w = 549 they
		// start at x = 495. OK is at y 145, above Close at 175.
		tmpX = w - 12 - tmpW;
		tmpY = 175;
		tmpH = 22;
		if(btnCancel != null){
			btnCancel.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpY = 145;
		if(btnOk != null){
			btnOk.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 15;
		tmpY = 30;
		// The width w - 85 stops the text area before the buttons: with w = 549 it spans 15 to
		// 479.
		tmpW = w - 85;
		tmpH = 282;
		if(textArea != null){
			textArea.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 15;
		tmpY = 314;
		tmpW = w - 30;
		tmpH = 28;
		if(headerDatasource != null){
			headerDatasource.setBounds(tmpX, tmpY, tmpW, tmpH);
		}
		
		tmpX = 15;
		tmpY = 342;
		if(columnListPanel != null){
			// The column list fills the rest of the height, 436 - 342 = 94. With h = 320 this
			// would be 320 - 342 = -22, but that is the same case in which reloadForm hides the
			// list.
			columnListPanel.setBounds(tmpX, tmpY, tmpW, h - tmpY);
		}
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName){
		super.initButton(btn, imgNormalName, imgSelectedName);
		btn.normalTextColor = StringManager.COLOR_WAITING_BG;
		btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
	}
	
	public void initTextPane(CustomTextPane ctp, String text){
		ctp.setText(text, 16, 0);
		ctp.setListener(this);
		this.add(ctp);
	}
	
	public void setBasePanel(BasePanel basePanel){
		this.basePanel = basePanel;
		if(basePanel != null){
			textArea.setText(basePanel.getValue());
			owner = basePanel.getCurrentItem();
			
			// The height is reset on every call, because a previous owner without a data source
			// may have left it at 320.
			PANEL_HEIGHT = 436;
			
			if(owner == null || owner.getDataSource() == null){
				PANEL_HEIGHT = 320;
			}
			
			// Place the panel to the left of the source panel, vertically centred on it and kept inside the frame
			int tmpX = basePanel.getLocationOnScreen().x - Flexapp.getLocationOnScrren().x - (UtilityManager.getInstance().getFlexWith(PANEL_WIDTH + 10));
			int tmpY = basePanel.getLocationOnScreen().y - Flexapp.getLocationOnScrren().y - (UtilityManager.getInstance().getFlexWith((PANEL_HEIGHT - basePanel.PANEL_HEIGHT) / 2));
			
			// The clamp keeps 30 pixels free under the panel at the bottom of the frame and raises
			// a negative y to 0.
			if(tmpY > Flexapp.FRAME_HEIGHT - this.PANEL_HEIGHT - 30){
				tmpY = Flexapp.FRAME_HEIGHT - this.PANEL_HEIGHT - 30;
			} else if(tmpY < 0){
				tmpY = 0;
			}
			
			// Only x is converted back with getUnFlexWith; y is passed on as computed.
			setBounds(UtilityManager.getInstance().getUnFlexWith(tmpX), tmpY, PANEL_WIDTH, PANEL_HEIGHT);

			// reloadForm runs after setBounds, so the section's visibility matches the height just
			// chosen.
			reloadForm();
		}
	}
	
	public void reloadForm(){
		if(owner == null || owner.getDataSource() == null){
			headerDatasource.setVisible(false);
			columnListPanel.setVisible(false);
		} else {
			// The data source's name is written and the column list loaded before both are made
			// visible.
			headerDatasource.setText(StringManager.STR_DATA_SOURCE + " | #" + owner.getDataSource().getName(), 15, 0);
			
			if(columnListPanel != null){
				columnListPanel.setItem(owner.getDataSource());
			}
			
			headerDatasource.setVisible(true);
			columnListPanel.setVisible(true);
		}
	}
	
	public void addTextToTextArea(String text){
		textArea.append(text);
	}
	
	public String getText(){
		return textArea.getText();
	}
	
	public void setText(String text){
		textArea.setText(text);
	}
	
	public void setOwner(ItemBase item){
		this.owner = item;
		reloadForm();
	}
	
	public void onChange(Object obj){
		if(obj != null){
			if(obj.equals(columnListPanel)){
				// selectedItem is cast to String and wrapped in brackets, so picking a column
				// named id appends [id].
				String text = (String)columnListPanel.selectedItem;
				this.addTextToTextArea("[" + text + "]");
			}
		}
	}
	
	public void actionPerformed(ActionEvent e){
		if(e.getSource().equals(btnCancel)){
			MAIN.instance.closePropertyEditPanel();
		} else if(e.getSource().equals(btnOk)){
			// Close discards the edit. OK writes back only when a base panel is set, but closes
			// either way.
			if(basePanel != null){
				basePanel.setValue(textArea.getText());
			}
			MAIN.instance.closePropertyEditPanel();
		}
	}
}
