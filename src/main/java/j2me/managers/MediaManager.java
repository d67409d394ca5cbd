/*
 * Caches images and downloaded data by file name or url in a static table shared by every
 * instance. getImage serves cached entries and loads classpath files synchronously through a
 * MediaTracker. For names starting with "http" it returns the blank placeholder while a Downloader
 * fetches the bytes in the background. The Downloader reports back through the three listener
 * callbacks, which store the decoded image or the raw bytes, trigger a repaint and notify the
 * DownloadListener registered for that url. Lookups by resource id are forwarded to the
 * ResourceManager's groups.
 */
package j2me.managers;

import j2me.Downloader;
import j2me.ResourceGroup;
import j2me.ScreenManager;
import j2me.listeners.DownloadListener;
import j2me.listeners.DownloaderObjectListener;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class MediaManager implements DownloaderObjectListener {
	private Component ownerApplet;
	public static MediaManager instance;
	private Hashtable downloadListeners = new Hashtable();
	/**
	 * Values are Images, except for non-image downloads, which objectIsOkay stores as byte arrays.
	 */
	protected static Hashtable medias = new Hashtable();
	public static String BLANKIMAGENAME = "/data/jpegTest.JPG";
	private Image blankImage = null;
	private Downloader downloader;
	
	
	public MediaManager(Component ownerApplet) {
		// Both fields are set before the placeholder is loaded because getImage builds its
		// MediaTracker on ownerApplet.
		instance = this;
		this.ownerApplet = ownerApplet;
		blankImage = getImage(BLANKIMAGENAME, null);
	}
	
	public Image getImage(String fileName, DownloadListener listener) {
		// Returns null for null or empty names and for any name containing both "w=" and "xh=", so
		// such names are never cached or downloaded.
		if (fileName == null || fileName.compareTo("") == 0 || (fileName.indexOf("w=")!=-1 && fileName.indexOf("xh=")!=-1)){
			return null;
		}
		
		Image result = (Image)medias.get(fileName);
		if(result == null) {
			try{
				if (fileName.compareTo("") != 0 && !fileName.startsWith("http")) {
					
					try{
						MediaTracker mediaTracker = new MediaTracker(ownerApplet);
						
						try{
							// waitForAll blocks the caller until the image is fully loaded; if
							// loading throws, the exception is swallowed, result stays null and
							// nothing is cached.
							ImageIcon imageIcon = new ImageIcon(this.getClass().getResource(fileName));
							result = imageIcon.getImage();
							mediaTracker.addImage(result, 1);
							mediaTracker.waitForAll();
						}catch(Exception e){}
					} catch(Exception e){
						
					}
					if (result != null)
						medias.put(fileName, result);
				} else {
					// Remote urls get the placeholder at once; objectIsOkay later puts the real
					// image into medias, and the cache lookup above returns it from then on.
					result = blankImage;
					// Only a non-null listener is recorded, so this check stops repeat downloads
					// only for urls first requested with a listener; without one, each call starts
					// a new Downloader.
					if (!downloadListeners.containsKey(fileName)) {
						if (listener != null)
							downloadListeners.put(fileName, listener);
						
						downloader = new Downloader();
						downloader.setURL(fileName,Downloader.IMAGETYPE, this);
						downloader.start();
					}
				}
			} catch (Exception e) {
				
			}
		}
		
		return result;
	}
	
	public Image getImage(int resourceId) {
		ResourceGroup tmpResource = ResourceManager.instance.getResource(resourceId);
		if (tmpResource != null) {
			return tmpResource.getImage();
		}
		
		return null;
	}
	
	public BufferedImage getBufferedImage(int resourceId) {
		ResourceGroup tmpResource = ResourceManager.instance.getResource(resourceId);
		if (tmpResource != null) {
			return tmpResource.getBufferedImage();
		}
		
		return null;
	}
	
	public String getImageDataWithBase64(int resourceId) {
		ResourceGroup tmpResource = ResourceManager.instance.getResource(resourceId);
		if (tmpResource != null) {
			return tmpResource.getImageDataWithBase64();
		}
		
		return null;
	}
	
	public NinePatch getNinePatch(int resourceId) {
		ResourceGroup tmpResource = ResourceManager.instance.getResource(resourceId);
		if (tmpResource != null) {
			return tmpResource.getNinePatch();
		}
		
		return null;
	}
	
	public void removeImage(String fileName){
	}
	
	public void removeAllItems(){
		if (medias != null){
			medias.clear();
		}
	}
	
	public void addImage(String fileName, Image img){
		removeImage(fileName);
		medias.put(fileName, img);
	}
	
	public void addImage(String fileName, byte[] fileData){
		removeImage(fileName);
		InputStream in = new ByteArrayInputStream(fileData);
		
		try {
			// ImageIO.read returns null when no reader recognises the bytes; in that case, and on
			// IOException, a 1x1 transparent image is cached instead, so the key still exists and
			// getImage does not download it again.
			Image tmpImage = ImageIO.read(in);
			if (tmpImage == null)
				tmpImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			medias.put(fileName, tmpImage);
		} catch (IOException e) {
			e.printStackTrace();
			BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			medias.put(fileName, bi);
		}
	}
	
	public boolean existsImage(String fileName){
		return medias.containsKey(fileName);
	}

	@Override
	public void objectIsOkay(byte[] data, String url, int objectType) {
		// The placeholder entry is dropped first; image data is decoded through addImage and the
		// screen is repainted so the new image shows.
		medias.remove(url);
		// IMAGETYPE is an image download
		if (objectType == Downloader.IMAGETYPE) {
			addImage(url, data);
			ScreenManager.instance.repaint();
		}
		else {
			medias.put(url, data);
		}
		
		// The listener is notified only after the cache is updated, and is then deregistered.
		DownloadListener listener = (DownloadListener)downloadListeners.get(url);
		if (listener != null)
			listener.downloadFinished();
		
		downloadListeners.remove(url);
	}

	@Override
	public void objectIsError(String url) {
		// Only urls with a registered listener get the 1x1 placeholder and a cancel notice; the
		// listener entry is left in place, so getImage will not start another download for that
		// url.
		DownloadListener listener = (DownloadListener)downloadListeners.get(url);
		if (listener != null) {
			removeImage(url);
			Image tmpImage = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			medias.put(url, tmpImage);
			
			listener.downloadCanceled("ERROR");
		}
	}

	@Override
	public void objectIsSoBig(String url) {
		// The listener is removed before notification and nothing is cached, so a later getImage
		// call for the url starts a fresh download.
		DownloadListener listener = (DownloadListener)downloadListeners.get(url);
		downloadListeners.remove(url);
		if (listener != null)
			listener.downloadCanceled(url + " dosya boyutu \u00e7ok b\u00fcy\u00fck oldu\u00f0undan indirilmedi");
	}
}
