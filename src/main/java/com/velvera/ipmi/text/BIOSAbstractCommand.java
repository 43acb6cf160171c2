/*
 * Shared base for BIOS-related commands. Its runCommand does nothing, and its helpers each build a
 * fresh IPMIX9BIOSOEMCommand over the IPMI interface of ipmiCMMOEMCommand and then query it. An
 * IPMIException is turned into false in every helper, so a false result cannot tell a negative
 * answer apart from a failed query. biosInfo is filled only by getBIOSInfo.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

public class BIOSAbstractCommand extends SuperBladeCommand {
    IPMIX9BIOSOEMCommand ipmiX9BIOSOEMCommand;
    IPMIX9BIOSOEMCommand.BIOSInfo biosInfo;
    IPMIX9BIOSOEMCommand.BIOSInfo biosFileInfo;

    @Override
    public void runCommand() throws Exception {
    }

    public boolean getBIOSInfo() {
        // Each helper replaces this field, so after any call it refers to the most recent
        // instance.
        ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(
                ipmiCMMOEMCommand.getIPMIInterface());
        try {
            // On an IPMIException the stack trace is printed and false is returned, and biosInfo
            // keeps its previous value.
            biosInfo = ipmiX9BIOSOEMCommand.getBIOSInfo(16777216);
        } catch (IPMIException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean checkIfSupportBIOSUpdate() {
        ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(
                ipmiCMMOEMCommand.getIPMIInterface());
        try {
            // An IPMIException is reported as unsupported.
            return ipmiX9BIOSOEMCommand.checkIfSupportBIOSUpdate();
        } catch (IPMIException e) {
            return false;
        }
    }

    public boolean checkIfProudctNotActivated() {
        ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(
                ipmiCMMOEMCommand.getIPMIInterface());
        try {
            // An IPMIException is reported as false, which reads as "activated" to the caller.
            return ipmiX9BIOSOEMCommand.checkIfProductNotActivated();
        } catch (IPMIException e) {
            return false;
        }
    }
}
