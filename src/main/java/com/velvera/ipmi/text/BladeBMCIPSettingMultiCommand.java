/*
 * Runs BladeBMCIPSettingCommand across blades, with star resolved to the count from a
 * BladePowerCommand, but refuses to write one address to several blades.
 */
package com.velvera.ipmi.text;

public class BladeBMCIPSettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCIPSettingMultiCommand() {
		singleCommand = new BladeBMCIPSettingCommand();
	}
	@Override
	public void processStar(){
		BladePowerCommand bladePower = new BladePowerCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}
	
	public boolean preValidate(){
		if(parameters!=null && parameters.length==1 && (getType() == MultiInteger.MULTI_INTEGER || getType() == MultiInteger.STAR)){
			MOut.println("This command does not support multiple set");
			return false;
		}
		return true;
	}
}
