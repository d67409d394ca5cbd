/*
 * Adds images or fonts to the project, either from files dropped on the left box or from a single
 * file picked through the right upload button. The isFontEnable flag, set by ResourceCenterPanel
 * through setFontEnable, decides where each file goes. addFont parses TrueType/OpenType data with
 * Apache FOP's TTFFile and registers a FontItem with FontManager. addResource loads an image,
 * checks its size and registers it with ResourceManager. After adding, the matching list panel's
 * static instance is refreshed, and for images the returned group is focused.
 */
package def.ManagerPanels;

import def.CustomItems.CustomButton;
import def.CustomItems.CustomDragSource;
import def.CustomItems.CustomDropTarget;
import def.CustomItems.CustomImage;
import def.CustomItems.CustomImagePanel;
import def.CustomItems.CustomLabel;

import j2me.FontItem;
import j2me.MAIN;
import j2me.ResourceGroup;
import j2me.listeners.DragDropListener;
import j2me.managers.FontManager;
import j2me.managers.ResourceManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Font;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import org.apache.fop.fonts.truetype.FontFileReader;
import org.apache.fop.fonts.truetype.TTFFile;

public class ResourceDragDropPanel extends CustomImagePanel implements DragDropListener, ActionListener
{

	private CustomImage imgDragBg;
	private CustomImage imgDrag;
	private CustomLabel headerDrag;

	private CustomImage imgTop;
	
	private CustomImage imgUploadBg;
	private CustomButton btnUpload;
	private CustomLabel headerUpload;
	
	/**
	 * Height of this strip. ResourceCenterPanel reads it to place the lists below.
	 */
	public static int HEADER_HIGHT = 150;
	
	/**
	 * Created on the first upload click and then reused for later dialogs.
	 */
	public JFileChooser chooser = null;

