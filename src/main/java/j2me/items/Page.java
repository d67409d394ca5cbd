/*
 * Keeps one screen of the designer as an ordered list of child items, with a default
 * RelativeLayout created in the constructor, and a shared focusedItem. Lifecycle calls (init,
 * load, unload, clear), key, pointer, wheel and right-click events, painting and XML output are
 * all passed down to the items in that list. The page decides which item gets focus and which item
 * should take a pointer event. paint replaces itemList with the parent-first order from
 * getOrderItemList, so index-based calls see that order once the page has been painted. The
 * relation queries walk itemList recursively to find items that depend on a given item.
 */
package j2me.items;

import j2me.Event;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.animation.RotateAnimation;
import j2me.animation.ScaleAnimation;
import j2me.animation.TranslateAnimation;
import j2me.datasource.Table;
import j2me.managers.CanvasManager;
import j2me.managers.IdGenerator;
import j2me.managers.UndoRedoManager;
import j2me.undoRedoAction.ItemChangeIndexUndoRedoAction;
import j2me.undoRedoAction.ItemRemoveUndoRedoAction;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public abstract class Page extends ItemBase{
	
	/**
	 * Semaya dengan sol tarafta yer alan her bir pencere icin olusturulan item sayisina gore konumlandirmayi kullanir
	 */
	public int originX, originY;
	/*
	 * Bir onceki pencereyi gosterir.
	 */
	public Page backPage;
	/**
	 * Formda yer alan butun nesneler
	 */
	public Vector	itemList;
	/*
	 * Formun icindeki nesne these disariya tiklansa bile nesnenin fokusunu kaybetmedigini gosterir.
	 */
	public ItemBase focusedItem;

	/**
	 * Chosen from the three combobox values. It is written to and read from XML under
	 * PROPERTY_ORIENTATIONTYPE, and setOrientationEnable stores it without checking the value.
	 */
	@Property(
			Category=Property.CategoryType.Custom, 
			Description="OrientationType",
			Type=Property.PropertyType.combobox,
			Params={"Sensor", "Portrait", "Landscape"}
			)
	public String orientationType = "Portrait";

	
	/**
	 * The constructor sets it to the screen manager's default frame layout. isTherePropertyError
	 * reports an error when the OwnerFrame property is shown and this holds no item.
	 */
	@Property(
			Category=Property.CategoryType.Custom, 
			Description="Owner Frame",
			Name="OwnerFrame",
			Type=Property.PropertyType.itemproperty
			)
	public ItemProperty itemPropertyFrame;
	
	
	/**
	 * Kept as free text. setPropertyValue, getPropertyValue and the XML methods only store it and
	 * pass it through.
	 */
	@Property(
			Category=Property.CategoryType.Custom, 
			Description="View Pager Index"
			)
	public String viewPagerIndex="";
	
	/**
	 * Insa edicisi.
	 * @param X in base.
	 * @param Y in base.
	 * @param W in base.
	 * @param H in base.
	 * @param description in base.
	 */
	public Page(int _id, int X, int Y, int W, int H, String description){
		// The base gets no owning page (null). hiddenPropertyList and objectType are then set
		// before the id logic runs.
		super(_id, null);
		hiddenPropertyList = new String[]{"Opacity", "CSS", "Margin Top", "Margin Left","Margin Right", "Margin Bottom","OrientationType", "Type", "TextColor", "Visible", "Enable", "Occupy", "Occupier", "Value", "Datasource Id"};
		
		objectType=PAGE;

		itemPropertyFrame = new ItemProperty(ScreenManager.instance.getDefaultFrameLayout());
		boolean isExistingPage = false;
		// A non-zero id other than Integer.MIN_VALUE means a specific id was asked for. If another
		// page already holds it, a fresh id is issued instead. Otherwise the id is kept and the
		// generator's page maximum is updated from it. Either way the page is registered with the
		// ScreenManager. With 0 or MIN_VALUE a fresh id is issued and the page is not registered
		// here.
		if (_id != 0 && _id != Integer.MIN_VALUE) {
			if(ScreenManager.instance.getPage(_id) != null){				
				this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_PAGE);
				isExistingPage = true;
			}else{
				this.id = _id;	
				ScreenManager.instance.idGenerator.instance.setMaxId(IdGenerator.GENERATOR_PAGE, _id);
			}
			ScreenManager.instance.addPage(this);
		}else{			
			this.id = ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_PAGE);
		}

		this.description = description;
		super.setPosition(X, Y, W, H);
		// Created only when absent, so a list that already exists is reused rather than replaced.
		if(itemList==null){
			itemList=new Vector<ItemBase>();			
		}
		if(relativeLayout==null){
			
			// The default layout's id is the page id plus 10000; for page 3 it becomes 10003. In
			// the MIN_VALUE case the layout is first built with MIN_VALUE and then given that id.
			if (_id == Integer.MIN_VALUE) {
				relativeLayout = new RelativeLayout(Integer.MIN_VALUE, this);
				relativeLayout.id = this.id+10000;
			}else{			
				relativeLayout = new RelativeLayout(this.id+10000, this);
			}
			
			// A fixed size makes removeItemWithoutUndoredoaction and setItemToNewLayout return
			// early for this layout, so it cannot be deleted or moved into another layout.
			relativeLayout.isFixSized=true;
			relativeLayout.setDescription("Default Layout");

			// Added before any other item, so the default layout sits at index 0 until paint
			// reorders the list.
			itemList.addElement(relativeLayout);
		}
		// Calls this class's two-argument setPosition, which only stores the values and does no
		// relayout.
		setPosition(positionX, positionY);



		// Runs reloadPosition and sizeChanged on the default layout so its geometry is in place
		// when the constructor returns.
		init();
	}

	// some initializations are here
	public void init(){
		// Each item is repositioned and then resized. An exception from one item is swallowed so
		// the remaining items are still processed.
		if(itemList==null) return;
		for(int i=0;i<itemList.size();i++){
			ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
			try
			{
				tmpItem.reloadPosition();
				tmpItem.sizeChanged();
			}
			catch (Exception ex){}
		}	
	}
	
	/*
	 * (non-Javadoc)
	 * @see j2me.items.ItemBase#refreshRelationItemIds()
	 */
	public void refreshRelationItemIds(){
		
		// Every item refreshes its relation ids first. Only after that does a second pass clear
		// the generator's difference entry for each item id, so no entry is cleared while a later
		// item is still refreshing.
		if(itemList!=null){
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				try
				{
					tmpItem.refreshRelationItemIds();					
				}
				catch (Exception ex){}
			}			
		}
		if(itemList!=null){
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				ScreenManager.instance.idGenerator.instance.clearDifferenceItemId(tmpItem.id);
			}
		}
	}
	
	/**
	 * Nesnenin konumununu ayarlar.
	 * @param X in base.
	 * @param Y in base.
	 */
	public void setPosition(int X,int Y){
		// Only stores the coordinates, unlike the four-argument base setPosition used by
		// setNewSize.
		positionX=X;
		positionY=Y;
	}
	
	
	
	/**
	 * Takes the largest bottom edge, positionY plus height, over all items and also writes it into
	 * height. For items at y=10 h=40 and y=30 h=50 the result is 80. An empty or null list gives
	 * 0.
	 */
	public int getWrapContentHeight(){
		int tmpMax=0;
		if(itemList!=null){
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				int tmpHeight=tmpItem.getPositionY()+tmpItem.getHeight();
				if(tmpHeight>tmpMax) tmpMax=tmpHeight;
			}
		}
		height=tmpMax;
		return tmpMax;
	}
	
	/**
	 * The default layout is placed at 0,0 with the new width and height, so it fills the page in
	 * page-local coordinates. The page itself gets X,Y,W,H, and init then repositions every item
	 * against the new size.
	 */
	public void setNewSize(int X,int Y,int W,int H){
		relativeLayout.setPosition(0,0,W,H);
		setPosition(X, Y, W, H);
		init();
	}
	
	/**
	 * Resets the page's own edge relations first, then the default layout's, and then reloads
	 * every item so they follow the reset edges.
	 */
	public void setNewSize(){
		reloadPositionWithPagePosition();
		relativeLayout.reloadPositionWithPagePosition();
		init();
	}
	
	public void reloadPositionWithPagePosition(){
		
		// The bottom edge keeps wrap-content when it is set; otherwise it uses its current
		// vertical margin. Top and left are reset to margin "0", and right keeps its current
		// horizontal margin.
		if(relativeBottom.isWrapContent)
			relativeBottom.setVerticalRelation( ItemBase.WRAPCONTENT, -1, "0", 0, "");
		else
			relativeBottom.setVerticalRelation( ItemBase.CUSTOM, -1, relativeBottom.marginVertical, 0, "");
		
		relativeTop.setVerticalRelation( ItemBase.CUSTOM, -1, "0", 0, "");
		relativeRight.setHorizontalRelation( ItemBase.CUSTOM, -1, relativeRight.marginHorizontal, 0, "");
		relativeLeft.setHorizontalRelation( ItemBase.CUSTOM, -1, "0", 0, "");

	}
	
	/**
	 * Collects, as decimal id strings, every item whose horizontal relation points at item, and
	 * then whatever points at those items, recursively. The contains check stops loops: if A
	 * points at B and B at A, each id is added once. A null relationIds starts a new vector.
	 */
	public Vector getHorizontalRelation(ItemBase item,Vector relationIds){
		if(relationIds==null) relationIds=new Vector();
		if(itemList!=null){
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				if(tmpItem!=null)
				if(tmpItem.isThereAnyHorizontalRelation(item.id))
					if(!relationIds.contains(tmpItem.id+""))	{					
						relationIds.add(tmpItem.id+"");
						relationIds=getHorizontalRelation(tmpItem,relationIds);
					}
			}
			return relationIds;
		}else return relationIds;
	}
	
	/**
	 * The vertical counterpart of getHorizontalRelation, returning the ids of all items that
	 * depend on item vertically, directly or through a chain.
	 */
	public Vector getVerticalRelation(ItemBase item,Vector relationIds){
		if(relationIds==null) relationIds=new Vector();
		if(itemList!=null){
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				if(tmpItem!=null)
				if(tmpItem.isThereAnyVerticalRelation(item.id))
					if(!relationIds.contains(tmpItem.id+""))						{
						relationIds.add(tmpItem.id+"");
						relationIds=getVerticalRelation(tmpItem,relationIds);
					}
			}
			return relationIds;
		}else return relationIds;
	}
	
	/**
	 * Each visible item other than item, and not among item's vertical dependents, is asked for a
	 * "type|difference" string. The second field is parsed and its absolute value kept, and the
	 * smallest wins. For "a|-12" and "b|7" the result is "b|7". minDif starts at 5000, so a
	 * difference of 5000 or more is never chosen. If no candidate qualifies, the result is null.
	 * Leaving out dependents means item is never aligned to something that already depends on it.
	 */
	public String getVerticalDifFromItem(ItemBase item){
		if(itemList!=null)
		{
			String alignType=null;
			int minDif=5000;
			String ret="";
			int tmpDif=0;
			Vector relationIds=getVerticalRelation( item, null);
			if(relationIds==null) relationIds=new Vector();
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				if(tmpItem!=null&&tmpItem!=item)
					if(!relationIds.contains(tmpItem.id+""))
						if(tmpItem.isVisibleObject)
						{
							ret=tmpItem.getVerticalDifFromItem(item);
							if(ret!=null)
							{
								String arr[]=MAIN.split(ret,'|');
								tmpDif=Integer.parseInt(arr[1]);
								if(tmpDif<0) tmpDif=-1*tmpDif;
								if(minDif>tmpDif ) 
								{
									alignType=ret;
									minDif=tmpDif;
								}
							}
						}
			}
			return alignType;
		}else return null;
	}
	/**
	 * relationType must not be null, because compareTo is called on it.
	 */
	public Vector getRelatianAvailableList(ItemBase item,String relationType,boolean isVertical){
		Vector vector=new Vector();
		Vector relationIds=null;
		if(itemList!=null)
		{
			if(isVertical ) relationIds=getVerticalRelation( item, null);
			else  relationIds=getHorizontalRelation( item, null);
			if(relationIds==null) relationIds=new Vector();
			
			// The align-parent and center relations can only target the parent, so for these the
			// default layout is the sole candidate.
			if(	relationType.compareTo(ItemBase.ALIGN_PARENT_TOP)==0||
				relationType.compareTo(ItemBase.ALIGN_PARENT_BOTTOM)==0||
				relationType.compareTo(ItemBase.CENTER_VERTICAL)==0||
				relationType.compareTo(ItemBase.ALIGN_PARENT_LEFT)==0||
				relationType.compareTo(ItemBase.ALIGN_PARENT_RIGHT)==0||
				relationType.compareTo(ItemBase.CENTER_HORIZONTAL)==0) 
			{
				vector.add(relativeLayout);
				return vector;
			}
			
			// Otherwise the candidates are items in the same layout as item, excluding item
			// itself, the default layout and every item that already depends on item in the chosen
			// direction.
			for(int i=0;i<itemList.size();i++){
			ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
			if(tmpItem!=null&&tmpItem!=item){
				if(tmpItem.getRelativeLayoutId()==item.getRelativeLayoutId())
				if(!relationIds.contains(tmpItem.id+""))
					if(tmpItem!=relativeLayout)
				{
					vector.add(tmpItem);				 			
				}
			}
		}
		return vector;
		}
		else  return vector;
	}
	
	/**
	 * Horizontal counterpart of getVerticalDifFromItem. It uses the same "type|difference"
	 * parsing, the same absolute-value minimum and the same 5000 starting limit.
	 */
	public String getHorizontalDifFromItem(ItemBase item){
		if(itemList!=null)
		{
			String alignType=null;
			int minDif=5000;
			String ret="";
			int tmpDif=0;
			Vector relationIds=getHorizontalRelation( item, null);
			if(relationIds==null) relationIds=new Vector();
			for(int i=0;i<itemList.size();i++){
				ItemBase tmpItem=(ItemBase)itemList.elementAt(i);
				if(tmpItem!=null&&tmpItem!=item)
				if(!relationIds.contains(tmpItem.id+""))
				if(tmpItem.isVisibleObject)
				{
					ret=tmpItem.getHorizontalDifFromItem(item);
					if(ret!=null)
					{
						String arr[]=MAIN.split(ret,'|');
						tmpDif=Integer.parseInt(arr[1]);
						if(tmpDif<0) tmpDif=-1*tmpDif;
						if(minDif>tmpDif ) 
						{
							alignType=ret;
							minDif=tmpDif;
						}
					}
				}
			}
			return alignType;
		}else return null;
	}

	
	/**
	 * Only Button items are told about the group name. An exception from one item is swallowed and
	 * the loop moves on.
	 */
	public void unloadButtonsWithGroupName(String groupName){
		ItemBase item=null;
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				item = (ItemBase) e.nextElement();
				try {
					if (item instanceof Button) {
						((Button) item).unloadWithGroupName(groupName);						
					}
				} catch (Exception ex) {
				}
			}
		}
	}
	
	/**
	 * Refreshes each item whose data source where-table has the same name as table. Any exception
	 * while checking an item skips that item. The page is repainted once after the loop.
	 */
	public void loadWSTableUsedItems(Table table){
		ItemBase item=null;
		
		
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				item = (ItemBase) e.nextElement();
				try {					
					if(item.getDataSource().getWhereTable().name.compareTo(table.name)==0)
					{
						item.refresh();
					}
				} catch (Exception ex) {
				}

			}
		}
		repaint();
	}

	/**
	 * Sayfa yuklendiginde cagrilir.
	 * Sayfa uzerinde yer alan butun nesnelerin load metodlarini cagirir.
	 */
	public void load(){
		// ON_LOAD_BEGIN fires before any item is initialised or loaded. ON_LOAD fires only after
		// items are loaded, focus is restored and sizes are recomputed. Unlike init, this loop has
		// no try, so an exception from item.load ends load before ON_LOAD fires.
		performEvent(Event.ON_LOAD_BEGIN);
		init();
		
		ItemBase item=null;
		
		
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				item = (ItemBase) e.nextElement();
				item.load();
			}
		}
		// The item focused before the page was unloaded gets its focus back, and the outline and
		// property panels are updated to match.
		if(focusedItem!=null)
			focusedItem.setFocus();
		if(MAIN.systemPanelManager!=null)			
			MAIN.systemPanelManager.refreshOutlineFocusedItem(focusedItem);

		setFocusedItemProperty(true);
		setNewSize();
		performEvent(Event.ON_LOAD);
		
		repaint();
	}
	
	/**
	 * Nesnenin kullandigi tum yari nesneler null yapilir daha sonra temizlik icin.
	 */
	public void unload(){
		// Each item is unloaded first. Then the background image and the backPage link are dropped
		// before the base cleans up. itemList itself is kept, so the page can be loaded again.
		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e.nextElement();
				} catch (Exception ex) {
					item = null;
				}
				if (item != null) {
					item.unload();
				}
			}
		}			
		if (bgNormalResourceImage != null) {
			bgNormalResourceImage = null;
		}
		backPage = null;
		super.unload();
	}
	
	/**
	 * Sayfada yer alan tum nesnelerin clear metodlari cagrilir.
	 */
	public void clear(){
		// Items are cleared before the page's own base clear. A failed cast leaves item null, and
		// that element is skipped.
		if(itemList != null){			
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e.nextElement();
				} catch (Exception ex) {
					item = null;
				}
				if (item != null) {
					item.clear();
				}
			}
		}
		super.clear();
	}
	
	/**
	 * Sayfa uzerinde yer alan editboxlar arasi tabla geçis icin yapilan kontrol burada yapilir
	 */
	public boolean tabing() {
		// A single pass records the first EDITBOX in the list and the first EDITBOX after the
		// focused item. isFocusReceived is set only after the checks for the current element, so
		// the focused box is never its own successor. In the list [layout, E1, button, E2], focus
		// on E1 moves to E2, and focus on E2 wraps to E1. With no focus, the first box is chosen.
		// The result is false only when the page has no edit box.
		if(itemList != null){


			ItemBase item = null,firstItem=null,nextItem=null;
			boolean isFocusReceived = false;
			Enumeration e = itemList.elements();
			
			while (e.hasMoreElements()) {
				try {
					item = (ItemBase) e.nextElement();
					
					if(item.objectType.compareTo(ItemBase.EDITBOX)==0&&firstItem==null)
						firstItem=item;
					if(isFocusReceived)
						if(item.objectType.compareTo(ItemBase.EDITBOX)==0&&nextItem==null)
						{
							nextItem=item;
						}
					
					if (focusedItem != null && item.equals(focusedItem)) {
						isFocusReceived = true;
					}
					
				} catch (Exception ex) {}
			}
			
			if (nextItem!=null) {
				setDeafultFocus(nextItem);
				return true;
			}
			if(firstItem!=null)
			{
				setDeafultFocus(firstItem);
				return true;
			}
			
		}
		return false;
	}

	/*
	 * Secili nesnenin ozelliklerini gosterir ya da secili nesne yoksa formun ozelliklerini gosterir.
	 * @param allPanelActive - nesnenin ageSce tarafinda de gosterilmesini saglar.
	 */
	public void setFocusedItemProperty(boolean allPanelActive){
		/*
		 * Eger propertyGrid null degil ise
		 * */
		if(MAIN.itemPanelManager!=null)
		{
			// The property grid shows the focused item, or the page itself when nothing is
			// focused.
			if(focusedItem != null){
				MAIN.itemPanelManager.setItemProperty(focusedItem, allPanelActive);
			}else{
				MAIN.itemPanelManager.setItemProperty(this, allPanelActive);
			}
		}
	}
	
	/*
	 * Sayfaya yeni bir nesne ekler eger sayfada daha önce oluþturulmus bir yerlesim yok ise yeni bir yerlesim olusturur. Yerlesimin kapsammi sayfa boyutu kadardir.
	 * @param item - sayfaya eklenecek nesne
	 */
	public void addItem(ItemBase item){
		// The default layout is created lazily when missing. Here its id is the page id, unlike
		// the id+10000 used in the constructor. The new item is attached to this page and placed
		// in that default layout.
		if(item==null) return;
		if(itemList == null){
			itemList = new Vector();			
		}
		if(relativeLayout==null)
		{
			relativeLayout = new RelativeLayout(id, this);
			relativeLayout.isFixSized=true;
			itemList.addElement(relativeLayout);
		}
		itemList.addElement(item);
		item.page = this;
		item.setRelativeLayoutId(relativeLayout.getId());
	}
	
	
	/*
	 * Sayfaya yeni bir nesne ekler iliskli cocuklarini eklemez
	 * @param item - sayfaya eklenecek nesne
	 * @param index - itemin ekleneceği listedeki nesnenin indeki
	 */
	public void addItemOnlyBase(ItemBase item,int index){
		// Inserts at index, or appends when index is negative, without setting item.page or its
		// layout id. An index larger than the list size makes Vector.add throw.
		if(item==null) return;
		if(itemList == null){
			itemList = new Vector();			
		}
		if(index>=0){
			itemList.add(index, item);
		}else{
			itemList.addElement(item);
		}
	}
	
	/**
	 * Layer listesinde eski konumundan yeni bir konuma tasinir
	 * @param oldItem
	 * @param newItem
	 */
	public void changeItemsIndex(ItemBase oldItem, ItemBase newItem, boolean enableUnDoReDo) {
		// The target index is wherever newItem is now, so oldItem takes newItem's place and the
		// items in between shift by one.
		int newItemIndex = itemList.indexOf(newItem);
		changeItemsIndex(oldItem, newItem, newItemIndex, enableUnDoReDo);
	}

	/**
	 * Layer listesinde eski konumundan yeni bir konuma tasinir
	 * @param oldItem
	 * @param newItem
	 */
	public void changeItemsIndex(ItemBase oldItem, ItemBase newItem, int newItemIndex, boolean enableUnDoReDo) {
		// oldItem must be in the list. Elements between the two indices are shifted one step
		// toward the old slot, and then oldItem is written at the target. Moving D from 3 to 1 in
		// [A,B,C,D] gives [A,D,B,C]; moving A from 0 to 2 gives [B,C,A,D].
		int oldItemIndex = itemList.indexOf(oldItem);
		if(oldItemIndex>newItemIndex){
			for(int i=oldItemIndex-1; i>=newItemIndex; i--){
				itemList.setElementAt(itemList.elementAt(i), i+1);					
			}
		}else{
			for(int i=oldItemIndex; i<newItemIndex; i++){
				itemList.setElementAt(itemList.elementAt(i+1), i);					
			}
		}
		itemList.setElementAt(oldItem, newItemIndex);
		// The same index pair is saved for both undo and redo. The action is registered against
		// the ScreenManager's current page, not necessarily this one.
		if (enableUnDoReDo) {
			ItemChangeIndexUndoRedoAction tmp = new ItemChangeIndexUndoRedoAction();
			tmp.saveUnDo(oldItem, newItem, oldItemIndex, newItemIndex);	
			tmp.saveReDo(oldItem, newItem, oldItemIndex, newItemIndex);
			UndoRedoManager.instance.addUndoRedoAction(tmp, ScreenManager.instance.currentPage);
		}
	}	
	

	/**
	 * Nesnenin id'sini kullanarak nesneyi listeden bulur ve doner.
	 * Eger bulamaz ise null doner.
	 * @param id  - nesnenin id'si.
	 * @return return - nesneyi ya da null doner.
	 */
	public ItemBase getItem(int id){
		// Linear search that returns the first item with a matching id, or null.
		if(itemList == null)return null;
		ItemBase item=null;
		
		
		Enumeration e=itemList.elements();
		while(e.hasMoreElements()){
			item = null;
			try{
				item=(ItemBase)e.nextElement();
			}catch(Exception ex){item=null;}
			if(item.getId() == id){			
				return item;
			}
		}
		return null;
	}
	
	/**
	 * The page itself is checked before its items, so when the page uses the action it is the
	 * first element of the result.
	 */
	public Vector getItemsUsedAction(String actionName) {
		Vector ret = new Vector();

		if (this.isThereAction(actionName)) {
			ret.add(this);
		}

		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				try {
					ItemBase item = (ItemBase) e.nextElement();
					if (item.isThereAction(actionName)) {
						ret.add(item);
					}
				} catch (Exception ex) {
				}
			}
			return ret;
		} else
			return ret;
	}
	
	/**
	 * Same order as getItemsUsedAction: the page first if it uses resourceId, then each item that
	 * does. Items that throw are skipped.
	 */
	public Vector getItemsUsedResource(int resourceId) {
		Vector ret = new Vector();
		
		if (this.isThereResource(resourceId)) {
			ret.add(this);
		}

		
		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				try {
					ItemBase item = (ItemBase) e.nextElement();
					if (item.isThereResource(resourceId)) {
						ret.add(item);
					}
				} catch (Exception ex) {}
			}
			return ret;
		} else
			return ret;
	}
	
	/**
	 * Collects the page and every item whose isTherePropertyError is true. getTreeBgColor and the
	 * page's own error check build on the same per-item results.
	 */
	public Vector getItemsHavePropertyError() {
		Vector ret = new Vector();
		
		if (this.isTherePropertyError()) {
			ret.add(this);
		}

		
		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				try {
					ItemBase item = (ItemBase) e.nextElement();
					if (item.isTherePropertyError()) {
						ret.add(item);
					}
				} catch (Exception ex) {}
			}
			return ret;
		} else
			return ret;
	}	
	
	/**
	 * Page and items append their matching actions straight into ret, so the result holds actions
	 * rather than items.
	 */
	public Vector getActionsUsedResource(int resourceId) {
		Vector ret = new Vector();
		
		this.getActionListUsedResource(resourceId, ret);
		
		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				try {
					ItemBase item = (ItemBase) e.nextElement();
					item.getActionListUsedResource(resourceId, ret);
					
				} catch (Exception ex) {}
			}
			return ret;
		} else
			return ret;
	}
	
	/**
	 * The page first, then each item whose isThereCss matches cssId.
	 */
	public Vector getItemsUsedCss(int cssId) {
		Vector ret = new Vector();
		
		if (this.isThereCss(cssId)) {
			ret.add(this);
		}

		
		if(itemList != null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				try {
					ItemBase item = (ItemBase) e.nextElement();
					if (item.isThereCss(cssId)) {
						ret.add(item);
					}
				} catch (Exception ex) {}
			}
			return ret;
		} else
			return ret;
	}	

	
	/**
	 * Indeksteki nesneyi bulur ve doner.
	 * Eger nesne Vector'un indeks'inde yoksa null doner.
	 * @param itemIndex - nesnenin indeksi.
	 * @return return - nesneyi ya da null.
	 */
	public ItemBase getItemByIndex(int itemIndex) {
		// An out-of-range index is caught and gives null, not an exception.
		if(itemList == null)return null;
		try {
			return (ItemBase) itemList.elementAt(itemIndex);
		}catch(Exception e){
			return null;
		}
	}
	

	/**
	 * Nesnenin Vector'deki indeks'ini doner.
	 * Eger nesne liste icinde yoksa -1 doner.
	 * @param id
	 * @return return - id'tsi verilen nesnenin indeksi ya da -1 doner.
	 */
	public int getItemIndex(int id){
		// Resolves the id through getItem and then asks for its index. If no item has the id, the
		// result is -1.
		if(itemList == null)return -1;
		try{
			ItemBase itemBase=getItem(id);
			return itemList.indexOf(itemBase);
		}catch(Exception e){
			return -1;
		}
	}	
	
	/**
	 * Counts items whose objectType equals objType. A null objType makes every comparison throw,
	 * and each exception is swallowed, so the count is 0.
	 */
	public int getItemCount(String objType){
		int ret=0;
		if(itemList!=null){
			Enumeration e=itemList.elements();
			while(e.hasMoreElements()){
				ItemBase item=null;
				try{
					item=(ItemBase)e.nextElement();
					if (item.objectType.compareTo(objType) == 0) {
						ret++;
					}
				}catch(Exception ex){}
			}
			return ret;
		}
		else return ret;
	}
	
	
	/**
	 * Liste icindeki nesne sayisini doner.
	 * @return return - liste sayisi.
	 */
	public int getItemSize(){
		// 0 when the list was never created.
		if(itemList == null)return 0;
		else
			return itemList.size();
	}
	
	/*
	 * Id gonderilen nesne listede var mi yok mu?
	 * @param id - nesnenin id'si.
	 */
	public boolean containsId(int id){
		// Linear scan over the items. Exceptions from individual elements are swallowed, and it
		// returns false when nothing matches.
		if(itemList != null){
		Enumeration e = itemList.elements();
		while (e.hasMoreElements()) {
			ItemBase item = null;
			try {
				item = (ItemBase) e.nextElement();
				if(item.getId()==id)
					return true;
			} catch (Exception ex) {
				item = null;
			}
		}
		return false;
		}
		else
			return false;
	}
	/*
	 *Liste icindeki yerlesime aldigim layout listesini disinda kalan nesneleri doner.
	 * */
	public Vector getItemListWithoutRelativeLayout(){
		// Keeps only items whose relativeLayout field is set, in list order.
		// removeItemWithoutUndoredoaction uses this to find the children of a layout that is being
		// removed.
		Vector ret=new Vector();
		if(itemList!=null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e.nextElement();
					if (item.relativeLayout == null) {
						continue;
					}
					ret.add(item);
				} catch (Exception ex) {
					item = null;
				}
			}
			return ret;
		}else return ret;
		
	}
	
	
	/*
	 * Sayfadaki butun kullanilan nesnelerin konumlarina gore siralanmis halde doner
	 * */
	public Vector getOrderItemList(){
		// Items with relativeLayoutId -1 are roots. Each root is followed, depth-first, by the
		// items placed in it. For root L with A and C in L and B in A, the list [L,A,C,B] becomes
		// [L,A,B,C]. A second pass appends, in their old order, any items the first pass did not
		// reach. Parents therefore come before their children, which is the order used for
		// painting and XML.
		Vector orderList=new Vector();
		Vector tempList=new Vector();
		if(itemList!=null){
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e.nextElement();
					if (item.relativeLayoutId != -1) {
						continue;
					}else{
						orderList.add(item);
						addChilds(orderList, item);
					}
				} catch (Exception ex) {
				}
			}	
			Enumeration e1 = itemList.elements();
			while (e1.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e1.nextElement();
					if(!orderList.contains(item)){
						orderList.add(item);
					}
				} catch (Exception ex) {
				}
			}
			return orderList;
		}else return orderList;
		
	}	
	
	/*
	 * Sayfadaki butun alt düðüm nesnelerini tespit eder ve doner
	 * @ownerItemBase altdugumleri aranan ust nesne
	 * */
	public void addChilds(Vector  orderList,ItemBase ownerItemBase){
		// Appends every item whose relativeLayoutId equals the owner's id, each followed straight
		// away by its own children. This keeps the depth-first order that getOrderItemList relies
		// on.
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = null;
				try {
					item = (ItemBase) e.nextElement();
					if (item.relativeLayoutId == ownerItemBase.getId()) {
						orderList.add(item);
						addChilds(orderList, item);
					}
				} catch (Exception ex) {
				}
			}
		}
	}
	
	
	/**
	 * Liste icindeki belirtilen nesneyi siler ve geri alma kaydi olusturur.
	 * @param item - silinecek nesne
	 */
	public void removeItem(ItemBase item) {
		// Map, web view and chat items run deleteSelf before they leave the list.
		if (item instanceof MapObject) {
			((MapObject) item).deleteSelf();
		}
		if (item instanceof Webview) {
			((Webview) item).deleteSelf();
		}
		if(item instanceof Chat){
			((Chat)item).deleteSelf();
		}
		// The index is read before removal so that undo can put the item back in the same slot.
		int indexOnPageList = getItemIndex(item.getId());
		removeItemWithoutUndoredoaction(item);
		ItemRemoveUndoRedoAction action = new ItemRemoveUndoRedoAction();
		action.saveUnDo(item, indexOnPageList);
		action.saveReDo(item, indexOnPageList);
		UndoRedoManager.instance.addUndoRedoAction(action, this);
	}

	/**
	 * Removing a layout first removes, one by one through removeItem, every item whose
	 * relativeLayout is that layout. This recurses into nested layouts, and each child gets its
	 * own undo record.
	 */
	public void removeItemWithoutUndoredoaction(ItemBase item) {
		if (item != null && item.objectType.compareTo(RELATIVELAYOUT) == 0) {
			Vector items = item.page.getItemListWithoutRelativeLayout();
			for (int i = 0; i < items.size(); i++) {
				ItemBase itemBase = (ItemBase) items.elementAt(i);
				if (itemBase != null) {
					if (itemBase.relativeLayout.equals(item)) {
						item.page.removeItem(itemBase);
					}
				}
			}
		}
		if (itemList == null) {
			return;
		}
		// Fixed-size items, such as the default layout, and any item in preview mode are left in
		// the list.
		if (item.isFixSized || ScreenManager.instance.isPreviewMode) {
			return;
		}
		Vector relationList = new Vector();
		for (int i = 0; i < itemList.size(); i++) {
			boolean ret = false;
			ItemBase tmpItem = (ItemBase) itemList.elementAt(i);
			if (tmpItem != null && tmpItem != item) {
				if (tmpItem.isFixSized) {
					continue;
				}
				ret = item.isThereAnyHorizontalRelation(tmpItem.id);
				ret = ret || item.isThereAnyVerticalRelation(tmpItem.id);
				ret = ret || tmpItem.isThereAnyHorizontalRelation(item.id);
				ret = ret || tmpItem.isThereAnyVerticalRelation(item.id);
				if (ret) {
					relationList.add(tmpItem);
				}
			}
		}
		itemList.remove(item);
		if (relationList.size() > 0) {
			for (int i = 0; i < relationList.size(); i++) {
				ItemBase base = (ItemBase) relationList.elementAt(i);
			}
		}
		repaint();
	}

	
	/**
	 * Sayfa acildiginda ya da bir nesne silindiginde bir nesneye fokus verir.
	 * @param item
	 */
	public void setDeafultFocus(ItemBase item){
		// Choosing the item that already has focus only refreshes its focus, leaving the panels as
		// they are.
		if(focusedItem!=null&&focusedItem.equals(item)){
			focusedItem.setFocus();
			return;
		}
		
		// A page can never become the focused item, so passing one clears the focus instead.
		if(item!=null&&item instanceof Page) item=null;
		if(focusedItem!=null)
			focusedItem.lostFocus();
		if(relativeLayout!=null)
			relativeLayout.lostFocus();
		focusedItem=item;
		// With no item, the outline shows the page as selected.
		if(item==null){
			MAIN.systemPanelManager.refreshOutlineFocusedItem(this);
			return;
		}
		focusedItem.setFocus();		
		if(!ScreenManager.instance.isPreviewMode)
			focusedItem.focusOnScreen();
		if(MAIN.systemPanelManager!=null)
		{
			// Selecting the default layout gives it setFocus, but the field is then cleared so
			// that the page, not the layout, counts as focused in the outline and the property
			// grid.
			if(focusedItem.equals(relativeLayout))
			{
				focusedItem=null;
				MAIN.systemPanelManager.refreshOutlineFocusedItem(this);
			}
			else
				MAIN.systemPanelManager.refreshOutlineFocusedItem(focusedItem);			
		}
		setFocusedItemProperty(true);
	}
	
	/**
	 * Sayfa cizdirme metodu.
	 * @param g
	 */
	public void paint(Graphics g,int opacity){
		// The CSS is applied again, and the page background is drawn at origin plus position
		// before any item is painted.
		g.setFont(font);
		setCssId(cssId);
		paintLayout(g,originX + positionX, originY + positionY, width, height);
		g.setClip(positionX + originX, positionY + originY, width, height);
		// itemList is replaced by its parent-first order on every paint. Children therefore paint
		// after their layouts, and later index-based calls see this order.
		itemList = getOrderItemList(); 
		if (ScreenManager.instance.isPreviewMode) {
			paintItems(g, true,opacity);
		}else{
			// In design mode the focus overlay is drawn after all items, so it always sits on top.
			paintItems(g, true,opacity);
			paintFocusItem(g);
		}
	}
	
	/**
	 * Sayfa icndeki nesnelerin cizdirilmesi isini yapan metod.
	 * @param g
	 */
	public void paintItems(Graphics g, boolean paintFocusItem,int opacity) {		
		// Each visible item is drawn at page origin plus page position plus its layout offset. The
		// default AffineTransform saved here is put back after every item, so a rotate or scale
		// set for one item never carries over to the next.
		if (itemList != null) {
			Graphics2D	g2 = (Graphics2D) g;
			AffineTransform at = new AffineTransform();
			g2.setClip(positionX + originX, positionY + originY, width, height);
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = (ItemBase) e.nextElement();				
				if (item.getVisible() && item.getOwnerVisible()) {
					if (!paintFocusItem) {
						if (item.equals(focusedItem)) {
							continue;
						}
					}
					int tmpX = positionX + originX;
					int tmpY = positionY + originY;
					tmpX += item.getRalativeLayoutPositionX();
					tmpY += item.getRalativeLayoutPositionY();

					// A translate animation only shifts the drawing point. Rotate and scale
					// animations replace the Graphics2D transform.
					if(item.mCurrentAnimation != null){
						if (item.mCurrentAnimation instanceof TranslateAnimation) {
							tmpX += ((TranslateAnimation) item.mCurrentAnimation).getDx();
							tmpY += ((TranslateAnimation) item.mCurrentAnimation).getDy();
						}else if(item.mCurrentAnimation instanceof RotateAnimation){
							RotateAnimation	tmpAnimation = (RotateAnimation)item.mCurrentAnimation; 
							g2.setTransform(tmpAnimation.getAfflineTransform());
						}else if(item.mCurrentAnimation instanceof ScaleAnimation){
							ScaleAnimation	tmpAnimation = (ScaleAnimation)item.mCurrentAnimation; 
							g2.setTransform(tmpAnimation.getAfflineTransform());
						}
					}
					item.checkRotateAnimation(g2);
					
					g2.setClip(positionX + originX, positionY + originY, width, height);
					g2.setFont(item.font);
					// Alpha is the item's relative opacity times the page opacity, both in
					// percent: 50 and 80 give 0.5 × 0.8 = 0.4.
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((float) (item.getRalativeOpacity())/100f) * (opacity/100f)));
					item.clipLayout(g2);
					item.paint(g2, tmpX, tmpY);
					g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,1.0f));
					g2.setTransform(at);
				} else {

					// Hidden web view, map, chat and frame-layout items run deleteSelf on every
					// paint pass in which they are hidden.
					if (item.objectType == ItemBase.WEBVIEW) {
						((Webview)item).deleteSelf();
					} else if (item.objectType == ItemBase.MAP) {
						((MapObject)item).deleteSelf();
					} else if (item.objectType == ItemBase.CHAT) {
						((Chat)item).deleteSelf();
					} else if (item.objectType == ItemBase.FRAME_LAYOUT) {
						((FrameLayout)item).deleteSelf();
					}
					
				}
			}
		}
	}

	/**
	 * Fokusta olan nesneyi ve fokusta olan nesnenin bagli oldugu layout cizgilerini cizdirir.
	 * @param g
	 */
	public void paintFocusItem(Graphics g) {
		// The relation lines of an item inside a layout are offset by that layout position. An
		// item with no layout uses the page origin alone.
		Graphics2D	g2 = (Graphics2D) g;
		if (focusedItem != null && focusedItem.getVisible() && focusedItem.getOwnerVisible()) {
			g.setClip(positionX + originX, positionY + originY, width, height);
			g.setFont(focusedItem.font);
			focusedItem.clipLayout(g);
			if (focusedItem.relativeLayout != null) {
				focusedItem.paintRelativeLayoutLines(g, originX + focusedItem.getRalativeLayoutPositionX(), originY + focusedItem.getRalativeLayoutPositionY());
			} else {
				focusedItem.paintRelativeLayoutLines(g, originX, originY);
			}									
		}
		
	}

	
	/**
	 * Runs deleteSelf on each web view, audio, map, chat and frame-layout item, and leaves them in
	 * the list.
	 */
	public void deleteWebviews() {
		if(itemList != null){
			Enumeration e = itemList.elements();
			while(e.hasMoreElements()){
				ItemBase item = (ItemBase) e.nextElement();
				if (item.objectType == ItemBase.WEBVIEW) 
				{
					((Webview)item).deleteSelf();
				}
				else if (item.objectType == ItemBase.AUDIO) 
				{
					((AudioObject)item).deleteSelf();
				}
				else if (item.objectType == ItemBase.MAP) {
					((MapObject)item).deleteSelf();
				}
				else if (item.objectType == ItemBase.CHAT) {
					((Chat)item).deleteSelf();
				}
				else if (item.objectType == ItemBase.FRAME_LAYOUT) {
					((FrameLayout)item).deleteSelf();
				}
			}
		}
	}
	
	
	/**
	 * Asks for a repaint only when this page is the one on screen, so pages in the background
	 * never repaint.
	 */
	protected void repaint(int X, int Y, int W, int H){
		if(ScreenManager.instance.currentPage == this){

			ScreenManager.instance.repaint(X, Y, W, H);
		}
	}	
	
	/* (non-Javadoc)
	 * @see pack.MyCanvas#keyPress(int)
	 */
	public boolean keyPressed(int key) {
		// BACKKEY fires the back event, TABKEY runs tabing and CLEARKEY removes the focused item.
		// These are checked before the focused item sees the key.
		if (key == CanvasManager.BACKKEY) {
			performEvent(Event.ON_BACK_BUTTON_PRESSED);
			return true;
		}else if (key == CanvasManager.TABKEY) {
			// tabing returns false only when the page has no edit box. Only then does the focused
			// item get the tab key itself.
			boolean ret=tabing();
			if(!ret&&focusedItem!=null)
				focusedItem.keyPressed(key);
			return true;
		} else if (key == CanvasManager.CLEARKEY) {
			if (focusedItem != null) {
				removeItem(focusedItem);
				// As a redo of the removal does, once the item has left the page (preview mode and
				// fixed-size items keep it): the outline drops it and the focus moves on.
				if (!itemList.contains(focusedItem)) {
					MAIN.systemPanelManager.refreshOutlinePanel();
					setDeafultFocus(getItemByIndex(1));
				}
			}
			return true;
		}else{
			if(focusedItem!=null&&focusedItem.keyPressed(key))
				return true;
			// Keys not taken by the focused item fall through to here, and only CLEARKEY is
			// listed. It returns true after removing the focused item.
			switch(key){
			case CanvasManager.CLEARKEY:
				if (focusedItem != null) {
					removeItem(focusedItem);
				}
				return	true;				
			default:
			}return false;
		}
	}
	
	public boolean keyRepeated(int key) {
		// RSK, LSK and SELECTKEY are ignored on repeat. Every other repeat is handled as a new
		// press.
		if (key == CanvasManager.RSK || key == CanvasManager.LSK || key == CanvasManager.SELECTKEY) {
			return false;
		}else{
			return keyPressed(key);
		}
	}
	
	protected boolean keyReleased(int key) {
		return false;
	}
	
	public boolean pointerPressed(int x, int y) {
		
		// Preview mode runs the items' preview handlers. Design mode handles selection and layout
		// choice.
		if (ScreenManager.instance.isPreviewMode) {
			return pointerPressedPreview(x, y);
		}else{
			return pointerPressedDesign(x, y);
		}

	}

	public boolean pointerPressedDesign(int x, int y) {
		boolean ret = false;
		int CH = ScreenManager.canvasHeight;
		int CW = ScreenManager.canvasWidth;

		// The focused item gets the first chance. If it is a layout and is hit, the search goes
		// on, so an item inside it can still be picked.
		if (focusedItem != null 
				&& focusedItem.pointerPressed(x, y) 
				&& focusedItem.objectType!=RELATIVELAYOUT) {
			return true;
		}

		if(itemList!=null)
		{
			RelativeLayout tmpRelativeLayout=null;
			

			Enumeration e=itemList.elements();
			while(e.hasMoreElements()){
				ItemBase item=null;
				try{
					item=(ItemBase)e.nextElement();
				}catch(Exception ex){item=null;}

				// The first non-layout item hit, in list order, takes the press. Among the layouts
				// hit, the one with the highest getLayoutCount is kept, and on a tie the later one
				// wins because of >=.
				if(item!=null&&item!=focusedItem){
					if(item.pointerPressed(x, y)	)
					{
						if(item.objectType==RELATIVELAYOUT)
						{					
							if(tmpRelativeLayout==null)
							{
								tmpRelativeLayout=(RelativeLayout) item;
								continue;
							}
							if(item.getLayoutCount()>=tmpRelativeLayout.getLayoutCount())
								tmpRelativeLayout=(RelativeLayout) item;
							continue;
						}
						else
							
							return true;
					}
				}
			}
			// The chosen layout has already seen this press in the loop and receives it once more
			// here.
			if(tmpRelativeLayout!=null)	
			{
				tmpRelativeLayout.pointerPressed(x, y);
				return true;
			}
			return ret;
		}
		else
			return false;
	}

	/**
	 * Walks from the end of the list, the item painted last, so the topmost visible item that
	 * takes the press stops the search.
	 */
	public boolean pointerPressedPreview(int x, int y) {
		boolean ret=false;
		int CH=ScreenManager.canvasHeight;
		int CW = ScreenManager.canvasWidth;
		if(itemList!=null){
			int itemSize = itemList.size();
			for (int i = itemSize-1; i >= 0; i--) {
				ItemBase item=null;
				try{
					item=(ItemBase)itemList.elementAt(i);
				}catch(Exception ex){item=null;}

				if (item.getVisible() && item.getOwnerVisible() && item != null) {
					if (item.pointerPressedPreview(x, y)) {
						return true;
					}
				}
			}
			return ret;
		}
		else
			return false;

	}

	/**
	 * Runs in reverse paint order. A layout that takes the release does not stop the search, so
	 * items below it still get the release.
	 */
	public boolean pointerReleased(int x, int y) {
		boolean ret=false;
		if(itemList!=null){

			int itemSize = itemList.size();
			for (int i = itemSize-1; i >= 0; i--) {
				ItemBase item=null;
				try{
					item=(ItemBase)itemList.elementAt(i);
				}catch(Exception ex){item=null;}
				if (item.getVisible() && item.getOwnerVisible()) {
					if (item != null) {
						if (item.pointerReleased(x, y)) {
							if (item.objectType != RELATIVELAYOUT) {
								return true;
							}
						}
					}
				}
			}
			return ret;
		}
		else
			return false;
	}
	
	/**
	 * The focused item is asked first. The rest are asked in list order until one takes the wheel
	 * event.
	 */
	public boolean mouseWheelMoved(MouseWheelEvent ev) {

		if (focusedItem != null) {
			boolean ret = focusedItem.mouseWheelMoved(ev);
			if (ret) {
				return true;
			}
		}
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				ItemBase item = (ItemBase) e.nextElement();
				if (item != null) {
					if (item != focusedItem) {
						boolean ret = item.mouseWheelMoved(ev);
						if (ret) {
							return true;
						}
					}
				}
			}
			return false;
		} else {
			return false;
		}
	
	}

	
	/**
	 * Every visible item, from the end of the list, may add entries to clickedList. None of them
	 * stops the others.
	 */
	public void rightClick(Vector clickedList, int x, int y) {
		if(itemList!=null){
			int itemSize = itemList.size();
			for (int i = itemSize-1; i >= 0; i--) {
				ItemBase item=null;
				try{
					item=(ItemBase)itemList.elementAt(i);
				}catch(Exception ex){item=null;}
				if (item.getVisible() && item.getOwnerVisible()) {
					if (item != null) {
						item.rightClick(clickedList, x,y);
					}
				}
			}
		}
	}
	
	
	/**
	 * The cursor is reset to the default first, so whichever item handles the move can set its
	 * own. In preview mode nothing else happens.
	 */
	public boolean pointerMoved(int x, int y) {
		boolean ret = false;
		int CH = ScreenManager.canvasHeight;
		int CW = ScreenManager.canvasWidth;
		ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		if(ScreenManager.instance.isPreviewMode)	return false;
		if (focusedItem != null) {
			if(focusedItem.pointerMoved(x, y)){
				focusedItem.setCursor(x, y);
			}
		}

		if(itemList!=null)
		{
			RelativeLayout tmpRelativeLayout=null;
			boolean isFocusItemShow=false;
			

			int itemSize = itemList.size();
			for (int i = itemSize-1; i >= 0; i--) {
				ItemBase item=null;
				try{
					item=(ItemBase)itemList.elementAt(i);
				}catch(Exception ex){item=null;}

				// In reverse paint order, a non-layout hit takes the move. Layouts hit are
				// compared by getLayoutCount as in pointerPressedDesign. Until the loop has passed
				// the focused item, or a null element, an item that handles the move resets the
				// cursor to the default.
				if(item!=null&&item!=focusedItem){
					if(item.pointerMoved(x, y))
					{
						if(!isFocusItemShow)
							ScreenManager.ownerApplet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						if(item.objectType==RELATIVELAYOUT)
						{					
							if(tmpRelativeLayout==null)
							{
								tmpRelativeLayout=(RelativeLayout) item;
								continue;
							}
							if(item.getLayoutCount()>=tmpRelativeLayout.getLayoutCount())
								tmpRelativeLayout=(RelativeLayout) item;
							continue;
						}				
						else							 
						return true;
					}
				}else{
					isFocusItemShow=true;
				}
			}				
			if(tmpRelativeLayout!=null)	
			{	  		

				tmpRelativeLayout.pointerMoved(x, y);
				return  true;
			}
			ret=false;
			return ret;
		}
		else
			return false;

	}
	

	/**
	 * Chooses the preview or design handler in the same way as pointerPressed.
	 */
	public boolean pointerDragged(int x, int y) {
		if(ScreenManager.instance.isPreviewMode)
		{
			return pointerDraggedPreview(x, y);
		}
		else
		{
			return pointerDraggedDesign(x, y);
		}
	}
	public boolean pointerDraggedDesign(int x, int y) {	
		
		// Only while the move cursor is showing, the deepest layout under the pointer, other than
		// the focused item, is found, and the focused item is moved into it.
		if(ScreenManager.ownerApplet.getCursor().getType()==Cursor.MOVE_CURSOR)
		{
			if(itemList!=null)
			{
				RelativeLayout tmpRelativeLayout=null;				
				
				ItemBase item=null;
				Enumeration e=itemList.elements();
				while(e.hasMoreElements()){
					try{
						item=(ItemBase)e.nextElement();
					}catch(Exception ex){item=null;}
					
					if(item!=null&&item!=focusedItem)
					{  		
						
						if(item.isPointed(x, y))
						{

							if(item.objectType==RELATIVELAYOUT)
							{					 					
								if(item.objectType==RELATIVELAYOUT)
								{					
									if(tmpRelativeLayout==null)
									{
										tmpRelativeLayout=(RelativeLayout) item;
										continue;
									}
									if(item.getLayoutCount()>=tmpRelativeLayout.getLayoutCount())
										tmpRelativeLayout=(RelativeLayout) item;
								}				

							}
							
						}
					}
				}				
				if(tmpRelativeLayout!=null){
					setItemToNewLayout(focusedItem, tmpRelativeLayout);
				}
			}
		}

		// The drag point is recorded only when the focused item accepts the drag.
		if (focusedItem != null && focusedItem.pointerDragged(x, y)) {
			pointerY=y;
			pointerX=x;
			return true;
		} else {
			return false;
		}
	
	}
	
	protected boolean pointerDraggedPreview(int x, int y) {
		
		// In preview mode only the focused item is offered the drag.
		if (focusedItem != null && focusedItem.pointerDragged(x, y)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Nesneyi yeni bir layout listesine tasir.
	 * @param item nesne
	 * @param relativeLayout layout
	 */
	public void setItemToNewLayout(ItemBase item, RelativeLayout relativeLayout) {
		// Fixed-size items keep their layout. The local focusedItem below is the parameter item
		// and shadows the field.
		if (item != null) {
			
			if (item.isFixSized) {
				return;
			}
			// Refuses a target layout that is the item itself or lies anywhere inside it.
			ItemBase ownerLayout = relativeLayout;
			// Climbs the target's owner chain until it reaches null or a layout that owns itself.
			while (ownerLayout != null) {
				if (ownerLayout == item) {
					return;
				}
				ownerLayout = (ownerLayout.relativeLayout == ownerLayout) ? null : ownerLayout.relativeLayout;
			}
			ItemBase focusedItem = item;
			
			if (focusedItem.relativeLayout != null) {
				focusedItem.relativeLayout.isMovingItem=false;
			}
			
			// The item's absolute layout offset is read before and after the change of layout, and
			// its position is corrected by the difference, minus the page position. With offsets
			// (100,50) then (120,80), position (130,90) and the page at (10,0), the new position
			// is (100,60).
			if (focusedItem.relativeLayout != relativeLayout) {
				
				int tmpX1 = focusedItem.getRalativeLayoutPositionX();
				int tmpY1 = focusedItem.getRalativeLayoutPositionY();
				
				
				focusedItem.setRelativeLayoutId(relativeLayout.getId());
				
				int tmpX2 = focusedItem.getRalativeLayoutPositionX();
				int tmpY2 = focusedItem.getRalativeLayoutPositionY();

				focusedItem.setPosition(focusedItem.getPositionX()-(tmpX2-tmpX1)-focusedItem.page.getPositionX(), focusedItem.getPositionY()-(tmpY2-tmpY1)-focusedItem.page.getPositionY());
				MAIN.systemPanelManager.refreshOutlinePanel();
			}
			// The old layout's isMovingItem was cleared above, and the target's is set here, so
			// only the target is marked.
			relativeLayout.isMovingItem=true;
		}

	}
	
	/**
	 * Stores the string as given.
	 */
	public void setOrientationEnable(String orientationEnable){
		this.orientationType = orientationEnable;
	}
	/**
	* Metodu string olarak xml formatinda olusturur
	* @param doc XML dokumaný
	* @param rootElement XML dosyasýndaki agacýn kökü
	* return Element XML agacý
	*/
	public Element createPropertiesXML(Document doc, Element rootElement) {
		// The page-specific properties are appended after the base properties: name, orientation,
		// owner frame and view pager index. The owner frame is written both as a string value and
		// as nested XML.
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		Element propertyNode;

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_NAME);
		propertyNode.setAttribute("Value", description);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ORIENTATIONTYPE);
		propertyNode.setAttribute("Value", orientationType);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_OWNER_FRAME);
		propertyNode.setAttribute("Value", itemPropertyFrame.toString());
		itemPropertyFrame.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);
		
		propertyNode = doc.createElement("PROPERTY");		
		propertyNode.setAttribute("Name", PROPERTY_VIEW_PAGER_INDEX);
		propertyNode.setAttribute("Value", viewPagerIndex);
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	/**
	 * For each PROPERTY child the base reader runs first, and then the page fields are matched by
	 * name. A PROPERTY without a Name or Value attribute makes getNamedItem return null and throws
	 * a NullPointerException.
	 */
	public void readPropertiesXML(Node rootElement) {
		Node objectNode;
		String name;
		String value;
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			objectNode = objectNodeList.item(i);

			if (objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				super.readPropertiesXML(objectNode);
				
				if ( name.compareTo(PROPERTY_NAME) == 0)	
				{
					description = value;
				}
				else if ( name.compareTo(PROPERTY_ORIENTATIONTYPE) == 0)	
				{
					this.setOrientationEnable(value);
				}
				else if ( name.compareTo(PROPERTY_OWNER_FRAME) == 0)	
				{
					itemPropertyFrame.readXML(objectNode);
				}
				else if ( name.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0)	
				{
					this.viewPagerIndex = value;
				}
				
			}
		}
	}
	
	/**
	 * Page fields are set only when the base did not accept the property name.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret=super.setPropertyValue(propertyName, value);
		if(!ret){
			if(propertyName.compareTo(PROPERTY_ORIENTATIONTYPE)==0)
			{
				setOrientationEnable(value);
				return true;
			}else if(propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX)==0)
			{
				viewPagerIndex=value;
				return true;
			}
		}
		return ret;
	}

	/**
	 * The page's own fields are read only when the base returns null for the name.
	 */
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null && propertyName != null) {
			if (propertyName.compareTo(PROPERTY_ORIENTATIONTYPE) == 0) {
				retValue = orientationType;
			}else if (propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0) {
				retValue = viewPagerIndex;
			}
		}
		return retValue;
	}

	/**
	 * LAYOUTS and DATA are both written in getOrderItemList order, so each parent precedes its
	 * children. While writing DATA, each item id is passed to the generator's setMaxId for
	 * objects.
	 */
	public Element createXML(Document doc, Element rootElement) {
		Element pageNode = doc.createElement("PAGE");
		pageNode.setAttribute("Id",getId()+"");
		pageNode.setAttribute("Type",getType()+"");
		rootElement.appendChild(pageNode);

		this.createPositionXML(doc, pageNode);

		Element layoutNode = doc.createElement("LAYOUTS");;
		pageNode.appendChild(layoutNode);
		ItemBase itemBase=null;			
		
		Vector orderList = getOrderItemList();
		
		for(int i=0;i<orderList.size();i++){
			itemBase=(ItemBase)orderList.elementAt(i);
			itemBase.createLayoutXML(doc, layoutNode);			
		}

		Element dataNode = doc.createElement("DATA");;
		pageNode.appendChild(dataNode);
		itemBase=null;
		for(int i=0;i<orderList.size();i++){
			itemBase=(ItemBase)orderList.elementAt(i);
			itemBase.createDataXML(doc, dataNode);		
			ScreenManager.instance.idGenerator.setMaxId(IdGenerator.GENERATOR_OBJECT, itemBase.getId());
		}
		
		// Events and properties are appended to the PAGE element after the item data.
		createEventsXML(doc, pageNode);
		Element propertiesNode = createPropertiesXML(doc, pageNode);
		
		return pageNode;
	}

	/**
	 * Writes an integer entry named description_id, for example "Main_4" with text "4", and then
	 * each item's entry as a sibling under the same root, in parent-first order.
	 */
	public Element createIDsXML(Document doc, Element rootElement) {
		Element pageNode = doc.createElement("integer");
		pageNode.setAttribute("name",getDescription()+"_"+ getId());
		pageNode.setTextContent(getId()+"");
		rootElement.appendChild(pageNode);

		ItemBase itemBase=null;			

		Vector orderList = getOrderItemList();
		itemBase = null;
		for (int i = 0; i < orderList.size(); i++) {
			itemBase = (ItemBase) orderList.elementAt(i);
			itemBase.createIDsXML(doc, rootElement);
		}
		
		return pageNode;
	}	
	
	/**
	 * Registers the four page events: load, load-begin, unload and back button. load and
	 * keyPressed fire them through performEvent.
	 */
	public void initEvents() {
		Event tmpEvent;
		
	    tmpEvent = new Event(Event.ON_LOAD);
		events.add(tmpEvent);	
		
	    tmpEvent = new Event(Event.ON_LOAD_BEGIN);
		events.add(tmpEvent);	       
		
	    tmpEvent = new Event(Event.ON_UNLOAD);
		events.add(tmpEvent);	   		
		
	    tmpEvent = new Event(Event.ON_BACK_BUTTON_PRESSED);
		events.add(tmpEvent);	      
	}	
	
	/**
	 * Turns red in the tree as soon as any item reports red. Otherwise the base colour is used.
	 */
	public Color getTreeBgColor(){
		
			if(itemList != null){
				ItemBase tmpItem = null;
				for(int i=0;i<itemList.size();i++){
					tmpItem = (ItemBase)itemList.elementAt(i);
					if (tmpItem != null && tmpItem.getTreeBgColor().equals(Color.RED)) {
						return Color.RED;
					}
				}				
			}

		return super.getTreeBgColor();
	}
	
	/**
	 * Besides the base checks, a shown OwnerFrame property with no frame item counts as an error.
	 */
	public boolean isTherePropertyError() {
		boolean ret = super.isTherePropertyError();
		
		if (!ret) {
			
			if(isShowProperty("OwnerFrame")  
				&& (itemPropertyFrame == null || itemPropertyFrame.getItem() == null )
			){
				return true;
			}
			
		}
		
		return ret;
	}

}
