/*
 * Empties the found-host buffer and deletes found.ser in the working directory without checking
 * whether the delete worked, then reports Done with status 0.
 */
package com.velvera.ipmi.text;

import java.io.File;

public class FoundClearCommand extends SuperBladeCommand {
	@Override
	public void runCommand() throws Exception {
		HostCenter.getInstance().getFoundHostBuffer ().clear();
		File serFile = new File("found.ser");
		serFile.delete();
		MOut.println("Done");
		statusCode = 0;
	}
}
