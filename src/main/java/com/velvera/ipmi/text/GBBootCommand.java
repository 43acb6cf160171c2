/*
 * Shows or sets which image a gigabit switch boots from. preValidate reads the switch number from
 * preParameters position 1 and an optional image number from the arguments, and runCommand then
 * uses both fields. Only the master CMM with the switch present can run it; otherwise the status
 * is 150 or 151. With no image given it prints the current image; with one it sets the image and
 * commits.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class GBBootCommand extends SuperBladeCommand {

    /**
     * Always 1 to 4 once preValidate has passed.
     */
    private byte gbIndex = 0;
    /**
     * 0 means query; 1 is the main image and 2 the fallback image, as showBootImage prints them.
     */
    private byte bootImage = 0;

    @Override
    public boolean preValidate() {
        // Non-numeric text makes Byte.parseByte throw NumberFormatException instead of returning
        // false.
        gbIndex = Byte.parseByte(preParameters.get(1));
        if (gbIndex < 1 || gbIndex > 4) {
            MOut.println("Gigabit switch Index out of range");
            return false;
        }
        bootImage = 0;
        if (parameters != null) {
            // Only the first argument is read; any others are ignored.
            bootImage = Byte.parseByte(parameters[0]);
            if (bootImage < 1 || bootImage > 2) {
                MOut.println("Parameter invalid");
                return false;
            }
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        if (!isGigabitPresent(gbIndex)) {
            MOut.println("Gigabit Switch " + gbIndex + " is not presented");
            statusCode = 151;
            return;
        }

        if (bootImage == 0) {
            showBootImage();
        } else {

            try {

                // Both calls run before the result is checked, so the commit is sent even when
                // setting the image failed. Either call returning false gives status 149.
                boolean ret1 = ipmiCMMOEMCommand.setGBBootUpImage(gbIndex, bootImage);
                boolean ret2 = ipmiCMMOEMCommand.setGBCommit(gbIndex);

                if (ret1 && ret2) {
                    MOut.println("Done");
                    statusCode = 0;
                } else {
                    MOut.println("Failed");
                    statusCode = 149;
                }
            } catch (IPMIException ex) {
                MOut.println("set GB boot failed");
                statusCode = 149;
            }
        }
    }

    private void showBootImage() {
        try {
            // A successful query leaves statusCode unchanged; only a failure sets 149.
            byte ret = ipmiCMMOEMCommand.getGBBootUpImage(gbIndex);

            switch (ret) {
                case 1:
                    MOut.println("Main image");
                    break;
                case 2:
                    MOut.println("fallback image");
                    break;
                default:
                    MOut.println("Unknown");
            }

        } catch (IPMIException ex) {
            MOut.println("Get GB Boot Image failed");
            statusCode = 149;
        }

    }
}
