/*
 * One host to deploy to, holding its connection config, a display name and the task that the
 * factory assigned. getStatus asks that task for the progress byte and the file name over IPMI and
 * renders them as one fixed-width table line.
 */
package com.velvera.ipmi.text.deploy;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;

public class DeployTarget {

	
	 public String name;
	 public IPMIInterfaceConfig lanConfig; 
	 /**
	  * Stays null when the factory matched no GUID; getStatus then reports "Action 0x00" with an
	  * empty filename.
	  */
	 public DeployAbstractTask deployTask = null;
	 
	 public DeployTarget(IPMIInterfaceConfig lanConfig,String name)
	 {
		 this.lanConfig = lanConfig;
		 this.name = name;
	 }
	 
	 
	 public void setName(String v)
	 {
		 this.name = v;
	 }
	 
	 public void setDeployTask(DeployAbstractTask v)
	 {
		 this.deployTask = v;
	 }	 
	 
	 public void setConfig(IPMIInterfaceConfig v)
	 {
		 this.lanConfig = v;
	 }

	 public String getName(){
		
		 return this.name;
	 }
	 
	 public DeployAbstractTask getDeployTask(){
		
		 return this.deployTask;
	 }	 	 
	 
	 public IPMIInterfaceConfig getConfig(){
			
		 return this.lanConfig;
	 }	 
	 
	 public String getStatus() throws IPMIException{
		 
		String filename= "";
		String statusText= "";
		
		byte status=0;		
		if(deployTask!=null){
			try {
				status = deployTask.getAction();
				filename = deployTask.getFilename();
				
				if(filename== null)
					filename = "";
				
			} catch (IPMIException e) {
				// -1 is a sentinel that no action code uses; it renders as "Unknown", as does any
				// byte without its own case.
				status = -1;
				filename = "";
			}			
			
		}
		
		// Left-aligned columns padded to 24, 15 and 28 characters; longer values are not
		// truncated. For example, name "n1", file "bios.iso" and status 0x03 give the IP with
		// "(n1)", then "bios.iso", then "Refresh BIOS OK".
		String fmt = "%-24s | %-15s | %-28s\n";
		
		StringBuffer strBuff = new StringBuffer();
		String hostname = lanConfig.getIp()+"("+ name +")";
		
		switch(status){
		case DeployAbstractTask.INVALID_ACTION:	
			statusText = "Action 0x00";
			break;
		case DeployAbstractTask.REFRESH_BIOS_ACTION:
			statusText = "Refresh BIOS in progress";
			break;
		case DeployAbstractTask.CHECK_BIOS_VERSION_ACTION:
			statusText = "Checking BIOS version";
			break;
		case DeployAbstractTask.SUCCESS_REFRESH_BIOS:
			statusText = "Refresh BIOS OK";
			break;
		case DeployAbstractTask.FAIL_REFRESH_BIOS:
			statusText = "Refresh BIOS failed";
			break;
		case -1:
			statusText= "Unknown";
			break;
		// IPMI-group codes 0x11-0x14 have no case here and land in this default.
		default:		
			statusText= "Unknown";
		}
		
		strBuff.append(String.format(fmt, hostname, filename, statusText));
		
		return strBuff.toString();
	 }
	 
}
