/*
 * Slider item that draws a bar image and a centered thumb image, each shrunk to fit the item's
 * paint box, and keeps minimum, maximum and current as strings for editing and XML. Each of the
 * three images has a Resource, a loaded Image and a percentage scale. The setXResourceId methods
 * compute the scale from a local id, and the loadXResourceImage methods fetch the image locally or
 * by URL with this object as download listener. paint runs sizeChanged and the three loaders
 * before drawing, so scales and images are refreshed on every paint. Properties come in through
 * readPropertiesXML or setPropertyValue and go out through createPropertiesXML and
 * getPropertyValue.
 */
package j2me.items;

import j2me.Event;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.listeners.DownloadListener;
import j2me.managers.CanvasManager;
import j2me.managers.MediaManager;
import j2me.managers.ResourceManager;

import java.awt.Graphics;
import java.awt.Image;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Slider extends ItemBase implements DownloadListener
{
	/**
	 * Loaded images: leftImage sets the wrap-content size, rightImage is drawn as the bar and
	 * thumbImage as the thumb.
	 */
	public Image						leftImage;
	public Image						rightImage;
	public Image						thumbImage;

	/**
	 * Each resource is created in the constructor with id -1, so the null checks elsewhere only
	 * matter if a caller clears the public field.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Left Resource", Type = Property.PropertyType.resource) public Resource	leftResource;
	@Property(Category = Property.CategoryType.Custom, Description = "Right Resource", Type = Property.PropertyType.resource) public Resource	rightResource;
	@Property(Category = Property.CategoryType.Custom, Description = "Thumb Resource", Type = Property.PropertyType.resource) public Resource	thumbResource;
	
	/**
	 * Kept as raw strings and never parsed here; they are only stored, edited and serialized.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Minimum", Type = Property.PropertyType.property) public String				    minimum			= "0";
	@Property(Category = Property.CategoryType.Custom, Description = "Maximum", Type = Property.PropertyType.property) public String				    maximum			= "100";
	@Property(Category = Property.CategoryType.Custom, Description = "Current", Type = Property.PropertyType.property) public String				    current			= "100";

	/**
	 * Scale percentages of at most 100 that paint uses to shrink each image; each is zero until
	 * its setter first finds an image.
	 */
	public int						ratioLeft;
	public int						ratioRight;
	public int						ratioThumb;

	public Slider(int id, Page page, int x, int y, int w, int h)
	{
		super(id, page);
		// Only these two property names go into this item's hidden list.
		this.hiddenPropertyList = new String[] { "TextColor", "Type" };
		// Id -1 marks no local resource; the id getters and the XML writer report it as it is.
		leftResource = new Resource(-1);
		rightResource = new Resource(-1);
		thumbResource = new Resource(-1);
		this.setPosition(x, y, w, h);
		this.objectType = ItemBase.SLIDER;
	}

	public void setLeftResourceId(int id)
	{
		leftResource.setLocalResourceId(id);
		// Looks the image up by local id only; when nothing comes back, the scale keeps its
		// previous value.
		leftImage = MediaManager.instance.getImage(leftResource.localResourceId);

		if (leftImage != null)
		{
			int imgW = leftImage.getWidth(null);
			int imgH = leftImage.getHeight(null);
			// Scale is the smaller of the width and height fits, in percent, capped at 100 so
			// images only shrink: a 200x40 box and a 400x20 image give 50 and 200, so 50 is kept
			// and the image draws at 200x10.
			int wRatio = getPaintWidth() * 100 / imgW;
			int hRatio = getPaintHeight() * 100 / imgH;
			ratioLeft = (wRatio < hRatio) ? wRatio : hRatio;

			if (ratioLeft > 100)
				ratioLeft = 100;
		}
	}

	public void loadLeftResourceImage()
	{
		if (leftResource != null)
		{
			// Local resources give their image directly; otherwise the media manager fetches by
			// URL with this slider as listener, and downloadFinished reloads the left image when
			// the data arrives.
			if (leftResource.getResourceType() == Resource.LOCAL_RESOURCE)
				leftImage = leftResource.getImage();
			else
				leftImage = ScreenManager.mediaManager.getImage(leftResource.getUrl(), this);
		}
		else
			leftImage = null;
	}

	public int getLeftResourceId()
	{
		// Non-local or missing resources report -1, which keeps URL resources out of the id checks
		// in isThereResource and isTherePropertyError.
		if (leftResource != null)
			if (leftResource.resourceType == Resource.LOCAL_RESOURCE)
				return leftResource.localResourceId;
			else
				return -1;
		else
			return -1;
	}

	public void setRightResourceId(int id)
	{
		rightResource.setLocalResourceId(id);
		// Same fit-and-cap scale as the left image, stored in ratioRight and used for the bar
		// height.
		rightImage = MediaManager.instance.getImage(rightResource.localResourceId);

		if (rightImage != null)
		{
			int imgW = rightImage.getWidth(null);
			int imgH = rightImage.getHeight(null);
			int wRatio = getPaintWidth() * 100 / imgW;
			int hRatio = getPaintHeight() * 100 / imgH;
			ratioRight = (wRatio < hRatio) ? wRatio : hRatio;

			if (ratioRight > 100)
				ratioRight = 100;
		}
	}

	public void loadRightResourceImage()
	{
		if (rightResource != null)
		{
			// When a URL download completes, downloadFinished reloads only the left image; the
			// right one is picked up on the next paint.
			if (rightResource.getResourceType() == Resource.LOCAL_RESOURCE)
				rightImage = rightResource.getImage();
			else
				rightImage = ScreenManager.mediaManager.getImage(rightResource.getUrl(), this);
		}
		else
			rightImage = null;
	}

	public int getRightResourceId()
	{
		if (rightResource != null)
			if (rightResource.resourceType == Resource.LOCAL_RESOURCE)
				return rightResource.localResourceId;
			else
				return -1;
		else
			return -1;
	}

	public void setThumbResourceId(int id)
	{
		thumbResource.setLocalResourceId(id);
		// Same fit-and-cap scale again, stored in ratioThumb and used for both thumb dimensions.
		thumbImage = MediaManager.instance.getImage(thumbResource.localResourceId);

		if (thumbImage != null)
		{
			int imgW = thumbImage.getWidth(null);
			int imgH = thumbImage.getHeight(null);
			int wRatio = getPaintWidth() * 100 / imgW;
			int hRatio = getPaintHeight() * 100 / imgH;
			ratioThumb = (wRatio < hRatio) ? wRatio : hRatio;

			if (ratioThumb > 100)
				ratioThumb = 100;
		}
	}

	public void loadThumbResourceImage()
	{
		if (thumbResource != null)
		{
			if (thumbResource.getResourceType() == Resource.LOCAL_RESOURCE)
				thumbImage = thumbResource.getImage();
			else
				thumbImage = ScreenManager.mediaManager.getImage(thumbResource.getUrl(), this);
		}
		else
			thumbImage = null;
	}

	public int getThumbResourceId()
	{
		// Unlike the left and right getters, this one does not check the resource type, so a URL
		// thumb still reports its local id.
		if (thumbResource == null)
			return -1;
		else
			return thumbResource.localResourceId;
	}

	/**
	 * Stores the text as given, with no check against minimum or maximum.
	 */
	public void setMinimum(String val)
	{
		minimum = val;
	}

	public void setMaximum(String val)
	{
		maximum = val;
	}

	public void setCurrent(String val)
	{
		current = val;
	}

	@Override
	public boolean isThereResource(int resourceId)
	{
		// True when the base item or any of the three resource ids matches; left and right only
		// ever match local ids.
		if (super.isThereResource(resourceId))
		{
			return true;
		}
		else if (getLeftResourceId() == resourceId)
		{
			return true;
		}
		else if (getRightResourceId() == resourceId)
		{
			return true;
		}
		else if (getThumbResourceId() == resourceId)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isTherePropertyError()
	{
		// A base error is returned as is; otherwise each positive resource id must resolve in
		// ResourceManager, and ids of 0 or -1 are skipped.
		boolean hasError = super.isTherePropertyError();
		if (!hasError)
		{

			if (this.getLeftResourceId() > 0)
				if (ResourceManager.getResource(this.getLeftResourceId()) == null)
				{
					return true;
				}

			if (this.getRightResourceId() > 0)
				if (ResourceManager.getResource(this.getRightResourceId()) == null)
				{
					return true;
				}

			if (this.getThumbResourceId() > 0)
				if (ResourceManager.getResource(this.getThumbResourceId()) == null)
				{
					return true;
				}
		}
		return hasError;
	}

	@Override
	public void loadWithTableRow(TableRow tableRow)
	{
		super.loadWithTableRow(tableRow);
		// After the base loads the row, the left image is refreshed so wrap-content sizing sees
		// it.
		loadLeftResourceImage();
	}

	// for wrap content
	@Override
	public int getWrapContentWidth()
	{
		// Natural size of the left image, or 20 pixels in each direction while none is loaded.
		if (leftImage != null)
			return leftImage.getWidth(null);
		else
			return 20;
	}

	@Override
	public int getWrapContentHeight()
	{
		if (leftImage != null)
			return leftImage.getHeight(null);
		else
			return 20;
	}

	@Override
	public void sizeChanged()
	{
		// Re-running the setters re-fetches each local image and recomputes its scale from the
		// current paint box.
		if (leftResource != null)
			setLeftResourceId(leftResource.localResourceId);

		if (rightResource != null)
			setRightResourceId(rightResource.localResourceId);

		if (thumbResource != null)
			setThumbResourceId(thumbResource.localResourceId);

	}

	@Override
	public void paint(Graphics g, int originX, int originY)
	{
		super.paint(g, originX, originY);
		g.setColor(getTextColor());
		g.setFont(font);

		int imgW = 0;
		int imgH = 0;

		int x = 0, y = 0;

		// sizeChanged runs first so the scales match the current box; the loaders then replace the
		// images, fetching by URL where a resource is not local.
		sizeChanged();
		loadRightResourceImage();
		loadLeftResourceImage();
		loadThumbResourceImage();

		if (rightImage != null)
		{
			// Bar spans the full paint width, with its height scaled and centered vertically: a
			// 40-high box and a 20-high image at scale 100 give a y offset of 10.
			imgW = rightImage.getWidth(null) * ratioRight / 100;
			imgH = rightImage.getHeight(null) * ratioRight / 100;

			x = getPaintPositionX() + originX;
			y = getPaintPositionY() + originY + (getPaintHeight() - imgH) / 2;

			g.drawImage(rightImage, x, y, getPaintWidth(), imgH, null);
		}// Bar

		if (thumbImage != null)
		{
			// The thumb keeps its scaled size and is centered in both directions.
			imgW = thumbImage.getWidth(null) * ratioThumb / 100;
			imgH = thumbImage.getHeight(null) * ratioThumb / 100;

			x = getPaintPositionX() + originX + (getPaintWidth() - imgW) / 2;
			y = getPaintPositionY() + originY + (getPaintHeight() - imgH) / 2;

			g.drawImage(thumbImage, x, y, imgW, imgH, null);
		}// Thumb
		// Layout guide lines are drawn last so they sit on top of the images.
		paintRelativeLayoutLines(g, originX, originY);
	}

	@Override
	protected boolean keyPressed(int key)
	{
		// SELECTKEY is consumed here and never reaches the base handler.
		if (key == CanvasManager.SELECTKEY)
		{
			return true;
		}
		else
		{
			return super.keyPressed(key);
		}
	}

	@Override
	public boolean pointerPressed(int x, int y)
	{
		// Press handling is left entirely to the base item.
		if (super.pointerPressed(x, y))
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean pointerReleased(int x, int y)
	{
		if (super.pointerReleased(x, y))
		{
			// ON_CHANGE fires only for releases the base item accepted, and only in preview mode.
			if (ScreenManager.instance.isPreviewMode)
			{
				performEvent(Event.ON_CHANGE);
			}
			return true;
		}
		return false;
	}

	@Override
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();

		for (int i = 0; i < objectNodeList.getLength(); i++)
		{
			Node objectNode = objectNodeList.item(i);
			// Every PROPERTY child is passed to the base reader as well; its Name then picks the
			// slider field to set, if any.
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();

				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(objectNode);

				if (name.compareTo("LeftResourceId") == 0)
				{
					// The id from Value is applied and scaled first, then the resource reads the
					// rest of its data from the same node; a non-numeric value makes parseInt
					// throw NumberFormatException.
					setLeftResourceId(Integer.parseInt(value));
					leftResource.readXML(objectNode);
				}
				else if (name.compareTo("RightResourceId") == 0)
				{
					setRightResourceId(Integer.parseInt(value));
					rightResource.readXML(objectNode);
				}
				else if (name.compareTo("ThumbResourceId") == 0)
				{
					setThumbResourceId(Integer.parseInt(value));
					thumbResource.readXML(objectNode);
				}
				else if (name.compareTo(ItemBase.PROPERTY_Minimum) == 0)
				{
					minimum = value;
				}
				else if (name.compareTo(ItemBase.PROPERTY_Maximum) == 0)
				{
					maximum = value;
				}
				else if (name.compareTo(ItemBase.PROPERTY_Current) == 0)
				{
					current = value;
				}
			}
		}
	}

	@Override
	public Element createPropertiesXML(Document doc, Element rootElement)
	{
		Element propertyNode;
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		// Each resource is written as a PROPERTY whose Value is the id getter's result and whose
		// children come from the resource, matching what readPropertiesXML reads back.
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "LeftResourceId");
		propertyNode.setAttribute("Value", String.valueOf(getLeftResourceId()));
		if (leftResource != null)
		{
			leftResource.createXML(doc, propertyNode);
		}
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "RightResourceId");
		propertyNode.setAttribute("Value", String.valueOf(getRightResourceId()));
		if (rightResource != null)
		{
			rightResource.createXML(doc, propertyNode);
		}
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "ThumbResourceId");
		propertyNode.setAttribute("Value", String.valueOf(getThumbResourceId()));
		if (thumbResource != null)
		{
			thumbResource.createXML(doc, propertyNode);
		}
		propertiesNode.appendChild(propertyNode);

		// Minimum, maximum and current are written as raw strings under the same ItemBase names
		// that readPropertiesXML matches.
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", ItemBase.PROPERTY_Minimum);
		propertyNode.setAttribute("Value", minimum);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", ItemBase.PROPERTY_Maximum);
		propertyNode.setAttribute("Value", maximum);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", ItemBase.PROPERTY_Current);
		propertyNode.setAttribute("Value", current);
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	@Override
	public boolean setPropertyValue(String propertyName, String value)
	{
		// Base properties take priority; only names the base rejects are tried here.
		boolean ret = super.setPropertyValue(propertyName, value);
		if (!ret)
		{
			if (propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0)
			{
				// The normal resource drives the left image and the selected resource the right;
				// the thumb has no property name here.
				leftResource.setParams(value);
				reloadPosition();
				this.repaint();
				return true;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0)
			{
				rightResource.setParams(value);
				reloadPosition();
				this.repaint();
				return true;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Minimum) == 0)
			{
				this.setMinimum(value);
				this.repaint();
				return true;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Maximum) == 0)
			{
				this.setMaximum(value);
				this.repaint();
				return true;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Current) == 0)
			{
				this.setCurrent(value);
				this.repaint();
				return true;
			}
		}

		return ret;
	}

	@Override
	public String getPropertyValue(String propertyName)
	{
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null)
		{
			if (propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE) == 0)
			{
				// A null resource falls through and returns the base's null.
				if (leftResource != null)
					return leftResource.getParams();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE) == 0)
			{
				if (rightResource != null)
					return rightResource.getParams();
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Minimum) == 0)
			{
				return minimum;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Maximum) == 0)
			{
				return maximum;
			}
			else if (propertyName.compareTo(ItemBase.PROPERTY_Current) == 0)
			{
				return current;
			}
		}
		return retValue;
	}

	@Override
	public void initPropertyList()
	{
		super.initPropertyList();
		// Appended after the base entries, so base properties come first in the list.
		propertyList.add(ItemBase.PROPERTY_NORMAL_RESOURCE);
		propertyList.add(ItemBase.PROPERTY_SELECTED_RESOURCE);
		propertyList.add(ItemBase.PROPERTY_Minimum);
		propertyList.add(ItemBase.PROPERTY_Maximum);
		propertyList.add(ItemBase.PROPERTY_Current);
	}

	@Override
	public void initEvents()
	{
		super.initEvents();
		Event tmpEvent;
		// Three events are added after the base ones; ON_CHANGE is the one pointerReleased fires.
		tmpEvent = new Event(Event.ON_CHANGE);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_TOUCH_START);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_TOUCH_STOP);
		events.add(tmpEvent);
	}

	@Override
	public void downloadFinished()
	{
		// Only the left image is reloaded here; the others refresh on the next paint.
		loadLeftResourceImage();
	}

	@Override
	public void downloadCanceled(String cause)
	{
	}
}
