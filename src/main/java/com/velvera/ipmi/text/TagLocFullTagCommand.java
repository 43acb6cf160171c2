/*
 * Stores a complete location tag from nine decimal arguments: data center, room, row and rack IDs,
 * then major and minor number, MB type, chassis type and power type. It prints a usage summary
 * when fewer than nine arrive. It stops at the first argument that fails to parse or falls out of
 * range. Otherwise it passes all nine to setTagLoc and prints "done".
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIOEMLocCommand;

public class TagLocFullTagCommand extends TagLocAbstractCommand {

	@Override
	public void runCommand() throws Exception {
		ipmiOEMLocCommand = new IPMIOEMLocCommand(ipmiCMMOEMCommand.getIPMIInterface());
		
		// Arguments beyond the ninth are ignored.
		if (parameters == null || parameters.length < 9) {

			MOut.println("fullTag <dc> <rm> <ro> <rk> <n1> <n2> <m> <c> <p>");
			MOut.println("dc: Data Center ID    (0 - 65535)");
			MOut.println("rm: room ID           (0 - 65535)");
			MOut.println("rw: row ID            (0 - 65535)");
			MOut.println("rk: rack ID           (0 - 65535)");
			MOut.println("n1: Number major ID   (0 - 255)");
			MOut.println("n2: Number minor ID   (0 - 255)");
			MOut.println("m: MB type ID         (0 - 255)");
			MOut.println("c: chassis type ID    (0 - 255)");
			MOut.println("p: Power Type         (0 - 255)");			
			MOut.println("");
			MOut.println("");
			MOut.println("");
			MOut.println("* note: The tag will be stored at UserID=10");
			return;
		}
		
		// parse the Integer parameter
		int valueI[] = new int[9];
		for (int i = 0; i < 9; ++i) {
			try {
				valueI[i] = Integer.parseInt(parameters[i]);
			} catch (NumberFormatException e) {
				MOut.print(e.getMessage());
				return;
			}
		}
		
		// check the range
		boolean err = false;
		// Indices 0–3 are checked against 0–65535 and indices 4–8 against 0–255. err is tested
		// inside the loop, so only the first bad argument is reported; for example, a fourth
		// argument of 70000 prints "Rack ID out of range".
		for (int i = 0; i < 9; ++i) {

			if (i < 4) {
				if (valueI[i] < 0 || valueI[i] > 65535) {
					err = true;
				}
			} else {
				if (valueI[i] < 0 || valueI[i] > 255) {
					err = true;
				}
			}
			
			if (err) {
				switch(i) {
				case 0:
					MOut.print("Data Center ID out of range");
					break;
				case 1:
					MOut.print("Room ID out of range");
					break;
				case 2:
					MOut.print("Row ID out of range");
					break;				
				case 3:
					MOut.print("Rack ID out of range");
					break;
				case 4:
					MOut.print("Number Major ID out of range");
					break;				
				case 5:
					MOut.print("Number Minor ID out of range");
					break;
				case 6:
					MOut.print("MB type ID out of range");
					break;
				case 7:
					MOut.print("Chassis type ID out of range");
					break;
				case 8:
					MOut.print("Power type ID out of range");
					break;
				}
				return;
			}	
		}
		
		// store the full tag
		createIPMIOEMLocCommandObject();
		// The last five values are narrowed to byte, so 255 is passed as -1 with the same bit
		// pattern.
		ipmiOEMLocCommand.setTagLoc( valueI[0],
				   						valueI[1],
				   						valueI[2],
				   						valueI[3],		   
				   						(byte)valueI[4],
				   						(byte)valueI[5],
				   						(byte)valueI[6],
				   						(byte)valueI[7],
				   						(byte)valueI[8]);
		// Written straight to standard output rather than through MOut.
		System.out.println("done");
	}

}
