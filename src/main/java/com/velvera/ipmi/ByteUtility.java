/*
 * Static helpers convert between byte arrays, integers, hex and binary text, BCD digits, dotted
 * IPv4 strings and dash-grouped hex keys. They also format 32-bit second counts as GMT times and
 * draw random bytes from one shared SecureRandom. The multi-byte helpers use two byte orders.
 * intTo4Bytes, intTo2Bytes, longTo4Bytes, twoBytesToInt, twoBytesToIntLSB and the ByLSBFirst
 * readers put the least significant byte first. fourBytesToInt, fourBytesToLong, twoBytesToIntMSB
 * and longToBytes put the most significant byte first. fromFormatKey builds on validateKeyFormat
 * and toBinArray, and fourByteToDate builds on fourBytesToLongByLSBFirst.
 */
package com.velvera.ipmi;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ByteUtility {
	/**
	 * Maps a nibble value 0..15 to its uppercase hex digit; the bytesToHex variants index it
	 * directly.
	 */
	public static final char[] hex = "0123456789ABCDEF".toCharArray();
	/**
	 * One generator shared by every random16Bytes call.
	 */
	static java.security.SecureRandom random = new java.security.SecureRandom();

	/**
	 * Each two-character pair is parsed in base 16, and the length is halved with rounding down,
	 * so an odd trailing character is dropped: "0A1" gives {0x0A}. Non-hex text makes parseInt
	 * throw NumberFormatException.
	 */
	public static byte[] hexToBytes(String str) {
		byte[] bytes = new byte[str.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * Convert byte[] to string.
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHex(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		// Three chars per byte (two hex digits and a space), so the result always ends with a
		// space: {0x1F, 0x02} gives "1F 02 ". An empty array gives "".
		char[] chars = new char[bytes.length * 3];
		int charsPos = 0;
		for (int i = 0; i < bytes.length; i++) {
			// The byte is promoted to int and masked before the shift, so a negative byte still
			// yields an index 0..15: 0xA5 gives 0xA0 >> 4 = 10, which is 'A'.
			chars[charsPos++] = hex[(bytes[i] & 0xF0) >> 4];
			chars[charsPos++] = hex[bytes[i] & 0xF];
			chars[charsPos++] = ' ';
		}
		return new String(chars);
	}

	/**
	 * Same format, but only the first len bytes are used; a len beyond the array length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String bytesToHex(byte[] bytes, int len) {
		if (bytes == null) {
			return "";
		}
		char[] chars = new char[len * 3];
		int charsPos = 0;
		for (int i = 0; i < len; i++) {
			chars[charsPos++] = hex[(bytes[i] & 0xF0) >> 4];
			chars[charsPos++] = hex[bytes[i] & 0xF];
			chars[charsPos++] = ' ';
		}
		return new String(chars);
	}

	public static String byteToHex(byte byt) {// byte转换成16进制字符串
		// Masking with 0xFF maps the signed byte to 0..255, so -1 becomes "ff". A single digit is
		// left-padded: 0x05 gives "05".
		String strHex = Integer.toHexString(byt & 0xFF);
		if (strHex.length() == 1) {
			strHex = "0" + strHex;
		}
		if (strHex.length() > 2) {
			strHex = strHex.substring(strHex.length() - 1, strHex.length());
		}
		return strHex.toUpperCase();
	}

	/**
	 * Each byte is written as 8 bits, highest first, followed by its hex value: 0xA5 gives
	 * "10100101(A5h) ". Bytes are separated and terminated by a space.
	 */
	public static String bytesToBin(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		String str = "";
		for (int i = 0; i < bytes.length; i++) {
			for (int j = 0; j < 8; j++) {
				// 0x80 >> j selects bit 7-j. The & result is a non-negative int, so the > 0 test
				// also works for the sign bit of a negative byte.
				str += (bytes[i] & (0x80 >> j)) > 0 ? "1" : "0";
			}
			str += "(" + byteToHex(bytes[i]) + "h)" + " ";
		}
		return str;
	}

	public static void intTo4Bytes(byte[] bytes, int startIndex, int value) {
		// Writes the low byte first into bytes[startIndex..startIndex+3]: 0x12345678 gives 78 56
		// 34 12. The caller must leave four bytes of room.
		bytes[startIndex + 0] = (byte) value;
		bytes[startIndex + 1] = (byte) (value >> 8);
		bytes[startIndex + 2] = (byte) (value >> 16);
		bytes[startIndex + 3] = (byte) (value >> 24);
		return;
	}

	/**
	 * Long转byte[]
	 * 
	 * @param bytes
	 * @param startIndex
	 * @param value
	 */
	public static void longTo4Bytes(byte[] bytes, int startIndex, long value) {
		// Only the low 32 bits of value are stored; higher bits are discarded.
		bytes[startIndex + 0] = (byte) value;
		bytes[startIndex + 1] = (byte) (value >> 8);
		bytes[startIndex + 2] = (byte) (value >> 16);
		bytes[startIndex + 3] = (byte) (value >> 24);
		return;
	}

	/**
	 * long转byte[]
	 * 
	 * @param value
	 * @return
	 */
	public static byte[] longToBytes(long value) {
		// Produces 8 bytes, highest first, by left-padding the hex text to 16 digits: 0x1234 gives
		// 00 00 00 00 00 00 12 34. A negative value already prints as 16 two's-complement digits,
		// so it needs no padding.
		String strHex = Long.toHexString(value);
		byte[] bytes = new byte[8];
		if (strHex.length() < 16) {
			int length = strHex.length();
			for (int i = 0; i < 16 - length; i++) {
				strHex = "0" + strHex;
			}
		}
		for (int i = 0; i < 16; i += 2) {
			String substring = strHex.substring(i, i + 2);
			// A pair parses to 0..255, and byteValue wraps values above 127: "FF" becomes -1.
			bytes[i / 2] = new Integer(Integer.parseInt(substring, 16)).byteValue();
		}
		return bytes;
	}

	public static void intTo2Bytes(byte[] bytes, int startIndex, int value) {
		// Stores the low 16 bits, low byte first: 0x0102 gives 02 01.
		bytes[startIndex + 0] = (byte) value;
		bytes[startIndex + 1] = (byte) (value >> 8);
		return;
	}

	public static byte[] getBytes(byte[] bytes, int startIndex, int length) {
		// Copies length bytes starting at startIndex. A range past the end of the source throws
		// ArrayIndexOutOfBoundsException.
		byte[] bts = new byte[length];
		for (int i = 0; i < length; i++) {
			bts[i] = bytes[i + startIndex];
		}
		return bts;
	}

	/**
	 * Form two bytes to a int number, MSB is bytes[1].
	 * 
	 * @param bytes
	 * @return
	 */
	public static int twoBytesToInt(byte[] bytes) {
		// Example: {0x9A, 0x00} gives 0x009A = 154.
		return ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
	}

	public static int twoBytesToIntLSB(byte[] bytes) {
		// Computes the same value as twoBytesToInt.
		return ((bytes[1] & 0xFF) << 8) + (bytes[0] & 0xFF);
	}

	public static int twoBytesToIntMSB(byte[] bytes) {
		// bytes[0] is the high byte: {0x01, 0x02} gives 258.
		return ((bytes[0] & 0xFF) << 8) + (bytes[1] & 0xFF);
	}

	public static long fourBytesToLong(byte[] bytes) {
		// The bytes are read highest first, so bytes[3], held in msb, is the lowest byte of the
		// result. The cast of bytes[0] to long keeps the result in 0..4294967295.
		long msb = bytes[3] & 0xFF;
		long n2 = bytes[2] & 0xFF;
		long n3 = bytes[1] & 0xFF;
		return ((long) (bytes[0] & 0xFF) << 24) + (n3 << 16) + (n2 << 8) + msb;
	}

	public static int fourBytesToInt(byte[] bytes) {
		int third = bytes[3] & 0xFF;
		int second = bytes[2] & 0xFF;
		int first = bytes[1] & 0xFF;
		// The bytes are read highest first. A bytes[0] of 0x80 or more lands in the sign bit:
		// {0xFF, 0, 0, 0} gives -16777216.
		return ((bytes[0] & 0xFF) << 24) + (first << 16) + (second << 8) + third;
	}

	/**
	 * 把长度为4、低字节在前的byte[]转成long
	 * 
	 * @param bytes
	 * @return
	 */
	public static long fourBytesToLongByLSBFirst(byte[] bytes) {
		// bytes[0] is the lowest byte. The result is unsigned, 0..4294967295: {0xFF, 0xFF, 0xFF,
		// 0xFF} gives 4294967295.
		return ((long) (bytes[3] & 0xff) << 24) + ((long) (bytes[2] & 0xff) << 16) + ((long) (bytes[1] & 0xff) << 8)
				+ ((long) (bytes[0] & 0xff));
	}

	public static int fourBytesToIntByLSBFirst(byte[] bytes) {
		// The sum is built as a long and then cast, so a value of 2^31 or more wraps negative with
		// the same bits.
		return (int) (((long) (bytes[3] & 0xff) << 24) + ((long) (bytes[2] & 0xff) << 16)
				+ ((long) (bytes[1] & 0xff) << 8) + ((long) (bytes[0] & 0xff)));
	}

	public static byte[] random16Bytes() {
		// Returns a new 16-byte array filled from the shared SecureRandom on each call.
		byte[] challege = new byte[16];
		random.nextBytes(challege);
		return challege;
	}

	public static String fourByteToDate(byte[] bytes) {
		Date date = null;
		// The four bytes are read lowest first as a count of seconds. Both branches format in
		// GMT+0, so the output does not depend on the default time zone.
		long seconds = ByteUtility.fourBytesToLongByLSBFirst(bytes);
		String time = null;
		// Counts below 0x20000000 are shown as a time of day only, with a prefix: 3661 gives
		// "Pre-Init 01:01:01". Larger counts get a full month/day/year date.
		if (seconds < 0x20000000) {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			date = new Date((seconds) * 1000);
			time = "Pre-Init " + dateFormat.format(date);
		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			time = dateFormat.format(new Date((seconds) * 1000));
		}
		return time;
	}

	/**
	 * 从毫秒时间戳中减去默认时区和夏令时偏移
	 * 
	 * @return
	 */
	private static long addTimeZoneOffset(long record) {
		// The offsets are read for the given instant itself, so the DST part depends on the date
		// being converted.
		long ret = 0;
		TimeZone tz = TimeZone.getDefault();
		GregorianCalendar calendar = new GregorianCalendar(tz);
		calendar.setTimeInMillis(record);
		int ZONE_OFFSET = calendar.get(Calendar.ZONE_OFFSET);
		int DST_OFFSET = calendar.get(Calendar.DST_OFFSET);
		// Example: in a zone at +8 hours with no DST, 28,800,000 ms is subtracted.
		ret = record - (ZONE_OFFSET + DST_OFFSET);
		return ret;
	}

	public static byte[] toBinArray(String str) {
		// A stricter hex decoder than hexToBytes. An odd length is rejected, and any non-hex
		// character throws IllegalArgumentException from hexCharToNibble.
		char[] arr = str.toCharArray();
		int length = arr.length;
		if ((length & 1) != 0) {
			throw new IllegalArgumentException("Length must be even");
		}
		int pos = 0;
		byte[] ret = new byte[length / 2];
		for (int i = 0; i < ret.length; i++) {
			// Each pair is combined as high nibble * 16 + low nibble, then narrowed: "9A" gives
			// 154, which is stored as (byte) -102.
			ret[i] = (byte) ((hexCharToNibble(arr[pos++]) * 16) + hexCharToNibble(arr[pos++]));
		}
		return ret;
	}

	public static boolean isNumeric(String str) {
		// Only the characters '0'..'9' pass; signs and decimal points fail. An empty string
		// returns true because the loop never runs.
		char[] arr = str.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			if (arr[i] < '0' || arr[i] > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Converts a single hex character to a nibble (0 to 15). Valid characters are
	 * 0-9, a-f, A-F.
	 */
	private static int hexCharToNibble(char ch) {
		if (ch >= '0' && ch <= '9') {
			// The constants 48, 97 and 65 are the character codes of '0', 'a' and 'A': 'c' gives
			// 99 - 97 + 10 = 12.
			return ch - 48;
		} else if (ch >= 'a' && ch <= 'f') {
			return ch - 97 + 10;
		} else if (ch >= 'A' && ch <= 'F') {
			return ch - 65 + 10;
		} else {
			throw new IllegalArgumentException("Not a hex char - '" + ch + "'");
		}
	}

	/**
	 * BCD to int.
	 * 
	 * @param BCD
	 * @return
	 */
	public static int bcdToInt(byte BCD) {
		// The high nibble gives tens and the low nibble gives ones: 0x33 gives 33. Nibbles above 9
		// are not checked, so 0x1A gives 10 + 10 = 20.
		return 10 * ((BCD & 0xF0) >> 4) + (BCD & 0xF);
	}

	/**
	 * int to BCD.
	 * 
	 * @param value
	 * @return
	 */
	public static byte intToBCD(int value) {
		// Division binds tighter than the shift, so this is (value / 10) << 4 plus the ones digit:
		// 33 gives 0x33. The encoding only holds for 0..99; 100 gives 0xA0.
		return (byte) ((value / 10 << 4) + (value % 10));
	}

	public static int ipToInt(String ip) {
		int i1, i2, i3, i4;
		StringTokenizer tokenizer = new StringTokenizer(ip, ".");
		i1 = Integer.parseInt(tokenizer.nextToken());
		i2 = Integer.parseInt(tokenizer.nextToken());
		i3 = Integer.parseInt(tokenizer.nextToken());
		i4 = Integer.parseInt(tokenizer.nextToken());
		return (i1 << 24) + (i2 << 16) + (i3 << 8) + i4;
	}

	public static byte[] ipToBytes(String ip) throws NumberFormatException {
		byte[] bits = new byte[4];
		int i1, i2, i3, i4;
		StringTokenizer tokenizer = new StringTokenizer(ip, ".");
		try {
			i1 = Integer.parseInt(tokenizer.nextToken());
			i2 = Integer.parseInt(tokenizer.nextToken());
			i3 = Integer.parseInt(tokenizer.nextToken());
			i4 = Integer.parseInt(tokenizer.nextToken());
			bits[0] = (byte) i1;
			bits[1] = (byte) i2;
			bits[2] = (byte) i3;
			bits[3] = (byte) i4;
		} catch (java.lang.NumberFormatException e) {
			throw e;
		}
		return bits;
	}

	/**
	 * Convert byte[] to string.
	 * 
	 * @param bytes
	 * @return
	 */
	public static String bytesToHexNoSpace(byte[] bytes) {
		// Two uppercase digits per byte with no separator: {0x0A, 0xFF} gives "0AFF". Unlike
		// bytesToHex, a null array is not handled here.
		char[] chars = new char[bytes.length * 2];
		int charsPos = 0;
		for (int i = 0; i < bytes.length; i++) {
			chars[charsPos++] = hex[(bytes[i] & 0xF0) >> 4];
			chars[charsPos++] = hex[bytes[i] & 0xF];
		}
		return new String(chars);
	}

	public static boolean validateKeyFormat(String strKey) {
		// matches() requires the whole string to be six groups of four hex digits joined by
		// dashes, 29 characters in all.
		String REGEX = "[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}";
		Pattern ptn = Pattern.compile(REGEX);
		Matcher mth = ptn.matcher(strKey);
		return mth.matches();
	}

	public static byte[] fromFormatKey(String strKey) throws Exception {
		// A string that fails the format check raises a plain Exception before any decoding.
		if (!validateKeyFormat(strKey)) {
			throw new Exception("Product Key format error");
		}
		String key = "";
		// The dashes are dropped by rejoining the groups, which leaves 24 hex digits; toBinArray
		// then decodes them to 12 bytes.
		Scanner s = new Scanner(strKey).useDelimiter("-");
		while (s.hasNext()) {
			key += s.next();
		}
		return ByteUtility.toBinArray(key);
	}

	public static void main(String[] args) {

		// Prints 154, because the first byte of "9A00" is the low byte.
		int a = ByteUtility.twoBytesToInt(ByteUtility.toBinArray("9A00"));
		System.out.println(a);

		byte[] test = new byte[20];
		System.out.println(ByteUtility.bytesToHex(test));
		System.out.println(ByteUtility.byteToHex(ByteUtility.intToBCD(33)));

		Calendar calendar = Calendar.getInstance();
		System.out.println(calendar.get(Calendar.YEAR));

		int ip1 = ByteUtility.ipToInt("192.168.1.1");
		int gw = ByteUtility.ipToInt("192.168.127.254");
		int mask = ByteUtility.ipToInt("255.255.128.0");
		System.out.println("ip =" + ip1);
		System.out.println("gw =" + gw);
		System.out.println("nm =" + mask);

		if ((ip1 & mask) == (gw & mask)) {
			System.out.println("yes");
		} else {
			System.out.println("no");
		}
		System.out.println(ByteUtility.bytesToHex(ByteUtility.random16Bytes()));

	}

	public static String readableFileSize(long size) {
		if (size <= 0)
			return "0";
		final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// digitGroups is the whole part of log base 1024 of size. For example, 1536 gives 1.06,
		// which becomes 1, and then 1536 / 1024 formats as "1.5 KB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		// The pattern "#,##0.#" adds grouping separators and keeps at most one decimal place.
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}
}
