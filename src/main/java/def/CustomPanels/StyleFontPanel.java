/*
 * Edits the font family, style, size and text colour of a CssItem. setCSSItem loads the item's
 * Font and colour into two combo boxes, a size box and a colour swatch. A change to a combo or the
 * size box rebuilds a whole Font from all three controls and writes it back. A click on the swatch
 * opens the colour editor with this panel, and setColor stores the chosen colour string. Every
 * write ends with the item's pokeListener.
 */
package def.CustomPanels;

import def.CustomItems.CustomCombobox;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;
import def.CustomItems.NewCustomEditBox;

import j2me.CssItem;
import j2me.MAIN;
import j2me.managers.FontManager;
import j2me.managers.StringManager;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingConstants;

public class StyleFontPanel extends BasePanel
{
	/**
	 * Listed in Font style-constant order, so PLAIN is index 0 and "BOLD & ITALIC" is index 3, the
	 * value of BOLD | ITALIC.
	 */
	private String[] VerticalValues    = { "PLAIN", "BOLD", "ITALIC", "BOLD & ITALIC" };
	private CssItem  currentCssItem;
	private CustomLabel          headerFont;
	private CustomLabel          headerStyle;
	private CustomLabel          headerColor;
	private CustomLabel          headerSize;

	private CustomCombobox       cpFont;
	private CustomCombobox       cpStyle;

	private NewCustomEditBox              textSize;
	private CustomImagePanel colorPanel;

	public StyleFontPanel()
	{
		super("/data/properties/panel_bg_medium.png");
		PANEL_HEIGHT = 85;

		initHeader(headerFont = new CustomLabel(StringManager.HEADER_FONT), SwingConstants.LEFT);
		initHeader(headerStyle = new CustomLabel(StringManager.HEADER_STYLE), SwingConstants.LEFT);

		initHeader(headerColor = new CustomLabel(StringManager.HEADER_COLOR), SwingConstants.LEFT);
		initHeader(headerSize = new CustomLabel(StringManager.HEADER_SIZE), SwingConstants.LEFT);

		// The font list is read from FontManager here and reloaded each time setCSSItem runs.
		initComboBox(cpFont = new CustomCombobox(CustomCombobox.TYPE_GENERIC, SwingConstants.LEFT), FontManager.instance.getSupportedFonts());

		initComboBox(cpStyle = new CustomCombobox(CustomCombobox.TYPE_GENERIC, SwingConstants.LEFT), VerticalValues);
		initTextBox(textSize = new NewCustomEditBox(), SwingConstants.CENTER);

		colorPanel = new CustomImagePanel();
		// The swatch reports clicks through onChange, which opens the colour editor.
		colorPanel.setListener(this);
		add(colorPanel);

	}

	@Override 
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(x, y, w, h);

		if (headerFont != null)
			headerFont.setBounds(12, 13, 40, 20);
		if (headerStyle != null)
			headerStyle.setBounds(12, 53, 40, 20);

		if (headerColor != null)
			headerColor.setBounds(215, 13, 40, 20);
		if (headerSize != null)
			headerSize.setBounds(215, 53, 40, 20);

		if (cpFont != null)
			cpFont.setBounds(62, 10, 140, 30);
		if (cpStyle != null)
			cpStyle.setBounds(62, 50, 140, 30);

		if (colorPanel != null)
			colorPanel.setBounds_XYWH(265, 10, 53, 30);
		if (textSize != null)
			textSize.setBounds(255, 50, 73, 30);
	}

	public void setCSSItem(CssItem item)
	{
		if (item != null)
		{
			// Reloading the model before selecting lets fonts added to FontManager since the last
			// load be selected.
			refreshFontCombobox();
			currentCssItem = item;

			Font tmpFont = currentCssItem.textFont;
			textSize.setText(tmpFont.getSize() + "");

			Vector<String> tmp = FontManager.instance.getSupportedFonts();
			String fontchoice = tmpFont.getName();

			// Falls back to the first listed font when the item's font name is not in the
			// supported list.
			if (tmp != null && tmp.contains(fontchoice))
				cpFont.setSelectedItem(fontchoice);
			else
				cpFont.setSelectedIndex(0);

			// Font style constants match the order of VerticalValues
			int stylesChoice = tmpFont.getStyle();
			cpStyle.setSelectedIndex(stylesChoice);

			// Shows the item's parsed colour on the swatch.
			colorPanel.setBgColor(item.textColor);
		}
	}

	public void refreshFontCombobox()
	{
		cpFont.setModel(new DefaultComboBoxModel(FontManager.instance.getSupportedFonts()));
	}

	public void setColor(String clr)
	{
		try
		{
			// setTextColor takes the string form, and the swatch then reads back the resulting
			// textColor; exceptions, for example when no item has been loaded yet, are printed.
			currentCssItem.setTextColor(clr);
			colorPanel.setBgColor(currentCssItem.textColor);
			currentCssItem.pokeListener();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	@Override 
	public String getValue()
	{

		// Returns the text colour in string form, or an empty string when no item is loaded.
		if (currentCssItem != null)
			return currentCssItem.getTextColor();
		return "";
	}

	@Override 
	public void onChange(Object obj)
	{
		if (obj != null && currentCssItem != null)
		{

			if (obj.equals(colorPanel))
			{
				MAIN.instance.openColorEditPanel(this);
			}
			else
			{
				// Any change other than a swatch click rebuilds the whole Font from the three
				// controls, so editing one keeps the values of the other two.
				String fontchoice = (String) cpFont.getSelectedItem();
				int stylesChoice = cpStyle.getSelectedIndex();
				// Size falls back to 12 when the box text is not an integer, for example when it
				// is empty or reads "12px".
				int sizeChoice = 12;
				try
				{
					sizeChoice = Integer.parseInt(textSize.getText());
				}
				catch (Exception e)
				{}

				currentCssItem.setTextFont(new Font(fontchoice, stylesChoice, sizeChoice));
				currentCssItem.pokeListener();
			}
		}
	}
}
