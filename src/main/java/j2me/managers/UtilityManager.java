/*
 * Collects stateless helpers used across the program: screen-size scaling against a 1920x1200
 * design size, null and emptiness checks for strings and arrays, string and number parsing, stream
 * and file copying, gzip compression, current date and time formatting, text wrapping by font
 * width and window centering. Nearly every member is static and shares no state; the only field is
 * the lazily created singleton, which serves the instance methods (the scaling helpers and
 * getDate(String)). The date and time helpers each read the system clock and default Calendar on
 * their own, so two calls in a row can straddle a second or day boundary.
 */
package j2me.managers;

import j2me.Flexapp;
import j2me.MAIN;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

public class UtilityManager {

	/**
	 * Created on the first call to getInstance and not replaced afterwards.
	 */
	private static UtilityManager instance;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public static synchronized UtilityManager getInstance() {
		if (UtilityManager.isNull(UtilityManager.instance)) {
			UtilityManager.instance = new UtilityManager();
		}

		return UtilityManager.instance;

	}

	/**
	 * Scales a font size designed for a 1920-pixel-wide layout to the current frame width with
	 * truncating integer division; with a frame width of 960, size 21 becomes 21 * 960 / 1920 =
	 * 10.
	 */
	public int getFlexFont(int size) {
		return size * Flexapp.FRAME_WIDTH / this.getFlexOrginalWidth();
	}

	public int getFlexWith(int w) {
		return w * Flexapp.FRAME_WIDTH / this.getFlexOrginalWidth();
	}

	/**
	 * Inverse of getFlexWith, mapping a frame-width value back to design pixels; because both
	 * directions truncate, a round trip may not return the start value: at a frame width of 960,
	 * 21 scales to 10 and back to 20.
	 */
	public int getUnFlexWith(int w) {
		return w * this.getFlexOrginalWidth() / Flexapp.FRAME_WIDTH;
	}

	/**
	 * Same truncating scaling as getFlexWith, but against the 1200-pixel design height.
	 */
	public int getFlexHeight(int h) {
		return h * Flexapp.FRAME_HEIGHT / this.getFlexOrginalHeight();
	}

	public int getFlexOrginalWidth() {
		return 1920;
	}

	public int getFlexOrginalHeight() {
		return 1200;
	}

	public static boolean isNotNull(Object o) {
		return !UtilityManager.isNull(o);
	}

	public static boolean isNull(Object o) {

		if (o == null) {
			return true;
		}

		return false;
	}

