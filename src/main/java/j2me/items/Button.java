package j2me.items;

import com.google.gson.JsonObject;

import j2me.Event;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.NinePatch;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

/**
 * The <code>Button</code> class is a class to make button items in the screen.
 *
 */
public class Button extends ItemBase{
	//bg image
	@Property(Category = Property.CategoryType.Custom, Description = "Normal Resource", Type = Property.PropertyType.resource)
	public Resource resourceItemNormal;
	@Property(Category = Property.CategoryType.Custom, Description = "Selected Resource", Type = Property.PropertyType.resource)
	public Resource resourceItemSelected;
	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params={"Left", "Center", "Right"})
	public String horizantal="Center";
	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params={"Top", "Center", "Bottom"})
	public String vertical="Center";
	@Property(Category = Property.CategoryType.Custom, Description = "Text Alignment", Name = "TextHorizontalAlignment", Type = Property.PropertyType.alignment, Params={"Left", "Center", "Right"})
	public String textHorizantal = "Center";
	@Property(Category = Property.CategoryType.Custom, Description = "Text Alignment", Name = "TextVerticalAlignment", Type = Property.PropertyType.alignment, Params={"Top", "Center", "Bottom"})
	public String textVertical = "Center";
	@Property(Category = Property.CategoryType.Custom, Description = "Text", Type = Property.PropertyType.property)
	public String text;
	@Property(Category = Property.CategoryType.Custom, Description = "Mask Enable")
	public Boolean maskEnable = false;
	@Property(Category = Property.CategoryType.Custom, Description = "Is Selected", Name = "IsSelected")
	public Boolean isSelected = false;
	@Property(Category = Property.CategoryType.Custom, Description = "Group Name", Name = "GroupName")
	public String groupName = "";
	
	public String dataSourceText;
	
	public NinePatch normalImage;
	public NinePatch selectedImage;
	
	public int resizeRatioNormal;
	public int resizeRatioSelected;
	
	/**
	 * Constructor of Button item
	 * @param id id of button
	 * @param page parent page
	 * @param x position x
	 * @param y position y
	 * @param w width
	 * @param h height
	 */
	public Button(int id, Page page, int x, int y, int w, int h){
		super(id, page);
		hiddenPropertyList = new String[] {
			"Type",
			"TextColor"
		};
		objectType = BUTTON;
		// Both resources exist from construction on, so paint and the resource setters use them
		// without null checks.
		resourceItemNormal = new Resource(-1);
		resourceItemSelected = new Resource(-1);
		super.setPosition(x, y, w, h);
	}

	/**
	 * Load button, put values that comes from table into the button property text
	 * @param tableRow table row that comes from data source
	 */
	@Override
	public void loadWithTableRow(TableRow tableRow) {
		super.loadWithTableRow(tableRow);
		
		// A non-empty result that is not a web address becomes the resource params; an empty
		// result or one starting with http or www is stored as the URL, and only a web address
		// switches the type to URL.
		String url = resourceItemNormal.getOrgUrl();
		String text = getReplaceStringWithTableRow(tableRow, url);
		if (text.compareTo("") != 0 && !text.startsWith("http") && !text.startsWith("www")){
			resourceItemNormal.setParams(text);
		}
		else{
			resourceItemNormal.setUrl(text);
			if (text.startsWith("http") || text.startsWith("www")){
				resourceItemNormal.setResourceType(Resource.URL);
			}
		}
		
		loadBgNormalResourceImage();
		
		// dataSourceText holds the unreplaced text read from XML, so each new row is substituted
		// into the template and not into the previous row's result.
		String str = getReplaceStringWithTableRow(tableRow, dataSourceText);
		
		setText(str);
	}
	
	/**
	 * Get type description
	 * @return description
	 */
	@Override
	public String getTypeDescription() {
		return StringManager.ITEM_BUTTON_DESC;
	}
	
	/**
	 * Set input text
	 * @param text input text
	 */
	public void setText(String text){
		this.text = text;
		repaint();
	}
	
	/**
	 * Get button input text
	 * @return input text
	 */
	public String getText(){
		return text;
	}
	
	/**
	 * Size is changed, call normal and selected image resize method
	 */
	@Override
	public void sizeChanged() {
		// Ratios are reset first because the setters only write a ratio when an image loads;
		// without an image the ratio stays 0, which the wrap-content getters and paint treat as
		// unscaled.
		resizeRatioNormal = 0;
		resizeRatioSelected = 0;
		if (resourceItemNormal != null){
			setNormalResourceId(resourceItemNormal.localResourceId);
		}
		if (resourceItemSelected != null)
			setSelectedResourceId(resourceItemSelected.localResourceId);
	}

	/**
	 * Set mask enable, if button has image to draw, the application check the mask enable property
	 * @param enable true for enable false otherwise
	 */
	public void setMaskEnable(boolean enable){
		if (maskEnable.booleanValue() != enable){
			maskEnable = enable;
		}
	}
	
	/**
	 * Set is selected on button
	 * @param isSelected true when the button is selected
	 */
	public void setIsSelected(boolean isSelected){
		this.isSelected = isSelected;
	}
	
	/**
	 * Set group name for button
	 * @param groupName group name
	 */
	public void setGroupName(String groupName){
		this.groupName = groupName;
	}
	
	/**
	 * Group name is enabled when the group name is not null and not empty
	 * @return true when the button belongs to a group
	 */
	public boolean isGroupNameEnable(){
		if (groupName != null && groupName.compareTo("") != 0)
			return true;
		return false;
	}
	
	/**
	 * Set Resource Color for normal
	 * @param clr color to set
	 */
	public void setNormalResourceColor(String clr){
		if (resourceItemNormal != null)
			resourceItemNormal.setParams(Resource.COLOR, -1, clr);
	}
	
	/**
	 * Set resource id for normal image of button
	 * @param id resource id
	 */
	public void setNormalResourceId(int id){
		resourceItemNormal.setLocalResourceId(id);
		normalImage = resourceItemNormal.getNinePatch();

		if (normalImage != null){
			int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
			int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
			int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
			int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
			try{
				int imgW = normalImage.getWidth(null);
				int imgH = normalImage.getHeight(null);
				
				// Ratios are percentages of the image size that fit inside the margins. With paint
				// size 200x60, margins 10 on each side and a 90x40 image, wRatio is 180*100/90 =
				// 200 and hRatio is 40*100/40 = 100, so the smaller value, 100, keeps the aspect
				// ratio.
				int wRatio = ((getPaintWidth()-(marginLeft+marginRight))*100)/imgW;
				int hRatio = ((getPaintHeight()-(marginTop+marginBottom))*100)/imgH;
				resizeRatioNormal = wRatio<hRatio?wRatio:hRatio;
			}
			catch (Exception ex) {
				resizeRatioNormal = 100;
			}
		}
	}
	
	/**
	 * Get normal resource id for this button
	 * @return normal resource id
	 */
	public int getNormalResourceId(){
		// Only local resources report their id; colors and URLs give 0, so resource lookups, error
		// checks and the saved NormalResourceId ignore them.
		if (resourceItemNormal != null){
			if (resourceItemNormal.resourceType == Resource.LOCAL_RESOURCE)
				return resourceItemNormal.localResourceId;
			else
				return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Set Resource Color for selected
	 * @param clr color to set
	 */
	public void setSelectedResourceColor(String clr){
		if (resourceItemSelected != null)
			resourceItemSelected.setParams(Resource.COLOR, -1, clr);
	}
	
	/**
	 * Set resource id for selected image of button
	 * @param id resource id
	 */
	public void setSelectedResourceId(int id){

		resourceItemSelected.setLocalResourceId(id);
		selectedImage = resourceItemSelected.getNinePatch();
		
		if (selectedImage != null){
			int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
			int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
			int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
			int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
			try{
				int imgW = selectedImage.getWidth(null);
				int imgH = selectedImage.getHeight(null);
				int wRatio = ((getPaintWidth()-(marginLeft+marginRight))*100)/imgW;
				int hRatio = ((getPaintHeight()-(marginTop+marginBottom))*100)/imgH;
				resizeRatioSelected = wRatio<hRatio?wRatio:hRatio;
			}
			catch (Exception ex) {
				resizeRatioSelected = 100;
			}
		}
	}
	
	/**
	 * Get selected resource id for this button
	 * @return selected resource id
	 */
	public int getSelectedResourceId(){
		if (resourceItemSelected != null){
			if (resourceItemSelected.resourceType == Resource.LOCAL_RESOURCE)
				return resourceItemSelected.localResourceId;
			else
				return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Check if there is resourceId
	 */
	@Override
	public boolean isThereResource(int resourceId){
		if (super.isThereResource(resourceId))
			return true;
		if (getNormalResourceId() == resourceId)
			return true;
		if (getSelectedResourceId() == resourceId)
			return true;
		
		return false;
	}
	
	/**
	 * Check if there is property error
	 */
	@Override
	public boolean isTherePropertyError() {
		boolean hasError = super.isTherePropertyError();
		if (hasError == false){
			// Missing local resources count as errors only when the base class found none.
			if (getNormalResourceId() > 0){
				if (ResourceManager.getResource(getNormalResourceId()) == null){
					return true;
				}
			}

			if (getSelectedResourceId() > 0){
				if (ResourceManager.getResource(getSelectedResourceId()) == null){
					return true;
				}
			}
		}
		return hasError;
	}
	
	/**
	 * Get the wrap content width, calculated from the normal image and its resize ratio
	 * @return draw width of button
	 */
	@Override
	public int getWrapContentWidth(){
		// Without an image the wrap size is 20; with an unscaled image (ratio 0) it is twice the
		// image size.
		if (normalImage != null){
			if (resizeRatioNormal == 0){
				return normalImage.getWidth(null)*2;
			}
			else{
				return (normalImage.getWidth(null)*resizeRatioNormal)/100;	
			}
		}
		else{
			return 20;
		}
	}
	
	/**
	 * Get the height of button
	 * @return draw height of button
	 */
	@Override
	public int getWrapContentHeight(){
		if (normalImage != null){
			if (resizeRatioNormal == 0)
				return normalImage.getHeight(null)*2;
			else
				return (normalImage.getHeight(null)*resizeRatioNormal)/100;
		}
		else{
			return 20;
		}
	}

	/**
	 * Paint method of button, first paint image that is necessary, next paint text on this item, and last paint relative layout lines if there is.
	 */
	@Override
	public void paint(Graphics g, int originX, int originY) {
		super.paint(g, originX, originY);
		// Ratios are recomputed on every paint so they follow the current paint size and margins.
		sizeChanged();
		
		NinePatch tmpImage = null;
		boolean isNormal = true;
		if (getFocused()){
			if (resourceItemSelected.getResourceType() == Resource.LOCAL_RESOURCE)
				tmpImage = selectedImage;
			isNormal = false;
		}
		else{
			if (resourceItemNormal.getResourceType() == Resource.LOCAL_RESOURCE)
				tmpImage = normalImage;
			isNormal = true;
		}
		
		// In preview mode a selected member of a group shows the selected look even when it is not
		// focused.
		if(ScreenManager.instance.isPreviewMode && isGroupNameEnable() && isSelected){
			if (resourceItemSelected.getResourceType() == Resource.LOCAL_RESOURCE)
				tmpImage = selectedImage;
			isNormal = false;
		}
		
		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
		
		if (tmpImage != null){
			int imgW = tmpImage.getWidth(null);
			int imgH = tmpImage.getHeight(null);
			// Each image is scaled by its own ratio, chosen by whether tmpImage is the normal
			// image, and only while that ratio is positive.
			if((tmpImage.equals(normalImage) ? resizeRatioNormal : resizeRatioSelected) > 0){
				if (tmpImage.equals(normalImage)){
					imgW = (tmpImage.getWidth(null)*resizeRatioNormal) / 100;
					imgH = (tmpImage.getHeight(null)*resizeRatioNormal) / 100;
				}
				else{
					imgW = (tmpImage.getWidth(null)*resizeRatioSelected) / 100;
					imgH = (tmpImage.getHeight(null)*resizeRatioSelected) / 100;
				}
			}
			else{
				imgW = 0;
				imgH = 0;
			}
			
			int x = getPaintPositionX() + originX + marginLeft + ((getPaintWidth()-(marginLeft+marginRight))-imgW)/2;
			int y = getPaintPositionY() + originY + marginTop + ((getPaintHeight()-(marginTop+marginBottom))-imgH)/2;
			
			if (vertical.compareTo("Top") == 0){
				y = getPaintPositionY() + originY + marginTop;
			}
			else if (vertical.compareTo("Bottom") == 0){
				y = getPaintPositionY() + originY + marginTop + ((getPaintHeight()-(marginTop+marginBottom))-imgH);
			}
			
			if (horizantal.compareTo("Left") == 0){
				x = getPaintPositionX() + originX + marginLeft;
			}
			else if (horizantal.compareTo("Right") == 0){
				x = getPaintPositionX() + originX + marginLeft + ((getPaintWidth()-(marginLeft+marginRight))-imgW);
			}
			
			tmpImage.draw(g, x, y, imgW, imgH);
		}
		else{
			// The fill uses the resource of the current state and happens only when that state's
			// own resource is a color.
			if (resourceItemSelected.getResourceType() == Resource.COLOR || resourceItemNormal.getResourceType() == Resource.COLOR){
				boolean stateIsColor = true;
				if (isNormal){
					stateIsColor = resourceItemNormal.getResourceType() == Resource.COLOR;
					g.setColor(resourceItemNormal.getColor());
				}
				else{
					stateIsColor = resourceItemSelected.getResourceType() == Resource.COLOR;
					g.setColor(resourceItemSelected.getColor());
				}
				
				if (stateIsColor)
					g.fillRect(originX + getPaintPositionX(), originY + getPaintPositionY(), getPaintWidth(), getPaintHeight());
			}
		}
		
		if (text != null)
			paintText(g, originX, originY);
		
		paintRelativeLayoutLines(g, originX, originY);
	}
	
	/**
	 * If there is text on this button item, paint it. First parse the text, then find alignment of text, clip item, print text, and last clear the clip.
	 * @param g Graphics to aplly draw values
	 * @param originX paint origin x
	 * @param originY paint origin y
	 */
	public void paintText(Graphics g, int originX, int originY){
		// The clip is saved here and restored at the end so the margin clip set for the text does
		// not affect later drawing.
		Rectangle rec = g.getClipBounds();
		int cx = rec.x;
		int cy = rec.y;
		int cw = rec.width;
		int ch = rec.height;
		
		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);
		
		int availableHeight = (getPaintHeight()-(marginTop+marginBottom));
		int availableWidth = (getPaintWidth()-(marginLeft+marginRight));
		
		Vector lines = parsText(availableWidth, availableHeight);
		
		g.setColor(getTextColor());
		
		// Line pitch is the font ascent plus a flex spacing of 4% of the width.
		int fontHeight = fontMetrics.getAscent() + MAIN.instance.getFlexValue("4%w");
		
		int text_width = fontMetrics.stringWidth(text);
		int x = getPaintPositionX() + originX + marginLeft + (availableWidth-0)/2;
		// The block of lines is centred vertically inside the margins; x is the centre anchor, and
		// each line is shifted left by its full or half width for Right or Center.
		int y = getPaintPositionY() + originY + marginTop + (availableHeight - (lines.size()*fontHeight))/2 + fontMetrics.getDescent();
		
		if (textVertical.compareTo("Top") == 0){
			y = getPaintPositionY() + originY + marginTop + fontMetrics.getDescent();
		}
		else if (textVertical.compareTo("Bottom") == 0){
			y = getPaintPositionY() + originY +  (getPaintHeight() - (lines.size()*fontHeight)) - marginBottom;
		}
		
		if (textHorizantal.compareTo("Left") == 0){
			x = getPaintPositionX() + originX + marginLeft;
		}
		else if (textHorizantal.compareTo("Right") == 0){
			x = getPaintPositionX() + originX + marginLeft + (availableWidth-0);
		}
		
		clipItem(g, getPaintPositionX() + originX + marginLeft, getPaintPositionY() + originY + marginTop, availableWidth, availableHeight);
		
		g.setFont(font);
		for (int i=0; i<lines.size(); i++){
			String txt = (String)lines.elementAt(i);
			int difX = 0;
			if (textHorizantal.compareTo("Right") == 0){
				difX = (-1 * (fontMetrics.stringWidth(txt)));
			}
			else if (textHorizantal.compareTo("Center") == 0){
				difX = (-1 * (fontMetrics.stringWidth(txt)/2));
			}
			
			g.drawString(txt, x+difX, y+(i*fontHeight) + fontMetrics.getAscent() - fontMetrics.getDescent());
		}
		
		g.setClip(cx, cy, cw, ch);
	}
	
	/**
	 * Parse text, separate lines from long text
	 * @param availableWidth parsing available width
	 * @param availableHeight available height
	 * @return parsed line vector
	 */
	public Vector parsText(int availableWidth, int availableHeight){
		Vector ret = new Vector();
		
		// Text is split only at spaces; a word wider than the available width stays whole on its
		// own line and is clipped when drawn.
		String[] arr = text.split(" ");
		int lng = 0;
		
		String tmp = "";
		for (int i=0; i<arr.length; i++){
			if (fontMetrics.stringWidth(tmp+arr[i]) > availableWidth){
				ret.add(tmp);
				tmp = arr[i];
			}
			else{
				if (tmp.compareTo("") != 0)
					tmp = tmp + " ";
				tmp = tmp + arr[i];
			}
		}
			
		if (tmp.compareTo("") != 0)
			ret.add(tmp);
		
		return ret;
	}
	
	/**
	 * Global pointer pressed method on preview mode
	 * @param x pointed x
	 * @param y pointed y
	 */
	@Override
	public boolean pointerPressedPreview(int x, int y) {
		if (getEnable()) {
			if (super.isPointed(x, y)){
				if (checkImagePixelIsEmpty(x, y)){
					if (getFocused() == false){
						setFocus();
					}
					return super.pointerPressedPreview(x, y);
				}
			}
		}
		return false;
	}
	
	/**
	 * Global pointer relaesed method on preview mode
	 * @param x pointed x
	 * @param y pointed y
	 */
	@Override
	public boolean pointerReleased(int x, int y) {
		if (ScreenManager.instance.isPreviewMode){
			if (super.isPointed(x, y)){
				if (checkImagePixelIsEmpty(x, y)){
					if (isGroupNameEnable()){
						// Other buttons in the group are cleared before this one is marked, so
						// this button ends up selected even if the page call also clears it.
						ScreenManager.instance.currentPage.unloadButtonsWithGroupName(groupName);
						setIsSelected(true);
					}
					
					if (getFocused() == true){
						boolean ret = false;
						if (pointTime > 0){
							// A hold of more than 1000 after pointTime fires ON_LONG_CLICK instead
							// of the normal release handling.
							if (UtilityManager.getInstance().getDate() - pointTime > 1000){
								performEvent(Event.ON_LONG_CLICK);
								ret = true;
							}
							else{
								ret = super.pointerReleased(x, y);
							}
						}
						else{
							ret = super.pointerReleased(x, y);
						}
						// Group buttons keep focus after release so they stay highlighted;
						// pointTime is reset so the next press starts a new timing.
						if (isGroupNameEnable() == false)
							lostFocus();
						
						pointTime = 0;
						return ret;
					}
				}
			}
			return false;
		}
		// Outside preview mode releases go straight to the base class.
		return super.pointerReleased(x, y);
	}
	
	/**
	 * Unload method when another button from same group is forcused. isSelected property sets to false 
	 * @param groupName second button group name
	 */
	public void unloadWithGroupName(String groupName){
		try{
			if (isGroupNameEnable() && this.groupName.compareTo(groupName)==0){
				setIsSelected(false);
			}
		}
		catch (Exception ex) {
		}
	}
	
	/**
	 * Check the normal image pixel under the pointer when the mask is enabled; a pixel whose hex value is longer than 6 digits has alpha and is not empty
	 * @param x pointed X position
	 * @param y pointed Y position
	 * @return false when the pixel is empty, true otherwise
	 */
	public boolean checkImagePixelIsEmpty(int x, int y){
		if (maskEnable == false)
			return true;
		try{
			if (normalImage == null)
				return true;
			
			int X = getPaintPositionX() + page.originX + getRalativeLayoutPositionX();
			int Y = getPaintPositionY() + page.originY + getRalativeLayoutPositionY();
			
			// The pointer offset inside the item is scaled back to image pixels by 100/ratio; with
			// ratio 200 a point 30 px in reads pixel 15. A ratio of 0 or a point outside the image
			// throws, and the catch counts it as a hit.
			int color = normalImage.getImage().getRGB(((x-X) * 100)/resizeRatioNormal, ((y-Y) * 100)/resizeRatioNormal);
			// toHexString drops leading zeros, so more than 6 digits means the top (alpha) byte is
			// non-zero; only such pixels accept the press.
			if (Integer.toHexString(color).length() > 6){
				return true;
			}
			else
				return false;
			
		}
		catch (Exception ex) {
			return true;
		}
	}

	/**
	 * Read XML, initialise button from XML document
	 * @param rootElement xml node to set values
	 */
	@Override
	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for(int i=0; i<objectNodeList.getLength(); i++){
			Node objectNode = objectNodeList.item(i);
			if(objectNode.getNodeName().compareTo("PROPERTY")==0){
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				// The base class sees every PROPERTY node so shared properties are read in the
				// same pass.
				super.readPropertiesXML(objectNode);
				
				if(name.compareTo("NormalResourceId")==0) {
					// The nine patch is loaded from the id before readXML applies the rest of the
					// stored resource data.
					setNormalResourceId(Integer.parseInt(value));
					resourceItemNormal.readXML(objectNode);
				}
				else if(name.compareTo("SelectedResourceId")==0) {
					setSelectedResourceId(Integer.parseInt(value));
					resourceItemSelected.readXML(objectNode);
				}
				else if(name.compareTo("VerticalAlignment")==0) {
					vertical = value;
				}
				else if(name.compareTo("HorizontalAlignment")==0) {
					horizantal = value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_TEXT_VERTICAL_ALIGNMENT)==0) {
					textVertical = value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_TEXT_HORIZONTAL_ALIGNMENT)==0) {
					textHorizantal = value;
				}
				else if(name.compareTo("MaskEnable")==0) {
					setMaskEnable(Boolean.parseBoolean(value));
				}
				else if(name.compareTo(ItemBase.PROPERTY_IS_SELECTED)==0) {
					setIsSelected(Boolean.parseBoolean(value));
				}
				else if(name.compareTo(ItemBase.PROPERTY_GROUP_NAME)==0) {
					setGroupName(value);
				}
				else if(name.compareTo(ItemBase.PROPERTY_TEXT)==0) {
					setText(value);
					// The raw text is kept as the template that loadWithTableRow fills from table
					// rows.
					this.dataSourceText = value;
				}
			}
		}
	}

	/**
	 * Create XML with button properties
	 * @param doc XML data document
	 * @param rootElement button widget element
	 * @return properties element
	 */
	@Override
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "NormalResourceId");
		propertyNode.setAttribute("Value", String.valueOf(getNormalResourceId()));
		if (resourceItemNormal != null)
			resourceItemNormal.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "SelectedResourceId");
		propertyNode.setAttribute("Value", String.valueOf(getSelectedResourceId()));
		if (resourceItemSelected != null)
			resourceItemSelected.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		// Values equal to the field defaults are not written; readPropertiesXML then leaves the
		// defaults in place.
		if (vertical != "Center"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "VerticalAlignment");
			propertyNode.setAttribute("Value", vertical);
			propertiesNode.appendChild(propertyNode);
		}
		
		if (horizantal != "Center"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "HorizontalAlignment");
			propertyNode.setAttribute("Value", horizantal);
			propertiesNode.appendChild(propertyNode);
		}
		
		if (textVertical != "Center"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_TEXT_VERTICAL_ALIGNMENT);
			propertyNode.setAttribute("Value", textVertical);
			propertiesNode.appendChild(propertyNode);
		}
		
		if (textHorizantal != "Center"){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_TEXT_HORIZONTAL_ALIGNMENT);
			propertyNode.setAttribute("Value", textHorizantal);
			propertiesNode.appendChild(propertyNode);
		}
				
		if (maskEnable == true){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "MaskEnable");
			propertyNode.setAttribute("Value", maskEnable + "");
			propertiesNode.appendChild(propertyNode);
		}
		
		if (isSelected == true){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", ItemBase.PROPERTY_IS_SELECTED);
			propertyNode.setAttribute("Value", isSelected + "");
			propertiesNode.appendChild(propertyNode);
		}
		
		if (groupName != null && groupName.compareTo("") != 0){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", ItemBase.PROPERTY_GROUP_NAME);
			propertyNode.setAttribute("Value", groupName);
			propertiesNode.appendChild(propertyNode);
		}
		
		if (text != null && text.compareTo("") != 0){
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", ItemBase.PROPERTY_TEXT);
			propertyNode.setAttribute("Value", text);
			propertiesNode.appendChild(propertyNode);
		}
		
		return propertiesNode;
	}

	/**
	 * Set property value
	 * @param propertyName property name to set
	 * @param value property value to set
	 */
	@Override
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);
		if(ret==false){
			// Resource changes can alter the wrap-content size, so position and resize ratios are
			// recalculated before repainting.
			if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE)==0) {
				resourceItemNormal.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE)==0) {
				resourceItemSelected.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_MASK_ENABLE)==0) {
				setMaskEnable(Boolean.parseBoolean(value));
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_HORIZONTAL_ALIGNMENT)==0) {
				horizantal = value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_VERTICAL_ALIGNMENT)==0) {
				vertical = value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_IS_SELECTED)==0){
				setIsSelected(Boolean.parseBoolean(value));
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_GROUP_NAME)==0){
				setGroupName(value);
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT)==0){
				setText(value);
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT_VERTICAL_ALIGNMENT)==0) {
				textVertical = value;
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT_HORIZONTAL_ALIGNMENT)==0) {
				textHorizantal = value;
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Get property value
	 * @param propertyName property name 
	 */
	@Override
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null){
			if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE)==0) {
				return resourceItemNormal.getParams();
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE)==0){
				return resourceItemSelected.getParams();
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_MASK_ENABLE)==0){
				return maskEnable + "";
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_HORIZONTAL_ALIGNMENT)==0){
				return horizantal;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_VERTICAL_ALIGNMENT)==0){
				return vertical;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_IS_SELECTED)==0){
				return isSelected + "";
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_GROUP_NAME)==0){
				return groupName;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT)==0){
				return text;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT_VERTICAL_ALIGNMENT)==0) {
				return textVertical;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_TEXT_HORIZONTAL_ALIGNMENT)==0) {
				return textHorizantal;
			}
		}
		return retValue;
	}
	
	/**
	 * Init property list
	 */
	@Override
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_NORMAL_RESOURCE);
		propertyList.add(PROPERTY_SELECTED_RESOURCE);
		propertyList.add(PROPERTY_MASK_ENABLE);
		propertyList.add(PROPERTY_HORIZONTAL_ALIGNMENT);
		propertyList.add(PROPERTY_VERTICAL_ALIGNMENT);
		propertyList.add(PROPERTY_TEXT);
	}

	/**
	 * Init events
	 */
	@Override
	public void initEvents() {
		super.initEvents();
		Event tmpEvent = new Event(Event.ON_TOUCH);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_LONG_CLICK);
		events.add(tmpEvent);
	}
	
	/**
	 * Get button object data json, first call super.getDataJson() then push text, vertical, horizontal, maskEnable, groupName, normal resource, normal selected resource then create position json 
	 */
	@Override
	public JsonObject getDataJson(){
		JsonObject jsonObject = super.getDataJson();
		jsonObject.addProperty(PROPERTY_TEXT, getText());
		jsonObject.addProperty(PROPERTY_VERTICAL_ALIGNMENT, vertical);
		jsonObject.addProperty(PROPERTY_HORIZONTAL_ALIGNMENT, horizantal);
		jsonObject.addProperty(PROPERTY_MASK_ENABLE, maskEnable);
		jsonObject.addProperty(PROPERTY_GROUP_NAME, groupName);
		jsonObject.addProperty(PROPERTY_NORMAL_RESOURCE, resourceItemNormal.getParams());
		jsonObject.addProperty(PROPERTY_SELECTED_RESOURCE, resourceItemSelected.getParams());
		jsonObject.add("Position", getDataJsonPosition());
		return jsonObject;
	}
	
	/**
	 * Create button object from data json, first call super.setDataJson(jobj) then set text, alignments, mask enable, group name and resources
	 */
	@Override
	public void setDataJson(JsonObject jobj){
		super.setDataJson(jobj);
		// Text must be present in the JSON, since a missing member yields null; the other keys are
		// optional and keep the current value when absent. isSelected and the text alignments are
		// not part of the JSON.
		setText(jobj.get(PROPERTY_TEXT).getAsString());
		if(jobj.get(PROPERTY_VERTICAL_ALIGNMENT)!=null)
			vertical = jobj.get(PROPERTY_VERTICAL_ALIGNMENT).getAsString();
		if(jobj.get(PROPERTY_HORIZONTAL_ALIGNMENT)!=null)
			horizantal = jobj.get(PROPERTY_HORIZONTAL_ALIGNMENT).getAsString();
		if(jobj.get(PROPERTY_MASK_ENABLE)!=null)
			maskEnable = jobj.get(PROPERTY_MASK_ENABLE).getAsBoolean();
		if(jobj.get(PROPERTY_GROUP_NAME)!=null)
			groupName = jobj.get(PROPERTY_GROUP_NAME).getAsString();
		if(jobj.get(PROPERTY_NORMAL_RESOURCE)!=null)
			resourceItemNormal.setParams(jobj.get(PROPERTY_NORMAL_RESOURCE).getAsString());
		if(jobj.get(PROPERTY_SELECTED_RESOURCE)!=null)
			resourceItemSelected.setParams(jobj.get(PROPERTY_SELECTED_RESOURCE).getAsString());
	}
}
