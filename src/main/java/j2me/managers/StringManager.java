/*
 * Holds the tool's shared constants as public static fields: display text for windows, menus,
 * headers, dialogs and errors, descriptions of components, system commands and actions, a few font
 * family names, colors as plain ints and as java.awt.Color objects, and a set of lower camel-case
 * keys. There are no methods, so other code reads each value directly as StringManager.NAME. Every
 * field is static and none is final, so a value assigned anywhere at run time replaces the text or
 * color for every later reader. All values are set once, in declaration order, when the class is
 * initialized.
 */
package j2me.managers;

/**
 * Java supplies a public no-argument constructor because none is declared, but an instance adds
 * nothing because every member is static.
 */
public class StringManager {

    /**
     * These two fields only supply message text for a spreadsheet import; no parsing, format check
     * or omission happens in this class.
     */
    public static String STR_WRONG_EXCEL_FORMAT = "Wrong Excel Format. Please use Excel 97-2003";


    public static String   STR_NOT_SUPPORTED_TEXT = "Text Object on sheet not supported - omitting";

    /**
     * The '#' inside this value and the HEADER_ADD_* values is part of the stored text. Nothing in
     * this class splits or strips it, so any special handling of it rests with whatever renders
     * the header.
     */
    public static String   HEADER_SIGN_IN = "Log In# To Flexapp Platform";

    /**
     * Labels for the sign-in and project forms. STR_LICENSE_TYPE and STR_LICENSES are separate
     * fields that both start as "Licenses", so reassigning one leaves the other unchanged.
     */
    public static String   STR_EMAIL = "Email";
    public static String   STR_PASSWORD = "Password";
    public static String   STR_USERNAME = "Username";
    public static String   STR_PROJECT_NAME = "Project Name";
    public static String   STR_USE_THEMA = "Use Thema";
    public static String   STR_LICENSE_TYPE = "Licenses";

    /**
     * Titles for project life-cycle steps. Several repeat as separate SYSTEM_*_DESC fields further
     * down, for example "Commit Project" and "Generate App Files", so renaming a step means
     * editing both places.
     */
    public static String   STR_CREATE_PROJECT = "Create Project";
    public static String   STR_APPROVE_PROJECT = "Approve Project";
    public static String   STR_PUBLISH_PROJECT = "Publish To Server";
    public static String   STR_APPROVE_TABLES = "Approve Tables";

    public static String   STR_BACKUP_PROJECT = "Commit Project";
    public static String   STR_BUILD_PROJECT = "Generate App Files";
    public static String   STR_OPEN_BACKUP_PROJECT = "Fetch Projects";

    public static String   STR_OPEN_BACKUP_FILE = "Downloading Project File";



    /**
     * Generic button captions. STR_CLOSE_X and STR_X both hold "X", and equal string literals in
     * Java refer to one interned instance, so the two fields are == to each other until either is
     * reassigned.
     */
    public static String   STR_OK = "OK";
    public static String   STR_CLOSE_X = "X";
    public static String   STR_CANCEL = "Cancel";
    public static String   STR_SIGN_IN = "Log In";
    public static String   STR_CLOSE = "Close";
    public static String   STR_INFO = "Info";
    public static String   STR_SEND = "Send";
    /**
     * The value is upper case while SYSTEM_SAVE_DESC holds "Save", so an equals() comparison
     * between the two is false.
     */
    public static String   STR_SAVE = "SAVE";
    public static String   STR_SEARCH = "Search";
    public static String   STR_PUBLISH = "Publish";
    public static String   STR_APPROVE = "Approve";
    public static String   STR_DATA = "Data";

    public static String   STR_VERSION = "Version";
    public static String   STR_SIZE = "Size";

    /**
     * Headings for the two kinds of table. HEADER_LOCAL_TABLES and HEADER_DYNAMIC_TABLES further
     * down hold upper-case headings for a similar split.
     */
    public static String   STR_Local_Tables = "Local Tables";
    public static String   STR_WS_Tables = "Webservice Tables";


    public static String   STR_VALUE_EDITOR = "Value Editor";
    public static String   STR_NEW_LABEL = "New Label";
    public static String   STR_ADD_ACTION = "Add Action";

    /**
     * Sentence shown when a project's content version and commit version differ; the comparison
     * itself is not made here, and this field only supplies the text.
     */
    public static String   STR_BACKUP_NOT_MATCH = "Project content version is not matched commit version.";
    public static String   STR_NEW_APPLICATION_AVAILABLE = "New Application Available";

/*  MAIN MENU */

