/*
 * Builds IPMI chassis requests and sends them through the inherited interface field, returning
 * either the raw reply or a success flag. Each low-level method ending in Command creates a new
 * IPMIMessage, fills in a command code and payload, and returns whatever send gives back, which
 * can be null. The boolean helpers call those methods and count a non-null reply with completion
 * code 0 as success. Otherwise they post a text to MessageCenter with this object as the source.
 * The interface must be set before any call, and main shows the order: construct with null, log
 * in, then call setIPMIInterface.
 */
package com.velvera.ipmi;

public class IPMIChassisCommand extends IPMICommand {

	public IPMIChassisCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	/**
	 * Get Chassis Status Command
	 * 
	 * @return IPMIMessage
	 */
	public IPMIMessage getChassisStatusCommand() {
		// The first argument to setCommandAndData is the same for every request in this class;
		// only the second argument, the command code, and the payload differ between methods.
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x01,
				new byte[] {});

		// The reply is returned unchecked, so callers must test it for null and for a nonzero
		// completionCode themselves.
		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Get System Restart Cause Command
	 * 
	 * @return IPMIMessage
	 */

	public IPMIMessage getSystemRestartCauseCommand() {
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x07,
				new byte[] {});

		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Get System Boot Options Command
	 * 
	 * @param parameterSelector
	 *            boot option parameter selector
	 * @param set
	 *            selector
	 * @param block
	 *            selector
	 * @return IPMIMessage
	 */
	public IPMIMessage getSystemBootOptionsCommand(byte parameterSelector,
			byte set, byte block) {
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x09, new byte[] {
				parameterSelector, set, block });

		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Set System Boot Options Command
	 * 
	 * @param parameterSelector
	 *            boot option parameter selector
	 * @param parameterData
	 *            parameter data sent after the selector
	 * @return IPMIMessage
	 */
	public IPMIMessage setSystemBootOptionsCommand(byte parameterSelector,
			byte[] parameterData) {
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		// The payload is the selector followed by parameterData, so a selector with a five-byte
		// block gives a six-byte array; a null parameterData throws here before anything is sent.
		byte[] data = new byte[1 + parameterData.length];

		data[0] = parameterSelector;
		System.arraycopy(parameterData, 0, data, 1, parameterData.length);

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x08, data);

		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Sends the interval byte as the whole payload, passed through as given with no range check.
	 */
	public IPMIMessage setPowerCycleIntervalCommand(byte interval) {
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x0B,
				new byte[] { interval });

		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Chassis Control Command
	 * 
	 * @param cmd
	 *            power command
	 * @return IPMIMessage
	 */

	public IPMIMessage chassisControlCommand(byte cmd) {
		IPMIMessage txMsg = new IPMIMessage();
		IPMIMessage rxMsg = null;

		txMsg.setCommandAndData((byte) 0x00, (byte) 0x02,
				new byte[] { cmd });

		rxMsg = ipmiInterface.send(txMsg);

		return rxMsg;
	}

