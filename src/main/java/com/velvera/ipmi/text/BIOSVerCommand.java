/*
 * Prints the BIOS information reported by the BMC, after three checks in order. First, BIOS
 * command support (status 153 if missing). Second, the power state, checked only on boards whose
 * GUID passes the AMI X9 check. Third, product key activation (status 153 if not active).
 * getBIOSInfo fills the inherited biosInfo, which is printed only when it returns true.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIMessagingCommand;

public class BIOSVerCommand extends BIOSAbstractCommand {

    @Override
    public void runCommand() throws Exception {
        IPMIGlobalCommand ipmiGlobalCommand = new IPMIGlobalCommand(ipmiCMMOEMCommand.getIPMIInterface());
        IPMIMessagingCommand ipmiMessagingCommand = new IPMIMessagingCommand(ipmiCMMOEMCommand.getIPMIInterface());
        if (!this.checkIfSupportBIOSUpdate()) {
            MOut.println("This device doesn't support BIOS commands");
            MOut.println("BIOS commands only support X9 series montherboards");
            statusCode = 153;
            return;
        }

        // check if system is "on" (ACPI states S0 to S3)
        ACPIInfo info = ipmiGlobalCommand.getACPI();
        byte[] guid = ipmiMessagingCommand.getSystemGUID();
        // ACPI system states 0 to 3 count as on; when a board that passes the X9 GUID check is in
        // one of them, the command stops without changing the status.
        if (((info.getSystemState() == 0) || (info.getSystemState() == 1) ||
            (info.getSystemState() == 2) || (info.getSystemState() == 3)) &&
            (IPMIMessagingCommand.isAMIX9GUID(guid))) {
            MOut.println("Cannot execute this command when system is On");
            return;
        }

        // check if product key is activated
        if (this.checkIfProudctNotActivated()) {
            MOut.println("The product key needs to be activated for this device");
            statusCode = 153;
            return;
        }

        if (!this.getBIOSInfo()) {
            MOut.println("Get BIOS Info failed");
            statusCode = 153;
        }
        else {
            MOut.println(biosInfo.toStringFromBMC());
        }
    }
}
