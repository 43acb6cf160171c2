/*
 * Collects the MACs of BMCs in an IPv4 range that report BIOS update support, and appends them to
 * a file as "mac;ip" lines. execute checks the four arguments and calls collectMACForX9BIOSUpdate.
 * That method expands the range with allAddress, wraps each address in a FindDevice probe thread
 * with getAllPossibleIPMIDevice, and hands the list to findIPMIDevice. findIPMIDevice starts the
 * probes and waits a fixed time. It then logs in to each device whose probe set doneGet, using the
 * user name and password from this command's config, and writes each MAC that getMACAddress
 * returns.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMIX9BIOSOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

public class BIOSGetMACsCommand extends Command {
    /**
     * Set from parameters in execute: start address, end address, netmask and output file name, in
     * that order.
     */
    String startIP;
    String endIP;
    String netMask;
    String filename;

    public void usage() {
        MOut.println("This command is used to collect MAC addresses in a IP range");
        MOut.println("A file will be generated for product key activation");
    }

    @Override
    public void execute() throws Exception {
        if (parameters == null) {
            MOut.println("parameter error!");
            MOut.println("");
            usage();
            statusCode = 147;
            return;
        }
        // Exactly four arguments are required; a wrong count gives status 147 and nothing is
        // probed.
        if (parameters.length != 4) {
            MOut.println("parameter error!");
            MOut.println("");
            usage();
            statusCode = 147;
            return;
        }
        startIP = parameters[0];
        endIP = parameters[1];
        netMask = parameters[2];
        filename = parameters[3];
        this.collectMACForX9BIOSUpdate(startIP, endIP, netMask, filename);
        // Status is set to 0 even when collection failed, because collectMACForX9BIOSUpdate prints
        // its exceptions instead of passing them on.
        statusCode = 0;
    }

    public void collectMACForX9BIOSUpdate(String startIP, String endIP, String netMask, String filename) {
        try {
            // A bad address, a bad mask or a range crossing network segments makes allAddress
            // throw, so its message is printed and no thread is started.
            findIPMIDevice(getAllPossibleIPMIDevice(allAddress(startIP, endIP, netMask)));
        }
        catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }

    public void findIPMIDevice(ArrayList<FindDevice> listAllDevice) {
        MOut.println("Finding BIOS update available Devices ...");
        // Threads are started 10 ms apart, so a range of 254 addresses takes about 2.5 s just to
        // launch.
        for (int i = 0; i < listAllDevice.size(); i++) {
            try {
                Thread.sleep(10);
            }
            catch (InterruptedException e) {
            }
            listAllDevice.get(i).start();
        }
        // give the probing threads time to finish
        try {
            // The threads are not joined: after this wait, any probe still running has doneGet
            // false and its device is treated as not found.
            Thread.sleep(18000);
        }
        catch (InterruptedException e) {
        }

        FileWriter writer = null;
        try {
            // The file is opened in append mode, so running the command again adds lines to an
            // existing file rather than replacing it.
            writer = new FileWriter(filename, true);

        }
        catch (IOException e) {
            MOut.println("Create file error");
            return;
        }
        int getCount = 0;
        for (int i = 0; i < listAllDevice.size(); i++) {
            // Only devices that answered the GUID probe get a full login; each login builds a new
            // config holding just the IP and this command's credentials.
            if (listAllDevice.get(i).doneGet == true) {
                IPMIInterfaceConfig config = new IPMIInterfaceConfig();
                config.setIp(listAllDevice.get(i).ip);
                config.setUserName(this.config.getUserName());
                config.setPassword(this.config.getPassword());
                String macResult = getMACAddress(config);
                if (macResult != null) {
                    try {
                        // Each file line is "mac;ip", while the console line also shows the type
                        // detected by the probe.
                        writer.write(macResult + ";" + listAllDevice.get(i).ip + "\n");
                        MOut.println(macResult + " ; " + listAllDevice.get(i).toString());
                        getCount++;
                    }
                    catch (IOException e) {
                        System.out.println("error write to file");
                    }
                }
            }
        }
        if (getCount == 0) {
            MOut.println("No Device found!");
        }
        else {
            MOut.println("" + getCount + " device(s) found. " + filename + " was created");
        }
        try {
            writer.close();
        }
        catch (IOException e) {
            MOut.println("Error to close file");
        }
    }

    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> listIP) {
        ArrayList<FindDevice> listNewAllDevice = new ArrayList<FindDevice>();
        for (int i = 0; i < listIP.size(); i++) {
            listNewAllDevice
                .add(new FindDevice(listIP.get(i), 8, 2));
        }
        return listNewAllDevice;
    }

    public ArrayList<String> allAddress(String startIP, String endIP, String netMask) throws Exception {
        if (!IPMILanCommand.isIPAddress(startIP)) {
            throw new Exception("Start IP format error!");
        }
        if (!IPMILanCommand.isIPAddress(endIP)) {
            throw new Exception("End IP format error!");
        }
        if (!IPMILanCommand.isIPAddress(netMask)) {
            throw new Exception("NetMask format error!");
        }

        ArrayList<String> listAllIP = new ArrayList<String>();
        InetAddress startIPAddr = InetAddress.getByName(startIP);
        InetAddress endIPAddr = InetAddress.getByName(endIP);
        InetAddress mask = InetAddress.getByName(netMask);

        // The network part is the address ANDed with the mask; both ends must share it, or an
        // exception is thrown.
        int startIPInNetoworkSegment = startIPAddr.hashCode() & mask.hashCode();
        int endIPInNetoworkSegment = endIPAddr.hashCode() & mask.hashCode();

        if (startIPInNetoworkSegment != endIPInNetoworkSegment) // not within same network segment
        {
            throw new Exception("Start IP and End IP must locate within same network segment");
        }

        for (int address = startIPAddr.hashCode(); address <= endIPAddr.hashCode(); address++) {
            listAllIP.add(intToIP(address));
        }

        return listAllIP;
    }

    /**
     * Splits a 32-bit value into four octets, highest first. The byte cast happens before the 0xFF
     * mask, so each octet comes out as 0 to 255, never negative. For example, 0xC0A8010A gives
     * 192.168.1.10.
     */
    public String intToIP(int ipInteger) {
        String ipStr = new String();
        ipStr += (byte) (ipInteger >> 24) & 0xFF;
        ipStr += "." + ((byte) (ipInteger >> 16) & 0xFF);
        ipStr += "." + ((byte) (ipInteger >> 8) & 0xFF);
        ipStr += "." + ((byte) (ipInteger) & 0xFF);
        return ipStr;
    }

    /**
     * Opens a session at privilege 4, reads the MAC and the BIOS update support flag, then closes
     * the session. It returns the MAC only when support is reported. A failed session gives null.
     * An exception in either call is printed and leaves the flag false, so it also gives null.
     */
    public String getMACAddress(IPMIInterfaceConfig config) {
        String mac = null;
        Boolean ifSupportBIOSUpdate = false;
        config.setPrivilege((byte) 4);
        IPMILanCommand command = new IPMILanCommand(null);
        ISessionController sessionController = SessionControllerFactory.createSessionController(config, command);
        if (sessionController == null) {
            return null;
        }
        IPMIX9BIOSOEMCommand x9Command = new IPMIX9BIOSOEMCommand(command.getIPMIInterface());
        try {
            mac = command.getMAC2Ex();
            ifSupportBIOSUpdate = x9Command.checkIfSupportBIOSUpdate();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        sessionController.closeSession();
        if (ifSupportBIOSUpdate) {
            return mac;
        }
        return null;
    }

    /**
     * Probe thread for one address. It asks for the system GUID and, if an answer comes, sets type
     * and then doneGet, which findIPMIDevice reads after its wait.
     */
    class FindDevice extends Thread {
        public String ip;
        public String type;
        boolean doneGet = false;
        int timeout;
        int retry;
        IPMIInterfaceConfig config;

        public FindDevice(String ip) {
            this(ip, 5, 1);
        }

        public FindDevice(String ip, int timeout, int retry) {
            this.ip = ip;
            this.timeout = timeout;
            this.retry = retry;
            config = new IPMIInterfaceConfig();
            config.setIp(ip);
            config.setTimeout(timeout);
            config.setRetry(retry);
        }

        @Override
        public void run() {
            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip, timeout, retry);
            if (guid == null) {
                // No GUID means no reply within the timeout and retries; doneGet stays false, so
                // the address is skipped later.
                return;
            }
            // The checks run in order and the first match sets the type. A CMM GUID that matches
            // none of the three blade checks leaves type null, but doneGet is still set.
            if (IPMIMessagingCommand.isCMMGUID(guid)) {
                if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)) {
                    type = "IPMI 2.0 (SuperBlade OfficeBlade CMM)";
                }
                else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)) {
                    type = "IPMI 2.0 (SuperBlade TwinBlade CMM)";
                }
                else if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid)) {
                    type = "IPMI 2.0 (SuperBlade CMM)";
                }
            }
            else if (IPMIMessagingCommand.isSIMBL(guid)) {
                type = "IPMI 2.0 SIMBL";
            }
            else if (IPMIMessagingCommand.isPepperconGUID(guid)) {
                type = "IPMI 2.0 SIM IPMI+KVM";
            }
            else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
                type = "IPMI 2.0 SIM IPMI+KVM";
            }
            else if (IPMIMessagingCommand.isOSAGUID(guid)) {
                type = "IPMI 2.0 SUPERO IPMI";
            }
            else if (IPMIMessagingCommand.isAMIGUID(guid)) {
                type = "IPMI 2.0 SIM(W) IPMI+KVM";
            }
            else if (IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
                type = "IPMI 2.0 SIMBL(W) IPMI+KVM";
            }
            else if (IPMIMessagingCommand.isATENGUID(guid)) {
                type = "IPMI 2.0 SIM(WA) IPMI+KVM";
            }
            else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
                type = "IPMI 2.0 SIM(X9) IPMI+KVM";
            }
            else {
                type = "IPMI";
            }
            doneGet = true;
        }

        @Override
        public String toString() {
            // Pads IP and type to 20 characters each, so the console lines line up in columns.
            return String.format("  %-20s \t %-20s", ip, type);
        }
    }
}
