/*
 * A designer widget that repeats one cell template, a design group with a normal and a selected
 * page, over the rows of a data table, in a scrolling grid. In preview mode, loadWithTable builds
 * one TreeGroup per row, createActiveGroup copies the template pages into a single shared
 * activeGroup, and calculateTotalSize measures the grid. paintPreview then reloads activeGroup
 * with each visible row and paints it in that row's cell. In design mode, paintDesign tiles the
 * template alone to fill the widget. Focus changes from keys, pointer or properties go through
 * setFocusedGroupByIndex, which starts a 40 ms timer whose onTimerRun eases the scroll offset
 * toward a target.
 */
package j2me.items;

import j2me.Event;
import j2me.MAIN;
import j2me.MyTimer;
import j2me.ScreenManager;
import j2me.datasource.Table;
import j2me.datasource.TableRow;
import j2me.listeners.DownloadListener;
import j2me.listeners.MyTimerListener;
import j2me.managers.CanvasManager;
import j2me.managers.IdGenerator;
import j2me.managers.StringManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

/**
 * As the timer listener it receives the scroll animation ticks. As the download listener it
 * re-runs reloadPosition when a download finishes.
 */
public class Tree extends ItemBase implements MyTimerListener,DownloadListener
{
	/**
	 * Direction values are compared with compareTo. In VERTICAL mode the column count is fixed by
	 * the width and scrolling moves along Y. Any other value takes the horizontal branches, where
	 * the row count is fixed by the height and scrolling moves along X.
	 */
	public static String HORIZONTAL="Horizontal";
	public static String VERTICAL="Vertical";
	public String thumbDirection=VERTICAL;
	
	/**
	 * Margins and cell spacing are kept as strings and turned into pixel values by
	 * MAIN.instance.getFlexValue inside calculateCellSize. Only values other than "0" are written
	 * to XML.
	 */
	public String contentMarginTop="0";
	public String contentMarginBottom="0";
	public String contentMarginLeft="0";
	public String contentMarginRight="0";
	public String cellSpaceWidth="0";
	public String cellSpaceHeight="0";
	/**
	 * Decides where the focused cell's column lands in the viewport when animateSelectedItem
	 * scrolls horizontally. It also decides how getNearestItemIndex rounds a scroll offset to an
	 * index.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Animation Alignment",Type=Property.PropertyType.alignment,Params={"Left","Center","Right"})
	public String horizantalAlignment="Left";
	/**
	 * The vertical counterpart of horizantalAlignment: it places the focused row at the top,
	 * bottom or centre of the viewport, and it drives the vertical rounding in
	 * getNearestItemIndex.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Animation Alignment",Type=Property.PropertyType.alignment,Params={"Top","Center","Bottom"})
	public String verticalAlignment="Top";
	/**
	 * Used by getStartX to shift the whole grid when it is narrower than the widget. paintDesign
	 * also uses it when cellCount is 0.
	 */
	@Property(Category=Property.CategoryType.Custom,Description="Content Alignment",Type=Property.PropertyType.alignment,Params={"Left","Center","Right"})
	public String contentHorizantalAlignment="Left";
	@Property(Category=Property.CategoryType.Custom,Description="Content Alignment",Type=Property.PropertyType.alignment,Params={"Top","Center","Bottom"})
	public String contentVerticalAlignment="Top";
	/**
	 * When true, releasing the pointer after a drag focuses the item nearest to the scroll
	 * position.
	 */
	public Boolean indicatorEnable=true;
	public Boolean scrollBarVisible=true;
	public Boolean paging=false;
	/**
	 * In paintPreview, while no group is focused, the cell at focusedGroupIndex is still drawn as
	 * focused when this is true.
	 */
	public Boolean keepSelection=false;
	public Boolean refreshing=false;
	/**
	 * With 0, each cell takes the template page's own paint size. Otherwise the cross-axis extent
	 * is split into this many equal cells (see calculateCellSize).
	 */
	public int cellCount=0;
	
	/**
	 * getPropertyValue reports the paging index as the data source row count divided by this
	 * value.
	 */
	public int pagingSize=10;
	public int maxItemSize=10;
	
	/**
	 * Holds TreeGroup objects in table row order. The position in this vector is the index used by
	 * every focus method.
	 */
	public Vector items=new Vector();

	/**
	 * Can stay set while focusedGroup is null; getFocusedGroupIndex reports -1 in that case.
	 */
	protected int focusedGroupIndex=0;
	public TreeGroup focusedGroup;
	/**
	 * The scroll offset in pixels. setRelativeX and setRelativeY clamp it to the range 0 to total
	 * size minus widget size, and onTimerRun animates it.
	 */
	public int relativeX=0;
	public int relativeY=0;
	/**
	 * Set by calculateTotalSize and used as the bounds for scrolling and content alignment.
	 */
	public int totalHeight=0;
	public int totalWidth=0;
	/**
	 * paintDesign overwrites columnSize and rowSize with the number of visible cells it tiles.
	 * calculateTotalSize recomputes them from the item count.
	 */
	public int cellW=0;
	public int cellH=0;
	public int columnSize=1;
	public int rowSize=1;
	/**
	 * Cleared on press, set on drag, and read on release to tell a tap from a scroll.
	 */
	public boolean isDragged=false;
	
	/**
	 * Pixel values filled in by calculateCellSize from the string properties. paintDesign declares
	 * locals with the same names, so it does not use these fields.
	 */
	int marginLeft=0;
	int marginRight=0;
	int marginTop=0;
	int marginBottom=0;
	int cellSpaceW=0;
	int cellSpaceH=0;
	
	/**
	 * animDifX and animDifY are per-tick steps, and animFinalX and animFinalY are the clamped
	 * targets, all set by animateSelectedItem and read by onTimerRun.
	 */
	public MyTimer animationTimer;
	public int animDifX=0;
	public int animDifY=0;
	public int animFinalX=0;
	public int animFinalY=0;
	/*******VARIABLES*******/
	
	public TreeGroup designGroup;	
	/**
	 * A single group reused for every row: paintPreview and calculateTotalSize load a row into it,
	 * then paint or measure it.
	 */
	public TreeGroup activeGroup;
	/******CONSTRUCTOR******/
	public Tree(int id,Page page,int xPos,int yPos,int w,int h)
	{
		// The Margin properties are hidden here because the content margins carry the same meaning
		// for this widget (they are saved under the margin property names).
		super(id,page);
		
		hiddenPropertyList=new String[]{"Margin Top","Margin Left","Margin Right",
				"Margin Bottom","TextColor","Type","Bg Resource","CSS","Enable"};
		objectType=TREE;
		setPosition(xPos, yPos, w, h);
		setPosition(xPos, yPos);
		minHeight=0;
		// The template group always exists from construction onward, and later methods use
		// designGroup without a null check.
		designGroup=new TreeGroup(0,page,"Normal Tree Group",this);
	}
	
	/******METHODS******/
	
	public String getTypeDescription()
	{
		return StringManager.ITEM_TREE_DESC;
	}
	
	/**
	 * Loads the focused group, pushes the current data source id into both template pages, then
	 * refresh rebuilds the rows.
	 */
	public void load()
	{
		if(focusedGroup!=null)
		{
			focusedGroup.load();
		}
		
		setDatasourceToAllItems(designGroup.normalPage);
		setDatasourceToAllItems(designGroup.selectedPage);
		refresh();
	}
	
	public void setDataSourceId(int id)
	{
		// The parent stores the new id first, so getDataSource inside setDatasourceToAllItems
		// already sees it.
		super.setDataSourceId(id);
		setDatasourceToAllItems(designGroup.normalPage);
		setDatasourceToAllItems(designGroup.selectedPage);
	}
	
	public void refresh()
	{
		// Without a data source nothing is rebuilt, and the existing items stay as they are.
		if(getDataSource()!=null)
		{
			loadWithTable(getDataSource().getFilteredTable());
		}
	}
	
