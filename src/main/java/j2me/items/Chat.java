/*
 * A chat widget that draws the conversation as balloons above an input bar, and exchanges messages
 * with a chat server over one WebSocket. The input bar is made of a picture, an edit box, a send
 * button and an attachment button. In preview mode load() opens the socket. Then onOpen starts a
 * ping timer, fires ON_OPEN and asks for unread messages, and every incoming frame becomes a
 * Message stored through ChatMessageManager before its code is dispatched to events. The client is
 * kept in a static field, so all Chat instances send through the same connection. Named properties
 * map onto the fields for the property editor and for XML load and save.
 */
package j2me.items;

import j2me.Event;
import j2me.MAIN;
import j2me.MyTimer;
import j2me.Resource;
import j2me.ScreenManager;
import j2me.chat.ChatMessageManager;
import j2me.chat.Message;
import j2me.chat.MessageCode;
import j2me.listeners.MyTimerListener;
import j2me.managers.RestfulManager;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.net.URI;
import java.util.Vector;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_10;
import org.java_websocket.handshake.ServerHandshake;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import propertygrid.Property;

public class Chat extends ItemBase implements MyTimerListener
{
	/**
	 * Ping interval in seconds: startTimer multiplies it by 1000, and createPropertiesXML leaves
	 * the property out when it equals this value.
	 */
	public static int defaultPingPeriod = 10;

	@Property(Category = Property.CategoryType.Custom, Description = "URL", Type = Property.PropertyType.property)
	public String url = "";
	/**
	 * Percent-encoded into the apiKey query parameter of the socket URI.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "API Key", Type = Property.PropertyType.property)
	public String apiKey = "";
	/**
	 * Selects which conversation ChatMessageManager returns for painting and is set as the
	 * receiver on every outgoing message. Ids starting with "G" are painted as group chats.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Receiver ID", Type = Property.PropertyType.property)
	public String receiverId = "";
	@Property(Category = Property.CategoryType.Custom, Description = "Ping Period")
	public int pingPeriod = defaultPingPeriod;

	/**
	 * The constructor gives this same Resource object to the chat box picture, so
	 * setLocalResourceId, readXML and setParams on it change the picture's background too.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "ChatBox Resource", Type = Property.PropertyType.resource)
	public Resource chatboxResource;

	/**
	 * -1 means no style is chosen; paint pushes the current value to the edit box on every frame.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Editbox Style", Type = Property.PropertyType.css)
	public int editboxCssId = -1;

	@Property(Category = Property.CategoryType.Custom, Description = "Sender Ballon Color")
	public Color senderColor = Color.decode("#19868D");

	@Property(Category = Property.CategoryType.Custom, Description = "Receiver Ballon Color")
	public Color receiverColor = Color.decode("#FC4A58");

	/**
	 * Shared with btnSend in the constructor, as are the other three button resources with their
	 * buttons.
	 */
	@Property(Category = Property.CategoryType.Custom, Description = "Send Button Normal Resource", Type = Property.PropertyType.resource)
	public Resource sendButtonNormal;
	@Property(Category = Property.CategoryType.Custom, Description = "Send Button Selected Resource", Type = Property.PropertyType.resource)
	public Resource sendButtonSelected;

	@Property(Category = Property.CategoryType.Custom, Description = "Attachment Button Normal Resource", Type = Property.PropertyType.resource)
	public Resource attachmentButtonNormal;
	@Property(Category = Property.CategoryType.Custom, Description = "Attachment Button Selected Resource", Type = Property.PropertyType.resource)
	public Resource attachmentButtonSelected;

	/**
	 * Only its darker shade is used, for the placeholder text drawn outside preview mode.
	 */
	public Color bgColor = new Color(0xFFFFFF);
	public static String CHAT_VIEWER = "CHAT VIEWER";

	/**
	 * Null when no connection exists or after onClose; sendPing, sendChatCoordinate and
	 * requestUnreadMessages treat null as a signal to reconnect.
	 */
	private static WebSocketClient webSocketClient = null;

	/**
	 * Child widgets are created with index -1 and zero size; paint sets their real positions on
	 * every frame.
	 */
	private PictureObject chatbox;
	private EditBox editBox;
	private Button btnSend, btnAttachment;
	private MyTimer timer;

	public int roundRec = 15;

	/**
	 * Design sizes in unscaled units that paint rescales through getFlexWith each frame.
	 * paintMessages runs before that rescale, so it sees the values from the previous paint, or
	 * these defaults on the first one.
	 */
	private int chatboxHeight = 97;
	private int sendButtonHeight = 77;
	private int sendButtonWidth = 77;
	private int attachmentButtonHeight = 71;
	private int attachmentButtonWidth = 71;
	private int editBoxHeight = 72;
	private int spaceWidth = 10;

