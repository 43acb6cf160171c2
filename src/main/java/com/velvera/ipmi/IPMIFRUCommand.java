/*
 * Wraps FRU inventory commands in IPMI request messages and sends them over the ipmiInterface
 * inherited from IPMICommand, then builds read, write, lock and unlock operations on top of them.
 * A read first asks for the inventory size, then fetches the area in 22-byte chunks into one
 * buffer, which is returned raw or parsed by FRUInfo.fromRaw. A write serializes a FRU, unlocks
 * the area, sends 8-byte blocks at increasing offsets and locks the area again. fruWrite chains
 * these: it reads, changes one field and writes the result back. Failures are posted to
 * MessageCenter and returned as null, 0 or false.
 */
package com.velvera.ipmi;

public class IPMIFRUCommand extends IPMICommand {
    public IPMIFRUCommand(IPMIInterface iface) {
        super(iface);
    }

    /**
     * Sends a one-byte request holding the FRU device id and returns the interface's response,
     * which callers treat as null when the command could not be executed.
     */
    public IPMIMessage getFRUInventoryAreaInfoCommand(byte fruid) {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = fruid;
        message.setCommandAndData((byte) 0x28, (byte) 0x10, data);

        return this.ipmiInterface.send(message);
    }

    /**
     * The request data is four bytes: the FRU id, the two offset bytes in the order given, then
     * the byte count. Callers pass the offset low byte first, and offset must hold at least two
     * bytes or System.arraycopy throws.
     */
    public IPMIMessage readFRUDataCommand(byte fruid, byte[] offset, byte count) {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[4];
        data[0] = fruid;
        System.arraycopy(offset, 0, data, 1, 2);
        data[3] = count;
        message.setCommandAndData((byte) 0x28, (byte) 0x11, data);

        return this.ipmiInterface.send(message);
    }

    public IPMIMessage writeFRUDataCommand(byte fruid, byte[] offset, byte[] fruData) {
        IPMIMessage message = new IPMIMessage();
        // Three header bytes (the FRU id and two offset bytes) come before the payload, so an
        // 8-byte block gives an 11-byte request.
        byte[] data = new byte[3 + fruData.length];
        data[0] = fruid;
        System.arraycopy(offset, 0, data, 1, 2);
        System.arraycopy(fruData, 0, data, 3, fruData.length);

        message.setCommandAndData((byte) 0x28, (byte) 0x12, data);
        
        return this.ipmiInterface.send(message);
    }

    // SMT Commands //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public IPMIMessage lockFRUCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[1];
        // Lock and unlock send the same command bytes and differ only in this data byte: 0x01 here
        // and 0x00 in unlockFRUCommand.
        data[0] = 0x01;
        
        message.setCommandAndData((byte) 0xC0, (byte) 0x06, data);
        
