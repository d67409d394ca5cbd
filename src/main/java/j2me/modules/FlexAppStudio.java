package j2me.modules;

/**
 * The latest studio version for one system, read with Gson from the vendor API
 * (Global/FlexAppStudioInformation). OsType is one of MAC, WIN_32 and WIN_64.
 */
public class FlexAppStudio {

    public static final int MAC = 1;
    public static final int WIN_32 = 2;
    public static final int WIN_64 = 3;

    public int OsType;
    public String Version;
}
