/*
 * Sets the rack ID of the stored location tag from a decimal argument in 0–65535. Unlike the room
 * and row commands, no argument just prints the current tag instead of an error.
 */
package com.velvera.ipmi.text;

public class TagLocRackCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			showTagInfo();
			return;
		}
		
		// get rack ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>65535){
			MOut.print("Rack ID out of range");
			return;	
		}
		
		ipmiOEMLocCommand.setTagLocRack(data);
		showTagInfo();	
		
	}


}
