/*
 * Loads a location tag from a file named by the first argument, or by the configured IP plus
 * ".loc", into the SDR from forceGetTagLocSDR. It then writes that SDR back with updateTagLocSDR
 * and sets statusCode to 0 on success.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

import java.io.IOException;

public class TagLocImportCommand extends TagLocAbstractCommand {
	
	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		TagLocSDR oldSdr = new TagLocSDR();
		String filename;
		if (parameters != null && parameters.length >= 1) filename = parameters[0];
		else filename = config.getIp() + ".loc";
		try {
			oldSdr = ipmiOEMLocCommand.forceGetTagLocSDR();
			oldSdr.tagLoc.fromFile(filename);
			ipmiOEMLocCommand.updateTagLocSDR(oldSdr);	
    		MOut.print("\"" + filename + "\" file imported");
    		statusCode = 0;
    	} catch (IOException e) {
    		MOut.print("save \"" + filename + "\" file failed");
    	}
		
	}


}
