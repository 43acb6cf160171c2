/*
 * Flashes a BIOS image from a local file through the X9 BIOS OEM command. It first checks that the
 * device supports BIOS commands and that the product key is activated (status 153 if not). Next it
 * turns the text options into a flash flag and a session count. After measuring speed and free BMC
 * sessions it may lower the count or pick one itself, then passes block size 1024, the flag, the
 * file and the count to flashBIOSNew. Any exception from that stage gives status 148.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.RMCPPlusSessionController;
import com.velvera.ipmi.SessionInfo;

import java.io.File;

public class BIOSUpdateCommand extends BIOSAbstractCommand {

    @Override
    public boolean preValidate() {
        if (this.parameters == null) {
            MOut.println("BIOS filename is needed");
            usage();
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {
        int flag = 1;
        int numberOfSession = 1;
        boolean ifSupportMultiSession = false;
        boolean isNetworkFast = false;

        boolean debugOutput = false;

        String pre_param = "";

        if (!checkIfSupportBIOSUpdate()) {
            MOut.println("This device doesn't support BIOS commands");
            MOut.println("BIOS commands only support X9 series montherboards");
            statusCode = 153;

            if (pre_param.indexOf("-f") == -1) {
                return;
            }
        }

        if (checkIfProudctNotActivated()) {
            MOut.println("The product key needs to be activated for this device");
            statusCode = 153;

            if (pre_param.indexOf("-f") == -1) {
                return;
            }
        }

        // Options after the file name are joined with spaces and searched as substrings of the
        // lower-cased text, so order does not matter.
        if (parameters.length > 1) {
            // BIOS option(s)

            for (int i = 1; i < parameters.length; i++) {
                pre_param += parameters[i] + " ";
            }

            // get flag
            if (pre_param.toLowerCase().indexOf("-n") != -1) { // NVRAM
                MOut.println("Option: NVRAM overwrite");
                flag = 0x0;
            }
            else {
                flag = 1;
            }

            if (pre_param.toLowerCase().indexOf("-mer") != -1) { // ME
                MOut.println("Option: ME region");
                flag = flag | 2;
            }

            if (pre_param.toLowerCase().indexOf("-r") != -1) { // keep SMBIOS data
                MOut.println("Option: SMBIOS preserve");
                flag = flag | 8;
            }

            // get number of session
            if (pre_param.toLowerCase().indexOf("-s2") != -1) {
                numberOfSession = 2;
            }
            if (pre_param.toLowerCase().indexOf("-s4") != -1) {
                numberOfSession = 4;
            }
            if (pre_param.toLowerCase().indexOf("-s8") != -1) {
                numberOfSession = 8;
            }
            if (pre_param.toLowerCase().indexOf("-s16") != -1) {
                numberOfSession = 16;
            }
            if (pre_param.toLowerCase().indexOf("-s32") != -1) {
                numberOfSession = 32;
            }
            if (pre_param.toLowerCase().indexOf("-d") != -1) {
                debugOutput = true;
            }
        }

        String filename = parameters[0];
        File file = new File(filename);
        if (!file.isFile()) {
            System.out.println("File is not found");
            usage();
            return;
        }
        try {
            ipmiX9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(ipmiCMMOEMCommand.getIPMIInterface());

            int uploadBlockSize = 1024;
            try {
                // An exception here is treated as no multi-session support, keeping the upload to
                // one session.
                ifSupportMultiSession = ipmiX9BIOSOEMCommand.ifMultiSessionUploadSupported();
            }
            catch (Exception e) {
                // if not supported, then ifSupportMultiSession = false
            }
            int spendTime = ipmiX9BIOSOEMCommand.speedTest();
            // A speed test result above 50 ms sets isNetworkFast.
            if (spendTime > 50) {
                isNetworkFast = true;
            }
            // Assumes the active session is an RMCP+ session; any other controller type throws
            // here, which the outer catch turns into status 148.
            byte[] myCurrentSessionID = ((RMCPPlusSessionController) sessionController).getRMCPPlus().getRmcpPlusSession().getSessionID();
            IPMIMessagingCommand messagingCommand = new IPMIMessagingCommand(ipmiCMMOEMCommand.getIPMIInterface());
            SessionInfo mySession = messagingCommand.getCurrentlySessionInfo(myCurrentSessionID);
            int maxSessions = mySession.getNumberOfPossibleActiveSessions();
            int activeSessions = mySession.getNumberOfCurrentlyActiveSession();
            // Free sessions are the maximum the BMC allows minus those now active; for example, 20
            // and 3 leave 17.
            int availableSessions = maxSessions - activeSessions;

            // A requested count falls back to 1 if it exceeds the free sessions or if
            // multi-session upload is unsupported.
            if (numberOfSession != 1) {
                // check if available sessions is less then the request sessions
                if (numberOfSession > availableSessions) {
                    // then use number of session = 1
                    numberOfSession = 1;
                }

                // check if support multiple-session
                if (!ifSupportMultiSession) {
                    // use number of session = 1
                    numberOfSession = 1;
                }
            }
            else { // if -s# option is not used, check speed
                // Without -s, the count is chosen only when the speed result is above 50 and
                // multi-session is supported. More than 8 free sessions gives 8, more than 4 gives
                // 4, more than 2 gives 2; otherwise it stays 1. With 17 free sessions the count is
                // 8.
                if ((isNetworkFast) && (ifSupportMultiSession)) {
                    if (availableSessions > 32) {
                        numberOfSession = 8;
                    }
                    else if (availableSessions > 16) {
                        numberOfSession = 8;
                    }
                    else if (availableSessions > 8) {
                        numberOfSession = 8;
                    }
                    else if (availableSessions > 4) {
                        numberOfSession = 4;
                    }
                    else if (availableSessions > 2) {
                        numberOfSession = 2;
                    }
                }
            }

            if (debugOutput) {
                MOut.println("Multi Session Upload Enabled ? " + ifSupportMultiSession);
                MOut.println("Speed             = " + spendTime + "ms");
                MOut.println("Available Session = " + availableSessions);
                MOut.println("Use Session       = " + numberOfSession + " session(s)");
            }
            ipmiX9BIOSOEMCommand.flashBIOSNew(uploadBlockSize, flag, filename, numberOfSession);

            statusCode = 0;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            MOut.println(ex.getMessage());
            statusCode = 148;
        }
    }

    public void usage() {
        MOut.println("Usage: bios update <filename> [options...]");
        MOut.println("Options: ");
        MOut.println("         -N: Program NVRAM");
        MOut.println("         -R: Preserve SMBIOS");
        MOut.println("       -MER: Program ME Firmware ME Region");
        MOut.println("");
        MOut.println("* BIOS update supports X9 series montherboards");
        MOut.println("* This function needs to activate product key");
    }
}
