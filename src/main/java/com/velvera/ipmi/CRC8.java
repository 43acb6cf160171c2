/*
 * Computes an 8-bit CRC with polynomial 0x07, starting from zero, with no bit reflection and no
 * final XOR. It uses a 256-entry table built once when the class loads.
 */
package com.velvera.ipmi;

public class CRC8 {
	static final byte[] crcTbl = new byte[256];
	static {
		int g = 0x07;
		for (int i = 0; i < 256; i++) {
			byte c = (byte) i;
			for (int j = 0; j < 8; j++) {
				// A negative byte means the top bit is set, so after the shift the polynomial is
				// XORed in.
				c = (byte) (c < 0 ? (c << 1) ^ g : c << 1);
			}
			crcTbl[i] = c;
		}
	}

	public static byte crc8(byte[] data) {
		byte crc = 0;
		for (int i = 0; i < data.length; i++) {
			// Each step indexes the table with the running CRC XOR the next byte.
			crc = crcTbl[(crc ^ data[i]) & 0xFF];
		}
		return crc;
	}

	private static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f', };

	private static String hexString(byte b) {
		return hexDigits[(b >> 4) & 0x0f] + "" + hexDigits[b & 0x0f];
	}

	private static void test(byte[] data) {
		System.out.println(hexString(crc8(data)));
	}

	public static void main(String args[]) {
		test(new byte[] { 0x54 });
		test(new byte[] { 0x03, 0x73 });
		test(new byte[] { 0x01, 0x3f });
	}
}
