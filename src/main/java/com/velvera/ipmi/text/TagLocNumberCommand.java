/*
 * Sets the major and minor number of the stored location tag from one or two decimal arguments,
 * each in 0–255, then prints the updated tag. When only the major number is given, the minor
 * number is sent as 0, because data2 keeps its initial value.
 */
package com.velvera.ipmi.text;

public class TagLocNumberCommand extends TagLocAbstractCommand {
	
	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("Major or both Major/Minor number required");
			return;
		}
		
		// get major and minor number IDs
		int data1 = 0;
		int data2 = 0;
		try {
			data1 = Integer.parseInt(parameters[0]);
			if(parameters.length > 1) data2 = Integer.parseInt(parameters[1]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data1<0 || data1>255){
			MOut.print("Number major ID out of range");
			return;	
		}
		if(data2<0 || data2>255){
			MOut.print("Number minor ID out of range");
			return;	
		}
		
		ipmiOEMLocCommand.setTagLocNumber((byte) data1,(byte) data2);	
		showTagInfo();
	
	}


}
