/*
 * Reads inlet temperature through a new IPMINM20Command on the CMM OEM helper's interface and
 * prints it with a (c) suffix.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMINM20Command;

public class NM20OEMGetTempCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		IPMINM20Command c=new IPMINM20Command(ipmiCMMOEMCommand.getIPMIInterface());

		try {
			int d=c.oemGetInletTemperature();
			MOut.println(d+ " (c)");
		} catch (IPMIException ie) {
			// Only completion code -53 becomes a message; any other IPMIException is rethrown to
			// the caller.
			if(ie.getIPMIMessage().completionCode==-53) {
				MOut.println("Requested Sensor, data, or record not present");
            } else
                throw ie;
        }
    }
}
