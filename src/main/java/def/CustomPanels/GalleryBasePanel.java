/*
 * Lays out a grid of BaseViewPanel tiles inside a scroll pane and passes tile selection on to one
 * outside ValueChangeListener. In vertical mode the grid fills rows and grows downward; in
 * horizontal mode it fills columns and grows sideways. Subclasses supply the tiles in initItems
 * and through objectPanels. refreshList clears the inner pane, calls initItems, then recomputes
 * positions for the current size. Sizes given to setBounds pass through getFlexWith before layout.
 * Tile changes arrive in onChange, which records the chosen item and forwards this panel to the
 * listener.
 */
package def.CustomPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomScrollPane;
import def.CustomItems.CustomTextPane;

import j2me.listeners.ValueChangeListener;
import j2me.managers.UtilityManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

public abstract class GalleryBasePanel extends CustomImagePanel implements ValueChangeListener, ActionListener{

	/**
	 * Chooses calculateForVertical when true and calculateForHorizontal when false; a change takes
	 * effect on the next recalculatePositions call.
	 */
	public boolean isVertical = true;
	public CustomScrollPane scrollPane;
	/**
	 * Scrolled content with a null layout, so each tile needs explicit bounds from the calculate
	 * methods, and its preferred size sets the scroll extent.
	 */
	protected JPanel pane = new JPanel();

	/**
	 * Index i fixes each tile's grid cell; null entries are skipped but still occupy their cell.
	 * Layout is skipped entirely while this is null.
	 */
	protected Vector<BaseViewPanel> objectPanels;
	
	protected int BTN_WIDTH;
	protected int BTN_HEIGHT;
	
	protected int BTN_SPACE_WIDTH;
	protected int BTN_SPACE_HEIGHT;
	
	/**
	 * init sets each margin equal to the spacing, so left and right margins match BTN_SPACE_WIDTH,
	 * and top and bottom match BTN_SPACE_HEIGHT.
	 */
	protected int LEFT_SPACE=0;
	protected int TOP_SPACE=0;
	protected int RIGHT_SPACE=0;
	protected int BOTTOM_SPACE=0;

	public Object selectedItem;
	public ValueChangeListener listener;
	
	public GalleryBasePanel(int btnWidth, int btnHeight, int spaceWidth, int spaceHeight)
	{
		super((String)null);
		init(btnWidth, btnHeight, spaceWidth, spaceHeight);
	}

	public GalleryBasePanel(String img, int btnWidth, int btnHeight, int spaceWidth, int spaceHeight)
	{
		super(img);
		init(btnWidth, btnHeight, spaceWidth, spaceHeight);
	}