    public static String   STR_DESIGN_AREA = "Design Area";
    /**
     * Titles of the main window's areas, a block that starts with STR_DESIGN_AREA just above.
     * STR_PROJECT and MENU_PROJECT both hold "Project" but are independent fields.
     */
    public static String   STR_PROJECT = "Project";
    public static String   STR_EVENTS = "Events";
    public static String   STR_OUTLINE = "Outline";
    public static String   STR_LAYOUT = "Layout";
    public static String   STR_PROPERTIES = "Properties";
    public static String   STR_DATA_SOURCE = "Data Source";
    public static String   STR_CONSOLE = "Console";


    /**
     * Status and placeholder text. The trailing dots of STR_EXPORTING are part of the value, so
     * callers should not append their own.
     */
    public static String   STR_EXPORTING = "Exporting...";
    public static String   STR_WELCOME = "Welcome";
    public static String   STR_COMING_SOON = "Coming Soon";

/*  MENUS  */

    public static String   STR_GENERAL = " General ";
    /**
     * STR_GENERAL just above keeps a leading and a trailing space, as STR_FILTERS, STR_SERVER and
     * other section titles below do; String.equals against the bare word "General" therefore
     * returns false.
     */
    public static String   STR_NAME = "Name";
    public static String   STR_NONE = "None";

    /**
     * Labels for a project information panel. Most end in " :", so the colon is part of the text
     * and callers should not add one; STR_FLEXCODER_VERSION ends in ":" with no space before it.
     */
    public static String   STR_CONTENT_VERSION = "Content Version :";
    public static String   STR_COMPANY_ID = "Company Id :";
    public static String   STR_PROJECT_ID = "Project Id :";
    public static String   STR_FLEXCODER_VERSION = "Flexapp Version:";
    public static String   STR_DEVICE_TYPE = "Device Type :";
    public static String   STR_RESOLUTION = "Resolution :";
    public static String   STR_RUN_MODE = "Run Mode :";

    /**
     * Labels for server connection settings. The REGESTER_* values at the end of the class hold
     * camel-case forms of similar words, and these are different strings from the labels here.
     */
    public static String   STR_URL = "URL";
    public static String   STR_PROXY_HOST = "Proxy Host";
    public static String   STR_PROXY_PORT = "Proxy Port";

    /**
     * Captions for social-network credential inputs; each value is only a label ending in " :" or
     * ":", not a credential.
     */
    public static String   STR_FACEBOOK_APP_ID = "Facebook App Id :";
    public static String   STR_FACEBOOK_SECRET = "Facebook Secret :";
    public static String   STR_TWITTER_CONSUMER_KEY = "Twitter ConsumerKey:";
    public static String   STR_TWITTER_SECRET = "Twitter Secret :";
    public static String   STR_TWITTER_GOBACK_URL = "Twitter GoBackUrl :";


    /**
     * Single-letter captions for coordinate and color-channel inputs, then "#" for a hex color
     * input and "Width" and "Height" in mixed case.
     */
    public static String   STR_X = "X";
    public static String   STR_Y = "Y";
    public static String   STR_R = "R";
    public static String   STR_G = "G";
    public static String   STR_B = "B";
    public static String   STR_HEX = "#";
    public static String   STR_Width = "Width";
    public static String   STR_Height = "Height";

    /**
     * Labels that name kinds of target, starting with the "Find Object" title; STR_PROPERTY has
     * the same text as HEADER_PROPERTY further down.
     */
    public static String   STR_FIND_OBJECT = "Find Object";
    public static String   STR_PAGEVIEW = "Page/View";
    public static String   STR_ITEM = "Item";
    public static String   STR_PROPERTY = "Property";
    public static String   STR_TABLEROW_COLUMN = "TableRow Column";
    public static String   STR_TREE_ITEM = "Tree Item";
    public static String   STR_TREE_PROPERTY = "Tree Property";

    public static String   STR_TABLE  = "Table";
    public static String   STR_WEBSERVICE_METHOD  = "Webserice Method";

