/*
 * Receives SNMPv1 trap datagrams on UDP port 162, decodes their BER encoding into Trap objects,
 * and hands each one to the registered listeners and then to a TrapCollector. startReceiver binds
 * the port in a TrapListener thread that shares this object's listener list and collector.
 * stopReceiver asks that thread to end by sending a one-byte zero datagram to the loopback
 * address. decodeTrap reads the message in a fixed order: preamble, PDU header, then variable
 * bindings. Each step takes an Object[] from the inner BerDecoder, whose first element is the next
 * read offset, and passes that offset on to the following step. A binding under one fixed OID is
 * treated as PET data and turned into sensor and event text through GlobalDefine lookups.
 */
package EvriVex.trap;

import EvriVex.ByteUtility;
import EvriVex.Logger;

import com.velvera.ipmi.GlobalDefine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.SimpleTimeZone;

public class Receiver
{
	/**
	 * The same list object is handed to the TrapListener in startReceiver, so replacing it later
	 * with setTrapReceiverListeners does not change the list a running listener iterates.
	 */
	ArrayList trapReceiverListeners;
	/**
	 * Passed by reference to the listener thread, which puts every decoded trap into it after the
	 * listeners have run.
	 */
	TrapCollector trapCollector;
	/**
	 * The parse methods keep no state between calls, so this one instance serves every packet.
	 */
	BerDecoder berDecoder = new BerDecoder();
	/**
	 * Supplies the text lookups that parsePET uses to turn PET bytes into sensor names and event
	 * descriptions.
	 */
	GlobalDefine gd = new GlobalDefine();


	/**
	 *  Constructor for the Receiver object
	 */
	public Receiver()
	{
		trapReceiverListeners = new ArrayList();
		trapCollector = new TrapCollector();

	}

	public void addTrapReceiverListener(TrapReceiverListener listener)
	{
        trapReceiverListeners.add(listener);
	}

	public void removeTrapReceiverListener(TrapReceiverListener listener)
	{
        trapReceiverListeners.remove(listener);
	}

	public TrapCollector getTrapCollector()
	{
		return trapCollector;
	}

	public ArrayList getTrapReceiverListeners()
	{
		return trapReceiverListeners;
	}



	public void setTrapCollector(TrapCollector trapCollector)
	{
		this.trapCollector = trapCollector;
	}

	public void setTrapReceiverListeners(ArrayList trapReceiverListeners)
	{
		this.trapReceiverListeners = trapReceiverListeners;
	}

	/**
	 *  Start listening
	 *
	 *@return    Successful or not
	 */
	public boolean startReceiver()
	{
		boolean result = false;

		try
		{
			// Port 162 is bound in the TrapListener constructor, so an IOException there (for
			// example, the port is busy or not permitted) makes this return false and no thread is
			// started.
			TrapListener trapListener = new TrapListener();
			// These setters replace the thread's own fresh list and collector with this
			// receiver's, so traps reach the listeners registered here.
			trapListener.setTrapCollector(trapCollector);
			trapListener.setTrapReceiverListeners(trapReceiverListeners);

			// Returns once the thread is started; traps are then handled on that thread, not on
			// the caller's.
			trapListener.start();
			result = true;
		}
		catch (IOException iOException)
		{
			result = false;
		}

		return result;
	}


	/**
	 *  Stop listening
	 */
	public void stopReceiver()
	{
		// A single zero byte is what TrapListener.run treats as its stop signal, but only when it
		// comes from a loopback address.
		byte b[] = new byte[1];
        b[0] = 0;

        InetAddress addr = null;
        try
		{
			addr = InetAddress.getByName("127.0.0.1");;
        }catch(UnknownHostException x)
		{
		}
        DatagramPacket dp = new DatagramPacket(b, 1, addr, 162);
        DatagramSocket datasocket;

        try
		{
			datasocket = new DatagramSocket();
        	datasocket.send(dp);
		}catch(SocketException e)
		{

		}catch(IOException e)
		{
       	}
	}


	/**
	 *  Main program
	 *
	 *@param  args  Command line arguments
	 */
	public static void main(String[] args)
	{
		// The flag is set before the receiver starts, so it is already in place for every trap the
		// thread decodes.
		Logger.displayLog = true;
		boolean successful = new Receiver().startReceiver();
		if (successful)
		{
			System.out.println("start Receiver successful");
		}
		else
		{
			System.out.println("start Receiver failed");
		}
		try
		{
			// Keeps the main thread alive for 10,000 seconds (just under three hours) while the
			// listener thread does the work.
			Thread.sleep(10000000);
		}
		catch(InterruptedException iEx)
		{
		}
	}

	/**
	 * Decodes one datagram held in the first nDecodeSize bytes of byDecodeBuff. The nested calls
	 * each start at the offset the previous one returned: the preamble from 0, the PDU header
	 * after the community string, and the bindings after the timestamp, up to nDecodeSize. A
	 * decoding exception propagates, so no partial Trap is returned from here.
	 */
	public Trap decodeTrap(byte[] byDecodeBuff,int nDecodeSize)throws Exception
	{
		Trap trap = new Trap();
		try
		{
			getPDUBody(trap,byDecodeBuff,getPDUHeader(trap,byDecodeBuff,getMessagePreamble(trap,byDecodeBuff,0)),nDecodeSize);

			// The raw buffer and length are stored only after all three steps have returned.
			trap.copyDataBuff(byDecodeBuff);
			trap.setDataLength(nDecodeSize);
		}
		catch(Exception ex)
		{
			throw ex;
		}

		return trap;
	}