	/**
	 * Runs only in preview mode. Each non-null row gets a group whose id is the row index i, so
	 * ids can skip numbers. For example, rows {r0, null, r2} give groups with ids 0 and 2 at
	 * vector indices 0 and 1.
	 */
	public synchronized void loadWithTable(Table table)
	{
		if(ScreenManager.instance.isPreviewMode && table!=null)
		{
			int rowCount=table.getRowCount();
			TableRow tableRow=null;
			this.items.removeAllElements();
			for(int i=0;i<rowCount;i++)
			{
				tableRow=table.getTableRow(i);
				if(tableRow!=null)
				{
					TreeGroup tmpGroup=new TreeGroup(i,page,this);
					tmpGroup.tableRow=tableRow;
					addGroup(tmpGroup);
				}
			}
			
			// activeGroup has to exist before calculateTotalSize, because that method measures
			// each row through it.
			createActiveGroup();
			
			calculateTotalSize();
			// focusedGroup still refers to a group from the previous load at this point, and
			// refocusing by its old index binds focus to the new group at that position.
			if(this.focusedGroup!=null)
			{
				setFocusedGroupByIndex(getFocusedGroupIndex(),false);
			}
		}
	}
	
	/**
	 * The pages are copied, so loading rows into activeGroup and resizing it leave the template
	 * pages unchanged.
	 */
	public void createActiveGroup()
	{
		activeGroup=new TreeGroup(0, page, this);
		activeGroup.normalPage=designGroup.getPageCopy(designGroup.normalPage);
		activeGroup.selectedPage=designGroup.getPageCopy(designGroup.selectedPage);
	}
	
	public void reloadPosition()
	{
		super.reloadPosition();

		// The grid is re-measured only in preview; in design mode, paintDesign computes its layout
		// on every paint.
		if(ScreenManager.instance.isPreviewMode && this.designGroup!=null)
		{
			calculateTotalSize();
		}
	}
	
	public void unload()
	{
		// The timer is stopped before the groups unload, so no tick repaints a half-unloaded tree.
		stopAnimationTimer();
		for(int i=0;i<items.size();i++)
		{
			((TreeGroup)items.elementAt(i)).unload();
		}
		super.unload();
	}
	
	/**
	 * With no focused group the dereference throws, and null is returned.
	 */
	public TableRow getTableRow()
	{
		try
		{
			return this.focusedGroup.tableRow;
		}
		catch (Exception ex)
		{
			return null;
		}
	}
	
	/**
	 * Copies one template page over the other while keeping the target page's background resource
	 * id and description. It returns the rewritten page, or null when sourcePage is neither
	 * template page.
	 */
	public Page mirrorPage(Page sourcePage)
	{
		if(sourcePage!=null)
		{
			if(this.designGroup!=null && this.designGroup.normalPage!=null && sourcePage.equals(this.designGroup.normalPage))
			{
				int oldBgResId=this.designGroup.selectedPage.getBgNormalResourceId();
				String oldName=this.designGroup.selectedPage.description;
				
				this.designGroup.selectedPage=this.designGroup.getPageCopy(designGroup.normalPage);
				this.designGroup.selectedPage.setBgNormalResourceId(oldBgResId);
				this.designGroup.selectedPage.description=oldName;
				return this.designGroup.selectedPage;
			}
			else if(this.designGroup!=null && this.designGroup.selectedPage!=null && sourcePage.equals(this.designGroup.selectedPage))
			{
				int oldBgResId=this.designGroup.normalPage.getBgNormalResourceId();
				String oldName=this.designGroup.normalPage.description;
				
				this.designGroup.normalPage=this.designGroup.getPageCopy(designGroup.selectedPage);
				this.designGroup.normalPage.setBgNormalResourceId(oldBgResId);
				this.designGroup.normalPage.description=oldName;
				return this.designGroup.normalPage;
			}
		}
		return null;
	}
	
	/***ANIMATION METHODS****/
	public void setFocusedGroupByIndex(int index,boolean withEvent)
	{
		if(index>=0 && index<items.size())
		{
			this.focusedGroupIndex=index;
			if(this.focusedGroup!=null)
			{
				// The old group loses focus before the new one gains it, so at most one group
				// reports focus.
				this.focusedGroup.lostFocus();
			}
			if(this.items!=null && this.items.size()>0 )
			{
				this.focusedGroup=(TreeGroup)items.elementAt(index);
				this.focusedGroup.setFocus();
				if(withEvent)
				{
					performEvent(Event.ON_CHANGE);
				}
			}
			// The scroll animation restarts even when the index did not change.
			animateSelectedItem();
		}
	}
	
	/**
	 * Matches the group id, which loadWithTable sets to the table row index. It fires
	 * ON_ITEM_SELECTED rather than ON_CHANGE, does not scroll, and does nothing when no id
	 * matches.
	 */
	public void setFocusedGroupById(int id)
	{
		TreeGroup group;
		for(int i=0;i<items.size();i++)
		{
			group=(TreeGroup)items.elementAt(i);
			if(group.id==id)
			{
				this.focusedGroupIndex=i;
				if(this.focusedGroup!=null)
				{
					this.focusedGroup.lostFocus();
				}
				this.focusedGroup=group;
				this.focusedGroup.setFocus();
				performEvent(Event.ON_ITEM_SELECTED);
				break;
			}
		}
	}
	
	/**
	 * Works out the scroll offset that brings the focused cell's row (or column) to the chosen
	 * alignment. Example for vertical mode with index 7, columnSize 2, cellH 50, cellSpaceH 10,
	 * marginTop 0 and height 200: the row is 3. Top gives 180, Bottom gives 4*60-200=40, and
	 * Center gives 180-70=110. With totalHeight 300, the clamp lowers 110 to 100.
	 */
	public void animateSelectedItem()
	{
		int newX=0;int newY=0;
		
		if(thumbDirection.compareTo(VERTICAL)==0)
		{
			if(this.columnSize!=0)
			{
				if(verticalAlignment.compareTo("Top")==0)
				{
					newY=(this.focusedGroupIndex/this.columnSize)*(this.cellH+this.cellSpaceH) + marginTop;
				}
				else if(verticalAlignment.compareTo("Bottom")==0)
				{
					newY=((this.focusedGroupIndex/this.columnSize)+1)*(this.cellH+this.cellSpaceH) - this.height + marginTop;
				}
				else if(verticalAlignment.compareTo("Center")==0)
				{
					newY=(this.focusedGroupIndex/this.columnSize)*(this.cellH+this.cellSpaceH) -((this.height -(this.cellH+this.cellSpaceH))/2) + marginTop;
				}
			}
			
			// Removes the content-alignment shift, so the clamp below works in the same
			// coordinates as setRelativeY.
			newY=newY-getStartY();
			if(newY<0)
			{
				newY=0;
			}
			else if(newY>this.totalHeight-this.height)
			{
				if(this.totalHeight-this.height>0)
				{
					newY=this.totalHeight-this.height;
				}
				else
				{
					newY=0;
				}
			}
			
			
			this.animFinalY=newY;
			// The step is a tenth of the distance, so a move takes about ten 40 ms ticks. Under 10
			// px the step is 0, and the first tick jumps to the target and stops the timer.
			this.animDifY=(newY-this.relativeY)/10;
		}
		else
		{	
			// The horizontal branch mirrors the vertical one, using grid columns (index / rowSize)
			// in place of rows.
			if(this.rowSize!=0)
			{
				if(horizantalAlignment.compareTo("Left")==0)
				{
					newX=(this.focusedGroupIndex/this.rowSize)*(this.cellW+this.cellSpaceW) + marginLeft;
				}
				else if(horizantalAlignment.compareTo("Right")==0)
				{
					newX=((this.focusedGroupIndex/this.rowSize)+1)*(this.cellW+this.cellSpaceW) - this.width + marginLeft;
				}
				else if(horizantalAlignment.compareTo("Center")==0)
				{
					newX=(this.focusedGroupIndex/this.rowSize)*(this.cellW+this.cellSpaceW) -((this.width-this.cellW )/2) + marginLeft;
				}
			}
			
			newX=newX-getStartX();
			if(newX<0)
			{
				newX=0;
			}
			else if(newX>this.totalWidth-this.width)
			{
				if(this.totalWidth-this.width>0)
				{
					newX=this.totalWidth-this.width;
				}
				else
				{
					newX=0;
				}
			}
			
			
			this.animFinalX=newX;
			this.animDifX=(newX-this.relativeX)/10;
		}
		
		// Any running animation is replaced, so rapid focus changes always head for the latest
		// target.
		stopAnimationTimer();
		this.animationTimer=new MyTimer();
		// Each tick calls onTimerRun on this tree.
		this.animationTimer.startTimer(40, 40, this);
		repaint();
	}
	
