/*
 * Prints the BMC device information. For BMCs whose cached GUID matches one of four board checks,
 * it also prints the OEM firmware version and tag read over IPMI. statusCode is always 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;

public class IPMIVerCommand extends SuperBladeCommand {
	public void runCommand() throws Exception {
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(
				ipmiCMMOEMCommand.getIPMIInterface());

		DeviceInfo deviceInfo = globalCommand.getDevice();
		// Null device info is skipped without a message and the OEM part still runs.
		if (deviceInfo != null) {
			MOut.println(deviceInfo.toReadableString());
		}

		byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
		if (IPMIMessagingCommand.isCMMGUID(guid)
				|| IPMIMessagingCommand.isPepperconGUID(guid)
				|| IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)
				|| IPMIMessagingCommand.isSIMBL(guid)
		) {
			// The OEM command is created without an interface and is given the CMM's IPMI
			// interface before any query.
			IPMIRaritanOEMCommand ipmiRaritanOEMCommand = new IPMIRaritanOEMCommand(
					null);
			ipmiRaritanOEMCommand.setIPMIInterface(ipmiCMMOEMCommand
					.getIPMIInterface());
			// 1 selects the OEM version, 2 the OEM tag
			String oemVer = ipmiRaritanOEMCommand
					.getFirmwareVersionFromIPMI(1);
			String oemTag = ipmiRaritanOEMCommand
					.getFirmwareVersionFromIPMI(2);
			MOut.println("OEM Version        = " + oemVer);
			MOut.println("OEM Tag            = " + oemTag);
		}
		
		statusCode = 0;
	}
}
