package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the power supply power command for one, several ("1,3") or all ("*") indexes.
 */
public class PowerSupplyPowerMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyPowerMultiCommand() {
		singleCommand = new PowerSupplyPowerCommand();
	}

	/**
	 * Offers the single command's subcommands, since every index takes the same parameter.
	 */
	public String[] getSubCommandsForTabCompletion() {
		return singleCommand.getSubCommandsForTabCompletion();
	}

	@Override
	public void processStar() {
		// "*" covers one index per power supply the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getPowerSupplies().length);
	}
}
