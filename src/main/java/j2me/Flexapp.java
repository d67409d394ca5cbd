/*
 * Builds and runs the main window of a visual designer. main puts a platform-specific SWT jar on
 * the class path, opens the native interface and schedules createAndShowGUI on the Swing thread.
 * That method sizes an undecorated frame to the screen and fills it with one Flexapp panel, while
 * an intro pop-up is shown until openStudio reveals the frame. The panel creates every header,
 * outline, manager and editor panel and keeps them in static fields, so other code reaches them
 * through the class. Its setBounds stacks them by hand, and createItemWithPage turns a type string
 * into a new design item on a page.
 */
package j2me;

import chrriis.dj.nativeswing.swtimpl.NativeInterface;

import com.javadocking.util.LAF;

import def.CustomPanels.ColorEditPanel;
import def.CustomPanels.PropertyEditPanel;
import def.Intro.IntroPopUp;
import def.ManagerPanels.ActionManagerPanel;
import def.ManagerPanels.DatasourceManagerPanel;
import def.ManagerPanels.FileMenuManagerPanel;
import def.ManagerPanels.ResourceManagerPanel;
import def.ManagerPanels.StyleManagerPanel;
import def.ManagerPanels.TableManagerPanel;
import def.ManagerPanels.WebServicesManagerPanel;
import def.Panels.DesignAreaPanel;
import def.Panels.DesignAreaZoomPanel;
import def.Panels.HeaderGenericPanel;
import def.Panels.HeaderTabsPanel;
import def.Panels.HeaderToolsPanel;
import def.Panels.OutlinePanel;

import j2me.items.AdMob;
import j2me.items.AudioObject;
import j2me.items.Barcode;
import j2me.items.BlackBoard;
import j2me.items.Button;
import j2me.items.Chat;
import j2me.items.CheckBox;
import j2me.items.ComboBox;
import j2me.items.DateTime;
import j2me.items.EditBox;
import j2me.items.EmptyItem;
import j2me.items.FrameLayout;
import j2me.items.ImageFactory;
import j2me.items.ItemBase;
import j2me.items.Label;
import j2me.items.MapObject;
import j2me.items.Page;
import j2me.items.PictureObject;
import j2me.items.RelativeLayout;
import j2me.items.Slider;
import j2me.items.TimerObject;
import j2me.items.Tree;
import j2me.items.VideoFactory;
import j2me.items.VideoObject;
import j2me.items.Webview;
import j2me.managers.OSValidator;
import j2me.managers.StringManager;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * With a null layout, nothing is placed unless setBounds runs. Every panel is static, so a second
 * Flexapp would overwrite the references held by the first.
 */
public class Flexapp extends JPanel implements KeyListener {
    public static JFrame frame = null;
    public static IntroPopUp introPopUp = null;
    /**
     * Set by the constructor; the window-closing listener calls exit on it.
     */
    public static Flexapp instance = null;

    public static String appNameAndVersion = "0";

    public static boolean isProjectChanged = false;

    public static int activeThemaId   = 4;
    /**
     * Recent projects as "name>url" strings, newest first; filled by readLastProjects and
     * writeLastProjects.
     */
    public static Vector lastProjects = null;

    /**
     * Usable screen size worked out in createAndShowGUI; both stay 0 until it runs.
     */
    public static int FRAME_WIDTH  = 0;
    public static int FRAME_HEIGHT = 0;

    public static DesignAreaPanel          designAreaPanel;
    public static HeaderGenericPanel       headerGenericPanel;
    public static HeaderToolsPanel         headerToolsPanel;
    public static HeaderTabsPanel          headerTabsPanel;
    public static OutlinePanel             outlinePanel;
    public static ActionManagerPanel       actionManagerPanel;
    public static ResourceManagerPanel     resourceManagerPanel;
    public static StyleManagerPanel        styleManagerPanel;
    public static DatasourceManagerPanel   datasourceManagerPanel;
    public static WebServicesManagerPanel  webServiceManagerPanel;
    public static TableManagerPanel        tableManagerPanel;
    public static PropertyEditPanel        propertyEditPanel;
    public static ColorEditPanel           colorEditPanel;
    public static FileMenuManagerPanel fileMenuManagerPanel;

