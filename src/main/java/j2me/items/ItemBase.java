package j2me.items;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import def.Panels.RelationEditPanel;

import j2me.Action;
import j2me.CssItem;
import j2me.EmptyPage;
import j2me.Event;
import j2me.MAIN;
import j2me.RelativeLayoutItem;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.animation.Animation;
import j2me.animation.RotateAnimation;
import j2me.animation.TranslateAnimation;
import j2me.datasource.DataSource;
import j2me.datasource.TableRow;
import j2me.managers.CssManager;
import j2me.managers.DataSourceManager;
import j2me.managers.IdGenerator;
import j2me.managers.NinePatch;
import j2me.managers.ResourceManager;
import j2me.managers.UndoRedoManager;
import j2me.managers.UtilityManager;
import j2me.undoRedoAction.ItemAddUndoRedoAction;
import j2me.undoRedoAction.PositionUndoRedoAction;
import j2me.undoRedoAction.PropertyUndoRedoAction;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseWheelEvent;
import java.io.DataOutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

/**
 * Items sort alphabetically through compareTo, which compares toString() results, so ordering
 * follows descriptions and falls back to the type string.
 */
public class ItemBase implements Comparable {

    /**
     * Type keys stored in objectType and written as the XML Type attribute; the string value, not
     * the field name, is what gets compared, so IMAGEFACTORY matches "SNAPSHOT" and the multi-word
     * types keep their spaces.
     */
    public static String RELATIVELAYOUT = "RELATIVELAYOUT";

    public static String LABEL = "LABEL";
    public static String EDITBOX = "EDITBOX";
    public static String BUTTON = "BUTTON";
    public static String COMBOBOX = "COMBOBOX";
    public static String PICTURE = "PICTURE";
    public static String TREE = "TREE";
    public static String TREECUSTOM = "TREECUSTOM";
    public static String DATETIME = "DATETIME";
    public static String IMAGEFACTORY = "SNAPSHOT";
    public static String LABELBUTTON = "LABEL BUTTON";
    public static String ACTION = "ACTION";
    public static String EVENT = "EVENT";
    public static String PAGE = "PAGE";
    public static String TIMER = "TIMER";
    public static String MAP = "MAP";
    public static String SYSTEMGPS = "SYSTEM GPS";
    public static String SYSTEMPHONE = "SYSTEM PHONE";
    public static String SYSTEMTIME = "SYSTEM TIME";
    public static String SYSTEMNETWORK = "SYSTEM NETWORK";
    public static String SYSTEMPUSHNOTIFICATION = "SYSTEM PUSH NOTIFICATION";
    public static String SYSTEMSMS = "SYSTEM SMS";
    public static String SYSTEMCALL = "SYSTEM CALL";
    public static String SYSTEMCONTACT = "SYSTEM CONTACT";

    public static String SYSTEMBEACON = "SYSTEM BEACON";
    public static String SYSTEMNFC = "SYSTEM NFC";

    public static String CHECKBOX = "CHECKBOX";
    public static String AUDIO = "AUDIO";
    public static String VIDEO = "VIDEO";
    public static String WEBVIEW = "WEBVIEW";
    public static String TREEGROUP = "TREEGROUP";
    public static String PAGE_CONTAINER = "PAGE CONTAINER";
    public static String FRAME_LAYOUT = "FRAME LAYOUT";
    public static String BARCODE = "BARCODE";
    public static String VIDEO_RECORD = "VIDEO RECORD";
    public static String SLIDER = "SLIDER";
    public static String ADMOB = "ADMOB";
    public static String BLACKBOARD = "BLACKBOARD";

    public static String CHAT = "CHAT";

    public static String EMPTY = "EMPTY";

    /**
     * Property names to hide in the property grid; isShowProperty hides a name only on an exact,
     * case-sensitive match, and an empty or null array hides nothing.
     */
    public String[] hiddenPropertyList = new String[]{};

    /**
     * Object id from the id generator; setPropertyValue and setDataJson overwrite it directly
     * without telling the generator.
     */
    public int id;

    /**
     * -1 means no explicit style; setCssId then falls back to the CSS owned by objectType, and
     * cssItem caches whichever style was found, or null when neither exists.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Style", Name = "CSS", Type = Property.PropertyType.css)
    public int cssId = -1;
    public CssItem cssItem;

    /**
     * Looked up in DataSourceManager on every getDataSource call; -1 means unbound, and only a
     * positive id that fails to resolve counts as a property error.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Datasource", Name = "Datasource Id", Type = Property.PropertyType.dataSource)
    public int dataSourceId = -1;

    /**
     * Boxed Boolean; the setters compare its unboxed value and do nothing when it is unchanged.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Enable")
    public Boolean enable = Boolean.TRUE;

    @Property(Category = Property.CategoryType.Common, Description = "Visible")
    public Boolean visible = Boolean.TRUE;

    /**
     * Whether a hidden item still takes up space: with visible and occupy both false getGone
     * reports true, and setVisible then calls page.init() for the whole page instead of only
     * reloading this item.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Occupy")
    public Boolean occupy = Boolean.TRUE;

    /**
     * The item's own background; paintLayout uses it only when it names a local resource id above
     * 0 or a colour, and otherwise paints the CSS background.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Background", Name = "Bg Resource", Type = Property.PropertyType.resource)
    public Resource bgResource;
    /**
     * Nine-patch cache for the background; loadBgNormalResourceImage refills it only for local
     * resources, and paintLayout overwrites it with whichever local resource it last drew.
     */
    public NinePatch bgNormalResourceImage;

    /**
     * Opacity in percent; nothing clamps it, and getRalativeOpacity scales it by every enclosing
     * layout's effective opacity.
     */
    @Property(Category = Property.CategoryType.Common, Description = "Opacity (0-100)", Name = "Opacity", Type = Property.PropertyType.nothing)
    public int opacity = 100;

    /**
     * Raw text colour as entered: a hex RGB string, optionally with '#' and with [column]
     * placeholders that getTextColor fills from tableRow; empty means the CSS colour is used.
     */
    public String textColorValue = "";
    public String value = "";

    /**
     * Copy of the Value read in readPropertiesXML, kept apart from value, which setValue and
     * setPropertyValue change later.
     */
    public String orgValue = "";

    /**
     * Background margins as strings for MAIN.instance.getFlexValue; the default "0%w" is not the
     * literal "0", so createPropertiesXML writes all four even when untouched.
     */
    public String bgMarginTop = "0%w";
    public String bgMarginBottom = "0%w";
    public String bgMarginLeft = "0%w";
    public String bgMarginRight = "0%w";

    /**
     * Text colour number parsed from the CSS hex value in setCssId; it keeps its previous value
     * when that value fails to parse.
     */
    public int textColorValueByInt;
    public Color textColor;

    /**
     * One of the type keys above; it selects the fallback CSS, the tree icon, the XML Type
     * attribute and the type description.
     */
    public String objectType;
    public Page page;
    /**
     * Current data row, set by loadWithTableRow and used to fill [column] placeholders; a null row
     * is never stored over an existing one.
     */
    public TableRow tableRow;
    /**
     * Zero-based row index into the data source's filtered table; the move methods keep it in
     * range and a data source change resets it to 0.
     */
    protected int seek = 0;

    public String description;
    /**
     * Cached owning layout; getRelativeLayout refreshes it from relativeLayoutId and keeps the old
     * reference when the id no longer resolves.
     */
    public RelativeLayout relativeLayout;

    public int relativeLayoutId = -1;

    //**********      Messurements    *****************
    public int itemHeight;
    /**
     * Bounds in page-absolute coordinates: setPosition adds the page offset, and reloadPosition
     * overwrites all four with what the relative edges compute.
     */
    public int positionX, positionY, height, width;
    public boolean focused;

    /**
     * Last pointer location and its time from UtilityManager; pointerDraggedDesign measures each
     * drag step from these and then moves them to the new point.
     */
    public int pointerX, pointerY;
    public long pointTime = 0;
    public Font font = null;
    public FontMetrics fontMetrics;