	// Internal Error Exception
	public class AsnDecodingException extends Exception
	{
		public AsnDecodingException()
		{
			super();
		}
		public AsnDecodingException(String s)
		{
			super(s);
		}
	}

	/**
	 * Reads BER-encoded ASN.1 items from a byte array, starting at the offset of an item's tag.
	 * Element 0 of each result is the next offset, element 1 the tag as a Byte, and element 2 a
	 * length or value. parseHeader stops right after the length so callers can step into a
	 * constructed item, while the value parsers stop after the content. Truncated or malformed
	 * input raises AsnDecodingException.
	 */
	public class BerDecoder
	{
       // ASN.1 Types
   	   private static final byte LONG_LENGTH = (byte)0x80;
       /**
        * This bit is set in the first content byte of a negative integer and in every non-final
        * byte of an object-ID subidentifier.
        */
       private static final byte HIGH_BIT = (byte)0x80;
       /**
        * A tag whose low five bits are all set announces a multi-byte tag, which parseHeader
        * rejects.
        */
       private static final byte EXTENSION_ID = (byte)0x1F;
       /** ASN.1 Type flag for constructed types */
       private static final byte CONSTRUCTOR = (byte)0x20;


       /**
        * Consumes one tag byte, advancing nOffset[0] in place. Returns an array of empty slots:
        * one slot for tag 0x02, two for any other tag; nothing after the tag is read.
        */
       public Object[] ASNDecode(byte[] pBuf, int[] nOffset) {
         Object[] val;

         switch (pBuf[nOffset[0]++]) {
           case 0x02:
             val = new Object[1];
             break;

           default:
             val = new Object[2];
             break;
         }

         return val;
       }

       /**
        * Maps a signed byte to 0..255 so it can be OR-ed into a wider value without sign bits; for
        * example, (byte)0xC8 = -56 becomes 256 - 56 = 200.
        */
       protected int byteToInt(byte in) {
         int out;

         if (in < 0)
           out = (256 + in);
         else
           out = in;

         return out;
       }

       /**
        * The same mapping as byteToInt but to long, used to accumulate values wider than 32 bits
        * in parseUInteger32.
        */
       protected long byteToLong(byte in) {
         long out;

         if (in < 0)
           out = (256l + in);
         else
           out = in;

         return out;
       }

       /**
        * True when bit 0x20 of the tag is set, which marks a constructed encoding.
        */
       protected boolean isConstructor(byte type) {
         return ((type & CONSTRUCTOR) == CONSTRUCTOR);
       }

       protected boolean isExtensionId(byte type) {
         return ((type & EXTENSION_ID) == EXTENSION_ID);
       }



	   /**
	    * Decodes the length octets at nOffset and returns {offset after them, length}. The short
	    * form is a single byte below 0x80. In the long form, the low seven bits count the
	    * following length bytes, and only counts 1 and 2 are accepted, so lengths above 65535 and
	    * a bare 0x80 are rejected. For example, 0x82 0x01 0x2C gives 0x012C = 300 and advances the
	    * offset by three.
	    */
	   public Object[] parseLength(byte[] pBuf, int nOffset) throws AsnDecodingException {
         Object[] val;

         if ((pBuf.length - nOffset) < 1)
           throw new AsnDecodingException("Buffer underflow error");

         val = new Object[2];

         // Retrieve the length of the ASN.1 type
         byte bLength = pBuf[nOffset++];
         if ((bLength & LONG_LENGTH) == 0) {
           // The high bit is already clear here, so the mask changes nothing and the length is
           // 0..127.
           int asnLength = byteToInt((byte) (bLength & (byte) ~LONG_LENGTH));
           val[1] = new Integer(asnLength);
         } else {
           bLength &= (byte) ~LONG_LENGTH; // get num len bytes

           if (bLength == 1) {
             if ((pBuf.length - nOffset) < 1)
               throw new AsnDecodingException("Buffer underflow error");
             val[1] = new Integer(byteToInt(pBuf[nOffset++]));
           } else if (bLength == 2) {
             if ((pBuf.length - nOffset) < 2)
               throw new AsnDecodingException("Buffer underflow error");

             byte b1 = pBuf[nOffset++];
             byte b2 = pBuf[nOffset++];

             // Big-endian: the first byte is the high half.
             int asnLength = ((byteToInt(b1) << 8) | byteToInt(b2));
             val[1] = new Integer(asnLength);
           } else {
             throw new AsnDecodingException("Invalid ASN.1 length");
           }
         }
         val[0] = new Integer(nOffset);

         return val;
       }

