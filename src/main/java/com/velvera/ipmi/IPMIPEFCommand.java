/*
 * Builds platform event filtering requests, each with function code 0x10, a command code of its
 * own and a byte payload, and returns the reply that the inherited interface's send gives back.
 * The low-level command methods only pack bytes. The table helpers build an EventFilterTable or
 * AlertPolicyTable, pass its raw form through the get or set configuration command, and turn the
 * reply into an object or a boolean. When a reply has a nonzero completion code, its text goes to
 * MessageCenter; a null reply is reported nowhere. The static mains log in first and bind an
 * interface, and only then call the command methods.
 */
package com.velvera.ipmi;

public class IPMIPEFCommand extends IPMICommand {
	
    /**
     * Parameter selectors for the get and set configuration commands; the helpers below use
     * EVENT_FILTER_TABLE and ALERT_POLICY_TABLE, and main_org also uses ALERT_STRINGS.
     */
    public static final byte SET_IN_PROGRESS 					= (byte)0x00;
    public static final byte PEF_CONTROL 						= (byte)0x01;
    /**
     * Uses the value 0x02, the parameter selector that follows PEF_CONTROL.
     */
    public static final byte PEF_ACTION_GLOBAL_CONTROL 			= (byte)0x02;
    public static final byte PEF_STARTUP_DELAY	 				= (byte)0x03;
    public static final byte PEF_ALERT_STARTUP_DELAY 			= (byte)0x04;
    public static final byte NUMBER_OF_EVENT_FILTERS 			= (byte)0x05;
    public static final byte EVENT_FILTER_TABLE 				= (byte)0x06;
    public static final byte EVENT_FILTER_TABLE_DATA_1 			= (byte)0x07;
    public static final byte NUMBER_OF_ALERT_POLICY_ENTRIES 	= (byte)0x08;
    public static final byte ALERT_POLICY_TABLE 				= (byte)0x09;
    public static final byte SYSTEM_GUID 						= (byte)0x0A;
    public static final byte NUMBER_OF_ALERT_STRINGS 			= (byte)0x0B;
    public static final byte ALERT_STRING_KEYS 					= (byte)0x0C;
    public static final byte ALERT_STRINGS 						= (byte)0x0D;
    public static final byte NUMBER_OF_GROUP_CONTROL_TABLE_ENTRIES = (byte)0x0E;
    public static final byte GROUP_CONTROL_TABLE 				= (byte)0x0F;
    
	/**
	 * The interface may be null here, as all three mains pass, but it must be set through
	 * setIPMIInterface before any command method runs, because every one of them calls send on it.
	 */
	public IPMIPEFCommand(IPMIInterface _ipmiInterface) {
		super(_ipmiInterface);
	}

	/**
	 * Sends command code 0x10 with an empty payload, so the reply carries everything.
	 */
	public IPMIMessage getPEFCapabilitiesCommand()
	{
		IPMIMessage msg 		= new IPMIMessage();
		byte functionCode 	= (byte)0x10;
		byte commandCode 	= (byte)0x10;
		byte[] data 		= new byte[0];
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}
	