    public static String   STR_DISTINCT  = "Distinct";
    public static String   STR_ORDER_BY  = "Order By";
    public static String   STR_ORDER_TYPE  = "Order Type";
    /**
     * The unit is part of the label, so a number entered beside it is meant in milliseconds, e.g.
     * 5000 for five seconds.
     */
    public static String   STR_EXPIRE_TIME  = "Expire Time(ms)";
    public static String   STR_PAGING_ENABLE  = "Paging Enable";


    /**
     * Join settings without padding, while STR_JOIN_FILTERS and STR_JOIN_EDITOR below carry a
     * space on each side.
     */
    public static String   STR_TABLE_COLUMN  = "Table Column";
    public static String   STR_JOIN_TABLE  = "Join Table";
    public static String   STR_JOIN_COLUMN  = "Join Column";


    public static String   STR_TEXT  = "Text";
    public static String   STR_PARAM  = "Param";

    public static String   STR_WS_NAME  = "WS Name";
    public static String   STR_WS_URL  = "WS Url";
    public static String   STR_WS_INFO  = "WS info";


    public static String   STR_COLOR_EDITOR  = "Color Editor";

    public static String   STR_OUTPUT_FIELDS  = "OUTPUT FIELDS";
    public static String   STR_INPUT_PARAMS  = "INPUT PARAMS";

    public static String   STR_FILTERS  = " Filters ";
    public static String   STR_POSITION  = "Position";
    public static String   STR_SERVER  = " Server ";
    public static String   STR_SOCIAL_NETWORK  = " Social Network ";

    public static String   STR_JOIN_FILTERS  = " Join Filters ";

    public static String   STR_FIELDS  = "FIELDS";
    public static String   STR_ROWS  = "ROWS";

    public static String   STR_VIEWS  = "Views";
    public static String   STR_PAGES  = "Pages";

    public static String   STR_VIRTUAL_COLUMNS  = " Virtual Columns ";

    /**
     * Editor titles come in two styles: fully upper case without padding (STR_STYLE_EDITOR,
     * STR_DATASOURCE_EDITOR) and mixed case with surrounding spaces (STR_FONT_EDITOR onward). A
     * new title should follow the style of its neighbours.
     */
    public static String   STR_STYLE_EDITOR  = "STYLE MANAGER";
    public static String   STR_CSS_SELECT  = " Select Style ";

    public static String   STR_DATASOURCE_EDITOR  = "DATASOURCE MANAGER";
    public static String   STR_DATASOURCE_SELECT  = " Select Data Source ";


    public static String   STR_FONT_EDITOR  = " Font Manager ";
    public static String   STR_HTML_EDITOR  = " Html Manager ";
    public static String   STR_JOIN_EDITOR  = " Join Manager ";
    public static String   STR_PROPERTY_EDITOR  = " Property Manager ";
    public static String   STR_PUSH_NOTIFICATION  = " Push Notification ";

    public static String   STR_RESOURCE_EDITOR  = "LOCAL RESOURCE MANAGER";
    public static String   STR_ACTION_EDITOR  = "ACTION MANAGER";
    public static String   STR_ACTION_GROUPS  = "ACTION GROUPS";
    public static String   STR_SELECT_METHOD_LIST  = "SELECT METHOD LIST";
    public static String   STR_ACTIONS  = "ACTIONS";
    public static String   STR_PARAMETERS  = "PARAMETERS";

    public static String   STR_TABLE_EDITOR  = "TABLE MANAGER";
    public static String   STR_PREVIEW  = "PREVIEW";
    public static String   STR_ADD_WEBSERVICE  = " Add Web Service ";
    public static String   STR_WEBSERVICE_EDITOR  = "WEB SERVICE MANAGER";

/*   RIGHT CLICK  */

    public static String   STR_RIGHT_CLICK = " Components ";
    /**
     * Captions for context-menu entries that add child items. STR_RIGHT_CLICK just above, with
     * padded spaces, is the group title.
     */
    public static String   STR_ADD_FILTER  = "Add Filter";
    public static String   STR_ADD_JOIN_FILTER  = "Add Join Filter";
    public static String   STR_ADD_VIRTUAL_COLUMN  = "Add Virtual Column";
    public static String   STR_ADD_FIELD  = "Add Field";
    public static String   STR_ADD_ROW  = "Add Row";
    public static String   STR_ADD_WHERE_ITEM   = "Add Where Item";
    public static String   STR_ADD_SET_ITEM  = "Add Set Item";
    public static String   STR_ADD_HEADER  = "Add Header";
    public static String   STR_ADD_INPUT_PARAM  = "Add Input Param";
    public static String   STR_AUTHORIZATION  = "Authorization";

/*  TEXT */
    public static String   STR_CONSUMER_KEY  = "Consumer Key";
    /**
     * The two drag hints below state the accepted file kinds (.ttf or .otf fonts, image files)
     * only as text; this class performs no file check.
     */
    public static String   STR_CONSUMER_SECRET  = "Consumer Secret";
    public static String   STR_DRAG_FONT = "Drag font file(.ttf or .otf) to import";
    public static String   STR_DRAG_RESOURCE = "Drag image files to import resource";


