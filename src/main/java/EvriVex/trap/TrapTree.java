/*
 * Builds a Swing tree model that shows a BER-encoded SNMP trap message field by field. decodeTrap
 * moves one byte cursor through three stages (message preamble, PDU header, PDU body), and each
 * stage adds a labelled branch under rootNode and returns the cursor where the next stage starts.
 * Each field is read by an inner BerDecoder parser, which returns an Object array of next index,
 * tag and value. A small get method then adds a display node and passes element 0 back as the next
 * cursor. Bindings with one fixed OID are expanded by parsePET into a description node and a mixed
 * text and hex dump. rootNode is created once in the constructor and nothing removes nodes, so
 * each decodeTrap call adds more branches to the same tree.
 */
package EvriVex.trap;

import EvriVex.GlobalDefine;
import EvriVex.L;
import EvriVex.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TrapTree
{
	/**
	 * Model the tree is displayed through; every node is added with insertNodeInto so listeners on
	 * this model see each insertion.
	 */
	public DefaultTreeModel treeModel;
	/**
	 * Top of the decoded tree, created once per TrapTree; the three stage branches are appended
	 * under it in decoding order.
	 */
	public DefaultMutableTreeNode rootNode; 
	
	/**
	 * Single parser instance shared by all stages; its methods read only their arguments, so the
	 * cursor lives in the callers, not here.
	 */
	BerDecoder berDecoder = new BerDecoder();
	/**
	 * Used only by parsePET to turn a type code and offset into event text.
	 */
	GlobalDefine gd = new GlobalDefine();
	
	public TrapTree ()
	{
		rootNode = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Trap"));
		treeModel = new DefaultTreeModel(rootNode);
	}
	
	/**
	 * The stages must run in this order because each one starts at the cursor returned by the
	 * previous one. numOfByte bounds only the binding loop in getPDUBody; the header stages rely
	 * on the lengths encoded in the data.
	 */
	public void decodeTrap (byte[] trapData, int numOfByte) 
	{
		int cursor = 0;
		cursor = getMessagePreamble(rootNode, trapData, cursor);
		cursor = getPDUHeader(rootNode, trapData, cursor);
		cursor = getPDUBody(rootNode, trapData, cursor, numOfByte);
	}
	
	/**
	 * parseHeader returns the index just after the outer length octets, so the cursor steps inside
	 * the message rather than past it, and the version and community are then read from there. If
	 * any parse throws, the branch keeps only the nodes added so far and the cursor stays where
	 * the last successful field left it.
	 */
	private int getMessagePreamble(DefaultMutableTreeNode rootNode, byte[] trapData, int cursor)
	{
		DefaultMutableTreeNode messagePreamble = new DefaultMutableTreeNode(L.t("trap.tree.SNMP_Header"));
		treeModel.insertNodeInto(messagePreamble, rootNode, rootNode.getChildCount());
		
		try 
		{
			Object[] results = berDecoder.parseHeader(trapData, cursor);
			cursor = getMessageLength(messagePreamble, results);
			
			results = berDecoder.parseInteger32(trapData, cursor);
			cursor = getMessageVersion(messagePreamble, results);
			
			results = berDecoder.parseString(trapData, cursor);
			cursor = getCommunity(messagePreamble, results);
			
		}
		catch (AsnDecodingException e){}

		return cursor;
	}
	
	/**
	 * As in the preamble, parseHeader steps the cursor into the PDU contents. The agent address is
	 * read with parseInteger32, which does not check the tag, so a 4-byte address arrives as one
	 * int for getAgentIP to split. A failure stops this branch and returns the cursor from the
	 * last successful field.
	 */
	private int getPDUHeader(DefaultMutableTreeNode rootNode, byte[] trapData, int cursor)
	{
		DefaultMutableTreeNode pduHeader = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Header"));
		treeModel.insertNodeInto(pduHeader, rootNode, rootNode.getChildCount());
		
		
	    try 
	    {
	    	Object[] results = berDecoder.parseHeader(trapData, cursor);
	    	cursor = getPDUType(pduHeader, results);
	    	
	    	results = berDecoder.parseObjectId(trapData, cursor);
	    	cursor = getEnterpriseMIB(pduHeader, results);
	    	
	    	results = berDecoder.parseInteger32(trapData, cursor);
	    	cursor = getAgentIP(pduHeader, results);
	    	
	    	results = berDecoder.parseInteger32(trapData, cursor);
	    	cursor = getGTrapType(pduHeader, results);
	    	
	    	results = berDecoder.parseInteger32(trapData, cursor);
	    	cursor = getSTrapType(pduHeader, results);

	    	results = berDecoder.parseUInteger64(trapData, cursor);
	    	cursor = getTimeStamp(pduHeader, results);
	    }
	    catch (AsnDecodingException e){}
		
		return cursor;
	}

	/**
	 * The bindings list header is read first, then bindings are decoded one after another until
	 * the cursor reaches numOfByte.
	 */
	private int getPDUBody(DefaultMutableTreeNode rootNode, byte[] trapData, int cursor, int numOfByte)
	{
		DefaultMutableTreeNode pduBody = new DefaultMutableTreeNode(L.t("trap.tree.PDU_Body"));
		treeModel.insertNodeInto(pduBody, rootNode, rootNode.getChildCount());
		
		int limit = numOfByte;
		
		try 
		{
			Object[] results = berDecoder.parseHeader(trapData, cursor);
	    	cursor = getLengthBind(pduBody, results);
	    	
	    	// Each pass must move the cursor forward. parseHeader alone advances it by at least
	    	// two bytes, and getBind then moves it past the OID and value.
	    	while(cursor < limit){
	    		DefaultMutableTreeNode bind = new DefaultMutableTreeNode(L.t("trap.tree.Bind"));
	    		treeModel.insertNodeInto(bind, pduBody, pduBody.getChildCount());
	    		
	    		results = berDecoder.parseHeader(trapData, cursor);
	    		cursor = getBindLength(bind, results);
	    		cursor = getBind(bind, trapData, cursor);
	    	}
	    	
		}
		catch (AsnDecodingException e){}
		
		return cursor;
	}
	
	/**
	 * results comes from parseHeader as index, tag, length. The returned index is the first
	 * content octet of the outer sequence, not its end.
	 */
	private int getMessageLength(DefaultMutableTreeNode messagePreamble, Object[] results) 
	{
	   	int length = ((Integer)results[2]).intValue();
	    	
	   	String messageLengthStr = new String (L.t("trap.tree.Message_Length") + ": " + length);
	   	DefaultMutableTreeNode messageLength = new DefaultMutableTreeNode(messageLengthStr);
	   	treeModel.insertNodeInto(messageLength, messagePreamble, messagePreamble.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * The version is shown one higher than its encoded value, so an encoded 0 is shown as "v1".
	 */
	private int getMessageVersion (DefaultMutableTreeNode messagePreamble, Object[] results) 
	{
		int version = ((Integer)results[2]).intValue();
	    	
	   	String messageVersionStr = new String (L.t("trap.tree.Message_Version") + ": v" + (version + 1));
	   	DefaultMutableTreeNode messageVersion = new DefaultMutableTreeNode(messageVersionStr);
	   	treeModel.insertNodeInto(messageVersion, messagePreamble, messagePreamble.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * Copies the octets through a ByteArrayOutputStream; toString decodes them with the platform
	 * default charset.
	 */
	private int getCommunity(DefaultMutableTreeNode messagePreamble, Object[] results) 
	{
	   	ByteArrayOutputStream out = new ByteArrayOutputStream ();
        try
        {
        	out.write ((byte[])results[2]);
        }
        catch (IOException e ) {}
   		
        String community = out.toString ();
	   	String communityStr = new String (L.t("trap.tree.Community") + ": " + community);
	   	DefaultMutableTreeNode mCommunity = new DefaultMutableTreeNode(communityStr);
	   	treeModel.insertNodeInto(mCommunity, messagePreamble, messagePreamble.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * 0xa4 is the context-specific constructed tag 4 that SNMPv1 uses for its Trap-PDU. Any other
	 * tag is only labelled unknown, and decoding continues with the same layout.
	 */
	private int getPDUType (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		Byte type = (Byte)(results[1]);
	   	String typeStr;
	   	if (type.byteValue () == (byte) 0xa4)
	   		 typeStr = new String (L.t("trap.tree.Type") + ":" + L.t("trap.tree.Trap"));
	   	else
	   		typeStr = new String (L.t("trap.tree.Type") + ":" + L.t("trap.tree.unknown"));
	    	
	   	DefaultMutableTreeNode mType = new DefaultMutableTreeNode(typeStr);
	   	treeModel.insertNodeInto(mType, pduHeader, pduHeader.getChildCount());
	    	
	   	int length = ((Integer)results[2]).intValue();
	   	String lengthStr = new String (L.t("trap.tree.length") + ": " + length);
	   	DefaultMutableTreeNode mLength = new DefaultMutableTreeNode(lengthStr);
	   	treeModel.insertNodeInto(mLength, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	private int getEnterpriseMIB (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		int[] enterprise =(int[])(results[2]);
	   	
		String enterpriseStr = new String ("");
	   	int length = enterprise.length;
	   	enterpriseStr += enterprise[0];
	   	for(int i = 1;i < length;i++)
	   	{
	   		enterpriseStr += ".";
	   		enterpriseStr += enterprise[i];
	   	}
	   	
	    enterpriseStr = new String(L.t("trap.tree.Enterprise") + ": "+ enterpriseStr);
	   	DefaultMutableTreeNode mEnterprise = new DefaultMutableTreeNode(enterpriseStr);
	   	treeModel.insertNodeInto(mEnterprise, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * Splits the int from the most significant byte down. For example, 0xC0A80001 (the negative
	 * int -1062731775) gives 192, 168, 0 and 1, because the 0xff mask drops the sign bits that >>
	 * copies in.
	 */
	private int getAgentIP (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		String agentIPStr = new String ("");
	   	int address = ((Integer)(results[2])).intValue();
	   	
	   	StringBuffer sb = new StringBuffer();
	   	sb.append((address>>24) & 0xff);
	   	sb.append('.');
	   	sb.append((address>>16) & 0xff);
	   	sb.append('.');
	   	sb.append((address>>8) & 0xff);
	   	sb.append('.');
	   	sb.append((address>>0) & 0xff);
	   	
	   	agentIPStr = new String(L.t("trap.tree.Agent_IP") + ": "+ sb);
	   	DefaultMutableTreeNode mAgentIP = new DefaultMutableTreeNode(agentIPStr);
	   	treeModel.insertNodeInto(mAgentIP, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	private int getGTrapType (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		int gTrapType = ((Integer)(results[2])).intValue();
		
		String gTrapTypeStr = new String (L.t("trap.tree.Generic_Trap_Type") + ": "+ gTrapType);
	   	DefaultMutableTreeNode mGTrapType = new DefaultMutableTreeNode(gTrapTypeStr);
	   	treeModel.insertNodeInto(mGTrapType, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	private int getSTrapType (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		int sTrapType = ((Integer)(results[2])).intValue();
		
		String sTrapTypeStr = new String (L.t("trap.tree.Specific_Trap_Type") + ": "+ sTrapType);
	   	DefaultMutableTreeNode mSTrapType = new DefaultMutableTreeNode(sTrapTypeStr);
	   	treeModel.insertNodeInto(mSTrapType, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * The BigInteger comes from the raw two's-complement bytes, and longValue keeps its low 64
	 * bits. For example, bytes 0x00 0xFF give 255.
	 */
	private int getTimeStamp (DefaultMutableTreeNode pduHeader, Object[] results)
	{
		long timeStamp = ((BigInteger)(results[2])).longValue();
		
		String timeStampStr = new String (L.t("trap.tree.Timeticks") + ": "+ timeStamp);
	   	DefaultMutableTreeNode mTimeStamp = new DefaultMutableTreeNode(timeStampStr);
	   	treeModel.insertNodeInto(mTimeStamp, pduHeader, pduHeader.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * Returns the index of the first binding inside the list, so the loop in getPDUBody starts
	 * there.
	 */
	private int getLengthBind (DefaultMutableTreeNode pduBody, Object[] results)
	{
		int bindLength = ((Integer)results[2]).intValue();
	   	
	   	String bindLengthStr = new String (L.t("trap.tree.Total_Length_of_Variable_Binding") + ": " + bindLength);
	   	DefaultMutableTreeNode mBindLength = new DefaultMutableTreeNode(bindLengthStr);
	   	treeModel.insertNodeInto(mBindLength, pduBody, pduBody.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * Returns the index inside the binding where its OID begins.
	 */
	private int getBindLength (DefaultMutableTreeNode bind, Object[] results)
	{
		int bindLength = ((Integer)results[2]).intValue();
	   	String bindStr = new String (L.t("trap.tree.Length_of_Binding") + ": " + bindLength);
	   	DefaultMutableTreeNode mBind = new DefaultMutableTreeNode(bindStr);
	   	treeModel.insertNodeInto(mBind, bind, bind.getChildCount());
	   	
	   	return ((Integer)results[0]).intValue();
	}
	
	/**
	 * Reads one binding as an OID followed by a value. The value is always read with parseString,
	 * whatever its tag, so its raw content octets are shown. On a decoding failure the cursor
	 * passed in is returned unchanged.
	 */
	private int getBind (DefaultMutableTreeNode bind, byte[] trapData, int cursor)
	{
		String oidStr = new String("");
		
		//debug
		Logger.writeLog(new String (trapData));
		
		try 
		{
			Object[] results = berDecoder.parseObjectId(trapData, cursor);
			int[] oid = (int[])(results[2]);
			
			int length = oid.length;
			oidStr += oid[0];
		   	for(int i = 1; i < length; i++)
		   	{
		   		oidStr += ".";
		   		oidStr += oid[i];
		   	}

		   	oidStr = new String ("OID: " + oidStr);
			DefaultMutableTreeNode mOID = new DefaultMutableTreeNode(oidStr);
			treeModel.insertNodeInto(mOID, bind, bind.getChildCount());
			
			cursor = ((Integer)results[0]).intValue();
			
			results = berDecoder.parseString(trapData, cursor);
			
			// The comparison includes the "OID: " prefix, so only an exact match of the whole
			// dotted OID selects the PET branch.
			if(oidStr.compareTo("OID: 1.3.6.1.4.1.3183.1.1.1") == 0)
			{
				DefaultMutableTreeNode pet = new DefaultMutableTreeNode(L.t("trap.tree.PET_Data"));
				treeModel.insertNodeInto(pet, bind, bind.getChildCount());
			
				parsePET(pet, (byte[])results[2]);		
			}
			else
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream ();
				try
				{
					out.write ((byte[])results[2]);
				}
				catch (IOException e ) {}
		    	
				String value = out.toString();
				
				String valueStr = new String (L.t("trap.tree.Value") + ": " + value);
				DefaultMutableTreeNode mValue = new DefaultMutableTreeNode(valueStr);
				treeModel.insertNodeInto(mValue, bind, bind.getChildCount());
			}
			
			// Index just past the value octets, which is the end of this binding.
			cursor = ((Integer)results[0]).intValue();
		}
		catch (AsnDecodingException e){}
		
		return cursor;
	}

	 /**
	  * Makes two passes over the octets. The first pass looks for the first 0x80 byte and may add
	  * one description node. The second pass always adds a node that dumps every byte.
	  */
	 private void parsePET (DefaultMutableTreeNode mPET, byte[] in)
	 {
		ByteArrayOutputStream out = new ByteArrayOutputStream ();
		
		// the first 0x80 byte is followed by a length, two code bytes and a text description
		for(int i = 0; i < in.length; i++)
		{
			// Only the first 0x80 byte is examined; every path inside this block breaks out of the
			// loop.
			if((in[i] & 0xff) == 0x80)
			{
				// Needs at least 34 bytes so that the fixed reads at 29 and 31..33 stay in range,
				// and four bytes from i for the length, the two code bytes and the first
				// description byte.
				if(in.length < 34 || i + 4 > in.length)
				{
					break;
				}
				byte[] header = new byte[3];
				System.arraycopy(in, 31, header, 0, 3);
				byte offset = (byte)(header[0] & 0x0f);
				byte sensorOwnerID = in[29];
				// Only the low six bits give the length, e.g. 0x45 gives 5. The following check
				// ensures that many bytes exist after the two code bytes.
				int descLength = in[i + 1] & 0x3f;
				if(descLength >= 0 && i + 4 + descLength <= in.length)
				{
					byte code = in[i + 2];
					byte typeCode = in[i + 3];
					byte[] desc = new byte[descLength];
					String eventStr;
					// Type codes 1 to 4 all use LookupEventType with a fixed first argument of 1;
					// every other code goes to LookupSensorType. Both use the offset taken from
					// the low nibble of byte 31.
					if(typeCode != 1 && typeCode != 2 && typeCode != 3 && typeCode != 4)
					{
						eventStr = gd.LookupSensorType(typeCode, offset);
					}
					else
					{
						eventStr = gd.LookupEventType(1, offset);
					}
					System.arraycopy(in, i + 4, desc, 0, descLength);
					String descStr = "[ " + new String(desc) + " ] " + eventStr;
					DefaultMutableTreeNode mDesc = new DefaultMutableTreeNode(descStr);
					treeModel.insertNodeInto(mDesc, mPET, mPET.getChildCount());
					break;
				}
				break;
			}
		}
		
		// raw dump: printable characters quoted, other bytes as hex in brackets
		String petStr = "";
		// At most one of these flags is true. They record whether a quoted run or a bracketed hex
		// run is open, so each run is opened and closed once.
		boolean inText = false;
		boolean inHex = false;
		for(int i = 0; i < in.length; i++)
		{
			// Bytes are signed, so 0x80..0xFF are negative and fall into the hex branch. For
			// example, 0x41 0x42 0x00 0x0A 0x43 becomes "AB"[x0xA]"C", with no zero padding.
			if(in[i] >= 32 && in[i] <= 126)
			{
				if(!inText)
				{
					if(inHex)
					{
						petStr += "]";
						inHex = false;
					}
					petStr += "\"";
					inText = true;
				}
				// Reset empties the buffer so that only the current byte is converted to text.
				out.reset();
				out.write(in, i, 1);
				String ch = out.toString();
				petStr += ch;
			}
			else
			{
				if(!inHex)
				{
					if(inText)
					{
						petStr += "\"";
						inText = false;
					}
					petStr += "[";
					inHex = true;
				}
				// byteToInt maps a negative byte to 0..255, so -1 is shown as xFF rather than with
				// a sign.
				petStr += "x" + new String(Integer.toHexString(byteToInt(in[i]))).toUpperCase();
			}
		}
		// Closes whichever run is still open at the end so that the brackets and quotes balance.
		if(inHex)
		{
			petStr += "]";
		}
		if(inText)
		{
			petStr += "\"";
		}
		DefaultMutableTreeNode mData = new DefaultMutableTreeNode(petStr);
		treeModel.insertNodeInto(mData, mPET, mPET.getChildCount());
	 }	

	/**
	 * A checked failure thrown by the BerDecoder parsers. Every TrapTree method that parses
	 * catches it and keeps the nodes built so far.
	 */
	public class AsnDecodingException extends Exception 
	{
           public AsnDecodingException() {
                super();
           }
           public AsnDecodingException(String mesg) {
                super(mesg);
           }
    }
	
	
   /**
    * <p/>
	* A class to perform BER decoding of ASN.1 types.
    * <p/>
    * This class does not implement all the BER specification, it only implements that part
    * required to perform ASN.1 decoding for the SNMP specification. The class in not thread safe and the client 
	* should ensure that only one decoding operation is being performed a a time. 
	*/
	public class BerDecoder 
	{
		private static final byte LONG_LENGTH = (byte)0x80;
		/**
		 * Top bit of an octet: the long-form flag in a length, and the continuation flag in OID
		 * subidentifiers.
		 */
		private static final byte HIGH_BIT = (byte) 0x80;
		/**
		 * When all five low tag bits are set, the tag number continues in further octets.
		 */
		private static final byte EXTENSION_ID = (byte)0x1F;
		/**
		 * Bit 5 (0x20) marks a constructed encoding, e.g. 0x30 SEQUENCE or 0xa4.
		 */
		private static final byte CONSTRUCTOR = (byte)(1<<5);
		public Object[] ASNDecode(byte[] data, int[] index) 
		{
			Object[] obj= null;
	        	
			byte tag = data[index[0]++];
	        	
			switch (tag) 
			{
				case 0x02: // INTEGER
					obj = new Object[1];
					break;
				default:
					obj = new Object[2];
			}
	        	
			
	        return obj;
		} 
		/**
		 * Maps a signed byte to 0..255, e.g. -1 gives 255.
		 */
		protected int byteToInt(byte b) 
		{ 
			return (b < 0) ? (256 + b) : (int)b; 
		}
		protected long byteToLong(byte b) 
		{ 
			return (b < 0) ? ((long) 256 + b) : (long)b; 
		}
		/**
		 * Tests bit 5 of the tag, e.g. 0x30 gives true and 0x02 gives false.
		 */
		protected boolean isConstructor(byte type) 
		{ 
			return (type & CONSTRUCTOR) == CONSTRUCTOR; 
		}
		/**
		 * True only when all five low bits are set, e.g. 0x1F, 0x3F and 0x9F.
		 */
		protected boolean isExtensionId(byte type) 
		{ 
			return (type & EXTENSION_ID) == EXTENSION_ID; 
		}
		/**
		 * @return object array containing <br/>
		 * 0. index as an Integer object <br/>
		 * 1. length as an Integer object
		 * @throws AsnDecodingException
		 */
		public Object[] parseLength(byte[] data,int index) throws AsnDecodingException 
		{
	        	
			// Short form: a length octet below 0x80 is the length itself (0..127). Long form: its
			// low seven bits give the number of length octets that follow, and only 1 or 2 are
			// accepted. For example, 0x82 0x01 0x2C gives 300 and moves the index three octets on.
			if ((data.length - index) < 1) {
				throw new AsnDecodingException("Buffer underflow error");
			}
	        	
			Object[] obj = new Object[2];
	        	
			byte b = data[index++];
			// check top bit
			if ((b & HIGH_BIT) == (byte)0x00) {
				b = (byte)(b & (byte)0x7F); // clear the high bit.
				int result = byteToInt(b);
				obj[1] = new Integer(result);
				
			}	
				else { // long length
				b = (byte)(b & 0x7F); // clear the high bit
				if (b == (byte)0x01) 
				{
					if ((data.length - index) < 1)
					{
						throw new AsnDecodingException("Buffer underflow error");
					} 
					obj[1] = new Integer(byteToInt(data[index++]));
	            	        
				} else if (b == 0x02) {
					if ((data.length - index) < 2) {
						throw new AsnDecodingException("Buffer underflow error");
					}
					byte b1 = data[index++];
					byte b2 = data[index++];
					int result = (byteToInt(b1) << 8) |
					byteToInt(b2);
					obj[1] = new Integer(result);
					} 
				else	// only one or two length octets are supported
				{ 
					throw new AsnDecodingException("Invalid ASN.1 length");
				}
			}
			
			// The index now points at the first content octet.
			obj[0] = new Integer(index); 
			return obj;
		}
		
		/**
		 * Parse an ASN.1 Type field and return the ASN.1 tag, length and updated index.
		 * @return object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * 2. length as an Integer object<br/>
		 * @throws AsnDecodingException
		 */
		public Object[] parseHeader(byte[] data,int index) throws AsnDecodingException 
		{
			// Handles one-octet tags only. The returned index points at the start of the contents,
			// not past them, so callers either read the contents themselves or step into a
			// constructed type. For example, 0x30 0x82 0x01 0x2C at index 0 gives {4, 0x30, 300}.
			if ((data.length - index) < 1) {
				throw new AsnDecodingException("Insufficent buffer length");
			}
			
			
			// get the data type tag
			byte tag = data[index];
			index++;
				
			// If the 5 lower order bits are set this is an extension and therefore unsupported
			if (isExtensionId(tag)) {
				throw new AsnDecodingException("Buffer underflow error");
			}
			
			
			Object[] length = parseLength(data,index);
			
			
			Object[] object = new Object[3];
			object[0] = (length)[0];//index
			object[1] = new Byte(tag);
			object[2] = (length)[1];//length
			length = null;
			return object;
		}
		
		/**
		 * Parse an ASN.1 Integer type.
		 * @param data
		 * @param index
		 * @return an object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * 2. value as an Integer object<br/>
		 * @throws AsnDecodingException
		 */
		public Object[] parseInteger32(byte[] data,int index) throws AsnDecodingException 
		{
			Object[] obj, result;
			
			obj = parseHeader(data,index);
			index = ((Integer)obj[0]).intValue();
			Byte type = (Byte)obj[1];
			int length = ((Integer)obj[2]).intValue();
			
			
			// The tag is not checked, so any type up to four content octets is decoded as a signed
			// big-endian int.
			if ((data.length - index) < length) 
			{
				throw new AsnDecodingException("Buffer underflow error");
			}
			if (length > 4)
			{
				throw new AsnDecodingException("Integer too large: cannot decode");
			} 
			int result2 = 0;
			// A set top bit in the first content octet starts from -1 so that the value is
			// sign-extended. For example, 0xFF 0x38 gives -200.
			if ((data[index] & HIGH_BIT) == HIGH_BIT) {
				result2 = -1;
			}
			while (length-- > 0)
			{
				result2 = result2 << 8;
				result2 |=  byteToInt(data[index]);
				index++;
			}

			
			obj = new Object[3];
			obj[0] = new Integer(index);
			obj[1] = type; 
			obj[2] = new Integer(result2);
			result = obj;
			obj = null;
			return result;
		}
		
		/**
		 * Decode an ASN.1 Unsigned integer.
		 * @param data the buffer to decode.
		 * @param index the index to decode from.
		 * @return an object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * 2. value as a long object<br/>
		 * @throws AsnDecodingException
		 */
		public Object[] parseUInteger32(byte[] data,int index) throws AsnDecodingException 
		{
			Object[] obj, result;
			
			obj = parseHeader(data,index);
			index = ((Integer)obj[0]).intValue();
			Byte type = ((Byte)obj[1]);
			int length = ((Integer)obj[2]).intValue();
			
			// Five octets are allowed because a leading 0x00 is needed to keep a value with its
			// top bit set positive.
			if ((data.length - index) < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}
			if (length > 5 ) {
				throw new  AsnDecodingException("Integer too large: cannot decode");
			}
			
			long result2 = 0;

			if ((data[index] & HIGH_BIT) == HIGH_BIT) {
				result2 = -1;
			}
			
			
			while (length-- > 0) {
				result2 = result2 << 8;
				result2 |=  byteToLong(data[index]);
				index++;
			}
			// Keeps only the low 32 bits, so sign extension from a set top bit is removed. For
			// example, 0x00 0xFF 0xFF 0xFF 0xFF gives 4294967295.
			result2 = result2 & 0x00000000ffffffffL;
			obj = new Object[3];
			obj[0] = new Integer(index);
			obj[1] = type;
			obj[2] = new Long(result2);
			result = obj;
			obj = null;
			return result;
			
		}
		
		
		/**
		 * Reads up to nine content octets as a big-endian two's-complement BigInteger, so a
		 * leading 0x00 keeps a 64-bit value with its top bit set positive. Element 2 is that
		 * BigInteger, and the index points past the contents.
		 */
		public Object[] parseUInteger64(byte[] data,int index) throws AsnDecodingException 
		{
			Object[] obj, result;
			
			obj = parseHeader(data,index);
			index = ((Integer)obj[0]).intValue();
			Byte type = (Byte)obj[1];
			int length = ((Integer)obj[2]).intValue();
			
			if ((data.length - index) < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}
			if (length > 9) {
				throw new  AsnDecodingException("Integer too large: cannot decode");
			}
			
			byte[] result2 = new byte[length];

			for(int i = 0;i < length;i++)
			{
				result2[i] = data[index++];
			}
			
			BigInteger result3 = new BigInteger(result2);
		
			obj = new Object[3];
			obj[0] = new Integer(index);
			obj[1] = type;
			obj[2] = result3;
			result = obj;
			obj = null;
			return result;
			
		}
		
		/**
		 * Decode an ASN.1 Null field.
		 * @param data the buffer to decode.
		 * @param index index to decode from.
		 * @return an object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * @throws AsnDecodingException
		 */
		public Object[] parseNull(byte[] data, int index) throws AsnDecodingException 
		{
			
			Object[] object;
			object = parseHeader(data, index);
			// A NULL must have zero content length. The result has only index and tag, with no
			// value element.
			if(((Integer)object[2]).intValue() !=  0)
			{
				throw new AsnDecodingException("Malformed ASN.1 Type");
			}
			
			Object[] result = new Object[2];
			result[0] = object[0];
			result[1] = object[1];
			return result;
		}
		
		
		/**
		 * Decode an ASN.1 String type. <br/>
		 * @param data
		 * @param index
		 * @return an object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * 2. a string as byte[] object<br/>
		 * @throws AsnDecodingException
		 */
		public Object[] parseString(byte[] data, int index) throws AsnDecodingException
		{
			
			
			Object[] obj ;
			obj = parseHeader(data, index);
			index = ((Integer)obj[0]).intValue();
			Byte type = (Byte)(obj[1]);
			int length = (((Integer)obj[2]).intValue());
			
			// Unlike parseHeader, the returned index is past the contents. Any tag is accepted and
			// its octets are copied as they are.
			if ((data.length - index) < length)
			{
				throw new AsnDecodingException("Insufficent buffer length");
			}
			byte[] octets = new byte[length];
			try
			{
				copy(data, index, octets, 0, length);
			}
			catch (ArrayIndexOutOfBoundsException e) 
			{ 
				throw new AsnDecodingException("Buffer underflow exception");
			}
				
			obj = new Object[3];
			obj[0] = new Integer(index + length);
			obj[1] = type;
			obj[2] = octets;
			
			return obj;
		}
		
		/**
		 * Parse an ASN.1 encoded Object identifier 
		 * @return an object array containing <br/> 
		 * 0. index as an Integer object<br/> 
		 * 1. tag as a Byte object<br/> 
		 * 2. Object identifier as an int[] object<br/>
		 * @param data
		 * @param index
		 * @throws AsnDecodingException
		 */
		public Object[] parseObjectId(byte[] data,int index) throws AsnDecodingException
		{
	        	
			Object[] obj, result;
			
			obj = parseHeader(data, index);
			index = ((Integer)obj[0]).intValue();
			Byte type = (Byte)(obj[1]);
			int length = (((Integer)obj[2]).intValue());
			
			if ((data.length - index) < length)
			{
				throw new  AsnDecodingException("Buffer underflow error");
			}
			// check for empty object id
			if (length == 0)
			{
				int[] octets = new int[2];
				octets[1] = 0;
				octets[0] = 0;
			
			
				obj = new Object[3];
				obj[0] = new Integer(index);
				obj[1] = type;
				obj[2] = octets;
				result = obj;
				obj = null;
				octets = null;
				return result;
			}
	        	
			int outIndex = 0;
			// The first octet yields two arcs and every other octet yields at most one, so length
			// + 1 slots are always enough.
			int[] octets = new int[length + 1];
			int[] oid;
	        	
			length--;
			byte b = data[index];
			index++;
			// The first octet holds the first two arcs as 40·X + Y, e.g. 43 gives 1 and 3.
			int result2 = byteToInt(b);
			octets[outIndex++] = result2 / 40;
			octets[outIndex++] = result2 % 40;
		
			// Each later arc is built from 7-bit groups until an octet has its top bit clear. For
			// example, 0x86 0x48 gives (6 << 7) | 0x48 = 840.
			while (length > 0)
			{
				result2 = 0;
				boolean high;
				do
				{
					if (index >= data.length)
					{
						throw new  AsnDecodingException("Buffer underflow error");
					}
					length--;
					b = data[index];
					index++;
					result2 = result2 << 7;
					result2 |= (b & 0x7F);
					high = ((b & HIGH_BIT) == HIGH_BIT);
				}
				while (high == true);
	        	       
				octets[outIndex++] = result2;
			}
			// Multi-octet arcs leave unused slots, so the array is trimmed to the arcs actually
			// decoded.
			if (outIndex == octets.length)
			{
				oid = octets;
			}
			else 
			{
				oid = new int[outIndex];
				copy(octets, 0, oid, 0, outIndex);
			}
		
			obj = new Object[3];
			obj[0] = new Integer(index);
			obj[1] = type;
			obj[2] = oid;
			result = obj;
			obj = null;
			octets = null;
			return result;
		}

		/* utility Methods */
		/**
		 * 
		 * @param source
		 * @param srcOffset
		 * @param destination
		 * @param dstOffset
		 * @param length
		 * @throws java.lang.ArrayIndexOutOfBoundsException
		 */
		protected void copy(byte[] source,int srcOffset,byte[] destination,int dstOffset, int length)throws ArrayIndexOutOfBoundsException
		{
			// Both bounds are checked before any element is written, so a failed copy leaves the
			// destination untouched. The copy then runs from the last element down to the first.
			if (((destination.length - dstOffset) < length)|((source.length - srcOffset) < length))
			{
				throw new ArrayIndexOutOfBoundsException("Destination or source buffer is insufficent");
			}
			
			for(int i = length -1; i >= 0; i--)
			{
				destination[i + dstOffset] = source[i + srcOffset];
			}
		}
		
		protected void copy(int[] source,int srcOffset,int[] destination,
		int dstOffset, int length)throws ArrayIndexOutOfBoundsException
		{
			if (((destination.length - dstOffset) < length)|((source.length - srcOffset) < length))
			{
				throw new ArrayIndexOutOfBoundsException("Destination or source buffer is insufficent");
			}
			
			for(int i = length -1; i >= 0; i--) {
				destination[i + dstOffset] = source[i + srcOffset];
			}
		}
	}
	
	/**
	 * Maps a signed byte to 0..255 for parsePET's hex dump, e.g. -128 gives 128.
	 */
	public int byteToInt(byte in)
	{
    	int t = 256;
    	int t2 = in;
    	if(in < 0)
    	{
    		t2 = t + in;
    	}
    	return t2;
	}
}
