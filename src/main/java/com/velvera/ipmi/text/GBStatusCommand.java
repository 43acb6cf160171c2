/*
 * Prints the header and status row of switch slot 1 to 4, read from one BladeSystemEntity fetch.
 * When isMaster is false it stops with 150, a failed login gives 146, and an absent switch gives
 * 151. Slots 1 and 2 always read the gigabit switch array. Slots 3 and 4 read that array only when
 * it has four entries, and otherwise read the 10G switch array.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

/**
 * system:gb %index
 * Show gigabit status
 * 
 */
public class GBStatusCommand extends  SuperBladeCommand {
	public boolean preValidate() {
		byte index = Byte.parseByte(preParameters.get(1));
		if (index < 1 || index > 4) {
			MOut.println("Gigabit switch Index out of range");
			return false;
		}		
		return true;
	}

	public void runCommand() throws Exception {
		
		if (!isMaster) {			
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}
		
		// The flags must be set before getData: all queries are turned off, then only the gigabit
		// switch and InfiniBand queries are turned back on.
		BladeSystemEntity d = new BladeSystemEntity(config);
		d.setEnableAllQuery(false);
		d.setIsQueryGigabitSwitchEntity(true);
		d.setIsQueryInfiniBandEntity(true);
		d.getData();

		if (!d.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			return;
		}

		byte index  = Byte.parseByte(preParameters.get(1));
		if(index == 1 || index == 2 ) {
			GigabitSwitchEntity s = d.getGigabitSwitchs()[index - 1];  
			if (s.getPresent() == 0) {
				MOut.println("Gigabit Switch " + index + " is not presented");
				statusCode = 151;
				return;
			}
			MOut.print(s.toFormatedHeader());
			MOut.print(s.toFormatedString());
		}else if(index == 3 || index == 4){
			// Slots 3 and 4 are gigabit switches on four-switch systems, otherwise 10G switches
			if(d.getGigabitSwitchs().length==4){
				GigabitSwitchEntity s = d.getGigabitSwitchs()[index - 1];
				if (s.getPresent() == 0) {
					MOut.println("Gigabit Switch " + index + " is not presented");
					statusCode = 151;
					return;
				}
				MOut.print(s.toFormatedHeader());
				MOut.print(s.toFormatedString());	
			}else{
				// Slot 3 maps to 10G entry 0 and slot 4 to entry 1. The entry counts as present
				// only if getPresent is above zero and is10GSwitch is true.
				TenGSwitchEntity s = d.getTenGSwitches()[index - 3];
				if ((s.getPresent() <= 0) || (!s.is10GSwitch())) {
					MOut.println("10 Gigabit Switch " + index + " is not presented");
					statusCode = 151;
					return;
				}
				MOut.print(s.toFormatedHeader());
				MOut.print(s.toFormatedString());
			}
		}
		
		statusCode = 0;
	}
}
