package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the InfiniBand power command for one, several ("1,3") or all ("*") indexes.
 */
public class InfinibandPowerMultiCommand extends SuperBladeMultiCommand {
	public InfinibandPowerMultiCommand() {
		singleCommand = new InfinibandPowerCommand();
	}

	/**
	 * Offers the single command's subcommands, since every index takes the same parameter.
	 */
	public String[] getSubCommandsForTabCompletion() {
		return singleCommand.getSubCommandsForTabCompletion();
	}

	@Override
	public void processStar() {
		// "*" covers one index per InfiniBand module reported.
		helpGenIntArray(new BladeSystemEntity(config).getInfiniBands().length);
	}
}
