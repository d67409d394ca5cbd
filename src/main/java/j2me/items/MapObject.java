/*
 * Places an embedded web browser running a map script inside a screen item and keeps its markers
 * in step with a data source table. load turns up to 1000 table rows into MapItem markers and then
 * navigates the browser. The page's script then calls the Java functions registered by name:
 * onHtmlLoad leads to initMap, and onMapInitilized leads to addItemsToOverlays, which pushes every
 * marker into the map. When a marker is clicked, the focused item changes and the annotation page
 * (normalPage) is filled from that marker's row, painted to a PNG and shown in the info window.
 * Settings move through grid annotations, property XML and the setPropertyValue and
 * getPropertyValue pairs, all of which share items, focusedMapItem and normalPage.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserFunction;

import j2me.Base64;
import j2me.EmptyPage;
import j2me.Event;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.IdGenerator;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.XMLManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

/**
 * Holds three pieces of shared state. items is the marker list, rebuilt on every table load.
 * focusedMapItem is the marker whose row drives the annotation page and the Selected* properties.
 * normalPage is the annotation sub-page that is saved and loaded as SUBOBJECTS.
 */
public class MapObject extends ItemBase{

	// JS EVENT METHOD NAMES //////////////////////////////////////////////////////////
	public static String JSMethod_onInfoWindowClosed = "onInfoWindowClosed";
	/**
	 * Each string is the name under which a Java callback is registered with the browser. The map
	 * page's script must call exactly these names, so renaming a value breaks that callback
	 * without any compile error.
	 */
	public static String JSMethod_onMapInitilized = "onMapInitilized";
	public static String JSMethod_onMarkerClicked = "onMarkerClicked";
	public static String JSMethod_onHtmlLoad = "onHtmlLoad";
	public static String JSMethod_onInfoWindowOpen = "onInfoWindowOpen";
	public static String JSMethod_onRouteDrawSuccess = "onRouteDrawSuccess";
	public static String JSMethod_onRouteDrawError = "onRouteDrawError";
	public static String JSMethod_onInfoWindowClicked = "onInfoWindowClicked";
	
	// Properties //////////////////////////////////////////////////////////
	public Vector items;
	public MapItem centerMapItem ;
	/**
	 * loadWithTable sets this to the first loaded marker. Marker clicks and SelectedIndex change
	 * it through setFocusedItem. Its tableRow fills the annotation page.
	 */
	public MapItem focusedMapItem;
	
	/**
	 * Holds the same three values as the mapType combobox. mapType is passed unchanged as the
	 * second argument of the script's initialize call.
	 */
	public static String validMapTypes[] = { "SATELLITE", "ROADMAP", "HYBRID" };
	
	@Property(Category=Property.CategoryType.Custom,Description="Map Type",Type=Property.PropertyType.combobox,Params={"SATELLITE", "ROADMAP", "HYBRID"})
	public String mapType = "SATELLITE";
	
	/**
	 * Acts as a template that loadWithTable resolves against each row with
	 * getReplaceStringWithTableRow. addItem then parses the result as a double after turning any
	 * comma into a dot.
	 */
	@Property(Category=Property.CategoryType.Custom, Description="Item Latitude", Name="ItemLatitude", Type=Property.PropertyType.property)
	public String itemLatitude = "";

	@Property(Category=Property.CategoryType.Custom, Description="Item Longitude", Name="ItemLongitude", Type=Property.PropertyType.property)
	public String itemLongitude = "";
	
	@Property(Category=Property.CategoryType.Custom, Description="Marker Resource", Name="MarkerResource", Type=Property.PropertyType.resource)
	public Resource markerResource;	
	
	@Property(Category=Property.CategoryType.Custom, Description="Marker Width", Name="MarkerWidth", Type=Property.PropertyType.percentpixel)
	public String markerWidth = "";

	@Property(Category=Property.CategoryType.Custom, Description="Marker Height", Name="MarkerHeight", Type=Property.PropertyType.percentpixel)
	public String markerHeight = "";	
	
	/**
	 * getZoomingPoint recognises "Current Location", "Custom" and "Center". "Center" also makes
	 * addItemsToOverlays call zoomToFitAllMarkers once the markers are added.
	 */
	@Property(Category=Property.CategoryType.Custom, Description="Zoom Point", Name="ZoomPoint", Type=Property.PropertyType.combobox,Params={"Current Location", "Center"} )
	public String zoomPoint = "Current Location";
	
	/**
	 * Used by getZoomingPoint only when zoomPoint is "Custom". It has no grid annotation, so it is
	 * set through XML or setPropertyValue.
	 */
	public String zoomLatitude = "";
	public String zoomLongitude = "";
	
	/**
	 * Becomes the first number in the argument list built by getZoomingPoint. XML and
	 * setPropertyValue parse it with Integer.parseInt, so text that is not a number throws
	 * NumberFormatException.
	 */
	@Property(Category=Property.CategoryType.Custom, Description="Zoom Level(1-20)", Name="ZoomLevel", Type=Property.PropertyType.nothing)
	public int zoomLevel = 16 ;
		
	@Property(Category=Property.CategoryType.Custom,Description="Fallow Location",Name="FallowImageVisible")
	public Boolean fallowImageVisible = Boolean.TRUE;

	@Property(Category=Property.CategoryType.Custom,Description="Toogle Map",Name="TypeToogleVisible")	
	public Boolean typeToogleVisible = Boolean.TRUE;

	/**
	 * Created in the constructor and added hidden to ScreenManager.instance. paint sizes it and
	 * shows it only in preview mode, and unload and deleteSelf hide it again.
	 */
	private JWebBrowser webBrowser;	
	
	/**
	 * Holds the annotation page. initInfoView paints it into the info-window image after its items
	 * are loaded with the focused marker's row.
	 */
	public EmptyPage normalPage;
	
	/**
	 * Serves as the annotation page's name and as the SubObjectMode value that marks its child
	 * objects in layout XML. STR_DEF+"Page" marks the page node itself.
	 */
	public static String STR_DEF = "Annotation";

