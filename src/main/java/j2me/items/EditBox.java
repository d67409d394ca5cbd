/*
 * A single-line text input item that keeps its text split at a cursor index, turns key presses
 * into inserts, deletions and cursor moves, and paints the text, a masked password form, or a hint
 * when it is empty and unfocused. Every edit goes through the private setText(String, boolean).
 * That method stores the text, fires ON_TEXT_CHANGE when the text differs, re-splits it around
 * cursorIndex and measures the part before the cursor. Callers that edit in place adjust
 * cursorIndex first and pass false so the cursor stays where they put it, while public setText
 * passes true and moves the cursor to the end. The same properties are read and written through
 * XML, the property grid and JSON, and XML leaves out values equal to their defaults.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.CssItem;
import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.CssManager;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class EditBox extends ItemBase{

	public static String EDITBOX_NUMERIC="Numeric";
	public static String EDITBOX_ANY="Any";
	public static String EDITBOX_PASSWORD="Password";
	public static String EDITBOX_DECIMAL="Decimal";

	@Property(Category=Property.CategoryType.Custom, Description="Text", Type=Property.PropertyType.property)
	public String text = "";
	/**
	 * Template text, possibly holding bracketed placeholders, that loadWithTableRow fills from a
	 * row; it is set from the XML Text property, or from the current text on the first load if
	 * still null.
	 */
	public String dataSourceText;
	
	@Property(Category=Property.CategoryType.Custom, Description="Hint Text", Type=Property.PropertyType.property)
	public String hintText = "";
	@Property(Category=Property.CategoryType.Common, Description="Hint Style", Name="Holder Css Id", Type=Property.PropertyType.css)
	public int hintCssId = -1;
	@Property(Category=Property.CategoryType.Custom, Description="Max Char Length", Name="MaxCharSize")
	public int maxCharSize = defaultMaxCharSize;
	@Property(Category=Property.CategoryType.Custom, Description="Input Type", Type=Property.PropertyType.combobox, Params={"Any","Decimal","Numeric","Password"})
	public String inputType = EDITBOX_ANY;

	public CssItem holderCssItem;
	public Font holderFont = null;
	public FontMetrics holderFontMetrics;
	public Color holderTextColor;
	
	/**
	 * Also the value createPropertiesXML treats as default and leaves out of the XML.
	 */
	public static int defaultMaxCharSize = 500;

	/**
	 * The two halves of text at cursorIndex, rebuilt by every setText call; insert and delete
	 * methods build the new text from them, so they must stay in step with text.
	 */
	private String textBeforeCursor = "";
	private String textAfterCursor = "";
	/**
	 * Pixel width of textBeforeCursor in the screen graphics' current font; keyPressed skips
	 * deletion when it is zero.
	 */
	private int textBeforeCursorLength = 0;

	/**
	 * Count of characters before the cursor, kept within 0..text.length() by setText, which clamps
	 * it after callers move it.
	 */
	private  int cursorIndex = 0;
	
	public EditBox(int id,Page page,int x, int y, int w, int h) {
		
		super(id,page);
		hiddenPropertyList = new String[]{"TextColor", "Type"};
		super.setPosition(x, y, w, h);
		// text is already "", so this fires no change event and only resets the cursor and halves.
		this.setText("");
		minWidth = 20;
		// Taken after setPosition so the minimum height equals the initial height.
		minHeight = this.getHeight();
		this.objectType = EDITBOX;
	}
	
	public String getTypeDescription(){
		return StringManager.ITEM_EDITBOX_DESC;
	}

	/**
	 * On the first call the current text becomes the template; each later row replaces the shown
	 * text with the template filled from that row. With a null row the text is cleared only when
	 * both template and shown text still contain '[', e.g. template and text both "Hello [name]"
	 * become "", while an already filled "Hello Ann" is kept.
	 */
	public void  loadWithTableRow(TableRow tableRow) {
		
		if (dataSourceText == null){
			dataSourceText = this.getText();
		}
		if (tableRow == null){
			if(dataSourceText.indexOf("[") >= 0 && getText().indexOf("[") >= 0 ){
				this.setText("");
			}
			return;
		}

		super.loadWithTableRow(tableRow);
		String text = this.getReplaceStringWithTableRow(tableRow, dataSourceText);
		this.setText(text);
	}
	
	/**
	 * Re-splits the unchanged text at the new index; no change event fires because the text
	 * compares equal to itself.
	 */
	private void setCursor(int cursor){
		this.cursorIndex = cursor;
		this.setText(this.text, false);
	}
	
	public void setText(String text){
		this.setText(text, true);
	}

	public void setHolderText(String value){
		this.hintText = value;
	}
	public String getHolderText(){
		return this.hintText;
	}
	
	/**
	 * Falls back to the CSS for this object type when the id is unknown; the hint font and metrics
	 * change only when that CSS has a font parameter, and a failure keeps the previous font.
	 */
	public void setHolderCssId(int id){
		this.hintCssId = id;
		this.holderCssItem = CssManager.instance.getCss(id);
		if(this.holderCssItem == null) {
			this.holderCssItem = CssManager.instance.getCssWithOwnerObjectType(this.objectType);
		}
		
		String ret=null;
		if(this.holderCssItem != null && (ret=holderCssItem.getParamValue(CssManager.CSS_FONT)) != null){
			try {
				this.holderFont = this.holderCssItem.textFontResized;
				this.holderFontMetrics = ScreenManager.instance.getFontMetrics(this.holderFont);
			}catch(Exception ee){
			}	
		}
		
	}
	
	public int getHolderCssId(){
		return this.hintCssId;
	}
	
	/**
	 * Parses the CSS text colour as hex, e.g. "FF0000" gives 0xFF0000 (red); without a CSS or
	 * colour parameter it returns the last cached value, which may be null.
	 */
	public Color getHolderTextColor(){
		
		if(holderCssItem != null) {
			String ret = holderCssItem.getParamValue(CssManager.CSS_TEXT_COLOR);
			if(ret != null) {
				this.holderTextColor = new Color(Integer.valueOf(ret,16).intValue());
			}
		}
		return this.holderTextColor;
	}
	
	/**
	 * Text that does not parse as an int leaves the previous limit in place.
	 */
	public void setMaxCharSize(String value){
		try{
			this.maxCharSize = Integer.parseInt(value);
		}catch(Exception e){	
		}
	}

	public void setMaxCharSize(int value){
			this.maxCharSize = value;
	}
	
	public int getMaxCharSize(){
		return this.maxCharSize;
	}

	public void setInputType(String value){
		try{
			this.inputType = value;
		}catch(Exception e){	
		}
	}
	
	public String getInputType(){
		return this.inputType;
	}
	
	/**
	 * Builds a mask of length asterisks, e.g. 3 gives "***"; zero or a negative length gives "".
	 */
	private String setPasswordText(int length){
		
		String result = "";
		if (length > 0){
			for(int i = 0; i < length; i++){
				result = result + "*";
			} 
			return result;
		}else {
			return result;
		}
	}

	/**
	 * The whole insert is rejected rather than truncated: with a limit of 5, "abc" plus "xyz"
	 * would make 6, so nothing changes. The cursor is advanced first so the new split falls just
	 * after the inserted text.
	 */
	public void addText(String add){
		if(this.textBeforeCursor.length()+this.textAfterCursor.length()+ add.length() > maxCharSize){
			return;
		}
		cursorIndex+= add.length();
		this.setText(this.textBeforeCursor+add+ this.textAfterCursor, false);
	} 

	public void addCharacter(char key) {
		
		if(this.textBeforeCursor.length()+this.textAfterCursor.length()+1 > maxCharSize)
			return;
		
		cursorIndex++;
		this.setText(this.textBeforeCursor+key+this.textAfterCursor,false);
	}

	/**
	 * Null is ignored. Cursor handling: empty text resets it to 0; an index past the end is
	 * clamped, e.g. index 5 on "abc" becomes 3; otherwise setCursorToEnd decides whether it jumps
	 * to the end or stays.
	 */
	private void setText(String text, boolean setCursorToEnd) {
		
		if(text == null){
			return;
		}

		if(this.text.compareTo(text) != 0) {
			this.text = text;
			this.performEvent(Event.ON_TEXT_CHANGE);
		}

		if(text.length() == 0 ){
			this.textBeforeCursor = "";
			this.textAfterCursor = "";
			cursorIndex = 0;
		} else if(cursorIndex > text.length()){
			cursorIndex = text.length();
			this.textBeforeCursor = text.substring(0, cursorIndex);
			this.textAfterCursor = text.substring(cursorIndex);
		} else {
			if(setCursorToEnd){
				cursorIndex = text.length();
			}
			this.textBeforeCursor = text.substring(0, cursorIndex);
			this.textAfterCursor = text.substring(cursorIndex);
		}
		
		// Width uses the screen graphics' current font, not this item's font; if measuring fails
		// the previous width is kept.
		try{
			this.textBeforeCursorLength = ScreenManager.instance.getGraphics().getFontMetrics().stringWidth(this.textBeforeCursor);
			
		}catch(Exception e){
		}

	}

	/**
	 * Deletes the character before the cursor; keyPressed calls it only when the measured width
	 * before the cursor is nonzero.
	 */
	public void removeACharacter() {
		
		cursorIndex--;
		this.setText(this.textBeforeCursor.substring(0,this.textBeforeCursor.length()-1)+this.textAfterCursor,false);		
	}
	
	/**
	 * Same deletion, but does nothing when the cursor is already at the start.
	 */
	public void removeLastPressedKey(){
	
		if(cursorIndex == 0){
			return;
		}
		cursorIndex--;
		this.setText(this.textBeforeCursor.substring(0,this.textBeforeCursor.length()-1)+this.textAfterCursor,false);
	}
	
	/**
	 * Sets both values directly, without the parsing done by the string setters.
	 */
	public void setParams(String type, int maxLng){
		inputType = type;
		maxCharSize = maxLng;
	}

	public String getText(){
		return text;
	}
	
	/**
	 * True only when the text length equals maxCharSize exactly, e.g. with a limit of 4, "1234"
	 * passes and "123" fails.
	 */
	public boolean checkText() {
		if(this.text == null || this.text.compareTo("") == 0 || this.text.length() != maxCharSize) {
			return false;
		}

		return true;
	}
	
	/**
	 * The hint style counts as a CSS used by this item, in addition to those ItemBase reports.
	 */
	public boolean isThereCss(int cssId){
		if(super.isThereCss(cssId)) return true;
		if (this.hintCssId == cssId) return true;
		
		return false;
		
	}

	protected boolean keyPressed(int key){
		// LEFTKEY / RIGHTKEY move the cursor left / right, 22 pastes from the clipboard
		if(key == CanvasManager.LEFTKEY && cursorIndex != 0){
			setCursor(--cursorIndex);
			return true;
		}
		
		if(key == CanvasManager.RIGHTKEY && cursorIndex < this.text.length()){
			setCursor(++cursorIndex);
			return true;
		}
		
		if(key == 22){
			this.addText(MAIN.getClipboard());
			return true;
		}
		
		// ItemBase sees the key only after the cursor and paste keys have been checked here.
		if(super.keyPressed(key)) {
			return true;
		}
		
		
		
		// Keys 8 and 129 take the deletion branch; every other key is treated as input.
		if(key!=8 && key!=129){
			if(inputType.compareTo(EDITBOX_NUMERIC) == 0) {
				String tmpText = this.getText();
				
				// letters laid out like a keypad also enter digits
				if(key == '-' && tmpText!=null && tmpText.length() == 0){
					this.addText("-");
					return true;
				}else if(key == '0'){
					this.addText("0");
					return true;
				}else if(key == '1'|| key == 'w'|| key == 'W'){
					this.addText("1");
					return true;
				}else if(key == '2' || key == 'e'|| key == 'E'){
					this.addText("2");
					return true;
				}else if(key == '3' || key == 'r'|| key == 'R'){
					this.addText("3");
					return true;
				}else if(key == '4' || key == 's'|| key == 'S'){
					this.addText("4");
					return true;
				}else if(key == '5' || key == 'd'|| key == 'D'){
					this.addText("5");
					return true;
				}else if(key == '6' || key == 'f'|| key == 'F'){
					this.addText("6");
					return true;
				}else if(key == '7' || key == 'z'|| key == 'Z'){
					this.addText("7");
					return true;
				}else if(key == '8' || key == 'x'|| key == 'X'){
					this.addText("8");
					return true;
				}else if(key == '9' || key == 'c'|| key == 'C'){
					this.addText("9");
					return true;
				}
				// Unmapped keys in a numeric field are reported as unhandled.
				return false;
			}else{
			
				// Every other input type, Decimal and Password included, inserts the key as a
				// character.
				this.addCharacter((char)key);
				return true;
			}
		} else {
			// The key counts as handled even when there is nothing before the cursor to delete.
			if(this.textBeforeCursorLength != 0){
				this.removeACharacter();
			}
			return true;
		}
	}
	
	/**
	 * Draws inside the margins with the clip narrowed to that area, then restores the caller's
	 * clip before drawing layout lines at the original origin.
	 */
	public void paint(Graphics g, int originX, int originY) {
		
		super.paint(g, originX, originY);

        Rectangle rec = g.getClipBounds();
        int cx = rec.x;
        int cy = rec.y;
        int cw = rec.width;
        int ch = rec.height;

		g.setFont(this.font);

		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);

		originX += marginLeft;
		originY += marginTop;

		this.clipItem(g, originX + this.getPaintPositionX(), originY + this.getPaintPositionY(), this.width - ( marginLeft + marginRight ), this.height - ( marginTop + marginBottom ) );

		int tmpPositionX = originX + this.getPaintPositionX();

		// Centres the baseline vertically: with a paint height of 30, no margins, ascent 12 and
		// descent 3, y = top + (30 + 12) / 2 - 3 = top + 18.
		int tmpPositionY = originY + this.getPaintPositionY() + (this.getPaintHeight() - ( marginBottom + marginTop ) +g.getFontMetrics().getAscent() )/2 - g.getFontMetrics().getDescent();
		g.setColor(this.getTextColor());

		String tmp = this.text;
		
		if(this.text != null){
			
			
		// Masks password text. When focused the last character stays readable, so "abc" shows
		// "**c"; when unfocused all 3 are masked and charAt(3) throws, which is caught, so "***"
		// is shown.
		if(this.inputType.compareTo(EDITBOX_PASSWORD) == 0 && this.text.length()>0){
			int lng = this.text.length();
			if(this.getFocused()){lng = this.text.length()-1;}
			tmp = setPasswordText(lng);
			
			try{
				tmp+=this.text.charAt(lng);
			}catch(Exception e){
				
			}
		} 
		
			// The hint appears only when there is nothing to show and the field is unfocused.
			if(tmp.length()<=0 && this.getFocused() == false){
				if(this.hintText!=null){
					
					String ret=null;
					// The hint style is looked up by id on each paint, independent of
					// holderCssItem.
					CssItem hintCssItem = CssManager.instance.getCss(this.hintCssId);
					
					if(hintCssItem!=null){ 
							if((ret=hintCssItem.getParamValue(CssManager.CSS_FONT)) != null){
								try {
									g.setFont(hintCssItem.textFontResized);
								}catch(Exception ee)
								{
									g.setFont(this.setFont("SansSerif;0;12",this.font));
								}						
							}
							if((ret=hintCssItem.getParamValue(CssManager.CSS_TEXT_COLOR)) != null){
								try {
									g.setColor(new Color(Integer.valueOf(ret,16).intValue()));
								}catch(Exception ee){
									
								}
							}
						}
					
					g.drawString(this.hintText, tmpPositionX , tmpPositionY);	
				}
			} else{
				g.drawString(tmp, tmpPositionX , tmpPositionY);
				if(this.getFocused()){
					// The bar is drawn only while the item is focused.
					if(cursorIndex <= this.text.length()){
						// The bar is drawn after the displayed characters before the cursor
						// index.
						g.drawString("|", tmpPositionX + g.getFontMetrics().stringWidth(tmp.substring(0, cursorIndex)), tmpPositionY);	
					}
				}
			}
		}

        g.setClip(cx, cy, cw, ch);
		
		this.paintRelativeLayoutLines(g, originX - marginLeft, originY - marginTop);

	}
	
	public void readPropertiesXML(Node rootElement){
		
		String name,value;

		NodeList objectNodeList = rootElement.getChildNodes();

		for(int i = 0; i < objectNodeList.getLength(); i++){
			
			Node objectNode = objectNodeList.item(i);
					
			if(objectNode.getNodeName().compareTo("PROPERTY") == 0){
					
				// Every PROPERTY child is also passed to ItemBase before the names handled here
				// are checked.
				name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(objectNode);
				
				if(name.compareTo(PROPERTY_TEXT)==0){
					// A Text property sets both the shown text and the template used by
					// loadWithTableRow.
					this.setText(value);
					this.dataSourceText = value;
				}else if(name.compareTo(PROPERTY_INPUT_TYPE)==0){
					this.setInputType(value);
				}else if(name.compareTo(PROPERTY_MAX_CHAR_SIZE)==0){
					this.setMaxCharSize(value);
				}else if(name.compareTo(PROPERTY_HOLDER_TEXT)==0){
					this.setHolderText(value);
				}else if(name.compareTo(PROPERTY_HOLDER_CSS_ID)==0){
					this.setHolderCssId(Integer.parseInt(value));
				}
				
			}
		}
	}

	/**
	 * Writes only values that differ from their defaults: empty text, Any, 500, css id -1 and an
	 * empty hint are left out, so reading them back leaves the defaults.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);
		Element propertyNode;

		propertyNode = null;

		if(this.getText() != null && this.getText().compareTo("") !=0) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_TEXT);
			propertyNode.setAttribute("Value", this.getText());		
			propertiesNode.appendChild(propertyNode);
		}
		
		if(this.getInputType().compareTo(EDITBOX_ANY) != 0) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_INPUT_TYPE);
			propertyNode.setAttribute("Value", this.getInputType());
			propertiesNode.appendChild(propertyNode);
		}
		
		if(this.getMaxCharSize() != defaultMaxCharSize) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MAX_CHAR_SIZE);
			propertyNode.setAttribute("Value", ""+this.getMaxCharSize());
			propertiesNode.appendChild(propertyNode);
		}
		
		if(this.hintCssId != -1) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_HOLDER_CSS_ID);
			propertyNode.setAttribute("Value", ""+this.hintCssId);
			propertiesNode.appendChild(propertyNode);
		}
				
		if(this.hintText!=null && this.hintText.compareTo("") !=0) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_HOLDER_TEXT);
			propertyNode.setAttribute("Value", this.hintText);
			propertiesNode.appendChild(propertyNode);
		}
		
		
		return propertiesNode;
	}
	
	/**
	 * Handles Text, Input Type and Max Char Size only when ItemBase did not claim the name;
	 * setting Text here leaves dataSourceText unchanged.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);
		if(!ret) {
			if(propertyName.compareTo(PROPERTY_TEXT) == 0){
				this.setText(value);
				return true;
			} else if(propertyName.compareTo(PROPERTY_INPUT_TYPE) == 0){
				this.setInputType(value);
				return true;
			} else if(propertyName.compareTo(PROPERTY_MAX_CHAR_SIZE) == 0){
				this.setMaxCharSize(value);
				return true;
			}
		}

		return ret;
	}
	
	/**
	 * Answers for the same three names, and only when ItemBase returned null.
	 */
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		
		if(retValue == null && propertyName != null) {
			if(propertyName.compareTo(PROPERTY_TEXT) == 0){
				return this.getText();
			} else if (propertyName.compareTo(PROPERTY_INPUT_TYPE) == 0){
				return this.getInputType();
			} else if (propertyName.compareTo(PROPERTY_MAX_CHAR_SIZE) == 0){
				return this.getMaxCharSize()+"";
			}
		}		
		
		return retValue;
	}
	
	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_DATA);
		propertyList.add(PROPERTY_TEXT);
	}
	
	public void initEvents() {
		
		super.initEvents();
		// ON_TEXT_CHANGE is fired by setText; the other three are only declared in this class.
		Event tmpEvent = new Event(Event.ON_TEXT_CHANGE);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_SEARCH_CLICK);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_DONE_CLICK);
		events.add(tmpEvent);
		tmpEvent = new Event(Event.ON_SEND_CLICK);
		events.add(tmpEvent);
	}
	

	@Override
	public JsonObject getDataJson() {

		JsonObject jsonObject = super.getDataJson();
		jsonObject.addProperty(PROPERTY_TEXT, this.getText());
		// The literal key "Input Type" must match the one read in setDataJson.
		jsonObject.addProperty("Input Type", this.getInputType());
		jsonObject.addProperty(PROPERTY_MAX_CHAR_SIZE, this.getMaxCharSize());
		jsonObject.addProperty(PROPERTY_HOLDER_TEXT, this.getHolderText());
		jsonObject.add("Position", getDataJsonPosition());

		return jsonObject;
	}

	@Override
	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);

		if(jobj.get(PROPERTY_TEXT) != null){
			this.setText(jobj.get(PROPERTY_TEXT).getAsString());
		}
		if(jobj.get("Input Type") != null){
			this.setInputType(jobj.get("Input Type").getAsString());
		}
		if(jobj.get(PROPERTY_MAX_CHAR_SIZE) != null) {
			this.setMaxCharSize(jobj.get(PROPERTY_MAX_CHAR_SIZE).getAsInt());
		}
		if(jobj.get(PROPERTY_HOLDER_TEXT) != null){
			this.setHolderText(jobj.get(PROPERTY_HOLDER_TEXT).getAsString());
		}
	}
}
