/*
 * Puts the Node Manager into update mode through ipmiNM20Command; an IPMIException is rethrown
 * unchanged, and only a normal return prints Done.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;

public class NM20UpdateModeCommand extends NM20AbstractCommand {

    @Override
    public void runNM20Command() throws Exception {
        try {
            ipmiNM20Command.enterToUpdateMode();
        }
        catch( IPMIException e ) {
            throw e;
        }

        MOut.println("Done");
    }
}