       /**
        * Returns {offset of the first content byte, tag, content length}. The tag is not checked
        * against any expected type, so each caller decides how to read the content.
        */
       public Object[] parseHeader(byte[] pBuf, int nOffset) throws AsnDecodingException {
         // Make sure we have at least one byte of data
         if ((pBuf.length - nOffset) < 1) {
           throw new AsnDecodingException("Insufficent buffer length");
         }

         byte asnType = pBuf[nOffset++];

         // Multi-byte tags are not supported, so decoding stops here for a tag whose low five bits
         // are 0x1F.
         if (isExtensionId(asnType))
           throw new AsnDecodingException("Buffer underflow error");

         Object[] val = parseLength(pBuf, nOffset);
         Object[] ret = new Object[3];
         ret[0] = val[0];
         ret[1] = new Byte(asnType);
         ret[2] = val[1];

         return ret;
       }

       /**
        * Decodes a two's-complement INTEGER of at most four content bytes and returns {offset past
        * the content, tag, Integer}.
        */
       public Object[] parseInteger32(byte[] pBuf, int nOffset)
             throws AsnDecodingException {
         int asnValue = 0;

         //Retrieve the ASN.1 header information
         Object[] val = parseHeader(pBuf, nOffset);
         int asnLength = ((Integer) val[0]).intValue();
         Byte asnType = (Byte) val[1];
         int valueLength = ((Integer) val[2]).intValue();

         // Make sure we have enough bytes for the type
         if ((pBuf.length - asnLength) < valueLength)
           throw new AsnDecodingException("Buffer underflow error");

         // ASN integers cannot be decoded if they exceed 4 bytes
         if (valueLength > 4)
           throw new AsnDecodingException(
                 "Integer too large: cannot decode. asnLength =" + valueLength);

         // Starting from -1 (all ones) when the first content byte is negative sign-extends the
         // result. For content FF 38: -1<<8|0xFF = -1, then -1<<8|0x38 = 0xFFFFFF38 = -200.
         if ((pBuf[asnLength] & HIGH_BIT) == HIGH_BIT)
           asnValue = -1;

         while (valueLength-- > 0) {
           asnValue <<= 8;
           asnValue |= byteToInt(pBuf[asnLength++]);
         }

         val = new Object[3];
         val[0] = new Integer(asnLength);
         val[1] = asnType;
         val[2] = new Integer(asnValue);

         return val;
       }

       /**
        * Accepts up to five content bytes, the fifth allowing for the leading zero BER adds when
        * bit 31 is set. Returns {offset past the content, tag, Long}.
        */
       public Object[] parseUInteger32(byte[] pBuf, int nOffset) throws AsnDecodingException {
         long value = 0;

         //Retrieve the ASN.1 header information
         Object[] val = parseHeader(pBuf, nOffset);
         int asnLength = ((Integer) val[0]).intValue();
         Byte asnType = (Byte) val[1];
         int valueLength = ((Integer) val[2]).intValue();

         // Make sure we have enough bytes for the type
         if ((pBuf.length - asnLength) < valueLength)
           throw new AsnDecodingException("Buffer underflow error");

         // Unsigned 32-bit integers cannot be decoded if they exceed 5 bytes
         if (valueLength > 5)
           throw new AsnDecodingException("Integer too large: cannot decode");

         if ((pBuf[asnLength] & HIGH_BIT) == HIGH_BIT)
           value = -1;

         while (valueLength-- > 0) {
           value <<= 8;
           value |= byteToLong(pBuf[asnLength++]);
         }

         // Keeping only the low 32 bits drops the leading zero byte and any sign extension;
         // content 00 FF FF FF FF gives 4294967295.
         value = (value & 0xffffffffL);

         val = new Object[3];
         val[0] = new Integer(asnLength);
         val[1] = asnType;
         val[2] = new Long(value);

         return val;
       }

       /**
        * Accepts up to nine content bytes, the ninth covering the leading zero of a value with bit
        * 63 set. Returns {offset past the content, tag, BigInteger}.
        */
       public Object[] parseUInteger64(byte[] pBuf, int nOffset)
             throws AsnDecodingException {
         BigInteger value;

         // Retrieve the ASN.1 header information
         Object[] val = parseHeader(pBuf, nOffset);
         int asnLength = ((Integer) val[0]).intValue();
         Byte asnType = (Byte) val[1];
         int valueLength = ((Integer) val[2]).intValue();

         // Make sure we have enough bytes for the type
         if ((pBuf.length - asnLength) < valueLength)
           throw new AsnDecodingException("Buffer underflow error");

         // An unsigned 64-bit Integer cannot be greater than 9 bytes
         if (valueLength > 9)
           throw new AsnDecodingException("Integer too large: cannot decode");

         byte[] v = new byte[valueLength];

         for (int i = 0; i < valueLength; i++) {
           v[i] = pBuf[asnLength++];
         }

         // BigInteger reads the bytes as big-endian two's complement: content 00 80 gives 128,
         // while content 80 gives -128.
         value = new BigInteger(v);

         val = new Object[3];
         val[0] = new Integer(asnLength);
         val[1] = asnType;
         val[2] = value;

         return val;
       }

