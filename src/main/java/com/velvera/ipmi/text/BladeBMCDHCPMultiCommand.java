/*
 * Runs BladeBMCDHCPCommand across blades; for a star selector, the blade count comes from a
 * BladePowerCommand given this config and is passed to helpGenIntArray.
 */
package com.velvera.ipmi.text;

public class BladeBMCDHCPMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCDHCPMultiCommand() {
		singleCommand = new BladeBMCDHCPCommand();
	}
	@Override
	public void processStar(){
		BladePowerCommand bladePower = new BladePowerCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}
	
}
