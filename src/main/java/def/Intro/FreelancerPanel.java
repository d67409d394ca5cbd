/*
 * Lists the projects stored on IntroPopUp as a gallery, building one FreelancerProjectViewPanel
 * per project, with this panel as its listener, and adding each to the inherited pane.
 */
package def.Intro;

import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Project;

import java.util.Vector;

public class FreelancerPanel extends GalleryBasePanel {

	private static FreelancerPanel instance;

	public FreelancerPanel() {
		super(309, 133, 0, 0);
		// The most recently constructed panel replaces the static instance, so getInstance returns
		// it instead of building a new one.
		instance = this;
	}

	public FreelancerPanel getInstance() {
		if (instance == null)
			instance = new FreelancerPanel();
		return instance;
	}

	@Override
	public void initItems() {
		objectPanels = new Vector<>();
		Project[] resources = IntroPopUp.getInsatnce().projects;
		if (resources != null) {
			FreelancerProjectViewPanel tmp;
			Project tmpResource;
			for (int i = 0; i < resources.length; i++) {
				tmpResource = resources[i];
				tmp = new FreelancerProjectViewPanel();
				tmp.setListener(this);
				tmp.setItem(tmpResource);
				objectPanels.add(tmp);
				pane.add(tmp);
			}
		}
	}

	@Override
	public void onChange(Object obj) {
	}

}
