/*
 * Swing panel that paints the current page from a list of pages and forwards mouse, wheel and
 * typed-key input to it. Pages are kept in allPages, and openPage switches currentPage, linking a
 * back page and unloading the old page before loading the new one. Painting draws the page at full
 * canvas size into a shared offscreen image, then scales it by zoomLevel percent and centres it at
 * originX and originY inside the parent. Mouse coordinates are mapped back through the same origin
 * and zoom before reaching the page, so the zoom methods and paintComponent must agree on those
 * values.
 */
package j2me.managers;

import def.Panels.ItemPositionLayoutPanel;
import def.Popups.SimulatorPopUp;

import j2me.EmptyPage;
import j2me.Flexapp;
import j2me.MainPage;
import j2me.ScreenManager;
import j2me.SerialTransferable;
import j2me.SystemPage;
import j2me.items.FrameLayout;
import j2me.items.ItemBase;
import j2me.items.Page;
import j2me.items.PageContainer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JPanel;

public class CanvasManager extends JPanel implements MouseMotionListener,MouseListener,KeyListener,MouseWheelListener
{
	/**
	 * mainPageContainerId is the page getDefaultFrameLayout searches; mainPageId is one of the
	 * pages removePage refuses to delete.
	 */
	public static int mainPageContainerId=100001;
	public static int mainPageId=2;
	
	/**
	 * Logical key codes seen by the page; keyManager maps Delete, Enter and Escape onto CLEARKEY,
	 * SELECTKEY and BACKKEY, and other characters pass through unchanged.
	 */
	public static final int UPKEY=100;
	public static final int DOWNKEY=200;
	public static final int LEFTKEY=300;
	public static final int RIGHTKEY=400;
	public static final int SELECTKEY=500;
	public static final int RSK=600;//Sağ tuş
	public static final int LSK=700;//Sol tuş
	public static final int STARKEY=800;
	public static final int SHARPKEY=900;
	public static final int CLEARKEY=-8;
	public static final int BACKKEY=1000;
	/**
	 * These equal the control characters that keyTyped delivers for Ctrl+Z and Ctrl+Y.
	 */
	public static final int CTRL_Z=26;
	public static final int CTRL_Y=25;
	public static final int TABKEY=9;
	
	/**
	 * Every known page; addPage keeps ids unique, and getPage searches the list linearly.
	 */
	public Vector allPages=new Vector();
	/**
	 * removeAllPages adds this page back after clearing the list, so it stays listed after a
	 * reset.
	 */
	public static SystemPage systemPage;
	public MainPage mainPageContainer;
	
	/**
	 * Static buffer shared by all canvases; setting it to null makes the next paintComponent
	 * allocate a new one at canvasWidth by canvasHeight.
	 */
	public static Image offscreen;
	public static MediaManager mediaManager;
	/**
	 * Unscaled design size set by setFrameSize; the buffer and the page centring are based on it.
	 */
	public static int canvasWidth,canvasHeight;
	public static int startX,startY;
	/**
	 * Scaled size of the drawn image, recomputed on every paint from the canvas size and
	 * zoomLevel.
	 */
	public static int paintWidth,paintHeight;
	/**
	 * Top-left corner of the drawn image inside the panel, recomputed on every paint; mouse
	 * handlers subtract it before undoing the zoom.
	 */
	public static int originX=50,originY=10;
	
	/**
	 * Zoom as a percentage of the canvas size; setZoomIn and setZoomOut step by 10 only while
	 * below 200 or above 50, and setZoomFit may leave any value.
	 */
	public int zoomLevel=80;
	/**
	 * Translated code of the last key press, or -1 after a pointer press.
	 */
	public int lastPressedKey;
	/**
	 * Page that is painted and receives input; within this class only openPage assigns it.
	 */
	public Page currentPage;
	public static Component ownerApplet;
	public boolean isDesignScreen;
	
	public boolean isPreviewMode=true;
	
	/**
	 * offscreen starts as a 1x1 image so it is non-null before the first setFrameSize; the
	 * MediaManager is created only once because the field is static and shared.
	 */
	public CanvasManager(Component owner,boolean isDesignScreen)
	{
		this.setLayout(null);
		this.ownerApplet=owner;
		this.isDesignScreen=isDesignScreen;
		
		offscreen=new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB);
		
		if(mediaManager==null)
		{
			mediaManager=new MediaManager(owner);
		}
		
		this.setOpaque(false);
		this.setBackground(new Color(StringManager.ComponentsBgColor));
		
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
		this.addMouseWheelListener(this);
		
