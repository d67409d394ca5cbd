package j2me;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

import def.Panels.SystemOutlineTreePanel;
import j2me.managers.CanvasManager;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.Page;

/** Copy and paste of items through the clipboard. */
class SerialTransferableTest {

    @Test
    void copiedItemPastesAsANewItemAndTheCanvasCopiesItsTextOnly() {
        Studio.openNew();
        SystemOutlineTreePanel outline = Flexapp.outlinePanel.outlineTreePanel;
        Label label = (Label) Studio.call(() -> {
            outline.addNewView();
            MAIN.systemPanelManager.componentsPanel.addComponent(ItemBase.LABEL);
            return ScreenManager.instance.currentPage.focusedItem;
        });
        Page page = label.page;
        label.text = "Hello";

        // Outline: Copy on the label, then Paste on its page.
        Studio.onEdt(() -> outline.copyAction(label));
        assertTrue(Studio.call(outline::isDataFlavorAvailable), "paste is offered");
        int before = page.itemList.size();
        Studio.onEdt(() -> outline.pasteAction(page, false));
        assertEquals(before + 1, page.itemList.size());
        Label copy = (Label) page.itemList.lastElement();
        assertNotSame(label, copy);
        assertTrue(copy.getId() != label.getId());
        assertEquals("Hello", copy.text);
        assertEquals(page.relativeLayout.getId(), copy.relativeLayoutId);

        // Canvas: a right click on the item in design mode copies its data as plain text, which
        // other programs (and ClipboardValueAction) read and the outline does not offer to paste.
        String data = Studio.call(() -> {
            ScreenManager canvas = ScreenManager.instance;
            int x = CanvasManager.originX + (copy.positionX + copy.width / 2) * canvas.zoomLevel / 100;
            int y = CanvasManager.originY + (copy.positionY + copy.height / 2) * canvas.zoomLevel / 100;
            canvas.mousePressed(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, true, MouseEvent.BUTTON3));
            return copy.getData();
        });
        assertEquals(data, MAIN.getClipboard());
        assertFalse(Studio.call(outline::isDataFlavorAvailable), "text is not pasted as items");
    }
}
