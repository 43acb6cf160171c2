/*
 * Writes the found-host buffer to the file named by the first argument. An empty buffer is
 * reported before the argument is checked, a missing name gives status 147, and a failed save
 * still ends with status 0.
 */
package com.velvera.ipmi.text;

import java.io.IOException;

public class FoundSaveAsCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {
        if (HostCenter.getInstance().getFoundHostBuffer().size() == 0) {
            MOut.println("No IPMI device found");
            statusCode = 0;
            return;
        }

        if (parameters == null || parameters.length < 1) {
            MOut.print("Filename required");
            statusCode = 147;
            return;
        }

        String fileName = parameters[0];

        try {
            HostCenter.getInstance().getFoundHostBuffer().saveAs(fileName);
            MOut.print("\"" + fileName + "\" file saved");
        } catch (IOException ex) {
            MOut.print("save \"" + fileName + "\" file failed");
        }

        statusCode = 0;
    }
}
