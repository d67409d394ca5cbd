/*
 * Holds one style entry: text color, font, background and icon resources, and icon width, height,
 * margin and alignment, along with an id, a name and an owner object type. The eight style
 * settings are exchanged as strings through getParamValue and setParamValue, keyed by the
 * CssManager names that getParamNameByIndex gives for indexes 0 to 7. createPropertiesXML writes
 * those strings as PROPERTY elements, and readPropertiesXML feeds them back through setParamValue.
 * copySelf reuses the same string round trip. The annotated fields are the ones carrying Property
 * descriptions for the property grid.
 */
package j2me;

import j2me.listeners.ValueChangeListener;
import j2me.managers.CssManager;
import j2me.managers.IdGenerator;
import j2me.managers.ResourceManager;

import java.awt.Color;
import java.awt.Font;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class CssItem
{
	 public int id;
	   @Property(Category = Property.CategoryType.Common,Description = "Name" )
	    public String name;
	    /**
	     * Defaults to "ALL" and is written and read as the OwnerObjectType property.
	     */
	    public  String ownerObjectType ="ALL";
	    public  ValueChangeListener listener;

	   
	    /**
	     * Must match the indexes getParamNameByIndex answers (0 to 7), since createPropertiesXML
	     * writes exactly this many settings.
	     */
	    public static int cssItemTypeSize = 8;

		    
		    @Property(Category = Property.CategoryType.Common,Description = "Text Color") 
	    	    public Color textColor =new Color(0);

		    @Property(Category = Property.CategoryType.Common,Description = "Text Font")
	       public Font textFont =  new Font("Arial",0,12);

		    @Property(Category = Property.CategoryType.Common,Description = "Background") 
		    public Resource bgResource = new Resource("");
		    
		    @Property(Category = Property.CategoryType.Icon,Description = "Icon Resource")
		        public Resource iconResource = new Resource("");
		    @Property(Category = Property.CategoryType.Icon,Description = "Icon Width",Type =Property.PropertyType.percentpixel)
			    public String iconWidth = "0%w";
			@Property(Category = Property.CategoryType.Icon,Description = "Icon Height",Type =Property.PropertyType.percentpixel)
			    public  String iconHeight ="0%w";
			@Property(Category = Property.CategoryType.Icon,Description = "Icon Margin",Type =Property.PropertyType.percentpixel)
			    public  String iconMargin= "0%w";
			@Property(Category = Property.CategoryType.Icon,Description = "Icon Alignment",Type =Property.PropertyType.combobox,Params={"Left","Right"})
			    public  String iconAlignment= "Right";
		   

	    /**
	     * Screen-scaled copy of textFont. refreshFonts rebuilds it when the font is set through
	     * setParamValue or setTextFont; it is null until then.
	     */
	    public Font textFontResized = null;



    public CssItem(int id,String name)
    {
        setParams(id,name);
    }
    public void setParams(int id,String name)
    {
        // An id of -1 asks the generator for a new CSS id. Any other id is handed to
        // getNewIdIfExist as the requested one.
        if(id == -1)
            this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_CSS);
        else 
            this.id = ScreenManager.instance.idGenerator.instance.getNewIdIfExist(IdGenerator.GENERATOR_CSS, id);
     
        this.name = name;
    }

    
    public void setListener(ValueChangeListener listener)
    {
        this.listener = listener;
    }
    public void pokeListener()
    {
        if(listener !=null)
            listener.onChange(this);
    }
    public CssItem copySelf()
    {
        // The copy gets a new id and the name plus " copy". Each setting travels through its
        // string form, so the copy holds what reading this item back from XML would give. The
        // listener is not copied.
        CssItem ret = new CssItem(-1,name + " copy");
        
        ret.ownerObjectType = this.ownerObjectType;
        ret.setParamValue(CssManager.CSS_TEXT_COLOR, this.getParamValue(CssManager.CSS_TEXT_COLOR));
        ret.setParamValue(CssManager.CSS_FONT, this.getParamValue(CssManager.CSS_FONT));
        ret.setParamValue(CssManager.CSS_BG_RESOURCE, this.getParamValue(CssManager.CSS_BG_RESOURCE));
        ret.setParamValue( CssManager.CSS_ICON_RESOURCE, this.getParamValue(CssManager.CSS_ICON_RESOURCE));
        ret.setParamValue( CssManager.CSS_ICON_MARGIN, this.getParamValue(CssManager.CSS_ICON_MARGIN));
        ret.setParamValue( CssManager.CSS_ICON_ALIGNMENT, this.getParamValue(CssManager.CSS_ICON_ALIGNMENT));
        ret.setParamValue(CssManager.CSS_ICON_WIDTH, this.getParamValue(CssManager.CSS_ICON_WIDTH));
        ret.setParamValue( CssManager.CSS_ICON_HEIGHT, this.getParamValue(CssManager.CSS_ICON_HEIGHT));
        
        return ret;
    }
    public Node copyNode()
    {
        String rootName ="root";
        try 
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder  docBuilder;

            docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootuElement = doc.createElement(rootName);
            doc.appendChild(rootuElement);
            createXML(doc,rootuElement);
            // Returns the CSSITEM element, which stays owned by the temporary document with root
            // "root". Returns null if building fails.
            Node objectNode  =  rootuElement.getFirstChild();
           
            
            return objectNode;

        }
        catch (Exception  ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    public String getParamValue(String whichParam)
    {
        // Returns null for an unknown name, and also for a resource setting whose field is null.
        // For the font, Arial at style 0 and size 12 gives "Arial;0;12". Semicolons in the family
        // name become "~^~", so setFont still finds three parts.
        if(whichParam.compareTo(CssManager.CSS_TEXT_COLOR  )==0)
        {
        	// getRGB includes the alpha byte, so opaque colors are negative. Black is -16777216,
        	// written as "-1000000", and Integer.valueOf(..., 16) in setParamValue reads that back
        	// to the same color.
        	return Integer.toString(textColor.getRGB(), 16);
        }
        else if(whichParam.compareTo(CssManager.CSS_FONT ) == 0)
        {
            return  textFont.getName().replaceAll(";", "~^~")+ ";" +textFont.getStyle()+";"+textFont.getSize();
        }
        else if(whichParam.compareTo(CssManager.CSS_BG_RESOURCE) == 0)
        {
            if(bgResource != null)
            return  bgResource.getParams();
        }
        else if(whichParam.compareTo(CssManager.CSS_ICON_RESOURCE) == 0)
        {
            if(iconResource != null)
            return   iconResource.getParams();
        }
        
        else if(whichParam.compareTo(CssManager.CSS_ICON_MARGIN) == 0)
        {
            
            return   iconMargin;
        }
        else if(whichParam.compareTo(CssManager.CSS_ICON_ALIGNMENT) == 0)
        {
            
            return   iconAlignment;
        }
        else if(whichParam.compareTo(CssManager.CSS_ICON_WIDTH) == 0)
        {
           
        	return iconWidth;
        }
        else if(whichParam.compareTo(CssManager.CSS_ICON_HEIGHT) == 0)
        {
            
            return  iconHeight;
        }



        return null;
    }
    public String getParamNameByIndex(int index)
    {
        // Fixed order used by createPropertiesXML. Any index outside 0 to 7 gives null.
        if(index == 0  )
            return CssManager.CSS_TEXT_COLOR;   
        else if (index == 1  )
            return CssManager.CSS_FONT;
        
        else if (index == 2  )
            return CssManager.CSS_BG_RESOURCE;

        else if (index == 3  )
            return CssManager.CSS_ICON_RESOURCE;  
        
        else if (index == 4  )
            return CssManager.CSS_ICON_MARGIN;
        
        else if (index == 5  )
            return CssManager.CSS_ICON_ALIGNMENT;
        else if (index == 6  )
            return CssManager.CSS_ICON_WIDTH;
        else if (index == 7  )
            return CssManager.CSS_ICON_HEIGHT;

        return null;
    }
    public void setParamValue(String whichParam,String value)
    {
    	// A parse failure, such as bad hex or a font string without three parts, is swallowed and
    	// leaves the old value in place. An unknown name changes nothing.
    	try {
 

		        if (whichParam.compareTo(CssManager.CSS_TEXT_COLOR  )==0)
		        {
		            textColor = new Color(Integer.valueOf(value,16));
		        } else if (whichParam.compareTo(CssManager.CSS_FONT  ) == 0)
		        {
		            textFont = setFont(value, textFont);
		            // Keeps textFontResized in step with the new font.
		            this.refreshFonts();
			
		        }else         if (whichParam.compareTo(CssManager.CSS_BG_RESOURCE) == 0)
		        {
		            setBgResource(value);
		
		        }else         if (whichParam.compareTo(CssManager.CSS_ICON_RESOURCE) == 0)
		        {
		            setIconResource(value);
		
		        }else         if (whichParam.compareTo(CssManager.CSS_ICON_MARGIN) == 0)
		        {
		    		
		           iconMargin = value;
		
		        }else         if (whichParam.compareTo( CssManager.CSS_ICON_ALIGNMENT) == 0)
		        {
		            iconAlignment =value;
		
		        }
		        else         if (whichParam.compareTo( CssManager.CSS_ICON_WIDTH) == 0)
		        {
		            iconWidth = value;
		        }else         if (whichParam.compareTo( CssManager.CSS_ICON_HEIGHT) == 0)
		        {
		            iconHeight = value;
		        }
    	}catch (Exception e)
    	{
    		
    	}
    }
    
    public void refreshFonts()
    {
       // Derives the scaled font from textFont at the size MAIN.instance.getFlexFontSize returns
       // for it.
       this.textFontResized = textFont.deriveFont((float) MAIN.instance.getFlexFontSize(textFont.getSize(), textFont, true));
    }
    public void setTextFont(Font font)
    {
        this.textFont = font;
        refreshFonts();
    }
    
    public  Font setFont(String fontName,Font font)
    {
         // The font argument is not read. A new Font is built from a "family;style;size" string,
         // turning "~^~" back into ";" in the family. Null input gives null.
         if(fontName == null)
            return null;
         String[] arr =  MAIN.split(fontName,';');
         String family = arr[0];
         String style = arr[1];
         int size = Integer.parseInt(arr[2]);
         
         
            
         font = new Font(family.replace("~^~",";"), Integer.parseInt(style), size);
            
         
         return font;
    }
    public void setTextColor(String color)
    {
 
    		try{
    			// Accepts Color.decode forms such as "#ff0000". On failure the color is left
    			// unchanged.
    			textColor = Color.decode(color);
    		}catch (Exception ex)
    		{
    			ex.toString();
    		}

    }
    public String getTextColor()
    {
    	String txtColor= "";  
    	if(textColor != null)
    	{
    		// Gives lowercase "#rrggbb" without alpha, so pure red is "#ff0000". This is not the
    		// signed form getParamValue writes. Returns an empty string when there is no color.
    		txtColor= String.format("#%02x%02x%02x",textColor.getRed(),textColor.getGreen(),textColor.getBlue());
    	}
        
    	return txtColor;
    }


    public void setBgResource(String value)
    {
    	// A null value is ignored and the current resource stays.
    	if(value == null)
    		return;
        bgResource = new Resource(value);
    }
    public void setIconResource(String value)
    {
    	if(value == null)
    		return;
        iconResource = new Resource(value);
    }

    public Resource getBgResource()
    {
    	// Reloads the resource on every call before returning it.
    	if(bgResource != null)
    		bgResource.reload();
        return bgResource;
    }
    public Resource getIconResource()
    {
    	if(iconResource != null)
    		iconResource.reload();
        return iconResource;
    }

    public int getBgResourceId()
    {
    	if(bgResource != null)
    	{
    		// Only local resources report an id. Remote resources and a null field both give -1.
    		if(bgResource.resourceType == Resource.LOCAL_RESOURCE)
    			return bgResource.localResourceId;
    		else
    			return -1;
    	}
    	return -1;
    }
    public int getIconResourceId()
    {
    	if(iconResource != null)
    	{
    		if(iconResource.resourceType == Resource.LOCAL_RESOURCE)
    			return iconResource.localResourceId;
    		else
    			return -1;
    	}
    	return -1;
    }
    public boolean isIconAlignmentRight()
    {
    	if(iconAlignment!= null)
    	{
    		if(iconAlignment.compareTo("Right") == 0)
    			return true;
    		else
    			return false;
    	}
    	return false;
    }
    public int  getIconWidth()
    {
    	// Converts the stored size string, such as the default "0%w", to a number through
    	// MAIN.instance.getFlexValue.
    	return MAIN.instance.getFlexValue(iconWidth);
    }
    public int  getIconHeight()
    {
    	return MAIN.instance.getFlexValue(iconHeight);
    }
    public int  getIconMargin()
    {
    	return MAIN.instance.getFlexValue(iconMargin);
    }


    public boolean isThereResource(int resourceId)
    {
        // Non-local and null resources report -1, so asking for -1 matches any item that has one.
        if((this.getBgResourceId() == resourceId || this.getIconResourceId() == resourceId ) )
            return true;
        return false;
    }


    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }

    public String getOwnerObjectType()
    {
        return ownerObjectType;
    }
    public void setOwnerObjectType(String ownerObjectType)
    {
        this.ownerObjectType = ownerObjectType;
    }

    public void readXML(Node node)
    {
        
        NodeList objectNodeList = node.getChildNodes();
        for (int i = 0; i < objectNodeList.getLength(); i++) 
        {
            Node objectNode = objectNodeList.item(i);

            // Only PROPERTIES children are read; other child nodes are skipped.
            if (objectNode.getNodeName().compareTo("PROPERTIES") == 0) 
            {
               readPropertiesXML(objectNode);
            }
        }
       

    }
    public void createXML(Document doc, Element rootElement)
    {
 

            // Writes a CSSITEM element with Id and Name attributes, then its PROPERTIES under it.
            Element cssNode = doc.createElement("CSSITEM");
            cssNode.setAttribute("Id", id + "");
            cssNode.setAttribute("Name", name);
            rootElement.appendChild(cssNode);

            createPropertiesXML(doc, cssNode);
   
        

    }
    public Element createPropertiesXML(Document doc, Element rootElement)
    {
        Element propertiesNode = doc.createElement("PROPERTIES");
        rootElement.appendChild(propertiesNode);
        Element propertyNode = null;
      
    
        // Name and OwnerObjectType come first, then the eight settings in index order, each as a
        // PROPERTY with Name and Value attributes.
        propertyNode = doc.createElement("PROPERTY");
        propertyNode.setAttribute("Name", "Name");
        propertyNode.setAttribute("Value", this.getName());
        propertiesNode.appendChild(propertyNode);
        propertyNode = doc.createElement("PROPERTY");
        	propertyNode.setAttribute("Name", "OwnerObjectType");
        	propertyNode.setAttribute("Value", this.getOwnerObjectType());
        	propertiesNode.appendChild(propertyNode);
        for (int j = 0; j < CssItem.cssItemTypeSize; j++) 
        {
            String tmpName = getParamNameByIndex(j);
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", tmpName);
            propertyNode.setAttribute("Value", this.getParamValue(tmpName));
            propertiesNode.appendChild(propertyNode);
        }
        return propertiesNode;



    }
    public void readPropertiesXML(Node rootElement)
    {
        NodeList objectNodeList = rootElement.getChildNodes();
        for (int i = 0; i < objectNodeList.getLength(); i++) 
        {
            Node objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("PROPERTY") == 0) 
            {

                // Each PROPERTY needs both Name and Value attributes. Name and OwnerObjectType are
                // set directly. Every other name goes to setParamValue, which ignores names it
                // does not know.
                String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
                String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
                if(name.compareTo("Name") == 0)
                {
                    setName(value);
                }
                else  if(name.compareTo("OwnerObjectType") == 0)
                {
                    setOwnerObjectType(value);
                }

                else
                    this.setParamValue(name, value);
            }
        }
        



    }
    
    public Color getTreeBgColor()
    {
        // White unless a local background or icon resource with an id above 0 is not found by
        // ResourceManager, in which case red. Ids of -1 and 0 are never looked up.
        Color cssBgColor = Color.WHITE;
        boolean isThereMissingResource = false;
    	int resId = getBgResourceId();
    	if(resId > 0)
    	{
    		if(ResourceManager.getResource(resId) == null)
    			isThereMissingResource = true;
    	}
    	resId = getIconResourceId();
    	if(resId > 0)
    	{
      	   if(ResourceManager.getResource(resId) == null)
      		   isThereMissingResource = true;
    	}
    	if(isThereMissingResource)
    		cssBgColor = Color.RED;
    	return cssBgColor;
    }
    public boolean isThereError()
    {
    	// Reports an error exactly when getTreeBgColor marks the item red.
    	if(getTreeBgColor().equals(Color.RED) )
    		return true;
    	return false;
    }
	@Override
	public String toString() {
		return name;
	}
}
