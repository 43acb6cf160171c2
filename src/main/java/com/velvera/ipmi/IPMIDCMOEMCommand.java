/*
 * Builds and sends raw IPMI requests for a firmware-update protocol and for a set of node-manager
 * power-policy commands, and turns the replies into exceptions or small parsed objects. Each
 * method ending in Command packs a byte array, hands it to the inherited ipmiInterface through
 * send, and returns the reply unchanged. The matching wrapper without that suffix treats a null
 * reply or a nonzero completion code as an error. flashFlow runs these in a fixed order: check the
 * image file's headers, force a reset into recovery mode, prepare, open area 1, write the image in
 * 16-byte blocks, close with size and checksum, register the update, then cold-reset. An optional
 * Progress listener held in the progress field receives percentage, status and time-left callbacks
 * along the way.
 */
package com.velvera.ipmi;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;

public class IPMIDCMOEMCommand extends IPMICommand {

	/**
	 * Three-byte prefix copied into bytes 0..2 of every node-manager request built here, and into
	 * NodeManagerPolicySetting.toRaw.
	 */
	public static final byte[] INTEL_MANUFACTURERS_ID = { 0x57 ,0x01 ,0};

	public static final byte SMCIPMITOOL_POLICY_ID = 0x20;
	public static final int SMCIPMITOOL_CORRECTION_TIME = 1000 * 60;

	
	/**
	 * Optional listener. While it is null, the setValue, message and left helpers do nothing, so
	 * flashFlow runs without reporting.
	 */
	Progress progress;

	public IPMIDCMOEMCommand(IPMIInterface ipmiInterface) {
    	super(ipmiInterface);

    }
    
    private void FLASH_CMD____________________()
    {
    }//FLASH_CMD______________________

	/**
	 * Expected header values for the image file, each compared with a field read through
	 * fourBytesToLongByLSBFirst. verifyMfMHeader checks MANIFEST_HDR, DEFAULT_VENDOR,
	 * DEFAULT_HEADER_TYPE and MANIFEST_VER_1_0. verifyModuleEntryType checks MANIFEST_MODULE_HDR,
	 * and verifyModuleHeader checks the two MODULE_STRUCT values.
	 */
	public static final long MANIFEST_HDR = (long) 0x4E414D24;
	public static final long DEFAULT_VENDOR = (long) 0x00008086;
	public static final long DEFAULT_HEADER_TYPE = (long) 0x00000004;
	public static final long MANIFEST_VER_1_0 = (long) 0x00010000;
	public static final long MANIFEST_MODULE_HDR = (long) 0x454D4D24;
	public static final long MODULE_STRUCT_ID = (long) 0x444F4D24;
	public static final long MODULE_STRUCT_VER = (long) 0x00000000;

	/**
	 * Completion codes. ccode2Exception gives the last four their fixed messages, and
	 * CCODE_SUCCESS is the value the node-manager wrappers test for.
	 */
	public static final byte CCODE_SUCCESS = (byte) 0;
	public static final byte CCODE_OPERATION_REFUSED = (byte) 0x80;
	public static final byte CCODE_FLASH_ERROR = (byte) 0x81;
	public static final byte CCODE_OPERATION_IN_PROGRESS = (byte) 0x82;
	public static final byte CCODE_INVALID_FIELD = (byte) 0xCD;

