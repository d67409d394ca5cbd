package def.CustomPanels;

import def.CustomItems.CustomImage;

import j2me.managers.StringManager;

/**
 * The divider that closes the property list: one line in the list line colour across the panel.
 */
public class LinePanel extends BasePanel {

    private CustomImage imgLine;

    public LinePanel() {
        super();
        PANEL_HEIGHT = 10;
        initSperator(imgLine = new CustomImage(StringManager.COLOR_LIST_LINE), null);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (imgLine != null) {
            // A 1 px line in the middle of the panel, inset 10 on each side.
            imgLine.setBounds_XYW(10, h / 2, w - 20, 1);
        }
    }
}
