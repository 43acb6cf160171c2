/*
 * Builds IPMI request messages, sends them over the IPMI interface held by the IPMICommand base
 * class, and turns the replies into plain results such as counts, names, flags and session
 * records. Low-level methods fill a byte payload, call setCommandAndData with function byte 24 and
 * a command byte, and return the raw reply or null. The session setup methods share state through
 * the RMCP session object: the session challenge stores the returned session ID, which
 * activate-session and close-session then copy into their requests. Higher-level wrappers post
 * failure text to MessageCenter and return -1, null or false. Static helpers classify a system
 * GUID by fixed byte prefixes.
 */
package com.velvera.ipmi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TreeMap;

public class IPMIMessagingCommand extends IPMICommand {
	/**
	 * Cache filled by createUserID2Name that maps user IDs, stored as decimal strings, to user
	 * names. Each call clears it and fills it again, and a name may be null when its lookup
	 * failed.
	 */
	TreeMap userIDtoName = new TreeMap();
	public IPMIMessagingCommand(IPMIInterface i) {
		super(i);
	}
	/**
	 * Sends an empty ASF message and returns the reply. The cast means the interface must be an
	 * RMCP instance; any other interface type throws ClassCastException.
	 */
	public ASFMessage asfPing()
	{
		ASFMessage asfIPMIMsg = new ASFMessage();
		return ((RMCP)this.ipmiInterface).sendASFMessage(asfIPMIMsg);
	}
	
	public IPMIMessage GetSystemGUIDCommand() {
		IPMIMessage m = new IPMIMessage();
		// The null payload means the request carries no data bytes.
		m.setCommandAndData((byte)24, (byte)55, null);
		// Each session-setup request writes authType on the shared RMCP session before sending, so
		// the value stays on that object for later requests until something changes it.
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 0;
		return this.ipmiInterface.send(m);
	}
	
	public IPMIMessage GetChannelAuthenticationCapabilitiesCommand() {
		IPMIMessage m = new IPMIMessage();
		byte data[] = {1, 4};
		m.setCommandAndData((byte)24, (byte)56, data);
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 0;
		return this.ipmiInterface.send(m);
	}
	
