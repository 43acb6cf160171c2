/*
 * Lists all CMM modules with their status, marks which ones are being managed, and prints each
 * present module's IP address. This runs only on the master; a slave gets status 150, and a failed
 * login gets 146. The CMM reached through config holds config's IP. The other slot's IP is read
 * from ipmiCMMOEMCommand.getCMMOtherIP.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;

public class AllCMMStatusCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isMaster) {
            printSlaveCMMUnavailableMessage();
            statusCode = 150;
            return;
        }

        BladeSystemEntity bse = new BladeSystemEntity(config);
        // All queries are disabled and only CMM module data is enabled before getData.
        bse.setEnableAllQuery(false);
        bse.setIsQueryCMMModuleEntity(true);
        bse.getData();

        if (!bse.isLoginSuccessful) {
            MOut.println("Login error!");
            statusCode = 146;
            return;
        }

        MOut.println(bse.toCMMFormatedString());

        int isCurrentConnected = 0;
        // If several modules report connected, the last index wins. If none do, the index stays 0,
        // and CMM 1 is treated as the one at config's IP.
        for (int i = 0; i < bse.getCmmModules().length; i++) {
            if (bse.getCmmModules()[i].isConnected()) {
                MOut.println("CMM " + (i + 1) + " is being managed now");
                isCurrentConnected = i;
            }
        }

        MOut.println("");
        MOut.println("CMM IP address:");
        MOut.println("---------------");

        CMMModuleEntity cmm1 = null;
        CMMModuleEntity cmm2 = null;
        cmm1 = bse.getCmmModules()[0];
        cmm2 = bse.getCmmModules()[1];
        // The other IP is fetched even when neither slot is present.
        String otherIP = ipmiCMMOEMCommand.getCMMOtherIP();

        // For example, when CMM 2 (index 1) is connected, CMM 1 shows otherIP and CMM 2 shows
        // config's IP. Each line is printed only when getPresent() is above zero.
        if (isCurrentConnected == 0) {
            if (cmm1.getPresent() > 0) {
                MOut.println("CMM 1 IP: " + config.getIp());
            }
            if (cmm2.getPresent() > 0) {
                MOut.println("CMM 2 IP: " + otherIP);
            }
        } else {
            if (cmm1.getPresent() > 0) {
                MOut.println("CMM 1 IP: " + otherIP);
            }
            if (cmm2.getPresent() > 0) {
                MOut.println("CMM 2 IP: " + config.getIp());
            }
        }

        statusCode = 0;
    }
}