		this.setFocusTraversalKeysEnabled(false);//Tab tuşunu kullanmak için
		
		this.repaint();
	}
	
	/**
	 * Asks for keyboard focus as soon as the panel becomes displayable, since typed keys arrive
	 * only while it holds focus.
	 */
	public void addNotify() {
		super.addNotify();
		requestFocus();
	}
	
	/**
	 * Resets zoom to 80 percent, so a 240x320 frame gets a preferred size of 192x256; clearing
	 * offscreen forces a buffer of the new size on the next paint.
	 */
	public void setFrameSize(int w,int h)
	{
		zoomLevel=80;
		this.setPreferredSize(new Dimension((w*zoomLevel)/100,(h*zoomLevel)/100));
		this.invalidate();
		
		canvasWidth=w;
		canvasHeight=h;
		
		offscreen=null;
		
		ItemPositionLayoutPanel.getInstance().initInfo();
	}
	
	public void setZoomIn()
	{
		if(zoomLevel<200)
		{
			zoomLevel+=10;
			// The preferred size follows the zoom so the enclosing layout resizes, e.g. 240 wide
			// at 90 percent gives 216.
			this.setPreferredSize(new Dimension(canvasWidth*zoomLevel/100,canvasHeight*zoomLevel/100));
			this.invalidate();
		
			offscreen=null;
		
			Flexapp.designAreaPanel.refresh();
		}
	}
	
	public void setZoomOut()
	{
		if(zoomLevel>50)
		{
			zoomLevel-=10;
			this.setPreferredSize(new Dimension(canvasWidth*zoomLevel/100,canvasHeight*zoomLevel/100));
			this.invalidate();
		
			offscreen=null;
		
			Flexapp.designAreaPanel.refresh();
		}
	}
	
	/**
	 * Starts at 100 percent and only shrinks, first to fit the width, then to fit the height if
	 * that needs a smaller value; a 480x800 canvas in a 1024x600 parent keeps 100 for the width,
	 * then 600*100/800 = 75 for the height. Integer division rounds down, so the result never
	 * overshoots.
	 */
	public void setZoomFit()
	{
		zoomLevel=100;
		
		// 1024x768 is used only while the panel has no parent.
		int parentWidth=1024;
		int parentHeight=768;
		if(this.getParent()!=null) 
		{
			parentWidth=this.getParent().getWidth();
			parentHeight=this.getParent().getHeight();
		}
		
		if(canvasWidth>parentWidth)
		{
			zoomLevel=(parentWidth*100)/canvasWidth;
		}
		
		if((canvasHeight>parentHeight)&&(zoomLevel>(parentHeight*100)/canvasHeight))
		{
			zoomLevel=(parentHeight*100)/canvasHeight;
		}
		
		this.setPreferredSize(new Dimension((canvasWidth*zoomLevel)/100,(canvasHeight*zoomLevel)/100));
		this.invalidate();
		
		offscreen=null;
		
		Flexapp.designAreaPanel.refresh();
	}
	
	public void setZoomOriginal()
	{
		zoomLevel=100;
		this.setPreferredSize(new Dimension(canvasWidth*zoomLevel/100,canvasHeight*zoomLevel/100));
		this.invalidate();
		
		offscreen=null;
		
		Flexapp.designAreaPanel.refresh();
	}
	
	public void setPreviewMode(boolean isPrewview)
	{
		isPreviewMode=isPrewview;
		repaint();
	}
	
	