	/**
	 * The payload is exactly the one timer byte, passed through unchanged.
	 */
	public IPMIMessage armPEFPostoneTimerCommand(byte timerSeconds)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x11;
		byte[] data = new byte[1];
		data[0] = timerSeconds;
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * The payload is the selector followed by the parameter bytes; a 4-byte alert policy entry
	 * gives a 5-byte payload. An empty array gives a selector-only request, and a null array
	 * throws on length.
	 */
	public IPMIMessage setPEFConfigurationParametersCommand(byte parameterSelector, byte[] configurationParameterData)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x12;
		byte[] data = new byte[1 + configurationParameterData.length];
		data[0] = parameterSelector;
		System.arraycopy(configurationParameterData, 0, data, 1, configurationParameterData.length);
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Always a 3-byte payload in the order parameter, set and block; the table readers pass the
	 * table entry as the set selector and block 0.
	 */
	public IPMIMessage getPEFConfigurationParametersCommand(byte parameterSelector, byte setSelector, byte blockSelector)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x13;
		byte[] data = new byte[3];
		data[0] = parameterSelector;
		data[1] = setSelector;
		data[2] = blockSelector;
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Only eventID[0] and eventID[1] are sent, so the array needs at least two bytes; any further
	 * bytes are ignored.
	 */
	public IPMIMessage setLastProcessedEventIDCommand(byte lastProcessedEventIDSelector, byte[] eventID)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x14;
		byte[] data = new byte[3];
		data[0] = lastProcessedEventIDSelector;
		data[1] = eventID[0];
		data[2] = eventID[1];
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	public IPMIMessage getLastProcessedEventIDCommand()
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x15;
		byte[] data = new byte[0];
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Three-byte form of command 0x16; sendAlertImmediate uses this overload.
	 */
	public IPMIMessage alertImmediateCommand(byte alertPolicyNumberGlobalChannel, byte destinationSelector, byte strinSelector)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x16;
		byte[] data = new byte[3];
		data[0] = alertPolicyNumberGlobalChannel;
		data[1] = destinationSelector;
		data[2] = strinSelector;
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Same command code 0x16 as the three-byte overload; the two requests differ only in payload
	 * length, here 11 bytes taken in argument order.
	 */
	public IPMIMessage alertImmediateCommand(byte policyNumber, byte sensorDevice, byte generatorID1, byte generatorID2, byte eventDirAndSensorType, byte sensorNumber, byte event, byte eventData1, byte eventData2, byte eventData3, byte check)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x16;
		byte[] data = new byte[11];
		data[0] = policyNumber;
		data[1] = sensorDevice;
		data[2] = generatorID1;
		data[3] = generatorID2;
		data[4] = eventDirAndSensorType;
		data[5] = sensorNumber;
		data[6] = event;
		data[7] = eventData1;
		data[8] = eventData2;
		data[9] = eventData3;
		data[10] = check;
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Packs a fixed 12-byte payload: 2 sequence bytes, 4 timestamp bytes, three single bytes, then
	 * 3 event bytes. Shorter arrays throw, and longer ones are cut off.
	 */
	public IPMIMessage PETAcknowledgeCommand(byte[] sequenceNumber, byte[] timestamp, byte eventSourceType, byte sensorDevice, byte sensorNumber, byte[] event)
	{
		IPMIMessage msg = new IPMIMessage();
		
		byte functionCode = (byte)0x10;
		byte commandCode = (byte)0x17;
		byte[] data = new byte[12];
		data[0] = sequenceNumber[0];
		data[1] = sequenceNumber[1];
		data[2] = timestamp[0];
		data[3] = timestamp[1];
		data[4] = timestamp[2];
		data[5] = timestamp[3];
		data[6] = eventSourceType;
		data[7] = sensorDevice;
		data[8] = sensorNumber;
		data[9] = event[0];
		data[10] = event[1];
		data[11] = event[2];
		msg.setCommandAndData(functionCode, commandCode, data);
		
		return ipmiInterface.send(msg);
	}

	/**
	 * Returns null both when the reply is null and when its completion code is nonzero; only the
	 * second case posts a message.
	 */
	public EventFilterTable getEventFilterTableEntry(byte tableEntry)
	{
		EventFilterTable eventFilterTable = new EventFilterTable();
		IPMIMessage message = getPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, tableEntry, (byte)0x00);
		
