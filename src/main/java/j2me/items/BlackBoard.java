/*
 * Implements a freehand drawing board item. Pointer presses and drags add strokes to a single
 * Path2D, kept in coordinates relative to the item's paint position. Painting draws the background
 * and that path into a cached ARGB image, then draws the image onto the canvas. Pen size, colors
 * and the maximum export size move through the XML load/save methods and the property-grid get/set
 * methods. Reading the data property renders a snapshot, shrinks it to fit the maximum size, saves
 * it and registers it as an attachment.
 */
package j2me.items;

import j2me.Event;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.managers.CanvasManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.managers.XMLManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class BlackBoard extends ItemBase {

  /**
   * Fallback stroke width, used when penSize does not parse as an integer; the constructor also
   * uses it to seed penSize.
   */
  private static int DEFAULT_PEN_SIZE = 5;

  /**
   * Allocated lazily on the first paint at the paint size of that moment, then reused; every paint
   * redraws its whole content.
   */
  private BufferedImage image = null;
  /**
   * All strokes drawn so far, relative to the item's paint origin; null means an empty board.
   */
  private Path2D.Double path;

  @Property(Category = Property.CategoryType.Custom, Description = "Pen Size", Type = Property.PropertyType.property)
  public String penSize = "5";
  @Property(Category = Property.CategoryType.Custom, Description = "Text Color")
  public Color textColor = Color.BLACK;
  @Property(Category = Property.CategoryType.Custom, Description = "Background Color")
  public Color bgColor = Color.WHITE;

  @Property(Category = Property.CategoryType.Custom, Description = "Max. Width", Name = "Max Width", Type = Property.PropertyType.percentpixel)
  public String maxWidth = "240%w";
  @Property(Category = Property.CategoryType.Custom, Description = "Max. Height", Name = "Max Height", Type = Property.PropertyType.percentpixel)
  public String maxHeight = "320%w";

  public BlackBoard(int id, Page sPage, int x, int y, int w, int h) {
    super(id, sPage);
    // Inherited properties listed here are hidden from the property grid for this item.
    hiddenPropertyList = new String[] { "Opacity", "Type", "TextColor", "Bg Resource", "CSS", "Enable" };

    super.setPosition(x, y, w, h);

    objectType = BLACKBOARD;
    penSize = String.valueOf(DEFAULT_PEN_SIZE);
  }

  @Override
  public String getTypeDescription() {
    return StringManager.ITEM_BLACKBOARD_DESC;
  }

  /**
   * Dropping the path leaves only the background on the next repaint; the cached image is fully
   * repainted, so no old strokes remain.
   */
  public void clearScreen() {
    path = null;
    repaint();
  }

  /**
   * Stores the raw text without checking it; getPenSize falls back to DEFAULT_PEN_SIZE when the
   * text is not a number.
   */
  private void setPensize(String value) {
    try {
      penSize = value;
    } catch (Exception ex) {
      penSize = String.valueOf(DEFAULT_PEN_SIZE);
    }
  }

  /**
   * For example "8" gives 8, while "abc" or null gives 5.
   */
  private int getPenSize() {
    try {
      return Integer.parseInt(penSize);
    } catch (Exception ex) {
      return DEFAULT_PEN_SIZE;
    }
  }

  private void setPenTextColor(String value) {
    textColor = UtilityManager.createColor(value);
  }

  private String getPenTextColor() {
    return UtilityManager.getColorValue(textColor);
  }

  private void setBgColor(String value) {
    bgColor = UtilityManager.createColor(value);
  }

  private String getBgColor() {
    return UtilityManager.getColorValue(bgColor);
  }

  //
  // Return true if Resource is used by this object
  //
  public boolean isThereResource(int resourceID) {
    if (super.isThereResource(resourceID))
      return true;
    return false;
  }

  public boolean isTherePropertyError() {
    boolean hasError = super.isTherePropertyError();
    return hasError;
  }

  //
  // Drawing
  // --------------------------------------------------------------------
  public int getWrapContentWidth() {
    // Fixed 20x20 wrap-content size, independent of what is drawn.
    return 20;
  }

  public int getWrapContentHeight() {
    return 20;
  }

  public void paint(Graphics g, int canvasX, int canvasY) {
    super.paint(g, canvasX, canvasY);

    int x = getPaintPositionX();
    int y = getPaintPositionY();

    if (image == null) {
      image = new BufferedImage(getPaintWidth(), getPaintHeight(), BufferedImage.TYPE_INT_ARGB);
    }
    Graphics2D g2 = image.createGraphics();
    // Draws at the image origin, so the whole image is then placed at the item's paint position
    // and stretched to the current paint width and height.
    paintSape(g2, 0, 0);
    g2.dispose();

    g.drawImage(image, x + canvasX, y + canvasY, getPaintWidth(), getPaintHeight(), null);

    paintRelativeLayoutLines(g, canvasX, canvasY);
  }

  /**
   * Sets the stroke to the pen size, clips to the item, fills the background, then draws the path
   * in textColor. The stroke is reset to width 1 afterwards so later drawing on the same Graphics
   * is not thickened.
   */
  public void paintSape(Graphics g, int canvasX, int canvasY) {
    Graphics2D g2 = (Graphics2D) g;
    g2.setStroke(new BasicStroke(getPenSize()));

    clipItem(g, canvasX, canvasY, width, height);

    // Draw Background
    g.setColor(bgColor);
    // Uses the width and height fields rather than the paint size.
    g.fillRect(canvasX, canvasY, width, height);

    g.setColor(textColor);
    if (path != null) {
      g2.draw(path);
    }

    // Restore default stroke
    g2.setStroke(new BasicStroke(1));
  }

  //
  // Interactive
  // ---------------------------------------------------------------------------------
  @Override
  protected boolean keyPressed(int keyCode) {
    // The select key is consumed here and never reaches the base handler.
    if (keyCode == CanvasManager.SELECTKEY) {
      return true;
    }
    return super.keyPressed(keyCode);
  }

  @Override
  protected boolean pointerDraggedPreview(int x, int y) {
    // A drag with no earlier press starts the path at the drag point; every later drag adds a line
    // segment from the last point. This method always returns false.
    if (path == null) {
      path = new Path2D.Double();
      path.moveTo(x - getPaintPositionX(), y - getPaintPositionY());
    }
    else {
      path.lineTo(x - getPaintPositionX(), y - getPaintPositionY());
    }

    repaint();

    return false;
  }

  @Override
  public boolean pointerPressed(int x, int y) {
    if (path == null) {
      // moveTo starts a new subpath, so each press begins a separate stroke that is not joined to
      // the previous one, while earlier strokes are kept.
      path = new Path2D.Double();
    }
    path.moveTo(x - getPaintPositionX(), y - getPaintPositionY());

    if (super.pointerPressed(x, y))
      return true;
    return false;
  }

  @Override
  public boolean pointerReleased(int x, int y) {
    if (super.pointerReleased(x, y)) {
      // ON_CHANGE fires only when the base class handled the release and the screen is in preview
      // mode.
      if (ScreenManager.instance.isPreviewMode) {
        this.performEvent(Event.ON_CHANGE);
      }
      return true;
    }
    return false;
  }

  //
  // Save/Load Properties
  // --------------------------------------------------------------------
  @Override
  public void readPropertiesXML(Node oItem) {
    NodeList oItemChildList = oItem.getChildNodes();
    for (int i = 0; i < oItemChildList.getLength(); i++) {
      Node oObject = oItemChildList.item(i);
      if (oObject.getNodeName().compareTo("PROPERTY") == 0) {
        String name = oObject.getAttributes().getNamedItem("Name").getNodeValue();
        String value = oObject.getAttributes().getNamedItem("Value").getNodeValue();

        // Each PROPERTY node is also passed to the base class, so shared properties load from the
        // same loop.
        super.readPropertiesXML(oObject);

        if (name.compareTo(PROPERTY_PenSize) == 0)
          setPensize(value);
        else if (name.compareTo(PROPERTY_PenTextColor) == 0)
          setPenTextColor(value);
        else if (name.compareTo(PROPERTY_BgColor) == 0)
          setBgColor(value);
        else if (name.compareTo("MaxWidth") == 0)
          maxWidth = value;
        else if (name.compareTo("MaxHeight") == 0)
          maxHeight = value;
      }
    }
  }

  @Override
  public Element createPropertiesXML(Document doc, Element currElement) {
    // Five PROPERTY children are added under the element returned by the base class, in the order
    // the reader accepts in any order.
    Element propertyElement = super.createPropertiesXML(doc, currElement);

    Element objElement = doc.createElement("PROPERTY");
    objElement.setAttribute("Name", PROPERTY_PenSize);
    objElement.setAttribute("Value", String.valueOf(penSize));
    propertyElement.appendChild(objElement);

    objElement = doc.createElement("PROPERTY");
    objElement.setAttribute("Name", PROPERTY_PenTextColor);
    objElement.setAttribute("Value", getPenTextColor());
    propertyElement.appendChild(objElement);

    objElement = doc.createElement("PROPERTY");
    objElement.setAttribute("Name", PROPERTY_BgColor);
    objElement.setAttribute("Value", getBgColor());
    propertyElement.appendChild(objElement);

    objElement = doc.createElement("PROPERTY");
    objElement.setAttribute("Name", "MaxWidth");
    objElement.setAttribute("Value", maxWidth);
    propertyElement.appendChild(objElement);

    objElement = doc.createElement("PROPERTY");
    objElement.setAttribute("Name", "MaxHeight");
    objElement.setAttribute("Value", maxHeight);
    propertyElement.appendChild(objElement);

    return propertyElement;
  }

  //
  // Get/Set Item Property
  // ---------------------------------------------------------------------------------
  @Override
  public boolean setPropertyValue(String propertyName, String propertyValue) {
    boolean ret = super.setPropertyValue(propertyName, propertyValue);
    // Only names the base class did not handle are checked here.
    if (!ret) {
      if (propertyName.compareTo(PROPERTY_PenSize) == 0) {
        setPensize(propertyValue);
        return true;
      }
      if (propertyName.compareTo(PROPERTY_PenTextColor) == 0) {
        setPenTextColor(propertyValue);
        return true;
      }
      if (propertyName.compareTo(PROPERTY_BgColor) == 0) {
        setBgColor(propertyValue);
        return true;
      }
      if (propertyName.compareTo(PROPERTY_Max_Width) == 0) {
        maxWidth = propertyValue;
        return true;
      }
      if (propertyName.compareTo(PROPERTY_Max_Height) == 0) {
        maxHeight = propertyValue;
        return true;
      }
    }
    return false;
  }

  @Override
  public String getPropertyValue(String propertyName) {
    String retValue = super.getPropertyValue(propertyName);
    // A null from the base means the name is not a base property.
    if (retValue == null && propertyName != null) {
      if (propertyName.compareTo(PROPERTY_PenSize) == 0) {
        return String.valueOf(penSize);
      }
      if (propertyName.compareTo(PROPERTY_PenTextColor) == 0) {
        return getPenTextColor();
      }
      if (propertyName.compareTo(PROPERTY_BgColor) == 0) {
        return getBgColor();
      }
      if (propertyName.compareTo(PROPERTY_DATA) == 0) {
        // Each read renders, saves and attaches a new snapshot, so it has side effects and is not
        // a plain getter.
        return getImageData();
      }
      if (propertyName.compareTo(PROPERTY_Max_Width) == 0) {
        return maxWidth;
      }
      if (propertyName.compareTo(PROPERTY_Max_Height) == 0) {
        return maxHeight;
      }
    }
    return retValue;
  }

  public String getImageData() {
    int imgW = getPaintWidth();
    int imgH = getPaintHeight();

    // Ratios are percentages of the maximum size, using integer division. For example, a 480x640
    // board with max 240 and 320 gives wRatio 200 and hRatio 200, so the image shrinks to 240x320.
    // A ratio of 100 or less, or a zero maximum, keeps the full size. Only shrinking is done,
    // never enlarging.
    int wRatio = 0, hRatio = 0;
    if (MAIN.instance.getFlexValue(maxWidth) != 0) {
      wRatio = (imgW * 100) / MAIN.instance.getFlexValue(maxWidth);
    }
    if (MAIN.instance.getFlexValue(maxHeight) != 0) {
      hRatio = (imgH * 100) / MAIN.instance.getFlexValue(maxHeight);
    }

    // Using the larger ratio for both sides keeps the aspect ratio while fitting both limits.
    int tmpRatio = (wRatio > hRatio) ? wRatio : hRatio;
    if (tmpRatio > 100) {
      imgW = (imgW * 100) / tmpRatio;
      imgH = (imgH * 100) / tmpRatio;

    }

    // The board is drawn at full paint size first, then scaled into the smaller image.
    BufferedImage bufferedImage = new BufferedImage(getPaintWidth(), getPaintHeight(), BufferedImage.TYPE_INT_ARGB);
    Graphics2D g2 = bufferedImage.createGraphics();
    paintSape(g2, 0, 0);

    BufferedImage scaledImage = new BufferedImage(imgW, imgH, BufferedImage.TYPE_INT_ARGB);
    Graphics2D scaledGraphics = scaledImage.createGraphics();
    scaledGraphics.drawImage(bufferedImage, 0, 0, imgW, imgH, null);

    File output = XMLManager.instance.saveSnapshotImage(scaledImage);
    try {
      // The same "[*!"-prefixed path is the attachment key and the returned value; any exception
      // gives an empty string.
      XMLManager.instance.addAttachment("[*!" + output.getAbsolutePath(), output.getAbsolutePath());

      return "[*!" + output.getAbsolutePath();

    } catch (Exception ex) {
      return "";
    }
  }

  //
  // Add Properties
  // --------------------------------------------------------------------
  public void initPropertyList() {
    super.initPropertyList();
    // PROPERTY_DATA is listed so the grid can read the snapshot path through getPropertyValue.
    propertyList.add(PROPERTY_PenSize);
    propertyList.add(PROPERTY_PenTextColor);
    propertyList.add(PROPERTY_BgColor);
    propertyList.add(PROPERTY_DATA);
  }

  public void initEvents() {
    super.initEvents();
    Event tmpEvent;
    // Touch start and stop are added to the events inherited from the base.
    tmpEvent = new Event(Event.ON_TOUCH_START);
    events.add(tmpEvent);

    tmpEvent = new Event(Event.ON_TOUCH_STOP);
    events.add(tmpEvent);
  }
}