	//////////////////// CONSTRUCTORS /////////////////////////	
	public MapObject(int id, Page page, int x, int y , int w , int h) {
		super( id,page);
		
		// Hides these grid properties for a map item.
		hiddenPropertyList = new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "Bg Resource", "CSS", "Enable"};

 		super.setPosition( x , y , w ,h);
 		
 		// Starts with a resource (id -1) so that readPropertiesXML can call setLocalResourceId and
 		// readXML on it without a null check.
 		markerResource = new Resource(-1);

		objectType = MAP;
		
		webBrowser= new JWebBrowser();

		webBrowser.setBarsVisible(false);
		webBrowser.setOpaque(false);
		// Runs on the Swing event thread after the constructor returns. Because load also queues
		// its navigate call with invokeLater, the callbacks are registered before the map page
		// starts loading.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				webBrowser.setStatusBarVisible(false);
				webBrowser.setJavascriptEnabled(true);
								
				setWebBrowserListeners();
			}
		});
		// Added once and kept hidden until paint runs in preview mode.
		ScreenManager.instance.add(webBrowser);
		webBrowser.setVisible(false);
		
		// The annotation page starts at the canvas width and 100 high. Its relations and
		// readSubObjectsLayoutXML can later change its size.
		normalPage = initPage( STR_DEF, CanvasManager.canvasWidth, 100);
	}

	public String getTypeDescription() {
		return StringManager.ITEM_MAP_DESC;
	}
	
	
	
	/**
	 * The Integer.MIN_VALUE id stays until readSubObjectsLayoutXML copies the stored page id over
	 * it. Setting isFixSized to false lets the custom relations below set the page's size.
	 */
	public EmptyPage initPage( String pageName, int width, int height) {
		
		EmptyPage page = new EmptyPage( Integer.MIN_VALUE, 0,0, width, height , pageName);
		page.relativeLayout.isFixSized = false;
		
		page.setLeftRelation( ItemBase.CUSTOM, null, "0" , 0 ,"");
		page.setTopRelation( ItemBase.CUSTOM, null, "0" , 0 ,"");
		page.setRightRelation( ItemBase.CUSTOM, null, "320%w" , 0 ,"");
		page.setBottomRelation( ItemBase.CUSTOM, null, "200%w" , 0 ,"");
		
		
		return page;
	}
	
	/**
	 * Every callback returns an empty string to the script. Those that raise events do so through
	 * this item's performEvent, so the handlers set up by initEvents receive them.
	 */
	public void setWebBrowserListeners() {
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onInfoWindowClosed) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				performEvent( Event.ON_ANNOTATION_CLOSE );
				return "";
			}
		});
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onMapInitilized) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				addItemsToOverlays();				
				return "";
			}
		});
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onMarkerClicked) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				// Only calls with exactly one argument are handled, and any other call is ignored.
				// The argument arrives from the script as a Double.
				if( args!= null && args.length==1) {
					// marker indexes from the script are 1-based
					double index = (Double)args[0] - 1 ;  
					// For example, a script value of 3.0 becomes 2.0 and selects
					// items.elementAt(2). An out-of-range value makes getItemByIndex return null,
					// which clears the focus.
					setFocusedItemByIndex( (int)index );
					// Repaints the annotation image with the newly focused marker's row and
					// reopens the info window.
					initInfoView();
				}
				return "";
			}
		});		
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onHtmlLoad) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				// Fires once the map HTML has loaded, which is the earliest point at which
				// initialize can be called.
				initMap();
				return "";
			}
		});
		
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onInfoWindowOpen) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				performEvent( Event.ON_ANNOTATION_OPEN );
				return "";
			}
		});
		
		// These two do nothing. They are registered so that the script's route callbacks resolve
		// to a function.
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onRouteDrawSuccess) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				return "";
			}
		});
		
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onRouteDrawError) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				return "";
			}
		});		
		
		webBrowser.registerFunction( new WebBrowserFunction(JSMethod_onInfoWindowClicked) {
			public Object invoke(JWebBrowser webBrowser, Object... args) {
				performEvent( Event.ON_ANNOTATION_CLOSE );
				return "";
			}
		});
	} 
	
	/**
	 * The data source is handed to the annotation page's items first, then the markers are rebuilt
	 * from the filtered table, and only then is navigation queued. The markers reach the map
	 * later, when the script reports onMapInitilized.
	 */
	public void load() {
		super.load();
		setDatasourceToAllItems();
		if( getDataSource()!=null ) {
			loadWithTable( getDataSource().getFilteredTable() );
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Runs on the event thread after the listener registration queued by the
				// constructor.
				webBrowser.navigate("http://maps.example/mapscript/map10.html");				
			}
		});
	}

	/**
	 * Rebuilds items and resets the focus, but sends nothing to the browser. The map shows the new
	 * markers only after addItemsToOverlays runs again.
	 */
	public void refresh() {
		if( getDataSource()!=null ) {
			loadWithTable( getDataSource().getFilteredTable() );
		}
	}	
	
	/**
	 * Works only in preview mode. With the defaults (zoomLevel 16, "Current Location",
	 * "SATELLITE"), this sends initialize(16,<lat>,<lon>,'SATELLITE','EXE'), where the position
	 * comes from the system page. If zoomPoint is not recognised, getZoomingPoint returns "" and
	 * the call starts with the map type.
	 */
	public void initMap() {
		if( ScreenManager.instance.isPreviewMode) {
			webBrowser.executeJavascript("javascript:initialize("+getZoomingPoint()+",'"+mapType+"','EXE' )");
			initInfoView();
		}
	}
	
	/**
	 * The image is sized to normalPage's painted width and height, and the close box is given the
	 * same width. The page's items are loaded with the focused marker's row, the page is painted,
	 * encoded as PNG Base64 and passed to the script. Any open info window is closed first, so
	 * that only one is ever open at a time.
	 */
	public void initInfoView() {
		// render the annotation page into an image for the info window
		
		int windowW =MAIN.instance.getFlexValue("");
		int windowH =MAIN.instance.getFlexValue("");
		int closeBoxW = 100;
		
		if (normalPage!=null) {
			windowW =normalPage.getPaintWidth();
			windowH =normalPage.getPaintHeight();
			closeBoxW = windowW ;
			
		}
		// ARGB keeps the areas the page does not paint transparent in the PNG.
		BufferedImage tmp = new  BufferedImage(windowW,windowH,BufferedImage.TYPE_INT_ARGB);
	
		tmp.getGraphics();
		
		
		if (focusedMapItem != null ){
				// With no focused marker, the page keeps whatever row it last loaded.
				loadPageItemsWithTableRow( normalPage, focusedMapItem.tableRow);
		}
		
		normalPage.paint( tmp.getGraphics(), 100);
		
				
		String result = encodeToString(tmp, "png");		
		
		webBrowser.executeJavascript("javascript:closeInfoWindow()");
				
		webBrowser.executeJavascript("javascript:initInfoWindow( "
				+ "'box',"+windowW+","+windowH+","
				+ "'"+result+"',"
				+ "2"+","+closeBoxW+")");

	}
	
	/**
	 * A null row returns straight away without firing ON_LOAD. Otherwise each non-null item loads
	 * the row, and then the page fires ON_LOAD once, after all of them have the new values.
	 */
	public void loadPageItemsWithTableRow(EmptyPage page, TableRow tableRow) {
		if( tableRow == null ){
			return;
		}

		Vector itemList = page.itemList ;
		if( itemList != null ){
			Enumeration e = itemList.elements();
			while( e.hasMoreElements() ){
				ItemBase item = (ItemBase)e.nextElement();
				if( item != null ){
					item.loadWithTableRow( tableRow );
				}
			}
		}
		
		page.performEvent( Event.ON_LOAD );
	}
	
	
	/**
	 * Hides the native browser, because it is a separate component that would otherwise stay drawn
	 * over the canvas.
	 */
	public void unload(){
		super.unload();
		if( webBrowser != null ) {
			webBrowser.setVisible(false);
		}
	}
	
	public void deleteSelf() {
		if( webBrowser != null ) {
			webBrowser.setVisible(false);
		}
	}	
	
	/**
	 * Returns the local resource id, or 0 when the marker resource is null or not local. This
	 * differs from getResourceId, which returns -1 in those cases.
	 */
	public int getMarkerResourceId() {
		if( markerResource != null ) {
			if( markerResource.resourceType == Resource.LOCAL_RESOURCE ) {
				return markerResource.localResourceId ;
			}
			return 0;
		} else {
			return 0;
		}
	}

	/**
	 * Reports a resource as used if the base item, the marker image or any item on the annotation
	 * page refers to it.
	 */
	public boolean isThereResource( int resourceId ){
		if( super.isThereResource( resourceId ) ){
			return true;
		}

		if( getMarkerResourceId() == resourceId) {
			return true;
		}
		if( normalPage!=null && normalPage.getItemsUsedResource(resourceId).size()>0){
			return true;
		}				
		
		return false;
	}	

	/**
	 * The marker check runs only when the base reports no error and a local marker id above 0 is
	 * set. An id that ResourceManager cannot resolve counts as an error.
	 */
	public boolean isTherePropertyError(){
		boolean hasError = super.isTherePropertyError();
		if( !hasError && getMarkerResourceId()>0 ) {
			if( ResourceManager.getResource( getMarkerResourceId())== null) {
				return true;
			}
		}	
		return hasError;
	}

	/**
	 * Replaces all markers with one per table row, reading at most the first 1000 rows. For
	 * example, a 2500-row table yields markers only for rows 0 to 999. Each marker's id is its row
	 * index, so getItem, SelectedIndex and setDataSourceSeek all refer to row positions. A row
	 * whose coordinates fail to parse adds no marker, which leaves a gap in the ids.
	 */
	public void loadWithTable( Table table ) { 
		if (table == null )
			return;

		int rowCount = table.getRowCount();
		if ( rowCount > 1000 )
			rowCount = 1000;
	
		TableRow tableRow = null;
		MapItem mapItem = null;
		// Clearing first makes each call a full reload rather than an append.
		removeAllItems();
		for( int i=0; i<rowCount ; i++ ){
			tableRow = table.getTableRow( i );
			if( tableRow != null ){
				mapItem = addItem( i,getReplaceStringWithTableRow( tableRow, itemLatitude ) , 
						getReplaceStringWithTableRow( tableRow, itemLongitude ),"" );
				if( mapItem!= null ) {
					mapItem.loadWithTableRow( tableRow );
				}
			}
		}		

		if( items != null && items.size()>0) {
			// Focus moves to the first marker without calling setSelected. With no markers, the
			// old focusedMapItem stays in place.
			focusedMapItem = (MapItem)items.elementAt(0);
		}
	}

	
	
	/**
	 * Sends one addMarker call per marker in list order, with the coordinates, image data, escaped
	 * description and size. Centring on all markers happens only after every marker has been
	 * added.
	 */
	public void addItemsToOverlays() {
		// add marker
    	for( int i=0 ; items != null && i<items.size() ; i++) {
    		MapItem item = (MapItem)items.get(i);
    		
    		
    		
    		String desc;
    		try {
    			// If formatting throws, the raw description is used instead. It is still escaped
    			// below before being placed in the script literal.
    			desc = getFormattedHTMLString( item.getDescription() );
    		}catch(Exception ex ) {
    			desc = item.getDescription(); 
    		}
    		webBrowser.executeJavascript("javascript:addMarker('"+item.getLatitude()+"','"+item.getLongitude()+"','"+item.getBase64Resource()+"','"+escapeJavaScriptString(desc)+"',"+item.getWidth()+","+item.getHeight()+")");
    	}
		
        if( zoomPoint!=null &&  zoomPoint.compareTo("Center")==0 )	{
        	webBrowser.executeJavascript("javascript:zoomToFitAllMarkers()");
        }
	}
	
			
	/**
	 * Turns newlines into "</br>" and removes carriage returns. Tags are then kept as they are,
	 * while the text between a tag and the next "<" is entity-encoded. For example, "a<b>x&y</b>"
	 * gives "a" (text before the first tag, copied once), then "<b>", then "x&amp;y" and "</b>",
	 * and the loop stops there because the last tag ends on the final character. Input with no
	 * complete tag is returned with only the newline changes.
	 */
	public  String getFormattedHTMLString(String strUnformatted) {
		String singleLine =  strUnformatted.replaceAll("\n","</br>");
		singleLine =  singleLine.replaceAll("\r","");
		
		 int cursor = 0 ;
		 int index = 0;
		 int contentEnd;
		 String wellFormed = "";
		 String tagString;
		 String tagContent;
		 do {
			 int tStart = singleLine.indexOf("<", cursor);
			 int tEnd = singleLine.indexOf(">", cursor + 1);
			 if (tStart < 0 || tEnd < 0) {
				 break;
			 }

			 // Copies the leading text only on the first tag, while nothing has been built yet.
			 if (wellFormed.compareTo("")==0 && tStart >= 0 ) {
				wellFormed += singleLine.substring( 0,tStart );
			 }

			 tagString = singleLine.substring(tStart, tEnd + 1);
			 tagString = getEncodedTag( tagString );
			 wellFormed += tagString ;

			 int contentStart = tEnd;
			 // Stops when the tag ends on the last character, since no content follows it.
			 if (contentStart >= singleLine.length() - 1) {
				 break;
			 }
			 contentEnd = singleLine.indexOf("<", contentStart);
			 if (contentEnd != -1) {
				 tagContent = singleLine.substring(contentStart + 1, contentEnd);
				 tagContent = getEncodedTagContent( tagContent );
				 wellFormed += tagContent;

			 } else {
				 // Text after the last tag is appended without encoding. contentEnd is -1 here, so
				 // the loop ends.
				 wellFormed += singleLine.substring (contentStart + 1);
			 }
			 cursor = contentEnd;

		 } while (contentEnd != -1);
		 
		 if ( wellFormed.compareTo("")==0 ) {
			 wellFormed = singleLine;
		 }

		 return wellFormed;
	 }

	/**
	 * "&" is replaced first, so the "&" characters inside the entities added by later steps are
	 * not encoded a second time.
	 */
	private String getEncodedTagContent(String tagContent) {
		tagContent = tagContent.replaceAll( "&","&amp;");
		tagContent = tagContent.replaceAll( "<","&lt;");
		tagContent = tagContent.replaceAll( ">","&gt;");
		tagContent = tagContent.replaceAll( "\"","&quot;");
		tagContent = tagContent.replaceAll( "'","&#x27;");
		tagContent = tagContent.replaceAll( "/","&#x2F;");
		return tagContent;
	}

	private String getEncodedTag(String tagString) {
		return tagString;
	}

	private static String escapeJavaScriptString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '<': sb.append("\\u003C"); break;
				case '>': sb.append("\\u003E"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default:
					if (c < 0x20) {
						sb.append(String.format("\\u%04X", (int) c));
					} else {
						sb.append(c);
					}
			}
		}
		return sb.toString();
	}


	/**
	 * Returns null when no marker is focused, because the resulting NullPointerException is
	 * caught.
	 */
	public TableRow getTableRow() {
		try {
			return focusedMapItem.tableRow;
		}catch(Exception ex) {
			return null;
		}
	}
	
	/**
	 * Searches the list linearly for the first marker with this id, so duplicate ids resolve to
	 * the earliest match.
	 */
	public MapItem getItem( int id ) {
		
		if( items != null ) {
			for( int i=0 ; i<items.size() ; i++) {
				MapItem mapItem = (MapItem)items.elementAt(i);
				if( mapItem!=null && mapItem.id==id) {
					return mapItem;
				}
			}
			return null;
		} else {
			return null;
		}
	}
	/**
	 * An out-of-range index returns null instead of throwing, because the exception from elementAt
	 * is caught.
	 */
	public MapItem getItemByIndex( int index ) {
		if( items != null ) {
			try {
				return (MapItem)items.elementAt(index);
			}catch(Exception ex ) {
				return null;
			}
		} else {
			return null;
		}
	}

	public void setFocusedItem( int id ) {
		setFocusedItem( getItem( id));
	}
	
	public void setFocusedItemByIndex( int index ) {
		setFocusedItem( getItemByIndex( index));
	}	
	
	/**
	 * Deselects the previous marker first. Selecting the same marker again fires ON_ITEM_SELECTED,
	 * while switching to another marker or to null fires ON_ANNOTATION_CLOSE. No event fires if
	 * nothing was focused before. Passing null clears the focus.
	 */
	public void setFocusedItem( MapItem mapItem ) {
		if( focusedMapItem != null ) {
			focusedMapItem.setSelected( false);
			if( focusedMapItem.equals( mapItem)) {
				performEvent(  Event.ON_ITEM_SELECTED  );
			} else {
				performEvent(  Event.ON_ANNOTATION_CLOSE  );				
			}
		}
		if( mapItem != null ) {
			mapItem.setSelected(true);
			focusedMapItem = mapItem;
		}		
		focusedMapItem = mapItem;
	}
		
	/**
	 * Returns -1 when the resource is missing or not local. createPropertiesXML writes this value,
	 * and setResourceId ignores -1, so such a resource keeps its existing id when read back.
	 */
	public int getResourceId( Resource resource ) {
		if( resource != null ) {
			if( resource.resourceType == Resource.LOCAL_RESOURCE ) {
				return resource.localResourceId ;
			}
			return -1;
		} else {
			return -1;
		}
	}

	public String getResourceParam( Resource resource ) {
		if( resource != null ) {
			return resource.getParams();
		} else {
			return null ;
		}
	}

	public void setResourceId( Resource resource , int id ) {
		if( resource != null && id != -1 ) {
			resource.setLocalResourceId( id );
		}
	}

	/**
	 * A null param is ignored, so the existing params stay.
	 */
	public void setResourceParam( Resource resource , String param) {
		if( resource != null && param!= null ) {
			  resource.setParams( param );
		}
	}

	
	public void sizeChanged() {
	}	
	
	/**
	 * Accepts a comma as the decimal separator, so "41,015" parses as 41.015. Text that does not
	 * parse, or a null coordinate, returns null and adds no marker.
	 */
	public MapItem addItem( int id, String latitude, String longitude, String description ){
		try {
			MapItem mapItem = new MapItem( this, id , 
					Double.parseDouble( latitude.replace( ',','.') ),
					Double.parseDouble( longitude.replace( ',','.') ),
					description
					);
			addItem( mapItem );
			return mapItem ;
		}catch( Exception ex) {
			return null;	
		}
	}
	
	/**
	 * Creates the list on first use, so adding works even before any table load.
	 */
	public void addItem( MapItem mapItem ) {
		if( items == null ) {
			items = new Vector(); 
		}
		items.add( mapItem );		
	}
	
	public MapItem getFirstItem() {
		if( items != null && items.size()>0 ) {
			return (MapItem)items.elementAt(0);	
		} else {
			return null;
		}
	}
	
	/**
	 * Writes the image with ImageIO in the given format and Base64-encodes the bytes. On an
	 * IOException it prints the trace and returns null.
	 */
	public static String encodeToString(BufferedImage image, String type) {
	    String imageString = null;
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	 
	    try {
	        ImageIO.write(image, type, bos);
	        byte[] ret= Base64.encode(bos.toByteArray());
	        return new String(ret);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return imageString;
	}	
	
	/**
	 * Builds the "zoom,lat,lon" arguments for initialize. "Current Location" and "Center" both use
	 * the system page's position, while "Custom" uses zoomLatitude and zoomLongitude. A null or
	 * unknown zoomPoint gives "".
	 */
	public String getZoomingPoint() {		
		String ret = "";
		if( zoomPoint!= null ){
			if( zoomPoint.compareTo("Current Location") == 0 ) {
				ret = zoomLevel+","+ScreenManager.systemPage.getLatitude()+","+ScreenManager.systemPage.getLongitude();
			} else if( zoomPoint.compareTo("Custom") == 0 ) {
				ret = zoomLevel+","+zoomLatitude+","+zoomLongitude ;				
			} else if( zoomPoint.compareTo("Center") == 0 ) {
				ret = zoomLevel+","+ScreenManager.systemPage.getLatitude()+","+ScreenManager.systemPage.getLongitude();								
			}
		}		
		return ret;
	}
		
	/**
	 * Each point is "lat;lon", for example "41.0;29.0". A missing part or a value that does not
	 * parse is caught and printed, and no route is drawn.
	 */
	public void drawRoute( String pointStart, String pointStop ) {
		try {
			String[] parasm = MAIN.instance.split( pointStart, ';');
			double lat1 = Double.parseDouble( parasm[0] );
			double lon1 = Double.parseDouble( parasm[1] );

			parasm = MAIN.instance.split( pointStop, ';');
			double lat2 = Double.parseDouble( parasm[0] );
			double lon2 = Double.parseDouble( parasm[1] );
			
			drawRoute( lat1, lon1, lat2, lon2 );
		}catch( Exception ex ) {
			ex.printStackTrace();
		}
	}
	
	public void drawGeoJson( String url ) {
		try {
			
			// The URL is escaped because it is placed inside a single-quoted script literal.
			webBrowser.executeJavascript( "javascript:drawgeojson('"+escapeJavaScriptString(url)+"')" );
			
		}catch( Exception ex ) {
			ex.printStackTrace();
		}
	}		
	
	private void drawRoute( double lat1, double lon1 , double lat2, double lon2 ) {
		webBrowser.executeJavascript( "javascript:drawroute("+lat1+","+lon1+","+lat2+","+lon2+")" );
		
	}	
				
	/**
	 * Replaces the list but leaves focusedMapItem pointing at the old marker until loadWithTable
	 * resets it.
	 */
	public void removeAllItems() {
		items = new Vector();
	}

	public int getWrapContentWidth() {
		return 100;
	}

	public int getWrapContentHeight() {
		return 100;
	}
	/**
	 * In preview mode, the browser is placed in screen coordinates: the item position is scaled by
	 * the zoom percent and then offset by the canvas origin. For example, x 10, originX 0, zoom
	 * 200 and CanvasManager.originX 5 give 10*200/100+5 = 25. Otherwise the browser is hidden and
	 * a white box labelled "MAP" is drawn in its place. Relation lines are painted in both cases.
	 */
	public void paint( Graphics g, int originX, int originY) {
		super.paint( g ,originX, originY);
		if( ScreenManager.instance.isPreviewMode ) {
			
			webBrowser.setBounds( 
					(getPaintPositionX()+originX)*ScreenManager.instance.zoomLevel/100 + CanvasManager.originX,
					(getPaintPositionY()+originY)*ScreenManager.instance.zoomLevel/100 + CanvasManager.originY,
					getPaintWidth()*ScreenManager.instance.zoomLevel/100, 
					getPaintHeight()*ScreenManager.instance.zoomLevel/100
					);
			webBrowser.setVisible(true);
		}else {
			webBrowser.setVisible(false);
			g.setColor( Color.WHITE);
			g.fillRect( originX + getPaintPositionX() ,originY + getPaintPositionY(),width,height);				
			
			g.setColor( Color.BLACK);
			// Centres the label horizontally by its string width and vertically by the font
			// height.
			g.drawString( "MAP", originX + getPaintPositionX() + (width- g.getFontMetrics().stringWidth( "MAP"))/2,
					originY + getPaintPositionY() + (height+g.getFontMetrics().getHeight())/2);				
		}
		
		paintRelativeLayoutLines( g, originX, originY); 
	}
	
	/**
	 * Consumes the select key so that the base handling never sees it. Every other key goes to the
	 * base class.
	 */
	protected boolean keyPressed( int key ){
		if( key == CanvasManager.SELECTKEY ) {
			return true;
		}
		return super.keyPressed( key );
	}

	////////////////// XML READ /CREATE ///////////////////////////
	public void readPropertiesXML( Node rootElement ) {
        // Each PROPERTY child is handed to the base class first and then matched by name, so the
        // order of the children does not matter. A missing Name or Value attribute, or a ZoomLevel
        // or marker id that is not a number, throws.
        NodeList objectNodeList = rootElement.getChildNodes();
		
		for( int i=0 ; i <objectNodeList.getLength() ; i++ ) {
 
			Node objectNode = objectNodeList.item(i);
			
			if( objectNode.getNodeName().compareTo( "PROPERTY") ==0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML( objectNode );
					
				if( name.compareTo( MapObject.PROPERTY_MAP_TYPE ) == 0) {
					mapType = value ;
				} else if( name.compareTo( MapObject.PROPERTY_ITEM_LATITUDE ) == 0) {
					itemLatitude = value;					
				} else if( name.compareTo( MapObject.PROPERTY_ITEM_LONGITUDE ) == 0) {
					itemLongitude = value;					
				} else if( name.compareTo( MapObject.PROPERTY_ZOOM_LEVEL ) == 0) {
					zoomLevel = Integer.parseInt(value);					
				} else if( name.compareTo( MapObject.PROPERTY_ZOOM_POINT ) == 0) {
					zoomPoint = value ;					
				} else if( name.compareTo( MapObject.PROPERTY_ZOOM_LATITUDE ) == 0) {
					zoomLatitude = value ;					
				} else if( name.compareTo( MapObject.PROPERTY_ZOOM_LONGITUDE ) == 0) {
					zoomLongitude = value ;					
				} else if( name.compareTo( MapObject.PROPERTY_MARKER_RESOURCE ) == 0) {
					// The id is applied first, and then the resource reads the rest of its nested
					// XML from the same node.
					setResourceId( markerResource , Integer.parseInt(value));
					markerResource.readXML(objectNode);
					
				} else if( name.compareTo( MapObject.PROPERTY_MARKER_WIDTH ) == 0) {
					markerWidth = value ;					
				} else if( name.compareTo( MapObject.PROPERTY_MARKER_HEIGHT ) == 0) {
					markerHeight = value ;					
				} else if( name.compareTo( MapObject.PROPERTY_FALLOW_IMG_VISIBLE ) == 0) {
					fallowImageVisible = Boolean.parseBoolean(value) ;
				} else if( name.compareTo( MapObject.PROPERTY_TYPE_TOOGLE_VISIBLE ) == 0) {
					typeToogleVisible = Boolean.parseBoolean(value) ;
				}					
			}
		}
	}
		

	/**
	 * Appends one PROPERTY node per map setting to the base class's properties node. For the
	 * marker, the value is getResourceId (-1 when not local), and the resource adds its own XML
	 * inside that same node.
	 */
	public Element createPropertiesXML( Document doc, Element rootElement ) {
	
		Element propertiesNode = super.createPropertiesXML( doc, rootElement );
		
		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MAP_TYPE );
		propertyNode.setAttribute("Value", mapType );				
		propertiesNode.appendChild( propertyNode ) ;	
	
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ITEM_LATITUDE );
		propertyNode.setAttribute("Value", itemLatitude );				
		propertiesNode.appendChild( propertyNode ) ;	

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ITEM_LONGITUDE );
		propertyNode.setAttribute("Value", itemLongitude );				
		propertiesNode.appendChild( propertyNode ) ;	
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LEVEL );
		propertyNode.setAttribute("Value", ""+zoomLevel );				
		propertiesNode.appendChild( propertyNode ) ;

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_POINT );
		propertyNode.setAttribute("Value", zoomPoint );				
		propertiesNode.appendChild( propertyNode ) ;	

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LATITUDE );
		propertyNode.setAttribute("Value", zoomLatitude );				
		propertiesNode.appendChild( propertyNode ) ;		
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ZOOM_LONGITUDE );
		propertyNode.setAttribute("Value", zoomLongitude );				
		propertiesNode.appendChild( propertyNode ) ;	

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_RESOURCE );
		propertyNode.setAttribute("Value", getResourceId( markerResource )+"" );
		if( markerResource != null ){
			markerResource.createXML(doc, propertyNode);
		}						
		propertiesNode.appendChild( propertyNode ) ;									

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_WIDTH );
		propertyNode.setAttribute("Value", markerWidth );				
		propertiesNode.appendChild( propertyNode ) ;	

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_MARKER_HEIGHT );
		propertyNode.setAttribute("Value", markerHeight );				
		propertiesNode.appendChild( propertyNode ) ;	

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_FALLOW_IMG_VISIBLE );
		propertyNode.setAttribute("Value",""+fallowImageVisible );				
		propertiesNode.appendChild( propertyNode ) ;	
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_TYPE_TOOGLE_VISIBLE );
		propertyNode.setAttribute("Value", ""+typeToogleVisible );				
		propertiesNode.appendChild( propertyNode ) ;	
		
		
		
		return propertiesNode;		
	}
	
	/**
	 * Properties the base class already handles are not overridden here. SelectedIndex takes a
	 * marker id (the row index from loadWithTable), and SelectedCoordinate updates the focused
	 * marker; both repaint. MarkerResource sets the resource params, not the id. An unknown name
	 * returns the base class's false.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue( propertyName , value );
		if( ret == false ) {
			if( propertyName.compareTo( PROPERTY_SELECTED_INDEX ) == 0 ) {
				setFocusedItem( Integer.parseInt( value ) );
				repaint();
				return true;				
			} else if( propertyName.compareTo( PROPERTY_SELECTED_COORDINATE) == 0 ) {
				if( focusedMapItem != null ){
					focusedMapItem.setCoordinate( value );
				}
				repaint();
				return true;				
			}
			
			else if( propertyName.compareTo( PROPERTY_MAP_TYPE ) == 0 ) {
				mapType = value;
				return true;
			} else if( propertyName.compareTo( PROPERTY_ITEM_LATITUDE ) == 0) {
				itemLatitude = value;
				return true;
			} else if( propertyName.compareTo( PROPERTY_ITEM_LONGITUDE ) == 0) {
				itemLongitude = value;
				return true;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LEVEL ) == 0) {
				zoomLevel = Integer.parseInt(value);
				return true;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_POINT ) == 0) {
				zoomPoint = value;
				return true;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LATITUDE ) == 0) {
				zoomLatitude = value ;
				return true;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LONGITUDE ) == 0) {
				zoomLongitude = value ;
				return true;
			} else if( propertyName.compareTo( PROPERTY_MARKER_RESOURCE ) == 0) {
				setResourceParam( markerResource , value);
				return true;
			} else if( propertyName.compareTo( PROPERTY_MARKER_WIDTH ) == 0) {
				markerWidth = value;
				return true;
			} else if( propertyName.compareTo( PROPERTY_MARKER_HEIGHT ) == 0) {
				markerHeight = value;
				return true;
			}  		
		}
		return ret;
	}

	public String getPropertyValue(String propertyName) {
		try {
			// Moves the data source to the focused marker's row before reading, so row-bound base
			// properties follow the selection. With no focused marker, the exception is swallowed
			// and the seek is skipped.
			setDataSourceSeek(focusedMapItem.id);
		} catch( Exception e ){
		}
		
		String retValue = super.getPropertyValue( propertyName);
		if( retValue == null && propertyName != null) {
			if( propertyName.compareTo( PROPERTY_SELECTED_INDEX ) == 0) {
				if( focusedMapItem != null ){
					return focusedMapItem.id+"";
				}
			} else if( propertyName.startsWith( PROPERTY_SELECTED_TABLEROW ) == true ) {
				MapItem tmp = focusedMapItem;
				if( tmp == null ){
					tmp = getFirstItem();
				}
				if( tmp!=null && tmp.tableRow!=null ){
					String[] arr = MAIN.instance.split( propertyName , '|' );
					if( arr.length == 2 ){
						return tmp.tableRow.getCellWithColumName( arr[1] ); 
					}
				}
			} else if( propertyName.compareTo( PROPERTY_SELECTED_COORDINATE ) == 0) {
				if( focusedMapItem != null ){
					return focusedMapItem.getCoordinate();
				} else {
					// Reading the coordinate with nothing focused makes the first marker focused
					// as a side effect, without calling setSelected.
					focusedMapItem = getFirstItem();
					if( focusedMapItem != null ){
						return focusedMapItem.getCoordinate();
					}
					
				}
			}
			else if( propertyName.compareTo( PROPERTY_MAP_TYPE ) == 0) {
				return mapType ;
			} else if( propertyName.compareTo( PROPERTY_ITEM_LATITUDE ) == 0) {
				return itemLatitude ;
			} else if( propertyName.compareTo( PROPERTY_ITEM_LONGITUDE ) == 0) {
				return itemLongitude ;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LEVEL) == 0) {
				return zoomLevel+"";
			} else if( propertyName.compareTo( PROPERTY_ZOOM_POINT) == 0) {
				return zoomPoint ;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LATITUDE) == 0) {
				return zoomLatitude ;
			} else if( propertyName.compareTo( PROPERTY_ZOOM_LONGITUDE) == 0) {
				return zoomLongitude ;
			} else if( propertyName.compareTo( PROPERTY_MARKER_RESOURCE) == 0) {
				return getResourceParam( markerResource );
			} else if( propertyName.compareTo( PROPERTY_MARKER_WIDTH) == 0) {
				return markerWidth ;
			} else if( propertyName.compareTo( PROPERTY_MARKER_HEIGHT) == 0) {
				return markerHeight ;
			} else if( propertyName.compareTo( PROPERTY_CENTER ) == 0) {
				return "10.000000"+";"+"20.000000";
			} else if( propertyName.compareTo( PROPERTY_CENTER_LATITUDE ) == 0) {
				return "10.000000";
			} else if( propertyName.compareTo( PROPERTY_CENTER_LONGITUDE ) == 0) {
				return "20.000000";
			}
		}

        return retValue; 
	}

	public Element createLayoutXML( Document doc , Element rootElement){
		Element itemNode = super.createLayoutXML( doc  , rootElement );
		
		// The annotation page is saved under SUBOBJECTS, and readSubObjectsLayoutXML reads it
		// back.
		createSubObjectsLayoutXML( doc , itemNode , "SUBOBJECTS");

		return itemNode;
	}

	public Element createDataXML( Document doc , Element rootElement ){
		Element itemNode = super.createDataXML( doc  , rootElement );
		
		createSubObjectsDataXML( doc , itemNode , "SUBOBJECTS");

		return itemNode ;
	}

	public void createSubObjectsLayoutXML( Document doc , Element rootElement , String nodeName) {

		Element itemNode = doc.createElement( nodeName );
				
	 	// Writes the page and its items tagged with STR_DEF, so that readSubObjectsLayoutXML can
	 	// tell the page node apart from its children.
	 	XMLManager.instance.createSubObjectsLayoutXML( doc , itemNode, STR_DEF , normalPage );
	 	
		rootElement.appendChild( itemNode );
		
	}			

	public void createSubObjectsDataXML( Document doc , Element rootElement , String nodeName) {

		Element itemNode = doc.createElement( nodeName );
		
		XMLManager.instance.createSubObjectsDataXML( doc , itemNode, normalPage );
		
		rootElement.appendChild( itemNode );
		
	}

	/**
	 * Each child's Id is remapped by the id generator and then looked up among the page's items,
	 * or matched against the page itself. The matched object reads its data and takes this map's
	 * data source id. Relation ids are refreshed once, after every child has been read.
	 */
	public void readSubObjectsDataXML( Node node ) {		
	  	NodeList objectNodeList = node.getChildNodes();
	
		for( int i=0 ; i <objectNodeList.getLength() ; i++ ) {
	
			Node objectNode = objectNodeList.item(i);
			
	
			int objId = Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());
	
			objId = ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, objId);
			ItemBase tmpItemBase = null;
			 	
			tmpItemBase = normalPage.getItem( objId );
			if( tmpItemBase == null && normalPage.getId() == objId ) {
				tmpItemBase = normalPage;
			} 
			if( tmpItemBase != null ) {
				tmpItemBase.readDataXML( objectNode );
				tmpItemBase.setDataSourceId( dataSourceId );
			}		
	
		}
		normalPage.refreshRelationItemIds();	
	}
	
	public void readSubObjectsLayoutXML(Node node ) {
	  	NodeList objectNodeList = node.getChildNodes();
	
		for( int i=0 ; i <objectNodeList.getLength() ; i++ ) {
	
			Node objectNode = objectNodeList.item(i);
	

			int objId = Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());
			objectNode.getAttributes().getNamedItem("Name").getNodeValue();		
			int relativeLayoutId = Integer.parseInt(objectNode.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
			String type = objectNode.getAttributes().getNamedItem("Type").getNodeValue();		

			String subObjectNode = "";
			if (objectNode.getAttributes().getNamedItem("SubObjectMode")!= null )
				subObjectNode = objectNode.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
			ItemBase itemBase = null;
			
			// A STR_DEF child is created inside the annotation page. A STR_DEF+"Page" node instead
			// gives the page its stored id and layout, and the page is then repositioned.
			if( subObjectNode.compareTo(STR_DEF)==0) {			
				itemBase = normalPage.initAndAddObject( objId , type , objectNode );
			} else if( subObjectNode.compareTo( STR_DEF+"Page")==0) {
				normalPage.id = objId ;
				normalPage.readLayoutXML( objectNode );
				reCalculatetActivePage( normalPage );
			}
			
			// Only objects with a relative layout get their layout id and layout read here.
			// Without one, the object is created but not laid out.
			if( itemBase!= null && itemBase.relativeLayout != null ){
				itemBase.setRelativeLayoutId( relativeLayoutId);
				itemBase.readLayoutXML( objectNode );
			}
				
		}
		normalPage.refreshRelationItemIds();
	}
	
	
	/**
	 * The page's own position must be reloaded before its relative layout is recalculated from
	 * that position. isFixSized is cleared again in case the layout read changed it.
	 */
	public void reCalculatetActivePage( EmptyPage activePage ) {				
		activePage.reloadPosition();
		activePage.relativeLayout.isFixSized = false;
		activePage.relativeLayout.reloadPositionWithPagePosition();
	}
	
	public void firePropertyChange( String paramName , Object oldValue , Object newValue ) {
		super.firePropertyChange(paramName, oldValue, newValue);
		
		// When the data source changes, the annotation page and its items are moved to the same
		// source.
		if( paramName.compareTo( "Datasource Id" ) == 0) {
			setDatasourceToAllItems();
		}		
	}	

	/**
	 * Does nothing unless both the annotation page and a data source exist. The local list here is
	 * the page's item list, not the markers.
	 */
	public void setDatasourceToAllItems() {
		if( normalPage != null && getDataSource() != null ) {
			normalPage.setDataSourceId( getDataSource().id);
			
			Vector items = normalPage.itemList;
			if( items != null ){
				for( int i=0; i<items.size(); i++ ){
					ItemBase itemBase = (ItemBase)items.elementAt(i);
					itemBase.setDataSourceId( getDataSource().id);	
				}
			}			
		}
	}	
	
	
	
	/**
	 * Lists the property names this map item exposes, in this order.
	 */
	public void initPropertyList() {
		propertyList = new Vector();
		propertyList.add( PROPERTY_VISIBLE );
		propertyList.add(  PROPERTY_DATASOURCE );
		propertyList.add(  PROPERTY_DATASOURCE_ID );
		propertyList.add(  PROPERTY_DATASOURCE_SEEK );
		propertyList.add(  PROPERTY_MARKER_WIDTH );
		propertyList.add(  PROPERTY_MARKER_HEIGHT );
		propertyList.add(  PROPERTY_MARKER_RESOURCE );
		propertyList.add(  PROPERTY_ZOOM_LEVEL );
		propertyList.add(  PROPERTY_ZOOM_POINT );
		propertyList.add(  PROPERTY_ZOOM_LATITUDE );
		propertyList.add(  PROPERTY_ZOOM_LONGITUDE );
		propertyList.add(  PROPERTY_ITEM_LATITUDE );
		propertyList.add(  PROPERTY_ITEM_LONGITUDE );
		propertyList.add(  PROPERTY_FALLOW_IMG_VISIBLE );
		propertyList.add(  PROPERTY_TYPE_TOOGLE_VISIBLE );
		propertyList.add(  PROPERTY_SELECTED_INDEX );
		propertyList.add(  PROPERTY_SELECTED_TABLEROW );
		propertyList.add(  PROPERTY_SELECTED_COORDINATE );
		propertyList.add(  PROPERTY_MAP_TYPE );		
		propertyList.add(  PROPERTY_CENTER );
		propertyList.add(  PROPERTY_CENTER_LATITUDE );
		propertyList.add(  PROPERTY_CENTER_LONGITUDE );
	}

	/**
	 * Adds the annotation open and close events and the marker touch event to the base class's
	 * events. The browser callbacks and setFocusedItem raise the first two through performEvent.
	 */
	public void initEvents() {
		super.initEvents();
		
		Event tmpEvent = new Event( Event.ON_ANNOTATION_OPEN );
		events.add( tmpEvent );
 

		tmpEvent = new Event( Event.ON_ANNOTATION_CLOSE );
		events.add( tmpEvent );				

		tmpEvent = new Event( Event.ON_MARKER_TOUCH );
		events.add( tmpEvent );				
	}
	
}
