/*
 * Sends one raw IPMI request built from hexadecimal command-line words and prints its completion
 * code and any response data. At least a netFn and a command byte are needed, and further words
 * become request data. statusCode is 147 for bad input, 149 when no response arrives, and 0
 * otherwise.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.IPMIMessage;

public class IPMIRawCommand extends SuperBladeCommand {

	public void runCommand() throws Exception {
		if (parameters == null || parameters.length < 2) {
			MOut.println("<netFn> <cmd> [data] parameters required.");
			statusCode = 147;
			return;
		}

		byte netFn;
		byte cmd;
		byte[] data;

		try {
			// Each word is parsed as hex and cast to byte, so only the low 8 bits survive; "1FF"
			// becomes 0xFF.
			netFn = (byte) Integer.parseInt(parameters[0], 16);
			cmd = (byte) Integer.parseInt(parameters[1], 16);
			int dataLength = parameters.length - 2;
			data = new byte[dataLength];
			for (int ii = 0; ii < dataLength; ii++) {
				data[ii] = (byte) Integer.parseInt(parameters[ii + 2], 16);
			}
		} catch (NumberFormatException e) {
			MOut.println(e.getMessage());
			statusCode = 147;
			return;
		}

		IPMIMessage request = new IPMIMessage();
		// netFn goes in the upper six bits of the netFn/LUN byte
		request.setCommandAndData((byte) (netFn << 2), cmd, data);
		request = ipmiCMMOEMCommand.getIPMIInterface().send(request);

		if (request != null) {
			MOut.println(ByteUtility.byteToHex(request.completionCode));
			if (request.completionCode != 0) {
				MOut.println("("
						+ GlobalDefine.getCompletionCodeString(request.completionCode)
						+ ")");
			}
			if (request.data != null && request.data.length != 0)
				MOut.println(ByteUtility.bytesToHex(request.data));
			statusCode = 0;
		} else {
			statusCode = 149;
		}
	}
}
