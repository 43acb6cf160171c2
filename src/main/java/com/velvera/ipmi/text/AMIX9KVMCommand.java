/*
 * Starts the JViewerX9.jar KVM viewer as a separate process, but only for devices whose GUID,
 * fetched by IP, passes isAMIX9GUID. runCommand checks support, then a graphical display, then the
 * jar in the working directory, and exits early at the first failure. Only the missing-jar case
 * sets a status code (149). The launched JVM also gets -Djava.library.path=. so that native
 * libraries load from the working directory.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class AMIX9KVMCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isAMIX9Supported()) {
            printUnavailableMessage();
            return;
        }

        // This runs after the GUID query; the message is printed without a newline and statusCode
        // is not touched.
        if (GraphicsEnvironment.isHeadless()) {
            MOut.print("No graphic environment here !");
            return;
        }

        File pf = new File("JViewerX9.jar");
        if (!pf.exists()) {
            MOut.println("Cannot find JViewerX9.jar");
            statusCode = 149;
            return;
        }

        MOut.print("Starting JViewer (X9) Process...");
        String[] cmd = null;
        // A local jre directory wins, with a Windows-style or Unix-style relative path chosen by
        // whether os.name contains "Windows". Otherwise "java" from PATH is used.
        if (new File("jre").isDirectory()) {
            if(System.getProperty("os.name").indexOf("Windows")>=0) {
                // The "." in the library path is the working directory, the same place the jar is
                // expected.
                cmd = new String[] {".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "JViewerX9.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
            } else {
                cmd = new String[] {"./jre/bin/java", "-Djava.library.path=.", "-jar", "JViewerX9.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
            }
        } else {
            cmd = new String[] {"java", "-Djava.library.path=.", "-jar", "JViewerX9.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword()};
        }

        try {
            // The launch is fire-and-forget: the child process is not waited on and its output is
            // not read.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ioe) {
            MOut.println(" Failed");
            return;
        }

        MOut.println("Done");
        MOut.println("Please wait for JViewer (X9) window");
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isAMIX9Supported() {
        // ok stays false unless the GUID is non-null and isAMIX9GUID accepts it; the null test
        // keeps a null GUID away from that check.
        boolean ok = false;

        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if (guid == null) {
            ok = false;
        } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
            ok = true;
        } else {
            ok = false;
        }

        return ok;
    }
}
