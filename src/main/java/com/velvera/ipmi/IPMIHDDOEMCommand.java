/*
 * Builds and sends vendor-specific IPMI requests that read disk presence and error bitmaps and
 * per-disk status records, then turns the replies into objects or text grids. Each Command method
 * packs a selector byte and any arguments into a data array, sends it through the inherited
 * ipmiInterface and returns the raw reply. The API methods check that reply for null or a nonzero
 * completion code, throwing IPMIException, and pass the data to HDDStatus, HDDStatusLogical or the
 * inner map parsers. The inner map classes need fromRaw with a correctly sized array before any
 * draw or lookup call.
 */
package com.velvera.ipmi;

public class IPMIHDDOEMCommand extends IPMICommand {

	public IPMIHDDOEMCommand(IPMIInterface ipmiInterface) {
        // The interface may be null here: the main methods pass null, run session setup, and then
        // treat a still-null getIPMIInterface() as a login failure.
        super(ipmiInterface);
    }
	
	/**
	 * Empty and does nothing; the request builders follow it.
	 */
	public void CMD_______________________() {}
	
	/**
	 * The data holds only the selector 0x4C. Every builder below passes the same two leading
	 * arguments to setCommandAndData and differs only in the selector and any trailing bytes.
	 */
	public IPMIMessage getHDDExistAndErrBitMapCommand() {
		IPMIMessage msg = new IPMIMessage();
		
		byte [] cmd = new byte[1];
		cmd[0] = 0x4C;
		
		msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
	}
	
    /**
     * Data is the selector 0x4D followed by the index. Callers casting an int above 127 get a
     * negative byte with the same low eight bits.
     */
    public IPMIMessage getHDDInfoStructureCommand(byte hddIndex) {
        IPMIMessage msg = new IPMIMessage();
        
        byte [] cmd = new byte[2];
        cmd[0] = 0x4D;
        cmd[1] = hddIndex;
        
        msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
    }
    /**
     * Only the first two bytes of each array are read, giving the layout selector,
     * enclosureSet[0], enclosureSet[1], portType[0], portType[1]. Longer arrays have their extra
     * bytes ignored, and shorter ones throw ArrayIndexOutOfBoundsException.
     */
    public IPMIMessage getAllHDDInfoStructureCommand(byte [] enclosureSet, byte [] portType) {
        IPMIMessage msg = new IPMIMessage();
        
        byte [] cmd = new byte[5];
        cmd[0] = 0x4E;
        cmd[1] = enclosureSet[0];
        cmd[2] = enclosureSet[1];
        cmd[3] = portType[0];
        cmd[4] = portType[1];
        
        msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
    }
    public IPMIMessage getLogicalHDDTargetIdExistBitMapCommand() {
		IPMIMessage msg = new IPMIMessage();
		
		byte [] cmd = new byte[1];
		cmd[0] = 0x51;
		
		msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
	}
    /**
     * Same shape as getHDDInfoStructureCommand, but with selector 0x52 and a target id in the
     * second byte.
     */
    public IPMIMessage getLogicalHDDInfoStructureCommand(byte targetId) {
        IPMIMessage msg = new IPMIMessage();
        
        byte [] cmd = new byte[2];
        cmd[0] = 0x52;
        cmd[1] = targetId;
        
        msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
    }
    /**
     * Same five-byte layout as getAllHDDInfoStructureCommand, with selector 0x53.
     */
    public IPMIMessage getLogicalAllHDDInfoStructureCommand(byte [] enclosureSet, byte [] portType) {
        IPMIMessage msg = new IPMIMessage();
        
        byte [] cmd = new byte[5];
        cmd[0] = 0x53;
        cmd[1] = enclosureSet[0];
        cmd[2] = enclosureSet[1];
        cmd[3] = portType[0];
        cmd[4] = portType[1];
        
        msg.setCommandAndData((byte) 0xC0, (byte) 0x70, cmd);

        return ipmiInterface.send(msg);
    }
	
    public void API_______________________() {}
    
    /**
     * Returns the reply data without parsing it. getHDDMap and drawExistAndErriBitMap only get a
     * filled map when this is exactly 80 bytes.
     */
    public byte[] getHDDExistAndErrBitMap() throws IPMIException {
    	IPMIMessage msg = getHDDExistAndErrBitMapCommand();
    	
    	if (msg != null) {
    		if (msg.completionCode == 0) {
    			return msg.data;
    		} else {
    			throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
    		}
    	} else {
    		throw new IPMIException("call getHDDExistAndErrBitMap failed");
    	}
    }
    
