/*
 * Shows HTML text or a web page in an embedded native browser on the editor screen, and paints a
 * plain labelled box when not in preview. The constructor creates the browser hidden and adds it
 * directly to ScreenManager's screen, so paint, setVisible, unload and deleteSelf must set its
 * bounds and visibility by hand. In preview mode paint loads the text either as a URL or as
 * generated HTML, and keeps what it loaded in contentText so that repaints do not reload it. Text,
 * background colour and font size are saved and loaded as PROPERTY elements in XML and through the
 * generic property get/set path, with the base class asked first.
 */
package j2me.items;

import chrriis.dj.nativeswing.swtimpl.components.JWebBrowser;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserCommandEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserListener;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserNavigationEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowOpeningEvent;
import chrriis.dj.nativeswing.swtimpl.components.WebBrowserWindowWillOpenEvent;

import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.managers.CanvasManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.SwingUtilities;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Webview extends ItemBase{
	
	/**
	 * for web site swing web site view.
	 */
	JWebBrowser webBrowser;
	// Properties
	@Property(Category = Property.CategoryType.Custom, Description = "Text",Type = Property.PropertyType.property )
	public  String text="";
	public String dataSourceText;
	@Property(Category=Property.CategoryType.Custom,Description="Background Color")
	public Color bgColor= new Color(0xFFFFFF);
	@Property(Category = Property.CategoryType.Custom, Description = "Font Size", Name="FontSize", Type = Property.PropertyType.percentpixel )
	public String fontSize = "28%w";
	/**
	 * Holds the text last pushed into the browser; paint compares against it to skip reloading,
	 * and resetting it to empty makes the next preview paint rebuild the page.
	 */
	private String contentText="";
	public Webview(int objectId, Page parentPage,int x,int y,int width,int height,String text) {
		super(objectId, parentPage);
                hiddenPropertyList = new String[]{"Opacity","Margin Top","Margin Left","Margin Right","Margin Bottom","TextColor","Type","Bg Resource","CSS","Enable"};
		super.setPosition(x, y, width, height);
		if(text!=null)
			this.text=text;
		objectType= WEBVIEW;
		// The height at construction becomes the lower limit used by getWrapContentHeight.
		minHeight=getHeight();
		minWidth=30;
		/**
		 * adding web browser
		 */
		
		webBrowser = new JWebBrowser();
		
		webBrowser.setBarsVisible(false);
		webBrowser.setOpaque(false);
		webBrowser.setStatusBarVisible(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				/**
				 * javascript is open.
				 */
				webBrowser.setJavascriptEnabled(true);
			}
		});
		webBrowser.addWebBrowserListener(new WebBrowserListener() {
			@Override
			public void commandReceived(WebBrowserCommandEvent arg0) {
			}
			@Override
			public void loadingProgressChanged(WebBrowserEvent arg0) {
			}
			@Override
			public void locationChangeCanceled(WebBrowserNavigationEvent arg0) {
			}
			@Override
			public void locationChanged(WebBrowserNavigationEvent arg0) {
			}
			@Override
			public void locationChanging(WebBrowserNavigationEvent arg0) {
			}
			@Override
			public void statusChanged(WebBrowserEvent arg0) {
			}
			@Override
			public void titleChanged(WebBrowserEvent arg0) {
			}
			@Override
			public void windowClosing(WebBrowserEvent arg0) {
			}
			@Override
			public void windowOpening(WebBrowserWindowOpeningEvent arg0) {
			}
			@Override
			public void windowWillOpen(WebBrowserWindowWillOpenEvent arg0) {
			}
		});
		// The browser is a separate component on the screen and is not drawn through Graphics, so
		// it starts hidden and only a preview paint shows it.
		ScreenManager.instance.add(webBrowser);
		webBrowser.setVisible(false);
	}
	@Override
	public String getTypeDescription()
	{
		return StringManager.ITEM_WEBVIEW_DESC;
	}
	public void setText(String textData)
	{
		this.text=textData;
		repaint();
	}
	
	@Override
	public void loadWithTableRow(TableRow tableRow)
	{
		super.loadWithTableRow(tableRow);
		// dataSourceText, set when TEXT is read from XML, acts as the template; the result for
		// this row replaces text but not the template, so each later row starts from the same
		// source.
		String text = getReplaceStringWithTableRow(tableRow,dataSourceText);
		setText(text);
	}
	@Override
	public void unload()
	{
		super.unload();
     	// Hiding the item does not hide a component added separately, so the browser is hidden
     	// here as well.
     	if(webBrowser!=null)
     	{
     		webBrowser.setVisible(false);
     	}
	}
	@Override
	public void setVisible(boolean visibility)
	{
		super.setVisible(visibility);
     	if(webBrowser!=null)
     	{
     		webBrowser.setVisible(visibility);
     	}
	}
	public void deleteSelf()
	{
		if(webBrowser!=null)
        {
        	webBrowser.setVisible(false);
        }
	}
	
	public String gethtmlText(String text2) {
		// A value that already starts with <html is returned unchanged, so its own markup replaces
		// the generated CSS and font settings.
		if (text2.startsWith("<html")) {
			return text2;
		}
		StringBuilder css = new StringBuilder();
		css.append("<style type=\"text/css\">");
		css.append("img{");
		// Images are capped 100 px narrower than the body: with a paint width of 400 the body
		// max-width is 400 px and images are at most 300 px.
		css.append("max-width:").append(getPaintWidth() - 100).append("px;");
		css.append("height:auto");
		css.append("}");
		css.append("</style>");
		
		String htmlstr="<html>  <body style=\"background-color:"+getBgColorForWebView()+"\"> </body>\n" + "</html> ";
		if (text2 != null) {
			// fontSize (default 28%w) is turned into a pixel number by MAIN.getFlexValue each time
			// the page is built.
			htmlstr = "<html>  <meta http-equiv=\"content-type\" content=\"text/html; charset=ISO-8859-1\"/> "+ css + " <body "
			+ " style=\"max-width:"+ getPaintWidth() 
			+ "px;background-color:"+ getBgColorForWebView() 
			+";font-family:'Helvetica';font-weight:400; font-size:"+ MAIN.instance.getFlexValue(fontSize)
			+ "px; text-align:justify;\"> "+ text2  + " </body> </html> ";
		}
		return htmlstr;
	}
	
	public String getUrlText(String text2) {
		
		
		StringBuilder css = new StringBuilder();
		css.append("<style type=\"text/css\">");
		css.append("img{");
		css.append("max-width:").append(getPaintWidth()).append("px;");
		css.append("height:auto; ");
		css.append("} ");
		css.append("h2 { display: inline; }");
		css.append("</style>");
		
		// With null text the page is an empty body in the item's background and text colours;
		// otherwise the text is wrapped in a fixed link.
		String htmlstr="<html>  <body style=\"background-color:"+getBgColorForWebView()+";color:"+getTextColorByInt()+"\"> </body>\n" + "</html> ";
		if (text2 != null) {
			htmlstr = "<html>"
				+"<a href=\"http://www.domain.com\">"+text2+"</a></html>";
			
		}
		return htmlstr;
	}
	
	
	public String	getText( ){
	 	return text;
	}
	    
	    public String		getBgColor( ){
	     	// getRGB includes the alpha byte, so an opaque colour is a negative int and prints
	     	// with a minus sign: white gives -1, and 0xFF102030 gives -efdfd0. setBgColor parses
	     	// that signed form, and Color(int) keeps only the low 24 bits, so the colour 102030
	     	// comes back.
	     	return Integer.toString(this.bgColor.getRGB(),16);
	    }
	    
	  public String		getBgColorForWebView( ){
	    	// toHexString treats the value as unsigned, so an opaque colour gives eight digits
	    	// with alpha first; dropping the first two turns ff102030 into #102030 for CSS.
	    	String strColor=Integer.toHexString(this.bgColor.getRGB());
	    	if(strColor.length()==8)
	    		strColor=strColor.substring(2);
	    	return "#"+strColor;
	   }
	   public void		setBgColor(String value){
	      	try {
	      		this.bgColor = new Color(Integer.valueOf(value, 16).intValue());
	
			} catch (Exception e) {
			}
	     }
	  
	  
	  public void setFontSize(String data) {
		  try {
		  	this.fontSize = data;
		  	repaint();
		  } catch (Exception e) {
		  }
	  }

	@Override
	public void paint(Graphics g, int originX, int originY)
	{
		super.paint(g, originX, originY);
		if(ScreenManager.instance.isPreviewMode)
        {
			// The browser is shown only when both the item and its owner are visible, and its
			// visibility is changed only when it differs from that state.
			boolean tmpVis=getVisible()&&getOwnerVisible();
			// Bounds are set on every paint, so a move or zoom while visible repositions it.
			// Multiplying before dividing keeps precision in integer maths. Position 50 at
			// zoom 150 gives 75 plus the canvas origin.
			webBrowser.setBounds(
						(getPaintPositionX() + originX)*ScreenManager.instance.zoomLevel/100+CanvasManager.originX,
						(getPaintPositionY() + originY)*ScreenManager.instance.zoomLevel/100+CanvasManager.originY,
						getPaintWidth()*ScreenManager.instance.zoomLevel/100,
						getPaintHeight()*ScreenManager.instance.zoomLevel/100);
			if (tmpVis != webBrowser.isVisible()) {
				webBrowser.setVisible(tmpVis);
			}
	    	boolean isThisAWebSite = false;
			if ((text.startsWith("http") || text.startsWith("www"))) {
				isThisAWebSite = (isUrlContainsDocument(text)) ? false: true;
			}
			try {
				if (isThisAWebSite) {
					// navigate and setHTMLContent run only when text differs from contentText, so
					// a repaint with the same text leaves the loaded page alone.
					if (contentText.compareTo(text) != 0) {
	    				webBrowser.navigate(text);
	    				contentText=text;
					}
				} else if (contentText.compareTo(text) != 0) {
	            	webBrowser.setHTMLContent(gethtmlText( text));
	                contentText=text;
	            }
	    	} catch (Exception ex) {
	    		ex.printStackTrace();
	    	}
        }else{
        	// Outside preview the browser is hidden, and the item is drawn as a box filled with
        	// bgColor and labelled WEBVIEW in a darker shade.
        	webBrowser.setVisible(false);
        	g.setColor(bgColor);
        	g.fillRect(originX+getPaintPositionX(),originY+getPaintPositionY(), width, height);
        	g.setColor(bgColor.darker());
        	
        	g.drawString("WEBVIEW", originX + getPaintPositionX()+(width-g.getFontMetrics().stringWidth("WEBVIEW"))/2, originY + getPaintPositionY()+(height+g.getFontMetrics().getHeight())/2);
        	
        }
		paintRelativeLayoutLines(g, originX, originY);
	}
	
	public boolean isUrlContainsDocument(String url) {
		if ((url != null && (url.endsWith(".pdf")|| url.endsWith(".doc")))) {
			return true;
		}
		return false;
	}
	
	@Override
	protected boolean keyPressed(int keyCode) {
		// The select key counts as a touch and is consumed, so the base class never receives it.
		if(keyCode==CanvasManager.SELECTKEY){
			performEvent(Event.ON_TOUCH);
			return true;
		}
		return super.keyPressed(keyCode);
	}
	public long lastPointerReleaseTime=0;
	@Override
	public boolean pointerReleased(int x, int y) {
		boolean ret= super.pointerReleased(x, y);
			if(ret){
				// Two accepted releases less than 400 apart in getDate's units fire
				// ON_DOUBLE_CLICK; releases at 1000 and 1300 differ by 300. The time is updated on
				// every accepted release, so three quick releases give two double-click events.
				if( UtilityManager.getInstance().getDate()-lastPointerReleaseTime < 400)
						performEvent(Event.ON_DOUBLE_CLICK);
				lastPointerReleaseTime= UtilityManager.getInstance().getDate();
			}
		return ret;
	}
	@Override
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList= rootElement.getChildNodes();
		for (int i=0;i< objectNodeList.getLength(); i++)
		{
			Node objectNode = objectNodeList.item(i);
			if(objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				String	name= objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String	value= objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				super.readPropertiesXML(objectNode);
				if(name.compareTo(Webview.PROPERTY_TEXT) == 0)
				{
					setText(value);
					// The text read from XML is also stored as the template that loadWithTableRow
					// uses.
					dataSourceText=value;
				} 
				else if(name.compareTo(Webview.PROPERTY_BG_COLOR) ==0)
	            {
					setBgColor(value);
	            }
				else if(name.compareTo(Webview.PROPERTY_FONT_SIZE) ==0)
	            {
					setFontSize(value);
	            }
			}
		}
		
	}
	@Override
	public Element createPropertiesXML(Document doc,Element rootElement)
	{
		Element propertiesNode= super.createPropertiesXML(doc, rootElement);
		Element propertyNode=doc.createElement("PROPERTY");
		propertyNode.setAttribute	("Name",Webview.PROPERTY_TEXT);
		propertyNode.setAttribute	("Value",getText());
		propertiesNode.appendChild(propertyNode);
		propertyNode=doc.createElement("PROPERTY");
		propertyNode.setAttribute	("Name",Webview.PROPERTY_BG_COLOR);
		// The colour is saved in getBgColor's signed hex form and the font size as its raw flex
		// string, both of which readPropertiesXML accepts unchanged.
		propertyNode.setAttribute	("Value",getBgColor());
		propertiesNode.appendChild(propertyNode);
		propertyNode=doc.createElement("PROPERTY");
		propertyNode.setAttribute	("Name",Webview.PROPERTY_FONT_SIZE);
		propertyNode.setAttribute	("Value",fontSize);
		propertiesNode.appendChild(propertyNode);
		
		return propertiesNode;
	}
	@Override
	public boolean setPropertyValue(String propertyName,String value)
	{
		boolean ret = super.setPropertyValue(propertyName,value) ;
		if(! ret)
		{
			
			if(propertyName.compareTo(Webview.PROPERTY_TEXT) == 0)
			{
				setText(value);
				return true;
			}
			else if(propertyName.compareTo(Webview.PROPERTY_BG_COLOR) ==0)
            {
				setBgColor(value);
				// Resetting contentText makes the next preview paint rebuild the HTML with the new
				// colour or size; a text change needs no reset because the text itself differs.
				contentText="";
				return true;
            }
			else if(propertyName.compareTo(Webview.PROPERTY_FONT_SIZE) ==0)
            {
				setFontSize(value);
				contentText="";
				repaint();
				return true;
            } 
		}
		return ret;
	}
	@Override
	public String getPropertyValue(String propertyName)
	{
		String  retValue=null;
		retValue=super.getPropertyValue(propertyName);
		
		if(retValue==null && propertyName !=null)
        {
			
			if(propertyName.compareTo(Webview.PROPERTY_TEXT) == 0)
	        {
				return getText();
	        }
			else if(propertyName.compareTo(Webview.PROPERTY_BG_COLOR) ==0)
            {
				return getBgColor();
            }
			else if(propertyName.compareTo(Webview.PROPERTY_FONT_SIZE) ==0)
            {
				 // Returns the resolved pixel value, not the stored flex string that
				 // createPropertiesXML writes.
				 return MAIN.instance.getFlexValue(fontSize) + "";
            } else if(propertyName.compareTo(Webview.PROPERTY_URL) == 0) {
            	// URL is read from the browser's current location, so it follows navigation;
            	// setPropertyValue has no branch for it.
            	return webBrowser.getResourceLocation();
            }
        }
		return retValue;
	}
	
	
	@Override
	public void initPropertyList()
	{
		super.initPropertyList();
		propertyList.add(Webview.PROPERTY_TEXT);
		propertyList.add(Webview.PROPERTY_BG_COLOR);
		propertyList.add(Webview.PROPERTY_FONT_SIZE);
		propertyList.add(Webview.PROPERTY_URL);
	}
	
	@Override
	public void initEvents()
	{
		super.initEvents();
		Event tmpEvent;
		tmpEvent=new Event(Event.ON_TOUCH);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_DOUBLE_CLICK);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_PAGE_FINISHED);
		events.add(tmpEvent);
		tmpEvent=new Event(Event.ON_URLLOADING_BEFORE);
		events.add(tmpEvent);
	}
       
	@Override
	public int getWrapContentWidth() {
		int ret=0;
		// Width is the single-line width of the text in the item's font metrics, and never less
		// than minWidth (30).
		if(text!=null)
		ret= fontMetrics.stringWidth(text);
		if(ret<minWidth)
			return minWidth;
		
		return ret;
	}
	@Override
	public int getWrapContentHeight() {
		// Height ignores the text and only raises itemHeight to at least the construction height.
		int ret=itemHeight;
		if(ret<minHeight)
			return minHeight;
		
		return ret;
	}
   
}
