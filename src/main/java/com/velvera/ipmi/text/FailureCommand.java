/*
 * Fetches the blade system's state using the command's config, then prints each reported failure
 * as "source, item:detail", or "no failure" when the list is empty. A failed login stops the
 * command with status 146 before any failures are read; otherwise the status ends at 0.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.FailureEntity;

import java.util.ArrayList;

public class FailureCommand extends SuperBladeCommand {

    @Override
    public void runCommand() throws Exception {

        BladeSystemEntity bladeSystemEntity = new BladeSystemEntity(config);
        // getData must run before isLoginSuccessful or getFailures are read, since both come from
        // the data it loads.
        bladeSystemEntity.getData();

        if (!bladeSystemEntity.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        ArrayList<FailureEntity> failureList = bladeSystemEntity.getFailures();
        if (failureList.size() == 0) {
            MOut.println("no failure");
        }
        for (int i = 0; i < failureList.size(); i++) {
            FailureEntity fe = failureList.get(i);
            MOut.println(fe.getSource() + ", " + fe.getFailureItem() + ":" + fe.getFailureDetail());
        }
        statusCode = 0;
    }

}
