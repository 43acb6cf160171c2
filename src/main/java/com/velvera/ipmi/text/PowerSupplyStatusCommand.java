/*
 * Prints one power supply's status table from the master CMM, after a chassis query limited to
 * power-supply data.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

public class PowerSupplyStatusCommand extends SuperBladeCommand {

	@Override
	public boolean preValidate() {
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			MOut.println("Power Supply Index out of range");
			return false;
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		BladeSystemEntity blade = new BladeSystemEntity(config);
		// Turning off all queries and then turning on the power-supply one limits getData to that
		// entity.
		blade.setEnableAllQuery(false);
		blade.setIsQueryPowerSupplyEntity(true);
		blade.getData();

		if (!blade.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			return;
		}
		byte index = Byte.parseByte(preParameters.get(1));
		PowerSupplyEntity[] pse = blade.getPowerSupplies();
		// The index is 1-based and checked to be from 1 to 4 in preValidate, so supply 1 is
		// element 0.
		PowerSupplyEntity ps = pse[index - 1];

		if (ps.getPresent() == 0) {
			MOut.println("Power Supply " + index + " is not presented");
			statusCode = 151;
			return;
		}

		MOut.print(ps.toFormatedHeader());
		MOut.print(ps.toFormatedString());
		statusCode = 0;

		return;
	}
}
