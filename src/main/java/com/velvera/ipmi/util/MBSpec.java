/*
 * The four static accessors each return null. main logs in to a controller over RMCP with a fixed
 * address and credentials, fetches the board's web link through an OEM command, prints it and
 * closes the session.
 */
package com.velvera.ipmi.util;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.MessageCenter;

public class MBSpec {	
	
	
	public static String getPictureURL(){
		return null;
	}
	
	public static String getLink(byte[] linkMap){
		 return null;
	 }
	
	public static String GetBMCFirmwareURL(){
		return null;
	}
	
	public static String getBIOSURL(){
		return null;
	}

	public static void main(String[] args) {
        IPMIInterfaceConfig fConfig = new IPMIInterfaceConfig();
        fConfig.setIp("192.168.23.100");
		fConfig.setUserName("ADMIN");
		fConfig.setPassword("ADMIN");
		fConfig.setPrivilege((byte)0x04);
		
	    
	    ISessionController controller = IPMIVersion.getSessionController(fConfig);
	    // Created without an interface; it is bound at the ipmiOEM.setIPMIInterface call only
	    // after startup succeeds.
	    IPMIOEMCommand ipmiOEM = new IPMIOEMCommand(null);
	    
	    IPMINetworkInterface intf = controller.startup(fConfig);
	    if(intf != null){
	    	MessageCenter.getInstance().put("RMCP Login successfully");
	    }else{
	    	MessageCenter.getInstance().put("Network error");
	    	// Returning here skips closeSession, since startup produced no interface.
	    	return;
	    }
	    ipmiOEM.setIPMIInterface(intf);
	    try {
	    	 String link = ipmiOEM.getBoardModelWebLink();
	    	 System.out.println("Link =" + link);
	    	 	    	
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	    controller.closeSession();
	    

	}
	
	
	 
}
