/*
 * Deletes one SDR record named by a decimal record ID. The ID is packed into two bytes, and a
 * reservation ID is fetched first and sent along with the delete. A missing reservation ID, a null
 * reply or a nonzero completion code all end with status 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMISDRCommand;

/**
 * The CLI command handler for deleting SDR
 */
public class IPMIDeleteSDRCommand extends com.velvera.ipmi.text.SuperBladeCommand {
	public void runCommand() throws Exception{
		boolean status = false;
		IPMISDRCommand SDR = new IPMISDRCommand(null);
		
		SDR.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		
		if(parameters == null || parameters.length != 1){
			MOut.println("<SDR recordID> parameters required.");
			MOut.println("Command \"ipmi sensor\" shows recordID");
			statusCode = 147;
			return;
		}
		
		int recordIDInt = 0;
		
		try {
			// Only base 10 is accepted: "31" parses, while "0x1F" fails and sets status 147.
			recordIDInt = Integer.parseInt(parameters[0], 10);
		} catch (NumberFormatException e) {
			MOut.println(e.getMessage());
			statusCode = 147;
			return;
		}
						
		byte buffer[] = new byte[2];
		ByteUtility.intTo2Bytes(buffer,0,recordIDInt);
		
		byte[] reservationID = SDR.getSDRReservationID();
		if(reservationID == null) {
			MOut.println("Get reservation ID error");
			statusCode = 149;
			return;
		}
			
		IPMIMessage ipmimessage = SDR.deleteSDRCommand(reservationID, buffer);
		
		if(ipmimessage != null) {				
			if(ipmimessage.completionCode == 0){
				status = true;
			} else {
				// A nonzero completion code is printed as readable text before the generic
				// "Failed" line below.
				MOut.println(GlobalDefine.getCompletionCodeString(ipmimessage.completionCode));
				status = false;
			}
		} else {
			status = false;
		}
		
		if(status){
			MOut.println("Done");
			statusCode = 0;
		} else {
			MOut.println("Failed");
			statusCode = 149;
		}
	}
}
