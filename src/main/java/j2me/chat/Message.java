/*
 * Represents one chat message as public JSON-mapped fields, with extras such as type, value and
 * sender name kept in dataMap, and draws it as a rounded bubble. Gson builds it from JSON and
 * writes it back out. generateACK and generateCretaeDate fill in its acknowledgement id and
 * timestamp. ChatMessageManager later matches receipts by ack_c and moves status forward.
 * paintMyMessage and paintOthersMessage size the bubble from the type and then call
 * paintTextMessage for the content. Media images may arrive later, and downloadFinished then
 * triggers a repaint.
 */
package j2me.chat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.google.gson.Gson;

import j2me.ScreenManager;
import j2me.items.Chat;
import j2me.listeners.DownloadListener;
import j2me.managers.ImageManager;
import j2me.managers.UtilityManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * For Jackson, status is never written and null fields are left out.
 */
@JsonIgnoreProperties(value = { "status" })
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Message implements DownloadListener{
	public String ack_c;
	public String ack_s;
	public String sender;
	public MessageCode code;
	public String receiver;
	public String createDate;

	public HashMap<String, String> dataMap;

	// Holds one of the STATUS_* strings. Null is read as STATUS_NOTHING by getStatus.
	public String status;

	public static final String EXTRA_TYPE = "Type";
	public static final String EXTRA_VALUE = "Value";
	public static final String EXTRA_REASON = "Reason";
	public static final String EXTRA_MESSAGE_ID = "ID";
	public static final String EXTRA_SENDER_NAME = "SenderName";

	private static final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	private static final SimpleDateFormat timeFormatToday = new SimpleDateFormat("HH:mm");
	private static final SimpleDateFormat timeFormatBefore = new SimpleDateFormat("dd/MM/yyyy HH:mm");

	public static final String STATUS_ERROR = "-1";
	public static final String STATUS_NOTHING = "0";
	public static final String STATUS_SERVER_RECEIVED = "1";
	public static final String STATUS_CLIENT_RECEIVED = "2";

	public static final String STATUS_UPLOAD_STOP = "0";
	public static final String STATUS_UPLOAD_START = "1";

	// Caches the color picked for each sender, so all messages from one sender share it for the
	// life of the process.
	private static Hashtable<String, String> senderColors = new Hashtable<String, String>();

	private static String[] colors = new String[] { "#4ebbbb", "#7d9ef1", "#c90379", "#fe7c7f", "#ff7025", "#b487ae", "#8393ca", "#dfb610", "#59d368", "#a16fad", "#1f7aec", "#ffa97a", "#029d00", "#f091b9", "#a3e2cf" };

	// Falls back to STATUS_NOTHING when no receipt has arrived, so the painting code always finds
	// a matching case.
	@JsonIgnore
	public String getStatus() {
		if (status == null)
			return STATUS_NOTHING;
		else
			return status;
	}

	// The getters below return "" rather than null when dataMap or the key is missing, so
	// compareTo calls on the result cannot fail.
	@JsonIgnore
	public String getValue() {
		if (dataMap != null && dataMap.containsKey(EXTRA_VALUE))
			return dataMap.get(EXTRA_VALUE);
		else
			return "";
	}

	@JsonIgnore
	public String getType() {
		if (dataMap != null && dataMap.containsKey(EXTRA_TYPE))
			return dataMap.get(EXTRA_TYPE);
		else
			return "";
	}

	@JsonIgnore
	public String getMessageId() {
		if (dataMap != null && dataMap.containsKey(EXTRA_MESSAGE_ID))
			return dataMap.get(EXTRA_MESSAGE_ID);
		else
			return "";
	}

	@JsonIgnore
	public boolean hasMessageId() {
		if (dataMap != null && dataMap.containsKey(EXTRA_MESSAGE_ID))
			return true;
		else
			return false;
	}

	// Gson maps JSON keys straight onto the public fields, so the keys must match the field names
	// exactly (ack_c, code, dataMap and so on).
	@JsonIgnore
	public static Message build(String jsonString) {
		return new Gson().fromJson(jsonString, Message.class);
	}

	@JsonIgnore
	public void setValue(String data) {
		if (dataMap == null)
			dataMap = new HashMap<String, String>();
		this.dataMap.put(EXTRA_VALUE, data);
	}

	public String getSenderName() {
		if (dataMap != null && dataMap.containsKey(EXTRA_SENDER_NAME))
			return dataMap.get(EXTRA_SENDER_NAME);
		else
			return "";
	}

	// On a sender's first request, a random entry from the palette is stored, and every later call
	// returns the same one. Two senders may still get the same color.
	public String getSenderColor() {
		if (senderColors != null) {
			if (senderColors.containsKey(this.sender)) {
				return senderColors.get(this.sender);
			} else {
				Random randomGenerator = new Random();
				int randomInt = randomGenerator.nextInt(colors.length);
				String tmp = colors[randomInt];
				senderColors.put(this.sender, tmp);
				return tmp;
			}
		} else
			return "#a6402c";
	}

	public String getSender() {
		if (sender == null)
			return "";
		return sender;
	}

	@JsonIgnore
	public void setType(String data) {
		if (dataMap == null)
			dataMap = new HashMap<String, String>();
		this.dataMap.put(EXTRA_TYPE, data);
	}

	// Changes status only when the given ack_c equals this message's own, so a receipt meant for
	// another message leaves it untouched.
	@JsonIgnore
	public void setServerReceived(String ack_c) {
		if (this.ack_c.compareTo(ack_c) == 0)
			this.status = Message.STATUS_SERVER_RECEIVED;
	}

	@JsonIgnore
	public void setClientReceived(String ack_c) {
		if (this.ack_c.compareTo(ack_c) == 0)
			this.status = Message.STATUS_CLIENT_RECEIVED;
	}

	// Takes the next counter value as a decimal string, for example "1" and then "2". Receipts
	// carry this value back to identify the message.
	@JsonIgnore
	public void generateACK() {
		ack_c = "" + AckHandler.ack();
	}

	@JsonIgnore
	public void generateCretaeDate() {
		createDate = df.format(Calendar.getInstance().getTime());
	}

	// Messages whose day-of-month and month match the current date show as HH:mm, and others show
	// with day and month. A null or unparsable createDate throws inside the try, which returns "".
	@JsonIgnore
	public String getTime() {
		try {
			Date date = df.parse(createDate);
			Date dateToday = new Date();
			if (date.getDate() == dateToday.getDate() && date.getMonth() == dateToday.getMonth())
				return timeFormatToday.format(date);
			else
				return getMonthTurkish(date);

		} catch (Exception e) {
		}
		return "";
	}

	@JsonIgnore
	public String getMonthTurkish(Date date) {
		// Indexed by Date.getMonth, which runs from 0 to 11. For March 5 at 14:30 the result is "5
		// Mar 14:30".
		String[] arr = { "Oca", "Şub", "Mar", "Nis", "May", "Haz", "Tem", "Ağu", "Eyl", "Eki", "Kas", "Ara" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH) + " " + arr[date.getMonth()] + " " + timeFormatToday.format(date);
	}

	// Computes the bubble size from the content type, fills the bubble in the sender color, then
	// draws the content, the time and the status icon. Returns the height used.
	@JsonIgnore
	public int paintMyMessage(Chat chat, Graphics g, int x, int y, int cellWidth, int cellHeight) {
		Font currentFont = g.getFont();
		Font newFont = currentFont.deriveFont(currentFont.getSize() * 0.8F);

		FontMetrics fontMetrics = g.getFontMetrics();

		// Wraps the value into lines that fit 20 px less than the available width, leaving 10 px
		// padding on each side.
		Vector items = UtilityManager.getInstance().parsText(getValue(), fontMetrics, cellWidth - 20);
		if (getType().compareTo("TXT") == 0) {
			// One line more than the wrapped text, which leaves room for the time row.
			cellHeight = (1 + items.size()) * g.getFontMetrics().getHeight();
			int strWidth = g.getFontMetrics().stringWidth(getValue());
			// Shrinks the bubble to fit short text, with 50 px of padding and a minimum of 100.
			// With cellWidth 400 and strWidth 120 it becomes 170; with strWidth 40 it becomes 90
			// and is then raised to 100.
			if ((cellWidth - 25 - 25) > strWidth)
				cellWidth = (strWidth + 25 + 25);
			if (cellWidth < 100)
				cellWidth = 100;
		} else if (getType().compareTo("MAP") == 0) {
			cellHeight = 150 + g.getFontMetrics().getHeight();
			cellWidth = 300;
		} else if (getType().compareTo("IMG") == 0) {
			cellHeight = 300 + g.getFontMetrics().getHeight();
			cellWidth = 300;
			// Scales the image to 280 px high and adds 20 px padding, using integer division. A
			// 400x200 image gives 400*280/200 + 20 = 580.
			if (image != null) 	
				cellWidth = (image.getWidth(null) * 280 / image.getHeight(null)) + 20;
		} else if (getType().compareTo("VID") == 0 || getType().compareTo("AUD") == 0) {
			cellHeight = 51 + 10 + 10 + g.getFontMetrics().getHeight();
			cellWidth = 98 + 10 + 10;
		} else if (getType().compareTo("CON") == 0) {
			cellHeight = 51 + 10 + 10 + g.getFontMetrics().getHeight();
			cellWidth = 98 + 10 + 10;
		}

		// The y passed in is the bottom edge. The bubble is drawn upward and its height returned
		// so the caller can stack the next one. The x passed in is the item's left edge plus
		// 10 px; the bubble is right-aligned 10 px from the item's right edge.
		y = y - cellHeight;
		x = x + chat.width - cellWidth - 20;

		g.setColor(chat.senderColor);
		g.fillRoundRect(x, y, cellWidth, cellHeight, chat.roundRec, chat.roundRec);

		int textHeight = paintTextMessage(g, x, y, items);

		g.setFont(newFont);
		g.setColor(Color.GRAY);
		String time = getTime();
		// The time ends 40 px from the right edge, which keeps it clear of the 30 px status icon
		// drawn 6 px from that edge.
		g.drawString(time, x + cellWidth - (g.getFontMetrics().stringWidth(time) + 40), y + textHeight + g.getFontMetrics().getHeight());
		g.setFont(currentFont);

		// statusImage is reloaded on every paint, so a status change shows on the next repaint. An
		// unknown status keeps the previous icon.
		if (getStatus().compareTo(STATUS_NOTHING) == 0) {
			this.statusImage = ImageManager.getInstance().getImage("/data/chat/statu_0.png");
		} else if (getStatus().compareTo(STATUS_SERVER_RECEIVED) == 0) {
			this.statusImage = ImageManager.getInstance().getImage("/data/chat/statu_1.png");
		} else if (getStatus().compareTo(STATUS_CLIENT_RECEIVED) == 0) {
			this.statusImage = ImageManager.getInstance().getImage("/data/chat/statu_2.png");
		} else if (getStatus().compareTo(STATUS_ERROR) == 0) {
			this.statusImage = ImageManager.getInstance().getImage("/data/chat/statu_error.png");
		}
		if (statusImage != null) {
			g.drawImage(statusImage, x + cellWidth - 30 - 6, y + cellHeight - 20 - 5, 30, 20, null);
		}

		return cellHeight;
	}

	// Draws the body content at top-left (x, y) and returns the height it took up. Callers place
	// the time row just below that height.
	@JsonIgnore
	public int paintTextMessage(Graphics g, int x, int y, Vector items) {
		int textHeight = 0;
		if (getType().compareTo("TXT") == 0) {
			g.setColor(Color.BLACK);
			if (items != null) {

				// Each line's baseline moves down by one font height, so the first line sits one
				// height below y.
				for (int i = 0; i < items.size(); i++) {
					textHeight += g.getFontMetrics().getHeight();
					String text = (String) items.elementAt(i);
					g.drawString(text, x + 10, y + textHeight);
				}
			}
		} else if (getType().compareTo("MAP") == 0) {
			textHeight = 150;
			// Replaces ";" with ",", so that a value such as "41.0;29.0" becomes the marker
			// "41.0,29.0".
			String url = "http://maps.googleapis.com/maps/api/staticmap?zoom=16&size=640x320&maptype=roadmap&key=YOUR_API_KEY&markers=" + getValue().replace(";", ",");
			// May return null while the download is still in progress; this message is passed as
			// the listener, and nothing is drawn until an image exists.
			image = ScreenManager.mediaManager.getImage(url, this);
			if (image != null) {
				g.drawImage(image, x + 10, y + 10, 280, 140, null);
			}
		} else if (getType().compareTo("IMG") == 0) {
			textHeight = 300;
			image = ScreenManager.mediaManager.getImage(getValue(), this);
			if (image != null) {
				// Uses the same 280-px-high scaling as the width computed in the paint methods, so
				// the image fills the bubble minus its padding.
				int tmpW = image.getWidth(null) * 280 / image.getHeight(null);
				g.drawImage(image, x + 10, y + 10, tmpW, 280, null);
			}
		} else if (getType().compareTo("VID") == 0) {
			// 71 is the 51 px icon height plus 10 px above and below it.
			textHeight = 71;
			image = ImageManager.getInstance().getImage("/data/chat/mesaj_sound_icon_play.png");
			if (image != null) {
				g.drawImage(image, x + 10, y + 10, 98, 51, null);
			}
		} else if (getType().compareTo("AUD") == 0) {
			textHeight = 71;
			image = ImageManager.getInstance().getImage("/data/chat/mesaj_video_icon.png");
			if (image != null) {
				g.drawImage(image, x + 10, y + 10, 98, 51, null);
			}
		} else if (getType().compareTo("CON") == 0) {
			textHeight = 71;
			image = ImageManager.getInstance().getImage("/data/chat/mesaj_kart_icon.png");
			if (image != null) {
				g.drawImage(image, x + 10, y + 10, 98, 51, null);
			}
		}
		return textHeight;
	}

	// Draws a bubble left-aligned at x in the receiver color. In group chats it can add a colored
	// sender-name row above the content. Returns the total height used.
	@JsonIgnore
	public int paintOthersMessage(Chat chat, Graphics g, int x, int y, int cellWidth, int cellHeight, Message beforeMessage) {
		Font currentFont = g.getFont();
		Font newFont = currentFont.deriveFont(currentFont.getSize() * 0.8F);

		FontMetrics fontMetrics = g.getFontMetrics();

		Vector items = UtilityManager.getInstance().parsText(getValue(), fontMetrics, cellWidth - 20);

		boolean isGroup = false;
		boolean isSenderVisible = false;
		// The sender name is shown only in groups, and only when the sender differs from the
		// previous message's sender. A run of messages from one sender therefore shows the name
		// once.
		if (this.receiver.startsWith("G")) {
			if (getSender().compareTo("") != 0) {
				if (beforeMessage != null && beforeMessage.getSender().compareTo(getSender()) == 0) {
					isSenderVisible = false;
				} else {
					isSenderVisible = true;
				}
			}
		} else {
			isSenderVisible = false;
		}

		if (getType().compareTo("TXT") == 0) {
			cellHeight = (1 + items.size()) * g.getFontMetrics().getHeight();
			int strWidth = g.getFontMetrics().stringWidth(getValue());
			// When the name is shown, the bubble is made at least as wide as the name. Padding
			// here is 20 px with a minimum of 80, narrower than for own messages.
			int senderWidth = g.getFontMetrics().stringWidth(getSenderName());
			if (isSenderVisible) {
				if (strWidth < senderWidth)
					strWidth = senderWidth;
			}
			if ((cellWidth - 10 - 10) > strWidth)
				cellWidth = (strWidth + 10 + 10);
			if (cellWidth < 80)
				cellWidth = 80;
		} else if (getType().compareTo("MAP") == 0) {
			cellHeight = 150 + g.getFontMetrics().getHeight();
			cellWidth = 300;
		} else if (getType().compareTo("IMG") == 0) {
			cellHeight = 300 + g.getFontMetrics().getHeight();
			cellWidth = 300;
			if (image != null) 
				cellWidth = (image.getWidth(null) * 280 / image.getHeight(null)) + 20;
		} else if (getType().compareTo("VID") == 0 || getType().compareTo("AUD") == 0) {
			cellHeight = 51 + 10 + 10 + g.getFontMetrics().getHeight();
			cellWidth = 98 + 10 + 10;
		} else if (getType().compareTo("CON") == 0) {
			cellHeight = 51 + 10 + 10 + g.getFontMetrics().getHeight();
			cellWidth = 98 + 10 + 10;
		}

		int senderHeight = 0;
		if (isSenderVisible) {
			isGroup = true;
			senderHeight = g.getFontMetrics().getHeight();
		}

		// The name row adds one font height. The content is drawn that far lower, and the time row
		// is placed below both.
		cellHeight = cellHeight + senderHeight;
		y = y - cellHeight;
		g.setColor(chat.receiverColor);
		g.fillRoundRect(x, y, cellWidth, cellHeight, chat.roundRec, chat.roundRec);

		if (isSenderVisible) {
			g.setColor(Color.decode(getSenderColor()));
			g.drawString(getSenderName(), x + 10, y + g.getFontMetrics().getHeight());
		}

		int textHeight = paintTextMessage(g, x, y + senderHeight, items);

		textHeight += senderHeight;

		g.setFont(newFont);
		g.setColor(Color.GRAY);
		String time = getTime();
		// The time is right-aligned with a 10 px margin, since these bubbles have no status icon.
		g.drawString(time, x + cellWidth - (g.getFontMetrics().stringWidth(time) + 10), y + textHeight + g.getFontMetrics().getHeight());
		g.setFont(currentFont);

		return cellHeight;
	}

	@JsonIgnore
	public String toString() {
		return new Gson().toJson(this);
	}
	
	// transient: the images are drawn, not sent, and Gson may not reach into java.awt.Image.
	public transient Image image,statusImage;

	@Override
	public void downloadFinished() {
		image = ScreenManager.mediaManager.getImage(getValue(), this);
		ScreenManager.instance.repaint();
	}

	@Override
	public void downloadCanceled(String cause) {
	}
}
