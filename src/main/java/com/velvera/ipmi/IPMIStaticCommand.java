package com.velvera.ipmi;

/**
 *Used for IPMI static command.
 */
public class IPMIStaticCommand {
	/**
	 * Log in to the given host and check whether SOL is enabled for the current session's user.
	 */
	public static boolean isSOLEnabled(String ip, String user, String pwd, byte privilege) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(user);
		config.setPassword(pwd);
		config.setPrivilege(privilege);

		// Both command objects start without an interface and are attached after startup.
		ISessionController sessionController = IPMIVersion.getSessionController(config);
		if (sessionController == null) {
			return false;
		}
		IPMIPayloadCommand payLoad = new IPMIPayloadCommand(null);
		IPMIMessagingCommand msg = new IPMIMessagingCommand(null);
		IPMINetworkInterface network = sessionController.startup(config);
		if (network != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
		} else {
			MessageCenter.getInstance().put("Network error");
			return false;
		}

		// A failed login is reported and returns false, so the network below is non-null.
		payLoad.setIPMIInterface(network);
		msg.setIPMIInterface(network);
		
		// The session's own ID: RMCPPlus for IPMI 2.0+, RMCP for IPMI 2.0. The user ID comes from
		// the info for that ID, and SOL state is then checked for that user.
		byte[] sessionID = network instanceof RMCPPlus ? ((RMCPPlus) network).rmcpPlusSession.sessionID : ((RMCP) network).rmcpSession.sessionID;
		boolean b = payLoad.isSOLEnabled(msg.getCurrentlySessionInfo(sessionID).getUserID());
		
		// Closed only on the success path; an exception above leaves the session open.
		sessionController.closeSession();
		return b;
	}
	
	
	
	public static void main(String args[]){
		boolean b = IPMIStaticCommand.isSOLEnabled("192.168.12.157", "c", "c", (byte) 4);
		System.out.println("b = "+b);
	}

}
