/*
 * A checkbox-group page item that keeps a list of ListItem choices and draws each one as an icon
 * with a caption in a grid. The choices come either from the header text, parsed as a JSON array
 * or used as one plain label, or from the rows of a bound data-source table, where
 * dataSourceHeader and dataSourceIsCheck act as per-row templates. paint sizes the icons through
 * the resize ratios that sizeChanged computes, and pointerReleased toggles the item under the
 * pointer in preview mode and fires ON_CHANGE. The same settings round-trip through XML PROPERTY
 * nodes, name/value property calls and a JSON object whose "Choices" array is fed back in through
 * setHeader.
 */
package j2me.items;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import j2me.Event;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.listeners.DownloadListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.CanvasManager;
import j2me.managers.MediaManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.modules.ListItem;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class CheckBox extends ItemBase implements DownloadListener{

	/**
	 * When false, a tap first unchecks every item before toggling the tapped one.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Multi Select Enable")
	public Boolean isMultiSelect=true;
	
	@Property(Category=Property.CategoryType.Custom,Description="Normal Resource",Type=Property.PropertyType.resource)
	public Resource normalResource;
	/**
	 * Image drawn for unchecked items, refreshed by setNormalResourceId and
	 * loadNormalResourceImage.
	 */
	public Image normalImage;
	
	@Property(Category=Property.CategoryType.Custom,Description="Selected Resource",Type=Property.PropertyType.resource)
	public Resource selectedResource;
	/**
	 * Image drawn for checked items, refreshed the same way as normalImage from selectedResource.
	 */
	public Image selectedImage;
	
	/**
	 * Default check state as "1" or "0"; it seeds the single item built from a plain header and is
	 * what the XML and JSON writers emit.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Is Check",Type=Property.PropertyType.property)
	public String isCheck="0";
	/**
	 * Raw IsCheck value kept as a template that loadWithTable expands against each table row.
	 */
	public String dataSourceIsCheck;
	
	/**
	 * Either a JSON array of ListItem objects or, when it does not parse as one, the caption of a
	 * single item.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Data",Type=Property.PropertyType.property)
	public String header="";
	/**
	 * Raw header kept as a template that loadWithTable expands against each table row to build the
	 * captions.
	 */
	public String dataSourceHeader;
		
	/**
	 * Flex size string resolved by MAIN.getFlexValue; when width and height both resolve to 0,
	 * paintItem sizes the icon from the image and its resize ratio instead.
	 */
	@Property(Category=Property.CategoryType.Icon,Description="Icon Width",Type=Property.PropertyType.percentpixel)
	public String iconWidth="0%w";
	
	@Property(Category=Property.CategoryType.Icon,Description="Icon Height",Type=Property.PropertyType.percentpixel)
	public String iconHeight="0%w";
	
	@Property(Category=Property.CategoryType.Icon,Description="Icon Margin",Type=Property.PropertyType.percentpixel)
	public String iconMargin="0%w";
	
	/**
	 * Only "Left" and "Right" change placement; any other value centres the icon in its cell and
	 * draws no caption.
	 */
	public String iconAlignment="Left";
	
	public String cellSpaceWidth="0";
	public String cellSpaceHeight="0";
	
	/**
	 * Number of grid columns; every layout and hit-test step divides by it, so it has to stay at
	 * least 1.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Cell Count (1-10)",Name="Cell Count",Type=Property.PropertyType.nothing)
	public int cellCount=2;

	/**
	 * Percentage that fits the normal image inside the paint area while keeping its aspect ratio,
	 * used when no icon size is set.
	 */
	public int resizeRatioNormal;
	public int resizeRatioSelected;

	public ValueChangeListener listener;
	
	/**
	 * Current choices in display order; the first element also backs getCheck and
	 * setCheck(String).
	 */
	public Vector<ListItem> items; 
	
	public   CheckBox(int id , Page page , int x , int y,int w , int h){
		super( id , page);
		// These base properties are kept out of this item's property list.
		hiddenPropertyList=new String[]{"TextColor","Type"};
		
		// Both resources start with id -1, so neither resolves to an image until an id or params
		// are set.
		normalResource=new Resource(-1);
		selectedResource=new Resource(-1);
		
		super.setPosition(x, y, w, h);
		objectType=CHECKBOX;
	}
	
	public String getTypeDescription(){
		return StringManager.ITEM_CHECKBOX_DESC;
	}
	
	/**
	 * With a data source bound, the new header only takes effect through a table reload, and only
	 * when parsingEnable is true; without one it is parsed straight into items.
	 */
	public  void setHeader(String header,boolean parsingEnable)
	{
		this.header=header;
		
		if(getDataSource()!=null)
		{
			if(parsingEnable)
				loadWithTable(getDataSource().getFilteredTable());		
		}
		else
		{
			parsData();
		}
	}
	
    public String getHeader()
	{
		return header;
	}
		
    public void parsData(){
    	
    	// Items are always replaced, so any check state toggled on the old items is lost.
    	items=new Vector<ListItem>();
        ListItem[]   jobj=null;
    	try
    	{
    		// A parse failure is swallowed and handled below like a null result.
    		jobj=new Gson().fromJson(header,ListItem[].class);
    	}
    	catch(Exception ex)
    	{
    		
    	}
    	if(jobj!=null)
    	{
    		for(ListItem listItem:jobj)
    		{
    			addItem(listItem);
    		}
		}
    	else
    	{
    		// Fallback for a plain caption: one item carrying the header text and the default
    		// isCheck value.
    		addItem(new ListItem(header,isCheck));
    	}
    	
    }
    
    /**
     * Changes only the isCheck field; the items that paint reads keep their own state.
     */
    public void setCheck(boolean isCheck){
    	if(isCheck)
    		this.isCheck="1";
    	else
    		this.isCheck="0";
    	
    	this.repaint();
    	
    }
    public void setCheckString(String isChk)    
    {	
    	   this.isCheck= isChk;
    			 
    }
    /**
     * Writes to the first item and to isCheck; a missing first item is ignored through the catch
     * so isCheck is still updated.
     */
    public void setCheck(String isChk){
    	try
    	{
	    	ListItem listItem=items.elementAt(0);
	    	if(listItem!=null)
	    	{
	    		listItem.setCheck(isChk);
	    	}
    	}
    	catch(Exception ex)
    	{
    	}
    	if(isChk!=null)
    	{		
			// Only "1" or "true" count as checked; any other non-null text becomes "0", and null
			// leaves isCheck as it was.
			if(isChk.compareTo("1")==0 || isChk.compareTo("true")==0)
			{
				this.isCheck="1";			
			}
			else
			{
				this.isCheck="0";
			}
    	}
    }
    
    /**
     * Reports the first item's state rather than isCheck, falling back to "0" when there are no
     * items.
     */
    public String getCheck()
    {
    	if(items!=null && items.size()>0)
    	{
    		ListItem listItem=items.elementAt(0);
    		if(listItem!=null)
    		{
    			return listItem.getCheck();
    		}
    	}
    	
    	return "0";
    }
    
    public void addItem(ListItem item){
    	if(items==null)
			items=new Vector<ListItem>();
    	items.addElement(item);
    }
    
    /**
     * Stores the id, fetches the image and derives resizeRatioNormal as the smaller of the width
     * and height fit percentages.
     */
    public void setNormalResourceId(int id)
	{
		this.normalResource.setLocalResourceId(id);
		normalImage=MediaManager.instance.getImage(normalResource.localResourceId);
		if(normalImage!=null)
		{
			try
			{
				int imgW=normalImage.getWidth(null);
				int imgH=normalImage.getHeight(null);
				
				// Example: paint area 200x50 and image 100x100 give wRatio 200 and hRatio 50, so
				// the ratio is 50 and the icon draws at 50x50.
				int wRatio=getPaintWidth()*100/imgW;
				int hRatio=getPaintHeight()*100/imgH;
	    		resizeRatioNormal= wRatio<hRatio ? wRatio:hRatio ;
	    	}
			catch(Exception ex)
			{
				// An arithmetic failure here, such as a zero image dimension, falls back to
				// drawing at full size.
				resizeRatioNormal=100;
			}
		}
	}
	
	/**
	 * Local resources load directly; other resources are requested by URL with this item as the
	 * download listener, so downloadFinished reloads the image later.
	 */
	public void loadNormalResourceImage()
	{
		if(normalResource!=null)
		{
			if(normalResource.getResourceType()==Resource.LOCAL_RESOURCE)
				normalImage=normalResource.getImage();
			else
				normalImage=ScreenManager.mediaManager.getImage(normalResource.getUrl(),this);
		}
		else
			normalImage=null;
	
	}
	
	public int getNormalResourceId()
	{
		if(this.normalResource!=null)
		{
			if(this.normalResource.resourceType==Resource.LOCAL_RESOURCE)
				return this.normalResource.localResourceId;
			else
				return 0;
		}
		else
			return 0;
	}
	
	/**
	 * Same fit computation as setNormalResourceId, applied to the selected image and
	 * resizeRatioSelected.
	 */
	public void setSelectedResourceId(int id)
	{
		this.selectedResource.setLocalResourceId(id);
		selectedImage=MediaManager.instance.getImage(selectedResource.localResourceId);
		if(selectedImage!=null)
		{
			try
			{
				int imgW=selectedImage.getWidth(null);
				int imgH=selectedImage.getHeight(null);
				
				// Integer division truncates, so a ratio of 66.7 percent becomes 66.
				int wRatio=getPaintWidth()*100/imgW;
				int hRatio=getPaintHeight()*100/imgH;
				resizeRatioSelected= wRatio<hRatio ? wRatio:hRatio ;
	    	}
			catch(Exception ex)
			{
				resizeRatioSelected=100;
			}
		}
	}
	
	public void loadSelectedResourceImage()
	{
		if(selectedResource!=null)
		{
			if(selectedResource.getResourceType()==Resource.LOCAL_RESOURCE)
				selectedImage=selectedResource.getImage();
			else
				selectedImage=ScreenManager.mediaManager.getImage(selectedResource.getUrl(),this);
		}
		else
			selectedImage=null;
	
	}
	
	/**
	 * Non-local or absent resources report -1 here, while getNormalResourceId reports 0 for the
	 * same cases.
	 */
	public int getSelectedResourceId()
	{
		if(selectedResource!=null)
		{
			if(selectedResource.resourceType==Resource.LOCAL_RESOURCE)
				return selectedResource.localResourceId;
			else
				return -1;
		}
		else
			return -1;
	}
	
    
    /**
     * Tells whether this item refers to the given resource id, through the base class or either of
     * its icon resources.
     */
    public boolean isThereResource(int resourceId)
    {
    	if(super.isThereResource(resourceId))
    		return true;
    	
    	if(getNormalResourceId()==resourceId)
    		return true;
    	if(getSelectedResourceId()==resourceId)
    		return true;
    	
    	return false;
    }
    
   public boolean isTherePropertyError(){
    		
    		// Only reached when the base finds no error: a positive local resource id that
    		// ResourceManager cannot resolve counts as an error.
    		boolean hasError=super.isTherePropertyError();
    		if(!hasError)
    		{
    			if(getNormalResourceId()>0)
    			{
    				if(ResourceManager.getResource(getNormalResourceId())==null)
    					return true;
    			}
    			
    			if(getSelectedResourceId()>0)
    			{
    				if(ResourceManager.getResource(getSelectedResourceId())==null)
    					return true;
    			}
    			
    		}
    		
    		return hasError;
    }
	
    public void load()
	{
    	// ON_LOAD_BEGIN fires before any table data is read, and ON_LOAD fires after it even when
    	// no data source is bound.
    	performEvent(Event.ON_LOAD_BEGIN);
    	if(this.getDataSource()!=null)
		{
			loadWithTable(getDataSource().getFilteredTable());
		}
		
		performEvent(Event.ON_LOAD);
	}
    
	/**
	 * Rebuilds the items from whichever source applies: the filtered table when bound, otherwise
	 * the header text.
	 */
	public void refresh() 
	{
		if(this.getDataSource()!=null)
		{
			loadWithTable(getDataSource().getFilteredTable());
		}
		else
		{
			parsData();
		}
		
	}
    
		public void loadWithTable(Table table)
		{
			if(table==null)
				return;
			
			String valueText;
			String valueCheck;
			
			int rowCount=table.getRowCount();
			ListItem listItem;
			TableRow tableRow=null;
			TableRow oldTableRow=null;
			try
			{
				// With no items yet the lookup throws, which is caught so oldTableRow stays null
				// and the rebuild below runs.
				oldTableRow=items.elementAt(0).tableRow;
			}
			catch(Exception ex)
			{
				
			}
			
			// rebuild the items only when the table rows differ from the loaded ones
			if(oldTableRow==null || oldTableRow!=table.getTableRow(0))
			{
				// The identity check above keeps the current items, and so their check states,
				// while the table still starts with the same row object.
				removeAllItems();
				
				for(int i=0;i<rowCount;i++)
				{
					tableRow=table.getTableRow(i);
					if(tableRow!=null)
					{
						// Each row expands the saved templates, so a header such as a column
						// reference yields that row's caption.
						valueText=getReplaceStringWithTableRow(tableRow,this.dataSourceHeader);
						valueCheck=getReplaceStringWithTableRow(tableRow,this.dataSourceIsCheck);
						listItem=new ListItem(valueText,valueCheck);
						listItem.setTableRow(tableRow);
						addItem(listItem);
					}
				}
			}
			
			// Repaints even when the items were kept.
			repaint();
		
		}
		
		
	 /**
	  * Natural size is the unscaled normal image, or 20 pixels when none is loaded.
	  */
	 public int getWrapContentWidth() {
		    if(normalImage!=null)
		    	return normalImage.getWidth(null);
		    else
		    	return 20;
		}
		public int getWrapContentHeight() {
			if(normalImage!=null)
		    	return normalImage.getHeight(null);
		    else
		    	return 20;
		}
		
		public void removeAllItems(){
			items=new Vector<ListItem>();
		}
	  
	  /**
	   * Recomputes both resize ratios against the current paint size; paint calls it on every
	   * pass.
	   */
	  public void sizeChanged() {
			if(normalResource!=null)
				setNormalResourceId(normalResource.localResourceId);
			if(selectedResource!=null)
				setSelectedResourceId(selectedResource.localResourceId);
		}
		
	public void setListener(ValueChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Notifies the single registered listener, if any, and then repaints.
	 */
	public void pokeListener() {
		
		if (listener != null) {
			listener.onChange(this);
		}
		repaint();
	}	  
   
  public void paint(Graphics g2 , int originX , int originY){
  	 super.paint(g2 , originX , originY);
  	   Rectangle rec=g2.getClipBounds();
        int cx=rec.x;
        int cy=rec.y;
        int cw=rec.width;
        int ch=rec.height;
        
        g2.setFont(font);
        
        // Background margins shift the origin and shrink the clip so the grid is drawn inside
        // them.
        int marginLeft=MAIN.instance.getFlexValue(bgMarginLeft);
        int marginRight=MAIN.instance.getFlexValue(bgMarginRight);
        int marginTop=MAIN.instance.getFlexValue(bgMarginTop);
        int marginBottom=MAIN.instance.getFlexValue(bgMarginBottom);
        
        originX+=marginLeft;
        originY+=marginTop;
        
        clipItem(g2, getPaintPositionX()+originX,getPaintPositionY()+originY,width-(marginLeft+marginRight),height-(marginTop+marginBottom));
    
        g2.setColor(getTextColor());
    
   	  int imgW=MAIN.instance.getFlexValue(iconWidth);
   	  int imgH=MAIN.instance.getFlexValue(iconHeight);
        
        int imgMargin=MAIN.instance.getFlexValue(iconMargin);
        // The resolved cell space width takes no part in the layout below; columns are spaced by
        // width divided by cellCount.
        MAIN.instance.getFlexValue(cellSpaceWidth);
        int cellSH=MAIN.instance.getFlexValue(cellSpaceHeight);
        sizeChanged();
        
        int i=0;
        
        int tmpY=0;
        int tmpX=0;
        
        // Outside preview mode the items are re-parsed from the header on every paint, so edits
        // show at once; in preview mode the items persist so taps keep their state.
        if(ScreenManager.instance.isPreviewMode==false)
		{
        	parsData();
		}
        
        if(items==null)
        	return;
        
		// lay the items out in a grid of cellCount columns
		for(ListItem listItem : items)
		{
			 
			// Example: cellCount 2, icon height 40, cell space 10 and width 300; item 3 lands in
			// row 1 and column 1, so it is drawn 50 down and 150 across.
			tmpY=originY+(imgH+cellSH)*(i/cellCount);
			tmpX=originX+(width/cellCount)*(i%cellCount);
			paintItem(g2 ,listItem,tmpX,tmpY,imgW,imgH,imgMargin);
			i++;
		}
  }
  
  
  /**
   * Draws one cell: the selected or normal icon chosen by the item's state, then its caption
   * vertically centred on the icon row.
   */
  public void paintItem(Graphics g , ListItem listItem , int originX , int originY , int imgW , int imgH , int imgMargin)
  {
	  Graphics2D g2 = (Graphics2D) g ;
	  // Bicubic interpolation smooths icons that are scaled from their natural size.
	  g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	  int x=getPaintPositionX()+originX;
	  int y=0;
	  
	  if(listItem.getCheck().compareTo("1")==0)
		{
			loadSelectedResourceImage();
			if(selectedImage!=null)
			{	
			   // No icon size set, so the natural size is scaled by the ratio computed in
			   // setSelectedResourceId.
			   if(imgW==0 && imgH==0)//use original
				{
					imgW=selectedImage.getWidth(null)*resizeRatioSelected/100;
					imgH=selectedImage.getHeight(null)*resizeRatioSelected/100;
				}
				
				// Centred by default; example: paint width 300, cellCount 2 and icon 40 give an
				// offset of (150-40)/2 = 55.
				x=getPaintPositionX()+originX+(getPaintWidth()/cellCount-imgW)/2;
				y=getPaintPositionY()+originY;
				
				if(iconAlignment.compareTo("Left")==0)
				{
					x=getPaintPositionX()+originX;
				}
				else if(iconAlignment.compareTo("Right")==0)
				{
					// Right alignment places the icon at the right edge of its column cell.
					x=getPaintPositionX()+originX+(getPaintWidth()/cellCount-imgW);
				}
				g2.drawImage(selectedImage,x,y,imgW,imgH, null);
			}
		}
		else
		{
			loadNormalResourceImage();
			if(normalImage!=null)
			{
				// Same sizing and alignment as the selected branch, using the normal image and
				// resizeRatioNormal.
				if(imgW==0 && imgH==0)//use original
				{
					imgW=normalImage.getWidth(null)*resizeRatioNormal/100;
					imgH=normalImage.getHeight(null)*resizeRatioNormal/100;
				}
				
				x=getPaintPositionX()+originX+(getPaintWidth()/cellCount-imgW)/2;
				y=getPaintPositionY()+originY;
									
				if(iconAlignment.compareTo("Left")==0)
				{
					x=getPaintPositionX()+originX;
				}
				else if(iconAlignment.compareTo("Right")==0)
				{
					x=getPaintPositionX()+originX+(getPaintWidth()/cellCount-imgW);
				}
				
				
				g2.drawImage(normalImage,x,y,imgW,imgH, null);
			}
		}
	   
		if(listItem.Text!=null)
		{
			// Baseline that centres the text on the icon; example: icon height 40, ascent 12 and
			// descent 3 give (40+12-3)/2 = 24 below the row top.
			int tmpPositionY=originY+getPaintPositionY()+(imgH+g2.getFontMetrics().getAscent() - g2.getFontMetrics().getDescent())/2;
			if(iconAlignment.compareTo("Left")==0)
			{
				// With left alignment the caption follows the icon after imgMargin; x is still the
				// base position when no image was drawn.
				g2.drawString(listItem.Text,x+imgW+imgMargin,tmpPositionY);
			}
			else if(iconAlignment.compareTo("Right")==0)
			{
				// With right alignment the caption starts at the cell's left edge, to the left of
				// the icon.
				g2.drawString(listItem.Text,getPaintPositionX()+originX,tmpPositionY);
			}
		}
  }
  
  protected boolean keyPressed(int key){
	  // SELECTKEY is consumed here and never reaches the base handler.
	  if(key==CanvasManager.SELECTKEY){
	  	return true;
	  }
	  else{
		  return super.keyPressed(key);
	  }
  }
  
  /**
   * Adds nothing of its own to the base handling of a press.
   */
  public boolean pointerPressed(int x , int y){
	  if(super.pointerPressed(x, y))
		  return true;
	  return false;
  }
  
  /**
   * Toggling happens only in preview mode and only after the base class accepts the release; the
   * release is reported as handled even when it hits no item.
   */
  public boolean pointerReleased(int x , int y){
	  if(super.pointerReleased(x, y))
	  {
		  if(ScreenManager.instance.isPreviewMode)
		  {
			  int index=getNearestItemIndex(x, y);
			  ListItem listItem=null;
			  // An index of -1 from the spacing between rows, or one past the last item, selects
			  // nothing.
			  if(items!=null && index>=0 && index<items.size())
				  listItem=items.elementAt(index);
			  if(listItem!=null)
			  {
				  if(!isMultiSelect && items!=null)
				  {
					  for(ListItem tmpItem : items)
					  {
						  tmpItem.setCheck(false);
					  }
				  }
				  // The new state is computed after the clearing loop has run, so in single-select
				  // mode it reads the cleared state.
				  listItem.setCheck(listItem.getCheck().compareTo("1")!=0);
				  // ON_CHANGE is the event registered by initEvents.
				  performEvent(Event.ON_CHANGE);
				  repaint();
			  }
		  }
		  return true;
	  }
	  return false;
  }
  
  // returns -1 when the point falls into the spacing between rows
  public int getNearestItemIndex(int x , int y){
	  // Rebuilds the on-screen top-left of the grid the same way paint offsets it: item position,
	  // page origin, layout offset and background margins.
	  int tmpX=getPaintPositionX()+page.originX+getRalativeLayoutPositionX()+MAIN.instance.getFlexValue(bgMarginLeft);
	  int tmpY=getPaintPositionY()+page.originY+getRalativeLayoutPositionY()+MAIN.instance.getFlexValue(bgMarginTop);
	  int imgH=MAIN.instance.getFlexValue(iconHeight);
	  int cellSH=MAIN.instance.getFlexValue(cellSpaceHeight);
	  // With no row height every row is painted at the top, so only the column is resolved.
	  if(imgH+cellSH==0)
		  return (x-tmpX)/(width/cellCount);
	  // Example: icon height 40 and cell space 10; an offset of 30 gives 0 for both bounds, so row
	  // 0, while 45 gives 0 and 1 and falls in the gap.
	  int indexSrartY=(y-tmpY)/(imgH+cellSH);
	  int indexStopY=(y-tmpY+cellSH)/(imgH+cellSH);
	  if(indexSrartY==indexStopY)
	  {
		  // Example: width 300, cellCount 2 and an x offset of 160 give column 1.
		  int indexX=(x-tmpX)/(width/cellCount);
		  return indexSrartY*cellCount+indexX;
	  }
	  return -1;
  }
  
	/**
	 * Only the normal image is reloaded when a download completes.
	 */
	public void downloadFinished() {
		loadNormalResourceImage();
	}
	
	public void downloadCanceled(String cause) {
			
	}
	
	/**
	 * Every PROPERTY child is also handed to the base reader, and unknown names are left to it.
	 */
	public void readPropertiesXML(Node rootElement)
	{	
		NodeList objectNodeList=rootElement.getChildNodes();
		for(int i=0;i<objectNodeList.getLength();i++)
		{
			Node objectNode=objectNodeList.item(i);
			
			if(objectNode.getNodeName().compareTo("PROPERTY")==0)
			{
				// Each PROPERTY node is expected to carry both Name and Value attributes.
				String name=objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value=objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(objectNode);
				
				if(name.compareTo("NormalResourceId")==0)
				{
					// The id is set before readXML fills in the rest of the resource from the same
					// node.
					this.setNormalResourceId(Integer.parseInt(value));
					normalResource.readXML(objectNode);
				}
				else if(name.compareTo("SelectedResourceId")==0)
				{
					this.setSelectedResourceId(Integer.parseInt(value));
					selectedResource.readXML(objectNode);
				}
				else if(name.compareTo("IsCheck")==0)
				{
					try
					{
						this.setCheckString(value);
					}
					catch(Exception ex)
					{
						
					}
					// The raw value doubles as the per-row template used by loadWithTable.
					dataSourceIsCheck=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_IS_MULTISELECT)==0)
				{
					isMultiSelect=Boolean.parseBoolean(value);
				}
				else if(name.compareTo(ItemBase.PROPERTY_HEADER)==0)
				{
					// Passing false means that, with a data source bound, the header is stored but
					// the table is not loaded yet.
					this.setHeader(value, false);
					dataSourceHeader=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_ICON_WIDTH)==0)
				{
					iconWidth=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_ICON_HEIGTH)==0)
				{
					iconHeight=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_ICON_MARGIN)==0)
				{
					iconMargin=value;
				}
				else if(name.compareTo("HorizontalAlignment")==0)
				{
					iconAlignment=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_CELL_SPACE_WIDTH)==0)
				{
					cellSpaceWidth=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_CELL_SPACE_HEIGHT)==0)
				{
					cellSpaceHeight=value;
				}
				else if(name.compareTo(ItemBase.PROPERTY_CELL_COUNT)==0)
				{
					// Integer.parseInt throws on a non-numeric value, which ends the whole read.
					cellCount=Integer.parseInt(value);
				}
			}
		}
	}

	/**
	 * Writes the same property names that readPropertiesXML reads, each as a PROPERTY node under
	 * the base's properties element.
	 */
	public Element createPropertiesXML(Document doc , Element rootElement)
	{
		Element propertiesNode=super.createPropertiesXML(doc, rootElement);
		Element propertyNode;
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name","NormalResourceId");
		// The id is written as 0 for a missing or non-local resource, with the resource's own
		// details nested in the node.
		propertyNode.setAttribute("Value",getNormalResourceId()+"");
		if(normalResource!=null)
			normalResource.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name","SelectedResourceId");
		propertyNode.setAttribute("Value",getSelectedResourceId()+"");
		if(selectedResource!=null)
			selectedResource.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name","IsCheck");
		// The default isCheck is saved, not the state of the items.
		propertyNode.setAttribute("Value",this.isCheck);
		propertiesNode.appendChild(propertyNode);
		
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",ItemBase.PROPERTY_IS_MULTISELECT);
		propertyNode.setAttribute("Value",this.isMultiSelect+"");
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",ItemBase.PROPERTY_HEADER);
		propertyNode.setAttribute("Value",this.getHeader());
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",ItemBase.PROPERTY_ICON_WIDTH);
		propertyNode.setAttribute("Value",this.iconWidth);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",ItemBase.PROPERTY_ICON_HEIGTH);
		propertyNode.setAttribute("Value",this.iconHeight);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",ItemBase.PROPERTY_ICON_MARGIN);
		propertyNode.setAttribute("Value",this.iconMargin);
		propertiesNode.appendChild(propertyNode);
		
		
		
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name","HorizontalAlignment");
		propertyNode.setAttribute("Value",this.iconAlignment);
		propertiesNode.appendChild(propertyNode);
		
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_CELL_SPACE_WIDTH);
		propertyNode.setAttribute("Value",this.cellSpaceWidth);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_CELL_SPACE_HEIGHT);
		propertyNode.setAttribute("Value",this.cellSpaceHeight);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode =doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name",PROPERTY_CELL_COUNT);
		propertyNode.setAttribute("Value",this.cellCount+"");
		propertiesNode.appendChild(propertyNode);
		
		return propertiesNode;
	}
	
	/**
	 * Handles only names the base class rejected, returning true for each one it recognises so
	 * callers know the value was applied.
	 */
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret=super.setPropertyValue(propertyName, value);
		if(!ret)
		{
			if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE)==0)
			{
				normalResource.setParams(value);
				// Changing either icon resource also reloads the position.
				this.reloadPosition();
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE)==0)
			{
				selectedResource.setParams(value);
				this.reloadPosition();
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_IS_CHECK)==0)
			{
				// Any failure while applying the check value is ignored, but the property still
				// counts as handled.
				try
				{
					setCheck(value);
				}
				catch(Exception ex)
				{
					
				}
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_IS_MULTISELECT)==0)
			{
				isMultiSelect=Boolean.parseBoolean(value);
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_HEADER)==0)
			{
				// Passing true makes a bound data source reload its filtered table straight away.
				this.setHeader(value, true);
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_WIDTH)==0)
			{
				this.iconWidth=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_HEIGTH)==0)
			{
				this.iconHeight=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_MARGIN)==0)
			{
				this.iconMargin=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo("HorizontalAlignment")==0)
			{
				this.iconAlignment=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_SPACE_WIDTH)==0)
			{
				cellSpaceWidth=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_SPACE_HEIGHT)==0)
			{
				cellSpaceHeight=value;
				repaint();
				return true;
			}
			else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_COUNT)==0)
			{
				// Integer.parseInt throws on non-numeric input, and the exception leaves this
				// method.
				cellCount=Integer.parseInt(value);
				repaint();
				return true;
			}
		}
		return ret;
	}
	
	/**
	 * Consulted only when the base class returns null; a name matched here with a null resource
	 * also yields null.
	 */
	public String getPropertyValue(String propertyName)
	{
		String retValue=super.getPropertyValue(propertyName);
		if(retValue==null)
		{
			if(propertyName!=null)
			{
				if(propertyName.compareTo(ItemBase.PROPERTY_NORMAL_RESOURCE)==0)
				{
					if(normalResource!=null)
						return normalResource.getParams();
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_SELECTED_RESOURCE)==0)
				{
					if(selectedResource!=null)
						return selectedResource.getParams();
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_IS_CHECK)==0)
				{
					// Returns the first item's state through getCheck, which can differ from the
					// isCheck field.
					return getCheck();
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_IS_MULTISELECT)==0)
				{
					return isMultiSelect+"";
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_HEADER)==0)
				{
					return this.getHeader();
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_WIDTH)==0)
				{
					return this.iconWidth;
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_HEIGTH)==0)
				{
					return this.iconHeight;
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_ICON_MARGIN)==0)
				{
					return this.iconMargin;
				}
				
				
				else if(propertyName.compareTo("HorizontalAlignment")==0)
				{
					return this.iconAlignment;
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_SPACE_WIDTH)==0)
				{
					return cellSpaceWidth;
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_SPACE_HEIGHT)==0)
				{
					return cellSpaceHeight;
				}
				else if(propertyName.compareTo(ItemBase.PROPERTY_CELL_COUNT)==0)
				{
					return cellCount+"";
				}
				
			}
		}
		
		return retValue;
	}
	
	public void initPropertyList()
	{
		super.initPropertyList();
		
		// Adds the check state and data entries to the base's editable properties.
		this.propertyList.add(ItemBase.PROPERTY_IS_CHECK);
		this.propertyList.add(ItemBase.PROPERTY_DATA);
		
	}
	
	public void initEvents()
	{
		// Adds ON_CHANGE, which pointerReleased fires, to the base events.
		super.initEvents();
		Event tmpEvent ;
		
		tmpEvent=new Event(Event.ON_CHANGE);
		events.add(tmpEvent);
	}
	
	/**
	 * Serialises the settings together with a "Choices" array built from each item's own JSON,
	 * skipping items that return null.
	 */
	public JsonObject getDataJson() {
		
		JsonObject jsonObject=super.getDataJson();

		jsonObject.addProperty(ItemBase.PROPERTY_ICON_WIDTH, this.iconWidth);
		jsonObject.addProperty(ItemBase.PROPERTY_ICON_HEIGTH, this.iconHeight);
		jsonObject.addProperty(ItemBase.PROPERTY_ICON_MARGIN, this.iconMargin);
		jsonObject.addProperty(ItemBase.PROPERTY_CELL_COUNT, cellCount);
		jsonObject.addProperty(ItemBase.PROPERTY_CELL_SPACE_WIDTH, cellSpaceWidth);
		jsonObject.addProperty(ItemBase.PROPERTY_CELL_SPACE_HEIGHT, cellSpaceHeight);
		
		jsonObject.addProperty(ItemBase.PROPERTY_IS_MULTISELECT, isMultiSelect);
		jsonObject.addProperty(ItemBase.PROPERTY_IS_CHECK, isCheck);
		
		jsonObject.addProperty(ItemBase.PROPERTY_DATA, this.getHeader());
		
		jsonObject.addProperty(ItemBase.PROPERTY_NORMAL_RESOURCE, this.normalResource.getParams());
		jsonObject.addProperty(ItemBase.PROPERTY_SELECTED_RESOURCE, this.selectedResource.getParams());
				
		jsonObject.add("Position", getDataJsonPosition());	
		
		JsonArray list=new JsonArray();
		if(items!=null)
		{
			int rowCount=items.size();
			for(int rowIndex=0;rowIndex<rowCount;rowIndex++)
			{
				ListItem item=items.elementAt(rowIndex);
				JsonObject tmp=item.getDataJson();
				if(tmp!=null)
					list.add(tmp);
			}
		}
		jsonObject.add("Choices", list);
		
		return jsonObject;
	}
	
	/**
	 * Each key is optional, and absent ones leave the current value alone.
	 */
	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);
		if(jobj.get(ItemBase.PROPERTY_ICON_WIDTH)!=null)
		{
			this.iconWidth=jobj.get(ItemBase.PROPERTY_ICON_WIDTH).getAsString();
		}
		if(jobj.get(ItemBase.PROPERTY_ICON_HEIGTH)!=null)
		{
			this.iconHeight=jobj.get(ItemBase.PROPERTY_ICON_HEIGTH).getAsString();
		}
		if(jobj.get(ItemBase.PROPERTY_ICON_MARGIN)!=null)
		{
			this.iconMargin=jobj.get(ItemBase.PROPERTY_ICON_MARGIN).getAsString();
		}
		if(jobj.get(ItemBase.PROPERTY_CELL_COUNT)!=null)
		{
			cellCount=jobj.get(ItemBase.PROPERTY_CELL_COUNT).getAsInt();
		}
		if(jobj.get(ItemBase.PROPERTY_CELL_SPACE_WIDTH)!=null)
		{
			cellSpaceWidth=jobj.get(ItemBase.PROPERTY_CELL_SPACE_WIDTH).getAsString();
		}
		if(jobj.get(ItemBase.PROPERTY_CELL_SPACE_HEIGHT)!=null)
		{
			cellSpaceHeight=jobj.get(ItemBase.PROPERTY_CELL_SPACE_HEIGHT).getAsString();
		}
		
		if(jobj.get(ItemBase.PROPERTY_IS_MULTISELECT)!=null)
		{
			isMultiSelect=jobj.get(ItemBase.PROPERTY_IS_MULTISELECT).getAsBoolean();
		}
		if(jobj.get(ItemBase.PROPERTY_IS_CHECK)!=null)
		{
			// Applies to whatever items exist at this point, before Data or Choices rebuild them.
			this.setCheck(jobj.get(ItemBase.PROPERTY_IS_CHECK).getAsString());
			this.dataSourceIsCheck=jobj.get(ItemBase.PROPERTY_IS_CHECK).getAsString();
		}
		
		if(jobj.get(ItemBase.PROPERTY_DATA)!=null)
		{
			// Order matters: Data is applied first and keeps its raw text as the row template,
			// then a "Choices" array, when present, replaces the header.
			this.setHeader(jobj.get(ItemBase.PROPERTY_DATA).getAsString(),true);
			this.dataSourceHeader=jobj.get(ItemBase.PROPERTY_DATA).getAsString();
		}
		if(jobj.get(ItemBase.PROPERTY_NORMAL_RESOURCE)!=null)
		{
			this.normalResource.setParams(jobj.get(ItemBase.PROPERTY_NORMAL_RESOURCE).getAsString());
		}
		if(jobj.get(ItemBase.PROPERTY_SELECTED_RESOURCE)!=null)
		{
			this.selectedResource.setParams(jobj.get(ItemBase.PROPERTY_SELECTED_RESOURCE).getAsString());
		}
		if(jobj.get("Choices")!=null)
		{
			// The array is turned back into JSON text so parsData can read it as a list of
			// ListItem objects.
			this.setHeader(jobj.get("Choices").toString(),true);
		}
		
	}

}
