/*
 * Reads or sets the clock of the management module picked by the 1-based index in the second
 * pre-parameter. Without parameters it prints the current time; otherwise it strictly parses the
 * first parameter and sends it. Status is 0 on success, 147 on a bad format, 149 when the set is
 * rejected and 152 if that module is not the connected one.
 */
package com.velvera.ipmi.text;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CMMDateTimeCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2)
			return true;
		else {
			MOut.println("CMM Index out of range");
			return false;
		}
	}

	@Override
	public void runCommand() throws Exception {
		// preValidate accepted only 1 or 2; subtracting 1 gives the 0-based form that
		// isConnectToCMM takes.
		if (!isConnectToCMM(Byte.parseByte(preParameters.get(1)) - 1)) {
			MOut.println("This function is only available for the CMM connected");
			statusCode = 152;
			return;
		}

		if (parameters != null) {
			Calendar calendar = Calendar.getInstance();
			String dateTime = parameters[0];

			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MM/dd/yyyy HH:mm:ss");
				// Strict parsing rejects a value like 13/40/2007 instead of rolling it over into a
				// later date.
				dateFormat.setLenient(false);

				calendar.setTime(dateFormat.parse(dateTime));
			} catch (ParseException pe) {
				MOut.println("Format error! " + pe.getMessage());
				MOut.println("Format: MM/dd/yyyy HH:mm:ss");
				MOut.println("Example:\"05/07/2007 17:17:06\" (with double quote)");
				statusCode = 147;
				return;
			}

			if (ipmiCMMOEMCommand.setCMMTime(calendar)) {
				MOut.println("Done");
				statusCode = 0;
			} else {

				MOut.println("Failed");
				statusCode = 149;
			}
		} else {
			MOut.println(ipmiCMMOEMCommand.getCMMTime());
			MOut.println("\n(Data time format for setting: \"MM/dd/yyyy HH:mm:ss\")");
			statusCode = 0;
		}
	}
}
