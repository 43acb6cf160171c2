package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the power supply fan command for one, several ("1,3") or all ("*") indexes.
 */
public class PowerSupplyFanMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyFanMultiCommand() {
		singleCommand = new PowerSupplyFanCommand();
	}

	/**
	 * Offers the single command's subcommands, since every index takes the same parameter.
	 */
	public String[] getSubCommandsForTabCompletion() {
		return singleCommand.getSubCommandsForTabCompletion();
	}

	@Override
	public void processStar() {
		// "*" covers one index per power supply reported.
		helpGenIntArray(new BladeSystemEntity(config).getPowerSupplies().length);
	}
}
