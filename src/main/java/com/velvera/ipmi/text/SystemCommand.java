/*
 * Prints the formatted chassis summary, then names each connected CMM as being managed; it runs
 * only on the master CMM. Status is 150 for a slave, 146 for a failed login and 0 on success.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;

public class SystemCommand extends SuperBladeCommand
{

    @Override
    public void runCommand() throws Exception
    {
        if (!isMaster)
        {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }
        // This entity is not given the existing-connection option that the SuperBladeCommand
        // helpers set.
        BladeSystemEntity bse = new BladeSystemEntity(config);
        bse.getData();
        if (!bse.isLoginSuccessful)
        {
            MOut.println("Login error!");
            statusCode = 146;
            
            return;
        }
        MOut.print(bse.toFormatedString());

        for (int i = 0; i < bse.getCmmModules().length; i++)
        {
            if (bse.getCmmModules()[i].isConnected())
            {
                MOut.println("\nCMM " + (i + 1) + " is being managed now");
            }
        }
        statusCode = 0;
    }
}
