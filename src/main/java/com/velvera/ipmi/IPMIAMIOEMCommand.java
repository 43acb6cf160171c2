/*
 * Builds OEM requests, sends them through the inherited ipmiInterface and parses the replies into
 * tokens, flags, mode bytes and DNS addresses. Most requests share header bytes 0xc0 and 0x70,
 * with a selector in data[0]; the two DNS requests use 0xc8 with 0x43 or 0x44. Each method ending
 * in Command only builds, sends and returns the reply, which may be null. Its wrapper after the
 * marker method reads data only from a non-null reply with completion code 0. On failure the KVM
 * token wrappers return null, getIfRemoveClearChassisIntrusion returns false and the rest throw
 * IPMIException.
 */
package com.velvera.ipmi;

public class IPMIAMIOEMCommand extends IPMICommand {
	public static final byte AMI_MOUSE_MODE_RELATIVE = 0x01;
	public static final byte AMI_MOUSE_MODE_ABSOLUTE = 0x02;
	public static final byte AMI_MOUSE_MODE_OTHER = 0x03;

	public static final byte AMI_VIRTUAL_MEDIA_ATTACH = 0x00;
	public static final byte AMI_VIRTUAL_MEDIA_AUTO_ATTACH = 0x01;
	public static final byte AMI_VIRTUAL_MEDIA_DETACH = 0x02;

