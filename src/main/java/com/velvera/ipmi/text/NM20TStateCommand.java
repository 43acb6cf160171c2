/*
 * With exactly one parameter it sets the maximum allowed T-state for domain 0 and passes -1 for
 * the P-state. Otherwise it queries domain 0 and prints the T-state limit and count from index 1
 * of each result.
 */
package com.velvera.ipmi.text;

public class NM20TStateCommand extends NM20AbstractCommand {
	@Override
	public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length == 1)) {
			byte s = 0; // Default Domain ID = 0
			String d = parameters[0];
			byte p;

			try {
				// parseInt followed by a byte cast wraps large input: 300 becomes 44, and 255
				// becomes -1, which the display branch prints as unavailable.
				p = (byte) Integer.parseInt(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}

			try {
				ipmiNM20Command.setMaxAllowedCPU_P_T_State(s, (byte) -1, p);
				MOut.print("Done");
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}

		} else {
			byte PTstate[] = { (byte) -1, (byte) -1 };
			byte PTstateReq[] = { (byte) -1, (byte) -1 };

			try {
				PTstate = ipmiNM20Command.getMaxAllowedCPU_P_T_State((byte) 0);
				PTstateReq = ipmiNM20Command.getNumberOf_P_T_StateRequest((byte) 0);
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}
			MOut.println("Current max allowed T-State   = "
					+ (PTstate[1] != -1 ?  (""+PTstate[1]) : "value is unavailable" ));
			MOut.println("Number of T-State = "
					+ ( PTstateReq[1] != -1 ?  (""+PTstateReq[1]) : "value is unavailable" ));
		}
	}
}
