/*
 * Stand-in for the vendor's outside hosts, on this machine (loopback). One HTTP server answers
 * the REST API of j2me.managers.RestfulManager under /production/api/ (VendorApi) and the server
 * that j2me.Http posts to through MAIN's server operations under /flexcoder/ (VendorServer); a
 * WebSocket relay on a second port stands in for the chat server of the Chat item (ChatRelay).
 * Sign-in takes any non-empty user name and password; the licence answers always refuse. All
 * else works on the files of its data folder.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import j2me.managers.XMLManager;

public class StandInServer {

	public static final int DEFAULT_PORT = 8080;
	/** What the stand-in ships (templates, devices, profile picture), relative to the project folder. */
	static final File SHIPPED = new File("stubs/standin/data");

	final File folder;
	private HttpServer http;
	private ChatRelay chat;

	private StandInServer(File folder) {
		this.folder = folder;
	}

	/**
	 * Starts the stand-in on port (0: a free port) with folder as its data folder. A folder with
	 * no templates gets the shipped ones; the chat relay takes the next port (a free one for 0).
	 */
	public static StandInServer start(int port, File folder) {
		StandInServer s = new StandInServer(folder);
		try {
			s.prepareFolder();
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			VendorApi api = new VendorApi(s);
			VendorServer server = new VendorServer(s);
			s.http.createContext("/production/api/", api::handle);
			s.http.createContext("/flexcoder/", server::handle);
			s.http.start();
			s.chat = ChatRelay.start(port == 0 ? 0 : port + 1);
			return s;
		} catch (IOException ex) {
			s.stop();
			throw new UncheckedIOException(ex);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Value for the system property flexapp.api (RestfulManager's base address). */
	public String apiUrl() {
		return "http://127.0.0.1:" + port() + "/production/api/";
	}

	/** Value for the system property flexapp.server (MAIN's server operations). */
	public String serverUrl() {
		return "http://127.0.0.1:" + port() + "/flexcoder/";
	}

	/** host:port of the chat relay, the url to give a Chat item. */
	public String chatUrl() {
		return "127.0.0.1:" + chat.getPort();
	}

	public void stop() {
		if (http != null)
			http.stop(0);
		if (chat != null) {
			// Java-WebSocket 1.3.0's stop can deadlock with its selector thread while a client
			// closes at the same time, so it runs on its own daemon thread and is waited for a while.
			Thread stopper = new Thread(() -> {
				try {
					chat.stop();
				} catch (Exception ex) {
				}
			});
			stopper.setDaemon(true);
			stopper.start();
			try {
				stopper.join(3000);
			} catch (InterruptedException ex) {
			}
		}
	}

	private void prepareFolder() throws IOException {
		File templates = new File(folder, "templates");
		templates.mkdirs();
		File[] have = templates.listFiles((d, n) -> n.endsWith(".flx"));
		if (have.length == 0)
			copyAll(new File(SHIPPED, "templates"), templates);
		for (String name : new String[] { "devices.json", "profiles/default.png" }) {
			File to = new File(folder, name);
			if (!to.exists()) {
				to.getParentFile().mkdirs();
				Files.copy(new File(SHIPPED, name).toPath(), to.toPath());
			}
		}
	}

	private static void copyAll(File from, File to) throws IOException {
		File[] files = from.listFiles();
		if (files == null)
			throw new IOException("no shipped templates in " + from.getAbsolutePath());
		for (File f : files)
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A folder under the data folder, made when missing. */
	File dir(String name) {
		File f = new File(folder, name);
		f.mkdirs();
		return f;
	}

	/** A file name from a request, kept inside its folder. */
	static String safeName(String name) {
		return name == null ? "" : name.replaceAll("[^A-Za-z0-9_.-]", "_").replaceAll("^\\.+", "");
	}

	/** The program's own XMLManager, for the .flx encoding (made when the program has none). */
	static XMLManager xml() {
		return XMLManager.instance != null ? XMLManager.instance : new XMLManager();
	}

	static byte[] readBody(HttpExchange ex) throws IOException {
		try (InputStream in = ex.getRequestBody()) {
			return in.readAllBytes();
		}
	}

	static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
		ex.close();
	}

	/** Starts the stand-in on port 8080 (chat relay on 8081) with the folder ./standin-data. */
	public static void main(String[] args) {
		StandInServer s = start(DEFAULT_PORT, new File("standin-data"));
		System.out.println("Stand-in running. Start the program with -Dflexapp.api=" + s.apiUrl()
				+ " -Dflexapp.server=" + s.serverUrl() + " ; chat relay at " + s.chatUrl());
	}
}