	/**
	 * Both constructors call this, and it creates scrollPane, which every layout method uses. It
	 * ends with refreshList, so initItems already runs while the superclass constructor chain is
	 * still in progress.
	 */
	public void init(int btnWidth, int btnHeight, int spaceWidth, int spaceHeight)
	{
		
		setLayout(null);
		
		BTN_WIDTH=btnWidth;
		BTN_HEIGHT=btnHeight;
		
		BTN_SPACE_WIDTH=spaceWidth;
		BTN_SPACE_HEIGHT=spaceHeight;

		LEFT_SPACE=spaceWidth;
		TOP_SPACE=spaceHeight;
		RIGHT_SPACE=spaceWidth;
		BOTTOM_SPACE=spaceHeight;
		
		pane.setLayout(null);
		pane.setOpaque(false);
		
		scrollPane = new CustomScrollPane(pane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(30);
		scrollPane.setAutoscrolls(true);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			
		// With the null layout set above, the BorderLayout.CENTER constraint has no effect;
		// scrollPane is placed by the calculate methods.
		add(scrollPane, BorderLayout.CENTER);
		
		refreshList();
	}
	
	/**
	 * All four values are scaled with getFlexWith, and the grid is then laid out again for the
	 * scaled width and height.
	 */
	public void setBounds(int x,int y,int w,int h)
	{
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),UtilityManager.getInstance().getFlexWith(y)
				,UtilityManager.getInstance().getFlexWith(w),UtilityManager.getInstance().getFlexWith(h));
		recalculatePositions(UtilityManager.getInstance().getFlexWith(w), UtilityManager.getInstance().getFlexWith(h));
	}

	/**
	 * Same as setBounds, but the height is used as given, without scaling.
	 */
	public void setBounds_XYW(int x,int y,int w,int h)
	{
		super.setBounds(UtilityManager.getInstance().getFlexWith(x),UtilityManager.getInstance().getFlexWith(y),UtilityManager.getInstance().getFlexWith(w),h);
		recalculatePositions(UtilityManager.getInstance().getFlexWith(w), h);
	}

	/**
	 * Separators, buttons and text panes go onto this panel rather than the scrolled pane, so they
	 * do not scroll with the tiles.
	 */
	public void initSperator(CustomImage img, String imgName)
	{
		img.setImage(imgName);
		add(img);
	}

	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		// actionPerformed is empty here, so a subclass must override it to react to these buttons.
		btn.addActionListener(this);
		add(btn);
	}
	
	public void initTextPane(CustomTextPane ctp, String text)
	{
		ctp.setText(text, 20, 0);
		ctp.setListener(this);
		add(ctp);		
	}

	public void gotoXY(Point p)
	{
		scrollPane.getViewport().setViewPosition(p);
	}
	@Override
	public void setListener(ValueChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void pokeListener()
	{
		if(listener != null)
			listener.onChange(this);
	}	
	
	public void recalculatePositions(int w, int h)
	{
		if(isVertical)
			calculateForVertical(w, h);
		else
			calculateForHorizontal(w, h);
	}
	
	/**
	 * Worked example, if getFlexWith returns its argument: w=400, BTN_WIDTH=100, spacing 10. Then
	 * rowCount=(400+10-20)/110=3, and three tiles plus the margins use 340 pixels. With 7 tiles,
	 * the ceiling division (7+3-1)/3 gives 3 rows. With BTN_HEIGHT=80, the pane height is
	 * 10+10-10+3*90=280. Tile 4 sits in column 4%3=1 and row 4/3=1, at x=10+110=120, y=90. A
	 * rowCount of 0 leaves everything unplaced.
	 */
	public void calculateForVertical(int w, int h)
	{

		int rowCount=(w+UtilityManager.getInstance().getFlexWith(BTN_SPACE_WIDTH-(LEFT_SPACE+RIGHT_SPACE)))/(UtilityManager.getInstance().getFlexWith(BTN_WIDTH+BTN_SPACE_WIDTH));

		int tmpW = w-20;
		
		if(rowCount > 0 && objectPanels != null)
		{
			int tmpH = UtilityManager.getInstance().getFlexWith(TOP_SPACE+BOTTOM_SPACE-BTN_SPACE_HEIGHT+((objectPanels.size()+rowCount-1)/rowCount)*(BTN_HEIGHT+BTN_SPACE_HEIGHT));

			pane.setPreferredSize(new Dimension(tmpW, tmpH));
			// The top margin comes from offsetting the scroll pane, so tile y positions start at
			// 0.
			scrollPane.setBounds(0,UtilityManager.getInstance().getFlexWith(TOP_SPACE), w, h);
			
			for(int i = 0; i < objectPanels.size();i++)
				if(objectPanels.elementAt(i) != null)
					objectPanels.elementAt(i).setBounds(LEFT_SPACE+((i%rowCount)*(BTN_WIDTH+BTN_SPACE_WIDTH)),
						0+((i/rowCount)*(BTN_HEIGHT+BTN_SPACE_HEIGHT)),BTN_WIDTH,BTN_HEIGHT);
		}
		
	}
	
	/**
	 * Mirrors the vertical layout. Here rowCount is the number of tiles per column, taken from the
	 * height; tile i goes in column i/rowCount and row i%rowCount. The pane width comes from the
	 * ceiling of size/rowCount columns.
	 */
	public void calculateForHorizontal(int w, int h)
	{

		int rowCount=(h+UtilityManager.getInstance().getFlexWith(BTN_SPACE_HEIGHT-(TOP_SPACE+BOTTOM_SPACE)))/(UtilityManager.getInstance().getFlexWith(BTN_HEIGHT+BTN_SPACE_HEIGHT));

		int tmpH = h-20;
		
		if(rowCount > 0 && objectPanels != null)
		{
			int tmpW = UtilityManager.getInstance().getFlexWith(LEFT_SPACE+RIGHT_SPACE-BTN_SPACE_WIDTH+((objectPanels.size()+rowCount-1)/rowCount)*(BTN_WIDTH+BTN_SPACE_WIDTH));

			pane.setPreferredSize(new Dimension(tmpW, tmpH));
			scrollPane.setBounds(UtilityManager.getInstance().getFlexWith(LEFT_SPACE),0, w, h);
			
			int startY = 0;
			
			// When all columns fit in w, they are centred: half the free width, passed through
			// getUnFlexWith, becomes the x offset of the first column.
			if(tmpW < w)
				 startY = UtilityManager.getInstance().getUnFlexWith((w-tmpW)/2);
			
			for(int i = 0; i < objectPanels.size();i++)
				if(objectPanels.elementAt(i) != null)
					objectPanels.elementAt(i).setBounds(startY+((i/rowCount)*(BTN_WIDTH+BTN_SPACE_WIDTH)),
							TOP_SPACE+((i%rowCount)*(BTN_HEIGHT+BTN_SPACE_HEIGHT)),BTN_WIDTH,BTN_HEIGHT);
		}
		
	}
	
	/**
	 * Only tiles flagged isSelected get unload; null entries and unselected tiles are left alone.
	 */
	public void clearSelected()
	{
		if(objectPanels != null)
			for(int i = 0; i < objectPanels.size(); i++)
			{
				BaseViewPanel tmpPanel = objectPanels.elementAt(i);
						
				if(tmpPanel != null && tmpPanel.isSelected)
					tmpPanel.unload();
			}
	}
	/**
	 * Clearing before initItems stops tiles from an earlier fill from staying in the pane. Layout
	 * runs last so the new objectPanels get bounds for the current getWidth and getHeight.
	 */
	public void refreshList()
	{
		pane.removeAll();
		initItems();
		pane.revalidate();
		pane.repaint();
		recalculatePositions(getWidth(), getHeight());
	}
	
	public abstract void initItems();
	
	
	/**
	 * Each time the panel is shown, the list is rebuilt so the tiles reflect current data; hiding
	 * it clears nothing.
	 */
	public void setVisible(boolean aFlag)
	{
		super.setVisible(aFlag);
		
		if(aFlag)
			refreshList();
	}

	/**
	 * Only a BaseViewPanel source updates selectedItem, to its currentItem. Other sources, such as
	 * text panes registered by initTextPane, still notify the listener.
	 */
	@Override
	public void onChange(Object obj)
	{
		if(obj != null && obj instanceof BaseViewPanel)
			selectedItem = ((BaseViewPanel)obj).currentItem;
		
		pokeListener();
	}

	@Override
	public void actionPerformed(ActionEvent e) {}

	@Override
	public void onDoubleClicked(Object obj) {}
}
