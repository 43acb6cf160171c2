/*
 * Backs up and restores a configuration image over IPMI in three phases each: a start command that
 * returns a reservation ID and a chunk size, a series of chunk transfers, and a finish command.
 * The phases share state through fields, so the start command must run first in each operation. It
 * fills reservationID and chunkSize, which every later chunk and finish request reuses.
 * backupConfiguration and restoreConfiguration drive the phases in order, a separate pair of
 * requests starts a configuration sync and checks its outcome, and encrypt and decrypt apply the
 * same key-stream XOR to an image.
 */
package com.velvera.ipmi;

class KIRAConfiguration {
    IPMIInterface ipmiInterface;
    /**
     * Two-byte ID returned by either start command; each chunk and finish request of the same
     * operation copies it into its first two data bytes.
     */
    private byte[] reservationID = new byte[2];
    /**
     * Four-byte CRC taken from the backup start reply, or supplied by the caller of
     * restoreConfiguration and sent in the restore start request.
     */
    private byte[] configCRC = new byte[4];
    /**
     * Largest transfer per chunk request; each start command sets it and caps it at 950, and it
     * must be positive for the transfer loops to advance.
     */
    private int chunkSize = 0;
    private int configSize = 0;
    /**
     * Image being restored; restoreConfigurationCommand reads each slice from it, and
     * backupConfiguration never fills it.
     */
    private byte[] configData;

    /**
     * Returns the field's array itself rather than a copy, so changes made by the caller show up
     * in this object.
     */
    public byte[] getconfigCRC() {
        return configCRC;
    }
    public int getConfigSize() {
        return configSize;
    }


    KIRAConfiguration(IPMIInterface ipmiInterface) {
        this.ipmiInterface = ipmiInterface;

    }