	public void stopAnimationTimer()
	{
		// The field is set back to null so that repeated stops do nothing and animateSelectedItem
		// can create a new timer.
		if(animationTimer!=null)
		{
			animationTimer.stopTimer();
			animationTimer=null;
		}
	}
	
	/******ACCESSOR METHODS******/
	public TreeGroup addGroup(TreeGroup group)
	{
		// Appends without a duplicate check; the focus index of the group is its position here.
		this.items.addElement(group);
		return group;
	}
	
	public TreeGroup getFirstGroup()
	{
		if(items!=null && items.size()>0)
		{
			return (TreeGroup)items.elementAt(0);
		}
		return null;
	}
	
	/**
	 * The resource counts as used when the widget itself or any part of its template references
	 * it.
	 */
	public boolean isThereResource(int resourceId)
	{
		if(super.isThereResource(resourceId))
		{
			return true;
		}
		if(designGroup!=null && designGroup.isThereResource(resourceId))
		{
			return true;
		}
		return false;
	}
	
	public boolean isTherePropertyError()
	{
		boolean hasError=super.isTherePropertyError();
		
		return hasError;
	}
	
	/**
	 * Same two-level lookup as isThereResource, for CSS ids.
	 */
	public boolean isThereCss(int cssId)
	{
		if(super.isThereCss(cssId))
		{
			return true;
		}
		if(designGroup!=null && designGroup.isThereCss(cssId))
		{
			return true;
		}
		return false;
	}
	
	/********PAINT METHODS*********/
	public int getStartX()
	{
		// Offset of the content when it is narrower than the widget. Example with width 300 and
		// totalWidth 200: Center gives 50, Right gives 100, and Left, or content at least as wide
		// as the widget, gives 0.
		int startX=0;
		if(this.width>totalWidth)
		{
			if(contentHorizantalAlignment.compareTo("Center")==0)
			{
				startX+=(width-totalWidth)/2;
			}
			else if(contentHorizantalAlignment.compareTo("Right")==0)
			{
				startX+=(width-totalWidth);
			}
		}
		return startX;
	}
	
	/**
	 * Vertical twin of getStartX. For example, height 400 with totalHeight 300 and Bottom gives
	 * 100.
	 */
	public int getStartY()
	{
		int startY=0;
		if(this.height>totalHeight)
		{
			if(contentVerticalAlignment.compareTo("Center")==0)
			{
				startY+=(height-totalHeight)/2;
			}
			else if(contentVerticalAlignment.compareTo("Bottom")==0)
			{
				startY+=(height-totalHeight);
			}
		}
		return startY;
	}
	
	/**
	 * Preview paints live rows; design mode paints the template tiled over the widget.
	 */
	public void paint(Graphics g,int originX,int originY)
	{
		if(ScreenManager.instance.isPreviewMode)
		{
			paintPreview(g,originX,originY);
		}
		else
		{
			paintDesign(g,originX,originY);
		}
	}
	
	/**
	 * Paints only the cells that intersect the widget. Each of them gets the shared activeGroup
	 * loaded with its row and drawn at that cell's place. Rows can differ in height: startY grows
	 * by each row's measured group height, while the gaps come from i * cellSpaceH.
	 */
	public void paintPreview(Graphics g,int originX,int originY)
	{
		super.paint(g,originX,originY);
		
		Rectangle rec=g.getClipBounds();
		int cx=rec.x;
		int cy=rec.y;
		int cw=rec.width;
		int ch=rec.height;
		
		clipItem(g,positionX+originX+this.marginLeft,positionY+originY+this.marginTop, this.width-(this.marginLeft+this.marginRight),this.height-(this.marginTop+this.marginBottom));
		int index=0;
		items.size();
		int startX=getPaintPositionX() + getStartX();
		int startY=getPaintPositionY() + getStartY();
	
		int x=0;int y=0;
		TreeGroup group=null;
		for(int i=0;i<rowSize;i++)
		{
			group=null;
			for(int j=0;j<columnSize;j++)
			{
				try
				{			
					x=startX + j*(this.cellW+this.cellSpaceW)- relativeX + marginLeft;
					y=startY + i * cellSpaceH - relativeY + marginTop;
					
					// Vertical mode is row-major and horizontal mode is column-major. Example:
					// columnSize 3 maps cell i=1, j=2 to 5; in horizontal mode with rowSize 4, the
					// same cell maps to 2*4+1=9.
					index=i * columnSize + j;
					if(thumbDirection.compareTo(HORIZONTAL)==0)
					{
						index=j * rowSize + i;
					}
					// Grid cells past the last item make elementAt throw, and the empty catch
					// skips them, which is how a partial last row ends.
					group=(TreeGroup)items.elementAt(index);
				
					// Culls cells lying fully outside the widget plus one cell's margin on each
					// side.
					if(y>-group.height && y-startY < this.getHeight()+group.height && x>-this.cellW && x-startX < this.getWidth()+this.cellW)
					{
						activeGroup.loadWithTableRow(group.tableRow);
						// The group keeps the position and width it was painted with, because
						// getPressedItemIndex hit-tests against these stored values.
						group.positionX=x;
						group.positionY=y;
						group.width=this.cellW;
						
						// The focus state comes from the real group, so the shared activeGroup
						// paints each cell as focused or not.
						activeGroup.focused=group.focused;
						if(focusedGroup==null && focusedGroupIndex==index && keepSelection )
						{
							activeGroup.focused=true;
						}
						activeGroup.positionX=x;
						activeGroup.positionY=y;
						activeGroup.paint(g,originX,originY,group.width,group.height);
					}
				}
				catch (Exception e)
				{
				}
			}
			// group is reset at the start of each row, so startY grows only by the height of a
			// group that was actually found in that row.
			if(group!=null)
			{
				startY+=group.height;
			}
			
		}
		
		g.setClip(cx,cy,cw,ch);
		
		paintRelativeLayoutLines(g,originX,originY);
	}
	
