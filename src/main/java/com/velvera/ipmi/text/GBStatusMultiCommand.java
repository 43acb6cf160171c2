package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the gigabit switch status command for one, several ("1,3") or all ("*") indexes.
 */
public class GBStatusMultiCommand extends SuperBladeMultiCommand {
	public GBStatusMultiCommand() {
		singleCommand = new GBStatusCommand();
	}

	@Override
	public void processStar() {
		// "*" covers one index per gigabit switch the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getGigabitSwitchs().length);
	}
}