    @SuppressWarnings("serial")
    public Flexapp() {
        super();
        // instance is assigned before any child panel is built, so code running during
        // construction can already reach it.
        instance = this;
        setLayout(null);
        setOpaque(false);

        // MAIN must exist first: the add calls below use its simulator and waiting pop-ups and its
        // two panel managers.
        new MAIN(this);

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click on the bare background, outside any child panel, closes the file menu.
                MAIN.instance.closeFileMenuPanel();
                super.mouseClicked(e);
            }
        });

        fileMenuManagerPanel   = new FileMenuManagerPanel();
        designAreaPanel          = new DesignAreaPanel();
        headerGenericPanel       = new HeaderGenericPanel();
        headerToolsPanel         = new HeaderToolsPanel();
        headerTabsPanel          = new HeaderTabsPanel();
        outlinePanel             = new OutlinePanel();
        actionManagerPanel       = new ActionManagerPanel();
        resourceManagerPanel     = new ResourceManagerPanel();
        styleManagerPanel        = new StyleManagerPanel();
        datasourceManagerPanel   = new DatasourceManagerPanel();
        webServiceManagerPanel   = new WebServicesManagerPanel();
        tableManagerPanel        = new TableManagerPanel();
        propertyEditPanel        = new PropertyEditPanel();
        colorEditPanel           = new ColorEditPanel();


        // In Swing the first component added is painted on top. Pop-ups and full-width manager
        // panels therefore come before the design area and headers, so they cover them when shown.
        add(MAIN.simulatorPopUp);
        add(MAIN.waitingPopUp);
        add(fileMenuManagerPanel);
        add(actionManagerPanel);
        add(propertyEditPanel);
        add(colorEditPanel);
        add(resourceManagerPanel);
        add(styleManagerPanel);
        add(datasourceManagerPanel);
        add(webServiceManagerPanel);
        add(tableManagerPanel);
        add(designAreaPanel);
        add(headerGenericPanel);
        add(headerToolsPanel);
        add(headerTabsPanel);
        add(outlinePanel);
        add(MAIN.systemPanelManager);
        add(MAIN.itemPanelManager);

        // The manager panels and the file menu start hidden; only the headers, outline, design
        // area and the two side managers show at first.
        fileMenuManagerPanel.setVisible(false);
        resourceManagerPanel.setVisible(false);
        styleManagerPanel.setVisible(false);
        datasourceManagerPanel.setVisible(false);
        webServiceManagerPanel.setVisible(false);
        tableManagerPanel.setVisible(false);
        actionManagerPanel.setVisible(false);

        MAIN.systemPanelManager.openComponentsPanel();
        MAIN.itemPanelManager.openProperiesPanel();

        // Passes 0 for both the undo and the redo value to the zoom panel's toolbar.
        setUnDoReDoEnable(0, 0);
    }

    /**
     * Reaches the protected URLClassLoader.addURL through reflection so that classes in jarFile
     * load from the system loader. Any exception, including a failed cast of the loader, is only
     * printed, and startup goes on.
     */
    public static void addJarToClasspath(File jarFile) {
        try {
            URL url = jarFile.toURI().toURL();
            URLClassLoader urlClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
            Class<?> urlClass = URLClassLoader.class;
            Method method = urlClass.getDeclaredMethod("addURL", new Class[]{URL.class});
            method.setAccessible(true);
            method.invoke(urlClassLoader, new Object[]{url});
        }
        catch (Exception t) {
            t.printStackTrace();
        }
    }

    /**
     * For example, with prefix "lib/swt" the result is "lib/swt-" plus OSValidator's bit value and
     * OS name, then ".jar".
     */
    public static String getArchFilename(String prefix) {
        return prefix + "-" + OSValidator.getJDKBit() + "-" + OSValidator.getOSName() + ".jar";
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w,h);
        // Always 0, so every panel reaches the bottom edge.
        int bottomSpace = 0;

        // The null checks skip panels that are not yet created. Each panel's y comes from the
        // bottom of the panel above, so this order must hold: generic header, tools header, tabs
        // header, then the work columns.
        if(headerGenericPanel != null)
            headerGenericPanel.setBounds(0, 0, w,  headerGenericPanel.getPanelHeight());

        // The file menu starts right under the generic header and fills the rest of the frame,
        // covering the tools header and everything below.
        if(fileMenuManagerPanel != null)
            fileMenuManagerPanel.setBounds(0, headerGenericPanel.getPositionBottom(), w, h - headerGenericPanel.getPositionBottom() - bottomSpace);

        if(headerToolsPanel != null)
            headerToolsPanel.setBounds(0, headerGenericPanel.getPositionBottom(), w,  headerToolsPanel.getPanelHeight());

        if(headerTabsPanel != null)
            headerTabsPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w,  headerTabsPanel.getPanelHeight());

        // The outline starts one pixel above the tabs header's bottom and is 2 pixels taller. For
        // h = 1080 and a tabs bottom of 120, it sits at y 119 with height 962.
        if(outlinePanel != null)
            outlinePanel.setBounds(0, headerTabsPanel.getPositionBottom()-1,  outlinePanel.getPanelWidth(), h - headerTabsPanel.getPositionBottom() - bottomSpace + 2);

        if(MAIN.systemPanelManager != null)
            MAIN.systemPanelManager.setBounds(outlinePanel.getPositionRight(), headerTabsPanel.getPositionBottom(),  MAIN.systemPanelManager.getPanelWidth(),  h - headerTabsPanel.getPositionBottom() - bottomSpace);

        // The design area takes the width left between the system panel and the item panel. With w
        // = 1920, a system panel right edge of 400 and an item panel 300 wide, it gets 1920 - 400
        // - 300 = 1220.
        if(designAreaPanel != null)
            designAreaPanel.setBounds(MAIN.systemPanelManager.getPositionRight(), headerTabsPanel.getPositionBottom(),  w - MAIN.systemPanelManager.getPositionRight() - MAIN.itemPanelManager.getPanelWidth(), h - headerTabsPanel.getPositionBottom() - bottomSpace);

        // Anchored to the right edge: x is w minus its own width.
        if(MAIN.itemPanelManager != null)
            MAIN.itemPanelManager.setBounds(w - MAIN.itemPanelManager.getPanelWidth(), headerTabsPanel.getPositionBottom(),  MAIN.itemPanelManager.getPanelWidth(), h - headerTabsPanel.getPositionBottom() - bottomSpace);

        // The six manager panels share one rectangle: full width, from under the tools header to
        // the bottom. They cover the tabs header and work area when shown.
        if(resourceManagerPanel != null)
            resourceManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);

        if(styleManagerPanel != null)
            styleManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);

        if(datasourceManagerPanel != null)
            datasourceManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);

        if(webServiceManagerPanel != null)
            webServiceManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);

        if(tableManagerPanel != null)
            tableManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);

        if(actionManagerPanel != null)
            actionManagerPanel.setBounds(0, headerToolsPanel.getPositionBottom(), w, h - headerToolsPanel.getPositionBottom() - bottomSpace);
    }

    public void setUnDoReDoEnable(int unDo, int reDo) {
        DesignAreaZoomPanel.getInstance().setUnDoReDoEnable(unDo, reDo);
    }

    public void setItemButtonsEnableForTree(boolean enable) {
        MAIN.systemPanelManager.setComponentsVisibleForTree(enable);
    }

    public void setItemButtonsEnable(boolean enable) {
        MAIN.systemPanelManager.setComponentsVisible(enable);
    }

    /**
     * A null point places the item at 0,0. objectType is matched against the ItemBase constants,
     * and any other value yields an EmptyItem that keeps the type string. A null objectType throws
     * a NullPointerException at the first compareTo.
     */
    public ItemBase createItemWithPage(Page tmpPage, String objectType, Point point) {
        int itemWidth = ScreenManager.canvasWidth / 2;
        int itemX = 0;
        int itemY = 0;

        if(point != null) {
            itemX = point.x;
            itemY = point.y;
        }

        ItemBase retObject = null;
        if (objectType.compareTo(ItemBase.RELATIVELAYOUT) == 0) {
            // Every item is created with -1 as its first argument. The right and bottom relations
            // set its starting extent, with the strings passed as given.
            retObject = new RelativeLayout(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT, null, "0%w", 0 ,"");
            retObject.setBottomRelation(ItemBase.CUSTOM, null, "200%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.FRAME_LAYOUT) == 0) {
            retObject = new FrameLayout(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.LABEL) == 0) {
            // Only Label is built with a 100 by 100 size. It gets its text before sizeChanged so
            // its size can follow the text.
            retObject = new Label(-1, tmpPage, itemX, itemY, 100, 100);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
            ((Label)retObject).setText("LABEL");
            ((Label)retObject).sizeChanged();
        }
        else if (objectType.compareTo(ItemBase.EDITBOX) == 0) {
            retObject = new EditBox(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.BUTTON) == 0) {
            retObject = new Button(-1, tmpPage, itemX, itemY, 0, 0);
            ((Button)retObject).setText("BUTTON");
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.COMBOBOX) == 0) {
            retObject = new ComboBox(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.PICTURE) == 0 ) {
            retObject = new PictureObject(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.CUSTOM,    null, "320%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,               null, "320%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.TREE) == 0) {
            retObject = new Tree(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,  null, "0%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.DATETIME) == 0) {
            retObject = new DateTime(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.MAP) == 0) {
            retObject = new MapObject(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "640%h", 0, "");
        }
        else if (objectType.compareTo(ItemBase.CHECKBOX) == 0) {
            retObject = new CheckBox(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.VIDEO) == 0) {
            retObject = new VideoObject(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,  null, "0%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.WEBVIEW) == 0) {
            retObject = new Webview(-1, tmpPage, itemX, itemY, 0, 0, "");
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,  null, "0%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.BARCODE) == 0) {
            retObject = new Barcode(-1, tmpPage, itemX, itemY, 0, 0, "");
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,  null, "0%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.SLIDER) == 0) {
            retObject = new Slider(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.ADMOB) == 0) {
            retObject = new AdMob(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.CUSTOM,                   null, "100%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.BLACKBOARD) == 0) {
            retObject = new BlackBoard(-1, tmpPage, itemX, itemY, 0, 0);
            retObject.setRightRelation(ItemBase.ALIGN_PARENT_RIGHT,    null, "0%w", 0, "");
            retObject.setBottomRelation(ItemBase.ALIGN_PARENT_BOTTOM,                   null, "0%w", 0, "");
        }
        else if (objectType.compareTo(ItemBase.IMAGEFACTORY) == 0) {
            // Image factory, video record, timer, audio and chat items get no right or bottom
            // relation here.
            retObject = new ImageFactory(-1, tmpPage, itemX, itemY, 0, 0);
        }
        else if (objectType.compareTo(ItemBase.VIDEO_RECORD) == 0) {
            retObject = new VideoFactory(-1, tmpPage, itemX, itemY, 0, 0);
        }
        else if (objectType.compareTo(ItemBase.TIMER) == 0) {
            retObject = new TimerObject(-1, tmpPage, itemX, itemY, 0, 0);
        }
        else if (objectType.compareTo(ItemBase.AUDIO) == 0) {
            retObject = new AudioObject(-1, tmpPage, itemX, itemY, 0, 0);
        }
        else if (objectType.compareTo(ItemBase.CHAT) == 0) {
            retObject = new Chat(-1, tmpPage, itemX, itemY, 0, 0);
        }
        else {
            retObject = new EmptyItem(-1, tmpPage, objectType);
        }

        return retObject;
    }

    /**
     * Must run on the Swing thread; main schedules it with invokeLater. It builds the frame but
     * does not show it: the intro pop-up is shown, and openStudio later makes the frame visible.
     */
    public static void createAndShowGUI() {
        LAF laf = new LAF("Windows", "com.sun.java.swing.plaf.windows.WindowsLookAndFeel", "default");
        // If the Windows look and feel is unsupported or fails to load, the error is ignored and
        // the default look stays.
        try {
            if(laf.isSupported()) {
                laf.setSelected(true);
                UIManager.setLookAndFeel(laf.getClassName());
            }
        }
        catch (Exception ex) {  }

        frame = new JFrame();
        frame.setIconImage(Toolkit.getDefaultToolkit().getImage(Flexapp.class.getResource("/data/iconMain.png")));

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // pack makes the frame displayable so its insets can be read for the size math below.
        frame.pack();
        int innerLeft = 0;
        int innerTop  = 0;
        int scrW = 0;
        int scrH = 0;

        // On Mac the usable area is taken from the maximized frame minus its insets. On Windows
        // and any other OS (Linux) the full screen width is used and only the height is reduced.
        if(OSValidator.isMac()) {
            // On Mac the size comes from maximizing the frame, then subtracting the insets on both
            // axes. Elsewhere the full screen width is kept and only the height is reduced by the
            // top and bottom insets.
            frame.setExtendedState(JFrame.MAXIMIZED_BOTH);
            screenSize = frame.getSize();
            innerLeft = frame.getInsets().left;
            innerTop  = frame.getInsets().top;
            scrW = ((int)screenSize.getWidth()) - frame.getInsets().left - frame.getInsets().right;
            scrH = ((int)screenSize.getHeight()) - frame.getInsets().top  - frame.getInsets().bottom;
        }
        else {
            scrW = ((int)screenSize.getWidth());
            scrH = ((int)screenSize.getHeight()) - frame.getInsets().top  - frame.getInsets().bottom;
        }
        // dispose makes the frame non-displayable again. setUndecorated below throws if the frame
        // is still displayable.
        frame.dispose();
        frame.setLocation(innerLeft, innerTop);

        FRAME_WIDTH  = scrW;
        FRAME_HEIGHT = scrH;

        frame.setSize(scrW, scrH);
        // The Flexapp constructor builds all panels; they get their bounds once the frame lays out
        // the content pane.
        Flexapp panel = new Flexapp();

        frame.getContentPane().add(panel);
        frame.setUndecorated(true);
        // Closing is left to the listener, so the window only goes away once exit gets a Yes.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                instance.exit();
            }
        });

        introPopUp = new IntroPopUp();
        introPopUp.setVisible(true);
    }

    /**
     * Shows the main frame and hides the intro; either step is skipped if its window has not been
     * created.
     */
    public static void openStudio() {
        if(frame != null) frame.setVisible(true);
        if(introPopUp != null) introPopUp.setVisible(false);
    }

    /**
     * Falls back to 0,0 before createAndShowGUI has created the frame.
     */
    public static Point getLocationOnScrren() {
        if(frame != null) return frame.getLocation();
        else return new Point(0, 0);
    }

    public static void minimizeStudio() {
        if(frame != null) frame.setExtendedState(JFrame.ICONIFIED);
    }

    @SuppressWarnings("unchecked")
    public void writeLastProjects(String projectId, String projectName, String url) {
        String val = projectName+">"+url;

        if(lastProjects == null) lastProjects = new Vector();

        if(lastProjects.contains(val))
            lastProjects.remove(val);

        lastProjects.add(0, val);

        String ret = "";
        if(lastProjects != null) {
            for(int i = 0; i < lastProjects.size(); i++) {
                String part = "<"+lastProjects.elementAt(i);
                // A Preferences value may hold at most Preferences.MAX_VALUE_LENGTH characters. At
                // the first entry that would pass it, the list is cut to the entries already
                // written, so the stored string and the in-memory list stay the same.
                if(ret.length() + part.length() > Preferences.MAX_VALUE_LENGTH) {
                    lastProjects.setSize(i);
                    break;
                }
                ret += part;
            }
        }

        Preferences p = Preferences.userRoot();
        p.put(StringManager.REGESTER_LAST_PROJECTS, ret);
        try
        {
            // A failed flush is ignored; the value may then stay only in the in-memory
            // preferences.
            p.flush();
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Rebuilds lastProjects from the stored string. It only replaces the list when a non-empty
     * value is found; otherwise the current list is kept.
     */
    public void readLastProjects() {
        Preferences p = Preferences.userRoot();
        String value = p.get(StringManager.REGESTER_LAST_PROJECTS, "");

        if(value == null || value.compareTo("") == 0) return;

        // The stored string begins with "<", so the first element is "". Its last part is also "",
        // and a File for "" cannot be read, so that element is skipped.
        String[] arr = value.split("<");
        if(arr != null ) {
            lastProjects = new Vector();
            for(int i = 0; i < arr.length; i++) {
                String[] tmp = arr[i].split(">");
                // The path is the text after the last ">", so ">" inside a project name does not
                // move it. Entries whose file cannot be read are dropped, and repeated entries are
                // kept once, in their first position.
                File file = new File(tmp[tmp.length-1]);
                if(file != null && file.canRead() && lastProjects.contains(arr[i]) == false)
                    lastProjects.addElement(arr[i]);
            }
        }
    }

    public String getVersion() {
        // The MAIN version, a dot, then appNameAndVersion, e.g. "X.0" while appNameAndVersion is
        // still "0".
        return MAIN.flexcoderVersion+"."+appNameAndVersion;
    }

    public static void main(String[] args) {
        // The path is relative, so it resolves against the working directory. The SWT jar must be
        // on the class path before NativeInterface.open loads SWT.
        File swtJar = new File(getArchFilename("lib/swt"));
        addJarToClasspath(swtJar);
        // Installed before the UI starts so uncaught exceptions on any thread, the Swing event
        // thread included, go to UnCaughtHandler.
        Thread.setDefaultUncaughtExceptionHandler(new UnCaughtHandler());
        NativeInterface.open();

        Runnable doCreateAndShowGUI = new Runnable() {
            @Override
            public void run() {
                createAndShowGUI();
            }
        };
        // The GUI is built on the Swing thread, and runEventPump then keeps the main thread
        // running the native interface's event loop.
        SwingUtilities.invokeLater(doCreateAndShowGUI);
        NativeInterface.runEventPump();
    }

    public void exit() {
        // A null parent centers the dialog on the screen. Only Yes ends the process; No or closing
        // the dialog returns and leaves the program running.
        int confirmed = JOptionPane.showConfirmDialog(null,"Are you sure you want to exit the program?", "Flexapp",JOptionPane.YES_NO_OPTION);

        if (confirmed == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        if(e.getKeyCode() == KeyEvent.VK_DOWN) {
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }
}
