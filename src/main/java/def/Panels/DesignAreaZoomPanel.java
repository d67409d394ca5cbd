/*
 * A transparent toolbar of six image buttons in a row: undo, redo, zoom in, zoom out, original
 * size and fit. Each click goes to ScreenManager or UndoRedoManager and is followed by a repaint
 * of the screen manager. getInstance returns the last constructed panel or creates one on first
 * use, because the constructor also sets the static field.
 */
package def.Panels;

import def.CustomItems.CustomButton;

import j2me.ScreenManager;
import j2me.managers.UndoRedoManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class DesignAreaZoomPanel extends JPanel implements ActionListener
{
	private static DesignAreaZoomPanel instance;
	private CustomButton btnUndo;
	private CustomButton btnRedo;
	private CustomButton btnZoomIn;
	private CustomButton btnZoomOut;
	private CustomButton btnZoomFit;
	private CustomButton btnZoomOriginal;

	public DesignAreaZoomPanel()
	{
		setLayout(null);
		instance = this;

		setOpaque(false);
		// Fully transparent background together with setOpaque(false), so the area behind shows
		// through.
		setBackground(new Color(1.0f, 1.0f, 1.0f, 0.0f));
		initButton(btnUndo = new CustomButton(""), "/data/tools/se_undo.png", "/data/tools/se_undo_o.png");
		initButton(btnRedo = new CustomButton(""), "/data/tools/se_redo.png", "/data/tools/se_redo_o.png");
		initButton(btnZoomIn = new CustomButton(""), "/data/tools/se_zoomin.png", "/data/tools/se_zoomin_o.png");
		initButton(btnZoomOut = new CustomButton(""), "/data/tools/se_zoomout.png", "/data/tools/se_zoomout_o.png");
		initButton(btnZoomOriginal = new CustomButton(""), "/data/tools/se_orjinal_boyut.png", "/data/tools/se_orjinal_boyut_o.png");
		initButton(btnZoomFit = new CustomButton(""), "/data/tools/se_daralt.png", "/data/tools/se_daralt_o.png");
	}

	public static DesignAreaZoomPanel getInstance()
	{
		if (instance == null)
		{
			instance = new DesignAreaZoomPanel();
		}

		return instance;
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	@Override
	public void setBounds(int x, int y, int w, int h)
	{
		// The panel's y, w and h are scaled, but the buttons are centred on the unscaled h.
		super.setBounds(x, UtilityManager.getInstance().getFlexWith(y), UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));

		// For h = 50 each button sits at y (50 - 44) / 2 = 3, at x 0, 39, 78, 117, 156 and 195,
		// spanning 234 px.
		int btnW = 39;
		int btnH = 44;

		btnUndo.setBounds(0, (h - btnH) / 2, btnW, btnH);
		btnRedo.setBounds(btnW, (h - btnH) / 2, btnW, btnH);
		btnZoomIn.setBounds(2 * btnW, (h - btnH) / 2, btnW, btnH);
		btnZoomOut.setBounds(3 * btnW, (h - btnH) / 2, btnW, btnH);
		btnZoomOriginal.setBounds(4 * btnW, (h - btnH) / 2, btnW, btnH);
		btnZoomFit.setBounds(5 * btnW, (h - btnH) / 2, btnW, btnH);
	}

	/**
	 * Int flags: any positive value shows the button, zero or below hides it rather than disabling
	 * it.
	 */
	public void setUnDoReDoEnable(int boolUnDo, int boolReDo)
	{
		if (btnUndo != null)
		{
			btnUndo.setVisible(boolUnDo > 0);
		}

		if (btnRedo != null)
		{
			btnRedo.setVisible(boolReDo > 0);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource().equals(btnZoomIn))
		{
			ScreenManager.instance.setZoomIn();
		}
		else if (e.getSource().equals(btnZoomOut))
		{
			ScreenManager.instance.setZoomOut();
		}
		else if (e.getSource().equals(btnZoomFit))
		{
			ScreenManager.instance.setZoomFit();
		}
		else if (e.getSource().equals(btnZoomOriginal))
		{
			ScreenManager.instance.setZoomOriginal();
		}
		else if (e.getSource().equals(btnUndo))
		{
			UndoRedoManager.instance.Undo();
		}
		else if (e.getSource().equals(btnRedo))
		{
			UndoRedoManager.instance.Redo();
		}
		// Repaints after every action, whichever button fired.
		ScreenManager.instance.repaint();
	}
}
