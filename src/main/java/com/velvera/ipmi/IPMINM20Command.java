/*
 * Builds and sends management-controller request messages, turns their replies into typed results,
 * and drives a firmware flash from a local image file. Each xxxCommand method packs a data array,
 * tags it with two leading bytes through setCommandAndData, and returns whatever the inherited
 * ipmiInterface.send gives back. The matching API method throws on a null reply or a nonzero
 * completion code and otherwise parses msg.data, often through an inner class's fromRaw.
 * FirmwareFile validates the image headers, and flashFlow then runs the update calls in a fixed
 * order, reporting through the optional Progress callback held in the progress field.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

/**
 * The inner classes are declared without static, so each needs an enclosing IPMINM20Command
 * instance; the createXxx factory methods below exist for that reason.
 */
public class IPMINM20Command extends IPMICommand{
	

	/*
	 * 
	 * Intel Node Manager commands utility class
	 */
	final static public byte[] INTEL_MANUFACTURERS_ID = new byte[] {0x57,0x01,0x00};
	
	/**
	 * Hands the interface to IPMICommand. Every send in this class goes through the stored
	 * ipmiInterface, which setIPMIInterface can later swap, as main_nm20_dev does when it reroutes
	 * commands through IPMB.
	 */
	public IPMINM20Command(IPMIInterface ipif) {
		super(ipif);
	}
	