       /**
        * Accepts only a zero-length item and returns {offset past the header, tag}, with no value
        * slot.
        */
       public Object[] parseNull(byte[] pBuf, int nOffset)
             throws AsnDecodingException {
         Object[] val = parseHeader(pBuf, nOffset);
         int asnLength = ((Integer) val[2]).intValue();

         // Make sure the length is 0
         if (asnLength != 0)
           throw new AsnDecodingException("Malformed ASN.1 Type");

         Object[] ret = new Object[2];
         ret[0] = val[0];
         ret[1] = val[1];

         return ret;
       }

       /**
        * Copies the content out as a new byte array and returns {offset past the content, tag,
        * bytes}. Because any tag is accepted, it can read the content of any primitive item as raw
        * bytes.
        */
       public Object[] parseString(byte[] pBuf, int nOffset)
             throws AsnDecodingException {
         //Retrieve the ASN.1 header information
         Object[] val = parseHeader(pBuf, nOffset);

         int asnLength = ((Integer) val[0]).intValue();
         Byte asnType = (Byte) val[1];
         int valueLength = ((Integer) val[2]).intValue();

         // Make sure we have enough bytes for the type
         if ((pBuf.length - asnLength) < valueLength)
           throw new AsnDecodingException("Insufficent buffer length");

         byte byteString[] = new byte[valueLength];

         // Copy the byte string
         try {
           copy(pBuf, asnLength, byteString, 0, valueLength);
         } catch (ArrayIndexOutOfBoundsException e) {
           throw new AsnDecodingException("Buffer underflow exception");
         }


         val = new Object[3];
         // Unlike parseHeader, this offset skips the content, so the next parse starts at the
         // following item.
         val[0] = new Integer(asnLength + valueLength);
         val[1] = asnType;
         val[2] = byteString;

         return val;
       }

       /**
        * Decodes an OBJECT IDENTIFIER into its arcs and returns {offset past the content, tag,
        * int[]}. Empty content yields the arcs {0, 0}, so at least two arcs always come back.
        */
       public Object[] parseObjectId(byte[] pBuf, int nOffset)
             throws AsnDecodingException {
         Object[] val = parseHeader(pBuf, nOffset);

         int asnLength = ((Integer) val[0]).intValue();
         Byte asnType = (Byte) val[1];
         int valueLength = ((Integer) val[2]).intValue();

         // Ensure we have enough bytes for the object ID
         if ((pBuf.length - asnLength) < valueLength)
           throw new AsnDecodingException("Buffer underflow error");

         if (valueLength == 0) {
           int values[] = new int[2];
           values[0] = 0;
           values[1] = 0;

           val = new Object[3];
           val[0] = new Integer(asnLength);
           val[1] = asnType;
           val[2] = values;

           return val;
         }

         int byteGroup = 0;
         int index = 0;
         int oIDBytes = valueLength - 1;
         // Sized for the most arcs possible: two from the first byte plus one for each later byte.
         int values[] = new int[valueLength + 1];
         int firstByte = byteToInt(pBuf[asnLength++]);

         // Get the first two object identifiers
         values[index++] = firstByte / 40;
         // The first byte packs the first two arcs as 40*X+Y, so 0x2B = 43 gives 1 and 3.
         values[index++] = firstByte % 40;

         while (oIDBytes > 0) {
           // Reset the group
           byteGroup = 0;
           boolean done = false;

           // Each later arc is base-128, with the high bit marking a continuation byte: 0x98 0x6F
           // gives (0x18<<7)|0x6F = 3072+111 = 3183.
           while (!done) {
             --oIDBytes;
             byte b = pBuf[asnLength++];
             byteGroup <<= 7;
             byteGroup |= (b & 0x7F);

             if ((b & HIGH_BIT) == 0)
               done = true;
           }
           values[index++] = byteGroup;
         }

         int retVal[];
         // Trims the unused slots left when an arc spanned more than one byte.
         if (index == values.length)
           retVal = values;
         else {
           retVal = new int[index];
           copy(values, 0, retVal, 0, index);
         }

         val = new Object[3];
         val[0] = new Integer(asnLength);
         val[1] = asnType;
         val[2] = retVal;

         return val;
       }

       /**
        * Both ranges are checked before anything is written, so a failing copy leaves dest
        * untouched. Elements are copied from last to first.
        */
       protected void copy(byte src[], int srcIndex, byte dest[], int destIndex,
                           int length) throws ArrayIndexOutOfBoundsException {
         // Do we have enough space?
         if ((dest.length - destIndex) < length
               || (src.length - srcIndex) < length)
           throw new ArrayIndexOutOfBoundsException(
                 "Destination or source buffer is insufficent");

         for (int i = length - 1; i >= 0; i--)
           dest[destIndex + i] = src[srcIndex + i];
       }

       /**
        * The int[] counterpart, used by parseObjectId to trim the arc array.
        */
       protected void copy(int src[], int srcIndex, int dest[], int destIndex,
                           int length) throws ArrayIndexOutOfBoundsException {
         // Do we have enough space?
         if ((dest.length - destIndex) < length
               || (src.length - srcIndex) < length)
           throw new ArrayIndexOutOfBoundsException(
                 "Destination or source buffer is insufficent");

         for (int i = length - 1; i >= 0; i--)
           dest[destIndex + i] = src[srcIndex + i];
       }
	}

