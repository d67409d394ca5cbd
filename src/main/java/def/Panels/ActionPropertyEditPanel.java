/*
 * Edits the properties of one Action. setObject clears the panel, stacks the action's property
 * components vertically and sizes each by its type. It then re-adds the header, side image and OK
 * button unless the panel is in list-only mode, which is fixed in the constructor. The OK button
 * saves the properties, pushes data to ActionCenterPanel and closes the action manager. In
 * list-only mode setBounds recomputes PANEL_HEIGHT, which setObject reads, so bounds should be set
 * before an object is loaded.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.SpecialEditboxPanel;
import def.CustomItems.SpecialListPanel;
import def.CustomItems.StandartCombobox;
import def.CustomPanels.BasePanel;
import def.ManagerPanels.ActionCenterPanel;

import j2me.Action;
import j2me.MAIN;
import j2me.action.DataSourceUpdateAction;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.SwingConstants;

public class ActionPropertyEditPanel extends BasePanel {
    /**
     * Default height in unscaled units. setBounds overwrites it when onlyList is true.
     */
    public int PANEL_HEIGHT = 497;
    public int PANEL_WIDTH = 268;

    public boolean onlyList = false;
    public Action currentAction;

    private CustomLabel header;
    private CustomImage imgRight;

    private CustomButton btnSave;

    public ActionPropertyEditPanel(boolean onlyList) {
        super(null);
        this.onlyList = onlyList;
        // In list-only mode header, imgRight and btnSave stay null; setBounds and setObject check
        // for that.
        if (!onlyList) {
            initHeader();
            imgRight = new CustomImage();
            initSperator(imgRight, "/data/action/aragolge.png");

            btnSave = new CustomButton(StringManager.STR_OK);
            initButton(btnSave, "/data/properties/bt_dyn_trk.png", "/data/properties/bt_dyn_trk_o.png");
        }
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        // Only y goes through getFlexWith; x, w and h are passed unchanged.
        super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), w, h);
        if (onlyList) {
            // For example, h=300 gives PANEL_HEIGHT=340, the height setObject splits among the
            // components.
            PANEL_HEIGHT = h + 40;
        }

        if (imgRight != null) {
            // The image begins 44 px from the right edge and is 89 wide, so it runs 45 px past the
            // panel.
            imgRight.setBounds(w - 44, 0, 89, h);
        }

        if (header != null) {
            header.setBounds(10, 5, w - 20, 22);
        }

        if (btnSave != null) {
            // The button is centred horizontally with its bottom 9 px above the panel bottom; for
            // h=497, y=466.
            btnSave.setBounds((w - 42) / 2, h - 9 - 22, 42, 22);
        }
    }

    @Override
    public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName) {
        super.initButton(btn, imgNormalName, imgSelectedName);
        // Both text colours are set to one value, so the caption colour does not change with the
        // button state.
        btn.normalTextColor = StringManager.COLOR_WAITING_BG;
        btn.selectedTextColor = StringManager.COLOR_WAITING_BG;
    }

    public void initHeader() {
        header = new CustomLabel(StringManager.STR_PARAMETERS);
        header.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN, UtilityManager.getInstance().getFlexFont(14)));
        header.setForeground(StringManager.COLOR_PROPERTY_HEADER);
        header.setBackground(Color.RED);
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setVerticalAlignment(SwingConstants.CENTER);
        add(header);
    }

    /**
     * A null item only clears the panel and leaves currentAction unchanged.
     */
    public void setObject(Object item) {
        if (item != null) {
            currentAction = (Action) item;
            Vector items = currentAction.getPropertyPanelItems();
            // removeAll also drops the header, image and button; they are added back after the
            // loop.
            removeAll();
            int posY = 35;
            if (onlyList) {
                posY = 15;
            }
            // width and height carry over between iterations. A combobox, or any unmatched type,
            // reuses the previous height, and after a filter panel every later component keeps
            // PANEL_WIDTH.
            int width = 263;
            int height = 50;
            for (int i = 0; i < items.size(); i++) {
                Component comp = (Component) items.elementAt(i);
                if (comp instanceof StandartCombobox) {
                    ((StandartCombobox) comp).isLeftSame = true;
                } else if (comp instanceof SpecialListPanel) {
                    // A list fills the remaining space; with PANEL_HEIGHT=497 and posY=35 it gets
                    // 422.
                    height = PANEL_HEIGHT - posY - 40;
                } else if (comp instanceof SpecialEditboxPanel) {
                    height = 50;
                } else if (comp instanceof DataSourceFilterPanel) {
                    if (currentAction instanceof DataSourceUpdateAction) {
                        if (onlyList) {
                            // An update action shares the height between two filter panels;
                            // PANEL_HEIGHT=340 gives (300)/2-40=110.
                            height = (PANEL_HEIGHT - 40) / 2 - 40;
                        } else {
                            // Here the 497 default gives (432)/2-40=176.
                            height = (PANEL_HEIGHT - 65) / 2 - 40;
                        }
                    } else {
                        height = PANEL_HEIGHT - posY - 40;
                    }
                    width = PANEL_WIDTH;
                }
                if (comp instanceof SpecialEditboxPanel) {
                    ((SpecialEditboxPanel) comp).setBounds_XYWH((UtilityManager.getInstance().getUnFlexWith(getWidth()) - width) / 2, posY, width, height);
                } else {
                    comp.setBounds((UtilityManager.getInstance().getUnFlexWith(getWidth()) - width) / 2, posY, width, height);
                }
                add(comp);
                // Leaves a 7 px gap before the next component.
                posY += height + 7;
            }
            if (!onlyList) {
                add(header);
                add(imgRight);
                add(btnSave);
            }
            revalidate();
            repaint();
        } else {
            removeAll();
        }
    }

    public void setActionToOwner() {
        if (currentAction != null) {
            currentAction.saveProperties();
        }
    }

    /**
     * Order matters: the action saves its own properties before ActionCenterPanel passes the data
     * to its owner, and only then is the manager closed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnSave)) {
            setActionToOwner();
            ActionCenterPanel.getInstance().setDataToOwner();
            MAIN.instance.closeActionManager();
        }
    }
}
