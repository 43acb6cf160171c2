package com.velvera.ipmi;

/**
 * This command modal is for executing the IPMI Serial Over LAN (SOL) commands through a selected channel. 
 *
 */
public class IPMISOLCommand extends IPMICommand {
	public IPMISOLCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Set SOL Configuration parameters.
	 *
	 * @param channel
	 *            a channel number
	 * @param parameterSelect
	 *            a Parameter selector.
	 * @param configurationParameterData
	 *            a Configuration parameter data.
	 * @return Return null when error occurs
	 */
	public IPMIMessage setSOLConfigurationParametersCommand(byte channel, byte parameterSelect,
			byte[] configurationParameterData) {
		IPMIMessage ipmiCommand = new IPMIMessage();

		// The request body is the channel byte, the parameter selector byte, then the caller's
		// parameter bytes, so a one-byte value gives a three-byte request. A null
		// configurationParameterData throws here before anything is sent.
		byte[] cmdData = new byte[2 + configurationParameterData.length];

		cmdData[0] = channel;
		cmdData[1] = parameterSelect;
		System.arraycopy(configurationParameterData, 0, cmdData, 2, configurationParameterData.length);

		// 0x30 is the NetFn and 0x21 the command passed to setCommandAndData; the get counterpart
		// below uses 0x22 with the same NetFn.
		ipmiCommand.setCommandAndData((byte) 0x30, (byte) 0x21, cmdData);
		return ipmiInterface.send(ipmiCommand);
	}
	
	/**
	 * Get SOL Configuration parameters.
	 *
	 * @param channel
	 *            a channel number
	 * @param parameterSelect
	 *            a Parameter selector.
	 * @return Return null when error occurs.
	 */
	public IPMIMessage getSOLConfigurationParametersCommand(byte channel, byte parameterSelect){

		IPMIMessage ipmiCommand = new IPMIMessage();

		// The get request is always four bytes: channel, selector, then two zero bytes that follow
		// the selector.
		byte[] cmdData = new byte[4];

		cmdData[0] = channel;
		cmdData[1] = parameterSelect;
		cmdData[2] = 0;
		cmdData[3] = 0;
		
		ipmiCommand.setCommandAndData((byte) 0x30, (byte) 0x22, cmdData);
		return ipmiInterface.send(ipmiCommand);		
		
	}

	/**
	 * Set SOL Enabled
	 *
	 * @return Return successful or not
	 */
	public boolean setSOLEnable() {
		// Writes parameter selector 1 on channel 1 with value 0x01; only the low bit is set and
		// bits 7:2 stay zero.
		byte[] cmdData = new byte[1];
		cmdData[0] = (byte) 0x01; // [7:2] reserved , 1h = enable
		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 1, cmdData);

		// A null reply from send and a nonzero completion code both yield false; only the nonzero
		// code is posted to MessageCenter.
		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	/**
	 * Set SOL Authentication Enabled
	 *
	 * @return Return successful or not
	 */
	public boolean setSOLAuthentication(byte authenticationCode) {
		// Writes authenticationCode as the selector 2 value, the same selector the flag-based
		// overload uses.
		byte[] cmdData = new byte[1];
		cmdData[0] = authenticationCode;
		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 2, cmdData);

		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	/**
	 * Baud rate values for the SOL bit rate parameters.
	 */
	public static final byte BAUD_RATE_9600 = 0x06;
	/**
	 * These byte codes are what the bit-rate setters send and what the bit-rate getters return;
	 * they are not bits per second.
	 */
	public static final byte BAUD_RATE_19200 = 0x07;
	public static final byte BAUD_RATE_38400 = 0x08;
	public static final byte BAUD_RATE_57600 = 0x09;
	public static final byte BAUD_RATE_115200 = 0x0a;

