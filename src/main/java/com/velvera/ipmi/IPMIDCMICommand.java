/*
 * Builds DCMI requests and decodes the DCMI capability report that a management controller
 * returns. Each request method lays out a payload starting with the group extension ID. It sends
 * the payload through the IPMIInterface held by the base class and returns the reply, which may be
 * null. The query methods send the capabilities request with selectors 1 to 4. They turn a null
 * reply or a nonzero completion code into an IPMIException and hand the reply data to
 * DCMICapabilitiesInfo, whose nested parsers read fixed offsets and render text reports. The
 * static helpers open a connection, run that query and print the result.
 */
package com.velvera.ipmi;

public class IPMIDCMICommand extends IPMICommand {

    /**
     * Written as data[0] of every request below, ahead of the command-specific bytes.
     */
    public static final byte GROUP_EXTENSION_ID            = (byte) 0xdc;

    // ///////////////////////////////////////////////////////////
    // Get DCMI Capabilities Info
    // ///////////////////////////////////////////////////////////
    private static final byte CMD_GET_DCMI_CAP_INFO         = 0x01;
    /**
     * Command codes sent with 0xb0 to setCommandAndData; the asset tag and controller ID string
     * get/set pairs share the same offset/length request shape.
     */
    private static final byte CMD_GET_ASSET_TAG             = 0x06;
    private static final byte CMD_SET_ASSET_TAG             = 0x08;
    private static final byte CMD_GET_MAG_CTRL_ID_STRING    = 0x09;
    private static final byte CMD_SET_MAG_CTRL_ID_STRING    = 0x0a;

    // /////////////////////////////////////////////////////////////////
    // Get DCMI Sensor Information
    // /////////////////////////////////////////////////////////////////
    private static final byte CMD_GET_DCMI_SENSOR_INFO      = 0x07;

    // /////////////////////////////////////////////////////////////////
    // Get Power Reading
    // /////////////////////////////////////////////////////////////////
    private static final byte CMD_GET_POWER_READING         = 0x02;

    // /////////////////////////////////////////////////////////////////
    // Get DCMI Power Limit
    // /////////////////////////////////////////////////////////////////
    private static final byte CMD_GET_DCMI_POWER_LIMIT      = 0x03;

    // /////////////////////////////////////////////////////////////////
    // Set DCMI Power Limit
    // /////////////////////////////////////////////////////////////////
    private static final byte CMD_SET_DCMI_POWER_LIMIT      = 0x04;

