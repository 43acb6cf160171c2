/*
 * Receives trap datagrams on UDP port 162, decodes each into a Trap, and hands it to a
 * TrapCollector and then to every registered TrapReceiverListener. startReceiver binds the port
 * and starts a TrapListener thread that shares the receiver's listener list and collector by
 * reference. stopReceiver ends that thread by sending it a one-byte loopback datagram. decodeTrap
 * walks the BER encoding in a fixed order: message preamble, then PDU header, then variable
 * bindings, with each helper returning the offset just past what it read so that the next step
 * starts there. The nested BerDecoder returns every element as an Object array, and parsePET
 * further splits the value of a binding with one fixed OID.
 */
package com.velvera.ipmi.trap;

import com.velvera.ipmi.ByteUtility;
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

public class Receiver {

	/**
	 * Set true once the listener thread has started, and set false only after the stop datagram
	 * has been sent; the thread itself never reads it.
	 */
	public boolean isStart = false;
	ArrayList trapReceiverListeners;
	TrapCollector trapCollector;
	BerDecoder berDecoder = new BerDecoder();
	GlobalDefine gd = new GlobalDefine();
	/**
	 * Created when the class loads, and getInstance returns this object; the public constructor
	 * still allows separate instances, as main shows.
	 */
	private static Receiver mtrapReceiver = new Receiver();
	
	
	public static Receiver getInstance() {
		return mtrapReceiver;
	}
	public Receiver() {
		trapReceiverListeners = new ArrayList();		
		trapCollector = new TrapCollector();
	}
	
	public void addTrapReceiverListener(TrapReceiverListener trapReceiverListener) {
		trapReceiverListeners.add(trapReceiverListener);
		
	}
	public void removeTrapReceiverListener(TrapReceiverListener trapReceiverListener) {
		trapReceiverListeners.remove(trapReceiverListener);
	}
	public TrapCollector getTrapCollector() {
		return trapCollector;
	}
	public ArrayList getTrapReceiverListeners() {
		return trapReceiverListeners;
	}
	/**
	 * The listener thread gets the collector and list only inside startReceiver, so replacing
	 * either afterwards does not reach a running thread, while adding to the current list does.
	 */
	public void setTrapCollector(TrapCollector aTrapCollector) {
		trapCollector = aTrapCollector;
	}
	public void setTrapReceiverListeners(ArrayList aTrapReceiverListeners) {
		trapReceiverListeners = aTrapReceiverListeners;
	}
	/**
	 * Returns false when the TrapListener constructor cannot open a socket on port 162, for
	 * example when the port is already in use; no thread is started then.
	 */
	public boolean startReceiver() {
		try {				
			TrapListener tr = new TrapListener();
			// Passing the receiver's own collector and list replaces the fresh ones that the
			// TrapListener constructor made, so listeners added later through
			// addTrapReceiverListener are seen by the running thread.
			tr.setTrapCollector(trapCollector);
			tr.setTrapReceiverListeners(trapReceiverListeners);
			tr.start();
			isStart = true;
		}
		catch (IOException e) {
			return false;
		}
			return true;
	}
	public void stopReceiver() {
		byte[] msg = new byte[1];
		msg[0] = (byte)0x00;
		InetAddress address = null;
		try {
		  address = InetAddress.getByName("127.0.0.1");
		} catch(UnknownHostException uhe) {
		}
		
		DatagramPacket packet = new DatagramPacket(msg, msg.length, address, 162);
		DatagramSocket sock;
		try {
			sock = new DatagramSocket();   
			sock.send(packet);
			isStart = false;
		} catch (SocketException e) {
		} catch (IOException e) {
		}
	}
	
