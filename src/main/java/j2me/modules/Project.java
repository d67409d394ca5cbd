package j2me.modules;

/**
 * A project of the user, read with Gson from the vendor API (projects/userProjects) and as the
 * Project of a Backup.
 */
public class Project {

    public String Header;
    public User Customer;
}
