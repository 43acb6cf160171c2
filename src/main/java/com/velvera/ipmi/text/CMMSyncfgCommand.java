/*
 * Synchronizes configuration between management modules, run on the connected module picked by the
 * 1-based index in the second pre-parameter. It stops with status 150 on a slave module or when
 * backup and restore support is absent. It then reports done with status 0, or failed with 149.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;

public class CMMSyncfgCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2)
			return true;
		else {
			MOut.println("CMM Index out of range");
			return false;
		}
	}

	@Override
	public void runCommand() throws Exception {
		if (!isConnectToCMM(Byte.parseByte(preParameters.get(1)) - 1)) {
			MOut.println("This function is only available for the CMM connected");
			statusCode = 152;
			return;
		}

		if (!isMaster) {
			printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		IPMIOEMCommand ipmiOemCommand = new IPMIOEMCommand(null);
		ipmiOemCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());

		// Any exception from the capability probe is treated the same as an unsupported answer.
		try {
			if (!ipmiOemCommand.isBackupAndRestoreFuncExist()) {
				MOut.println("Not a supported command");

				statusCode = 150;
				return;
			}
		} catch (Exception e) {
			MOut.println("Not a supported command");
			statusCode = 150;
			return;
		}

		if (ipmiOemCommand.syncCMMCoinfiguration()) {
			MOut.println("done");
			statusCode = 0;
		} else {
			MOut.println("failed");
			statusCode = 149;
		}
	}
}
