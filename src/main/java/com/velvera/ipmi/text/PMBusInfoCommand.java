/*
 * Prints PMBus health for power supplies reached through the chassis CMM interface. With no
 * parameters it detects the bus and every slave address, then prints each address's module tag and
 * health table. With a bus ID and a slave address it reads only that device.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMII2CPMBusCommand;

public class PMBusInfoCommand extends SuperBladeCommand {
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
			pmbus.detectSlaveAddress();
			// Bus ID 0 means detection found no bus. Both detection failures end with status 147.
			if (pmbus.getBusID() == 0) {
				MOut.println("Cannot detect BusID");
				statusCode = 147;
				return;
			}
			if (pmbus.getAvailableSlaveAddrs() == null) {
				MOut.println("Cannot detect slave address");
				statusCode = 147;
				return;
			}

			for (i = 0; i < pmbus.getAvailableSlaveAddrs().length; i++) {
				feature = "";
				int module = pmbus.getModule(pmbus.getAvailableSlaveAddrs()[i]);
				if (module != 0) {
					// A module value of 0 prints no module tag.
					feature += "[Module " + module + "]";
				}
				MOut.println(" [SlaveAddress = "
						+ ByteUtility.byteToHex(pmbus.getAvailableSlaveAddrs()[i])
						+ "h] " + feature);
				// setSlaveAddr selects this device before getAll reads its health.
				pmbus.setSlaveAddr(pmbus.getAvailableSlaveAddrs()[i]);
				IPMII2CPMBusCommand.PMBusHealth powsup = pmbus.getAll();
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
				// Both values are read as hex and cast to byte, so "b0" gives 0xB0 and "1b0" is
				// also truncated to 0xB0. Text that is not hex ends with status 147.
				pmbusId = (byte) Integer.parseInt(parameters[0], 16);
				addr = (byte) Integer.parseInt(parameters[1], 16);
			} catch (NumberFormatException e) {
				MOut.println(e.getMessage());
				statusCode = 147;
				return;
			}
			pmbus.setBusID(pmbusId);
			pmbus.setSlaveAddr(addr);
			IPMII2CPMBusCommand.PMBusHealth powsup = pmbus.getAll();
			formatedHeader = powsup.toFormatedHeader();
			formatedString = powsup.toFormatedString();
			MOut.println(formatedHeader + formatedString);

		}
	}
}
