/*
 * Keeps chat messages in memory, one list per conversation key, and applies delivery receipts to
 * them. addMessage dispatches on the code: MSG_SEND appends the message to a list, while ACK and
 * MSG_RECEIVED find the stored message with the same ack_c and raise its status.
 */
package j2me.chat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class ChatMessageManager {
	private static ChatMessageManager instance;
	private HashMap<String, Vector<Message>> messages = new HashMap<String, Vector<Message>>();

	public ChatMessageManager() {
		instance = this;
	}

	public static ChatMessageManager getInstance() {
		if (instance == null)
			instance = new ChatMessageManager();
		return instance;
	}

	public void addMessage(Message message, boolean isMe) {
		if (messages == null)
			messages = new HashMap<String, Vector<Message>>();
		if (message != null) {
			if (message.code.compareTo(MessageCode.MSG_RECEIVED) == 0) {
				Message tmp = getMessageWithACK(message.ack_c);
				if (tmp != null)
					tmp.setClientReceived(message.ack_c);
			}
			else if (message.code.compareTo(MessageCode.MSG_SEND) == 0) {
				Vector<Message> tmp = null;
				// Own messages are filed under the receiver. Incoming group messages (receiver
				// starting with "G") are also filed under the receiver, and other incoming ones
				// under "P" plus the sender, so that a reply and the message it answers land in
				// one list.
				if (isMe)
					tmp = getMessages(message.receiver);
				else {
					if (message.receiver.startsWith("G"))
						tmp = getMessages(message.receiver);
					else
						tmp = getMessages("P" + message.sender);
				}
				if (tmp != null)
					tmp.add(message);
			} else if (message.code.compareTo(MessageCode.ACK) == 0) {
				Message tmp = getMessageWithACK(message.ack_c);
				if (tmp != null)
					tmp.setServerReceived(message.ack_c);
			}
		}
	}

	/**
	 * Creates and stores an empty list on first use, so callers never get null.
	 */
	public Vector<Message> getMessages(String receiverId) {
		Vector<Message> ret = messages.get(receiverId);
		if (ret == null) {
			ret = new Vector<Message>();
			messages.put(receiverId, ret);
		}
		return ret;
	}

	/**
	 * Scans every conversation in turn and returns the first message whose ack_c matches, or null
	 * if none does.
	 */
	public Message getMessageWithACK(String ack_c) {
		if (messages != null) {
			for (Vector<Message> item : messages.values()) {
				if (item != null) {
					for (Message message : item) {
						if (message.ack_c.compareTo(ack_c)==0)
							return message;
					}
				}
			}
		} else
			return null;
		return null;
	}
}