	/**
	 * Reads the outer SEQUENCE header (its content length goes into the Trap), the version INTEGER
	 * and the community string, and returns the offset where the PDU starts. Stepping only past
	 * the outer header is what puts the next parse inside the sequence.
	 */
	private int getMessagePreamble(Trap trap,byte[] data,int messagePosition) throws Exception
	{
		try
		{
			int nextMessageLocation = getMessageLength(trap,berDecoder.parseHeader(data,messagePosition));
			nextMessageLocation = getMessageVersion(trap,berDecoder.parseInteger32(data,nextMessageLocation));
			nextMessageLocation = getCommunity(trap,berDecoder.parseString(data,nextMessageLocation));
			return nextMessageLocation;
		}
		catch(Receiver.AsnDecodingException ex)
		{
			// The trace is printed and the same exception rethrown, so decodeTrap's caller still
			// sees the failure.
			ex.printStackTrace();
			throw ex;
		}
	}

	/**
	 * Prints each Integer or Byte element as the hex of its low eight bits (an offset of 300
	 * prints as the byte 0x2C) and any other element as **.
	 */
	private void printData(Object[] value)
	{
		for(int i = 0;i < value.length;i++)
		{
			if(value[i] instanceof Integer)
			{
			    System.out.print(ByteUtility.byteToHex((byte)(((int)(Integer)value[i]))) + " ");
			}
			else if(value[i] instanceof Byte)
			{
				System.out.print(ByteUtility.byteToHex(((byte)((int)(Byte)value[i]))) + " ");
			}
			else
			{
				System.out.print("**");
			}
		}
		System.out.println("");
	}