    /**
     * There are three outcomes: a parsed HDDStatus, null when fromRaw rejects the data, or an
     * IPMIException for a missing reply or a nonzero completion code.
     */
    public HDDStatus getHDDInfoStructure(byte hddIndex) throws IPMIException {
        IPMIMessage msg = getHDDInfoStructureCommand(hddIndex);
        
        if (msg != null) {
            if (msg.completionCode == 0) {
            	HDDStatus hddStatus = new HDDStatus();
            	if (hddStatus.fromRaw(msg.data)) {
            		return hddStatus;
            	}
            	return null;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
            }
        } else {
            throw new IPMIException("call getHDDExistAndErrBitMap failed");
        }
    }
    
    public HDDStatus getAllHDDInfoStructure(byte enclosureSet, byte portType) throws IPMIException {
        return null;
    }
    /**
     * The reply is expected to be 8 bytes for HDDLogicalMap.fromRaw to accept it.
     */
    public byte[] getLogicalHDDTargetIdExistBitMap() throws IPMIException {
    	IPMIMessage msg = getLogicalHDDTargetIdExistBitMapCommand();
    	
    	if (msg != null) {
    		if (msg.completionCode == 0) {
    			return msg.data;
    		} else {
    			throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
    		}
    	} else {
    		throw new IPMIException("call getLogicalHDDTargetIdExistBitMapCommand failed");
    	}
    }
    
    /**
     * Mirrors getHDDInfoStructure: a HDDStatusLogical, null if parsing fails, or an exception.
     */
    public HDDStatusLogical getLogicalHDDInfoStructure(byte targetId) throws IPMIException {
        IPMIMessage msg = getLogicalHDDInfoStructureCommand(targetId);
        
        if (msg != null) {
            if (msg.completionCode == 0) {
            	HDDStatusLogical hddStatusLogical = new HDDStatusLogical();
            	if (hddStatusLogical.fromRaw(msg.data)) {
            		return hddStatusLogical;
            	}
            	return null;
            } else {
                throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
            }
        } else {
            throw new IPMIException("call getHDDInfoStructureCommand failed");
        }
    }
    /**
     * Drawing needs an 80-byte reply, because fromRaw otherwise returns without creating the
     * arrays that drawAllMap iterates.
     */
    public String drawExistAndErriBitMap() throws IPMIException {
        byte [] rawData = getHDDExistAndErrBitMap();
        HDDMap temp = new HDDMap();
        temp.fromRaw(rawData);
        return temp.drawAllMap();
    }
    
    public String drawLogicalHDDTargetIdExistBitMap() throws IPMIException {
        byte [] rawData = getLogicalHDDTargetIdExistBitMap();
        HDDLogicalMap temp = new HDDLogicalMap();
        temp.fromRaw(rawData);
        return temp.drawAllMap();
    }
    /**
     * If the reply length is not 80, the returned map is left with null arrays.
     */
    public HDDMap getHDDMap() throws IPMIException {
    	byte [] rawData = getHDDExistAndErrBitMap();
        HDDMap map = new HDDMap();
        map.fromRaw(rawData);
        return map;
    }
    public HDDLogicalMap getLogicalHDDMap() throws IPMIException {
    	byte [] rawData = getLogicalHDDTargetIdExistBitMap();
    	HDDLogicalMap map = new HDDLogicalMap();
        map.fromRaw(rawData);
        return map;
    }
	
	public void ENTITY____________________() {}
    
    public void MAIN______________________() {}
    
    /**
     * Runs the physical-disk demo and then the logical-disk demo. Each one opens and closes its
     * own session.
     */
    public static void main(String[] args) {
    	
    	main_status(args);
    	main_logical_status(args);
    }
    
    public static void main_testDrawMap(String[] args) {
    	
    }
    
    public static void main_status(String[] args) {
    	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    	config.setIp("172.31.11.86");
    	config.setUserName("ADMIN");
    	config.setPassword("ADMIN");
    	config.setPrivilege((byte) 4);

		IPMIHDDOEMCommand hddInfoCommand = new IPMIHDDOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config, hddInfoCommand);
		
		// After session setup, a null interface is reported as a connection or credential failure.
		// The method then returns before any query, and no close is attempted.
		if (hddInfoCommand.getIPMIInterface() == null) {
			System.out.println("ip or password error");
			return;
		}
		
		try {
			String hdMap = hddInfoCommand.drawExistAndErriBitMap();
			System.out.println(hdMap);
			byte [] map = hddInfoCommand.getHDDExistAndErrBitMap();
			System.out.println("map =" + ByteUtility.bytesToHex(map));
			
			// Queries disk indexes 0 through 99 one by one, and prints each index before its
			// status.
			for (int i = 0; i < 100; i++) {
				HDDStatus status = hddInfoCommand.getHDDInfoStructure((byte) i);
				System.out.println("i = " + i);
				System.out.println(status.toString());
			}
			
		} catch (IPMIException e) {

		}
		
