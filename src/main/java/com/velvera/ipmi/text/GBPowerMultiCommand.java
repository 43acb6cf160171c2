package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the gigabit switch power command for one, several ("1,3") or all ("*") indexes.
 */
public class GBPowerMultiCommand extends SuperBladeMultiCommand {
	public GBPowerMultiCommand() {
		singleCommand = new GBPowerCommand();
	}

	/**
	 * Offers the single command's subcommands, since every index takes the same parameter.
	 */
	public String[] getSubCommandsForTabCompletion() {
		return singleCommand.getSubCommandsForTabCompletion();
	}

	@Override
	public void processStar() {
		// "*" covers one index per gigabit switch reported.
		helpGenIntArray(new BladeSystemEntity(config).getGigabitSwitchs().length);
	}
}
