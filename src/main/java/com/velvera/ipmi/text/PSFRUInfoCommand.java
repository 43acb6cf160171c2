/*
 * Prints FRU data for power supplies through the chassis CMM interface. It uses FRU address
 * detection, an FRU slave setter and an FRU reader, and has two modes. With no parameters it
 * detects the bus and every FRU slave address and dumps each one. With two hex parameters it reads
 * a single device.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

public class PSFRUInfoCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {

		IPMII2CPMBusCommand pmbus = new IPMII2CPMBusCommand(null);
		pmbus.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		String formatedHeader = "";
		String formatedString = "";
		int i = 0;
		String feature = "";
		if (parameters == null) {
			pmbus.detectBusID();
			pmbus.detectSlaveAddressFRU();
			// Bus ID 0, or no FRU addresses found, stops with status 147. The message names a
			// model that lacks FRU.
			if (pmbus.getBusID() == 0) {
				MOut.println("Cannot detect BusID");
				statusCode = 147;
				return;
			}
			if (pmbus.getAvailableSlaveAddrsFRU() == null) {
				MOut.println("Cannot detect FRU slave address (PWS-721P doesn't support FRU)");
				statusCode = 147;
				return;
			}

			for (i = 0; i < pmbus.getAvailableSlaveAddrsFRU().length; i++) {
				feature = "";
				// The module number is derived from the FRU address. A value of 0 prints no tag.
				int module = pmbus.getModuleByFRU(pmbus.getAvailableSlaveAddrsFRU()[i]); 
				if (module != 0) {
					feature += "[Module " + module + "]";
				}
				MOut.println(" [SlaveAddress = "
						+ ByteUtility.byteToHex(pmbus.getAvailableSlaveAddrsFRU()[i])
						+ "h] " + feature);
				pmbus.setSlaveAddrFRU(pmbus.getAvailableSlaveAddrsFRU()[i]);
				IPMII2CPMBusCommand.FRUHealth powsup = pmbus.getAllFRU();
				formatedHeader = powsup.toFormatedHeader();
				formatedString = powsup.toFormatedString();
				MOut.println(formatedHeader + formatedString);

			}
		} else if (parameters.length < 2) {
			MOut.println("[<busId> <SlaveAddr>] both parameters required");
			statusCode = 147;
			return;
		} else {

			byte pmbusId = 0;
			byte addr = 0;

			try {
				// Hex input is cast to byte, so "a" becomes bus 0x0A.
				pmbusId = (byte) Integer.parseInt(parameters[0], 16);
				addr = (byte) Integer.parseInt(parameters[1], 16);
			} catch (NumberFormatException e) {
				MOut.println(e.getMessage());
				statusCode = 147;
				return;
			}
			pmbus.setBusID(pmbusId);
			pmbus.setSlaveAddrFRU(addr);
			IPMII2CPMBusCommand.FRUHealth powsup = pmbus.getAllFRU();
			formatedHeader = powsup.toFormatedHeader();
			formatedString = powsup.toFormatedString();
			MOut.println(formatedHeader + formatedString);

		}
	}
}
