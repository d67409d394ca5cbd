package j2me.modules;

/**
 * The signed-in user, read with Gson from the vendor API (users/myinfo). Also the customer of a
 * Project, of which only the Name is used.
 */
public class User {

    public String Name;
    public String Surname;
    public String ProfileImage;
    /**
     * 3 is a designer, who may save the project as a theme.
     */
    public int MembershipType;
}
