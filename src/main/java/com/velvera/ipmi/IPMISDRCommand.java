/*
 * Sends IPMI storage and sensor requests through the inherited ipmiInterface and turns the
 * responses into repository info, reservation IDs, SDR record lists, OEM and tag-location records,
 * and sensor readings. The low-level methods ending in Command only build a payload, send it, and
 * return the raw IPMIMessage or null. The higher-level methods check the completion code, then
 * either report failures to MessageCenter or throw. They chain requests: first a reservation, then
 * the requests that carry its two bytes. Record walks start at record ID 0 and take each next ID
 * from the first two bytes of the previous Get SDR response. The static main methods log in over a
 * network session and exercise these calls.
 */
package com.velvera.ipmi;

import com.velvera.ipmi.lang.L;
import com.velvera.ipmi.loc.TagLocSDR;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Every request is dereferenced through the inherited ipmiInterface, so it must be non-null before
 * any call. The main methods construct with null and call setIPMIInterface only after login
 * succeeds.
 */
public class IPMISDRCommand extends IPMICommand
{

    public IPMISDRCommand(IPMIInterface pIPMIInterface)
    {
        super(pIPMIInterface);
    }

    // NetFn 0x28 (storage request), command 0x20: Get SDR Repository Info
    public IPMIMessage getSDRRepositoryInfoCommand()
    {
        // The payload is empty; getSDRRepositoryInfoModal hands the response data unparsed to
        // SDRInfo.fromRaw.
        IPMIMessage msg = new IPMIMessage();
        msg.setCommandAndData((byte) 40, (byte) 32, new byte[0]);
        return ipmiInterface.send(msg);
    }

    // command 0x26: Delete SDR
    public IPMIMessage deleteSDRCommand(byte reservationID[], byte recordID[])
    {
        IPMIMessage msg = new IPMIMessage();
        // The payload is four bytes: the reservation ID in bytes 0–1, then the record ID in bytes
        // 2–3. Both arrays must hold at least two bytes or arraycopy throws.
        byte data[] = new byte[4];
        System.arraycopy(reservationID, 0, data, 0, 2);
        System.arraycopy(recordID, 0, data, 2, 2);
        msg.setCommandAndData((byte) 40, (byte) 38, data);
        return ipmiInterface.send(msg);
    }

    // command 0x27: Clear SDR Repository
    public IPMIMessage clearSDRCommand(byte reservationID[], byte OPCFlag)
    {
        IPMIMessage msg = new IPMIMessage();
        // The payload is six bytes: the reservation ID in 0–1, the three ASCII letters in 2–4, and
        // the caller's flag in 5. clearSDR sends flag 170 once, then flag 0 for each status poll.
        byte data[] = new byte[6];
        System.arraycopy(reservationID, 0, data, 0, 2);
        // 'C', 'L', 'R'
        data[2] = 67;
        data[3] = 76;
        data[4] = 82;
        data[5] = OPCFlag;
        msg.setCommandAndData((byte) 40, (byte) 39, data);
        return ipmiInterface.send(msg);
    }

    // command 0x24: Add SDR
    public IPMIMessage addSDRCommand(byte SDRData[])
    {
        IPMIMessage msg = new IPMIMessage();
        // The caller's array is the whole payload and is sent as is, with no reservation ID added.
        msg.setCommandAndData((byte) 40, (byte) 36, SDRData);
        return ipmiInterface.send(msg);
    }

    // command 0x22: Reserve SDR Repository
    public IPMIMessage ReserveSDR()
    {
        IPMIMessage msg = new IPMIMessage();
        // getSDRReservationID returns this response's data, and only its first two bytes are
        // copied into later requests.
        msg.setCommandAndData((byte) 40, (byte) 34, new byte[0]);
        return ipmiInterface.send(msg);
    }