	public IPMIAMIOEMCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage getKVMSessionTokenCommand(byte[] username, byte[] ipaddr) {
		// the arguments are ignored; fixed name and ip are sent
		byte[] name = { 0x41, 0x44, 0x4d, 0x49, 0x4e, 0x00, 0x00, 0x00, 0x00,
				0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		byte[] ip = { 0x31, 0x39, 0x32, 0x2E, 0x31, 0x36, 0x38, 0x2E, 0x31,
				0x30, 0x30, 0x2E, 0x31, 0x32, 0x34, 0x00 };

		IPMIMessage msg = null;
		// The array is 33 bytes: selector 0x01 at index 0, the name block at 1 to 16 and the ip
		// block at 17 to 32. Both blocks must stay 16 bytes long to fit exactly.
		byte[] data = new byte[33];
		data[0] = 0x01;
		System.arraycopy(name, 0, data, 1, name.length);
		System.arraycopy(ip, 0, data, 17, ip.length);

		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	/**
	 * Sends only the selector 0x48; where the token sits in the reply depends on the reply's
	 * length, as getKVMSessionTokenSH7757 shows.
	 */
	public IPMIMessage getKVMSessionTokenSH7757Command() {

		IPMIMessage msg = null;
		byte[] data = new byte[1];
		data[0] = 0x48;

		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage getIfRemoveClearChassisIntrusionCommand() {

		IPMIMessage msg = null;
		byte[] data = new byte[1];
		data[0] = 0x4a;

		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage getMouseModeCommand() {
		IPMIMessage msg = null;
		byte[] data = new byte[1];
		data[0] = 0x03;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	/**
	 * Selector 0x04 followed by the caller's mode byte, which is sent as is without being checked
	 * against the mouse mode constants.
	 */
	public IPMIMessage setMouseModeCommand(byte mode) {
		IPMIMessage msg = null;
		byte[] data = new byte[2];
		data[0] = 0x04;
		data[1] = mode;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage getLANModeCommand() {
		IPMIMessage msg = null;
		byte[] data = new byte[2];
		data[0] = 0x0c;
		data[1] = 0x00;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	/**
	 * The second byte is 0x01 here and 0x00 in getLANModeCommand, and that alone separates this
	 * request from the query; the mode byte follows.
	 */
	public IPMIMessage setLANModeCommand(byte mode) {
		IPMIMessage msg = null;
		byte[] data = new byte[3];
		data[0] = 0x0c;
		data[1] = 0x01;
		data[2] = mode;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	/**
	 * Same first two bytes as getLANModeCommand plus two zero bytes; its wrapper expects a
	 * two-byte reply instead of one.
	 */
	public IPMIMessage getAMILANModeCommand() {
		IPMIMessage msg = null;
		byte[] data = new byte[4];
		data[0] = 0x0c;
		data[1] = 0x00;
		data[2] = 0;
		data[3] = 0;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage setAMILANModeCommand(byte mode1, byte mode2) {
		IPMIMessage msg = null;
		byte[] data = new byte[4];
		data[0] = 0x0c;
		data[1] = 0x01;
		data[2] = mode1;
		data[3] = mode2;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage setVirtualMediaAttachModeCommand(byte mode) {
		IPMIMessage msg = null;
		// Three bytes are allocated but only two are set, so a zero byte follows the mode.
		byte[] data = new byte[3];
		data[0] = 0x0b;
		data[1] = mode;
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc0,
				(byte) 0x70,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	public IPMIMessage getDNSServerCommand() {
		IPMIMessage msg = null;
		byte[] data = new byte[0];
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc8,
				(byte) 0x43,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	/**
	 * Reads the first four bytes of each array in order, so each array needs at least four or
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public IPMIMessage setDNSServerCommand(byte[] dns1, byte[] dns2) {
		IPMIMessage msg = null;
		byte[] data = new byte[8];
		data[0] = dns1[0];
		data[1] = dns1[1];
		data[2] = dns1[2];
		data[3] = dns1[3];
		data[4] = dns2[0];
		data[5] = dns2[1];
		data[6] = dns2[2];
		data[7] = dns2[3];
		msg = new IPMIMessage();
		msg.setCommandAndData(
				(byte) 0xc8,
				(byte) 0x44,
				data);
		return ipmiInterface.send((IIPMIMessage) msg);
	}

	private void API____________() {
	}

	/**
	 * Copies 16 reply bytes starting at offset 76 and decodes them with the platform default
	 * charset; a successful reply shorter than 92 data bytes makes arraycopy throw.
	 */
	public String getKVMSessionToken() {

		IPMIMessage msg = getKVMSessionTokenCommand(null, null);
		if (msg != null && msg.completionCode == 0x00) {
			byte[] token = new byte[16];
			System.arraycopy(msg.data, 76, token, 0, 16);
			return new String(token);
		} else
			return null;
	}

	/**
	 * This calls getKVMSessionTokenSH7757Command.
	 */
	public String getKVMSessionTokenSH7757() {

		// A 57-byte reply holds the token at offset 40 and a 61-byte reply at offset 44, 16 bytes
		// either way; any other length skips both copies but still returns a string rather than
		// null.
		IPMIMessage msg = getKVMSessionTokenSH7757Command();
		if (msg != null && msg.completionCode == 0x00) {

			byte[] token = new byte[16];
			if (msg.data.length == 57) {
				System.arraycopy(msg.data, 40, token, 0, 16);
			} else if (msg.data.length == 61) {
				System.arraycopy(msg.data, 44, token, 0, 16);
			}
			return new String(token);
		} else
			return null;
	}

	/**
	 * Returns true only for a successful reply whose first data byte is 0x01; a failed call, empty
	 * data or any other value all give false.
	 */
	public boolean getIfRemoveClearChassisIntrusion() {

		IPMIMessage msg = getIfRemoveClearChassisIntrusionCommand();
		if (msg != null && msg.completionCode == 0x00) {
			if (msg.data.length > 0 && msg.data[0] == 0x01) {
				return true;
			} else
				return false;
		} else
			return false;
	}

	public byte getMouseMode() throws IPMIException {

		IPMIMessage msg = getMouseModeCommand();
		if (msg != null && msg.completionCode == 0x00) {
			// data[0] is read without a length check, so an empty successful reply throws
			// ArrayIndexOutOfBoundsException rather than IPMIException.
			return msg.data[0];
		} else
			throw new IPMIException("Call getMouseMode failed");
	}

	public boolean setMouseMode(byte mode) throws IPMIException {

		IPMIMessage msg = setMouseModeCommand(mode);
		if (msg != null && msg.completionCode == 0x00) {
			return true;
		} else
			throw new IPMIException("Call setMouseMode failed");
	}

	public byte getLANMode() throws IPMIException {

		IPMIMessage msg = getLANModeCommand();
		if (msg != null && msg.completionCode == 0x00) {
			// The reply must be exactly one byte valued 0, 1 or 2; a reply of {3} throws the
			// invalid-value exception and {0, 1} throws the invalid-length one.
			if (msg.data.length == 1) {
				if (msg.data[0] == 0 || msg.data[0] == 1 || msg.data[0] == 2)
					return msg.data[0];
				else
					throw new IPMIException("GetLANModeCommand data value invalid");
			} else
				throw new IPMIException("GetLANModeCommand data length invalid");
		}
		else
			throw new IPMIException("Call getLANModeCommand failed");
	}

	public boolean setLANMode(byte mode) throws IPMIException {

		IPMIMessage msg = setLANModeCommand(mode);
		if (msg != null && msg.completionCode == 0x00) {
			return true;
		} else
			throw new IPMIException("Call getLANModeCommand failed");
	}

	public byte[] getAMILANMode() throws IPMIException {

		byte[] mode = new byte[2];
		IPMIMessage msg = getAMILANModeCommand();
		if (msg != null && msg.completionCode == 0x00) {
			if (msg.data.length == 2) {

				// The test passes when either byte is 0 or 1, so {1, 5} is returned unchanged;
				// only when neither byte is, as in {7, 9}, does the result become {0xff, 0xff}.
				if ((msg.data[0] == 0) || (msg.data[0] == 1)
						|| (msg.data[1] == 0) || (msg.data[1] == 1)) {
					mode[0] = msg.data[0];
					mode[1] = msg.data[1];
					return mode;
				} else {
					mode[0] = (byte) 0xff;
					mode[1] = (byte) 0xff;
					return mode;
				}
			} else
				throw new IPMIException("GetAMILANModeCommand data length invalid");
		}
		else
			throw new IPMIException("Call getAMILANModeCommand failed");
	}

	public boolean setAMILANMode(byte mode1, byte mode2) throws IPMIException {

		IPMIMessage msg = setAMILANModeCommand(mode1, mode2);
		if (msg != null && msg.completionCode == 0x00) {
			return true;
		} else
			throw new IPMIException("Call setAMILANModeCommand failed");
	}

	public boolean setVirtualMediaAttachMode(byte mode) throws IPMIException {

		IPMIMessage msg = setVirtualMediaAttachModeCommand(mode);
		if (msg != null && msg.completionCode == 0x00) {
			return true;
		} else
			throw new IPMIException("Call setVirtualMediaAttachMode failed");
	}

	public String[] getDNSServer() throws IPMIException {

		IPMIMessage msg = getDNSServerCommand();
		if (msg != null && msg.completionCode == 0x00) {
			// Each byte is masked with 0xFF so it prints unsigned: (byte) 0xC0 gives 192, not -64.
			// A reply whose length is not 8 throws.
			if (msg.data.length == 8) {
				String dns1 = (msg.data[0] & 0x00FF) + "."
						+ (msg.data[1] & 0x00FF) + "." + (msg.data[2] & 0x00FF)
						+ "." + (msg.data[3] & 0x00FF);
				String dns2 = (msg.data[4] & 0x00FF) + "."
						+ (msg.data[5] & 0x00FF) + "." + (msg.data[6] & 0x00FF)
						+ "." + (msg.data[7] & 0x00FF);
				return new String[] { dns1, dns2 };
			} else
				throw new IPMIException("Call getDNSServerCommand failed");
		} else
			throw new IPMIException("Call getDNSServerCommand failed");
	}

	public boolean setDNSServer(String dns1, String dns2) throws IPMIException {

		// Each dotted string is turned into bytes first; setDNSServerCommand then reads four bytes
		// from each result.
		IPMIMessage msg = setDNSServerCommand(ByteUtility.ipToBytes(dns1),
				ByteUtility.ipToBytes(dns2));
		if (msg != null && msg.completionCode == 0x00) {
			return true;
		} else
			throw new IPMIException("Call setDNSServerCommand failed");
	}

	private void INNER_CLASS____________() {
	}

	/**
	 * Inner class, so each instance needs an enclosing IPMIAMIOEMCommand. toRaw places the four
	 * arrays by their current lengths, so resizing a field shifts every later offset.
	 */
	public class YafuHeader {
		public byte[] seqnum = new byte[4];
		public byte[] yafuCmd = new byte[2];
		public byte[] datalen = new byte[2];
		public byte[] crc32CheckSum = new byte[4];

		/**
		 * With the default sizes the result is 12 bytes: seqnum at 0 to 3, yafuCmd at 4 and 5,
		 * datalen at 6 and 7, and crc32CheckSum at 8 to 11.
		 */
		public byte[] toRaw() {
			byte[] ret = new byte[seqnum.length + yafuCmd.length
					+ datalen.length + crc32CheckSum.length];
			int i = 0;
			int startPos = 0;
			System.arraycopy(seqnum, 0, ret, startPos = i, seqnum.length);

			i = startPos + seqnum.length;
			System.arraycopy(yafuCmd, 0, ret, startPos = i, yafuCmd.length);

			i = startPos + yafuCmd.length;
			System.arraycopy(datalen, 0, ret, startPos = i, datalen.length);

			i = startPos + datalen.length;
			System.arraycopy(crc32CheckSum, 0, ret, startPos = i,
					crc32CheckSum.length);

			return ret;
		}
	}

	/**
	 * Demo: unlike the IPMB demos, it gets the controller from IPMIVersion and calls startup for
	 * the network interface. On null it posts a network error and returns before sending any
	 * command.
	 */
	public static void main(String[] args) {

		String sddr = "203.0.113.10";
		String user = "operator";
		String pwd = "<password>";

		byte cha = 4;

		IPMIInterfaceConfig ipmiInterfaceConfig = new IPMIInterfaceConfig();
		ipmiInterfaceConfig.setIp(sddr);
		ipmiInterfaceConfig.setUserName(user);
		ipmiInterfaceConfig.setPassword(pwd);
		ipmiInterfaceConfig.setPrivilege(cha);

		ISessionController sessionController;

		IPMIAMIOEMCommand amiCmd = new IPMIAMIOEMCommand(null);

		sessionController = IPMIVersion
				.getSessionController(ipmiInterfaceConfig);

		IPMINetworkInterface i = sessionController
				.startup(ipmiInterfaceConfig);

		if (i != null)
			MessageCenter.getInstance().put("RMCP Login successfully");
		else {
			MessageCenter.getInstance().put("Network error");
			return;
		}
		// amiCmd was built with a null interface, so this must run before any request is sent.
		amiCmd.setIPMIInterface(i);

		System.out.println("Token(SH7757) = "+ amiCmd.getKVMSessionTokenSH7757());

		sessionController.closeSession();

	}
}