	/**
	 * Tiles the template across the widget without data, so the designer sees the layout. Fresh
	 * copies of the template pages are taken on each call, so edits show up at once.
	 */
	public void paintDesign(Graphics g,int originX,int originY)
	{
		int y=0;
		int x=0;
		if(activeGroup==null)
		{
			activeGroup=new TreeGroup(0, page, this);
		}
		activeGroup.normalPage=this.designGroup.getPageCopy(designGroup.normalPage);
		activeGroup.selectedPage=this.designGroup.getPageCopy(designGroup.selectedPage);
		
		TreeGroup group=activeGroup;
		calculateCellSize();
		// These locals shadow the content-margin fields and are read from the background margin
		// properties.
		int marginLeft=MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight=MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop=MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom=MAIN.instance.getFlexValue(bgMarginBottom);
		
		int startX=getPaintPositionX();
		int startY=getPaintPositionY();
		Shape oldClip=g.getClip();
		clipItem(g, getPaintPositionX() + originX+marginLeft,getPaintPositionY() + originY+marginTop, 
				this.width - (marginLeft+marginRight), this.height-(marginTop+marginBottom));
		
		// Vertical mode fixes the columns to cellCount; with 0, one column is used and shifted by
		// the content alignment. The row count covers the visible height plus one, for a partial
		// row. Example: height 200, cellH 50 and cellSpaceH 10 give 200/60+1 = 4 rows.
		if(thumbDirection.compareTo(VERTICAL)==0)
		{
			columnSize=this.cellCount;
			if(columnSize==0)
			{
				columnSize=1;
				
				if(contentHorizantalAlignment.compareTo("Center")==0)
				{
					startX+=(width-cellW-marginRight-marginLeft)/2;
				}
				else if(contentHorizantalAlignment.compareTo("Right")==0)
				{
					startX+=(width-cellW-marginRight-marginLeft);
				}
			}
			// Guards the division when both the cell height and the spacing are 0; no rows are
			// tiled then.
			if(cellH+cellSpaceH!=0)
			{
				rowSize=(this.height-(marginTop+marginBottom))/(cellH+cellSpaceH) + 1;
			}
			else
			{
				rowSize=0;
			}
		}
		else
		{
			rowSize=this.cellCount;
			if(rowSize==0)
			{
				rowSize=1;
				
				if(contentVerticalAlignment.compareTo("Center")==0)
				{
					startY+=(height-cellH-marginTop-marginBottom)/2;
				}
				else if(contentVerticalAlignment.compareTo("Bottom")==0)
				{
					startY+=(height-cellH-marginTop-marginBottom);
				}
			}
			if(cellW+cellSpaceW!=0)
			{
				columnSize=(this.width-(marginLeft+marginRight))/(cellW+cellSpaceW) + 1;
			}
			else
			{
				columnSize=0;
			}
		}
		
		
		// The template is sized to one cell, and its focused sub-item is unfocused so the tiles
		// show the normal state.
		group.normalPage.setNewSize(0,0, cellW, cellH);
		if(group.normalPage.focusedItem!=null)
		{
			group.normalPage.focusedItem.lostFocus();
		}		
		for(int i=0;i<rowSize;i++)
		{	
			for(int j=0;j<columnSize;j++)
			{
				try
				{	
					
					x=startX + j*(this.cellW+this.cellSpaceW)+marginLeft;
					y=startY+i*(cellH+this.cellSpaceH)+marginTop;
					
					// Every tile paints the same normalPage; no row data is involved in design
					// mode.
					group.paint(g,originX+x, originY+y, this.cellW, cellH,group.normalPage);
					
					
				}
				catch (Exception e)
				{
				}
			}
			
		}
		// The clip in effect on entry is restored.
		g.setClip(oldClip);
		paintRelativeLayoutLines(g,originX,originY);
		
	}
	
