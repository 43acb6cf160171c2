/*
 * Prints one Node Manager policy from domain 0. It shows the power limit, correction time and
 * reporting period, decoded from byte fields by ByteUtility, followed by state and
 * exception-action flags read bit by bit. The Node Manager SDR is read first to pick IPMB bridging
 * or the direct interface. The id is parsed and used in the same try, so a parse error and a
 * failed request both end with a printed message.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMGetPolicyCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {
        SDRRecordC0h_NMOEMSDR nmsdr = null;

        IPMISDRCommand sdrCmd = new IPMISDRCommand(ipmiCMMOEMCommand
                .getIPMIInterface());
        try {
            nmsdr = sdrCmd.getNMSDR();
        } catch (Exception e) {
            MOut.println(e.getMessage());
            return;
        }
        if (nmsdr == null || nmsdr.isNMOEMSDR() == false) {
            MOut.println("This device does not support Node Manager");
            return;
        }

        IPMIDCMOEMCommand dcmCmd = null;
        if (nmsdr.isIPMB()) {
            IPMB ipmb = new IPMB(ipmiCMMOEMCommand.getIPMIInterface());
            ipmb.setAddress(nmsdr.getSlaveAddress());
            ipmb.setChannel(nmsdr.getChannel());
            ipmb.setIpmbType(0);
            dcmCmd = new IPMIDCMOEMCommand(ipmb);
        } else {
            dcmCmd = new IPMIDCMOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        }

        if( parameters == null || parameters.length < 1 ) {
            MOut.println("getPolicy <id>");
            return;
        }

        IPMIDCMOEMCommand.NodeManagerPolicy nmPolicy = null;
        byte policyId = (byte) 0x00;
        try {
            // Only domain 0 is queried; no argument selects another domain.
            policyId = Byte.parseByte(parameters[0]);

            nmPolicy = dcmCmd.getNodeManagerPolicy(
                (byte) 0x00, // domainID
                 policyId);
        }
        catch(NumberFormatException e) {
            MOut.print(e.getMessage());
            return;
        }
        catch(Exception e) {
            MOut.print(e.getMessage());
            return;
        }

        if (nmPolicy == null) {
            MOut.println("Call getNodeManagerStatistics failed");
            return;
        }

        MOut.println("Power Limit = "
                + ByteUtility.twoBytesToIntLSB(nmPolicy.powerLimit) + " w");
        MOut.println("Correction Time limit       = "
                + ByteUtility.fourBytesToIntByLSBFirst(nmPolicy.correctionTimeLimit) + " ms");
        MOut.println("Statistics Reporting Period = "
                + ByteUtility.twoBytesToIntLSB(nmPolicy.statisticsReportingPeriod)
                + " s");

        MOut.println("Policy state:");
        // The flags are independent bits of domainIDAndPolicyState: 0x10 enabled, 0x20 per-domain
        // control, 0x40 global control. Only the enabled bit prints a line when clear, so 0x30
        // prints enabled plus per-domain control and nothing for global.
        if( (nmPolicy.domainIDAndPolicyState & 0x10) == 0x10 ) {
            MOut.println("    Policy enabled");
        }
        else {
            MOut.println("    Policy is not enabled");
        }
        if( (nmPolicy.domainIDAndPolicyState & 0x20) == 0x20 ) {
            MOut.println("    Per Domain Node Manager policy control enabled");
        }
        if( (nmPolicy.domainIDAndPolicyState & 0x40) == 0x40 ) {
            MOut.println("    Global Node Manager policy control enabled");
        }

        MOut.println("Policy Exception action state:");
        // Both actions can print: a value of 0x03 lists Send alert and Shutdown system, while 0x00
        // leaves the heading with nothing under it.
        if( (nmPolicy.policyException & 0x01) == 0x01 ) {
            MOut.println("    Send alert");
        }
        if( (nmPolicy.policyException & 0x02) == 0x02 ) {
            MOut.println("    Shutdown system");
        }
    }

}
