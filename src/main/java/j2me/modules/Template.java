package j2me.modules;

/**
 * A project template, read with Gson from the vendor API (Templates/Templates). Image is the file
 * name of its picture on the server; FlxFile names the template for a new project. Items are its
 * screens, shown as sub-templates; a template sent without them has none.
 */
public class Template {

    public int ID;
    public String Name;
    public String Image;
    public String FlxFile;
    public Template[] Items = new Template[0];
}
