/*
 * Prints the status of the management module picked by the 1-based index in the second
 * pre-parameter. Unlike the other module commands, it does not require that module to be the
 * connected one. It queries only module entities using config, prints the chosen one if present,
 * then names every module that reports itself connected.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

public class CMMStatusCommand extends SuperBladeCommand {
	@Override
	public boolean preValidate() {
		byte index = (Byte.parseByte(preParameters.get(1)));
		if (index >= 1 && index <= 2)
			return true;
		else {
			MOut.println("CMM Index out of range");
			return false;
		}
	}

	@Override
	public void runCommand() throws Exception {
		BladeSystemEntity entityInfo = new BladeSystemEntity(config);
		entityInfo.setEnableAllQuery(false);
		entityInfo.setIsQueryCMMModuleEntity(true);
		entityInfo.getData();

		if (!entityInfo.isLoginSuccessful) {
			MOut.println("Login error!");
			statusCode = 146;
			return;
		}

		byte index = Byte.parseByte(preParameters.get(1));

		// preValidate limits the index to 1 or 2, so index - 1 selects the first or second entry
		// of the returned array.
		CMMModuleEntity cmmEntity = entityInfo.getCmmModules()[index - 1];

		if (cmmEntity.getPresent() != 0) {
			MOut.print(cmmEntity.toFormatedHeader());
			MOut.println(cmmEntity.toFormatedString());

			for (int i = 0; i < entityInfo.getCmmModules().length; i++) {
				if (entityInfo.getCmmModules()[i].isConnected()) {
					MOut.println("CMM " + (i + 1) + " is being managed now");
				}
			}

			statusCode = 0;

		} else {
			MOut.println("CMM " + index + " is not presented");
			statusCode = 151;
		}
	}
}
