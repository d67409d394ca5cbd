/*
 * Wraps a BufferedImage as an AWT Image and draws it stretched to any size, optionally as a
 * nine-patch whose corners keep their size while edges and centre stretch. A four-int chunk marks
 * the stretchable region. draw either renders a cached per-size image built by createScaledImage
 * and doDraw, or scales the whole bitmap when the chunk does not describe a nine-patch. The Image
 * overrides delegate to the wrapped bitmap.
 */
package j2me.managers;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

public class NinePatch extends Image {
	private BufferedImage mBitmap;
	/**
	 * Cache of rendered images keyed "widthxheight", created on first use.
	 */
	private Hashtable images;
	/**
	 * Holds the left, top, right and bottom of the stretchable area in source pixels; doDraw uses
	 * entries 2 and 3 as coordinates, not as sizes.
	 */
	protected int[]       mChunk;
	protected Rectangle   src = new Rectangle();
	protected Rectangle   dst = new Rectangle();
	protected Rectangle   inner = new Rectangle();
	protected int         mWidth;
	protected int         mHeight;

	public NinePatch(BufferedImage bitmap, int[] chunk) {
		setImage(bitmap, chunk);
	}
	
	public void setImage(BufferedImage bitmap, int[] chunk) {
		mBitmap = bitmap;
		mChunk = chunk;
		// With a non-null bitmap, chunk must hold at least four entries, since
		// extractRectFromChunk reads indices 0 to 3.
		if(bitmap != null){
			mWidth = mBitmap.getWidth(null);
			mHeight = mBitmap.getHeight(null);
			extractRectFromChunk(0, src);
		}
	}

	public boolean isNinePatch() {
		// A chunk whose left and top are both zero is treated as a plain image.
		if(mChunk == null || mChunk.length != 4 || (mChunk[0] == 0 && mChunk[1] == 0)){
			return false;
		}

		return true;
	}

	public BufferedImage getImage() {
		return mBitmap;
	}

	public void draw(Graphics g, int x, int y, int width, int height) {
		try{
			// Nine-patch output is rendered once per size and drawn unscaled; otherwise the bitmap
			// is stretched on each call. Any exception, such as a zero size rejected by
			// BufferedImage, is swallowed and nothing is drawn.
			if (isNinePatch())
				g.drawImage(getScaledImage(width, height),x, y,null);
			else
				g.drawImage(mBitmap, x, y, width, height, null);
		} catch (Exception e){
		}
	}
	
	private BufferedImage getScaledImage(int w, int h) {
		BufferedImage resizedImg = null;
		
		// For example, a 100 by 50 request uses the key "100x50"; each distinct size keeps its own
		// image until clearCacheImages runs.
		if (images != null)
			resizedImg = (BufferedImage)images.get(w+"x"+h);
		else
			images = new Hashtable();
		
		if (resizedImg == null) {
			resizedImg = createScaledImage(w, h);
			images.put(w+"x"+h, resizedImg);
		}

		return resizedImg;
	}
	
	public void clearCacheImages() {
		// setImage does not touch this cache, so renders of an earlier bitmap remain until this is
		// called.
		images = new Hashtable();
	}
	
	private BufferedImage createScaledImage(int width, int height) {
		// Premultiplied ARGB keeps transparent borders, and bilinear interpolation smooths the
		// stretched slices.
		BufferedImage resizedImg = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g2 = resizedImg.createGraphics();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
       
		if (isNinePatch())
			doDraw(g2, 0, 0, width, height);
		else
			g2.drawImage(mBitmap, 0, 0, width, height, null);
		
		g2.dispose();
		
		return resizedImg;
	}
	
