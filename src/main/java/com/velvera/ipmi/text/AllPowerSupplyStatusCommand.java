/*
 * Prints the power-supply status table from the master CMM. A slave gets 150, a failed login gets
 * 146, and success gets 0. Only the power-supply query is enabled before getData.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllPowerSupplyStatusCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }

        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.setEnableAllQuery(false);
        bse.setIsQueryPowerSupplyEntity(true);
        bse.getData();

        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        MOut.println(bse.toPowerSupplyFormatedString());

        statusCode = 0;
    }
}