    // command 0x23: Get SDR
    public IPMIMessage getSDRCommand(byte reservationID[], byte bytes[], byte offset, byte length)
    {
        IPMIMessage msg = new IPMIMessage();
        // The payload holds the reservation ID (0–1), the record ID (2–3), the offset into the
        // record (4) and the count of bytes to read (5). Callers read bytes 0–1 of the response as
        // the next record ID and the record bytes from index 2 on.
        byte data[] = new byte[6];
        System.arraycopy(reservationID, 0, data, 0, 2);
        System.arraycopy(bytes, 0, data, 2, 2);
        data[4] = offset;
        data[5] = length;
        msg.setCommandAndData((byte) 40, (byte) 35, data);
        return ipmiInterface.send(msg);
    }

    // NetFn 0x10 (sensor/event request), command 0x2D: Get Sensor Reading
    public IPMIMessage getSensorReadingCommand(byte sensorNumber)
    {
        IPMIMessage msg = new IPMIMessage();
        byte data[] = new byte[1];
        data[0] = sensorNumber;
        msg.setCommandAndData((byte) 16, (byte) 45, data);
        return ipmiInterface.send(msg);
    }

    public SDRInfo getSDRRepositoryInfoModal()
    {
        // Returns null on any failure after putting a message on MessageCenter. Completion code
        // 129 gets its own fixed text; every other non-zero code is turned into text through
        // GlobalDefine.
        IPMIMessage msg = getSDRRepositoryInfoCommand();
        if(msg != null)
        {
            if(msg.completionCode == 0)
                return SDRInfo.fromRaw(msg.data);
            if(msg.completionCode == 129)
                MessageCenter.getInstance().put(this, "cannot execute command, SEL erase in progress");
            else
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute get SDR repository info");
        }
        return null;
    }

    public byte[] getSDRReservationID()
    {
        // Returns the whole response data rather than a two-byte slice. Null means the failure has
        // already been reported, so callers only test for null.
        IPMIMessage msg = ReserveSDR();
        if(msg != null)
        {
            if(msg.completionCode == 0)
                return msg.data;
            MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute Get Reserve SDR ID");
        }
        return null;
    }

    public boolean clearSDR()
    {
        // A fresh reservation is taken before the first clear request and again before each status
        // poll.
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            return false;
        // Flag 170 goes out first. Only with completion code 0 does polling start: up to 20
        // passes, one second apart. After roughly 20 seconds without completion the method returns
        // false.
        IPMIMessage msg = clearSDRCommand(reservationID, (byte) 170);
        if(msg != null)
        {
            if(msg.completionCode == 0)
            {
                // poll the erasure status until it reports completion
                for(int i = 0; i < 20; i++)
                {
                    try
                    {
                        // An interrupted sleep only prints and the poll goes on, so the loop still
                        // runs its full count.
                        Thread.sleep(1000L);
                    }
                    catch(InterruptedException e)
                    {
                        System.out.println(e.getStackTrace());
                    }
                    // The status poll stops if the reservation or the response is missing.
                    byte pollReservationID[] = getSDRReservationID();
                    if(pollReservationID == null)
                        return false;
                    IPMIMessage tmpMsg = clearSDRCommand(pollReservationID, (byte) 0);
                    if(tmpMsg == null || tmpMsg.completionCode != 0)
                        return false;
                    // Byte 0 of the status response equal to 1 ends with success; any other value
                    // keeps polling until the 20 passes run out.
                    if(tmpMsg.data[0] == 1)
                        return true;
                }

                return false;
            } else
            {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
                return false;
            }
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute delete SDR");
            return false;
        }
    }

    public boolean addSDR(byte SDRData[])
    {
        // This is the boolean form of addSDRRecord: failures are reported to MessageCenter instead
        // of thrown.
        IPMIMessage msg = addSDRCommand(SDRData);
        if(msg != null)
        {
            if(msg.completionCode == 0)
                return true;
            MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
            return false;
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute delete SDR");
            return false;
        }
    }

