/*
 * Saves the current host list under the file name given as the first parameter.
 */
package com.velvera.ipmi.text;

import java.io.IOException;

public class MgSaveCommand extends SuperBladeCommand{

	@Override
	public void runCommand() throws Exception {
		// An empty list ends the command early with status 0, even when no filename was given.
		if (HostCenter.getInstance().size() == 0) {
				MOut.println("Empty IPMI devices");
				statusCode = 0;
				return ;
		}

		if (parameters == null || parameters.length < 1) {
			MOut.print("Filename required");
			statusCode = 147;
			
		} else {
			String selectedFilename = parameters[0];
			// A failed save is printed, but the status still ends as 0.
			try {
				HostCenter.getInstance().saveAs(selectedFilename);
				MOut.print("\"" + selectedFilename + "\" file saved");
			} catch (IOException e) {
				MOut.print("save \"" + selectedFilename + "\" file failed");
			}
			
			statusCode = 0;

		} 
	}

}
