package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the power supply status command for one, several ("1,3") or all ("*") indexes.
 */
public class PowerSupplyStatusMultiCommand extends SuperBladeMultiCommand {
	public PowerSupplyStatusMultiCommand() {
		singleCommand = new PowerSupplyStatusCommand();
	}

	@Override
	public void processStar() {
		// "*" covers one index per power supply the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getPowerSupplies().length);
	}
}