    public void addSDRRecord(byte SDRData[])
        throws IPMIException
    {
        // This sends the same request as addSDR. A non-zero completion code is thrown with the
        // response attached, and a missing response throws without one.
        IPMIMessage msg = addSDRCommand(SDRData);
        if(msg != null)
        {
            if(msg.completionCode != 0)
                throw new IPMIException(msg, GlobalDefine.getCompletionCodeString(msg.completionCode));
        } else
        {
            throw new IPMIException("Can't execute delete SDR");
        }
    }

    public void deleteSDRRecord(byte bytes[])
        throws IPMIException
    {
        byte recordID[] = new byte[2];
        // The caller's bytes are passed unchanged as the two-byte record ID, under a reservation
        // taken for this call.
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            throw new IPMIException("Failed to get Reservation ID");
        IPMIMessage msg = deleteSDRCommand(reservationID, bytes);
        if(msg != null)
        {
            if(msg.completionCode != 0)
                throw new IPMIException(msg, GlobalDefine.getCompletionCodeString(msg.completionCode));
        } else
        {
            throw new IPMIException("Can't execute delete SDR");
        }
    }

    public boolean deleteSDR(int recordNumber)
    {
        byte bytes[] = new byte[2];
        // recordNumber is packed into two bytes by ByteUtility.intTo2Bytes before going out as the
        // record ID; main_del_sdr passes 16.
        ByteUtility.intTo2Bytes(bytes, 0, recordNumber);
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            return false;
        IPMIMessage msg = deleteSDRCommand(reservationID, bytes);
        if(msg != null)
        {
            if(msg.completionCode == 0)
                return true;
            MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
            return false;
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute delete SDR");
            return false;
        }
    }

    /**
     * Walks the repository record by record, following the next-record ID in each response, and
     * keeps only records whose type byte is 1, parsed by SDRRecord.fromRaw. It takes a new
     * reservation for every record and returns null if one cannot be had. On a missing response it
     * stops and returns the records gathered so far.
     */
    public ArrayList getSDRs(int totalRecordCount)
    {
        ArrayList list = new ArrayList();
        byte recordID[] = new byte[2];
        byte bytes[] = new byte[2];
        for(int i = 0; i < totalRecordCount; i++)
        {
            byte reservationID[] = getSDRReservationID();
            if(reservationID == null)
                return null;
            // recordID is the ID to fetch on this pass; bytes holds the next ID from the previous
            // response. Both are zero on the first pass, which starts the walk at record 0.
            recordID[0] = bytes[0];
            recordID[1] = bytes[1];
            MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");
            // The first read takes 8 bytes at offset 0, which covers the record header. In the
            // response, data[5] is the record type and data[6] the length of the rest of the
            // record.
            IPMIMessage msg = getSDRCommand(reservationID, recordID, (byte) 0, (byte) 8);
            if(msg == null)
            {
                MessageCenter.getInstance().put(this, "Can't execute Get SDR");
                break;
            }
            if(msg.completionCode == 0)
            {
                // Saving the next ID here is what advances the walk. On a non-zero completion code
                // it is not updated, so the next pass asks for the same record again.
                System.arraycopy(msg.data, 0, bytes, 0, 2);
                if(msg.data[5] == 1)
                {
                    // total is the full record length, with the 5-byte header included. Example:
                    // data[6] = 43 gives total = 48.
                    byte total = (byte)(msg.data[6] + 5);
                    byte sdrData[] = new byte[total + 5];
                    // Copies the 8 record bytes that follow the 2-byte next ID in the response.
                    System.arraycopy(msg.data, 2, sdrData, 0, 8);
                    int count = 1;
                    // read the rest of the record in 8-byte chunks
                    while(total - 8 > 0) 
                    {
                        byte rest = total - 8 <= 8 ? (byte)(total - 8) : 8;
                        IPMIMessage tmpMsg = getSDRCommand(reservationID, recordID, (byte)(8 * count), rest);
                        // A failed chunk is reported and its copy skipped, so that slice of
                        // sdrData stays zero while the walk goes on.
                        if(tmpMsg == null || tmpMsg.completionCode != 0)
                            MessageCenter.getInstance().put((new StringBuilder()).append("Get SDR error:").append(tmpMsg == null ? "Can't execute Get SDR" : GlobalDefine.completionCodeString.get(ByteUtility.byteToHex(tmpMsg.completionCode))).toString());
                        else
                            System.arraycopy(tmpMsg.data, 2, sdrData, 8 * count, rest);
                        total -= 8;
                        count++;
                    }
                    list.add(SDRRecord.fromRaw(sdrData));
                }
            } else
            {
                // Reports the completion code in hex, then its text. The loop continues rather
                // than stopping.
                MessageCenter.getInstance().put(this, (new StringBuilder()).append("ccode =").append(ByteUtility.byteToHex(msg.completionCode)).toString());
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
            }
        }

        return list;
    }