	/**
	 * Sends chassis control value 0x00. The next four helpers follow the same pattern with 0x01,
	 * 0x02, 0x03 and 0x05, differing only in that value and, for softShutdown, in the null-reply
	 * text.
	 */
	public boolean powerDown() {
		boolean ret = false;
		IPMIMessage rxMsg = chassisControlCommand((byte) 0x00);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			} else {
				// A nonzero completion code is turned into readable text by GlobalDefine, while a
				// missing reply gets a fixed message instead.
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Chassis controls");
		}
		return ret;
	}

	public boolean powerUp() {
		boolean ret = false;
		IPMIMessage rxMsg = chassisControlCommand((byte) 0x01);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Chassis controls");
		}
		return ret;
	}

	public boolean powerCycle() {
		boolean ret = false;
		IPMIMessage rxMsg = chassisControlCommand((byte) 0x02);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Chassis controls");
		}
		return ret;
	}

	public boolean reset() {
		boolean ret = false;
		IPMIMessage rxMsg = chassisControlCommand((byte) 0x03);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Chassis controls");
		}
		return ret;
	}

	public boolean softShutdown() {
		boolean ret = false;
		IPMIMessage rxMsg = chassisControlCommand((byte) 0x05);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			} else {
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
		} else {
			MessageCenter.getInstance().put(this, "Can't execute soft shut down");
		}

		return ret;

	}

	public boolean setPowerCycleInterval(byte interval) {
		IPMIMessage rxMsg = null;
		boolean ret = false;

		rxMsg = setPowerCycleIntervalCommand(interval);
		// Unlike the chassis control helpers, a null reply and a nonzero completion code share one
		// message, so the code itself is not reported.
		if (rxMsg != null && rxMsg.completionCode == 0) {
			ret = true;
		} else {
			MessageCenter.getInstance().put(this, "Can't set power cycle interval");
		}

		return ret;
	}

	public boolean keepBootFlagValidBit() {
		IPMIMessage rxMsg = null;
		IPMIMessage rxMsg2 = null;
		boolean ret = false;

		// (0x1 << 0) is just 1, so this writes selector 0x04 with bytes 1 and 1, the same request
		// that setBootDeviceOption sends first.
		rxMsg = setSystemBootOptionsCommand(
				(byte) 0x04,
				new byte[] { (byte) (0x1 << 0), (byte) (0x1 << 0) });

		if (rxMsg != null && rxMsg.completionCode == 0) {
			// The second write runs only after the first has succeeded; a failure in either leaves
			// ret false and produces one message below.
			rxMsg2 = setSystemBootOptionsCommand(
					(byte) 0x03,
					new byte[] { (byte) (0x1f) });
			if (rxMsg2 != null && rxMsg2.completionCode == 0) {
				ret = true;
			}
		}

		if (!ret) {
			MessageCenter.getInstance().put(this, "Can't keep boot flag valid bit");
		}

		return ret;
	}

	public boolean setBootDeviceOption(GlobalDefine.BootDevice BootDevice) {
		IPMIMessage rxMsg = null;
		boolean ret = false;
		try {

			// This write must succeed before the selector 0x05 block is sent; if it fails, the
			// device bytes are never written.
			rxMsg = this.setSystemBootOptionsCommand(
					(byte) 0x04, new byte[] {
							0x01, 0x01 });
	
			if (rxMsg != null && rxMsg.completionCode == 0) {

				byte firstParamterByte = 0;
				byte secondParameterByte = 0;
				byte thirdParamterByte = 0;
				byte forthParameterByte = 0;
				byte fifthParamterByte = 0;

				
				// The first of the five bytes is 0x80 for every device, and only the second byte
				// varies with the argument.
				firstParamterByte = (byte) 0x80;
				
				// boot device selector
				switch (BootDevice) {
				case PXE:
					secondParameterByte = 0x04;
					break;
				case HD_DEFAULT:
					secondParameterByte = 0x08;
					break;
				case CD_DVD:
					secondParameterByte = 0x14;
					break;
				case FLOPPY_REMOVABLE_MEDIA:
					secondParameterByte = 0x3C;
					break;
				// Any enum value not listed above gets the same byte as PXE, so it is sent as
				// 0x04.
				default:
					secondParameterByte = 0x04;
					break;
				}
				
				thirdParamterByte = 0x00;
				forthParameterByte = 0x00;
				fifthParamterByte = 0x00;
				rxMsg = this.setSystemBootOptionsCommand(
						(byte) 0x05, new byte[] {
								firstParamterByte, secondParameterByte, thirdParamterByte,
								forthParameterByte, fifthParamterByte });
				if (rxMsg != null && rxMsg.completionCode == 0) {
					ret = true;
				}
			}
		} catch (Exception e) {
			// An exception, including one from switching on a null BootDevice, leaves ret false,
			// so this text is posted here and again by the check below.
			MessageCenter.getInstance().put(this, "Can't execute set boot device option");
		}

		if (!ret) {
			MessageCenter.getInstance().put(this, "Can't execute set boot device option");
		}

		return ret;

	}

	public boolean reset(GlobalDefine.BootDevice BootDevice) {

		// Because of &&, reset() runs only after the boot option was stored; whichever step fails
		// posts its own message first, and this branch adds one naming the device.
		if (setBootDeviceOption(BootDevice) && reset())// if set boot device
														// option and reset
														// success
			return true;

		else {
			String errorMsg = new String();
			errorMsg = String.format("Can't reboot with boot device %s",
					BootDevice);
			MessageCenter.getInstance().put(this, errorMsg);
			return false;
		}

	}

	/**
	 * Same pattern as powerDown, using control value 0x04.
	 */
	public boolean injectNMI() {
		IPMIMessage rxMsg = null;
		boolean ret = false;
		rxMsg = chassisControlCommand((byte) 0x04);
		if (rxMsg != null) {
			if (rxMsg.completionCode == 0) {
				ret = true;
			}
			else{
				MessageCenter.getInstance().put(this,
						GlobalDefine.getCompletionCodeString(rxMsg.completionCode));
			}
			
		} else {
			MessageCenter.getInstance().put(this, "Can't execute Chassis controls");
		}
		return ret;
	}

	/**
	 * Manual run against a single host: logs in, prints the status and restart-cause reply data as
	 * hex, then requests a soft shutdown of that host before closing the session.
	 */
	public static void main(String args[]) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.92");
		config.setUserName("root");
		config.setPassword("<PASSWORD>");
		config.setPrivilege((byte) 4); // Administrator

	
		ISessionController sessionController = IPMIVersion
				.getSessionController(config);

		// Created without an interface because one exists only after login; any command called
		// before setIPMIInterface would hit the null field when it calls send.
		IPMIChassisCommand chassiscmd = new IPMIChassisCommand(null);

		// A null result means no session was opened, and that case is reported as a network error
		// below.
		IPMINetworkInterface nwInterface = sessionController.startup(config);

		if (nwInterface != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			chassiscmd.setIPMIInterface(nwInterface);

			IPMIMessage rxMsg = chassiscmd.getChassisStatusCommand();
			if (rxMsg != null && rxMsg.completionCode == 0) {
				MessageCenter.getInstance().put(ByteUtility.bytesToHex(rxMsg.data));
			}
			rxMsg = chassiscmd.getSystemRestartCauseCommand();
			if (rxMsg != null && rxMsg.completionCode == 0) {
				MessageCenter.getInstance().put(ByteUtility.bytesToHex(rxMsg.data));
			}
			if (chassiscmd.softShutdown()) {
				MessageCenter.getInstance().put("ok");
			}
			else{
				MessageCenter.getInstance().put("failed");
			}
			
			// Closed only after every request above, since all of them go through this session's
			// interface.
			sessionController.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}

	}

}
