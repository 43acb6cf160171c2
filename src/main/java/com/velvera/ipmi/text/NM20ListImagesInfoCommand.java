/*
 * Fetches and prints the image inventory for indexes 0, 1 and 2 under recovery and operational
 * labels, in that order.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMINM20Command;

public class NM20ListImagesInfoCommand extends NM20AbstractCommand {

	@Override
	public void runNM20Command() throws Exception {
		// No exception is caught here, so a failed request ends the listing and the later images
		// are not printed.
		IPMINM20Command.ImageInventory imageInventory = ipmiNM20Command.getImageInventory((byte)0);
		MOut.println("Recovery Image:");			
		MOut.println(imageInventory.toString());
		imageInventory = ipmiNM20Command.getImageInventory((byte)1);
		MOut.println("1st operational Image:");			
		MOut.println(imageInventory.toString());			
		imageInventory = ipmiNM20Command.getImageInventory((byte)2);		
		MOut.println("2nd operational Image:");			
		MOut.println(imageInventory.toString());					
	}	
}
