/*
 * A small test panel for typing a barcode and sending it as if it had been scanned. Pressing Scan
 * passes the edit box text to MAIN.instance.receiveBarcode and then moves focus back to
 * ScreenManager. The panel's fixed size is 330x168.
 */
package def.Panels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;
import def.CustomPanels.BasePanel;

import j2me.MAIN;
import j2me.ScreenManager;

import java.awt.event.ActionEvent;

import javax.swing.SwingConstants;

public class BarcodeSendPanel extends BasePanel {

    private CustomImage imgIcon;
    private CustomLabel header;
    private NewCustomEditBox editbox;
    private CustomButton btnScan;

    public BarcodeSendPanel() {
        super("/data/run/bt_push_acik.png");
        PANEL_WIDTH = 330;
        PANEL_HEIGHT = 168;

        imgIcon = new CustomImage();
        initSperator(imgIcon, "/data/run/icon_barcode.png");

        header = new CustomLabel("Barcode Testing");
        initHeader(header, SwingConstants.LEFT);

        editbox = new NewCustomEditBox("/data/run/barcode_edit.png");
        initTextBox(editbox, SwingConstants.LEFT);
        btnScan = new CustomButton("Scan");
        initButton(btnScan, "/data/run/bt.png", "/data/run/bt_over.png");
        
    }
    /**
     * Empties the edit box so the panel can be reused for the next code.
     */
    public void clear(){
        if(editbox!=null){
            editbox.setText("");
        }
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);
        if (imgIcon != null) {
            imgIcon.setBounds(14, 9, 36, 28);
        }

        if (header != null) {
            header.setBounds(60, 9, w - 100, 28);
        }

        if (editbox != null) {
            // The 300-wide box is centred; with w=330 it sits at x=15.
            editbox.setBounds((w - 300) / 2, 65, 300, 38);
        }

        if (btnScan != null) {
            // The button is centred; with w=330, x=109.
            btnScan.setBounds((w - 111) / 2, 125, 111, 27);
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(btnScan)) {
            // The text is sent as typed, including an empty string.
            MAIN.instance.receiveBarcode(editbox.getText());
            // Returns focus to the screen after sending so that keyboard input reaches it again.
            ScreenManager.instance.requestFocusInWindow();
        }
    }
}
