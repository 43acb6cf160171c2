/*
 * Sets the chassis type field of the stored location tag from one decimal argument in 0–255, and
 * prints the updated tag afterward. With no argument it lists the IDs in TagLoc.CHASSIS_TYPE by
 * index.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLoc;

public class TagLocChassisTypeCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("Chassis type ID required");			
			MOut.println("Chassis Type IDs:");
			for(int i=0;i<TagLoc.CHASSIS_TYPE.length;i++){
				MOut.printf("%2d :%s\n", i, TagLoc.CHASSIS_TYPE[i]);	
			}
			return;
		}
		
		// get chassis type ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>255){
			MOut.print("Chassis type ID out of range");
			return;	
		}
		
		// The cast keeps the low 8 bits, so 200 is passed as the byte -56.
		ipmiOEMLocCommand.setTagLocChassisType((byte) data);
		showTagInfo();
	}


}