        return this.ipmiInterface.send(message);
    }

    public IPMIMessage unlockFRUCommand() {
        IPMIMessage message = new IPMIMessage();
        byte[] data = new byte[1];
        data[0] = 0x00;
        
        message.setCommandAndData((byte) 0xC0, (byte) 0x06, data);
        
        return this.ipmiInterface.send(message);
    }

    /**
     * Reads FRU 0's size as a little-endian 16-bit value from the first two response bytes and
     * doubles it when the third byte is 0x01. For example, 0x00, 0x01, 0x01 gives 256 words, which
     * is 512 bytes. On a null response or a nonzero completion code it posts a message and returns
     * 0, which callers treat as nothing to read.
     */
    public int getFRUSize() {
        IPMIMessage message = getFRUInventoryAreaInfoCommand((byte)0x00);
        if (message != null) {
            if (message.completionCode == 0x00) {
                int size = message.data[0] & 0x000000FF;
                size += (message.data[1] & 0x000000FF) << 8;

                // Size is counted in words
                if (message.data[2] == 0x01) {
                    size *= 2;
                }

                return size;
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute GET FRU Inventory Area Info");
        }

        return 0;
    }

    /**
     * Each pass requests at most 22 bytes at offset i, so a 50-byte area is read at offsets 0, 22
     * and 44 with counts 22, 22 and 6; offset 44 is sent as 0x2C, 0x00. A null response skips that
     * chunk and leaves its bytes zero, while a nonzero completion code ends the whole read with
     * null.
     */
    public FRUInfo getFRUData() {
        int fruSize = this.getFRUSize();
        if (fruSize <= 0) {
            return null;
        }

        int readCount = 0;
        byte[] result = new byte[fruSize];
        
        int blockSize = 22;
        for (int i = 0; i < fruSize; i += blockSize) {
            MessageCenter.getInstance().put(this, "Read FRU segment (" + i + ")");
            byte[] offset = new byte[2];
            offset[0] = (byte)(i & 0x00FF);
            offset[1] = (byte)((i & 0xFF00) >> 8);

            IPMIMessage message = readFRUDataCommand((byte)0x00, offset, (byte)Math.min(blockSize, fruSize - i));
            if (message != null) {
                if (message.completionCode == 0x00) {
                    // The response's first byte is the count actually returned. partLength limits
                    // it to the bytes present after that byte and to the space left in result, and
                    // those bytes are copied in at offset i. The loop still advances by a full
                    // block, so a short read leaves a zeroed gap.
                    byte[] part = new byte[partLength(message.data, result.length - i)];
                    System.arraycopy(message.data, 1, part, 0, part.length);
                    System.arraycopy(part, 0, result, i, part.length);
                } else {
                    MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
                    return null;
                }
            }
        }
        return FRUInfo.fromRaw(result);
    }
    
    
    /**
     * Performs the same chunked read as getFRUData but returns the assembled bytes without parsing
     * them.
     */
    public byte[] getFRURawData() {
        int fruSize = this.getFRUSize();
        if (fruSize <= 0) {
            return null;
        }

        int readCount = 0;
        byte[] result = new byte[fruSize];
        
        int blockSize = 22;
        for (int i = 0; i < fruSize; i += blockSize) {
            MessageCenter.getInstance().put(this, "Read FRU segment (" + i + ")");
            byte[] offset = new byte[2];
            offset[0] = (byte)(i & 0x00FF);
            offset[1] = (byte)((i & 0xFF00) >> 8);

            IPMIMessage message = readFRUDataCommand((byte)0x00, offset, (byte)Math.min(blockSize, fruSize - i));
            if (message != null) {
                if (message.completionCode == 0x00) {
                    byte[] part = new byte[partLength(message.data, result.length - i)];
                    System.arraycopy(message.data, 1, part, 0, part.length);
                    System.arraycopy(part, 0, result, i, part.length);
                } else {
                    MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
                    return null;
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 for a null or empty response or when no space remains. Otherwise it returns the
     * smallest of the reported count, the bytes after it and the remaining space; for example,
     * data of length 23 with data[0] = 22 and remaining 6 gives 6.
     */
    private static int partLength(byte[] data, int remaining) {
        if (data == null || data.length == 0 || remaining <= 0) {
            return 0;
        }
        return Math.min(data[0] & 0xFF, Math.min(data.length - 1, remaining));
    }
    
    /**
     * Serializes the FRU with toRaw, unlocks the area, writes it in 8-byte blocks from offset 0
     * upward and locks it again. It returns false at the first failed unlock or block write,
     * before the lock step runs, and also returns false if only the final lock fails.
     */
    public boolean writeFRU(FRU fru) {
        byte[] rawDataWrite = fru.toRaw();
        if (!unlockFRU()) {
            MessageCenter.getInstance().put(this, "Could not unlock FRU data");
            return false;
        }
        
        int bockSize = 8;
        byte[] writeBlock = new byte[bockSize];
        for (int offData = 0; offData < rawDataWrite.length; offData += bockSize) {
            byte[] offset = new byte[2];
            offset[0] = (byte)(offData & 0x00FF);
            offset[1] = (byte)((offData & 0xFF00) >> 8);

            // Each pass copies a full 8 bytes into the reused writeBlock, so the raw image length
            // must be a multiple of 8 for System.arraycopy not to throw.
            System.arraycopy(rawDataWrite, offData, writeBlock, 0, bockSize);
            IPMIMessage message = writeFRUDataCommand((byte)0x00, offset, writeBlock);
            // Rebuilds the offset from its two bytes for the log line; the result equals offData
            // while offData stays below 0x10000.
            int i = ((offset[1] << 8) & 0xFF00) + (offset[0] & 0xFF); //Offset value for printing        
            MessageCenter.getInstance().put(this, "Writing FRU data Offset : " + i);

            if (message == null || message.completionCode != 0x00) {
                MessageCenter.getInstance().put(this, "Failed to Write FRU data");
                return false;
            }
        }
        
        if (!lockFRU()) {
            MessageCenter.getInstance().put(this, "Could not lock FRU data");
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns true only when the lock command gives completion code 0. Otherwise it posts the
     * completion-code text or an execution-failure message and returns false.
     */
    public boolean lockFRU(){
        IPMIMessage message = this.lockFRUCommand();
        if (message != null) {
            if (message.completionCode == 0x00) {
                return true;
            } else {
                MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
            }
        } else {
            MessageCenter.getInstance().put(this, "Can't execute lock FRU Command");
        }
        return false;  
    }
    
    public boolean unlockFRU(){
       IPMIMessage message = this.unlockFRUCommand();
       if (message != null) {
           if (message.completionCode == 0x00) {
               return true;
           } else {
               MessageCenter.getInstance().put(this, GlobalDefine.getCompletionCodeString(message.completionCode));
           }
       } else {
           MessageCenter.getInstance().put(this, "Can't execute unlock FRU Command");
       }
       return false; 
    }

    /**
     * Reads and parses the current FRU, replaces the single field chosen by the code in where, and
     * writes the whole FRU back. Chassis codes also set isChassisExist, and "CT" uses only
     * data[0], so it needs a non-empty array. An unmatched code changes nothing, but the FRU is
     * still rewritten. If the read fails, it returns false without writing.
     */
    public boolean fruWrite(String where, byte[] data){
       FRUInfo fruData = this.getFRUData();
       if (fruData == null) {
           return false;
       }
      
       if(where.equals("CT")){
            fruData.fru.chassis.chassisType = data[0];
            fruData.fru.isChassisExist = true;
       } else if(where.equals("CP")){
            fruData.fru.chassis.partNumber = data;
            fruData.fru.isChassisExist = true;
       } else if(where.equals("CS")){
            fruData.fru.chassis.serialNumber = data;
            fruData.fru.isChassisExist = true;
       } else if(where.equals("BDT")){
           fruData.fru.board.mfgDateTime = data; 
       } else if(where.equals("BM")){
           fruData.fru.board.boardManufacturer = data;
       } else if(where.equals("BPN")){
           fruData.fru.board.boardProductName = data;
       } else if(where.equals("BS")){
           fruData.fru.board.boardSerialNumber = data;
       } else if(where.equals("BP")){
           fruData.fru.board.boardPartNumber = data;
       } else if(where.equals("PM")){
           fruData.fru.product.productManufacturerName = data;
       } else if(where.equals("PN")){
           fruData.fru.product.productName = data;
       } else if(where.equals("PPM")){
           fruData.fru.product.productPartModelNumber = data;
       } else if(where.equals("PV")){
           fruData.fru.product.productVersion = data;
       } else if(where.equals("PS")){
           fruData.fru.product.productSerialNumber = data; 
       } else if(where.equals("PAT")){
           fruData.fru.product.assetTag = data;
       }

       // Returns true only if the unlock, write and lock calls all succeed.
       boolean written = this.unlockFRU() && this.writeFRU(fruData.fru);
       // lockFRU is evaluated before written so the area is relocked even when unlocking or
       // writing failed.
       return this.lockFRU() && written;
    }
    
    /**
     * Demo entry point: opens a session with fixed settings, reads the FRU size and contents,
     * prints the parsed FRU and closes the session.
     */
    public static void main(String[] args)
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.23.69");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 0x04);

		ISessionController sessionController = IPMIVersion.getSessionController(config);

		// The command is built without an interface and must receive one through setIPMIInterface
		// after login, before any command is sent.
		IPMIFRUCommand command = new IPMIFRUCommand(null);
		IPMINetworkInterface iface = sessionController.startup(config);
		if (iface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			command.setIPMIInterface(iface);

			int size = command.getFRUSize();

			FRUInfo fruInfo = command.getFRUData();
			if (fruInfo != null) {
				System.out.println(fruInfo.toReadableString());
			}

			sessionController.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}
	}
}
