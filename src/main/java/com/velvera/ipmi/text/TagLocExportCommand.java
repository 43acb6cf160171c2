/*
 * Writes the stored location tag to a file named by the first argument, or by the configured IP
 * followed by ".loc" when no argument is given. statusCode is set to 0 only after the write
 * succeeds.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

import java.io.IOException;

public class TagLocExportCommand extends TagLocAbstractCommand {
	
	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		TagLocSDR oldSdr = ipmiOEMLocCommand.getTagLocSDR();
		if(oldSdr == null) {
			MOut.println("No Tag info");
			return;
		}
		
		String filename;
		if (parameters != null && parameters.length >= 1) filename = parameters[0];
		else filename = config.getIp() + ".loc";
		try {
			oldSdr.tagLoc.toFile(filename);	
    		MOut.print("\"" + filename + "\" file exported");
    		statusCode = 0;
    	} catch (IOException e) {
    		MOut.print("save \"" + filename + "\" file failed");
    	}	
	}

}
