/*
 * A full-canvas page that hosts frame layouts. It forwards table loading and button-group
 * unloading to each child that is a FrameLayout. It also remembers the order in which frames last
 * changed, so the back button goes to the most recent frame that still has history. Only the main
 * container registers device-level events such as shake, SMS and connection changes.
 */
package j2me.items;

import j2me.EmptyPage;
import j2me.Event;
import j2me.ScreenManager;
import j2me.datasource.Table;

import java.util.Enumeration;
import java.util.Vector;

public class PageContainer extends EmptyPage {

	private Vector lastFrameStack;

	public PageContainer(int id, String description) {
		super(id, 0, 0, ScreenManager.canvasWidth, ScreenManager.canvasHeight, description);

		hiddenPropertyList = new String[] {
				"Opacity",
				"Margin Top", "Margin Left", "Margin Right", "Margin Bottom",
				"OwnerFrame", "Type", "TextColor", "Visible", "Enable",
				"Occupy", "Occupier", "Value", "Datasource Id", "CSS" };
		objectType = PAGE_CONTAINER;
		lastFrameStack = new Vector();
	}

	public void loadWSTableUsedItems(Table table) {
		ItemBase item = null;
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				item = (ItemBase) e.nextElement();
				// A child that is not a FrameLayout throws ClassCastException here and is skipped,
				// so only frames receive the table.
				try {
					((FrameLayout) item).loadWSTableUsedItems(table);
				} catch (Exception ex) {
				}
			}
		}
	}

	public void unloadButtonsWithGroupName(String groupName) {
		ItemBase item = null;
		if (itemList != null) {
			Enumeration e = itemList.elements();
			while (e.hasMoreElements()) {
				item = (ItemBase) e.nextElement();
				try {
					((FrameLayout) item).unloadButtonsWithGroupName(groupName);
				} catch (Exception ex) {
				}
			}
		}
	}

	public String performEvent(String eventType) {
		if (eventType != null) {
			if (eventType.compareTo(Event.ON_BACK_BUTTON_PRESSED) == 0) {
				if (lastFrameStack != null) {
					ItemBase item = null;
					// the most recently changed frame that can go back handles the event
					for (int i = lastFrameStack.size() - 1; i >= 0; i--) {
						try {
							FrameLayout tmpItem = (FrameLayout) lastFrameStack.elementAt(i);
							// A page stack size above 1 means the frame has a page to go back to.
							// Otherwise the search moves on to older frames, and if none qualifies
							// the page's own event handling runs.
							if (tmpItem.getPageIdStackSize() > 1) {
								return tmpItem.performEvent(eventType);
							}
						} catch (Exception ex) {
						}
					}
				}
			}
			return super.performEvent(eventType);
		}
		return null;
	}

	/**
	 * Removing before adding keeps each frame in the stack once and moves it to the end, which is
	 * where performEvent starts looking.
	 */
	public void setChangeFrameLayout(FrameLayout frameLayout) {
		if (lastFrameStack.contains(frameLayout))
			lastFrameStack.remove(frameLayout);
		lastFrameStack.add(frameLayout);
	}

	public void initEvents() {
		super.initEvents();
		// Only the container whose id equals the main container id adds these events to its list.
		if (getId() == ScreenManager.mainPageContainerId) {
			Event tmpEvent;
			tmpEvent = new Event(Event.ON_SHAKE);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_CONNECTION_CHANGED);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_POWER_CONNECTION_CHANGED);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_SMS_RECEIVED);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_NFC_RECEIVED);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_CALL_STATE_CHANGED);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_PUSH_ACTIVE_STATE);
			events.add(tmpEvent);

			tmpEvent = new Event(Event.ON_PUSH_PASSIVE_STATE);
			events.add(tmpEvent);

		}
	}
	
	
	
}
