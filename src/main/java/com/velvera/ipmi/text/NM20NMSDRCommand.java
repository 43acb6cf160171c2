/*
 * Prints the NM SDR record from the SDR command helper, or a fixed message when the helper returns
 * null.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.SDRRecordC0h_NMOEMSDR;

public class NM20NMSDRCommand extends NM20AbstractCommand {
	@Override
	public void runNM20Command() throws Exception {
		SDRRecordC0h_NMOEMSDR nmsdr=ipmiSDRCommand.getNMSDR();
		if(nmsdr!=null) {
			MOut.println(nmsdr.toString());
		} else {
			MOut.println("None of NM SDR presented");
		}
	}
}
