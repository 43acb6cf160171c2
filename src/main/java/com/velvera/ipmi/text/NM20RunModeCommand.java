/*
 * Prints RECOVERY when the top bit of firmwareRevision1 is set and NORMAL otherwise; for example,
 * 0x85 reads as recovery.
 */
package com.velvera.ipmi.text;

public class NM20RunModeCommand extends NM20AbstractCommand{
    @Override
	public void runNM20Command() throws Exception {
	
		if(((byte) (ipmiNM20Command.getDeviceID().firmwareRevision1 & 0x80) == (byte) 0x80)){
			MOut.println("ME is in RECOVERY (update) mode");
		} else {
			MOut.println("ME is in NORMAL mode");
		}
	}
}
