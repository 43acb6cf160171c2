/*
 * Discovers IPMI devices on IPv4 ranges by starting one FindDevice thread per candidate address;
 * each thread asks its address for a system GUID and turns it into a device-type label. Candidates
 * come either from a user-given start IP, end IP and netmask, or from every local interface
 * address widened to its whole last-octet range. After a fixed wait, the threads that got an
 * answer are recorded in the static foundDevice map, which FoundCommand reads, and in HostCenter's
 * found-host buffer, which is then saved. lastUpdate records when the scan ended.
 */
package com.velvera.ipmi.text;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMILanCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.MessageCenter;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class FindCommand extends Command {

    /**
     * Maps each IP string to its type label; the LinkedHashMap keeps the order in which devices
     * were recorded, and entries stay across scans until cleared.
     */
    public static HashMap foundDevice = new LinkedHashMap();
    /**
     * Set at the end of every findIPMIDevice scan, whether or not anything was found; FoundCommand
     * prints it.
     */
    public static Calendar lastUpdate;

    @Override
    public void execute() {
        // With no parameters it scans the local subnets; exactly three (start IP, end IP, netmask)
        // scan that range; any other count fails with status 147.
        if (parameters != null) {
            if (parameters.length != 3) {
                MOut.println("parameter error!");
                statusCode = 147;
                return;
            }
            findIPMIDevice(parameters[0], parameters[1], parameters[2]);
        } else {
            findLocalIPMIDevice();
        }
        // The status is 0 even when the range was rejected, because
        // findIPMIDevice(String,String,String) only prints the error.
        statusCode = 0;
    }

    public void findIPMIDevice(String startIP, String endIP, String netMask) {
        try {
            // allAddress throws on a malformed address or a range spanning two segments; the
            // message is printed and no threads are started.
            findIPMIDevice(getAllPossibleIPMIDevice(allAddress(startIP, endIP, netMask)));
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }

    public void findLocalIPMIDevice() {
        findIPMIDevice(getAllPossibleIPMIDevice(findLocalIPs()));
    }

    public void findIPMIDevice(ArrayList<FindDevice> findDeviceThreadList) {
        MOut.println("Finding IPMI Devices ...");
        // Threads start 10 ms apart, which spreads the outgoing requests over time.
        for (int i = 0; i < findDeviceThreadList.size(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException ex) {
            }
            findDeviceThreadList.get(i).start();
        }

        // The threads are not joined. The scan waits a fixed 18 seconds, and only threads whose
        // doneGet is already true count as found, so a device that answers later is not listed.
        try {
            Thread.sleep(18000);
        } catch (InterruptedException ex) {
        }

        boolean finded = false;
        int count = 0;

        for (int i = 0; i < findDeviceThreadList.size(); i++) {
            if (findDeviceThreadList.get(i).doneGet == true) {
                count++;
                MOut.println(findDeviceThreadList.get(i).toString());
                foundDevice.put(findDeviceThreadList.get(i).ip, findDeviceThreadList.get(i).type);
                finded = true;

                IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
                ipmiInterfaceConfig.setIp(findDeviceThreadList.get(i).ip);
                // Found hosts take the user name and password from this command's config, not
                // values read from the device.
                ipmiInterfaceConfig.setUserName(config.getUserName());
                ipmiInterfaceConfig.setPassword(config.getPassword());
                HostCenter.getInstance().getFoundHostBuffer().addHost((ipmiInterfaceConfig));
            }
        }
        if (finded == false) {
            MOut.println("No IPMI Device found!");
        } else {
            // A failed save is ignored; the devices are still reported and kept in foundDevice.
            try {
                HostCenter.getInstance().getFoundHostBuffer().save();
            } catch (IOException ex) {
            }
            MOut.println("" + count + " IPMI device(s) found. Use \"found\" to list found devices");
        }
        lastUpdate = Calendar.getInstance();
    }

    /**
     * Each candidate gets an unstarted FindDevice with timeout 8 and retry 2; findIPMIDevice
     * starts them.
     */
    public ArrayList<FindDevice> getAllPossibleIPMIDevice(ArrayList<String> possibleIPList) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < possibleIPList.size(); i++) {
            result.add(new FindDevice(possibleIPList.get(i), 8, 2));
        }
        return result;
    }

    public ArrayList<String> findLocalIPs() {
        ArrayList result = new ArrayList();

        InetAddress[] locals = null;
        try {
            locals = getAllLocalUsingNetworkInterface();
        } catch (UnknownHostException ex) {
        }

        for (int index = 0; index < locals.length; index++) {
            result.addAll(allAddress(locals[index].getHostAddress()));
        }

        return result;
    }

    /**
     * Collects every address of every network interface. A SocketException while listing the
     * interfaces is rethrown as UnknownHostException.
     */
    private InetAddress[] getAllLocalUsingNetworkInterface() throws UnknownHostException {

        ArrayList myAddresses = new ArrayList();
        Enumeration interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            throw new UnknownHostException("127.0.0.1");
        }

        while (interfaces.hasMoreElements()) {
            NetworkInterface current = (NetworkInterface) interfaces.nextElement();
            Enumeration addrs = current.getInetAddresses();
            while (addrs.hasMoreElements()) {
                myAddresses.add(addrs.nextElement());
            }
        }
        InetAddress[] retval = new InetAddress[myAddresses.size()];
        for (int i = 0; i < retval.length; i++) {
            retval[i] = (InetAddress) myAddresses.get(i);
        }
        return retval;
    }

    public ArrayList<String> allAddress(String address) {
        ArrayList result = new ArrayList();
        if (IPMILanCommand.isIPAddress(address) && !address.equals("127.0.0.1")) {
            String networkID = address.substring(0, address.lastIndexOf("."));
            for (int i = 1; i < 255; i++) {
                result.add(networkID + "." + i);
            }
        }
        return result;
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

        ArrayList result = new ArrayList();

        // The code below uses each InetAddress hashCode as its 32-bit IPv4 value, and intToIP
        // turns that value back into dotted form.
        InetAddress startIPAddr = InetAddress.getByName(startIP);
        InetAddress endIPAddr = InetAddress.getByName(endIP);
        InetAddress netMaskAddr = InetAddress.getByName(netMask);

        if ((startIPAddr.hashCode() & netMaskAddr.hashCode()) != (endIPAddr.hashCode() & netMaskAddr.hashCode())) {
            throw new Exception("Start IP and End IP must locate within same network segment");
        }

        for (int i = startIPAddr.hashCode(); i <= endIPAddr.hashCode(); i++) {
            result.add(intToIP(i));
        }
        return result;
    }

    public String intToIP(int ipValue) {
        String result = new String();
        result += "" + ((byte) (ipValue >> 24) & 0xff);
        result += "." + ((byte) (ipValue >> 16) & 0xff);
        result += "." + ((byte) (ipValue >> 8) & 0xff);
        result += "." + ((byte) (ipValue) & 0xff);
        return result;
    }

    /**
     * Probes one fixed address, waits 1 second, and prints the device only if it answered in that
     * time.
     */
    public void findTest() {
        FindDevice fb = new FindDevice("192.168.10.240", 5, 2);
        fb.start();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }

        if (fb.doneGet == true) {
            MOut.println(fb.toString());
        }
    }

    public static void main(String[] args) {
        MessageCenter.getInstance().deleteObservers();
        FindCommand findCmd = new FindCommand();
        InetAddress test = null;
        try {
            test = InetAddress.getByName("192.168.10.1");
            MOut.println(findCmd.intToIP(test.hashCode() + 1));
        } catch (UnknownHostException ex) {
        }
        System.out.println(test.hashCode());

        try {
            ArrayList allIp = findCmd.allAddress("192.168.1.1", "192.168.1.24", "255.255.255.0");

            for (int i = 0; i < allIp.size(); i++) {
                System.out.println(allIp.get(i));
            }
        } catch (Exception ex) {
            MOut.println(ex.getMessage());
        }
    }

    /**
     * One probe per address. run fills type and sets doneGet only when a GUID comes back, and
     * findIPMIDevice reads these fields from another thread after its wait.
     */
    class FindDevice extends Thread {

        public String ip;
        public String type;
        boolean doneGet = false;
        int timeout;
        int retry;
        IPMIInterfaceConfig config;

        public FindDevice(String ip) {
            // The default probe uses timeout 5 and retry 1.
            this(ip, 5, 1);
        }

        public FindDevice(String ip, int timeout, int retry) {
            this.ip = ip;
            this.timeout = timeout;
            this.retry = retry;

            // config is built here, but run passes ip, timeout and retry directly.
            config = new IPMIInterfaceConfig();
            config.setIp(ip);
            config.setTimeout(timeout);
            config.setRetry(retry);
        }

        @Override
        public void run() {
            byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip, timeout, retry);
            // A null GUID leaves doneGet false, so the address is not reported.
            if (guid != null) {

                // The checks run in order and the first match decides the label; both Peppercon
                // checks give the same label.
                if (IPMIMessagingCommand.isCMMGUID(guid)) {
                    if (IPMIMessagingCommand.isOfficeBladeCMMGUID(guid)) {
                        type = "IPMI 2.0 (SuperBlade OfficeBlade CMM)";
                    } else if (IPMIMessagingCommand.isTwinBladeCMMGUID(guid)) {
                        type = "IPMI 2.0 (SuperBlade TwinBlade CMM)";
                    } else if (IPMIMessagingCommand.isNormalBladeCMMGUID(guid)) {
                        type = "IPMI 2.0 (SuperBlade CMM)";
                    }
                } else if (IPMIMessagingCommand.isSIMBL(guid)) {
                    type = "IPMI 2.0 SIMBL";
                } else if (IPMIMessagingCommand.isPepperconGUID(guid)) {
                    type = "IPMI 2.0 SIM IPMI+KVM";
                } else if (IPMIMessagingCommand.isPepperconNoneKVMGUID(guid)) {
                    type = "IPMI 2.0 SIM IPMI+KVM";
                } else if (IPMIMessagingCommand.isOSAGUID(guid)) {
                    type = "IPMI 2.0 SUPERO IPMI";
                } else if (IPMIMessagingCommand.isAMIGUID(guid)) {
                    type = "IPMI 2.0 SIM(W) IPMI+KVM";
                } else if (IPMIMessagingCommand.isAMISIMBLGUID(guid)) {
                    type = "IPMI 2.0 SIMBL(W) IPMI+KVM";
                } else if (IPMIMessagingCommand.isATENGUID(guid)) {
                    type = "IPMI 2.0 SIM(WA) IPMI+KVM";
                } else if (IPMIMessagingCommand.isAMIX9GUID(guid)) {
                    type = "IPMI 2.0 SIM(X9) IPMI+KVM";
                } else {
                    type = "IPMI";
                }
                doneGet = true;
            }
        }

        @Override
        public String toString() {
            // Pads ip and type to 20 characters each, the same layout FoundCommand prints.
            return String.format("  %-20s \t %-20s", ip, type);
        }
    }
}