    public static String   STR_FONTS = "Fonts";
    public static String   STR_SIZES = "Sizes";
    public static String   STR_STYLES = "Styles";

    /**
     * STR_MY_LICENSES and STR_LICENSES differ, and STR_LICENSES has the same text as
     * STR_LICENSE_TYPE near the top.
     */
    public static String   STR_MY_LICENSES = "My Licenses";
    public static String   STR_LICENSES = "Licenses";

    public static String   STR_DOWNLOAD = "Download";
    public static String   STR_DOWNLOADING = "Downloading";

    /**
     * Error and progress texts for download and project selection. STR_DOWNLOAD_ERROR and
     * ERR_CONNECTION_ERROR further down both concern connection failure but use different wording.
     */
    public static String   STR_ERROR = "Error";
    public static String   STR_DOWNLOAD_ERROR = "Connection Error. Please Try Again Later.";
    public static String   STR_INVALID_PROJECT_NAME_ERROR = "Invalid Project Name";
    public static String   STR_SELECT_PROJECT = "Select Project";
    public static String   STR_LOADING = "Loading";

    /**
     * Title and outcome messages for testing a web-service method; callers pick the error or the
     * success text to match the result.
     */
    public static String   STR_TEST_WSMETHOD = "Test Method";
    public static String   STR_TEST_WSMETHOD_ERROR = "The Test Failed";
    public static String   STR_TEST_WSMETHOD_SUCCESS = "The Test Successfully Completed";

    public static String   STR_GENERATE_EXPORT_ERROR = "Could not create zip file. Please make sure that export folder content is clear.";
    /**
     * The limit of 2048 pixels is written into the sentence as literal text, and no numeric
     * constant here holds it, so any change to the enforced limit needs this text edited too.
     */
    public static String   STR_IMAGE_2048_ERROR = "Image dimensions cannot be greater than 2048 pixels";
    public static String   STR_SAVE_PROJECT_ERROR = "An error occurred during the saving process";

    public static String   STR_SAVE_THEME_COMPLETED = "Theme file is created";

    /**
     * Login failure texts; ERR_LOGIN_ERROR names both inputs without saying which one was wrong.
     */
    public static String   ERR_LOGIN_ERROR = "Wrong email or password";
    public static String   ERR_CONNECTION_ERROR = "Connection Error";

    /**
     * Menu captions for web-service and table entries. MENU_TABLE_NEW holds the same text as
     * HEADER_NEW_TABLE further down.
     */
    public static String   MENU_WS_NEW = "New WS";
    public static String   MENU_WS_UPDATE = "Update WS";
    public static String   MENU_WS_DELETE = "Delete WS";

    public static String   MENU_TOOLS = "Tools";
    public static String   MENU_FILE = "File";
    public static String   MENU_PROJECT = "Project";

    public static String   MENU_TABLE_NEW = "New Table";
    public static String   MENU_TABLE_EDIT = "Edit Table";
    public static String   MENU_TABLE_EDIT_FIELDS = "Edit Fields";
    public static String   MENU_TABLE_EDIT_ROWS = "Edit Rows";
    public static String   MENU_TABLE_RELOADS = "Reload Tables";


    /**
     * Context-menu commands in upper case, unlike the mixed-case MENU_* entries around them.
     * MENU_NEW_PAGE and MENU_NEW_VIEW hold "ADD PAGE" and "ADD VIEW".
     */
    public static String   MENU_DUPLICATE = "DUPLICATE";
    public static String   MENU_DELETE = "DELETE";
    public static String   MENU_ADD = "ADD";
    public static String   MENU_EDIT = "EDIT";
    public static String   MENU_COPY = "COPY";
    public static String   MENU_PASTE = "PASTE";
    public static String   MENU_MIRROR = "MIRROR";
    public static String   MENU_ADD_FRAME = "ADD FRAME";
    public static String   MENU_NEW_PAGE = "ADD PAGE";
    public static String   MENU_NEW_VIEW = "ADD VIEW";

