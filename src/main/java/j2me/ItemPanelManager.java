/*
 * Side panel that shows one of three editors for the selected design item: properties, layout or
 * events. The three sub-panels share the same rectangle, and each open method makes exactly one
 * visible while telling HeaderTabsPanel which tab is active. setItemProperty passes the item to
 * the editors and opens the first tab whose checks report an error.
 */
package j2me;

import def.CustomItems.CustomImagePanel;
import def.CustomPanels.ItemPropertiesPanel;
import def.Panels.HeaderTabsPanel;
import def.Panels.ItemEventsPanel;
import def.Panels.ItemLayoutPanel;

import j2me.items.ItemBase;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;

public class ItemPanelManager extends CustomImagePanel
{

    /**
     * Set by the constructor, so getInstance returns the most recently constructed panel and
     * creates one only when none exists.
     */
    private static ItemPanelManager instance;
    public ItemLayoutPanel layoutPanel;
    public ItemEventsPanel eventsPanel;
    public ItemPropertiesPanel propertiesPanel;
    private ItemBase currentItem;

    public ItemPanelManager()
    {
        super("/data/newItems/componen_genel_zemin_trans.png");
        instance = this;

        setLayout(null);
        setBackground(new Color(StringManager.DesignAreaBgColor));

        propertiesPanel = new ItemPropertiesPanel();
        layoutPanel = new ItemLayoutPanel();
        eventsPanel = new ItemEventsPanel();

        add(propertiesPanel);
        add(layoutPanel);
        add(eventsPanel);
    }

    public static ItemPanelManager getInstance()
    {
        if (instance == null)
        {
            instance = new ItemPanelManager();
        }
        return instance;
    }

    public int getPanelWidth()
    {
        return UtilityManager.getInstance().getFlexWith(380);
    }

    @Override
    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);
        // The null checks let setBounds run before the constructor has created the sub-panels.
        // Each sub-panel keeps its own width, takes the full height, and sits at the origin on top
        // of the others.
        if (propertiesPanel != null)
        {
            propertiesPanel.setBounds(0, 0, propertiesPanel.PANEL_WIDTH, h);
        }
        if (layoutPanel != null)
        {
            layoutPanel.setBounds(0, 0, layoutPanel.PANEL_WIDTH, h);
        }
        if (eventsPanel != null)
        {
            eventsPanel.setBounds(0, 0, eventsPanel.PANEL_WIDTH, h);
        }
    }
    
    public void openProperiesPanel()
    {
        propertiesPanel.setVisible(true);
        layoutPanel.setVisible(false);
        eventsPanel.setVisible(false);
        HeaderTabsPanel.openProperiesPanel();
    }
    
    public void openLayoutPanel()
    {
        propertiesPanel.setVisible(false);
        layoutPanel.setVisible(true);
        eventsPanel.setVisible(false);
        HeaderTabsPanel.openLayoutPanel();
    }
    
    public void openEventsPanel()
    {
        propertiesPanel.setVisible(false);
        layoutPanel.setVisible(false);
        eventsPanel.setVisible(true);
        HeaderTabsPanel.openEventsPanel();
    }

    /**
     * Does nothing in preview mode. The properties panel is updated only when allPanelActive is
     * true, the layout panel always, and the events panel through setItemEvents. Errors are
     * checked in the order property, layout, action, so an item with both a property and a layout
     * error opens the properties tab. With no error, the visible tab stays unchanged.
     */
    public void setItemProperty(ItemBase item, boolean allPanelActive)
    {
        if (!ScreenManager.instance.isPreviewMode)
        {
            currentItem = item;

            if (allPanelActive)
            {
                propertiesPanel.setItem(item);
            }
            setItemLayout(item, allPanelActive);

            if (item != null)
            {
                if (item.isTherePropertyError())
                {
                    openProperiesPanel();
                }
                else if (item.isThereLayoutError())
                {
                    openLayoutPanel();
                }
                else if (item.isThereActionError())
                {
                    openEventsPanel();
                }
            }
        }
    }

    public ItemBase getCurrentItem()
    {
        return currentItem;
    }

    public void setItemLayout(ItemBase item, boolean allPanelActive)
    {
        layoutPanel.setItem(item);
        setItemEvents(item, allPanelActive);
    }

    public void setItemEvents(ItemBase item, boolean allPanelActive)
    {
        // Reloads the events list only when the item differs from the one already shown, so
        // selecting the same item again does not rebuild the list.
        if (item != eventsPanel.getCurrentItem() && allPanelActive)
        {
            eventsPanel.setItem(item);
            eventsPanel.reloadList();
        }
    }

    public void refreshEventsTreePanel()
    {
        eventsPanel.reloadList();
    }

    public void setEventTreeSelectionItem(ItemBase itemBase)
    {
        eventsPanel.setSelectionItem(itemBase);
    }
}