    /**
     * Sends the backup start request with no data and parses the reply. Bytes 0-1 are the
     * reservation ID, bytes 2-5 the image size, bytes 6-9 the CRC kept as is, and bytes 10-13 the
     * chunk size. Size and chunk size are read least significant byte first. A null reply or a
     * non-zero completion code ends in IPMIException.
     */
    private IPMIMessage startConfigurationBackupCommand() throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte[] byteData = new byte[0];
        byte cmd =  (byte) 0x60;
        byte netfn = (byte) 0xc0;
        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call start configuration bakcup command failed");
        }

        if (resCommand.completionCode == 0x00) {
            System.arraycopy(resCommand.data, 0, reservationID, 0, 2);
            byte[] bc = new byte[4];
            System.arraycopy(resCommand.data, 2, bc, 0, 4);
            configSize = ByteUtility.fourBytesToIntByLSBFirst(bc);
            System.arraycopy(resCommand.data, 6, configCRC, 0, 4);
            System.arraycopy(resCommand.data, 10, bc, 0, 4);
            chunkSize = ByteUtility.fourBytesToIntByLSBFirst(bc);
            // A device that offers 4096 bytes per chunk is held to 950-byte chunks here.
            if (chunkSize > 950) {
                chunkSize = 950;
            }

            // These checks only run when the JVM has assertions enabled; otherwise a zero or
            // negative value passes through.
            assert configSize > 0;
            assert chunkSize > 0;
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * Requests length bytes starting at offset position. The request data is the reservation ID,
     * then position and length as four bytes each from ByteUtility.intTo4Bytes, and the reply's
     * data starts with the requested bytes.
     */
    private IPMIMessage backupConfigurationCommand(int position, int length) throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x61;
        byte netfn = (byte) 0xc0;
        byte[] byteData = new byte[2 + 4 + 4];

        System.arraycopy(reservationID, 0, byteData, 0, 2);

        ByteUtility.intTo4Bytes(byteData, 2, position);
        ByteUtility.intTo4Bytes(byteData, 6, length);

        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call backup configuration command failed");
        }

        if (resCommand.completionCode == 0x00) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * Closes the backup by sending the reservation ID as the whole request data.
     */
    private IPMIMessage finishConfigurationBackupCommand(byte[] reserveID) throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x62;
        byte netfn = (byte) 0xc0;

        reqCommand.setCommandAndData(netfn, cmd, reserveID);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call finish configuration backup command failed");
        }

        if (resCommand.completionCode == 0x00) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }


    /**
     * Runs start, then one chunk request per slice, then finish, and returns the assembled image;
     * a failing step throws before finish is sent. Example: size 2000 with chunk size 950 fetches
     * offsets 0, 950 and 1900 with lengths 950, 950 and 100.
     */
    public byte[] backupConfiguration() throws IPMIException {
        // Local array that shadows the configData field, so the field keeps whatever a restore
        // last set.
        byte[] configData = null;
        startConfigurationBackupCommand();
        configData = new byte[configSize];
        int size = 0;
        for (int i = 0; i < configSize; i += size) {
            size = chunkSize;
            // The last slice is trimmed to the bytes left, so the copy never writes past
            // configSize.
            if (chunkSize > configSize - i) {
                size = configSize - i;
            }
            IPMIMessage resCommand = backupConfigurationCommand(i, size);
            // Copies exactly size bytes, so the reply must carry at least that many data bytes.
            System.arraycopy(resCommand.data, 0, configData, i, size);
        }
        finishConfigurationBackupCommand(reservationID);
        return configData;
    }


    /**
     * Sends the image size (via intTo4Bytes) and the stored CRC, so restoreConfiguration must set
     * configSize and configCRC first. The reply holds the reservation ID in bytes 0-1 and the
     * chunk size, least significant byte first, in bytes 2-5.
     */
    private IPMIMessage startConfigurationRestoreCommand() throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte[] byteData = new byte[8];
        byte cmd = 0x63;
        byte netfn = (byte) 0xc0;
        ByteUtility.intTo4Bytes(byteData, 0, configSize);
        System.arraycopy(configCRC, 0, byteData, 4, 4);
        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call start configuration restore failed");
        }
        if (resCommand.completionCode == 0x00) {
            System.arraycopy(resCommand.data, 0, reservationID, 0, 2);
            byte[] bc = new byte[4];
            System.arraycopy(resCommand.data, 2, bc, 0, 4);
            chunkSize = ByteUtility.fourBytesToIntByLSBFirst(bc);
            if (chunkSize > 950) {
                chunkSize = 950;
            }
            assert chunkSize > 0;
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * Sends one slice: the reservation ID, the offset as four bytes, then length bytes copied from
     * configData at that offset. The request is at most 6 + 950 = 956 bytes once the chunk size is
     * capped.
     */
    private IPMIMessage restoreConfigurationCommand(int position, int length) throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x64;
        byte netfn = (byte) 0xc0;

        byte[] byteData = new byte[2 + 4 + length];
        System.arraycopy(reservationID, 0, byteData, 0, 2);
        ByteUtility.intTo4Bytes(byteData, 2, position);
        System.arraycopy(configData, position, byteData, 6, length);
        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call restore configuration command failed");
        }

        if (resCommand.completionCode == 0x00) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * The data is the reservation ID, a flag byte (1 when all is true, else 0) and onerror passed
     * through unchanged. Completion code 0x82 is reported as a CRC error; every other non-zero
     * code gets the generic completion-code text.
     */
    private IPMIMessage finishConfigurationRestoreCommand(byte[] reserveID, boolean all, byte onerror) throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x65;
        byte netfn = (byte) 0xc0;

        byte[] byteData = new byte[2 + 1 + 1];
        System.arraycopy(reserveID, 0, byteData, 0, 2);
        byteData[2] = 0x00;
        byteData[3] = onerror;
        if (all) {
            byteData[2] = 0x01;
        }

        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call finish configuration restore command failed");
        }
        if (resCommand.completionCode == (byte) 0x82) {
            throw new IPMIException("CRC error");
        }

        if (resCommand.completionCode == 0x0) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * Stores the image, CRC and size in fields before starting, because the start and chunk
     * requests read them, then streams the image in chunkSize slices and sends finish. Each helper
     * throws on a non-zero code, so this returns true or throws. An empty array sends start and
     * finish with no chunks, and a null array throws NullPointerException at data.length.
     */
    public boolean restoreConfiguration(byte[] data, byte[] cCRC, boolean all, byte onerror) throws IPMIException {
        this.configData = data;
        this.configCRC = cCRC;
        configSize = data.length;
        startConfigurationRestoreCommand();

        int size = 0;
        for (int i = 0; i < configSize; i += size) {
            size = chunkSize;
            if (chunkSize > configSize - i) {
                size = configSize - i;
            }
            restoreConfigurationCommand(i, size);

        }

        IPMIMessage resCommand = finishConfigurationRestoreCommand(reservationID, all, onerror);
        if (resCommand.completionCode == 0) {
            return true;
        }
        return false;
    }


    /**
     * Starts a sync using the same command as the status query below; the two differ only in the
     * first data byte.
     */
    private IPMIMessage syncConfigurationCommand() throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x34;
        byte[] byteData = new byte[1];
        byteData[0] = 0x16;
        byte netfn = (byte) 0xc0;
        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call sync Configuration command failed");
        }
        if (resCommand.completionCode == 0) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }

    }

    /**
     * Treats completion codes 0 through 4 and 0x10 as normal replies so
     * isSyncCMMConfigurationFinish can map each one; any other code throws here.
     */
    private IPMIMessage isSyncConfigurationFinishCommand() throws IPMIException {
        IPMIMessage resCommand = null;
        IPMIMessage reqCommand = new IPMIMessage();
        byte cmd = 0x34;
        byte[] byteData = new byte[1];
        byteData[0] = 0x17;
        byte netfn = (byte) 0xc0;
        reqCommand.setCommandAndData(netfn, cmd, byteData);
        resCommand = ipmiInterface.send(reqCommand);
        if (resCommand == null) {
            throw new IPMIException("Call isSyncConfigurationFinishCommand failed");
        }
        if ((resCommand.completionCode >= 0 && resCommand.completionCode <= 4) || resCommand.completionCode == 0x10) {
            return resCommand;
        } else {
            throw new IPMIException(GlobalDefine.getCompletionCodeString(resCommand.completionCode));
        }
    }

    /**
     * Starts the sync, waits a fixed ten seconds, then checks the status once. An interrupt during
     * the wait is swallowed and the check simply runs early.
     */
    public boolean syncCMMConfiguration() throws IPMIException {
        IPMIMessage resCommand = syncConfigurationCommand();
        if (resCommand != null && resCommand.completionCode == 0) {
            try {Thread.sleep(10000);} catch (InterruptedException e) {}

            return isSyncCMMConfigurationFinish();
        }
        return false;
    }

    /**
     * Code 0 yields true, and codes 1 to 4 each throw IPMIException with their own message.
     * Because the query throws on any other code, only 0x10 reaches a false result, and a caller
     * can call this again to poll.
     */
    public boolean isSyncCMMConfigurationFinish() throws IPMIException {
        IPMIMessage resCommand = isSyncConfigurationFinishCommand();
        if (resCommand == null) {
            return false;
        }
        switch (resCommand.completionCode) {
            case 0: return true;
            case 1: throw new IPMIException("slave check crc error");
            case 2: throw new IPMIException("slave write file error");
            case 3: throw new IPMIException("slave create file error");
            case 4: throw new IPMIException("slave reserv check error");
            case 0x10: return false;
            default: return false;
        }

    }
    // 64-byte XOR key placeholder; the real key bytes go here
    byte[] xorKey = new byte[64];
    // XORs with the key; the last four bytes (CRC) are copied unchanged
    public byte[] encrypt( byte[] source) {
        byte[] target = new byte[source.length];
        int j = 0;
        // The key index runs 0 to 63 on the first pass. After index 63 it is reset to 0 and then
        // incremented, so later passes use indices 1 to 63; for example byte 64 uses key index 1.
        for (int i = 0; i < source.length; i++) {
            target[i] = (byte) (source[i] ^ xorKey[j]);
            if (j == 0x3f) {
                j = 0;
            }
            // Inputs of four bytes or fewer come back unchanged, and an empty array gives an empty
            // result.
            if (i >= source.length - 4) {
                target[i] = source[i];
            }
            j++;
        }
        return target;
    }
    /**
     * Same body as encrypt, and XOR with the same key stream undoes itself, so decrypt(encrypt(x))
     * returns x.
     */
    public byte[] decrypt( byte[] source) {
        byte[] target = new byte[source.length];
        int j = 0;
        for (int i = 0; i < source.length; i++) {
            target[i] = (byte) (source[i] ^ xorKey[j]);
            if (j == 0x3f) {
                j = 0;
            }
            if (i >= source.length - 4) {
                target[i] = source[i];
            }
            j++;
        }
        return target;
    }
}
