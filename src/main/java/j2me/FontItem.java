/*
 * Holds one font file in memory as bytes, together with a display name and an OS name, and moves
 * it between disk, project XML and an on-screen preview. Bytes come in through setParams, which
 * reads a File, or through readXML, which decodes Base64 text from a CDATA child. They go out
 * through saveFile, createXML when publishing, getData or getInputStream. paintImage draws its
 * sample by family name, so the preview depends on FontManager listing that family as installed,
 * not on the stored bytes.
 */
package j2me;

import j2me.managers.FontManager;
import j2me.managers.XMLManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FontItem {

    /**
     * Written to and read from the "Id" XML attribute; both constructors start it at -1.
     */
    public int id;
    private String name = "";
    private String OSName = "";
    private byte[] fileData;

    public FontItem() {
        setParams(-1, "", "", null);
    }

    public FontItem(String name, String oSName, File selectedFile) {
        setParams(-1, name, oSName, selectedFile);
    }

    /**
     * Loads the file's bytes at once. An unreadable non-null file therefore throws from here, and
     * a null file leaves an empty array (see read).
     */
    public void setParams(int id, String name, String OSName, File selectedFile) {
        this.id = id;
        this.name = name;
        this.OSName = OSName;

        fileData = read(selectedFile);

    }

    /**
     * Copies the whole file through a 4 KB buffer. With a null file the FileInputStream
     * constructor fails, the error is swallowed and an empty array is returned, which is how the
     * no-argument constructor starts with no data. Any other failure is rethrown with the file as
     * context. ous is created before the file is opened, so it is never null at the return.
     */
    public byte[] read(File file) {

        ByteArrayOutputStream ous = null;
        InputStream ios = null;

        try {
            byte[] buffer = new byte[4096];
            ous = new ByteArrayOutputStream();
            ios = new FileInputStream(file);
            int read = 0;

            while ((read = ios.read(buffer)) != -1) {
                ous.write(buffer, 0, read);
            }

        } catch (Exception e) {
            if (file != null) {
                throw new RuntimeException("Could not read font file: " + file, e);
            }
        } finally {
            try {
                if (ous != null) {
                    ous.close();
                }
            } catch (Exception e) {
            }
            try {
                if (ios != null) {
                    ios.close();
                }
            } catch (Exception e) {
            }
        }

        return ous.toByteArray();

    }

    public void saveFile(String defDir) {

        File selectedFile = new File(defDir + "/" + getName());
        XMLManager.instance.saveFile(selectedFile, fileData);

    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getOSName() {
        return this.OSName;
    }

    /**
     * Strips a trailing ".ttf" or ".otf" in any letter case, e.g. "Roboto.TTF" gives "Roboto";
     * other names are returned unchanged. The result is the family name that paintImage uses for
     * lookup and rendering.
     */
    public String getNameWithoutExtention() {
        String tmp = name;

        if (name.toLowerCase().endsWith(".ttf") || name.toLowerCase().endsWith(".otf")) {
            tmp = name.substring(0, name.length() - 4);
        }
        return tmp;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Id and Name are required, because a missing attribute makes getNamedItem return null. OSName
     * is optional and keeps its current value when absent. Each CDATA child replaces the font
     * bytes, so with several children the last one wins.
     */
    public void readXML(Node node) {

        id = Integer.parseInt(node.getAttributes().getNamedItem("Id").getNodeValue());
        name = node.getAttributes().getNamedItem("Name").getNodeValue();
        if (node.getAttributes().getNamedItem("OSName") != null) {
            OSName = node.getAttributes().getNamedItem("OSName").getNodeValue();
        }
        NodeList objectNodeList = node.getChildNodes();
        for (int i = 0; i < objectNodeList.getLength(); i++) {
            Node objectNode = objectNodeList.item(i);
            if (objectNode.getNodeType() == Node.CDATA_SECTION_NODE) {
                setDataWithBase64(objectNode.getNodeValue());
            }
        }

    }

    /**
     * The ITEM element and its attributes are always written, but the Base64 font bytes go in only
     * when publishing. A non-publish save carries no font data, and reading it back leaves the
     * bytes as they were.
     */
    public void createXML(Document doc, Element rootElement, boolean isPublish) {

        Element itemNode = doc.createElement("ITEM");
        itemNode.setAttribute("Id", "" + id);
        itemNode.setAttribute("Name", getName());
        itemNode.setAttribute("OSName", getOSName());
        rootElement.appendChild(itemNode);

        if (isPublish) {
            CDATASection cdata = doc.createCDATASection(getData());
            itemNode.appendChild(cdata);
        }
    }

    /**
     * Despite the parameter name, this is the Base64 text of the font file; the decoded bytes
     * replace fileData.
     */
    public void setDataWithBase64(String imageData) {
        fileData = Base64.decode(imageData.getBytes());
    }

    public String getData() {
        byte[] tmp = Base64.encode(fileData);
        return new String(tmp);
    }

    /**
     * Each call returns a new stream, so callers can consume it independently; null when no data
     * has been set.
     */
    public InputStream getInputStream() {
        if (fileData != null) {
            return new ByteArrayInputStream(fileData);
        } else {
            return null;
        }
    }

    /**
     * The x and y arguments are overwritten with a fixed 15-pixel margin, and the clip keeps that
     * margin on every side. For example, a 400x300 area clips to 370x270 starting at (15,15).
     */
    public void paintImage(Graphics gr, int x, int y, int width, int height) {

        x = 15;
        y = 15;
        String text = "aAbBcCçÇdDeEfFgGðÐhHýIiÝjJkKlLmMnNoOöÖpPrRsSþÞtTuUüÜvVyYzZ 0123456789";
        Graphics2D g = (Graphics2D) gr;

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        try {
            g.setColor(Color.BLACK);
            g.clipRect(x, y, width - (2 * x), height - (2 * y));

            Vector tmp = FontManager.instance.getSupportedFonts();
            if (tmp != null) {

                // A Font built from an unknown family name silently falls back to a default font.
                // The name is therefore checked against the installed fonts first, and a centered
                // error message is drawn instead of a misleading sample.
                if (!tmp.contains(this.getNameWithoutExtention())) {

                    String errorText = "Error! Please install ttf or otf file to your computer. ";
                    g.setFont(new Font(getNameWithoutExtention(), 0, 24));
                    g.drawString(errorText, x + ((width - g.getFontMetrics().stringWidth(errorText)) / 2), y + (height / 2));
                    return;
                }
            } else {
                String errorText = "Error! Please install ttf or otf file to your computer. ";
                g.setFont(new Font(getNameWithoutExtention(), 0, 24));
                g.drawString(errorText, x + ((width - g.getFontMetrics().stringWidth(errorText)) / 2), y + (height / 2));
                return;

            }

            // The sample line is drawn at six sizes from 12 to 60 points, with baseline offsets
            // growing with the size so the lines do not overlap.
            Font selectedFont = new Font(getNameWithoutExtention(), 0, 12);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 10);

            selectedFont = new Font(getNameWithoutExtention(), 0, 18);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 34);

            selectedFont = new Font(getNameWithoutExtention(), 0, 24);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 70);

            selectedFont = new Font(getNameWithoutExtention(), 0, 36);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 118);

            selectedFont = new Font(getNameWithoutExtention(), 0, 48);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 190);

            selectedFont = new Font(getNameWithoutExtention(), 0, 60);
            g.setFont(selectedFont);
            g.drawString(text, x, y + 286);

        } catch (Exception ex) {
            // Any exception while drawing is reduced to a centered "Error" text in whatever font
            // is current.
            g.drawString("Error", x + ((width - g.getFontMetrics().stringWidth("Error")) / 2), y + (height / 2));
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