	/**
	 * The ten-argument drawImage takes corner coordinates, so every src and dst below holds x1,
	 * y1, x2, y2 in its x, y, width and height fields.
	 */
	private void doDraw(Graphics c, int x, int y, int width, int height) {
		int pos = 0;
	    
		extractRectFromChunk(pos, src);
	    
		inner.x = mChunk[0];
		inner.y = mChunk[1];
		inner.width = mChunk[2];
		inner.height = mChunk[3];		
		
		int w = width-x;
		int h = height-y;
		
		// The right column and bottom row sizes are the distances from the chunk's right and
		// bottom edges to the bitmap edges. For example, a 30x30 bitmap with chunk {10,10,20,20}
		// drawn at 0,0 into 100x50 gives columns 0-10, 10-90 and 90-100, and rows 0-10, 10-40 and
		// 40-50.
		int widthColWidth = mWidth-inner.width;
		int xColWidth = inner.x;
		int heightRowHeight = mHeight-inner.height;
		int yRowHeight = inner.y;
		
		src.x = 0+0;
		src.y = 0;
		src.width = inner.x+0;
		src.height = inner.y+0;
		dst.setBounds(x, y, x+xColWidth, y+yRowHeight);
		// Top-left corner, copied at its original size.
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.x+0;
		src.y = 0;
		src.width = inner.width+0;
		src.height = inner.y+0;
		dst.setBounds(x+xColWidth, y, width-widthColWidth, y+yRowHeight);
		// Top edge, stretched horizontally only.
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.width+0;
		src.y = 0;
		src.width = mWidth+0;
		src.height = inner.y+0;
		dst.setBounds(width-widthColWidth, y, width, y+yRowHeight);
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = 0+0;
		src.y = inner.y+0;
		src.width = inner.x+0;
		src.height = inner.height+0;
		dst.setBounds(x, y+yRowHeight, x+xColWidth, height-heightRowHeight);
		// Left edge, stretched vertically only.
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.x+0;
		src.y = inner.y+0;
		src.width = inner.width+0;
		src.height = inner.height+0;
		dst.setBounds(x+xColWidth, y+yRowHeight, width-widthColWidth, height-heightRowHeight);
		// Centre, stretched in both directions.
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.width+0;
		src.y = inner.y+0;
		src.width = mWidth+0;
		src.height = inner.height+0;
		dst.setBounds(width-widthColWidth, y+yRowHeight, width, height-heightRowHeight);
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = 0+0;
		src.y = inner.height+0;
		src.width = inner.x+0;
		src.height = mHeight+0;
		dst.setBounds(x, height-heightRowHeight, x+xColWidth, height);
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.x+0;
		src.y = inner.height+0;
		src.width = inner.width+0;
		src.height = mHeight+0;
		dst.setBounds(x+xColWidth, height-heightRowHeight, width-widthColWidth, height);
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
		
		src.x = inner.width+0;
		src.y = inner.height+0;
		src.width = mWidth+0;
		src.height = mHeight+0;
		dst.setBounds(width-widthColWidth, height-heightRowHeight, width, height);
		// Bottom-right corner, kept at its original size.
		c.drawImage(mBitmap, dst.x, dst.y, dst.width, dst.height, src.x , src.y, src.width, src.height, null);
	}

	public int getHeight() {
		// Returns 0 when no bitmap is set; the observer overloads below call the bitmap directly.
		if (mBitmap == null)
			return 0;
		
		return mBitmap.getHeight(null);
	}

	public int getWidth() {
		if (mBitmap == null)
			return 0;
		
		return mBitmap.getWidth(null);
	}

	public static boolean isNinePatchChunk(byte[] chunk) {
		// Returns true for any input without examining the bytes.
		boolean b = true;

		return b;
	}

	protected final void extractRectFromChunk (int pos, Rectangle toRect) {
		toRect.x = mChunk[pos+0];
		toRect.y = mChunk[pos+1];
		toRect.width = mChunk[pos+2];
		toRect.height = mChunk[pos+3];
	}

	@Override
	public Graphics getGraphics() {
		return mBitmap.getGraphics();
	}

	@Override
	public int getHeight(ImageObserver observer) {
		return mBitmap.getHeight(observer);
	}

	@Override
	public Object getProperty(String name, ImageObserver observer) {
		return mBitmap.getProperty(name, observer);
	}

	@Override
	public ImageProducer getSource() {
		return mBitmap.getSource();
	}

	@Override
	public int getWidth(ImageObserver observer) {
		return mBitmap.getWidth(observer);
	}
}
