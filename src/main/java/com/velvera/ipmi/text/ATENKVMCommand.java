/*
 * Starts the iKVM.jar viewer as a separate process for devices whose GUID, fetched by IP, passes
 * isATENGUID. runCommand checks support, a graphical display and the jar's presence in that order,
 * and stops at the first failure. It then passes the configured IP, user name and password,
 * followed by five fixed positional values, to the child JVM. A missing jar sets status 149, and
 * other early exits leave statusCode unchanged.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIMessagingCommand;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

public class ATENKVMCommand extends SuperBladeCommand {
    @Override
    public void runCommand() throws Exception {
        if (!isATENKVMSupported()) {
            printUnavailableMessage();
            return;
        }

        if (GraphicsEnvironment.isHeadless()) {
            MOut.print("No graphic environment here !");
            return;
        }

        // The jar name is relative, so it is looked up in the JVM's working directory.
        File pf = new File("iKVM.jar");
        if (!pf.exists()) {
            MOut.println("Cannot find iKVM.jar");
            statusCode = 149;
            return;
        }

        MOut.print("Starting iKVM Process...");
        String[] cmd = null;
        // The bundled jre directory is preferred over PATH. Its java path follows the host's
        // separator style based on whether os.name contains "Windows".
        if (new File("jre").isDirectory()) {
            if(System.getProperty("os.name").indexOf("Windows")>=0) {
                // The five trailing strings "null", "5900", "623", "2" and "0" are passed
                // verbatim, in this order, after the password. "null" is a literal string, not a
                // Java null.
                cmd = new String[] {".\\jre\\bin\\java", "-Djava.library.path=.", "-jar", "iKVM.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword(), "null", "5900",
                    "623", "2", "0"};
            } else {
                cmd = new String[] {"./jre/bin/java", "-Djava.library.path=.", "-jar", "iKVM.jar",
                    config.getIp(), config.getUserName(),
                    config.getPassword(), "null", "5900",
                    "623", "2", "0"};
            }
        } else {
            cmd = new String[] {"java", "-Djava.library.path=.", "-jar", "iKVM.jar",
                config.getIp(), config.getUserName(),
                config.getPassword(), "null", "5900",
                "623", "2", "0"};
        }

        try {
            // exec starts the viewer without waiting, so "Done" is printed as soon as the process
            // is created.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException ioe) {
            MOut.println(" Failed");
            return;
        }

        MOut.println("Done");
        MOut.println("Please wait for iKVM window");
    }

    public void printUnavailableMessage() {
        MOut.println("This function is unavailable for this device.");
    }

    public boolean isATENKVMSupported() {
        // A null GUID or one that isATENGUID rejects leaves ok false.
        boolean ok = false;

        byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(config.getIp());
        if (guid == null) {
            ok = false;
        } else if (IPMIMessagingCommand.isATENGUID(guid)) {
            ok = true;
        } else {
            ok = false;
        }

        return ok;
    }
}
