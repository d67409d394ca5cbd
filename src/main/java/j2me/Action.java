/*
 * Defines the editor-side base for actions: a set of type-name strings, a factory that turns a
 * name into the matching subclass, and the per-instance state that every action shares. The state
 * is a list of named ItemProperty objects, an optional table selection with SET and WHERE filters,
 * and an owner item with a nesting depth. createXML and readXML store and restore that state as an
 * ACTION element. getTreeNode and getTreeBgColor present it in the editor tree. In preview mode,
 * performEvent runs an event's actions against the owner item, and performForLog wraps a result
 * for the console.
 */
package j2me;

import def.CustomPanels.ValueEditPanel;

import j2me.action.AddViewPagerAction;
import j2me.action.AnimationAlphaAction;
import j2me.action.AnimationRotateAction;
import j2me.action.AnimationScaleAction;
import j2me.action.AnimationTranslateAction;
import j2me.action.ArithmeticOperationAction;
import j2me.action.AudioPauseAction;
import j2me.action.AudioRecordStartAction;
import j2me.action.AudioRecordStopAction;
import j2me.action.AudioResumeAction;
import j2me.action.AudioStartAction;
import j2me.action.AudioStopAction;
import j2me.action.BackFrameAction;
import j2me.action.BackPageAction;
import j2me.action.CalculateDistanceAction;
import j2me.action.CallAction;
import j2me.action.ChangeValueAction;
import j2me.action.CheckTCNoAction;
import j2me.action.ClearBlackboardAction;
import j2me.action.ClearFrameAction;
import j2me.action.ClearTableAction;
import j2me.action.ClipboardValueAction;
import j2me.action.CloseAppAction;
import j2me.action.ConcatenateStringAction;
import j2me.action.ConditionAction;
import j2me.action.CopyToClipboardAction;
import j2me.action.CreateComponentAction;
import j2me.action.CropImageAction;
import j2me.action.DataBindAction;
import j2me.action.DataSourceDeleteAction;
import j2me.action.DataSourceInsertAction;
import j2me.action.DataSourceMoveAction;
import j2me.action.DataSourceMoveFirstAction;
import j2me.action.DataSourceMoveLastAction;
import j2me.action.DataSourceMoveNextAction;
import j2me.action.DataSourceMovePreviousAction;
import j2me.action.DataSourceRowCountAction;
import j2me.action.DataSourceRowSumAction;
import j2me.action.DataSourceUpdateAction;
import j2me.action.DateAction;
import j2me.action.DateAddAction;
import j2me.action.DateDiffAction;
import j2me.action.DateFormatAction;
import j2me.action.DownloadUrlAction;
import j2me.action.GenerateBarcodeAction;
import j2me.action.GoStoreAction;
import j2me.action.IndexOfStringAction;
import j2me.action.IsContentUpdateAvailableAction;
import j2me.action.LoadDataAction;
import j2me.action.LockScreenAction;
import j2me.action.LoopAction;
import j2me.action.MapDrawGeoJsonAction;
import j2me.action.MapDrawPolylineAction;
import j2me.action.MapDrawRouteAction;
import j2me.action.MatchesStringAction;
import j2me.action.NotificationValueAction;
import j2me.action.OpenApplicationAction;
import j2me.action.OpenChatAttachmentAction;
import j2me.action.OpenDialogOkAction;
import j2me.action.OpenDialogYesNoAction;
import j2me.action.OpenFileUrlAction;
import j2me.action.OpenFrameAction;
import j2me.action.OpenPageAction;
import j2me.action.OpenUrlAction;
import j2me.action.OpenWhatsappAction;
import j2me.action.PlayVideoUrlAction;
import j2me.action.PrepareContentAction;
import j2me.action.PrintScreenAction;
import j2me.action.RandomGeneratorAction;
import j2me.action.ReloadPageAction;
import j2me.action.ReplaceStringAction;
import j2me.action.RequestFocusAction;
import j2me.action.RestartAction;
import j2me.action.SelectContactAction;
import j2me.action.SendChatCoordinateAction;
import j2me.action.SendSMSAction;
import j2me.action.ShareAction;
import j2me.action.ShowSettingScreenAction;
import j2me.action.StartAudioFactoryAction;
import j2me.action.StartBeaconScanAction;
import j2me.action.StartChatAction;
import j2me.action.StartCroppingAction;
import j2me.action.StartForegroundServiceAction;
import j2me.action.StartGPSAction;
import j2me.action.StartImageFactoryAction;
import j2me.action.StartNFCAction;
import j2me.action.StartProgressDialogAction;
import j2me.action.StartTimerAction;
import j2me.action.StartVideoFactoryAction;
import j2me.action.StopProgressDialogAction;
import j2me.action.StopTimerAction;
import j2me.action.StringFormatAction;
import j2me.action.StringLengthAction;
import j2me.action.SubStringAction;
import j2me.action.TouchAction;
import j2me.action.TrimAction;
import j2me.action.UpdateAction;
import j2me.action.VibrateAction;
import j2me.action.VideoPauseAction;
import j2me.action.VideoRecordStartAction;
import j2me.action.VideoRecordStopAction;
import j2me.action.VideoResumeAction;
import j2me.action.VideoStartAction;
import j2me.action.VideoStopAction;
import j2me.datasource.DataSourceFilter;
import j2me.datasource.Table;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.listeners.PageObjectPropertyChangeListener;
import j2me.managers.IdGenerator;
import j2me.managers.TableManager;
import j2me.modules.Component;

