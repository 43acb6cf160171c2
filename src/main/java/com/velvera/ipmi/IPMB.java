/*
 * Forwards each request through a send-message command on a wrapped interface to a set channel and
 * slave address, retrying while no reply comes back. send picks a path by ipmbType: the standard
 * path uses IPMIMessagingCommand, and the OEM path uses IPMICMMOEMCommand and falls back to the
 * standard path on completion code 0xc1. Both paths write rsSA from the address field into the
 * caller's message and recompute checkSum1 before serializing, so setter changes take effect on
 * the next send. sendOrg is a separate send-then-poll sequence built on the get-message and
 * clear-queue commands.
 */
package com.velvera.ipmi;

public class IPMB implements IPMIInterface {
	/**
	 * Values for setIpmbType; send treats any other value like IPMB_TYPE_STANDARD.
	 */
	public final static int IPMB_TYPE_STANDARD = 0;
	public final static int IPMB_TYPE_CMM_OEM = 1;

	IPMIInterface ipmiInterface = null;
	IPMIMessagingCommand ipmiMessagingCommand = null;
	IPMICMMOEMCommand ipmiCMMOEMCommand = null;
	// default value is the IPMB_TYPE_STANDARD
	int ipmbType = 0;
	/**
	 * Channel given to every messaging command; 0 until setChannel changes it.
	 */
	private byte channel = 0;
	/**
	 * Slave address copied into rsSA of each message sent through send; sendOrg does not read it.
	 */
	private byte address = 0x22;

	/**
	 * The standard and the OEM command objects are both created from the interface passed in here.
	 */
	public IPMB(IPMIInterface ipmiInterface) {
		ipmiMessagingCommand = new IPMIMessagingCommand(ipmiInterface);
		ipmiCMMOEMCommand = new IPMICMMOEMCommand(ipmiInterface);
	}

	@Override
	public void initialize(IPMIInterfaceConfig ipmiInterfaceConfig) {

	}

	@Override
	public IPMIMessage send(IIPMIMessage msg) {
		// Tracing runs before the send and again after it, so one call prints a request line and a
		// response line when a reply arrives.
		if (GlobalDefine.isDisplayRaw()) {
			rawToBMC(msg);
		}

		IPMIMessage msgByteArray = null;

		// dispatch by the IPMB type
		switch (ipmbType) {
		case IPMB.IPMB_TYPE_CMM_OEM:
			msgByteArray = send_Type1(msg);
			break;
		case IPMB.IPMB_TYPE_STANDARD:
			msgByteArray = send_Type0(msg);
			break;
		default:
			msgByteArray = send_Type0(msg);
			break;
		}

		if (GlobalDefine.isDisplayRaw() && msgByteArray != null) {
			rawFromBMC(msgByteArray);
		}
		return msgByteArray;
	}

	/**
	 * Debug level 1 prints the humanReadRaw bytes as hex, 2 the full raw bytes and 3 the message's
	 * toString; any other level prints nothing. calcCheckSum1 here only holds the text to print.
	 */
	private void rawFromBMC(IPMIMessage msg) {
		String calcCheckSum1 = "";
		switch (GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL) {
		case 1:
			byte[] b = msg.humanReadRaw();
			calcCheckSum1 = ByteUtility.bytesToHex(b);
			System.out.println("[ YOU" + " <-IPMB" + " : " + calcCheckSum1
					+ "]");
			break;
		case 2:
			byte[] b1 = msg.raw();
			calcCheckSum1 = ByteUtility.bytesToHex(b1);
			System.out.println("[ YOU" + " <-IPMB" + " : " + calcCheckSum1
					+ "]");
			break;
		case 3:
			calcCheckSum1 = (msg.toString());
			System.out.println(calcCheckSum1);
			break;
		}
	}

