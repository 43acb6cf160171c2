/*
 * Reports whether the device supports Node Manager. It reads the Node Manager SDR and checks that
 * the record exists and is a Node Manager OEM record; a read error prints its message instead. No
 * Node Manager request is sent.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMISDRCommand;
import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NMDetectCommand extends SuperBladeCommand {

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

        MOut.println("This device supports Node Manager");
    }

}
