/*
 * Prints the status table of all blades, and it works only from the master CMM. A slave exits with
 * status 150. It queries a BladeSystemEntity limited to blade and blade-misc data, exits with 146
 * on failed login, and otherwise prints the formatted table and sets 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class AllBladeStatusCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }

        BladeSystemEntity bse = new BladeSystemEntity(config);
        // All queries are switched off first, so that only the two flags set next are fetched by
        // getData.
        bse.setEnableAllQuery(false);
        bse.setIsQueryBladeEntity(true);
        bse.setIsQueryBladeMiscEntity(true);
        bse.getData();

        // isLoginSuccessful is meaningful only after getData has run.
        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        MOut.println(bse.toBladeFormatedString());

        statusCode = 0;
    }
}
