/*
 * Reads the OS name and version once, from system properties at class load, and classifies the
 * platform by substring tests on the lowercased name.
 */
package j2me.managers;

public class OSValidator {

	private static String OS = System.getProperty("os.name").toLowerCase();
	private static String OSVersion = System.getProperty("os.version").toLowerCase();
	
	public static String getOS(){
		return OS;
	}
	
	public static String getOSVersion(){
		return OSVersion;
	}
	
	public static boolean isWindows() {
		if (OS.indexOf("win") >= 0){
			 return true;
		}else
			return false;
	}

	public static boolean isMac() {
		if (OS.indexOf("mac") >= 0){
			return true;
		}else
			 return false ;
	}

	public static boolean isUnix() {
		// "nux" matches names such as "linux".
		if (OS.indexOf("nix") >= 0 || OS.indexOf("nux") >= 0 || OS.indexOf("aix") >= 0){
			 return true;
		}else
		 return false;
	}

	public static boolean isSolaris() {
		if (OS.indexOf("sunos") >= 0){
			 return true;
		}else
			 return false;
	}
	
	public static String getJDKBit() {
		// System.getProperty returns null when the VM does not define this property.
		return System.getProperty("sun.arch.data.model");
	}

	public static String getJDKVersion() {
		return System.getProperty("java.version");
	}

	public static String getOSName() {
		// Checks run Windows, then Mac, then Unix; a name matching none, such as "sunos", throws
		// instead of returning.
		if (isWindows()) {
			return "win";
		} else if (isMac()) {
			return "osx";
		} else if (isUnix()) {
			return "linux";
		} else {
			throw new RuntimeException("Unknown OS name: "+ OS);
		}
	}}
