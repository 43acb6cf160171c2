/*
 * Opens an IPMI-over-LAN session by running a fixed handshake through an IPMIMessagingCommand
 * built around one RMCP transport: an ASF ping, then Get Channel Authentication Capabilities, Get
 * Session Challenge, Activate Session and Set Session Privilege Level. Each step runs only if the
 * previous reply was non-null and passed its check, which is the pong flag for the ping and
 * completion code 0 after that. Any failure posts a message to the MessageCenter singleton and
 * yields null. The session ID and sequence number from Activate Session are written into the RMCP
 * object's session state, so startup has to succeed before closeSession can do anything. The main
 * method drives one login, a few user commands and a close.
 */
package com.velvera.ipmi;

public class RMCPSessionController implements ISessionController{
	/**
	 * Transport created fresh by each startup call; its rmcpSession receives the session ID,
	 * inbound sequence number and auth type that startup fills in.
	 */
	RMCP rmcp;
	/**
	 * Built over rmcp in startup and null until then, which closeSession checks for.
	 */
	IPMIMessagingCommand ipmiMessagingCommand ;

	@Override
	public IPMINetworkInterface startup(IPMIInterfaceConfig config) {
		// A new RMCP is made on every call, so calling startup again replaces the previous
		// transport and its session state held in this field.
		rmcp = new RMCP();
		rmcp.initialize(config);
		ipmiMessagingCommand = new IPMIMessagingCommand(rmcp);
		MessageCenter.getInstance().put(this, "ASF Ping");
		ASFMessage asfMessage = ipmiMessagingCommand.asfPing() ;
		if (asfMessage != null){
			// The pong must report supportedEntities equal to 0x81; a reply carrying any other
			// value goes to the pong-error branch.
			if(asfMessage.supportedEntities == (byte)0x81){
				MessageCenter.getInstance().put(this, "ASF Pong");
				MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities");
				IPMIMessage ipmiMessage = ipmiMessagingCommand.GetChannelAuthenticationCapabilitiesCommand();
			    if(ipmiMessage != null){
			    	if (ipmiMessage.completionCode == 0){
			    		MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities finished");
			    		// Holds the 16-byte challenge from the BMC, which is passed on to Activate
			    		// Session.
			    		byte[] challengeString = new byte[16];
			    		MessageCenter.getInstance().put(this, "Get Session Challenge");
			    		ipmiMessage = ipmiMessagingCommand.GetSessionChallengeCommand(config.getUserName());
			    		if(ipmiMessage != null){
			    			if(ipmiMessage.completionCode == 0){
			    				// The challenge sits after a 4-byte prefix, at data bytes 4 to 19;
			    				// reply data shorter than 20 bytes throws
			    				// ArrayIndexOutOfBoundsException here.
			    				System.arraycopy(ipmiMessage.data, 4, challengeString, 0, 16);
			    				MessageCenter.getInstance().put(this, "Get Session Challenge finished");
			    				MessageCenter.getInstance().put(this, "Activate Session");
			    				// The same value 2 is later stored as the session's authType once
			    				// the privilege level is confirmed.
			    				ipmiMessage = ipmiMessagingCommand.activateSessionCommand((byte) 0x02, config.getPrivilege(), challengeString);
			    				if (ipmiMessage!= null){
			    					byte[] sessionID = new byte[4];
			    					byte[] sessionSeq = new byte[4];
			    					if(ipmiMessage.completionCode == 0){
			    						// Reply layout read here: byte 0 auth, bytes 1 to 4
			    						// session ID, bytes 5 to 8 starting sequence number, byte
			    						// 9 maximum privilege.
			    						byte auth = ipmiMessage.data[0];
			    						System.arraycopy(ipmiMessage.data, 1, sessionID, 0, 4);
			    						System.arraycopy(ipmiMessage.data, 5, sessionSeq, 0, 4);
			    						byte maxPrivilege = ipmiMessage.data[9];
			    						// The session ID and sequence are written into rmcp's
			    						// session before the privilege command is sent over that
			    						// same transport.
			    						System.arraycopy(sessionID, 0, rmcp.rmcpSession.sessionID, 0, 4);
			    						System.arraycopy(sessionSeq, 0, rmcp.rmcpSession.inboundSessionSeq, 0, 4);
			    						MessageCenter.getInstance().put(this, "Activate Session Successfully");
			    						MessageCenter.getInstance().put(this, "Set Session Privilege Level");
			    						ipmiMessage = ipmiMessagingCommand.setSessionPrivilegeLevelCommand(config.getPrivilege());
			    						if(null != ipmiMessage){
			    							if (ipmiMessage.completionCode == 0 ){
			    								MessageCenter.getInstance().put(this, "Set Session Privilege Level finished. Level = " + ipmiMessage.data[0]);
			    								// authType is set to 2 only after the privilege
			    								// level is confirmed, and the RMCP object itself is
			    								// returned as the IPMINetworkInterface.
			    								rmcp.rmcpSession.authType = 2;
			    								return rmcp;
			    							}else{
			    								// Codes 0x80 to 0x82 get specific texts; any other
			    								// code falls back to GlobalDefine's generic
			    								// completion-code text.
			    								switch(ipmiMessage.completionCode){
			    								case (byte)0x80 : MessageCenter.getInstance().put(this, "Requested level not available for this user");break;
			    								case (byte)0x81 : MessageCenter.getInstance().put(this, "Requested level exceeds Channel and/or User Privilege Limit");break;
			    								case (byte)0x82 : MessageCenter.getInstance().put(this, "Cannot disable User Level authentication");break;
			    								default:MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));break;
			    								}
			    								return null;
			    							}
			    						}else{
			    							MessageCenter.getInstance().put(this, "set Session Privilege Level Error");
			    							return null;
			    						}
			    					}else{
			    						// Activate Session codes 0x81 to 0x86 are spelled out;
			    						// other codes use the generic text.
			    						switch ( ipmiMessage.completionCode){
			    						case (byte)0x81 : MessageCenter.getInstance().put(this, "No session slot available (BMC cannot accept any more sessions)");break;
			    						case (byte)0x82 : MessageCenter.getInstance().put(this, "No slot available for given user. (Limit of user sessions allowed under that name has been reached)");break;
			    						case (byte)0x83 : MessageCenter.getInstance().put(this, "No slot available to support user due to maximum privilege capability");break;
			    						case (byte)0x84 : MessageCenter.getInstance().put(this, "session sequence number out-of-range");break;
			    						case (byte)0x85 : MessageCenter.getInstance().put(this, "invalid Session ID in request");break;
			    						case (byte)0x86 : MessageCenter.getInstance().put(this, "requested maximum privilege level exceeds user and/or channel privilege limit");break;
			    						default: MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));break;
			    						}
			    						return null;
			    					}
			    				}else{
			    					MessageCenter.getInstance().put(this, "activate Session Error");
			    					return null;
			    				}
			    				
			    				
			    			}else{
			    				// Codes 0x81 and 0x82 relate to the user name taken from config;
			    				// other codes use the generic text.
			    				switch(ipmiMessage.completionCode){
			    				case (byte)0x81 : MessageCenter.getInstance().put(this, "invalid user name");break;
			    				case (byte)0x82 : MessageCenter.getInstance().put(this, "null user name (User 1) not enabled");break;
			    				default: MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode)) ;break;
			    				}
			    				return null;
			    			}
			    		}else{
			    			MessageCenter.getInstance().put(this, "Get Session Challenge Error");
			    			return null;
			    		}
			    		
			    	}else{
			    		MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
			    		return null;
			    	}
			    }else{
					MessageCenter.getInstance().put(this, "Get Channel Authentication Capabilities error");
			    	return null;
			    }
			}else{
				MessageCenter.getInstance().put(this, "ASF Pong message error");
				return null;
			}
		}else{
			// No ASF reply at all; control falls through to the shared null return below.
			MessageCenter.getInstance().put(this, "Connect failed");
		}
		return null;
	}

	/**
	 * Sends Close Session, and only on completion code 0 stops rmcp's proxy and closes its socket
	 * before returning true; a non-zero code or a missing reply leaves the socket open and returns
	 * false.
	 */
	@Override
	public boolean closeSession() {
		if (this.ipmiMessagingCommand!=null){
			IPMIMessage ipmiMessage = ipmiMessagingCommand.closeSessionCommand();
			if (ipmiMessage!=null){
				if (ipmiMessage.completionCode == (byte)0x00){
					MessageCenter.getInstance().put(this, "Close session successfully");
					rmcp.stopProxy();
					closeSocket();
					return true;
				}else{
					MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
					return false;
				}
			}else{
				MessageCenter.getInstance().put(this, "Close session Error");
				return false;
			}
		}else{
			// This branch uses the single-argument put, with no sender.
			MessageCenter.getInstance().put("messageingCommand is null");
			return false;
		}
	}
	/**
	 * Delegates to rmcp, which is null until startup runs, so calling this first throws
	 * NullPointerException.
	 */
	public void closeSocket(){
		rmcp.closeSocket();
	}
	
	/**
	 * Sample run: logs in at privilege 4, then calls getUserAccessCommand, setUserNameCommand and
	 * getUserNameCommand before closing the session. The cast to RMCP holds because startup
	 * returns its RMCP on success.
	 */
	public static void main(String[]args){
		RMCPSessionController controller = new RMCPSessionController();
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.245");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte)4);
		RMCP rmcp =(RMCP) controller.startup(config);
		if(rmcp!=null){
			MessageCenter.getInstance().put("RMCP Login successfully");
			IPMIMessage ipmiMessage = controller.ipmiMessagingCommand.getUserAccessCommand((byte)1, (byte)2);
			if (ipmiMessage!=null){
				MessageCenter.getInstance().put("Get User Access = " + ByteUtility.bytesToHex(ipmiMessage.data));}
			ipmiMessage = controller.ipmiMessagingCommand.setUserNameCommand((byte)3, "Dana");
			if (ipmiMessage!=null){
				MessageCenter.getInstance().put("Set userID = 0x03 , user name to \"Dana\" ");
			}
			ipmiMessage = controller.ipmiMessagingCommand.getUserNameCommand((byte)3);
			if(ipmiMessage!=null){
				// The reply bytes become a String in the platform charset, and trim strips leading
				// and trailing characters up to space, NULs included.
				MessageCenter.getInstance().put("Get user name 0x03 ="+new String(ipmiMessage.data).trim());
			}
		
			controller.closeSession();
			
		}else{
			MessageCenter.getInstance().put("Network error");
		}
	}

}
