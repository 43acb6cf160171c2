/*
 * Launches the JViewerSMC.jar KVM viewer as a separate process for the configured device. It does
 * so only after the device's system GUID, fetched by IP, passes one of two AMI checks. runCommand
 * gates in a fixed order: GUID support, then a graphical display, then the jar in the working
 * directory. Only then does it build a java command line carrying the IP, user name and password
 * from config and start it.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class AMIX8KVMCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isKVMSupported()) {
            printUnavailableMessage();
            return;
        }

        // This check runs after the GUID query, so a headless host still performs that query. The
        // message uses print rather than println, and statusCode is left unchanged.
        if (GraphicsEnvironment.isHeadless()) {
            MOut.print("No graphic environment here !");
            return;
        }

        // The relative path resolves against the JVM's current working directory, not against the
        // application's install location.
        File pf = new File("JViewerSMC.jar");
        if (!pf.exists()) {
            MOut.println("Cannot find JViewerSMC.jar");
            statusCode = 149;
            return;
        }

        MOut.print("Starting JViewer Process...");
        String[] cmd = null;
        // A jre directory under the working directory takes precedence. Its java path uses
        // backslashes when os.name contains "Windows" and "./" otherwise. Without that directory,
        // plain "java" is resolved from PATH.
        if (new File("jre").isDirectory())
        {
            if(System.getProperty("os.name").indexOf("Windows")>=0) {
                cmd = new String[] {".\\jre\\bin\\java", "-jar", "JViewerSMC.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
            } else {
                cmd = new String[] {"./jre/bin/java", "-jar", "JViewerSMC.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
            }

        }
        else {
            cmd = new String[] {"java", "-jar", "JViewerSMC.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
        }

        try {
            // The array form passes each element as one argument, so values containing spaces are
            // not split. exec returns once the process starts and is never waited on, so "Done"
            // means launched, not connected.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ioe) {
            // " Failed" completes the "Starting..." line printed above; statusCode stays as it
            // was.
            MOut.println(" Failed");
            return;
        }

        MOut.println("Done");
        MOut.println("Please wait for JViewer window");
    }

    /**
     * A null GUID counts as unsupported. The device is supported if either isAMIGUID or
     * isAMISIMBLGUID accepts the GUID.
     */
    public boolean isKVMSupported() {
        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if (guid == null) {
            return false;
        }

        if (IPMIMessagingCommand.isAMIGUID(guid)) {
            return true;
        }

        if (IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
            return true;
        }

        return false;
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }
}
