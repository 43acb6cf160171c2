/*
 * With two hex arguments it writes them as a two-byte product ID. Otherwise it prints the board
 * model bytes in hex, and also the model name when the first argument is "name".
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIOEMCommand;

public class IPMIOEMBoardIDCommand extends SuperBladeCommand {
	public IPMIOEMBoardIDCommand() {
	}

	@Override
	public void runCommand() throws Exception {
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(this.ipmiCMMOEMCommand.getIPMIInterface());
		byte[] boardModelID;
		String boardModel;
		if (this.parameters != null && this.parameters.length == 2) {
			byte[] pid = new byte[2];
			try {
				// Each argument is parsed as hex and cut to its low byte: "1A" gives 0x1A and
				// "1FF" gives 0xFF. Non-hex input ends the command with 147.
				pid[0] = (byte) Integer.parseInt(this.parameters[0], 16);
				pid[1] = (byte) Integer.parseInt(this.parameters[1], 16);
				if (ipmiOEMCommand.setProductID(pid)) {
					MOut.println("Done");
					statusCode =0;
				} else {
					MOut.println("Failed");
					statusCode = 149;
				}
				return;
			} catch (NumberFormatException ex) {
				MOut.println(ex.getMessage());
				statusCode = 147;
				return;
			}
		} else {
			boardModelID = ipmiOEMCommand.getBoardModelByte();
			// A null answer is taken as no support, and the name lookup is then skipped.
			if (boardModelID != null) {
				MOut.println(ByteUtility.bytesToHex(boardModelID));
				statusCode = 0;
			} else {
				MOut.println(
							"This device does not support this OEM command");
				statusCode = 153;
				return;
			}

			if (this.parameters != null && this.parameters[0].equalsIgnoreCase("name")) {
				boardModel = ipmiOEMCommand.getBoardModel();
				if (boardModel != null) {
					MOut.println(boardModel);
					statusCode = 0;
				}
			}
		}
	}
}
