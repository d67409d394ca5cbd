/*
 * Shows the selected CssItem beside the style list: a header with a close button, a rendered
 * sample of the style, and a scrollable stack of editors for name, background resource, font, icon
 * resource, icon alignment and icon. setItem rebuilds PropertyField wrappers from the item's
 * annotated public fields, binds the matching ones to editors and hands the item to the sample and
 * the font and icon editors. Editors report back through onChange, which repaints the sample.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.CustomStyle;
import def.CustomPanels.BasePanel;
import def.CustomPanels.ResourcePanel;
import def.CustomPanels.StringPanel;
import def.CustomPanels.StyleFontPanel;
import def.CustomPanels.StyleIconAlignmentPanel;
import def.CustomPanels.StyleIconPanel;

import j2me.CssItem;
import j2me.PropertyField;
import j2me.Resource;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import propertygrid.Property;

public class StylePreviewPanel extends CustomImagePanel implements ActionListener, ValueChangeListener {
	private static StylePreviewPanel instance;
	
	/**
	 * Layout constants in pixels: the sample area starts at 46 + 15 = 61 and is 342 by 215, so the
	 * scroll pane below it starts at 61 + 215 + 10 = 286.
	 */
	private static int HEADER_HIGHT = 46;
	private static int PREVIEW_START_Y = HEADER_HIGHT + 15;
	private static int PREVIEW_WIDTH = 342;
	private static int PREVIEW_HIGHT = 215;

	private Vector<PropertyField> propertyFields;
	private CssItem currentItem;
	public CustomScrollPane scrollPane;
	protected JPanel pane = new JPanel();

	private CustomImage imgIcon;
	private CustomLabel header;
	private CustomButton btnClose;
	private CustomImage imgPreviewBg;
	
	private CustomStyle customStyle;
	
	private Vector panels;
	private BasePanel lastAddedPanel;

	
	private StringPanel namePanel;
	private StyleFontPanel styleFontPanel;
	private ResourcePanel bgResourcePanel;
	private ResourcePanel iconResourcePanel;
	private StyleIconAlignmentPanel styleIconAlignmentPanel;
	private StyleIconPanel styleIconPanel;

	public StylePreviewPanel() {
		super("/data/styles/preview_pencere_zemin.png");

		// Because instance is set here, getInstance returns the preview built by StyleManagerPanel
		// instead of creating a second one.
		instance = this;
		setLayout(null);

		initHeader();
		initSperator(imgIcon = new CustomImage(), "/data/resources/icon_preview.png");
		initButton(btnClose = new CustomButton(""), "/data/resources/close.png",
				"/data/resources/close_basili.png");

		pane.setLayout(null);
		pane.setOpaque(false);
		scrollPane = new CustomScrollPane(pane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		add(scrollPane, "Center");

		customStyle = new CustomStyle(null);
		add(customStyle);
		
		initSperator(imgPreviewBg = new CustomImage(), "/data/styles/preview_zemin.png");
	
		addPanel(namePanel = new StringPanel(null));
		addPanel(bgResourcePanel = new ResourcePanel(null));
		addPanel(styleFontPanel = new StyleFontPanel());
		addPanel(iconResourcePanel = new ResourcePanel(null));
		addPanel(styleIconAlignmentPanel = new StyleIconAlignmentPanel());
		addPanel(styleIconPanel = new StyleIconPanel());
	
		
		// The listener does nothing, but in Swing a component with a mouse listener takes the
		// click itself, so clicks inside the preview never reach StyleManagerPanel's handler that
		// closes the manager.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
			
			}
		});
	}

	public static StylePreviewPanel getInstance() {
		if (instance == null) {
			instance = new StylePreviewPanel();
		}
		return instance;
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(UtilityManager.getInstance().getFlexWith(x), UtilityManager.getInstance().getFlexWith(y),
				UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));

		if (header != null) {
			header.setBounds(55, (HEADER_HIGHT - 22) / 2, w - 36, 22);
		}
		
		if (imgIcon != null) {
			imgIcon.setBounds(18, (HEADER_HIGHT - 15) / 2, 23, 15);
		}

		if (btnClose != null) {
			btnClose.setBounds(w - 18 - 22, (HEADER_HIGHT - 22) / 2, 22, 22);
		}
		
		if (imgPreviewBg != null) {
			imgPreviewBg.setBounds((w - PREVIEW_WIDTH) / 2, PREVIEW_START_Y, PREVIEW_WIDTH, PREVIEW_HIGHT);
		}
		
		if (customStyle != null) {
			// The sample is inset 11 px left, right and top inside its background: with w = 382 it
			// lands at x = 31, y = 72, size 320 by 171.
			customStyle.setBounds((w - PREVIEW_WIDTH + 22) / 2, PREVIEW_START_Y + 11, PREVIEW_WIDTH - 22, PREVIEW_HIGHT - 44);
		}
		
		scrollPane.setBounds_XYWH(0, PREVIEW_START_Y + PREVIEW_HIGHT + 10, w,
				h - (PREVIEW_START_Y + PREVIEW_HIGHT + 20));
		
		// Reset before stacking so the first visible editor starts at the top of pane, not under a
		// panel from the previous layout.
		lastAddedPanel = null;
		if (panels != null) {
			for (int i = 0; i < panels.size(); i++) {
				setBasePanelBounds((BasePanel) panels.elementAt(i), w);
			}
			if (lastAddedPanel != null) {
				// pane's preferred height becomes the bottom of the last visible editor, which
				// sets how far the scroll pane can scroll; with none visible the old size stays.
				pane.setPreferredSize(new Dimension(getWidth() - 25, lastAddedPanel.getPositionBottom()));
			}
		}
	}

	/**
	 * Must run in panel order after lastAddedPanel is reset: each visible panel is centred by its
	 * PANEL_WIDTH and placed at the previous one's bottom, then becomes the reference; hidden
	 * panels take no space.
	 */
	public void setBasePanelBounds(BasePanel aBasePanel, int w) {
		if (aBasePanel != null) {
			if (aBasePanel.isVisible()) {
				int startY = UtilityManager.getInstance().getFlexWith(0);

				if (lastAddedPanel != null) {
					startY = lastAddedPanel.getPositionBottom();
				}

				aBasePanel.setBounds((w - aBasePanel.PANEL_WIDTH) / 2, startY, aBasePanel.PANEL_WIDTH,
						aBasePanel.PANEL_HEIGHT);
				lastAddedPanel = aBasePanel;
			}
		}
	}

	public void addPanel(BasePanel aBasePanel) {
		if (aBasePanel != null) {
			if (panels == null) {
				panels = new Vector<BasePanel>();
			}
			panels.addElement(aBasePanel);
			pane.add(aBasePanel);
		}
	}

	public void initHeader() {
		header = new CustomLabel(StringManager.STR_PREVIEW);
		header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
		header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		header.setHorizontalAlignment(CustomLabel.LEFT);
		header.setVerticalAlignment(CustomLabel.CENTER);
		add(header);
	}

	public void initSperator(CustomImage img, String imgName) {
		img.setImage(imgName);
		add(img);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	/**
	 * With a null item the previous model and bindings stay and only pane is revalidated;
	 * otherwise buildModel must run before initPanels, which reads propertyFields.
	 */
	public void setItem(CssItem aItem) {
		currentItem = aItem;
		if (currentItem != null) {
			buildModel();
			initPanels();
			customStyle.setCssItem(aItem);
			styleFontPanel.setCSSItem(aItem);
			styleIconAlignmentPanel.setCSSItem(aItem);
			styleIconPanel.setCSSItem(aItem);
		}
		pane.revalidate();
		pane.repaint();
	}

	public void refresh() {
		if (customStyle != null) {
			customStyle.repaint();
		}
	}

	/**
	 * Binds editors by comparing each field's current value with the item's bgResource,
	 * iconResource and name, so matching rests on value equality, not field identity; a Resource
	 * field is tried as background before icon, and the name test runs for every field.
	 */
	public void initPanels() {
		PropertyField propertyField;
		if (propertyFields != null) {
			for (int i = 0; i < propertyFields.size(); i++) {
				propertyField = propertyFields.elementAt(i);
				if ((propertyField.getCurrentClass()).equals(Resource.class)) {
					if(propertyField.getValue().equals(currentItem.bgResource)){
						bgResourcePanel.setPropertyField(propertyField);
						bgResourcePanel.setListener(this);
						bgResourcePanel.setDynamicEnable(false);
					}else if(propertyField.getValue().equals(currentItem.iconResource)){
						iconResourcePanel.setPropertyField(propertyField);
						iconResourcePanel.setListener(this);
						iconResourcePanel.setDynamicEnable(false);
					}
				}
				if(propertyField.getValue().equals(currentItem.name)){
					namePanel.setPropertyField(propertyField);
					namePanel.setListener(this);
				}
			}
		}
	}

	/**
	 * getFields yields only public fields, inherited ones included, in no guaranteed order; only
	 * those carrying the Property annotation become entries.
	 */
	private void buildModel() {
		propertyFields = new Vector<PropertyField>();
		Field fields[];
		Field field;
		PropertyField tmp;

		if (currentItem instanceof CssItem) {
			fields = currentItem.getClass().getFields();
			for (int i = 0; i < fields.length; i++) {
				field = fields[i];
				Property propAn = field.getAnnotation(Property.class);
				if(propAn!=null){
					tmp = new PropertyField(currentItem, field);
					propertyFields.add(tmp);
				}
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(btnClose)) {
			StyleManagerPanel.getInstance().closePreviewPanel();
		}
	}

	/**
	 * Ignores null values and calls made before any item is set.
	 */
	public void onChange(Object obj) {
		if(obj!=null && currentItem!=null){
			customStyle.repaint();
			
			if (currentItem instanceof CssItem) {
				currentItem.pokeListener();
			}
		}
	}

	public void onDoubleClicked(Object obj) {

	}

}