	/**
	 * False means image mode, which stays in effect until setFontEnable(true) is called.
	 */
	private boolean isFontEnable = false;
	
	
	public ResourceDragDropPanel()
	{
		super(null);
		setLayout(null);

		
		initSperator(imgTop = new CustomImage(), "/data/resources/ara_golge.png");
		
		// Each icon and caption is added before its background box. Swing paints children with a
		// lower index on top, so this order keeps them visible above the box.
		initSperator(imgDrag = new CustomImage(), "/data/resources/drag_icon.png");
		initHeader(headerDrag = new CustomLabel(StringManager.HEADER_DRAG_DROP));
		initSperator(imgDragBg = new CustomImage(), "/data/resources/drag_upload_zemin.png");
		

		initButton(btnUpload = new CustomButton(""),
				"/data/resources/upload_icon.png",
				"/data/resources/upload_icon_basili.png");		
		initHeader(headerUpload = new CustomLabel(StringManager.HEADER_UPLOAD));
		initSperator(imgUploadBg = new CustomImage(), "/data/resources/drag_upload_zemin.png");

		
		/**Add drag-drop listener**/
		new CustomDragSource(imgDragBg);
		// This panel is passed as the DragDropListener, so data dropped on the left box is handled
		// by onDragDropFinish.
		new CustomDropTarget(imgDragBg,this);
		
		
		/**Click event in front of panel. For disable clicking background**/
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
			}
		});
	}	
	
	public void setBounds(int x, int y, int w, int h)
	{
		super.setBounds(
				UtilityManager.getInstance().getFlexWith(x), 
				UtilityManager.getInstance().getFlexWith(y), 
				UtilityManager.getInstance().getFlexWith(w), 
				UtilityManager.getInstance().getFlexWith(h));
		
		if(imgTop != null)
		{
			// The 987 px shadow is centered and gets a negative x when the panel is narrower than
			// the image.
			imgTop.setBounds((w - 987)/ 2, 0,987, 48);
		}
		
		if(imgDragBg != null)
		{
			// The two boxes sit 150 px left and right of the center line; for w=1000 the left
			// box's x is (1000-483)/2=258 and the right box's x is 558.
			imgDragBg.setBounds((w - 183 - 300) / 2, (h - 110) / 2,183, 110);
		}
		
		if(imgDrag != null)
		{
			// Inside each box, the icon is 20 px below the box top and the caption 60 px below it.
			imgDrag.setBounds((w - 54 - 300) / 2, (h - 110) / 2 + 20,54, 36);
		}
		
		
		if(headerDrag != null)
		{
			headerDrag.setBounds((w - 160 - 300) / 2, (h - 110) / 2 + 60,160, 40);
		}
		
		if(imgUploadBg != null)
		{
			imgUploadBg.setBounds((w - 183 + 300) / 2, (h - 110) / 2,183, 110);
		}
		
		if(btnUpload != null)
		{
			btnUpload.setBounds((w - 54 + 300) / 2, (h - 110) / 2 + 20,54, 36);
		}
		
		
		if(headerUpload != null)
		{
			headerUpload.setBounds((w - 160 + 300) / 2, (h - 110) / 2 + 60,160, 40);
		}
		

		
	}


	public void initSperator(CustomImage img,String imgName)
	{
		img.setImage(imgName);
		add(img);
	}
	
	public void initHeader(CustomLabel lbl)
	{
		lbl.setFont(new Font(StringManager.FONT_LATO_TR_REGULAR, Font.BOLD, UtilityManager.getInstance().getFlexFont(15)));
		lbl.setHorizontalAlignment(CustomLabel.CENTER);
		lbl.setForeground(StringManager.COLOR_BOX_HEADER);
		add(lbl);
	}
	
	public void initButton(CustomButton btn, String imgNormalName, String imgSelectedName)
	{
		btn.setImage(imgNormalName);
		btn.setImageSelected(imgSelectedName);
		btn.addActionListener(this);
		add(btn);
	}

	public void setFontEnable(boolean isFontEnable) {
		this.isFontEnable = isFontEnable;
		if(isFontEnable)
		{
			// Only the drop icon changes between modes; the upload button's images stay the same.
			imgDrag.setImage("/data/resources/drag_font_icon.png");		
		}
		else
		{
			imgDrag.setImage("/data/resources/drag_icon.png");
		}
		
	}
	
	@Override
	public boolean onDragDropFinish(Transferable t) {
		try {		
			// Only a file list is accepted. Any other data, or a failed cast, ends in the catch
			// and returns false.
			List data = (List) t.getTransferData(DataFlavor.javaFileListFlavor);
			
			Iterator i = data.iterator();
			if(isFontEnable)
			{
				FontItem fontItem = null;
				while (i.hasNext()) {
					java.io.File f = (java.io.File) i.next();
					fontItem = addFont(f);
				}
				// The font list is refreshed once, after all dropped files have been processed.
				FontListPanel.instance.refreshList();
				
				return true;
			}
			else
			{
				
				ResourceGroup resourceGroup = null;
				while (i.hasNext()) {
					java.io.File f = (java.io.File) i.next();
					resourceGroup = addResource(f);
					
				}
	
				ResourceListPanel.instance.refreshList();
				// resourceGroup holds the result of the last dropped file only, and is null when
				// that file was rejected.
				ResourceListPanel.instance.focusItem(resourceGroup);
				return true;
			}
			
		} catch (Exception e) {
			return false;
		}
	}

	public FontItem addFont(File selectedFile)
	{
		if(selectedFile != null)
		{
			String fileName = selectedFile.getName();
			long totalSize = selectedFile.length();
			// Accepts names ending in .ttf or .otf in any letter case. Every other file returns
			// null without a message.
			if(fileName != null && fileName.toLowerCase().endsWith(".ttf") || fileName.toLowerCase().endsWith(".otf"))
			{
				try {
					TTFFile ttfFile = new TTFFile();
					// The whole font file is read into memory and handed to FOP's reader as a
					// stream.
					FontFileReader reader = new FontFileReader(new ByteArrayInputStream(Files.readAllBytes(selectedFile.toPath())));
					ttfFile.readFont(reader, "");
					// The stored name is the font's full name plus ".ttf" even for .otf input; a
					// font named "Sample Bold" becomes "Sample Bold.ttf".
					String fullName = ttfFile.getFullName() + ".ttf";
					String postScriptName = ttfFile.getPostScriptName();
					FontItem fontItem = new FontItem(fullName,postScriptName, selectedFile);
					FontManager.addFont(fontItem);
					
					return fontItem;
					
				} catch (Exception ex) {
					// Parse failures are only printed, and the method goes on to return null.
					ex.printStackTrace();
				}
				
				 
			}
		}
		return null;
	}
	public ResourceGroup addResource(File selectedFile)
	{
		if(selectedFile != null)
        {       	
        	Image captureImage = null;
        	
        	// The absolute path is used for the extension check and for loading. It is replaced by
        	// the bare file name before registering.
        	String fileName = selectedFile.getAbsolutePath();
			long totalSize = selectedFile.length();
			if(fileName != null &&  fileName.toLowerCase().endsWith(".jpg") || 
					fileName.toLowerCase().endsWith(".jpeg") || 
					fileName.toLowerCase().endsWith(".gif") || 
					fileName.toLowerCase().endsWith(".png"))
			{
                ImageIcon icon = new ImageIcon(fileName);  
                captureImage = icon.getImage(); 
                
                // Images up to 2048 px inclusive in both width and height are accepted. Larger
                // ones show an error dialog instead.
                if(captureImage != null && captureImage.getWidth(null) <= 2048 && captureImage.getHeight(null) <= 2048)
                {
                	try {
                		fileName = selectedFile.getName();
    					// The resource name drops the extension: "logo.png" becomes "logo".
    					ResourceGroup resourceGroup = ResourceManager.addResource(-1, fileName.substring(0, fileName.lastIndexOf(".")), totalSize, MAIN.instance.createImageData(selectedFile),captureImage);	
    					
    					return resourceGroup;
                		
                	}
                	catch (Exception e) {
						e.printStackTrace();
						MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, e.toString());
					}
                    
                }
                else
                {
                	MAIN.instance.openMessageDialogBox(StringManager.STR_ERROR, StringManager.STR_IMAGE_2048_ERROR);
                }
			}
			
			// Reached only when no group was returned, meaning a wrong extension, an oversized
			// image or a failed add. The chooser then opens near this file next time.
			ResourceManager.instance.lastAccessFile = selectedFile;
			return null;
        }
		
		return null;
	}
	
	public void openFileBrowser()
	{
		
		if(chooser == null)
		{
			chooser = new JFileChooser();
		}
		
		if(ResourceManager.instance.lastAccessFile != null)
    	{
    		// JFileChooser uses the parent directory when it is given a file that is not a
    		// directory.
    		chooser.setCurrentDirectory(ResourceManager.instance.lastAccessFile);
    	}
        
        // The dialog is modal and returns only after the user approves or cancels.
        int option = chooser.showOpenDialog(this);
        
        if (option == JFileChooser.APPROVE_OPTION) {
        	
        	if(isFontEnable)
        	{
        		
        		addFont(chooser.getSelectedFile());
        		FontListPanel.instance.refreshList();
        	}
        	else
        	{
        		ResourceGroup resourceGroup = addResource(chooser.getSelectedFile());
        		ResourceListPanel.instance.refreshList();
        		ResourceListPanel.instance.focusItem(resourceGroup);
        	}
        	
        	
        }
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// btnUpload is the only component that registers this panel as its listener.
		if(e.getSource().equals(btnUpload))
		{
			openFileBrowser();
		}		
	}

}
