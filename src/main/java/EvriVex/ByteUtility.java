/*
 * Static helpers convert between byte arrays and hex text, binary text and little-endian integers,
 * and produce 16 random bytes. The only shared state is the lowercase hex digit table used by the
 * bytesToHex variants. Arrays too short for the offsets read or written throw
 * ArrayIndexOutOfBoundsException.
 */
package EvriVex;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class ByteUtility {
	final static public char[] hex = "0123456789abcdef".toCharArray();

	/**
	 * Two characters per byte, parsed in base 16; an odd trailing character is ignored because the
	 * length is halved downward, so "9a1" gives one byte 0x9a.
	 */
	static public byte[] hexToBytes(String hex){

		byte[] bts = new byte[hex.length() / 2];

		for (int j = 0; j < bts.length; j++) {
			bts[j] = (byte) Integer.parseInt(hex.substring(2 * j, 2 * j + 2), 16);
		}
		return bts;
	}

	static public String bytesToHex(byte[] data)
	{
		// Three characters per byte, two digits and a space, so {0x9A, 0x00} gives "9a 00 " with a
		// trailing space.
		char[] h = new char[data.length * 3];
		int p = 0;

		for (int j=0;j<data.length;j++)
		{
			// Masking with 0xF0 and shifting by 4 picks the high nibble, so 0x9A gives index 9,
			// then 0x0A gives 'a'.
			h[p++] = hex[(data[j]&0xF0)>>4];
			h[p++] = hex[data[j]&0x0F];
			h[p++] = ' ';
		}

		return new String(h);
	}	

	static public String bytesToHexNoSpace(byte[] data)
	{
		char[] h = new char[data.length * 2];
		int p = 0;

		for (int j=0;j<data.length;j++)
		{
			h[p++] = hex[(data[j]&0xF0)>>4];
			h[p++] = hex[data[j]&0x0F];
		}

		return new String(h);
	}		
	
	
	
	static public String bytesToHex(byte[] data, int size) {
		char[] h = new char[size * 3];
		int p = 0;
		for (int j = 0; j < size; j++) {
			h[p++] = hex[(data[j] & 0xF0) >> 4];
			h[p++] = hex[data[j] & 0x0F];
			h[p++] = ' ';
		}
		return new String(h);
	}
	
	/** 
	 * byte to hex string.
	 * <p>the length of hex string is 2
	 * */
	static public String byteToHex(byte b){
	  // Masking turns the signed byte into 0 to 255, so (byte)0xF5 yields "f5", not "fffffff5";
	  // single digits are padded and upper-cased, so 0x0A gives "0A".
	  String a = Integer.toHexString(0xFF & b);
	  if(a.length()==1) a = "0"+a;
	  if(a.length()>2) a = a.substring(a.length()-1, a.length());
	  return a.toUpperCase();
	}
	

	   static public String bytesToBin(byte[] bytes){
		   String bin="";
		   for(int i=0; i<bytes.length; i++){
			   for(int j=0; j<8; j++){
				   // The mask walks from the most significant bit, so 0x05 becomes "00000101(05h)
				   // ".
				   bin+=(((bytes[i]&(0x80>>j)) > 0) ? "1" : "0"); 						   
			   }
			   bin+="("+byteToHex(bytes[i])+"h)"+" ";			   
		   }
		   return bin;			   
	   }	
	
	
  /** 
   * Convert an signed integer to 4 bytes and stored at
   * given offset order.
   * <p>
   * in Little-endian byte order
   * @param data 
   * @param offset offset
   * @param integer
   */	
	static public void intTo4Bytes(byte[] data, int offset, int integer){
		// Least significant byte first, so 0x12345678 is stored as 78 56 34 12.
		data[offset+0] = (byte)(integer);
		data[offset+1] = (byte)(integer >> 8);
		data[offset+2] = (byte)(integer >> 16);
		data[offset+3] = (byte)(integer >> 24);
	}	
	
	static public void intTo2Bytes(byte[] data, int offset, int integer){
		data[offset+0] = (byte)(integer);
		data[offset+1] = (byte)(integer >> 8);
	}	
	
	/** get an integer from two bytes */
	static public int twoBytesToInt(byte[] bytes){
		
		// bytes[0] is the low byte, so {0x34, 0x12} gives 0x1234.
		return (( bytes[1]&0xFF)<<8) +  ( bytes[0]&0xFF);	
		
	}
	
	/**
	 * get an unsigned value from four bytes, first byte most significant
	 * @param bytes
	 * 
	 * @return
	 */
	static public long fourBytesToLong(byte[] bytes){
		
		long a = bytes[3]&0xFF;
		long b = bytes[2]&0xFF;
		long c = bytes[1]&0xFF;
		long d = bytes[0]&0xFF;
		long sum;

		// bytes[0] is most significant, so {0x12, 0x34, 0x56, 0x78} gives 0x12345678, and a long
		// keeps values above 0x7FFFFFFF positive.
		sum = (d<<24) + (c<<16) + (b<<8) + a;
		return sum;   
		   
	}
	
	
	static public long fourBytesToLong2(byte[] bytes){
		
		long a = bytes[3]&0xFF;
		long b = bytes[2]&0xFF;
		long c = bytes[1]&0xFF;
		long d = bytes[0]&0xFF;

		// bytes[3] is most significant here, so the same array gives 0x78563412.
		return (a<<(24)) | (b<<(16)) | (c<<(8)) | d ;   		
	}	
	
	
	
	static public byte[] toBinArray(String dataStr) {
		final char[] hexStr = dataStr.toCharArray();

		int pos = 0;
		final int hexLen = hexStr.length;
		// Odd lengths are rejected here, unlike hexToBytes, which drops the last character.
		if ((hexLen & 1) != 0) {
			throw new IllegalArgumentException("Length must be even");
		}
		byte[] result = new byte[hexLen / 2];
		for (int i = 0; i < result.length; i++) {
			// Operands are evaluated left to right, so the first character is the high nibble:
			// "9a" gives 9*16+10=154, stored as (byte)0x9A.
			result[i] = (byte) (hexCharToNibble(hexStr[pos++]) * 16 + hexCharToNibble(hexStr[pos++]));
		}
		return result;
	}	
	

	private static int hexCharToNibble(char c) {
		if (c >= '0' && c <= '9') {
			return (c - '0');
		} else if (c >= 'a' && c <= 'f') {
			return (c - 'a' + 10);
		} else if (c >= 'A' && c <= 'F') {
			return (c - 'A' + 10);
		} else {
			throw new IllegalArgumentException("Not a hex char - '" + c + "'");
		}
	}
	
	/**
	 * get 16 random bytes.
	 * 
	 * @return
	 */
	public static byte[] random16Bytes(){
	
		SecureRandom rnd=null;
		try {
			rnd = SecureRandom.getInstance("SHA1PRNG");
		} catch (NoSuchAlgorithmException e) {		
		}
		
		byte [] randomKey=new byte[16];				
		rnd.nextBytes(randomKey );
		
		return randomKey;
		
	}
	
	
	/**
	 * Prints "9a 00 " and then "9a 11 33 ff ".
	 */
	public static void main(String[] args){
		
		String s = ByteUtility.bytesToHex(new byte[]{(byte)0x9A,(byte)0x0});
		byte[] d = ByteUtility.toBinArray("9a1133ff");
		
		System.out.println(s);
		System.out.println(ByteUtility.bytesToHex(d));
	}	
}