	/**
	 * Sends a request with no data bytes. The reply from send is returned as it is and may be
	 * null, which ouPrepareForUpdate reports as a failed call.
	 */
	public IPMIMessage ouPrepareForUpdateCommand() {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA0, new byte[] {});
		return ipmiInterface.send(ipm);
	}

	/**
	 * Request data is the area ID followed by a zero byte, two bytes in all.
	 */
	public IPMIMessage ouOpenAreaCommand(byte areaID) {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA1,
				new byte[] { areaID, (byte) 0 });
		return ipmiInterface.send(ipm);
	}

	/**
	 * Puts the flags byte in front of the payload: a 16-byte block gives a 17-byte request, with
	 * flags at index 0 and the block at 1..16. data must not be null, or the length lookup throws.
	 */
	public IPMIMessage ouWriteAreaCommand(byte flags, byte[] data) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[1 + data.length];
		cmdData[0] = flags;
		System.arraycopy(data, 0, cmdData, 1, data.length);
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA2, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Joins size and checksum with nothing between them. flashFlow passes 4 size bytes and 2
	 * checksum bytes, which gives a 6-byte request with the checksum starting at index 4.
	 */
	public IPMIMessage ouCloseAreaCommand(byte[] size, byte[] totalCheckSum) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[size.length + totalCheckSum.length];
		System.arraycopy(size, 0, cmdData, 0, size.length);
		System.arraycopy(totalCheckSum, 0, cmdData, size.length,
				totalCheckSum.length);
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA3, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Two data bytes, update type then image section. The ouRegister helpers choose type 1, 3 or
	 * 4, always with section 0.
	 */
	public IPMIMessage ouRegisterUpdateCommand(byte updateType,
			byte imageSection) {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA4, new byte[] { updateType,
				imageSection });
		return ipmiInterface.send(ipm);
	}

	/**
	 * No request data. ouGetStatus parses the first nine data bytes of the reply.
	 */
	public IPMIMessage ouGetStatusCommand() {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA6, new byte[] {});
		return ipmiInterface.send(ipm);
	}

	/**
	 * No request data. ouGetCapabilities reads only the first two reply bytes.
	 */
	public IPMIMessage ouGetCapabilitiesCommand() {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xA7, new byte[] {});
		return ipmiInterface.send(ipm);
	}

	/**
	 * Sends the single recovery byte and drops the reply, so a null reply or an error code never
	 * reaches the caller. dropForceMEReset and dropForceMEResetToRecoveryMode therefore cannot
	 * fail on the reply.
	 */
	public void dropForceMEResetCommand(byte forceRecovery) {
		IPMIMessage ipm = new IPMIMessage();
		ipm.setCommandAndData((byte) 0xC0, (byte) 0xDF,
				new byte[] { forceRecovery });
		// this command will force ME to reset, the response is not used
		ipmiInterface.send(ipm);
	} // all FLASH_CMD______________________

    private void OEM_CMD____________________()
    {
    }//OEM_CMD______________________________

	/**
	 * Node-manager requests share one layout: the three-byte manufacturer prefix at 0..2, then the
	 * command's own fields from index 3. Here those fields are domain, policy and state, six bytes
	 * in total.
	 */
	public IPMIMessage enableDisableNodeManagerPolicyControlCommand(
			byte domainID, byte policyID, byte policyState) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		cmdData[5] = policyState;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC0, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Packs a fixed 17-byte request: prefix 0..2, domain 3, policy 4, configuration 5, exception
	 * 6, power limit 7..8, correction time 9..12, trigger limit 13..14, reporting period 15..16.
	 * Each array argument needs at least the bytes read from it (2, 4, 2 and 2), or
	 * ArrayIndexOutOfBoundsException is thrown before sending. Extra bytes are ignored.
	 */
	public IPMIMessage setNodeManagerPolicyCommand(byte domainID,
			byte policyID, byte policyConfiguration, byte PolicyException,
			byte[] powerLimit, byte[] correctionTimeLimit,
			byte[] PolicyTriggerLimit, byte[] StatisticsReportingPeriod) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[17];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		cmdData[5] = policyConfiguration;
		cmdData[6] = PolicyException;
		cmdData[7] = powerLimit[0];
		cmdData[8] = powerLimit[1];
		cmdData[9] = correctionTimeLimit[0];
		cmdData[10] = correctionTimeLimit[1];
		cmdData[11] = correctionTimeLimit[2];
		cmdData[12] = correctionTimeLimit[3];
		cmdData[13] = PolicyTriggerLimit[0];
		cmdData[14] = PolicyTriggerLimit[1];
		cmdData[15] = StatisticsReportingPeriod[0];
		cmdData[16] = StatisticsReportingPeriod[1];

		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC1, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Five bytes: prefix, then domain and policy. NodeManagerPolicy.fromRaw parses the reply.
	 */
	public IPMIMessage getNodeManagerPolicyCommand(byte domainID,
			byte policyID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC2, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Variable length: the six fixed bytes are followed by all of ThresholdData, so three
	 * threshold bytes make a 9-byte request.
	 */
	public IPMIMessage setNodeManagerAlertThresholdsCommand(byte domainID,
			byte policyID, byte selection, byte[] ThresholdData) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6 + ThresholdData.length];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		cmdData[5] = selection;
		System.arraycopy(ThresholdData, 0, cmdData, 6, ThresholdData.length);
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC3, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage getNodeManagerAlertThresholdsCommand(byte domainID,
			byte policyID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC4, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Same shape as the threshold request, with Periods copied from index 6. Two 3-byte periods
	 * give a 12-byte request.
	 */
	public IPMIMessage setNodeManagerPolicySuspendPeriodsCommand(byte domainID,
			byte PolicyID, byte PolicyAction, byte[] Periods) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6 + Periods.length];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = PolicyID;
		cmdData[5] = PolicyAction;
		System.arraycopy(Periods, 0, cmdData, 6, Periods.length);
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC5, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage getNodeManagerPolicySuspendPeriodsCommand(byte domainID,
			byte policyID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC6, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Six bytes. CurrentState goes in byte 5, after domain and policy.
	 */
	public IPMIMessage resetNodeManagerStatisticsCommand(byte domainID,
			byte policyID, byte CurrentState) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		cmdData[5] = CurrentState;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC7, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Mode goes in byte 5. getNodeManagerStatistics maps reply codes 0x80, 0x81 and 0x88 to their
	 * own messages before falling back to ccode2Exception.
	 */
	public IPMIMessage getNodeManagerStatisticsCommand(byte domainID,
			byte policyID, byte Mode) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = policyID;
		cmdData[5] = Mode;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC8, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Both arguments go out as bytes 3 and 4. getNodeManagerCapabilities passes its policyID in as
	 * the Domain argument.
	 */
	public IPMIMessage getNodeManagerCapabilitiesCommand(byte domainID,
			byte Domain) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[5];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = Domain;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xC9, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Sends only the three prefix bytes. NodeManagerVersion.fromRaw decodes the reply.
	 */
	public IPMIMessage getNodeManagerVersionCommand() {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xCA, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Eight bytes: prefix, domain, then two bytes each of the maximum and minimum limits. Only the
	 * first two bytes of each array are read.
	 */
	public IPMIMessage setNodeManagerPowerDrawRangeCommand(byte domainID,
			byte[] MaxAllowedPowerLimit, byte[] MinAllowedPowerLimit) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[8];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = MaxAllowedPowerLimit[0];
		cmdData[5] = MaxAllowedPowerLimit[1];
		cmdData[6] = MinAllowedPowerLimit[0];
		cmdData[7] = MinAllowedPowerLimit[1];
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xCB, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Byte 3 here holds the channel number, where the other requests hold a domain ID, followed by
	 * the two selectors.
	 */
	public IPMIMessage setNodeManagerAlertDestinationCommand(byte channelNumber,
			byte DestinationSelector, byte AlertStringSelector) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = channelNumber;
		cmdData[4] = DestinationSelector;
		cmdData[5] = AlertStringSelector;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xCE, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage getNodeManagerAlertDestinationCommand() {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[3];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xCF, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage setTotalPowerBudgetRequestCommand(byte domainID,
			byte[] TotalPlatformPowerBudget) {
		// TODO

		return null;
	}

	/**
	 * Four bytes, the prefix then the domain.
	 */
	public IPMIMessage getTotalPowerBudgetRequestCommand(byte domainID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xD1, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage setMaxAllowedCPU_P_T_StateCommand(byte domainID, byte P,
			byte T) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[6];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		cmdData[4] = P;
		cmdData[5] = T;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xD2, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Same four-byte layout as the budget query; only the command byte differs.
	 */
	public IPMIMessage getMaxAllowedCPU_P_T_StateCommand(byte domainID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xD3, cmdData);
		return ipmiInterface.send(ipm);
	}

	/**
	 * Built exactly like the max-state query apart from the command byte, and its reply is parsed
	 * the same way.
	 */
	public IPMIMessage getNumberOf_P_T_StateRequestCommand(byte domainID) {
		IPMIMessage ipm = new IPMIMessage();
		byte[] cmdData = new byte[4];
		System.arraycopy(INTEL_MANUFACTURERS_ID, 0, cmdData, 0,
				INTEL_MANUFACTURERS_ID.length);
		cmdData[3] = domainID;
		ipm.setCommandAndData((byte) 0xB8, (byte) 0xD4, cmdData);
		return ipmiInterface.send(ipm);
	}

	public IPMIMessage setHostCPUDataCommand() {
		// TODO
		return null;
	}

	public IPMIMessage setPSUConfigurationRequestCommand() {
		// TODO
		return null;
	}

	public IPMIMessage getPSUConfigurationRequestCommand() {
		// TODO
		return null;
	}
    private void FLASH_API____________________()
    {
    }
    
	public void ouPrepareForUpdate() throws Exception {
		// Every flash wrapper follows this pattern. A null reply from send becomes an
		// IPMIException, a zero completion code returns normally, and any other code is mapped by
		// ccode2Exception.
		IPMIMessage ipm = ouPrepareForUpdateCommand();
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call OUPrepareForUpdateCommand failed");
		}
	}

	/**
	 * OPEN AREA is called immediately afterward the PREPARE FOR UPDATE to start
	 * actual update.
	 * 
	 * @param updateArea
	 *            area to open, 1 for operational code
	 */
	public void ouOpenArea(byte updateArea) throws Exception {
		IPMIMessage ipm = ouOpenAreaCommand(updateArea);
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call OUOpenAreaCommand failed");
		}
	}

	public void ouOpenOperationCodeArea() throws Exception {
		// flashFlow opens area 1 through this helper right after preparing the update.
		ouOpenArea((byte) 0x01);
	}

	/**
	 * LS12bits becomes the leading flags byte. flashFlow passes its running block counter here, so
	 * one rejected block ends the whole write loop with an exception.
	 */
	public void ouWriteArea(byte LS12bits, byte[] Data) throws Exception {
		IPMIMessage ipm = ouWriteAreaCommand(LS12bits, Data);
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call OUWriteAreaCommand failed");
		}
	}

	/**
	 * Called once after the last block. ImageSize and ImageCheckSum are sent back to back, in that
	 * order.
	 */
	public void ouCloseArea(byte[] ImageSize, byte[] ImageCheckSum)
			throws Exception {
		IPMIMessage ipm = ouCloseAreaCommand(ImageSize, ImageCheckSum);
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call OUCloseAreaCommand failed");
		}
	}

	public void ouRegisterUpdate(byte UpdateType, byte ImageSection)
			throws Exception {
		IPMIMessage ipm = ouRegisterUpdateCommand(UpdateType, ImageSection);
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call OURegisterUpdateCommand failed");
		}
	}

	public void ouRegisterNormalUpdate() throws Exception {
		// Type 1 with section 0 is what flashFlow registers after closing the area. The two
		// helpers below send types 3 and 4 with the same section.
		ouRegisterUpdate((byte) 0x01, (byte) 0x00);
	}

	public void ouRegisterManualRollbackUpdate() throws Exception {
		ouRegisterUpdate((byte) 0x03, (byte) 0x00);
	}

	public void ouRegisterAbortUpdate() throws Exception {
		ouRegisterUpdate((byte) 0x04, (byte) 0x00);
	}

	public OUStatus ouGetStatus() throws Exception {
		IPMIMessage ipm = ouGetStatusCommand();
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				OUStatus status = new OUStatus();
				// Reply bytes 0..5 fill the single-byte fields in order, and bytes 6..8 fill the
				// three-byte freeAreaSize. A reply shorter than nine data bytes throws
				// ArrayIndexOutOfBoundsException rather than IPMIException.
				status.imageStatus = ipm.data[0];
				status.updateSatatus = ipm.data[1];
				status.updateAttemptStatus = ipm.data[2];
				status.rollbackAttemptStatus = ipm.data[3];
				status.updateType = ipm.data[4];
				status.dependentFlags = ipm.data[5];
				System.arraycopy(ipm.data, 6, status.freeAreaSize, 0, 3);

				return status;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call ouGetStatusCommand failed");
		}
	}

	public OUCapabilities ouGetCapabilities() throws Exception {
		IPMIMessage ipm = ouGetCapabilitiesCommand();
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				OUCapabilities cap = new OUCapabilities();
				// Takes two bytes; a shorter reply throws ArrayIndexOutOfBoundsException.
				cap.areasSupported = ipm.data[0];
				cap.specialCapabilities = ipm.data[1];
				return cap;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call ouGetCapabilitiesCommand failed");
		}
	}

	public void dropForceMEReset(byte RecoveryMode) throws Exception {
		dropForceMEResetCommand(RecoveryMode);
	}

	public void dropForceMEResetToRecoveryMode() throws Exception {
		// Recovery byte 0x01 is the value flashFlow sends before it prepares the update.
		dropForceMEResetCommand((byte) 0x01);
	}
	
    private void OEM_API____________________()
    {
    }
	/**
	 * NodeManagerVersion.fromRaw reads the first eight reply data bytes: the prefix, then five
	 * single bytes.
	 */
	public NodeManagerVersion getNodeManagerVersion() throws Exception {
		IPMIMessage ipm = getNodeManagerVersionCommand();
		if (ipm != null) {
			if (ipm.completionCode == 0x00) {
				NodeManagerVersion v = new NodeManagerVersion();
				v.fromRaw(ipm.data);
				return v;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getNodeManagerVersionCommand failed");
		}
	}

	public NodeManagerStatistics getNodeManagerStatistics(byte domainID,
			byte policyID, byte state) throws Exception {
		IPMIMessage ipm = getNodeManagerStatisticsCommand(domainID, policyID,
				state);
		if (ipm != null) {
			// Codes 0x80, 0x81 and 0x88 are checked before ccode2Exception. For this command, 0x80
			// therefore yields "Invalid Policy Id" instead of the "Operation refused" that
			// ccode2Exception would give.
			if (ipm.completionCode == CCODE_SUCCESS) {
				NodeManagerStatistics st = new NodeManagerStatistics();
				st.fromRaw(ipm.data);
				return st;
			} else if (ipm.completionCode == (byte) 0x80) {
				throw new IPMIException("Invalid Policy Id");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else if (ipm.completionCode == (byte) 0x88) {
				throw new IPMIException("Invalid mode");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getNodeManagerStatisticsCommand failed");
		}
	}

	public void resetNodeManagerStatistics(byte domainID, byte policyID,
			byte flags) throws Exception {
		IPMIMessage ipm = resetNodeManagerStatisticsCommand(domainID, policyID,
				flags);
		if (ipm != null) {
			// Same completion-code mapping as getNodeManagerStatistics; flags travels in request
			// byte 5.
			if (ipm.completionCode == CCODE_SUCCESS) {
				return;
			} else if (ipm.completionCode == (byte) 0x80) {
				throw new IPMIException("Invalid Policy Id");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else if (ipm.completionCode == (byte) 0x88) {
				throw new IPMIException("Invalid mode");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call resetNodeManagerStatisticsCommand failed");
		}
	}

	public void enableDisableNodeManagerPolicyControl(byte domainID,
			byte policyID, byte flags) throws Exception {
		IPMIMessage ipm = enableDisableNodeManagerPolicyControlCommand(
				domainID, policyID, flags);
		if (ipm != null) {
			// Only 0x80 and 0x81 get command-specific messages here. 0x88 and every other nonzero
			// code fall through to ccode2Exception.
			if (ipm.completionCode == CCODE_SUCCESS) {
				return;
			} else if (ipm.completionCode == (byte) 0x80) {
				throw new IPMIException("Invalid Policy Id");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call enableDisableNodeManagerPolicyControlCommand failed");
		}
	}

	public NodeManagerCapabilities getNodeManagerCapabilities(byte domainID,
			byte policyID) throws Exception {
		IPMIMessage ipm = getNodeManagerCapabilitiesCommand(domainID, policyID);
		if (ipm != null) {
			// No command-specific codes here; every nonzero code goes through ccode2Exception.
			// NodeManagerCapabilities.fromRaw needs at least 21 data bytes.
			if (ipm.completionCode == CCODE_SUCCESS) {
				NodeManagerCapabilities st = new NodeManagerCapabilities();
				st.fromRaw(ipm.data);
				return st;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getNodeManagerCapabilitiesCommand failed");
		}
	}

	// use high level object
	public void setNodeManagerPolicy(NodeManagerPolicySetting setting)
			throws Exception {

		// Passes the setting's fields one by one rather than its toRaw bytes; both give the same
		// 17-byte layout. Array fields shorter than 2, 4, 2 and 2 bytes throw before anything is
		// sent.
		IPMIMessage ipm = setNodeManagerPolicyCommand(setting.domainID,
				setting.policyID, setting.policyConfig, setting.PolicyException,
				setting.powerLimit, setting.correctionTimeLimit,
				setting.policyTriggerLimit,
				setting.statisticsReportingPeriod);
		
		if (ipm != null) {
			// Codes 0x80 to 0x86, 0x89 and 0xD5 each get a specific message. 0x87, 0x88 and all
			// others go to ccode2Exception.
			if (ipm.completionCode == CCODE_SUCCESS) {
				return;
			} else if (ipm.completionCode == (byte) 0x80) {
				throw new IPMIException("Invalid Policy Id");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else if (ipm.completionCode == (byte) 0x82) {
				throw new IPMIException("unknown or unsupported Policy Trigger type");
			} else if (ipm.completionCode == (byte) 0x83) {
				throw new IPMIException("unknown or unsupported Policy Configuration Action");
			} else if (ipm.completionCode == (byte) 0x84) {
				throw new IPMIException("Power limit out of range");
			} else if (ipm.completionCode == (byte) 0x85) {
				throw new IPMIException("Correction Time out of range");
			} else if (ipm.completionCode == (byte) 0x86) {
				throw new IPMIException("Policy Trigger value out of range");
			} else if (ipm.completionCode == (byte) 0x89) {
				throw new IPMIException("Statistics Reporting Period out of range");
			} else if (ipm.completionCode == (byte) 0xD5) {
				throw new IPMIException("Policy could not be updated since PolicyId already exists and is enabled");
			} else {

				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call setNodeManagerPolicyCommand failed");
		}

	}

	public NodeManagerPolicy getNodeManagerPolicy(byte domainID, byte policyID)
			throws Exception {
		IPMIMessage ipm = getNodeManagerPolicyCommand(domainID, policyID);
		if (ipm != null) {
			// NodeManagerPolicy.fromRaw reads reply bytes 0..15 and keeps the reply array itself
			// in its raw field.
			if (ipm.completionCode == CCODE_SUCCESS) {
				NodeManagerPolicy st = new NodeManagerPolicy();
				st.fromRaw(ipm.data);
				return st;
			} else if (ipm.completionCode == (byte) 0x80) {
				throw new IPMIException("Invalid Policy Id");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getNodeManagerPolicyCommand failed");
		}
	}

	public void setMaxAllowedCPU_P_T_State(byte domainID, byte P, byte T)
			throws Exception {
		IPMIMessage ipm = setMaxAllowedCPU_P_T_StateCommand(domainID, P, T);
		if (ipm != null) {
			// 0x8A is checked here instead of the 0x80 policy message, since this request carries
			// no policy ID.
			if (ipm.completionCode == CCODE_SUCCESS) {
				return;
			} else if (ipm.completionCode == (byte) 0x8A) {
				throw new IPMIException("P-State or T-State out of range");
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call setMaxAllowedCPU_P_T_StateCommand failed");
		}
	}

	public byte[] getMaxAllowedCPU_P_T_State(byte domainID) throws Exception {
		IPMIMessage ipm = getMaxAllowedCPU_P_T_StateCommand(domainID);
		if (ipm != null) {
			if (ipm.completionCode == CCODE_SUCCESS) {
				// Returns reply bytes 3 and 4 in a new two-element array, skipping the three
				// prefix bytes. A reply with fewer than five data bytes throws
				// ArrayIndexOutOfBoundsException.
				byte[] P_T = new byte[2];
				P_T[0] = ipm.data[3];
				P_T[1] = ipm.data[4];
				return P_T;
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getMaxAllowedCPU_P_T_StateCommand failed");
		}
	}

	public byte[] getNumberOf_P_T_StateRequest(byte domainID) throws Exception {
		IPMIMessage ipm = getNumberOf_P_T_StateRequestCommand(domainID);
		if (ipm != null) {
			// Parsed the same way as getMaxAllowedCPU_P_T_State: bytes 3 and 4 go into a new
			// array.
			if (ipm.completionCode == CCODE_SUCCESS) {
				byte[] P_T = new byte[2];
				P_T[0] = ipm.data[3];
				P_T[1] = ipm.data[4];
				return P_T;
			} else if (ipm.completionCode == (byte) 0x81) {
				throw new IPMIException("Invalid Domain Id");
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException("Call getNumberOf_P_T_StateRequestCommand failed");
		}
	}

	public NodeManagerAlertDestination getNodeManagerAlertDestination()
			throws Exception {
		IPMIMessage ipm = getNodeManagerAlertDestinationCommand();
		if (ipm != null) {
			// NodeManagerAlertDestination.fromRaw reads six bytes: prefix, channel, destination
			// selector and alert string selector.
			if (ipm.completionCode == CCODE_SUCCESS) {
				NodeManagerAlertDestination dest = new NodeManagerAlertDestination();
				dest.fromRaw(ipm.data);
				return dest;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException(
					"Call getNodeManagerAlertDestinationCommand failed");
		}
	}

	public void setNodeManagerAlertDestination(
			NodeManagerAlertDestination destination) throws Exception {
		// Sends only the channel and the two selectors. The object's own manufacturersID is
		// ignored, because the request builder always writes the class constant.
		IPMIMessage ipm = setNodeManagerAlertDestinationCommand(
				destination.channelNumber, destination.destinationSelector,
				destination.alertStringSelector);
		if (ipm != null) {
			if (ipm.completionCode == CCODE_SUCCESS) {
				return;
			} else {
				throw ccode2Exception(ipm.completionCode);
			}
		} else {
			throw new IPMIException(
					"Call setNodeManagerAlertDestinationCommand failed");
		}
	}

	/**
	 * The data classes are inner classes bound to an enclosing instance, so these factories return
	 * objects tied to this command object without needing the outer.new syntax.
	 */
	public NodeManagerPolicySetting createNodeManagerPolicySetting() {

		return (new NodeManagerPolicySetting());
	}

	public NodeManagerAlertDestination createNodeManagerAlertDestination() {
		return (new NodeManagerAlertDestination());
	}
    private void FW_HEADER____________________()
    {
    }
    
    private void ENTITY____________________()
    {
    }

	public FirmwareFile createFirmwareFile(String filename) {
		// Only records the path. No file is opened until getAllHeader or getCRC8 runs.
		return (new FirmwareFile(filename));
	}

	/**
	 * Parses and checks the headers of a fixed image path, throwing if any check fails, then
	 * fetches the node-manager version and prints it to standard output.
	 */
	public void test() throws Exception {
		FirmwareFile file = new FirmwareFile("c:\\SPSOperational.bin");
		file.getAllHeader();
		NodeManagerVersion version = getNodeManagerVersion();
		System.out.println(version.toString());

	}
	
    private void FUNC____________________()
    {
    }
    
    private void setValue(int v)
    {
    	// The progress helpers forward to the listener only when one is set, so callers need no
    	// null checks.
    	if(progress != null) progress.setValue(v);
    }
    private void message(String s)
    {
    	if(progress != null) progress.message(s);
    }
    private void left(long s)
    {
    	if(progress != null) progress.left(s);
    }

	public void setProgress(Progress progress) {
		// Replaces any earlier listener. Passing null silences flashFlow.
		this.progress = progress;
	}

	/**
	 * Callbacks fired by flashFlow: setValue gets a percentage from 0 to 99, message a status
	 * line, and left an estimate in milliseconds.
	 */
	public static interface Progress {
		public void setValue(int value);
		public void message(String msg);
		public void left(long msec);
	}


	/**
	 * Each step throws on failure, so a failed step ends the flow and the later steps never run.
	 * getAllHeader and getCRC8 each open their own reader on the same file, separate from the one
	 * opened here for block reads.
	 */
	public void flashFlow(String filename) throws Exception {

		int i, j, d;
		long avg = 0;
		long a[];
		byte[] data = null;
		int blockSize = 16;
		int rc;
		int addr = 0;
		byte seq = 0;

		// filter is how many of the first blocks have their write times averaged. i counts down
		// from it, and a holds one time per block until the average is taken.
		int filter = 5;
		i = filter;
		a = new long[filter];
		// File for firmware image
		FirmwareFile file = new FirmwareFile(filename);
		// Image file will always opened for this program
		RandomAccessFile firmwareRandomAccessFile = new RandomAccessFile(
				file.firmware, "r");

		// Parse Header
		file.getAllHeader();
		// getAllHeader throws if any header check fails, so this message is only sent for an image
		// that passed all of them.
		message("Firmware File verified");
		// printVersion reads moduleEntryTypes, which getAllHeader has just filled.
		printVersion(file);
		// Go to recovery Mode
		message("Entering Recovery mode");
		// The reset reply is not checked. The fixed five-second sleep gives the device time to
		// come back before the status query, and an interrupt only cuts the wait short.
		dropForceMEResetToRecoveryMode();
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		}
		// The ouGetStatus results are thrown away, but each call throws on a null reply or a
		// nonzero code, so these calls act as checkpoints between steps.
		ouGetStatus();
		ouPrepareForUpdate();ouGetStatus();
		ouOpenOperationCodeArea();ouGetStatus();
		message("Flashing started");
		blockSize = 16;
		// Reads and sends 16 bytes per request. A short final read leaves the rest of the fresh
		// zero-filled array as zeros: a 40-byte file goes out as blocks at 0, 16 and 32, the last
		// holding 8 file bytes and 8 zeros.
		while (addr < file.fileSize()) {
			Calendar c1 = Calendar.getInstance();
			
			data = new byte[blockSize];
			firmwareRandomAccessFile.seek(addr);
			rc = firmwareRandomAccessFile.read(data);
			// seq is a byte, so after 127 it wraps to -128 and repeats every 256 blocks. It is
			// sent as the flags byte of each write.
			ouWriteArea(seq, data);

			// Computed before addr advances, so the value stays below 100. With a 32768-byte file,
			// the block at addr 16384 reports 50.
			setValue((int) (100 * addr / file.fileSize()));
			addr += blockSize;
			seq++;

			Calendar c2 = Calendar.getInstance();
			d = 0;
			i--;
			// the first blocks measure the average write time, later ones report the time left
		    if(i>=0){
		    	// Elapsed wall-clock milliseconds for this block, taken from the two Calendar
		    	// readings.
		    	a[i] = (c2.getTime().getTime() - c1.getTime().getTime());		    		  
		        if(i==0){
		        	for(j=0;j<filter;j++) avg += a[j];
		        	// Integer average of the five samples, computed once, when i reaches 0. For
		        	// example, times of 10, 12, 11, 9 and 13 give 11.
		        	avg = avg/filter;
		        }
		    }
		    else{
		          // Remaining blocks times the average block time. With avg 11 and 32672 bytes
		          // left after the sixth block, pre is 2042 and left receives 22462 ms.
		          long pre = (file.fileSize()-addr)/blockSize;
		          left(avg*pre);
		    }
			

		} // End loop

		// Closed before getCRC8, which opens its own reader on the same file.
		firmwareRandomAccessFile.close();
		byte[] size = new byte[4];
		// The image length is sent as four bytes built by intTo4Bytes from the file size.
		ByteUtility.intTo4Bytes(size, 0, (int) file.fileSize());
		// The CRC covers the whole file. Only the first of the two checksum bytes is set; the
		// second stays 0.
		byte crc8 = file.getCRC8();
		byte crc[] = new byte[2];
		crc[0] = crc8;
		ouCloseArea(size, crc);ouGetStatus();
		// Registration with type 1 follows the close. The cold reset then goes through a new
		// IPMIGlobalCommand that shares this object's interface.
		ouRegisterNormalUpdate();ouGetStatus();
		new IPMIGlobalCommand(ipmiInterface).coldReset();
		message("Done");
	}
	
	
	public void printVersion(FirmwareFile file) throws Exception {

		NodeManagerVersion ver = null;
		
		// A failed version lookup is swallowed so the image version is still reported.
		try{
			ver = getNodeManagerVersion();
			message("ME Version : " + ver.majorFirmwareRevision + "."
					+ ByteUtility.byteToHex(ver.minorFirmwareRevision));
		}catch(Exception e){}
		
		// Needs getAllHeader to have run and found at least one entry. Minor version and hotfix
		// are packed into one byte as minor << 4 plus hotfix, so minor 5 and hotfix 2 give 0x52.
		// The build prints byte 1 before byte 0.
		message("Image File Version : "+file.moduleEntryTypes[0].majorVersion[0] + "."
					+ ByteUtility.byteToHex(
							(byte) ((file.moduleEntryTypes[0].minorVersion[0] << 4) + file.moduleEntryTypes[0].hotfix[0]))
					+ " Build: " + ByteUtility.byteToHex(file.moduleEntryTypes[0].build[1])
					+ ByteUtility.byteToHex(file.moduleEntryTypes[0].build[0]));
	}
	
	/**
	 * Prints to standard output. The image version is shown as major and hotfix with no hex
	 * packing, followed by the manifest header version and the module header's major and minor
	 * versions.
	 */
	public void printVersionTest(FirmwareFile file) throws Exception {

		NodeManagerVersion ver = null;
		
		try{
			ver = getNodeManagerVersion();
			System.out.println("ME version : " + ver.majorFirmwareRevision + "."
					+ ver.minorFirmwareRevision);
		}catch(Exception e){}
		
		System.out.println("Image version : "+file.moduleEntryTypes[0].majorVersion[0] + "."
					+ file.moduleEntryTypes[0].hotfix[0]  );
		System.out.println(ByteUtility.bytesToHex(file.mfmHeader.headerVersion));
		System.out.println(ByteUtility.bytesToHex(file.moduleHeader.majorVersion));
		System.out.println(ByteUtility.bytesToHex(file.moduleHeader.minorVersion));
	}

	private Exception ccode2Exception(byte ccode) {
		// Four update-protocol codes get fixed messages. Any other code, including ones a
		// node-manager wrapper did not intercept, is described by
		// GlobalDefine.getCompletionCodeString. The switch compares signed bytes, which is why the
		// constants are cast to byte.
		switch (ccode) {

		case CCODE_OPERATION_REFUSED:
			return new Exception("Operation refused");
		case CCODE_FLASH_ERROR:
			return new Exception("Flash error");
		case CCODE_OPERATION_IN_PROGRESS:
			return new Exception("Opertation in progress (flash erase)");
		case CCODE_INVALID_FIELD:
			return new Exception("Invalid field");
		}

		String str = GlobalDefine.getCompletionCodeString(ccode);
		return new Exception(str);

	}
	
    private void MAIN____________________()
    {
    }

	/**
	 * Opens a session through SessionControllerFactory using this command object, prepares an
	 * update, then prints status and capabilities. Exceptions are printed, and the session is
	 * closed either way.
	 */
	public static void main_org(String args[]) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.213");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		IPMIDCMOEMCommand oem = new IPMIDCMOEMCommand(null);
		ISessionController s = SessionControllerFactory.createSessionController(
				config, oem);
		// Without a session there is nothing to close, so the method returns before sending any
		// command.
		if (s == null)
			return;

		try {
			oem.ouPrepareForUpdate();
			OUStatus status = oem.ouGetStatus();
			System.out.println("" + status.toString());

			OUCapabilities cap = oem.ouGetCapabilities();
			System.out.println("capabilities.areasSupported ="
					+ cap.areasSupported);
			System.out.println("capabilities.specialCapabilities ="
					+ cap.specialCapabilities);

		} catch (Exception e) {
			e.printStackTrace();
		}

		s.closeSession();
	}

	/**
	 * Opens one session, then routes every command object through an IPMB wrapper around the
	 * session's interface, configured with address 0x88 and channel 0.
	 */
	public static void main_IPMB(String args[]) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.213");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		IPMILanCommand lan = new IPMILanCommand(null);
		IPMIOEMCommand oem = new IPMIOEMCommand(null);
		IPMIGlobalCommand global = new IPMIGlobalCommand(null);
		IPMIDCMOEMCommand nme = new IPMIDCMOEMCommand(null);
		IPMIChassisCommand chassis = new IPMIChassisCommand(null);

		// Control Session
		ISessionController s = SessionControllerFactory.createSessionController(
				config, lan);
		if (s == null)
			return;

		IPMB ipmbhal = new IPMB(lan.getIPMIInterface());

		// send always goes through each object's ipmiInterface, so every command object, lan
		// included, is switched to the wrapper before use.
		lan.setIPMIInterface(ipmbhal);
		oem.setIPMIInterface(ipmbhal);
		global.setIPMIInterface(ipmbhal);
		nme.setIPMIInterface(ipmbhal);
		chassis.setIPMIInterface(ipmbhal);

		ipmbhal.setAddress((byte) 0x88);
		ipmbhal.setChannel((byte) 0);

		try {
			DeviceInfo info = global.getDevice();
			System.out.println("deviceInfo = \n" + info.toString());

			nme.test();

				// Runs the update once and then waits 20 seconds; raising the loop bound repeats
				// the whole update.
				for (int i = 0; i < 1; i++) {
				System.out.println("i = " + i); 
				nme.flashFlow("c:\\SPSOperational.bin");
				System.out.println("wait for 20 seconds");
				try{
					Thread.sleep(1000*20);
				}catch(InterruptedException e){}
			}
			
		

		} catch (Exception e) {
			e.printStackTrace();
		}

		s.closeSession();
	}
	
	/**
	 * Reads the node-manager version, parses and prints the headers and versions of a local image,
	 * then requests statistics for domain 1, policy 0 and mode 0, discarding the result.
	 */
	public static void main(String args[]) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.1.11");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		IPMIDCMOEMCommand nme = new IPMIDCMOEMCommand(null);
		IPMIGlobalCommand global = new IPMIGlobalCommand(null);

		// Control Session

		ISessionController s = SessionControllerFactory.createSessionController(
				config, nme);
		if (s == null)
			return;

		// Wraps the interface the session left on nme, and switches global as well so that both
		// send through the wrapper.
		IPMB ipmbhal = new IPMB(nme.getIPMIInterface());

		nme.setIPMIInterface(ipmbhal);
		global.setIPMIInterface(ipmbhal);

		ipmbhal.setAddress((byte) 0x88);
		ipmbhal.setChannel((byte) 0);

		try {
		

			NodeManagerVersion nmver = nme.getNodeManagerVersion();
			System.out.println(nmver.toString());

			FirmwareFile file = nme.createFirmwareFile("c:\\SPSOperational_1.5.bin");
			file.getAllHeader();
			nme.printVersionTest(file);

			
			nme.getNodeManagerStatistics((byte)1, (byte)0, (byte)0);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		s.closeSession();
	}

	
	/**
	 * Decoded reply of ouGetStatus. Its fields are package-private and are filled directly by that
	 * method.
	 */
	public class OUStatus {
		byte imageStatus;
		byte updateSatatus;
		byte updateAttemptStatus;
		byte rollbackAttemptStatus;
		byte updateType;
		byte dependentFlags;
		byte freeAreaSize[] = new byte[3];

		public String toString() {
			String str = "";
			str += "imageStatus = " + ByteUtility.byteToHex(imageStatus) + "\n";
			str += "updateSatatus = " + ByteUtility.byteToHex(updateSatatus)
					+ "\n";
			str += "updateAttemptStatus = "
					+ ByteUtility.byteToHex(updateAttemptStatus) + "\n";
			str += "rollbackAttemptStatus = "
					+ ByteUtility.byteToHex(rollbackAttemptStatus) + "\n";
			str += "updateType = " + ByteUtility.byteToHex(updateType) + "\n";
			str += "dependentFlags = "
					+ ByteUtility.byteToHex(dependentFlags) + "\n";
			str += "freeAreaSize = " + ByteUtility.bytesToHex(freeAreaSize)
					+ "\n";

			return str;
		}
		
		public String getStatusInfo() {

			String area = null;
			String status = null;

			// Bits 3 and 4 of imageStatus select the area: 0x00, 0x08 or 0x10. For imageStatus
			// 0x0A, 0x0A & 0x18 = 0x08, which gives COD1. With both bits set, area stays null and
			// prints as "null".
			if ((imageStatus & 0x0018) == 0)
				area = "CODE (Recovery mode)";
			else if ((imageStatus & 0x0018) == 0x08)
				area = "COD1";
			else if ((imageStatus & 0x0018) == 0x10)
				area = "COD2";
			// Codes outside 0..7, including negative bytes, leave status null.
			switch (updateSatatus) {
			case 0:
				status = "Idle";
				break;
			case 1:
				status = "update requested";
				break;
			case 2:
				status = "update in progress";
				break;
			case 3:
				status = "update success";
				break;
			case 4:
				status = "update failed";
				break;
			case 5:
				status = "update rolled back";
				break;
			case 6:
				status = "update aborted";
				break;
			case 7:
				status = "update initialization failed";
				break;
			}
			return	  "Running Area = " + area + ", "
					+ "UpdateStatus = " + status ;
		}
		
		public void printStatusInfo() {
			System.out.println(getStatusInfo());
		}
	}

	/**
	 * The two raw reply bytes from ouGetCapabilities; main_org prints them as signed decimals.
	 */
	public class OUCapabilities {
		byte areasSupported;
		byte specialCapabilities;
	}

	public class NodeManagerVersion {
		public byte[] manufacturersID = new byte[3];
		public byte nodeManagerVersion;
		public byte ipmiInterfaceVersion;
		public byte patchVersion;
		public byte majorFirmwareRevision;
		public byte minorFirmwareRevision;

		/**
		 * Reads eight bytes: three prefix bytes, then one byte per field in declaration order.
		 */
		public void fromRaw(byte[] data) {
			int offset = 0;

			System.arraycopy(data, offset, manufacturersID, 0,
					manufacturersID.length);
			offset += manufacturersID.length;
			nodeManagerVersion = data[offset];
			offset += 1;
			ipmiInterfaceVersion = data[offset];
			offset += 1;
			patchVersion = data[offset];
			offset += 1;
			majorFirmwareRevision = data[offset];
			offset += 1;
			minorFirmwareRevision = data[offset];
			offset += 1;
		}

		public String toString() {
			String str = "";
			str += "manufacturersID = " + ByteUtility.bytesToHex(manufacturersID) + "\n";
			str += "ipmiInterfaceVersion = "
					+ ByteUtility.byteToHex(ipmiInterfaceVersion) + "\n";
			str += "patchVersion = " + ByteUtility.byteToHex(patchVersion) + "\n";
			str += "majorFirmwareRevision = "
					+ ByteUtility.byteToHex(majorFirmwareRevision) + "\n";
			str += "minorFirmwareRevision = "
					+ ByteUtility.byteToHex(minorFirmwareRevision) + "\n";

			return str;
		}
	}

	public class NodeManagerStatistics {

		public byte[] manufacturersID = new byte[3];

		public byte[] current = new byte[2];

		public byte[] minimum = new byte[2];

		public byte[] maximum = new byte[2];

		public byte[] average = new byte[2];

		public byte[] timeStamp = new byte[4];

		public byte[] statisticsReportingPeriod = new byte[4];

		public byte domainIdAndPolicyState;

		/**
		 * Fixed 20-byte layout: prefix 0..2, current 3..4, minimum 5..6, maximum 7..8, average
		 * 9..10, timestamp 11..14, reporting period 15..18, and a combined domain and state byte
		 * at 19. Multi-byte fields are copied in reply order without conversion.
		 */
		public void fromRaw(byte[] ipmbcmd) {
			manufacturersID[0] = ipmbcmd[0];
			manufacturersID[1] = ipmbcmd[1];
			manufacturersID[2] = ipmbcmd[2];

			current[0] = ipmbcmd[3];
			current[1] = ipmbcmd[4];

			minimum[0] = ipmbcmd[5];
			minimum[1] = ipmbcmd[6];

			maximum[0] = ipmbcmd[7];
			maximum[1] = ipmbcmd[8];

			average[0] = ipmbcmd[9];
			average[1] = ipmbcmd[10];

			timeStamp[0] = ipmbcmd[11];
			timeStamp[1] = ipmbcmd[12];
			timeStamp[2] = ipmbcmd[13];
			timeStamp[3] = ipmbcmd[14];

			statisticsReportingPeriod[0] = ipmbcmd[15];
			statisticsReportingPeriod[1] = ipmbcmd[16];
			statisticsReportingPeriod[2] = ipmbcmd[17];
			statisticsReportingPeriod[3] = ipmbcmd[18];

			domainIdAndPolicyState = ipmbcmd[19];
		}
	}

	public class NodeManagerCapabilities {

		public byte[] manufacturersID = new byte[3];

		public byte maxCurrentSettings;

		public byte[] maxValue = new byte[2];

		public byte minValue[] = new byte[2];

		public byte[] minCorrectionTime = new byte[4];

		public byte[] maxCorrectionTime = new byte[4];

		public byte[] minStatisticsReportingPeriod = new byte[2];

		public byte[] maxStatisticsReportingPeriod = new byte[2];

		public byte domainLimitingScope;

		/**
		 * Fixed 21-byte layout: prefix 0..2, max settings 3, max value 4..5, min value 6..7,
		 * correction time limits 8..11 and 12..15, reporting period limits 16..17 and 18..19,
		 * limiting scope 20.
		 */
		public void fromRaw(byte[] ipmbcmd) {
			manufacturersID[0] = ipmbcmd[0];
			manufacturersID[1] = ipmbcmd[1];
			manufacturersID[2] = ipmbcmd[2];

			maxCurrentSettings = ipmbcmd[3];

			maxValue[0] = ipmbcmd[4];
			maxValue[1] = ipmbcmd[5];

			minValue[0] = ipmbcmd[6];
			minValue[1] = ipmbcmd[7];

			minCorrectionTime[0] = ipmbcmd[8];
			minCorrectionTime[1] = ipmbcmd[9];
			minCorrectionTime[2] = ipmbcmd[10];
			minCorrectionTime[3] = ipmbcmd[11];

			maxCorrectionTime[0] = ipmbcmd[12];
			maxCorrectionTime[1] = ipmbcmd[13];
			maxCorrectionTime[2] = ipmbcmd[14];
			maxCorrectionTime[3] = ipmbcmd[15];

			minStatisticsReportingPeriod[0] = ipmbcmd[16];
			minStatisticsReportingPeriod[1] = ipmbcmd[17];
			maxStatisticsReportingPeriod[0] = ipmbcmd[18];
			maxStatisticsReportingPeriod[1] = ipmbcmd[19];
			
			domainLimitingScope = ipmbcmd[20];
		}
	}

	public class NodeManagerAlertDestination {

		public byte[] manufacturersID = new byte[3];

		public byte channelNumber;

		public byte destinationSelector;

		public byte alertStringSelector;

		/**
		 * Six bytes: prefix, then channel, destination selector and alert string selector.
		 */
		public void fromRaw(byte[] ipmbcmd) {
			manufacturersID[0] = ipmbcmd[0];
			manufacturersID[1] = ipmbcmd[1];
			manufacturersID[2] = ipmbcmd[2];

			channelNumber = ipmbcmd[3];
			destinationSelector = ipmbcmd[4];
			alertStringSelector = ipmbcmd[5];

		}
	}

	public class NodeManagerPolicy {

		public byte[] manufacturersID = new byte[3];

		public byte domainIDAndPolicyState;

		public byte policyAndTriggerType;

		public byte policyException;

		public byte[] powerLimit = new byte[2];

		public byte[] correctionTimeLimit = new byte[4];

		public byte[] policyTriggerLimit=new byte[2];

		public byte[] statisticsReportingPeriod=new byte[2];

		public byte[] raw;
		
		/**
		 * Fixed 16-byte layout matching the get-policy reply. The caller's array is stored as raw
		 * without copying, so later changes to it show through here.
		 */
		public void fromRaw(byte[] raw){
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];
			
			domainIDAndPolicyState = raw[3];
			policyAndTriggerType = raw[4];	
			policyException = raw[5];
			
			powerLimit[0] = raw[6];
			powerLimit[1] = raw[7];
			
			correctionTimeLimit[0] = raw[8];
			correctionTimeLimit[1] = raw[9];
			correctionTimeLimit[2] = raw[10];
			correctionTimeLimit[3] = raw[11];

			policyTriggerLimit[0] = raw[12];
			policyTriggerLimit[1] = raw[13];

			statisticsReportingPeriod[0] = raw[14];
			statisticsReportingPeriod[1] = raw[15];

			this.raw = raw;
		}
	}

	/**
	 * Caller-filled input for setNodeManagerPolicy. Array fields start zeroed at their sizes, so
	 * an untouched setting sends zeros for them.
	 */
	public class NodeManagerPolicySetting {

		// Manufacturer ID
		public byte[] manufacturersID = new byte[3];

		// Domain ID
		public byte domainID;

		// Policy ID
		public byte policyID;

		public byte policyConfig;

		public byte PolicyException;

		public byte[] powerLimit = new byte[2];

		public byte[] correctionTimeLimit = new byte[4];

		public byte[] policyTriggerLimit = new byte[2];

		public byte[] statisticsReportingPeriod = new byte[2];

		public byte[] toRaw() {

			// Same 17-byte layout as setNodeManagerPolicyCommand. The prefix bytes come from the
			// class constant, not from this object's manufacturersID.
			byte[] raw = new byte[17];

			raw[0] = IPMIDCMOEMCommand.INTEL_MANUFACTURERS_ID[0];
			raw[1] = IPMIDCMOEMCommand.INTEL_MANUFACTURERS_ID[1];
			raw[2] = IPMIDCMOEMCommand.INTEL_MANUFACTURERS_ID[2];

			raw[3] = domainID;
			raw[4] = policyID;
			raw[5] = policyConfig;
			raw[6] = PolicyException;

			raw[7] = powerLimit[0];
			raw[8] = powerLimit[1];

			raw[9] = correctionTimeLimit[0];
			raw[10] = correctionTimeLimit[1];
			raw[11] = correctionTimeLimit[2];
			raw[12] = correctionTimeLimit[3];

			raw[13] = policyTriggerLimit[0];
			raw[14] = policyTriggerLimit[1];

			raw[15] = statisticsReportingPeriod[0];
			raw[16] = statisticsReportingPeriod[1];
			return raw;
		}

	}

	public class NodeManagerSuspendPerioid 
	{
		public byte startTime;
		public byte stopTime;
		public byte pattern;
	}

	public class NodeManagerSuspendPerioids {
		public byte[] manufacturersID = new byte[3];
		byte domainID;
		public byte policyID;
		public byte periodLength;
		public NodeManagerSuspendPerioid[] periods;

		/**
		 * Reads the policy at index 3 and the count at 4, then that many three-byte groups from
		 * index 5: with count 2, periods sit at 5..7 and 8..10. periodLength is a signed byte, so
		 * a value above 127 becomes negative and the array allocation throws
		 * NegativeArraySizeException.
		 */
		public void fromRaw(byte[] raw) {
			manufacturersID[0] = raw[0];
			manufacturersID[1] = raw[1];
			manufacturersID[2] = raw[2];

			policyID = raw[3];

			periodLength = raw[4];
			this.periods = new NodeManagerSuspendPerioid[periodLength];
			for (int i = 0; i < periods.length; i++) {
				periods[i] = new NodeManagerSuspendPerioid();
				periods[i].startTime = raw[5+i * 3];
				periods[i].stopTime = raw[6+i * 3];
				periods[i].pattern = raw[7+i * 3];
			}
		}

		public byte[] toRaw() {
			// Writes domain at 3, policy at 4, count at 5 and periods from 6 in groups of three.
			// With periodLength 2 the array is 12 bytes, with periods at 6..8 and 9..11. periods
			// must be set and must be no longer than periodLength.
			byte[] raw = new byte[6+periodLength*3];
			raw[0] = manufacturersID[0];
			raw[1] = manufacturersID[1];
			raw[2] = manufacturersID[2];

			raw[3] = domainID;
			raw[4] = policyID;
			raw[5] = periodLength;
			
			for (int i = 0; i < periods.length; i++) {
				raw[6+i * 3] = periods[i].startTime;
				raw[7+i * 3] = periods[i].stopTime;
				raw[8+i * 3] = periods[i].pattern;
			}
			
			return raw;
		}
	}

	public class ModuleEntryType {
		byte header[] = new byte[4];
		byte reserved[] = new byte[16];
		public byte majorVersion[] = new byte[2];
		public byte minorVersion[] = new byte[2];
		byte hotfix[] = new byte[2];
		byte build[] = new byte[2];
		byte name[] = new byte[16];
		byte hash[] = new byte[20];
		byte moduleLen[] = new byte[4];
		byte moduleFlags[] = new byte[4];

		/**
		 * Reads 72 bytes in field order. getAllHeader passes an 80-byte buffer, so its last 8
		 * bytes are ignored.
		 */
		public void fromRaw(byte[] data) {

			int offset = 0;
			System.arraycopy(data, offset, header, 0, header.length);
			offset += header.length;
			System.arraycopy(data, offset, reserved, 0, reserved.length);
			offset += reserved.length;
			System.arraycopy(data, offset, majorVersion, 0,
					majorVersion.length);
			offset += majorVersion.length;
			System.arraycopy(data, offset, minorVersion, 0,
					minorVersion.length);
			offset += minorVersion.length;
			System.arraycopy(data, offset, hotfix, 0, hotfix.length);
			offset += hotfix.length;
			System.arraycopy(data, offset, build, 0, build.length);
			offset += build.length;
			System.arraycopy(data, offset, name, 0, name.length);
			offset += name.length;
			System.arraycopy(data, offset, hash, 0, hash.length);
			offset += hash.length;
			System.arraycopy(data, offset, moduleLen, 0, moduleLen.length);
			offset += moduleLen.length;
			System.arraycopy(data, offset, moduleFlags, 0, moduleFlags.length);
			offset += moduleFlags.length;
		}

		public String toString() {
			String str = "";
			str += "header = " + ByteUtility.bytesToHex(header) + "\n";
			str += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			str += "majorVersion = " + ByteUtility.bytesToHex(majorVersion)
					+ "\n";
			str += "minorVersion = " + ByteUtility.bytesToHex(minorVersion)
					+ "\n";
			str += "hotfix = " + ByteUtility.bytesToHex(hotfix) + "\n";
			str += "build = " + ByteUtility.bytesToHex(build) + "\n";
			str += "name = " + ByteUtility.bytesToHex(name) + "("
					+ new String(name) + ")\n";
			str += "hash = " + ByteUtility.bytesToHex(hash) + "\n";
			str += "moduleLen = " + ByteUtility.bytesToHex(moduleLen) + "\n";
			str += "moduleFlags = " + ByteUtility.bytesToHex(moduleFlags) + "\n";
			return str;
		}
	}

	public class MfmHeader {
		byte headerType[] = new byte[4];
		byte headerLen[] = new byte[4];
		byte headerVersion[] = new byte[4];
		byte reserved1[] = new byte[4];
		byte manifestVendor[] = new byte[4];
		byte reserved2[] = new byte[4];
		byte size[] = new byte[4];
		byte headerID[] = new byte[4];
		byte numModuleEntiries[] = new byte[4];
		byte reserved3[] = new byte[92];

		/**
		 * The field sizes add up to 128 bytes, nine 4-byte fields plus 92 reserved, which is the
		 * dwo size getAllHeader reads first.
		 */
		public void fromRaw(byte[] data) {
			int offset = 0;
			System.arraycopy(data, offset, headerType, 0, headerType.length);
			offset += headerType.length;
			System.arraycopy(data, offset, headerLen, 0, headerLen.length);
			offset += headerLen.length;
			System.arraycopy(data, offset, headerVersion, 0,
					headerVersion.length);
			offset += headerVersion.length;
			System.arraycopy(data, offset, reserved1, 0, reserved1.length);
			offset += reserved1.length;
			System.arraycopy(data, offset, manifestVendor, 0,
					manifestVendor.length);
			offset += manifestVendor.length;
			System.arraycopy(data, offset, reserved2, 0, reserved2.length);
			offset += reserved2.length;
			System.arraycopy(data, offset, size, 0, size.length);
			offset += size.length;
			System.arraycopy(data, offset, headerID, 0, headerID.length);
			offset += headerID.length;
			System.arraycopy(data, offset, numModuleEntiries, 0,
					numModuleEntiries.length);
			offset += numModuleEntiries.length;
			System.arraycopy(data, offset, reserved3, 0, reserved3.length);
			offset += reserved3.length;
		}

		public String toString() {
			String str = "";
			str += "headerType = " + ByteUtility.bytesToHex(headerType) + "\n";
			str += "headerLen = " + ByteUtility.bytesToHex(headerLen) + "\n";
			str += "headerVersion = " + ByteUtility.bytesToHex(headerVersion)
					+ "\n";
			str += "reserved1 = " + ByteUtility.bytesToHex(reserved1) + "\n";
			str += "manifestVendor = " + ByteUtility.bytesToHex(manifestVendor)
					+ "\n";
			str += "reserved2 = " + ByteUtility.bytesToHex(reserved2) + "\n";
			str += "size = " + ByteUtility.bytesToHex(size) + "\n";
			str += "headerID = " + ByteUtility.bytesToHex(headerID) + "\n";
			str += "numModuleEntiries = "
					+ ByteUtility.bytesToHex(numModuleEntiries) + "\n";
			str += "reserved3 = " + ByteUtility.bytesToHex(reserved3) + "\n";
			return str;
		}

	}

	public class ModuleHeader {
		byte structId[] = new byte[4];
		byte structVer[] = new byte[4];
		byte flags[] = new byte[4];
		byte majorVersion[] = new byte[2];
		byte minorVersion[] = new byte[2];
		byte hotfix[] = new byte[2];
		byte build[] = new byte[2];
		byte reserved[] = new byte[4];
		byte size[] = new byte[4];
		byte reserved2[] = new byte[20];
		byte name[] = new byte[16];
		byte reserved3[] = new byte[16];

		/**
		 * The field sizes add up to 80 bytes, matching the dwo - 48 buffer that getAllHeader reads
		 * for this header.
		 */
		public void fromRaw(byte[] data) {
			int offset = 0;
			System.arraycopy(data, offset, structId, 0, structId.length);
			offset += structId.length;
			System.arraycopy(data, offset, structVer, 0, structVer.length);
			offset += structVer.length;
			System.arraycopy(data, offset, flags, 0, flags.length);
			offset += flags.length;
			System.arraycopy(data, offset, majorVersion, 0,
					majorVersion.length);
			offset += majorVersion.length;
			System.arraycopy(data, offset, minorVersion, 0,
					minorVersion.length);
			offset += minorVersion.length;
			System.arraycopy(data, offset, hotfix, 0, hotfix.length);
			offset += hotfix.length;
			System.arraycopy(data, offset, build, 0, build.length);
			offset += build.length;
			System.arraycopy(data, offset, reserved, 0, reserved.length);
			offset += reserved.length;
			System.arraycopy(data, offset, size, 0, size.length);
			offset += size.length;
			System.arraycopy(data, offset, reserved2, 0, reserved2.length);
			offset += reserved2.length;
			System.arraycopy(data, offset, name, 0, name.length);
			offset += name.length;
			System.arraycopy(data, offset, reserved3, 0, reserved3.length);
			offset += reserved3.length;
		}

		public String toString() {
			String str = "";
			str += "structId = " + ByteUtility.bytesToHex(structId) + "\n";
			str += "structVer = " + ByteUtility.bytesToHex(structVer) + "\n";
			str += "flags = " + ByteUtility.bytesToHex(flags) + "\n";
			str += "majorVersion = " + ByteUtility.bytesToHex(majorVersion)
					+ "\n";
			str += "minorVersion = " + ByteUtility.bytesToHex(minorVersion)
					+ "\n";
			str += "hotfix = " + ByteUtility.bytesToHex(hotfix) + "\n";
			str += "build = " + ByteUtility.bytesToHex(build) + "\n";
			str += "reserved = " + ByteUtility.bytesToHex(reserved) + "\n";
			str += "size = " + ByteUtility.bytesToHex(size) + "\n";
			str += "reserved2 = " + ByteUtility.bytesToHex(reserved2) + "\n";
			str += "name = " + ByteUtility.bytesToHex(name) + "("
					+ new String(name) + ")\n";
			str += "reserved3 = " + ByteUtility.bytesToHex(reserved3) + "\n";

			return str;
		}
	}

	/**
	 * A firmware image on disk plus the headers parsed from it. mfmHeader, moduleHeader and
	 * moduleEntryTypes stay null until getAllHeader succeeds.
	 */
	public class FirmwareFile {

		String filename;
		File firmware;
		MfmHeader mfmHeader;
		ModuleHeader moduleHeader;
		public ModuleEntryType[] moduleEntryTypes;

		public FirmwareFile(String filename) {
			this.filename = filename;
			firmware = new File(this.filename);
		}

		/**
		 * Leaves firmware null, so fileSize, getAllHeader and getCRC8 throw NullPointerException
		 * on an instance made this way.
		 */
		public FirmwareFile() {
		}

		public long fileSize() {
			// Read from disk on every call; File.length returns 0 when the file does not exist.
			return firmware.length();
		}

		/**
		 * Reads three kinds of structure at fixed or derived offsets and checks each before moving
		 * on, throwing on the first mismatch.
		 */
		public void getAllHeader() throws Exception {
			RandomAccessFile f = new RandomAccessFile(firmware, "r");
			byte[] data = null;
			int blocks;
			int dwo = 128;
			long offset = 0;

			data = new byte[dwo];
			offset = 0;

			// Parse MfmHeader
			f.seek(offset);
			int rc = f.read(data);
			// A file shorter than 128 bytes fails here, before any header check.
			if (rc != data.length)
				throw new Exception("File error");
			mfmHeader = new MfmHeader();
			mfmHeader.fromRaw(data);
			if (!verifyMfMHeader(mfmHeader))
				throw new Exception("Image currupted. MfMHeader error !");

			// Parse moduleHeader, located at the manifest size given in dwords
			data = new byte[dwo - 48];
			// The manifest size field counts 4-byte words, so a size of 0x80 places the module
			// header at byte 512.
			offset = 4 * ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.size);
			f.seek(offset);
			rc = f.read(data);
			moduleHeader = new ModuleHeader();
			moduleHeader.fromRaw(data);
			if (!verifyModuleHeader(moduleHeader))
				throw new Exception(
						"Image currupted. Module Header error !");

			// Parse moduleEntryTypes
			blocks = (int) ByteUtility.fourBytesToLongByLSBFirst(mfmHeader.numModuleEntiries);
			moduleEntryTypes = new ModuleEntryType[blocks];

			for (int i = 0; i < blocks; i++) {
				data = new byte[dwo - 48];
				offset = 656 + i * data.length;
				f.seek(offset);
				rc = f.read(data);
				moduleEntryTypes[i] = new ModuleEntryType();
				moduleEntryTypes[i].fromRaw(data);
				if (!verifyModuleEntryType(moduleEntryTypes[i]))
					throw new Exception(
							"Image currupted. Module Entry type error !");
			}

			f.close();
			return;
		}

		private boolean verifyMfMHeader(MfmHeader header) {
			// All four fields must equal their constants; the first mismatch returns false.
			if (ByteUtility.fourBytesToLongByLSBFirst(header.headerID) != MANIFEST_HDR)
				return false;
			if (ByteUtility.fourBytesToLongByLSBFirst(header.manifestVendor) != DEFAULT_VENDOR)
				return false;
			if (ByteUtility.fourBytesToLongByLSBFirst(header.headerType) != DEFAULT_HEADER_TYPE)
				return false;
			if (ByteUtility.fourBytesToLongByLSBFirst(header.headerVersion) != MANIFEST_VER_1_0)
				return false;
			return true;
		}

		private boolean verifyModuleHeader(ModuleHeader header) {
			if (ByteUtility.fourBytesToLongByLSBFirst(header.structId) != MODULE_STRUCT_ID)
				return false;
			if (ByteUtility.fourBytesToLongByLSBFirst(header.structVer) != MODULE_STRUCT_VER)
				return false;
			return true;
		}

		private boolean verifyModuleEntryType(ModuleEntryType entryType) {
			if (ByteUtility.fourBytesToLongByLSBFirst(entryType.header) != MANIFEST_MODULE_HDR)
				return false;
			// An entry whose name contains "Recovery" fails this check, and getAllHeader then
			// rejects the whole image.
			if (new String(entryType.name).indexOf("Recovery") != -1)
				return false;
			return true;
		}

		public byte getCRC8() throws Exception {
			CRC8 crc8 = new CRC8();

			RandomAccessFile f = new RandomAccessFile(firmware, "r");
			byte[] data = null;

			// Loads the whole file into one array sized by its length, so memory use equals the
			// file size. A short read throws.
			data = new byte[(int) firmware.length()];

			f.seek(0);
			int rc = f.read(data);
			if (rc != (int) firmware.length())
				throw new Exception("File read error");

			return crc8.crc8(data);
		}
		
		/**
		 * Prints the file to standard output as one hex line per 16-byte block. Any read shorter
		 * than 16 bytes throws, as at the end of a file whose length is not a multiple of 16.
		 */
		public void openFileTest() throws Exception {
			RandomAccessFile f = new RandomAccessFile(firmware, "r");
			byte[] data = null;
			int blockSize = 16;
			int addr = 0;

			while (addr < firmware.length()) {
				data = new byte[blockSize];
				f.seek(addr);
				int rc = f.read(data);
				if (rc != blockSize)
					throw new Exception("File read error");
				System.out.println(ByteUtility.bytesToHex(data));
				addr += blockSize;
			}
		}

	}

}