import java.awt.Color;
import java.util.Collections;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Action extends ItemBase implements PageObjectPropertyChangeListener {

	public static int actionTypeSize = 67;

	/**
	 * Each type name is matched exactly by createAction and written verbatim as the Type attribute
	 * of saved ACTION elements. Changing a value's characters therefore changes which subclass is
	 * built and stops older saved files from matching.
	 */
	public static String OPEN_PAGE = "Open Page";
	public static String RELOAD_PAGE = "Reload Page";
	public static String BACK_PAGE = "Back Page";
	public static String LOAD_DATA = "Load Data";
	public static String DATABIND_OBJECT = "Databind Object";
	public static String CHANGE_VALUE = "Change Value";
	public static String CONDITION = "Condition";
	public static String LOOP = "Loop";
	public static String ARITHMETIC = "Arithmetic";
	public static String CONCATENATE = "Concatenate";
    public static String REPLACESTRING = "Replacestring";
    public static String MATCHESSTRING = "MatchesString";
    public static String SUBSTRING = "Substring";
    public static String INDEXOFSTRING = "IndexOfString";
    public static String TRIM = "Trim String";
    public static String STRINGLENGTH = "StringLength";
	public static String DATASOURCE_MOVE = "Move";
	public static String DATASOURCE_MOVE_NEXT = "Move Next";
	public static String DATASOURCE_MOVE_PREVIOUS = "Move Previous";
	public static String DATASOURCE_MOVE_FIRST = "Move First";
	public static String DATASOURCE_MOVE_LAST = "Move Last";
	public static String DATASOURCE_ROW_COUNT = "Row Count";
	public static String DATASOURCE_ROW_SUM = "Row Sum";
	public static String DATASOURCE_INSERT = "Insert";
	public static String DATASOURCE_DELETE = "Delete";
	public static String DATASOURCE_UPDATE = "Update";
	public static String CALL = "Call";
	public static String SENDSMS = "Send SMS";
	public static String OPEN_WHATSAPP = "Open Whatsapp";
	public static String OPEN_URL = "Open Url";
	public static String DOWNLOAD_URL = "Download Url";
	public static String OPEN_FILE_URL = "Open File Url";
	public static String SCREEN_CAPTURE = "Screen Capture";
	public static String START_TIMER = "Start Timer";
	public static String STOP_TIMER = "Stop Timer";
	public static String START_CHAT = "Start Chat";
	public static String STOP_CHAT = "Stop Chat";
	public static String SEND_CHAT_COORDINATE = "Send Chat Coordinate";
	public static String OPEN_CHAT_ATTACHMENT = "Open Chat Attachment";
	public static String CLOSE_APPLICATION = "Close Application";
	public static String LOCK_SCREEN = "Lock Screen";
	public static String RESTART_APPLICATION = "Restart";
	public static String START_FOREGROUND_SERVICE = "Start Foreground Service";
	public static String START_GPS = "Start GPS";
	public static String START_NFC = "Start NFC";
	public static String START_CROPPING = "Start Cropping";
	/**
	 * The value is matched character for character by createAction and is stored in saved files,
	 * so it must stay exactly as written.
	 */
	public static String CROP_IMAGE = "Crope Image";
	public static String START_BEACON_SCAN = "Start Beacon Scan";
	public static String START_AUDIO = "Start Audio";
	public static String STOP_AUDIO = "Stop Audio";
	public static String PAUSE_AUDIO = "Audio Pause";
	public static String RESUME_AUDIO = "Audio Resume";
	public static String START_VIDEO = "Start Video";
	public static String STOP_VIDEO = "Stop Video";
	public static String PAUSE_VIDEO = "Video Pause";
	public static String RESUME_VIDEO = "Video Resume";
	public static String AUDIO_RECORD_START = "Audio Record Start";
	public static String AUDIO_RECORD_STOP = "Audio Record Stop";
	public static String VIDEO_RECORD_START = "Video Record Start";
	public static String VIDEO_RECORD_STOP = "Video Record Stop";
	public static String SYSTEM_UPDATE = "SystemUpdate";
	public static String PREPARE_CONTENT = "Prepare Content";
	public static String START_PROGRESS = "Start Progress";
	public static String STOP_PROGRESS = "Stop Progress";
	public static String SHARE = "Share";
	public static String OPEN_DIALOG_OK = "Open Dialog Ok";
	public static String OPEN_DIALOG_YES_NO = "Open Dialog Yes No";
	public static String PLAY_VIDEO_URL = "Play Video Url";
	public static String GO_STORE = "Go Store";
	public static String BACK_FRAME = "Back Frame";
	public static String OPEN_FRAME = "Open Frame";
	public static String CLEAR_FRAME = "Clear Frame";
	public static String ADD_VIEW_PAGER = "Add View Pager";
	public static String CLEAR_TABLE = "Clear Table";
	public static String RANDOM = "Random";
	public static String CHANGE_POSITION = "Change Position";
	public static String CHECK_TCNO = "CheckTCNo";
	public static String TOUCH = "Touch";
	public static String NOTIFICATION_VALUE = "Notification Value";
	public static String VIDEO_CAPTURE = "Video Capture";  
	public static String PRINT_SCREEN = "Print Screen";
	public static String OPEN_APPLICATION = "Open Application";
	public static String CLEAR_BLACKBOARD = "Clear Blackboard";
	public static String GENERATE_BARCODE = "Generate Barcode";  
	public static String COPYTOCLIPBOARD = "Copy To Clipboard"; 
	public static String CLIPBOARDVALUE = "Clipboard Value"; 
	
	
	public static String DRAW_ROUTE = "Draw Route";
	public static String DRAW_POLYLINE = "Draw Polyline";
	public static String DRAW_GEOJSON = "Draw GeoJson";
	public static String CALCULATE_DISTANCE = "Calculate Distance";
	/**
	 * Shares its text with CATEGORY_DATE. The two live in separate lookups, since type names go
	 * through createAction and category names go into getActionCategories, so the overlap has no
	 * effect.
	 */
	public static String DATE = "Date";
	public static String DATE_ADD = "Date Add";
	public static String DATE_DIFF = "Date Diff";  
	public static String IS_CONTENT_UPDATE_AVAILABLE = "Is Content Update Available";
	public static String ANIMATION_TRANSLATE = "Animation Translate";
	public static String ANIMATION_ALPHA = "Animation Alpha";
	public static String ANIMATION_ROTATE = "Animation Rotate";
	public static String ANIMATION_SCALE = "Animation Scale"; 
	public static String CREATE_COMPONENT = "Create Component";
	public static String VIBRATE = "Vibrate";	
	public static String AUDIO_CAPTURE = "Audio Capture";
	
	public static String SHOW_SETTING_SCREEN = "Show Setting Screen";
	public static String SELECT_CONTACT = "Select Contact";
	
	public static String STRING_FOTMAT = "String Format";
	public static String DATE_FOTMAT = "Date Format";
	
	public static String REQUEST_FOCUS = "Request Focus";
	
	/**
	 * Equals the number of entries that getActionCategories builds, one for each CATEGORY_
	 * constant below.
	 */
	public static int categoryTypeSize = 12;
	public static String CATEGORY_UTILITIES = "Utilities";
	public static String CATEGORY_CONTROL = "Control";
	public static String CATEGORY_COMPONENT = "Component";
	public static String CATEGORY_DATASOURCE = "Datasource";
	public static String CATEGORY_DEVICE = "Device";
	public static String CATEGORY_MAP = "Map";
	public static String CATEGORY_MEDIA = "Media";
	public static String CATEGORY_STRING = "String";
	public static String CATEGORY_TIMER = "Timer";
	public static String CATEGORY_APPLICATIN = "Application";
	public static String CATEGORY_PAGE_VIEW = "Page/View";
	public static String CATEGORY_DATE = "Date";
	
	/**
	 * Holds one of the type-name constants and is serialized as the Type attribute. toString shows
	 * it in the editor tree unless it is empty.
	 */
	public String type;
	/**
	 * The constructor defaults this to CATEGORY_COMPONENT. Nothing in this class changes it
	 * afterwards.
	 */
	public String category;

	/**
	 * Holds ItemProperty objects that are looked up by exact name. Duplicate names are not
	 * rejected, and lookups return the first match.
	 */
	public Vector actionProperties;

	/**
	 * tableSelectID and tableSelect are filled only by readSQLXML. createSQLXML writes tableSelect
	 * only when at least one of the two filters below is also set.
	 */
	public int tableSelectID;
	public Table tableSelect;
	public DataSourceFilter filterSET;
	public DataSourceFilter filterWHERE;

	/**
	 * Passed to the event as the context item when performEvent runs its actions.
	 */
	public ItemBase ownerItembase;
	/**
	 * Holds the owner's level plus one, as set by setOwnerItembase. performEvent hands one level
	 * deeper again to the actions it runs.
	 */
	public int tabLevel = 0;
	public boolean isThereListPanel = false;
	/**
	 * When true, performForLog wraps the result of perform in a colored span.
	 */
	public boolean isReturnable = false;
	/**
	 * Gates the console output in performEvent. Without it, the HTML result is still returned but
	 * not logged.
	 */
	public boolean hasEvent = false;
	
	public String sourceValue;
	
	/**
	 * The event and property lists are created before initEvents runs, so an override can add to
	 * them. type is assigned only after initEvents, so an override still sees it as null. The id
	 * is reported to the shared generator under the action category.
	 */
	public Action(int id,String actionType) {
		this.id = id;
		events = new Vector();
		actionProperties = new Vector();
		initEvents();
		ScreenManager.instance.idGenerator.instance.setMaxId(IdGenerator.GENERATOR_ACTION, id);
		objectType = ItemBase.ACTION;
		type = actionType;
		category = CATEGORY_COMPONENT;
	}

	/**
	 * Builds a throwaway DOM document whose root element receives this action through createXML.
	 * The root's first child is the ACTION element that createXML appends. The returned node still
	 * belongs to that temporary document, so it must be imported or adopted before it is appended
	 * to another document. Any parser or builder failure is printed and yields null.
	 */
	@SuppressWarnings("static-access")
	public Node copyActionNode() {
		String rootName = "root";
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

			// root elements
			Document doc = docBuilder.newDocument();
			Element rootElement = doc.createElement(rootName);
			doc.appendChild(rootElement);

			createXML(doc, rootElement);
			Node objectNode = rootElement.getFirstChild();
			return objectNode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the category palette in the fixed display order shown, one Component per category
	 * with two image resource paths. A new Vector of new Components is created on every call.
	 */
	public static Vector getActionCategories() {
		Vector ret = new Vector();
		ret.add(new Component("", CATEGORY_PAGE_VIEW, "/data/action/bt_page_view.png", "/data/action/bt_page_view_basili.png"));
		ret.add(new Component("", CATEGORY_COMPONENT, "/data/action/bt_component.png", "/data/action/bt_component_basili.png"));
		ret.add(new Component("", CATEGORY_UTILITIES, "/data/action/bt_utilities.png", "/data/action/bt_utilities_basili.png"));
		ret.add(new Component("", CATEGORY_CONTROL, "/data/action/bt_control.png", "/data/action/bt_control_basili.png"));
		ret.add(new Component("", CATEGORY_DEVICE, "/data/action/bt_device.png", "/data/action/bt_device_basili.png"));
		ret.add(new Component("", CATEGORY_DATASOURCE, "/data/action/bt_datasource.png", "/data/action/bt_datasource_basili.png"));
		ret.add(new Component("", CATEGORY_STRING, "/data/action/bt_string.png", "/data/action/bt_string_basili.png"));
		ret.add(new Component("", CATEGORY_DATE, "/data/action/bt_date.png", "/data/action/bt_date_basili.png"));
		ret.add(new Component("", CATEGORY_TIMER, "/data/action/bt_timer.png", "/data/action/bt_timer_basili.png"));
		ret.add(new Component("", CATEGORY_MAP, "/data/action/bt_map.png", "/data/action/bt_map_basili.png"));
		ret.add(new Component("", CATEGORY_MEDIA, "/data/action/bt_media.png", "/data/action/bt_media_basili.png"));
		ret.add(new Component("", CATEGORY_APPLICATIN, "/data/action/bt_app.png", "/data/action/bt_app_basili.png"));	
		return ret;
	}
	
	/**
	 * Draws one new id from the generator and gives that same id to every prototype in the
	 * palette, so all entries share one id. Each createAction constructor reports that id back
	 * through setMaxId. A type only shows up in the palette when it is added here as well as
	 * handled in createAction.
	 */
	public static Vector getAllAction() {
		int actId = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_ACTION);
		Vector ret = new Vector();
		ret.add(createAction(actId, OPEN_PAGE));
		ret.add(createAction(actId, BACK_PAGE));
		ret.add(createAction(actId, LOAD_DATA));
		ret.add(createAction(actId, DATABIND_OBJECT));
		ret.add(createAction(actId, CHANGE_VALUE));
		ret.add(createAction(actId, CONDITION));
		ret.add(createAction(actId, LOOP));
		ret.add(createAction(actId, ARITHMETIC));
		ret.add(createAction(actId, CONCATENATE));
		ret.add(createAction(actId, INDEXOFSTRING));
		ret.add(createAction(actId, SUBSTRING));
		ret.add(createAction(actId, REPLACESTRING));
		ret.add(createAction(actId, TRIM));
		ret.add(createAction(actId, DATASOURCE_ROW_COUNT));
		ret.add(createAction(actId, DATASOURCE_ROW_SUM));
		ret.add(createAction(actId, DATASOURCE_MOVE));
		ret.add(createAction(actId, DATASOURCE_MOVE_FIRST));
		ret.add(createAction(actId, DATASOURCE_MOVE_LAST));
		ret.add(createAction(actId, DATASOURCE_MOVE_NEXT));
		ret.add(createAction(actId, DATASOURCE_MOVE_PREVIOUS));
		ret.add(createAction(actId, DATASOURCE_INSERT));
		ret.add(createAction(actId, DATASOURCE_DELETE));
		ret.add(createAction(actId, DATASOURCE_UPDATE));
		ret.add(createAction(actId, CALL));
		ret.add(createAction(actId, SENDSMS));
		ret.add(createAction(actId, OPEN_WHATSAPP));
		ret.add(createAction(actId, OPEN_URL));
		ret.add(createAction(actId, DOWNLOAD_URL));
		ret.add(createAction(actId, OPEN_FILE_URL));
		ret.add(createAction(actId, SCREEN_CAPTURE));
		ret.add(createAction(actId, START_TIMER));
		ret.add(createAction(actId, STOP_TIMER));
		ret.add(createAction(actId, DRAW_ROUTE));
		ret.add(createAction(actId, CALCULATE_DISTANCE));
		ret.add(createAction(actId, DATE));
		ret.add(createAction(actId, CLOSE_APPLICATION));
		ret.add(createAction(actId, LOCK_SCREEN));
		ret.add(createAction(actId, RESTART_APPLICATION));
		ret.add(createAction(actId, START_FOREGROUND_SERVICE));
		ret.add(createAction(actId, START_GPS));
		ret.add(createAction(actId, START_NFC));
		ret.add(createAction(actId, START_AUDIO));
		ret.add(createAction(actId, STOP_AUDIO));
		ret.add(createAction(actId, PAUSE_AUDIO));
		ret.add(createAction(actId, RESUME_AUDIO));
		ret.add(createAction(actId, START_VIDEO));
		ret.add(createAction(actId, STOP_VIDEO));
		ret.add(createAction(actId, PAUSE_VIDEO));
		ret.add(createAction(actId, RESUME_VIDEO));
		ret.add(createAction(actId, AUDIO_RECORD_START));
		ret.add(createAction(actId, AUDIO_RECORD_STOP));
		ret.add(createAction(actId, VIDEO_RECORD_START));
		ret.add(createAction(actId, VIDEO_RECORD_STOP));
		ret.add(createAction(actId, SYSTEM_UPDATE));
		ret.add(createAction(actId, PREPARE_CONTENT));
		ret.add(createAction(actId, START_PROGRESS));
		ret.add(createAction(actId, STOP_PROGRESS));
		ret.add(createAction(actId, SHARE));
		ret.add(createAction(actId, OPEN_DIALOG_OK));
		ret.add(createAction(actId, OPEN_DIALOG_YES_NO));
		ret.add(createAction(actId, PLAY_VIDEO_URL));
		ret.add(createAction(actId, GO_STORE));
		ret.add(createAction(actId, BACK_FRAME));
		ret.add(createAction(actId, OPEN_FRAME));
		ret.add(createAction(actId, ADD_VIEW_PAGER));
		ret.add(createAction(actId, CLEAR_FRAME));
		ret.add(createAction(actId, CLEAR_TABLE));
		ret.add(createAction(actId, RANDOM));
		ret.add(createAction(actId, RELOAD_PAGE));
		ret.add(createAction(actId, STRINGLENGTH));
        ret.add(createAction(actId, CHECK_TCNO));
        ret.add(createAction(actId, TOUCH));
        ret.add(createAction(actId, NOTIFICATION_VALUE));
        ret.add(createAction(actId, DRAW_POLYLINE));
        ret.add(createAction(actId, DRAW_GEOJSON));
        ret.add(createAction(actId, VIDEO_CAPTURE));
        ret.add(createAction(actId, PRINT_SCREEN));
        ret.add(createAction(actId, OPEN_APPLICATION));
        ret.add(createAction(actId, CLEAR_BLACKBOARD));
        ret.add(createAction(actId, GENERATE_BARCODE));
        ret.add(createAction(actId, DATE_ADD));
        ret.add(createAction(actId, DATE_DIFF));
        ret.add(createAction(actId, IS_CONTENT_UPDATE_AVAILABLE));
        ret.add(createAction(actId, START_CHAT));
        ret.add(createAction(actId, SEND_CHAT_COORDINATE));
        ret.add(createAction(actId, OPEN_CHAT_ATTACHMENT));
        ret.add(createAction(actId, ANIMATION_TRANSLATE));
        ret.add(createAction(actId, ANIMATION_ALPHA));
        ret.add(createAction(actId, ANIMATION_ROTATE));
        ret.add(createAction(actId, ANIMATION_SCALE));
        ret.add(createAction(actId, CREATE_COMPONENT));
        ret.add(createAction(actId, VIBRATE));
        ret.add(createAction(actId, AUDIO_CAPTURE));
        ret.add(createAction(actId, SHOW_SETTING_SCREEN));
        ret.add(createAction(actId, SELECT_CONTACT));
        ret.add(createAction(actId, STRING_FOTMAT));
        ret.add(createAction(actId, DATE_FOTMAT));
        ret.add(createAction(actId, MATCHESSTRING));
        ret.add(createAction(actId, REQUEST_FOCUS));
        ret.add(createAction(actId, START_BEACON_SCAN));
        ret.add(createAction(actId, START_CROPPING));
        ret.add(createAction(actId, CROP_IMAGE));
        ret.add(createAction(actId, COPYTOCLIPBOARD));
        ret.add(createAction(actId, CLIPBOARDVALUE));
			
		// The list is sorted with SortCaseInSensitive. If the sort throws, the exception is
		// printed and the list is returned in the insertion order above.
		try {
			Collections.sort(ret, new SortCaseInSensitive());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Walks a chain of exact, case-sensitive compareTo tests against the type-name constants and
	 * builds the first matching subclass with the given id. A type that matches no branch returns
	 * null, and so does CHANGE_POSITION, whose branch is empty. A null type throws
	 * NullPointerException on the first comparison. Some names map to differently named classes,
	 * such as SCREEN_CAPTURE to StartImageFactoryAction and SYSTEM_UPDATE to UpdateAction.
	 */
	public static Action createAction(int id, String type) {
		Action ret = null;
		if (type.compareTo(OPEN_PAGE) == 0) {
			ret = new OpenPageAction(id);
		} else if (type.compareTo(RELOAD_PAGE) == 0) {
			ret = new ReloadPageAction(id);
		} else if (type.compareTo(BACK_PAGE) == 0) {
			ret = new BackPageAction(id);
		} else if (type.compareTo(CHANGE_VALUE) == 0) {
			ret = new ChangeValueAction(id);
		} else if (type.compareTo(LOAD_DATA) == 0) {
			ret = new LoadDataAction(id);
		} else if (type.compareTo(DATABIND_OBJECT) == 0) {
			ret = new DataBindAction(id);
		} else if (type.compareTo(CONDITION) == 0) {
			ret = new ConditionAction(id);
		} else if (type.compareTo(LOOP) == 0) {
			ret = new LoopAction(id);
		} else if (type.compareTo(ARITHMETIC) == 0) {
			ret = new ArithmeticOperationAction(id);
		} else if (type.compareTo(CONCATENATE) == 0) {
			ret = new ConcatenateStringAction(id);
		} else if (type.compareTo(INDEXOFSTRING) == 0) {
			ret = new IndexOfStringAction(id);
		} else if (type.compareTo(SUBSTRING) == 0) {
            ret = new SubStringAction(id);
		} else if (type.compareTo(REPLACESTRING) == 0) {
            ret = new ReplaceStringAction(id);
		} else if (type.compareTo(TRIM) == 0) {
            ret = new TrimAction(id);
		} else if (type.compareTo(STRINGLENGTH) == 0) {
            ret = new StringLengthAction(id);
		} else if (type.compareTo(DATASOURCE_ROW_COUNT) == 0) {
			ret = new DataSourceRowCountAction(id);
		} else if (type.compareTo(DATASOURCE_ROW_SUM) == 0) {
			ret = new DataSourceRowSumAction(id);
		} else if (type.compareTo(DATASOURCE_MOVE) == 0) {
			ret = new DataSourceMoveAction(id);
		} else if (type.compareTo(DATASOURCE_MOVE_FIRST) == 0) {
			ret = new DataSourceMoveFirstAction(id);
		} else if (type.compareTo(DATASOURCE_MOVE_LAST) == 0) {
			ret = new DataSourceMoveLastAction(id);
		} else if (type.compareTo(DATASOURCE_MOVE_NEXT) == 0) {
			ret = new DataSourceMoveNextAction(id);
		} else if (type.compareTo(DATASOURCE_MOVE_PREVIOUS) == 0) {
			ret = new DataSourceMovePreviousAction(id);
		} else if (type.compareTo(DATASOURCE_INSERT) == 0) {
			ret = new DataSourceInsertAction(id);
		} else if (type.compareTo(DATASOURCE_DELETE) == 0) {
			ret = new DataSourceDeleteAction(id);
		} else if (type.compareTo(DATASOURCE_UPDATE) == 0) {
			ret = new DataSourceUpdateAction(id);
		} else if (type.compareTo(CALL) == 0) {
			ret = new CallAction(id);
		} else if (type.compareTo(SENDSMS) == 0) {
			ret = new SendSMSAction(id);
		} else if (type.compareTo(OPEN_WHATSAPP) == 0) {
			ret = new OpenWhatsappAction(id);
		} else if (type.compareTo(OPEN_URL) == 0) {
			ret = new OpenUrlAction(id);
		} else if (type.compareTo(DOWNLOAD_URL) == 0) {
			ret = new DownloadUrlAction(id);
		} else if (type.compareTo(OPEN_FILE_URL) == 0) {
			ret = new OpenFileUrlAction(id);
		} else if (type.compareTo(SCREEN_CAPTURE) == 0) { 
			ret = new StartImageFactoryAction(id);
		} else if (type.compareTo(VIDEO_CAPTURE) == 0) {
            ret = new StartVideoFactoryAction(id);
		} else if (type.compareTo(START_TIMER) == 0) {
			ret = new StartTimerAction(id);
		} else if (type.compareTo(STOP_TIMER) == 0) {
			ret = new StopTimerAction(id);
		} else if (type.compareTo(DRAW_ROUTE) == 0) {
			ret = new MapDrawRouteAction(id);
		} else if (type.compareTo(DRAW_POLYLINE) == 0) {
            ret = new MapDrawPolylineAction(id); 
		} else if (type.compareTo(DRAW_GEOJSON) == 0) {
            ret = new MapDrawGeoJsonAction(id);
		} else if (type.compareTo(CALCULATE_DISTANCE) == 0) {
			ret = new CalculateDistanceAction(id);
		} else if (type.compareTo(DATE) == 0) {
			ret = new DateAction(id);
		} else if (type.compareTo(CLOSE_APPLICATION) == 0) {
			ret = new CloseAppAction(id);
		} else if (type.compareTo(LOCK_SCREEN) == 0) {
			ret = new LockScreenAction(id);
		} else if (type.compareTo(RESTART_APPLICATION) == 0) {
			ret = new RestartAction(id);
		} else if (type.compareTo(START_FOREGROUND_SERVICE) == 0) {
			ret = new StartForegroundServiceAction(id);
		} else if (type.compareTo(START_GPS) == 0) {
			ret = new StartGPSAction(id);
		} else if (type.compareTo(START_NFC) == 0) {
			ret = new StartNFCAction(id);
		} else if (type.compareTo(START_AUDIO) == 0) {
			ret = new AudioStartAction(id);
		} else if (type.compareTo(STOP_AUDIO) == 0) {
			ret = new AudioStopAction(id);
		} else if (type.compareTo(PAUSE_AUDIO) == 0) {
			ret = new AudioPauseAction(id);
		} else if (type.compareTo(RESUME_AUDIO) == 0) {
			ret = new AudioResumeAction(id);
		} else if (type.compareTo(START_VIDEO) == 0) {
			ret = new VideoStartAction(id);
		} else if (type.compareTo(STOP_VIDEO) == 0) {
			ret = new VideoStopAction(id);
		} else if (type.compareTo(PAUSE_VIDEO) == 0) {
			ret = new VideoPauseAction(id);
		} else if (type.compareTo(RESUME_VIDEO) == 0) {
			ret = new VideoResumeAction(id);
		} else if (type.compareTo(AUDIO_RECORD_START) == 0) {
			ret = new AudioRecordStartAction(id);
		} else if (type.compareTo(AUDIO_RECORD_STOP) == 0) {
			ret = new AudioRecordStopAction(id);
		} else if (type.compareTo(VIDEO_RECORD_START) == 0) {
			ret = new VideoRecordStartAction(id);
		} else if (type.compareTo(VIDEO_RECORD_STOP) == 0) {
			ret = new VideoRecordStopAction(id);
		} else if (type.compareTo(SYSTEM_UPDATE) == 0) {
			ret = new UpdateAction(id);
		} else if (type.compareTo(PREPARE_CONTENT) == 0) {
			ret = new PrepareContentAction(id);
		} else if (type.compareTo(START_PROGRESS) == 0) {
			ret = new StartProgressDialogAction(id);
		} else if (type.compareTo(STOP_PROGRESS) == 0) {
			ret = new StopProgressDialogAction(id);
		} else if (type.compareTo(SHARE) == 0) {
			ret = new ShareAction(id);
		} else if (type.compareTo(OPEN_DIALOG_OK) == 0) {
			ret = new OpenDialogOkAction(id);
		} else if (type.compareTo(OPEN_DIALOG_YES_NO) == 0) {
			ret = new OpenDialogYesNoAction(id);
		} else if (type.compareTo(PLAY_VIDEO_URL) == 0) {
			ret = new PlayVideoUrlAction(id);
		} else if (type.compareTo(GO_STORE) == 0) {
			ret = new GoStoreAction(id);
		} else if (type.compareTo(BACK_FRAME) == 0) {
			ret = new BackFrameAction(id);
		} else if (type.compareTo(OPEN_FRAME) == 0) {
			ret = new OpenFrameAction(id);
		} else if (type.compareTo(ADD_VIEW_PAGER) == 0) {
			ret = new AddViewPagerAction(id);
		} else if (type.compareTo(CLEAR_FRAME) == 0) {
			ret = new ClearFrameAction(id);
		} else if (type.compareTo(CLEAR_TABLE) == 0) {
			ret = new ClearTableAction(id);
		} else if (type.compareTo(RANDOM) == 0) {
			ret = new RandomGeneratorAction(id);
		}else if (type.compareTo(CHANGE_POSITION) == 0) {
			
		} 
        else if (type.compareTo(CHECK_TCNO) == 0) {
			ret = new CheckTCNoAction(id);
		} else if (type.compareTo(TOUCH) == 0) {
			ret = new TouchAction(id);
		} else if(type.compareTo(NOTIFICATION_VALUE) == 0) {
			ret = new NotificationValueAction(id);
		} else if(type.compareTo(PRINT_SCREEN) == 0){
			ret = new PrintScreenAction(id);
		} else if(type.compareTo(OPEN_APPLICATION) == 0) {
		    ret = new OpenApplicationAction(id);
		} else if(type.compareTo(CLEAR_BLACKBOARD) == 0) {
			ret = new ClearBlackboardAction(id);
		} else if (type.compareTo(GENERATE_BARCODE) == 0) {
            ret = new GenerateBarcodeAction(id);
		} else if (type.compareTo(DATE_ADD) == 0) {
			ret = new DateAddAction(id);
		} else if (type.compareTo(DATE_DIFF) == 0) {
			ret = new DateDiffAction(id);
        } else if (type.compareTo(IS_CONTENT_UPDATE_AVAILABLE) == 0) {
            ret = new IsContentUpdateAvailableAction(id);
		} else if (type.compareTo(START_CHAT) == 0) {
			ret = new StartChatAction(id);
		} else if (type.compareTo(SEND_CHAT_COORDINATE) == 0) {
			ret = new SendChatCoordinateAction(id);
		} else if (type.compareTo(OPEN_CHAT_ATTACHMENT) == 0) {
			ret = new OpenChatAttachmentAction(id);
        } else if (type.compareTo(ANIMATION_TRANSLATE) == 0) {
            ret = new AnimationTranslateAction(id);
        } else if (type.compareTo(ANIMATION_ALPHA) == 0) {
            ret = new AnimationAlphaAction(id);
        } else if (type.compareTo(ANIMATION_ROTATE) == 0) {
            ret = new AnimationRotateAction(id);
        } else if (type.compareTo(ANIMATION_SCALE) == 0) {
        	ret = new AnimationScaleAction(id);     	
        } else if (type.compareTo(CREATE_COMPONENT) == 0) {
        	ret = new CreateComponentAction(id);   
        } else if (type.compareTo(VIBRATE) == 0) {
        	ret = new VibrateAction(id);    	
        } else if (type.compareTo(AUDIO_CAPTURE) == 0) {
            ret = new StartAudioFactoryAction(id);
        } else if (type.compareTo(SHOW_SETTING_SCREEN) == 0) {
            ret = new ShowSettingScreenAction(id);
        } else if (type.compareTo(SELECT_CONTACT) == 0) {
            ret = new SelectContactAction(id);
        } else if (type.compareTo(STRING_FOTMAT) == 0) {
            ret = new StringFormatAction(id);
        } else if (type.compareTo(DATE_FOTMAT) == 0) {
            ret = new DateFormatAction(id);
        } else if (type.compareTo(MATCHESSTRING) == 0) {
            ret = new MatchesStringAction(id);
        } else if (type.compareTo(REQUEST_FOCUS) == 0) {
            ret = new RequestFocusAction(id);
        } else if (type.compareTo(START_BEACON_SCAN) == 0) {
            ret = new StartBeaconScanAction(id);
        } else if (type.compareTo(START_CROPPING) == 0) {
            ret = new StartCroppingAction(id);
        } else if (type.compareTo(CROP_IMAGE) == 0) {
            ret = new CropImageAction(id);
        } else if (type.compareTo(COPYTOCLIPBOARD) == 0) {
            ret = new CopyToClipboardAction(id);  
        } else if (type.compareTo(CLIPBOARDVALUE) == 0) {
            ret = new ClipboardValueAction(id); 
        }
		return ret;
	}

	
	/**
	 * Creates the list on first use if it was never set. The property is appended even if its name
	 * already exists, and a later lookup by that name still finds the earlier one.
	 */
	@SuppressWarnings("unchecked")
	public void addActionProperty(ItemProperty actionProperty) {
		if (actionProperties == null) {
			actionProperties = new Vector();
		}
		actionProperties.add(actionProperty);
	}

	/**
	 * Replaces the list with a new empty Vector instead of clearing it. Anyone holding the old
	 * list keeps its contents.
	 */
	public void deleteAllProperties() {
		actionProperties = new Vector();
	}

	/**
	 * getActionProperty appends a fresh property when the name is missing, and remove then targets
	 * that same object, so a missing name leaves the list as it was. With duplicate names, only
	 * the first match is removed. Any exception is swallowed.
	 */
	public void deleteActionProperty(String name) {
		try {
			actionProperties.remove(getActionProperty(name));
		} catch (Exception ex) {			
		}		
	}

	/**
	 * Stores the owner's level plus one. For example, an owner at level 2 gives this action
	 * tabLevel 3, and performEvent then runs its event at level 4.
	 */
	public void setOwnerItembase(ItemBase ownerItembase, int tabLevel) {
		this.ownerItembase = ownerItembase;
		this.tabLevel =tabLevel + 1;
	}	

	/**
	 * Acts only in preview mode and only for an existing event of the given type. In that case it
	 * runs the event's actions against the owner item, passing true and tabLevel + 1. A non-null
	 * HTML result is logged to the console only when hasEvent is set. Outside preview, or with no
	 * such event, it returns null.
	 */
	@Override
	public String performEvent(String eventType) {
		if (ScreenManager.instance.isPreviewMode) {
			Event tmpEvent = getEvent(eventType);
			if (tmpEvent != null) { 		
				String html = tmpEvent.performActions(ownerItembase, true,tabLevel+1); 
				if(html != null && hasEvent){
					MAIN.instance.addTextToConsole(this, tmpEvent, html);
				}
				return html;
			}
		}
		return null;
		
	}
	
	/**
	 * Returns true only in preview mode, and only when the event exists and holds at least one
	 * action. Otherwise it returns false.
	 */
	public boolean isThereActionOnEvent(String eventType) {
		if (ScreenManager.instance.isPreviewMode) {
			Event tmpEvent = getEvent(eventType);
			if (tmpEvent != null) {
				
				if(tmpEvent.getActionSize() > 0){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Never returns null. When no property has this name, a new ItemProperty with the name is
	 * appended and returned, so a plain lookup grows the list and the new entry is saved by
	 * createPropertiesXML. Use isThereActionProperty for a check without that side effect.
	 * Properties with a null name are skipped.
	 */
	public ItemProperty getActionProperty(String name) {
		if (actionProperties != null) {
			ItemProperty tmpProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				tmpProperty = (ItemProperty) actionProperties.elementAt(i);
				if (tmpProperty.name != null && tmpProperty.name.compareTo(name) == 0) {
					return tmpProperty;
				}
			}
		}
		ItemProperty itemProperty = new ItemProperty();
		itemProperty.name = name;
		addActionProperty(itemProperty);
		return itemProperty;
	}

	/**
	 * A read-only counterpart of getActionProperty. It matches names the same way but never adds
	 * anything, and it returns false when the list is null.
	 */
	public boolean isThereActionProperty(String name) {
		if (actionProperties != null) {
			ItemProperty tmpProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				tmpProperty = (ItemProperty) actionProperties.elementAt(i);
				if (tmpProperty.name != null && tmpProperty.name.compareTo(name) == 0) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Reports use when any property's text contains a semicolon followed by the id's decimal
	 * digits. This is a plain substring test, so for resId 12, a text holding ";123" also matches.
	 */
	public boolean isUsedResource(int resId) {
		if (actionProperties != null) {
			ItemProperty tmpProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				tmpProperty = (ItemProperty) actionProperties.elementAt(i);
				String tmp = tmpProperty.getText();
				if (tmp != null && tmp.contains(";" + resId)) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	@Override
	public void load() {

	}

	@Override
	public void unload() {

	}

	/**
	 * An empty type falls back to the superclass's toString, which keeps the tree label from being
	 * blank.
	 */
	@Override
	public String toString() {
		String ret = this.type;
		if (ret.compareTo("") != 0) {
			return ret;
		} else {
			return super.toString();
		}
	}

	/**
	 * One property whose tree color equals Color.RED marks the whole action RED in the tree.
	 * Otherwise the item's own color from ItemBase is used.
	 */
	@Override
	public Color getTreeBgColor() {
		if (actionProperties != null) {
			for (int i = 0; i < actionProperties.size(); i++) {
				ItemProperty tmpItem = (ItemProperty) actionProperties.elementAt(i);
				if (tmpItem != null && tmpItem.getTreeBgColor().equals(Color.RED)) {
					return Color.RED;
				}
			}
		}
		return super.getTreeBgColor();
	}

	/**
	 * The base implementation returns a new empty Vector on each call, so no panel items are
	 * offered unless this is overridden.
	 */
	public Vector getPropertyPanelItems() {
		Vector ret = new Vector();
		return ret;
	}

	public void saveProperties() {

	}

	public void setPageObjectPropertyAvailableList(ValueEditPanel pageObjectPropertyPopUp, String itemPropertyName) {
		
	}
	
	/**
	 * Dispatches on child element names and ignores any other child nodes. The Type attribute is
	 * not read here, so the caller must already have built the right subclass, for example through
	 * createAction, before calling this.
	 */
	@Override
	public void readXML(Node node) {
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("EVENTS") == 0) {
				readEventsXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("PROPERTIES") == 0) {
				readParamsXML(objectNode);
			} else if (objectNode.getNodeName().compareTo("SQL") == 0) {
				readSQLXML(objectNode);
			}
		}
		toString();
	}
	
	/**
	 * Discards any existing properties and builds one ItemProperty from each child node, keeping
	 * document order. Each PROPERTY element written by createPropertiesXML is read back this way.
	 */
	public void readParamsXML(Node node) {
		actionProperties = new Vector();
		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			ItemProperty itemProperty = new ItemProperty();
			itemProperty.readXML(objectNode);
			actionProperties.add(itemProperty);
		}
	}
	
	/**
	 * Writes an ACTION element carrying the Type attribute, followed by events, properties and
	 * SQL, in that order. readXML finds these sections by name, so their order does not matter
	 * when reading. copyActionNode relies on the ACTION element being the only child appended to
	 * rootElement.
	 */
	@Override
	public Element createXML(Document doc, Element rootElement) {
		Element actionNode = doc.createElement("ACTION");
		actionNode.setAttribute("Type", this.type);
		rootElement.appendChild(actionNode);
		createEventsXML(doc, actionNode);

		createPropertiesXML(doc, actionNode);
		createSQLXML(doc, actionNode);
		return actionNode;
	}

	/**
	 * Writes nothing and returns null when the list is null or empty. Otherwise each property gets
	 * its own PROPERTY wrapper inside a single PROPERTIES element.
	 */
	@Override
	@SuppressWarnings("rawtypes")
	public Element createPropertiesXML(Document doc, Element rootElement) {
		if (actionProperties != null && actionProperties.size() > 0) {
			Element propertiesNode = doc.createElement("PROPERTIES");
			rootElement.appendChild(propertiesNode);
			Element sourceNode;
			ItemProperty tmpProperty = null;
			for (int i = 0; i < actionProperties.size(); i++) {
				sourceNode = doc.createElement("PROPERTY");
				propertiesNode.appendChild(sourceNode);
				tmpProperty = (ItemProperty) actionProperties.elementAt(i);
				tmpProperty.createXML(doc, sourceNode);
			}
			return propertiesNode;
		}
		return null;
	}

	/**
	 * The SQL element's Id attribute selects the table through TableManager. Both SET and WHERE
	 * filters are constructed with that same Id, taken from the SQL element rather than from their
	 * own elements. Each filter reads the first child of its element, which is the FILTERS element
	 * that createSQLXML writes as the only child.
	 */
	public void readSQLXML(Node node) {
		if (node.getAttributes().getNamedItem("Id") != null) {
			tableSelectID = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
			tableSelect = TableManager.instance.getTable(tableSelectID);
		}

		NodeList objectNodeList = node.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("SET") == 0) {
				int id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
				filterSET = new DataSourceFilter(id);
				filterSET.readXML(objectNode.getChildNodes().item(0));
			} else if (objectNode.getNodeName().compareTo("WHERE") == 0) {
				int id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
				filterWHERE = new DataSourceFilter(id);
				filterWHERE.readXML(objectNode.getChildNodes().item(0));
			}
		}
	}

	/**
	 * Writes the SQL section only when a table is selected and at least one filter exists. A table
	 * selected without any filter is not saved, so a freshly read action has tableSelect null. For
	 * example, table 5 with only a WHERE filter gives an SQL element with Id "5" that holds a
	 * single WHERE element and its FILTERS.
	 */
	public void createSQLXML(Document doc, Element rootElement) {
		if (tableSelect != null && (filterSET != null || filterWHERE != null)) {
			Element sqlNode = doc.createElement("SQL");
			rootElement.appendChild(sqlNode);
			sqlNode.setAttribute("Id", tableSelect.getId() + "");			
			Element filtersNode;
			if (filterSET != null) {
				Element setNode = doc.createElement("SET");
				setNode.setAttribute("Id", filterSET.getId() +"");
				sqlNode.appendChild(setNode);

				filtersNode = doc.createElement("FILTERS");
				setNode.appendChild(filtersNode);
				filterSET.createXML(doc, filtersNode);
			}
			if (filterWHERE != null) {
				Element whereNode = doc.createElement("WHERE");
				whereNode.setAttribute("Id", filterWHERE.getId() +"");
				sqlNode.appendChild(whereNode);

				filtersNode = doc.createElement("FILTERS");
				whereNode.appendChild(filtersNode);
				filterWHERE.createXML(doc, filtersNode);
			}
		}
	}

	/**
	 * The base implementation computes nothing and returns null. performForLog marks a null result
	 * with its null-case color when isReturnable is set.
	 */
	public String perform() {		
		return null;
	}
	
	/**
	 * When isReturnable is false, the raw result is returned, and it may be null. When it is true,
	 * the result goes inside a span with one background color for null and another for non-null. A
	 * null result is concatenated as the text "null".
	 */
	public String performForLog(){
		String result = perform();
		if(isReturnable){
			if(result == null){
				result = "<span style=\"background-color:#bc545f;color:#ffffff\"> " + result + " </span>";
			}else{
				result = "<span style=\"background-color:#32450a;color:#ffffff\"> " + result + " </span>";
			}
		}
		return result;
	}

	/**
	 * Reuses the caller's node or creates one that holds this action. It adds property children
	 * first, then event children, which gives the tree its order. Null properties and properties
	 * that return no node are skipped. Both return paths give back the same node.
	 */
	public DefaultMutableTreeNode getTreeNode(DefaultMutableTreeNode actionNode) {
		Event tmpEvent;
		DefaultMutableTreeNode newNode;
		if (actionNode == null) {
			actionNode = new DefaultMutableTreeNode(this);
		}
		if (actionProperties != null) {
			for (int i = 0; i < actionProperties.size(); i++) {
				ItemProperty tmpItem = (ItemProperty) actionProperties.elementAt(i);
				if (tmpItem != null) {
					DefaultMutableTreeNode node = tmpItem.getTreeNode();
					if (node != null) {
						actionNode.add(node);
					}
				}
			}
		}
		if (events != null) {
			for (int i = 0; i < events.size(); i++) {
				tmpEvent = (Event) events.elementAt(i);
				if (tmpEvent != null) {
					newNode = tmpEvent.getTreeNode();
					actionNode.add(newNode);
				}
			}
			return actionNode;
		}
		return actionNode;
	}	

	/**
	 * The base adds no events. It runs from the constructor before type is set.
	 */
	@Override
	public void initEvents() {
	}


	/**
	 * A null itemProperty is replaced by a fresh one that is configured but not added to
	 * actionProperties. The events tree and the outline are refreshed before the property is
	 * selected, so the selection is made in the rebuilt tree.
	 */
	@Override
	public void setParams(ItemProperty itemProperty,int type,Page page, ItemBase item, String property, String data, Action action) {	
		
		if (itemProperty == null) {
			itemProperty = new ItemProperty();
		}
		itemProperty.setParams(type,page,item, property, data, action);		

		MAIN.itemPanelManager.refreshEventsTreePanel();
		MAIN.systemPanelManager.refreshOutlinePanel();
		MAIN.itemPanelManager.eventsPanel.setSelectionItem(itemProperty);
	}

	

}