    public ArrayList getCurrentSDR(int totalRecordCount)
        throws IOException
    {
        // Starts the retry chain at retryCount 0.
        return getCurrentSDR(totalRecordCount, 0);
    }

    /**
     * Calls getSDRsEx and, on IPMIException, sleeps 2^retryCount seconds and recurses with
     * retryCount + 1. IOException is not caught here and passes straight out. From a start of 0
     * there are seven attempts, with sleeps of 1, 2, 4, 8, 16, 32 and 64 seconds. After the
     * seventh failure and its 64-second sleep it throws IOException, and an interrupted sleep
     * throws the same.
     */
    public ArrayList getCurrentSDR(int totalRecordCount, int retryCount)
        throws IOException
    {
        ArrayList sdrlist = null;
        try
        {
            sdrlist = getSDRsEx(totalRecordCount);
        }
        catch(IPMIException e)
        {
            // exponential back-off before retrying
            long timeOut = (new Double(Math.pow(2D, retryCount))).longValue();
            try
            {
                Thread.sleep(timeOut * 1000L);
            }
            catch(InterruptedException x)
            {
                throw new IOException("SDR Timeout !!");
            }
            if(retryCount + 1 > 6)
                throw new IOException("SDR Timeout !!");
            sdrlist = getCurrentSDR(totalRecordCount, retryCount + 1);
        }
        return sdrlist;
    }

    /**
     * This is the same walk as getSDRs, but one reservation serves the whole walk and each kept
     * record takes three fixed reads. A missing response throws IOException, and any non-zero
     * completion code throws IPMIException, which getCurrentSDR retries.
     */
    public ArrayList getSDRsEx(int totalRecordCount)
        throws IOException, IPMIException
    {
        ArrayList list = new ArrayList();
        byte recordID[] = new byte[2];
        byte bytes[] = new byte[2];
        byte offset = 0;
        // sec is both the chunk size and the step between chunk offsets, so the reads for one
        // record go at offsets 0, 22 and 44.
        byte sec = 22;
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            throw new IPMIException("Cannot get ReservationID");
        for(int i = 0; i < totalRecordCount; i++)
        {
            recordID[0] = bytes[0];
            recordID[1] = bytes[1];
            MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");
            IPMIMessage msg = getSDRCommand(reservationID, recordID, offset, sec);
            if(msg == null)
            {
                MessageCenter.getInstance().put(this, "Can't execute Get SDR");
                throw new IOException("Can't execute Get SDR");
            }
            if(msg.completionCode == 0)
            {
                System.arraycopy(msg.data, 0, bytes, 0, 2);
                byte type = msg.data[5];
                byte len = msg.data[6];
                byte idx = msg.data[9];
                if(type == 1)
                {
                    // A kept record is copied into a 64-byte buffer whatever its stated length.
                    byte sdrData[] = new byte[64];
                    System.arraycopy(msg.data, 2, sdrData, 0, 22);
                    // The second read takes 22 bytes at offset 22. The copy length comes from the
                    // response length minus the 2-byte next ID, not from the request.
                    IPMIMessage tmpMsg = getSDRCommand(reservationID, recordID, sec, sec);
                    if(tmpMsg == null || tmpMsg.completionCode != 0)
                        throw new IPMIException((new StringBuilder()).append("2nd Get SDR error:").append(tmpMsg == null ? "Can't execute Get SDR" : GlobalDefine.getCompletionCodeString(tmpMsg.completionCode)).toString());
                    System.arraycopy(tmpMsg.data, 2, sdrData, sec, tmpMsg.data.length - 2);
                    // The third read covers what is left after 44 bytes. The record length is 5 +
                    // len, so len 43 gives a 48-byte record and a 4-byte read at offset 44.
                    tmpMsg = getSDRCommand(reservationID, recordID, (byte)(sec * 2), (byte)((5 + len) - 44));
                    if(tmpMsg == null || tmpMsg.completionCode != 0)
                        throw new IPMIException((new StringBuilder()).append("3nd Get SDR error:").append(tmpMsg == null ? "Can't execute Get SDR" : GlobalDefine.getCompletionCodeString(tmpMsg.completionCode)).toString());
                    System.arraycopy(tmpMsg.data, 2, sdrData, sec * 2, tmpMsg.data.length - 2);
                    list.add(SDRRecord.fromRaw(sdrData));
                }
            } else
            {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
            }
        }

        return list;
    }

