/*
 * Callbacks reporting a fetched object's bytes, URL and code, or an oversize or error result for a
 * URL.
 */
package j2me.listeners;

public interface DownloaderObjectListener {
		public void objectIsOkay(byte[] byteArr,String urlAddress,int code);
		public void objectIsSoBig(String urlAddress);
		public void objectIsError(String urlAddress);
}
