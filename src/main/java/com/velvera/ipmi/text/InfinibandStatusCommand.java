/*
 * Prints the status of one of two InfiniBand module slots, picked by the second pre-parameter.
 * preValidate rejects any index outside 1..2 before runCommand runs. runCommand then requires the
 * master controller and a successful login, and it queries only the InfiniBand-related data. It
 * then prints one of three views of the chosen slot.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.IBFDREntity;
import com.velvera.ipmi.blade.IBQDREntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

public class InfinibandStatusCommand extends SuperBladeCommand {
	
	@Override
	public boolean preValidate() {
		// Byte.parseByte throws NumberFormatException for text that is not a number or lies
		// outside -128..127; in-range bytes such as 0 or 3 are rejected just below.
		int idx = Byte.parseByte(preParameters.get(1));
		if (idx < 1 || idx > 2) {
			MOut.println("Infiniband Index out of range");
			return false;
		}
		return true;
	}

	@Override
	public void runCommand() throws Exception {
		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return ;
		}

		BladeSystemEntity bsEntity = new BladeSystemEntity(config);
		
		bsEntity.setEnableAllQuery(false);
		bsEntity.setIsQueryInfiniBandEntity(true);
		
		bsEntity.getData();
		
		if (!bsEntity.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			return ;			
		}
		
		// The index is parsed again here; the 1-based value maps to array slot idx-1, so index 2
		// reads element 1 of each array.
		int idx = Byte.parseByte(preParameters.get(1));
		
		InfiniBandEntity ib = bsEntity.getInfiniBands()[idx -1];
		TenGSwitchEntity tgs = bsEntity.getTenGSwitches()[idx -1];
		IBQDREntity ibQDR = bsEntity.getIBQDRs()[idx -1];
		IBFDREntity ibFDR = bsEntity.getIBFDRs()[idx -1];
		
		if (ib.getPresent() == 0) {
			MOut.println("InfiniBand " + idx + " is not presented");
			statusCode = 151;
			return ;
		}
		
		// The basic InfiniBand view is used only when the reserved byte is 0, no flag bit other
		// than bit 0 is set, the slot is not a 10G switch and it reports initialized. Otherwise
		// the QDR view is tried, then the FDR view; if none matches, nothing is printed and the
		// status is still 0.
		if (ib.getPresent() > 0 && ib.getReserve3() == 0 && 
				(ib.getFlag() & 0xfe) == 0
				 && !tgs.is10GSwitch() && ib.getInitialized() == 1) {
			MOut.print(ib.toFormatedHeader());
			MOut.print(ib.toFormatedString());
		} else if (ibQDR.getPresent() > 0 && (ibQDR.isIBQDR() || ibQDR.isIBQDRPassThru())) {
			MOut.print(ibQDR.toFormatedHeader());
			MOut.print(ibQDR.toFormatedString());
		} else if (ibFDR.getPresent() > 0 && ibFDR.isIBFDR()) {
			MOut.print(ibFDR.toFormatedHeader());
			MOut.print(ibFDR.toFormatedString());
		}
		statusCode = 0;
	}

}
