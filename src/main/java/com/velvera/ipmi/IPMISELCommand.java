/*
 * Reads and changes the System Event Log on a BMC through raw requests sent with first byte 0x28
 * over the shared ipmiInterface. Low-level builders each pack a fixed-size data array and return
 * the raw response. Higher-level methods call them, check the completion code, post failures to
 * MessageCenter and return a model object, list, string or boolean. Clearing and deleting first
 * obtain a reservation ID from getSELReservationID, entry reads fall back to a zero ID when
 * reservation fails, and entries are walked one request at a time with each response supplying the
 * record ID for the next.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class IPMISELCommand extends IPMICommand {
    public IPMISELCommand(IPMIInterface ipmiInterface) {
        super(ipmiInterface);
    }

    /**
     * Sends no request data; the response is parsed by getSELInfoModal.
     */
    public IPMIMessage getSELInfoCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x40, new byte[]{});
        return ipmiInterface.send(ipmiMessage);
    }

    public IPMIMessage ReserveSELCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x42, new byte[]{});
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Request layout is reservation ID in bytes 0 and 1, record ID in bytes 2 and 3, offset in
     * byte 4 and a fixed 0xff in byte 5. Both ID arrays must hold at least two bytes or arraycopy
     * throws.
     */
    public IPMIMessage getSELEntryCommand(byte[] reserveID, byte[] recordID, byte offset) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[6];
        System.arraycopy(reserveID, 0, data, 0, 2);
        System.arraycopy(recordID, 0, data, 2, 2);
        data[4] = offset;
        data[5] = (byte) 0xff;

        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x43, data);
        return ipmiInterface.send(ipmiMessage);

    }

    /**
     * Copies exactly sixteen bytes of selRecord, so a shorter array throws and any extra bytes are
     * dropped.
     */
    public IPMIMessage addSELEntryCommand(byte[] selRecord) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[16];
        System.arraycopy(selRecord, 0, data, 0, 16);
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x44, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * The request carries the reservation ID followed by the ASCII bytes 'C', 'L', 'R' and the
     * caller's action byte; clearSEL passes 0xaa.
     */
    public IPMIMessage clearSELEntryCommand(byte[] reserveID, byte action) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[6];
        System.arraycopy(reserveID, 0, data, 0, 2);
        data[2] = 'C';
        data[3] = 'L';
        data[4] = 'R';
        data[5] = action;
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x47, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Four bytes: the reservation ID then the record ID, each taken as the first two bytes of its
     * array.
     */
    public IPMIMessage deleteSELEntryCommand(byte[] reserveID, byte[] recordID) {
        IPMIMessage ipmiMessage = new IPMIMessage();

        byte data[] = new byte[4];
        System.arraycopy(reserveID, 0, data, 0, 2);
        System.arraycopy(recordID, 0, data, 2, 2);
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x46, data);
        return ipmiInterface.send(ipmiMessage);
    }

    public IPMIMessage getSELTimeCommand() {
        IPMIMessage ipmiMessage = new IPMIMessage();
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x48, new byte[]{});
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Sends the first four bytes of timeStamp unchanged; setSELTimeByCalendar builds them with
     * ByteUtility.intTo4Bytes.
     */
    public IPMIMessage setSELTimeCommand(byte[] timeStamp) {
        IPMIMessage ipmiMessage = new IPMIMessage();
        byte data[] = new byte[4];
        System.arraycopy(timeStamp, 0, data, 0, 4);
        ipmiMessage.setCommandAndData((byte) 0x28, (byte) 0x49, data);
        return ipmiInterface.send(ipmiMessage);
    }

    /**
     * Returns a SELInfo parsed from the response data on completion code zero and null on any
     * failure, after posting a specific text for code 0x81, the GlobalDefine text for other codes,
     * or a send-failure message.
     */
    public SELInfo getSELInfoModal() {
        SELInfo selInfo;

        IPMIMessage ipmiMessage = getSELInfoCommand();
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                selInfo = SELInfo.fromRaw(ipmiMessage.data);
                return selInfo;
            }
            if (ipmiMessage.completionCode == (byte) 0x81) {
                MessageCenter.getInstance().put(this, "cannot execute command, SEL erase in progress");
            }
            else {
                MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode)));
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute get sel info");
        }
        return null;
    }

    /**
     * Walks the log from record ID 0 for entryCount requests. Each success turns response bytes 2
     * to 17 into a SELRecord and copies response bytes 0 and 1 into recordID, so the next request
     * asks for the ID the BMC returned. A non-zero code is posted and the loop goes on with
     * recordID unchanged, while a null response stops it, so the list can hold fewer than
     * entryCount records.
     */
    public ArrayList getSELEntries(int entryCount) {
        ArrayList selRecords = new ArrayList();
        byte recordID[] = new byte[2];
        byte offset = 0;
        byte reserveID[] = getSELReservationID();
        // A failed reservation does not stop the read; two zero bytes are sent as the reservation
        // ID instead.
        if (reserveID == null) {
            reserveID = new byte[2];
            reserveID[0] = 0;
            reserveID[1] = 0;
        }
        for (int i = 0; i < entryCount; i++) {
            MessageCenter.getInstance().put(this, L.t("sel.Getting_SEL_entry") + " (" + (i + 1) + "/" + entryCount + ")");
            IPMIMessage ipmiMessage = getSELEntryCommand(reserveID, recordID, offset);
            if (ipmiMessage == null) {
                MessageCenter.getInstance().put(this, "Can't execute Get SEL entry");
                break;
            }
            if (ipmiMessage.completionCode == 0) {
                byte selRecordData[] = new byte[16];
                // The response data must hold at least eighteen bytes for this copy, or arraycopy
                // throws.
                System.arraycopy(ipmiMessage.data, 2, selRecordData, 0, 16);
                SELRecord selRecord = SELRecord.fromRaw(selRecordData);
                selRecords.add(selRecord);
                System.arraycopy(ipmiMessage.data, 0, recordID, 0, 2);
                
            }
            else {
                MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode)));
            }

        }

        return selRecords;
    }
    
    /**
     * Same walk as getSELEntries but starting at record ID start and making end - start + 1
     * requests. start is split low byte first, so 258 gives recordID 0x02 0x01, and only its low
     * sixteen bits are kept. The loop counter starts at start - 1 only to feed the progress text:
     * for start 1 and end 3, i runs 0, 1, 2 and the messages read 1/3, 2/3, 3/3.
     */
    public ArrayList getSELEntriesByRange(int start, int end) {
        ArrayList selRecords = new ArrayList();
        byte recordID[] = new byte[2];
        byte offset = 0;
        recordID[0] = (byte)start;
        recordID[1] = (byte)(start >> 8);
        byte reserveID[] = getSELReservationID();
        if (reserveID == null) {
            reserveID = new byte[2];
            reserveID[0] = 0;
            reserveID[1] = 0;
        }
        for (int i = start-1; i < end; i++) {
            MessageCenter.getInstance().put(this, L.t("sel.Getting_SEL_entry") + " (" + (i + 1 - start +1) + "/" + (end-start+1) + ")");
            IPMIMessage ipmiMessage = getSELEntryCommand(reserveID, recordID, offset);
            if (ipmiMessage == null) {
                MessageCenter.getInstance().put(this, "Can't execute Get SEL entry");
                break;
            }
            if (ipmiMessage.completionCode == 0) {
                byte selRecordData[] = new byte[16];
                System.arraycopy(ipmiMessage.data, 2, selRecordData, 0, 16);
                SELRecord selRecord = SELRecord.fromRaw(selRecordData);
                selRecords.add(selRecord);
                System.arraycopy(ipmiMessage.data, 0, recordID, 0, 2);
            }
            else {
                MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode)));
            }

        }

        return selRecords;
    }	

    /**
     * Returns the whole response data array rather than a two-byte copy; the builders it feeds
     * read only its first two bytes. Null is returned after posting a message on either failure
     * path.
     */
    public byte[] getSELReservationID() {
        byte[] id;

        IPMIMessage ipmiMessage = ReserveSELCommand();
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                id = ipmiMessage.data;
                return id;
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                return null;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Get Reserve SEL ID");
            return null;
        }
    }

    /**
     * Formats the four-byte response with ByteUtility.fourByteToDate; both failure paths post a
     * message and return null.
     */
    public String getSELTimeWithFormat() {
        IPMIMessage ipmiMessage = getSELTimeCommand();
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                return ByteUtility.fourByteToDate(ipmiMessage.data);
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                return null;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Get SEL Time");
        }
        return null;
    }

    public boolean setSELTimeByCalendar(Calendar cl) {
        // Converts to whole seconds after adding the default time zone's raw offset in
        // milliseconds, so the BMC receives local wall-clock seconds rather than UTC; an offset of
        // 28,800,000 ms adds 28,800 seconds. Calendar.ZONE_OFFSET excludes daylight saving, and
        // the offset comes from the default zone, not from cl.
        long time = (cl.getTime().getTime() + java.util.Calendar.getInstance().get(Calendar.ZONE_OFFSET)) / 1000;

        byte[] timeByte = new byte[4];
        // The long is narrowed to int before packing, keeping only its low 32 bits.
        ByteUtility.intTo4Bytes(timeByte, 0, (int) time);

        IPMIMessage ipmiMessage = setSELTimeCommand(timeByte);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                return true;
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                return false;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Set SEL Time");
            return false;
        }
    }

    /**
     * Needs a fresh reservation first; when that fails it returns false without a message of its
     * own, because getSELReservationID has already posted one.
     */
    public boolean clearSEL() {
        // get sel reservation id
        byte reserveID[] = getSELReservationID();
        if (reserveID == null) {
            return false;
        }
        // use reservation id to clear sel entries
        IPMIMessage ipmiMessage = clearSELEntryCommand(reserveID, (byte) 0xaa);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                return true;
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                return false;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Clear SEL entry");
            return false;
        }
    }

    /**
     * Reserves first, then sends the low sixteen bits of selRecordID low byte first, so 300
     * becomes 0x2C 0x01; returns true only on completion code zero.
     */
    public boolean deleteSEL(int selRecordID) {
        // get sel reservation id
        byte reserveID[] = getSELReservationID();
        byte recordID[] = new byte[2];
        if (reserveID == null) {
            return false;
        }
        
        recordID[0] = (byte)selRecordID;
        recordID[1] = (byte)(selRecordID >> 8);
        // use reservation id to delete the sel entry
        IPMIMessage ipmiMessage = deleteSELEntryCommand(reserveID, recordID);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                return true;
            }
            else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode));
                return false;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Delete SEL entry");
            return false;
        }
    }
    
    /**
     * Sends the record as given with no reservation; codes 0x80 and 0x81 get specific texts, any
     * other code the GlobalDefine text, and every failure returns false.
     */
    public boolean addSEL(byte[] selRecord) {
        IPMIMessage ipmiMessage = addSELEntryCommand(selRecord);
        if (ipmiMessage != null) {
            if (ipmiMessage.completionCode == 0) {
                return true;
            }
            else {
                switch (ipmiMessage.completionCode) {
                    case (byte) 0x80:
                        MessageCenter.getInstance().put(this, "operation not supported for this Record Type");
                        break;
                    case (byte) 0x81:
                        MessageCenter.getInstance().put(this, "cannot execute command, SEL erase in progress");
                        break;
                    default:
                        MessageCenter.getInstance().put(this, (GlobalDefine.getCompletionCodeString(ipmiMessage.completionCode)));
                        break;
                }
                return false;
            }
        }
        else {
            MessageCenter.getInstance().put(this, "Can't execute Add SEL Time");
            return false;
        }
    }

    /**
     * Manual run that reads the SDR repository, adds one fixed sixteen-byte record, and prints the
     * log entry count afterwards so the addition shows up in the count.
     */
    public static void main_addsel(String[] args) {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.1.192");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);


        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        IPMISELCommand ipmiSelCommand = new IPMISELCommand(null);
        IPMISDRCommand ipmiSdrCommand = new IPMISDRCommand(null);
        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiSelCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSdrCommand.setIPMIInterface(ipmiNetworkInterface);
            // The repository info is used directly, and its record count tells getSDRs how many
            // records to read.
            ipmiSdrCommand.getSDRs(ipmiSdrCommand.getSDRRepositoryInfoModal().getRecordCount());


            byte[] recordData = new byte[]{3, 0, 2, 17, (byte) 0xac, (byte) 0xcb, 67, 32,
                                    0, 4, 4, 12, 1, 84, 0, 18};
            boolean addSelResult = ipmiSelCommand.addSEL(recordData);
            if (addSelResult) {
                System.out.println("Add SEL ok");
            }
            else {
                System.out.println("add SEL failed");
            }
            SELInfo selInfo = ipmiSelCommand.getSELInfoModal();
            System.out.println("log entrys after add = " + selInfo.getLogEntries());
            ipmiSessionController.closeSession();
        }
        else {
            MessageCenter.getInstance().put("Network error");
        }

    }

    /**
     * Manual run that reads the SDRs and posts the SEL info text when one is returned.
     */
    public static void main(String[] args) {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.12.157");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);


        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        IPMISELCommand ipmiSelCommand = new IPMISELCommand(null);
        IPMISDRCommand ipmiSdrCommand = new IPMISDRCommand(null);
        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiSelCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSdrCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSdrCommand.getSDRs(ipmiSdrCommand.getSDRRepositoryInfoModal().getRecordCount());

            SELInfo selInfo = ipmiSelCommand.getSELInfoModal();
            if (selInfo != null) {
                MessageCenter.getInstance().put(selInfo.toString());
            }

            ipmiSessionController.closeSession();
        }
        else {
            MessageCenter.getInstance().put("Network error");
        }
    }

    /**
     * Stress loop that removes all MessageCenter observers, then runs getSELTest 100,000 times,
     * each run opening and closing its own session.
     */
    public static void main_set_test(String[] args) {
        MessageCenter.getInstance().deleteObservers();
        for (int i = 0; i < 100000; i++) {
            System.out.println("i =" + i);
            getSELTest();
            if ((i % 1000) == 0) {
            }
        }
    }

    /**
     * Opens a session, reads the SDRs, then reads as many SEL entries as the info reports and
     * posts one tab-separated line per record.
     */
    public static void getSELTest() {
        IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
        ipmiInterfaceConfig.setIp("192.168.10.237");
        ipmiInterfaceConfig.setUserName("ADMIN");
        ipmiInterfaceConfig.setPassword("ADMIN");
        ipmiInterfaceConfig.setPrivilege((byte) 0x04);


        ISessionController ipmiSessionController = IPMIVersion.getSessionController(ipmiInterfaceConfig);
        IPMISELCommand ipmiSelCommand = new IPMISELCommand(null);
        IPMISDRCommand ipmiSdrCommand = new IPMISDRCommand(null);
        IPMINetworkInterface ipmiNetworkInterface = ipmiSessionController.startup(ipmiInterfaceConfig);
        if (ipmiNetworkInterface != null) {
            MessageCenter.getInstance().put("RMCP Login successfully");
            ipmiSelCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSdrCommand.setIPMIInterface(ipmiNetworkInterface);
            ipmiSdrCommand.getSDRs(ipmiSdrCommand.getSDRRepositoryInfoModal().getRecordCount());

            SELInfo selInfo = ipmiSelCommand.getSELInfoModal();
            if (selInfo != null) {
                MessageCenter.getInstance().put(selInfo.toString());
            }

            ArrayList selRecords = ipmiSelCommand.getSELEntries(selInfo.getLogEntries());
            
            if (selRecords.size() != 0) {
                Iterator iterator = selRecords.iterator();
                String simpleSELEntryDescription;
                while (iterator.hasNext()) {
                    SELRecord selRecord = (SELRecord) iterator.next();
                    simpleSELEntryDescription = "";
                    // Each line holds the formatted timestamp, the sensor type text, the sensor
                    // name and the event text, separated by tabs.
                    simpleSELEntryDescription += ByteUtility.fourByteToDate(selRecord.getTimeStamp()) + "\t";
                    simpleSELEntryDescription += GlobalDefine.getSensorType(selRecord.getSensorType() & 0xff, selRecord.getEventData1()) + "\t";
                    // The sensor number is masked with 0xff so values above 127 give the unsigned
                    // key, e.g. byte 0xC8 looks up "200"; the map is keyed by the decimal string,
                    // and the SDR read above runs before this lookup.
                    simpleSELEntryDescription += SDRRecord.sensorNumberToSensorName.get("" + ((selRecord.getSensorNumber() & 0xff))) + "\t";
                    // Direction and type are ORed into a single byte before being passed to
                    // GlobalDefine.getEventType along with the three event data bytes.
                    simpleSELEntryDescription += GlobalDefine.getEventType((byte) (selRecord.getEventDir() | selRecord.getEventType()), selRecord.getSensorType(), selRecord.getEventData1(), selRecord.getEventData2(), selRecord.getEventData3());

                    MessageCenter.getInstance().put(simpleSELEntryDescription);
                }
            }
            else {
                MessageCenter.getInstance().put("get sel entry failed");
            }
            ipmiSessionController.closeSession();
        }
        else {
            MessageCenter.getInstance().put("Network error");
        }
    }
}
