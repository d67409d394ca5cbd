/*
 * Fills a gallery list with one BackupViewPanel per backup held by the intro popup. Each panel
 * gets this list as its listener and is added both to the tracked objectPanels vector and to the
 * visible pane, and the constructor publishes itself through a static field.
 */
package def.ManagerPanels;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;
import def.Intro.IntroPopUp;

import j2me.modules.Backup;

import java.util.Vector;

@SuppressWarnings("serial")
public class BackupsListPanel extends GalleryBasePanel {

	/**
	 * Set again by every constructor call, so it refers to the most recently built panel.
	 */
	public static BackupsListPanel instance;

	public int PANEL_WIDTH = 425;

	public BackupsListPanel() {
		super(425, 63 , 0, 0);
		TOP_SPACE = 0;
		BOTTOM_SPACE = 0;
		instance = this;
	}

	@Override
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}

	/**
	 * focus item
	 * 
	 * @param view
	 *            item to focus
	 */
	public void focusItem(Object view) {

		if (objectPanels != null && view != null) {

			for (int i = 0; i < objectPanels.size(); i++) {

				BaseViewPanel tmp = objectPanels.elementAt(i);
			}
		}
	}

	/**
	 * refresh list panel
	 */
	public void refreshList() {

		super.refreshList();
	}

	/**
	 * init backup items
	 */
	public void initItems() {

		// The vector is replaced on every call, so a null backups array leaves objectPanels empty.
		objectPanels = new Vector<BaseViewPanel>();
		Backup[] items = IntroPopUp.getInsatnce().backups;

		if (items != null) {

			for (int i = 0; i < items.length; i++) {
				Backup tmpItem = items[i];
				BackupViewPanel tmp = new BackupViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpItem);
				objectPanels.add(tmp);
				pane.add(tmp);
			}
			if (items.length > 0) {
				focusItem(items[0]);
			}
		}
	}
}
