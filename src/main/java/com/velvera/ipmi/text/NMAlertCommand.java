/*
 * Reads or sets where the Node Manager sends its alerts. It first locates the Node Manager through
 * its SDR record, bridging over IPMB when the record says so. With exactly one argument, that
 * value is written as a new destination selector. With zero or several arguments, it only reads
 * and prints the current destination.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMAlertCommand extends SuperBladeCommand {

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

        if (parameters == null || parameters.length != 1) {
            IPMIDCMOEMCommand.NodeManagerAlertDestination dest = null;
            try {
                dest = dcmCmd.getNodeManagerAlertDestination();
            } catch (Exception e) {
                e.printStackTrace();
                MOut.println(e.getMessage());
                return;
            }

            if (dest == null) {
                MOut.println("Call getNodeManagerStatistics failed");
                return;
            }

            // Bit 7 of channelNumber marks no registered receiver: 0x81 prints the not-registered
            // line, while 0x01 prints the selector.
            if ((byte) (dest.channelNumber & 0x80) == (byte) 0x80) {
                MOut.println("Destionation receiver not registered");
            } else {
                MOut.println("Destionation selector = "
                        + dest.destinationSelector);
            }

            return;
        }

        byte dest_selector = 0;
        try {
            // The value is parsed as an int and then cast, so out-of-range input wraps: "255"
            // becomes -1 and "300" becomes 44.
            dest_selector = (byte) Integer.parseInt(parameters[0]);
        } catch (NumberFormatException e) {
            MOut.print(e.getMessage());
            return;
        }

        // The destination object comes from this read, which sits outside any try, so an exception
        // here leaves runCommand instead of being printed.
        IPMIDCMOEMCommand.NodeManagerAlertDestination dest = dcmCmd
                .getNodeManagerAlertDestination();
        // Channel 0x01 has bit 7 clear, the bit the read path above treats as no receiver
        // registered.
        dest.channelNumber = (byte) 0x01;
        dest.destinationSelector = dest_selector;
        dest.alertStringSelector = (byte) 0x00;

        try {
            dcmCmd.setNodeManagerAlertDestination(dest);
        } catch (Exception e) {
            MOut.print(e.getMessage());
            return;
        }

        MOut.println("Done");
    }

}
