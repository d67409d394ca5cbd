/*
 * Stand-in for the chat server of the Chat item (j2me.items.Chat): a relay on Java-WebSocket's
 * server side that takes the client's Draft_10 handshake (Sec-WebSocket-Version 8) as well as
 * version 13. Clients connect to ws://host:port/chat?deviceToken=..&apiKey=..; the messages are
 * the JSON of j2me.chat.Message with the codes of j2me.chat.MessageCode. MSG_SEND is
 * acknowledged to its sender (ACK with its ack_c) and passed on with an ack_s of the relay: to
 * every other client of the same apiKey for a receiver "G..", else to the client whose
 * deviceToken is the receiver without its "P", or kept until that client asks with UNREAD_LIST.
 * MSG_RECEIVED (ack_s) goes back to the sender with the sender's ack_c. PING needs no answer. A
 * second connection with the same deviceToken ends the first with LOGOUT.
 */
package standin;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import j2me.chat.MessageCode;

class ChatRelay extends WebSocketServer {

	/** deviceToken and apiKey of each connection. */
	private final Map<WebSocket, String[]> clients = new ConcurrentHashMap<>();
	/** Messages kept for a deviceToken that was not connected. */
	private final Map<String, List<String>> unread = new ConcurrentHashMap<>();
	/** Sender's deviceToken and ack_c by the relay's ack_s. */
	private final Map<String, String[]> sent = new ConcurrentHashMap<>();
	private final AtomicInteger acks = new AtomicInteger();

	private ChatRelay(int port) {
		super(new InetSocketAddress("127.0.0.1", port), Arrays.<Draft> asList(new Draft_17(), new Draft_10()));
	}

	/** Starts the relay and waits until it listens (port 0: a free port). */
	static ChatRelay start(int port) {
		ChatRelay relay = new ChatRelay(port);
		relay.start();
		for (int i = 0; i < 100 && relay.getPort() == 0; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		return relay;
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String token = "", apiKey = "";
		String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("deviceToken="))
				token = URLDecoder.decode(pair.substring(12), StandardCharsets.UTF_8);
			else if (pair.startsWith("apiKey="))
				apiKey = URLDecoder.decode(pair.substring(7), StandardCharsets.UTF_8);
		}
		for (Map.Entry<WebSocket, String[]> c : clients.entrySet()) {
			if (c.getValue()[0].equals(token)) {
				c.getKey().send(message(MessageCode.LOGOUT, null, null).toString());
				c.getKey().close(1000);
				clients.remove(c.getKey());
			}
		}
		clients.put(conn, new String[] { token, apiKey });
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		String[] me = clients.get(conn);
		JsonObject m = JsonParser.parseString(text).getAsJsonObject();
		switch (MessageCode.valueOf(field(m, "code"))) {
		case MSG_SEND:
			conn.send(message(MessageCode.ACK, "ack_c", field(m, "ack_c")).toString());
			String ackS = "" + acks.incrementAndGet();
			sent.put(ackS, new String[] { me[0], field(m, "ack_c") });
			m.addProperty("sender", me[0]);
			m.addProperty("ack_s", ackS);
			m.addProperty("ack_c", "s" + ackS);
			String receiver = field(m, "receiver");
			if (receiver.startsWith("G")) {
				for (Map.Entry<WebSocket, String[]> c : clients.entrySet())
					if (c.getKey() != conn && c.getValue()[1].equals(me[1]))
						c.getKey().send(m.toString());
			} else {
				String token = receiver.startsWith("P") ? receiver.substring(1) : receiver;
				WebSocket to = connection(token);
				if (to != null)
					to.send(m.toString());
				else
					unread.computeIfAbsent(token, k -> new ArrayList<>()).add(m.toString());
			}
			break;
		case MSG_RECEIVED:
			String[] from = sent.remove(field(m, "ack_s"));
			WebSocket sender = from == null ? null : connection(from[0]);
			if (sender != null)
				sender.send(message(MessageCode.MSG_RECEIVED, "ack_c", from[1]).toString());
			break;
		case UNREAD_LIST:
			List<String> kept = unread.remove(me[0]);
			if (kept != null)
				for (String k : kept)
					conn.send(k);
			break;
		default:
			break;
		}
	}

	private static JsonObject message(MessageCode code, String name, String value) {
		JsonObject m = new JsonObject();
		m.addProperty("code", code.name());
		if (name != null)
			m.addProperty(name, value);
		return m;
	}

	private static String field(JsonObject m, String name) {
		return m.has(name) && !m.get(name).isJsonNull() ? m.get(name).getAsString() : "";
	}

	private WebSocket connection(String token) {
		for (Map.Entry<WebSocket, String[]> c : clients.entrySet())
			if (c.getValue()[0].equals(token))
				return c.getKey();
		return null;
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		clients.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
		if (conn != null)
			clients.remove(conn);
	}
}
