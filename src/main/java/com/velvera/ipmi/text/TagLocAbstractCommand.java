/*
 * Base for the tag-location text commands: it holds one IPMIOEMLocCommand built over the CMM
 * command's IPMI interface and provides two printers. The printers read the stored location SDR
 * and print it in long or short form, or "No Tag info" when none exists or the read throws
 * IPMIException.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIOEMLocCommand;
import com.velvera.ipmi.loc.TagLocSDR;

public class TagLocAbstractCommand extends SuperBladeCommand {
	IPMIOEMLocCommand ipmiOEMLocCommand;
	
	@Override
	public void runCommand() throws Exception {
		// do nothing
	}
	
	/**
	 * Replaces the field on each call, so subclasses call this before touching ipmiOEMLocCommand.
	 */
	public void createIPMIOEMLocCommandObject(){
		ipmiOEMLocCommand = new IPMIOEMLocCommand(ipmiCMMOEMCommand.getIPMIInterface());
	}
	public void showTagInfo() {
		createIPMIOEMLocCommandObject();
		try {
			TagLocSDR oldSdr = ipmiOEMLocCommand.getTagLocSDR();
			if(oldSdr != null) MOut.println(oldSdr.tagLoc.toFormatedString());
			else MOut.println("No Tag info");
		} catch (IPMIException e) {
			MOut.println("No Tag info");
		}
	}
	
	public void showTagLabel() {	
		createIPMIOEMLocCommandObject();
		try {
			TagLocSDR oldSdr = ipmiOEMLocCommand.getTagLocSDR();
			if(oldSdr != null) MOut.println(oldSdr.tagLoc.toShortFormatedString());
			else MOut.println("No Tag info");
		} catch (IPMIException e) {
			MOut.println("No Tag info");
		}
	}
}