    public static String   MENU_FIND_ACTION = "Find Action";
    public static String   MENU_FIND_RESOURCE = "Find Local Resource";
    public static String   MENU_FIND_CSS = "Find Style";

    public static String   MENU_SEND_PUSH_MESSAGE = "Send Push Message";
    public static String   MENU_SEND_BARCODE = "Send Barcode";

    /**
     * Folder and resource commands; MENU_CREATE below is a single generic caption.
     */
    public static String   MENU_ADD_FOLDER = "Add Folder";
    public static String   MENU_ADD_REOURCE = "Add Resource";
    public static String   MENU_DELETE_FOLDER = "Delete Folder";

    public static String   MENU_CREATE = "Create";



    public static String   STR_TYPE = "Type";
    public static String   STR_OBJECT = "Object";
    public static String   STR_MARGIN = "Margin";
    public static String   STR_VALUE = "Value";



    /**
     * Font family names. FONT_DEFAULT is one of Java's logical font names, which AWT maps to an
     * installed face on any platform; the two other names resolve only if such fonts are installed
     * or registered at run time.
     */
    public static String   FONT_LATO_TR_REGULAR = "Lato TR Regular";
    public static String   FONT_OMNES_REGULAR = "Omnes Regular";
    public static String   FONT_DEFAULT = "SansSerif";


 /* Description */

    public static String   ITEM_LABEL_DESC = "Label";
    /**
     * Palette descriptions for design components, starting with ITEM_LABEL_DESC just above. Some
     * values differ from their field names, e.g. ITEM_TREE_DESC shows "List" and ITEM_LAYOUT_DESC
     * shows "Container", so change the value, not the name, to change what users see.
     */
    public static String   ITEM_PICTURE_DESC = "Image";
    public static String   ITEM_EDITBOX_DESC = "Editbox";
    public static String   ITEM_COMBOBOX_DESC = "Combobox";
    public static String   ITEM_TREE_DESC = "List";
    public static String   ITEM_LAYOUT_DESC = "Container";
    public static String   ITEM_BUTTON_DESC = "Button";
    public static String   ITEM_CHECKBOX_DESC = "Checkbox";
    public static String   ITEM_DATETIME_DESC = "Date";
    public static String   ITEM_SNAPSHOT_DESC = "Image Factory";
    public static String   ITEM_VIDEORECORD_DESC = "Video Factory";
    public static String   ITEM_TIMER_DESC = "Timer";
    public static String   ITEM_MAP_DESC = "Map";
    public static String   ITEM_AUDIO_DESC = "Audio";
    public static String   ITEM_VIDEO_DESC = "Video";
    public static String   ITEM_WEBVIEW_DESC = "Webview";
    public static String   ITEM_BARCODE_DESC = "Barcode";
    public static String   ITEM_ADMOB_DESC = "AdMob";
    public static String   ITEM_BLACKBOARD_DESC = "BlackBoard";
    public static String   ITEM_CHAT_DESC = "Chat";


    public static String   POPUP_NEW_PROJECT = "New Project";


    /**
     * Descriptions of system commands. SYSTEM_CSSLIST_DESC and SYSTEM_FONTS_DESC share their text
     * with STR_STYLES and STR_FONTS, and SYSTEM_NEWPROJECT_DESC shares its text with
     * POPUP_NEW_PROJECT.
     */
    public static String   SYSTEM_RUN_DESC = "Run";
    public static String   SYSTEM_WEBSERVICES_DESC = "Web Services";
    public static String   SYSTEM_RESOURCES_DESC = "Local Resources";
    public static String   SYSTEM_CSSLIST_DESC = "Styles";
    public static String   SYSTEM_TABLELIST_DESC = "Tables";
    public static String   SYSTEM_DATASOURCES_DESC = "Data Sources";
    public static String   SYSTEM_FONTS_DESC = "Fonts";
    public static String   SYSTEM_NEWPROJECT_DESC = "New Project";
    public static String   SYSTEM_OPENPROJECT_DESC = "Open Project";
    public static String   SYSTEM_FETCHPROJECTS_DESC = "Fetch Projects";
    public static String   SYSTEM_COMMIT_DESC = "Commit Project";
    public static String   SYSTEM_PUBLISHSERVER_DESC = "Publish to Server";
    public static String   SYSTEM_APPROVESERVER_DESC = "Approve Project";
    public static String   SYSTEM_SAVE_DESC = "Save";
    public static String   SYSTEM_GENERATEAPPFILES_DESC = "Generate App Files";
    public static String   SYSTEM_EXIT_DESC = "Exit";

