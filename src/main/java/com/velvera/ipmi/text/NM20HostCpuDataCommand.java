/*
 * Prints the host CPU data for argument 0, or the message of any exception the fetch or its
 * toString raises.
 */
package com.velvera.ipmi.text;

public class NM20HostCpuDataCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		try {
			MOut.println(ipmiNM20Command.getHostCPUData((byte) 0).toString());
		} catch (Exception e) {
			MOut.println(e.getMessage());
			return;
		}
    }
}
