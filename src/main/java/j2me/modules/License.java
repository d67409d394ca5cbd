package j2me.modules;

/**
 * A licence of the user, read with Gson from the vendor API (License/UserLicense). A new project
 * is created under a licence's ID.
 */
public class License {

    public int ID;
    public String LicenseName;
    public int RemainDay;

    /**
     * The licence combo shows this text.
     */
    @Override
    public String toString() {
        return LicenseName;
    }
}
