/*
 * Sets the OEM string of the stored location tag to the first argument unchanged, then prints the
 * updated tag.
 */
package com.velvera.ipmi.text;

public class TagLocOEMStringCommand extends TagLocAbstractCommand {
	
	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("OEM String required");
			return;
		}
		
		ipmiOEMLocCommand.setTagLocOEMString(parameters[0]);
		showTagInfo();
		
	}


}
