/*
 * Lists the devices that find scans recorded in FindCommand.foundDevice, one "ip type" line each,
 * then prints the count and the scan time from FindCommand.lastUpdate. A single "clear" argument
 * empties that map instead and leaves HostCenter's found-host buffer untouched.
 */
package com.velvera.ipmi.text;

import java.text.SimpleDateFormat;
import java.util.Iterator;

public class FoundCommand extends Command {

    @Override
    public void execute() {
        if (parameters != null) {
            if (parameters.length == 1) {
                if (parameters[0].equalsIgnoreCase("clear")) {
                    // Returns without setting statusCode.
                    FindCommand.foundDevice.clear();
                    MOut.println("Done");
                    return;
                }
            }
        }

        if (FindCommand.foundDevice.keySet().size() == 0) {
            MOut.println("No IPMI Device found! Please use find command to discover IPMI device");
            statusCode = 0;
            return;
        }

        Object key;
        Object value;

        Iterator it = FindCommand.foundDevice.keySet().iterator();
        while (it.hasNext()) {
            key = it.next();
            value = FindCommand.foundDevice.get(key);
            MOut.printf("  %-20s \t %-20s\n", key, value);
        }
        MOut.print("" + FindCommand.foundDevice.keySet().size() + " IPMI device(s) found. ");

        SimpleDateFormat s = new SimpleDateFormat("MM/dd HH:mm:ss");
        // lastUpdate is set at the end of every findIPMIDevice, the only shown code that fills the
        // map, so it is set whenever this line is reached.
        MOut.println(" Last Updated: " + s.format(FindCommand.lastUpdate.getTime()));

        statusCode = 0;
    }
}
