/*
 * Reloads the found-host buffer from storage and starts the background tag and location lookup. A
 * ClassNotFoundException or IOException from loading is swallowed without a message, and
 * statusCode is not set here.
 */
package com.velvera.ipmi.text;

import java.io.IOException;

public class FoundRefreshCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception{
	try {
	    HostCenter.getInstance().getFoundHostBuffer().load();
	    HostCenter.getInstance().getFoundHostBuffer().getTagLocInBackGround();
	    MOut.println("Found hosts loaded.");
	} catch (ClassNotFoundException ex) {
	} catch (IOException ex) {
	}
    }
}
