/*
 * Disables one Node Manager policy in domain 0. The Node Manager SDR is read first to choose the
 * path: requests are bridged over IPMB to the slave address and channel it lists, or sent on the
 * direct interface otherwise. Only then are the arguments checked. The policy control request goes
 * out with code 4, where the enable command sends 5, and any error prints its message and stops.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMDisablePolicyCommand extends SuperBladeCommand {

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
            MOut.println("DisablesPolicy <id>");
            return;
        }

        byte policyId = (byte) 0x00;
        try {
            // Only the first argument is used, and it must fit a signed byte: "-1" is accepted,
            // "128" is rejected.
            policyId = Byte.parseByte(parameters[0]);
        }
        catch(NumberFormatException e) {
            MOut.print(e.getMessage());
            return;
        }

        try{
            dcmCmd.enableDisableNodeManagerPolicyControl(
                 (byte) 4,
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