    /**
     * Walks as many records as getSDRRepositoryInfoModal reports, reading each one with a single
     * request. It returns the first record whose type byte and following three bytes match the
     * test below, parsed from the raw response with the next ID still in front. It returns null
     * when none match. It throws when the info, the reservation or a response is missing, or when
     * a completion code is non-zero.
     */
    public SDRRecordC0h_NMOEMSDR getNMSDR()
        throws IOException, IPMIException
    {
        ArrayList list = new ArrayList();
        byte recordID[] = new byte[2];
        byte bytes[] = new byte[2];
        byte offset = 0;
        // As a length byte, -1 goes out as 0xFF, and each record is fetched with this one request
        // rather than in chunks.
        byte sec = -1;
        SDRInfo sdrInfo = getSDRRepositoryInfoModal();
        if(sdrInfo == null)
            throw new IPMIException("Get SDRRepository error");
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            throw new IPMIException("Cannot get ReservationID");
        for(int i = 0; i < sdrInfo.getRecordCount(); i++)
        {
            recordID[0] = bytes[0];
            recordID[1] = bytes[1];
            MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");
            IPMIMessage msg = getSDRCommand(reservationID, recordID, offset, sec);
            if(msg == null)
            {
                MessageCenter.getInstance().put(this, "Can't execute Get SDR");
                throw new IOException("Can't execute Get SDR");
            }
            if(msg.completionCode != 0)
                throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
            System.arraycopy(msg.data, 0, bytes, 0, 2);
            byte type = msg.data[5];
            byte len = msg.data[6];
            // The response holds the next ID (0–1), then the record header (2–6), with the type at
            // 5 and the length at 6. Indexes 7–9 are therefore the first three bytes of the record
            // body.
            byte iana1 = msg.data[7];
            byte iana2 = msg.data[8];
            byte iana3 = msg.data[9];
            // OEM record (0xC0) with manufacturer ID 57 01 00
            if(type == -64 && iana1 == 87 && iana2 == 1 && iana3 ==  0)
            {
                SDRRecordC0h_NMOEMSDR nmsdr = new SDRRecordC0h_NMOEMSDR();
                nmsdr.fromRaw(msg.data);
                return nmsdr;
            }
        }

        return null;
    }