    /**
     * Descriptions of capture and media-control actions, each a verb followed by the media kind.
     */
    public static String   ACTION_SCREEN_CAPTURE_DESC = "Start Image Factory";
    public static String   ACTION_VIDEO_CAPTURE_DESC = "Start Video Factory";
    public static String   ACTION_AUDIO_CAPTURE_DESC = "Start Audio Factory";
    public static String   ACTION_RESTART_DESC = "Restart Application";
    public static String   ACTION_SYSTEM_UPDATE_DESC = "Content Update";
    public static String   ACTION_AUDIO_RECORD_START_DESC = "Start Audio Record";
    public static String   ACTION_AUDIO_RECORD_STOP_DESC = "Stop Audio Record";
    public static String   ACTION_AUDIO_PAUSE_DESC = "Pause Audio";
    public static String   ACTION_AUDIO_RESUME_DESC = "Resume Audio";
    public static String   ACTION_VIDEO_RECORD_START_DESC = "Start Video Record";
    public static String   ACTION_VIDEO_RECORD_STOP_DESC = "Stop Video Record";
    public static String   ACTION_VIDEO_PAUSE_DESC = "Pause Video";
    public static String   ACTION_VIDEO_RESUME_DESC = "Resume Video";

    /**
     * Captions for string-handling and number-check actions; this class holds only their text, not
     * the operations.
     */
    public static String   ACTION_INDEX_OF_STRING_DESC = "Index Of String";
    public static String   ACTION_REPLACE_STRING_DESC = "Replace String";
    public static String   ACTION_STRING_LENGTH_DESC = "String Length";
    public static String   ACTION_SUB_STRING_DESC = "Sub String";
    public static String   ACTION_CHECK_TC_NO_DESC = "Check T.C. No";



    /**
     * Colors kept as plain ints of six hex digits, which fits the 24-bit layout that
     * java.awt.Color(int) reads as red, green and blue. Unlike the Color fields below, callers
     * must wrap them. ComponentsBgColor holds the same number as COLOR_DESIGNAREA.
     */
    public static int   RoundedWindow_HeaderBgColor = 0x42474d;
    public static int   Tree_SelectedBgColor = 0xb5b5b5;
    public static int   RoundedWindowBgColor = 0xf0f0f0;
    public static int   ComponentsBgColor = 0x233038;
    public static int   DesignAreaBgColor = 0x142129;
    public static int   ComponentButtonTextColor = 0xd4d5d5;
    public static int   PageContainerTextColor = 0x7f989f;


    /**
     * Each Color is built with java.awt.Color(int rgb), which takes red from bits 16-23, green
     * from bits 8-15 and blue from bits 0-7 and sets alpha to 255; for 0x5a7483 that gives red 90,
     * green 116 and blue 131.
     */
    public static java.awt.Color  COLOR_BOX_HEADER = new java.awt.Color(0x5a7483);
    public static java.awt.Color  COLOR_PROPERTY_HEADER = new java.awt.Color(0xd4d5d5);
    /**
     * The value is the same as COLOR_PROPERTY_HEADER, so active and normal headers look alike
     * until one is reassigned. They are still two separate Color objects, so compare them with
     * equals(), not ==.
     */
    public static java.awt.Color  COLOR_PROPERTY_HEADER_ACTIVE = new java.awt.Color(0xd4d5d5);
    public static java.awt.Color  COLOR_LAYOUT_HEADER = new java.awt.Color(0x146252);
    public static java.awt.Color  COLOR_LAYOUT_HEADER_INLINE = new java.awt.Color(0x3D575E);
    public static java.awt.Color  COLOR_PROFILE_NAME = new java.awt.Color(0x46aaa2);
    public static java.awt.Color  COLOR_PROFILE_WELCOME = new java.awt.Color(0xcdd6dd);
    public static java.awt.Color  COLOR_ERROR = new java.awt.Color(0xbc545f);

