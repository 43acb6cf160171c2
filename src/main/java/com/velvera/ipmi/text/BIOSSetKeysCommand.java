package com.velvera.ipmi.text;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class BIOSSetKeysCommand extends BIOSAbstractCommand {

    public void usage() {
        MOut.println("This command is used to activate product key via a file");
        MOut.println("It is used for product keys activation on multiple BMCs");
    }

    @Override
    public boolean preValidate() {
        // Missing file name or a path that is not a regular file gives status 149 and stops before
        // any connection.
        if (parameters == null) {
            MOut.println("Product keys file is required");
            MOut.println("");
            usage();
            statusCode = 149;
            return false;
        }
        File file = new File(parameters[0]);
        if (file.isFile() == false) {
            MOut.println("Cannot find file : " + parameters[0]);
            statusCode = 149;
            return false;
        }
        return true;
    }

    @Override
    public void runCommand() throws Exception {

        String filename = parameters[0];

        BufferedReader keyBufferedReader = new BufferedReader(new FileReader(filename));

        String line;
        boolean haveDataProcess = false;

        // each line: <mac>;<ip>;<product key>
        while ((line = keyBufferedReader.readLine()) != null) {

            if (line.length() == 0) {
                continue;
            }

            if (line.startsWith("#")) {
                writeLog(filename + ".act", line);
                continue;
            }

            String mac;
            String ip;
            String key;

            try {
                StringTokenizer tk = new StringTokenizer(line, ";");
                mac = tk.nextToken();
                ip = tk.nextToken();
                key = tk.nextToken();
                // A line needs at least three tokens that pass the MAC, IP and key checks; a
                // missing token throws NoSuchElementException. Extra tokens after the key are
                // ignored.
                if (IPMILanCommand.isMacAddressNoColon(mac) == false || IPMILanCommand.isIPAddress(ip) == false ||
                    validateKeyFormat(key) == false) {
                    writeLog(filename + ".act", line);
                    continue;
                }
            }
            catch (NoSuchElementException nsee) {
                writeLog(filename + ".act", line);
                continue;
            }
            MOut.print("Activating product key at " + ip + "... ");
            int res = this.activateProductKey(ip, mac, key);
            String strResult = "";
            // Maps activateProductKey's codes to text; its 99 for an exception falls into the
            // default case and is shown as "Error: unknown".
            switch (res) {
                case 0: // done
                    strResult = "Done";
                    break;
                case 1: // cannot connect
                    strResult = "Error: Cannot connect to IP";
                    break;
                case 2: // mac does not match
                    strResult = "Error: MAC does not match";
                    break;
                case 3: // key does not match
                    strResult = "Error: Product Key invalid";
                    break;
                default:
                    strResult = "Error: unknown";
                    break;
            }
            MOut.println(strResult);
            writeLog(filename + ".act", line + ";" + strResult);
            // Set only when at least one line was actually sent to a device; comment-only or
            // all-malformed files report no valid data.
            haveDataProcess = true;
        }
        if (haveDataProcess) {
            System.out.println("file " + filename + ".act is created");
            System.out.println("Please check this file for the result of product keys activation");
        }
        else {
            System.out.println("None of valid data to process product key");
        }
    }

    /**
     * Opens a separate session to ip, using the user name and password from this command's config.
     * The X9 BIOS command owns the session interface, and the LAN command is pointed at that same
     * interface to read the MAC. Returns 1 if no session, 2 if the MAC differs, 0 if the key is
     * accepted, 3 if it is rejected, or 99 on exception. The session is closed on each path once
     * opened.
     */
    public int activateProductKey(String ip, String mac, String key) {

        IPMIInterfaceConfig newTempIPMIInterfaceConfig = new IPMIInterfaceConfig();
        newTempIPMIInterfaceConfig.setIp(ip);
        newTempIPMIInterfaceConfig.setUserName(config.getUserName());
        newTempIPMIInterfaceConfig.setPassword(config.getPassword());
        config.setPrivilege((byte) 4);

        IPMIX9BIOSOEMCommand ipmix9BIOSOEMCommand = new IPMIX9BIOSOEMCommand(null);
        IPMILanCommand mcmLanCommand = new IPMILanCommand(null);

        ISessionController sessionController = SessionControllerFactory.createSessionController(newTempIPMIInterfaceConfig, ipmix9BIOSOEMCommand);

        if (sessionController == null) {
            return 1; // cannot connect
        }

        mcmLanCommand.setIPMIInterface(ipmix9BIOSOEMCommand.getIPMIInterface());

        try {
            // String equals is exact, so the MAC in the file must match getMAC2Ex's text in case
            // and format.
            if (mac.equals(mcmLanCommand.getMAC2Ex()) == false) {
                sessionController.closeSession();
                return 2;
            }
            if (ipmix9BIOSOEMCommand.biosSetProductKey(ByteUtility.fromFormatKey(key))) {
                sessionController.closeSession();
                return 0;
            }
            else {
                sessionController.closeSession();
                return 3;
            }
        }
        catch (Exception e) {
            sessionController.closeSession();
            return 99;
        }
    }

    /**
     * Accepts exactly six groups of four hex digits joined by hyphens, in either case, such as
     * "4F15-1F39-BEB3-0EA5-2C14-41CF"; any extra character fails because matches() needs the whole
     * string.
     */
    public static boolean validateKeyFormat(String key) {
        String ipMacAddress = new String("[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}");
        Pattern pattern = Pattern.compile(ipMacAddress);
        return pattern.matcher(key).matches();
    }

    /**
     * Opens the log in append mode for each entry and closes it right away, so lines from earlier
     * runs remain in the file.
     */
    public void writeLog(String filename, String str) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(filename, true);
            fileWriter.write(str + "\n");
            fileWriter.close();
        }
        catch (IOException ie) {
            System.out.println("--- error to write log[" + filename + "]! ---");
        }
    }
}
