/*
 * Prints usage when there are no parameters. Otherwise it parses the domain ID, then sets the
 * total power budget when a watts value follows, or reads the budget back when it does not.
 */
package com.velvera.ipmi.text;

public class NM20TotalPowerCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		byte domainId = -1;
		if ( (parameters == null) || (parameters.length < 1)) {
			MOut.println("totalPower <domainID> [watts]");
			MOut.println("Domain ID:");
			MOut.println(" 0 \u2013 Entire platform");
			MOut.println(" 1 \u2013 CPU subsystem");
			MOut.println(" 2 \u2013 Memory subsystem");
			return;
		}

		String d = parameters[0];
		try {
			domainId = Byte.parseByte(d);
		} catch (NumberFormatException ne) {
			MOut.print(ne.getMessage());
			return;
		}

		// Exactly two parameters select the set path; one parameter, or three or more, fall
		// through to the read.
		if ((parameters != null) && (parameters.length == 2)) {
			int p = 0;
			String d1 = parameters[1];
			try {
				// Watts are parsed as a full int, so a value beyond the byte range, such as 450,
				// is passed to setTotalPowerBudgetRequest as is.
				p = Integer.parseInt(d1);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			try {
				ipmiNM20Command.setTotalPowerBudgetRequest( domainId, p);
				MOut.print("Done");
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}

		} else {
			int budget=-1;
			try {
				budget = ipmiNM20Command.getTotalPowerBudgetRequest( domainId);
				MOut.println("Total Power Budget in [Watts] = " + budget);
			} catch (Exception e) {
                MOut.println(e.getMessage());
                return;
			}
		}
	}
}