	public Chat(int index, Page page, int x, int y, int w, int h)
	{
		super(index, page);

		hiddenPropertyList =
		        new String[] { "Opacity", "Margin Top", "Margin Left", "Margin Right", "Margin Bottom", "TextColor", "Type", "CSS"
		                , "Datasource Id", "Enable" };

		super.setPosition(x, y, w, h);

		objectType = CHAT;

		// setPosition has already run, so the starting height becomes the minimum height.
		minHeight = getHeight();
		minWidth = 30;

		// All five resources start with id -1 and are created before the children so the same
		// objects can be handed to them below.
		sendButtonNormal = new Resource(-1);
		sendButtonSelected = new Resource(-1);

		chatboxResource = new Resource(-1);

		attachmentButtonNormal = new Resource(-1);
		attachmentButtonSelected = new Resource(-1);

		chatbox = new PictureObject(-1, page, 0, 0, 0, 0);
		chatbox.bgResource = chatboxResource;

		editBox = new EditBox(-1, page, 0, 0, 0, 0);

		btnSend = new Button(-1, page, 0, 0, 0, 0);
		btnSend.resourceItemNormal = sendButtonNormal;
		btnSend.resourceItemSelected = sendButtonSelected;

		btnAttachment = new Button(-1, page, 0, 0, 0, 0);
		btnAttachment.resourceItemNormal = attachmentButtonNormal;
		btnAttachment.resourceItemSelected = attachmentButtonSelected;
	}

	public String getTypeDescription()
	{
		return StringManager.ITEM_CHAT_DESC;
	}

	/**
	 * Every key goes to the edit box, which is the only focusable part of the widget.
	 */
	protected boolean keyPressed(int keyCode)
	{
		return editBox.keyPressed(keyCode);
	}

	/**
	 * Converts the screen point to item-local coordinates by subtracting the page origin, the
	 * paint position and the relative layout offset, because the buttons are positioned relative
	 * to the item. The send button is tested first, then the attachment button, and only a miss on
	 * both falls through to the base handler. A hit on either button returns true.
	 */
	public boolean pointerReleased(int x, int y)
	{
		boolean ret = btnSend.pointerPressedPreview(x - (page.originX + getPaintPositionX() + getRalativeLayoutPositionX()),
		        y - (page.originY + getPaintPositionY() + getRalativeLayoutPositionY()));
		if (ret)
		{
			sendMessage();
		}
		else
		{
			ret = btnAttachment.pointerPressedPreview(x - (page.originX + getPaintPositionX() + getRalativeLayoutPositionX()),
			        y - (page.originY + getPaintPositionY() + getRalativeLayoutPositionY()));
			if (ret)
			{
				performEvent(Event.ON_ATTACHMENT_SELECTED);
			}
			else
				return super.pointerReleased(x, y);
		}

		return ret;
	}

	/**
	 * Extends the base resource-usage check to the five chat resources. getResourceId yields 0 for
	 * null or non-local resources, so a query for id 0 matches any of those.
	 */
	public boolean isThereResource(int resourceId)
	{
		if (super.isThereResource(resourceId))
			return true;

		if (getResourceId(sendButtonNormal) == resourceId)
			return true;
		if (getResourceId(sendButtonSelected) == resourceId)
			return true;

		if (getResourceId(attachmentButtonNormal) == resourceId)
			return true;
		if (getResourceId(attachmentButtonSelected) == resourceId)
			return true;

		if (getResourceId(chatboxResource) == resourceId)
			return true;

		return false;
	}

	public boolean isThereCss(int cssId)
	{
		if (super.isThereCss(cssId))
			return true;

		if (editboxCssId == cssId)
			return true;

		return false;
	}

