/*
 * Prints the power-limiting capabilities that the Node Manager reports. The Node Manager SDR is
 * read first, and its IPMB flag, slave address and channel decide whether requests are bridged or
 * sent on the direct interface. One capabilities request is made with the fixed arguments 0x00 and
 * 0x10. ByteUtility converts the reply's multi-byte fields to ints before they are printed in
 * watts, milliseconds and seconds.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMB;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMCapabilitiesCommand extends SuperBladeCommand {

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

        IPMIDCMOEMCommand.NodeManagerCapabilities cap = null;
        try {
            cap = dcmCmd.getNodeManagerCapabilities((byte)0x00, (byte)0x10);
        } catch (Exception e) {
            MOut.println(e.getMessage());
            return;
        }

        if (cap == null) {
            MOut.println("Call getNodeManagerCapabilities failed");
            return;
        }

        MOut.println("Max concurrent settings         = "
                + cap.maxCurrentSettings);
        // The power limits and reporting periods are two-byte fields and the correction times are
        // four-byte fields, hence the two different converters.
        MOut.println("Max Power limit value           = "
                + ByteUtility.twoBytesToIntLSB(cap.maxValue) + " w");
        MOut.println("Min Power limit value           = "
                + ByteUtility.twoBytesToIntLSB(cap.minValue) + " w");
        MOut.println("Max Correction Time settable    = "
                + ByteUtility.fourBytesToIntByLSBFirst(cap.maxCorrectionTime) + " ms");
        MOut.println("Min Correction Time settable    = "
                + ByteUtility.fourBytesToIntByLSBFirst(cap.minCorrectionTime) + " ms");
        MOut.println("Max Statistics Reporting period = "
                + ByteUtility.twoBytesToIntLSB(cap.maxStatisticsReportingPeriod)
                + " s");
        MOut.println("Min Statistics Reporting period = "
                + ByteUtility.twoBytesToIntLSB(cap.minStatisticsReportingPeriod)
                + " s");

        // Only a scope of exactly 0x00 or 0x01 prints a limiting type; any other byte, including
        // one with bit 7 set, skips this line.
        if( cap.domainLimitingScope == 0x00 ) {
            MOut.println("Limiting type                   = platform power limiting");
        }
        else if( cap.domainLimitingScope == 0x01 ) {
            MOut.println("Limiting type                   = CPU power limiting");
        }

        // Bit 7 is tested apart from the low bits: 0x00 prints wall input power, while 0x81 prints
        // DC power and prints no limiting type above.
        if( (byte)(cap.domainLimitingScope & 0x80) == (byte)0x00 ) {
            MOut.println("Limiting based on               = Wall input power. PSU input power");
        }
        else {
            MOut.println("Limiting based on               = DC power - PSU output power or bladed system");
        }
    }
}