    public static java.awt.Color  COLOR_TEXTPANE_FIRST = new java.awt.Color(0xd4d5d5);
    public static java.awt.Color  COLOR_TEXTPANE_SECOND = new java.awt.Color(0x53aa90);
    public static java.awt.Color  COLOR_EDITBOX_TEXT = new java.awt.Color(0xa5d5da);
    public static java.awt.Color  COLOR_EDITBOX_SELECTION = new java.awt.Color(0x256587);

    /**
     * COLOR_DESIGNAREA, COLOR_JTABEL_NORMAL and COLOR_JOIN_FILTER_BG all use 0x233038, and
     * COLOR_JTABEL_GRID matches COLOR_LIST_LINE; changing a shared look means editing each of
     * these fields.
     */
    public static java.awt.Color  COLOR_DESIGNAREA = new java.awt.Color(0x233038);
    public static java.awt.Color  COLOR_JTABEL_HEADER_BG = new java.awt.Color(0x212d35);
    public static java.awt.Color  COLOR_JTABEL_GRID = new java.awt.Color(0x2b3d42);
    public static java.awt.Color  COLOR_JTABEL_NORMAL = new java.awt.Color(0x233038);
    public static java.awt.Color  COLOR_JTABEL_SELECTED = new java.awt.Color(0x1d2930);
    public static java.awt.Color  COLOR_WAITING_BG = new java.awt.Color(0x10191e);

    public static java.awt.Color  COLOR_LIST_LINE = new java.awt.Color(0x2b3d42);

    public static java.awt.Color  COLOR_JOIN_FILTER_BG = new java.awt.Color(0x233038);

    public static java.awt.Color  COLOR_LOGIN_BUTTON_TEXT = new java.awt.Color(0x1c2029);
    public static java.awt.Color  COLOR_DIALOG_BG = new java.awt.Color(0x1d2b34);
    public static java.awt.Color  COLOR_DIALOG_YES = new java.awt.Color(0x559984);
    public static java.awt.Color  COLOR_DIALOG_NO = new java.awt.Color(0x995559);

    public static java.awt.Color  COLOR_WARNING = new java.awt.Color(0xD96E61);



    /**
     * Section headers for an item's properties and for proxy settings.
     */
    public static String   HEADER_DATASOURCE = "Datasource";
    public static String   HEADER_RESOURCE = "Resource";
    public static String   HEADER_PADDING = "Padding";
    public static String   HEADER_STYLE = "Style";
    public static String   HEADER_VISIBLE = "Visible";
    public static String   HEADER_NINE_PATCH = "9 Patch";
    public static String   HEADER_PROXY = "Proxy Settings";


    /**
     * Headers for action parameter inputs, such as button names, an operator, two operands and a
     * first and last index.
     */
    public static String   HEADER_SOURCE = "Source";
    public static String   HEADER_STRING = "String";
    public static String   HEADER_BUTTONNAME = "Button Name";
    public static String   HEADER_POSITIVE_BUTTONNAME = "Positive Button Name";
    public static String   HEADER_NEGATIVE_BUTTONNAME = "Negative Button Name";
    public static String   HEADER_DELETE_STACK = "Delete Stack";
    public static String   HEADER_IS_FORCED = "Forced";
    public static String   HEADER_OPERATOR = "Operator";
    public static String   HEADER_FIRST_PARAM = "First Parameter";
    public static String   HEADER_SECOND_PARAM = "Second Parameter";
    public static String   HEADER_TABLE_ROW_OBJECT = "Table Row Object";
    public static String   HEADER_FIRST_INDEX = "First Index";
    public static String   HEADER_LAST_INDEX = "Last Index";

    public static String   HEADER_TYPES = "Types";
    public static String   HEADER_CELL_SPACE = "Cell Space";


    /**
     * Headers for list and container behaviour settings; the counts and sizes state no unit in
     * their text.
     */
    public static String   HEADER_THUMB_DIRECTION = "Thumb Direction";
    public static String   HEADER_CONTENT_ALIGNMENT = "Content Alignment";
    public static String   HEADER_FLYING = "Flying";
    public static String   HEADER_KEEP_SELECTION = "Keep Selection";
    public static String   HEADER_PAGING = "Paging";
    public static String   HEADER_SCROLLBAR_VISIBLE = "ScrollBar Visible";
    public static String   HEADER_CELL_COUNT = "Cell Count";
    public static String   HEADER_MAX_ITEM_SIZE = "Max Item Size";
    public static String   HEADER_PAGING_SIZE = "Paging Size";