    /**
     * The interface may start as null, as main_______ shows, as long as setIPMIInterface is called
     * before any request method sends.
     */
    public IPMIDCMICommand(IPMIInterface ipmiInterface) {
	super(ipmiInterface);
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Command 1
    // /////////////////////////////////////////////////////////////////////////////////
    public void CMD_______________________() {
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Get DCMI Capabilities Info Command
    // /////////////////////////////////////////////////////////////////////////////////
    public IPMIMessage getDCMICapInfoCommand(byte parameterSelector) {
        // The parameter selector picks which capability block the reply holds; each of the four
        // query methods below passes one fixed value from 1 to 4.
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[2];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = parameterSelector;

        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_DCMI_CAP_INFO, data);
        return ipmiInterface.send(tMsg);
    }

    /**
     * Offset and bytesToRead go out unchanged as bytes 1 and 2, so a value above 127 must be
     * passed as its signed byte, e.g. (byte) 0x80.
     */
    public IPMIMessage getAssetTagCommand(byte offset, byte bytesToRead) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = bytesToRead;

        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_ASSET_TAG, data);
        return ipmiInterface.send(tMsg);
    }

    /**
     * The payload is the three header bytes followed by all of asset, so offset 0, length 4 and a
     * 4-byte asset give 7 bytes. Length is sent as given, separately from asset.length, and a null
     * asset throws at asset.length before anything is sent.
     */
    public IPMIMessage setAssetTagCommand(byte offset, byte length, byte[] asset) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[3+asset.length];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = length;
        System.arraycopy(asset, 0, data, 3, asset.length);

        tMsg.setCommandAndData((byte) 0xb0, CMD_SET_ASSET_TAG, data);
        return ipmiInterface.send(tMsg);
    }

    /**
     * Same request shape as getAssetTagCommand, sent with the controller ID string command code.
     */
    public IPMIMessage getMagControllerIdStringCommand(byte offset, byte bytesToRead) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = bytesToRead;

        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_MAG_CTRL_ID_STRING, data);
        return ipmiInterface.send(tMsg);
    }

    /**
     * Mirrors setAssetTagCommand: the bytes named asset here are copied in full after the three
     * header bytes.
     */
    public IPMIMessage setMagControllerIdStringCommand(byte offset, byte length, byte[] asset) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[3+asset.length];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = length;
        System.arraycopy(asset, 0, data, 3, asset.length);

        tMsg.setCommandAndData((byte) 0xb0, CMD_SET_MAG_CTRL_ID_STRING, data);
        return ipmiInterface.send(tMsg);
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Command 2
    // /////////////////////////////////////////////////////////////////////////////////
    public IPMIMessage getDCMISensorInfoCommand(byte sensorType, byte entityId, byte instance, byte eventFilterSelector) {
        // Five-byte payload in parameter order after the group extension ID; the reply is returned
        // unparsed.
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[5];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = sensorType;
        data[2] = entityId;
        data[3] = instance;
        data[4] = eventFilterSelector;

        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_DCMI_SENSOR_INFO, data);
        return ipmiInterface.send(tMsg);
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Command 3
    // /////////////////////////////////////////////////////////////////////////////////
    public IPMIMessage getPowerReadingCommand(byte mode, byte reserved1, byte reserved2) {
        // The two reserved bytes are sent exactly as passed, so the caller decides their value.
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[4];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = mode;
        data[2] = reserved1;
        data[3] = reserved2;

        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_POWER_READING, data);
        return ipmiInterface.send(tMsg);
    }

    // /////////////////////////////////////////////////////////////////////////////////
    // Command 4
    // /////////////////////////////////////////////////////////////////////////////////
    public IPMIMessage getPowerLimitCommand(byte offset, byte bytesToRead) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[3];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = offset;
        data[2] = bytesToRead;

        // The request goes out as a Get Power Limit whose second and third bytes are offset and
        // bytesToRead.
        tMsg.setCommandAndData((byte) 0xb0, CMD_GET_DCMI_POWER_LIMIT, data);
        return ipmiInterface.send(tMsg);
    }

    /**
     * Wire order differs from parameter order: the three reserved bytes fill positions 1 to 3 and
     * exceptionAction goes to 4. Only the first 2 bytes of powerLimitRequested, 4 of
     * correctionTime and 2 of reserved4 are read. Shorter arrays throw
     * ArrayIndexOutOfBoundsException before sending, and extra bytes in longer ones are ignored.
     */
    public IPMIMessage setPowerLimitCommand(byte exceptionAction, byte reserved1, byte reserved2, byte reserved3,
            byte[] powerLimitRequested, byte[] correctionTime, byte corrctionPeriodLo, byte corrctionPeriodHi, byte[] reserved4) {
        IPMIMessage tMsg = new IPMIMessage();

        byte[] data = new byte[15];
        data[0] = GROUP_EXTENSION_ID;
        data[1] = reserved1;
        data[2] = reserved2;
        data[3] = reserved3;
        data[4] = exceptionAction;
        data[5] = powerLimitRequested[0];
        data[6] = powerLimitRequested[1];
        data[7] = correctionTime[0];
        data[8] = correctionTime[1];
        data[9] = correctionTime[2];
        data[10] = correctionTime[3];
        // The correction period arrives as two separate bytes and is placed low byte first.
        data[11] = corrctionPeriodLo;
        data[12] = corrctionPeriodHi;
        data[13] = reserved4[0];
        data[14] = reserved4[1];

        tMsg.setCommandAndData((byte) 0xb0, CMD_SET_DCMI_POWER_LIMIT, data);
        return ipmiInterface.send(tMsg);
    }


    /**
     * PUBLIC Function
     */

    // /////////////////////////////////////////////////////////////////////////////////
    // API
    // /////////////////////////////////////////////////////////////////////////////////
    public void API_______________________() {
    }

    /**
     * Fills a fresh config with timeout, retries, address and cipher suite 0, with no user name or
     * password set. It initializes RMCP+ on that config, runs the full capability query, and
     * closes the socket before returning the result.
     */
    public static DCMICapabilitiesInfo getDCMICapabilitiesInfoByIP(String ip, int timeout, int retries)
	    throws IPMIException {
	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
	config.setTimeout(timeout);
	config.setRetry(retries);
	config.setIp(ip);
	config.setCipherSuiteID((byte) 0x00);

	RMCPPlus rmcpPlus = new RMCPPlus();
	rmcpPlus.initialize(config);

	IPMIDCMICommand dcmiCommand = new IPMIDCMICommand(rmcpPlus);

	DCMICapabilitiesInfo tmp = dcmiCommand.getDCMICapabilitiesInfo();

	rmcpPlus.closeSocket();
	return tmp;
    }

    /**
     * Issues four capability requests in order, selectors 1 to 4. The first one that fails throws,
     * and no result object is built.
     */
    public DCMICapabilitiesInfo getDCMICapabilitiesInfo() throws IPMIException {
	byte majorVersion = 0;
	byte minorVersion = 0;

	byte[] dcmiCapability   = getDCMICapabilities();
	byte[] platformAttrbute = getPlatformAttrbutes();
	byte[] optionalPlatAttr = getOptPlatformAttrbutes();
	byte[] mgmtAccessAttr   = getManageAccessAttrbutes();

        // Bytes 1 and 2 of the selector-1 reply carry the version, e.g. 0x01 and 0x05 read as 1.5.
        majorVersion = dcmiCapability[1];
        minorVersion = dcmiCapability[2];

	// The version has to be stored before fromRaw runs, because PlatformAttributes.fromRaw reads
	// majorVersion and minorVersion from this enclosing instance.
	DCMICapabilitiesInfo tmpDcmiCapInfo = new DCMICapabilitiesInfo(majorVersion, minorVersion);
	tmpDcmiCapInfo.dcmiCapabilities.fromRaw(dcmiCapability);
	tmpDcmiCapInfo.platformAttributes.fromRaw(platformAttrbute);
	tmpDcmiCapInfo.optPlatformAttributes.fromRaw(optionalPlatAttr);
	tmpDcmiCapInfo.manageAccessAttributes.fromRaw(mgmtAccessAttr);

	return tmpDcmiCapInfo;
    }

    /**
     * Returns the whole reply data for selector 1, whose parameter bytes start at index 4 as
     * DCMICapabilities.fromRaw reads them. A null reply and a nonzero completion code each raise
     * IPMIException, the latter with the code's text from GlobalDefine.
     */
    public byte[] getDCMICapabilities() throws IPMIException {
	IPMIMessage msg = getDCMICapInfoCommand((byte) 0x01);
	if (msg != null) {
	    if (msg.completionCode == 0x00) {
		return msg.data;
	    } else {
		throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
	    }
	} else {
	    throw new IPMIException("call getDCMICapInfoCommand(1) failed");
	}
    }

    /**
     * Same handling as getDCMICapabilities for selector 2; the result is parsed by
     * PlatformAttributes.
     */
    public byte[] getPlatformAttrbutes() throws IPMIException {
	IPMIMessage msg = getDCMICapInfoCommand((byte) 0x02);
	if (msg != null) {
	    if (msg.completionCode == 0x00) {
		return msg.data;
	    } else {
		throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
	    }
	} else {
	    throw new IPMIException("call getDCMICapInfoCommand(2) failed");
	}
    }

    /**
     * Same handling for selector 3; the result is parsed by OptPlatformAttributes.
     */
    public byte[] getOptPlatformAttrbutes() throws IPMIException {
	IPMIMessage msg = getDCMICapInfoCommand((byte) 0x03);
	if (msg != null) {
	    if (msg.completionCode == 0x00) {
		return msg.data;
	    } else {
		throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
	    }
	} else {
	    throw new IPMIException("call getDCMICapInfoCommand(3) failed");
	}
    }

    /**
     * Same handling for selector 4; the result is parsed by ManageAccessAttributes.
     */
    public byte[] getManageAccessAttrbutes() throws IPMIException {
	IPMIMessage msg = getDCMICapInfoCommand((byte) 0x04);
	if (msg != null) {
	    if (msg.completionCode == 0x00) {
		return msg.data;
	    } else {
		throw new IPMIException(GlobalDefine.getCompletionCodeString(msg.completionCode));
	    }
	} else {
	    throw new IPMIException("call getDCMICapInfoCommand(4) failed");
	}
    }

    /**
     * A non-static inner class, so each instance needs an enclosing IPMIDCMICommand. Its four part
     * classes are inner classes too and read its version fields.
     */
    public class DCMICapabilitiesInfo {
	public byte majorVersion;
	public byte minorVersion;
	public DCMICapabilities dcmiCapabilities;
	public PlatformAttributes platformAttributes;
	public OptPlatformAttributes optPlatformAttributes;
	public ManageAccessAttributes manageAccessAttributes;

	/**
	 * Bytes concatenate as signed decimals: 1 and 5 give "1.5", while 0x80 would print as -128.
	 */
	public String getDCMIVersion() {
	    return "" + majorVersion + "." + minorVersion;
	}

	/**
	 * The constructor creates every part, so none of these toString calls meets null. Sections
	 * print in a fixed order after the version line.
	 */
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append("DCMI Version = "+ getDCMIVersion() + "\n");

	    sb.append(dcmiCapabilities.toString());
	    sb.append(platformAttributes.toString());
	    sb.append(optPlatformAttributes.toString());
	    sb.append(manageAccessAttributes.toString());
	    return sb.toString();
	}

	public DCMICapabilitiesInfo(byte majorVersion, byte minorVersion){
	    setVersion(majorVersion, minorVersion);
	    dcmiCapabilities       = new DCMICapabilities();
	    manageAccessAttributes = new ManageAccessAttributes();
	    optPlatformAttributes  = new OptPlatformAttributes();
	    platformAttributes     = new PlatformAttributes();
	}

	public void setVersion(byte majorVersion, byte minorVersion) {
	    this.majorVersion = majorVersion;
	    this.minorVersion = minorVersion;
	}

	/**
	 * Formats one byte as hex followed by a space.
	 */
	public String BS(byte b) {
	    return ByteUtility.byteToHex(b) + " ";
	}

	/**
	 * Holds parameter bytes 4 to 6 of the selector-1 reply; fromRaw needs raw to hold at least 7
	 * bytes or it throws ArrayIndexOutOfBoundsException.
	 */
	public class DCMICapabilities {
	    public byte byte1;
	    public byte byte2;
	    public byte byte3;

	    public void fromRaw(byte[] raw) {
		byte1 = raw[4];
		byte2 = raw[5];
		byte3 = raw[6];
	    }

	    public String toString() {
		String notCompliant = "Not Compliant";
		String compliant = "Compliant";
		String notPresent = "Not presnt";
		String available = "Available";

		StringBuffer sb = new StringBuffer();
		sb.append("Mandatory Platform capabilities\n");
		// Each line tests one bit, with mask and expected value cast to byte alike. For example,
		// byte1 0x0d reports temperature, chassis power and identification as compliant and SEL
		// logging as not.
		sb.append("Temperature Monitor    :" + ((byte1 & (byte)0x08) == (byte)0x08 ? compliant : notCompliant) + "\n");
		sb.append("Chassis Power          :" + ((byte1 & (byte)0x04) == (byte)0x04 ? compliant : notCompliant) + "\n");
		sb.append("SEL logging            :" + ((byte1 & (byte)0x02) == (byte)0x02 ? compliant : notCompliant) + "\n");
		sb.append("Identification Support :" + ((byte1 & (byte)0x01) == (byte)0x01 ? compliant : notCompliant) + "\n\n");

		sb.append("Optional Platform capabilities\n");
		sb.append("Power Management       :" + ((byte2 & (byte)0x01) == (byte)0x01 ? compliant : notCompliant) + "\n\n");

		sb.append("Manageability Access Capabilities\n");
		// Bits 5 down to 0 of byte3 map one-to-one onto these six lines; bits 6 and 7 are not
		// shown.
		sb.append("VLAN Capable                           :" + ((byte3 & (byte)0x20) == (byte)0x20 ? available : notPresent) + "\n");
		sb.append("SOL Supported                          :" + ((byte3 & (byte)0x10) == (byte)0x10 ? available : notPresent) + "\n");
		sb.append("OOB Primary LAN Channel Available      :" + ((byte3 & (byte)0x08) == (byte)0x08 ? available : notPresent) + "\n");
		sb.append("OOB Secondary LAN Channel Available    :" + ((byte3 & (byte)0x04) == (byte)0x04 ? available : notPresent) + "\n");
		sb.append("OOB Serial TMODE Available             :" + ((byte3 & (byte)0x02) == (byte)0x02 ? available : notPresent) + "\n");
		sb.append("In-Band KCS Channel Available          :" + ((byte3 & (byte)0x01) == (byte)0x01 ? available : notPresent) + "\n\n");
		return sb.toString();
	    }
	}

	/**
	 * Reads bytes 4 to 7 of the selector-2 reply, so raw must hold at least 8 bytes. byte5 is
	 * assigned only for major version 1 with minor above 1 and otherwise stays 0.
	 */
	public class PlatformAttributes {
	    public byte byte1;
	    public byte byte2;
	    public byte byte3;
	    public byte byte4;
	    public byte byte5;

	    public void fromRaw(byte[] raw) {
		byte1 = raw[4];
		byte2 = raw[5];
		byte3 = raw[6];
		byte4 = raw[7];

		if(majorVersion == 0x01 && minorVersion > 0x01) {
		    byte5 = raw[4];
		}
	    }

	    public String toString() {
		String notPresent = "Not presnt";
		String available = "Available";

		StringBuffer sb = new StringBuffer();
		sb.append("SEL Attributes\n");
		sb.append("SEL automatic rollover enabled    :" + ((byte1 & (byte)0x80) == (byte)0x80 ? available : notPresent) + "\n");
		// The entry count is 12 bits: the low nibble of byte1 forms the high part and all of byte2
		// the low part. The 0x0f00 mask removes both the sign extension and the rollover flag. For
		// example, byte1 0x81 and byte2 0x20 give 0x100 + 0x20 = 288, with rollover reported from
		// bit 7.
		sb.append("Number of SEL entries             :" + ((((byte1<<8) & 0x0f00) + (byte2 & 0xff)) + "") + "\n\n");

		sb.append("Identification Attributes\n");
		sb.append("Asset Tag Support       :" + ((byte3 & (byte)0x04) == (byte)0x04 ? available : notPresent) + "\n");
		sb.append("DHCP Host Name Support  :" + ((byte3 & (byte)0x02) == (byte)0x02 ? available : notPresent) + "\n");
		sb.append("GUID Support            :" + ((byte3 & (byte)0x01) == (byte)0x01 ? available : notPresent) + "\n\n");

		sb.append("Temperature Monitoring\n");
		// A set bit only says that at least one such sensor exists; no count is reported.
		sb.append("Baseboard temperature   :" + ((byte4 & (byte)0x04) == (byte)0x04 ? "At least 1" : notPresent) + "\n");
		sb.append("Processors temperature  :" + ((byte4 & (byte)0x02) == (byte)0x02 ? "At least 1" : notPresent) + "\n");
		sb.append("Inlet temperature       :" + ((byte4 & (byte)0x01) == (byte)0x01 ? "At least 1" : notPresent) + "\n\n");
		return sb.toString();
	    }
	}

	/**
	 * Reads bytes 4 and 5 of the selector-3 reply.
	 */
	public class OptPlatformAttributes {
	    public byte byte1;
	    public byte byte2;

	    public void fromRaw(byte[] raw) {
		byte1 = raw[4];
		byte2 = raw[5];
	    }

	    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Power Management Device Slave Address\n");
		// The address is the upper seven bits of byte1, shifted down: 0x40 becomes 0x20.
		sb.append("7-bit I2C Slave Address of device on IPMB  :" + ByteUtility.byteToHex((byte)((byte1>>1)&0x7F)) + "\n\n");

		sb.append("Power Management Controller Channel Number\n");
		// The channel comes from the high nibble of byte2 and the revision from its low nibble,
		// e.g. 0x21 gives channel 0x02 and revision 0x01.
		sb.append("Channel Number    :" + ByteUtility.byteToHex((byte)(byte2>>4)) + "\n");
		sb.append("Device Revision   :" + ByteUtility.byteToHex((byte)(byte2&0x0F)) + "\n\n");

		return sb.toString();
	    }
	}

	/**
	 * Reads bytes 4 to 6 of the selector-4 reply.
	 */
	public class ManageAccessAttributes {
	    public byte byte1;
	    public byte byte2;
	    public byte byte3;

	    public void fromRaw(byte[] raw) {
		byte1 = raw[4];
		byte2 = raw[5];
		byte3 = raw[6];
	    }

	    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Manageability Access Attributes\n");
		// Only the exact value 0xff prints as not supported; any other byte counts as supported.
		sb.append("Mandatory Primary LAN OOB Support(RMCP+ Support Only) :" + (byte1==(byte)0xff ? "Not supported" : "supported") + "\n");
		sb.append("Optional Secondary LAN OOB Support(RMCP+ Support Only):" + (byte2==(byte)0xff ? "Not supported" : "supported") + "\n");
		sb.append("Optional Serial OOB TMODE Capability                  :" + (byte3==(byte)0xff ? "Not supported" : "supported") + "\n");
		return sb.toString();
	    }
	}
    }

    /**
     * MAIN Function
     */

    // /////////////////////////////////////////////////////////////////////////////////
    // MAIN
    // /////////////////////////////////////////////////////////////////////////////////
    public void ENTITY_______________________() {
    }

    /**
     * Expects an address and a command digit, and prints usage and returns when given fewer than
     * two arguments. Command 0 prints the system GUID as hex. Command 1 prints the capability
     * report with timeout 5 and 2 retries. Any other value does nothing.
     */
    public static void main_main(String[] args) throws IPMIException {
	if (args.length<=1) {
	    System.out.println("Param: "+"[IP] [command]");
	    System.out.println("0 -> test System GUID");
	    System.out.println("1 -> test DCMI CAP");
	    return;
	}

	String ip = args[0];
	String command = args[1];

	if(command.equals("0")) {
	    //test System GUID
	    byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(args[0]);
	    System.out.println(ByteUtility.bytesToHex(guid));
	} else if(command.equals("1")) {
	    // test DCMI CAP
	    System.out.println(getDCMICapabilitiesInfoByIP(args[0], 5, 2).toString());
	}
    }

    /**
     * Prints the capability report for a fixed host, using the same timeout and retries as command
     * 1 of main_main.
     */
    public static void main(String[] args) throws IPMIException {
	// test DCMI CAP
	System.out.println(getDCMICapabilitiesInfoByIP("192.168.12.151", 5, 2).toString());
    	return;
    }

    /**
     * Logs in through a session controller using a user name, password and privilege level,
     * instead of the bare RMCP+ setup in getDCMICapabilitiesInfoByIP.
     */
    public static void main_______(String[] args) {
	IPMIInterfaceConfig config = new IPMIInterfaceConfig();
	config.setIp("192.168.12.151");
	config.setUserName("ADMIN");
	config.setPassword("ADMIN");
	// administrator privilege level
	config.setPrivilege((byte) 0x04);

	ISessionController sc = IPMIVersion.getSessionController(config);
	// Built with a null interface and handed the started session below, so no request may run
	// before setIPMIInterface.
	IPMIDCMICommand dcmi = new IPMIDCMICommand(null);
	IPMINetworkInterface ii = sc.startup(config);

	// A null from startup means no session was set up; the failure goes to MessageCenter and
	// nothing is queried.
	if (ii != null) {
	    MessageCenter.getInstance().put("RMCP Login successfully");
	    dcmi.setIPMIInterface(ii);
	} else {
	    MessageCenter.getInstance().put("Network error")	;
	    return;
	}

	DCMICapabilitiesInfo tmpDcmiCapInfo = null ;
	try {
	    tmpDcmiCapInfo = dcmi.getDCMICapabilitiesInfo();
	} catch (IPMIException e) {
	}

	System.out.println(tmpDcmiCapInfo.toString());
    }

}
