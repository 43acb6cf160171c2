/*
 * With exactly one parameter it sets the maximum allowed P-state for domain 0. With no parameters
 * or several, it prints the current maximum and the P-state count, showing -1 as unavailable.
 */
package com.velvera.ipmi.text;

public class NM20PStateCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {
		if ((parameters != null) && (parameters.length == 1)) {
			byte s = 0; //Default domainID = 0
			String d= parameters[0];
			byte p;
			try {
				 // parseInt accepts values past the byte range and the cast wraps them, so 200
				 // becomes -56 and 255 becomes -1.
				 p = (byte) Integer.parseInt(d);
			} catch (NumberFormatException ne) {
				MOut.print(ne.getMessage());
				return;
			}
			try {
				// The T-state argument is -1 here, while NM20TStateCommand passes -1 for the
				// P-state.
				ipmiNM20Command.setMaxAllowedCPU_P_T_State(s, p, (byte) -1);
				MOut.print( "Done");
			} catch (Exception e) {
				MOut.println(e.getMessage());
				return;
			}
		} else {
			byte PTstate[] = {(byte) -1, (byte) -1};
			byte PTstateReq[] = {(byte) -1, (byte) -1};
			try {
				PTstate = ipmiNM20Command.getMaxAllowedCPU_P_T_State((byte) 0);
				PTstateReq = ipmiNM20Command.getNumberOf_P_T_StateRequest((byte) 0);
			} catch (Exception e) {
				MOut.println(e.getMessage());
				 return;
			}
			MOut.println("Current max allowed P-State   = "+ (PTstate[0] != -1 ?  (""+PTstate[0]) : "value is unavailable" )
					);
			MOut.println("Number of P-State = "+ ( PTstateReq[0] != -1 ?  (""+PTstateReq[0]) : "value is unavailable" )
					);
		}
    }
}