	/**
	 * Same three debug levels as rawFromBMC, applied to the outgoing request with the arrow
	 * reversed.
	 */
	private void rawToBMC(IIPMIMessage msg) {
		String calcCheckSum1 = "";
		switch (GlobalDefine.SMCIPMITOOL_DEBUG_LEVEL) {
		case 1:
			byte[] b = msg.humanReadRaw();
			calcCheckSum1 = ByteUtility.bytesToHex(b);
			System.out.println("[ YOU" + " ->IPMB" + " : " + calcCheckSum1
					+ "]");
			break;
		case 2:
			byte[] b1 = msg.raw();
			calcCheckSum1 = ByteUtility.bytesToHex(b1);
			System.out.println("[ YOU" + " ->IPMB" + " : " + calcCheckSum1
					+ "]");
			break;
		case 3:
			calcCheckSum1 = (msg.toString());
			System.out.println(calcCheckSum1);
			break;
		}
	}

	/**
	 * Makes up to five attempts with a 500 ms pause after each null reply, so a silent target
	 * costs about 2.5 seconds before null is returned. msg must really be an IPMIMessage or the
	 * casts throw ClassCastException.
	 */
	private IPMIMessage send_Type0(IIPMIMessage msg) {
		IPMIMessage msgByteArray = null;
		int count = 0;

		do {
			((IPMIMessage) msg).rsSA = getAddress();
			((IPMIMessage) msg).checkSum1 = ((IPMIMessage) msg).calcCheckSum1();
			byte[] rawData = msg.raw();
			msgByteArray = ipmiMessagingCommand
					.sendMessageCommand(channel, rawData);
			if ((msgByteArray) != null)
				break;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			count++;
		} while (count < 5);

		return msgByteArray;
	}

	/**
	 * Same five-attempt loop as send_Type0, but over the OEM messaging command.
	 */
	private IPMIMessage send_Type1(IIPMIMessage msg) {
		IPMIMessage msgByteArray = null;
		int count = 0;
		do {
			((IPMIMessage) msg).rsSA = getAddress();
			((IPMIMessage) msg).checkSum1 = ((IPMIMessage) msg).calcCheckSum1();
			byte[] rawData = msg.raw();
			msgByteArray = ipmiCMMOEMCommand.sendMessageOEMCommand(channel,
					rawData);
			if (msgByteArray != null) {
				// fall back to the standard messaging command
				if (msgByteArray.completionCode == (byte) 0xc1) {
					msgByteArray = send_Type0(msg);
				}
				break;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			count++;
		} while (count < 5);

		return msgByteArray;

	}

	/**
	 * Changes the caller's message (rqSA becomes 0x20 and rqSeqLun is ORed with 2), forces the
	 * first serialized byte to 0x22, sends once, waits 500 ms and then polls get message every 100
	 * ms. The first reply with completion code 0 is printed, the receive queue is cleared and that
	 * reply is returned.
	 */
	public IPMIMessage sendOrg(IIPMIMessage msg) {
		IPMIMessage m = null;
		int i = 0;

		byte[] orgData;

		((IPMIMessage) msg).rqSA = 0x20;
		((IPMIMessage) msg).rqSeqLun |= 2; // only changed the rqLun to 0x2
		orgData = msg.raw();
		orgData[0] = 0x22;
		m = ipmiMessagingCommand.sendMessageCommand(channel,
				orgData);
		if (m == null)
			return null;
		System.out.println("Send return code:"
				+ ByteUtility.byteToHex(m.completionCode) + " Size:"
				+ m.data.length);
		// A null reply from the send returns null above; a nonzero completion code returns null
		// here.
		if (m.completionCode != 0x00)
			return null;

		// wait raw done response
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
		}

		// Each poll that yields null or a nonzero code adds one to i; after the eleventh such poll
		// i is 11, the loop ends and null is returned.
		for (boolean isSuccess = false;;) {
			m = ipmiMessagingCommand.getMessageCommand();
			if (m != null)
				System.out.println("Get return code:"
						+ ByteUtility.byteToHex(m.completionCode) + " Size:"
						+ m.data.length);
			if ((m != null)
					&& (m.completionCode == 0x00)) {
				isSuccess = true;
				System.out.println(ByteUtility.bytesToHex(m.data));
				// clear queue and then return
				boolean isTrue = ipmiMessagingCommand
						.clearReceiveMessageQueue();
				System.out.println("clear receive message queue = " + isTrue);
				return m;
			}

			try {
				Thread.sleep(100);
				i++;
			} catch (InterruptedException localInterruptedException1) {
			}

			if ((i > 10) || (isSuccess))
				break;
		}
		return null;
	}

