/*
 * Queries the Node Manager version through ipmiNM20Command and prints two lines: the version code
 * mapped to a release label, then the firmware revision. An exception or a null result is printed
 * as text and ends the command without throwing.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMINM20Command;

public class NM20VerCommand extends NM20AbstractCommand {

    @Override
    public void runNM20Command() throws Exception {
        IPMINM20Command.NodeManagerVersion nmVer = null;

        try {
            nmVer = ipmiNM20Command.getNodeManagerVersion();
        }
        catch( Exception e ) {
            MOut.println(e.getMessage());
            return;
        }

        if( nmVer == null ) {
         MOut.println("Call getNodeManagerVersion failed");
         return;
        }

        // Codes 1, 2 and 3 map to the labels 1.0, 1.5 and 2.0; any other code, such as 0 or 4,
        // prints unknown.
        if( nmVer.nodeManagerVersion == 1 ) {
         MOut.println("Node Manager Version = 1.0");
        }
        else if( nmVer.nodeManagerVersion == 2 ) {
         MOut.println("Node Manager Version = 1.5");
        }
        else if( nmVer.nodeManagerVersion == 3 ) {
            MOut.println("Node Manager Version = 2.0");
        }
        else {
            MOut.println("Node Manager Version = unknown");
        }

        // The major revision is printed in decimal and the minor one through byteToHex, so the two
        // halves use different bases.
        MOut.println("Firmware Version     = "
                + nmVer.majorFirmwareRevision + "."
                + ByteUtility.byteToHex(nmVer.minorFirmwareRevision));
    }

}