    /**
     * This walk matches getNMSDR's, but the match is left to TagLocSDR.isTagLocSDR and
     * TagLocSDR.fromSDRRaw on the raw response. It returns the first match or null, and reports a
     * missing response by throwing IPMIException rather than IOException.
     */
    public TagLocSDR getTagLocSDR()
        throws IPMIException
    {
        byte recordID[] = new byte[2];
        byte bytes[] = new byte[2];
        byte offset = 0;
        byte sec = -1;
        SDRInfo sdrInfo = getSDRRepositoryInfoModal();
        if(sdrInfo == null)
            throw new IPMIException("Get SDRRepository error");
        byte reservationID[] = getSDRReservationID();
        if(reservationID == null)
            throw new IPMIException("Cannot get ReservationID");
        for(int i = 0; i < sdrInfo.getRecordCount(); i++)
        {
            recordID[0] = bytes[0];
            recordID[1] = bytes[1];
            MessageCenter.getInstance().put(this, L.t("sdr.Getting_SDR_entry") + " (" + (i + 1) + ")");
            IPMIMessage msg = getSDRCommand(reservationID, recordID, offset, sec);
            if(msg == null)
                throw new IPMIException("Can't execute Get SDR");
            if(msg.completionCode != 0)
                throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
            System.arraycopy(msg.data, 0, bytes, 0, 2);
            if(TagLocSDR.isTagLocSDR(msg.data))
            {
                TagLocSDR sdr = new TagLocSDR();
                sdr.fromSDRRaw(msg.data);
                return sdr;
            }
        }

        return null;
    }

    public byte getSensorReading(byte sensorNumber)
    {
        // Returns the first response byte, or -1 after reporting a missing response or a non-zero
        // code. main_printSDR masks the result with 0xff before converting it.
        byte ret = -1;
        IPMIMessage msg = getSensorReadingCommand(sensorNumber);
        if(msg != null)
        {
            if(msg.completionCode == 0)
            {
                ret = msg.data[0];
            } else
            {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
                ret = -1;
            }
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute Get Sensor Reading");
            ret = -1;
        }
        return ret;
    }

