/*
 * Shows and edits a Resource-valued property of the selected item. The panel has a preview strip
 * with an image, a colour swatch and name, resolution and url labels, plus a delete button and
 * three mode buttons: local resource, dynamic URL and colour. setValue, setLocalResource and
 * setColor write into the Resource held by propertyField and then call reloadItems. reloadItems
 * redraws everything from currentResource, which setPropertyField points at that same Resource.
 * The mode buttons and double-clicks on the preview open the matching editor through MAIN.instance
 * and pass this panel to it.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.MAIN;
import j2me.PropertyField;
import j2me.Resource;
import j2me.ResourceGroup;
import j2me.items.ItemBase;
import j2me.listeners.ValueChangeListener;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;

import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;

public class ResourcePanel extends BasePanel
{
	/**
	 * Preview geometry in pixels: a 311x64 strip starting 30px from the top, whose left 90px hold
	 * the image or colour swatch and the rest the text labels.
	 */
	private static int PREVIEW_START_Y    = 30;
	private static int PREVIEW_PANEL_WIDTH = 311;
	private static int PREVIEW_PANEL_HIGHT = 64;
	private static int PREVIEW_WIDTH       = 90;
	/**
	 * Called back by pokeListener; set through setListener.
	 */
	public ValueChangeListener listener;
	/**
	 * The Resource the preview is drawn from; set by setResource or setPropertyField.
	 */
	private Resource currentResource;

	private CustomButton btnInfo;
	private CustomLabel  header;

	private CustomButton btnDelete;

	private CustomImage imgPreviewBg;
	private CustomImage imgResource;
	private CustomImagePanel colorPanel;
	private CustomLabel  name;
	private CustomLabel  resolution;
	private CustomLabel  url;

	private CustomButton btnDynamicResource;
	private CustomButton btnLocalResource;
	private CustomButton btnColor;

	public ResourcePanel(PropertyField propertyField)
	{
		super("/data/properties/panel_bg_big.png");
		this.propertyField = propertyField;
		PANEL_HEIGHT = 127;

		initHeader(header = new CustomLabel(StringManager.HEADER_RESOURCE), SwingConstants.LEFT);

		initButton(btnDelete = new CustomButton(""), "/data/properties/btn_delete_pasif.png", "/data/properties/btn_delete_aktif.png");
		// Stays hidden until reloadItems shows a resource of a known type.
		btnDelete.setVisible(false);

		colorPanel = new CustomImagePanel();
		add(colorPanel);
		// The resource image gets no background file because reloadItems sets its picture later;
		// both it and the preview background go through initSperator so double-clicks on either
		// reach onDoubleClicked.
		initSperator(imgResource = new CustomImage(), null);
		initValueHeader(name = new CustomLabel(""));
		initValueHeader(resolution = new CustomLabel(""));
		initValueHeader(url = new CustomLabel(""));
		initSperator(imgPreviewBg = new CustomImage(), "/data/properties/resource_image_zemin.png");

		initButton(btnDynamicResource = new CustomButton(StringManager.HEADER_DYNAMIC), "/data/properties/bt_dyn_resource.png", "/data/properties/bt_dyn_resource_basili.png");
		initButton(btnLocalResource = new CustomButton(StringManager.HEADER_LOCAL), "/data/properties/bt_local.png", "/data/properties/bt_local_basili.png");

		initButton(btnColor = new CustomButton(StringManager.HEADER_COLOR), "/data/properties/bt_color.png", "/data/properties/bt_color_basili.png");
	}

	@Override 
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		// Centres the preview strip: for w = 340, previewStart_X = (340 - 311) / 2 = 14, so the
		// swatch starts at x 32 and the labels at x 114.
		int previewStart_X = (w - PREVIEW_PANEL_WIDTH) / 2;

		// The null checks let this run before the constructor has assigned the fields.
		if (imgPreviewBg != null)
			imgPreviewBg.setBounds(previewStart_X, PREVIEW_START_Y, PREVIEW_PANEL_WIDTH, PREVIEW_PANEL_HIGHT);

		if (colorPanel != null)
			colorPanel.setBounds_XYWH(previewStart_X + 18, PREVIEW_START_Y + 10, PREVIEW_WIDTH - 36, PREVIEW_PANEL_HIGHT - 20);

		if (imgResource != null)
			imgResource.setBounds(previewStart_X + 8, PREVIEW_START_Y + 5, PREVIEW_WIDTH - 16, PREVIEW_PANEL_HIGHT - 10);

		if (header != null)
			header.setBounds(16, 6, w - 32, 20);

		if (name != null)
			name.setBounds(previewStart_X + PREVIEW_WIDTH + 10, PREVIEW_START_Y + 12, 200, 20);

		if (btnDelete != null)
			btnDelete.setBounds(previewStart_X + PREVIEW_PANEL_WIDTH - 28 - 2, PREVIEW_START_Y + PREVIEW_PANEL_HIGHT - 27 - 2, 28, 27);

		if (resolution != null)
			resolution.setBounds(previewStart_X + PREVIEW_WIDTH + 10, PREVIEW_START_Y + 32, 200, 20);

		if (url != null)
			url.setBounds(previewStart_X + PREVIEW_WIDTH + 10, PREVIEW_START_Y + (PREVIEW_PANEL_HIGHT - 20) / 2, 200, 20);

		if (btnDynamicResource != null)
			btnDynamicResource.setBounds(198, h - 23 - 5, 133, 23);

		if (btnLocalResource != null)
			btnLocalResource.setBounds(9, h - 23 - 5, 113, 24);

		if (btnColor != null)
			btnColor.setBounds(128, h - 23 - 5, 64, 23);
	}


	@Override 
	public void initSperator(CustomImage img, String imgName)
	{
		// Besides the base setup, registers this panel as the image's listener and enables mouse
		// handling, which is how double-clicks on the preview reach onDoubleClicked.
		super.initSperator(img, imgName);

		img.setListener(this);
		img.initMouseListener();
	}

	/**
	 * Only changes what is displayed; nothing is written to the property field.
	 */
	public void setResource(Resource resource)
	{
		currentResource = resource;
		reloadItems();
	}

	@Override 
	public void setValue(String text)
	{
		try
		{
			ItemBase currentItem = getCurrentItem();
			Resource tmp = (Resource) propertyField.getValue();
			tmp.setParams(Resource.URL, -1, text);
			reloadItems();

			if (currentItem != null)
				currentItem.repaint();

			MAIN.systemPanelManager.refreshOutlinePanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void setLocalResource(ResourceGroup resourceGroup)
	{
		if (resourceGroup != null)
		{
			try
			{
				ItemBase currentItem = getCurrentItem();
				Resource tmp = (Resource) propertyField.getValue();
				// Records only the group's id with empty text; reloadItems later looks the group
				// up by this id to get its image, name and resolution.
				tmp.setParams(Resource.LOCAL_RESOURCE, resourceGroup.getId(), "");
				reloadItems();

				if (currentItem != null)
					currentItem.repaint();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public void setColor(String clr)
	{
		try
		{
			ItemBase currentItem = getCurrentItem();
			Resource tmp = (Resource) propertyField.getValue();
			// The colour string goes into the same text slot that URL resources use; reloadItems
			// reads it back from url to paint the swatch.
			tmp.setParams(Resource.COLOR, -1, clr);
			reloadItems();

			if (currentItem != null)
				currentItem.repaint();

			MAIN.systemPanelManager.refreshOutlinePanel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override 
	public String getValue()
	{
		Resource tmp = (Resource) propertyField.getValue();
		// Returns the Resource's url field, the slot reloadItems reads for both URL and colour
		// text.
		return tmp.url;
	}

	@Override 
	public void setListener(ValueChangeListener listener)
	{
		this.listener = listener;
	}

	@Override 
	public void pokeListener()
	{
		if (listener != null)
			listener.onChange(this);
	}

	public void setDynamicEnable(boolean val)
	{
		// Hides the dynamic button as well as disabling it, so passing false removes URL mode from
		// the button row.
		if (btnDynamicResource != null)
		{
			btnDynamicResource.setEnabled(val);
			btnDynamicResource.setVisible(val);
		}
	}

	public void setPropertyField(PropertyField propertyField)
	{
		this.propertyField = propertyField;

		// The field's description becomes the panel title; currentResource is replaced only when
		// the field's class is Resource, otherwise the previous resource stays shown.
		header.setText(propertyField.getDescription());
		if (propertyField != null && propertyField.getCurrentClass().equals(Resource.class))
			currentResource = (Resource) propertyField.getValue();

		reloadItems();
	}

	@Override 
	public void setItem(ItemBase item)
	{
		super.setItem(item);
		// Re-reads the current property field so the preview reflects the newly selected item.
		setPropertyField(propertyField);
	}

	public void reloadItems()
	{
		// With no resource set nothing is touched, and the panel keeps whatever it showed before.
		if (currentResource != null)
		{
			// Resets the url colour on every reload so an earlier error colour does not carry
			// over.
			url.setForeground(StringManager.COLOR_PROPERTY_HEADER_ACTIVE);
			if (currentResource.resourceType == Resource.LOCAL_RESOURCE)
			{
				url.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(true);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected(false);
				colorPanel.setVisible(false);
				// The group is looked up by id on every reload, so a group that has since been
				// removed from ResourceManager comes back null here.
				ResourceGroup tmp = ResourceManager.instance.getResource(currentResource.localResourceId);
				if (tmp != null)
				{
					imgResource.setImageByBufferedImage(tmp.getBufferedImage());
					resolution.setText(tmp.getResolution());
					name.setText(tmp.getName());
				}
				else
				{

					imgResource.setImage("");
					resolution.setText("");
					name.setText("");
					// An id is set but no such resource exists any more
					if (currentResource.localResourceId > 0)
					{
						// Delete stays visible in this case so the broken reference can still be
						// cleared.
						url.setForeground(StringManager.COLOR_ERROR);
						url.setText(StringManager.STR_ERROR);
					}
					else
					{
						// An id of zero or less means no local resource was chosen, so delete is
						// hidden and the local button deselected, which leaves all three mode
						// buttons unselected.
						btnDelete.setVisible(false);
						btnLocalResource.setSelected(false);
					}
				}
			}
			else if (currentResource.resourceType == Resource.URL)
			{
				// URL resources show a fixed placeholder image together with the address text.
				imgResource.setImage("/data/resources/resource_image.png");
				url.setText(currentResource.url);
				name.setText("");
				resolution.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(true);
				btnColor.setSelected(false);
				colorPanel.setVisible(false);
			}
			else if (currentResource.resourceType == Resource.COLOR)
			{
				imgResource.setImage("");
				url.setText(currentResource.url);
				name.setText("");
				resolution.setText("");
				btnDelete.setVisible(true);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected(true);
				colorPanel.setVisible(true);
				// The swatch colour is parsed from the stored text, the string that setColor
				// passed in.
				colorPanel.setBgColorByStr(currentResource.url);

			}
			else
			{
				// Any other type clears every label, hides delete and deselects all mode buttons.
				imgResource.setImage("");
				name.setText("");
				resolution.setText("");
				url.setText("");
				btnDelete.setVisible(false);
				btnLocalResource.setSelected(false);
				btnDynamicResource.setSelected(false);
				btnColor.setSelected(false);
				colorPanel.setVisible(false);
			}
		}
	}

	@Override 
	public void actionPerformed(ActionEvent e)
	{
		// Each mode button opens its own editor for this panel and closes the other two editors.
		if (e.getSource().equals(btnDynamicResource))
		{
			MAIN.instance.openPropertyEditPanel(this);
			MAIN.instance.closeResourceManager();
			MAIN.instance.closeColorEditPanel();
		}
		else if (e.getSource().equals(btnLocalResource))
		{
			MAIN.instance.openResourceManager(this);
			MAIN.instance.closeColorEditPanel();
			MAIN.instance.closePropertyEditPanel();
		}
		else if (e.getSource().equals(btnColor))
		{
			MAIN.instance.openColorEditPanel(this);
			MAIN.instance.closeResourceManager();
			MAIN.instance.closePropertyEditPanel();
		}
		else if (e.getSource().equals(btnDelete))
		{
			try
			{
				ItemBase currentItem = getCurrentItem();
				Resource tmp = (Resource) propertyField.getValue();
				// Sets the Resource held by the property field to type -1, id -1 and empty text;
				// unlike the setters above, this path also notifies the value listener.
				tmp.setParams(-1, -1, "");
				reloadItems();

				if (currentItem != null)
					currentItem.repaint();

				pokeListener();

				MAIN.systemPanelManager.refreshOutlinePanel();
			}
			catch (Exception e1)
			{}
		}
	}

	@Override 
	public void onDoubleClicked(Object obj)
	{
		// Only double-clicks on the preview background or the resource image count, and only while
		// a resource is shown; the editor that opens matches the resource's type.
		if (obj != null && (obj.equals(imgPreviewBg) || obj.equals(imgResource)) && currentResource != null)
		{
			if(currentResource.resourceType == Resource.LOCAL_RESOURCE)
			{
				MAIN.instance.openResourceManager(this);
				MAIN.instance.closeColorEditPanel();
				MAIN.instance.closePropertyEditPanel();

			}
			else if(currentResource.resourceType == Resource.URL)
			{
				MAIN.instance.openPropertyEditPanel(this);
				MAIN.instance.closeResourceManager();
				MAIN.instance.closeColorEditPanel();
			}
			else if(currentResource.resourceType == Resource.COLOR)
			{
				MAIN.instance.openColorEditPanel(this);
				MAIN.instance.closeResourceManager();
				MAIN.instance.closePropertyEditPanel();
			}
			else
			{
				// A resource of any other type opens the resource manager, just as a local one
				// does.
				MAIN.instance.openResourceManager(this);
				MAIN.instance.closeColorEditPanel();
				MAIN.instance.closePropertyEditPanel();
			}
		}
	}
}
