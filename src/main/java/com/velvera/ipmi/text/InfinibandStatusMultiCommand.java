package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the InfiniBand status command for one, several ("1,3") or all ("*") indexes.
 */
public class InfinibandStatusMultiCommand extends SuperBladeMultiCommand {
	public InfinibandStatusMultiCommand() {
		singleCommand = new InfinibandStatusCommand();
	}

	@Override
	public void processStar() {
		// "*" covers one index per InfiniBand module the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getInfiniBands().length);
	}
}