	@Override
	public IPMIMessage receive() {
		return null;
	}

	@Override
	public void drop(IIPMIMessage msg) {
	}

	public void setChannel(byte c) {
		channel = c;
	}

	public void setAddress(byte addr) {
		address = addr;
	}

	public void setIpmbType(int type) {
		ipmbType = type;
	}

	public byte getChannel() {
		return channel;
	}

	public byte getAddress() {
		return address;
	}

	public int getIpmbType() {
		return ipmbType;
	}

	/**
	 * Demo: opens a LAN session, routes four command objects through one IPMB, switches it to the
	 * OEM type on channel 9 and calls getIP. It returns early if no session controller is created.
	 */
	public static void main_(String[] args) {

		String sddr = "192.168.12.121";
		String pwd = "ADMIN";
		String user = "ADMIN";
		byte cha = 4;

		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		ipmiInterfaceConfig.setIp(sddr);
		ipmiInterfaceConfig.setUserName(user);
		ipmiInterfaceConfig.setPassword(pwd);
		ipmiInterfaceConfig.setTimeout(20);
		ipmiInterfaceConfig.setPrivilege(cha);

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIGlobalCommand ipmiCommand = new IPMIGlobalCommand(null);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);

		ISessionController sessionController;

		sessionController = SessionControllerFactory
				.createSessionController(ipmiInterfaceConfig, ipmiLanCommand);

		if (sessionController == null) {
			return;
		}

		// The LAN command's interface becomes the transport inside IPMB, which then replaces it in
		// each command object, so later commands go through IPMB.
		IPMIInterface ipmiInterface = ipmiLanCommand.getIPMIInterface();
		IPMB ipmb = new IPMB(ipmiInterface);

		// set for normal bmc
		ipmiLanCommand.setIPMIInterface(ipmb);
		ipmiOEMCommand.setIPMIInterface(ipmb);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);

		// set for bmc oem
		ipmb.setIpmbType(IPMB.IPMB_TYPE_CMM_OEM);
		ipmb.setAddress((byte) 0x22);
		ipmb.setChannel((byte) 0x9);

		String ip = ipmiLanCommand.getIP();
		System.out.println("ip =" + ip);

		sessionController.closeSession();
	}


	/**
	 * Demo: same wiring as main_, but keeps the standard type and channel 0, targets address 0x88
	 * and queries device ID, device info and self-test results.
	 */
	public static void main(String[] args) {

		String sddr = "172.31.8.224";

		byte cha = 4;
		String pwd = "password";
		String user = "ADMIN";

		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		ipmiInterfaceConfig.setIp(sddr);
		ipmiInterfaceConfig.setUserName(user);
		ipmiInterfaceConfig.setPassword(pwd);
		ipmiInterfaceConfig.setTimeout(20);
		ipmiInterfaceConfig.setPrivilege(cha);

		IPMILanCommand ipmiLanCommand = new IPMILanCommand(null);
		IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
		IPMIGlobalCommand ipmiCommand = new IPMIGlobalCommand(null);
		IPMIDCMOEMCommand ipmiDCMOEMCommand = new IPMIDCMOEMCommand(null);

		ISessionController sessionController;

		sessionController = SessionControllerFactory
				.createSessionController(ipmiInterfaceConfig, ipmiLanCommand);

		if (sessionController == null) {
			return;
		}

		IPMIInterface ipmiInterface = ipmiLanCommand.getIPMIInterface();
		IPMB ipmb = new IPMB(ipmiInterface);

		// set for normal bmc
		ipmiLanCommand.setIPMIInterface(ipmb);
		ipmiOEMCommand.setIPMIInterface(ipmb);
		ipmiCommand.setIPMIInterface(ipmb);
		ipmiDCMOEMCommand.setIPMIInterface(ipmb);

		ipmb.setAddress((byte) 0x88);
		IPMIMessage m = ipmiCommand.getDeviceIDCommand();
		System.out.println("comp = " + m.completionCode);

		DeviceInfo d = ipmiCommand.getDevice();
		System.out.println("deviceInfo = " + d.toString());

		SelfTestResultInfo s = ipmiCommand.getSelfTestResult();
		System.out.println("testResult = " + s.toString());

		sessionController.closeSession();
	}


}
