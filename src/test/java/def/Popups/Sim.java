package def.Popups;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractButton;

import j2me.Action;
import j2me.Flexapp;
import j2me.ItemProperty;
import j2me.MAIN;
import j2me.ScreenManager;
import j2me.Studio;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.managers.CanvasManager;
import j2me.managers.IdGenerator;
import j2me.managers.XMLManager;

/**
 * Test fixture for the simulator: builds the test project through the studio's own code (a view
 * shown by a frame of the main page container, items from the palette, actions on their events),
 * presses the play button and clicks items on the simulator's canvas.
 */
public final class Sim {

    private Sim() {
    }

    private static File empty;

    /**
     * Opens the empty start project from a new project folder, as XMLManager.openFile does, then
     * adds a frame filling the main page container and a view it shows.
     */
    public static Page newView() {
        Studio.start();
        Studio.onEdt(() -> MAIN.instance.closeSimulatorPopup());
        if (empty == null) {
            empty = Studio.save();
        }
        File project;
        try {
            project = Files.copy(empty.toPath(), Files.createTempDirectory("flx").resolve("app.flx")).toFile();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        XMLManager.selectedFile = project;
        Studio.open(project);
        return Studio.call(() -> {
            Page container = ScreenManager.instance.getPage(ScreenManager.mainPageContainerId);
            ScreenManager.instance.openPage(container);
            ItemBase frame = Flexapp.instance.createItemWithPage(container, ItemBase.FRAME_LAYOUT, null);
            frame.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM, null, "0%w", 0, "");
            container.addItem(frame);
            Flexapp.outlinePanel.pageListPanel.addNewView();
            Page view = ScreenManager.instance.currentPage;
            ((FrameLayout) frame).setActivePageId(view.getId(), false, true);
            return view;
        });
    }

    /**
     * Adds an item from the palette to the current page, as a click on its tile does, and places
     * it below the items added before it.
     */
    public static ItemBase add(String type) {
        return Studio.call(() -> {
            MAIN.systemPanelManager.componentsPanel.addComponent(type);
            ItemBase item = ScreenManager.instance.currentPage.focusedItem;
            item.setTopRelation(ItemBase.CUSTOM, null, (item.page.itemList.size() - 2) * 110 + "%w", 0, "");
            return item;
        });
    }

    /** A value source naming a property of an item. */
    public static ItemProperty prop(ItemBase item, String property) {
        ItemProperty p = new ItemProperty();
        p.setParams(ItemProperty.PROPERTY, item instanceof Page ? (Page) item : item.page, item, property, null, null);
        return p;
    }

    /**
     * Builds an action of the type with its parameters as name/value pairs (a String value is a
     * constant, an Action is a nested action, an ItemProperty is used as it is) and adds it to the
     * event of the owner, or of an action when the owner is one.
     */
    public static <A extends Action> A action(ItemBase owner, String event, String type, Object... params) {
        return Studio.call(() -> {
            @SuppressWarnings("unchecked")
            A a = (A) Action.createAction(ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_ACTION), type);
            for (int i = 0; i + 1 < params.length; i += 2) {
                ItemProperty p;
                if (params[i + 1] instanceof ItemProperty) {
                    p = (ItemProperty) params[i + 1];
                } else if (params[i + 1] instanceof Action) {
                    p = new ItemProperty();
                    p.setAction((Action) params[i + 1]);
                } else {
                    p = new ItemProperty((String) params[i + 1]);
                }
                p.name = (String) params[i];
                a.addActionProperty(p);
            }
            if (owner != null) {
                owner.getEvent(event).addAction(owner, a, false, -1);
            }
            return a;
        });
    }

    /** Presses the play button of the studio's tool bar. */
    public static void play() {
        press(Flexapp.headerToolsPanel, "btnPlay");
    }

    /** Presses a named button of a panel, as a user's click does. */
    public static void press(Object panel, String button) {
        Studio.onEdt(() -> ((AbstractButton) field(panel, button)).doClick());
    }

    /** A named (private) field of a panel: one of its buttons, boxes or labels. */
    public static Object field(Object panel, String name) {
        return Studio.call(() -> j2me.Gui.get(panel, name));
    }

    /** The simulator's copy of a design item. */
    public static ItemBase sim(ItemBase designItem) {
        return Studio.call(() -> MAIN.simulatorScreenManager.getPage(designItem.page.getId()).getItem(designItem.getId()));
    }

    /** A property value of the simulator's copy of a design item. */
    public static String value(ItemBase designItem, String property) {
        return Studio.call(() -> sim(designItem).getPropertyValue(property));
    }

    /** Clicks the middle of the simulator's copy of a design item with the mouse. */
    public static void click(ItemBase designItem) {
        Studio.onEdt(() -> {
            ScreenManager sm = MAIN.simulatorScreenManager;
            sm.paint(new java.awt.image.BufferedImage(sm.getWidth(), sm.getHeight(), 2).getGraphics());
            ItemBase b = sim(designItem);
            int x = b.getPaintPositionX() + b.page.originX + b.getRalativeLayoutPositionX() + b.getPaintWidth() / 2;
            int y = b.getPaintPositionY() + b.page.originY + b.getRalativeLayoutPositionY() + b.getPaintHeight() / 2;
            x = CanvasManager.originX + x * sm.zoomLevel / 100;
            y = CanvasManager.originY + y * sm.zoomLevel / 100;
            long now = System.currentTimeMillis();
            sm.dispatchEvent(new MouseEvent(sm, MouseEvent.MOUSE_PRESSED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
            sm.dispatchEvent(new MouseEvent(sm, MouseEvent.MOUSE_RELEASED, now, 0, x, y, 1, false, MouseEvent.BUTTON1));
        });
    }
}
