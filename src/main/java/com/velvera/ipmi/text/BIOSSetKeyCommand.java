/*
 * Activates one product key on the connected BMC. preValidate rejects a missing key or one in the
 * wrong format and prints the usage text. runCommand turns the text key into bytes with
 * fromFormatKey and sends it through an X9 BIOS command on the inherited IPMI interface.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;

public class BIOSSetKeyCommand extends BIOSAbstractCommand {

    public void usage() {
        MOut.println("Product Key format: ****-****-****-****-****-****");
        MOut.println("Example:            4F15-1F39-BEB3-0EA5-2C14-41CF");

    }

    @Override
    public boolean preValidate() {
        if (parameters == null) {
            MOut.println("Product key is required");
            MOut.println("");
            usage();
            return false;
        }
        if (ByteUtility.validateKeyFormat(parameters[0]) == false) {
            MOut.println("Invalid product key format");
            MOut.println("");
            usage();
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        // The key is expected to be in the hyphenated format checked by preValidate, as in the
        // usage example.
        byte[] key = ByteUtility.fromFormatKey(parameters[0]);
        ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());
        try {
            if (ipmiX9BIOSOEMCommand.biosSetProductKey(key)) {
                MOut.println("Product key activated");
                // Status 0 when the BMC accepts the key, 149 when it rejects it. An IPMIException
                // is only printed and leaves the status unchanged.
                statusCode = 0;
            }
            else {
                MOut.println("Invalid product key");
                statusCode = 149;
            }
        }
        catch (IPMIException e) {
            e.printStackTrace();
        }
    }
}