		// Reached whether or not a query threw, since the empty catch above absorbs IPMIException,
		// so the session is closed in both cases.
		sessionController.closeSession();
    }
    
    public static void main_logical_status(String[] args) {
    	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    	config.setIp("172.31.9.122");
    	config.setUserName("ADMIN");
    	config.setPassword("ADMIN");
    	config.setPrivilege((byte) 4);

		IPMIHDDOEMCommand hddInfoCommand = new IPMIHDDOEMCommand(null);
		ISessionController sessionController = SessionControllerFactory.createSessionControllerWithAutomaticllyCheckPrivilege(config, hddInfoCommand);
		
		if (hddInfoCommand.getIPMIInterface() == null) {
			System.out.println("ip or password error");
			return;
		}
		
		try {

			String hdMap = hddInfoCommand.drawLogicalHDDTargetIdExistBitMap();
			System.out.println(hdMap);
			byte [] map = hddInfoCommand.getLogicalHDDTargetIdExistBitMap();
			System.out.println("map =" + ByteUtility.bytesToHex(map));
			
			// Queries logical target ids 0 through 4.
			for (int i = 0; i < 5; i++) {
				HDDStatusLogical status = hddInfoCommand.getLogicalHDDInfoStructure((byte) i);
				System.out.println("i = " + i);
				System.out.println(status.toString());
			}
			
		} catch (IPMIException e) {

		}
		sessionController.closeSession();
    }
	
	/**
	 * Holds ten enclosure sets. Each set has a 4-byte existence mask and a 4-byte error mask, and
	 * cell, isExist and isError read these little-endian.
	 */
	public class HDDMap {
		byte [] [] hddExistMap;
		byte [] [] hddErrorMap;
		
		public void fromRaw(byte [] rawData) {
			// Any other length returns immediately, leaving both arrays as they were.
			if (rawData.length != 80) {
				return;
			}
			
			hddExistMap = new byte[10][4];
			hddErrorMap = new byte[10][4];
			
			// Assign Exist Map
			int index = 0;
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 4; j++) {
					hddExistMap[i][j] = rawData[index++];
				}
			}
			
			// Assign Error Map
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 4; j++) {
					hddErrorMap[i][j] = rawData[index++];
				}
			}
		}
		
		@Override
		public String toString() {
			return null;
		}
	
		
		public String drawAllMap() {
			StringBuffer retval = new StringBuffer();
			
			for (int i = 0; i < hddExistMap.length; i++) {
				// A set is skipped when its first three existence bytes are zero; the fourth byte
				// is not checked. Sets are printed numbered from 1.
				if (hddExistMap[i][0] == 0 && hddExistMap[i][1] == 0 && hddExistMap[i][2] == 0) {
					continue;
				}
				String map = drawMap(hddExistMap[i], hddErrorMap[i]); 
				retval.append("\nEnclosure Set: "+(i+1)+"\n");
				retval.append(map+"\n");
			}
			retval.append("X: Error\n");
			retval.append("O: Present\n");
			retval.append("-: Not Present");
			
			return retval.toString();
		}
		
		
		/**
		 * Produces a column header 00 to 23, a dash rule, and one row of single-character cells
		 * for one enclosure set.
		 */
		public String drawMap(byte [] exist, byte [] error) {
			StringBuffer retval = new StringBuffer();
			
			String title = "00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15 16 17 18 19 20 21 22 23\n";
			String dash = "-----------------------------------------------------------------------\n";
			String line = " %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s  %1s";
			
			retval.append(title);
			
			retval.append(dash);
			
			retval.append(String.format(line,
					cell(exist, error, 0), cell(exist, error, 1), cell(exist, error, 2), cell(exist, error, 3),
					cell(exist, error, 4), cell(exist, error, 5), cell(exist, error, 6), cell(exist, error, 7),
					cell(exist, error, 8), cell(exist, error, 9), cell(exist, error, 10), cell(exist, error, 11),
					cell(exist, error, 12), cell(exist, error, 13), cell(exist, error, 14), cell(exist, error, 15),
					cell(exist, error, 16), cell(exist, error, 17), cell(exist, error, 18), cell(exist, error, 19),
					cell(exist, error, 20), cell(exist, error, 21), cell(exist, error, 22), cell(exist, error, 23),
					cell(exist, error, 24)));
			

			return retval.toString();
		}
		
		/**
		 * Both masks are rebuilt as little-endian integers, and bit index is tested in each. For
		 * example, exist {0x05,0,0,0} gives 5, so indexes 0 and 2 show O, or X if the same error
		 * bit is set, and index 1 shows -.
		 */
		public String cell(byte [] exist, byte [] error, int index) {
			long existLong = ByteUtility.fourBytesToIntByLSBFirst(exist);
			long errorLong = ByteUtility.fourBytesToIntByLSBFirst(error);
			
			long ret1 = existLong & (1 << index);
			long ret2 = errorLong & (1 << index);
			
			if (ret1 > 0) {
				if (ret2 > 0) {
					return "X";
				} else {
					return "O";
				}
			} else {
				return "-";
			}
		}
		
		/**
		 * Disks are numbered across sets in groups of 24, so 0 to 239 covers the 10 sets. Index
		 * 50, for example, maps to set 2, bit 2. Out-of-range indexes return false rather than
		 * throwing.
		 */
		public boolean isExist(int index) {
			if (index < 0 || index >= 240) return false;
			
			int byteIndex = index / 24;
			int bitIndex  = index % 24;
			
			if (((long)ByteUtility.fourBytesToIntByLSBFirst(this.hddExistMap[byteIndex]) & (1<<bitIndex)) > 0) return true;
			return false;
		}
		
		public boolean isError(int index) {
			if (index < 0 || index >= 240) return false;
			
			int byteIndex = index / 24;
			int bitIndex  = index % 24;
			
			if (((long)ByteUtility.fourBytesToIntByLSBFirst(this.hddErrorMap[byteIndex]) & (1<<bitIndex)) > 0) return true;
			return false;
		}
	}
	
	/**
	 * Holds four 2-byte little-endian masks of 16 targets each, 64 targets in all, read from an
	 * 8-byte reply.
	 */
	public class HDDLogicalMap {
		byte [] [] hddExistMap;
		
		public void fromRaw(byte [] rawData) {
			if (rawData.length != 8) {
				return;
			}
			
			hddExistMap = new byte[4][2];
			
			int index = 0;
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 2; j++) {
					hddExistMap[i][j] = rawData[index++];
				}
			}
		}
		
		@Override
		public String toString() {
			return null;
		}
	
		
		public String drawAllMap() {
			StringBuffer retval = new StringBuffer();
			
			// Every group is drawn, including ones with no targets present.
			for (int i = 0; i < hddExistMap.length; i++) {
				String map = drawMap(hddExistMap[i], i); 
				retval.append(map+"\n");
			}
			retval.append("O: Present\n");
			retval.append("-: Not Present");
			return retval.toString();
		}
		
		
		public String drawMap(byte [] exist, int round) {
			StringBuffer retval = new StringBuffer();
			
			// The header numbers the targets of this group. Round 2, for example, labels columns
			// 32 to 47.
			String title = " %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s\n";
			String dash = "---------------------------------------------------------------\n";
			String line = " %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s  %2s";
			
			retval.append(String.format(title,
					round*16+0, round*16+1, round*16+2, round*16+3, round*16+4, round*16+5, round*16+6, round*16+7, 
					round*16+8, round*16+9, round*16+10, round*16+11, round*16+12, round*16+13, round*16+14, round*16+15));
			
			retval.append(dash);
			
			retval.append(String.format(line,
					cell(exist, 0), cell(exist, 1), cell(exist, 2), cell(exist, 3),
					cell(exist, 4), cell(exist, 5), cell(exist, 6), cell(exist, 7),
					cell(exist, 8), cell(exist, 9), cell(exist, 10), cell(exist, 11),
					cell(exist, 12), cell(exist, 13), cell(exist, 14), cell(exist, 15)));
			

			return retval.toString();
		}
		
		/**
		 * Two bytes are combined little-endian. For example, {0x00,0x01} gives 256, so only index
		 * 8 shows O.
		 */
		public String cell(byte [] exist,int index) {
			long existLong = ByteUtility.twoBytesToIntLSB(exist);
			
			long ret1 = existLong & (1 << index);
			
			if (ret1 > 0) {
					return "O";
			} else {
				return "-";
			}
		}
		
		public boolean isExist(int index) {
			// 0x40 is 64, that is 4 groups × 16 bits. Index 35, for example, maps to group 2, bit
			// 3.
			if (index < 0 || index >= 0x40) return false;
			
			int byteIndex = index / 16;
			int bitIndex  = index % 16;
			
			if (((long)ByteUtility.twoBytesToIntLSB(this.hddExistMap[byteIndex]) & (1<<bitIndex)) > 0) return true;
			return false;
		}
	}
}