	/**
	 * Background thread that owns the socket bound to port 162 and runs the receive, decode and
	 * dispatch loop until the stop datagram arrives or KeepWaiting is cleared.
	 */
	private class TrapListener extends Thread {
		protected DatagramSocket socket = null;
		protected BufferedReader in = null;	
		/**
		 * Cleared only by stopTR; the loop sees the change at the latest after the next receive
		 * returns or times out.
		 */
		protected boolean KeepWaiting = true;
		ArrayList trapReceiverListeners = null;
		TrapCollector trapCollector = null;
		/**
		 * Binding happens here, so a failure reaches startReceiver as IOException before any
		 * thread runs.
		 */
		public TrapListener() throws IOException {
			socket = new DatagramSocket(162);
			trapReceiverListeners = new ArrayList();
			trapCollector = new TrapCollector();			
		}
		public void setTrapReceiverListeners(ArrayList aTrapReceiverListeners) {
			trapReceiverListeners = aTrapReceiverListeners;
		}
		public void setTrapCollector(TrapCollector aTrapCollector) {
			trapCollector = aTrapCollector;
		}
		public void run() {
			// One buffer is reused for every datagram; DatagramPacket truncates anything longer
			// than 256 bytes, so decoding sees at most 256 bytes.
			byte[] buf = new byte[256];
			try {
				// The five-second timeout makes receive throw SocketTimeoutException, an
				// IOException caught below, so the loop wakes regularly to re-check KeepWaiting.
				socket.setSoTimeout(5000);
			} catch (SocketException e1) {
				e1.printStackTrace();
			}
			while (KeepWaiting) {
				try {
					DatagramPacket packet = new DatagramPacket(buf, buf.length);
					socket.receive(packet);
					int datalen = packet.getLength();
					// A one-byte datagram holding 0x00 is the stop signal that stopReceiver sends.
					// It ends the loop and closes the socket, so a datagram of exactly that
					// shape sent from the loopback address stops the listener.
					if(datalen == 1 && buf[0] == 0x00 && packet.getAddress() != null
							&& packet.getAddress().isLoopbackAddress()) {
						break;
					}
					// The collector gets the trap before the listeners, which run in list order. A
					// listener that throws skips the remaining listeners for this trap only,
					// because the exception is printed and the loop moves on to the next datagram.
					Trap trap = decodeTrap(buf, datalen);			
					trapCollector.put(trap);
					for(Iterator it = trapReceiverListeners.iterator(); it.hasNext();) {
						TrapReceiverListener tml = (TrapReceiverListener)it.next();
						tml.action(trap);
					}
				 }
				catch(IOException e) {
					continue;
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
			}
			socket.close();
		}
		public void stopTR() {
			KeepWaiting =false;
		}
	}
	/**
	 * Stand-alone start: builds a separate Receiver with a text listener, then keeps the main
	 * thread asleep for 10,000,000 ms while the listener thread runs.
	 */
	public static void main(String[] args) {		
		Receiver trapReceiver = new Receiver();
		trapReceiver.addTrapReceiverListener(new TextTrapMessageListener());
		if(trapReceiver.startReceiver() == true) {
			System.out.println("start Receiver successful");
		}
		else {
			System.out.println("start Receiver failed");
		}
		try {
			Thread.sleep(10000000);
		}catch(InterruptedException e) {}
	}
	
