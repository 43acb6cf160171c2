/*
 * Prints the InfiniBand, IB QDR and IB FDR status tables, in that order, from one
 * BladeSystemEntity query limited to InfiniBand data. A non-master CMM returns 150, a failed login
 * returns 146, and success returns 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllInfinibandStatusCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }

        BladeSystemEntity bse = new BladeSystemEntity(config);
        // Only the InfiniBand query is enabled; getData must follow these setters.
        bse.setEnableAllQuery(false);
        bse.setIsQueryInfiniBandEntity(true);
        bse.getData();

        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        MOut.println(bse.toInfiniBandFormatedString());
        MOut.println(bse.toIBQDRFormatedString());
        MOut.println(bse.toIBFDRFormatedString());

        statusCode = 0;
    }

}
