/*
 * Draws one row of a backup list in two lines. The project header and the user name are on the
 * left, the size and update date are right-aligned, and a thin rule runs along the bottom. setItem
 * fills the labels from a Backup. Selecting the row with load asks MAIN.instance.getBackupFile for
 * that backup once per row and switches the user name to the secondary text color; unload switches
 * it back.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomPanels.BaseViewPanel;

import j2me.MAIN;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;
import j2me.modules.Backup;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

public class BackupViewPanel extends BaseViewPanel implements ActionListener, ValueChangeListener {
    private CustomLabel lblUsername;
    private CustomLabel lblHeader;
    private CustomLabel lblDate;
    private CustomLabel lblSize;
    private CustomImage imgBottomLine;
    /**
     * This becomes true on the first load and is never cleared, which limits the file request in
     * load to one per row.
     */
    private boolean isSelected = false;

    public BackupViewPanel() {
        initLabel(lblHeader = new CustomLabel(""));
        // initLabel sets bold 15 pt, left alignment and the primary color, and the lines after
        // each call override whatever differs for that label.
        lblHeader.setForeground(StringManager.COLOR_TEXTPANE_SECOND);

        initLabel(lblUsername = new CustomLabel(""));
        lblUsername.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(15)));

        initLabel(lblSize = new CustomLabel(""));
        lblSize.setHorizontalAlignment(SwingConstants.RIGHT);
        lblSize.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));

        initLabel(lblDate = new CustomLabel(""));
        lblDate.setHorizontalAlignment(SwingConstants.RIGHT);
        lblDate.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.PLAIN,
                UtilityManager.getInstance().getFlexFont(14)));

        initSperator(imgBottomLine = new CustomImage(StringManager.COLOR_LIST_LINE), null);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * The top line is centered in the upper half, and the bottom line sits slightly above the
     * center of the lower half. For h = 60, the top labels sit at y (30 - 20) / 2 = 5 and the
     * bottom ones at (90 - 24) / 2 = 33. Left labels end at w - 150 and right ones span w - 140 to
     * w - 20, which leaves a 10 px gap.
     */
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (lblHeader != null) {
            lblHeader.setBounds(10, (h / 2 - 20) / 2, w - 160, 20);
        }
        if (lblUsername != null) {
            lblUsername.setBounds(10, (3 * h / 2 - 24) / 2, w - 160, 20);
        }
        if (lblSize != null) {
            lblSize.setBounds(w - 140, (h / 2 - 20) / 2, 120, 20);
        }
        if (lblDate != null) {
            lblDate.setBounds(w - 140, (3 * h / 2 - 24) / 2, 120, 20);
        }
        if (imgBottomLine != null) {
            // This is a 2 px rule along the bottom edge, inset 5 px on each side.
            imgBottomLine.setBounds_XYW(5, h - 2, w - 10, 2);
        }
    }

    public void load() {
        // Fetch the backup file only on the first selection
        if (!isSelected && currentItem != null && currentItem instanceof Backup) {
            MAIN.instance.getBackupFile((Backup) currentItem);
        }
        isSelected = true;
        if (lblUsername != null) {
            lblUsername.setForeground(StringManager.COLOR_TEXTPANE_SECOND);
        }
        super.load();
    }

    public void unload() {

        // Only the user name changes color on selection; the other labels keep the colors set in
        // the constructor.
        if (lblUsername != null) {
            lblUsername.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        }
        super.unload();
    }

    /**
     * Neither state has a background image, so the user-name color is the only visual change this
     * class makes.
     */
    @Override
    public BufferedImage getBgNormal() {
        return null;
    }

    @Override
    public BufferedImage getBgSelected() {
        return null;
    }

    public void initLabel(CustomLabel label) {
        label.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD,
                UtilityManager.getInstance().getFlexFont(15)));
        label.setVerticalAlignment(SwingConstants.CENTER);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        label.setForeground(StringManager.COLOR_TEXTPANE_FIRST);
        this.add(label);
    }

    public void initButton(CustomButton btn,
                           String imgNormalName,
                           String imgSelectedName) {
        btn.setImage(imgNormalName);
        btn.setImageSelected(imgSelectedName);
        btn.addActionListener(this);
        this.add(btn);
    }

    /**
     * A null item clears currentItem but leaves the earlier label text in place. The size label
     * shows getSizeWithFormated() and the date label shows UpdateDateFormated.
     */
    public void setItem(Backup item) {
        currentItem = item;
        if (currentItem != null) {
            lblHeader.setText(item.Project.Header);
            lblUsername.setText(item.UserName);
            lblDate.setText(item.UpdateDateFormated);
            lblSize.setText(item.getSizeWithFormated());
        }
    }

    @Override
    public void onChange(Object obj) {
        // This requests the file whenever a Backup object is reported, without the once-only check
        // that load applies.
        if (obj != null && obj instanceof Backup) {
            MAIN.instance.getBackupFile((Backup) currentItem);
        }
    }

    @Override
    public void onDoubleClicked(Object obj) {
    }
}
