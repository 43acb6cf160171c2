package com.velvera.ipmi.text;

/**
 * Runs the blade BMC MAC command for one, several ("1,3") or all ("*") indexes.
 */
public class BladeBMCMacSettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCMacSettingMultiCommand() {
		singleCommand = new BladeBMCMacSettingCommand();
	}

	@Override
	public void processStar() {
		BladePowerCommand bladePower = new BladePowerCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}

	public boolean preValidate(){
		// One MAC must not be given to many blades.
		if(parameters!=null && parameters.length==1 && (getType() == MultiInteger.MULTI_INTEGER || getType() == MultiInteger.STAR)){
			MOut.println("This command does not support multiple set");
			return false;
		}
		return true;
	}
}