	/**
	 * Set SOL bit rate for non-volatile.
	 * 
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLBitRateNonVolatile() {
		// The no-argument form always sends BAUD_RATE_19200 (0x07).
		return setSOLBitRateNonVolatile(BAUD_RATE_19200);// 19200
	}

	/**
	 * Set SOL bit rate for non-volatile to baudRate.
	 * 
	 * @param baudRate
	 *            a baud rate value
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLBitRateNonVolatile(byte baudRate) {
		byte[] cmdData = new byte[1];
		cmdData[0] = baudRate;
		// Selector 5 is the non-volatile bit rate; the volatile setter uses selector 6. The
		// getters read back the same selectors, so keep the pairs in step.
		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 5, cmdData);

		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	/**
	 * Set SOL bit rate for volatile.
	 * 
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLBitRateVolatile() {
		return setSOLBitRateVolatile(BAUD_RATE_19200);// 19200bps
	}

	/**
	 * Set SOL bit rate for volatile to baudRate.
	 * 
	 * @param baudRate
	 *            a baud rate value
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLBitRateVolatile(byte baudRate) {
		byte[] cmdData = new byte[1];
		cmdData[0] = baudRate;
		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 6, cmdData);

		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	/**
	 * Get SOL bit rate for non-volatile.
	 * 
	 * @return Return 0 if error occurs else return atual bit rate.
	 */
	public byte getSOLBitRateNonVolatile() {
		// On success the rate code is taken from data[1], which assumes the reply holds at least
		// two data bytes.
		IPMIMessage result = this.getSOLConfigurationParametersCommand(
				(byte) 1, (byte) 5);
		if (result != null) {
			if (result.completionCode == 0) {
				return result.data[1];
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		// 0 means failure and is not one of the BAUD_RATE_* codes, so callers can test for it
		// directly.
		return 0;
	}

	/**
	 * Get SOL bit rate for volatile.
	 * 
	 * @return Return 0 if error occurs else return atual bit rate.
	 */
	public byte getSOLBitRateVolatile() {
		IPMIMessage result = this.getSOLConfigurationParametersCommand(
				(byte) 1, (byte) 6);
		if (result != null) {
			if (result.completionCode == 0) {
				return result.data[1];
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}
		return 0;
	}

	/**
	 * Set the retry times and retry interval.
	 * 
	 * @param retryCount
	 *            Retry Count
	 * @param retryInterval
	 *            Retry interval
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLRetry(byte retryCount, byte retryInterval) {

		// Two-byte value for selector 4: retry count first, then retry interval, each sent as
		// given with no range check.
		byte[] cmdData = new byte[2];
		cmdData[0] = retryCount;
		cmdData[1] = retryInterval;
		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 4, cmdData);

		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	/**
	 * Set SOL Authentication Enabled
	 *
	 * @param firstFlag
	 *            is un-authenticated payload or not
	 * @param secondFlag
	 *            is authenticated payload or not
	 * @param threeBits
	 *            another three bits
	 * @return Return true if success, else return false.
	 */
	public boolean setSOLAuthentication(boolean firstFlag, boolean secondFlag,
			byte threeBits) {
		byte[] cmdData = new byte[1];
		// bit 7: firstFlag, bit 6: secondFlag, lower bits: threeBits
		cmdData[0] = (byte) 0x00;
		// Builds one byte: bit 7 from firstFlag, bit 6 from secondFlag, then threeBits ORed in
		// unmasked. For example true, false, 0x04 gives 0x84. A threeBits value above 0x3F would
		// change the flag bits.
		cmdData[0] |= firstFlag ? 0x80 : 0x00;
		cmdData[0] |= secondFlag ? 0x40 : 0x00;
		cmdData[0] |= threeBits;

		IPMIMessage result = this.setSOLConfigurationParametersCommand(
				(byte) 1, (byte) 2, cmdData);

		if (result != null) {
			if (result.completionCode == 0) {
				return true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(result.completionCode));
			}
		}

		return false;
	}

	public static void main(String argv[]) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.241");
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege((byte) 4);

		ISessionController sessionController = IPMIVersion
				.getSessionController(config);
		// Built with a null interface and attached only after login succeeds, so no command can be
		// sent before setIPMIInterface.
		IPMISOLCommand sol = new IPMISOLCommand(null);
		// getSessionController returns null for IPMI 1.5 and unknown versions, and this call would
		// then throw.
		IPMINetworkInterface network = sessionController.startup(config);
		if (network != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			// Both reads go through the logged-in session, which is closed afterwards; on the
			// failure path no session was opened.
			sol.setIPMIInterface(network);
			byte i = sol.getSOLBitRateVolatile();
			System.out.println(ByteUtility.byteToHex(i));
			i = sol.getSOLBitRateNonVolatile();
			System.out.println(ByteUtility.byteToHex(i));
			sessionController.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}
		return;
	}
	
}