	/**
	 * Paint order matters: base and clip, then either the placeholder or the messages, then layout
	 * lines, and the input bar last so it covers any balloon that reaches into it.
	 */
	public void paint(Graphics g, int originX, int originY)
	{
		super.paint(g, originX, originY);

		clipItem(g, originX + getPaintPositionX(), originY + getPaintPositionY(), width, height);

		if (!ScreenManager.instance.isPreviewMode)
		{
			g.setColor(bgColor.darker());
			// Centres the placeholder: with width 200 and a text width of 80, x is 60 past the
			// left edge, and the baseline sits at (height + font height) / 2.
			g.drawString(CHAT_VIEWER, originX + getPaintPositionX() + (width - g.getFontMetrics().stringWidth(CHAT_VIEWER)) / 2, originY + getPaintPositionY()
			        + (height + g.getFontMetrics().getHeight()) / 2);
		}
		else
		{
			paintMessages(g, originX, originY);
		}

		paintRelativeLayoutLines(g, originX, originY);

		chatboxHeight = MAIN.instance.getFlexWith(97);
		sendButtonHeight = MAIN.instance.getFlexWith(77);
		sendButtonWidth = MAIN.instance.getFlexWith(77);
		attachmentButtonHeight = MAIN.instance.getFlexWith(71);
		attachmentButtonWidth = MAIN.instance.getFlexWith(71);
		editBoxHeight = MAIN.instance.getFlexWith(72);
		spaceWidth = MAIN.instance.getFlexWith(10);

		if (chatbox != null)
		{
			// The chat box band occupies the bottom chatboxHeight pixels across the full width.
			chatbox.setPosition(0, height - chatboxHeight, width, chatboxHeight);
			chatbox.paint(g, originX + getPaintPositionX(), originY + getPaintPositionY());
		}

		if(editBox != null)
		{
			// Width leaves room for both buttons and four gaps. With width 400 and unscaled sizes,
			// 400 - 77 - 71 - 40 = 212, so the box spans x 10..222. Its top at height - (97 + 72)
			// / 2 = height - 84 centres it vertically in the band.
			editBox.setPosition(spaceWidth, height - (chatboxHeight + editBoxHeight) / 2, width - sendButtonWidth - attachmentButtonWidth - 4 * spaceWidth, editBoxHeight);
			editBox.setCssId(editboxCssId);
			editBox.paint(g, originX + getPaintPositionX(), originY + getPaintPositionY());
		}

		if (btnSend != null)
		{
			// Right-aligned with a 10-pixel margin; with width 400, x = 400 - 77 - 10 = 313, and
			// the same centring formula is used vertically.
			btnSend.setPosition(width - sendButtonWidth - spaceWidth, height - (chatboxHeight + sendButtonHeight) / 2, sendButtonWidth, sendButtonHeight);
			btnSend.paint(g, originX + getPaintPositionX(), originY + getPaintPositionY());
		}

		if (btnAttachment != null)
		{
			// With width 400, x = 400 - 77 - 71 - 20 = 232, so it ends at 303, leaving one gap
			// before the send button and one after the edit box at 222.
			btnAttachment.setPosition(width - sendButtonWidth - attachmentButtonWidth - 2 * spaceWidth, height - (chatboxHeight + attachmentButtonHeight) / 2,
			        attachmentButtonWidth, attachmentButtonHeight);
			btnAttachment.paint(g, originX + getPaintPositionX(), originY + getPaintPositionY());
		}
	}

	/**
	 * Walks the receiver's messages from newest to oldest, stacking them upward from just above
	 * the chat box. tmpY is an offset from the item top that shrinks by each returned cell height
	 * plus spaceHeight. Example: height 600 and chatboxHeight 97 start tmpY at 493, and a first
	 * cell of 60 moves the next to 423.
	 */
	public void paintMessages(Graphics g, int originX, int originY)
	{
		Vector<Message> messages = ChatMessageManager.getInstance().getMessages(getReceiverId());
		if(messages == null)
			return;
		
		Message message;

		// Starting cell size handed to the painters; cellWidth leaves 60 pixels of the item width
		// unused.
		int cellHeight = 70;
		int cellWidth = width - 60;
		int spaceHeight = 10;
		int tmpY = 0;

		int x = originX + getPaintPositionX() + 10;
		int y = originY + getPaintPositionY();

		tmpY = height - chatboxHeight - spaceHeight;

		for (int i = messages.size() - 1; i >= 0; i--)
		{
			message = messages.elementAt(i);

			Message beforeMessage = null;
			// The older neighbour is passed so an others-message painter can compare senders with
			// the message directly above it.
			if (i > 0)
				beforeMessage = messages.get(i - 1);

			if (message != null)
			{
				int tmpCellHeight = 0;

				// For group receivers a null sender marks a message from this device.
				if (message.receiver.startsWith("G"))
				{
					//paint group message
					if (message.sender == null)
					{
						//its my message
						tmpCellHeight = message.paintMyMessage(this, g, x, y + tmpY, cellWidth, cellHeight);
					}
					else
					{
						//its others message
						tmpCellHeight = message.paintOthersMessage(this, g, x, y + tmpY, cellWidth, cellHeight, beforeMessage);
					}
				}
				else
				{
					// sendMessage stores outgoing messages with receiver set to receiverId, so a
					// match here is treated as this device's own message.
					if (message.receiver.compareTo(getReceiverId()) == 0)
					{
						// its my message
						tmpCellHeight = message.paintMyMessage(this, g, x, y + tmpY, cellWidth, cellHeight);
					}
					else
					{
						//its others message
						tmpCellHeight = message.paintOthersMessage(this, g, x, y + tmpY, cellWidth, cellHeight, beforeMessage);
					}
				}

				tmpY = tmpY - (tmpCellHeight + spaceHeight);
			}
		}
	}

