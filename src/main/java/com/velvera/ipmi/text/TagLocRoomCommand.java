/*
 * Sets the room ID of the stored location tag from one decimal argument. Missing, non-numeric or
 * out-of-range input (outside 0–65535) is refused before setTagLocRoom is called and the updated
 * tag is printed.
 */
package com.velvera.ipmi.text;

public class TagLocRoomCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		createIPMIOEMLocCommandObject();
		
		if (parameters == null || parameters.length < 1) {
			MOut.println("Room ID required");
			return;
		}
		
		// get room ID
		int data = 0;
		try {
			data = Integer.parseInt(parameters[0]);
		} catch (NumberFormatException e) {
			MOut.print(e.getMessage());
			return;
		}
		if(data<0 || data>65535){
			MOut.print("Room ID out of range");
			return;	
		}
		
		ipmiOEMLocCommand.setTagLocRoom(data);
		showTagInfo();
			
	}


}