	/**
	 * The three stages are nested, so each starts at the offset returned by the previous one, and
	 * the body stage uses dataLen as the end of the bindings. An AsnDecodingException from the
	 * header or body stage reaches the caller, while the preamble stage swallows its own.
	 */
	public Trap decodeTrap(byte[] buf, int dataLen) throws Exception {
		int index = 0;
		Trap aTrap = new Trap();
		index = getPDUBody(aTrap, buf, getPDUHeader(aTrap, buf, getMessagePreamble(aTrap, buf, index)), dataLen);
		aTrap.copyDataBuff(buf);
		aTrap.setDataLength(dataLen);
		return aTrap;
	}
	/**
	 * Reads the outer SEQUENCE header, the version integer and the community string. On a decoding
	 * error it returns the offset reached by the last element that parsed. For a constructed
	 * element the returned offset is the start of its contents, so the walk steps into it rather
	 * than over it.
	 */
	private int getMessagePreamble(Trap aTrap, byte[] buf, int index) {	
		try {
			Object[] parse = berDecoder.parseHeader(buf, index);	
			index = getMessageLength(aTrap, parse);
			parse = berDecoder.parseInteger32(buf, index);
			index = getMessageVersion(aTrap, parse);
			parse = berDecoder.parseString(buf, index);
			index = getCommunity(aTrap, parse);

		} 
		catch (AsnDecodingException e) {
		}
		return index;
	}	
	/**
	 * Reads the header fields in a fixed order; the agent address goes through parseInteger32 and
	 * the timestamp through parseUInteger64, and both use only the element's length, never its
	 * tag.
	 */
	private int getPDUHeader(Trap aTrap, byte[] buf, int index)throws Exception {	
		try {
			Object[] parse = berDecoder.parseHeader(buf, index);	
			index = getPDUType(aTrap, parse);
			parse = berDecoder.parseObjectId(buf, index);
			index = getEnterpriseMIB(aTrap, parse);
			parse = berDecoder.parseInteger32(buf, index);
			index = getAgentIP(aTrap, parse);
			parse = berDecoder.parseInteger32(buf, index);
			index = getGTrapType(aTrap, parse);
			parse = berDecoder.parseInteger32(buf, index);
			index = getSTrapType(aTrap, parse);
			parse = berDecoder.parseUInteger64(buf, index);
			index = getTimeStamp(aTrap, parse);
		}catch(AsnDecodingException e) {
			e.printStackTrace();
			throw e;
		}
		return index;
	}	
	/**
	 * The first header read is the bindings' SEQUENCE, and its returned offset is the first
	 * binding. Each loop pass reads one binding's SEQUENCE header, then getBind reads its OID and
	 * value and returns the offset after the value, until that offset reaches pduLen, the datagram
	 * length.
	 */
	private int getPDUBody(Trap aTrap, byte[] buf, int index, int pduLen) throws Exception {	
		try {
			Object[] parse = berDecoder.parseHeader(buf, index);
			int BindLength = getLengthBind(aTrap, parse);
			int checkIndex = BindLength;
			while (checkIndex < pduLen) {
				parse = berDecoder.parseHeader(buf, BindLength);
				int bindLength = getBindLength(aTrap, parse);
				BindLength = getBind(aTrap, buf, bindLength);
				checkIndex = BindLength;
			}
			return BindLength;
		}catch (AsnDecodingException e) {
			e.printStackTrace();
			throw e;
		}
	}
	/**
	 * parse[2] is the length from the outer header, recorded as the message length; parse[0] is
	 * the offset of the first content byte.
	 */
	private int getMessageLength(Trap aTrap, Object[] parse) {				
		int int2;
		String s1;
		int2 = ((Integer)parse[2]).intValue();			
		s1 = new String("Message Length: " + int2);				
		aTrap.setMessageLength(Integer.parseInt(int2 + ""));
		return (int)(Integer)parse[0];
	}
	/**
	 * The version is decoded but not stored on the trap.
	 */
	private int getMessageVersion(Trap aTrap, Object[] bytearray) {				
		int i1;
		String s1;
		i1 = ((Integer)bytearray[2]).intValue();			
		s1 = new String("Message Version: v" + (i1 + 1));				
		return (int)(Integer)bytearray[0];
	}
	/**
	 * ByteArrayOutputStream.toString decodes the community bytes with the platform default
	 * charset.
	 */
	private int getCommunity(Trap aTrap, Object[] bytearray) {				
		String s3;
		byte abyte1[] = (byte[])bytearray[2];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			baos.write(abyte1);
		} catch (IOException e) {
		}
		s3 = baos.toString();
		String s1 = new String("Community: " + s3);				
		aTrap.setCommunity(s3);
		return (int)(Integer)bytearray[0];
	}
	/**
	 * The tag byte -92 is 0xA4, which is labelled Trap. Decoding continues whatever the tag, and
	 * the returned offset is the start of the PDU contents.
	 */
	private int getPDUType(Trap aTrap, Object[] bytearray) {				
		int i1;
		String s1;
		String s2;
		i1 = ((Byte)bytearray[1]).byteValue();
		if (i1 == (byte)(-92)) {
			s2 = "Trap";
			s1 = new String("Type: " + s2);
		}
		else {
			s2 = "unknown";
			s1 = new String("Type: " + s2);
		}	
		i1 = ((Integer)bytearray[2]);			
		s1 = new String("length: " + i1);				
		return (int)(Integer)bytearray[0];
	}
	/**
	 * Joins the decoded arcs with dots, so {1, 3, 6, 1, 4, 1} becomes 1.3.6.1.4.1.
	 */
	private int getEnterpriseMIB(Trap aTrap, Object[] bytearray) {			
		String s1 = new String("");
		int ai[] = (int[])bytearray[2];
		int k = ai.length;
		String s2 = ai[0] + "";
		for (int l = 1; l < k; l++)
			s2 = s2 + "." + ai[l];
		aTrap.setEnterprise(s2);
		s1 = new String("Enterprise: " + s2);			
		return (int)(Integer)bytearray[0];
	}
	/**
	 * The four address bytes come back from parseInteger32 as one int, possibly negative; masking
	 * each byte restores the dotted form, so C0 A8 01 02 gives -1062731518 and then 192.168.1.2.
	 */
	private int getAgentIP(Trap aTrap, Object[] bytearray) {			
		String s3 = new String("");
		int i1 = ((Integer)bytearray[2]).intValue();			
		StringBuffer stringbuffer = new StringBuffer();
		stringbuffer.append(i1 >> 24 & 0xff);
		stringbuffer.append('.');
		stringbuffer.append(i1 >> 16 & 0xff);
		stringbuffer.append('.');
		stringbuffer.append(i1 >> 8 & 0xff);
		stringbuffer.append('.');
		stringbuffer.append(i1 & 0xff);
		aTrap.setIp(stringbuffer.toString());
		s3 = new String("Agent IP: " + stringbuffer);				
		return (int)(Integer)bytearray[0];
	}
	/**
	 * The generic trap number is decoded but not stored.
	 */
	private int getGTrapType(Trap aTrap, Object[] bytearray) {			
		int i2;
		String s1;
		
		i2 = ((Integer)bytearray[2]).intValue();
		s1 = new String("Generic Trap Type: " + i2);
		
		return (int)(Integer)bytearray[0];
	}
	/**
	 * Splits the specific trap number. Bit 0x80 sets the assertion type to 1, bits 16 to 23 give
	 * the event sensor type, bits 8 to 15 the event type and the low byte the event offset. So
	 * 0x00050283 gives assertion 1, sensor type 0x05, event type 0x02 and offset 0x83.
	 */
	private int getSTrapType(Trap aTrap, Object[] bytearray) {			
		int i1;			
		i1 = ((Integer)bytearray[2]).intValue();
		if((i1&(0x80))==(0x80)) {
			aTrap.setAssertionType(1);
		}
		else {
			aTrap.setAssertionType(0);
		}
		aTrap.setEventSensorType((byte)(i1>> 16));
		aTrap.setEventType((byte)(i1>> 8));
		aTrap.setEventOffset((byte)i1);
		String s1;
		s1 = new String("Specific Trap Type: " + i1);			
		return (int)(Integer)bytearray[0];
	}
	/**
	 * The timestamp is decoded through BigInteger to long but not stored.
	 */
	private int getTimeStamp(Trap atrap, Object[] bytearray) {			
		long l1;
		String s1;			
		l1 = ((BigInteger)bytearray[2]).longValue();			
		s1 = new String("Timeticks : " + l1);			
		return (int)(Integer)bytearray[0];
	}
	/**
	 * Returns the offset just past the bindings' SEQUENCE header, which is where the first binding
	 * starts.
	 */
	private int getLengthBind(Trap aTrap, Object[] bytearray) {			
		String s1;
		int i1;	
		i1 = ((Integer)bytearray[2]).intValue();			
		s1 = new String("Total Length of Variable Binding: " + i1);			
		return (int)(Integer)bytearray[0];
	}
	/**
	 * Returns the offset past one binding's SEQUENCE header, which is where its OID starts.
	 */
	private int getBindLength(Trap aTrap, Object[] bytearray) {			
		String s1;
		int i1;	
		i1 = ((Integer)bytearray[2]).intValue();			
		s1 = new String("Length of Binding: " + i1);			
		return (int)(Integer)bytearray[0];
	}	
	/**
	 * Reads a binding's OID and then its value with parseString, which takes the value bytes
	 * whatever their tag. On a decoding error it returns the last offset reached.
	 */
	private int getBind(Trap aTrap, byte[] buf, int index) {				
		Object abyteArry[] = new Object[3];
		String s1;
		int i1 = index;	
		String s2 = new String("");
		String s3 = "";
		try {
			Object[] OIDObjectArray = berDecoder.parseObjectId(buf, index);
			int ai[] = (int[])OIDObjectArray[2];
			int i2 = ai.length;
			s2 = "" + ai[0];
			for (int j2 = 1; j2 < i2; j2++)
				s2 = s2 + "." + ai[j2];
			aTrap.setOid(s2);
			s1 = new String("OID: "+ s2);
			i1 = ((Integer)OIDObjectArray[0]).intValue();
			Object[] valueObjectArray = berDecoder.parseString(buf, i1);
			// Only a binding with exactly this OID has its value passed to parsePET; any other
			// value is stored as text in the description.
			if(s1.compareTo("OID: 1.3.6.1.4.1.3183.1.1.1") == 0) {
				parsePET(aTrap, (byte[])valueObjectArray[2]);
			}
			else {
				byte abyte1[] = (byte[])valueObjectArray[2];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					baos.write(abyte1);
				} catch (IOException e) {
				}
				s3 = baos.toString();
				s3 = new String("Value: " + s3);
				aTrap.setDescription(s3);
			}			
			i1 = ((Integer)valueObjectArray[0]).intValue();
		}
		catch (AsnDecodingException e) { }
		return i1;
	}
	/**
	 * Reads fields at fixed offsets of the value: a four-byte time count at offset 18, bytes 28
	 * and 31 to 33 for the lookups, and a record starting with 0x80 at offset 46 or later. A
	 * shorter value throws ArrayIndexOutOfBoundsException, which the listener loop prints before
	 * moving on.
	 */
	private void parsePET(Trap aTrap, byte[] byteABS) {
		String sensorType = "";
		String sensorName = "";
		String s3 = "";
		String eventData = "";
		String eventOffset = "";
		int eventLength = 0;
		String notes = "";
		int baseUnit = 0;
		int modifierUnit = 0;
		int stringLength = 0;
		int eventSeverity = 0;
		int sampleNumber = 0;
		boolean b1 = false;
		boolean b2 = false;
		String returnStr = "";
		byte byt0 = 0;
		byte byt1;
		byte byt2;
		int length = 0;
		String multiplier = "";
		String description = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		String dateTime = "";
		String value = "";

		byte abyte3[] = new byte[4];
		System.arraycopy(byteABS, 18, abyte3, 0, 4);
		long l11 = ByteUtility.fourBytesToLong(abyte3);
		// The zone has offset zero, so the formatted time is UTC whatever its id says.
		SimpleTimeZone simpletimezone = new SimpleTimeZone(0, "PST");
		SimpleDateFormat simpledateformat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss EEE");

		// Fields 1 and 13 are Calendar.YEAR and Calendar.SECOND, so the time is the epoch plus 28
		// years plus the seconds count; with a UTC default zone, a count of 60 formats as
		// 1998/01/01 00:01:00.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(0L);
		calendar.add(1, 28);
		calendar.add(13, (int) l11);
		Date date = calendar.getTime();
		simpledateformat.setTimeZone(simpletimezone);
		aTrap.setTime(simpledateformat.format(date));

        // Only the first 0x80 byte found is used; if none appears, sensor and description are left
        // unchanged.
        for(int count = 46; count < byteABS.length; count++) {
			if((byteABS[count] & 0xFF) == 0x80) {
				b2 = true;
				byte abyte1[] = new byte[3];
				// abyte1 holds bytes 31 to 33, which are passed to the lookups; byte0 is the low
				// nibble of byte 31.
				System.arraycopy(byteABS, 31, abyte1, 0, 3);

				byte byte0 = (byte) (abyte1[0] & 0x0F);
				byte byte1 = byteABS[28];

				// The byte after the marker gives, in its low six bits, the length of the sensor
				// name copied from count + 4, so 0x45 means five bytes.
				int i3 = byteABS[(count + 1)] & 0x3F;
				if (i3 < 0) {
					continue;
				}
				b2 = true;
				byte byte3 = byteABS[(count + 2)];
				byte byte5 = byteABS[(count + 3)];
				byte abyte2[] = new byte[i3];
				// Event sensor type 0xDC selects lookups keyed by byte 28. Otherwise byte count +
				// 3 chooses LookupEventType for values 1 to 4 and LookupSensorType for the rest.
				if(aTrap.getEventSensorType() == (byte)0xDC) {
					returnStr = gd.LookupMEEventType(byte1, aTrap.getEventType(), aTrap.getEventOffset(), abyte1[0],
						abyte1[1], abyte1[2]);
					aTrap.setSensor(gd.LookupMESensor(byte1));
				}
				else if((byte5 == 1) || (byte5 == 2) || (byte5 == 3) || (byte5 == 4)) {
					returnStr = gd.LookupEventType((byte)1, byte0);
					System.arraycopy(byteABS, count+4, abyte2, 0, i3);
					aTrap.setSensor(new String(abyte2));
				}
				else {
					returnStr = gd.LookupSensorType(byte5,abyte1[0],abyte1[1],abyte1[2]);
					System.arraycopy(byteABS, count+4, abyte2, 0, i3);
					aTrap.setSensor(new String(abyte2));
				}
				aTrap.setDescription(returnStr);
				break;
			}
		}
		// printable runs go in quotes, other bytes as hex in brackets
		int l3 = 0;
		// b1 marks an open quoted run and l3 == 1 marks an open bracketed run; starting one kind
		// of run closes the other first.
		for (int w1 = 0; w1 < byteABS.length; w1++) {
			if (byteABS[w1] >= 0x20 && byteABS[w1] <= 0x7e) {
				if (b1 == false) {
					if (l3 == 1) {
						notes += "]";
						l3 = 0;
					}
					notes += "\"";
					b1 = true;
				}
				baos.write(byteABS,w1,1);
				String str1 = baos.toString();
				notes += str1;
			}
			else {
				if (l3 == 0) {
					if (b1 == true) {
						notes += "\"";
						b1 = false;
					}
					notes += "[";
					l3 = 1;
				}
				// Hex digits are not padded, so 0x05 gives x5 and 0xFF gives xFF.
				notes += "x"
					+ (new String(Integer.toHexString(byteToInt(byteABS[w1]))))
						.toUpperCase();
			}
		}
		// Closes whichever run is still open at the end.
		if (l3 == 1)
			notes += "]";
		if (b1 == true)
			notes += "\"";
	}
	/**
	 * Maps a signed byte into 0 to 255, for example -1 to 255.
	 */
	public int byteToInt(byte byt0) {
		return byt0 < 0 ? 256 + byt0 : byt0;
	}
	/**
	 * Inner, non-static class, so each instance is tied to a Receiver; the BerDecoder methods
	 * report short or malformed input with it.
	 */
	public class AsnDecodingException extends Exception {		
		public AsnDecodingException() { }			
		public AsnDecodingException(String s1) {
			super(s1);
		}
	}
	/**
	 * Each parse method takes a buffer and a start offset and returns an Object array: element 0
	 * is the offset to continue from, element 1 the tag byte and element 2 the decoded value. The
	 * exceptions are parseLength, which returns offset and length, and parseNull, which returns
	 * offset and tag.
	 */
	public class BerDecoder {
		private static final byte LONG_LENGTH = -128;
		private static final byte HIGH_BIT = -128;
		private static final byte EXTENSION_ID = 31;
		private static final byte CONSTRUCTOR = 32;
		public BerDecoder() { /* empty */}		
		/**
		 * Reads the tag at ai[0] and advances it. It returns an empty one-element array for tag 2
		 * and an empty two-element array otherwise, decoding nothing.
		 */
		public Object[] ASNDecode(byte[] buf, int[] ai) {
			switch (buf[(ai[0]++)]) {
			case 2:
				return new Object[1];
			}
			return new Object[2];
		}
		protected int byteToInt(byte b) {
			return b < 0 ? 256 + b : b;
		}
		protected long byteToLong(byte b) {
			return b < 0 ? 256 + b : b;
		}
		protected boolean isConstructor(byte b) {
			return (b & 0x20) == 32;
		}
		protected boolean isExtensionId(byte b) {
			return (b & 0x1f) == 31;
		}
		/**
		 * In the short form, a first byte below 0x80 is the length itself. The long form allows
		 * one or two following length bytes, so 82 01 10 gives 272, and any other count is
		 * rejected. Element 0 is the offset after the length bytes.
		 */
		public Object[] parseLength(byte[] buf, int i)
				throws AsnDecodingException {
			int j = buf.length - i;
			if (j < 1)
				throw new AsnDecodingException("Buffer underflow error");
			Object[] arrayOfObject = new Object[2];
			int k = buf[(i++)];
			if ((k & 0xFFFFFF80) == 0) {
				int k2 = byteToInt((byte) (k & 0x7F));
				arrayOfObject[1] = new Integer(k2);
			} else {
				int m = (byte) (k & 0x7F);
				switch (m) {
				case 1:
					j = buf.length - i;
					if (j < 1)
						throw new AsnDecodingException(
								"Buffer underflow error");
					int i1 = byteToInt(buf[(i++)]);
					arrayOfObject[1] = new Integer(i1);
					break;
				case 2:
					j = buf.length - i;
					if (j < 2)
						throw new AsnDecodingException(
								"Buffer underflow error");
					i1 = byteToInt(buf[(i++)]);
					int n = byteToInt(buf[(i++)]);
					int i2 = i1 << 8 | n;
					arrayOfObject[1] = new Integer(i2);
					break;
				default:
					throw new AsnDecodingException("Invalid ASN.1 length");
				}
			}
			arrayOfObject[0] = new Integer(i);
			return arrayOfObject;
		}	
		/**
		 * A tag whose low five bits are all set uses the multi-byte tag form, which is refused.
		 * Element 0 is the offset of the first content byte, so for a constructed type callers
		 * step into it.
		 */
		public Object[] parseHeader(byte[] buf, int i)
		throws AsnDecodingException {
			int j = buf.length - i;
			if (j < 1)
				throw new AsnDecodingException("Insufficent buffer length");
			byte byte1 = buf[(i++)];
			if (isExtensionId(byte1))
				throw new AsnDecodingException("Buffer underflow error");
			Object[] arrayOfObject = parseLength(buf, i);
			Object[] arrayOfObject1 = new Object[3];
			arrayOfObject1[0] = arrayOfObject[0];
			arrayOfObject1[1] = new Byte(byte1);
			arrayOfObject1[2] = arrayOfObject[1];
			return arrayOfObject1;
		}		
		/**
		 * Accepts up to four content bytes. A first byte with the high bit set starts the
		 * accumulator at -1 so the result is sign-extended; for example, FF FE gives -2. The
		 * returned offset is past the content.
		 */
		public Object[] parseInteger32(byte[] buf, int i)
				throws AsnDecodingException {
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[0]).intValue();
			byte byte0 = ((Byte) arrayOfObject1[1]).byteValue();
			int k = ((Integer) arrayOfObject1[2]).intValue();

			int m = buf.length - j;
			if (m < k)
				throw new AsnDecodingException("Buffer underflow error");
			if (k > 4)
				throw new AsnDecodingException(
						"Integer too large: cannot decode");

			int i1 = 0;
			if ((buf[j] & 0xFFFFFF80) == -128)
				i1 = -1;
			while (k-- > 0) {
				i1 = i1 << 8 | byteToInt(buf[(j++)]);
			}
			Object[] arrayOfObject2 = new Object[3];
			arrayOfObject2[0] = new Integer(j);
			arrayOfObject2[1] = new Byte(byte0);
			arrayOfObject2[2] = new Integer(i1);
			return arrayOfObject2;
		}
		/**
		 * Allows five bytes so that a value with a leading 0x00 still fits, then masks the result
		 * to 32 unsigned bits.
		 */
		public Object[] parseUInteger32(byte[] buf, int i)
				throws AsnDecodingException {
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[0]).intValue();
			byte byte0 = ((Byte) arrayOfObject1[1]).byteValue();
			int k = ((Integer) arrayOfObject1[2]).intValue();

			int m = buf.length - j;
			if (m < k)
				throw new AsnDecodingException("Buffer underflow error");
			if (k > 5)
				throw new AsnDecodingException(
						"Integer too large: cannot decode");

			long l1 = 0L;
			if ((buf[j] & 0xFFFFFF80) == -128)
				l1 = -1L;
			while (k-- > 0) {
				l1 = l1 << 8 | byteToLong(buf[(j++)]);
			}
			l1 &= 4294967295L;
			Object[] arrayOfObject2 = new Object[3];
			arrayOfObject2[0] = new Integer(j);
			arrayOfObject2[1] = new Byte(byte0);
			arrayOfObject2[2] = new Long(l1);
			return arrayOfObject2;
		}
		/**
		 * Reads up to nine bytes as a two's complement BigInteger, so a leading 0x00 before a full
		 * 64-bit value still fits.
		 */
		public Object[] parseUInteger64(byte[] buf, int i)
				throws AsnDecodingException {
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[0]).intValue();
			byte byte0 = ((Byte) arrayOfObject1[1]).byteValue();
			int k = ((Integer) arrayOfObject1[2]).intValue();

			int m = buf.length - j;
			if (m < k)
				throw new AsnDecodingException("Buffer underflow error");
			if (k > 9)
				throw new AsnDecodingException(
						"Integer too large: cannot decode");

			byte[] arrayOfByte = new byte[k];
			for (int i1 = 0; i1 < k; i1++) {
				arrayOfByte[i1] = buf[(j++)];
			}	
			BigInteger bi = new BigInteger(arrayOfByte);
			Object[] arrayOfObject2 = new Object[3];
			arrayOfObject2[0] = new Integer(j);
			arrayOfObject2[1] = new Byte(byte0);
			arrayOfObject2[2] = bi;
			return arrayOfObject2;
		}
		/**
		 * Accepts only a zero length and returns offset and tag.
		 */
		public Object[] parseNull(byte[] buf, int i)
				throws AsnDecodingException {
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[2]).intValue();
			if (j != 0)
				throw new AsnDecodingException("Malformed ASN.1 Type");
			Object[] arrayOfObject2 = new Object[2];
			arrayOfObject2[0] = arrayOfObject1[0];
			arrayOfObject2[1] = arrayOfObject1[1];
			return arrayOfObject2;
		}
		/**
		 * The tag is not checked, so any primitive element's content comes back as raw bytes, with
		 * the offset just past it.
		 */
		public Object[] parseString(byte[] buf, int i)
		throws AsnDecodingException {
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[0]).intValue();
			byte byte0 = ((Byte) arrayOfObject1[1]).byteValue();
			int k = ((Integer) arrayOfObject1[2]).intValue();

			int m = buf.length - j;
			if (m < k)
				throw new AsnDecodingException("Insufficent buffer length");

			byte[] arrayOfByte = new byte[k];
			try {
				copy(buf, j, arrayOfByte, 0, k);
			} catch (ArrayIndexOutOfBoundsException aioobe) {
				throw new AsnDecodingException("Buffer underflow exception");
			}
			Object[] arrayOfObject2 = new Object[3];
			arrayOfObject2[0] = new Integer(j + k);
			arrayOfObject2[1] = new Byte(byte0);
			arrayOfObject2[2] = arrayOfByte;
			return arrayOfObject2;
		}	
		
		/**
		 * The first content byte holds two arcs as 40 * x + y, so 0x2B gives 1 and 3. Each later
		 * arc is base 128 with the high bit meaning more bytes follow, so 83 5F gives 479.
		 * Zero-length content yields {0, 0}.
		 */
		public Object[] parseObjectId(byte[] buf, int i)
		throws AsnDecodingException {
			
			Object[] arrayOfObject1 = parseHeader(buf, i);
			int j = ((Integer) arrayOfObject1[0]).intValue();
			byte byte0 = ((Byte) arrayOfObject1[1]).byteValue();
			int k = ((Integer) arrayOfObject1[2]).intValue();
			
			int m = buf.length - j;
			if (m < k) {
				throw new AsnDecodingException("Buffer underflow error");
			}
			if (k == 0) {
				int arrayOfInt2[] = new int[2];
				arrayOfInt2[1] = 0;
				arrayOfInt2[0] = 0;
				Object[] arrayOfObject2 = new Object[3];
				arrayOfObject2[0] = new Integer(j);
				arrayOfObject2[1] = new Byte(byte0);
				arrayOfObject2[2] = arrayOfInt2;
				return arrayOfObject2;
			}
	
			int n = 0;
			// k content bytes make at most k + 1 arcs; the array is trimmed below to the count
			// actually filled.
			int arrayOfInt[] = new int[k + 1];
	
			k--;
	
			int i1 = byteToInt(buf[(j++)]);
	
			arrayOfInt[(n++)] = (i1 / 40);
			arrayOfInt[(n++)] = (i1 % 40);
	
			while (k > 0) {
				i1 = 0;
				boolean flag = false;
				do {
					k--;
					byte byte1 = buf[(j++)];
					i1 = i1 << 7 | byte1 & 0x7F;
					if ((byte1 & 0xFFFFFF80) == 0)
						flag = true;
				} while (!flag);
				arrayOfInt[(n++)] = i1;
			}
	
			if (n != arrayOfInt.length) {
				int arrayOfInt1[] = new int[n];
				copy(arrayOfInt, 0, arrayOfInt1, 0, n);
				arrayOfInt = arrayOfInt1;
			}
	
			Object[] arrayOfObject3 = new Object[3];
			arrayOfObject3[0] = new Integer(j);
			arrayOfObject3[1] = new Byte(byte0);
			arrayOfObject3[2] = arrayOfInt;
			return arrayOfObject3;
		}
		/**
		 * Checks both ranges first, then copies from the last element down.
		 */
		protected void copy(byte[] buf, int srcOffset, byte[] dstBuf,
				int dstOffset, int length) throws ArrayIndexOutOfBoundsException {
			int i = dstBuf.length - dstOffset;
			int j = buf.length - srcOffset;
			if ((i < length) || (j < length)) {
				throw new ArrayIndexOutOfBoundsException(
						"Destination or source buffer is insufficent");
			}
			for (int k = length - 1; k >= 0; k--) {
				dstBuf[(dstOffset + k)] = buf[(srcOffset + k)];
			}
	
		}
		/**
		 * Same checks and backward copy for int arrays, used to trim the OID arc array.
		 */
		protected void copy(int[] srcBuf, int srcOffset, int[] dstBuf,
				int dstOffset, int length) throws ArrayIndexOutOfBoundsException {
			int i = dstBuf.length - dstOffset;
			int j = srcBuf.length - srcOffset;
			if ((i < length) || (j < length)) {
				throw new ArrayIndexOutOfBoundsException(
						"Destination or source buffer is insufficent");
			}
			for (int k = length - 1; k >= 0; k--)
				dstBuf[(dstOffset + k)] = srcBuf[(srcOffset + k)];
		}
	}
}