    /**
     * HEADER_PROPERTY and HEADER_TABLE hold the same text as STR_PROPERTY and STR_TABLE, and
     * HEADER_SIZE the same as STR_SIZE, but all are independent fields.
     */
    public static String   HEADER_PROPERTY = "Property";
    public static String   HEADER_TABLE = "Table";

    public static String   HEADER_UNUSED = "Unused";
    public static String   HEADER_VERTICAL = "Vertical";
    public static String   HEADER_HORIZONTAL = "Horizontal";
    public static String   HEADER_FONT = "Font";
    public static String   HEADER_SIZE = "Size";
    public static String   HEADER_CAP_POINT = "Cap Point";
    public static String   HEADER_ICON_WIDTH = "Icon Width";
    public static String   HEADER_ICON_HEIGHT = "Icon Height";
    public static String   HEADER_ICON_MARGIN = "Icon Margin";
    public static String   HEADER_ICON_ALIGNMENT = "Icon Alignment";
    public static String   HEADER_CONSTANT = "Constant";
    public static String   HEADER_ACTION = "Action";
    public static String   HEADER_FREELANCER = "Freelancer";
    public static String   HEADER_LICENSE = "License";
    public static String   HEADER_DYNAMIC = "Dynamic";
    public static String   HEADER_LOCAL = "Local";
    public static String   HEADER_COLOR = "Color";
    public static String   HEADER_LOCAL_TABLES = "LOCAL TABLES";
    public static String   HEADER_DYNAMIC_TABLES = "DYNAMIC TABLES";

    /**
     * Names of the two web-service kinds. The add-dialog headers HEADER_ADD_NEWWEBSERVICE and
     * HEADER_ADD_NEWRESTAPI below use different wording.
     */
    public static String   HEADER_SOAP = "SOAP";
    public static String   HEADER_RESTFUL = "REST API";


    public static String   HEADER_DYNAMIC_RESOURCE = "Dynamic Resource";
    public static String   HEADER_DRAG_DROP = "Drag and Drop";
    public static String   HEADER_UPLOAD = "Select File";

    public static String   HEADER_NEW_DATASOURCE = "New Data Source";
    public static String   HEADER_NEW_STYLE = "New Style";
    public static String   HEADER_NEW_TABLE = "New Table";

    /**
     * Add-dialog headers; each keeps the '#' after "Add" as stored text, like HEADER_SIGN_IN.
     */
    public static String   HEADER_ADD_NEWTABLE = "Add# Local Table";
    public static String   HEADER_ADD_DYNAMIC_NEWTABLE = "Add# Dynamic Table";
    public static String   HEADER_ADD_NEWDATASOURCE = "Add# Data Source";
    public static String   HEADER_ADD_NEWWEBSERVICE = "Add# Web Service";
    public static String   HEADER_ADD_NEWRESTAPI = "Add# Rest API";
    public static String   HEADER_ADD_NEWSTYLE = "Add# Style";
    public static String   HEADER_DEFAULTSTYLES = "Default Styles";

    /**
     * Status lines for connecting; INFO_CONNECTING_TO_SERVER ends with dots and
     * INFO_CONNECT_COMPLETED does not.
     */
    public static String   INFO_CONNECTING_TO_SERVER = "Connecting to Flexapp Server...";
    public static String   INFO_CONNECT_COMPLETED = "Connection was completed successfully";

    /**
     * License messages: INFO_NO_LICENSE covers having no valid license and INFO_NO_PROJECT_LICENSE
     * covers an expired one.
     */
    public static String  INFO_NO_LICENSE ="You do not have valid license.";
    public static String  INFO_NO_PROJECT_LICENSE ="Your license has expired.";

    /**
     * Unlike the rest of the class, these values are lower camel-case identifiers rather than
     * display text. Any code that matches on them depends on the exact spelling, because
     * "serverUrl" and "serverurl" are different strings.
     */
    public static String   REGESTER_SERVER_URL = "serverUrl";
    public static String   REGESTER_PROXY_HOST = "proxyHost";
    public static String   REGESTER_PROXY_PORT = "proxyPort";
    public static String   REGESTER_USERNAME = "username";
    public static String   REGESTER_LAST_PROJECTS = "lastProjects";
    public static String   REGESTER_DEVICE_TOKEN = "deviceToken";
    public static String   REGESTER_DEVICE_ID = "deviceId";




  
}