		if(message != null)
		{
			if(message.completionCode == 0)
			{
				// Skips the first reply byte and keeps the next 21, so the reply data must hold at
				// least 22 bytes or arraycopy throws.
				byte[] rawData = new byte[21];
				System.arraycopy(message.data, 1, rawData, 0, rawData.length);
				eventFilterTable.fromRaw(rawData);
				return eventFilterTable;
			}		
			else
			{
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
			}
		}
		return null;
		
	}
	
	/**
	 * Starts from the default entry and overwrites its policy number and filter number before
	 * sending. It returns true only for completion code 0 and false for a null reply or any error
	 * code.
	 */
	public boolean setDefaultEventFilterTableEntry(byte tableEntry, byte alertPolicyNumber)
	{
		EventFilterTable eventFilterTable = EventFilterTable.getDefault();
		eventFilterTable.setAlertPolicyNumber(alertPolicyNumber);
		eventFilterTable.setFilterNumber(tableEntry);
		IPMIMessage message = setPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, eventFilterTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;	
		
	}
	
	/**
	 * Same flow as setDefaultEventFilterTableEntry; only the starting template from
	 * getDefaultForAMI differs.
	 */
	public boolean setDefaultEventFilterTableEntryForAMI(byte tableEntry, byte alertPolicyNumber)
	{
		EventFilterTable eventFilterTable = EventFilterTable.getDefaultForAMI();
		eventFilterTable.setAlertPolicyNumber(alertPolicyNumber);
		eventFilterTable.setFilterNumber(tableEntry);
		IPMIMessage message = setPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, eventFilterTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;	
		
	}
	
	/**
	 * Same flow again, starting from the getDefaultForATEN template.
	 */
	public boolean setDefaultEventFilterTableEntryForATEN(byte tableEntry, byte alertPolicyNumber)
	{
		EventFilterTable eventFilterTable = EventFilterTable.getDefaultForATEN();
		eventFilterTable.setAlertPolicyNumber(alertPolicyNumber);
		eventFilterTable.setFilterNumber(tableEntry);
		IPMIMessage message = setPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, eventFilterTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;	
		
	}
	
	/**
	 * Unlike the other default setters, this takes no policy number, so the template's policy
	 * value is sent as it is; only the filter number is overwritten.
	 */
	public boolean setDefaultDisableEventFilterTableEntryForATEN(byte tableEntry)
	{
		EventFilterTable eventFilterTable = EventFilterTable.getDefaultDisableForATEN();
		eventFilterTable.setFilterNumber(tableEntry);
		IPMIMessage message = setPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, eventFilterTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;	
		
	}
	
	/**
	 * Reads the entry as set selector tableEntry with block 0, skips the first reply byte and
	 * parses the next 4. The reply data therefore needs at least 5 bytes, and the null rules match
	 * getEventFilterTableEntry.
	 */
	public AlertPolicyTable getAlertPolicyTableEntry(byte tableEntry)
	{
		AlertPolicyTable alertPolicyTable = new AlertPolicyTable();
		IPMIMessage message = getPEFConfigurationParametersCommand(ALERT_POLICY_TABLE, tableEntry, (byte)0x00);
		
		if(message != null)
		{
			if(message.completionCode == 0)
			{
				byte[] rawData = new byte[4];
				System.arraycopy(message.data, 1, rawData, 0, rawData.length);
				alertPolicyTable.fromRaw(rawData);
				return alertPolicyTable;
			}
			else
			{
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
			}
		}
		return null;
	}
	
	/**
	 * Fixes the channel at 0x01 and always enables the entry; setAlertPolicyTableEntry is the form
	 * that takes both as arguments.
	 */
	public boolean setDefaultAlertPolicyTableEntry(byte entryNumber, byte policyNumber, byte alertIPaddressSelector)
	{
		AlertPolicyTable alertPolicyTable = new AlertPolicyTable();
		
		alertPolicyTable.setEntryNumber(entryNumber);
		alertPolicyTable.setPolicyNumber(policyNumber);
		alertPolicyTable.setDestination(alertIPaddressSelector);//Alert IP Destination Selector
		alertPolicyTable.setChannel((byte)0x01);
		alertPolicyTable.setIsEnable(true);
		
		IPMIMessage message = setPEFConfigurationParametersCommand(ALERT_POLICY_TABLE, alertPolicyTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;
	}
	
	/**
	 * Errors go both to standard output and to MessageCenter, while the other setters only post
	 * them.
	 */
	public boolean setAlertPolicyTableEntry(byte entryNumber, byte policyNumber, boolean enable, byte channelNumber, byte destination)
	{
		AlertPolicyTable alertPolicyTable = new AlertPolicyTable();
		
		alertPolicyTable.setEntryNumber(entryNumber);
		alertPolicyTable.setPolicyNumber(policyNumber);
		alertPolicyTable.setDestination(destination);//Alert IP Destination Selector
		alertPolicyTable.setChannel(channelNumber);
		alertPolicyTable.setIsEnable(enable);
		
		IPMIMessage message = setPEFConfigurationParametersCommand(ALERT_POLICY_TABLE, alertPolicyTable.toRaw());
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else
			{
				System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));	
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
			}
		}
		return false;
	}
	
	public boolean sendAlertImmediate(byte entryNumber)
	{
		// The caller's entry number fills the destination selector slot, between a fixed 0x01
		// first byte and a 0x00 string selector.
		IPMIMessage message = alertImmediateCommand((byte)0x01, entryNumber, (byte)0x00);
		
		if(message != null)
		{
			if(message.completionCode == 0)
				return true;
			else		
				MessageCenter.getInstance().put(this,GlobalDefine.getCompletionCodeString(message.completionCode));
		}
		return false;
	}
	
	/**
	 * Logs in, then configures event filter 1 and alert policy entries 1 and 2, each pointing at
	 * LAN destinations 1 and 2. It prints only the first four results; the entry-2 results are
	 * discarded.
	 */
	public static void main_2(String[] args)
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.241");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte)4);		
		
		ISessionController sController = IPMIVersion.getSessionController(config);
		// Both commands start without an interface and receive the session's interface only after
		// startup succeeds.
		IPMIPEFCommand pefCmd = new IPMIPEFCommand(null);
		IPMILanCommand lanCmd = new IPMILanCommand(null);
		
		IPMINetworkInterface interface1 = sController.startup(config);
		if(interface1 != null)
		{
			MessageCenter.getInstance().put("RMCP Login successfully");
			pefCmd.setIPMIInterface(interface1);
			lanCmd.setIPMIInterface(interface1);
			
			
			boolean result1 = pefCmd.setDefaultEventFilterTableEntry((byte)1, (byte)0);
			boolean result2 = pefCmd.setDefaultAlertPolicyTableEntry((byte)1, (byte)0, (byte)1);				
			boolean result3 = lanCmd.setDesitnationIPandMAC((byte)1, "192.168.10.89", "00:00:00:00:00:00");
			boolean result4 = lanCmd.setDefaultPEFDestinationType((byte)1);
			
			pefCmd.setDefaultAlertPolicyTableEntry((byte)2, (byte)0, (byte)2);				
			lanCmd.setDesitnationIPandMAC((byte)2, "192.168.10.42", "00:00:00:00:00:00");
			lanCmd.setDefaultPEFDestinationType((byte)2);
			
			System.out.println(result1);
			System.out.println(result2);
			System.out.println(result3);
			System.out.println(result4);
			
			
			
		}
		else
		{
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Writes one event filter and one alert policy entry, fires an alert immediate, stores an
	 * alert string, then reads back alert strings for set selectors 0 to 2 before closing the
	 * session.
	 */
	public static void main_org(String[] args)
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.241");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte)4);
		
		ISessionController sController = IPMIVersion.getSessionController(config);
		
		IPMIPEFCommand pefCmd = new IPMIPEFCommand(null);
		
		IPMINetworkInterface interface1 = sController.startup(config);
		if(interface1 != null)
		{
			MessageCenter.getInstance().put("RMCP Login successfully");
			pefCmd.setIPMIInterface(interface1);
			
			EventFilterTable eventFilterTable = EventFilterTable.getDefault();
			eventFilterTable.setAlertPolicyNumber((byte)1);
			eventFilterTable.setFilterNumber((byte)1);
			IPMIMessage message = pefCmd.setPEFConfigurationParametersCommand(EVENT_FILTER_TABLE, eventFilterTable.toRaw());
			if(message != null)
			{
				if(message.completionCode == 0)
				{
					System.out.println("set event filter table OK");
				}
				else
				{
					System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));			
				}
			}
			
			AlertPolicyTable alertPolicyTable = new AlertPolicyTable();
			
			alertPolicyTable.setEntryNumber((byte)1);
			alertPolicyTable.setPolicyNumber((byte)1);
			alertPolicyTable.setDestination((byte)1);//Alert IP Destination Selector
			alertPolicyTable.setChannel((byte)0x01);
			alertPolicyTable.setIsEnable(true);
			
			message = pefCmd.setPEFConfigurationParametersCommand(ALERT_POLICY_TABLE, alertPolicyTable.toRaw());
			
			if(message != null)
			{
				if(message.completionCode == 0)
				{
					System.out.println("set alert policy table OK");
				}
				else
				{
					System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));			
				}
			}
			
			// This call passes 0x81 as the string selector, whereas sendAlertImmediate always
			// passes 0x00.
			message = pefCmd.alertImmediateCommand((byte)0x1, (byte)0x1, (byte)0x81);
			
			if(message != null)
			{
				if(message.completionCode == 0)
				{
					System.out.println("alert immediate table OK");
				}
				else
				{
					System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));			
				}
			}
			
			// The seven bytes are two leading selector bytes, four text bytes and a terminating
			// zero, and they are passed whole as the parameter data after the ALERT_STRINGS
			// selector.
			byte[] alertString = new byte[7];
			alertString[0] = 0x01;
			alertString[1] = 0x01;
			alertString[2] = 0x54;	//T
			alertString[3] = 0x45;	//E
			alertString[4] = 0x53;	//S
			alertString[5] = 0x54;	//T
			alertString[6] = 0x00;
			
			message = pefCmd.setPEFConfigurationParametersCommand(ALERT_STRINGS, alertString);
			if(message != null)
			{
				if(message.completionCode == 0)
				{
					System.out.println("Set Alert String OK");
				}
				else
				{
					System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));			
				}
			}
			for(int i = 0; i < 3; i++)
			{
				// Block selector 1 is fixed, so each pass reads the same block of set i; each
				// reply is printed twice, once decoded as text with the default charset and once
				// as hex.
				message = pefCmd.getPEFConfigurationParametersCommand(ALERT_STRINGS, (byte)i, (byte)1);
				if(message != null)
				{
					if(message.completionCode == 0)
					{
						System.out.println("Alert String =" + new String(message.data));
						System.out.println("Alert String =" + ByteUtility.bytesToHex(message.data));
					}				
					else		
					{
						System.out.println(GlobalDefine.getCompletionCodeString(message.completionCode));			
					}
				}
			}

			
			sController.closeSession();
			
		}
		else
		{
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Unlike the other mains, this uses the session factory, which receives pefCmd itself. The LAN
	 * command then borrows whatever interface pefCmd holds afterwards, and that happens before
	 * sController is checked for null.
	 */
	public static void main(String[] args)
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.12.170");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte)4); 
		
		IPMIPEFCommand pefCmd = new IPMIPEFCommand(null);
		IPMILanCommand lanCmd = new IPMILanCommand(null);
		ISessionController sController = SessionControllerFactory.createSessionController(config, pefCmd);
		lanCmd.setIPMIInterface(pefCmd.getIPMIInterface());
		
		
		if(sController == null)
		{
			return;
		}
		
		// Table entries 1 to 16 inclusive are read. The returned objects are dropped, so the only
		// visible output is the error messages posted for failed reads.
		for(int i = 1; i < 17; i++)
		{
			pefCmd.getEventFilterTableEntry((byte)i);
			
		}	
		for(int i = 1; i < 17; i++)
		{
			pefCmd.getAlertPolicyTableEntry((byte)i);
			
		}
		
		int numberOfDestination = lanCmd.getNumberOfDestination();
		MessageCenter.getInstance().put("Number of Destination = " + numberOfDestination);
		// The upper bound is inclusive, so a count of 4 queries selectors 0 through 4, five in
		// all. Destinations whose IP comes back null are skipped silently.
		for(int i = 0; i < numberOfDestination + 1; i++)
		{
			String ipAddress = lanCmd.getDestinationIP((byte)i);
			String macAddress = lanCmd.getDestinationMAC((byte)i);
			if(ipAddress != null)
			{
				System.out.println(i + ": Destination IP address : " + ipAddress + ", MAC : " + macAddress);
				
			}
		}
		
	}
}