	/**
	 * Sends the same request as GetChannelAuthenticationCapabilitiesCommand except for the first
	 * data byte: 0x81 is 0x01 with the top bit set.
	 */
	public IPMIMessage GetChannelAuthenticationCapabilitiesCommandForPlus() {
		IPMIMessage m = new IPMIMessage();
		byte data[] = {(byte)0x81, 4};
		m.setCommandAndData((byte)24, (byte)56, data);
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 0;
		return this.ipmiInterface.send(m);
	}
	/**
	 * The reply's first four data bytes are kept as the session ID on the shared RMCP session.
	 * This call must therefore come before activateSessionCommand, which copies that ID into its
	 * own request.
	 */
	public IPMIMessage GetSessionChallengeCommand(String name) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[18];
		data[0] = 2;
		// Payload byte 0 is 2 and the name fills bytes 1 to 16; shorter names leave the rest as
		// zero. A name longer than 16 characters makes arraycopy throw IndexOutOfBoundsException.
		System.arraycopy(name.getBytes(), 0, data, 1, name.length());
		m.setCommandAndData((byte)24, (byte)57, data);
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 0;
		IPMIMessage response = this.ipmiInterface.send(m);
		// The ID is stored only on a reply with completion code 0. Because of the cast, a
		// successful reply on an interface that is not RMCP throws ClassCastException.
		if(response != null && response.completionCode == 0)
			System.arraycopy(response.data, 0, ((RMCP)this.ipmiInterface).rmcpSession.sessionID, 0, 4);
		return response;
	}
	/**
	 * Payload layout is 22 bytes: auth type, privilege, the 16 challenge bytes at offsets 2 to 17,
	 * then the four session ID bytes at 18 to 21. The challenge must hold at least 16 bytes.
	 */
	public IPMIMessage activateSessionCommand(byte authType, byte privilege, byte[] challenge) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[22];
		data[0] = authType; data[1] = privilege;
		System.arraycopy(challenge, 0, data, 2, 16);
		System.arraycopy(((RMCP)this.ipmiInterface).rmcpSession.sessionID, 0, data, 18, 4);
		m.setCommandAndData((byte)24, (byte)58, data);
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 0;
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage setSessionPrivilegeLevelCommand(byte privilege) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1]; 
		data[0] = privilege;
		m.setCommandAndData((byte)24, (byte)59, data);
		if(this.ipmiInterface instanceof RMCP)
			((RMCP)this.ipmiInterface).rmcpSession.authType = 2;
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage closeSessionCommand() {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[4];
		// The RMCPPlus check runs first and takes its ID from that session. On an interface that
		// is neither type, four zero bytes are sent.
		if(this.ipmiInterface instanceof RMCPPlus)
			System.arraycopy(((RMCPPlus)this.ipmiInterface).rmcpPlusSession.sessionID, 0, data, 0, 4);
		else if(this.ipmiInterface instanceof RMCP)
			System.arraycopy(((RMCP)this.ipmiInterface).rmcpSession.sessionID, 0, data, 0, 4);
		m.setCommandAndData((byte)24, (byte)60, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * Sends the first four bytes of the given array as the session to close. The array must hold
	 * at least four bytes.
	 */
	public IPMIMessage closeSessionCommand(byte[] sessionID) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[4];
		System.arraycopy(sessionID, 0, data, 0, data.length);
		m.setCommandAndData((byte)24, (byte)60, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage getSessionInfoCommand(byte sessionIndex, byte sessionHandle, byte[] sessionID) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = null;
		// 0xFE: look up by session handle, 0xFF: look up by session ID
		if(sessionIndex == (byte)0xFE) {
			// Handle lookup: byte 0 is the index and byte 1 the handle, so the request is 2 bytes
			// long.
			data = new byte[2];
			data[1] = sessionHandle;
		}
		else if(sessionIndex == (byte)0xFF) {
			// ID lookup: byte 0 is the index and bytes 1 to 4 the session ID, so sessionID must
			// not be null on this path.
			data = new byte[5];
			System.arraycopy(sessionID, 0, data, 1, 4);
		}
		else {
			// Any other index sends only the index byte, and sessionID is ignored, so callers may
			// pass null.
			data = new byte[1];
		}
		data[0] = sessionIndex;
		
		m.setCommandAndData((byte)24, (byte)61, data);
		return this.ipmiInterface.send(m);
	}
	
	/**
	 * Request bytes in order: channel number, user ID, user privilege, session limit.
	 */
	public IPMIMessage setUserAccessCommand(byte v1,byte v2,byte v3,byte v4) {
		IPMIMessage m = new IPMIMessage();
		byte[] data = new byte[4];
		data[0] = v1; data[1] = v2; data[2] = v3; data[3] = v4;
		m.setCommandAndData((byte)24, (byte)67, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * Request bytes: channel number, user ID.
	 */
	public IPMIMessage getUserAccessCommand(byte channel, byte userID) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[2];
		data[0] = channel; data[1] = userID;
		m.setCommandAndData((byte)24, (byte)68, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * data length = 17<br>
	 * data[0]-User ID<br>
	 * data[1] to data[16]-User name<br>
	 */
	public IPMIMessage setUserNameCommand(byte userID,String userName) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[17];
		data[0] = userID;
		// Bytes past the name stay zero. A name longer than 16 characters makes arraycopy throw
		// IndexOutOfBoundsException.
		System.arraycopy(userName.getBytes(), 0, data, 1, userName.length());
		m.setCommandAndData((byte)24, (byte)69, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * Sets a binary user name of one byte; the remaining name bytes stay 0.
	 */
	public IPMIMessage setUserNameBinCommand(byte userID,byte userNameByte) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[17];
		data[0] = userID; data[1] = userNameByte;
		m.setCommandAndData((byte)24, (byte)69, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * Clears the user name by filling all name bytes with 0xFF.
	 */
	public IPMIMessage setClearNameByFill0XFFCommand(byte userID) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[17];
		data[0] = userID;
		// Covers name bytes 1 to 16; byte 0 keeps the user ID.
		for(int i=0;i<16;i++)
			data[i+1] = (byte)0xFF;//-1
		m.setCommandAndData((byte)24, (byte)69, data);
		return this.ipmiInterface.send(m);
	}
	
	public IPMIMessage getUserNameCommand(byte userID) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1];
		data[0] = userID;
		m.setCommandAndData((byte)24, (byte)70, data);
		return this.ipmiInterface.send(m);
	}
	/**
	 * v2 is the operation: 0 disables the user, 1 enables it, 2 sets the password.
	 */
	public IPMIMessage setUserPasswordCommand(byte userID, byte v2,String password) {
		IPMIMessage m = new IPMIMessage();
		byte data[]  = null;
		// The payload length depends on the interface type. RMCP sends 18 bytes (ID, operation, 16
		// password bytes). RMCPPlus sends 22 bytes (20 password bytes) and sets the top bit of the
		// ID byte, so ID 10 becomes 0x8A. A longer password makes arraycopy throw, and the empty
		// password used by the enable and disable wrappers copies nothing.
		if(this.ipmiInterface instanceof RMCP) {
			data = new byte[18];
			data[0] = userID; data[1] = v2;
			System.arraycopy(password.getBytes(), 0, data, 2, password.getBytes().length);
		}
		else if(this.ipmiInterface instanceof RMCPPlus) {
			data = new byte[22];
			data[0] = (byte)(userID|0x80); data[1] = v2;
			System.arraycopy(password.getBytes(), 0, data, 2, password.getBytes().length);
		
		}
		
		m.setCommandAndData((byte)24, (byte)71, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage setBMCGlobalEnablesCommand(byte globalEnables) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1];
		data[0] = globalEnables;
		m.setCommandAndData((byte)24, (byte)46, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage getBMCGlobalEnablesCommand() {
		IPMIMessage m = new IPMIMessage();
		// An empty array is passed, so the request carries no data bytes; other requests in this
		// class pass null instead.
		m.setCommandAndData((byte)24, (byte)47, new byte[0]);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage clearMessageFlagsCommand(byte flags) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1];
		data[0] = flags;
		m.setCommandAndData((byte)24, (byte)48, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage getMessageFlagsCommand() {
		IPMIMessage m = new IPMIMessage();
		m.setCommandAndData((byte)24, (byte)49, new byte[0]);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage enableMessageChannelReceiveCommand(byte channel,byte control) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[2];
		data[0] = channel; data[1] = control;
		m.setCommandAndData((byte)24, (byte)50, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage getMessageCommand() {
		IPMIMessage m = new IPMIMessage();
		m.setCommandAndData((byte)24, (byte)51, new byte[0]);
		return this.ipmiInterface.send(m);
	}
	
	public IPMIMessage sendMessageCommand(byte channel,byte[] dataMessage) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1+dataMessage.length];
		// OR-ing in 1<<6 (0x40) sets bit 6 of the channel byte, so channel 0 becomes 0x40 and
		// channel 7 becomes 0x47.
		data[0] = channel; data[0] |= 1<<6; 
		System.arraycopy(dataMessage, 0, data, 1, dataMessage.length);
		m.setCommandAndData((byte)24, (byte)52, data);
		// The reply returned by send is discarded; the result comes from a separate receive call
		// on the same interface.
		this.ipmiInterface.send(m);
		return this.ipmiInterface.receive();
	}
	
	public IPMIMessage readEventMessageBufferCommand() {
		IPMIMessage m = new IPMIMessage();
		m.setCommandAndData((byte)24, (byte)53, new byte[0]);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage getSystemInterfaceCapabilitiesCommand(byte channel) {
		IPMIMessage m = new IPMIMessage();
		byte data[] = new byte[1];
		data[0] = channel;
		m.setCommandAndData((byte)24, (byte)87, data);
		return this.ipmiInterface.send(m);
	}
	public IPMIMessage masterWriteReadCommand(byte channel,byte slaveAddress,byte byteToRead,byte[] writeData) {
		IPMIMessage m = new IPMIMessage();
		// The payload is the three header bytes followed by the write bytes, so 2 write bytes give
		// a 5-byte request.
		byte data[] = new byte[3+writeData.length];
		data[0] = channel; data[1] = slaveAddress; data[2] = byteToRead;
		System.arraycopy(writeData, 0, data, 3, writeData.length);
		m.setCommandAndData((byte)24, (byte)82, data);
		return this.ipmiInterface.send(m);
	}
	
	/**
	 * Asks for user access on channel 1 for user 1 and keeps the low six bits of reply byte 0. For
	 * example, 0xCA gives 0x0A, which is 10. Returns -1 after posting a message when there is no
	 * reply or the completion code is not 0.
	 */
	public int getNumberOfAvailableUser() {
		IPMIMessage m = this.getUserAccessCommand((byte)1, (byte)1);
		if(m != null) {
			if(m.completionCode == 0) {
				return 0x3F & m.data[0];
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return -1; 
			}
		}
		else { MessageCenter.getInstance().put(this, "Can't execute Get User access"); return -1; }
	}
	/**
	 * Same request as getNumberOfAvailableUser, but reads the low six bits of reply byte 1
	 * instead.
	 */
	public int getCountOfCurrentEnabledUser() { 
		IPMIMessage m = this.getUserAccessCommand((byte)1, (byte)1);
		if(m != null) {
			if(m.completionCode == 0) {
				return 0x3F & m.data[1];
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return -1; 
			}
		}
		else { MessageCenter.getInstance().put(this, "Can't execute Get User access"); return -1; }
	 }
	public String getUserNameByID(byte userID) {
		IPMIMessage m = this.getUserNameCommand(userID);
		if(m != null) {
			if(m.completionCode == 0) {
				// trim removes leading and trailing bytes of value 0x20 or less, so a name of
				// "test" followed by 12 zero bytes comes back as "test". The 0xFF fill is not
				// removed. The String constructor decodes with the platform default charset.
				return new String(m.data).trim();
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return null; 
			}
		}
		else { MessageCenter.getInstance().put(this, "Can't execute Get User Name"); return null; }
	}
	/**
	 * Returns the first name byte, the form written by setUserNameBinByID. Because the byte is
	 * signed, a stored 0xFF also reads as -1, the same value returned on failure.
	 */
	public byte getUserNameBinByID(byte userID) {
		IPMIMessage m = this.getUserNameCommand(userID);
		if(m != null) {
			if(m.completionCode == 0) {
				return m.data[0];
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return -1; 
			}
		}
		else { MessageCenter.getInstance().put(this, "Can't execute Get User Name"); return -1; }
	}
	/**
	 * Checks IDs 2 to 10 in order, one get-user-name request each, and returns the first exact
	 * match. Failed lookups post their message and are skipped. Returns -1 when no ID matches.
	 */
	public byte getUserIDByName(String userName) {
		for(byte i=2;i<=10;i++) {
			String infoUserName = this.getUserNameByID(i);
			if(infoUserName != null && infoUserName.equals(userName))
				return i;
		}
		return -1;
	}
	public boolean setUserNameByID(byte userID,String userName) {
		IPMIMessage m = this.setUserNameCommand(userID, userName);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set User name successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User name");
		}
		return false;
	}
	public boolean setUserNameBinByID(byte userID,byte nameByte) {
		IPMIMessage m = this.setUserNameBinCommand(userID, nameByte);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set User name successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User name");
		}
		return false;
	}
	 /**
	  * Clears the user name by filling all name bytes with 0xFF.
	  */
	public boolean clearUserNameByFill0XFF(byte userID) {
		IPMIMessage m = this.setClearNameByFill0XFFCommand(userID);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "setClearName4AMICommand successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute setClearName4AMICommand");
		}
		return false;
	}
	/**
	 * Operation 2 of setUserPasswordCommand. The 0x80 and 0x81 completion codes get their own
	 * text; any other failing code goes through GlobalDefine.
	 */
	public boolean setUserPasswordByID(byte userID,String password) {
		IPMIMessage m = this.setUserPasswordCommand(userID, (byte)0x2, password);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set User password successful");
				return true;
			}
			else {
				switch(m.completionCode) {
				case (byte)0x80: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Password size correct, but password data does not match stored value.");
				break;
				case (byte)0x81: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Wrong password size was used");
				break;
				default:
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				}
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User password");
		}
		return false;
	}
	/**
	 * Operation 1 with an empty password, so the request sends only the ID and operation bytes,
	 * followed by zero padding.
	 */
	public boolean setEnableUserByID(byte userID) {
		IPMIMessage m = this.setUserPasswordCommand(userID, (byte)0x1, "");
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set enable password successful");
				return true;
			}
			else {
				switch(m.completionCode) {
				case (byte)0x80: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Password size correct, but password data does not match stored value.");
				break;
				case (byte)0x81: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Wrong password size was used");
				break;
				default:
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				}
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User password");
		}
		return false;
	}
	/**
	 * 0xB1 is 0x81 with bits 4 and 5 also set; setDisableUserPlusByID sends 0x81 with those bits
	 * clear. Both keep 1 in the low nibble, the same channel value the get-user-access readers
	 * use. The last byte is always 0.
	 */
	public boolean setEnableUserPlusByID(byte userID,byte privilege) {
		IPMIMessage m = this.setUserAccessCommand((byte)0xB1, userID, privilege, (byte)0x0);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set enable user (plus) successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set enable User (Plus)");
		}
		return false;
	}
	public boolean setDisableUserPlusByID(byte userID,byte privilege) {
		IPMIMessage m = this.setUserAccessCommand((byte)0x81, userID, privilege, (byte)0x0);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set enable user (plus) successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set enable User (Plus)");
		}
		return false;
	}
	/**
	 * Operation 0 with an empty password, sent the same way as setEnableUserByID.
	 */
	public boolean setDisableUserByID(byte userID) {
		IPMIMessage m = this.setUserPasswordCommand(userID, (byte)0x0, "");
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set disable user successful");
				return true;
			}
			else {
				switch(m.completionCode) {
				case (byte)0x80: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Password size correct, but password data does not match stored value.");
				break;
				case (byte)0x81: MessageCenter.getInstance().put(this, "(mandatory) password test failed. Wrong password size was used");
				break;
				default:
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				}
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User password");
		}
		return false;
	}
	/**
	 * Keeps the low four bits of reply byte 3; for example, 0x34 gives 4.
	 */
	public byte getUserPrivilegeByID(byte userID) {
		IPMIMessage m = this.getUserAccessCommand((byte)1, userID);
		byte temp; 
		if(m != null) {
			if(m.completionCode == 0) {
				temp = (byte)(0xF & m.data[3]);
				return temp;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return -1;
			}
		}
		else {
			MessageCenter.getInstance().put(this, "Can't execute Get User Access");
			return -1;
		}
	}
	public boolean setUserPrivilegeByID(byte userID,byte userPrivilege) {
		// Sends the same first byte, 0xB1, as setEnableUserPlusByID, so for the same ID and
		// privilege the two methods send identical requests.
		IPMIMessage m = this.setUserAccessCommand((byte)0xB1, userID, userPrivilege, (byte)0x0);
		if(m != null) {
			if(m.completionCode == 0) {
				MessageCenter.getInstance().put(this, "Set User privilege successful");
				return true;
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		} 
		else {
			MessageCenter.getInstance().put(this, "Can't execute Set User Access");
		}
		return false;
	}
	
	public boolean isEnableUser(byte userID) {
		IPMIMessage m = this.getUserAccessCommand((byte)1, userID);
		if(m != null) {
			if(m.completionCode == 0) {
				// Masks bits 4 and 5 of reply byte 3, so the result is true when either bit is
				// set. For example, 0x34 gives 0x30, which is true, and 0x04 gives 0, which is
				// false.
				return (0x30 & m.data[3]) > 1; 
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				return false;
			}
		}
		else {
			MessageCenter.getInstance().put(this, "Can't execute Get User access");
			return false;
		}
	}
	
	/**
	 * Keys are strings, so the TreeMap orders them as text: "1", "10", "2" and so on. When
	 * getNumberOfAvailableUser returns -1, the loop does not run and the map stays empty.
	 */
	public void createUserID2Name() {
		userIDtoName.clear();
		int number = getNumberOfAvailableUser();
		for(int i=1; i<=number; i++) {
			String s = getUserNameByID((byte) i);
			userIDtoName.put(""+i, s);
		}
	}
	/** Looks up the session by its session ID (session index 0xFF). */
	public SessionInfo getCurrentlySessionInfo(byte[] sessionID) {
		byte sessionIndex = (byte)0xFF;
		byte sessionHandle = 0;
		IPMIMessage m = getSessionInfoCommand(sessionIndex,sessionHandle,sessionID);
		if(m != null) {
			if(m.completionCode == 0) {
				// The reply data goes straight to SessionInfo.fromRaw6Bytes; failures post a
				// message and fall through to return null.
				return SessionInfo.fromRaw6Bytes(m.data);
			}
			else {
				MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
			}
		}
		else {
			MessageCenter.getInstance().put(this, "Can't execute Get Session Info");
		}
		return null;
	}
	/**
	 * Queries session indexes 1 to numberOfSession, one request each, and skips indexes that fail.
	 * Because the count is a signed byte, indexes never exceed 127 and so never reach the 0xFE or
	 * 0xFF lookup modes, which makes the null ID acceptable. A negative count returns an empty
	 * list.
	 */
	public ArrayList getAllCurrentlySessionInfo(byte numberOfSession) {
		ArrayList<SessionInfo> list = new ArrayList<SessionInfo>();
		for(int i=1;i<numberOfSession+1;i++) {
			IPMIMessage m = getSessionInfoCommand((byte)i,(byte)0,null);
			if(m != null) {
				if(m.completionCode == 0) {
					SessionInfo si = SessionInfo.fromRaw6Bytes(m.data);
					list.add(si);
				}
				else {
					MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(m.completionCode));
				}
			}
			else {
				MessageCenter.getInstance().put(this, "Can't execute Get User access");
			}
		}
		return list;
	}
	
	/**
	 * Returns the raw reply data only on completion code 0. Otherwise it returns null without
	 * posting any message.
	 */
	public byte[] getSystemGUID() {
		IPMIMessage m = this.GetSystemGUIDCommand();
		if(m != null) {
			if(m.completionCode == 0)
				return m.data;
		}
		return null;	
	}
	/**
	 * Opens a separate RMCP connection to the given address with the caller's timeout and retry,
	 * fetches the GUID, then closes the socket. Returns null when the GUID request fails.
	 */
	public static byte[] getSystemGUIDByIP(String ip,int timeout,int retry) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setTimeout(timeout); config.setRetry(retry); 
		config.setIp(ip); 
		RMCP rmcp = new RMCP();
		rmcp.initialize(config);
		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(rmcp);
		byte[] guid = messagingCommand.getSystemGUID();
		rmcp.closeSocket();
		return guid;
	}
	  
	/**
	 *  for rmcp command only
	 * @param ip
	 * @return
	 */
	public static byte[] getSystemGUIDByIP(String ip) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setTimeout(10); config.setRetry(1); config.setIp(ip); 
		 RMCP rmcp = new RMCP();
		 rmcp.initialize(config);
		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(rmcp);
		byte[] guid = messagingCommand.getSystemGUID();
		rmcp.closeSocket();
		return guid;
	}
	/**
	 * Returns UNDEFINED for null or empty input or when nothing matches. Every pattern tested
	 * requires a different value in byte 0 (0x02, 0x20 and 0x30 to 0x39), so at most one check can
	 * match and the order does not change the result. Arrays shorter than the longest pattern they
	 * reach can throw ArrayIndexOutOfBoundsException.
	 */
	public static IPMIGUID getIPMIGUIDType(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return IPMIGUID.UNDEFINED;
		if(isOSAGUID(guid))
			return IPMIGUID.OSA;
		if(isPepperconGUID(guid))
			return IPMIGUID.PEPPERCON_SIM_IPMI;
		if(isPepperconNoneKVMGUID(guid))
			return IPMIGUID.PEPPERCON_NONE_KVM_SIM_IPMI;
		if(isNormalBladeCMMGUID(guid))
			return IPMIGUID.PEPPERCON_NORMAL_BLADE_CMM;
		if(isOfficeBladeCMMGUID(guid))
			return IPMIGUID.PEPPERCOM_OFFICE_BLADE_CMM;
		if(isTwinBladeCMMGUID(guid))
			return IPMIGUID.PEPPERCOM_TWIN_BLADE_CMM;
		if(isSIMBL(guid))
			return IPMIGUID.PEPPERCON_SIMBL;
		if(isAMIGUID(guid))
			return IPMIGUID.AMI;
		if(isAMISIMBLGUID(guid))
			return IPMIGUID.AMI_SIMBL;
		if(isATENGUID(guid))
			return IPMIGUID.ATEN;
		if(isAMIX9GUID(guid))
			return IPMIGUID.AMI_X9;
		return IPMIGUID.UNDEFINED;
	}
	
	/**
	 * Compares bytes 0 to 7 with no null or length check, so the caller must pass at least eight
	 * bytes; getIPMIGUIDType guards null and empty arrays before calling it.
	 */
	public static boolean isOSAGUID(byte[]  guid) {
		if(guid[0] == 0x20&&guid[1] == 0x0&&guid[2] == 0xe&&guid[3] == 0x40&&guid[4] == 0x2&&guid[5] == 0x7f&&guid[6] == 0x78&&guid[7] == 0x8)
			return true;
		return false;
	}
	
	/**
	 * Needs all 16 bytes to match, so a shorter non-empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isPepperconGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x2&&guid[1] == 0x0&&guid[2] == 0x0&&guid[3] == (byte)0xff&&guid[4] == (byte)0xfe
				&&guid[5] == 0x0&&guid[6] == 0x0&&guid[7] == 0x0
				&&guid[8] == 0x8&&guid[9] == 0x9&&guid[10] == 0xa&&guid[11] == 0xb
				&&guid[12] == 0xc&&guid[13] == 0xd&&guid[14] == 0xe&&guid[15] == 0xf)
			return true;
		return false;
	}
	public static boolean isPepperconNoneKVMGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x30&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53
				&&guid[6] == 0x0&&guid[7] == 0x0
				&&guid[8] == 0x8&&guid[9] == 0x9&&guid[10] == 0xa&&guid[11] == 0xb
				&&guid[12] == 0xc&&guid[13] == 0xd&&guid[14] == 0xe&&guid[15] == 0xf)
			return true;
		return false;
	}
	/**
	 * True when any one of the three blade checks below matches.
	 */
	public static boolean isCMMGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(isNormalBladeCMMGUID(guid) || isOfficeBladeCMMGUID(guid) || isTwinBladeCMMGUID(guid))
			return true;
		return false;
	}
	/**
	 * This and the next four checks share bytes 1 to 5 and zero bytes 6 and 7, and differ only in
	 * byte 0.
	 */
	public static boolean isNormalBladeCMMGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		boolean v = false;
		if(guid[0] == 0x31&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53&&guid[6] == 0x0&&guid[7] == 0x0)
			v = true;
		return v;
	}
	public static boolean isOfficeBladeCMMGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		boolean v = false;
		if(guid[0] == 0x33&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53&&guid[6] == 0x0&&guid[7] == 0x0)
			v = true;
		return v;
	}
	public static boolean isTwinBladeCMMGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		boolean v = false;
		if(guid[0] == 0x38&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53&&guid[6] == 0x0&&guid[7] == 0x0)
			v = true;
		return v;
	}
	
	public static boolean isSIMBL(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x32&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53&&guid[6] == 0x0&&guid[7] == 0x0)
			return true;
		return false;
	}
	/**
	 * True when either of the two six-byte prefix checks below matches.
	 */
	public static boolean isAMIGUID(byte[]  guid) {
		if(isAMIOnBoardGUID(guid))
			return true;
		if(isAMIAddOnGUID(guid))
			return true;
		return false;
	}
	/**
	 * The six-byte checks from here down compare only bytes 0 to 5, sharing bytes 1 to 5 and
	 * differing only in byte 0.
	 */
	public static boolean isAMIOnBoardGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x35&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53)
				return true;
		return false;
	}
	
	public static boolean isAMIAddOnGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x34&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53)
			return true;
		return false;
	}
	
	public static boolean isAMISIMBLGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x36&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53)
			return true;
		return false;
	}
	public static boolean isATENGUID(byte[]  guid) {
		if(guid == null || guid.length == 0)
			return false;
		if(guid[0] == 0x37&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53)
				return true;
		return false;
	}
	
	public static boolean isAMIX9GUID(byte[]  guid) {
			if(guid == null || guid.length == 0)
				return false;
			if(guid[0] == 0x39&&guid[1] == 0x30&&guid[2] == 0x30&&guid[3] == 0x31&&guid[4] == 0x4D&&guid[5] == 0x53)
					return true;
			return false;
		}
	/**
	 * Sends clear-message-flags with value 1 and reports only whether the completion code is 0. No
	 * message is posted on failure.
	 */
	public boolean clearReceiveMessageQueue() {
		IPMIMessage m = this.clearMessageFlagsCommand((byte)1);
		if(m != null) {
			if(m.completionCode == 0) 
				return true;
			else {
				return false;
			}
		}
		else
			return false;
	}
	/**
	 * Manual check: logs in over plain RMCP and prints the GUID reply as hex.
	 */
	public static void main______(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.10.241"); config.setUserName("ADMIN"); config.setPassword("ADMIN");
		config.setPrivilege((byte)4);
		 RMCP rmcp = new RMCP();
		 	rmcp.initialize(config);
		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(rmcp);
		IPMIMessage m = messagingCommand.GetSystemGUIDCommand();
		System.out.println(ByteUtility.bytesToHex(m.data));
	}
	
	/**
	 * Manual check: logs in through the session controller and prints the user map and each active
	 * session. Every session whose handle differs from the current one is closed with a four-byte
	 * ID that holds the handle in byte 0 and zeros elsewhere.
	 */
	public static void main_sessionTest(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.23.100"); 
		 config.setUserName("ADMIN"); config.setPassword("ADMIN");
		 config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			messagingCommand.createUserID2Name();
			System.out.println(messagingCommand.userIDtoName.toString());
			SessionInfo currentlySessionInfo = messagingCommand.getCurrentlySessionInfo(((RMCPPlus)networkInterface).rmcpPlusSession.sessionID);
			ArrayList list = messagingCommand.getAllCurrentlySessionInfo(currentlySessionInfo.getNumberOfCurrentlyActiveSession());
			System.out.println("SessionID = "+ByteUtility.bytesToHex(((RMCPPlus)networkInterface).rmcpPlusSession.sessionID));
			for(Object o : list) {
				SessionInfo info = (SessionInfo) o;
				if(info != null) {
					System.out.println(info.toString());
					System.out.println(" User Name = "+messagingCommand.userIDtoName.get(""+info.getUserID()));
				}
				if(info.getSessionHandle() != currentlySessionInfo.getSessionHandle()) {
					System.out.println("sessionHandle ="+info.getSessionHandle());
					byte[] sessionID=new byte[4];sessionID[0] = info.getSessionHandle();
					System.out.println(" SessionID be to closed ="+ByteUtility.bytesToHex(sessionID));
					IPMIMessage m = messagingCommand.closeSessionCommand(sessionID);
					if(m!=null)
						System.out.println(" Close session result = "+GlobalDefine.getCompletionCodeString(m.completionCode));
				}
			}
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	/**
	 * Manual check: prints replies to several message-channel requests and the completion codes of
	 * send-message and get-message.
	 */
	public static void main___ipmb(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.10.240"); config.setUserName("ADMIN"); config.setPassword("ADMIN");
		 config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			IPMIMessage messageGetBMCGlobalEnable = messagingCommand.getBMCGlobalEnablesCommand();
			System.out.println(ByteUtility.bytesToHex(messageGetBMCGlobalEnable.data));
			messageGetBMCGlobalEnable = messagingCommand.getMessageFlagsCommand();
			System.out.println(ByteUtility.bytesToHex(messageGetBMCGlobalEnable.data));
			messageGetBMCGlobalEnable = messagingCommand.getSystemInterfaceCapabilitiesCommand((byte)1);
			System.out.println(ByteUtility.bytesToHex(messageGetBMCGlobalEnable.data));
			messageGetBMCGlobalEnable = messagingCommand.sendMessageCommand((byte)0,new byte[10]);
			System.out.println(ByteUtility.byteToHex(messageGetBMCGlobalEnable.completionCode));
			messageGetBMCGlobalEnable = messagingCommand.getMessageCommand();
			System.out.println(ByteUtility.byteToHex(messageGetBMCGlobalEnable.completionCode));
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Manual check: reads user counts, names and enable states for IDs 1 to 10, then renames and
	 * enables user 1, disables IDs 4 to 10, and sets up user 10.
	 */
	public static void main_old(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.1.117"); config.setUserName("ADMIN"); config.setPassword("ADMIN"); 
		 config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			int number = messagingCommand.getNumberOfAvailableUser();
			System.out.println("number of available number ="+number);
			int count = messagingCommand.getCountOfCurrentEnabledUser();
			System.out.println("current enabled user ="+count);

			for(int i=1;i<11;i++) {
				String name = messagingCommand.getUserNameByID((byte) i);
				System.out.println(i+": "+name);
			}
			for(int i=1;i<11;i++) {
				boolean enable = messagingCommand.isEnableUser((byte) i);
				System.out.println(i+": "+(enable?"enable":"disable"));
			}
			
			boolean result = messagingCommand.setUserNameByID((byte)1,"nulluser");
			System.out.println("result ="+result);
			result = messagingCommand.setEnableUserByID((byte)1);
			System.out.println("result ="+result);
			for(int i=4;i<11;i++)
				messagingCommand.setDisableUserByID((byte) i);
			messagingCommand.setUserNameByID((byte) 10,"test");
			messagingCommand.setUserPasswordByID((byte) 10,"test");
			messagingCommand.setEnableUserByID((byte) 10);
			messagingCommand.setUserPrivilegeByID((byte) 10,(byte)4);
			
			System.out.println(messagingCommand.getUserNameByID((byte) 10));
			System.out.println(messagingCommand.isEnableUser((byte) 10));
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Fetches the GUID 5000 times, sleeping 500 ms between attempts. It prints each duration in
	 * seconds, so 1250 ms prints as 1.25.
	 */
	public static void main_(String[] args) {
		String ip = "192.168.1.112";
		int count =0;
		for(int i =0;i<5000; i++) {
			try { Thread.sleep(500); } catch (InterruptedException ex) { }
			Calendar c1 = Calendar.getInstance();
			byte[] guids1 = IPMIMessagingCommand.getSystemGUIDByIP(ip);
			System.out.println(ByteUtility.bytesToHex(guids1));
			double speed = (Calendar.getInstance().getTime().getTime() - c1.getTime().getTime())/1000d;
			System.out.println(speed+":"+(++count));
			
		}
	}
	/**
	 * Manual check that logs in and prints only the available-user count; the session is not
	 * closed afterwards.
	 */
	public static void oneCommandTest() {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.10.240"); config.setUserName("ADMIN"); config.setPassword("ADMIN"); 
		 config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			int number = messagingCommand.getNumberOfAvailableUser();
			System.out.println("number of available User ="+number);
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	/**
	 * Same sequence as main_old, without the changes to user 1 and IDs 4 to 9.
	 */
	public static void main___(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.10.241"); config.setUserName("ADMIN"); config.setPassword("ADMIN"); 
		 config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			int number = messagingCommand.getNumberOfAvailableUser();
			System.out.println("number of available User ="+number);
			int count = messagingCommand.getCountOfCurrentEnabledUser();
			System.out.println("current enabled user ="+count);

			for(int i=1;i<11;i++) {
				String name = messagingCommand.getUserNameByID((byte) i);
				System.out.println(i+": "+name);
			}
			for(int i=1;i<11;i++) {
				boolean enable = messagingCommand.isEnableUser((byte) i);
				System.out.println(i+": "+(enable?"enable":"disable"));
			}
			
			messagingCommand.setUserNameByID((byte) 10,"test");
			messagingCommand.setUserPasswordByID((byte) 10,"test");
			messagingCommand.setEnableUserByID((byte) 10);
			messagingCommand.setUserPrivilegeByID((byte) 10,(byte)4);
			
			System.out.println(messagingCommand.getUserNameByID((byte) 10));
			System.out.println(messagingCommand.isEnableUser((byte) 10));
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Runs only the session-listing check.
	 */
	public static void main(String[] args) {
		main_sessionTest(args);
	}
	/**
	 * Manual check: reads the name and privilege of user 2 and prints the GUID reply.
	 */
	public static void main_old1(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.10.117"); config.setUserName("root"); config.setPassword("superuser"); 
		 config.setPrivilege((byte)4);
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			String s = messagingCommand.getUserNameByID((byte)2);
			byte n = messagingCommand.getUserPrivilegeByID((byte)2);
			System.out.println(s);
			System.out.println(n);
			IPMIMessage guidM = messagingCommand.GetSystemGUIDCommand();
			if(guidM != null)
				System.out.println(guidM.toString());
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	/**
	 * Manual check: prints names and privileges for IDs 1 to 10, then sets user 5's name to 16
	 * bytes of 0xFF decoded as a String, and sets a password.
	 */
	public static void main_AMI(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("192.168.12.173"); config.setUserName("ADMIN"); config.setPassword("ADMIN");
		 config.setPrivilege((byte)4);
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			for(byte i=1;i<11;i++) {
				String s = messagingCommand.getUserNameByID(i);
				byte n = messagingCommand.getUserPrivilegeByID(i);
				System.out.println(i+": "+s+","+n);
			}
			byte[] testName = new byte[16];
			for(int i=0;i<16;i++) testName[i] = (byte)0xff;
			boolean result = messagingCommand.setUserNameByID((byte)5,new String(testName));
			System.out.println("result ="+result);
			result = messagingCommand.setUserPasswordByID((byte)5,"cccccccc");
			System.out.println("result ="+result);
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	/**
	 * Manual check: prints the user map and the current session's info.
	 */
	public static void main______sessionInfo(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		 config.setIp("172.31.8.77"); config.setUserName("ADMIN"); config.setPassword("ADMIN");
		config.setPrivilege((byte)4);
		 ISessionController sessionController = IPMIVersion.getSessionController(config);
		 IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(null);
		IPMINetworkInterface networkInterface = sessionController.startup(config);
		if(networkInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			messagingCommand.setIPMIInterface(networkInterface);
			messagingCommand.createUserID2Name();
			System.out.println(messagingCommand.userIDtoName.toString());
			SessionInfo currentlySessionInfo = messagingCommand.getCurrentlySessionInfo(((RMCPPlus)networkInterface).rmcpPlusSession.sessionID);
			System.out.println(currentlySessionInfo.toString());
			sessionController.closeSession();
		}
		else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	 /**
	  * Result values of getIPMIGUIDType, one per prefix check, plus UNDEFINED for missing or
	  * unmatched GUIDs.
	  */
	 public enum IPMIGUID {
		OSA,
		PEPPERCON_SIM_IPMI,
		PEPPERCON_NONE_KVM_SIM_IPMI,
		PEPPERCON_NORMAL_BLADE_CMM,
		PEPPERCOM_OFFICE_BLADE_CMM,
		PEPPERCOM_TWIN_BLADE_CMM,
		PEPPERCON_SIMBL,
		AMI,
		AMI_SIMBL,
		ATEN,
		AMI_X9,
		UNDEFINED
	 }
}