	/**
	 * Reads the trap PDU header in its fixed field order: PDU tag, enterprise OID, agent address,
	 * generic type, specific type and timestamp. The agent address is read as a signed Integer32,
	 * since parseInteger32 ignores the tag.
	 */
	private int getPDUHeader(Trap trap,byte[] data,int messagePosition) throws Exception
	{
		try
		{
			int nextMessageLocation = getPDUType(trap,berDecoder.parseHeader(data,messagePosition));
			nextMessageLocation = getEnterpriseMIB(trap,berDecoder.parseObjectId(data,nextMessageLocation));
			nextMessageLocation = getAgentIP(trap,berDecoder.parseInteger32(data,nextMessageLocation));
			nextMessageLocation = getGTrapType(trap,berDecoder.parseInteger32(data,nextMessageLocation));
			nextMessageLocation = getSTrapType(trap,berDecoder.parseInteger32(data,nextMessageLocation));
			nextMessageLocation = getTimeStamp(trap,berDecoder.parseUInteger64(data,nextMessageLocation));
			return nextMessageLocation;
		}
		catch(Receiver.AsnDecodingException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
	}


	/**
	 * Steps into the binding-list SEQUENCE, then reads bindings one after another until the offset
	 * reaches totalLength (the datagram length), and returns the final offset.
	 */
	private int getPDUBody(Trap trap,byte[] data,int messagePosition,int totalLength) throws Exception
	{
		int nextMessageLocation = 0;

		try
		{
			nextMessageLocation = getLengthBind(trap,berDecoder.parseHeader(data,messagePosition));
			while(nextMessageLocation < totalLength)
			{
				// Moves past one binding's SEQUENCE header onto its OID; getBind then consumes the
				// OID and the value.
				nextMessageLocation = getBindLength(trap,berDecoder.parseHeader(data,nextMessageLocation));
				nextMessageLocation = getBind(trap,data,nextMessageLocation);
			}
			return nextMessageLocation;
		}
		catch(Receiver.AsnDecodingException ex)
		{
			ex.printStackTrace();
			throw ex;
		}

	}

	private int getMessageLength(Trap trap,Object[] valuex)
	{
		// Element 2 is the outer sequence's content length; element 0, returned below, is the
		// offset just past its header.
		int value = (int)((Integer)valuex[2]);
		Logger.writeLog(new String("Message Length: " + value));
		trap.setMessageLength(Integer.parseInt("" + value));
		return (int)((Integer)valuex[0]);
	}

	private int getMessageVersion(Trap trap,Object[] valuex)
	{
		int value = (int)((Integer)valuex[2]);
		// The encoded value is logged plus one, so 0 shows as v1; the version is not stored in the
		// Trap.
		Logger.writeLog(new String("Message Version: v" + (value + 1)));
		return (int)((Integer)valuex[0]);
	}

	private int getCommunity(Trap trap,Object[] valuex)
	{
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		try
		{
			byteArrayOutputStream.write((byte[])valuex[2]);
		}catch(IOException e){}

		// The bytes are converted with the platform default charset.
		String value = byteArrayOutputStream.toString();
		// The community string acts as a credential, so it is not logged
		Logger.writeLog(new String("Community: ****"));
		trap.setCommunity(value);
		return (int)((Integer)valuex[0]);
	}

	private int getPDUType(Trap trap,Object[] valuex)
	{
		// Only the tag 0xA4 is recognised, and the result stays in locals. Neither the type nor
		// the length reaches the Trap, and decoding continues for any tag.
		if((byte)valuex[1] == (byte)0xA4) // 0xA4:Trap
		{
			String value = "Type: Trap";
		}
		else
		{
			String value = "Type: unknown";
		}

		int value = (int)((Integer)valuex[2]);
		String output = "length: " + value;
		// The offset past the PDU header is where the enterprise OID begins.
		return (int)((Integer)valuex[0]);
	}

	/**
	 * Joins the arcs with dots, so {1,3,6,1,4,1,3183} becomes 1.3.6.1.4.1.3183. parseObjectId
	 * returns at least two arcs, so value[0] always exists.
	 */
	private int getEnterpriseMIB(Trap trap,Object[] valuex)
	{
		String valueStr = new String("");
		int[] value = (int[])valuex[2];
		int dataLength = value.length;
		String temp = "" + value[0];
		for(int i = 1;i < dataLength;i++)
		{
			temp += "." + value[i];
		}
		trap.setEnterprise(temp);
		Logger.writeLog(new String("Enterprise: " + temp));
		return (int)((Integer)valuex[0]);
	}

	private int getAgentIP(Trap trap,Object[] valuex)
	{
		String valueStr = new String("");
		// The address arrives as a signed int. Masking each shifted byte with 0xFF removes sign
		// extension, so 0xC0A8010A (negative) yields 192.168.1.10.
		int ip = (int)((Integer)valuex[2]);
		StringBuffer desc = new StringBuffer();

		desc.append((ip >> 24) & 0x000000FF);
		desc.append('.');
		desc.append((ip >> 16) & 0x000000FF);
		desc.append('.');
		desc.append((ip >> 8) & 0x000000FF);
		desc.append('.');
		desc.append(ip & 0x000000FF);
		trap.setIp(desc.toString());
		Logger.writeLog(new String("Agent IP: " + desc));
		return (int)((Integer)valuex[0]);
	}

	private int getGTrapType(Trap trap,Object[] valuex)
	{
		// The generic type is only placed in a local and is not stored.
		int value = (int)((Integer)valuex[2]);
		String output = "Generic Trap Type: " + value;
		return (int)((Integer)valuex[0]);
	}

	/**
	 * Splits the specific trap code into fields. Bit 0x80 sets assertion type 1 (otherwise 0);
	 * bits 16-23 give the sensor type, bits 8-15 the event type and bits 0-7 the event offset. For
	 * 0x00020103 that is assertion 0, sensor type 0x02, event type 0x01 and offset 0x03. parsePET
	 * reads the sensor type set here, which is why the header is decoded before the bindings.
	 */
	private int getSTrapType(Trap trap,Object[] valuex)
	{
		int value = (int)((Integer)valuex[2]);
		if((value & 0x00000080) == 0x00000080)
		{
			trap.setAssertionType(1);
		}
		else
      	{
			trap.setAssertionType(0);
		}
		trap.setEventSensorType((byte)(value >> 16));
		trap.setEventType((byte)(value >> 8));
		// The offset byte keeps bit 0x80 as well, so 0x81 stores offset 0x81 together with
		// assertion type 1.
		trap.setEventOffset((byte)value);
		String output = "Specific Trap Type: " + value;
		return (int)((Integer)valuex[0]);
	}

	private int getTimeStamp(Trap trap,Object[] valuex)
	{
		// Only logged; the timeticks do not reach the Trap.
		long value = ((BigInteger)valuex[2]).longValue();
		String output = "Timeticks : " + value ;
		Logger.writeLog(output);
		return (int)((Integer)valuex[0]);
	}

	/**
	 * Returns the offset just inside the binding-list SEQUENCE, where the first binding begins.
	 */
	private int getLengthBind(Trap trap,Object[] valuex)
	{
		int value = (int)((Integer)valuex[2]);
		String output = "Total Length of Variable Binding: " + value;
		return (int)((Integer)valuex[0]);
	}

	private int getBindLength(Trap trap,Object[] valuex)
	{
		int value = (int)((Integer)valuex[2]);
		String output = "Length of Binding: " + value;
		return (int)((Integer)valuex[0]);
	}

	/**
	 * Reads one binding's OID and value and returns the offset after the value. The value is
	 * always read with parseString, whatever its tag. Each binding overwrites the Trap's OID, so
	 * the last one decoded wins. A decoding error is swallowed and the offset reached so far is
	 * returned.
	 */
	private int getBind(Trap trap,byte[] data,int messagePosition)
	{
		Object[] value = new Object[3];
		String output = new String("");

		try
		{
			value = berDecoder.parseObjectId(data,messagePosition);
			int[] val = (int[])value[2];
			int dataLength = val.length;
			String temp = "" + val[0];
			for(int i = 1;i < dataLength;i++)
			{
				temp += "." + val[i];
			}
			trap.setOid(temp);
			output = new String("OID: " + temp);
			messagePosition = (int)((Integer)value[0]);
			value = berDecoder.parseString(data,messagePosition);
			// The dotted OID 1.3.6.1.4.1.3183.1.1.1 marks PET data, whose value bytes are decoded
			// field by field instead of being stored as text.
			if(0 == output.compareTo("OID: 1.3.6.1.4.1.3183.1.1.1"))
			{
				parsePET(trap,(byte[])value[2]);
			}
			else
			{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				try
				{
					byteArrayOutputStream.write((byte[])value[2]);
				}catch(IOException e){}
				String valueStr1 = byteArrayOutputStream.toString();
				output = new String("Value: " + valueStr1);
				trap.setDescription(output);
			}
			// The offset after the value's content is the start of the next binding.
			messagePosition = (int)((Integer)value[0]);
		}catch(Receiver.AsnDecodingException ex){}

		return messagePosition;
	}

	/**
	 * Decodes PET bytes at fixed positions: a timestamp at 18-21, an entity ID at 28, three bytes
	 * at 31-33 passed to the lookups, and, from 46 on, a search for a 0x80 marker that precedes
	 * the sensor details. It sets the Trap's time, sensor and description, then builds a printable
	 * dump of all the bytes.
	 */
	private void parsePET(Trap trap,byte[] petData)
	{
	    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

		// Event timestamp
		byte[] temp = new byte[4];
		System.arraycopy(petData,18,temp,0,4);
		long timeStamp = ByteUtility.fourBytesToLong(temp);
	    // The zone's raw offset is 0, so times are formatted in UTC whatever its ID says.
	    SimpleTimeZone pdt = new SimpleTimeZone(0, "PST");
		SimpleDateFormat dateFormatterx = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss EEE");
		Calendar calx = Calendar.getInstance();
		calx.setTimeInMillis(0);//1970
		// The stamp counts seconds from a base 28 years after 1970 (1998), so the years are added
		// first; a stamp of 86400 formats as one day after that base.
		calx.add(Calendar.YEAR,28);
		// The int cast covers about 68 years of seconds; stamps of 2^31 or more become negative.
		calx.add(Calendar.SECOND,(int)timeStamp);
		Date dx = calx.getTime();
		dateFormatterx.setTimeZone(pdt);
		trap.setTime(dateFormatterx.format(dx));

		String stTime = "";
		int group1 = 0;
		int group2 = 0;
		int group3 = 0;
		int group4 = 0;
		int group5 = 0;
		boolean firstFound = false;
		boolean geunMiMiSystem1 = false;
		byte sensorType = 0;
		int senNum = 0;
		int eventType = 0;
		int eventData = 0;
		int allLen = 0;

		// Read sensor info
		byte bEntityID = 0;
		String szDataMeaning = "";
		// Only the first 0x80 marker found from index 46 on is used, because the loop breaks after
		// it. If there is none, sensor and description are left unchanged.
		for(int i = 46;i < petData.length;i++)
		{
			byte bTemp = petData[i];
			int x = bTemp&0x000000FF;
			if(x == 0x80)
			{
				byte[] mfgIDx = new byte[3];
				System.arraycopy(petData,31,mfgIDx,0,3);
				// The low four bits of the first of the three bytes serve as the sensor number for
				// the event-type lookup.
				int sensorNum = mfgIDx[0] & 0x0F;
				bEntityID = petData[28];

				// The next byte's low six bits give the sensor-ID text length, 0..63, so the check
				// below always passes. The bytes at i+1 to i+3 and the len bytes from i+4 must be
				// present, or the array access throws out of decodeTrap.
				int len = petData[i+1] & 0x3F;
				if(len >= 0)
				{
					int event = petData[i + 2];
					int eventDataTmpx = petData[i + 3];

					byte[] sensorIDx = new byte[len];
					// Sensor type 0xDC, taken from the specific trap code, selects the lookups
					// keyed by the entity ID. No sensor-ID bytes are copied in this branch, so the
					// log shows len zero bytes.
					if(trap.getEventSensorType() == (byte)0xDC)
					{
    					szDataMeaning = gd.LookupMEEventType(bEntityID,trap.getEventType(),trap.getEventOffset(),mfgIDx[0],mfgIDx[1],mfgIDx[2]);
						String szGenericEvent = gd.LookupMESensor(bEntityID);
						trap.setSensor(szGenericEvent);
					}
					else if(eventDataTmpx == 0x01 || eventDataTmpx == 0x02 || eventDataTmpx == 0x03 || eventDataTmpx == 0x04)
					{
						// Values 1 to 4 in the byte at i+3 use the event-type lookup with the
						// sensor number, and the sensor name is the len bytes from i+4.
						szDataMeaning = gd.LookupEventType((byte)0x01,(byte)sensorNum);
						System.arraycopy(petData,i + 4,sensorIDx,0,len);
						trap.setSensor(new String(sensorIDx));
					}
					else
					{
						// Any other value of that byte is itself passed to the sensor-type lookup
						// along with the three bytes.
						szDataMeaning = gd.LookupSensorType((byte)eventDataTmpx,mfgIDx[0],mfgIDx[1],mfgIDx[2]);
						System.arraycopy(petData,i + 4,sensorIDx,0,len);
						trap.setSensor(new String(sensorIDx));
					}


					Logger.writeLog("[ " + new String(sensorIDx) + " ] " + szDataMeaning);
					trap.setDescription(szDataMeaning);
					break;

				}
			}
		}


		// Build a printable dump of the PET data
		String message = "";
		boolean needAscii = false;
		boolean needHexa = false;
		// Printable bytes 0x20..0x7E go into a quoted run and all other bytes into a bracketed hex
		// run. A new quote or bracket opens only when the kind of byte changes, and the open run
		// is closed first.
		for(int i = 0;i < petData.length;i++)
		{
			if(petData[i] >= 0x20 && petData[i] <= 0x7E)
			{
				if(!needAscii)
				{
					if(needHexa)
					{
						message += "]";
						needHexa = false;
					}

					message += "\"";
					needAscii = true;
				}

				byteArrayOutputStream.write(petData,i,1);
				String trapData = byteArrayOutputStream.toString();
				message += trapData;
			}
			else
			{
				if(!needHexa)
				{
					if(needAscii)
					{
						message += "\"";
						needAscii = false;
					}

					message += "[";
					needHexa = true;
				}
				// Hex digits are not padded, so 0x0A adds xA and the bytes 01 FF give [x1xFF].
				message += "x" + new String(Integer.toHexString(byteToInt(petData[i]))).toUpperCase();
			}
		}
		// Closes whichever run is still open at the end; at most one of the two flags is set.
		if(needHexa)
		{
			message += "]";
		}
		if(needAscii)
		{
			message += "\"";
		}
	}

	/**
	 * The same 0..255 mapping as BerDecoder.byteToInt, used here by the hex dump.
	 */
	public int byteToInt(byte in)
	{
		int out;
		if(in < 0)
		{
		    out = (256 + in);
		}
		else
		{
			out = in;
		}
		return out;
	}

	/**
	 * Worker thread that owns the UDP socket on port 162. It runs the receive, decode and dispatch
	 * loop until a stop datagram arrives or stopTR clears its flag.
	 */
	private class TrapListener extends Thread
	{
		protected DatagramSocket socket = null;
		protected BufferedReader in = null;
		protected boolean KeepWaiting = true;
		ArrayList trapReceiverListeners = null;
		TrapCollector trapCollector = null;

		/**
		 *  Create the thread which initiates a DatagramSocket,
		 *  with port 162 to listen to traps
		 *
		 * @exception  IOException  if the socket cannot be opened
		 */
		public TrapListener() throws IOException
		{
			// Binding here lets startReceiver report a port failure before any thread starts. The
			// fresh list and collector are placeholders that the setters replace.
			socket = new DatagramSocket(162);
			trapReceiverListeners = new ArrayList();
			trapCollector = new TrapCollector();
		}

		public void setTrapReceiverListeners(ArrayList trapReceiverListeners)
		{
			this.trapReceiverListeners = trapReceiverListeners;
		}

		public void setTrapCollector(TrapCollector trapCollector)
		{
			this.trapCollector = trapCollector;
		}

		/**
		 *  Listen to traps
		 */
		public void run()
		{
			// One 256-byte buffer is reused for every packet. receive truncates a longer datagram
			// to 256 bytes, and getLength then reports the truncated size.
			byte[] buf = new byte[256];
			try
			{
				// The five-second timeout wakes receive regularly, so a cleared KeepWaiting is
				// noticed even when no packets arrive.
				socket.setSoTimeout(5 * 1000);
			}
			catch(SocketException sEx)
			{
				sEx.printStackTrace();
			}

			while (KeepWaiting)
			{
				try
				{
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					socket.receive(packet);

					// Only the first nLength bytes belong to this packet; later bytes may remain
					// from an earlier one. decodeTrap stops its binding loop at nLength.
					int nLength = packet.getLength();

					// A single zero byte is the stop signal
					if(nLength == 1 && buf[0] == 0 && packet.getAddress() != null && packet.getAddress().isLoopbackAddress())
					{
					    // Leaving the loop goes straight to socket.close(), which releases port
					    // 162.
					    break;
					}
							Trap trap = null;

							trap = decodeTrap(buf,nLength);

							// Listeners run in list order on this thread, before the trap is put
							// into the collector. An exception from a listener skips the remaining
							// listeners and the collector for this trap.
							for(Iterator iter = trapReceiverListeners.iterator();iter.hasNext();)
							{
								TrapReceiverListener trapReceiverListener = (TrapReceiverListener)iter.next();
								trapReceiverListener.action(trap);
							}

							trapCollector.put(trap);


				}
				catch(java.net.SocketTimeoutException s)
				{
				}
				catch (IOException iOException)
				{
				}
				catch(Exception ex)
				{
					// Any other failure, including a decoding error, is printed, and the loop goes
					// on to the next packet.
					ex.printStackTrace();
				}
			}
			socket.close();
		}

		/**
		 *  Stop listening
		 *
		 */
		public void stopTR()
		{
			// Takes effect at the next loop check, within one receive timeout.
			KeepWaiting = false;
		}//end stopTR
	}//end class trapListener
}
