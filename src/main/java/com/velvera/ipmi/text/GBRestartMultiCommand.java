package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the gigabit switch restart command for one, several ("1,3") or all ("*") indexes.
 */
public class GBRestartMultiCommand extends SuperBladeMultiCommand {
	public GBRestartMultiCommand() {
		singleCommand = new GBRestartCommand();
	}

	@Override
	public void processStar() {
		// "*" covers one index per gigabit switch the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getGigabitSwitchs().length);
	}
}
