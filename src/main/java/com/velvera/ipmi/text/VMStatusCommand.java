package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

/**
 * The <code>VMStatusCommand</code> is a console command handler for get the
 * virtual media information from BMC. <br>
 * Command usage:<br>
 * vm status
 */
public class VMStatusCommand extends SuperBladeCommand {

	/** {@inheritDoc} */
	public void runCommand() throws Exception {
		if (this.isVirutalMediaSupported() == false) {
			this.printSlaveCMMUnavailableMessage();
			statusCode = 150;
			return;
		}

		IPMIOEMCommand support = new IPMIOEMCommand(null);
		support.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		if (support.checkNoVMAndWeb()) {
			MOut.println("This device doesn't support virtual media");
			statusCode = 153;
			return;
		}

		IPMIRaritanOEMCommand vmCommand = new IPMIRaritanOEMCommand(null);
		vmCommand.setIPMIInterface(ipmiCMMOEMCommand.getIPMIInterface());
		// Both drives 1 and 2 are always reported, whatever their state.
		MOut.println(vmCommand.getVirtualMediaStatus((byte) 1).toFormatedString());
		MOut.println(vmCommand.getVirtualMediaStatus((byte) 2).toFormatedString());
		statusCode = 0;
		return;

	}

}
