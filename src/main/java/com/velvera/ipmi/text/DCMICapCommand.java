/*
 * Prints the DCMI capabilities reported over the CMM command's current IPMI interface. If the
 * query raises an IPMIException it prints a not-supported message instead, and the status is 0
 * either way.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIDCMICommand;
import com.velvera.ipmi.IPMIException;

public class DCMICapCommand extends SuperBladeCommand
{
	
	@Override
	public void runCommand() throws Exception {
		IPMIDCMICommand dcmiCommand = new IPMIDCMICommand(null);	
		dcmiCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		try{
			MOut.println(dcmiCommand.getDCMICapabilitiesInfo().toString());
		}catch(IPMIException e){
			MOut.println("This device does not support DCMI interface");
		}
	    statusCode=0;
	}
	
}
