/*
 * Queries domain 0 for the maximum allowed P- and T-states and their counts, then draws each one
 * as a bar, index 0 for P and index 1 for T.
 */
package com.velvera.ipmi.text;

public class NM20PTStateCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {

		byte PTstate[] = {(byte) -1, (byte) -1};
		byte PTstateReq[] = {(byte) -1, (byte) -1};

		try {
			PTstate = ipmiNM20Command.getMaxAllowedCPU_P_T_State((byte) 0);
			PTstateReq = ipmiNM20Command.getNumberOf_P_T_StateRequest((byte) 0);
		} catch (Exception e) {
			MOut.println(e.getMessage());
			 return;
		}
		MOut.println( "P-State : " + stateGraphics(PTstate[0],PTstateReq[0] ));
		MOut.println( "T-State : " + stateGraphics(PTstate[1],PTstateReq[1] ));

	}

	/**
	 * Makes one cell per state, with # at the current index; current 2 of 4 gives High |__#_| Low
	 * and then [2/4]. A count of 0 or less gives an empty bar.
	 */
	public String stateGraphics(byte PTstate, byte PTstateReq) {
		String res = "";
		for( int i =0; i < (PTstateReq) ; i++) {
			if( PTstate == i) {
				res = res + "#";
			} else {
				res = res + "_";
			}
		}

		if( PTstate == -1) {
			return "High" + " |" + res  + "| Low \tValue is unavailable";
		} else {
			return "High" + " |" + res  + "| Low" + " \t[" + PTstate + "/" + PTstateReq +"] (Current/# of State)"

			;
		}
	}
}
