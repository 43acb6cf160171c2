package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the gigabit switch WSS command for one, several ("1,3") or all ("*") indexes.
 */
public class GBWSSMultiCommand extends SuperBladeMultiCommand {
	public GBWSSMultiCommand() {
		singleCommand = new GBWSSCommand();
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