//====================================Pages Manipulation=========================
	public void openPage(int id){
		final Page tmpPage=getPage(id);
		if(tmpPage!=null)	openPage(tmpPage);
	}
	
	/**
	 * Does nothing for null or for the page already shown. The page being left becomes the new
	 * page's back page only if the new page has none yet; an existing back page is kept.
	 */
	public void openPage(Page page){
		if((page!=null)&&(!page.equals(currentPage))){
			boolean isPageServiceLoad=true;
			
			if(currentPage!=null)	{
				if(page.backPage==null)	page.backPage=currentPage;
				else	isPageServiceLoad=false;
				
				// When returning to the page that led here, its link back to the new page is
				// cleared, so the two pages do not point at each other in a loop.
				if((currentPage.backPage!=null)&&(currentPage.backPage==page))	currentPage.backPage=null;
				currentPage.unload();
			}
			else	page.backPage=null;
			
			currentPage=page;
			currentPage.load();
			
			UndoRedoManager.instance.checkSeekPointer();
		}
	}
	
	public void reloadPage(Page page){
		if(page!=null) page.load();
	}
	
	/**
	 * Replaces any page with the same id, so ids stay unique; the new page always goes to the end
	 * of the list.
	 */
	public void addPage(Page page)
	{
		if(isExistPage(page.id))
		{
			Page tmpPage=getPage(page.id);
			if(tmpPage!=null) allPages.removeElement(tmpPage);
		}
		allPages.addElement(page);
	}
	
	/**
	 * Takes a fresh page id, sets left and top to a custom relation of 0, and opens the page at
	 * once; adding it to allPages is left to the caller.
	 */
	public Page createNewEmptyPage(){
		int id=ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_PAGE);
		EmptyPage tmpPage=new EmptyPage(id,"View "+id);
		tmpPage.setLeftRelation(ItemBase.CUSTOM,null,"0",0,"");
		tmpPage.setTopRelation(ItemBase.CUSTOM,null,"0",0,"");
		openPage(tmpPage);
		
		return tmpPage;
	}
	
	public PageContainer createNewPageContainer(){
		int id=ScreenManager.instance.idGenerator.instance.getNewId(IdGenerator.GENERATOR_PAGE);
		PageContainer tmpPageContainer=new PageContainer(id,"Page "+id);
		tmpPageContainer.setLeftRelation(ItemBase.CUSTOM,null,"0",0,"");
		tmpPageContainer.setTopRelation(ItemBase.CUSTOM,null,"0",0,"");
		openPage(tmpPageContainer);
		
		return tmpPageContainer;
	}
	
	/**
	 * Each page's web views and contents are cleared before the list is emptied, then systemPage
	 * is added back.
	 */
	public void removeAllPages()
	{
		if(allPages!=null)
		{
			for(int i=0;i<allPages.size();i++)
			{
				Page tmpPage=(Page)allPages.elementAt(i);
				tmpPage.deleteWebviews();
				tmpPage.clear();
			}
			
			allPages.removeAllElements();
		}
		
		allPages.add(systemPage);
	}
	
	/**
	 * A page counts as an error page when its tree background colour equals Color.RED; with no
	 * match, an empty vector is returned.
	 */
	public Vector getErrorPages(){
		Vector ret=new Vector();
		if(allPages!=null)
		{
			for(int i=0;i<allPages.size();i++)
			{
				Page tmpPage=(Page)allPages.elementAt(i);
				if(tmpPage.getTreeBgColor().equals(Color.RED)) ret.add(tmpPage);
			}
			return ret;
		}
		return ret;
	}
	
	/**
	 * Returns the first FrameLayout among the items of the page with mainPageContainerId, or null
	 * if that page is missing, is not a PageContainer, holds no FrameLayout, or reading its items
	 * throws.
	 */
	public ItemBase getDefaultFrameLayout(){
		Page tmpPage=getPage(mainPageContainerId);
		if((tmpPage!=null)&&(tmpPage instanceof PageContainer))
		{
			try	{
				for(int i=0;i<tmpPage.itemList.size();i++)
				{
					ItemBase tmp=(ItemBase)tmpPage.itemList.elementAt(i);
					if(tmp instanceof FrameLayout)
					{
						return tmp;
					}
				}
				return null;
			}
			catch(Exception ex){
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Returns false for the main page container's id and for mainPageId; otherwise removes the
	 * first page with the id and reports whether one was found.
	 */
	public boolean removePage(int id)
	{
		if((allPages==null)||(id==ScreenManager.instance.mainPageContainer.getId())||(id==mainPageId)) return false;
		
		for(int i=0;i<allPages.size();i++)
		{
			Page tmpPage=(Page)allPages.elementAt(i);
			
			if(tmpPage.id==id)
			{
				allPages.remove(tmpPage);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Linear search that returns the first page with a matching id, or null if none matches.
	 */
	public Page getPage(int id)
	{
		for(int i=0;i<allPages.size();i++)
		{
			Page tmpPage=(Page)allPages.elementAt(i);
			
			if(tmpPage.id==id)
				return tmpPage;
		}
		
		return null;
	}
	
	public boolean isExistPage(int id)
	{
		for(int i=0;i<allPages.size();i++)
		{
			Page tmpPage=(Page)allPages.elementAt(i);
			
			if(tmpPage.id==id)
				return true;
		}
		
		return false;
	}
	
	/**
	 * True as soon as any page reports at least one item using the resource id; the CSS and action
	 * checks below follow the same pattern.
	 */
	public boolean isPagesUsedResource(int id)
	{
		if(allPages!=null)
		{
			for(int i=0;i<allPages.size();i++)
			{
				Page tmpPage=(Page)allPages.elementAt(i);
				
				if((tmpPage!=null)&&(tmpPage.getItemsUsedResource(id).size()>0))return true;
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isPagesUsedCss(int id)
	{
		if(allPages!=null)
		{
			for(int i=0;i<allPages.size();i++)
			{
				Page tmpPage=(Page)allPages.elementAt(i);
				
				if((tmpPage!=null)&&(tmpPage.getItemsUsedCss(id).size()>0))return true;
			}
			return false;
		}
		else
		{
			return false;
		}
	}
	
	public boolean isActionsUsedResource(int id)
	{
		if(allPages!=null)
		{
			for(int i=0;i<allPages.size();i++)
			{
				Page tmpPage=(Page)allPages.elementAt(i);
				
				if((tmpPage!=null)&&(tmpPage.getActionsUsedResource(id).size()>0)) return true;
			}
			return false;
		}
		else
		{
			return false;
		}
	}
//=================================================================================
	public Image getImage(String imageFile)
	{
		return mediaManager.getImage(imageFile,null);
	}
//=====================================Display=====================================	
	public void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0,0,getWidth(),getHeight());
		
		Graphics2D g2=(Graphics2D)g;
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,RenderingHints.VALUE_INTERPOLATION_BICUBIC );
		
		// Only the canvas registered as ScreenManager.instance draws a page; other instances show
		// just the background fill.
		if(!ScreenManager.instance.equals(this)) return;
		
		// The buffer is always canvas-sized, so the page paints unscaled and scaling happens once
		// in drawImage below.
		if(offscreen==null) offscreen=new BufferedImage(canvasWidth,canvasHeight,BufferedImage.TYPE_INT_ARGB);
		
		// For example, 240x320 at 80 percent gives 192x256.
		paintWidth=((canvasWidth*zoomLevel)/100);
		paintHeight=((canvasHeight*zoomLevel)/100);
		
		Component parent=this.getParent();
        // Centres the scaled image: in a 600-wide parent that is (600-192)/2 = 204. A negative
        // value, when the image is wider than the parent, or a simulator popup parent pins it to
        // 0.
        originX=(this.getParent().getWidth()-paintWidth)/2;
        if((originX<0)||(parent instanceof SimulatorPopUp)) originX=0;
        
        originY=(this.getParent().getHeight()-paintHeight)/2;
		if((originY<0)||(parent instanceof SimulatorPopUp)) originY=0;
		
		Graphics graphics=offscreen.getGraphics();
		Graphics2D g2d=(Graphics2D)graphics;
		
		//==== Anti Alıasing On
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(StringManager.COLOR_DESIGNAREA);
		g2d.fillRect(0,0,canvasWidth,canvasHeight);
		
		if(currentPage!=null)
		{
			// Centres the page within the canvas; a page the same size as the canvas gets origin
			// 0,0.
			currentPage.originX=(canvasWidth-currentPage.getWidth())/2;
			currentPage.originY=(canvasHeight-currentPage.getHeight())/2;
		
			currentPage.paint(g2d,100);
		}
		graphics.dispose();
		g.drawImage(offscreen,originX,originY,paintWidth,paintHeight,null);
	}
	
	/**
	 * Calls paint directly instead of clearing the component first.
	 */
	public void update(Graphics g){
		paint(g);
	}
	
	public void repaint()	{
		super.repaint();
	}
//=====================================Key Commands================================
	protected void keyPressed(int key)//İlk basıldıgında
	{
		key=keyManager(key);
		lastPressedKey=key;
		
		 if(key==CTRL_Z)
			 UndoRedoManager.instance.Undo();
		 else if(key==CTRL_Y)
			 UndoRedoManager.instance.Redo();
		else if(currentPage!=null)
			if(currentPage.keyPressed(key)) repaint();
	}
	
	@Override
	public void keyPressed(KeyEvent ev)
	{
	}

	@Override
	public void keyReleased(KeyEvent ev)
	{

	}

	/**
	 * Key input is handled here only, as typed characters; the character value is used as the key
	 * code.
	 */
	@Override
	public void keyTyped(KeyEvent ev)
	{
	      char keyChar=ev.getKeyChar();
	      keyPressed(keyChar);
	      this.repaint();
	}
    //Tuş basılı tutulduğunda
    protected void keyRepeated(int key)
    {
      key=keyManager(key);
        if(currentPage.keyRepeated(key)) repaint();
    }



//==========================Events Manipulation===================================
	@Override
    public void mouseClicked(MouseEvent evt){	}
	@Override
    public void mouseEntered(MouseEvent evt){	}
    @Override
	public void mouseExited(MouseEvent evt)	{	}

	@Override
	public void mousePressed(MouseEvent evt)
	{
		// Delete, Ctrl+Z and Ctrl+Y reach keyTyped only while the canvas holds the focus, and a
		// click on a panel does not take it by itself.
		requestFocusInWindow();
		// On a right click in preview mode, the page is only told about the click. In design mode,
		// the first item hit is copied to the system clipboard as its getData string. The mode is
		// read from ScreenManager.instance, not from this panel's isPreviewMode.
		if(evt.getButton()==MouseEvent.BUTTON3){
			if(ScreenManager.instance.isPreviewMode){// Preview modunda
				Vector clickedList=new Vector();
				// Panel coordinates become canvas coordinates by removing the origin and undoing
				// the zoom: at 80 percent with originX 204, x=300 maps to (300-204)*100/80 = 120.
				currentPage.rightClick(clickedList,(evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
				clickedList.size();
			}
			else{// Design modunda
				Vector<ItemBase> clickedList=new Vector<ItemBase>();
				currentPage.rightClick(clickedList,(evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
				if(clickedList.size()>0)
				{
					String jsonData=clickedList.elementAt(0).getData();
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					SerialTransferable selection = new SerialTransferable(jsonData);
					clipboard.setContents(selection, null);
				}
			}
		}
		else
			pointerPressed((evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
	}

	@Override
	public void mouseReleased(MouseEvent evt)
	{
		// A right-button release is not forwarded, because mousePressed handles right clicks on
		// its own.
		if(evt.getButton()!=MouseEvent.BUTTON3)
			pointerReleased((evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
	}
	
	@Override
	public void mouseDragged(MouseEvent evt)
	{
		pointerDragged((evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
	}

    @Override
	public void mouseMoved(MouseEvent evt)
    {
            // Guards the division by zoomLevel.
            if(zoomLevel>0)
          	  pointerMoved((evt.getX()-originX)*100/zoomLevel,(evt.getY()-originY)*100/zoomLevel);
    }
	
	/**
	 * Reads the global pointer position, makes it relative to ScreenManager.instance and then to
	 * the drawn image; the result is in scaled panel pixels, not canvas units. Only positions past
	 * the right or bottom edge become -1; points left of or above the image come out negative.
	 */
	public Point getCursorPosition()
	{
		Point ret=new Point();
		int x=MouseInfo.getPointerInfo().getLocation().x-ScreenManager.instance.getLocationOnScreen().x;
		x=(x-originX);
		if(x>paintWidth) x=-1;//-->Alanın dışında
		
		int y=MouseInfo.getPointerInfo().getLocation().y-ScreenManager.instance.getLocationOnScreen().y;
		y=(y-originY);
		if(y>paintHeight) y=-1;//-->Alanın dışında
		
		ret.x=x;
		ret.y=y;
		
		return ret;
	}
//=========================Mouse&Touch Events===============================================
	protected void pointerPressed(int x,int y)
	{
		// Clears the remembered key, since this input came from the pointer.
		lastPressedKey=-1;
		currentPage.pointerPressed(x,y);
		repaint();
	}
	
	protected void pointerReleased(int x,int y)
	{
		currentPage.pointerReleased(x,y);
		repaint();
	}

	/**
	 * Unlike press and release, drag and move do not call repaint here.
	 */
	protected void pointerDragged(int x,int y)
	{
		currentPage.pointerDragged(x,y);
	}

	protected void pointerMoved(int x,int y)
	{
		currentPage.pointerMoved(x,y);
	}
	//===============Key Method
	protected int keyManager(int key)
	{
		// Typed characters for Delete, Enter and Escape have the same values as these VK
		// constants, so the comparisons work on keyTyped input.
		if(key==KeyEvent.VK_DELETE) return CLEARKEY;
		if(key==KeyEvent.VK_ENTER) return SELECTKEY;
		if(key==KeyEvent.VK_ESCAPE) return BACKKEY;
		if(key==CTRL_Z) return CTRL_Z;
		if(key==CTRL_Y) return CTRL_Y;
		
		return key;	
	}


	/**
	 * Passes the raw event, still in panel coordinates and unscaled, to the page, then repaints.
	 */
	@Override
	public void mouseWheelMoved(MouseWheelEvent e)
	{
		currentPage.mouseWheelMoved(e);
		this.repaint();
    }
}
