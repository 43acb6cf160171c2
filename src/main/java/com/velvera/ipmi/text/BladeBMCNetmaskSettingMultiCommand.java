package com.velvera.ipmi.text;

/**
 * Runs the blade BMC netmask command for one, several ("1,3") or all ("*") indexes.
 */
public class BladeBMCNetmaskSettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCNetmaskSettingMultiCommand() {
		singleCommand = new BladeBMCNetmaskSettingCommand();
	}

	@Override
	public void processStar() {
		// This command is built only to learn the blade count, so "*" covers every blade of the
		// chassis.
		BladePowerCommand bladePower = new BladePowerCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}
}
