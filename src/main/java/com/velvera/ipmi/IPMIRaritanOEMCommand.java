/*
 * Builds and sends vendor-specific IPMI requests through the inherited ipmiInterface, and runs
 * multi-step firmware, floppy-image and SMB-image workflows on top of them. Each *Command method
 * packs its arguments into a byte payload, tags it with the shared first byte 0xF0 and its own
 * second byte, and returns what send gives back. The workflow methods follow a start, repeated
 * upload or set, then finalize order. The start reply hands out a two-byte handle that every later
 * request in that sequence must carry. On a failure partway through they send a cancel or a 0x00
 * finalize before throwing or returning false, while static helpers inspect local image files.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class IPMIRaritanOEMCommand extends IPMICommand {

    /**
     * Values for the kind argument of getFirmwareVersionFromIPMI(int): 0 selects the full
     * multi-line report, 1 only the version string and 2 only the tag. The switch there tests the
     * literal numbers, so these constants must keep these values.
     */
    public static final int GET_FIRMWARE_INFO_ALL = 0;
    public static final int GET_FIRMWARE_INFO_VERSION = 1;
    public static final int GET_FIRMWARE_INFO_TAG = 2;

    public IPMIRaritanOEMCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /**
     * Sends an empty payload. getFirmwareVersionFromIPMI parses the reply, which must hold at
     * least 17 bytes before the tag area.
     */
    public IPMIMessage getFirmwareVersionCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x20, new byte[]{});
        return ipmiInterface.send(msg);
    }

    /**
     * Opens an upgrade session by sending the total image length as four bytes written by
     * ByteUtility.intTo4Bytes. The flash methods read the handle from the first two reply bytes
     * and a size field from the next four.
     */
    public IPMIMessage startFirmwareUpgradeCommand(int length) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[4];
        ByteUtility.intTo4Bytes(data, 0, length);
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x21, data);
        return ipmiInterface.send(msg);
    }

    /**
     * The payload is the two handle bytes, then the four location bytes, then the chunk, so a
     * 900-byte chunk yields a 906-byte payload. A handle shorter than 2 bytes or a location
     * shorter than 4 throws ArrayIndexOutOfBoundsException before anything is sent.
     */
    public IPMIMessage uploadFirmwareCommand(byte[] handle, byte[] location, byte[] chunk) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[6 + chunk.length];
        data[0] = handle[0];
        data[1] = handle[1];
        data[2] = location[0];
        data[3] = location[1];
        data[4] = location[2];
        data[5] = location[3];

        System.arraycopy(chunk, 0, data, 6, chunk.length);

        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x22, data);

        return ipmiInterface.send(msg);
    }

    /**
     * Sends the handle plus one flags byte. Both flash methods pass 0x00 here, and only after the
     * last chunk has been uploaded.
     */
    public IPMIMessage flashFirmwareCommand(byte[] handle, byte flags) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[3];
        data[0] = handle[0];
        data[1] = handle[1];
        data[2] = flags;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x23, data);

        return ipmiInterface.send(msg);
    }

    /**
     * Sends only the two handle bytes. The flash methods call it on their failure paths before
     * throwing.
     */
    public IPMIMessage cancelFirmwareUpgradeCommand(byte[] handle) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[2];
        data[0] = handle[0];
        data[1] = handle[1];
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x24, data);

        return ipmiInterface.send(msg);
    }

    /**
     * Sent last in the flash sequence, after the wait that follows flashFirmwareCommand. A zero
     * completion code in its reply is what makes the flash methods return true.
     */
    public IPMIMessage finalizeFirmwareUpgradeCommand(byte[] handle) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[2];
        data[0] = handle[0];
        data[1] = handle[1];
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x25, data);

        return ipmiInterface.send(msg);
    }
    
    /**
     * Takes no arguments and sends an empty payload, so the outcome is visible only in the
     * returned message's completion code.
     */
    public IPMIMessage resetToFactoryDefaultsCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xF0, (byte) 0x40, new byte[]{});
        return ipmiInterface.send(msg);
    }

    public IPMIMessage getSerialNumberCommand() {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xF0, (byte) 0x41, new byte[]{});
        return ipmiInterface.send(msg);
    }

    /**
     * The serial number bytes are used as the whole payload, unchanged and with no length prefix.
     */
    public IPMIMessage setSerialNumberCommand(byte[] sn) {
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 0xF0, (byte) 0x42, sn);
        return ipmiInterface.send(msg);
    }

    /**
     * One-byte payload naming the device. getVirtualMediaStatus turns a successful reply into a
     * VirtualMediaInfo.
     */
    public IPMIMessage getVirtualMediaStatusCommand(byte deviceNumber) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = deviceNumber;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x50, data);
        return ipmiInterface.send(msg);
    }

    /**
     * Uses the same one-byte device payload as the status request, under a different second byte.
     */
    public IPMIMessage closeVirtualMediaSession(byte deviceNumber) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = deviceNumber;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x51, data);
        return ipmiInterface.send(msg);
    }

    /**
     * The payload is the device byte, four size bytes from intTo4Bytes, then the file name bytes;
     * an 8-byte name such as "boot.img" gives a 13-byte payload. The upload methods read a counter
     * byte at 0, the handle at bytes 1 and 2, and a size at bytes 3 to 6.
     */
    public IPMIMessage startFloppyImageUploadCommand(byte deviceNumber, int totalSize, byte[] filename) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[5 + filename.length];
        data[0] = deviceNumber;
        byte[] size = new byte[4];
        ByteUtility.intTo4Bytes(size, 0, totalSize);
        data[1] = size[0];
        data[2] = size[1];
        data[3] = size[2];
        data[4] = size[3];
        System.arraycopy(filename, 0, data, 5, filename.length);
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x52, data);
        return ipmiInterface.send(msg);
    }

    /**
     * Same layout as uploadFirmwareCommand but prefixed with the device byte, giving 7 header
     * bytes before the chunk.
     */
    public IPMIMessage uploadFloppyImageCommand(byte deviceNumber, byte[] handle, byte[] location, byte[] chunk) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[7 + chunk.length];
        data[0] = deviceNumber;
        data[1] = handle[0];
        data[2] = handle[1];
        data[3] = location[0];
        data[4] = location[1];
        data[5] = location[2];
        data[6] = location[3];

        System.arraycopy(chunk, 0, data, 7, chunk.length);

        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x53, data);

        return ipmiInterface.send(msg);
    }

    /**
     * The mount byte selects the action: the upload methods pass 0x01 to complete, and 0x00 after
     * an error.
     */
    public IPMIMessage finalizeFloppyImageUploadCommand(byte deviceNumber, byte[] handle, byte mount) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[4];
        data[0] = deviceNumber;
        data[1] = handle[0];
        data[2] = handle[1];
        data[3] = mount;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x54, data);

        return ipmiInterface.send(msg);
    }
    
    /**
     * The mount methods read the handle from reply bytes 1 and 2, not 0 and 1 as in the firmware
     * start reply.
     */
    public IPMIMessage startSMBImageMountCommand(byte deviceNumber) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = deviceNumber;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x55, data);
        return ipmiInterface.send(msg);
    }

    /**
     * The payload is the device, the two handle bytes, the parameter id, then the raw value bytes.
     * The mount methods use ids 0 to 4 for host, share, path, user name and password.
     */
    public IPMIMessage setSMBImageParameterCommand(byte deviceNumber, byte[] handle, byte param, byte[] value) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[4 + value.length];
        data[0] = deviceNumber;
        data[1] = handle[0];
        data[2] = handle[1];
        data[3] = param;
        System.arraycopy(value, 0, data, 4, value.length);

        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x56, data);

        return ipmiInterface.send(msg);
    }
    
    /**
     * The mount byte chooses the action: 0x01 completes the mount and 0x00 is sent after any
     * failure. mountISOImageForTextMode also polls with 0x02 until it gets a zero completion code.
     */
    public IPMIMessage finalizeSMBImageMountCommand(byte deviceNumber, byte[] handle, byte mount) {
        IPMIMessage msg = new IPMIMessage();
        byte[] data = new byte[4];
        data[0] = deviceNumber;
        data[1] = handle[0];
        data[2] = handle[1];
        data[3] = mount;
        msg.setCommandAndData((byte) 0xF0,
                (byte) 0x57, data);

        return ipmiInterface.send(msg);
    }
    
    /**
     * Reads the first 1000 bytes in one read call and reports whether the nine bytes at offsets
     * 111 to 119 equal a fixed marker string. A file shorter than 1000 bytes, or a read that
     * returns fewer bytes, throws instead of returning false.
     */
    public static boolean checkFirmwareFile(String fn) throws Exception {
        File file = new File(fn);
        RandomAccessFile raf = new RandomAccessFile(file, "r");

        byte[] buffer = new byte[1000];
        boolean isSuccess = false;

        if (raf.read(buffer, 0, buffer.length) != buffer.length) {
            throw new Exception("File read error");
        }

        byte[] data = new byte[9];

        System.arraycopy(buffer, 111, data, 0, data.length);

        // The bytes are decoded with the platform default charset before the exact, case-sensitive
        // comparison.
        if (new String(data).equals("peppercon")) {
            isSuccess = true;
        }

        raf.close();

        return isSuccess;
    }

    /**
     * kind : 0 -> means all items from BMC 1 -> means Version from BMC 2 ->
     * means Tag from BMC
     */
    public String getFirmwareVersionFromIPMI(int kind) {

        // Returns null when send yields null, when the completion code is non-zero, or when kind
        // is outside 0 to 2.
        IPMIMessage msg = getFirmwareVersionCommand();

        if (msg == null) {
        } else {
            if (msg.completionCode == 0) {
                byte[] majorV = new byte[4];
                byte[] minorV = new byte[4];
                byte[] revision = new byte[4];
                byte[] buildNum = new byte[4];
                byte hardWareId;
                // The reply holds four 4-byte numbers and one hardware id byte, 17 bytes in all,
                // before the tag area, so a 40-byte reply leaves 23 tag bytes. A reply shorter
                // than 17 bytes makes this array size negative and throws
                // NegativeArraySizeException.
                byte[] rawTag = new byte[msg.data.length - 17];

                String fullString;
                int index = 0;

                System.arraycopy(msg.data, index, majorV, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, minorV, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, revision, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, buildNum, 0, 4);

                index = index + 4;

                hardWareId = msg.data[index++];

                System.arraycopy(msg.data, index, rawTag, 0, rawTag.length);

                // Each 4-byte field is decoded least-significant byte first, so majorV bytes 02 00
                // 00 00 give 2. With minor 10, revision 5 and build 123 the string reads "2.10.5
                // build 123", with two spaces before build.
                String versionString
                        = ByteUtility.fourBytesToLongByLSBFirst(majorV) + "."
                        + ByteUtility.fourBytesToLongByLSBFirst(minorV) + "."
                        + ByteUtility.fourBytesToLongByLSBFirst(revision)
                        + "  build "
                        + ByteUtility.fourBytesToLongByLSBFirst(buildNum);

                String hardWareIdString = "0x" + ByteUtility.byteToHex(hardWareId);

                // The tag area is split on NUL characters: the first token becomes the tag and the
                // second the OEM text. A run of NULs counts as one separator, so "ABC\0\0XYZ"
                // gives "ABC" and "XYZ".
                StringTokenizer st = new StringTokenizer(new String(rawTag), new String(new byte[]{0}));

                String tag = st.nextToken();
                String oem = st.nextToken();

                if (tag != null) {
                    tag = tag.trim();
                }

                if (oem != null) {
                    oem = oem.trim();
                }

                fullString = "Firmware Version: " + versionString + "\n"
                        + "Firmware Tag: " + tag + "\n"
                        + "hardware ID: " + hardWareIdString + "\n"
                        + "OEM: " + oem;

                // All three choices share the same full parse, so asking only for the tag still
                // needs a well-formed reply with both tokens.
                switch (kind) {
                    case 0:
                        return fullString;
                    case 1:
                        return versionString;
                    case 2:
                        return tag;
                    default:;
                }
            }
        }

        return null;
    }

    /**
     * Same parse as the int overload, but it always returns the full report, with each line
     * prefixed by a space. It returns null for a null reply or a non-zero completion code, and
     * flashFirmwareWithMessage prints its result before uploading.
     */
    public String getFirmwareVersionFromIPMI() {

        IPMIMessage msg = getFirmwareVersionCommand();

        if (msg == null) {
        } else {
            if (msg.completionCode == 0) {
                byte[] majorV = new byte[4];
                byte[] minorV = new byte[4];
                byte[] revision = new byte[4];
                byte[] buildNum = new byte[4];
                byte hardWareId;
                byte[] rawTag = new byte[msg.data.length - 17];

                String fullString;
                int index = 0;

                System.arraycopy(msg.data, index, majorV, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, minorV, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, revision, 0, 4);

                index = index + 4;

                System.arraycopy(msg.data, index, buildNum, 0, 4);

                index = index + 4;

                hardWareId = msg.data[index++];

                System.arraycopy(msg.data, index, rawTag, 0, rawTag.length);

                String versionString
                        = ByteUtility.fourBytesToLongByLSBFirst(majorV) + "."
                        + ByteUtility.fourBytesToLongByLSBFirst(minorV) + "."
                        + ByteUtility.fourBytesToLongByLSBFirst(revision)
                        + "  build "
                        + ByteUtility.fourBytesToLongByLSBFirst(buildNum);

                String hardWareIdString = "0x" + ByteUtility.byteToHex(hardWareId);

                StringTokenizer st = new StringTokenizer(new String(rawTag), new String(new byte[]{0}));

                String tag = st.nextToken();
                String oem = st.nextToken();

                if (tag != null) {
                    tag = tag.trim();
                }

                if (oem != null) {
                    oem = oem.trim();
                }

                fullString = " Firmware Version: " + versionString + "\n"
                        + " Firmware Tag: " + tag + "\n"
                        + " hardware ID: " + hardWareIdString + "\n"
                        + " OEM: " + oem;

                return fullString;
            }
        }

        return null;
    }

    /**
     * Reads the version straight from the image header, and throws if the first 1000 bytes are not
     * read at once. Major, minor and revision are two ASCII digits each at offsets 31-32, 33-34
     * and 35-36. The build number is two binary bytes at 45-46, decoded by twoBytesToIntMSB, and
     * the tag is the 50 bytes from offset 47.
     */
    public static String getFirmwareVersionFromFile(String fn) throws Exception {
        File file = new File(fn);
        RandomAccessFile raf = new RandomAccessFile(file, "r");

        byte[] buffer = new byte[1000];
        int read = 0;

        if (raf.read(buffer, read, buffer.length) != buffer.length) {
            throw new Exception("File read error");
        }

        byte[] majorV = new byte[2];
        byte[] minorV = new byte[2];
        byte[] revision = new byte[2];
        byte[] buildNum = new byte[2];
        byte[] rawTag = new byte[50];

        majorV[0] = buffer[31];
        majorV[1] = buffer[32];

        minorV[0] = buffer[33];
        minorV[1] = buffer[34];

        revision[0] = buffer[35];
        revision[1] = buffer[36];

        buildNum[0] = buffer[45];
        buildNum[1] = buffer[46];

        System.arraycopy(buffer, 47, rawTag, 0, rawTag.length);

        // Integer.parseInt drops leading zeros, so the digit bytes "02", "10" and "05" give
        // "2.10.5". Any non-digit in these six bytes throws NumberFormatException.
        String versionString
                = Integer.parseInt(new String(majorV))
                + "." + Integer.parseInt(new String(minorV))
                + "." + Integer.parseInt(new String(revision))
                + "  build " + ByteUtility.twoBytesToIntMSB(buildNum);

        // trim strips leading and trailing characters up to the space character, which includes
        // NUL padding in the 50-byte tag area.
        String tag = new String(rawTag);
        tag = tag.trim();

        // Size and path come from the File object, not from the header.
        String fullString
                = " Firmware Version: " + versionString + "\n"
                + " Firmware Tag: " + tag + "\n"
                + " Firmware Size: " + file.length() + " bytes" + "\n"
                + " Firmware Path: " + file.getAbsolutePath();

        raf.close();

        return fullString;
    }

    /**
     * Validates the file and prints the device and file versions. It then starts with the image
     * length, uploads the file in chunks at increasing offsets, flashes, waits and finalizes. It
     * returns true only on a zero finalize code; an upload, flash or start failure sends a cancel
     * and throws.
     */
    public boolean flashFirmwareWithMessage(String filePath) throws Exception {
        File file = new File(filePath);
        int read = 0;
        byte[] handle = new byte[2];
        int location = 0;
        int percent = 0;
        int lastPragress = 0;

        // checkFirmwareFile already throws for short files, so false here means only that the
        // marker did not match.
        if (!checkFirmwareFile(filePath)) {
            throw new Exception("File error");
        }

        System.out.println("BMC firmware version:");
        System.out.println(getFirmwareVersionFromIPMI());

        System.out.println("File firmware version:");
        System.out.println(getFirmwareVersionFromFile(filePath));

        // The file length is cast to int, so the length sent equals the file size only below 2^31
        // bytes.
        IPMIMessage msg = startFirmwareUpgradeCommand((int) file.length());

        if (msg.completionCode == 0) {
            // The handle is the first two reply bytes and must go with every later upload, flash,
            // cancel and finalize request of this session.
            handle[0] = msg.data[0];
            handle[1] = msg.data[1];

            byte[] iChunkSize = new byte[4];
            System.arraycopy(msg.data, 2, iChunkSize, 0, iChunkSize.length);

            int chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(iChunkSize);

            chunkSize = 900;

            // Chunks are 900 bytes unless the driver check below switches them to 80.
            byte[] chunk = new byte[chunkSize];
                        
            IPMIOEMCommand oemCmd = new IPMIOEMCommand(ipmiInterface);

            // The first two bytes of getSIMxxLanDriver's result are compared as major and sub
            // version. A null result keeps the 900-byte size.
            byte[] versionByte = oemCmd.getSIMxxLanDriver();

            // LAN driver 1.5 only accepts small chunks
            if (versionByte != null) {
                byte majorVersion = versionByte[0];
                byte subVersion = versionByte[1];

                if (majorVersion == 0x01 && subVersion == 0x05) {
                    chunkSize = 80;
                    chunk = new byte[chunkSize];
                }
            }
            

            RandomAccessFile raf = new RandomAccessFile(file, "r");
            System.out.print("Uploading firmware ...");
            int pos = 0;

            // Each pass sends the bytes just read at the current offset. For a 2000-byte file with
            // 900-byte chunks the offsets are 0, 900 and 1800, and the final 200-byte read
            // replaces chunk with a 200-byte copy so stale bytes are not sent.
            while ((read = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] byteLocation = new byte[4];
                ByteUtility.intTo4Bytes(byteLocation, 0, location);

                if (read != chunkSize) {
                    byte[] temp = new byte[read];
                    System.arraycopy(chunk, 0, temp, 0, read);
                    chunk = temp;
                }

                IPMIMessage firmwareMsg = uploadFirmwareCommand(handle, byteLocation, chunk);

                // Any non-zero code aborts the loop: the code is printed, the session is
                // cancelled, and the exception names the failing offset and code.
                if (firmwareMsg.completionCode != 0) {
                    System.out.println(ByteUtility.byteToHex(firmwareMsg.completionCode));
                    cancelFirmwareUpgradeCommand(handle);
                    throw new Exception("Upload firmware error. location = "
                            + location
                            + " (" + ByteUtility.byteToHex(firmwareMsg.completionCode) + "h)");
                }

                location = location + read;
                
                // With 80-byte chunks, a 10 ms pause follows each upload; an interrupt during the
                // pause is ignored.
                if(chunkSize == 80){                    
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException ex) {
                    }
                }
                
                // At most one dot is printed per chunk, and only when the integer percent passes
                // the last printed value; at offset 45000 of a 90000-byte file the percent is 50.
                percent = (int) ((location * 100) / file.length());
                if (percent > lastPragress) {
                    System.out.print(".");
                    lastPragress = percent;
                }               
            }

            System.out.println("Done");

            // 0x00 is the only flags value either flash method sends.
            IPMIMessage finalize = flashFirmwareCommand(handle, (byte) 0x00);

            if (finalize.completionCode == 0) {

                System.out.println("Executing Flash Firmware, please wait ...");
                IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(ipmiInterface);
                
                // Six device ID requests, each followed by a 10-second sleep, hold the thread for
                // at least 60 seconds before the finalize request. Their replies are not
                // inspected.
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                
                System.out.println("Checking FW update status and reboot device...");
                
                // Code 0 returns true. 0x80 and every other code return false, with 0x80 also
                // printing a failure line.
                IPMIMessage isDone = finalizeFirmwareUpgradeCommand(handle);
                switch (isDone.completionCode) {
                    case 0:
                        System.out.println("Flash Done.");
                        return true;
                    case (byte) 0x80:
                        System.out.println("FW flash failed.");
                        return false;
                    default:
                        return false;
                }
            } else {
                // Codes 0x80 to 0x83 map to readable messages and any other code leaves the
                // message empty. In each case the session is cancelled before the exception.
                String errorString = "";
                switch (finalize.completionCode) {
                    case (byte) 0x80:
                        errorString = "upload incomplete";
                        break;
                    case (byte) 0x81:
                        errorString = "bad CRC";
                        break;
                    case (byte) 0x82:
                        errorString = "firmware invalid";
                        break;
                    case (byte) 0x83:
                        errorString = "upgrade failed";
                        break;
                    default:
                        break;
                }

                cancelFirmwareUpgradeCommand(handle);
                throw new Exception(errorString);
            }

        } else {
            System.out.println(ByteUtility.byteToHex(msg.completionCode));
            cancelFirmwareUpgradeCommand(handle);
            throw new Exception("Calling start firmware upgrade error");
        }

    }

    /**
     * Runs the same sequence as flashFirmwareWithMessage, but without the version printout, the
     * progress dots or the 10 ms pause for small chunks, and with a shorter upload error message.
     */
    public boolean flashFirmware(String filePath) throws Exception {
        File file = new File(filePath);
        int read = 0;
        byte[] handle = new byte[2];
        int location = 0;
        int percent = 0;
        int lastPragress = 0;

        if (!checkFirmwareFile(filePath)) {
            throw new Exception("File error");
        }

        IPMIMessage msg = startFirmwareUpgradeCommand((int) file.length());

        if (msg.completionCode == 0) {
            handle[0] = msg.data[0];
            handle[1] = msg.data[1];

            byte[] iChunkSize = new byte[4];
            System.arraycopy(msg.data, 2, iChunkSize, 0, iChunkSize.length);

            int chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(iChunkSize);

            chunkSize = 900;

            byte[] chunk = new byte[chunkSize];

            IPMIOEMCommand oemCmd = new IPMIOEMCommand(ipmiInterface);

            byte[] versionByte = oemCmd.getSIMxxLanDriver();

            // LAN driver 1.5 only accepts small chunks
            if (versionByte != null) {
                byte majorVersion = versionByte[0];
                byte subVersion = versionByte[1];

                if (majorVersion == 0x01 && subVersion == 0x05) {
                    chunkSize = 80;
                    chunk = new byte[chunkSize];
                }
            }

            RandomAccessFile raf = new RandomAccessFile(file, "r");

            // Offsets advance by the bytes actually read, and the last, shorter chunk is trimmed
            // to its real length before it is sent.
            while ((read = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] byteLocation = new byte[4];
                ByteUtility.intTo4Bytes(byteLocation, 0, location);

                if (read != chunkSize) {
                    byte[] temp = new byte[read];
                    System.arraycopy(chunk, 0, temp, 0, read);
                    chunk = temp;
                }

                IPMIMessage firmwareMsg = uploadFirmwareCommand(handle, byteLocation, chunk);

                if (firmwareMsg.completionCode != 0) {
                    System.out.println(ByteUtility.byteToHex(firmwareMsg.completionCode));
                    cancelFirmwareUpgradeCommand(handle);
                    throw new Exception("Upload firmware error. location = " + location);
                }

                location = location + read;
            }

            IPMIMessage finalize = flashFirmwareCommand(handle, (byte) 0x00);

            if (finalize.completionCode == 0) {

                IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(ipmiInterface);
                
                // Applies the same fixed wait of at least 60 seconds as the verbose variant before
                // finalizing.
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);
                globalCommand.getDeviceIDCommand();
                Thread.currentThread().sleep(10000);

                IPMIMessage isDone = finalizeFirmwareUpgradeCommand(handle);

                switch (isDone.completionCode) {
                    case 0:
                        return true;
                    case (byte) 0x80:
                        return false;
                    default:
                        return false;
                }
            } else {
                // Uses the same code-to-message mapping as the verbose variant, including an empty
                // message for unmapped codes.
                String errorString = "";
                switch (finalize.completionCode) {
                    case (byte) 0x80:
                        errorString = "upload incomplete";
                        break;
                    case (byte) 0x81:
                        errorString = "bad CRC";
                        break;
                    case (byte) 0x82:
                        errorString = "firmware invalid";
                        break;
                    case (byte) 0x83:
                        errorString = "upgrade failed";
                        break;
                    default:
                        break;
                }

                cancelFirmwareUpgradeCommand(handle);
                throw new Exception(errorString);
            }

        } else {
            System.out.println(ByteUtility.byteToHex(msg.completionCode));
            cancelFirmwareUpgradeCommand(handle);
            throw new Exception("Calling start firmware upgrade error");
        }

    }

    /**
     * Starts an SMB mount on device num and sets host, share and path, then optionally the user
     * name and password, before completing with mode 0x01. Each failed step sends finalize with
     * 0x00 and throws a message naming that step; otherwise it returns true.
     */
    public boolean mountImage(byte num, String mHost, String mShare, String mPath, String UN, String PW) throws Exception {
        byte[] handle = new byte[2];

        IPMIMessage msg = startSMBImageMountCommand(num);

        if (msg.completionCode == 0) {
            // Unlike the firmware start reply, the handle here sits at bytes 1 and 2.
            handle[0] = msg.data[1];
            handle[1] = msg.data[2];

            // getBytes encodes with the platform default charset. A null host, share or path
            // throws NullPointerException when its turn comes, after the mount has been started.
            msg = setSMBImageParameterCommand(num, handle, (byte) 0x00, mHost.getBytes());

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                throw new Exception("Set host error");
            }
            msg = setSMBImageParameterCommand(num, handle, (byte) 0x01, mShare.getBytes());

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                throw new Exception("Set share error");
            }
            msg = setSMBImageParameterCommand(num, handle, (byte) 0x02, mPath.getBytes());

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                throw new Exception("Set path error");
            }

            // Null credentials are skipped, so with both null only parameter ids 0 to 2 are sent.
            if (UN != null) {
                msg = setSMBImageParameterCommand(num, handle, (byte) 0x03, UN.getBytes());

                if (msg.completionCode != 0) {
                    finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                    throw new Exception("Set username error");
                }
            }
            if (PW != null) {
                msg = setSMBImageParameterCommand(num, handle, (byte) 0x04, PW.getBytes());

                if (msg.completionCode != 0) {
                    finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                    throw new Exception("Set password error");
                }
            }

            msg = finalizeSMBImageMountCommand(num, handle, (byte) 0x01);

            // The 0x00 request is sent before the code is examined. 0x82 and 0x84 get specific
            // messages, and every other code falls through to the generic one.
            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                switch (msg.completionCode) {
                    case (byte) 0x82:
                        throw new Exception("SMB image mount in progress");
                    case (byte) 0x84:
                        throw new Exception("Image access failed");
                    default:
                        break;
                }

                throw new Exception("Finalize SMB image error");
            }

            return true;
        } else if (msg.completionCode == (byte) 0x80) {
            // A start code of 0x80 is reported as no free device; all other non-zero start codes
            // get the generic message.
            throw new Exception("No empty device");
        } else {
            throw new Exception("Start SMB image error");
        }

    }

    /**
     * Follows the same steps as mountImage, but failures print a message and return false instead
     * of throwing. After completing, it also waits for the device to report the mount done.
     */
    public boolean mountISOImageForTextMode(byte num, String mHost, String mShare, String mPath, String UN, String PW) throws Exception {
        byte[] handle = new byte[2];

        // start the SMB image mount on the given device
        IPMIMessage msg = startSMBImageMountCommand(num);

        if (msg.completionCode == 0) {
            handle[0] = msg.data[1];
            handle[1] = msg.data[2];

            // set the mount parameters: host, share, path, then optional credentials
            msg = setSMBImageParameterCommand(num, handle, (byte) 0x00, mHost.getBytes());

            // The same abort with 0x00 follows each failed parameter step, with a printed message
            // naming that step.
            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                System.out.println("Set share host error");
                return false;
            }

            msg = setSMBImageParameterCommand(num, handle, (byte) 0x01, mShare.getBytes());

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                System.out.println("Set share name error");
                return false;
            }

            msg = setSMBImageParameterCommand(num, handle, (byte) 0x02, mPath.getBytes());

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                System.out.println("Set path to image error");
                return false;
            }

            if (UN != null) {
                msg = setSMBImageParameterCommand(num, handle, (byte) 0x03, UN.getBytes());

                if (msg.completionCode != 0) {
                    finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                    System.out.println("Set username error");
                    return false;
                }
            }

            if (PW != null) {
                msg = setSMBImageParameterCommand(num, handle, (byte) 0x04, PW.getBytes());

                if (msg.completionCode != 0) {
                    finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                    System.out.println("Set password error");
                    return false;
                }
            }

            msg = finalizeSMBImageMountCommand(num, handle, (byte) 0x01);

            if (msg.completionCode != 0) {
                finalizeSMBImageMountCommand(num, handle, (byte) 0x00);
                switch (msg.completionCode) {
                    case (byte) 0x82:
                        System.out.println("SMB image mount in progress");
                        return false;
                    case (byte) 0x84:
                        System.out.println("Image access failed");
                        return false;
                    default:
                        break;
                }

                System.out.println("Finalize SMB image error");
                return false;
            }

            // Polls up to 20 times at 500 ms intervals, so it sleeps about 10 seconds in total at
            // most, plus request time.
            int delay = 500;// ms
            int repeat = 20;

            // poll until the mount is reported done
            for (int i = 0; i < repeat; i++) {
                try {
                    Thread.sleep(delay);
                } catch (java.lang.InterruptedException ex) {
                }

                // Mode 0x02 is sent repeatedly; a zero code ends the loop and the method returns
                // true.
                IPMIMessage equest = finalizeSMBImageMountCommand(num, handle, (byte) 0x02);

                if (equest.completionCode == 0) {
                    break;
                }

                // Only the last attempt aborts with 0x00 and reports the code. Earlier non-zero
                // codes just lead to another sleep.
                if (i == (repeat - 1)) {
                    finalizeSMBImageMountCommand(num, handle, (byte) 0x00);

                    int retCode = 0;

                    switch (equest.completionCode) {
                        case (byte) 0x82:
                            System.out.println("SMB image mount in progress");
                            return false;
                        case (byte) 0x84:
                            System.out.println("Image access failed");
                            return false;
                        default:
                            break;
                    }

                    System.out.println("Finalize SMB image error");
                    return false;
                }
            }

            return true;
        } else if (msg.completionCode == (byte) 0x80) {
            System.out.println("No empty device");
            return false;
        } else {
            System.out.println("Start SMB image error");
            return false;
        }

    }
    
    /**
     * Logs in through a session controller and attaches the returned network interface to a
     * command object created without one. It then prints the status of device 1. The login outcome
     * goes to MessageCenter, and a null interface ends the method early.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.244");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        ISessionController controller = IPMIVersion.getSessionController(config);

        IPMIRaritanOEMCommand command = new IPMIRaritanOEMCommand(null);

        IPMINetworkInterface net = controller.startup(config);

        if (net != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
        } else {
            MessageCenter.getInstance().put("Network error");
            return;
        }

        command.setIPMIInterface(net);

        try {
            VirtualMediaInfo item = command.getVirtualMediaStatus((byte) 1);
            System.out.println(item.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns null for a null reply or a non-zero code. Otherwise VirtualMediaInfo.fromRaw decodes
     * the reply data for device num.
     */
    public VirtualMediaInfo getVirtualMediaStatus(byte num) {
        IPMIMessage msg = getVirtualMediaStatusCommand(num);

        if (msg != null) {
            if (msg.completionCode == 0) {
                return VirtualMediaInfo.fromRaw(num, msg.data);
            }
        }

        return null;
    }

    /**
     * Returns true or throws. A size that is not a multiple of 512, or one above 1474560 bytes
     * (2880 × 512), is rejected; a 1000-byte file leaves a remainder of 488 and throws. A missing
     * file has length 0 and passes.
     */
    public static boolean checkFloppyImage(String pathname) throws Exception {
        File file = new File(pathname);

        int countOfChunk = 512;

        if (file.length() % 512 > 0) {
            throw new Exception("The image file size must be a multiple of " + countOfChunk + " bytes");
        }
        //1474560 bytes
        if (file.length() > 1474560) {
            throw new Exception("File Size > 1.44 M (1474560 bytes)");
        }

        return true;
    }

    /**
     * Checks the image, then starts an upload that names the device, total size and file name. It
     * sends the file in chunks at increasing offsets and completes with mount byte 0x01. Upload or
     * completion failures send 0x00 before throwing, and a start failure throws a message chosen
     * by its code.
     */
    public boolean uploadFloppyImageForTextMode(byte num, String fn) throws Exception {
        File file = new File(fn);
        int read = 0;
        byte[] handle = new byte[2];
        int location = 0;
        int percent = 0;
        int lastPragress = 0;

        if (!checkFloppyImage(fn)) {
            throw new Exception("File error");
        }

        IPMIMessage msg = startFloppyImageUploadCommand(num, (int) file.length(), file.getName().getBytes());

        if (msg.completionCode == 0) {

            // Reply layout: counter byte at 0, handle at 1 and 2, four size bytes at 3 to 6.
            byte counterNumber = msg.data[0];
            handle[0] = msg.data[1];
            handle[1] = msg.data[2];

            byte[] serverSize = new byte[4];
            System.arraycopy(msg.data, 3, serverSize, 0, serverSize.length);

            int chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(serverSize);
            chunkSize = 900;

            // The upload uses 900-byte chunks unless the driver check below selects 80.
            byte[] chunk = new byte[chunkSize];

            IPMIOEMCommand oemCmd = new IPMIOEMCommand(ipmiInterface);

            byte[] versionByte = oemCmd.getSIMxxLanDriver();

            // LAN driver 1.5 only accepts small chunks
            if (versionByte != null) {
                byte majorVersion = versionByte[0];
                byte subVersion = versionByte[1];

                if (majorVersion == 0x01 && subVersion == 0x05) {
                    chunkSize = 80;
                    chunk = new byte[chunkSize];
                }
            }

            RandomAccessFile raf = new RandomAccessFile(file, "r");
            System.out.println("Uploading floppy ");

            // A full 1474560-byte image with 900-byte chunks takes 1639 upload requests, the last
            // one carrying 360 bytes.
            while ((read = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] byteLocation = new byte[4];
                ByteUtility.intTo4Bytes(byteLocation, 0, location);

                if (read != chunkSize) {
                    byte[] temp = new byte[read];
                    System.arraycopy(chunk, 0, temp, 0, read);
                    chunk = temp;
                }

                IPMIMessage floppyMSG = uploadFloppyImageCommand(num, handle, byteLocation, chunk);

                if (floppyMSG.completionCode != 0) {
                    System.out.println("uploadFloppyImageCommand error :" + ByteUtility.byteToHex(floppyMSG.completionCode));
                    finalizeFloppyImageUploadCommand(num, handle, (byte) 0x00);
                    throw new Exception("Upload floppy error. location = " + location);
                }

                location = location + read;

                // Prints progress dots as in flashFirmwareWithMessage, but with no pause between
                // chunks.
                percent = (int) ((location * 100) / file.length());
                if (percent > lastPragress) {
                    System.out.print(".");
                    lastPragress = percent;
                }

            }
            System.out.println("");
            // Reached only after every chunk has been accepted with a zero code.
            IPMIMessage finalize = finalizeFloppyImageUploadCommand(num, handle, (byte) 0x01);

            if (finalize.completionCode != 0) {
                System.out.println("finalizeFloppyImageUploadCommand error :" + ByteUtility.byteToHex(finalize.completionCode));
                finalizeFloppyImageUploadCommand(num, handle, (byte) 0x00);
                // 0x82 and 0x83 get specific messages and all other codes throw the generic one.
                // The 0x00 request is sent before each of them.
                switch (finalize.completionCode) {
                    case (byte) 0x82:
                        throw new Exception("SMB image mount in progress");
                    case (byte) 0x83:
                        throw new Exception("incomplete upload");
                    default:
                        throw new Exception("finalize Floppy Image Upload error");

                }
            }
            return true;
        } else {
            System.out.println("startFloppyImageUploadCommand error :" + ByteUtility.byteToHex(msg.completionCode));
            // Start codes 0x80 to 0x82 map to specific messages, and any other code gets the
            // generic one.
            switch (msg.completionCode) {
                case (byte) 0x80:
                    throw new Exception("No empty device");
                case (byte) 0x81:
                    throw new Exception("Invalid file size");
                case (byte) 0x82:
                    throw new Exception("SMB mount in progress");
                default:
                    throw new Exception("Start floppy image upload failed");
            }

        }
    }

    /**
     * Performs the same upload as the text-mode variant, but always with 900-byte chunks and no
     * progress dots. It prints the raw start reply, the counter byte and the handle in hex.
     */
    public boolean uploadFloppyImage(byte num, String fn) throws Exception {
        File file = new File(fn);
        int read = 0;
        byte[] handle = new byte[2];
        int location = 0;

        if (!checkFloppyImage(fn)) {
            throw new Exception("File error");
        }

        IPMIMessage msg = startFloppyImageUploadCommand(num, (int) file.length(), file.getName().getBytes());
        // The reply data is printed before its completion code is checked.
        System.out.println(ByteUtility.bytesToHex(msg.data));

        if (msg.completionCode == 0) {

            byte counterNumber = msg.data[0];
            handle[0] = msg.data[1];
            handle[1] = msg.data[2];

            System.out.println(ByteUtility.byteToHex(counterNumber));
            System.out.println(ByteUtility.bytesToHex(handle));

            byte[] serverSize = new byte[4];
            System.arraycopy(msg.data, 3, serverSize, 0, serverSize.length);

            int chunkSize = (int) ByteUtility.fourBytesToLongByLSBFirst(serverSize);
            chunkSize = 900;

            byte[] chunk = new byte[chunkSize];

            RandomAccessFile raf = new RandomAccessFile(file, "r");

            while ((read = raf.read(chunk, 0, chunk.length)) != -1) {
                byte[] byteLocation = new byte[4];
                ByteUtility.intTo4Bytes(byteLocation, 0, location);

                if (read != chunkSize) {
                    byte[] temp = new byte[read];
                    System.arraycopy(chunk, 0, temp, 0, read);
                    chunk = temp;
                }

                IPMIMessage floppyMSG = uploadFloppyImageCommand(num, handle, byteLocation, chunk);

                if (floppyMSG.completionCode != 0) {
                    System.out.println("uploadFloppyImageCommand error :" + ByteUtility.byteToHex(floppyMSG.completionCode));
                    finalizeFloppyImageUploadCommand(num, handle, (byte) 0x00);
                    throw new Exception("Upload floppy error. location = " + location);
                }

                location = location + read;

            }
            IPMIMessage finalize = finalizeFloppyImageUploadCommand(num, handle, (byte) 0x01);

            if (finalize.completionCode != 0) {
                System.out.println("finalizeFloppyImageUploadCommand error :" + ByteUtility.byteToHex(finalize.completionCode));
                finalizeFloppyImageUploadCommand(num, handle, (byte) 0x00);
                switch (finalize.completionCode) {
                    case (byte) 0x82:
                        throw new Exception("SMB image mount in progress");
                    case (byte) 0x83:
                        throw new Exception("incomplete upload");
                    default:
                        throw new Exception("finalize Floppy Image Upload error");

                }
            }
            return true;
        } else {
            System.out.println("startFloppyImageUploadCommand error :" + ByteUtility.byteToHex(msg.completionCode));
            switch (msg.completionCode) {
                case (byte) 0x80:
                    throw new Exception("No empty device");
                case (byte) 0x81:
                    throw new Exception("Invalid file size");
                case (byte) 0x82:
                    throw new Exception("SMB mount in progress");
                default:
                    throw new Exception("Start floppy image upload failed");
            }

        }
    }

    /**
     * Logs in the same way as main and prints the status of devices 1 and 2 where a status is
     * returned. It then closes the controller session and prints whether the close succeeded.
     */
    public static void main____(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.241");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        ISessionController controller = IPMIVersion.getSessionController(config);

        IPMIRaritanOEMCommand command = new IPMIRaritanOEMCommand(null);

        IPMINetworkInterface net = controller.startup(config);

        if (net != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
        } else {
            MessageCenter.getInstance().put("Network error");
            return;
        }

        command.setIPMIInterface(net);

        VirtualMediaInfo item = command.getVirtualMediaStatus((byte) 1);
        if (item != null) {
            System.out.println(item.toString());
        }

        item = command.getVirtualMediaStatus((byte) 2);
        if (item != null) {
            System.out.println(item.toString());
        }

        boolean ok = controller.closeSession();
        System.out.println("close session :" + ok);
    }

    /**
     * Prints the status of devices 1 and 2 and closes the virtual media sessions of both. It then
     * prints both statuses again and closes the controller session.
     */
    public static void main__(String[] args) {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.1.192");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 0x04);

        ISessionController controller = IPMIVersion.getSessionController(config);

        IPMIRaritanOEMCommand command = new IPMIRaritanOEMCommand(null);

        IPMINetworkInterface net = controller.startup(config);

        if (net != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
        } else {
            MessageCenter.getInstance().put("Network error");
            return;
        }

        command.setIPMIInterface(net);

        VirtualMediaInfo item = command.getVirtualMediaStatus((byte) 1);
        if (item != null) {
            System.out.println(item.toString());
        }

        item = command.getVirtualMediaStatus((byte) 2);
        if (item != null) {
            System.out.println(item.toString());
        }

        System.out.println("close virutal media of device 1 and 2");
        command.closeVirtualMediaSession((byte) 1);
        command.closeVirtualMediaSession((byte) 2);

        item = command.getVirtualMediaStatus((byte) 1);
        if (item != null) {
            System.out.println(item.toString());
        }

        item = command.getVirtualMediaStatus((byte) 2);
        if (item != null) {
            System.out.println(item.toString());
        }

        controller.closeSession();
    }
}
