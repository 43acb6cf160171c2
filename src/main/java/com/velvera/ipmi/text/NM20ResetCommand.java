/*
 * Issues the cold reset and prints Done only when it returns; any exception propagates to the
 * caller.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

/* Reset ME by the cold reset*/

public class NM20ResetCommand extends NM20AbstractCommand{
    @Override
    public void runNM20Command() throws Exception {    
		try {
			ipmiNM20Command.coldReset();
		} catch (IPMIException ie) {
            throw ie;
		}
		MOut.println("Done");
    }
}
