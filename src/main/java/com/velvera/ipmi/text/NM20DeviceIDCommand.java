/*
 * Prints the device ID in the form the NM20 output uses.
 */
package com.velvera.ipmi.text;

public class NM20DeviceIDCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		MOut.println(ipmiNM20Command.getDeviceID().toNM20ReadableString());
	}
}
