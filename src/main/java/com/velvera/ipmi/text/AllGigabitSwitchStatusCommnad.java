/*
 * Prints the status of the switch modules from the master CMM: the gigabit switch table, the 10G
 * pass-through table and the 10G switch table. A slave exits with 150 and a failed login with 146.
 * The BladeSystemEntity is limited to gigabit-switch and InfiniBand queries before getData.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllGigabitSwitchStatusCommnad extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }

        BladeSystemEntity bse = new BladeSystemEntity(config);
        // Turning off the all-query first keeps getData to the two flags enabled next.
        bse.setEnableAllQuery(false);
        bse.setIsQueryGigabitSwitchEntity(true);
        bse.setIsQueryInfiniBandEntity(true);
        bse.getData();

        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        MOut.println(bse.toGigabitSwitchFormatedString());
        MOut.println(bse.to10gPassThruFormatedString());
        MOut.println(bse.to10gSwitchString());

        statusCode = 0;
    }
}
