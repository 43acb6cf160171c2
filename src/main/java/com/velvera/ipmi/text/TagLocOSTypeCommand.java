/*
 * Sets the OS type field of the stored location tag from one decimal argument in 0–255. With no
 * argument it lists the IDs in TagLoc.OS_TYPE by index. After a successful set it prints the full
 * tag through showTagInfo.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.loc.TagLoc;

public class TagLocOSTypeCommand extends TagLocAbstractCommand {
	

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("OS type ID required");			
			MOut.println("OS Type IDs:");
			for(int i=0;i<TagLoc.OS_TYPE.length;i++){
				MOut.printf("%2d :%s\n", i, TagLoc.OS_TYPE[i]);	
			}
			return;
		}
		
		// get OS type ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>255){
			MOut.print("OS type ID out of range");
			return;	
		}
		
		ipmiOEMLocCommand.setTagLocOSType((byte) data);
		showTagInfo();
	}


}