    public byte[] getFullSensorValue(byte sensorNumber)
    {
        // Returns a copy of the whole response data, or null after reporting a failure.
        byte ret[] = null;
        IPMIMessage msg = getSensorReadingCommand(sensorNumber);
        if(msg != null)
        {
            if(msg.completionCode == 0)
            {
                ret = new byte[msg.data.length];
                System.arraycopy(msg.data, 0, ret, 0, ret.length);
            } else
            {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(msg.completionCode));
                ret = null;
            }
        } else
        {
            MessageCenter.getInstance().put(this, "Can't execute Get Sensor Value");
            ret = null;
        }
        return ret;
    }

    /**
     * This test entry logs in with a fixed configuration, deletes record 16 through deleteSDR,
     * prints the boolean result and closes the session. If login fails it reports a network error.
     */
    public static void main_del_sdr(String args[])
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("172.31.8.111");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);
        ISessionController controller = IPMIVersion.getSessionController(config);
        // Starts with a null interface, which is replaced by the session's interface only after
        // startup succeeds.
        IPMISDRCommand sdr = new IPMISDRCommand(null);
        IPMINetworkInterface rmcp = controller.startup(config);
        if(rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            sdr.setIPMIInterface(rmcp);
            boolean result = sdr.deleteSDR(16);
            System.out.println((new StringBuilder()).append("result =").append(result).toString());
            controller.closeSession();
            return;

        } else
        {
            MessageCenter.getInstance().put("Network error");
            return;
        }
    }

    public static void main(String args[])
    {
        // Only main_printSDR runs from the default entry point.
        main_printSDR(args);
    }

    /**
     * This test entry logs in, finds the OEM record through getNMSDR, prints its fields and closes
     * the session. Both IPMIException and IOException are printed, and the session is then closed
     * as usual.
     */
    public static void main_NMSDR(String args[])
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("172.31.16.221");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);
        ISessionController controller = IPMIVersion.getSessionController(config);
        IPMISDRCommand sdr = new IPMISDRCommand(null);
        IPMINetworkInterface rmcp = controller.startup(config);
        if(rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            sdr.setIPMIInterface(rmcp);
            try
            {
                SDRRecordC0h_NMOEMSDR nmsdr = sdr.getNMSDR();
                System.out.println(nmsdr.toString());
                System.out.println((new StringBuilder()).append("is NM OEM SDR  = ").append(nmsdr.isNMOEMSDR()).toString());
                System.out.println((new StringBuilder()).append("is IPMB        = ").append(nmsdr.isIPMB()).toString());
                System.out.println((new StringBuilder()).append("Slave Address  = ").append(ByteUtility.byteToHex(nmsdr.getSlaveAddress())).toString());
                System.out.println((new StringBuilder()).append("Channel        = ").append(ByteUtility.byteToHex(nmsdr.getChannel())).toString());
            }
            catch(IPMIException e)
            {
                e.printStackTrace();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            controller.closeSession();
            return;
        } else
        {
            MessageCenter.getInstance().put("Network error");
            return;
        }
    }

    /**
     * This test entry logs in, reads the repository info and fetches type-1 records with getSDRs.
     * It prints each record with its current reading, then dumps
     * SDRRecord.sensorNumberToSensorName and lists the record names.
     */
    public static void main_printSDR(String args[])
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.17.50");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);
        ISessionController controller = IPMIVersion.getSessionController(config);
        IPMISDRCommand sdr = new IPMISDRCommand(null);
        IPMINetworkInterface rmcp = controller.startup(config);
        if(rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            sdr.setIPMIInterface(rmcp);
            SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();
            if(sdrInfo != null)
                MessageCenter.getInstance().put(sdrInfo.toString());
            ArrayList list = sdr.getSDRs(sdrInfo.getRecordCount());
            for(SDRRecord record : (ArrayList<SDRRecord>) list)
            {
                System.out.print(record.toEileenString());
                // Sensor types 5, 8 and -64 (0xC0) skip unit conversion; for those, the whole raw
                // reading response is printed in hex instead.
                if(record.getSensorType() != 5 && record.getSensorType() != 8 && record.getSensorType() != -64)
                {
                    int unused = 0;
                    byte reading = sdr.getSensorReading(record.getSensorNumber());
                    // reading & 0xff turns the signed byte into 0 to 255, so a raw -1 becomes 255
                    // before calSensorReading converts it.
                    String value = record.doubleToString(record.calSensorReading(reading & 0xff));
                    String hi = record.doubleToString(record.getHiLimit());
                    String low = record.doubleToString(record.getLowLimit());
                    System.out.println((new StringBuilder()).append(record.getSensorName()).append(",\t")
                            .append("value =").append(value).append("(").append(record.getUnit()).append("),\t Low = ")
                            .append(low).append(",\t Hi = ").append(hi).append(",\t rawValue = ").append(reading)
                            .append(",\t sensor type =").append(ByteUtility.byteToHex(record.getSensorType()))
                            .toString());
                    continue;
                }
                byte fullValue[] = sdr.getFullSensorValue(record.getSensorNumber());
                if(fullValue != null)
                {
                    System.out.println((new StringBuilder()).append(record.getSensorName()).append(",\t")
                            .append("status = ").append(ByteUtility.bytesToHex(fullValue))
                            .append(",\t sensor type =").append(ByteUtility.byteToHex(record.getSensorType()))
                            .toString());
                }
            }

            // Prints every entry of the static sensorNumberToSensorName map, key then name.
            for(Object o : SDRRecord.sensorNumberToSensorName.keySet())
            {
                Object name = SDRRecord.sensorNumberToSensorName.get(o);
                System.out.println((new StringBuilder()).append(o).append(" = ").append(name).toString());
            }

            for(SDRRecord record : (ArrayList<SDRRecord>) list)
                System.out.println(record.getSensorName());

            controller.closeSession();
            return;
        } else
        {
            MessageCenter.getInstance().put("Network error");
            return;
        }
    }

    /**
     * This test entry repeats a repository-info read plus getCurrentSDR 10000 times, for i from 0
     * to 9999, and prints the record count beside the list size. The session comes from
     * SessionControllerFactory with sdr passed in, and a null controller ends the method with no
     * output.
     */
    public static void main_loop(String args[])
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.10.156");
        config.setUserName("ADMIN");
        config.setPassword("<password>");
        config.setPrivilege((byte) 4);
        ISessionController controller;
        IPMISDRCommand sdr = new IPMISDRCommand(null);
        controller = SessionControllerFactory.createSessionController(config, sdr);
        if(controller == null)
            return;
        int i = 0;
        do
        {
            if(i >= 10000)
                break;
            SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();
            ArrayList list = null;
            try
            {
                list = sdr.getCurrentSDR(sdrInfo.getRecordCount());
            }
            catch(IOException e) { }
            System.out.println((new StringBuilder()).append("").append(i).append(":count = ").append(sdrInfo.getRecordCount()).append(",list size = ").append(list.size()).toString());
            i++;
        } while(true);
        controller.closeSession();
    }

    /**
     * This test entry follows main_printSDR but also builds an IPMB wrapper around the network
     * interface with address -120 and channel 0. Its filter sends only sensor types 5 and 8 to the
     * raw-status branch.
     */
    public static void main_ipmb(String args[])
    {
        IPMIInterfaceConfig config = new IPMIInterfaceConfig();
        config.setIp("192.168.12.150");
        config.setUserName("ADMIN");
        config.setPassword("ADMIN");
        config.setPrivilege((byte) 4);
        ISessionController controller = IPMIVersion.getSessionController(config);
        IPMISDRCommand sdr = new IPMISDRCommand(null);
        IPMINetworkInterface rmcp = controller.startup(config);
        if(rmcp != null)
        {
            MessageCenter.getInstance().put("RMCP Login successfully");
            IPMIInterface ipmb = new IPMB(rmcp);
            sdr.setIPMIInterface(ipmb);
            ((IPMB)ipmb).setAddress((byte) -120);
            ((IPMB)ipmb).setChannel((byte) 0);
            sdr.setIPMIInterface(rmcp);
            SDRInfo sdrInfo = sdr.getSDRRepositoryInfoModal();
            if(sdrInfo != null)
                MessageCenter.getInstance().put(sdrInfo.toString());
            ArrayList list = sdr.getSDRs(sdrInfo.getRecordCount());
            System.out.println((new StringBuilder()).append("list size =").append(list.size()).toString());
            for(SDRRecord record : (ArrayList<SDRRecord>) list)
            {
                System.out.println(record.toString());
                if(record.getSensorType() != 5 && record.getSensorType() != 8)
                {
                    int unused = 0;
                    byte reading = sdr.getSensorReading(record.getSensorNumber());
                    String value = record.doubleToString(record.calSensorReading(reading & 0xff));
                    String hi = record.doubleToString(record.getHiLimit());
                    String low = record.doubleToString(record.getLowLimit());
                    System.out.println((new StringBuilder()).append(record.getSensorName()).append(",\t")
                            .append("value =").append(value).append("(").append(record.getUnit()).append("),\t Low = ")
                            .append(low).append(",\t Hi = ").append(hi).append(",\t rawValue = ").append(reading)
                            .append(",\t sensor type =").append(ByteUtility.byteToHex(record.getSensorType()))
                            .toString());
                    continue;
                }
                byte fullValue[] = sdr.getFullSensorValue(record.getSensorNumber());
                if(fullValue != null)
                {
                    // Unlike main_printSDR, the sensor type here is appended as a signed decimal
                    // rather than hex.
                    System.out.println((new StringBuilder()).append(record.getSensorName()).append(",\t")
                            .append("status = ").append(ByteUtility.bytesToHex(fullValue))
                            .append(",\t sensor type =").append(record.getSensorType()).toString());
                }
            }

            for(Object o : SDRRecord.sensorNumberToSensorName.keySet())
            {
                Object name = SDRRecord.sensorNumberToSensorName.get(o);
                System.out.println((new StringBuilder()).append(o).append(" = ").append(name).toString());
            }

            for(SDRRecord record : (ArrayList<SDRRecord>) list)
                System.out.println(record.getSensorName());

            controller.closeSession();
            return;
        } else
        {
            MessageCenter.getInstance().put("Network error");
            return;
        }
    }
}
