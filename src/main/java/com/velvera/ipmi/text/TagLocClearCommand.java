/*
 * Removes the stored location tag SDR if one exists, printing "No tag info" otherwise and "done"
 * after removal.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLocSDR;

public class TagLocClearCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		TagLocSDR old = ipmiOEMLocCommand.getTagLocSDR();
		if ( old == null ) MOut.println("No tag info");
		else {
			ipmiOEMLocCommand.removeTagLocSDR(old);
			MOut.println("done");
		}
	}
}
