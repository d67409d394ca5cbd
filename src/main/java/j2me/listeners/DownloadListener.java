/*
 * Callbacks for the end of a download, either finished or canceled with a status line.
 */
package j2me.listeners;

public interface DownloadListener {
		public void downloadFinished();
		public void downloadCanceled(String statusLine);
}