	/********KEY-POINTER METHODS************/
	public boolean keyPressed(int key)
	{
		if(focusedGroup!=null && focusedGroup.keyPressed(key)==false)
		{
			if(key==CanvasManager.UPKEY)
			{
				// At the first item the target index is -1, which setFocusedGroupByIndex ignores,
				// yet the key is still reported as handled.
				setFocusedGroupByIndex(focusedGroupIndex-1, true);
				ScreenManager.instance.currentPage.repaint();
				return true;
			}
			else if(key==CanvasManager.DOWNKEY)
			{
				setFocusedGroupByIndex(focusedGroupIndex+1, true);
				ScreenManager.instance.currentPage.repaint();
				return true;
			}
			else
			{
				return super.keyPressed(key);
			}
		}
		else
		{
			// Reached when nothing is focused or the focused group used the key. With nothing
			// focused, UPKEY and DOWNKEY focus the first group.
			if(focusedGroup==null && (key==CanvasManager.UPKEY || key==CanvasManager.DOWNKEY))
			{
				setFocusedGroupByIndex(0, true);
			}
			// The return value reports only whether a group holds focus, not what the parent did
			// with the key.
			super.keyPressed(key);
			if(focusedGroup==null)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
	}
	
	public boolean pointerPressedPreview(int x,int y)
	{
		// Each press starts out as a tap; a later drag event turns it into a scroll.
		isDragged=false;
		return super.pointerPressedPreview(x, y);
	}
	
	/**
	 * Scrolls along the thumb axis by the pointer's movement since the last accepted point. Moves
	 * of 3 px or less on both axes are ignored as jitter. Example: a drag from y 100 to y 80 adds
	 * 20 to relativeY, so the content follows the finger up.
	 */
	protected boolean pointerDraggedPreview(int x,int y)
	{
		isDragged=true;
		int difY=pointerY-y;
		int difX=pointerX-x;
		if(Math.abs(difX)>3 || Math.abs(difY)>3)
		{
			if(thumbDirection.compareTo(VERTICAL)==0)
			{
				this.setRelativeY(this.relativeY + difY);
			}
			else
			{
				this.setRelativeX(this.relativeX + difX);
			}
			this.repaint();
			// Moving the reference point makes each drag step incremental, not measured from the
			// press.
			this.setPointer(x, y);
		}
		
		// Always returns false, so the drag is not reported as consumed.
		return false;
	}
	
	/**
	 * Acts only when the parent accepted the release. A drag snaps focus to the nearest item if
	 * indicatorEnable is set. A tap focuses the pressed item, then passes the release to the
	 * template's normalPage in coordinates relative to the focused cell; ON_ITEM_SELECTED fires
	 * only when the page does not handle it.
	 */
	public boolean pointerReleased(int x,int y)
	{
		boolean ret=super.pointerReleased(x, y);
		if(ret)
		{
			boolean tmpBool=false;
			if(isDragged)
			{
				if(indicatorEnable)
				{
					setFocusedGroupByIndex(getNearestItemIndex(),true);
				}
			}
			else if(this.items!=null && this.items.size()>0)
			{				
				setFocusedGroupByIndex(getPressedItemIndex(x,y),true);
				
				if(designGroup!=null)
				{
					if(this.focusedGroup!=null)
					{
						// The page origin and the relative layout offset are added, matching the
						// translation used by getPressedItemIndex.
						int tmpX=this.focusedGroup.page.originX+this.focusedGroup.getPositionX()+getRalativeLayoutPositionX();
						int tmpY=this.focusedGroup.page.originY+this.focusedGroup.getPositionY()+getRalativeLayoutPositionY();
						
						tmpBool=this.designGroup.normalPage.pointerReleased(x-tmpX,y-tmpY);
					}	
				}
				if(tmpBool==false)
				{
					performEvent(Event.ON_ITEM_SELECTED);
				}
			}
		}
		return ret;
	}
	
	/*****RELATIVE & NEAREST POSITION*****/
	public int getNearestItemIndex()
	{
		if(cellH!=0 && cellW!=0)
		{
			if(this.thumbDirection.compareTo(VERTICAL)==0)
			{
				if(verticalAlignment.compareTo("Top")==0)
				{
					return ((relativeY-marginTop+cellH/2)/(cellH+this.cellSpaceH))*columnSize;
				}
				else if(verticalAlignment.compareTo("Bottom")==0)
				{
					return ((relativeY-marginTop+this.height-cellH/2)/(cellH+this.cellSpaceH))*columnSize;
				}
				else if(verticalAlignment.compareTo("Center")==0)
				{
					int centerY=relativeY-marginTop+height/2;
					int index=centerY/(cellH+this.cellSpaceH);
					return (index)*columnSize;
				}	
			}
			else
			{
				if(horizantalAlignment.compareTo("Left")==0)
				{
					return ((relativeX-marginLeft+cellW/2)/(cellW+this.cellSpaceW))*rowSize;
				}
				else if(horizantalAlignment.compareTo("Right")==0)
				{
					return ((relativeX-marginLeft+this.width-cellW/2)/(cellW+this.cellSpaceW))*rowSize;
				}
				else if(horizantalAlignment.compareTo("Center")==0)
				{
					int centerX=relativeX-marginLeft+width/2;
					int index=centerX/(cellW+this.cellSpaceW);
					return (index)*rowSize;
				}	
			}
		}
		
		return -1;
	}
	
	/**
	 * Hit-tests the positions left by the last paintPreview, so groups never painted keep whatever
	 * position they had before. The first match wins, and -1 means nothing was hit.
	 */
	public int getPressedItemIndex(int x,int y)
	{	
		for(int i=0;i<items.size();i++)
		{
			TreeGroup group=(TreeGroup)items.elementAt(i);
			if(group.isPointed(x ,y,
					group.positionX + this.page.originX +getRalativeLayoutPositionX(),
					group.positionY + this.page.originY +getRalativeLayoutPositionY(),
					group.width,
					group.height))
			{
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * Clamps to the scrollable range. Example: totalWidth 500 and width 300 turn 350 into 200 and
	 * -20 into 0. When the content is no wider than the widget, the result is always 0.
	 */
	public void setRelativeX(int newX)
	{
		newX=newX-getStartX();
		if(newX<0)
		{
			newX=0;
		}
		else if(newX>this.totalWidth-this.width)
		{
			if(this.totalWidth-this.width>0)
			{
				newX=this.totalWidth-this.width;
			}
			else
			{
				newX=0;
			}
		}
		
		this.relativeX=newX;
	}
	
	/**
	 * Vertical twin of setRelativeX, used by dragging; animateSelectedItem does the same clamp
	 * itself.
	 */
	public void setRelativeY(int newY)
	{
		newY=newY-getStartY();
		if(newY<0)
		{
			newY=0;
		}
		else if(newY>this.totalHeight-this.height)
		{
			if(this.totalHeight-this.height>0)
			{
				newY=this.totalHeight-this.height;
			}
			else
			{
				newY=0;
			}
		}
		
		relativeY=newY;
	}
	
	/**
	 * Fixes the grid's column and row counts from the item count, then its total pixel size. Both
	 * counts start at 2 and keep that default if a division throws, for example when cellW is 0.
	 * The counts round up: 7 items in 2 columns give 3 rows with remainder 1, so 4 rows.
	 */
	public void calculateTotalSize()
	{
		calculateCellSize();
		columnSize=2;
		rowSize=2;
		if(thumbDirection.compareTo(VERTICAL)==0)
		{
			try
			{
				int enableW=getWidth()-(marginLeft+marginRight);
				columnSize=enableW/cellW;
				// Columns are dropped while the gaps do not fit. Example: enableW 320, cellW 100,
				// cellSpaceW 15 gives 3 columns, but 300+30=330 > 320, so 2. With cellSpaceW 10 it
				// is exactly 320 and 3 stay.
				while(columnSize>0 && columnSize*cellW+(columnSize-1)*cellSpaceW > enableW)
				{
					columnSize--;
				}
				rowSize=items.size()/columnSize;
				if(items.size()%columnSize > 0)
				{
					rowSize++;
				}
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			try
			{
				int enableH=getHeight()-(marginTop+marginBottom);
				rowSize=enableH/cellH;
				while(rowSize>0 && rowSize*cellH +(rowSize-1)*cellSpaceH > enableH)
				{
					rowSize--;
				}
				columnSize=items.size()/rowSize;
				if(items.size()%rowSize > 0)
				{
					columnSize++;
				}
			}
			catch (Exception e)
			{
			}
		}
		
		// Example: 2 columns of cellW 100, cellSpaceW 10, and left and right margins of 5 give
		// 200+10+10 = 220.
		totalWidth=columnSize*cellW + marginLeft + marginRight + (columnSize-1) * cellSpaceW;
		totalHeight=rowSize*cellH + marginTop + marginBottom + (rowSize-1) * cellSpaceH;
		
		if(activeGroup!=null)
		{
		
			activeGroup.normalPage.setNewSize(0, 0, cellW, cellH);
			activeGroup.selectedPage.setNewSize(0, 0, cellW, cellH);
			if(items!=null && items.size()>0 )
			{
				// Once rows are loaded, height is re-summed from measured paint heights, one per
				// grid row (its last group, as painted). Each group is measured by loading its row
				// into activeGroup, so activeGroup must exist before this runs.
				totalHeight=(rowSize-1)* cellSpaceH + marginTop + marginBottom;
				for(int i=0;i<items.size();i++)
				{
					TreeGroup group=(TreeGroup)items.elementAt(i);
					activeGroup.loadWithTableRow(group.tableRow);
					group.width=cellW;
					group.height= activeGroup.normalPage.getPaintHeight();
					
					// Picks one group per grid row whose height is added. In vertical mode it is
					// the last group of each row; for 5 items in 2 columns that is i = 1, 3, 4. In
					// horizontal mode it is the groups with i+rowSize >= size, the final column's
					// groups.
					if(thumbDirection.compareTo(HORIZONTAL)==0 ? i+rowSize>=items.size() : columnSize>0 && ((i+1)%columnSize==0 || i==items.size()-1))
					{
						totalHeight+=group.height;
					}
				}
			}
		}
		// Unless the template's bottom edge is set to wrap content, the measured heights are
		// thrown away and every row counts as cellH.
		if(this.designGroup.normalPage.relativeBottom==null || designGroup.normalPage.relativeBottom.isWrapContent==false)
		{
			totalHeight =rowSize*cellH + marginTop + marginBottom+ (rowSize-1) * cellSpaceH;
		}
		
	}
	
	/**
	 * Turns the string properties into pixels and fixes the cell size. Example for vertical mode
	 * with cellCount 3, paint width 320, margins 10 and 10, and spacing 5: the usable width is
	 * 300, so cellW = (300-10)/3 = 96. Without a template, the earlier values are kept.
	 */
	public void calculateCellSize()
	{
		if(designGroup==null)
		{
			return;
		}
		
		marginLeft=MAIN.instance.getFlexValue(contentMarginLeft);
		marginRight=MAIN.instance.getFlexValue(contentMarginRight);
		marginTop=MAIN.instance.getFlexValue(contentMarginTop);
		marginBottom=MAIN.instance.getFlexValue(contentMarginBottom);
		cellSpaceW=MAIN.instance.getFlexValue(cellSpaceWidth);
		cellSpaceH=MAIN.instance.getFlexValue(cellSpaceHeight);
		
		if(cellCount==0)
		{
			cellW=designGroup.normalPage.getPaintWidth();
			cellH=designGroup.normalPage.getPaintHeight();
		}
		else if(thumbDirection.compareTo(VERTICAL)==0)
		{
			int enableW=getPaintWidth()-(marginLeft+marginRight);
			cellW=(enableW-(cellCount-1)*cellSpaceW)/cellCount;
			cellH=designGroup.normalPage.getPaintHeight();
		}
		else
		{
			int enableH=getPaintHeight()-(marginTop+marginBottom);
			cellW=designGroup.normalPage.getPaintWidth();
			cellH=(enableH-(cellCount-1)*cellSpaceH)/cellCount;
		}
	}
	
	/**
	 * Gives the page and all of its items the tree's data source id, or -1 without one. The items
	 * are also flagged as sub-objects. The local items shadows the field.
	 */
	public void setDatasourceToAllItems(Page page)
	{
		int tmpId=-1;
		if(getDataSource()!=null)
		{
			tmpId=getDataSource().id;
		} 
		page.setDataSourceId(tmpId);
		Vector items=page.itemList;
		if(items!=null)
		{
			for(int i=0;i<items.size();i++)
			{
				ItemBase itemBase=(ItemBase)items.elementAt(i);
				itemBase.setDataSourceId(tmpId);
				itemBase.isSubObject=true;
			}
		}
	}
	
	/**
	 * Linear search that returns the first group with this id, or null.
	 */
	public TreeGroup getGroup(int groupId)
	{
		TreeGroup group;
		for(int i=0;i<items.size();i++)
		{
			group=(TreeGroup)items.elementAt(i);
			if(group.id==groupId)
			{
				return group;
			}
		}
		return null;
	}
	
	public TreeGroup getGroupByIndex(int index)
	{
		if(index>= 0 && index<items.size())
		{
			return (TreeGroup)items.elementAt(index);
		}
		else
		{
			return null;
		}
	}
	
	public int getFocusedGroupIndex()
	{
		if(this.focusedGroup==null)
		{
			return -1;
		}
		
		return this.focusedGroupIndex;
	}
	
	/***XML METHODS******/
	public Element createXML(Document doc,Element rootElement)
	{
		// The Value attribute becomes TREECUSTOM when the tree's bottom edge wraps content. The
		// template's layout and data are nested under SUBOBJECTSLAYOUT and SUBOBJECTSDATA.
		Element itemNode = doc.createElement("OBJ");
		itemNode.setAttribute("Id", ""+getId());
		if(this.relativeBottom!=null && this.relativeBottom.isWrapContent )
		{
			itemNode.setAttribute("Value", ""+TREECUSTOM);
		}
		else
		{
			itemNode.setAttribute("Value", ""+getValue());
		}
		itemNode.setAttribute("Name", ""+toString());
		itemNode.setAttribute("Type", ""+TREE);
		itemNode.setAttribute("Description", ""+toString());
		// The relative layout is looked up again so the saved id matches its current value, or -1
		// when there is none.
		relativeLayout=getRelativeLayout();
		if(relativeLayout!=null)
		{
			itemNode.setAttribute("RelativeLayoutId", ""+this.relativeLayout.id);
		}
		else
		{
			itemNode.setAttribute("RelativeLayoutId", "-1");
		}
		rootElement.appendChild(itemNode);
		
		createPositionXML(doc, itemNode);
		createPropertiesXML(doc, itemNode);
		createEventsXML(doc, itemNode);
		createDataSourceXML(doc, itemNode);
		createSubObjectsLayoutXML(doc, itemNode,"SUBOBJECTSLAYOUT");
		createSubObjectsDataXML(doc, itemNode,"SUBOBJECTSDATA");
		
		return itemNode;
	}
	
	public Element createDataXML(Document doc,Element rootElement)
	{
		Element itemNode=super.createDataXML(doc, rootElement);
		// Same template data as in createXML, under a SUBOBJECTS node.
		createSubObjectsDataXML(doc, itemNode, "SUBOBJECTS");
		
		return itemNode;
	}
	
	public void createSubObjectsDataXML(Document doc,Element rootElement,String nodeName)
	{
		Element itemNode=doc.createElement(nodeName);
			
		// The template group writes its own sub-items inside the wrapper node.
		designGroup.createSubObjectsDataXML(doc, itemNode);
		
		rootElement.appendChild(itemNode);
	}
	
	/**
	 * Each child's Id is first remapped through the id generator, then looked up among the normal
	 * page's items, the selected page's items, and finally the two pages themselves. Nodes that
	 * match nothing are skipped. Every match receives the tree's data source id.
	 */
	public void readSubObjectsDataXML(Node node)
	{
		NodeList	objectNodeList = node.getChildNodes();
		
		for(int i=0; i<objectNodeList.getLength() ; i++ )
		{
			Node objectNode 		= objectNodeList.item(i);
			int	objId 				= Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());
			
			objId=ScreenManager.instance.idGenerator.instance.getNewIdIfChange(IdGenerator.GENERATOR_OBJECT, objId);
			
			ItemBase tmpItemBase=null;
			tmpItemBase=designGroup.normalPage.getItem(objId);
			if(tmpItemBase==null)
			{
				tmpItemBase=designGroup.selectedPage.getItem(objId);
			}
			if(tmpItemBase==null)
			{
				if(designGroup.normalPage.getId()==objId)
				{
					tmpItemBase=designGroup.normalPage;
				}
				else if(designGroup.selectedPage.getId()==objId)
				{
					tmpItemBase=designGroup.selectedPage;
				}
			}
				
			if(tmpItemBase!=null)
			{
				tmpItemBase.readDataXML(objectNode);
				tmpItemBase.setDataSourceId(this.dataSourceId);
			}
		}

		// Item references are re-resolved after all the data has been read, because the ids may
		// have been remapped.
		designGroup.normalPage.refreshRelationItemIds();
		designGroup.selectedPage.refreshRelationItemIds();
	}
	
	public Element createLayoutXML(Document doc,Element rootElement)
	{
		Element itemNode=super.createLayoutXML(doc, rootElement);
		createSubObjectsLayoutXML(doc, itemNode, "SUBOBJECTS");
		
		return itemNode;
	}
	
	public void createSubObjectsLayoutXML(Document doc,Element rootElement,String nodeName)
	{
		Element itemNode=doc.createElement(nodeName);
						
		designGroup.createSubObjectsLayoutXML(doc, itemNode);
		
		rootElement.appendChild(itemNode);
	}
	
	/**
	 * SubObjectMode picks the target. Normal and Selected add a new item to that page, while
	 * NormalPage and SelectedPage overwrite the page's own id and layout. A node without the
	 * attribute reads as "" and is skipped.
	 */
	public void readSubObjectsLayoutXML(Node node)
	{
		NodeList	objectNodeList = node.getChildNodes();
		
		for(int i=0; i<objectNodeList.getLength() ; i++ )
		{
			Node objectNode 		= objectNodeList.item(i);
			int	objId 				= Integer.parseInt(objectNode.getAttributes().getNamedItem("Id").getNodeValue());
			String name				= objectNode.getAttributes().getNamedItem("Name").getNodeValue();
			int	relativeLayoutId 	= Integer.parseInt(objectNode.getAttributes().getNamedItem("RelativeLayoutId").getNodeValue());
			String type				= objectNode.getAttributes().getNamedItem("Type").getNodeValue();
			String subObjectNode="";
			if(objectNode.getAttributes().getNamedItem("SubObjectMode")!=null)
			{
				subObjectNode=objectNode.getAttributes().getNamedItem("SubObjectMode").getNodeValue();
			}
			
			ItemBase itemBase=null;
			if(subObjectNode.compareTo("Normal")==0)
			{
				itemBase=designGroup.normalPage.initAndAddObject(objId, type, objectNode);
			}
			else if(subObjectNode.compareTo("Selected")==0)
			{
				itemBase=designGroup.selectedPage.initAndAddObject(objId,type,objectNode);
			}
			else if(subObjectNode.compareTo("NormalPage")==0)
			{
				designGroup.normalPage.id=objId;
				designGroup.normalPage.readLayoutXML(objectNode);
				designGroup.reCalculatetActivePage(designGroup.normalPage);
			}
			else if(subObjectNode.compareTo("SelectedPage")==0)
			{
				designGroup.selectedPage.id=objId;
				designGroup.selectedPage.readLayoutXML(objectNode);
				designGroup.reCalculatetActivePage(designGroup.selectedPage);
			}
			
			// Only an item that came back with a relative layout gets its layout id, name and
			// layout data.
			if(itemBase!=null && itemBase.relativeLayout!=null)
			{
				itemBase.setRelativeLayoutId(relativeLayoutId);
				itemBase.setDescription(name);
				itemBase.readLayoutXML(objectNode);
			}
		}
		designGroup.normalPage.refreshRelationItemIds();
		designGroup.selectedPage.refreshRelationItemIds();
	}
	
	/**
	 * Writes only values that differ from their defaults, so loading relies on the field
	 * initialisers for the rest. Content margins are saved under the PROPERTY_MARGIN names, which
	 * readPropertiesXML maps back to the content margin fields.
	 */
	public Element createPropertiesXML(Document doc,Element rootElement)
	{
		Element propertiesNode = super.createPropertiesXML(doc,rootElement);
		
		Element propertyNode=null;
		
		if(this.thumbDirection.compareTo(VERTICAL)!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_THUMB_DIRECTION);
			propertyNode.setAttribute("Value", ""+this.thumbDirection);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.contentMarginTop.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MARGIN_TOP);
			propertyNode.setAttribute("Value", ""+this.contentMarginTop);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.contentMarginBottom.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MARGIN_BOTTOM);
			propertyNode.setAttribute("Value", ""+this.contentMarginBottom);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.contentMarginLeft.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MARGIN_LEFT);
			propertyNode.setAttribute("Value", ""+this.contentMarginLeft);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.contentMarginRight.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MARGIN_RIGHT);
			propertyNode.setAttribute("Value", ""+this.contentMarginRight);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.cellSpaceWidth.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_CELL_SPACE_WIDTH);
			propertyNode.setAttribute("Value", ""+this.cellSpaceWidth);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.cellSpaceHeight.compareTo("0")!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_CELL_SPACE_HEIGHT);
			propertyNode.setAttribute("Value", ""+this.cellSpaceHeight);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.cellCount!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_CELL_COUNT);
			propertyNode.setAttribute("Value", ""+this.cellCount);
			propertiesNode.appendChild(propertyNode);
		}
		// pagingSize defaults to 10, so this pair, with maxItemSize, is written unless paging size
		// was set to 0.
		if(this.pagingSize!=0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_PAGING_SIZE);
			propertyNode.setAttribute("Value", ""+this.pagingSize);
			propertiesNode.appendChild(propertyNode);
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_MAX_ITEM_SIZE);
			propertyNode.setAttribute("Value", ""+this.maxItemSize);
			propertiesNode.appendChild(propertyNode);
		}
		if(verticalAlignment!="Top")
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_VERTICAL_ALIGNMENT);
			propertyNode.setAttribute("Value", ""+this.verticalAlignment);
			propertiesNode.appendChild(propertyNode);
		}
		if(horizantalAlignment!="Left")
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_HORIZONTAL_ALIGNMENT);
			propertyNode.setAttribute("Value", ""+this.horizantalAlignment);
			propertiesNode.appendChild(propertyNode);
		}
		if(contentVerticalAlignment!="Top")
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_CONTENT_VERTICAL_ALIGNMENT);
			propertyNode.setAttribute("Value", ""+this.contentVerticalAlignment);
			propertiesNode.appendChild(propertyNode);
		}
		if(contentHorizantalAlignment!="Left")
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT);
			propertyNode.setAttribute("Value", ""+this.contentHorizantalAlignment);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.indicatorEnable!=true)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_INDICATOR_ENABLE);
			propertyNode.setAttribute("Value", ""+this.indicatorEnable);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.scrollBarVisible!=true)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_SCROLLBAR_VISIBLE);
			propertyNode.setAttribute("Value", ""+this.scrollBarVisible);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.paging!=false)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_PAGING);
			propertyNode.setAttribute("Value", ""+this.paging);
			propertiesNode.appendChild(propertyNode);
		}
		if(this.keepSelection!=false)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_KEEP_SELECTION);
			propertyNode.setAttribute("Value", ""+this.keepSelection);
			propertiesNode.appendChild(propertyNode);
		}
		return propertiesNode;
	}
	
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();		
		for( int i=0; i<objectNodeList.getLength() ; i++ )
		{			
			Node objectNode 	= objectNodeList.item(i );
			if( objectNode.getNodeName().compareTo("PROPERTY")==0 )
			{
				String name	 = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();
				
				// The parent sees every property node as well, so shared properties are read there
				// and only the tree-specific ones are handled below.
				super.readPropertiesXML(objectNode);
				
				if(name.compareTo(PROPERTY_THUMB_DIRECTION)==0)
				{
					thumbDirection=value;
				}
				else if(name.compareTo(PROPERTY_MARGIN_TOP)==0)
				{
					contentMarginTop=value;
				}
				else if(name.compareTo(PROPERTY_MARGIN_BOTTOM)==0)
				{
					contentMarginBottom=value;
				}
				else if(name.compareTo(PROPERTY_MARGIN_LEFT)==0)
				{
					contentMarginLeft=value;
				}
				else if(name.compareTo(PROPERTY_MARGIN_RIGHT)==0)
				{
					contentMarginRight=value;
				}
				else if(name.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
				{
					cellSpaceWidth=value;
				}
				else if(name.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
				{
					cellSpaceHeight=value;
				}
				else if(name.compareTo(PROPERTY_CELL_COUNT)==0)
				{
					// A non-numeric count throws NumberFormatException, which ends the whole read
					// before calculateTotalSize runs.
					cellCount=Integer.parseInt(value);
				}
				else if(name.compareTo(PROPERTY_VERTICAL_ALIGNMENT)==0)
				{
					verticalAlignment=value;
				}
				else if(name.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT)==0)
				{
					horizantalAlignment=value;
				}
				else if(name.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT)==0)
				{
					contentVerticalAlignment=value;
				}
				else if(name.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT)==0)
				{
					contentHorizantalAlignment=value;
				}
				else if(name.compareTo(PROPERTY_INDICATOR_ENABLE)==0)
				{
					indicatorEnable=Boolean.parseBoolean(value);
				}
				else if(name.compareTo(PROPERTY_SCROLLBAR_VISIBLE)==0)
				{
					scrollBarVisible=Boolean.parseBoolean(value);
				}
				else if(name.compareTo(PROPERTY_PAGING)==0)
				{
					paging=Boolean.parseBoolean(value);
				}
				else if(name.compareTo(PROPERTY_KEEP_SELECTION)==0)
				{
					keepSelection=Boolean.parseBoolean(value);
				}
				else if(name.compareTo(PROPERTY_PAGING_SIZE)==0)
				{
					pagingSize=Integer.parseInt(value);
				}
				else if(name.compareTo(PROPERTY_MAX_ITEM_SIZE)==0)
				{
					maxItemSize=Integer.parseInt(value);
				}
				else if(name.compareTo(PROPERTY_REFRESHING)==0)
				{
					refreshing=Boolean.parseBoolean(value);
				}
			}
		}
		
		// The grid is re-measured once, after all properties are in place.
		calculateTotalSize();
	}
	
	/**
	 * When the data source changes, focus jumps to the source's seek position and the scroll is
	 * animated there. Tree-specific names are tested only when the parent did not handle the
	 * property. The result is true whenever the parent or a branch below handled the name; unknown
	 * names and an unmatched table-row lookup give false.
	 */
	public boolean setPropertyValue(String propertyName,String value)
	{
		int  oldDataSourceId=this.dataSourceId;
	
		boolean ret=super.setPropertyValue(propertyName, value);
		if( propertyName.compareTo(PROPERTY_DATASOURCE_ID)==0 && oldDataSourceId!=this.dataSourceId)
		{
			this.focusedGroupIndex=this.seek;
			animateSelectedItem();
		}
		
		if(ret==false)
		{
			if(propertyName.compareTo(PROPERTY_SELECTED_INDEX)==0 )
			{
				try
				{
					// A bad number is swallowed, and the property still counts as handled.
					setFocusedGroupByIndex(Integer.parseInt(value),true);
				}
				catch (Exception ex)
				{
					
				}
				return true;
			}
			else if(propertyName.startsWith(PROPERTY_SELECTED_TABLEROW))
			{
				// The name takes the form prefix|column. Focus moves to the first row whose cell
				// in that column equals value.
				String arr[]=MAIN.split(propertyName, '|');
				if(arr.length==2)
				{
					TreeGroup treeGroup;String tmpVal;				
					for(int i=0;i<items.size();i++)
					{
						treeGroup=(TreeGroup)items.elementAt(i);
						if(treeGroup!=null && treeGroup.tableRow!=null)
						{
							tmpVal=treeGroup.tableRow.getCellWithColumName(arr[1]);
							if( tmpVal!=null && value!=null && tmpVal.compareTo(value)==0)
							{
								setFocusedGroupByIndex(i,true);
								return true;
							}
							
						}
					}
				}
				return false;
			}			
			else if(propertyName.compareTo(PROPERTY_THUMB_DIRECTION)==0)
			{
				thumbDirection=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_TOP)==0)
			{
				contentMarginTop=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_BOTTOM)==0)
			{
				contentMarginBottom=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_LEFT)==0)
			{
				contentMarginLeft=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_RIGHT)==0)
			{
				contentMarginRight=value;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
			{
				cellSpaceWidth=value;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
			{
				cellSpaceHeight=value;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_COUNT)==0)
			{
				cellCount=Integer.parseInt(value);
			}
			else if(propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT)==0)
			{
				verticalAlignment=value;
			}
			else if(propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT)==0)
			{
				horizantalAlignment=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT)==0)
			{
				contentVerticalAlignment=value;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT)==0)
			{
				contentHorizantalAlignment=value;
			}
			else if(propertyName.compareTo(PROPERTY_INDICATOR_ENABLE)==0)
			{
				indicatorEnable=Boolean.parseBoolean(value);
			}
			else if(propertyName.compareTo(PROPERTY_SCROLLBAR_VISIBLE)==0)
			{
				scrollBarVisible=Boolean.parseBoolean(value);
			}
			else if(propertyName.compareTo(PROPERTY_PAGING)==0)
			{
				paging=Boolean.parseBoolean(value);
			}
			else if(propertyName.compareTo(PROPERTY_KEEP_SELECTION)==0)
			{
				keepSelection=Boolean.parseBoolean(value);
			}
			else if(propertyName.compareTo(PROPERTY_PAGING_SIZE)==0)
			{
				pagingSize=Integer.parseInt(value);
			}
			else if(propertyName.compareTo(PROPERTY_MAX_ITEM_SIZE)==0)
			{
				maxItemSize=Integer.parseInt(value);
			}
			else if(propertyName.compareTo(PROPERTY_REFRESHING)==0)
			{
				refreshing=Boolean.parseBoolean(value);
			}
			else
			{
				return false;
			}
		}
		return true;
	}
	
	public String getPropertyValue(String propertyName)
	{
		// The data source cursor is synced to the focused index before the parent answers, so
		// row-based properties read the focused row; with no focus it gets -1.
		setDataSourceSeek(getFocusedGroupIndex());
		String retValue=super.getPropertyValue(propertyName);
		
		if(retValue==null && propertyName!=null)
		{
			if(propertyName.compareTo(PROPERTY_SELECTED_INDEX)==0 )
			{
				return ""+getFocusedGroupIndex();
			}
			else if(propertyName.startsWith(PROPERTY_SELECTED_TABLEROW))
			{
				// Without focus, the first group's row is used, so a reader still gets a value.
				TreeGroup tmp=this.focusedGroup;
				if(tmp==null)
				{
					tmp=getFirstGroup();
				}
				if(tmp!=null && tmp.tableRow!=null)
				{
					String arr[]=MAIN.split(propertyName, '|');
					if(arr.length==2)
					{
						return tmp.tableRow.getCellWithColumName(arr[1]);
					}
				}
			}
			else if(propertyName.startsWith(PROPERTY_PAGING_INDEX))
			{
				try
				{
					// Example: 45 rows with pagingSize 10 give "4". Any failure, such as no data
					// source or pagingSize 0, gives "0".
					return ""+(getDataSource().getrowCount()/pagingSize);
				}
				catch (Exception ex)
				{
					return "0";
				}
			}
			else if(propertyName.compareTo(PROPERTY_THUMB_DIRECTION)==0)
			{
				return thumbDirection;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_TOP)==0)
			{
				return contentMarginTop;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_BOTTOM)==0)
			{
				return contentMarginBottom;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_LEFT)==0)
			{
				return contentMarginLeft;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_MARGIN_RIGHT)==0)
			{
				return contentMarginRight;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_SPACE_WIDTH)==0)
			{
				return cellSpaceWidth;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_SPACE_HEIGHT)==0)
			{
				return cellSpaceHeight;
			}
			else if(propertyName.compareTo(PROPERTY_CELL_COUNT)==0)
			{
				return cellCount+"";
			}
			else if(propertyName.compareTo(PROPERTY_VERTICAL_ALIGNMENT)==0)
			{
				return verticalAlignment;
			}
			else if(propertyName.compareTo(PROPERTY_HORIZONTAL_ALIGNMENT)==0)
			{
				return horizantalAlignment;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_VERTICAL_ALIGNMENT)==0)
			{
				return contentVerticalAlignment;
			}
			else if(propertyName.compareTo(PROPERTY_CONTENT_HORIZONTAL_ALIGNMENT)==0)
			{
				return contentHorizantalAlignment;
			}
			else if(propertyName.compareTo(PROPERTY_INDICATOR_ENABLE)==0)
			{
				return ""+indicatorEnable;
			}
			else if(propertyName.compareTo(PROPERTY_SCROLLBAR_VISIBLE)==0)
			{
				return ""+scrollBarVisible;
			}
			else if(propertyName.compareTo(PROPERTY_PAGING)==0)
			{
				return ""+paging;
			}
			else if(propertyName.compareTo(PROPERTY_KEEP_SELECTION)==0)
			{
				return ""+keepSelection;
			}
			else if(propertyName.compareTo(PROPERTY_PAGING_SIZE)==0)
			{
				return pagingSize+"";
			}
			else if(propertyName.compareTo(PROPERTY_MAX_ITEM_SIZE)==0)
			{
				return maxItemSize+"";
			}
		}
		
		return retValue;
	}
	
	/**
	 * A white background falls back to the template group's colour.
	 */
	public Color getTreeBgColor()
	{
		Color ret= super.getTreeBgColor();
		if(ret==Color.WHITE && designGroup!=null)
		{
			ret=designGroup.getTreeBgColor();
		}
		return ret;
	}
	
	/**
	 * These property names are resolved by setPropertyValue and getPropertyValue in this class.
	 */
	public void initPropertyList()
	{
		super.initPropertyList();
		propertyList.add(PROPERTY_SELECTED_INDEX);
		propertyList.add(PROPERTY_SELECTED_TABLEROW);
		propertyList.add(PROPERTY_PAGING_INDEX);
		propertyList.add(PROPERTY_PAGING_SIZE);
		propertyList.add(PROPERTY_MAX_ITEM_SIZE);
		propertyList.add(PROPERTY_REFRESHING);
	}
	
	public void initEvents()
	{
		super.initEvents();
		
		
		// ON_ITEM_SELECTED is fired by taps and setFocusedGroupById, and ON_CHANGE by
		// setFocusedGroupByIndex with withEvent set.
		Event tmpEvent=new Event(Event.ON_ITEM_SELECTED);		
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_CHANGE);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_REFRESH);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_SWIPE_LEFT);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_SWIPE_RIGHT);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_SWIPE_TOP);
		events.add(tmpEvent);
		
		tmpEvent=new Event(Event.ON_SWIPE_BOTTOM);
		events.add(tmpEvent);
	}
	
	/**
	 * Wrapping fills from the tree's left edge to the page's right edge.
	 */
	public int getWrapContentWidth()
	{
		return page.getWidth()-this.positionX;
	}
	
	/**
	 * The designer shows two cells and one gap, for example 2*50+10 = 110 with no margins. Preview
	 * uses the measured total height.
	 */
	public int getWrapContentHeight()
	{
		if(!ScreenManager.instance.isPreviewMode)
		{
			return 2 * this.cellH + marginTop + marginBottom + 1 * cellSpaceH;
		}
		else
		{
			return this.totalHeight;
		}
	}
	
	/**
	 * Adds one step per tick and snaps to the target once it is reached or passed. Example:
	 * relativeY 0, target 95, step 9; after ten ticks it is at 90, and the eleventh reaches 99,
	 * which snaps to 95 and stops the timer. A downward move stops only when strictly below the
	 * target.
	 */
	public void onTimerRun()
	{
		if(this.thumbDirection.compareTo(VERTICAL)==0)
		{
			relativeY+=this.animDifY;
			if(animDifY<0)
			{
				if(relativeY<this.animFinalY)
				{
					stopAnimationTimer();
					relativeY=animFinalY;
				}
			}
			else if(animDifY>0)
			{
				if(relativeY>=this.animFinalY)
				{
					stopAnimationTimer();
					relativeY=animFinalY;
				}
			}
			else
			{
				stopAnimationTimer();
				relativeY=animFinalY;
			}
		}
		else
		{
			relativeX+=this.animDifX;
			if(animDifX<0)
			{
				if(relativeX<this.animFinalX)
				{
					stopAnimationTimer();
					relativeX=animFinalX;
				}
			}
			else if(animDifX>0)
			{
				if(relativeX>=this.animFinalX)
				{
					stopAnimationTimer();
					relativeX=animFinalX;	
				}
			}
			else
			{
				stopAnimationTimer();
				relativeX=animFinalX;
			}
		}
		// Repaints on every tick, including the final snap.
		repaint();
	}

	public void downloadFinished() 
	{
		// In preview mode reloadPosition also re-measures the grid, so downloaded content that
		// changes the cell sizes is laid out again.
		this.reloadPosition();
	}

	/**
	 * A cancelled download leaves the layout as it is.
	 */
	public void downloadCanceled(String cause)
	{
	}
}
