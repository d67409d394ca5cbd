/*
 * Shows an image from a local or URL resource inside the item's margin box and scales and aligns
 * it when painting. It can also draw a crop frame that the pointer moves and resizes.
 * loadResourceImage fills image, resizeRatioMin and resizeRatioMax, and paint reads them; paint
 * calls it again on each paint. URL images come through ScreenManager.mediaManager with this
 * object as listener, so downloadFinished and downloadCanceled feed back into that state.
 * paintCrop builds cropRectangle and records cropPositionX, cropPositionY and cropPaintWidth, so
 * pointer handling and getCropImage depend on a paint with crop enabled having run first. Settings
 * are saved and loaded through XML PROPERTY nodes, property strings and JSON.
 */
package j2me.items;

import com.google.gson.JsonObject;

import j2me.Base64;
import j2me.Event;
import j2me.MAIN;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.datasource.TableRow;
import j2me.listeners.DownloadListener;
import j2me.managers.CanvasManager;
import j2me.managers.ImageManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class PictureObject extends ItemBase implements DownloadListener {

	/**
	 * Crop frame in painted pixels, relative to the top-left of the drawn image; null until
	 * paintCrop builds it, and setCropEnable sets it back to null.
	 */
	private Rectangle cropRectangle;
	/**
	 * Screen position of the crop frame's top-left corner as of the last paintCrop, used to
	 * hit-test the corner handles.
	 */
	private int cropPositionX = 0;
	private int cropPositionY = 0;
	/**
	 * Width of the drawn image at the last paintCrop; getCropImage divides the source width by it,
	 * so it is 0 until a crop has been painted.
	 */
	private int cropPaintWidth = 0;
	/**
	 * Set on each preview press and read by the drag handler and by the highlight colours in
	 * paintCrop.
	 */
	private int cropType = 0; // 0 = Move, 1 = LT, 2 = RB

	private boolean isCropEnable = false;

	private final static int INITIAL_MARGIN_OF_DRAGGER = 60;
	/**
	 * Diameter of the round corner handles and side of the square area that counts as a hit on
	 * them.
	 */
	private final static int HEIGHT_OF_DRAGGER = 40;
	/**
	 * When true, the initial frame and corner drags keep width / height equal to cropRatio.
	 */
	private boolean mKeepSquare = true;
	/**
	 * Width-to-height ratio of the crop frame, parsed by setCropEnable.
	 */
	private double cropRatio = 1.0;

	/**
	 * Current image; paint reloads it from resource unless the URL matches canceledUrl, and after
	 * a cancel it holds the error image.
	 */
	public Image image;
	/**
	 * Shared by all instances and loaded only by the first constructor that finds it null; drawn
	 * as the URL placeholder.
	 */
	public static Image dummyImage;
	
	@Property(Category = Property.CategoryType.Custom, Description = "Resource", Type = Property.PropertyType.resource)
	public Resource resource;

	/**
	 * Image source used by loadErrorResourceImage when a download is canceled.
	 */
	public Resource errorResource;

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = { "Left", "Center", "Right" })
	public String horizantal = "Center";

	@Property(Category = Property.CategoryType.Custom, Description = "Content Alignment", Type = Property.PropertyType.alignment, Params = { "Top", "Center", "Bottom" })
	public String vertical = "Center";

	@Property(Category = Property.CategoryType.Custom, Description = "Scale Type", Type = Property.PropertyType.combobox, Params = { "Default", "Center Crop", "Fit XY" })
	public String scaleType = "Default";

	/**
	 * Kept in step with scaleType by setScaleType and setAutoFit: true exactly for "Fit XY".
	 */
	public Boolean autoFit = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Indicator Enabled")
	public Boolean indicatorEnable = false;

	@Property(Category = Property.CategoryType.Custom, Description = "Zooming Enabled")
	public Boolean zoomingEnable = false;

	/**
	 * Scale percentages; loadResourceImage zeroes them and recomputes them from the box and image
	 * sizes, and falls back to 100 on an arithmetic failure.
	 */
	public int resizeRatioMin = 100;
	public double resizeRatioMax = 100;

	public PictureObject(int id, Page page, int x, int y, int w, int h) {
		super(id, page);
		hiddenPropertyList = new String[] { "CSS",

		"TextColor", "Type", "Enable" };

		// An id of -1 means no local resource; getResourceId and createPropertiesXML test for it.
		resource = new Resource(-1);
		errorResource = new Resource(-1);
		super.setPosition(x, y, w, h);

		objectType = PICTURE;

		if (dummyImage == null)
			dummyImage = ImageManager.getInstance().getImage("/data/dummy.png");
	}

	public String getTypeDescription() {
		return StringManager.ITEM_PICTURE_DESC;
	}

	/**
	 * An id of -1 is ignored and leaves the current resource alone; any other id becomes the local
	 * id and the image and ratios are reloaded.
	 */
	public void setResourceId(int id) {
		if (id == -1)
			return;
		resource.setLocalResourceId(id);
		loadResourceImage();
	}

	public void setErrorResourceId(int id) {
		if (id == -1)
			return;
		errorResource.setLocalResourceId(id);
		loadErrorResourceImage();
	}

	/**
	 * The ratio may use a comma as decimal separator: "1,5" becomes 1.5. A non-numeric string
	 * makes parseDouble throw before any crop state changes. Clearing cropRectangle makes the next
	 * paint build a fresh frame with the new ratio.
	 */
	public void setCropEnable(boolean enable, boolean keepSquare, String ratio) {
		isCropEnable = enable;
		mKeepSquare = keepSquare;
		cropRatio = Double.parseDouble(ratio.replaceAll(",", "."));

		cropRectangle = null;
		repaint();
	}

	/**
	 * Maps the crop rectangle, which is relative to the painted image, back to source pixels using
	 * the source width divided by the painted image width. For example, an 800 px image painted at
	 * 400 px gives d = 2, so a crop of (10,20,100,100) becomes (20,40,200,200). This needs
	 * cropRectangle, which is built only by paintCrop.
	 */
	public Image getCropImage() {
		float d = (float) (image.getWidth(null) * 1.0 / cropPaintWidth);
		int x = (int) (cropRectangle.x * d);
		int y = (int) (cropRectangle.y * d);
		int width = (int) (cropRectangle.width * d);
		int height = (int) (cropRectangle.height * d);

		if (x < 0) {
			width += x;
			x = 0;
		}

		if (y < 0) {
			height += y;
			y = 0;
		}

		if (x + width > image.getWidth(null)) {
			width = image.getWidth(null) - x;
		}

		if (y + height > image.getHeight(null)) {
			height = image.getHeight(null) - y;
		}

		// The clamps above trim a frame dragged past the image: x = -10 with width 200 becomes x =
		// 0, width 190.
		BufferedImage bmOut = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		if (image != null) {
			Graphics2D bGr = bmOut.createGraphics();
			// Drawing at the negated offset moves the wanted region to (0,0), and the buffer's
			// bounds cut away the rest.
			bGr.drawImage(image, x * -1, y * -1, null);
		}

		return bmOut;
	}

	/**
	 * Ratios are zeroed first and stay 0 when no image is obtained.
	 */
	public void loadResourceImage() {
		resizeRatioMin = 0;
		resizeRatioMax = 0;

		if (resource != null) {

			if (resource.getResourceType() == Resource.LOCAL_RESOURCE) {
				image = resource.getImage();
			} else {
				// Non-local types are treated as URLs and go through the media manager.
				String url = resource.getUrl();
				// ----------- for url string ----------------
				if (resource.url.contains("|")) {
					String arr[] = resource.url.split("\\|", -1);
					url = arr[0];
				}
				// ----------- for url string ----------------
				image = ScreenManager.mediaManager.getImage(url, this);
				// A null or empty URL leaves no image, whatever the manager returned.
				if (url == null || url.compareTo("") == 0)
					image = null;
			}

		} else
			image = null;

		if (image != null) {
			int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
			int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
			int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
			int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);

			try {
				int imgW = image.getWidth(null);
				int imgH = image.getHeight(null);

				// Percentage at which the image width fits the box inside the margins: box 280
				// wide, image 560 wide gives 50.
				int wRatio = (getPaintWidth() - (marginLeft + marginRight)) * 100 / imgW;
				if (wRatio < 200)
					resizeRatioMin = wRatio;
				else
					resizeRatioMin = 200;
				int hRatio = (getPaintHeight() - (marginTop + marginBottom)) * 100 / imgH;
				// With hRatio = 25 (box 100 high, image 400 high) the minimum is 25, the largest
				// scale showing the whole image. The maximum plus 1 is 51, which covers both
				// dimensions: 560 × 51 / 100 = 285 ≥ 280.
				resizeRatioMin = wRatio < hRatio ? wRatio : hRatio;
				resizeRatioMax = (wRatio > hRatio ? wRatio : hRatio) + 1;
			} catch (Exception ex) {
				resizeRatioMin = 100;
				resizeRatioMax = 100;
			}
		}
	}

	/**
	 * Swaps the error image in as image. Only resizeRatioMin is recomputed, from the full paint
	 * size without margins, and resizeRatioMax keeps its last value.
	 */
	public void loadErrorResourceImage() {
		resizeRatioMin = 0;
		if (errorResource != null) {

			if (errorResource.getResourceType() == Resource.LOCAL_RESOURCE) {
				image = errorResource.getImage();
			} else {
				image = ScreenManager.mediaManager.getImage(errorResource.getUrl(), this);
			}

		} else {
			image = null;
		}

		if (image != null) {
			try {
				int imgW = image.getWidth(null);
				int imgH = image.getHeight(null);

				int wRatio = (getPaintWidth()) * 100 / imgW;
				int hRatio = (getPaintHeight()) * 100 / imgH;

				resizeRatioMin = wRatio < hRatio ? wRatio : hRatio;
			} catch (Exception ex) {
				resizeRatioMin = 100;
			}
		}
		repaint();
	}

	/**
	 * Returns -1 for a missing resource and for any non-local type, so URL resources never match
	 * an id.
	 */
	public int getResourceId() {
		if (resource != null) {
			if (resource.resourceType == Resource.LOCAL_RESOURCE)
				return resource.localResourceId;
			else
				return -1;
		}
		return -1;
	}

	public int getErrorResourceId() {
		if (errorResource != null) {
			if (errorResource.resourceType == Resource.LOCAL_RESOURCE)
				return errorResource.localResourceId;
			else
				return -1;
		}
		return -1;
	}

	/**
	 * True when the base item, the main resource or the error resource uses the id.
	 */
	public boolean isThereResource(int resourceId) {
		if (super.isThereResource(resourceId))
			return true;
		if (getResourceId() == resourceId)
			return true;
		if (getErrorResourceId() == resourceId)
			return true;
		return false;
	}

	/**
	 * A positive local id that ResourceManager cannot find counts as a property error; ids of 0 or
	 * less are not looked up.
	 */
	public boolean isTherePropertyError() {
		boolean hasError = super.isTherePropertyError();
		if (hasError == false) {
			if (getResourceId() > 0 && ResourceManager.getResource(getResourceId()) == null)
				return true;
			if (getErrorResourceId() > 0 && ResourceManager.getResource(getErrorResourceId()) == null)
				return true;
		}
		return hasError;
	}

	/**
	 * If the resource has an original URL template, it is filled from the row; otherwise the
	 * current params are re-evaluated.
	 */
	public void loadWithTableRow(TableRow tableRow) {
		if (tableRow == null)
			return;

		String orgUrl = resource.getOrgUrl();
		String text = resource.getParams();
		if (orgUrl != null && orgUrl.compareTo("") != 0)
			text = getReplaceStringWithTableRow(tableRow, resource.getOrgUrl());

		if (text != null) {
			// Non-empty text not starting with "http" or "www" is kept as params. Anything else,
			// including "", becomes a URL resource, and an empty URL then leaves image null in
			// loadResourceImage.
			if (text.compareTo("") != 0 && !text.startsWith("http") && !text.startsWith("www")) {
				resource.setParams(text);
			} else {
				resource.setUrl(text);
				resource.setResourceType(Resource.URL);
			}
		}
		loadResourceImage();
	}
	
	/**
	 * A null argument throws on compareTo.
	 */
	public void setScaleType(String scaleType) {
		this.scaleType = scaleType;
		if (scaleType.compareTo("Fit XY") == 0)
			autoFit = true;
		else
			autoFit = false;
	}

	/**
	 * Repaints only on a change. Setting false turns any scale type, "Center Crop" included, back
	 * into "Default".
	 */
	public void setAutoFit(boolean autoFit) {

		if (this.autoFit != autoFit) {
			this.autoFit = autoFit;
			repaint();
		}

		if (autoFit)
			scaleType = "Fit XY";
		else
			scaleType = "Default";
	}

	public void setZoomingEnable(boolean zoomingEnable) {
		if (this.zoomingEnable != zoomingEnable) {
			this.zoomingEnable = zoomingEnable;
			repaint();
		}
	}

	public void setIndicatorEnable(boolean indicatorEnable) {
		if (this.indicatorEnable != indicatorEnable) {
			this.indicatorEnable = indicatorEnable;
			repaint();
		}
	}

	/**
	 * Optional second listener that receives each download callback after this object has handled
	 * it.
	 */
	private DownloadListener downloadListener;
	/**
	 * URL whose download was last canceled; while the resource still has this URL, paint does not
	 * reload, so the error image stays.
	 */
	private String canceledUrl;

	public void setDownloadListener(DownloadListener downloadListener) {
		this.downloadListener = downloadListener;
	}

	/**
	 * A ratio of 0 means unscaled; otherwise an image 400 wide at ratio 25 reports 100. Without an
	 * image the result is 0.
	 */
	public int getWrapContentWidth() {
		if (image != null) {
			if (resizeRatioMin == 0)
				return image.getWidth(null) * 1;
			return image.getWidth(null) * resizeRatioMin / 100;
		}
		return 0;
	}

	public int getWrapContentHeight() {
		if (image != null) {
			if (resizeRatioMin == 0)
				return image.getHeight(null) * 1;
			return image.getHeight(null) * resizeRatioMin / 100;
		}
		return 0;
	}

	/**
	 * Re-runs setResourceId with the current local id so the ratios follow the new size; a URL
	 * resource's id of -1 makes it do nothing.
	 */
	public void sizeChanged() {
		if (resource != null)
			setResourceId(resource.localResourceId);

	}

	public void paint(Graphics g, int originX, int originY) {

		// The image and ratios are reloaded on every paint, so they follow the current size and
		// any finished download. After a canceled download the error image stays until the URL
		// changes.
		if (canceledUrl == null || resource == null || !canceledUrl.equals(resource.getUrl()))
			loadResourceImage();

		Graphics2D g2 = (Graphics2D) g;
		// The cast needs a Graphics2D; bicubic interpolation smooths the scaled drawImage calls
		// below.
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

		super.paint(g2, originX, originY);

		int marginLeft = MAIN.instance.getFlexValue(bgMarginLeft);
		int marginRight = MAIN.instance.getFlexValue(bgMarginRight);
		int marginTop = MAIN.instance.getFlexValue(bgMarginTop);
		int marginBottom = MAIN.instance.getFlexValue(bgMarginBottom);

		if (image != null) {
			// Default size: a 560×400 image at ratio 25 is drawn 140×100.
			int imgW = image.getWidth(null) * resizeRatioMin / 100;
			int imgH = image.getHeight(null) * resizeRatioMin / 100;

			// Fit XY fills the margin box and ignores the aspect ratio.
			if (scaleType.compareTo("Fit XY") == 0) {
				imgW = getPaintWidth();
				imgH = getPaintHeight();

				imgW -= marginLeft + marginRight;
				imgH -= marginTop + marginBottom;

			} else if (scaleType.compareTo("Center Crop") == 0) {
				// Center Crop at ratio 51 draws 285×204, larger than the box; the clip set below
				// trims the overflow.
				imgW = (int) (image.getWidth(null) * resizeRatioMax / 100);
				imgH = (int) (image.getHeight(null) * resizeRatioMax / 100);
			}

			// Nothing is drawn when a side is under 1 px, as when the ratio is 0.
			if (imgW >= 1 && imgH >= 1) {

				// Centres the image in the margin box; a larger image gets a negative offset: box
				// 280, image 285 gives -5 / 2 = -2.
				int x = getPaintPositionX() + originX + marginLeft + (getPaintWidth() - (marginLeft + marginRight) - imgW) / 2;
				int y = getPaintPositionY() + originY + marginTop + (getPaintHeight() - (marginTop + marginBottom) - imgH) / 2;

				// Alignment applies only in Default mode; Center Crop and Fit XY stay centred.
				if (scaleType.compareTo("Default") == 0) {

					if (vertical.compareTo("Top") == 0)
						y = getPaintPositionY() + originY + marginTop;
					else if (vertical.compareTo("Bottom") == 0)
						y = getPaintPositionY() + originY + marginTop + (getPaintHeight() - (marginTop + marginBottom) - imgH);

					if (horizantal.compareTo("Left") == 0)
						x = getPaintPositionX() + originX + marginLeft;
					else if (horizantal.compareTo("Right") == 0)
						x = getPaintPositionX() + originX + marginLeft + (getPaintWidth() - (marginLeft + marginRight) - imgW);

				}

				// The clip limits drawing, crop overlay included, to the margin box and is
				// restored afterwards.
				Shape oldClip = g2.getClip();
				MAIN.clipLayout(g2, originX + getPaintPositionX() + marginLeft, originY + getPaintPositionY() + marginTop, getPaintWidth() - (marginLeft + marginRight), getPaintHeight() - (marginTop + marginBottom));
				g2.drawImage(image, x, y, imgW, imgH, null);
				if (isCropEnable)
					paintCrop(g2, x, y, imgW, imgH);
				g2.setClip(oldClip);
			}
		} else {

			// With no image, a COLOR resource fills the margin box with its colour.
			if (resource != null && resource.getResourceType() == Resource.COLOR) {
				g2.setColor(resource.getColor());
				g2.fillRect(originX + getPaintPositionX() + marginLeft, originY + getPaintPositionY() + marginTop, getPaintWidth() - (marginLeft + marginRight), getPaintHeight() - (marginTop + marginBottom));
			}
		}
		// Outside preview mode a URL resource is shown as a placeholder drawn over any loaded
		// image: a 1 px dark grey border, a white inside, the dummy image and the resource text.
		if (resource != null && resource.getResourceType() == Resource.URL && ScreenManager.instance.isPreviewMode == false) {
			int x = originX + getPaintPositionX() + marginLeft;
			int y = originY + getPaintPositionY() + marginTop;
			int w = getPaintWidth() - (marginLeft + marginRight);
			int h = getPaintHeight() - (marginTop + marginBottom);
			g2.setColor(Color.darkGray);
			g2.fillRect(x, y, w, h);
			g2.setColor(Color.WHITE);
			g2.fillRect(x + 1, y + 1, w - 2, h - 2);
			g2.setColor(Color.gray);
			Shape oldClip = g2.getClip();

			if (dummyImage != null)
				g.drawImage(dummyImage, x + 1, y + 1, w - 2, h - 2, null);
			MAIN.clipLayout(g2, x, y, w, h);
			// Text is centred horizontally, with the baseline half a line height above the bottom
			// edge.
			g2.drawString(resource.toString(), x + (w - g2.getFontMetrics().stringWidth(resource.toString())) / 2, y + h - g2.getFontMetrics().getHeight() / 2);
			g2.setClip(oldClip);
		}

		// Drawn last so the layout lines sit on top of the image and placeholder.
		paintRelativeLayoutLines(g2, originX, originY);

	}

	/**
	 * x, y, w and h are the drawn image's screen rectangle, so the frame scales with the displayed
	 * image.
	 */
	protected void paintCrop(Graphics2D g, int x, int y, int w, int h) {
		if (cropRectangle == null) {
			if (mKeepSquare) {
				// Builds the largest frame with the crop ratio that fits, centred: w=300, h=200,
				// ratio 1 gives tmpw=200 and the frame (50,0,200,200).
				int tmpw = w, tmph = h;
				if (w > h * cropRatio)
					tmpw = (int) (h * cropRatio);
				else
					tmph = (int) (w / cropRatio);

				cropRectangle = new Rectangle((w - tmpw) / 2, (h - tmph) / 2, tmpw, tmph);
			} else {
				// Without the ratio lock the frame starts inset 20 px on every side.
				cropRectangle = new Rectangle(20, 20, w - 40, h - 40);
			}
		}

		// Recorded for handle hit-testing and for the scale factor in getCropImage.
		cropPositionX = x + cropRectangle.x;
		cropPositionY = y + cropRectangle.y;
		cropPaintWidth = w;

		// 다른 부분이 반투명하게 보이도록
		g.setComposite((AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.5)));
		g.setColor(Color.DARK_GRAY);
		// The four strips darken everything outside the frame: full-height strips to the left and
		// right, then strips above and below within the frame's columns.
		g.fillRect(x, y, cropRectangle.x, h);
		g.fillRect(x + (cropRectangle.x + cropRectangle.width), y, w - (cropRectangle.x + cropRectangle.width), h);
		g.fillRect(x + cropRectangle.x, y, cropRectangle.width, cropRectangle.y);
		g.fillRect(x + cropRectangle.x, y + (cropRectangle.y + cropRectangle.height), cropRectangle.width, h - (cropRectangle.y + cropRectangle.height));
		// Restores opaque drawing for the outline and handles.
		g.setComposite((AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 1)));

		g.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
		// 크롭 영역
		if (cropType == 0)

			g.setColor(Color.RED);
		else
			g.setColor(Color.YELLOW);

		g.drawRect(x + cropRectangle.x, y + cropRectangle.y, cropRectangle.width, cropRectangle.height);

		// 왼쪽 꼭지점 동글 동글
		if (cropType == 1)
			g.setColor(Color.RED);
		else
			g.setColor(Color.YELLOW);

		g.fillOval(x + cropRectangle.x - (HEIGHT_OF_DRAGGER / 2), y + cropRectangle.y - (HEIGHT_OF_DRAGGER / 2), HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);

		// 오른쪽 꼭지점 동글 동글
		if (cropType == 2)
			g.setColor(Color.RED);
		else
			g.setColor(Color.YELLOW);

		g.fillOval(x + cropRectangle.x + cropRectangle.width - (HEIGHT_OF_DRAGGER / 2), y + cropRectangle.y + cropRectangle.height - (HEIGHT_OF_DRAGGER / 2), HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);

	}

	protected boolean keyPressed(int key) {
		// SELECTKEY is reported as handled and never reaches the superclass.
		if (key == CanvasManager.SELECTKEY)
			return true;
		else
			return super.keyPressed(key);
	}

	public boolean pointerPressed(int x, int y) {
		if (super.pointerPressed(x, y))
			return true;
		return false;
	}

	/**
	 * In preview mode, once the base class accepts the press, it picks the drag mode: the top-left
	 * handle gives 1, the bottom-right handle gives 2, anything else gives move (0).
	 */
	public boolean pointerPressedPreview(int x, int y) {
		if (ScreenManager.instance.isPreviewMode) {
			boolean ret = super.pointerPressedPreview(x, y);

			if (ret) {
				cropType = 0;
				boolean lt = isPointed(x, y, cropPositionX - (HEIGHT_OF_DRAGGER / 2), cropPositionY - (HEIGHT_OF_DRAGGER / 2), HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);
				if (lt) {
					cropType = 1;
				} else if (cropRectangle != null) {
					boolean rb = isPointed(x, y, cropPositionX + cropRectangle.width - (HEIGHT_OF_DRAGGER / 2), cropPositionY + cropRectangle.height - (HEIGHT_OF_DRAGGER / 2), HEIGHT_OF_DRAGGER, HEIGHT_OF_DRAGGER);
					if (rb) {
						cropType = 2;
					}
				}

				// With ON_TOUCH actions present the press is reported as unhandled, though the
				// crop mode is still set.
				if (getEvent(Event.ON_TOUCH).getActionSize() > 0)
					ret = false;
			}

			return ret;
		} else {
			return super.pointerPressedPreview(x, y);
		}
	}

	/**
	 * In preview mode the release reaches the base class only when ON_TOUCH has actions; otherwise
	 * it returns false.
	 */
	public boolean pointerReleased(int x, int y) {

		if (ScreenManager.instance.isPreviewMode) {

			if (getEvent(Event.ON_TOUCH).getActionSize() > 0)
				return super.pointerReleased(x, y);
			return false;

		} else
			return super.pointerReleased(x, y);

	}

	protected boolean pointerDraggedPreview(int x, int y) {

		// Deltas are previous minus current, so moving right by 10 gives difX = -10, and x - difX
		// moves the frame right by 10.
		int difY = pointerY - y;
		int difX = pointerX - x;
		// Moves of 2 px or less are ignored; since setPointer runs only after a change, small
		// moves add up until they pass the threshold.
		if (cropRectangle != null && (Math.abs(difX) > 2 || Math.abs(difY) > 2)) {
			if (cropType == 0) {
				cropRectangle.x = cropRectangle.x - difX;
				cropRectangle.y = cropRectangle.y - difY;
			} else {
				if (mKeepSquare) {
					// The larger delta, after normalising by the ratio, drives the other: ratio
					// 1.5, difX=-30, difY=-5 gives 20 > 5, so difY becomes -20.
					if (Math.abs(difX) / cropRatio > Math.abs(difY)) {
						difY = (int) (difX / cropRatio);
					} else {
						difX = (int) (difY * cropRatio);
					}
				}

				if (cropType == 1) {
					// The top-left drag shifts the origin and grows the size by the same amount,
					// so the bottom-right corner stays fixed.
					cropRectangle.x = cropRectangle.x - difX;
					cropRectangle.y = cropRectangle.y - difY;

					cropRectangle.width = cropRectangle.width + difX;
					cropRectangle.height = cropRectangle.height + difY;
				} else if (cropType == 2) {

					// The bottom-right drag changes only the size, so the top-left corner stays
					// fixed.
					cropRectangle.width = cropRectangle.width - difX;
					cropRectangle.height = cropRectangle.height - difY;
				}
			}
			repaint();
			setPointer(x, y);
		}
		return false;
	}

	/**
	 * Redraws the image into an RGB buffer, so transparent pixels become black. Writes it as PNG
	 * to a file named "test" in the working directory, reads the bytes back and returns them
	 * Base64 encoded, or "" if writing or reading fails.
	 */
	public String getImageData() {
		BufferedImage bufferedImage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		g2.drawImage(image, null, null);
		g2.dispose();
		File output = new File("test");
		try {
			ImageIO.write(bufferedImage, "png", output);
			try (FileInputStream fis = new FileInputStream(output)) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int readNum;
				while ((readNum = fis.read(buf)) != -1) {
					bos.write(buf, 0, readNum);
				}

				byte[] ret = Base64.encode(bos.toByteArray());
				return new String(ret);
			} catch (Exception e) {
				return "";
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

	}

	public void readPropertiesXML(Node rootElement) {
		NodeList objectNodeList = rootElement.getChildNodes();
		for (int i = 0; i < objectNodeList.getLength(); i++) {
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0) {
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				// Every PROPERTY node goes to the base class first; the names below are then
				// applied in document order.
				super.readPropertiesXML(objectNode);
			
				if (name.compareTo("ResourceId") == 0) {
					// setResourceId runs before resource.readXML reads the same node's child data.
					setResourceId(Integer.parseInt(value));
					resource.readXML(objectNode);
				} else if (name.compareTo("ErrorResourceId") == 0) {
					setErrorResourceId(Integer.parseInt(value));
					errorResource.readXML(objectNode);
				} else if (name.compareTo("VerticalAlignment") == 0) {
					vertical = value;
				} else if (name.compareTo("HorizontalAlignment") == 0) {
					horizantal = value;
				} else if (name.compareTo(PROPERTY_SCALE_TYPE) == 0) {
					setScaleType(value);
				} else if (name.compareTo(PROPERTY_AUTOFIT) == 0) {
					setAutoFit(Boolean.parseBoolean(value));
				} else if (name.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
					setIndicatorEnable(Boolean.parseBoolean(value));
				} else if (name.compareTo(PROPERTY_ZOOMINGENABLE) == 0) {
					setZoomingEnable(Boolean.parseBoolean(value));
				}
			}
		}
	}

	/**
	 * ResourceId is always written, as -1 for non-local resources, with the resource's own XML
	 * nested inside.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement) {
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		Element propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "ResourceId");
		propertyNode.setAttribute("Value", "" + getResourceId());

		if (resource != null) {
			resource.createXML(doc, propertyNode);
		}

		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "VerticalAlignment");
		propertyNode.setAttribute("Value", vertical);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", "HorizontalAlignment");
		propertyNode.setAttribute("Value", horizantal);
		propertiesNode.appendChild(propertyNode);

		// The error resource is written only when it has a local id.
		if (errorResource != null && errorResource.localResourceId != -1) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", "ErrorResourceId");
			propertyNode.setAttribute("Value", "" + getErrorResourceId());

			if (errorResource != null) {
				errorResource.createXML(doc, propertyNode);
			}
			propertiesNode.appendChild(propertyNode);

		}

		// AutoFit, ZoomingEnable and IndicatorEnable are written only when true; when they are
		// absent on reading, the field defaults stay false.
		if (autoFit) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_AUTOFIT);
			propertyNode.setAttribute("Value", "" + autoFit);
			propertiesNode.appendChild(propertyNode);
		}

		if (zoomingEnable) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_ZOOMINGENABLE);
			propertyNode.setAttribute("Value", "" + zoomingEnable);
			propertiesNode.appendChild(propertyNode);
		}

		if (indicatorEnable) {
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_INDICATOR_ENABLE);
			propertyNode.setAttribute("Value", "" + indicatorEnable);
			propertiesNode.appendChild(propertyNode);
		}

		// Being written after AutoFit, ScaleType is applied last on reading, so its value is not
		// replaced by setAutoFit's mapping.
		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_SCALE_TYPE);
		propertyNode.setAttribute("Value", scaleType);
		propertiesNode.appendChild(propertyNode);

		return propertiesNode;
	}

	/**
	 * Handles only names the base class rejected. Resource and URL share one path: new params,
	 * position reload, then image reload. ErrorResourceId only stores params and repaints.
	 * ViewPagerIndex is accepted and ignored, and unknown names return false.
	 */
	public boolean setPropertyValue(String propertyName, String value) {
		boolean ret = super.setPropertyValue(propertyName, value);
		if (ret == false) {
			if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
				resource.setParams(value);
				reloadPosition();
				loadResourceImage();
				repaint();
				return true;
			} else if (propertyName.compareTo("ErrorResourceId") == 0) {
				errorResource.setParams(value);
				repaint();
				return true;
			} else if (propertyName.compareTo("VerticalAlignment") == 0) {
				vertical = value;
				return true;
			} else if (propertyName.compareTo("HorizontalAlignment") == 0) {
				horizantal = value;
				return true;
			} else if (propertyName.compareTo(PROPERTY_AUTOFIT) == 0) {
				setAutoFit(Boolean.parseBoolean(value));
				return true;
			} else if (propertyName.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
				setIndicatorEnable(Boolean.parseBoolean(value));
				return true;
			} else if (propertyName.compareTo(PROPERTY_ZOOMINGENABLE) == 0) {
				setZoomingEnable(Boolean.parseBoolean(value));
				return true;
			} else if (propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0) {
				return true;
			} else if (propertyName.compareTo(PROPERTY_URL) == 0) {
				resource.setParams(value);
				reloadPosition();
				loadResourceImage();
				repaint();
				return true;
			}
		}

		return ret;
	}

	public String getPropertyValueForDB(String propertyName) {
		// Resource is returned in the DB form; a null resource falls through to the base class.
		if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
			if (resource != null)
				return resource.getParamsForDB();
		}

		return super.getPropertyValueForDB(propertyName);
	}

	/**
	 * Used only when the base class returns null; unknown names and missing resources give null.
	 */
	public String getPropertyValue(String propertyName) {
		String retValue = super.getPropertyValue(propertyName);
		if (retValue == null) {
			if (propertyName != null) {
				if (propertyName.compareTo(PROPERTY_RESOURCE) == 0) {
					if (resource != null)
						return resource.getParams();
				} else if (propertyName.compareTo("ErrorResourceId") == 0) {
					if (errorResource != null)
						return errorResource.getParams();
				} else if (propertyName.compareTo("VerticalAlignment") == 0) {
					return vertical;
				} else if (propertyName.compareTo("HorizontalAlignment") == 0) {
					return horizantal;
				} else if (propertyName.compareTo(PROPERTY_SCALE_TYPE) == 0) {
					return scaleType;
				} else if (propertyName.compareTo(PROPERTY_AUTOFIT) == 0) {
					return "" + autoFit;
				} else if (propertyName.compareTo(PROPERTY_INDICATOR_ENABLE) == 0) {
					return "" + indicatorEnable;
				} else if (propertyName.compareTo(PROPERTY_ZOOMINGENABLE) == 0) {
					return "" + zoomingEnable;
				} else if (propertyName.compareTo(PROPERTY_VIEW_PAGER_INDEX) == 0) {
					return "0";
				} else if (propertyName.compareTo(PROPERTY_URL) == 0) {
					if (resource != null) {
						// Strips anything after '|', matching the address loadResourceImage uses.
						String url = resource.getUrl();
						// ----------- for url string ----------------
						if (resource.url.contains("|")) {
							String arr[] = resource.url.split("\\|", -1);
							url = arr[0];
						}
						// ----------- for url string ----------------
						
						return url;
	
					}
				}
			}
		}

		return retValue;
	}

	public void initPropertyList() {
		super.initPropertyList();
		propertyList.add(PROPERTY_RESOURCE);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_VIEW_PAGER_INDEX);
	}
	
	public void initEvents() {
		super.initEvents();
		// Adds the ON_TOUCH event that pointerPressedPreview and pointerReleased check for
		// actions.
		Event tmpEvent = new Event(Event.ON_TOUCH);
		events.add(tmpEvent);
	}

	public void downloadFinished() {
		// Reloads before forwarding, so the outer listener sees the new image and ratios.
		loadResourceImage();
		if (downloadListener != null)
			downloadListener.downloadFinished();
	}

	public void downloadCanceled(String cause) {
		// Recorded before the error image loads, so later paints keep the error image instead of
		// reloading the same URL.
		canceledUrl = resource != null ? resource.getUrl() : null;
		loadErrorResourceImage();
		if (downloadListener != null)
			downloadListener.downloadCanceled(cause);
	}
	
	public JsonObject getDataJson() {
		JsonObject jsonObject = super.getDataJson();
		if (resource != null)
			jsonObject.addProperty(PROPERTY_DATA, resource.getParamsForDB());
		jsonObject.addProperty(PROPERTY_RESOURCE, resource.getParams());
		jsonObject.add("Position", getDataJsonPosition());
		return jsonObject;
	}
	
	public void setDataJson(JsonObject jobj) {
		super.setDataJson(jobj);
		// Only the params are restored here; the image follows on the next paint, which calls
		// loadResourceImage.
		if (jobj.get(PROPERTY_RESOURCE) != null)
			resource.setParams(jobj.get(PROPERTY_RESOURCE).getAsString());
	}
}
