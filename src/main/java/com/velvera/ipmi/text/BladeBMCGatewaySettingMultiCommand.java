package com.velvera.ipmi.text;

/**
 * Runs the blade BMC gateway command for one, several ("1,3") or all ("*") indexes.
 */
public class BladeBMCGatewaySettingMultiCommand extends SuperBladeMultiCommand {
	public BladeBMCGatewaySettingMultiCommand() {
		singleCommand = new BladeBMCGatewaySettingCommand();
	}

	@Override
	public void processStar() {
		// This command is built only to learn the blade count, so "*" covers as many indexes as
		// the chassis has blades.
		BladePowerCommand bladePower = new BladePowerCommand();
		bladePower.setConfig(config);
		helpGenIntArray(bladePower.getBladeMaxSize());
	}
}
