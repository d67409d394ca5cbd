/*
 * Presents the template list loaded in IntroPopUp as a horizontal gallery and tracks which
 * template is selected. initItems creates one TemplateViewPanel per template and focuses the
 * first. focusItem scrolls to a matching tile and selects it, onChange records the selected
 * template and notifies the listener, and getSelectedTempName returns the file of that template.
 */
package def.Intro;

import def.CustomPanels.BaseViewPanel;
import def.CustomPanels.GalleryBasePanel;

import j2me.modules.Template;

import java.util.Vector;

public class TemplatePanel extends GalleryBasePanel
{
	private static TemplatePanel instance;
	
	public TemplatePanel()
	{
		super(125, 197, 15, 0);
		LEFT_SPACE = 0;
		RIGHT_SPACE = 0;
		isVertical = false;
		
		instance = this;
	}
	
	
	public static TemplatePanel getInstance()
	{
		if (instance == null)
			instance = new TemplatePanel();
		return instance;
	}
	
	@Override
	public void initItems()
	{
		objectPanels = new Vector<BaseViewPanel>();
		Template[] items = IntroPopUp.getInsatnce().templates;
		if (items != null)
		{
			for (int i = 0; i < items.length; i++)
			{
				Template tmpItem = items[i];
				TemplateViewPanel tmp = new TemplateViewPanel();
				tmp.setListener(this);		

				tmp.setItem(tmpItem);
				
				objectPanels.add(tmp);
				
				pane.add(tmp);
			}
			if (items.length > 0)
				focusItem(items[0]);
		}
		
	}

	public void focusItem(Object currentItem)
	{
		if (objectPanels != null && currentItem != null)
		{
			for (int i = 0; i < objectPanels.size(); i++)
			{
				BaseViewPanel tmpPanel = objectPanels.elementAt(i);
				if (tmpPanel != null)
				{
					Template tmp = (Template)tmpPanel.currentItem;
					// Templates are matched by ID, not by identity, and the loop does not stop
					// after a match.
					if (currentItem instanceof Template && tmp.ID == ((Template)currentItem).ID)
					{
						// The tile takes the passed object as its item, then reloads and scrolls
						// into view.
						tmpPanel.currentItem = (Template)currentItem;
						tmpPanel.load();
						gotoXY(tmpPanel.getLocation());
						// Calls the base gallery's onChange directly rather than the override
						// below.
						super.onChange(tmpPanel);
					}
				}
			}
		}
	}
	
	public String getSelectedTempName()
	{
		if (selectedItem != null)
		{
			Template tmpItem = (Template)selectedItem;
			return tmpItem.FlxFile;
		}
		return null;
	}
	
	@Override
	public void onChange(Object obj)
	{
		if (obj != null)
		{
			if (obj instanceof BaseViewPanel)
			{
				selectedItem = ((BaseViewPanel)obj).currentItem;
			}
		}
		// The listener is notified on every call, including a null or non-panel argument.
		pokeListener();
	}

	
	
}