	/**
	 * Draws a right-aligned balloon whose bottom edge is the given y and returns its height.
	 * Height is (lines + 1) × font height, and the extra line holds the timestamp; with a 16-pixel
	 * font and two lines that gives 48. The incoming cellHeight is overwritten.
	 */
	public int paintMyMessage(Graphics g, int x, int y, int cellWidth, int cellHeight, Message message)
	{
		//draw sender balloon;
		int textHeight = 0;

		Font currentFont = g.getFont();
		// Timestamp font at 80 percent of the current size; the original font is restored after
		// drawing it.
		Font newFont = currentFont.deriveFont(currentFont.getSize() * 0.8f);

		FontMetrics fontMetrics = g.getFontMetrics();

		// The returned strings are drawn one per row at x + 10, and they are measured against
		// cellWidth - 20, leaving 10 pixels of padding on each side.
		Vector items = UtilityManager.getInstance().parsText(message.getValue(), fontMetrics, cellWidth - 20);

		cellHeight = (items.size() + 1) * g.getFontMetrics().getHeight();

		y = y - cellHeight;

		int strWidth = g.getFontMetrics().stringWidth(message.getValue());
		// Shrinks short messages to fit: with cellWidth 340 and a one-line text width of 120, 290
		// > 120, so the balloon becomes 170 wide. It never shrinks below 100.
		if (cellWidth - 50 > strWidth)
			cellWidth = strWidth + 50;

		if (cellWidth < 100)
			cellWidth = 100;

		// x arrives as the item left plus 10, so the balloon's right edge lands 10 pixels inside
		// the item's right edge.
		x = x + width - cellWidth - 20;

		g.setColor(senderColor);
		g.fillRoundRect(x, y, cellWidth, cellHeight, roundRec, roundRec);

		textHeight = 0;
		g.setColor(Color.BLACK);

		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				textHeight += g.getFontMetrics().getHeight();

				String text = (String) items.elementAt(i);
				g.drawString(text, x + 10, y + textHeight);
			}
		}

		g.setFont(newFont);
		g.setColor(Color.GRAY);
		String time = message.getTime();
		// Right-aligned 40 pixels in from the balloon edge to leave room for the status dot, with
		// its baseline one row below the last text line.
		g.drawString(time, x + cellWidth - (g.getFontMetrics().stringWidth(time) + 40), y + textHeight + g.getFontMetrics().getHeight());
		g.setFont(currentFont);

		// Status "0", "1" and "2" give red, yellow and green; any other status leaves the dot in
		// the gray used for the time.
		if (message.getStatus().compareTo("0") == 0)
		{
			g.setColor(Color.RED);
		}
		else if (message.getStatus().compareTo("1") == 0)
		{
			g.setColor(Color.YELLOW);
		}
		else if (message.getStatus().compareTo("2") == 0)
		{
			g.setColor(Color.GREEN);
		}
		// A 21×14 dot placed 10 pixels from the balloon's right edge and 5 from its bottom.
		g.fillRoundRect(x + cellWidth - 21 - 10, y + cellHeight - 14 - 5, 21, 14, roundRec, roundRec);

		return cellHeight;
	}

	/**
	 * Draws a left-aligned balloon whose bottom edge is the given y and returns its height. In
	 * group chats the sender name takes an extra top row when the sender is non-empty and differs
	 * from the previous message's sender, so a run of messages from one person shows the name
	 * once. Width shrinks to the wider of text and name plus 20, with a minimum of 80.
	 */
	public int paintOthersMessage(Graphics g, int x, int y, int cellWidth, int cellHeight, Message message, Message beforeMessage)
	{
		//draw receiver balloon;
		int textHeight = 0;

		Font currentFont = g.getFont();
		Font newFont = currentFont.deriveFont(currentFont.getSize() * 0.8f);

		FontMetrics fontMetrics = g.getFontMetrics();

		Vector items = UtilityManager.getInstance().parsText(message.getValue(), fontMetrics, cellWidth - 20);

		cellHeight = (items.size() + 1) * g.getFontMetrics().getHeight();

		boolean isGroup = false;
		boolean isSenderVisible = false;

		if (message.receiver.startsWith("G"))
		{
			if (message.getSender().compareTo("") == 0)
				isSenderVisible = false;
			else
			{
				if (beforeMessage == null || beforeMessage.getSender().compareTo(message.getSender()) != 0)
					isSenderVisible = true;
				else
					isSenderVisible = false;
			}
		}
		else
		{
			isSenderVisible = false;
		}

		int senderHeight = 0;

		if (isSenderVisible)
		{
			isGroup = true;
			senderHeight = g.getFontMetrics().getHeight();
		}

		// The sender row is added after the text height is computed, so the balloon grows upward
		// by one font height.
		cellHeight += senderHeight;
		y = y - cellHeight;

		int strWidth = g.getFontMetrics().stringWidth(message.getValue());
		int senderWidth = g.getFontMetrics().stringWidth(message.getSenderName());

		if (isSenderVisible && strWidth < senderWidth)
			strWidth = senderWidth;

		if (cellWidth - 20 > strWidth)
			cellWidth = strWidth + 20;

		if (cellWidth < 80)
			cellWidth = 80;

		g.setColor(receiverColor);
		g.fillRoundRect(x, y, cellWidth, cellHeight, roundRec, roundRec);

		if (isSenderVisible)
		{
			// The sender colour string goes through Color.decode, so it must be a decimal, hex or
			// octal colour literal such as "#RRGGBB".
			g.setColor(Color.decode(message.getSenderColor()));

			g.drawString(message.getSenderName(), x + 10, y + g.getFontMetrics().getHeight());
		}

		textHeight = senderHeight;
		g.setColor(Color.BLACK);

		if (items != null)
		{
			for (int i = 0; i < items.size(); i++)
			{
				textHeight += g.getFontMetrics().getHeight();

				String text = (String) items.elementAt(i);
				g.drawString(text, x + 10, y + textHeight);
			}
		}

		g.setFont(newFont);
		g.setColor(Color.GRAY);

		String time = message.getTime();
		// The timestamp is right-aligned with 10 pixels of padding, since other people's balloons
		// carry no status dot.
		g.drawString(time, x + cellWidth - (g.getFontMetrics().stringWidth(time) + 10), y + textHeight + g.getFontMetrics().getHeight());
		g.setFont(currentFont);

		return cellHeight;
	}

	/**
	 * A value that fails to parse is ignored and the previous period kept. The new period applies
	 * only when startTimer next runs, not to a timer already running.
	 */
	public void setPingPeriod(String val)
	{
		try
		{
			pingPeriod = Integer.parseInt(val);
		}
		catch (Exception e)
		{
		}
	}

	public int getPingPeriod()
	{
		return pingPeriod;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public void setApiKey(String apiKey)
	{
		this.apiKey = apiKey;
	}

	public String getApiKey()
	{
		return apiKey;
	}

	public void setReceiverId(String receiverId)
	{
		this.receiverId = receiverId;
	}

	public String getReceiverId()
	{
		return receiverId;
	}

	/**
	 * Updates the child immediately as well as for the next paint, which re-applies the value
	 * anyway.
	 */
	public void setEditboxCssId(int id)
	{
		editboxCssId = id;
		if (editBox != null)
		{
			editBox.setCssId(id);
		}
	}

	/**
	 * Connects only in preview mode, so editing a page never opens a socket.
	 */
	public void load()
	{
		super.load();

		if (ScreenManager.instance.isPreviewMode)
			connectToServer();
	}

	/**
	 * isMe is passed through to the store; the repaint shows the new balloon at the bottom.
	 */
	public void addMessage(Message message, boolean isMe)
	{
		ChatMessageManager.getInstance().addMessage(message, isMe);
		repaint();
	}

	/**
	 * Closes and forgets the shared client, which affects every Chat instance using it.
	 */
	public void deleteSelf()
	{
		if (webSocketClient != null)
		{
			webSocketClient.close();
			webSocketClient = null;
		}
	}

	public void connectToServer()
	{
		URI uri = null;
		try
		{
			uri = new URI("ws://" + getUrl() + "/chat?deviceToken=" + RestfulManager.percentEncode(MAIN.deviceToken) + "&apiKey="
					+ RestfulManager.percentEncode(getApiKey()));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return;
		}

		if (webSocketClient == null)
		{
			webSocketClient = new WebSocketClient(uri, new Draft_10())
			{
				// Each frame is stored through addMessage before its code is inspected.
				// MSG_RECEIVED and ACK trigger nothing more, MSG_SEND is acknowledged and fires
				// ON_MESSAGE, LOGOUT fires ON_LOGOUT, and other codes are only stored.
				public void onMessage(String msg)
				{
					System.out.println("Message Received : " + msg);
					try
					{
						Message message = Message.build(msg);

						addMessage(message, false);

						if (message != null && message.code.compareTo(MessageCode.MSG_RECEIVED) != 0)
						{
							if (message.code.compareTo(MessageCode.MSG_SEND) == 0)
							{
								sendReceivedAck(message);
								performEvent(Event.ON_MESSAGE);
							}
							else if (message.code.compareTo(MessageCode.ACK) != 0)
							{
								if (message.code.compareTo(MessageCode.LOGOUT) == 0)
								{
									performEvent(Event.ON_LOGOUT);
								}
							}
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}

				public void onClose(int code, String reason, boolean remote)
				{
					
					// Clearing the field while the ping timer keeps running means the next
					// sendPing finds null and reconnects.
					webSocketClient = null;

					performEvent(Event.ON_CLOSE);
				}

				public void onError(Exception ex)
				{
					ex.printStackTrace();
					performEvent(Event.ON_ERROR);
				}

				// Order: start pinging, let page handlers react to ON_OPEN, then ask the server
				// for messages missed while offline.
				public void onOpen(ServerHandshake handshake)
				{
					startTimer();

					performEvent(Event.ON_OPEN);
					requestUnreadMessages();
				}
			};

			webSocketClient.connect();
		}
	}

	/**
	 * Drops the reference without closing it, so connectToServer's null check lets a new client be
	 * created.
	 */
	private void reConnectToServer()
	{
		webSocketClient = null;

		connectToServer();
	}

	/**
	 * The static field is copied to a local once, so an onClose nulling it between the check and
	 * send cannot break the call. Without a client nothing is sent and the typed text stays in the
	 * box. On success the message is stored as this device's own and the box is cleared.
	 */
	public void sendMessage()
	{
		String data = editBox.getText();
		WebSocketClient client = webSocketClient;

		if (client != null)
		{
			Message msg = new Message();
			msg.code = MessageCode.MSG_SEND;
			msg.receiver = getReceiverId();
			msg.generateCretaeDate();
			msg.generateACK();
			msg.setValue(data);
			msg.setType("TXT");

			client.send(msg.toString());

			addMessage(msg, true);

			editBox.setText("");
		}
	}

	/**
	 * Empty data is ignored. Without a client it reconnects instead, and this coordinate is not
	 * queued for later.
	 */
	public void sendChatCoordinate(String data)
	{
		if(data.compareTo("") != 0)
		{
			WebSocketClient client = webSocketClient;
			if (client != null)
			{
				Message msg = new Message();
				msg.code = MessageCode.MSG_SEND;
				msg.receiver = getReceiverId();
				msg.generateCretaeDate();
				msg.generateACK();
				msg.setValue(data);
				msg.setType("MAP");

				client.send(msg.toString());

				addMessage(msg, true);
			}
			else
			{
				reConnectToServer();
			}			
		}
	}

	public void openChatAttachment(String selectedObjectId)
	{
		if(selectedObjectId == null || selectedObjectId.compareTo("VIDEO") == 0)
			return;
		else if(selectedObjectId.compareTo("IMAGE") == 0)
			return;
		else if(selectedObjectId.compareTo("CONTACT") == 0)
			return;
		else if(selectedObjectId.compareTo("AUDIO") == 0)
			return;
	}
	
	/**
	 * Runs every pingPeriod seconds from the timer and doubles as the reconnect trigger after a
	 * close.
	 */
	public void sendPing()
	{
		WebSocketClient client = webSocketClient;
		if (client != null)
		{
			Message msg = new Message();
			msg.code = MessageCode.PING;
			client.send(msg.toString());
		}
		else
		{
			reConnectToServer();
		}
	}

	/**
	 * Echoes the incoming ack_s value in a MSG_RECEIVED frame; nothing is sent when disconnected.
	 */
	public void sendReceivedAck(Message message)
	{
		if (webSocketClient != null)
		{
			Message msg = new Message();
			msg.code = MessageCode.MSG_RECEIVED;
			msg.ack_s = message.ack_s;
			webSocketClient.send(msg.toString());
		}
	}

	public void requestUnreadMessages()
	{
		if (webSocketClient != null)
		{
			Message msg = new Message();
			msg.code = MessageCode.UNREAD_LIST;
			webSocketClient.send(msg.toString());
		}
		else
		{
			reConnectToServer();
		}
	}

	/**
	 * Returns the local id for local resources and 0 for null or any other resource type.
	 */
	public int getResourceId(Resource resource)
	{
		if (resource != null)
			if (resource.resourceType == Resource.LOCAL_RESOURCE)
				return resource.localResourceId;
			else
				return 0;
		else
			return 0;
	}

	/**
	 * Stops pinging before closing, so the close cannot be followed by a ping-driven reconnect.
	 */
	public void clear()
	{
		super.clear();
		
		stopTimer();
		timer = null;
		
		if(webSocketClient != null)
			webSocketClient.close();
		
	}

	/**
	 * Exceptions are swallowed, including the one raised when no timer has been created yet.
	 */
	public void stopTimer()
	{
		try
		{
			timer.stopTimer();
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Stops any earlier run first so only one ping schedule exists. The timer object is reused and
	 * is given the period as both delay and interval, e.g. 10 seconds gives 10000 ms.
	 */
	public void startTimer()
	{
		stopTimer();

		try
		{
			if (timer == null)
				timer = new MyTimer();
			timer.startTimer(pingPeriod * 1000, pingPeriod * 1000, this);
		}
		catch (Exception ex)
		{
		}
	}

	public void onTimerRun()
	{
		sendPing();
	}

	/**
	 * For each PROPERTY child the base reader runs first, then the name is matched here. Resource
	 * entries take their local id from Value and the rest from the same node. A non-numeric id or
	 * CSS value throws NumberFormatException out of this method.
	 */
	public void readPropertiesXML(Node rootElement)
	{
		NodeList objectNodeList = rootElement.getChildNodes();

		for (int i = 0; i < objectNodeList.getLength(); i++)
		{
			Node objectNode = objectNodeList.item(i);
			if (objectNode.getNodeName().compareTo("PROPERTY") == 0)
			{
				String name = objectNode.getAttributes().getNamedItem("Name").getNodeValue();
				String value = objectNode.getAttributes().getNamedItem("Value").getNodeValue();

				super.readPropertiesXML(objectNode);

				if (name.compareTo(PROPERTY_URL) == 0)
				{
					setUrl(value);
				}
				else if (name.compareTo(PROPERTY_API_KEY) == 0)
				{
					setApiKey(value);
				}
				else if (name.compareTo(PROPERTY_RECEIVER_ID) == 0)
				{
					setReceiverId(value);
				}
				else if (name.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0)
				{
					sendButtonNormal.setLocalResourceId(Integer.parseInt(value));
					sendButtonNormal.readXML(objectNode);
				}
				else if (name.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0)
				{
					sendButtonSelected.setLocalResourceId(Integer.parseInt(value));
					sendButtonSelected.readXML(objectNode);
				}
				else if (name.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0)
				{
					chatboxResource.setLocalResourceId(Integer.parseInt(value));
					chatboxResource.readXML(objectNode);
				}
				else if (name.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0)
				{
					setEditboxCssId(Integer.parseInt(value));
				}
				else if (name.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0)
				{
					attachmentButtonNormal.setLocalResourceId(Integer.parseInt(value));
					attachmentButtonNormal.readXML(objectNode);
				}
				else if (name.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0)
				{
					attachmentButtonSelected.setLocalResourceId(Integer.parseInt(value));
					attachmentButtonSelected.readXML(objectNode);
				}
				else if (name.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0)
				{
					senderColor = UtilityManager.createColor(value);
				}
				else if (name.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0)
				{
					receiverColor = UtilityManager.createColor(value);
				}
				else if (name.compareTo(PROPERTY_PING_PERIOD) == 0)
				{
					setPingPeriod(value);
				}
			}
		}
	}

	/**
	 * Strings are written only when non-empty, the CSS id only when not -1, and the ping period
	 * only when it differs from the default. The five resources and both colours are always
	 * written, with id 0 for non-local resources.
	 */
	public Element createPropertiesXML(Document doc, Element rootElement)
	{
		Element propertiesNode = super.createPropertiesXML(doc, rootElement);

		Element propertyNode = null;

		if (getUrl() != null && getUrl().compareTo("") != 0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_URL);
			propertyNode.setAttribute("Value", getUrl());
			propertiesNode.appendChild(propertyNode);
		}

		if (getApiKey() != null && getApiKey().compareTo("") != 0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_API_KEY);
			propertyNode.setAttribute("Value", getApiKey());
			propertiesNode.appendChild(propertyNode);
		}

		if (getReceiverId() != null && getReceiverId().compareTo("") != 0)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_RECEIVER_ID);
			propertyNode.setAttribute("Value", getReceiverId());
			propertiesNode.appendChild(propertyNode);
		}

		if (editboxCssId != -1)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_EDITBOX_CSS_ID);
			propertyNode.setAttribute("Value", "" + editboxCssId);
			propertiesNode.appendChild(propertyNode);
		}

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_SEND_BUTTON_NORMAL);
		propertyNode.setAttribute("Value", "" + getResourceId(sendButtonNormal));
		if (sendButtonNormal != null)
			sendButtonNormal.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_SEND_BUTTON_SELECTED);
		propertyNode.setAttribute("Value", "" + getResourceId(sendButtonSelected));
		if (sendButtonSelected != null)
			sendButtonSelected.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_CHATBOX_RESOURCE);
		propertyNode.setAttribute("Value", "" + getResourceId(chatboxResource));
		if (chatboxResource != null)
			chatboxResource.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ATTACHMENT_BUTTON_NORMAL);
		propertyNode.setAttribute("Value", "" + getResourceId(attachmentButtonNormal));
		if (attachmentButtonNormal != null)
			attachmentButtonNormal.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_ATTACHMENT_BUTTON_SELECTED);
		propertyNode.setAttribute("Value", "" + getResourceId(attachmentButtonSelected));
		if (attachmentButtonSelected != null)
			attachmentButtonSelected.createXML(doc, propertyNode);
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_SENDER_BALLOON_COLOR);
		propertyNode.setAttribute("Value", UtilityManager.getColorValue(senderColor));
		propertiesNode.appendChild(propertyNode);

		propertyNode = doc.createElement("PROPERTY");
		propertyNode.setAttribute("Name", PROPERTY_RECEIVER_BALLOON_COLOR);
		propertyNode.setAttribute("Value", UtilityManager.getColorValue(receiverColor));
		propertiesNode.appendChild(propertyNode);

		if (getPingPeriod() != defaultPingPeriod)
		{
			propertyNode = doc.createElement("PROPERTY");
			propertyNode.setAttribute("Name", PROPERTY_PING_PERIOD);
			propertyNode.setAttribute("Value", "" + getPingPeriod());
			propertiesNode.appendChild(propertyNode);
		}

		return propertiesNode;
	}

	/**
	 * The base class gets first chance, and only keys it rejects are handled here. Resource
	 * changes call reloadPosition, sizeChanged and repaint because they can change the bar's
	 * images. Unknown keys return false.
	 */
	public boolean setPropertyValue(String key, String value)
	{
		boolean ret = super.setPropertyValue(key, value);

		if (ret == false)
		{

			if (key.compareTo(PROPERTY_URL) == 0)
			{
				setUrl(value);
				return true;
			}
			else if (key.compareTo(PROPERTY_API_KEY) == 0)
			{
				setApiKey(value);
				return true;
			}
			else if (key.compareTo(PROPERTY_RECEIVER_ID) == 0)
			{
				setReceiverId(value);
				return true;
			}
			else if (key.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0)
			{
				sendButtonNormal.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0)
			{
				sendButtonSelected.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0)
			{
				chatboxResource.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0)
			{
				setEditboxCssId(Integer.parseInt(value));
				return true;
			}
			else if (key.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0)
			{
				attachmentButtonNormal.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0)
			{
				attachmentButtonSelected.setParams(value);
				reloadPosition();
				sizeChanged();
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0)
			{
				senderColor = UtilityManager.createColor(value);
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0)
			{
				receiverColor = UtilityManager.createColor(value);
				repaint();
				return true;
			}
			else if (key.compareTo(PROPERTY_PING_PERIOD) == 0)
			{
				setPingPeriod(value);
				return true;
			}
		}
		return false;
	}

	/**
	 * Falls back only when the base returns null. PROPERTY_SELECTED_VALUE always reads as an empty
	 * string.
	 */
	public String getPropertyValue(String key)
	{
		String retValue = super.getPropertyValue(key);

		if (retValue == null && key != null)
		{

			if (key.compareTo(PROPERTY_URL) == 0)
			{
				return getUrl();
			}
			else if (key.compareTo(PROPERTY_API_KEY) == 0)
			{
				return getApiKey();
			}
			else if (key.compareTo(PROPERTY_RECEIVER_ID) == 0)
			{
				return getReceiverId();
			}
			else if (key.compareTo(PROPERTY_SEND_BUTTON_NORMAL) == 0)
			{
				return sendButtonNormal.getParams();
			}
			else if (key.compareTo(PROPERTY_SEND_BUTTON_SELECTED) == 0)
			{
				return sendButtonSelected.getParams();
			}
			else if (key.compareTo(PROPERTY_CHATBOX_RESOURCE) == 0)
			{
				return chatboxResource.getParams();
			}
			else if (key.compareTo(PROPERTY_EDITBOX_CSS_ID) == 0)
			{
				return "" + editboxCssId;
			}
			else if (key.compareTo(PROPERTY_ATTACHMENT_BUTTON_NORMAL) == 0)
			{
				return attachmentButtonNormal.getParams();
			}
			else if (key.compareTo(PROPERTY_ATTACHMENT_BUTTON_SELECTED) == 0)
			{
				return attachmentButtonSelected.getParams();
			}
			else if (key.compareTo(PROPERTY_SENDER_BALLOON_COLOR) == 0)
			{
				return UtilityManager.getColorValue(senderColor);
			}
			else if (key.compareTo(PROPERTY_RECEIVER_BALLOON_COLOR) == 0)
			{
				return UtilityManager.getColorValue(receiverColor);
			}
			else if (key.compareTo(PROPERTY_PING_PERIOD) == 0)
			{
				return "" + getPingPeriod();
			}
			else if (key.compareTo(PROPERTY_SELECTED_VALUE) == 0)
			{
				return "";
			}
		}

		return retValue;
	}

	/**
	 * Replaces the list with nine keys; the button resources and edit box style are absent from it
	 * but still handled by the getters and setters above.
	 */
	public void initPropertyList()
	{
		propertyList = new Vector<String>();
		propertyList.add(PROPERTY_VISIBLE);
		propertyList.add(PROPERTY_BG_RESOURCE);
		propertyList.add(PROPERTY_URL);
		propertyList.add(PROPERTY_API_KEY);
		propertyList.add(PROPERTY_RECEIVER_ID);
		propertyList.add(PROPERTY_PING_PERIOD);
		propertyList.add(PROPERTY_SENDER_BALLOON_COLOR);
		propertyList.add(PROPERTY_RECEIVER_BALLOON_COLOR);
		propertyList.add(PROPERTY_SELECTED_VALUE);
	}

	/**
	 * Adds nine chat events after the base ones; the socket callbacks and pointerReleased fire
	 * several of them through performEvent.
	 */
	public void initEvents()
	{
		super.initEvents();

		Event tmpEvent = new Event(Event.ON_OPEN);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_CLOSE);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ERROR);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_MESSAGE);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_LOGOUT);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_IMAGE_SELECTED);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_MESSAGE_DELETE);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_MESSAGE_REDIRECT);
		events.add(tmpEvent);

		tmpEvent = new Event(Event.ON_ATTACHMENT_SELECTED);
		events.add(tmpEvent);
	}
}