	/**
	 * Null and zero length count alike; the null check comes first so length is never read on
	 * null, and the array overloads below follow the same rule.
	 */
	public static boolean isNullOrEmpty(String s) {
		if (UtilityManager.isNull(s) || s.length() < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(int[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(byte[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(short[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(float[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(double[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(long[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isNullOrEmpty(Object[] array) {
		if (UtilityManager.isNull(array) || array.length < 1) {
			return true;
		}

		return false;
	}

	/**
	 * Unlike isNullOrEmpty, this returns false for null: only an existing zero-length value counts
	 * as empty, and the array overloads below behave the same way.
	 */
	public static boolean isEmpty(String s) {
		if (!UtilityManager.isNull(s) && s.length() < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(int[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(byte[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(short[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(float[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(double[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(long[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static boolean isEmpty(Object[] array) {
		if (!UtilityManager.isNull(array) && array.length < 1) {
			return true;
		}

		return false;
	}

	public static void _null(Object o) {
		if (!(o instanceof String)) {
			o = null;
		}
	}

	/**
	 * Clears the element only when the array has exactly one entry; longer or empty arrays are
	 * left untouched.
	 */
	public static void _null(String[] array) {
		if (!UtilityManager.isNullOrEmpty(array)) {
			if (UtilityManager.len(array) == 1) {
				array[0] = null;
			}
		}
	}

	public static String valueOf(int s) {
		return String.valueOf(s);
	}

	public static String valueOf(float s) {
		return String.valueOf(s);
	}

	public static String valueOf(double s) {
		return String.valueOf(s);
	}

	public static String valueOf(boolean s) {
		return String.valueOf(s);
	}

	/**
	 * The bytes are decoded with the platform default charset.
	 */
	public static String valueOf(byte[] s) {
		return new String(s);
	}

	public static String valueOf(char[] s) {
		return new String(s);
	}

	/**
	 * These length helpers do not check for null and throw NullPointerException on it.
	 */
	public static int len(String array) {
		return array.length();
	}

	public static int len(String[] array) {
		return array.length;
	}

	public static int len(int[] array) {
		return array.length;
	}

	public static int len(byte[] array) {
		return array.length;
	}

	public static int len(float[] array) {
		return array.length;
	}

	public static int len(double[] array) {
		return array.length;
	}

	public static int len(char[] array) {
		return array.length;
	}

	/**
	 * Encodes the full ARGB value, so an opaque color is a negative int and gives a signed hex
	 * string: opaque red has getRGB -65536 and yields "-10000". A null color yields the empty
	 * string.
	 */
	public static String getColorValue(Color color) {
		if (color != null) {
			return Integer.toString(color.getRGB(), 16);
		}

		return "";
	}

	/**
	 * Reverses getColorValue, including its leading minus sign; Color(int) keeps only the low 24
	 * bits and makes the result opaque, so "-10000" gives opaque red. Input that is not hex, such
	 * as the empty string, throws NumberFormatException.
	 */
	public static Color createColor(String value) {
		return new Color(Integer.valueOf(value, 16).intValue());
	}

	/**
	 * Accepts unsigned digits with at most one fractional part after a dot or a comma, such as
	 * "12", "3.5" or "3,5", but not "-1", ".5" or "1e3".
	 */
	public static boolean isStringNum(String s) {
		boolean dot_state = s.matches("\\d+(\\.\\d+)?");

		if (!dot_state) {
			return s.matches("\\d+(\\,\\d+)?");
		}

		return dot_state;
	}

	/**
	 * Checks only the first element and, when it uses a comma separator, writes the dot form back
	 * into sa[0] so the caller can parse it next: {"3,5"} becomes {"3.5"} and the result is true.
	 */
	public static boolean isStringNum(String[] sa) {
		if (UtilityManager.isNullOrEmpty(sa)) {
			return false;
		}

		String s = sa[0];
		boolean dot_state = s.matches("\\d+(\\.\\d+)?");

		if (!dot_state) {
			boolean comma_state = s.matches("\\d+(\\,\\d+)?");

			if (comma_state) {
				s = s.replaceAll("\\,", "\\.");
				sa[0] = s;
			}

			return comma_state;
		}

		return dot_state;
	}

	/**
	 * Splits at the last dot only, because the lookahead forbids any further dot after it:
	 * "a.b.txt" gives "a.b" here and "txt" from getFileExtension, while a name without a dot comes
	 * back whole with an empty extension.
	 */
	public static String getFileName(String fileName) {
		if (UtilityManager.isNull(fileName)) {
			return null;
		}

		return fileName.split("\\.(?=[^\\.]+$)")[0];
	}

	public static String getFileExtension(String fileName) {
		if (UtilityManager.isNull(fileName)) {
			return null;
		}

		String[] res = fileName.split("\\.(?=[^\\.]+$)");

		if (UtilityManager.len(res) > 1) {
			return res[1];
		}

		return String.valueOf("");
	}

	/**
	 * Returns true for a null or empty list and otherwise the AND of every mkdir result; since
	 * File.mkdirs returns false for a directory that already exists, one existing directory makes
	 * the result false, though the non-short-circuit &= still attempts every remaining directory.
	 */
	public static boolean mkdirs(String... dirs) {
		boolean res = true;

		if (!UtilityManager.isNullOrEmpty(dirs)) {
			for (String dir : dirs) {
				res &= mkdir(dir);
			}

			return res;
		}

		return res;
	}

	/**
	 * Any exception, such as one from a null path, is swallowed and reported as false.
	 */
	public static boolean mkdir(String dir) {
		try {
			File directory = new File(dir);

			return directory.mkdirs();
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Character.isDigit also accepts non-ASCII Unicode digits, which are copied unchanged.
	 */
	public static String getDigits(String s) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i)))
				buffer.append(s.charAt(i));
		}
		return buffer.toString();
	}

	/**
	 * Takes a {width, height} array and returns half the larger side: {800, 600} gives 400.
	 */
	public static int longest(int[] dimension) {
		int width = dimension[0];
		int height = dimension[1];
		return Math.max(width, height) / 2;
	}

	/**
	 * Substitutes a single space for null or empty text, so callers get a non-empty string.
	 */
	public static String norm(String value) {
		if (UtilityManager.isNullOrEmpty(value))
			return " ";
		return value;
	}

	/**
	 * Lowercasing uses a fixed English locale so the result does not depend on the default locale;
	 * all whitespace is then stripped, so " Foo Bar " becomes "foobar".
	 */
	public static String normalize(String string) {
		if (string == null)
			return "";
		return UtilityManager.removeWhiteSpaces(string.toLowerCase(Locale.ENGLISH));
	}

	public static String removeWhiteSpaces(String string) {
		if (string == null)
			return "";
		int length = string.length();
		if (length < 1)
			return string;

		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = string.charAt(i);
			if (!Character.isWhitespace(c)) {
				sb.append(c);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns null instead of throwing when the text is not an integer; Integer.parseInt reports
	 * null input the same way, so null also gives null.
	 */
	public static Integer tryParseInteger(String value) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	public static Double tryParseDouble(String value) {
		try {
			return Double.parseDouble(value);
		} catch (NumberFormatException nfe) {
			return null;
		}
	}

	/**
	 * Stops at end of stream and also on any read that returns zero bytes, and flushes the output
	 * after every chunk.
	 */
	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int count = 0;
		while ( (count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
			out.flush();
		}
	}

	/**
	 * The gzip stream must be closed before toByteArray, because close writes the remaining
	 * compressed data and the gzip trailer; reading earlier gives a truncated archive.
	 */
	public static byte[] compress(String string) throws IOException {
		ByteArrayOutputStream os = new ByteArrayOutputStream(string.length());
		GZIPOutputStream gos = new GZIPOutputStream(os);
		gos.write(string.getBytes("UTF-8"));
		gos.close();
		byte[] compressed = os.toByteArray();
		os.close();
		return compressed;
	}

	/**
	 * Formats are tried from most to least specific and the first successful parse wins; the order
	 * matters because SimpleDateFormat.parse(String) may stop before the end of the text, so a
	 * shorter pattern tried first would accept a longer string and silently drop its time or zone.
	 * Returns null when no format matches.
	 */
	public static Date parseIsoDate(String string) {
		String[] formats = new String[] { "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
				"yyyy-MM-dd HH:mm:ss.SSSZ",
				"yyyy-MM-dd HH:mm:ssZ",
				"yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd HH:mmZ",
				"yyyy-MM-dd HH:mm",
				"yyyy-MM-dd" };

		for (String format : formats) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.US);

			try {
				return simpleDateFormat.parse(string);
			} catch (ParseException e) {
				// Try next
			}
		}

		return null;
	}

	/**
	 * Unlike copyStream, keeps going through zero-length reads and stops only at end of stream
	 * (-1); it neither flushes nor closes either stream.
	 */
	public static void pipe(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];

		for (int i; (i = is.read(buffer)) > -1;)
			os.write(buffer, 0, i);
	}

	/**
	 * Reads the whole stream into memory and closes it in the finally block even when copying
	 * fails; a failure while closing is only printed. Null input returns null.
	 */
	public static byte[] getAsByteArray(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			UtilityManager.pipe(is, baos);
		}
		finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			baos.close();
		}

		return baos.toByteArray();
	}

	/**
	 * After each match the search resumes just past the inserted text, so a replacement containing
	 * the searched text is not replaced again: replace("aa", "a", "ab") matches at 0 giving "aba",
	 * resumes at 2, matches again giving "abab", then finds nothing from 4.
	 */
	public static String replace(String mainString, String old, String neww) {

		StringBuffer tmp = new StringBuffer();
		tmp.append(mainString);

		String result = mainString;
		int x = 0;
		try {
			/*
			 * must set x to x+new.length() because it will find recursively
			 */
			while ( (x = result.indexOf(old, x)) != -1) {
				tmp.delete(x, x + old.length());
				tmp.insert(x, neww);
				result = tmp.toString();
				x = x + neww.length();
			}
		} catch (Exception e) {
			// No need to catch.
		}

		return tmp.toString();
	}

	/**
	 * Wraps text into rows no wider than maxItemWidth pixels in the given font and returns the
	 * rows as strings. The two-character sequence backslash-n is first turned into a real newline,
	 * each line is split into words, and words are appended with a trailing space while the
	 * running width fits. A word that cannot fit even on an empty row is cut by characters
	 * instead. Each source line ends with one more row holding its remainder, which may be empty.
	 */
	public static Vector parsText(String message, FontMetrics fontMetrics, int maxItemWidth) {
		Vector items = new Vector();
		String[] words, lines;
		int i, j, k, itemWidth, objectWidth, wordLng, minWidth = 10, charWidth;
		String itemText;
		boolean turn = true;

		message = message.replace("\\n", "\n");

		lines = MAIN.split(message, '\n');

		for (i = 0; i < lines.length; i++) {
			String line = lines[i];

			words = MAIN.split(line, ' ');

			itemWidth = 0;
			j = 0;

			itemText = "";

			// A maxItemWidth below minWidth (10) skips wrapping entirely, so each source line then
			// yields a single empty row.
			while (j < words.length &&
					maxItemWidth >= minWidth) {

				objectWidth = fontMetrics.stringWidth(words[j]);

				if (itemWidth + objectWidth <= maxItemWidth) {
					itemText += words[j] + " ";

					// The counted width includes the trailing space, so the next word has to fit
					// after it.
					itemWidth += objectWidth + fontMetrics.stringWidth(" ");
					j++;
					continue;
				}

				// Reached only for a word that alone is at least the row width; any other word
				// that does not fit falls through to close the current row and is retried on an
				// empty one.
				if (itemWidth == 0 && objectWidth >= maxItemWidth) {
					k = 0;
					// wordLng leaves out the last character, so a cut takes at most all but the
					// last one; when not even one character fits, the first character is forced
					// onto the row so the word still shrinks.
					wordLng = words[j].length() - 1;
					turn = true;

					while (turn) {

						charWidth = 0;

						if (k < wordLng) {
							charWidth = fontMetrics.stringWidth(words[j].charAt(k) + "");
						}

						if (k < wordLng && itemWidth + charWidth < maxItemWidth) {
							itemText += words[j].charAt(k);

							itemWidth += charWidth;
							k++;
						}
						else {
							turn = false;
							if (itemText.length() == 0) {
								itemText += words[j].charAt(0);
							}

							// Removes the characters just placed on the row; this relies on the
							// row having been empty before the cut, so itemText holds only this
							// word's prefix.
							words[j] = words[j].substring(itemText.length(), words[j].length());
						}
					}
				}

				// Closes the current row; the loop then retries words[j], now either a shortened
				// remainder or a word that did not fit.
				items.add(itemText);

				itemText = "";
				itemWidth = 0;
			}

			items.add(itemText);
		}

		return items;
	}

	/**
	 * Zero-pads to at least two digits: 7 gives "07".
	 */
	public static String getFormatedInt(int data) {
		return String.format("%02d", data);
	}

	/**
	 * Pads to three digits for millisecond display: 5 gives "005" and 42 gives "042"; values over
	 * 99 are unchanged.
	 */
	public static String getFormatedIntBy1000(int data) {
		if (data > 99) {
			return "" + data;
		}
		else if (data > 9) {
			return "0" + data;
		}

		return "00" + data;
	}

	public static long getDate() {
		Date currentTime = new Date();
		return currentTime.getTime();
	}

	/**
	 * Produces day/month/year without zero padding; the month is shifted by one because Calendar
	 * months start at 0.
	 */
	public static String getDateByStr() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
	}

	/**
	 * dif is an offset in seconds from now, turned into milliseconds with a long multiply so large
	 * offsets cannot overflow int; 86400 gives the next day's date.
	 */
	public static String getDateByStr(long dif) {
		Date systemDate = new Date(System.currentTimeMillis() + dif * 1000L);
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.DAY_OF_MONTH) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR);
	}

	public static String getTime() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedInt(cal.get(Calendar.HOUR_OF_DAY)) + ":" + getFormatedInt(cal.get(Calendar.MINUTE)) + ":" + getFormatedInt(cal.get(Calendar.SECOND));
	}

	/**
	 * Uses dashes instead of colons so the result can be part of a file name.
	 */
	public static String getTimeForFile() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedInt(cal.get(Calendar.HOUR_OF_DAY)) + "-" + getFormatedInt(cal.get(Calendar.MINUTE)) + "-" + getFormatedInt(cal.get(Calendar.SECOND));
	}

	public static String getMilliSecond() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedIntBy1000(cal.get(Calendar.MILLISECOND));
	}

	public static String getSecond() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedInt(cal.get(Calendar.SECOND));
	}

	public static String getMinute() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedInt(cal.get(Calendar.MINUTE));
	}

	public static String getHour() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return getFormatedInt(cal.get(Calendar.HOUR_OF_DAY));
	}

	/**
	 * Returns Calendar's numbering, where Sunday is 1 and Saturday is 7.
	 */
	public static int getDayOfWeek() {
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static int getYear() {
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.YEAR);
	}

	public static int getMonth() {
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Approximates the week of the year by counting every month as 30 days: month index 2 and day
	 * 10 give (2 * 30 + 10) / 7 = 10.
	 */
	public static int getWeek() {
		Date systemDate = new Date(System.currentTimeMillis());
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return (cal.get(Calendar.MONTH) * 30 + cal.get(Calendar.DAY_OF_MONTH)) / 7;
	}

	public static int getDay() {
		Date systemDate = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(systemDate);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Parses a three-part date separated by '/', '-' or '.', tried in that order. The middle part
	 * is always the month, and the year is whichever outer part is larger, so a four-digit year is
	 * found at either end and both day-first and year-first orders work. Returns midnight in the
	 * default time zone, or null when the text does not have three parts or a part is not a
	 * number.
	 */
	public Calendar getDate(String text /*DD/MM/YYYY*/) {
		try {

			String[] arr = MAIN.split(text, '/');

			if (arr.length != 3) {
				arr = MAIN.split(text, '-');
			}

			if (arr.length != 3) {
				arr = MAIN.split(text, '.');
			}

			if (arr.length != 3) {
				return null;
			}

			int p1 = Integer.parseInt(arr[0].trim());
			int p2 = Integer.parseInt(arr[1].trim());
			int p3 = Integer.parseInt(arr[2].trim());

			int day = Integer.parseInt(arr[0].trim());
			int month = p2;
			int year;

			if (p1 > p3) {
				year = p1;
				day = p3;
			}
			else {
				year = p3;
				day = p1;
			}

			Calendar calendar = Calendar.getInstance();
			// The month is converted to Calendar's zero-based index; milliseconds are cleared
			// separately because this set call leaves them as they were.
			calendar.set(year, month - 1, day, 0, 0, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			return calendar;

		} catch (Exception e) {
		}

		return null;
	}

	public static void centerComponentOnScreen(final Component component) {
		final Toolkit toolkit = Toolkit.getDefaultToolkit();
		final Dimension d = toolkit.getScreenSize();
		final Point p = new Point();

		// Half the leftover space on each side centers the component; a component larger than the
		// screen would get a negative offset, which is clamped to 0 so its top-left corner stays
		// visible.
		p.x += (d.width - component.getWidth()) / 2;
		p.y += (d.height - component.getHeight()) / 2;

		if (p.x < 0) {
			p.x = 0;
		}

		if (p.y < 0) {
			p.y = 0;
		}

		component.setLocation(p);
	}

	/**
	 * Sizes the buffer from the file length, then loops because a single read may return fewer
	 * bytes than asked; if the stream ends early an IOException is thrown, and the stream is
	 * closed in every case.
	 */
	public static byte[] loadFile(File file) throws IOException {
		InputStream is = new FileInputStream(file);
		try {
			long length = file.length();

			byte[] bytes = new byte[(int) length];

			int offset = 0;
			int numRead = 0;
			while (offset < bytes.length
					&& (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
				offset += numRead;
			}

			if (offset < bytes.length) {
				throw new IOException("Could not completely read file " + file.getName());
			}

			return bytes;
		} finally {
			is.close();
		}
	}
}
