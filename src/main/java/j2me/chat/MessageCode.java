package j2me.chat;

/**
 * The code of a chat message, sent as its name in the message JSON.
 * MSG_SEND: a message (text, map, ...). MSG_RECEIVED: the other side has got a message, named by
 * its ack. ACK: the server has got a message. PING: keeps the connection alive. UNREAD_LIST: asks
 * the server for the messages not read yet. LOGOUT: the server ends the session.
 */
public enum MessageCode {
	MSG_SEND, MSG_RECEIVED, ACK, PING, UNREAD_LIST, LOGOUT
}
