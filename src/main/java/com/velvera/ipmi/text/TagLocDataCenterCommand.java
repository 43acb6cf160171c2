/*
 * Sets the data center ID of the stored location tag from one decimal argument, rejecting
 * non-numbers and values outside 0–65535, then prints the updated tag.
 */
package com.velvera.ipmi.text;

public class TagLocDataCenterCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("Data Center ID required");
			return;
		}
		
		// get data center ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>65535){
			MOut.print("Data Center ID out of range");
			return;	
		}
		
		ipmiOEMLocCommand.setTagLocDataCenter(data);
		showTagInfo();	
	}


}
