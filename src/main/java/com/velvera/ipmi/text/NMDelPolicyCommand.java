/*
 * Rewrites an existing policy with policyConfig 0x00 and leaves its other values as they were.
 * After routing through the Node Manager SDR, bridged over IPMB when flagged, it fetches the
 * policy for domain 0 and the given id. It then sends a setting that copies the exception actions,
 * power limit, correction time, trigger limit and reporting period from that fetched policy. The
 * read must come before the write, because none of those fields are rebuilt from arguments.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMDelPolicyCommand extends SuperBladeCommand {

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
            MOut.println("delPolicy <id>");
            return;
        }

        byte policyId = (byte) 0x00;
        IPMIDCMOEMCommand.NodeManagerPolicy nmPolicy = null;
        try {
            // Parsing and reading share one try, so a bad id such as "abc" or "128" is reported
            // before any request, and a failed read is reported the same way.
            policyId = Byte.parseByte(parameters[0]);

            nmPolicy = dcmCmd.getNodeManagerPolicy((byte)0x00, policyId);
        }
        catch(NumberFormatException e) {
            MOut.print(e.getMessage());
            return;
        }
        catch(Exception e) {
            MOut.print(e.getMessage());
            return;
        }

        IPMIDCMOEMCommand.NodeManagerPolicySetting setting = dcmCmd.createNodeManagerPolicySetting();
        setting.domainID = 0x00;
        setting.policyID = policyId;
        setting.policyConfig = (byte) 0x00;
        // Every field except policyConfig comes from the fetched policy, so the device receives
        // the same limits and periods it already holds.
        setting.PolicyException = nmPolicy.policyException;
        setting.powerLimit = nmPolicy.powerLimit;
        setting.correctionTimeLimit = nmPolicy.correctionTimeLimit;
        setting.policyTriggerLimit = nmPolicy.policyTriggerLimit;
        setting.statisticsReportingPeriod = nmPolicy.statisticsReportingPeriod;

        try{
            dcmCmd.setNodeManagerPolicy(setting);
        }
        catch (Exception e) {
            MOut.print(e.getMessage());
            return;
        }

        MOut.println("Done");
    }

}
