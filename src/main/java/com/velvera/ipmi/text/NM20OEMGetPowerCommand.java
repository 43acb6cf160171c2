/*
 * Builds a separate IPMINM20Command on the CMM OEM helper's interface and prints its power reading
 * in watts; any failure propagates.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20OEMGetPowerCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		IPMINM20Command c=new IPMINM20Command(ipmiCMMOEMCommand.getIPMIInterface());
		int d=c.oemGetPowerConsumption();
		MOut.println(d+ " watts");
    }
}
