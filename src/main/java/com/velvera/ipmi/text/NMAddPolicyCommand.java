/*
 * Creates a Node Manager power policy from four command-line values and then enables it. It first
 * reads the Node Manager SDR to choose the path. When the record is flagged IPMB, requests are
 * bridged to the slave address and channel it names; otherwise they go to the directly connected
 * interface. The policy is written with setNodeManagerPolicy and then switched on with control
 * code 5, the same code the enable command sends. Each failure prints its message and stops.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMAddPolicyCommand extends SuperBladeCommand {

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

        // Usage is checked only after the SDR read, so a missing argument still costs a request to
        // the device; arguments beyond the fourth are ignored.
        if( parameters == null || parameters.length < 4 ) {
            MOut.println("addPolicy <id> <limit> <correction time(ms)> <report period(s)>");
            return;
        }

        byte policyId = (byte) 0x00;
        int powerLimit = 60000;
        int correctionTime = 1;
        int reportPeriod = 1;

        try {
            // The policy id must fit a signed byte, -128 to 127; "200" throws
            // NumberFormatException and nothing is sent.
            policyId = Byte.parseByte(parameters[0]);
            powerLimit = Integer.parseInt(parameters[1]);
            correctionTime = Integer.parseInt(parameters[2]);
            reportPeriod = Integer.parseInt(parameters[3]);
        }
        catch(NumberFormatException e) {
            MOut.print(e.getMessage());
            return;
        }

        IPMIDCMOEMCommand.NodeManagerPolicySetting setting = dcmCmd.createNodeManagerPolicySetting();
        setting.domainID = 0x00;
        setting.policyID = policyId;
        setting.policyConfig = (byte) 0x10;
        setting.PolicyException = 0x01;
        // The limit and the report period fill two-byte fields, and the correction time fills a
        // four-byte field; the trigger limit is fixed at zero rather than taken from the user.
        ByteUtility.intTo2Bytes(setting.powerLimit, 0, powerLimit);
        ByteUtility.intTo4Bytes(setting.correctionTimeLimit, 0, correctionTime);
        ByteUtility.intTo2Bytes(setting.policyTriggerLimit, 0, 0);
        ByteUtility.intTo2Bytes(setting.statisticsReportingPeriod, 0, reportPeriod);

        try{
            dcmCmd.setNodeManagerPolicy(setting);

            dcmCmd.enableDisableNodeManagerPolicyControl(
                 (byte) 5,
                (byte) 0x00, // domainID
                 policyId);
        }
        catch (Exception e) {
            MOut.print(e.getMessage());
            return;
        }

        MOut.println("Done");
    }

}
