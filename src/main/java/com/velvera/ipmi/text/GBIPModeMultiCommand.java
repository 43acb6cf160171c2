package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

/**
 * Runs the gigabit switch IP mode command for one, several ("1,3") or all ("*") indexes.
 */
public class GBIPModeMultiCommand extends SuperBladeMultiCommand {
	public GBIPModeMultiCommand() {
		singleCommand = new GBIPModeCommand();
	}

	@Override
	public void processStar() {
		// "*" covers one index per gigabit switch the blade system reports.
		helpGenIntArray(new BladeSystemEntity(config).getGigabitSwitchs().length);
	}
}
