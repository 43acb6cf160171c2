/*
 * Sets the power supply type field of the stored location tag from one decimal argument in 0–255,
 * and prints the updated tag. With no argument it lists the IDs in TagLoc.POWER_TYPE by index.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLoc;

public class TagLocPowerTypeCommand extends TagLocAbstractCommand {
	

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("Power Supply type ID required");			
			MOut.println("Power Supply type IDs:");
			for(int i=0;i<TagLoc.POWER_TYPE.length;i++){
				MOut.printf("%2d :%s\n", i, TagLoc.POWER_TYPE[i]);	
			}
			return;
		}
		
		// get power type ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>255){
			MOut.print("Power type ID out of range");
			return;	
		}
		
		// Values 128–255 become negative bytes with the same low 8 bits.
		ipmiOEMLocCommand.setTagLocPowerType((byte) data);
		showTagInfo();
	}


}
