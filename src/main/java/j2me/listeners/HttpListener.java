/*
 * Callbacks for an HTTP exchange: connect message, percent progress, response bytes, or an
 * exception flagged as timeout or not.
 */
package j2me.listeners;

public interface HttpListener
{
	public void onHttpConnect(String message);
	public void onProgress(int percent);
	public void onReturn(byte[] response);
	public void onError(Exception ex,boolean isTimeout);
}