	/*
	 * 	Node Manager Flash command definition
	 */
	private void NM_1_5_FLASH_CMD____________(){};
	/**
	 * Sends an empty data array and returns the reply unchecked; ouPrepareForUpdate treats a null
	 * result as a failed call.
	 */
	public IPMIMessage ouPrepareForUpdateCommand(){
		/*
		 * OUPrepareForUpdate
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0xc0, (byte)0xa0, data);
		
		return ipmiInterface.send(msg);

	}	
	
	final static public byte SMCIPMITOOL_POLICY_ID=0x20;
	/**
	 * 1*60*1000 evaluates to 60000.
	 */
	final static public int SMCIPMITOOL_CORRECTION_TIME=1*60*1000;
	/**
	 * FirmwareFile's verify methods compare header fields against literals equal to these values,
	 * each after reading the field least significant byte first.
	 */
	final static public long MANIFEST_HDR=0x4e414d24l;
	final static public long DEFAULT_VENDOR=32902l;
	final static public long DEFAULT_HEADER_TYPE=4l;
	final static public long MANIFEST_VER_1_0=65536l;
	final static public long MANIFEST_MODULE_HDR=0x454d4d24l;
	final static public long MODULE_STRUCT_ID=0x444f4d24l;
	final static public long MODULE_STRUCT_VER=0l;
	final static public byte CCODE_SUCCESS=0x00;
	/**
	 * Values above 0x7f need the (byte) cast because Java bytes are signed: 0x80 is stored as
	 * -128, so a comparison against a byte completion code must cast its literal the same way, as
	 * the wrappers below do.
	 */
	final static public byte CCODE_OPERATION_REFUSED=(byte)0x80;
	final static public byte CCODE_FLASH_ERROR=(byte)0x81;
	final static public byte CCODE_OPERATION_IN_PROGRESS=(byte)0x82;
	final static public byte CCODE_INVALID_FIELD=(byte)0xcd;
	
	/**
	 * Two data bytes: the area identifier, then a fixed zero. ouOpenOperationCodeArea and
	 * flashFlow both pass 1.
	 */
	public IPMIMessage ouOpenAreaCommand(byte fileID){
		/*
		 * OUOpenArea
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {fileID,0};
		msg.setCommandAndData((byte)0xc0, (byte)0xa1, data);

		return ipmiInterface.send(msg);
	}

	/**
	 * The data is the offset byte followed by the whole payload, so a 16-byte block from flashFlow
	 * becomes 17 data bytes; binData must not be null.
	 */
	public IPMIMessage ouWriteAreaCommand(byte offset,byte[] binData){
		/*
		 * OUWriteArea
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[1+binData.length];
		data[0] = offset;
		System.arraycopy(binData, 0, data, 1, binData.length);
		msg.setCommandAndData((byte)0xc0, (byte)0xa2, data);
		return ipmiInterface.send(msg);
	}	
	
	
	/**
	 * Concatenates imageSize then imageCRC with nothing between them; flashFlow passes 4 and 2
	 * bytes, giving a 6-byte data field.
	 */
	public IPMIMessage ouCloseAreaCommand(byte[] imageSize,byte[] imageCRC ){
		/*
		 * OUCloseArea
		 *  
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[imageSize.length + imageCRC.length];
		System.arraycopy(imageSize, 0, data, 0, imageSize.length);
		System.arraycopy(imageCRC, 0, data, imageSize.length, imageCRC.length);
		msg.setCommandAndData((byte)0xc0, (byte)0xA3, data);
		return ipmiInterface.send(msg);
	}
	
	
	/**
	 * Two bytes, update type then image ID; the ouRegister helpers further down fix the image ID
	 * at 0 and vary only the type.
	 */
	public IPMIMessage ouRegisterUpdateCommand(byte updateType,byte imageID){
		/*
		 * OURegisterUpdate
		 * 
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = { updateType,imageID};
		msg.setCommandAndData((byte)0xc0, (byte)0xa4, data);
		return ipmiInterface.send(msg);
	}	
	

	public IPMIMessage ouGetStatusCommand(){
		/*
		 * OUGetStatus
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0xc0, (byte)0xa6, data);
		return ipmiInterface.send(msg);
	}	
	
	
	public IPMIMessage ouGetCapabilitiesCommand(){
		/*
		 * OUGetCapabilities
		 * 
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0xc0, (byte)0xA7, data);
		return ipmiInterface.send(msg);
	}
	
	
	/**
	 * The send result is discarded, so neither a null reply nor an error completion code reaches
	 * the caller; dropForceMEReset and dropForceMEResetToRecoveryMode inherit this behaviour.
	 */
	public void dropForceMEResetCommand(byte mode){
		/*
		 * Drop Force ME
		 * mode: 1-Temprory firmware Update
		 * 		 2-Return to default
		 *       
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {mode};
		msg.setCommandAndData((byte)0xc0, (byte)0xdf, data);
		ipmiInterface.send(msg);
	}
	
	
	/*
	 * OEM for Node Mnager in SEL device 
	 */
	private void NM_SEL_DEVICE_CMD____________(){};

	/**
	 * Uses a different leading byte pair from the node-manager commands and carries no
	 * manufacturer prefix.
	 */
	public IPMIMessage getSELTimeCommand(){
		/*
		 * OEM - Get SEL Time
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0x28, (byte)0x48, data);
		return ipmiInterface.send(msg);
	}

	/*
	 * OEM for Node Mnager API
	 */
	private void NM_SEL_DEVICE_API____________(){};
	/**
	 * Copies the first four reply bytes and hands them to ByteUtility.fourByteToDate; a reply with
	 * fewer than four data bytes makes arraycopy throw IndexOutOfBoundsException.
	 */
	public String getSELTime() throws IPMIException{
		IPMIMessage msg = getSELTimeCommand();
		if(msg!=null){
			// This null-then-completion-code pattern recurs in every API method: a null reply
			// becomes an IPMIException with a fixed message, and a nonzero code goes through the
			// inherited ccode2Exception.
			if(msg.completionCode==0){				
				byte[] time = new byte[4];					
				System.arraycopy(msg.data, 0, time, 0, time.length);
				return ByteUtility.fourByteToDate(time);
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getSELTimeCommand failed");
		}			
	}	
	
	private void NM_IPMI_DEVICE_GLOBAL_CMD____________(){};
	
	public IPMIMessage coldResetCommand(){
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0x18, (byte)0x02, data);
		return ipmiInterface.send(msg);
	}
	public IPMIMessage getDeviceIDCommand(){
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0x18, (byte)0x01, data);
		return ipmiInterface.send(msg);
	}
	public IPMIMessage getSelfTestResultsCommand(){
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {};
		msg.setCommandAndData((byte)0x18, (byte)0x04, data);
		return ipmiInterface.send(msg);
	}
	/**
	 * The sensor number is the only data byte.
	 */
	public IPMIMessage getSensorReadingCommand(byte sensorNumber){
		IPMIMessage msg = new IPMIMessage();
		byte[] data = {sensorNumber};
		msg.setCommandAndData((byte)0x10, (byte)0x2d, data);
		return ipmiInterface.send(msg);
	}
	private void NM_IPMI_DEVICE_GLOBAL_API____________(){};
	
	/**
	 * Returns only on a zero completion code; nothing in the reply data is read.
	 */
	public void coldReset() throws IPMIException{		
		IPMIMessage msg = coldResetCommand();
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call coldResetCommand failed");
		}
	}
	

	/**
	 * DeviceInfo.fromRaw receives the reply data array unchanged.
	 */
	public DeviceInfo getDeviceID() throws IPMIException{		
		IPMIMessage msg = getDeviceIDCommand();
		if(msg!=null){
			if(msg.completionCode==0){				
				return DeviceInfo.fromRaw(msg.data);
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getDeviceIDCommand failed");
		}
	}
	
	/**
	 * Returns msg.data itself rather than a copy, so selfTestResultToString reads the reply's own
	 * array.
	 */
	public byte[] getSelfTestResults() throws IPMIException{		
		IPMIMessage msg = getSelfTestResultsCommand();
		if(msg!=null){
			if(msg.completionCode==0){				
				return msg.data;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getSelfTestResultsCommand failed");
		}
	}
	
	/**
	 * Only result[0] selects the text; every byte, the first included, is then appended in hex.
	 * For example {0x57, 0x02} gives the corrupted-data message followed by the hex of both bytes.
	 * An empty array throws ArrayIndexOutOfBoundsException at the switch.
	 */
	public String selfTestResultToString(byte[] result){
		String errorInfo = "";
		switch(result[0]){
			case (byte)0x55:
				errorInfo = "No error";
				break;
			case (byte)0x56:
				errorInfo = "Self Test function not implemented in this controller";
				break;				
			case (byte)0x57:
				errorInfo = "Corrupted or inaccessible data or devices";
				break;
			case (byte)0x58:
				errorInfo = "Fatal hardware error";
				break;
			// The cast turns 0x80 into -128 so the case label fits the byte switch.
			case (byte)0x80:
				errorInfo = "PSU Monitoring service error";
				break;
			default:
				errorInfo = "Unknown error";			
		}
		errorInfo += " ( "+ByteUtility.bytesToHex(result)+")";
		return errorInfo;
	}
	
	
	//04h 2Dh
	public byte getSensorReading(byte sensorNumber) throws IPMIException{		
		IPMIMessage msg = getSensorReadingCommand(sensorNumber);
		if(msg!=null){
			if(msg.completionCode==0){				
				// Only the first data byte is returned; any further reply bytes are dropped.
				return msg.data[0];
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getSensorReading(04 2d **) failed");
		}	
	}
	

	/*
	 * IPMI OEM Commands 
	 */
	private void NM_IPMI_OEM_DEVICE_CMD____________(){};	
	/**
	 * Data is the three INTEL_MANUFACTURERS_ID bytes followed by one mode byte. Builders that
	 * carry this prefix copy it to indexes 0 to 2 and place their own fields from index 3 onward.
	 */
	public IPMIMessage setMEPowerStateCommand(byte mode){
		/*
		 * Set ME Power State
		 * mode byte
		 *    00 Low power mode(default)
		 *    01 High power mode
		 *  
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = mode;
		msg.setCommandAndData((byte)0xb8, (byte)0xdc, data);
		return ipmiInterface.send(msg);
	}
	
	/**
	 * Same layout as setMEPowerStateCommand with a different command byte; enterToUpdateMode sends
	 * mode 1 and resetToDefault sends mode 2.
	 */
	public IPMIMessage forceMERecoveryCommand(byte mode){
		/*
		 * Force ME Recovery
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = mode;
		msg.setCommandAndData((byte)0xb8, (byte)0xdf, data);
		return ipmiInterface.send(msg);
	}	
	
	/*
	 * IPMI OEM Commands API
	 */
	private void NM_IPMI_OEM_DEVICE_API____________(){};
	
	
	public void setMEPowerState(byte mode) throws IPMIException{		
		IPMIMessage msg = setMEPowerStateCommand(mode);
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call setMEPowerStateCommand failed");
		}
	}
	
	public void enterToUpdateMode() throws IPMIException{		
		// (byte)01 is an octal literal whose value is simply 1; (byte)02 below is likewise 2.
		IPMIMessage msg = forceMERecoveryCommand((byte)01);
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call forceMERecoveryCommand failed");
		}
	}
	
	public void resetToDefault() throws IPMIException{		
		IPMIMessage msg = forceMERecoveryCommand((byte)02);
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call forceMERecoveryCommand failed");
		}
	}	
	
	/*
	 * Get Image inventory
	 */

	private void NM_IPMI_OEM_IMAGE_INVENTORY_CMD____________(){};
	
	public IPMIMessage getImageInventoryCommand(byte imageID){
		/*
		 * OEM - Get image Inventory
		 * imageId =>00 Retrieve the image details of Recovery Boot loader.
		 * 			 01: Active operational bootloader 
		 * 			 02: Operational bootloader
		 * 			 others: Invalid, 
		 *  
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = imageID;
		msg.setCommandAndData((byte)0xb8, (byte)0xa8, data);
		return ipmiInterface.send(msg);
	}
	
	/*
	 * Get Image inventory API
	 */
	private void NM_IPMI_OEM_IMAGE_INVENTORY_API____________(){};
	/**
	 * ImageInventory.fromRaw reads nine bytes, so a shorter reply throws
	 * ArrayIndexOutOfBoundsException instead of an IPMIException.
	 */
	public ImageInventory getImageInventory(byte imageID) throws IPMIException{
		IPMIMessage msg = getImageInventoryCommand(imageID);
		if(msg!=null){
			if(msg.completionCode==0){
				ImageInventory image = new ImageInventory();
				image.fromRaw(msg.data);
				return image;				
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getImageInventoryCommand failed");
		}
	}



	
	
	/*
	 * OEM commands for ME
	 */
	private void OEM_FOR_ME_CMD____________(){};	
	/**
	 * No manufacturer prefix here: three bytes, the selector, then policy ID and revision fixed at
	 * 0. oemGetPowerConsumption passes 0 and oemGetInletTemperature passes 0x10.
	 */
	public IPMIMessage oemGetReadingCommand(byte mode){
		/*
		 * IPMI GetReading
		 * mode 0 => Get power consumption , in watts (Consumption = 2 byte bits 11 -0)
		 *      1 => Performance Counter.
		 *		16 => Get Inlet Temperature ,in degrees Celsius  (Temperature = 2 byte bits 11 -0)
		 *		17 => Get Power Thermal Throttling state, Bits [1:0]: Power alert state. Bits [3:2]: Thermal alert state. Bits [5:4]: Platform Specific Limit alert state 

		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[3];
		data[0] = mode; /**** Parameter selector ****/ 
		data[1] = 0;    /**** Policy ID ****/
		data[2] = 0;    /**** Get parameter revision ****/
		msg.setCommandAndData((byte)0xc0, (byte)0xe2, data);
		return ipmiInterface.send(msg);
	}	
	/*
	 * IPMI OEM Guest Device API
	 */
	private void OEM_FOR_ME_API____________(){};	
	public int oemGetPowerConsumption() throws IPMIException{
		IPMIMessage msg = oemGetReadingCommand((byte)0);
		if(msg!=null){
			if(msg.completionCode==0){
				// data[0] is skipped; bytes 1 and 2 go to ByteUtility.twoBytesToInt in reply
				// order, so the byte order of the result is decided by that helper.
				byte[] b = new byte[2];
				b[0] = msg.data[1];
				b[1] = msg.data[2];
				return ByteUtility.twoBytesToInt(b);
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call oemGetReadingCommand failed");
		}
	}
	
	/**
	 * Same reply handling as oemGetPowerConsumption, with selector 0x10.
	 */
	public int oemGetInletTemperature() throws IPMIException{
		IPMIMessage msg = oemGetReadingCommand((byte)0x10);
		if(msg!=null){
			if(msg.completionCode==0){
				byte[] b = new byte[2];
				b[0] = msg.data[1];
				b[1] = msg.data[2];
				return ByteUtility.twoBytesToInt(b);
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call oemGetReadingCommand failed");
		}
	}

	
	
	/*
	 * Policy IPMI Commands
	 */
	private void NM_POLICY_IPMI_CMD____________(){};	
	
	/**
	 * Six bytes: prefix, then domainID, polictID and policyControl in that order.
	 */
	public IPMIMessage enableDisableNodeManagerPolicyControlCommand(byte domainID,byte polictID,byte policyControl){
		/*
		 * Enable / Disable Nodemanager Policy control
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = polictID;
		data[5] = policyControl;
		msg.setCommandAndData((byte)0xb8, (byte)0xC0, data);
		return ipmiInterface.send(msg);
	}
	
	/**
	 * Builds a fixed 17-byte request. powerLimit, policyTriggerLimit and statisticsReportingPeroid
	 * must hold at least 2 bytes and correctionTimeLimit at least 4, or indexing throws.
	 * Multi-byte fields are copied in the order given, with no byte swapping, and the layout
	 * matches NodeManagerPolicySetting.toRaw.
	 */
	public IPMIMessage setNodeManagerPolicyCommand(byte domainID,byte policyID,byte policyConfig,byte policyException,byte[] powerLimit,byte[] correctionTimeLimit,byte[] policyTriggerLimit,byte[] statisticsReportingPeroid ){
		/*
		 * Set Node Manager Policy
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[17];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = policyConfig; //Bit [5] Alert: 0: Action to take is not to “Send Alert” , 1: Action to take is to “Send Alert” if Policy is configured to act on Threshold. (Action to “Send Alert” is ignored if the Policy is configured in “No Power Limiting” Mode).
		data[6] = policyException;//Bits [2:0]: Exception Action Types
								  //: 0: “No Action”, Default 
								  //: 1: “Send Alert” 
								  //: 2: “Shutdown System”
		
		data[7] = powerLimit[0];
		// The multi-byte fields sit back to back: limit at 7 to 8, correction time at 9 to 12,
		// trigger at 13 to 14, reporting period at 15 to 16.
		data[8] = powerLimit[1];
		data[9] = correctionTimeLimit[0];
		data[10] = correctionTimeLimit[1];
		data[11] = correctionTimeLimit[2];
		data[12] = correctionTimeLimit[3];
		data[13] = policyTriggerLimit[0];
		data[14] = policyTriggerLimit[1];
		data[15] = statisticsReportingPeroid[0];
		data[16] = statisticsReportingPeroid[1];
		msg.setCommandAndData((byte)0xb8, (byte)0xC1, data);
		return ipmiInterface.send(msg);
	}
	
	
	/**
	 * Five bytes: prefix, domain, policy. getNodeManagerPolicy parses the reply with
	 * NodeManagerPolicy.fromRaw and, on codes 0x80 or 0x81, reads hint bytes from the error reply.
	 */
	public IPMIMessage getNodeManagerPolicyCommand(byte domainID,byte policyID){
		/*
		 * Get Nodemanager Policy
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		msg.setCommandAndData((byte)0xb8, (byte)0xC2, data);
		return ipmiInterface.send(msg);
	}
	
	/**
	 * Data length is 6 plus the thresholds length; three 2-byte thresholds passed as one 6-byte
	 * array give 12 bytes. The thresholds are copied unchanged from index 6.
	 */
	public IPMIMessage setNodeManagerAlertThresholdsCommand(byte domainID,byte policyID,byte mode,byte[] thresholds){
		/*
		 * Set Nodemanager Alert Thresholds
		 * mode: 
		 *   Bit [7:3] Reserved 
		 *   Bit[2:0] Threshold Mode Info
		 *       0: Warning Threshold Mode.
		 *       1: Critical Threshold Mode. 
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6+thresholds.length];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = mode;
		System.arraycopy(thresholds, 0, data, 6, thresholds.length);
		msg.setCommandAndData((byte)0xb8, (byte)0xC3, data);
		return ipmiInterface.send(msg);
	}	
	
	public IPMIMessage getNodeManagerAlertThresholdsCommand(byte domainID,byte policyID){
		/*
		 * Get Nodemanager Alert Thresholds
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		msg.setCommandAndData((byte)0xb8, (byte)0xC4, data);
		return ipmiInterface.send(msg);
	}
	
	
	/**
	 * As with the threshold setter, data2 is appended from index 6 after domain, policy and
	 * periodLength; periodLength is sent as given and is not compared with data2's size.
	 */
	public IPMIMessage setNodeManagerPolicySuspendPeriodsCommand(byte domainID,byte policyID,byte periodLength,byte[] data2){
		/*
		 * Set Nodemanager Policy Suspend Periods
		 * Parameters: Format of data is (Start Time, Stop time, Pattern) * Period Length
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6+data2.length];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = periodLength;
		System.arraycopy(data2, 0, data, 6, data2.length);
		msg.setCommandAndData((byte)0xb8, (byte)0xc5, data);
		return ipmiInterface.send(msg);
	}
	
	public IPMIMessage getNodeManagerPolicySuspendPeriodsCommand(byte domainID,byte policyID){
		/*
		 * Get Nodemanager Policy Suspend Periods
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		msg.setCommandAndData((byte)0xb8, (byte)0xc6, data);
		return ipmiInterface.send(msg);
	}
	

	/**
	 * Six bytes: prefix, domain, policy, mode; the same layout serves
	 * getNodeManagerStatisticsCommand below with a different command byte.
	 */
	public IPMIMessage resetNodeManagerStatisticsCommand(byte domainID,byte policyID,byte mode){
		/*
		 * Reset Node Manager Statistics
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = mode;
		msg.setCommandAndData((byte)0xb8, (byte)0xC7, data);
		return ipmiInterface.send(msg);
	}
	
	
	
	public IPMIMessage getNodeManagerStatisticsCommand(byte domainID,byte policyID,byte mode){
		/*
		 * Get Node Manager Statistics
		 * Parameters: 
		 * domainID: 
		 * Bit[7:6] Reserved
		 * Bit[5:4] Scope Info
		 * 				0: Node scope Global Policy/Domain 
		 * 				1: Policy/Domain is specified in the “DomainID” field
		 * Bit[3:0] DomainID, .
		 * PolicyID
		 * Mode: 
		 * Bit[7:1]: Reserved.
		 * Bit[0] Mode: InfoInlet
		 * 			0: Reported Statistics is represented in input power
		 * 			1: Reported Statistics is represented in Inlet Temperature.
		 */
		
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		data[5] = mode;
		msg.setCommandAndData((byte)0xb8, (byte)0xC8, data);
		return ipmiInterface.send(msg);
	}
	
	public IPMIMessage getNodeManagerCapabilitiesCommand(byte domainID,byte policyID){
		/*
		 * Get Node Manager Capabilities
		 * Parameters: DomainID, .
		 * policyID()
		 * 
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = policyID;
		msg.setCommandAndData((byte)0xb8, (byte)0xC9, data);
		return ipmiInterface.send(msg);
	}
	
	/**
	 * Only the three prefix bytes are sent; NodeManagerVersion.fromRaw parses the reply.
	 */
	public IPMIMessage getNodeManagerVersionCommand(){
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		msg.setCommandAndData((byte)0xb8, (byte)0xCa, data);
		return ipmiInterface.send(msg);		
	}
	
	/**
	 * minimumPower and maximumPower each need two bytes, copied in order to indexes 4 to 5 and 6
	 * to 7.
	 */
	public IPMIMessage setNodeManagerPowerDrawRangeCommand(byte domainId,byte[] minimumPower,byte[] maximumPower){
		/*
		 * Set Node Manager Power Draw Range
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[8];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainId;
		data[4] = minimumPower[0];
		data[5] = minimumPower[1];
		data[6] = maximumPower[0];
		data[7] = maximumPower[1];
		msg.setCommandAndData((byte)0xb8, (byte)0xCb, data);
		return ipmiInterface.send(msg);
	}
	
	
	/**
	 * Three single bytes after the prefix; setNodeManagerAlertDestination fills them from a
	 * NodeManagerAlertDestination.
	 */
	public IPMIMessage setNodeManagerAlertDestinationCommand(byte channelNumber,byte destinationSelector,byte alertStringSelector){
		/*
		 * Set Node Manager Alert Destination
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = channelNumber;
		data[4] = destinationSelector;
		data[5] = alertStringSelector;
		msg.setCommandAndData((byte)0xb8, (byte)0xCe, data);
		return ipmiInterface.send(msg);
	}
	
	public IPMIMessage getNodeManagerAlertDestinationCommand(){
		/*
		 * Get Node Manager Alert Destination
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		msg.setCommandAndData((byte)0xb8, (byte)0xCf, data);
		return ipmiInterface.send(msg);
	}
	
	
	/*
	 * CONTROL IPMI COMMANDS 
	 */
	private void NM_CONTROL_IPMI_CMD____________(){};	
	
	
	/**
	 * powerBudget holds the two bytes that ByteUtility.intTo2Bytes produces in
	 * setTotalPowerBudgetRequest.
	 */
	public IPMIMessage setTotalPowerBudgetRequestCommand(byte domainID,byte[] powerBudget ){
		/*
		 * Set Total Power Budget Request
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		data[4] = powerBudget[0];
		data[5] = powerBudget[1];
		msg.setCommandAndData((byte)0xb8, (byte)0xd0, data);
		return ipmiInterface.send(msg);		
	}
	
	public IPMIMessage getTotalPowerBudgetRequestCommand(byte domainID){
		/*
		 * Get Total Power Budget Request
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = domainID;
		msg.setCommandAndData((byte)0xb8, (byte)0xd1, data);
		return ipmiInterface.send(msg);		
	}
	
	public IPMIMessage setMaxAllowedCPU_P_T_StateCommand(byte cpu,byte pState,byte tState){
		/*
		 * Set Maximum Allowed CPU P-T State
		 * bit7 - 6: Reserved
		 * bit5 - 4: domain Id Scope info
		 *      0: applies to Global Policy/Domain.
		 *      1: The desired Domain ID is specified in the “Domain ID” field.
		 * Bit[3:0]
		 * 		DomainID,applies to Domain—0h–Fh
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = cpu;
		data[4] = pState;
		data[5] = tState;
		msg.setCommandAndData((byte)0xb8, (byte)0xd2, data);		
		return ipmiInterface.send(msg);
	}

	/*
	 * OEM extension to set max cores
	 */
	public IPMIMessage setMaxAllowedCPUCoresStateCommand(byte cpu,byte[] cores){
		/*
		 * Set Maximum Allowed CPU P-T State with the cores flag (0x10) set in the domain byte
		 * bit7 - 6: Reserved
		 * bit5 - 4: domain Id Scope info
		 *      0: applies to Global Policy/Domain.
		 *      1: The desired Domain ID is specified in the “Domain ID” field.
		 * Bit[3:0]
		 * 		DomainID,applies to Domain—0h–Fh
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		// ORing 0x10 sets bit 4 of the domain byte, so domain 2 becomes 0x12, and bits already set
		// in cpu are kept. Apart from that bit and the two core bytes in place of pState and
		// tState, the request matches setMaxAllowedCPU_P_T_StateCommand, command byte included.
		data[3] = (byte)(cpu|0x10);
		data[4] = cores[0];
		data[5] = cores[1];
		msg.setCommandAndData((byte)0xb8, (byte)0xd2, data);
		return ipmiInterface.send(msg);
	}

	public IPMIMessage getMaxAllowedCPU_P_T_StateCommand(byte cpu){
		/*
		 * Get Maximum Allowed CPU P-T State
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = cpu;
		msg.setCommandAndData((byte)0xb8, (byte)0xd3, data);
		return ipmiInterface.send(msg);
	}
	public IPMIMessage getMaxAllowedCPUCoresCommand(byte domainID){
		/*
		 * Get Maximum Allowed CPU cores (cores flag 0x10 set in the domain byte)
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		// Same request as getMaxAllowedCPU_P_T_StateCommand but with bit 4 set, so 0x01 becomes
		// 0x11.
		data[3] = (byte)(domainID|0x10);
		msg.setCommandAndData((byte)0xb8, (byte)0xd3, data);
		return ipmiInterface.send(msg);
	}
	
	public IPMIMessage getNumberOf_P_T_StateRequestCommand(byte cpu){
		/*
		 * Get Number of CPU P-T State Request
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = cpu;
		msg.setCommandAndData((byte)0xb8, (byte)0xd4, data);
		return ipmiInterface.send(msg);		
	}
	
	public IPMIMessage setHostCPUDataCommand(){
		/*
		 Set Host CPU Data
		 */
		  return null;
	}
	
	public IPMIMessage setPSUConfigurationRequestCommand(){
		/*
		 Set PSU configuration request
		 */
		  return null;
	}
	
	public IPMIMessage getPSUConfigurationRequestCommand(){
		/*
		 Get PSU configuration request
		 */
		  return null;
	}
	
	public IPMIMessage sendRawPMBUSCommand(){
		/*
		 send Raw PMBUS Command
		 */
		  return null;
	}	
	/**
	 * One selector byte after the prefix; getHostCPUData passes its group argument here as cpu.
	 */
	public IPMIMessage getHostCPUDataCommand(byte cpu){
		/*
		 * Get Host CPU Data (OEM command)
		 */
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = cpu;
		msg.setCommandAndData((byte)0xb8, (byte)0xea, data);
		return ipmiInterface.send(msg);		
	}
	
	
	/*
	 * DCMI commands
	 */
	private void NM_DCMI_IPMI_CMD____________(){};
	
	public IPMIMessage getDCMICapabilityInfoCommand(){
		return null;
	}
	public IPMIMessage getPowerReadingCommand(){
		return null;
	}
	public IPMIMessage getPowerLimitCommand(){
		return null;
	}	
	public IPMIMessage setPowerLimitCommand(){
		return null;
	}
	public IPMIMessage activateOrDeactivatePowerLimitCommand(){
		return null;
	}	
	
	/*
	 * Firmware update API
	 */
	private void FLASH_API____________(){};	
	public void ouPrepareForUpdate() throws IPMIException{
		/*
		 * OUPrepareForUpdate API
		 */
		IPMIMessage msg = ouPrepareForUpdateCommand();		
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call OUPrepareForUpdateCommand failed");
		}
	}

	public void ouOpenArea(byte fileID) throws IPMIException{
		/*
		 * OUOpenArea
		 */
		IPMIMessage msg = ouOpenAreaCommand(fileID);		
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call OUOpenAreaCommand failed");
		}
	}   
	/**
	 * Opens area 1 through ouOpenArea, the same area flashFlow opens directly.
	 */
	public void ouOpenOperationCodeArea() throws IPMIException{
		/*
		 * OUOpenArea (operation code area)
		 */
		ouOpenArea((byte)1);
	}
    
    /**
     * offset is a single byte, so a caller that counts blocks, like flashFlow, wraps it after 256
     * writes.
     */
    public void ouWriteArea(byte offset,byte[] binData) throws IPMIException{
		/*
			OUWriteArea
		 */
		IPMIMessage msg = ouWriteAreaCommand(offset,binData);						
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call OUWriteAreaCommand failed");
		}
	}    
    
    public void ouCloseArea(byte[] imageSize,byte[] imageCRC) throws IPMIException{
		/*
			OUCloseArea
		 */
		IPMIMessage msg = ouCloseAreaCommand(imageSize,imageCRC);						
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call OUCloseAreaCommand failed");
		}
	}      
    
    public void ouRegisterUpdate(byte updateType,byte imageID) throws IPMIException{
		/*
			OURegisterUpdate
		 */
		IPMIMessage msg = ouRegisterUpdateCommand(updateType,imageID);						
		if(msg!=null){
			if(msg.completionCode==0){				
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call OURegisterUpdateCommand failed");
		}
	}       
    
    /**
     * The three register helpers differ only in update type: 1 here, 3 for manual rollback and 4
     * for abort, each with image ID 0.
     */
    public void ouRegisterNormalUpdate() throws IPMIException{
		/*
		 *  OURegisterUpdate(Normal)
		 */
		ouRegisterUpdate((byte)1,(byte)0);
	}
    public void ouRegisterManualRollbackUpdate() throws IPMIException{
		/*
		 *  OURegisterUpdate(ManualRollback)
		 */
		ouRegisterUpdate((byte)3,(byte)0);
	}

    public void ouRegisterAbortUpdate() throws IPMIException{
		/*
		 *  OURegisterUpdate(Abort)
		 */
		ouRegisterUpdate((byte)4,(byte)0);
	}    
    
    
    /**
     * Needs at least nine reply data bytes: six single status bytes, then three bytes copied into
     * freeAreaSize. A shorter reply throws an index exception rather than an IPMIException.
     */
    public OUStatus ouGetStatus() throws IPMIException{
		/*
			OUGetStatus
		 */
		IPMIMessage msg = ouGetStatusCommand();						
		if(msg!=null){
			if(msg.completionCode==0){
				OUStatus status = new OUStatus();
				status.imageStatus = msg.data[0];
				status.updateSatatus = msg.data[1];
				status.updateAttemptStatus = msg.data[2];
				status.rollbackAttemptStatus = msg.data[3];
				status.updateType = msg.data[4];
				status.dependentFlags = msg.data[5];
				System.arraycopy(msg.data, 6, status.freeAreaSize, 0, 3);
				return status;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call ouGetStatusCommand failed");
		}
	}    

	/**
	 * Reads only the first two data bytes.
	 */
	public OUCapabilities ouGetCapabilities() throws IPMIException{
		/*
			OUGetCapabilities
		 */
		IPMIMessage msg = ouGetCapabilitiesCommand();						
		if(msg!=null){
			if(msg.completionCode==0){
				OUCapabilities caps = new OUCapabilities();
				caps.areasSupported = msg.data[0];
				caps.specialCapabilities = msg.data[1];
				return caps;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call ouGetCapabilitiesCommand failed");
		}
	}    
    
    /**
     * mode is forwarded as given; no range check is made here.
     */
    public void dropForceMEReset(byte mode) throws IPMIException{
		/*
		mode
		0 = Propagate Force ME message to Measurement and Extensions [Default]
		1 = Enter temporary firmware update mode and do not propagate force
		ME message
		2 = Restore default values (Returns ME to factory defaults defined in the SPS flash image)
		Reserved
		 */
		dropForceMEResetCommand(mode);								
	}    
    
    /**
     * Mode 1, the value flashFlow uses before it starts the update calls.
     */
    public void dropForceMEResetToRecoveryMode() throws IPMIException{
		/*
		 	Set Recovery mode.
		 */
		dropForceMEResetCommand((byte)1);								
	}        
    
    
	/*
	 * NM Policy apis
	 */
	private void NM_POLICY_IPMI_API____________(){};	    
	
    public NodeManagerVersion getNodeManagerVersion() throws IPMIException{
		IPMIMessage msg = getNodeManagerVersionCommand();
		if(msg!=null){
			if(msg.completionCode==0){
				NodeManagerVersion version = new NodeManagerVersion();
				version.fromRaw(msg.data);
				return version;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getNodeManagerVersionCommand failed");
		}
	}
	
    public NodeManagerStatistics getNodeManagerStatistics(byte domainID,byte policyID,byte mode) throws IPMIException{
		IPMIMessage msg = getNodeManagerStatisticsCommand(domainID,policyID,mode);
		if(msg!=null){
			if(msg.completionCode==0){
				NodeManagerStatistics statistics = new NodeManagerStatistics();				
				statistics.fromRaw(msg.data);
				return statistics;
			}else{
				// Codes 0x80, 0x81 and 0x88 get their own messages; any other nonzero code falls
				// back to ccode2Exception. The same code can mean different things per command, so
				// each wrapper keeps its own table.
				if(msg.completionCode==(byte)0x80){
					throw new IPMIException(msg,"Invalid Policy Id");
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else if(msg.completionCode==(byte)0x88){
					throw new IPMIException(msg,"Invalid mode");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getNodeManagerStatisticsCommand failed");
		}
	}
	
	public void resetNodeManagerStatistics(byte domainID,byte policyID,byte mode) throws IPMIException{
		IPMIMessage msg = resetNodeManagerStatisticsCommand(domainID,policyID,mode);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				if(msg.completionCode==(byte)0x80){
					throw new IPMIException(msg,"Invalid Policy Id");
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else if(msg.completionCode==(byte)0x88){
					throw new IPMIException(msg,"Invalid mode");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call resetNodeManagerStatisticsCommand failed");
		}
	}	
	
	public void enableDisableNodeManagerPolicyControl(byte domainID,byte policyID,byte control) throws IPMIException{
		IPMIMessage msg = enableDisableNodeManagerPolicyControlCommand(domainID,policyID,control);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				// Here only 0x80 and 0x81 have their own text; 0x88 is not special for this
				// command.
				if(msg.completionCode==(byte)0x80){
					throw new IPMIException(msg,"Invalid Policy Id");
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call enableDisableNodeManagerPolicyControlCommand failed");
		}
	}
	
	public NodeManagerCapabilities getNodeManagerCapabilities(byte domainID,byte policyID) throws IPMIException{
		IPMIMessage msg = getNodeManagerCapabilitiesCommand(domainID,policyID);
		if(msg!=null){
			if(msg.completionCode==0){				
				NodeManagerCapabilities c= new NodeManagerCapabilities();				
				c.fromRaw(msg.data);
				return c;
			}else{
				// For capabilities, 0x81 reads as a domain error and 0x82 and 0x83 as trigger or
				// policy type errors; 0x80 has no special text and falls to ccode2Exception.
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Domain ID Invalid");
				}else if(msg.completionCode==(byte)0x82){
					throw new IPMIException(msg,"unknown Policy Trigger Type");
				}else if(msg.completionCode==(byte)0x83){
					throw new IPMIException(msg,"unknown Policy Type");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getNodeManagerCapabilitiesCommand failed");
		}
	}	
	
	public void setNodeManagerPolicy(NodeManagerPolicySetting  setting) throws IPMIException{
		// Passes each field separately instead of setting.toRaw(), so the setting's
		// manufacturersID is never sent; the builder inserts INTEL_MANUFACTURERS_ID itself.
		IPMIMessage msg = setNodeManagerPolicyCommand(setting.domainID,
				setting.policyID,
				setting.policyConfig,
				setting.PolicyException,
				setting.powerLimit,
				setting.correctionTimeLimit,
				setting.policyTriggerLimit,
				setting.statisticsReportingPeriod);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				if(msg.completionCode==(byte)0x80){
					throw new IPMIException(msg,"Invalid Policy Id");
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else if(msg.completionCode==(byte)0x82){
					throw new IPMIException(msg,"unknown or unsupported Policy Trigger type");
				}else if(msg.completionCode==(byte)0x83){
					throw new IPMIException(msg,"unknown or unsupported Policy Configuration Action");
				}else if(msg.completionCode==(byte)0x84){
					throw new IPMIException(msg,"Power limit out of range");
				}else if(msg.completionCode==(byte)0x85){
					throw new IPMIException(msg,"Correction Time out of range");
				}else if(msg.completionCode==(byte)0x86){
					throw new IPMIException(msg,"Policy Trigger value out of range");
				}else if(msg.completionCode==(byte)0x89){
					throw new IPMIException(msg,"Statistics Reporting Period out of range");
				}else if(msg.completionCode==(byte)0x8b){
					throw new IPMIException(msg,"Invalid value of Aggressive CPU Power Correction field");
				}else if(msg.completionCode==(byte)0xd5){
					throw new IPMIException(msg,"Policy could not be updated since PolicyId already exists and is enabled");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call setNodeManagerPolicyCommand failed");
		}
	}		

	public NodeManagerPolicy getNodeManagerPolicy(byte domainID,byte policyID) throws IPMIException{
		IPMIMessage msg = getNodeManagerPolicyCommand(domainID,policyID);
		if(msg!=null){
			if(msg.completionCode==0){
				NodeManagerPolicy policy= new NodeManagerPolicy();
				policy.fromRaw(msg.data);				
				return policy; 
			}else{
				if(msg.completionCode==(byte)0x80){
					// On 0x80 or 0x81 the error reply is read for data: bytes 3 and 4 give the
					// next valid ID and the count. If the reply data holds fewer than five bytes,
					// this line throws ArrayIndexOutOfBoundsException instead of the intended
					// IPMIException.
					byte next_Policy_ID = msg.data[3];
					byte no_of_policies = msg.data[4];					
					throw new IPMIException(msg,"Invalid Policy Id (Next Valid Policy ID = " + next_Policy_ID + "),Number of Policies = " + no_of_policies);
				}else if(msg.completionCode==(byte)0x81){
					byte next_Domain_ID = msg.data[3];
					byte no_of_domains = msg.data[4];					
					throw new IPMIException(msg,"Invalid Domain Id (Next Valid Domain ID = " + next_Domain_ID + "),Number of available domains = " + no_of_domains);
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getNodeManagerPolicyCommand failed");
		}
	}		

	
	
	/*
	 * NM Control API
	 */
	private void NM_CONTROL_IPMI_API____________(){};	
	
	public void setTotalPowerBudgetRequest(byte domainID,int powerBudget  ) throws IPMIException{
		byte[] data2 = new byte[2];
		// The int budget is packed into two bytes by ByteUtility.intTo2Bytes before sending.
		ByteUtility.intTo2Bytes(data2, 0, powerBudget);
		
		IPMIMessage msg = setTotalPowerBudgetRequestCommand(domainID,data2);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				if(msg.completionCode==(byte)0x84){
					throw new IPMIException(msg,"Power Budget out of range");					
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call setTotalPowerBudgetRequestCommand failed");
		}
	}
	
	public int getTotalPowerBudgetRequest(byte domainID) throws IPMIException{
		IPMIMessage msg = getTotalPowerBudgetRequestCommand(domainID);
		if(msg!=null){
			if(msg.completionCode==0){				
				byte[] data = new byte[2];
				// Skips reply bytes 0 to 2, which the other parsers in this class read as a
				// manufacturer ID; bytes 3 and 4 form the budget.
				data[0] = msg.data[3];
				data[1] = msg.data[4];
				return ByteUtility.twoBytesToInt(data);
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getTotalPowerBudgetRequestCommand failed");
		}
	}	
	
	public void setMaxAllowedCPU_P_T_State(byte cpu,byte pState,byte tState) throws IPMIException{
		IPMIMessage msg = setMaxAllowedCPU_P_T_StateCommand(cpu,pState,tState);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				// 0x8a is specific to the P-T state commands; 0x81 keeps the domain meaning used
				// elsewhere.
				if(msg.completionCode==(byte)0x8a){
					throw new IPMIException(msg,"P-State or T-State out of range");					
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call setMaxAllowedCPU_P_T_StateCommand failed");
		}
	}
	/*
	 * OEM set max core
	 */
	public void setMaxAllowedCPUCores(byte cpu,int cores) throws IPMIException{
		
		// cores is packed into two bytes and sent with bit 4 set on the domain byte through
		// setMaxAllowedCPUCoresStateCommand.
		byte[] w = new byte[2];
		ByteUtility.intTo2Bytes(w, 0, cores);
		IPMIMessage msg = setMaxAllowedCPUCoresStateCommand(cpu,w);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				if(msg.completionCode==(byte)0x8a){
					throw new IPMIException(msg,"P-State,T-State or value out of range");					
				}else if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call setMaxAllowedCPUCoresStateCommand failed");
		}
	}	
	/**
	 * Returns reply bytes 3 and 4 raw, in reply order, leaving interpretation to the caller.
	 */
	public byte[] getMaxAllowedCPU_P_T_State(byte domainID) throws IPMIException{
		IPMIMessage msg = getMaxAllowedCPU_P_T_StateCommand(domainID);
		if(msg!=null){
			if(msg.completionCode==0){
				byte[] data2 = new byte[2];
				data2[0] = msg.data[3];
				data2[1] = msg.data[4];
				return data2;
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
		}
	}	

	
	/**
	 * Same reply layout as getMaxAllowedCPU_P_T_State, but the two bytes are combined with
	 * twoBytesToInt.
	 */
	public int getMaxAllowedCPUCores(byte domainID) throws IPMIException{
		IPMIMessage msg = getMaxAllowedCPUCoresCommand(domainID);
		if(msg!=null){
			if(msg.completionCode==0){
				byte[] data2 = new byte[2];
				data2[0] = msg.data[3];
				data2[1] = msg.data[4];
				return ByteUtility.twoBytesToInt(data2);
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
		}
	}	
	
	
	
	public byte[] getNumberOf_P_T_StateRequest(byte domainID) throws IPMIException{
		IPMIMessage msg = getNumberOf_P_T_StateRequestCommand(domainID);
		if(msg!=null){
			if(msg.completionCode==0){
				byte[] data2 = new byte[2];
				data2[0] = msg.data[3];
				data2[1] = msg.data[4];
				return data2;
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
		}
	}			
	
	
	/**
	 * Sets bit 4 on the domain byte before reusing the P-T request builder, so domain 0 becomes
	 * 0x10; reply handling is identical to getNumberOf_P_T_StateRequest.
	 */
	public byte[] getNumberOfCPUCoresRequest(byte domainID) throws IPMIException{
		IPMIMessage msg = getNumberOf_P_T_StateRequestCommand((byte)(domainID|0x10));
		if(msg!=null){
			if(msg.completionCode==0){
				byte[] data2 = new byte[2];
				data2[0] = msg.data[3];
				data2[1] = msg.data[4];
				return data2;
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
		}
	}			
	
	
	public NodeManagerAlertDestination getNodeManagerAlertDestination() throws IPMIException{
		IPMIMessage msg = getNodeManagerAlertDestinationCommand();
		if(msg!=null){
			if(msg.completionCode==0){				
				NodeManagerAlertDestination d = new NodeManagerAlertDestination();
				// NodeManagerAlertDestination.fromRaw reads six bytes from the reply.
				d.fromRaw(msg.data);
				return d;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call getNodeManagerAlertDestinationCommand failed");
		}
	}	
	public void setNodeManagerAlertDestination(NodeManagerAlertDestination  d) throws IPMIException{
		// Sends only channelNumber, destinationSelector and alertStringSelector; d.manufacturersID
		// is not used.
		IPMIMessage msg = setNodeManagerAlertDestinationCommand(d.channelNumber,d.destinationSelector,d.alertStringSelector);
		if(msg!=null){
			if(msg.completionCode==0){
				return;
			}else{
				throw ccode2Exception(msg);
			}
		}else{
			throw new IPMIException("Call setNodeManagerAlertDestinationCommand failed");
		}
	}	
	
	/**
	 * Both factories only construct an inner object bound to this instance; the caller fills its
	 * public fields.
	 */
	public NodeManagerPolicySetting createNodeManagerPolicySetting(){
		return new NodeManagerPolicySetting();
	}
	
	public NodeManagerAlertDestination createNodeManagerAlertDestination(){
		return new NodeManagerAlertDestination();
	}
	
	/**
	 * HostCpuData.fromRaw needs at least 24 reply bytes.
	 */
	public HostCpuData getHostCPUData(byte group) throws IPMIException{
		IPMIMessage msg = getHostCPUDataCommand(group);
		if(msg!=null){
			if(msg.completionCode==0){
				HostCpuData data = new HostCpuData();
				data.fromRaw(msg.data);
				return data;
			}else{
				if(msg.completionCode==(byte)0x81){
					throw new IPMIException(msg,"Invalid Domain Id");
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getHostCPUDataCommand failed");
		}
	}		
	
	
	
	
	
	/*
	 *get the CPU temperature 
	 */
	
	private void NM_PECI_PROXY_CMD____________(){};		
	/**
	 * Twelve bytes: the prefix, 0x0f at index 3, then eight 0xff bytes;
	 * CpuMemoryTemperature.fromRaw parses the reply.
	 */
	public IPMIMessage getCPUandMemoryTemperatureCommand(){
		
		IPMIMessage msg = new IPMIMessage();
		byte[] data = new byte[12];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, data, 0, INTEL_MANUFACTURERS_ID.length);
		data[3] = 0xf;
		data[4] = (byte)0xff;
		data[5] = (byte)0xff;
		data[6] = (byte)0xff;
		data[7] = (byte)0xff;
		data[8] = (byte)0xff;
		data[9] = (byte)0xff;
		data[10] = (byte)0xff;
		data[11] = (byte)0xff;
		msg.setCommandAndData((byte)0xb8, (byte)0x4b, data);		
		return ipmiInterface.send(msg);		
	}
	
	private void NM_PECI_PROXY_API____________(){};		
	public CpuMemoryTemperature getCPUandMemoryTemperature() throws IPMIException{
		IPMIMessage msg = getCPUandMemoryTemperatureCommand();
		if(msg!=null){
			if(msg.completionCode==0){
				CpuMemoryTemperature t = new CpuMemoryTemperature();
				t.fromRaw(msg.data);
				return t;
			}else{
				// These three codes produce IPMIExceptions without the reply attached, unlike the
				// other wrappers, which pass msg along.
				if(msg.completionCode==(byte)0xa1){
					throw new IPMIException("Wrong CPU number");					
				}else if(msg.completionCode==(byte)0xd5){
					throw new IPMIException("Platform not in S0/S1 state");					
				}else if(msg.completionCode==(byte)0xff){
					throw new IPMIException("Other error encountered");					
				}else{
					throw ccode2Exception(msg);
				}
			}
		}else{
			throw new IPMIException("Call getCPUandMemoryTemperatureCommand failed");
		}
	}	
	
	private void FW_HEADER____________(){};			
	/**
	 * Holds the first 128 bytes of an image file as raw arrays; numeric fields are decoded later
	 * with ByteUtility.fourBytesToLongByLSBFirst.
	 */
	public class MfmHeader{
		byte[] headerType = new byte[4];  			//byte               startPos:  0 size: 4
		byte[] headerLen= new byte[4];				//byte               startPos:  4 size: 4
		byte[] headerVersion= new byte[4];			//byte               startPos:  8 size: 4
		byte[] reserved1= new byte[4];				//byte               start : 12 size: 4  reserved
		byte[] manifestVendor= new byte[4];			//byte               start : 16 size: 4
		byte[] reserved2= new byte[4];				//byte               start : 20 size: 4 reserved
		byte[] size= new byte[4];					//byte               start : 24 size: 4  
		byte[] headerID= new byte[4];				//byte               start : 28 size: 4  
		byte[] numModuleEntiries= new byte[4];		//byte               start : 32 size: 4  
		byte[] reserved3= new byte[92];				//byte               start : 36 size: 92 reserved
		
		/**
		 * Copies the fields in declaration order, advancing i by each length; the sizes add up to
		 * 128, so data needs at least 128 bytes or arraycopy throws.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			System.arraycopy(data, i, headerType, 0, headerType.length);
			i+= headerType.length;
			System.arraycopy(data, i, headerLen, 0, headerLen.length);
			i+= headerLen.length;
			System.arraycopy(data, i, headerVersion, 0, headerVersion.length);
			i+= headerVersion.length;
			System.arraycopy(data, i, reserved1, 0, reserved1.length);
			i+= reserved1.length;
			System.arraycopy(data, i, manifestVendor, 0, manifestVendor.length);
			i+= manifestVendor.length;
			System.arraycopy(data, i, reserved2, 0, reserved2.length);
			i+= reserved2.length;
			System.arraycopy(data, i, size, 0, size.length);
			i+= size.length;
			System.arraycopy(data, i, headerID, 0, headerID.length);
			i+= headerID.length;
			System.arraycopy(data, i, numModuleEntiries, 0, numModuleEntiries.length);
			i+= numModuleEntiries.length;
			System.arraycopy(data, i, reserved3, 0, reserved3.length);
			i+= reserved3.length;
		}

		@Override
		public String toString() {			
			// One line per field in hex, reserved areas included.
			String info ="";
			info +="headerType = "+ByteUtility.bytesToHex(headerType)+"\n";
			info +="headerLen = "+ByteUtility.bytesToHex(headerLen)+"\n";
			info +="headerVersion = "+ByteUtility.bytesToHex(headerVersion)+"\n";
			info +="reserved1 = "+ByteUtility.bytesToHex(reserved1)+"\n";
			info +="manifestVendor = "+ByteUtility.bytesToHex(manifestVendor)+"\n";
			
			info +="reserved2 = "+ByteUtility.bytesToHex(reserved2)+"\n";
			info +="size = "+ByteUtility.bytesToHex(size)+"\n";
			info +="headerID = "+ByteUtility.bytesToHex(headerID)+"\n";

			info +="numModuleEntiries = "+ByteUtility.bytesToHex(numModuleEntiries)+"\n";
			info +="reserved3 = "+ByteUtility.bytesToHex(reserved3)+"\n";
			

			return info;
		}
	}

	/**
	 * Parsed from the 80 bytes at the offset that getAllHeader computes; its field sizes add up to
	 * exactly 80.
	 */
	public class ModuleHeader{
		byte[] structId= new byte[4];				//byte               startPos:   0 size:   4
		byte[] structVer= new byte[4];				//byte               startPos:   4 size:   4
		byte[] flags= new byte[4];					//byte               startPos:   8 size:   4
		
		byte[] majorVersion= new byte[2];			//byte               start :   12 size:   2
		byte[] minorVersion= new byte[2];			//byte               start :   14 size:   2
		byte[] hotfix= new byte[2];					//byte               start :   16 size:   2
		byte[] build= new byte[2];					//byte               start :   18 size:   2
		
		byte[] reserved= new byte[4];				//byte               start :   20 size:   4
		byte[] size= new byte[4];					//byte               start :   24 size:   4
		byte[] reserved2= new byte[20];				//byte               start :   28 size:   20
		byte[] name= new byte[16];					//byte               start :   48 size:   16
		byte[] reserved3= new byte[16];				//byte               start :   64 size:   16
		/**
		 * Same sequential copy as MfmHeader.fromRaw, consuming all 80 bytes.
		 */
		public void fromRaw(byte[] data){
			int i=0;

			System.arraycopy(data, i, structId, 0, structId.length);
			i+= structId.length;
			System.arraycopy(data, i, structVer, 0, structVer.length);
			i+= structVer.length;
			System.arraycopy(data, i, flags, 0, flags.length);
			i+= flags.length;
			System.arraycopy(data, i, majorVersion, 0, majorVersion.length);
			i+= majorVersion.length;
			System.arraycopy(data, i, minorVersion, 0, minorVersion.length);
			i+= minorVersion.length;
			
			System.arraycopy(data, i, hotfix, 0, hotfix.length);
			i+= hotfix.length;
			System.arraycopy(data, i, build, 0, build.length);
			i+= build.length;
			System.arraycopy(data, i, reserved, 0, reserved.length);
			i+= reserved.length;
			System.arraycopy(data, i, size, 0, size.length);
			i+= size.length;
			System.arraycopy(data, i, reserved2, 0, reserved2.length);
			i+= reserved2.length;
			System.arraycopy(data, i, name, 0, name.length);
			i+= name.length;
			System.arraycopy(data, i, reserved3, 0, reserved3.length);
			i+= reserved3.length;
			
		}

		@Override
		public String toString() {
			String info ="";
			info +="structId = "+ByteUtility.bytesToHex(structId)+"\n";
			info +="structVer = "+ByteUtility.bytesToHex(structVer)+"\n";
			info +="flags = "+ByteUtility.bytesToHex(flags)+"\n";
			
			info +="majorVersion = "+ByteUtility.bytesToHex(majorVersion)+"\n";
			info +="minorVersion = "+ByteUtility.bytesToHex(minorVersion)+"\n";
			info +="hotfix = "+ByteUtility.bytesToHex(hotfix)+"\n";
			info +="build = "+ByteUtility.bytesToHex(build)+"\n";
			
			info +="reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
			info +="size = "+ByteUtility.bytesToHex(size)+"\n";
			info +="reserved2 = "+ByteUtility.bytesToHex(reserved2)+"\n";
			// name is shown both in hex and as text from new String(name), which uses the platform
			// default charset, so zero bytes appear as NUL characters.
			info +="name = "+ByteUtility.bytesToHex(name)+"("+new String(name)+")\n";

			info +="reserved3 = "+ByteUtility.bytesToHex(reserved3)+"\n";
			return info;
		}
	}

	/**
	 * Describes one 80-byte entry slot; its fields cover only 72 bytes, so the last 8 bytes of
	 * each slot read by getAllHeader are not parsed. printVersion reads majorVersion,
	 * minorVersion, hotfix and build from the first entry.
	 */
	public class ModuleEntryType{
		byte[] header= new byte[4];					//byte               startPos:   0 size:   4
		byte[] reserved= new byte[16];				//byte               start :   4 size:  16
		public byte[] majorVersion= new byte[2];	//byte               start :  20 size:   2
		public byte[] minorVersion= new byte[2];	//byte               start :  22 size:   2
		byte[] hotfix= new byte[2];					//byte               start :  24 size:   2
		byte[] build= new byte[2];					//byte               start :  26 size:   2
		byte[] name= new byte[16];					//byte               start :  28 size:  16
		byte[] hash= new byte[20];					//byte               start :  44 size:  20
		byte[] moduleLen= new byte[4];				//byte               start :  64 size:   4
		byte[] moduleFlags= new byte[4];			//byte               start :  68 size:   4
	
		/**
		 * Sequential copy that ends at offset 72.
		 */
		public void fromRaw(byte[] data){
			int i=0;		
			
			System.arraycopy(data, i, header, 0, header.length);
			i+= header.length;
			System.arraycopy(data, i, reserved, 0, reserved.length);
			i+= reserved.length;
			System.arraycopy(data, i, majorVersion, 0, majorVersion.length);
			i+= majorVersion.length;
			System.arraycopy(data, i, minorVersion, 0, minorVersion.length);
			i+= minorVersion.length;
			System.arraycopy(data, i, hotfix, 0, hotfix.length);
			i+= hotfix.length;
			System.arraycopy(data, i, build, 0, build.length);
			i+= build.length;
			System.arraycopy(data, i, name, 0, name.length);
			i+= name.length;
			System.arraycopy(data, i, hash, 0, hash.length);
			i+= hash.length;
			System.arraycopy(data, i, moduleLen, 0, moduleLen.length);
			i+= moduleLen.length;
			System.arraycopy(data, i, moduleFlags, 0, moduleFlags.length);
			i+= moduleFlags.length;
		}

		@Override
		public String toString() {
			String info ="";
			info +="header = "+ByteUtility.bytesToHex(header)+"\n";
			info +="reserved = "+ByteUtility.bytesToHex(reserved)+"\n";
			info +="majorVersion = "+ByteUtility.bytesToHex(majorVersion)+"\n";
			
			info +="minorVersion = "+ByteUtility.bytesToHex(minorVersion)+"\n";
			info +="hotfix = "+ByteUtility.bytesToHex(hotfix)+"\n";
			info +="build = "+ByteUtility.bytesToHex(build)+"\n";
			info +="name = "+ByteUtility.bytesToHex(name)+"("+new String(name)+")\n";
			
			info +="hash = "+ByteUtility.bytesToHex(hash)+"\n";
			info +="moduleLen = "+ByteUtility.bytesToHex(moduleLen)+"\n";
			info +="moduleFlags = "+ByteUtility.bytesToHex(moduleFlags)+"\n";			
			
			return info;
		}
	}	

	/**
	 * cpuTemp holds one reading for each of four sockets, memoryTemp a 4x4x4 grid indexed
	 * [cpu][channel][dimm], and tJmax the value each CPU reading is subtracted from.
	 */
	public class CpuMemoryTemperature{
		byte[] cpuTemp = new byte[4];
		byte[] tJmax = new byte[4];
		byte[][][] memoryTemp = new byte[4][4][4];
		
		/**
		 * Every tJmax entry starts at 100, so toString can report before setTjmaxValue is ever
		 * called.
		 */
		public CpuMemoryTemperature() {
			for(int i=0;i<tJmax.length;i++){
				tJmax[i] = 100;
			}
		}
		/**
		 * cpu indexes tJmax directly, so only 0 to 3 are valid.
		 */
		public void setTjmaxValue(byte cpu,byte tj){
			tJmax[cpu] = tj;
		}
		
		/**
		 * Starts at index 3 to skip the prefix, then takes 4 CPU bytes and 64 memory bytes, so
		 * data must hold at least 71 bytes.
		 */
		public void fromRaw(byte[] data){
			int i=3;
			for(int cpu=0;cpu<4;cpu++){
				cpuTemp[cpu] = data[i++];
			}
			for(int cpu=0;cpu<4;cpu++){
				for(int channel=0;channel<4;channel++){
					for(int dimm=0;dimm<4;dimm++){
						memoryTemp[cpu][channel][dimm] = data[i++];
					}
				}
			}
		}
		
		@Override
		public String toString() {		
			String info ="";
			boolean isCPUValid = false ;
			for(int cpu=0;cpu<4;cpu++){
				// A 0xff CPU slot is skipped; if all four slots are 0xff the method returns Not
				// available and lists no memory.
				if(cpuTemp[cpu]!=(byte)0xff){
					isCPUValid = true;
					String offset = " (TJmax = "+tJmax[cpu]+",DTS = "+cpuTemp[cpu]+")";
					// The reported value is tJmax minus the reading: with tJmax 100 and a reading
					// of 35 this prints 65(c). Bytes are signed, so a reading of 0xfe counts as -2
					// and gives 102.
					info += "CPU#"+cpu+" = "+(tJmax[cpu] - cpuTemp[cpu])+"(c)"+offset+"\n";
				}
			}
			if(isCPUValid==false){
				return "Not available";
			}
			for(int cpu=0;cpu<4;cpu++){
				for(int channel=0;channel<4;channel++){
					for(int dimm=0;dimm<4;dimm++){
						// Memory bytes 0xff and 0xfe are skipped here and 0xfd in the inner check,
						// so only other values are printed.
						if(memoryTemp[cpu][channel][dimm]!=(byte)0xff&&memoryTemp[cpu][channel][dimm]!=(byte)0xfe){
							String name = "";
							name+="P"+(cpu+1);
							name+="_DIMM";
							// The letter keeps counting across sockets: channel 2 of cpu 1 gives
							// 'A'+2+4 = 'G', so slot 0 there is named P2_DIMMG1.
							name+=""+(char)('A'+ channel+cpu*4);
							name+=""+(dimm+1);
							
							if(memoryTemp[cpu][channel][dimm]!=(byte)0xfd)
								info+="[CPU#"+cpu+"]CHANNEL#"+channel+", DIMM#"+dimm+ "("+name+") = "+memoryTemp[cpu][channel][dimm]+"(c)\n";
						}
					}
				}				
			}
			return info;
		}
	};
	//=========Warpped class ========
	public class HostCpuData {
		byte hostCpuData;
		byte numberOfPStates;
		byte numberOfTStates;
		byte numberOfInstalledCPU;
		byte[] processorDiscoveryData = new byte[8];
		byte[] processorDiscoveryData2 = new byte[8];
		byte reserved;
		
		/**
		 * Skips the three prefix bytes, then reads four single bytes, two 8-byte blocks and one
		 * last byte, 24 bytes in all.
		 */
		public void fromRaw(byte[] data){
			int i=3;
			
			hostCpuData = data[i++];
			numberOfPStates = data[i++];
			numberOfTStates = data[i++];
			numberOfInstalledCPU= data[i++];
			System.arraycopy(data, i, processorDiscoveryData, 0, processorDiscoveryData.length);
			i+=processorDiscoveryData.length;
			System.arraycopy(data, i, processorDiscoveryData2, 0, processorDiscoveryData2.length);
			i+=processorDiscoveryData2.length;
			reserved = data[i++];			
		}

        @Override
        public String toString() {
            String info = "";
            info += "Host CPU data:\n";
            // Bit 7 of hostCpuData chooses the POST line; everything else is printed only when bit
            // 4 is set, and bit 3 adds the policy line.
            if((hostCpuData&(byte)0x80)==(byte)0x80){
                info += "End of POST notification was received\n";
            }else{
                info += "End of POST notification was NOT received\n";
            }
            
            if((hostCpuData&(byte)0x10)==(byte)0x10){
                info += "Host CPU discovery data is valid\n";
                if((hostCpuData&(byte)0x08)==(byte)0x08){
                    info += "Node Manager already activated regular power limiting policies after Host startup\n";
                }
                info += "Number of P-States = "+numberOfPStates+"\n";
                // P-state counts of 0 and 1 get an explanatory line; for T-states only 0 does.
                if(numberOfPStates==0){
                    info += "(P-states are disabled by the user)\n";
                }else if(numberOfPStates==1){
                    info += "(CPU does not support more P-states)\n";
                }

                info += "Number of T-States = "+ numberOfTStates + "\n";
                if(numberOfTStates==0){
                    info += "(T-states are disabled by the user)\n";
                }
                info += "Number of installed CPUs/socket = " + numberOfInstalledCPU+"\n";
                info += "Processor Discovery Data-1 = " + ByteUtility.bytesToHex(processorDiscoveryData)+"\n";
                info += "Processor Discovery Data-2 = " + ByteUtility.bytesToHex(processorDiscoveryData2)+"\n";
            }else{
                info += "Host CPU discovery data is NOT valid\n";             
            }
            
            
            return info;
        }
	}
	
	public class ImageInventory{
		public byte[] manufacturersID = new byte[3];
		public byte firmwareRevision1;
		public byte firmwareRevision2;		
		public byte[] auxRev = new byte[4];
		public byte[] raw;
		
		/**
		 * Needs at least 9 bytes and stores a reference to the given array in raw, so later
		 * changes to that array show up in toString.
		 */
		public void fromRaw(byte[] raw){
			this.manufacturersID[0] = raw[0];
			this.manufacturersID[1] = raw[1];
			this.manufacturersID[2] = raw[2];
			this.firmwareRevision1 = raw[3];
			this.firmwareRevision2 = raw[4];
			this.auxRev[0] = raw[5];
			this.auxRev[1] = raw[6];
			this.auxRev[2] = raw[7];
			this.auxRev[3] = raw[8];
			this.raw = raw;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();		
			boolean isCurrentActiveImg=false;
			String str = "";			
			// Bit 2 of the last aux byte marks the running image, and bits 1 and 0 choose the
			// type; 0x05 gives operational image 1 with the running note. Type 3 goes to the
			// unspecified branch, which omits the note.
			if((byte)(auxRev[3]&(byte)0x04)==(byte)0x04){
				isCurrentActiveImg=true;
				str = "(This Image is currently running)";
			}

			switch (auxRev[3]&0x03){
				case 0:
					sb.append("Image Type = recovery image "+str+"\n");
					break;
				case 1:
					sb.append("Image Type = operational image 1 "+str+"\n");
					break;
				case 2:
					sb.append("Image Type = operational image 2 "+str+"\n");
					break;
				case 3:
				default:
					sb.append("Image Type = unspecified "+"\n");
					break;
			}
            sb.append("raw  = " + ByteUtility.bytesToHex(raw)+"\n");
            // Bit 7 of firmwareRevision1 adds the status warning block.
            if((byte)(firmwareRevision1&(byte)0x80)==(byte)0x80){
                sb.append("\n");
                sb.append("!!! Firmware is in following status !!!\n");
                sb.append("1. Device firmware update or self-initialization in progress "+"\n");
                sb.append("2. Firmware in the recovery boot-loader mode "+"\n");
            }
            
            return sb.toString();
		}		
	}		
	
	public class NodeManagerVersion{
		public byte[] manufacturersID = new byte[3];
		public byte nodeManagerVersion;
		public byte ipmiInterfaceVersion;
		public byte patchVersion;
		public byte majorFirmwareRevision;
		public byte minorFirmwareRevision;
		
		/**
		 * Reads eight bytes in order: the three-byte ID, then five single version bytes.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			System.arraycopy(data, i, manufacturersID, 0, manufacturersID.length);
			i+=manufacturersID.length;
			
			this.nodeManagerVersion = data[i++];
			this.ipmiInterfaceVersion = data[i++];
			this.patchVersion = data[i++];
			this.majorFirmwareRevision = data[i++];
			this.minorFirmwareRevision = data[i++];
		
		}

		@Override
		public String toString() {
			String info = "";
			info += "manufacturersID = " + ByteUtility.bytesToHex(manufacturersID)+"\n";
			info += "ipmiInterfaceVersion = " + ByteUtility.byteToHex(ipmiInterfaceVersion)+"\n";
			info += "patchVersion = " + ByteUtility.byteToHex(patchVersion)+"\n";
			info += "majorFirmwareRevision = " + ByteUtility.byteToHex(majorFirmwareRevision)+"\n";
			info += "minorFirmwareRevision = " + ByteUtility.byteToHex(minorFirmwareRevision)+"\n";		
			return info;
		};		
	}

	/**
	 * Filled by ouGetCapabilities from the first two reply bytes.
	 */
	public class OUCapabilities{
		byte areasSupported;
		byte specialCapabilities;
	}

	public class OUStatus{
		byte imageStatus;
		byte updateSatatus;
		byte updateAttemptStatus;
		byte rollbackAttemptStatus;
		byte updateType;
		byte dependentFlags;
		byte[] freeAreaSize = new byte[3];		
		@Override
		public String toString(){
			String info = "";
			info += "imageStatus = "+ByteUtility.byteToHex(imageStatus)+"\n";
			info += "updateSatatus = "+ByteUtility.byteToHex(updateSatatus)+"\n";
			info += "updateAttemptStatus = "+ByteUtility.byteToHex(updateAttemptStatus)+"\n";
			info += "rollbackAttemptStatus = "+ByteUtility.byteToHex(rollbackAttemptStatus)+"\n";
			info += "updateType = "+ByteUtility.byteToHex(updateType)+"\n";
			info += "dependentFlags = "+ByteUtility.byteToHex(dependentFlags)+"\n";
			info += "freeAreaSize = "+ByteUtility.bytesToHex(freeAreaSize)+"\n";
			return info;
		}
		
		public String getStatusInfo(){
			String dataArea = null;
			String updateStatus = null;
			// Bits 4 and 3 of imageStatus pick the running area: 0x0a masks to 0x08, giving COD1.
			// When both bits are set, dataArea stays null and the returned text contains the word
			// null.
			if((imageStatus&0x18)==0){
				dataArea = "CODE (Recovery mode)";
			}else if((imageStatus&0x18)==0x8){
				dataArea = "COD1";
			}else if((imageStatus&0x18)==0x10){
				dataArea = "COD2";
			}
			// Values 0 to 7 have text; any other updateSatatus leaves updateStatus null, which
			// also prints as null.
			switch(this.updateSatatus){
			case 0:
				updateStatus = "Idle";
				break;
			case 1:
				updateStatus = "update requested";
				break;
			case 2:
				updateStatus = "update in progress";
				break;
			case 3:
				updateStatus = "update success";
				break;
			case 4:
				updateStatus = "update failed";
				break;
			case 5:
				updateStatus = "update rolled back";
				break;
			case 6:
				updateStatus = "update aborted";
				break;
			case 7:
				updateStatus = "update initialization failed";
				break;
				
			}
			return "Running Area = "+dataArea+", UpdateStatus = "+updateStatus;
		}
		
		/**
		 * Writes getStatusInfo to standard output, whatever Progress is set.
		 */
		public void printStatusInfo(){
			System.out.println(getStatusInfo());
		}
	}
	//Instance Class Set and get policies
	public class NodeManagerPolicySetting{
		/**
		 * toRaw writes INTEL_MANUFACTURERS_ID instead of this field, so setting it does not change
		 * the bytes produced.
		 */
		public byte[] manufacturersID = new byte[3];
		public byte domainID; //Bit 7:2 reserved Bit 1:0 0h3h
		public byte policyID; //0h0Fh
		public byte policyConfig;  //bit 2 Policy Enable ,Bit 1 Out of Limit and Turbo mode
		public byte PolicyException; //bit[2:0]: 0: no action 1 : send Alter 2 shutdown System
		public byte[] powerLimit = new byte[2];
		public byte[] correctionTimeLimit = new byte[4];
		public byte[] policyTriggerLimit = new byte[2];
		public byte[] statisticsReportingPeriod = new byte[2];
		
		/**
		 * Produces the same 17-byte layout that setNodeManagerPolicyCommand builds; the array
		 * fields must keep at least their initial sizes or indexing throws.
		 */
		public byte[] toRaw(){
			byte[] data = new byte[17];
			data[0] = INTEL_MANUFACTURERS_ID[0];
			data[1] = INTEL_MANUFACTURERS_ID[1];
			data[2] = INTEL_MANUFACTURERS_ID[2];
			data[3] = domainID;
			data[4] = policyID;
			data[5] = policyConfig;
			data[6] = PolicyException;
			data[7] = powerLimit[0];
			data[8] = powerLimit[1];
			data[9] = correctionTimeLimit[0];
			data[10] = correctionTimeLimit[1];
			data[11] = correctionTimeLimit[2];
			data[12] = correctionTimeLimit[3];
			data[13] = policyTriggerLimit[0];
			data[14] = policyTriggerLimit[1];
			data[15] = statisticsReportingPeriod[0];
			data[16] = statisticsReportingPeriod[1];
			return data;
		}
	}	
	
	public class NodeManagerPolicy{
		public byte[] manufacturersID = new byte[3];
		public byte domainIDAndPolicyState;
		public byte policyAndTriggerType;
		public byte policyException;
		public byte[] powerLimit = new byte[2];
		public byte[] correctionTimeLimit = new byte[4];
		public byte[] policyTriggerLimit = new byte[2];
		public byte[] statisticsReportingPeriod = new byte[2];
		public byte[] raw;
		
		/**
		 * Reads 16 bytes in reply order and keeps the whole array in raw.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			this.manufacturersID[0] = data[i++];
			this.manufacturersID[1] = data[i++];
			this.manufacturersID[2] = data[i++];
			this.domainIDAndPolicyState = data[i++];
			this.policyAndTriggerType = data[i++];
			this.policyException = data[i++];
			this.powerLimit[0] = data[i++];
			this.powerLimit[1] = data[i++];
			this.correctionTimeLimit[0] = data[i++];
			this.correctionTimeLimit[1] = data[i++];
			this.correctionTimeLimit[2] = data[i++];
			this.correctionTimeLimit[3] = data[i++];
			this.policyTriggerLimit[0] = data[i++];
			this.policyTriggerLimit[1] = data[i++];
			this.statisticsReportingPeriod[0]= data[i++];
			this.statisticsReportingPeriod[1]= data[i++];
			this.raw = data;
		}
		
	}
	public class NodeManagerStatistics{
		public byte[] manufacturersID = new byte[3];
		public byte[] current = new byte[2];
		public byte[] minimum = new byte[2];
		public byte[] maximum = new byte[2];
		public byte[] average = new byte[2];
		public byte[] timeStamp = new byte[4];
		public byte[] statisticsReportingPeriod = new byte[4];
		public byte domainIdAndPolicyState;
		public byte[] raw;
		
		/**
		 * Reads 20 bytes: the 3-byte ID, four 2-byte values, a 4-byte timestamp, a 4-byte period,
		 * then one domain and state byte.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			this.manufacturersID[0] = data[i++];
			this.manufacturersID[1] = data[i++];
			this.manufacturersID[2] = data[i++];
			this.current[0] = data[i++];
			this.current[1] = data[i++];
			
			this.minimum[0] = data[i++];
			this.minimum[1] = data[i++];
			this.maximum[0] = data[i++];
			this.maximum[1] = data[i++];
			this.average[0] = data[i++];
			this.average[1] = data[i++];
			
			this.timeStamp[0] = data[i++];
			this.timeStamp[1] = data[i++];
			this.timeStamp[2] = data[i++];
			this.timeStamp[3] = data[i++];
			
			this.statisticsReportingPeriod[0] = data[i++];
			this.statisticsReportingPeriod[1] = data[i++];
			this.statisticsReportingPeriod[2] = data[i++];
			this.statisticsReportingPeriod[3] = data[i++];
			this.domainIdAndPolicyState = data[i++];
			this.raw = data;
		}
		
	}
	
	public class NodeManagerCapabilities{
		public byte[] manufacturersID = new byte[3];
		public byte maxCurrentSettings;
		public byte[] maxValue = new byte[2];
		public byte[] minValue = new byte[2];
		public byte[] minCorrectionTime = new byte[4];
		public byte[] maxCorrectionTime = new byte[4];
		public byte[] minStatisticsReportingPeriod = new byte[2];
		public byte[] maxStatisticsReportingPeriod = new byte[2];
		public byte domainLimitingScope;
		public byte[] raw;
		/**
		 * Reads 21 bytes in reply order and keeps the array in raw.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			this.manufacturersID[0] = data[i++];
			this.manufacturersID[1] = data[i++];
			this.manufacturersID[2] = data[i++];
			
			this.maxCurrentSettings = data[i++];
			
			this.maxValue[0] = data[i++];
			this.maxValue[1] = data[i++];
			
			this.minValue[0] = data[i++];
			this.minValue[1] = data[i++];
			
			this.minCorrectionTime[0] = data[i++];
			this.minCorrectionTime[1] = data[i++];
			this.minCorrectionTime[2] = data[i++];
			this.minCorrectionTime[3] = data[i++];
			
			this.maxCorrectionTime[0] = data[i++];
			this.maxCorrectionTime[1] = data[i++];
			this.maxCorrectionTime[2] = data[i++];
			this.maxCorrectionTime[3] = data[i++];

			this.minStatisticsReportingPeriod[0] = data[i++];
			this.minStatisticsReportingPeriod[1] = data[i++];

			this.maxStatisticsReportingPeriod[0] = data[i++];
			this.maxStatisticsReportingPeriod[1] = data[i++];
			
			this.domainLimitingScope = data[i++];
			this.raw = data;
			
		}
	}
	
	public class NodeManagerSuspendPerioid{
		public byte startTime;
		public byte stopTime;
		public byte pattern;		
	}
	
	/**
	 * domainID is package-private and is not filled by fromRaw; toRaw writes it at index 3.
	 */
	public class NodeManagerSuspendPerioids{
		public byte[] manufacturersID = new byte[3];
		public byte policyID;
		public byte periodLength;
		byte domainID;		
		public NodeManagerSuspendPerioid[] periods;
		
		public void fromRaw(byte[] data){
			int i=0;
			this.manufacturersID[0] = data[i++];
			this.manufacturersID[1] = data[i++];
			this.manufacturersID[2] = data[i++];
			
			this.policyID = data[i++];
			this.periodLength = data[i++];
			// periodLength is a signed byte, so a reply value above 127 gives a negative size and
			// NegativeArraySizeException.
			periods  = new NodeManagerSuspendPerioid[this.periodLength];
			
			for(int k=0;k<periods.length;k++){
				periods[k] = new NodeManagerSuspendPerioid();
				// After the five header bytes, period k starts at index 5+3k, so period 1 uses
				// bytes 8, 9 and 10.
				periods[k].startTime = data[3+k*3+2];
				periods[k].stopTime = data[3+k*3+3];
				periods[k].pattern = data[3+k*3+4];
			}
		}
		
		public byte[] toRaw(){
			// Size is 6 plus 3 bytes per period, so two periods give 12 bytes. periods must be
			// non-null and hold no more than periodLength entries, or the loop writes past the
			// array.
			byte[] data = new byte[6+(this.periodLength*3)];
			data[0] = this.manufacturersID[0];
			data[1] = this.manufacturersID[1];
			data[2] = this.manufacturersID[2];
			
			data[3] = this.domainID;
			data[4] = this.policyID;
			data[5] = periodLength;
			
			for(int k=0;k<periods.length;k++){
				// Period k occupies indexes 6+3k to 8+3k, the same position
				// setNodeManagerPolicySuspendPeriodsCommand gives its data2 bytes.
				data[k*3+6] = periods[k].startTime;
				data[k*3+7] = periods[k].stopTime;
				data[k*3+8] = periods[k].pattern;
			}
			return data;
		}
	}
	
	
	public class NodeManagerAlertDestination{
		public byte[] manufacturersID = new byte[3];
		public byte channelNumber;
		public byte destinationSelector;
		public byte alertStringSelector;
		
		/**
		 * Reads six bytes: the ID, then the three selector bytes.
		 */
		public void fromRaw(byte[] data){
			int i=0;
			this.manufacturersID[0] = data[i++];
			this.manufacturersID[1] = data[i++];
			this.manufacturersID[2] = data[i++];
			this.channelNumber = data[i++];
			this.destinationSelector = data[i++];
			this.alertStringSelector = data[i++];
		}
	}
	/**
	 * Wraps a local image file. getAllHeader must run before mfmHeader, moduleHeader or
	 * moduleEntryTypes are read, as printVersion and flashFlow rely on.
	 */
	public class FirmwareFile{
		
		String filename;
		File firmware;
		
		MfmHeader mfmHeader;		
		ModuleHeader moduleHeader;
		public ModuleEntryType[] moduleEntryTypes;
		
		public FirmwareFile(String filename) {
			this.filename = filename;
			this.firmware = new File(this.filename);
		}
		
		/**
		 * Leaves firmware null, so fileSize, getAllHeader, getCRC8 and openFileTest throw
		 * NullPointerException until a file is set.
		 */
		public FirmwareFile() {
		}
		
		public long fileSize(){
			// File.length returns 0 for a file that does not exist.
			return this.firmware.length();
		}
		/**
		 * Reads three structures in order: the 128-byte header at offset 0, the 80-byte module
		 * header at the offset that header names, and one 80-byte entry per counted module from
		 * offset 656. Each is checked right after parsing, and the first failed check throws.
		 */
		public void getAllHeader() throws Exception{
			
			RandomAccessFile af = new RandomAccessFile(this.firmware, "r");
			
			//Get MfMHeader
			byte[] mfMHeaderData = new byte[128];
			af.seek(0);
			// A short first read is treated as a truncated or unreadable file.
			if(af.read(mfMHeaderData)!=mfMHeaderData.length)
				throw new Exception("File error");
			
			this.mfmHeader = new MfmHeader();
			this.mfmHeader.fromRaw(mfMHeaderData);
			if(verifyMfMHeader(mfmHeader)==false){
				throw new Exception("Image currupted. MfMHeader error !");
			}
			
			//Get Module type Header			
			byte[] moduleHeaderData = new byte[80];
			// The size field is read least significant byte first and multiplied by 4; a size of
			// 0x60 (96) puts the module header at byte 384.
			af.seek((ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.size)*4));			
			af.read(moduleHeaderData);
			this.moduleHeader = new ModuleHeader();
			this.moduleHeader.fromRaw(moduleHeaderData);
			
			if(verifyModuleHeader(moduleHeader)==false){
				throw new Exception("Image currupted. Module Header error !");
			}			
			
			//Get Entry type header
			long moduleEntryCount = ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.numModuleEntiries);
			// Rejects counts that cannot size an int array or would run past the file end: 3
			// entries need 656 + 3*80 = 896 bytes.
			if(moduleEntryCount<0 || moduleEntryCount>Integer.MAX_VALUE || 656+moduleEntryCount*80>af.length()){
				af.close();
				throw new Exception("Image currupted. Module Entry count error !");
			}
			this.moduleEntryTypes = new ModuleEntryType[(int)moduleEntryCount];
			for(int i=0;i<(int)moduleEntryCount;i++){
				byte[] moduleEntryTypeData = new byte[80];
				// Entries sit back to back in 80-byte slots, so entry 2 starts at 656 + 160 = 816.
				af.seek(656+i*moduleEntryTypeData.length);
				af.read(moduleEntryTypeData);
				this.moduleEntryTypes[i]= new ModuleEntryType(); 
				this.moduleEntryTypes[i].fromRaw(moduleEntryTypeData);
				if(verifyModuleEntryType(this.moduleEntryTypes[i])==false){
					throw new Exception("Image currupted. Module Entry type error !");
				}
			}
			af.close();
		}
		private boolean verifyMfMHeader(MfmHeader mfMHeader){
			// headerID, manifestVendor, headerType and headerVersion must equal MANIFEST_HDR,
			// DEFAULT_VENDOR, DEFAULT_HEADER_TYPE and MANIFEST_VER_1_0 respectively.
			if(!(ByteUtility.fourBytesToLongByLSBFirst(mfMHeader.headerID)==0x4e414d24l)){
				return false;
			}
			if(!(ByteUtility.fourBytesToLongByLSBFirst(mfMHeader.manifestVendor)==32902)){
				return false;
			}
			if(!(ByteUtility.fourBytesToLongByLSBFirst(mfMHeader.headerType)==4)){
				return false;
			}
			if(!(ByteUtility.fourBytesToLongByLSBFirst(mfMHeader.headerVersion)==65536)){
				return false;
			}
			return true;
		}
		
		private boolean verifyModuleHeader(ModuleHeader moduleHeader){
			// The module header must carry the MODULE_STRUCT_ID value and a zero version.
			if(!(ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structId)==0x444f4d24l)){
				return false;
			}
			if(ByteUtility.fourBytesToLongByLSBFirst(moduleHeader.structVer)!=0){
				return false;
			}
			return true;
		}		
		private boolean verifyModuleEntryType(ModuleEntryType moduleEntryType){
			// An entry passes only if its header equals MANIFEST_MODULE_HDR and its name lacks
			// Recovery. Because getAllHeader throws on a false result, an image holding such an
			// entry is rejected as a whole.
			if(ByteUtility.fourBytesToLongByLSBFirst(moduleEntryType.header)!=0x454d4d24l){
				return false;
			}		
			
			// The 16 name bytes are decoded with the platform default charset before the search.
			String name = new String(moduleEntryType.name);
			int pos = name.indexOf("Recovery");
			if(pos!=-1){
				//ignore recovery area 
				return false;
			}
			return true;
		}		
		
		/**
		 * Loads the whole file into one array, so its length must fit an int, then passes it to
		 * CRC8.crc8; a short read throws.
		 */
		public byte getCRC8() throws Exception{
			CRC8 crc8 = new CRC8();
			RandomAccessFile af = new RandomAccessFile(firmware, "r");
			byte[] fdata = new byte[(int) (this.firmware.length())];
			af.seek(0);
			if(af.read(fdata)!=(int) (this.firmware.length()))
				throw new Exception("File read error");
			return crc8.crc8(fdata);
		}
		
		/**
		 * Prints the file as hex rows of 16 bytes; a length that is not a multiple of 16 makes the
		 * last short read throw.
		 */
		public void openFileTest() throws Exception{
			RandomAccessFile af = new RandomAccessFile(firmware, "r");
			int offset = 16;
			for(int i=0;i<firmware.length();i+=offset){
				byte[] data = new byte[offset];
				af.seek(i);
				if(af.read(data)!=offset)
					throw new Exception("File read error");
				System.out.println(ByteUtility.bytesToHex(data));
			}
		}
	}
    
	/**
	 * setValue, message and left forward only when a Progress is set, so flashing runs silently
	 * without one.
	 */
	private void setValue(int value){
		if(this.progress!=null){
			this.progress.setValue(value);
		}
	}
	
	private void message(String msg){
		if(this.progress!=null){
			this.progress.message(msg);
		}	
	}
	private void left(long msec){
		if(this.progress!=null){
			this.progress.left(msec);
		}
	}	
	
	/**
	 * Optional listener, null until setProgress is called.
	 */
	Progress progress;

	public Progress getProgress() {
		return progress;
	}

	public void setProgress(Progress progress) {
		this.progress = progress;
	}

	/**
	 * Callbacks for a percentage, status text, and estimated milliseconds left.
	 */
	public static interface Progress{
		public void setValue(int value);
		public void message(String msg);
		public void left(long msec);
	}
	
	public FirmwareFile createFirmwareFile(String name){
		return new FirmwareFile(name);
	}
	
	/**
	 * Parses the headers of a fixed image path, then prints the controller's node-manager version.
	 */
	public void test() throws Exception{		
		FirmwareFile file = new FirmwareFile("c:\\SPSOperational.bin");
		file.getAllHeader();
		NodeManagerVersion version = getNodeManagerVersion();
		System.out.println(""+version.toString());
	}
	
	/**
	 * Order matters: the image is verified before the controller is touched, the force-ME drop
	 * precedes a 5-second pause, and each update step is followed by ouGetStatus. Those results
	 * are discarded, but a failed reply throws and stops the flow. After writing, the area is
	 * closed with size and CRC, the update is registered, and a cold reset follows.
	 */
	public void flashFlow(String name) throws Exception{
		
		// left counts down the first five blocks whose durations are sampled; avg is the sample
		// count and inerval holds the samples.
		int left = 5; //avg;
		int avg = 5;
		long[] inerval = new long[avg];
		// Each ouWriteArea call carries one 16-byte block.
		int dataLoadSize=16;
		long start,end;		
		long sms=0;
		long avgInterval=0;
		// Per-block counter sent as the write offset; as a byte it goes from 127 to -128 and
		// repeats every 256 blocks.
		byte region = 0;
		
		FirmwareFile file = new FirmwareFile(name);
		// A separate read handle for the data loop; getAllHeader opens its own.
		RandomAccessFile af = new RandomAccessFile(file.firmware, "r");
		
		file.getAllHeader();
		
		message("Firmware File verified");
		printVersion(file);
		message("Entering Recovery mode");
		dropForceMEResetToRecoveryMode();
		
		try {
			// Fixed 5-second wait after dropping to recovery mode; an interrupt only shortens the
			// wait.
			Thread.sleep(5*1000);
		} catch (InterruptedException e) {
		}
		
		ouGetStatus();
		
		ouPrepareForUpdate();
		ouGetStatus();

		ouOpenArea((byte)0x1);		
		ouGetStatus();	
		message("Flashing started");
		
		int offset=0;
		while(offset<file.fileSize()){
			start = Calendar.getInstance().getTime().getTime();
	
			// A new zeroed block each time, so a final partial block, such as the last 8 bytes of
			// a 1000-byte file, goes out padded with 8 zeros.
			byte[] binData = new byte[dataLoadSize];
			af.seek(offset);
			af.read(binData);				
			ouWriteArea(region, binData);
			// The percentage is taken before offset advances, so the first call reports 0 and, for
			// a 1600-byte file, the last reports 99 at offset 1584.
			setValue((int)(100*offset/file.fileSize()));			

			offset+=dataLoadSize;
			region++;
			end = Calendar.getInstance().getTime().getTime();
			
			// the first samples measure the mean write time, later blocks report the estimated time left
			if(--left<0){
				// Remaining blocks times the average block time: after 6 blocks of a
				// 1,048,576-byte file the offset is 96, so 65,530 blocks remain, and a 20 ms
				// average gives 1,310,600 ms.
				sms = avgInterval*((file.fileSize()-offset)/dataLoadSize);
				if(this.progress!=null){
					this.progress.left(sms);
				}
			}else{
				// Samples fill inerval from index 4 down to 0; when index 0 is written, the five
				// samples are summed and divided by 5, once, with integer truncation.
				inerval[left] = (end-start);
				if(left==0){
					for(int i=0;i<avg;i++){
						avgInterval+=inerval[i];
					}
					avgInterval/=avg;
				}
			}
			
		}
		
		af.close();
		
		byte[] imageSize = new byte[4];		
		// The image size goes out as 4 bytes from ByteUtility.intTo4Bytes; the CRC field holds the
		// CRC8 in its first byte and 0 in its second.
		ByteUtility.intTo4Bytes(imageSize, 0, (int)file.fileSize());
		
		byte[] imageCRC = new byte[2];
		imageCRC[0] = file.getCRC8();
		imageCRC[1] = 0;
		
		this.ouCloseArea(imageSize, imageCRC);		
		
		ouGetStatus();
		
		ouRegisterNormalUpdate();
		ouGetStatus();
		
		// The final reset goes through IPMIGlobalCommand on the same interface, not this class's
		// coldReset.
		new IPMIGlobalCommand(ipmiInterface).coldReset();
		
		message("Done");
	}	
	

	/**
	 * Needs getAllHeader to have found at least one module entry; a failure reading the controller
	 * version is swallowed, and the image line is still sent.
	 */
	public void printVersion(FirmwareFile file) throws IPMIException{
		NodeManagerVersion version = null;
		try{
			version = getNodeManagerVersion();
			// Major revision is shown in decimal, minor as hex.
			message ("ME Version : "+ version.majorFirmwareRevision+"."+ByteUtility.byteToHex(version.minorFirmwareRevision));
		}catch(Exception e){
		}
		
		// Image version text: major in decimal, then minor shifted into the high nibble plus
		// hotfix as one hex byte, then build high byte before low byte. Minor 1 and hotfix 2 give
		// the byte 0x12.
		message ("Image File Version : "+ file.moduleEntryTypes[0].majorVersion[0]+"."+ByteUtility.byteToHex((byte)((file.moduleEntryTypes[0].minorVersion[0]<<4) + file.moduleEntryTypes[0].hotfix[0]))+" Build: "+ByteUtility.byteToHex(file.moduleEntryTypes[0].build[1])+ByteUtility.byteToHex(file.moduleEntryTypes[0].build[0]));
		
	}
	
	/**
	 * Console-only variant that also dumps raw header version fields; its version numbers print as
	 * signed decimals.
	 */
	public void printVersionTest(FirmwareFile file) throws IPMIException{
		NodeManagerVersion version = null;
		try{
			version = getNodeManagerVersion();
			System.out.println ("ME version : "+ version.majorFirmwareRevision+"."+version.minorFirmwareRevision);
		}catch(Exception e){
			
		}
		System.out.println ("Image version : "+ file.moduleEntryTypes[0].majorVersion[0]+"."+file.moduleEntryTypes[0].hotfix[0]);
		System.out.println(ByteUtility.bytesToHex(file.mfmHeader.headerVersion));
	
		System.out.println(ByteUtility.bytesToHex(file.moduleHeader.majorVersion));
		System.out.println(ByteUtility.bytesToHex(file.moduleHeader.minorVersion));
	}
	

	private void MAIN____________(){};	
	/**
	 * Opens a session with fixed settings, then sends nmCommand and globalCommand through the IPMB
	 * wrapper set up below, while bmcCommand and sdrCommand keep the interface the session
	 * produced.
	 */
	public static void main_nm20_dev(String[] args) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("172.31.8.131");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setPrivilege((byte)4);
		IPMISDRCommand sdrCommand = new IPMISDRCommand(null);
		IPMINM20Command nmCommand = new IPMINM20Command(null);
		IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(null);
		// The commands are built with a null interface; the session controller is given nmCommand,
		// and its interface is read back afterwards. A null controller ends the method.
		ISessionController controller = SessionControllerFactory.createSessionController(config, nmCommand);
		if(controller==null){
			return;
		}
		// Keeps the direct interface before nmCommand is switched to IPMB.
		IPMIInterface ipmiInterface = nmCommand.getIPMIInterface();
		sdrCommand.setIPMIInterface(nmCommand.getIPMIInterface());
		// route the NM and global commands to the ME over IPMB
		IPMB ipmb = new IPMB(nmCommand.getIPMIInterface());
		nmCommand.setIPMIInterface(ipmb);
		globalCommand.setIPMIInterface(ipmb);
		ipmb.setAddress((byte)0x2c);
		ipmb.setChannel((byte)0);
		try {
			// Built on the direct interface, so this power reading bypasses the IPMB wrapper.
			IPMINM20Command bmcCommand = new IPMINM20Command(ipmiInterface);
			System.out.println(bmcCommand.oemGetPowerConsumption()+" watts");
			System.out.println("NM SDR ==================");
			SDRRecordC0h_NMOEMSDR nmSdr = sdrCommand.getNMSDR();
			System.out.println(nmSdr.toString());
			System.out.println("Get Device ID (Orignal)==================");
			DeviceInfo device = globalCommand.getDevice();
			System.out.println(device.toString());
			System.out.println("Get SEL TIME ==================");
			System.out.println("Get Device ID (NM Ver) ==================");
			DeviceInfo deviceID = nmCommand.getDeviceID();
			System.out.println(deviceID.toNM20ReadableString());
			System.out.println("Get Self Test ==================");
			byte[] selfTestResults = nmCommand.getSelfTestResults();
			System.out.println(nmCommand.selfTestResultToString(selfTestResults));
			System.out.println("Get Image Inventory ==================");
			ImageInventory recoveryImage = nmCommand.getImageInventory((byte)0);
			System.out.println("Recvoery Image:");
			System.out.println(recoveryImage.toString());
			ImageInventory firstImage = nmCommand.getImageInventory((byte)1);
			System.out.println("1st opertational Image:");
			System.out.println(firstImage.toString());
			ImageInventory secondImage = nmCommand.getImageInventory((byte)2);
			System.out.println("2nd opertational Image:");
			System.out.println(secondImage.toString());
			System.out.println(nmCommand.getCPUandMemoryTemperature().toString());
			System.out.println(nmCommand.getHostCPUData((byte)0).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any Exception from the calls above is printed, and the session is closed afterwards.
		controller.closeSession();
	}
	/**
	 * Entry point that delegates to main_nm20_dev.
	 */
	static public void main(String[] args) {
		main_nm20_dev(args);
	}
	
}