    /**
     * Dash pattern for relationPen, 3-pixel dashes and gaps, used for the margin outline in
     * paintRelativeLayoutLines.
     */
    public static float[] Dashes = {3f, 3f, 3f, 3f, 3f};
    public static BasicStroke normalPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
    public static BasicStroke relationPen = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, Dashes, 0);

    /**
     * Lower bounds applied only by the four-argument setPosition; setWidth and setHeight bypass
     * them.
     */
    public int minWidth = 0;
    public int minHeight = 1;

    /**
     * When true, design-mode keys and drags are reported as handled but leave the item unchanged.
     */
    public boolean isFixSized = false;
    public boolean isSubObject = false;
    public boolean isVisibleObject = true;
    /**
     * Written as the SubObjectMode attribute by createLayoutXML only when non-empty.
     */
    public String subObjectMode = "";

    //***********     REletionship     *****************    
    public RelativeLayoutItem relativeLeft;
    /**
     * With relativeLeft above, these are the four edge relations: left and top place the item,
     * right and bottom give its width and height, and each getPaint* getter reads its own edge.
     */
    public RelativeLayoutItem relativeTop;
    public RelativeLayoutItem relativeRight;
    public RelativeLayoutItem relativeBottom;

    /**
     * Undo snapshot taken by pointerPressed and held until pointerReleased; it is committed only
     * when pointerDraggedDesign has marked a real drag.
     */
    private PositionUndoRedoAction unDoReDoAction = null;

    /**
     * Relation keys stored in the edges and used in the "type,id|margin" strings built by
     * getVerticalDifFromItem and getHorizontalDifFromItem.
     */
    public static String TO_RIGHT_OF = "toRightOf";
    public static String TO_LEFT_OF = "toLeftOf";
    public static String BELOW = "below";
    public static String ABOVE = "above";
    public static String ALIGN_TOP = "alignTop";
    public static String ALIGN_BOTTOM = "alignBottom";
    public static String ALIGN_LEFT = "alignLeft";
    public static String ALIGN_RIGHT = "alignRight";
    public static String ALIGN_VERTICAL_CENTER = "alignVerticalCenter";
    public static String ALIGN_HORIZONTAL_CENTER = "alignHorizontalCenter";

    public static String ALIGN_PARENT_LEFT = "alignParentLeft";
    public static String ALIGN_PARENT_RIGHT = "alignParentRight";
    public static String ALIGN_PARENT_TOP = "alignParentTop";
    public static String ALIGN_PARENT_BOTTOM = "alignParentBottom";
    public static String CENTER_HORIZONTAL = "centerHorizontal";
    public static String CENTER_VERTICAL = "centerVertical";

    /**
     * Size relation keys; PERCENT has no display label and is absent from getRelationKeyValues.
     */
    public static String CUSTOM = "custom";
    public static String WRAPCONTENT = "wrapContent";
    public static String PERCENT = "percent";

    /**
     * Display labels for the relation lists; getRelationKeyValues maps each label back to its key.
     */
    public static String STR_TO_RIGHT_OF = "To Right Of";
    public static String STR_TO_LEFT_OF = "To Left Of";
    public static String STR_BELOW = "Below";
    public static String STR_ABOVE = "Above";
    public static String STR_ALIGN_TOP = "Align Top";
    public static String STR_ALIGN_BOTTOM = "Align Bottom";
    public static String STR_ALIGN_LEFT = "Align Left";
    public static String STR_ALIGN_RIGHT = "Align Right";
    public static String STR_ALIGN_VERTICAL_CENTER = "Align Vertical Center";
    public static String STR_ALIGN_HORIZONTAL_CENTER = "Align Horizontal Center";

    public static String STR_ALIGN_PARENT_LEFT = "Align Parent Left";
    public static String STR_ALIGN_PARENT_RIGHT = "Align Parent Right";
    public static String STR_ALIGN_PARENT_TOP = "Align Parent Top";
    public static String STR_ALIGN_PARENT_BOTTOM = "Align Parent Bottom";
    public static String STR_CENTER_HORIZONTAL = "Center Horizontal";
    public static String STR_CENTER_VERTICAL = "Center Vertical";

    public static String STR_CUSTOM = "Custom";
    public static String STR_WRAP_CONTENT = "Wrap Content";

    /**
     * Property names shared by setPropertyValue, getPropertyValue, the property list, XML and
     * JSON; PROPERTY_TYPE and PROPERTY_INPUT_TYPE hold the same string "Type".
     */
    public static String PROPERTY_ID = "Id";
    public static String PROPERTY_TYPE = "Type";
    public static String PROPERTY_VALUE = "Value";
    public static String PROPERTY_FOCUS = "Focus";
    public static String PROPERTY_ENABLE = "Enable";
    public static String PROPERTY_VISIBLE = "Visible";
    public static String PROPERTY_OCCUPIER = "Occupier";
    public static String PROPERTY_CSS_ID = "CSS Id";

    public static String PROPERTY_OPACITY = "Opacity";
    public static String PROPERTY_POSITION_X = "Position X";
    public static String PROPERTY_POSITION_Y = "Position Y";
    public static String PROPERTY_TEXT = "Text";
    public static String PROPERTY_PARAM = "Param";
    public static String PROPERTY_HEADER = "Header";
    public static String PROPERTY_INPUT_TYPE = "Type";
    public static String PROPERTY_MAX_CHAR_SIZE = "MaxCharSize";

    public static String PROPERTY_DATASOURCE = "Datasource";
    public static String PROPERTY_DATASOURCE_JSON = "Datasource Json";
    public static String PROPERTY_TABLEROW = "TableRow";

    public static String PROPERTY_RESOURCE = "Resource";
    public static String PROPERTY_BG_RESOURCE = "Bg Resource";
    public static String PROPERTY_NORMAL_RESOURCE = "Normal Resource";
    public static String PROPERTY_SELECTED_RESOURCE = "Selected Resource";
    public static String PROPERTY_DATE = "Date";
    public static String PROPERTY_DELAY = "Delay";
    public static String PROPERTY_PERIOD = "Period";
    public static String PROPERTY_SELECTED_TEXT = "Selected Text";
    public static String PROPERTY_SELECTED_VALUE = "Selected Value";

    public static String PROPERTY_SELECTED_COORDINATE = "Selected Coordinate";
    public static String PROPERTY_SELECTED_INDEX = "Selected Index";
    public static String PROPERTY_SELECTED_TABLEROW = "Selected TableRow";

    public static String PROPERTY_SELECTED_DATE = "Selected Date";
    public static String PROPERTY_SELECTED_DAY = "Selected Day";
    public static String PROPERTY_SELECTED_MONTH = "Selected Month";
    public static String PROPERTY_SELECTED_YEAR = "Selected Year";

    public static String PROPERTY_MAP_TYPE = "Map Type";
    public static String PROPERTY_IS_CHECK = "Is Check";
    public static String PROPERTY_URL = "Url";
    public static String PROPERTY_DATA = "Data";
    public static String PROPERTY_BASE64 = "Base64";
    public static String PROPERTY_JSON = "Json";
    public static String PROPERTY_IS_MULTISELECT = "Multi Select Enable";

    public static String PROPERTY_RECEIVER_ID = "Receiver Id";
    public static String PROPERTY_API_KEY = "Api Key";
    public static String PROPERTY_SEND_BUTTON_NORMAL = "Send Button Normal";
    public static String PROPERTY_SEND_BUTTON_SELECTED = "Send Button Selected";
    public static String PROPERTY_CHATBOX_RESOURCE = "Chatbox Resource";
    public static String PROPERTY_EDITBOX_CSS_ID = "Editbox Css Id";
    public static String PROPERTY_ATTACHMENT_BUTTON_NORMAL = "Attachment Button Normal";
    public static String PROPERTY_ATTACHMENT_BUTTON_SELECTED = "Attachment Button Selected";
    public static String PROPERTY_PING_PERIOD = "Ping Period";
    public static String PROPERTY_SENDER_BALLOON_COLOR = "Sender Ballon Color";
    public static String PROPERTY_RECEIVER_BALLOON_COLOR = "Receiver Ballon Color";

    public static String PROPERTY_BG_COLOR = "Bg Color";
    public static String PROPERTY_HORIZONTAL_ALIGNMENT = "Horizontal alignment";
    public static String PROPERTY_VERTICAL_ALIGNMENT = "Vertical alignment";
    public static String PROPERTY_TEXT_HORIZONTAL_ALIGNMENT = "TextHorizontalAlignment";
    public static String PROPERTY_TEXT_VERTICAL_ALIGNMENT = "TextVerticalAlignment";
    public static String PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT = "Content Horizontal alignment";
    public static String PROPERTY_CONTENT_VERTICAL_ALIGNMENT = "Content Vertical alignment";
    public static String PROPERTY_CSS = "CSS";

    public static String PROPERTY_HOLDER_CSS_ID = "Holder Css Id";
    public static String PROPERTY_HOLDER_TEXT = "Holder Text";
    public static String PROPERTY_MASK_ENABLE = "Mask Enable";
    public static String PROPERTY_THUMB_DIRECTION = "Thumb direction";

    public static String PROPERTY_ITEM_WIDTH = "Item Width";
    public static String PROPERTY_ITEM_HEIGHT = "Item Height";
    public static String PROPERTY_ITEM_TEXT = "Item Text";
    public static String PROPERTY_ITEM_VALUE = "Item Value";

    public static String PROPERTY_Max_Width = "Max Width";
    public static String PROPERTY_Max_Height = "Max Height";
    public static String PROPERTY_Use_Camera = "Use Camera";
    public static String PROPERTY_Use_Gallery = "Use Gallery";
    public static String PROPERTY_Allow_Multiple = "Allow Multiple";
    public static String PROPERTY_Camera_String = "Camera String";
    public static String PROPERTY_Gallery_String = "Gallery String";
    public static String PROPERTY_Duration_Limit = "Duration Limit";

    public static String PROPERTY_Maximum = "Maximum";
    public static String PROPERTY_Minimum = "Minimum";
    public static String PROPERTY_Current = "Current";

    public static String PROPERTY_Ad_Android = "Ad Android";
    public static String PROPERTY_Ad_IOS = "Ad IOS";
    public static String PROPERTY_Ad_WP = "Ad WP";

    public static String PROPERTY_PenSize = "PenSize";
    public static String PROPERTY_PenTextColor = "Pen Text Color";
    public static String PROPERTY_BgColor = "Background Color";

    public static String PROPERTY_INDICATOR_ENABLE = "Indicator Enable";
    public static String PROPERTY_SCROLLBAR_VISIBLE = "ScrollBar Visible";
    public static String PROPERTY_MARGIN_TOP = "Margin Top";
    public static String PROPERTY_MARGIN_BOTTOM = "Margin Bottom";
    public static String PROPERTY_MARGIN_LEFT = "Margin Left";
    public static String PROPERTY_MARGIN_RIGHT = "Margin Right";

    public static String PROPERTY_CELL_SPACE_WIDTH = "Cell Space Width";
    public static String PROPERTY_CELL_SPACE_HEIGHT = "Cell Space Height";
    public static String PROPERTY_ICON_WIDTH = "IconWidth";
    public static String PROPERTY_ICON_HEIGTH = "IconHeight";
    public static String PROPERTY_ICON_MARGIN = "IconMargin";

    public static String PROPERTY_RELATIVELAYOUT_ID = "RelativeLayout Id";
    public static String PROPERTY_AUTOFIT = "AutoFit";
    public static String PROPERTY_STRIKETHROUGH = "StrikeThrough";
    public static String PROPERTY_SCALE_TYPE = "Scale Type";

    public static String PROPERTY_FONT_SIZE = "FontSize";
    public static String PROPERTY_DATASOURCE_ID = "Datasource Id";
    public static String PROPERTY_DATASOURCE_SEEK = "Datasource Seek";
    public static String PROPERTY_TEXT_COLOR = "TextColor";

    public static String PROPERTY_PAGING = "Paging";
    public static String PROPERTY_KEEP_SELECTION = "KeepSelection";
    public static String PROPERTY_ACTIVE_PAGE_ID = "ActivePageId";
    public static String PROPERTY_STACK_SIZE = "Stack Size";
    public static String PROPERTY_CELL_COUNT = "Cell Count";

    public static String PROPERTY_PAGING_SIZE = "Paging Size";
    public static String PROPERTY_PAGING_INDEX = "Paging Index";
    public static String PROPERTY_MAX_ITEM_SIZE = "Max Item Size";

    public static String PROPERTY_ZOOMINGENABLE = "Zooming Enable";
    public static String PROPERTY_REFRESHING = "Refreshing";
    public static String PROPERTY_ORIENTATIONTYPE = "OrientationType";
    public static String PROPERTY_NAME = "Name";
    public static String PROPERTY_OWNER_FRAME = "OwnerFrame";
    public static String PROPERTY_VIEW_PAGER_INDEX = "View Pager Index";
    public static String PROPERTY_IS_SELECTED = "IsSelected";
    public static String PROPERTY_GROUP_NAME = "GroupName";

    public static String PROPERTY_CONTENT_MARGIN_TOP = "Content Margin Top";
    public static String PROPERTY_CONTENT_MARGIN_BOTTOM = "Content Margin Bottom";
    public static String PROPERTY_CONTENT_MARGIN_LEFT = "Content Margin Left";
    public static String PROPERTY_CONTENT_MARGIN_RIGHT = "Content Margin Right";

    public static String PROPERTY_BARCODE_TYPE = "Barcode Type";

    public static String PROPERTY_RUN_MODE = "Run Mode";
    public static String PROPERTY_ATTACHMENT_TYPE = "Attachment Type";
    public static String PROPERTY_SCROLL_ENABLE = "Scroll Enable";
    public static String PROPERTY_VERTICAL_SCROLLBAR_ENABLE = "Vertical ScrollBar Enable";
    public static String PROPERTY_HORIZONTAL_SCROLLBAR_ENABLE = "Horizontal ScrollBar Enable";

    public static String PROPERTY_ITEM_LATITUDE = "ItemLatitude";
    public static String PROPERTY_ITEM_LONGITUDE = "ItemLongitude";
    public static String PROPERTY_ZOOM_LEVEL = "ZoomLevel";
    public static String PROPERTY_ZOOM_POINT = "ZoomPoint";
    public static String PROPERTY_ZOOM_LATITUDE = "ZoomLatitude";
    public static String PROPERTY_ZOOM_LONGITUDE = "ZoomLongitude";
    public static String PROPERTY_MARKER_RESOURCE = "MarkerResource";
    public static String PROPERTY_MARKER_WIDTH = "MarkerWidth";
    public static String PROPERTY_MARKER_HEIGHT = "MarkerHeight";
    public static String PROPERTY_CENTER = "Center Coordinate";
    public static String PROPERTY_CENTER_LATITUDE = "Center Latitude";
    public static String PROPERTY_CENTER_LONGITUDE = "Center Longitude";

    public static String PROPERTY_FALLOW_IMG_VISIBLE = "FallowImageVisible";
    public static String PROPERTY_TYPE_TOOGLE_VISIBLE = "TypeToogleVisible";

    public static String PROPERTY_COORDINATE = "Coordinate";
    public static String PROPERTY_LATITUDE = "Latitude";
    public static String PROPERTY_LONGITUDE = "Longitude";
    public static String PROPERTY_PROVIDER = "Provider";
    public static String PROPERTY_ACCURACY = "Accuracy";
    public static String PROPERTY_SPEED = "Speed";

    public static String PROPERTY_SCREEN_WIDTH = "Screen Width";
    public static String PROPERTY_SCREEN_HEIGHT = "Screen Height";
    public static String PROPERTY_COLOR_DEPTH = "Color Depth";
    public static String PROPERTY_LANGUAGE = "Language";

    public static String PROPERTY_OS_VERSION = "Os Version";
    public static String PROPERTY_CONTENT_VERSION = "Content Version";
    public static String PROPERTY_DEVICE_MODEL = "Device Model";
    public static String PROPERTY_DEVICE_ID = "Device Id";
    public static String PROPERTY_FLEXCODER_VERSION = "Flexcoder Version";
    public static String PROPERTY_DEVICE_TOKEN = "Device Token";
    public static String PROPERTY_PROJECT_ID = "Project Id";
    public static String PROPERTY_COMPANY_ID = "Company Id";
    public static String PROPERTY_OS_TYPE = "Os Type";
    public static String PROPERTY_MODE = "Mode";

    public static String PROPERTY_BATTERY_STATUS = "Battery Status";
    public static String PROPERTY_BATTERY_PLUGGED = "Battery Plugged";
    public static String PROPERTY_BATTERY_HEALTH = "Battery Health";
    public static String PROPERTY_BATTERY_LEVEL = "Battery Level";
    public static String PROPERTY_BATTERY_SCALE = "Battery Scale";
    public static String PROPERTY_BATTERY_TEMPERATURE = "Battery Temperature";

    public static String PROPERTY_PHONE = "Phone";
    public static String PROPERTY_MESSAGE = "Message";
    public static String PROPERTY_IS_INCOMING = "Is Incoming";
    public static String PROPERTY_CALL_SATATE = "Call State";
    public static String PROPERTY_START_DATE = "Start Date";
    public static String PROPERTY_END_DATE = "End Date";
    public static String PROPERTY_EMAIL = "Email";

    public static String PROPERTY_TAG_ID = "Tag Id";
    public static String PROPERTY_ID_1 = "Id 1";
    public static String PROPERTY_ID_2 = "Id 2";
    public static String PROPERTY_ID_3 = "Id 3";
    public static String PROPERTY_BEACON_TYPE_CODE = "Beacon Type Code";
    public static String PROPERTY_BLUETOOTH_ADDRESS = "Bluetooth Address";
    public static String PROPERTY_BLUETOOTH_NAME = "Bluetooth Name";
    public static String PROPERTY_MANUFACTURER = "Mnufacturer";
    public static String PROPERTY_RSSI = "Rssi";
    public static String PROPERTY_TXPOWER = "Tx Power";
    public static String PROPERTY_DISTANCE = "Distance";

    public static String PROPERTY_FILTER_VALUE = "Filter Value";
    public static String PROPERTY_SECOND = "Second";
    public static String PROPERTY_MINUTE = "Minute";
    public static String PROPERTY_HOUR = "Hour";
    public static String PROPERTY_DAY = "Day";
    public static String PROPERTY_WEEK = "Week";
    public static String PROPERTY_MONTH = "Month";
    public static String PROPERTY_YEAR = "Year";
    public static String PROPERTY_DAY_OF_WEEK = "Day Of Week";

    public static String PROPERTY_NETWORK_TYPE = "NetworkType";
    public static String PROPERTY_NETWORK_IS_CONNECTED = "NetworkIsConnected";
    public static String PROPERTY_NETWORK_STATUS = "NetworkStatus";
    public static String PROPERTY_NETWORK_EXTRA_INFO = "NetworkExtraInfo";

    public static String PROPERTY_CURREENTPOSITION = "Current Position";
    public static String PROPERTY_DURATION = "Duration";
    public static String SPECIAL = "Special";

    /**
     * Animation bound by setAnimation; children read an enclosing layout's rotate and translate
     * animations from this field when painting and hit-testing.
     */
    public Animation mCurrentAnimation;
    /**
     * Event objects searched in order by getEvent, so only the first event of a given type is ever
     * found.
     */
    public Vector events;
    /**
     * Property names built by initPropertyList.
     */
    public Vector propertyList;

    /**
     * Bare constructor: leaves id 0 and the font, edges, events and background null, so methods
     * that touch those fields need them set first.
     */
    public ItemBase() {
    }

    protected static final int UP = 2;
 
    /**
     * Builds a placed item: id Integer.MIN_VALUE skips allocation and leaves id 0, -1 takes a
     * fresh id, and any other id goes through getNewIdIfExist. Item height starts as the font's
     * line height and the background as an empty resource with id -1.
     */
    public ItemBase(int id, Page page) {
        this.page = page;

        if (id > Integer.MIN_VALUE) {
            if (id == -1) {
                this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_OBJECT);
            } else {
                this.id = ScreenManager.instance.idGenerator.instance.getNewIdIfExist(IdGenerator.GENERATOR_OBJECT, id);
            }
        }

        if (font == null) {
            setDefaultFont();
        }
        relativeLeft = new RelativeLayoutItem(this, false);
        relativeTop = new RelativeLayoutItem(this, true);

        relativeRight = new RelativeLayoutItem(this, false);
        // Right and bottom start as custom sizes, so calculateWidth and calculateHeight copy width
        // and height into them from the first setPosition on.
        relativeRight.isCustom = true;

        relativeBottom = new RelativeLayoutItem(this, true);
        relativeBottom.isCustom = true;

        events = new Vector();
        // initEvents and initPropertyList are ordinary overridable calls; an override runs here,
        // before any subclass field initializers.
        initEvents();
        propertyList = new Vector();
        initPropertyList();

        // With a null page relativeLayout stays null until setRelativeLayoutId or a later lookup
        // finds a layout.
        if (page != null) {
            this.relativeLayout = page.relativeLayout;
        }

        fontMetrics = ScreenManager.instance.getFontMetrics(font);
        itemHeight = fontMetrics.getHeight();
        //********     Background Image    **************
        bgResource = new Resource(-1);
    }

    /**
     * set default font params
     */
    public void setDefaultFont() {
        // Builds the spec in the name;style;size form that setFont parses: "SansSerif", Font.PLAIN
        // (0) and the size MAIN.instance.getFlexDeviceWith(25) returns.
        String fontString = "SansSerif;" + Font.PLAIN + ";"
                + MAIN.instance.getFlexDeviceWith(25);

        font = setFont(fontString, font);
        fontMetrics = ScreenManager.instance.getFontMetrics(font);
    }

    public boolean isShowProperty(String propertyName) {
        if (hiddenPropertyList != null) {
            for (int i = 0; i < hiddenPropertyList.length; i++) {
                if (hiddenPropertyList[i].compareTo(propertyName) == 0) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    //*********     Normal Resource Methods     ***************
    public void setBgNormalResourceId(int id) {

        // A missing resource is created first; either way the id is then set as a local resource
        // and the cached nine-patch reloaded.
        if (bgResource == null) {
            bgResource = new Resource(id);
        }

        bgResource.setLocalResourceId(id);
        this.loadBgNormalResourceImage();
    }

    /**
     * Turns the background into a colour resource with local id -1; does nothing when bgResource
     * is null and leaves the cached nine-patch as it was.
     */
    public void setBgNormalResourceColor(String clr) {
        if (bgResource != null) {
            this.bgResource.setParams(Resource.COLOR, -1, clr);
        }

    }

    /**
     * Expects bgResource non-null; for a colour resource the previous nine-patch stays cached, and
     * paintLayout does not read it for colours.
     */
    public void loadBgNormalResourceImage() {

        if (bgResource.getResourceType() == Resource.LOCAL_RESOURCE) {
            this.bgNormalResourceImage
                    = this.bgResource.getNinePatch();
        }
    }

    /**
     * Returns the local resource id, or 0 when the background is absent or not local;
     * isThereResource and isTherePropertyError both rely on that 0.
     */
    public int getBgNormalResourceId() {
        if (this.bgResource != null) {
            if (this.bgResource.resourceType == Resource.LOCAL_RESOURCE) {

                return this.bgResource.localResourceId;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
    //*****************************************************

    public void startAnimation(Animation animation) {
        setAnimation(animation);
    }

    /**
     * Binds the animation to this item; a start time of -1 is replaced by the current time from
     * UtilityManager, a preset start time is kept, and reset() runs in both cases. Passing null
     * only clears the current animation, and startAnimation is the same call.
     */
    public void setAnimation(Animation animation) {
        this.mCurrentAnimation = animation;
        if (animation != null) {
            animation.setItemBase(this);
            if (animation.getStartTime() == -1) {
                animation.setStartTime(UtilityManager.getInstance().getDate());
            }
            animation.reset();
        }
    }

    /**
     * Resolves the style, falling back to the CSS registered for objectType, then takes font and
     * text colour from it. Only the presence of the font parameter is checked; the font itself
     * comes from cssItem.textFontResized, and a failure there restores the default font.
     * paintBGImage calls this on every paint, so style edits show up on the next repaint.
     */
    public void setCssId(int id) {
        this.cssId = id;
        this.cssItem = CssManager.instance.getCss(id);
        if (this.cssItem == null) {
            this.cssItem = CssManager.instance.getCssWithOwnerObjectType(objectType);
        }
        String ret = null;

        if (cssItem != null) {
            if ((ret = cssItem.getParamValue(CssManager.CSS_FONT)) != null) {
                try {
                    //************ Font   *****************
                    this.font = cssItem.textFontResized;
                    fontMetrics = ScreenManager.instance.getFontMetrics(font);
                    this.itemHeight = fontMetrics.getHeight();
                } catch (Exception ex) {
                    setDefaultFont();
                }
            }

            if ((ret = cssItem.getParamValue(CssManager.CSS_TEXT_COLOR)) != null) {
                try {
                    // Parses the CSS text colour as base 16, e.g. "FF0000" gives 16711680; a
                    // malformed value is ignored and the old number kept.
                    this.textColorValueByInt = Integer.valueOf(ret, 16).intValue();

                } catch (Exception ex) {

                }
            }
        } else {
            setDefaultFont();
        }

        // Recomputed after both branches so itemHeight always matches the font metrics left in
        // place.
        this.itemHeight = fontMetrics.getHeight();
    }

    public int getCssId() {
        return cssId;
    }

    /**
     * Resolves the colour on each call: the item's own textColorValue first (placeholders filled
     * from tableRow, every '#' removed, parsed as hex), then the CSS text colour, then black. For
     * "#00FF00" the steps give "00FF00" and Color(0x00FF00), green; Color(int) uses only the low
     * 24 bits.
     */
    public Color getTextColor() {
        this.textColor = null;
        if (textColorValue != null) {
            if (textColorValue.compareTo("") != 0) {
                String tmp = getReplaceStringWithTableRow(tableRow, textColorValue);
                try {
                    if (tmp.startsWith("#")) {
                        tmp = tmp.replaceAll("#", "");
                    }
                    this.textColor = new Color(Integer.valueOf(tmp, 16).intValue());
                } catch (Exception ex) {

                }
            }
        }

        if (this.textColor == null) {
            if (this.cssItem != null) {
                String ret = this.cssItem.getParamValue(CssManager.CSS_TEXT_COLOR);

                if (ret != null) {
                    // There is no try here, so a CSS value that is not hex raises
                    // NumberFormatException to the caller.
                    this.textColor = new Color(Integer.valueOf(ret, 16).intValue());
                } else {
                    this.textColor = Color.BLACK;
                }
            } else {

                this.textColor = Color.BLACK;
            }
        }

        return this.textColor;
    }

    public int getTextColorByInt() {
        return this.textColorValueByInt;
    }

    /**
     * Font
     *
     * @param fontString
     * @param font
     * @return
     */
    public Font setFont(String fontString, Font font) {

        // Parses name;style;size, e.g. "Serif;1;18" gives a bold 18-point Serif font; the font
        // argument is not read and the new Font is returned. A spec with fewer than three parts or
        // a non-numeric style or size throws, and a null spec returns null.
        if (fontString == null) {
            return null;
        }
        String[] arr = MAIN.instance.split(fontString, ';');
        String fontName = arr[0];
        String fontStyle = arr[1];
        int fontSize = Integer.parseInt(arr[2]);
        font = new Font(fontName, Integer.parseInt(fontStyle), fontSize);

        return font;
    }

    /**
     * Re-reads the style by cssId alone, without the objectType fallback setCssId uses, so it can
     * replace a fallback cssItem with null.
     */
    public CssItem getCssItem() {

        this.cssItem = CssManager.instance.getCss(this.cssId);
        return cssItem;
    }

    /**
     * Fresh lookup on every call; null when the id is -1 or not registered.
     */
    public DataSource getDataSource() {
        return DataSourceManager.instance.getItem(dataSourceId);
    }

    /**
     * The lookup result is discarded; rows are fetched only when load() runs afterwards, as
     * setPropertyValue does.
     */
    public void setDataSourceId(int id) {
        this.dataSourceId = id;
        this.getDataSource();

    }

    /**
     * Stores the row index without clamping or reloading; setPropertyValue follows it with load().
     */
    public void setDataSourceSeek(int seek) {
        this.seek = seek;
    }

    public void setRelativeLayoutId(int id) {

        //an item can't be its own layout; fall back to the page's layout
        if (this.id != id) {
            this.relativeLayoutId = id;
        } else if (this.page != null) {
            this.relativeLayoutId = this.page.getRelativeLayout().getId();
        }

        // Refreshes the cached layout; if the new id names no layout on the page, the previous
        // layout stays cached.
        relativeLayout = this.getRelativeLayout();
    }

    /**
     * Width of the owning layout after it recomputes its bounds; 0 without a layout or when the
     * layout is this item itself, a check getRelativeHeight does not make.
     */
    public int getRelativeWidth() {
        relativeLayout = this.getRelativeLayout();

        if (relativeLayout != null && relativeLayout.getId() != this.getId()) {
            relativeLayout.reloadPosition();
            return relativeLayout.width;
        } else {
            return 0;
        }
    }

    public int getRelativeHeight() {
        relativeLayout = this.getRelativeLayout();
        if (relativeLayout != null) {
            relativeLayout.reloadPosition();
            return relativeLayout.height;
        } else {
            return 0;
        }
    }

    /**
     * Looks the id up among the page's items; a null page, a missing id or an item of another
     * class (ClassCastException) all end in the catch, and the last cached layout is returned.
     */
    public RelativeLayout getRelativeLayout() {
        try {
            RelativeLayout ret = (RelativeLayout) this.page.getItem(relativeLayoutId);

            if (ret != null) {
                relativeLayout = ret;
            }
        } catch (Exception ex) {

        }

        return relativeLayout;
    }

    /**
     * Creates the list on first use, for items built with the bare constructor.
     */
    public void addEvent(Event event) {
        if (this.events == null) {
            this.events = new Vector();
        }

        this.events.add(event);
    }

    /**
     * String-keyed setter for property edits; returns true when the name is handled here and false
     * otherwise, so callers can tell whether it was recognised. Booleans go through
     * Boolean.parseBoolean, so anything other than "true" in any case means false; integer values
     * that do not parse throw, except for CSS.
     */
    public boolean setPropertyValue(String propertyName, String value) {
        if (propertyName.compareTo(PROPERTY_ID) == 0) {
            // Assigns the id directly; the id generator is not told.
            this.id = Integer.parseInt(value);
            return true;
        } else if (propertyName.compareTo(PROPERTY_VALUE) == 0) {
            this.setValue(value);
            return true;
        } else if (propertyName.compareTo(PROPERTY_ENABLE) == 0) {
            this.setEnable(Boolean.parseBoolean(value));
            return true;
        } else if (propertyName.compareTo(PROPERTY_VISIBLE) == 0) {
            this.setVisible(Boolean.parseBoolean(value));
            return true;
        } else if (propertyName.compareTo(PROPERTY_OCCUPIER) == 0) {
            this.setOccupier(Boolean.parseBoolean(value));
            return true;
        } else if (propertyName.compareTo(PROPERTY_OPACITY) == 0) {
            this.setOpacity(Integer.parseInt(value));
            return true;

        } else if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            // Rebuilds the resource from its parameter string, reloads the nine-patch and
            // recomputes bounds before the repaint, so the repaint sees the new image.
            this.bgResource.setParams(value);
            this.loadBgNormalResourceImage();
            this.reloadPosition();
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_CSS) == 0) {
            // An unparsable CSS id is ignored, but the repaint still happens.
            try {
                this.setCssId(Integer.parseInt(value));
            } catch (Exception e) {
            }
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_RELATIVELAYOUT_ID) == 0) {
            this.setRelativeLayoutId(Integer.parseInt(value));
            MAIN.systemPanelManager.refreshOutlinePanel();
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_ID) == 0) {
            int newDataSourceId = Integer.parseInt(value);
            // Only a real change rebinds: the row index goes back to 0 and load() fetches the
            // first row and fires the load events.
            if (this.dataSourceId != newDataSourceId) {
                this.setDataSourceId(Integer.parseInt(value));
                seek = 0;
                this.load();
            }
            return true;
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_SEEK) == 0) {
            // Moves to the given row and reloads; no range check is made here, unlike move().
            this.setDataSourceSeek(Integer.parseInt(value));
            this.load();
            this.repaint();
            return true;
        } else if (propertyName.compareTo(PROPERTY_TEXT_COLOR) == 0) {
            // Stored raw; getTextColor parses it on each call.
            this.textColorValue = value;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_TOP) == 0) {
            this.bgMarginTop = value;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
            this.bgMarginBottom = value;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
            this.bgMarginLeft = value;
            return true;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
            this.bgMarginRight = value;
            return true;
        }

        return false;
    }

    /**
     * Only the background differs, using the resource's database form; every other name, and a
     * null background, goes through getPropertyValue.
     */
    public String getPropertyValueForDB(String propertyName) {
        if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            if (this.bgResource != null) {
                return this.bgResource.getParamsForDB();
            }
        }

        return getPropertyValue(propertyName);
    }

    /**
     * Reverse of setPropertyValue for the same names, plus JSON, data-source XML and JSON, and
     * table-row reads; unknown names, and known ones with nothing to return, give null.
     */
    public String getPropertyValue(String propertyName) {
        if (propertyName == null) {

            return null;
        } else if (propertyName.compareTo(PROPERTY_ID) == 0) {
            return String.valueOf(this.getId());
        } else if (propertyName.compareTo(PROPERTY_VALUE) == 0) {
            return this.getValue();
        } else if (propertyName.compareTo(PROPERTY_ENABLE) == 0) {
            return String.valueOf(this.getEnable());
        } else if (propertyName.compareTo(PROPERTY_VISIBLE) == 0) {
            return String.valueOf(this.visible);
        } else if (propertyName.compareTo(PROPERTY_OCCUPIER) == 0) {
            return String.valueOf(this.occupy);
        } else if (propertyName.compareTo(PROPERTY_OPACITY) == 0) {
            return String.valueOf(this.opacity);
        } else if (propertyName.compareTo(PROPERTY_JSON) == 0) {
            return this.getData();
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE) == 0) {
            // Returns the table as XML, or "" when unbound; the JSON branch below works the same
            // way.
            if (this.getDataSource() != null) {
                return this.getDataSource().getTableXML();
            }
            return "";
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_JSON) == 0) {
            if (this.getDataSource() != null) {
                return this.getDataSource().getTableJSON();
            }
            return "";
        } else if (propertyName.compareTo(PROPERTY_BG_RESOURCE) == 0) {
            if (this.bgResource != null) {
                return this.bgResource.getParams();
            }
        } else if (propertyName.compareTo(PROPERTY_CSS) == 0) {
            return String.valueOf(this.getCssId());
        } else if (propertyName.startsWith(PROPERTY_TABLEROW)) {
            if (tableRow != null) {
                String[] arr = MAIN.instance.split(propertyName, '|');
                if (arr.length == 2) {
                    return tableRow.getCellWithColumName(arr[1]);
                }
            }
        } else if (propertyName.compareTo(PROPERTY_RELATIVELAYOUT_ID) == 0) {
            // A missing layout raises NullPointerException, caught here and returned as null.
            try {
                return String.valueOf(this.getRelativeLayout().getId());
            } catch (Exception e) {
                return null;
            }
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_ID) == 0) {
            return String.valueOf(this.dataSourceId);
        } else if (propertyName.compareTo(PROPERTY_DATASOURCE_SEEK) == 0) {
            return String.valueOf(this.seek);
        } else if (propertyName.compareTo(PROPERTY_TEXT_COLOR) == 0) {
            return this.textColorValue;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_TOP) == 0) {
            return this.bgMarginTop;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
            return this.bgMarginLeft;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
            return this.bgMarginBottom;
        } else if (propertyName.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
            return this.bgMarginRight;
        }

        return null;
    }

    /**
     * Replaces the list with the base names: style and state first, then the data-source names,
     * then the background.
     */
    public void initPropertyList() {
        this.propertyList = new Vector();
        this.propertyList.add(PROPERTY_CSS);
        this.propertyList.add(PROPERTY_ENABLE);
        this.propertyList.add(PROPERTY_VISIBLE);
        this.propertyList.add(PROPERTY_OCCUPIER);
        this.propertyList.add(PROPERTY_OPACITY);
        //************   DataSourse     *****************
        this.propertyList.add(PROPERTY_JSON);
        this.propertyList.add(PROPERTY_DATASOURCE);
        this.propertyList.add(PROPERTY_DATASOURCE_JSON);
        this.propertyList.add(PROPERTY_TABLEROW);
        this.propertyList.add(PROPERTY_DATASOURCE_ID);
        this.propertyList.add(PROPERTY_DATASOURCE_SEEK);
        //************   Resources      *****************
        this.propertyList.add(PROPERTY_BG_RESOURCE);
    }

    /**
     * Adds ON_LOAD, ON_LOAD_BEGIN, ON_UNLOAD and ON_PROPERTY_CHANGE; readEventsXML fills only
     * events created here or added later, and load, unload and performEvent look them up by type.
     */
    public void initEvents() {
        Event tmpEvent = new Event(Event.ON_LOAD);
        events.add(tmpEvent);

        tmpEvent = new Event(Event.ON_LOAD_BEGIN);
        events.add(tmpEvent);

        tmpEvent = new Event(Event.ON_UNLOAD);
        events.add(tmpEvent);

        tmpEvent = new Event(Event.ON_PROPERTY_CHANGE);
        events.add(tmpEvent);
    }

    //*******************   Relationship    *******************************
    public String[] getVerticalTypeList(int type) {
        // Builds the labels offered for a vertical relation. Pages and page containers get only
        // Custom. Other items get the full list, cut to parent-relative choices and Wrap Content
        // when page.getRelatianAvailableList returns an empty (not null) list. For type
        // RELATION_HEIGHT Wrap Content is appended, so the cut list then holds it twice.
        Vector retValue = new Vector();

        if (this instanceof Page || this instanceof PageContainer) {
            retValue.add(STR_CUSTOM);
        } else {
            retValue.add(STR_CUSTOM);
            retValue.add(STR_ALIGN_PARENT_TOP);
            retValue.add(STR_ALIGN_PARENT_BOTTOM);
            retValue.add(STR_CENTER_VERTICAL);
            retValue.add(STR_BELOW);
            retValue.add(STR_ABOVE);
            retValue.add(STR_ALIGN_TOP);
            retValue.add(STR_ALIGN_BOTTOM);
            retValue.add(STR_ALIGN_VERTICAL_CENTER);

            Vector tmp = page.getRelatianAvailableList(this, ALIGN_TOP, true);
            if (tmp != null) {
                if (tmp.size() == 0) {
                    retValue = new Vector();
                    retValue.add(STR_CUSTOM);
                    retValue.add(STR_WRAP_CONTENT);
                    retValue.add(STR_ALIGN_PARENT_TOP);
                    retValue.add(STR_ALIGN_PARENT_BOTTOM);
                    retValue.add(STR_CENTER_VERTICAL);
                }
            }
        }
        if (type == RelationEditPanel.RELATION_HEIGHT) {
            retValue.add(STR_WRAP_CONTENT);
        }

        return MAIN.instance.convertVectorToArray(retValue);
    }

    public String[] getHorizontalTypeList(int type) {
        // Horizontal counterpart of getVerticalTypeList; type is not consulted here, so a width
        // list offers Wrap Content only in the cut set.
        Vector retValue = new Vector();

        if (this instanceof Page || this instanceof PageContainer) {
            retValue.add(STR_CUSTOM);
        } else {
            retValue.add(STR_CUSTOM);
            retValue.add(STR_ALIGN_PARENT_LEFT);
            retValue.add(STR_ALIGN_PARENT_RIGHT);
            retValue.add(STR_CENTER_HORIZONTAL);
            retValue.add(STR_TO_RIGHT_OF);
            retValue.add(STR_TO_LEFT_OF);
            retValue.add(STR_ALIGN_LEFT);
            retValue.add(STR_ALIGN_RIGHT);
            retValue.add(STR_ALIGN_HORIZONTAL_CENTER);

            Vector tmp = page.getRelatianAvailableList(this, ALIGN_LEFT, false);
            if (tmp != null) {
                if (tmp.size() == 0) {
                    retValue = new Vector();
                    retValue.add(STR_CUSTOM);
                    retValue.add(STR_WRAP_CONTENT);
                    retValue.add(STR_ALIGN_PARENT_LEFT);
                    retValue.add(STR_ALIGN_PARENT_RIGHT);
                    retValue.add(STR_CENTER_HORIZONTAL);
                }
            }
        }

        return MAIN.instance.convertVectorToArray(retValue);
    }
    //*******************   End Relationship    ***************************

    public Event getEvent(String eventType) {
        // Linear scan; the first event whose type compares equal wins, null entries are skipped,
        // and null is returned when nothing matches or events is null.
        if (this.events != null) {
            Event tmpEvent = null;
            for (int i = 0; i < this.events.size(); i++) {
                tmpEvent = (Event) this.events.elementAt(i);
                if (tmpEvent != null) {
                    if (tmpEvent.getEventType().compareTo(eventType) == 0) {
                        return tmpEvent;
                    }
                }
            }

            return null;
        } else {

            return null;
        }
    }

    /**
     * True as soon as any event reports an action of this type.
     */
    public boolean isThereAction(String actionType) {
        if (this.events != null) {
            Event tmpEvent = null;

            for (int i = 0; i < this.events.size(); i++) {
                tmpEvent = (Event) this.events.elementAt(i);
                if (tmpEvent != null) {
                    if (tmpEvent.isThereAction(actionType)) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Appends matching actions from every event into ret and returns the same vector, so one
     * vector can collect across many items.
     */
    public Vector getActionList(String actionName, Vector ret) {
        Event tmpEvent = null;
        if (this.events != null) {
            for (int i = 0; i < this.events.size(); i++) {
                tmpEvent = (Event) this.events.elementAt(i);
                if (tmpEvent != null) {
                    tmpEvent.getActionList(actionName, ret);
                }
            }
            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Same collection pattern for actions that use the given resource id.
     */
    public Vector getActionListUsedResource(int resourceId, Vector ret) {
        if (this.events != null) {
            Event tmpEvent = null;

            for (int i = 0; i < this.events.size(); i++) {
                tmpEvent = (Event) this.events.elementAt(i);
                if (tmpEvent != null) {
                    tmpEvent.getActionListUsedResource(resourceId, ret);
                }
            }

            return ret;
        } else {
            return ret;
        }
    }

    /**
     * Compares against getBgNormalResourceId, which is 0 when the background is not local, so id 0
     * matches every such item.
     */
    public boolean isThereResource(int resourceId) {
        return getBgNormalResourceId() == resourceId;
    }

    /**
     * True for an explicit match; otherwise, only when this item's own id resolves to no CSS, true
     * when the asked style is owned by this type, mirroring setCssId's fallback. That branch
     * expects cssId to name an existing style.
     */
    public boolean isThereCss(int cssId) {
        boolean ret = this.getCssId() == cssId;

        if (!ret) {
            if (CssManager.instance.getCss(this.getCssId()) == null) {
                ret = CssManager.instance.getCss(cssId).ownerObjectType.compareTo(this.objectType) == 0;
            }
        }

        return ret;
    }

    /**
     * Acts only on a change. A non-occupying item calls page.init() for the whole page; an
     * occupying one only reloads its own bounds.
     */
    public void setVisible(boolean visibility) {
        if (this.visible.booleanValue() != visibility) {
            this.visible = visibility;
            if (!occupy && page != null) {
                page.init();
            } else {
                this.reloadPosition();
            }
            this.repaint();
        }
    }

    /**
     * Acts only on a change, then reloads bounds and repaints.
     */
    public void setOccupier(boolean bool) {
        if (this.occupy.booleanValue() != bool) {
            this.occupy = bool;
            this.reloadPosition();
            this.repaint();
        }
    }

    public boolean getVisible() {
        return this.visible.booleanValue();
    }

    public boolean getOccupier() {
        return this.occupy.booleanValue();
    }

    public boolean getGone() {
        if (!this.visible && !this.occupy) {
            return true;
        }
        return false;
    }

    /**
     * Walks up the layout chain and returns false as soon as an enclosing layout is hidden; it
     * uses the cached relativeLayout without refreshing it.
     */
    public boolean getOwnerVisible() {
        if (relativeLayout != null) {
            if (!relativeLayout.getVisible()) {
                return false;
            } else if (!relativeLayout.getOwnerVisible()) {
                return false;
            }
        }

        return true;
    }


    //*************   Properties  *****************
    public void setEnable(boolean enable) {
        if (this.enable.booleanValue() != enable) {
            this.enable = enable;
            this.repaint();
        }
    }

    public boolean getEnable() {
        return this.enable.booleanValue();
    }

    public boolean getFocused() {
        return this.focused;
    }

    /**
     * Only sets the flag; no other item loses focus here.
     */
    public void setFocus() {
        this.focused = true;
    }

    public int getOpacity() {
        return this.opacity;
    }

    /**
     * Stores the value as given and repaints.
     */
    public void setOpacity(int value) {
        this.opacity = value;
        this.repaint();
    }

    /**
     * Null is stored as "", so getValue and refresh see an empty string rather than null.
     */
    public void setValue(String value) {
        if (value != null) {
            this.value = value;
        } else {
            this.value = "";
        }
    }

    public String getValue() {
        if (this.value != null) {
            return this.value;
        } else {
            return "";
        }
    }

    //***************************************
    public void lostFocus() {
        this.focused = false;
    }

    public boolean canUseSoftKey() {
        return true;
    }

    //*****************************************************
    //************** Basic Items  *************************
    //*****************************************************

    public int getId() {
        return this.id;
    }

    /**
     * Sets size and position together. W and H are clamped between minWidth or minHeight and the
     * owning layout's width or height, e.g. W = 350 in a 300-wide layout gives 300, and W = -5
     * with minWidth 0 gives 0. The clamped size goes into custom right and bottom edges,
     * sizeChanged runs, and the two-argument setPosition then places the item; X and Y are
     * page-relative.
     */
    public void setPosition(int X, int Y, int W, int H) {
        // These two assignments are replaced by setPosition(X, Y) at the end.
        this.positionX = X;
        this.positionY = Y;

        //***********   Limit Size    ***************
        relativeLayout = getRelativeLayout();
        if (W >= this.minWidth) {
            if (relativeLayout != null) {
                if (W <= relativeLayout.getWidth()) {
                    this.width = W;
                } else {
                    this.width = relativeLayout.getWidth();
                }
            } else {
                this.width = W;
            }
        } else {
            this.width = this.minWidth;
        }

        if (H >= this.minHeight) {
            if (relativeLayout != null) {
                if (H <= relativeLayout.getHeight()) {
                    this.height = H;
                } else {
                    this.height = relativeLayout.getHeight();
                }
            } else {
                this.height = H;
            }
        } else {
            this.height = this.minHeight;
        }
        // The clamped size is copied into the right and bottom edges when they are custom, so
        // later layout passes read it from there.
        this.calculateWidth();
        this.calculateHeight();

        sizeChanged();
        // **************************************
        this.setPosition(X, Y);
    }

    /**
     * Unlike the four-argument setPosition, no minimum or layout clamp applies; the edge update
     * and sizeChanged still run.
     */
    public void setWidth(int width) {
        this.width = width;
        this.calculateWidth();
        sizeChanged();
    }

    public void setHeight(int height) {
        this.height = height;
        this.calculateHeight();
        sizeChanged();
    }

    /**
     * X and Y are page-relative; the page offset is added before the layout edges recompute, and
     * reloadPosition then replaces the fields with the edges' result. The drag code subtracts
     * page.getPositionX() first for this reason.
     */
    public void setPosition(int X, int Y) {
        this.positionX = X;
        this.positionY = Y;

        if (this.page != null) {
            this.positionX += this.page.getPositionX();
            this.positionY += this.page.getPositionY();
        }

        calculateLayoutPosition();
    }

    /**
     * Sizes given as strings become custom right and bottom relations with no target item, percent
     * 0 and no object property.
     */
    public void setSize(String W, String H) {

        this.setRightRelation(CUSTOM, null, W, 0, "");
        this.setBottomRelation(CUSTOM, null, H, 0, "");
    }

    //***************************************
    public boolean isThereAnyHorizontalRelation(int id) {
        // Relation queries and removal below go through the left and top edges only.
        return this.relativeLeft.isThereAnyHorizontalRelation(id);
    }

    public boolean isThereAnyVerticalRelation(int id) {
        return this.relativeTop.isThereAnyVerticalRelation(id);
    }

    public void removeAllReletionWithItem(int id) {
        this.relativeLeft.removeAllReletionWithItem(id);
        this.relativeTop.removeAllReletionWithItem(id);
    }

    //*****************************************************************************
    public void calculateLayoutPosition() {

        //update relational lay out
        relativeLayout = this.getRelativeLayout();
        // Edges are recomputed only inside a layout, vertical before horizontal; bounds are
        // reloaded either way.
        if (relativeLayout != null) {
            calculateVerticalLayoutPosition();
            calculateHorizontalLayoutPosition();
        }

        this.reloadPosition();
    }

    /**
     * Pulls the four bounds from the edges; each getPaint* call also writes its own field.
     */
    public void reloadPosition() {
        this.positionX = getPaintPositionX();
        this.positionY = getPaintPositionY();
        this.width = getPaintWidth();
        this.height = getPaintHeight();

    }

    public void calculateVerticalLayoutPosition() {
        this.relativeTop.calculateVerticalLayoutPosition();
    }

    public void calculateHorizontalLayoutPosition() {
        this.relativeLeft.calculateHorizontalLayoutPosition();
    }

    /**
     * Only a custom width is written back; a width tied to another item or to wrap content is left
     * to the edge.
     */
    public void calculateWidth() {
        if (relativeRight.isCustom) {
            relativeRight.setHorizontalRelation(CUSTOM, -1, String.valueOf(this.width), 0, "");
        }
    }

    public void calculateHeight() {
        if (relativeBottom.isCustom) {
            relativeBottom.setVerticalRelation(CUSTOM, -1, String.valueOf(this.height), 0, "");
        }
    }

    //***********************************************************************************************
    public String getVerticalDifFromItem(ItemBase item) {

        // Suggests how the given item could be tied vertically to this one in the same layout,
        // returned as "type,thisId|margin". Each candidate distance becomes 20000 when negative,
        // the centre distance is taken as absolute, and the smallest wins, earlier kinds winning
        // ties. This item uses fresh paint positions, the other item its cached position. Returns
        // null for another layout, the same id or no layout.
        relativeLayout = this.getRelativeLayout();
        if (relativeLayout != null && item.relativeLayout != null) {
            if (relativeLayout == item.relativeLayout && item.id != this.id) {

                int topMargin = item.getPositionY() - this.getPaintPositionY();
                if (topMargin < 0) {
                    topMargin = 20000;
                }

                int centerMargin = (this.getPaintPositionY() + (this.getPaintHeight() / 2) - (item.getPositionY() + (item.getPaintHeight() / 2)));
                if (centerMargin < 0) {
                    centerMargin *= -1;
                }

                int bottomMargin = (this.getPaintPositionY() + this.getPaintHeight()) - (item.getPositionY() + item.getPaintHeight());
                if (bottomMargin < 0) {
                    bottomMargin = 20000;
                }

                int above = this.getPaintPositionY() - (item.getPositionY() + item.getPaintHeight());
                if (above < 0) {
                    above = 20000;
                }
                //******************
                int below = item.getPositionY() - (this.getPaintPositionY() + this.getPaintHeight());
                if (below < 0) {
                    below = 20000;
                }
                //******************
                // The stored margin keeps the sign that RelativeLayoutItem.getPaintPositionY
                // subtracts from this item's top.
                String retValue = ALIGN_TOP + "," + this.id + "|" + (this.getPaintPositionY() - item.getPositionY());
                // Example: this top 100, height 50, item top 110, height 20: top 10, centre |125 -
                // 120| = 5, bottom 150 - 130 = 20, above and below 20000; centre wins with
                // "alignVerticalCenter,<id>|5".
                int minValue = topMargin;
                if (minValue > (centerMargin)) {
                    retValue = ALIGN_VERTICAL_CENTER + "," + this.id + "|" + (this.getPaintPositionY() + (this.getPaintHeight() / 2) - (item.getPositionY() + (item.getPaintHeight() / 2)));
                    minValue = centerMargin;
                }

                if (minValue > bottomMargin) {
                    retValue = ALIGN_BOTTOM + "," + this.id + "|" + bottomMargin;
                    minValue = bottomMargin;
                }

                if (minValue > below) {
                    retValue = BELOW + "," + this.id + "|" + below;
                    minValue = below;
                }

                if (minValue > above) {
                    retValue = ABOVE + "," + this.id + "|" + above;
                    minValue = above;
                }

                //******************
                return retValue;
            }
        }

        return null;
    }

    public String getHorizontalDifFromItem(ItemBase item) {

        relativeLayout = this.getRelativeLayout();
        if (relativeLayout != null && item.relativeLayout != null) {
            if (relativeLayout == item.relativeLayout && item.id != this.id) {

                // Same scheme as getVerticalDifFromItem, with 20000 marking kinds that do not fit.
                // Here leftMargin is the item minus this, the same order as topMargin is compared.
                int leftMargin = item.getPositionX() - this.getPaintPositionX();
                if (leftMargin < 0) {
                    leftMargin = 20000;
                }

                int centerMargin = (this.getPaintPositionX() + (this.getPaintWidth() / 2) - (item.getPositionX() + (item.getPaintWidth() / 2)));
                if (centerMargin < 0) {
                    centerMargin *= -1;
                }

                int rightMargin = (this.getPaintPositionX() + this.getPaintWidth()) - (item.getPositionX() + item.getPaintWidth());
                if (rightMargin < 0) {
                    rightMargin = 20000;
                }
                //******************
                int toRightOf = item.getPositionX() - (this.getPaintPositionX() + this.getPaintWidth());
                if (toRightOf < 0) {
                    toRightOf = 20000;
                }
                int toLeftOf = this.getPaintPositionX() - (item.getPositionX() + item.getPaintWidth());
                if (toLeftOf < 0) {
                    toLeftOf = 20000;
                }
                //******************
                String retValue = ALIGN_LEFT + "," + this.id + "|" + leftMargin;
                // Example: this x 0, width 100, item x 120, width 50: left 120, centre |50 - 145|
                // = 95, right 20000, toRightOf 120 - 100 = 20, toLeftOf 20000; toRightOf wins with
                // "toRightOf,<id>|20".
                int minValue = leftMargin;
                if (minValue > (centerMargin)) {
                    retValue = ALIGN_HORIZONTAL_CENTER + "," + this.id + "|" + (this.getPaintPositionX() + (this.getPaintWidth() / 2) - (item.getPositionX() + (item.getPaintWidth() / 2)));
                    minValue = centerMargin;
                }
                if (minValue > rightMargin) {
                    retValue = ALIGN_RIGHT + "," + this.id + "|" + rightMargin;
                    minValue = rightMargin;
                }

                if (minValue > toRightOf) {
                    retValue = TO_RIGHT_OF + "," + this.id + "|" + toRightOf;
                    minValue = toRightOf;
                }

                if (minValue > toLeftOf) {
                    retValue = TO_LEFT_OF + "," + this.id + "|" + toLeftOf;
                    minValue = toLeftOf;
                }

                return retValue;
            }
        }

        return null;
    }

    /**
     * Asks the left edge for the painted x and caches it in positionX; the other three getters do
     * the same with their edges.
     */
    public int getPaintPositionX() {

        this.positionX = relativeLeft.getPaintPositionX();
        return this.positionX;
    }

    public int getPaintPositionY() {

        this.positionY = relativeTop.getPaintPositionY();
        return this.positionY;
    }

    public int getPaintWidth() {
        this.width = relativeRight.getPaintWidth();
        return this.width;
    }

    public int getPaintHeight() {
        this.height = relativeBottom.getPaintHeight();
        return this.height;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public int getPositionY() {
        return this.positionY;
    }

    /**
     * Base items report their current size as their wrap-content size.
     */
    public int getWrapContentWidth() {
        return this.width;
    }

    public int getWrapContentHeight() {
        return this.height;
    }

    public int getWidth() {

        //clamp to the owner relative layout's width
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (width > relativeLayout.width) {
                // The clamped value is stored, so width stays limited after the call.
                width = relativeLayout.width;
            }
        }

        return width;
    }

    public int getHeight() {

        //clamp to the owner relative layout's height
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (height > relativeLayout.height) {
                height = relativeLayout.height;
            }

        }

        return height;
    }

    /**
     * Asks ScreenManager for a repaint; no region is passed.
     */
    public void repaint() {
        ScreenManager.instance.repaint();
    }

    /**
     * Routes keys by mode; each handler returns true when it handled the key.
     */
    protected boolean keyPressed(int key) {
        if (ScreenManager.instance.isPreviewMode) {
            return keyPressedPreview(key);
        } else {
            return keyPressedDesign(key);
        }
    }

    /**
     * Fixed-size items report every key as handled; otherwise the switch has only a default case,
     * so every key returns false.
     */
    protected boolean keyPressedDesign(int key) {
        boolean ret = true;

        if (isFixSized) {
            return ret;
        }

        int difX = 0, difY = 0;

        switch (key) {
            default:
                ret = false;
        }

        return ret;

    }

    /**
     * Base items handle no keys in preview.
     */
    protected boolean keyPressedPreview(int key) {

        return false;
    }

    /**
     * Forwards to the cached owning layout; true only when the layout handled the wheel.
     */
    public boolean mouseWheelMoved(MouseWheelEvent e) {

        if (relativeLayout != null) {
            boolean ret = relativeLayout.mouseWheelMoved(e);
            if (ret) {
                return true;
            }
        }
        return false;
    }

    /**
     * Design-mode press. The hit box is in screen coordinates: painted position plus page origin
     * plus the offset of enclosing layouts, so nested and scrolled items are hit where they are
     * drawn. A hit records the pointer and snapshots all four edge relations as the undo state of
     * a possible drag. Requires page non-null; invisible items are never hit.
     */
    public boolean pointerPressed(int x, int y) {

        if (getVisible()) {
            if (isPointed(x, y, this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX(),
                    this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY(),
                    this.getPaintWidth(), this.getPaintHeight())) {
                setPointer(x, y);

                unDoReDoAction = new PositionUndoRedoAction();
                unDoReDoAction.saveUnDo(this,
                        this.relativeLeft.getHorizontalRelation(),
                        this.relativeTop.getVerticalRelation(),
                        this.relativeRight.getHorizontalRelation(),
                        this.relativeBottom.getVerticalRelation());

                return true;
            }
        }

        return false;
    }

    /**
     * get selected items with right click on it
     *
     * @param clickedList
     * @param x
     * @param y
     */
    public void rightClick(Vector clickedList, int x, int y) {
        // Adds this item to clickedList when hit and returns nothing, so one list can gather every
        // item under the point, stacked ones included.
        if (getVisible()) {
            if (isPointed(x, y, this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX(),
                    this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY(),
                    this.getPaintWidth(), this.getPaintHeight())) {
                if (clickedList != null) {
                    clickedList.add(this);
                }
            }
        }
    }

    /**
     * Preview press: the item must be visible, inside visible layouts and enabled. A hit makes it
     * the page's default focus, records the pointer and requests keyboard focus for the screen.
     */
    public boolean pointerPressedPreview(int x, int y) {

        if (getVisible() && this.getOwnerVisible() && this.getEnable()) {
            if (isPointed(x, y, this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX(),
                    this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY(),
                    this.getPaintWidth(), this.getPaintHeight())) {
                page.setDeafultFocus(this);
                setCursorPreview(x, y);

                setPointer(x, y);
                ScreenManager.instance.requestFocusInWindow();
                return true;
            }
        }

        return false;
    }

    /**
     * Finishes a press; disabled items still react in design mode. A hit test runs only in preview
     * or while the cursor is the default arrow; on a hit the item takes focus, the cursor shape is
     * updated, a pending drag is committed to undo, and ON_TOUCH fires unless the layout is
     * hidden. With a move or resize cursor the drag is committed without a hit test and false is
     * returned.
     */
    public boolean pointerReleased(int x, int y) {

        if (getVisible() && this.getOwnerVisible() && (this.getEnable() || (!ScreenManager.instance.isPreviewMode))) {
            Cursor cursor = ScreenManager.ownerApplet.getCursor();
            int cursorType = cursor.getType();

            if (ScreenManager.instance.isPreviewMode || cursorType == Cursor.DEFAULT_CURSOR) {
                if (isPointed(x, y, this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX(),
                        this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY(),
                        this.getPaintWidth(), this.getPaintHeight())) {
                    page.setDeafultFocus(this);
                    setCursor(x, y);

                    // Only drags marked by pointerDraggedDesign are recorded, so a plain click
                    // leaves the undo history unchanged.
                    if (unDoReDoAction != null) {
                        if (unDoReDoAction.isPointerDragEnable) {
                            unDoReDoAction.saveReDo(this,
                                    this.relativeLeft.getHorizontalRelation(),
                                    this.relativeTop.getVerticalRelation(),
                                    this.relativeRight.getHorizontalRelation(),
                                    this.relativeBottom.getVerticalRelation());
                            UndoRedoManager.instance.addUndoRedoAction(unDoReDoAction, page);
                        }
                    }
                    // Cleared on every hit so the next press starts from a fresh snapshot.
                    unDoReDoAction = null;

                    if (relativeLayout != null) {
                        if (!relativeLayout.getVisible()) {
                            return false;
                        }
                    }

                    // performEvent runs actions only in preview, so design-mode releases fire
                    // nothing.
                    performEvent(Event.ON_TOUCH);

                    return true;
                }
            } else {
                if (unDoReDoAction != null) {
                    if (unDoReDoAction.isPointerDragEnable) {
                        unDoReDoAction.saveReDo(this,
                                this.relativeLeft.getHorizontalRelation(),
                                this.relativeTop.getVerticalRelation(),
                                this.relativeRight.getHorizontalRelation(),
                                this.relativeBottom.getVerticalRelation());
                        UndoRedoManager.instance.addUndoRedoAction(unDoReDoAction, page);
                    }
                }
                unDoReDoAction = null;
            }
        }
        return false;
    }

    //*****************        Move    ****************************
    protected boolean pointerDragged(int x, int y) {

        if (ScreenManager.instance.isPreviewMode) {
            return pointerDraggedPreview(x, y);
        } else {
            return pointerDraggedDesign(x, y);
        }
    }

    protected boolean pointerDraggedPreview(int x, int y) {
        return false;
    }

    /**
     * Moves or resizes by the pointer's movement since the last recorded point. The change is old
     * minus new, so dragging right by 10 gives difX = -10, and moves of 1 pixel or less are
     * ignored. Every larger move marks the pending undo action as a drag, and the pointer is then
     * set to the new point so each step is incremental. Returns true in every case.
     */
    public boolean pointerDraggedDesign(int x, int y) {
        if (!isFixSized) {
            int difY = pointerY - y;
            int difX = pointerX - x;

            int epsilon = 1;
            if (difX < -epsilon || difX > epsilon || difY < -epsilon || difY > epsilon) {

                if (unDoReDoAction != null) {
                    unDoReDoAction.isPointerDragEnable = true;
                }
                Cursor cursor = ScreenManager.ownerApplet.getCursor();
                int cursorType = cursor.getType();

                if (cursorType == Cursor.MOVE_CURSOR) {
                    // Move: the new page-relative x is painted x minus difX minus page x, e.g.
                    // painted 150, page 50, drag right 10 gives setPosition(110, ...) and
                    // positionX 160 once the page offset is added back.
                    this.setPosition(getPaintPositionX() - difX - this.page.getPositionX(), getPaintPositionY() - difY - this.page.getPositionY());
                } else {
                    // Resizing needs fixed sizes: an edge tied to another item or to wrap content
                    // becomes a custom size equal to the current width or height before it
                    // changes.
                    if ((cursorType == Cursor.W_RESIZE_CURSOR || cursorType == Cursor.E_RESIZE_CURSOR
                            || cursorType == Cursor.NW_RESIZE_CURSOR || cursorType == Cursor.SW_RESIZE_CURSOR
                            || cursorType == Cursor.SE_RESIZE_CURSOR || cursorType == Cursor.NE_RESIZE_CURSOR) && !this.relativeRight.isCustom) {
                        setRightRelation(CUSTOM, null, String.valueOf(this.getWidth()), 0, "");
                    }

                    if ((cursorType == Cursor.N_RESIZE_CURSOR || cursorType == Cursor.S_RESIZE_CURSOR
                            || cursorType == Cursor.NW_RESIZE_CURSOR || cursorType == Cursor.SW_RESIZE_CURSOR
                            || cursorType == Cursor.SE_RESIZE_CURSOR || cursorType == Cursor.NE_RESIZE_CURSOR) && !this.relativeBottom.isCustom) {
                        setBottomRelation(CUSTOM, null, String.valueOf(this.getHeight()), 0, "");
                    }

                    // getCursorType gives S_RESIZE along the top band and N_RESIZE along the
                    // bottom band, so here N changes the height at the bottom and S moves the top;
                    // W and the west corners move x and widen by difX, while E and the east
                    // corners only widen.
                    if (cursorType == Cursor.E_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), this.getWidth() - difX, this.getHeight());
                    } else if (cursorType == Cursor.W_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX() - difX, getPaintPositionY() - page.getPositionY(), this.getWidth() + difX, this.getHeight());
                    } else if (cursorType == Cursor.N_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), this.getWidth(), this.getHeight() - difY);
                    } else if (cursorType == Cursor.S_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY() - difY, this.getWidth(), this.getHeight() + difY);
                    } else if (cursorType == Cursor.NW_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX() - difX, getPaintPositionY() - page.getPositionY() - difY, this.getWidth() + difX, this.getHeight() + difY);
                    } else if (cursorType == Cursor.SW_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX() - difX, getPaintPositionY() - page.getPositionY(), this.getWidth() + difX, this.getHeight() - difY);
                    } else if (cursorType == Cursor.NE_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY() - difY, this.getWidth() - difX, this.getHeight() + difY);
                    } else if (cursorType == Cursor.SE_RESIZE_CURSOR) {
                        setPosition(getPaintPositionX() - page.getPositionX(), getPaintPositionY() - page.getPositionY(), this.getWidth() - difX, this.getHeight() - difY);
                    }
                }

                this.setPointer(x, y);
                if (page != null) {
                    page.setFocusedItemProperty(false);
                }
                ScreenManager.instance.repaint();
            }

            return true;
        }
        return true;
    }

    /**
     * Hover tracking: a hit records the pointer and repaints the screen.
     */
    protected boolean pointerMoved(int x, int y) {
        if (isPointed(x, y, this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX(),
                this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY(), this.getPaintWidth(), this.getPaintHeight())) {
            this.setPointer(x, y);
            ScreenManager.instance.repaint();

            return true;
        }
        return false;
    }

    /**
     * Unlike the six-argument form used by the pointer handlers, the width here is cut to the part
     * inside the layout by getRalativeLayoutWidth. Both forms include the right and bottom edges,
     * so a 100-wide item accepts 101 x values.
     */
    protected boolean isPointed(int x, int y) {
        int X = this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX();
        int Y = this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY();
        int W = this.getRalativeLayoutWidth();
        int H = this.getPaintHeight();

        if (x >= X && x <= (X + W) && y >= Y && y <= (Y + H)) {
            return true;
        }
        return false;
    }

    /**
     * Clips to the frame of the owning layout in screen coordinates, or to the whole page without
     * one. The layout offset includes scroll positions and the direct layout's scroll is
     * subtracted again, so the clip follows the layout's frame rather than its scrolled content.
     * Enclosing layouts clip first, through the recursive call, before this frame is applied.
     */
    public void clipLayout(Graphics g) {

        Rectangle rec = g.getClipBounds();
        int cx = rec.x;
        int cy = rec.y;
        int cw = rec.width;
        int ch = rec.height;

        int tmpX = page.positionX + page.originX;
        int tmpY = page.positionY + page.originY;
        int tmpW = page.width;
        int tmpH = page.height;

        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            tmpX = page.positionX + page.originX + getRalativeLayoutPositionX() - getRalativeLayoutScrollBarPositionX();
            tmpY = page.positionY + page.originY + getRalativeLayoutPositionY() - getRalativeLayoutScrollBarPositionY();

            tmpW = relativeLayout.width;
            tmpH = relativeLayout.height;
        }

        if (relativeLayout != null) {
            if (relativeLayout.getId() != this.getId()) {
                relativeLayout.clipLayout(g);
            }
        }

        MAIN.instance.clipLayout(g, tmpX, tmpY, tmpW, tmpH);
    }

    public void clipItem(Graphics g, int tmpX, int tmpY, int tmpW, int tmpH) {
        
        MAIN.instance.clipLayout(g, tmpX, tmpY, tmpW, tmpH);
    }

    /**
     * Counts the layouts above this item: 0 without a layout, otherwise 1 plus the layout's own
     * count, so an item in a layout that has none itself gives 1.
     */
    public int getLayoutCount() {
        relativeLayout = getRelativeLayout();
        int ret = 1;
        if (relativeLayout == null) {
            ret = 0;
        } else {
            ret += relativeLayout.getLayoutCount();
        }

        return ret;
    }

    /**
     * True when layout is the direct owner or any layout further up.
     */
    public boolean isInLayout(RelativeLayout layout) {
        relativeLayout = getRelativeLayout();
        boolean ret = false;
        if (relativeLayout == null) {
            ret = false;
        } else {
            ret = relativeLayout == layout;
            ret = ret || relativeLayout.isInLayout(layout);
        }

        return ret;
    }

    /**
     * Multiplies down the chain and truncates, e.g. own 50 inside a layout whose effective opacity
     * is 80 gives (int)(50 * 0.8) = 40.
     */
    public int getRalativeOpacity() {
        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            if (relativeLayout != this) {
                return (int) (this.opacity * (relativeLayout.getRalativeOpacity() / 100f));
            }
        }

        return this.opacity;
    }

    /**
     * rotate all items if in rotate animation
     *
     * @param g2
     */
    public void checkRotateAnimation(Graphics2D g2) {
        // Applies rotate transforms of enclosing layouts. setTransform replaces rather than
        // combines, and the parent's transform is set before recursing upward, so the outermost
        // rotating layout's transform is the one left on g2.
        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            if (relativeLayout != this) {
                if (relativeLayout.mCurrentAnimation != null) {
                    if (relativeLayout.mCurrentAnimation instanceof RotateAnimation) {
                        RotateAnimation tmpAnimation = (RotateAnimation) relativeLayout.mCurrentAnimation;
                        g2.setTransform(tmpAnimation.getAfflineTransform());
                    }
                }
                relativeLayout.checkRotateAnimation(g2);
            }
        }
    }

    /**
     * Screen offset of the owning layout's content from the page: its scroll position, its
     * translate animation's dx and its painted x minus the page x, plus the same for every layout
     * above. Example: a layout painted at 60 on a page at 10, with no scroll, animation or outer
     * layout, gives 50.
     */
    public int getRalativeLayoutPositionX() {
        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            if (relativeLayout != this) {
                int tmpX = getRalativeLayoutScrollBarPositionX();
                if (relativeLayout.mCurrentAnimation != null) {
                    if (relativeLayout.mCurrentAnimation instanceof TranslateAnimation) {
                        tmpX += ((TranslateAnimation) relativeLayout.mCurrentAnimation).getDx();
                    }
                }

                return tmpX + relativeLayout.getPaintPositionX() - relativeLayout.page.positionX + relativeLayout.getRalativeLayoutPositionX();
            }
        }

        return 0;
    }

    /**
     * Vertical counterpart, using the scroll y and the translate animation's dy.
     */
    public int getRalativeLayoutPositionY() {
        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            if (relativeLayout != this) {

                int tmpY = getRalativeLayoutScrollBarPositionY();
                if (relativeLayout.mCurrentAnimation != null) {
                    if (relativeLayout.mCurrentAnimation instanceof TranslateAnimation) {
                        tmpY += ((TranslateAnimation) relativeLayout.mCurrentAnimation).getDy();
                    }
                }

                return tmpY + relativeLayout.getPaintPositionY() - relativeLayout.page.positionY + relativeLayout.getRalativeLayoutPositionY();
            }
        }

        return 0;
    }

    /**
     * Scroll offset of the direct layout only; 0 without a layout or when the layout is this item.
     */
    public int getRalativeLayoutScrollBarPositionX() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout != this) {
                return relativeLayout.getScrollBarPositionX();
            }
        }
        return 0;
    }

    public int getRalativeLayoutScrollBarPositionY() {
        relativeLayout = getRelativeLayout();

        if (relativeLayout != null) {
            if (relativeLayout != this) {
                return relativeLayout.getScrollBarPositionY();
            }
        }
        return 0;
    }

    /**
     * Width cut at the layout's right edge, e.g. layout width 200, item x 150, width 100 gives 50;
     * without a layout the painted width.
     */
    protected int getRalativeLayoutWidth() {
        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (this.getPaintWidth() > relativeLayout.width - this.getPaintPositionX()) {
                return relativeLayout.width - this.getPaintPositionX();
            } else {
                return this.getPaintWidth();
            }
        } else {
            return this.getPaintWidth();
        }
    }

    /**
     * For a scrolling layout, brings the item into view. When the item's bottom lies past the
     * layout height, the layout is shifted so the item sits in its vertical middle: height 400,
     * item top 500, item height 50 gives 400 - 550 - 175 = -325, moving the item's top to 175 and
     * its centre to 200. Otherwise the scroll resets to 0.
     */
    public void focusOnScreen() {
        int objY, objH, layoutEndY;

        relativeLayout = getRelativeLayout();
        if (relativeLayout != null) {
            if (relativeLayout.scrollEnable) {

                objY = this.getPaintPositionY();
                objH = this.getPaintHeight();
                layoutEndY = relativeLayout.getPaintHeight();
                relativeLayout.initTotalSize();

                //item ends below the visible layout area
                if ((objY + objH) > layoutEndY) {
                    relativeLayout.setRelativeY(((layoutEndY - (objY + objH) - ((relativeLayout.getPaintHeight() - objH) / 2))));
                } else {
                    relativeLayout.setRelativeY(0);
                }
            }
        }
    }

    //******************************************************************************
    protected void setPointer(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        this.pointTime = UtilityManager.getInstance().getDate();
    }

    public void setDescription(String serverDescription) {
        description = serverDescription;
    }

    /**
     * Returns a form usable as an identifier: each listed non-ASCII letter becomes the plain
     * letter given and spaces are removed, e.g. "Ok Button" gives "OkButton". The letter
     * replacements are also written back into description; the space removal is not. Null gives
     * "".
     */
    public String getDescription() {
        if (description != null) {
            description = description.replace('Ý', 'I');
            description = description.replace('ý', 'i');
            description = description.replace('Þ', 'S');
            description = description.replace('þ', 's');
            description = description.replace('Ç', 'C');
            description = description.replace('ç', 'c');
            description = description.replace('Ö', 'O');
            description = description.replace('ö', 'o');
            description = description.replace('Ð', 'G');
            description = description.replace('ð', 'g');
            description = description.replace('Ü', 'U');
            description = description.replace('ü', 'u');
            return description.replace(" ", "");
        }
        return "";
    }

    /**
     * Joins page and item descriptions as "page | item"; a null item description appears as
     * "null".
     */
    public String getAllDescription() {
        String str = "";
        if (this.page != null) {
            str += this.page.description + " | ";
        }

        str = str + this.description;
        return str;
    }

    /**
     * Description first, then the type description, then Object's default; createXML and compareTo
     * use this text.
     */
    @Override
    public String toString() {
        String ret = "";

        if (description == null) {
            ret = getTypeDescription();
            if (ret == null) {
                ret = super.toString();
            }
            return ret;
        } else {
            return description;
        }

    }

    /**
     * Prefers the cached layout's id whenever it differs from the stored one; with no cached
     * layout tmp stays 0, so the result is 0 whatever was stored.
     */
    public int getRelativeLayoutId() {
        int tmp = 0;
        if (this.relativeLayout != null) {
            tmp = this.relativeLayout.getId();
        }
        if (tmp != relativeLayoutId) {
            return tmp;
        }

        return relativeLayoutId;
    }

    /**
     * tree item management color /
     */
    public Color getTreeBgColor() {

        // Red marks the item in the tree when any action, layout edge or referenced id is broken;
        // the checks stop at the first failure.
        if (isThereActionError()) {
            return Color.RED;
        }

        if (isThereLayoutError()) {
            return Color.RED;
        }

        if (isTherePropertyError()) {
            return Color.RED;
        }

        return Color.WHITE;
    }

    /**
     * control if there is any error exist in action items
     *
     * @return
     */
    public boolean isThereActionError() {
        if (this.events != null) {
            Event tmpEvent = null;

            for (int i = 0; i < this.events.size(); i++) {
                tmpEvent = (Event) this.events.elementAt(i);
                if (tmpEvent != null) {
                    if (tmpEvent.getTreeBgColor().equals(Color.RED)) {
                        return true;
                    }
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Each edge reports its own colour; any red edge marks the layout as broken.
     */
    public boolean isThereLayoutError() {
        if (this.relativeLeft != null) {
            if (this.relativeLeft.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (this.relativeTop != null) {
            if (this.relativeTop.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (this.relativeRight != null) {
            if (this.relativeRight.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        if (this.relativeBottom != null) {
            if (this.relativeBottom.getTreeBgColor().equals(Color.RED)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only positive ids are checked, so -1 and 0 never count as errors; a positive data source,
     * CSS or background id that its manager cannot find does.
     */
    public boolean isTherePropertyError() {

        if (this.dataSourceId > 0) {
            if (DataSourceManager.instance.getItem(dataSourceId) == null) {
                return true;
            }
        }
        if (this.cssId > 0) {
            if (CssManager.instance.getCss(cssId) == null) {
                return true;
            }
        }
        if (this.getBgNormalResourceId() > 0) {
            if (ResourceManager.instance.getResource(this.getBgNormalResourceId()) == null) {
                return true;
            }
        }

        return false;
    }

    public String getType() {
        return objectType;
    }

    /**
     * Base items describe themselves by type key; toString uses this when there is no description.
     */
    public String getTypeDescription() {

        return objectType;
    }

    //***********************************************************************
    protected boolean isPointed(int x, int y, int X, int Y, int W, int H) {

        if (x >= X && x <= (X + W) && y >= Y && y <= (Y + H)) {
            return true;
        }
        return false;
    }

    protected void setCursorPreview(int x, int y) {
        int X = this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX();
        int Y = this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY();
        int W = this.getRalativeLayoutWidth();
        int H = this.getPaintHeight();
    }

    /**
     * Applies the shape getCursorType picks; a result of -1 leaves the cursor unchanged.
     */
    protected void setCursor(int x, int y) {
        int cursorType = getCursorType(x, y);
        if (cursorType != -1) {
            ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(cursorType));
        }
    }

    protected int getCursorType(int x, int y) {
        // Chooses a move or resize cursor in design mode for a point strictly inside the item. The
        // move area excludes a 4-pixel band on the left and top and an 8-pixel band (2 * dif) on
        // the right and bottom: for an item at 0 with width 100, x from 5 to 91 moves. Left band
        // gives W, right band E, top band S and bottom band N, with corner shapes where bands
        // meet; outside the item or in preview the default arrow is returned.
        int X = this.getPaintPositionX() + page.originX + this.getRalativeLayoutPositionX();
        int Y = this.getPaintPositionY() + page.originY + this.getRalativeLayoutPositionY();
        int W = this.getRalativeLayoutWidth();
        int H = this.getPaintHeight();

        if (x > X && x < (X + W) && y > Y && y < (Y + H) && !ScreenManager.instance.isPreviewMode) {
            int dif = 4;
            if ((x > X + dif && x < (X + W - 2 * dif)) && (y > Y + dif && y < (Y + H - 2 * dif))) {
                return Cursor.MOVE_CURSOR;
            } else {
                if (x <= (X + dif)) { //cursor on left
                    if (y <= Y + dif) {//cursor on the left top
                        return Cursor.NW_RESIZE_CURSOR;
                    } else if (y >= (Y + H - 2 * dif)) { //cursor to bottom
                        return Cursor.SW_RESIZE_CURSOR;
                    }
                    return Cursor.W_RESIZE_CURSOR;
                } else if (x >= (X + W - 2 * dif)) { //cursor on right
                    if (y <= Y + dif) {//cursor on the right top
                        return Cursor.NE_RESIZE_CURSOR;
                    } else if (y >= (Y + H - 2 * dif)) { //cursor to bottom
                        return Cursor.SE_RESIZE_CURSOR;
                    }
                    return Cursor.E_RESIZE_CURSOR;
                } else {
                    if (y <= Y + dif) {
                        return Cursor.S_RESIZE_CURSOR;
                    } else if (y >= (Y + H - 2 * dif)) { //cursor to bottom
                        return Cursor.N_RESIZE_CURSOR;
                    }
                }
            }

            return Cursor.DEFAULT_CURSOR;
        } else {
            return Cursor.DEFAULT_CURSOR;
        }
    }

    /**
     * Edge setters: left and right take horizontal relations, top and bottom vertical ones; item
     * may be null, as setSize passes with CUSTOM.
     */
    public void setLeftRelation(String type, ItemBase item, String marginHorizontal, int percent, String objectProperty) {
        this.relativeLeft.setHorizontalRelation(type, item, marginHorizontal, percent, objectProperty);
    }

    public void setTopRelation(String type, ItemBase item, String marginVertical, int percent, String objectProperty) {
        this.relativeTop.setVerticalRelation(type, item, marginVertical, percent, objectProperty);
    }

    public void setRightRelation(String type, ItemBase item, String marginHorizontal, int percent, String objectProperty) {
        this.relativeRight.setHorizontalRelation(type, item, marginHorizontal, percent, objectProperty);
    }

    public void setBottomRelation(String type, ItemBase item, String marginVertical, int percent, String objectProperty) {
        this.relativeBottom.setVerticalRelation(type, item, marginVertical, percent, objectProperty);
    }

    public String getTopRelationType() {
        return this.relativeTop.getVerticalRelationType();
    }

    public String getLeftRelationType() {
        return this.relativeLeft.getHorizontalRelationType();
    }

    public String getRightRelationType() {
        return this.relativeRight.getHorizontalRelationType();
    }

    public String getBottomRelationType() {
        return this.relativeBottom.getVerticalRelationType();
    }

    /**
     * Raw size strings kept by the right and bottom edges, such as the width passed to setSize.
     */
    public String getRightMarginHorizontal() {
        return this.relativeRight.marginHorizontal;
    }

    public String getBottomMarginVertical() {
        return this.relativeBottom.marginVertical;
    }

    /**
     * Hook called after size changes and after readPositionXML; empty here.
     */
    public void sizeChanged() {
    }

    /**
     * Base items paint only the background and the icon.
     */
    public void paint(Graphics g, int originX, int originY) {
        this.paintBGImage(g, originX, originY);
    }

    /**
     * setCssId runs on every paint so font, text colour and style follow CSS changes; drawing uses
     * the cached position and size, not fresh paint values.
     */
    public void paintBGImage(Graphics g, int originX, int originY) {
        this.setCssId(this.cssId);
        this.paintLayout(g, originX + this.positionX, originY + this.positionY, width, height);

        this.paintIcon(g, originX + this.positionX, originY + this.positionY, width, height);
    }

    /**
     * Picks the background: the item's own resource when it names a local id above 0 or is a
     * colour, otherwise the CSS background. Local resources draw as a nine-patch stretched to the
     * box, colours as a filled rectangle, and other resource types draw nothing.
     */
    public void paintLayout(Graphics g, int x, int y, int width, int height) {
        Resource tmpResource = null;
        if (bgResource != null) {
            if (bgResource.localResourceId > 0
                    || bgResource.getResourceType() == Resource.COLOR) {
                tmpResource = bgResource;
            } else if (this.cssItem != null) {
                tmpResource = cssItem.getBgResource();
            }

        } else if (this.cssItem != null) {
            tmpResource = cssItem.getBgResource();
        }

        if (tmpResource != null) {
            if (tmpResource.getResourceType() == Resource.LOCAL_RESOURCE) {
                bgNormalResourceImage = tmpResource.getNinePatch();

                if (bgNormalResourceImage != null) {
                    this.bgNormalResourceImage.draw(g, x, y, width, height);
                }

            } else if (tmpResource.getResourceType() == Resource.COLOR) {
                g.setColor(tmpResource.getColor());
                g.fillRect(x, y, width, height);
            }
        }
    }

    /**
     * Draws the CSS icon only, never an item resource. It sits iconMargin from the left or, when
     * right aligned, from the right, and is centred vertically: width 200, icon 24, margin 8 right
     * aligned gives x + 168; height 50 gives y + 13.
     */
    public void paintIcon(Graphics g, int x, int y, int width, int height) {
        Resource tmpResource = null;

        if (this.cssItem != null) {
            tmpResource = cssItem.getIconResource();
        }

        NinePatch iconNormalResourceImage = null;

        if (tmpResource != null) {
            if (tmpResource.getResourceType() == Resource.LOCAL_RESOURCE) {
                iconNormalResourceImage = tmpResource.getNinePatch();
            }

            if (iconNormalResourceImage != null) {
                boolean isAlignmentRight = this.cssItem.isIconAlignmentRight();
                int iconMargin = this.cssItem.getIconMargin();
                int iconW = this.cssItem.getIconWidth();
                int iconH = this.cssItem.getIconHeight();

                int startX = iconMargin;
                if (isAlignmentRight) {
                    startX = (width - iconW - iconMargin);
                }

                iconNormalResourceImage.draw(g, x + startX, y + ((height - iconH) / 2), iconW, iconH);
            }
        }
    }

    /**
     * Design-only overlay: a red outline for the focused item, a dashed blue rectangle inset by
     * the background margins when any margin is non-zero, then the top and left edges draw their
     * relation lines.
     */
    protected void paintRelativeLayoutLines(Graphics g, int originX, int originY) {
        if (ScreenManager.instance.isPreviewMode) {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;
        // Resets the composite to fully opaque so the overlay is not faded by the item's opacity.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

        if (this.getFocused()) {
            g.setColor(Color.red);

            int tmpX = positionX + originX;
            int tmpY = positionY + originY;
            // The minus one keeps the outline inside the box, as drawRect covers width + 1 pixels.
            int tmpW = this.getPaintWidth() - 1;
            int tmpH = this.getPaintHeight() - 1;
            g.drawRect(tmpX, tmpY, tmpW, tmpH);

            int marginLeft = MAIN.instance.getFlexValue(this.bgMarginLeft);
            int marginRight = MAIN.instance.getFlexValue(this.bgMarginRight);
            int marginTop = MAIN.instance.getFlexValue(this.bgMarginTop);
            int marginBottom = MAIN.instance.getFlexValue(this.bgMarginBottom);

            if (marginLeft != 0 || marginRight != 0 || marginTop != 0 || marginBottom != 0) {
                Graphics2D g2D = (Graphics2D) g;
                // The dashed stroke stays set on g after this method returns.
                g2D.setStroke(ItemBase.relationPen);
                g.setColor(Color.BLUE);
                g.drawRect(tmpX + marginLeft, tmpY + marginTop, tmpW - (marginLeft + marginRight), tmpH - (marginTop + marginBottom));
            }

            this.relativeTop.paintRelativeLayoutLines(g, originX, originY);
            this.relativeLeft.paintRelativeLayoutLines(g, originX, originY);
        }
    }

    /**
     * Target items of each edge; the width and height targets come from the right and bottom
     * edges.
     */
    public ItemBase getRelationHorizontalItem() {
        return this.relativeLeft.getRelationHorizontalItem();
    }

    public ItemBase getRelationVerticalItem() {
        return this.relativeTop.getRelationVerticalItem();
    }

    public ItemBase getRelationWidthItem() {
        return this.relativeRight.getRelationHorizontalItem();
    }

    public ItemBase getRelationHeightItem() {
        return this.relativeBottom.getRelationVerticalItem();
    }

    /**
     * A new left relation is possible only when the edge has no target item and none of the
     * custom, centre, wrap-content or parent-alignment flags is set; the other three follow the
     * same rule for their edges.
     */
    public boolean getRelationLeftPossible() {
        if (this.relativeLeft.getRelationHorizontalItem() != null
                || this.relativeLeft.isCustom
                || this.relativeLeft.centerHorizontal
                || this.relativeLeft.isWrapContent
                || this.relativeLeft.alignParentLeft
                || this.relativeLeft.alignParentRight) {
            return false;
        }
        return true;
    }

    public boolean getRelationTopPossible() {
        if (this.relativeTop.getRelationVerticalItem() != null
                || this.relativeTop.isCustom
                || this.relativeTop.centerVertical
                || this.relativeTop.isWrapContent
                || this.relativeTop.alignParentTop
                || this.relativeTop.alignParentBottom) {

            return false;
        }
        return true;
    }

    public boolean getRelationRightPossible() {
        if (this.relativeRight.getRelationHorizontalItem() != null
                || this.relativeRight.isCustom
                || this.relativeRight.centerHorizontal
                || this.relativeRight.isWrapContent
                || this.relativeRight.alignParentLeft
                || this.relativeRight.alignParentRight) {
            return false;
        }
        return true;
    }

    public boolean getRelationBottomPossible() {
        if (this.relativeBottom.getRelationVerticalItem() != null
                || this.relativeBottom.isCustom
                || this.relativeBottom.centerVertical
                || this.relativeBottom.isWrapContent
                || this.relativeBottom.alignParentTop
                || this.relativeBottom.alignParentBottom) {
            return false;
        }
        return true;
    }

    //***********************************************
    public void loadWithTableRow(TableRow tableRow) {
        // A null row keeps the current row rather than clearing it.
        if (tableRow == null) {
            return;
        }

        this.tableRow = tableRow;
    }

    public TableRow getTableRow() {
        return this.tableRow;
    }

    /**
     * Fills [column] placeholders from the row, then runs the formatting actions. Without a row,
     * text containing '[' becomes "" unless it starts with "http", and other text is returned as
     * is. With a row, each found cell replaces every copy of its placeholder; an unknown column is
     * removed, except in http text where it is skipped and kept. A '[' with no later ']' makes
     * substring throw, and null or empty text gives "".
     */
    public String getReplaceStringWithTableRow(TableRow tableRow, String text) {

        if (text != null) {
            if (text.compareTo("") != 0) {
                if (tableRow == null) {
                    if (text.indexOf("[") != -1) {
                        if (text.startsWith("http")) {
                            return text;
                        } else {
                            return "";
                        }
                    } else {
                        return text;
                    }
                }

                int startIndex = 1;
                int stopIndex = 0;
                String columnName = "";
                String cell = "";
                boolean isThereError = true;

                if (!text.contains("[")) {
                    isThereError = false;
                }
                String oldText = text;
                // Trace: "Total: [price]" with price "12": '[' at 7 gives startIndex 8, ']' at 13,
                // column "price", text "Total: 12", startIndex 10; the next search finds no '['
                // and the loop ends.
                while (startIndex > 0) {

                    startIndex = text.indexOf("[", startIndex - 1) + 1;
                    if (startIndex > 0) {
                        stopIndex = text.indexOf("]", startIndex);
                        columnName = text.substring(startIndex, stopIndex);
                        cell = tableRow.getCellWithColumName(columnName);

                        if (cell != null) {
                            isThereError = false;
                            if (stopIndex == text.length()) {
                                return cell;
                            }
                            text = text.replace("[" + columnName + "]", cell);
                            startIndex += cell.length();
                        } else {
                            if (text.startsWith("http")) {
                                startIndex += 1;
                            } else {
                                text = text.replace("[" + columnName + "]", "");
                            }

                        }

                    }
                }

                // Warns only when the text had '[' and no placeholder resolved; the message names
                // the page and item with their ids.
                if (isThereError) {
                    String message="";            
                    message += oldText + "\n\n";            
                    if(this.page != null){
                    	
                    	message+="Page :" + this.page.description + "(Id =" + this.page.getId() + ")\n";
                    }                                                                              
                    message += "Item  :" + this.description + "(Id =" + this.getId() + ")\n";
                    MAIN.instance.addWarningoConsole("Warning :<br>Can not replace string with tablerow<br> <textarea>" + message + "</textarea>");
                }

                return getFormatedText(text);
            }
        }

        return "";
    }

    /**
     * ON_LOAD_BEGIN fires before the row is fetched and ON_LOAD after it, so load actions see the
     * new row.
     */
    public void load() {

        performEvent(Event.ON_LOAD_BEGIN);
        this.refresh();
        performEvent(Event.ON_LOAD);

    }

    /**
     * Picks the row only in preview: a value containing '=' is first passed to
     * dataSource.getTableRow, and otherwise, or when that gives null, the row at seek is used.
     * Errors are swallowed, leaving the old row; bounds are reloaded in both modes.
     */
    public void refresh() {

        if (ScreenManager.instance.isPreviewMode) {
            DataSource dataSource = getDataSource();

            if (dataSource != null) {
                try {
                    TableRow tmpRow = null;
                    if (value != null) {
                        if (value.contains("=")) {
                            tmpRow = dataSource.getTableRow(value);
                        }
                    }
                    if (tmpRow == null) {
                        tmpRow = dataSource.getSeekTableRow(seek);
                    }
                    loadWithTableRow(tmpRow);
                } catch (Exception ex) {
                }
            }
        }

        this.reloadPosition();
    }

    public void unload() {
        performEvent(Event.ON_UNLOAD);
    }

    /**
     * Unload runs first because it fires ON_UNLOAD from the events about to be removed.
     */
    public void clear() {
        unload();

        if (this.events != null) {
            this.events.removeAllElements();
        }
    }

    //************   Tableviws   *******************
    public void moveNext() {

        // seek stops at the last row (0 for an empty table), as in moveLast and move. Example: with
        // 3 rows, calls starting from 0 give 1, 2, 2.
        this.seek += 1;

        int rowCount = this.getDataSource().getFilteredTable().getRowCount();
        if (seek >= rowCount) {
            seek = Math.max(rowCount - 1, 0);
        }
    }

    /**
     * Stops at row 0.
     */
    public void movePrevious() {

        this.seek -= 1;
        if (seek < 0) {
            seek = 0;
        }
    }

    public void moveFirst() {

        this.seek = 0;

    }

    /**
     * Goes to the last row; an empty table gives -1, which the second check turns into 0. Expects
     * a bound data source.
     */
    public void moveLast() {

        int rowCount = this.getDataSource().getFilteredTable().getRowCount();
        this.seek = rowCount - 1;
        if (this.seek >= rowCount) {
            this.seek = rowCount - 1;
        } else if (seek < 0) {
            this.seek = 0;
        }
    }

    /**
     * Parses and clamps: with 5 rows, "7" gives 4 and "-3" gives 0; a value that does not parse
     * keeps the current seek before clamping.
     */
    public void move(String index) {
        try {
            this.seek = Integer.parseInt(index);
        } catch (Exception ex) {
        }

        int rowCount = this.getDataSource().getFilteredTable().getRowCount();
        if (this.seek >= rowCount) {
            this.seek = rowCount - 1;
        } else if (seek < 0) {
            this.seek = 0;
        }
    }

    //**********************************************************************
    public DataOutputStream writeXML(DataOutputStream dos) {
        // Base items write nothing and return the stream unchanged.
        return dos;
    }

    /**
     * Copies this item, and for a layout the items inside it, as XML and rebuilds them on the same
     * page; layout id -1 makes the top copy join the page's layout. Relation ids are refreshed
     * afterwards, and any failure returns null.
     */
    public ItemBase[] dublicate() {
        try {
            
            int relativeLayoutId = -1;
            
            Vector nodes = copyNode();
            
            if (nodes == null) {
                return null;
            }
            
            ItemBase[] retItem = dublicate(page, nodes, relativeLayoutId);

            if (page != null) {
                page.refreshRelationItemIds();
            } else if (this instanceof Page) {
            }

            return retItem;
        } catch (Exception e) {
            return null;
        }
    }

    //*****************************************************************
    public ItemBase[] dublicate(Page page, Vector nodes, int relativeLayoutId) {
        // Rebuilds each node in order. A copy is attached to relativeLayoutId or, with -1, given
        // its own id, which setRelativeLayoutId turns into the page's layout; a layout copy's new
        // id then becomes the target for the nodes after it. Nested vectors recurse with that id.
        // Copying layout L with items A and B passes [L, [A], [B]]: L' joins the page layout, A'
        // and B' join L', and the result is [L', null, null] since nested results are not stored.
        try {

            if (nodes != null) {

                ItemBase[] retItem = new ItemBase[nodes.size()];

                for (int i = 0; i < nodes.size(); i++) {
                    Object obj = nodes.elementAt(i);

                    if (obj instanceof Node) {
                        Node objectNode = (Node) obj;
                        
                        retItem[i] = createItemWithCopyNode(objectNode, page);

                        if (retItem[i] != null) {

                            if (retItem[i].objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0) {
                                if (relativeLayoutId != -1) {
                                    retItem[i].setRelativeLayoutId(relativeLayoutId);
                                } else {
                                    retItem[i].setRelativeLayoutId(retItem[i].id);
                                }

                                relativeLayoutId = retItem[i].getId();

                            } else {
                                if (relativeLayoutId != -1) {
                                    retItem[i].setRelativeLayoutId(relativeLayoutId);
                                } else {
                                    retItem[i].setRelativeLayoutId(retItem[i].id);
                                }
                            }
                        }
                    } else if (obj instanceof Vector) {
                        ItemBase[] tmpItemBase = this.dublicate(page, (Vector) obj, relativeLayoutId);
                    }
                }

                return retItem;
            } else {
                return null;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Recreates one item from an OBJ node. A PAGE node gives a new EmptyPage that is not added
     * anywhere here. Other types are created only on an EmptyPage owner, with a fresh id; if the
     * page does not yet hold the original id, the item takes it back and the generator records it.
     * The description gains " copy" only when pasted on this item's own page, and any exception or
     * another owner type gives null.
     */
    public ItemBase createItemWithCopyNode(Node objectNode, Page ownerPage) {
        try {
            int objId = Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());
            String type = objectNode.getAttributes().getNamedItem("Type").getNodeValue();

            if (type.compareTo(ItemBase.PAGE) == 0) {
                EmptyPage page = new EmptyPage(objId, "");
                page.readXML(objectNode);
                return page;

            } else {
                int relativeLayoutId = Integer.parseInt(objectNode.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
                relativeLayoutId = ScreenManager.instance.idGenerator.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, relativeLayoutId);

                String description = objectNode.getAttributes().getNamedItem("Description").getNodeValue();

                if (ownerPage != null) {
                    if (ownerPage instanceof EmptyPage) {
                        ItemBase newItem = null;


                        newItem = ((EmptyPage) ownerPage).initAndAddObject(-1, type, objectNode);

                        if (!((EmptyPage) ownerPage).containsId(objId)) {
                            newItem.id = objId;
                            ScreenManager.instance.idGenerator.instance.setNewId(IdGenerator.GENERATOR_OBJECT, objId, objId);

                        }

                        // Description and id are in place before readXML, since readDataSourceXML
                        // names the new data source from them.
                        newItem.setRelativeLayoutId(relativeLayoutId);
                        if (ownerPage.equals(this.page)) {
                            newItem.description = description + " copy";
                        } else {
                            newItem.description = description;
                        }
                        newItem.readXML(objectNode);

                        // Both snapshots hold the new item, and the action is registered on the
                        // owner page.
                        ItemAddUndoRedoAction action = new ItemAddUndoRedoAction();
                        action.saveUnDo(newItem);
                        action.saveReDo(newItem);
                        UndoRedoManager.instance.addUndoRedoAction(action, ownerPage);

                        return newItem;
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }

        return null;

    }

    /**
     * Serialises this item into a fresh DOM under a "root" element and returns [itemNode]; for a
     * layout, each item from page.getItemListWithoutRelativeLayout whose layout is this one adds
     * its own copyNode result as a nested vector. Any failure prints the trace and returns null.
     */
    public Vector copyNode() {

        Vector ret = new Vector();
        Document doc;
        String rootName = "root";

        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder;
            docBuilder = docFactory.newDocumentBuilder();
            doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(rootName);
            doc.appendChild(rootElement);

            Element itemNode = this.createXML(doc, rootElement);

            Node objectNode = rootElement.getFirstChild();

            ret.add(objectNode);

            if (this.objectType.compareTo(RELATIVELAYOUT) == 0) {
                Vector items = page.getItemListWithoutRelativeLayout();
                ItemBase itemBase;

                for (int i = 0; i < items.size(); i++) {
                    itemBase = (ItemBase) items.elementAt(i);

                    if (itemBase != null) {
                        if (itemBase.relativeLayout.equals(this)) {
                            Vector tmp = itemBase.copyNode();
                            ret.add(tmp);
                        }
                    }
                }

                return ret;
            } else {
                return ret;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    //*****************************************************************

    public void refreshRelationItemIds() {
        // Each edge refreshes its own target ids; dublicate calls this on the page after a copy.
        if (this.relativeLeft != null) {
            this.relativeLeft.refreshRelationItemIds();
        }
        if (this.relativeTop != null) {
            this.relativeTop.refreshRelationItemIds();
        }
        if (this.relativeRight != null) {
            this.relativeRight.refreshRelationItemIds();
        }
        if (this.relativeBottom != null) {
            this.relativeBottom.refreshRelationItemIds();
        }
    }

    /**
     * Writes the full OBJ element: Id, Value, Name and Description (both toString()), Type and
     * RelativeLayoutId (-1 without a layout), then children in the order DATASOURCE, POSITION,
     * PROPERTIES, EVENTS. The element is appended to rootElement before its children are filled.
     */
    public Element createXML(Document doc, Element rootElement) {

        Element itemNode = doc.createElement("OBJ");
        itemNode.setAttribute("Id", "" + this.getId());
        itemNode.setAttribute("Value", "" + this.getValue());
        itemNode.setAttribute("Name", "" + this.toString());
        itemNode.setAttribute("Type", "" + this.getType());
        itemNode.setAttribute("Description", "" + this.toString());
        relativeLayout = this.getRelativeLayout();
        if (this.relativeLayout != null) {
            itemNode.setAttribute("RelativeLayoutId", relativeLayout.id + "");
        } else {
            itemNode.setAttribute("RelativeLayoutId", -1 + "");
        }

        rootElement.appendChild(itemNode);

        createDataSourceXML(doc, itemNode);
        createPositionXML(doc, itemNode);
        createPropertiesXML(doc, itemNode);
        createEventsXML(doc, itemNode);

        return itemNode;
    }

    /**
     * Dispatches each child by element name in document order, so positions written before
     * properties are read first; unknown names, text nodes included, are skipped. Bounds are
     * reloaded just before the properties are read.
     */
    public void readXML(Node node) {
        NodeList objectNodeList = node.getChildNodes();
        Node objectNode;

        for (int i = 0; i < objectNodeList.getLength(); i++) {
            objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("PROPERTIES") == 0) {
                this.reloadPosition();
                readPropertiesXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("EVENTS") == 0) {
                readEventsXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("DATASOURCE") == 0) {
                readDataSourceXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("POSITION") == 0) {
                readPositionXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("SUBOBJECTSLAYOUT") == 0) {
                readSubObjectsLayoutXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("SUBOBJECTSDATA") == 0) {
                readSubObjectsDataXML(objectNode);
            }
        }
    }

    //*******************   Layout XML     ******************************************
    public Element createLayoutXML(Document doc, Element rootElement) {
        // Layout-only export: identity, type, layout id and POSITION, without value, properties or
        // events; SubObjectMode is added only when set.
        Element itemNode = doc.createElement("OBJ");
        itemNode.setAttribute("Id", "" + this.getId());
        itemNode.setAttribute("Name", "" + this.toString());
        if (this.subObjectMode != null) {
            if (this.subObjectMode.compareTo("") != 0) {
                itemNode.setAttribute("SubObjectMode", this.subObjectMode);
            }
        }

        itemNode.setAttribute("Type", "" + this.getType());
        relativeLayout = this.getRelativeLayout();
        if (this.relativeLayout != null) {
            itemNode.setAttribute("RelativeLayoutId", relativeLayout.id + "");
        } else {
            itemNode.setAttribute("RelativeLayoutId", -1 + "");
        }

        rootElement.appendChild(itemNode);

        createPositionXML(doc, itemNode);

        return itemNode;
    }

    /**
     * Reads back only POSITION and SUBOBJECTS children.
     */
    public void readLayoutXML(Node node) {
        NodeList objectNodeList = node.getChildNodes();
        Node objectNode;

        for (int i = 0; i < objectNodeList.getLength(); i++) {
            objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("POSITION") == 0) {
                readPositionXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
                readSubObjectsLayoutXML(objectNode);
            }
        }
    }
    //*******************   Data XML    **********************************************

    public Element createDataXML(Document doc, Element rootElement) {
        // Data-only export keyed by Id: data source, properties and events, with no position;
        // readDataXML is its reader.
        Element itemNode = doc.createElement("OBJ");
        itemNode.setAttribute("Id", "" + this.getId());

        rootElement.appendChild(itemNode);

        createDataSourceXML(doc, itemNode);
        createPropertiesXML(doc, itemNode);
        createEventsXML(doc, itemNode);

        return itemNode;
    }

    /**
     * Emits an integer element named page_item_id holding the id for items with a non-empty
     * normalised description, e.g. page "Home", item "Ok Button", id 12 gives name
     * "Home_OkButton_12" and text "12". Needs a page; returns null when nothing is written.
     */
    public Element createIDsXML(Document doc, Element rootElement) {
        Element node = null;

        if (this.getDescription().compareTo("") != 0) {
            node = doc.createElement("integer");
            node.setAttribute("name", this.page.getDescription() + "_" + this.getDescription() + "_" + this.getId());
            node.setTextContent(this.getId() + "");
            rootElement.appendChild(node);
        }

        return node;
    }

    public void readDataXML(Node node) {
        NodeList objectNodeList = node.getChildNodes();
        Node objectNode;

        for (int i = 0; i < objectNodeList.getLength(); i++) {
            objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("PROPERTIES") == 0) {
                this.reloadPosition();
                readPropertiesXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("EVENTS") == 0) {
                readEventsXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("DATASOURCE") == 0) {
                readDataSourceXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("SUBOBJECTS") == 0) {
                readSubObjectsDataXML(objectNode);
            }
        }
    }

    /**
     * Writes PROPERTY elements whose names readPropertiesXML matches. Background, CSS id and
     * opacity are always written; Value and TextColor only when non-empty; Visible, Occupier and
     * Enable only when false, true being their default; DataSourceId only when not -1; each margin
     * unless it is exactly "0".
     */
    public Element createPropertiesXML(Document doc, Element rootElement) {

        Element propertiesNode = doc.createElement("PROPERTIES");
        rootElement.appendChild(propertiesNode);
        Element propertyNode = null;

        propertyNode = doc.createElement("PROPERTY");
        propertyNode.setAttribute("Name", "Bg Resource Id");
        propertyNode.setAttribute("Value", "" + this.getBgNormalResourceId());
        if (bgResource != null) {
            // The resource adds its own XML under this PROPERTY, which bgResource.readXML reads
            // back.
            bgResource.createXML(doc, propertyNode);
        }
        propertiesNode.appendChild(propertyNode);

        if (this.value != null) {
            if (this.value.compareTo("") != 0) {
                propertyNode = doc.createElement("PROPERTY");
                propertyNode.setAttribute("Name", "Value");
                propertyNode.setAttribute("Value", this.value);
                propertiesNode.appendChild(propertyNode);
            }
        }

        propertyNode = doc.createElement("PROPERTY");
        propertyNode.setAttribute("Name", PROPERTY_CSS_ID);
        propertyNode.setAttribute("Value", "" + this.getCssId());
        propertiesNode.appendChild(propertyNode);

        if (!this.visible) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_VISIBLE);
            propertyNode.setAttribute("Value", this.getVisible() + "");
            propertiesNode.appendChild(propertyNode);
        }

        if (!this.occupy) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_OCCUPIER);
            propertyNode.setAttribute("Value", this.getOccupier() + "");
            propertiesNode.appendChild(propertyNode);
        }

        if (!this.enable) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_ENABLE);
            propertyNode.setAttribute("Value", this.enable + "");
            propertiesNode.appendChild(propertyNode);
        }

        propertyNode = doc.createElement("PROPERTY");
        propertyNode.setAttribute("Name", "Opacity");
        propertyNode.setAttribute("Value", this.opacity + "");
        propertiesNode.appendChild(propertyNode);

        if (this.dataSourceId != -1) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", "DataSourceId");
            propertyNode.setAttribute("Value", this.dataSourceId + "");
            propertiesNode.appendChild(propertyNode);
        }
        
        if (this.textColorValue != null) {
            if (this.textColorValue.compareTo("") != 0) {
                propertyNode = doc.createElement("PROPERTY");
                propertyNode.setAttribute("Name", "TextColor");
                propertyNode.setAttribute("Value", this.textColorValue);
                propertiesNode.appendChild(propertyNode);
            }
        }

        if (bgMarginTop.compareTo("0") != 0) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_MARGIN_TOP);
            propertyNode.setAttribute("Value", this.bgMarginTop);
            propertiesNode.appendChild(propertyNode);
        }

        if (bgMarginBottom.compareTo("0") != 0) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_MARGIN_BOTTOM);
            propertyNode.setAttribute("Value", this.bgMarginBottom);
            propertiesNode.appendChild(propertyNode);
        }

        if (bgMarginLeft.compareTo("0") != 0) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_MARGIN_LEFT);
            propertyNode.setAttribute("Value", this.bgMarginLeft);
            propertiesNode.appendChild(propertyNode);
        }

        if (bgMarginRight.compareTo("0") != 0) {
            propertyNode = doc.createElement("PROPERTY");
            propertyNode.setAttribute("Name", PROPERTY_MARGIN_RIGHT);
            propertyNode.setAttribute("Value", this.bgMarginRight);
            propertiesNode.appendChild(propertyNode);
        }

        return propertiesNode;
    }

    /**
     * Acts only on a node named PROPERTY, applying one Name/Value pair through the setters, so
     * visibility changes relayout and enable changes repaint as they are read. Opacity is assigned
     * directly without a repaint, and unknown names are ignored.
     */
    public void readPropertiesXML(Node objectNode) {

        if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
            String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
            String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
            
            if (name.compareTo("Bg Resource Id") == 0) {
                // The id is set first, then the nested resource XML restores the rest of the
                // background.
                this.setBgNormalResourceId(Integer.parseInt(value));
                this.bgResource.readXML(objectNode);
            } else if (name.compareTo("Value") == 0) {
                this.setValue(value);
                // orgValue keeps the value as it was loaded.
                this.orgValue = value;
            } else if (name.compareTo(PROPERTY_CSS_ID) == 0) {
                this.setCssId(Integer.parseInt(value));
            } else if (name.compareTo(PROPERTY_VISIBLE) == 0) {
                this.setVisible(Boolean.parseBoolean(value));
            } else if (name.compareTo(PROPERTY_OCCUPIER) == 0) {
                this.setOccupier(Boolean.parseBoolean(value));
            } else if (name.compareTo(PROPERTY_ENABLE) == 0) {
                this.setEnable(Boolean.parseBoolean(value));
            } else if (name.compareTo("DataSourceId") == 0) {
                this.setDataSourceId(Integer.parseInt(value));
            } else if (name.compareTo("TextColor") == 0) {
                this.textColorValue = value;
            } else if (name.compareTo(PROPERTY_MARGIN_TOP) == 0) {
                this.bgMarginTop = value;
            } else if (name.compareTo(PROPERTY_MARGIN_BOTTOM) == 0) {
                this.bgMarginBottom = value;
            } else if (name.compareTo(PROPERTY_MARGIN_LEFT) == 0) {
                this.bgMarginLeft = value;
            } else if (name.compareTo(PROPERTY_MARGIN_RIGHT) == 0) {
                this.bgMarginRight = value;
            } else if (name.compareTo("Opacity") == 0) {
                this.opacity = Integer.parseInt(value);
            }
        }
    }

    //*********************************************************************************
    public void createDataSourceXML(Document doc, Element rootElement) {
    }

    /**
     * Builds a new data source from the node, names it "description-id", e.g. "List-12", registers
     * it and binds this item to it; each call registers another data source.
     */
    public void readDataSourceXML(Node node) {
        DataSource dataSource = new DataSource(-1, description + "-" + this.id);
        dataSource.readXML(node);
        dataSource.setName(description + "-" + this.id);
        DataSourceManager.instance.addItem(dataSource);
        this.setDataSourceId(dataSource.getId());
    }

    /**
     * Each event writes into a detached EVENTS element, attached only when at least one event
     * returned a node, so items without actions get no EVENTS child.
     */
    public void createEventsXML(Document doc, Element rootElement) {

        boolean isThereAnyAction = false;
        Element eventsNode = doc.createElement("EVENTS");

        if (this.events != null) {
            Event event = null;

            for (int i = 0; i < this.events.size(); i++) {
                event = (Event) this.events.elementAt(i);
                Object ret = event.createXML(doc, eventsNode);
                if (ret != null) {
                    isThereAnyAction = true;
                }
            }
        }
        if (isThereAnyAction) {
            rootElement.appendChild(eventsNode);
        }

    }

    /**
     * Fills only events that already exist on the item, matched by Type; EVENT nodes of other
     * types are dropped.
     */
    public void readEventsXML(Node node) {
        NodeList objectNodeList = node.getChildNodes();
        Node objectNode;

        for (int i = 0; i < objectNodeList.getLength(); i++) {
            objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("EVENT") == 0) {
                String type = objectNode.getAttributes().getNamedItem("Type").getNodeValue();
                Event tmpEvent = this.getEvent(type);
                if (tmpEvent != null) {
                    tmpEvent.readXML(objectNode);
                }
            }
        }
    }

    //*************************************  Position     *************************************
    public void createPositionXML(Document doc, Element rootElement) {
        // POSITIONX, POSITIONY, WIDTH and HEIGHT come from the left, top, right and bottom edges
        // in that order.
        Element positionNode = doc.createElement("POSITION");
        rootElement.appendChild(positionNode);

        Element horizontalNode = doc.createElement("POSITIONX");
        this.relativeLeft.createPositionXML(doc, horizontalNode);
        positionNode.appendChild(horizontalNode);

        Element verticalNode = doc.createElement("POSITIONY");
        this.relativeTop.createPositionXML(doc, verticalNode);
        positionNode.appendChild(verticalNode);

        Element widthNode = doc.createElement("WIDTH");
        this.relativeRight.createPositionXML(doc, widthNode);
        positionNode.appendChild(widthNode);

        Element heightNode = doc.createElement("HEIGHT");
        this.relativeBottom.createPositionXML(doc, heightNode);
        positionNode.appendChild(heightNode);
    }

    /**
     * Each child goes to its edge by name, in any order; sizeChanged runs once at the end.
     */
    public void readPositionXML(Node node) {
        NodeList objectNodeList = node.getChildNodes();
        Node objectNode;
        for (int i = 0; i < objectNodeList.getLength(); i++) {
            objectNode = objectNodeList.item(i);

            if (objectNode.getNodeName().compareTo("POSITIONX") == 0) {
                this.relativeLeft.readPositionXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("POSITIONY") == 0) {
                this.relativeTop.readPositionXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("WIDTH") == 0) {
                this.relativeRight.readPositionXML(objectNode);
            } else if (objectNode.getNodeName().compareTo("HEIGHT") == 0) {
                this.relativeBottom.readPositionXML(objectNode);
            }
        }

        this.sizeChanged();
    }

    //**********************************************************
    public void readSubObjectsDataXML(Node objectNode) {

    }

    /**
     * Hooks for items with sub-objects; both do nothing here.
     */
    public void readSubObjectsLayoutXML(Node objectNode) {

    }

    /**
     * Runs the event's actions only in preview and returns their HTML output, which also goes to
     * the console when not null; design mode, or an item without that event, returns null.
     */
    public String performEvent(String eventType) {
        if (ScreenManager.instance.isPreviewMode) {

            Event tmpEvent = this.getEvent(eventType);
            if (tmpEvent != null) {
                String html = tmpEvent.performActions(this, false, 0);
                if (html != null) {
                    MAIN.instance.addTextToConsole(this, tmpEvent, html);
                }
                return html;
            }

        }

        return null;
    }

    /**
     * Records undo when both values are non-null and their strings differ, on the owning page or
     * on the page itself for a Page. load() and repaint run on every call, equal values included.
     * The outline panel refreshes on a real change, when either value is null, or when the old
     * value is a Resource even if the strings match; "100" to "100" gives no undo entry and no
     * refresh, but still reloads.
     */
    public void firePropertyChange(String paramName, Object oldValue, Object newValue) {

        if (oldValue != null && newValue != null) {
            if (oldValue.toString().compareTo(newValue.toString()) != 0) {
                PropertyUndoRedoAction action = new PropertyUndoRedoAction();
                action.saveUnDo(this, paramName, oldValue);
                action.saveReDo(this, paramName, newValue);
                if (this instanceof Page) {
                    UndoRedoManager.instance.addUndoRedoAction(action, (Page) this);
                } else {

                    UndoRedoManager.instance.addUndoRedoAction(action, page);
                }
            }
        }

        this.load();
        this.repaint();

        if (oldValue != null && newValue != null) {
            if (oldValue.toString().compareTo(newValue.toString()) != 0) {
                MAIN.systemPanelManager.refreshOutlinePanel();
            } else if (oldValue instanceof Resource) {
                MAIN.systemPanelManager.refreshOutlinePanel();
            }
        } else {
            MAIN.systemPanelManager.refreshOutlinePanel();
        }
    }

    /**
     * Orders by toString(); a null argument throws.
     */
    @Override
    public int compareTo(Object o) {

        return toString().compareTo(o.toString());
    }

    //**********************  Relationship    **********************************
    public static Hashtable getRelationKeyValues() {

        // Maps each display label to its stored key, e.g. "Align Top" to "alignTop".
        Hashtable ret = new Hashtable();
        ret.put(STR_TO_RIGHT_OF, TO_RIGHT_OF);
        ret.put(STR_TO_LEFT_OF, TO_LEFT_OF);
        ret.put(STR_BELOW, BELOW);
        ret.put(STR_ABOVE, ABOVE);
        ret.put(STR_ALIGN_TOP, ALIGN_TOP);
        ret.put(STR_ALIGN_BOTTOM, ALIGN_BOTTOM);
        ret.put(STR_ALIGN_LEFT, ALIGN_LEFT);
        ret.put(STR_ALIGN_RIGHT, ALIGN_RIGHT);
        ret.put(STR_ALIGN_VERTICAL_CENTER, ALIGN_VERTICAL_CENTER);
        ret.put(STR_ALIGN_HORIZONTAL_CENTER, ALIGN_HORIZONTAL_CENTER);

        ret.put(STR_ALIGN_PARENT_LEFT, ALIGN_PARENT_LEFT);
        ret.put(STR_ALIGN_PARENT_RIGHT, ALIGN_PARENT_RIGHT);
        ret.put(STR_ALIGN_PARENT_TOP, ALIGN_PARENT_TOP);
        ret.put(STR_ALIGN_PARENT_BOTTOM, ALIGN_PARENT_BOTTOM);
        ret.put(STR_CENTER_HORIZONTAL, CENTER_HORIZONTAL);
        ret.put(STR_CENTER_VERTICAL, CENTER_VERTICAL);

        ret.put(STR_CUSTOM, CUSTOM);

        ret.put(STR_WRAP_CONTENT, WRAPCONTENT);

        return ret;
    }

    //*********************************************************
    public String getFormatedText(String text) {

        // In preview, pipes the text through the ON_FORMATING actions in order: each gets the
        // previous result as sourceValue and returns the next, and sourceValue is cleared after
        // each. Without that event, with no actions, or in design mode the text comes back
        // unchanged.
        if (ScreenManager.instance.isPreviewMode) {
            if (text != null) {

                if (this.getEvent(Event.ON_FORMATING) != null) {
                    if (this.getEvent(Event.ON_FORMATING).getActionSize() > 0) {
                        Event tmpEvent = this.getEvent(Event.ON_FORMATING);
                        if (tmpEvent != null) {
                            Action tmpAction = null;
                            for (int i = 0; i < tmpEvent.actions.size(); i++) {
                                tmpAction = (Action) tmpEvent.actions.elementAt(i);
                                if (tmpAction != null) {
                                    tmpAction.sourceValue = text;
                                    text = tmpAction.perform();
                                    tmpAction.sourceValue = null;

                                }
                            }
                        }
                        
                    }
                }
            }
        }

        return text;
    }

    public String getTypeIcon() {
        // Compares by reference, which matches when objectType holds one of the constants above,
        // string literals being interned; a type string built at runtime with the same characters
        // falls through to icon_none.
        if (objectType == ItemBase.ACTION) {
            return "/data/icons/icon_action.png";
        } else if (objectType == ItemBase.EVENT) {
            return "/data/icons/icon_event.png";
        } else if (objectType == ItemBase.EVENT) {
            return "/data/icons/icon_event.png";
        } else if (objectType == ItemBase.PAGE) {
            return "/data/icons/icon_view.png";
        } else if (objectType == ItemBase.PAGE_CONTAINER) {
            return "/data/icons/icon_view.png";
        } else if (objectType == ItemBase.RELATIVELAYOUT) {
            return "/data/icons/icon_layout.png";
        } else if (objectType == ItemBase.BUTTON) {
            return "/data/icons/icon_buton.png";
        } else if (objectType == ItemBase.TREE) {
            return "/data/icons/icon_listbox.png";
        } else if (objectType == ItemBase.DATETIME) {
            return "/data/icons/icon_date.png";
        } else if (objectType == ItemBase.EDITBOX) {
            return "/data/icons/icon_edit.png";
        } else if (objectType == ItemBase.PICTURE) {
            return "/data/icons/icon_image.png";
        } else if (objectType == ItemBase.LABEL) {
            return "/data/icons/icon_label.png";
        } else if (objectType == ItemBase.COMBOBOX) {
            return "/data/icons/icon_combo.png";
        } else if (objectType == ItemBase.IMAGEFACTORY) {
            return "/data/icons/icon_imagefac.png";
        } else if (objectType == ItemBase.VIDEO_RECORD) {
            return "/data/icons/icon_videofac.png";
        } else if (objectType == ItemBase.TIMER) {
            return "/data/icons/icon_timer.png";
        } else if (objectType == ItemBase.MAP) {
            return "/data/icons/icon_map.png";
        } else if (objectType == ItemBase.CHECKBOX) {
            return "/data/icons/icon_check.png";
        } else if (objectType == ItemBase.AUDIO) {
            return "/data/icons/icon_audio.png";
        } else if (objectType == ItemBase.VIDEO) {
            return "/data/icons/icon_video.png";
        } else if (objectType == ItemBase.WEBVIEW) {
            return "/data/icons/icon_webview.png";
        } else if (objectType == ItemBase.FRAME_LAYOUT) {
            return "/data/icons/icon_frame.png";
        } else if (objectType == ItemBase.BARCODE) {
            return "/data/icons/icon_barcode.png";
        } else if (objectType == ItemBase.SLIDER) {

        } else if (objectType == ItemBase.ADMOB) {
            return "/data/icons/icon_admob.png";
        } else if (objectType == ItemBase.BLACKBOARD) {
            return "/data/icons/icon_blackboard.png";
        } else if (objectType == ItemBase.SYSTEMTIME) {
            return "/data/icons/icon_sys_timer.png";
        } else if (objectType == ItemBase.SYSTEMGPS) {
            return "/data/icons/icon_sys_gps.png";
        } else if (objectType == ItemBase.SYSTEMNETWORK) {
            return "/data/icons/icon_sys_network.png";
        } else if (objectType == ItemBase.SYSTEMPUSHNOTIFICATION) {
            return "/data/icons/icon_sys_notification.png";
        } else if (objectType == ItemBase.SYSTEMPHONE) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == ItemBase.SYSTEMCALL) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == ItemBase.SYSTEMSMS) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == ItemBase.SYSTEMNFC) {
            return "/data/icons/icon_sys_phone.png";
        } else if (objectType == ItemBase.CHAT) {
            return "/data/icons/icon_chat.png";
        }

        return "/data/icons/icon_none.png";
    }

    /**
     * Flat JSON of the common properties; position comes separately from getDataJsonPosition. Name
     * is the normalised description, and bgResource is expected non-null.
     */
    public JsonObject getDataJson() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty(PROPERTY_ID, getId());
        jsonObject.addProperty(PROPERTY_TYPE, getType());
        jsonObject.addProperty(PROPERTY_NAME, getDescription());
        jsonObject.addProperty(PROPERTY_VISIBLE, getVisible());
        jsonObject.addProperty(PROPERTY_OPACITY, getOpacity());
        jsonObject.addProperty(PROPERTY_CSS_ID, getCssId());
        jsonObject.addProperty(PROPERTY_DATASOURCE_ID, dataSourceId);
        jsonObject.addProperty(PROPERTY_MARGIN_LEFT, bgMarginLeft);
        jsonObject.addProperty(PROPERTY_MARGIN_TOP, bgMarginTop);
        jsonObject.addProperty(PROPERTY_MARGIN_RIGHT, bgMarginRight);
        jsonObject.addProperty(PROPERTY_MARGIN_BOTTOM, bgMarginBottom);
        jsonObject.addProperty(PROPERTY_BG_RESOURCE, bgResource.getParams());

        return jsonObject;
    }

    /**
     * Edge JSON keyed Left, Top, Right and Bottom, the same keys setDataJson reads under
     * "Position".
     */
    public JsonObject getDataJsonPosition() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.add("Left", relativeLeft.getDataJson());
        jsonObject.add("Top", relativeTop.getDataJson());
        jsonObject.add("Right", relativeRight.getDataJson());
        jsonObject.add("Bottom", relativeBottom.getDataJson());

        return jsonObject;
    }

    /**
     * Gson text of getDataJson, or "{}" when it returns null.
     */
    public String getData() {
        JsonObject jsonObject = getDataJson();
        Gson gson = new Gson();
        String s = "{}";
        if (jsonObject != null) {
            s = gson.toJson(jsonObject);
        }
        return s;
    }

    /**
     * Applies only the keys that are present and leaves other fields as they are. Id, visibility,
     * occupancy and opacity are assigned directly, so no relayout or repaint happens; CSS and data
     * source go through their setters. "Position" must be an object whose parts are objects, or
     * the casts throw.
     */
    public void setDataJson(JsonObject jobj) {
        if (jobj.get(PROPERTY_ID) != null) {
            this.id = jobj.get(PROPERTY_ID).getAsInt();
        }
        if (jobj.get(PROPERTY_VISIBLE) != null) {
            this.visible = jobj.get(PROPERTY_VISIBLE).getAsBoolean();
        }

        if (jobj.get(PROPERTY_OCCUPIER) != null) {
            this.occupy = jobj.get(PROPERTY_OCCUPIER).getAsBoolean();
        }

        if (jobj.get(PROPERTY_OPACITY) != null) {
            this.opacity = jobj.get(PROPERTY_OPACITY).getAsInt();
        }

        if (jobj.get(PROPERTY_CSS_ID) != null) {
            this.setCssId(jobj.get(PROPERTY_CSS_ID).getAsInt());
        }

        if (jobj.get(PROPERTY_DATASOURCE_ID) != null) {
            this.setDataSourceId(jobj.get(PROPERTY_DATASOURCE_ID).getAsInt());
        }

        if (jobj.get(PROPERTY_BG_RESOURCE) != null) {
            this.bgResource.setParams(jobj.get(PROPERTY_BG_RESOURCE).getAsString());
        }

        if (jobj.get(PROPERTY_MARGIN_LEFT) != null) {
            this.bgMarginLeft = jobj.get(PROPERTY_MARGIN_LEFT).getAsString();
        }

        if (jobj.get(PROPERTY_MARGIN_TOP) != null) {
            this.bgMarginTop = jobj.get(PROPERTY_MARGIN_TOP).getAsString();
        }
        if (jobj.get(PROPERTY_MARGIN_RIGHT) != null) {
            this.bgMarginRight = jobj.get(PROPERTY_MARGIN_RIGHT).getAsString();
        }
        if (jobj.get(PROPERTY_MARGIN_BOTTOM) != null) {
            this.bgMarginBottom = jobj.get(PROPERTY_MARGIN_BOTTOM).getAsString();
        }

        JsonElement jePosition;
        if (jobj.get("Position") != null) {
            jePosition = jobj.get("Position");
            JsonObject joPosition;
            if (jePosition instanceof JsonObject) {
                joPosition = (JsonObject) jePosition;

                if (joPosition.get("Left") != null) {
                    relativeLeft.setDataJson((JsonObject) joPosition.get("Left"));
                }
                if (joPosition.get("Top") != null) {
                    relativeTop.setDataJson((JsonObject) joPosition.get("Top"));
                }
                if (joPosition.get("Right") != null) {
                    relativeRight.setDataJson((JsonObject) joPosition.get("Right"));
                }
                if (joPosition.get("Bottom") != null) {
                    relativeBottom.setDataJson((JsonObject) joPosition.get("Bottom"));
                }
            }
        }
    }

}
