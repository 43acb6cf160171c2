/*
 * Loads the Linux IPMI kernel driver when no IPMI device node exists, and calls a native KCS
 * library through JNA. On Linux, loadIPMIDriver checks the device nodes, runs modprobe for ipmi_si
 * and then ipmi_devintf in child shells, waits half a second and checks again. main shows the call
 * order the native side needs: initIPMIInterface once, then executeCommand for each request, which
 * fills a response buffer the caller owns.
 */
package com.velvera.ipmi;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.ptr.IntByReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class NativeKcsAPI {
    public static final int REQUEST_DATA_SIZE = 256;
    /**
     * main allocates both output buffers passed to executeCommand with this size.
     */
    public static final int RESPONSE_DATA_SIZE = 1024;

    /**
     * Returns true on any platform other than Linux without checking anything, so true proves a
     * device node exists only on Linux.
     */
    public static boolean loadIPMIDriver() throws Exception {
        if (Platform.isLinux()) {
            return loadLinuxIpmiDriver();
        }
        return true;
    }

    /**
     * Counts the driver as loaded if any one of the three paths exists; the node is never opened,
     * so only its presence is tested.
     */
    public static boolean isLinuxIpmiDriverLoaded() {

        boolean isLoaded = false;

        // validate "/dev/ipmi0" , "/dev/ipmi/0" or "/dev/ipmidev/0"
        if (new File("/dev/ipmi0").exists()) {
            isLoaded = true;
        } else if (new File("/dev/ipmi/0").exists()) {
            isLoaded = true;
        } else if (new File("/dev/ipmidev/0").exists()) {
            isLoaded = true;
        } else {
            isLoaded = false;
        }

        return isLoaded;
    }

    /**
     * Returns true at once when a node already exists; otherwise the exit status of each modprobe
     * is never read, and only the second device check decides the result.
     */
    public static boolean loadLinuxIpmiDriver() throws Exception {

        boolean isLoadSuccess = false;

        if (isLinuxIpmiDriverLoaded()) {
            return true;
        }

        cmd1();
        cmd2();

        // Gives the device node time to appear; an interrupt only cuts the wait short, and the
        // check below still runs.
        try {
            Thread.sleep(500);
        } catch (InterruptedException ex) {
        }

        if (isLinuxIpmiDriverLoaded()) {
            isLoadSuccess = true;
        } else {
            isLoadSuccess = false;
        }

        return isLoadSuccess;
    }

    /**
     * Echoes the child's standard output and returns nothing; an IOException is swallowed.
     */
    public static void test() {
        try {
            String command = "/bin/sh -c \"modprobe ipmi_si | modprobe ipmi_devintf\"";
            Process child = Runtime.getRuntime().exec(command);

            String line = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(child.getInputStream()));
            while ((line = reader.readLine()) != null) {
                System.out.println(line);
            }
            reader.close();

        } catch (java.io.IOException e) {
        }
    }

    /**
     * Runs modprobe ipmi_si in a shell and copies its standard output line by line until the child
     * closes it; the exit code is ignored, and a start failure prints a stack trace and returns
     * normally.
     */
    public static void cmd1() {
        try {
            String line;
            String[] command = {"/bin/sh", "-c", "modprobe ipmi_si"};
            Process process = new ProcessBuilder(command).start();
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            System.out.printf("Output of running %s is:", Arrays.toString(command));

            while ((line = br.readLine()) != null) {
                System.out.println(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as cmd1 for ipmi_devintf; loadLinuxIpmiDriver calls it after cmd1.
     */
    public static void cmd2() {
        try {
            String line;
            String[] command = {"/bin/sh", "-c", "modprobe ipmi_devintf"};
            Process process = new ProcessBuilder(command).start();
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);

            System.out.printf("Output of running %s is:", Arrays.toString(command));

            while ((line = br.readLine()) != null) {
                System.out.println(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void main(String[] arg) {
        byte[] request = new byte[]{(byte) 0x01, (byte) 0x03, (byte) 0x00, (byte) 0x00};
        byte[] response = new byte[RESPONSE_DATA_SIZE];
        byte[] responceEX = new byte[RESPONSE_DATA_SIZE];


        IntByReference resultLength = new IntByReference();
        Wraper.INSTANCE.initIPMIInterface();
        // resultLength is filled but never read, so the fixed indexes below assume the reply is
        // long enough.
        Wraper.INSTANCE.executeCommand(0x0C, 0x02, request.length, request, resultLength, response, responceEX);

        String ip = "";
        // The 0xff mask prints each byte unsigned: (byte)0xC0 gives 192, not -64. Bytes 1 to 4 are
        // joined with dots.
        ip += response[1] & 0xff;
        ip += ".";
        ip += response[2] & 0xff;
        ip += ".";
        ip += response[3] & 0xff;
        ip += ".";
        ip += response[4] & 0xff;


        // Reuses response and overwrites the first reply; this command sends no input bytes.
        Wraper.INSTANCE.executeCommand(0x06, 0x37, 0, new byte[]{}, resultLength, response, responceEX);

        // Bytes 1 to 15 are printed as unsigned decimals separated by single spaces, with none
        // after byte 15.
        String GUID = "";
        GUID += response[1] & 0xff;
        GUID += " ";
        GUID += response[2] & 0xff;
        GUID += " ";
        GUID += response[3] & 0xff;
        GUID += " ";
        GUID += response[4] & 0xff;
        GUID += " ";

        GUID += response[5] & 0xff;
        GUID += " ";
        GUID += response[6] & 0xff;
        GUID += " ";
        GUID += response[7] & 0xff;
        GUID += " ";
        GUID += response[8] & 0xff;
        GUID += " ";

        GUID += response[9] & 0xff;
        GUID += " ";
        GUID += response[10] & 0xff;
        GUID += " ";
        GUID += response[11] & 0xff;
        GUID += " ";
        GUID += response[12] & 0xff;
        GUID += " ";

        GUID += response[13] & 0xff;
        GUID += " ";
        GUID += response[14] & 0xff;
        GUID += " ";
        GUID += response[15] & 0xff;

        System.out.println("IP = " + ip);
        System.out.println("GUID = " + GUID);
    }

    public interface Wraper extends Library {

        /**
         * The library name depends on OS and pointer width, e.g. ssmkcs_64 on 64-bit Linux; it
         * loads when INSTANCE is first used, so a missing library fails there.
         */
        Wraper INSTANCE = Native.loadLibrary(
                Platform.isWindows() ? (Platform.is64Bit() ? "KCSLib64" : "KCSLib") : (Platform.is64Bit() ? "ssmkcs_64" : "ssmkcs_32"),
                Wraper.class);

        int initIPMIInterface();

        int executeCommand(int NetFnLUN, int Cmd, int inputLength, byte[] pIdata,
                           IntByReference pReturnDataSize, byte[] pOutBuffer, byte[] pExBuffer);

    }
}
