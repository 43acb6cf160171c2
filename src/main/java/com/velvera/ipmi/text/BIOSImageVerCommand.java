/*
 * Checks a local BIOS image file and prints its details, then warns if its board ID differs from
 * the product ID the connected BMC reports. The IPMI interface of the inherited ipmiCMMOEMCommand
 * is shared by the X9 BIOS command that parses the image and by the OEM command that reads the
 * product ID. The board ID mismatch is only printed; it does not change the status or stop the
 * command.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

import java.io.File;

public class BIOSImageVerCommand extends BIOSAbstractCommand {

    @Override
    public boolean preValidate() {
        if (this.parameters == null) {
            MOut.println("BIOS filename is needed");
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        // preValidate only ensures parameters is non-null; the first parameter is taken as the
        // image path.
        String filename = parameters[0];
        ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

        IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

        File file = new File(filename);
        if (!file.isFile()) {
            MOut.println("BIOS filename is not exist");
            return;
        }
        try {
            // A null result means checkBIOSImage did not accept the file as a BIOS image;
            // exceptions from it or from getProductID are printed as messages.
            biosFileInfo = ipmiX9BIOSOEMCommand.checkBIOSImage(filename);
            if (biosFileInfo != null) {
                MOut.println(biosFileInfo.toStringFromBIOSImage());

                byte[] productID = ipmiOEMCommand.getProductID();

                // Only the first two bytes are compared; both are shown in hex in the mismatch
                // message.
                if ((productID[0] != biosFileInfo.boardID[0]) || (productID[1] != biosFileInfo.boardID[1])) {
                    String boardID = new String(ByteUtility.bytesToHex(biosFileInfo.boardID));
                    String productID2 = new String(ByteUtility.bytesToHex(productID));

                    System.out.println("Board ID mismatch (" + boardID + ")(" + productID2 + ")");
                }
            }
            else {
                MOut.println(filename + " is not a valid BIOS file");
            }
        }
        catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }
}
