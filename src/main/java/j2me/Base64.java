package j2me;

/**
 * Base64 of byte arrays, as the resource, font, media and REST code use it. It hands on to
 * java.util.Base64: encode gives one line with no line breaks (HTTP auth headers and OAuth
 * signatures need that); decode also accepts text broken into lines or carrying other
 * characters outside the alphabet, which it skips.
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
