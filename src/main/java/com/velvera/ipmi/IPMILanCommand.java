/*
 * Reads and writes a BMC's LAN configuration parameters over an IPMI interface, always on channel
 * 0x01, and turns the raw reply bytes into dotted IPs, colon-separated MACs, strings, flags and
 * VLAN tags. setLanConfigurationParameterCommand and getLanConfigurationParameterCommand build
 * every request, and every higher-level getter or setter goes through one of them. Most values
 * come in two flavours: the plain method reports failures to MessageCenter and returns null, false
 * or 0, while the Ex method throws IPMIException carrying the same text. The only per-instance
 * state is the inherited ipmiInterface, which must be set before any command is sent.
 */
package com.velvera.ipmi;

import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every public instance method that talks to the BMC ends in a single ipmiInterface.send call. The
 * exception is setBMCGeneratedARP, which first reads the parameter and then writes it back.
 */
public class IPMILanCommand extends IPMICommand {

	/**
	 * DHCP and STATIC_IP are single-byte codes that match the IP address source values of the IPMI
	 * LAN parameter read and written with selector 0x04 by getLanSettingType and
	 * setLanSettingType.
	 */
	public static final byte DHCP = 0x02;
	public static final byte STATIC_IP = 0x01;

	/**
	 * The interface may be null at construction, as the main methods show, but it must be supplied
	 * through setIPMIInterface before any command method runs.
	 */
	public IPMILanCommand(IPMIInterface ipmiInterface) {
		super(ipmiInterface);
	}

	public IPMIMessage setLanConfigurationParameterCommand(byte channel,
			byte parameter, byte[] data) {
		IPMIMessage msg = new IPMIMessage();
		byte[] temp = new byte[2 + data.length];
		temp[0] = channel;
		temp[1] = parameter;
		System.arraycopy(data, 0, temp, 2, data.length);
		msg.setCommandAndData((byte) 0x30, (byte) 0x01, temp);
		return ipmiInterface.send(msg);
	}

	/**
	 * The request is always four bytes: channel, parameter, set selector and block selector. Every
	 * caller in this class passes 0x00 for the block selector. Only getDestinationIP and
	 * getDestinationMAC pass a non-zero set selector, and they use it to pick the destination
	 * entry.
	 */
	public IPMIMessage getLanConfigurationParameterCommand(byte channel,
			byte parameter, byte setSelector, byte blockSelector) {
		IPMIMessage msg = new IPMIMessage();
		byte[] temp = new byte[4];
		temp[0] = channel;
		temp[1] = parameter;
		temp[2] = setSelector;
		temp[3] = blockSelector;
		msg.setCommandAndData((byte) 0x30, (byte) 0x02, temp);
		return ipmiInterface.send(msg);
	}

	/**
	 * The first request byte is fixed at 0x01, and the second carries clearFlag as 0x01 or 0x00.
	 * The reply is handed back without checking its completion code.
	 */
	public IPMIMessage getIP_UDP_RMCP_StatisticsCommand(boolean clearFlag) {
		IPMIMessage msg = new IPMIMessage();
		byte[] temp = new byte[2];
		temp[0] = 0x01;
		temp[1] = clearFlag ? (byte) 0x01 : 0x00;
		msg.setCommandAndData((byte) 0x30, (byte) 0x04, temp);
		return ipmiInterface.send(msg);
	}

	/**
	 * On success, reply index 0 is skipped and bytes 1 to 4 are masked to 0..255 before joining
	 * with dots. For example, 0xC0 becomes "192" rather than "-64". The reply must hold at least
	 * five data bytes.
	 */
	public String getIP() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x03, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String ip = "";
				ip = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return ip;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");

			return null;
		}
	}

	/**
	 * Uses the same byte layout as getIP, but failures are thrown as IPMIException instead of
	 * being posted to MessageCenter.
	 */
	public String getIPEx() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x03, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String ip = "";
				ip = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return ip;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * isIPAddress guarantees four dot-separated groups of one to three digits. Because of that,
	 * the tokenizer always yields four tokens and parseInt cannot fail here. The hasMoreTokens
	 * check only guards the loop.
	 */
	public boolean setIP(String ip) {
		byte[] ipBytes = new byte[4];

		if (!isIPAddress(ip)) {
			MessageCenter.getInstance().put(this, "IP format error!");
			return false;
		}

		StringTokenizer st = new StringTokenizer(ip, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "IP format error!");
				return false;
			}
			// Each group is at most three digits, so the parsed value is at most 999. Only the
			// upper bound needs checking, because a group of digits can never parse as negative.
			int octet = Integer.parseInt(st.nextToken());
			if (octet > 255) {
				MessageCenter.getInstance().put(this, "IP format error!");
				return false;
			}
			// The byte cast keeps the low eight bits, so 200 is stored as (byte) 0xC8, which is
			// -56 as a Java byte.
			ipBytes[i] = (byte) octet;
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x03,
				ipBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}

	/**
	 * Performs the same validation and encoding as setIP, but throws IPMIException at the first
	 * failing step. It returns true only on completion code 0x00.
	 */
	public boolean setIPEx(String ip) throws IPMIException {
		byte[] ipBytes = new byte[4];

		if (!isIPAddress(ip)) {
			throw new IPMIException("IP format error!");
		}

		StringTokenizer st = new StringTokenizer(ip, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				throw new IPMIException("IP format error!");
			}
			int octet = Integer.parseInt(st.nextToken());
			if (octet > 255) {
				throw new IPMIException("IP format error!");
			}
			ipBytes[i] = (byte) octet;
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x03,
				ipBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * On success, six bytes from reply index 1 to 6 are each rendered by ByteUtility.byteToHex and
	 * joined with colons. The reply must hold at least seven data bytes.
	 */
	public String getMAC() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x05, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String mac = "";
				mac = ByteUtility.byteToHex(msg.data[1]) + ":"
						+ ByteUtility.byteToHex(msg.data[2]) + ":"
						+ ByteUtility.byteToHex(msg.data[3]) + ":"
						+ ByteUtility.byteToHex(msg.data[4]) + ":"
						+ ByteUtility.byteToHex(msg.data[5]) + ":"
						+ ByteUtility.byteToHex(msg.data[6]);
				return mac;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");

			return null;
		}
	}

	/**
	 * Uses the same reply layout as getMAC, but every failure becomes an IPMIException.
	 */
	public String getMACEx() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x05, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String mac = "";
				mac = ByteUtility.byteToHex(msg.data[1]) + ":"
						+ ByteUtility.byteToHex(msg.data[2]) + ":"
						+ ByteUtility.byteToHex(msg.data[3]) + ":"
						+ ByteUtility.byteToHex(msg.data[4]) + ":"
						+ ByteUtility.byteToHex(msg.data[5]) + ":"
						+ ByteUtility.byteToHex(msg.data[6]);
				return mac;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * Reads the same six bytes as getMACEx but concatenates their hex forms with no separator
	 * between them.
	 */
	public String getMAC2Ex() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x05, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String mac = "";
				mac = ByteUtility.byteToHex(msg.data[1]) 
						+ ByteUtility.byteToHex(msg.data[2]) 
						+ ByteUtility.byteToHex(msg.data[3]) 
						+ ByteUtility.byteToHex(msg.data[4]) 
						+ ByteUtility.byteToHex(msg.data[5]) 
						+ ByteUtility.byteToHex(msg.data[6]);
				return mac;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}
	
	/**
	 * isMacAddress has already confirmed exactly six colon-separated pairs of hex digits. So the
	 * tokenizer yields six tokens, and each parses in base 16 to a value from 0 to 255.
	 */
	public boolean setMAC(String mac) {
		byte[] macBytes = new byte[6];

		if (!isMacAddress(mac)) {
			MessageCenter.getInstance().put(this, "MAC format error!");
			return false;
		}

		StringTokenizer st = new StringTokenizer(mac, ":");
		for (int i = 0; i < 6; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "MAC format error!");
				return false;
			}
			// The token is parsed as hexadecimal and masked to its low byte. For example, "1A"
			// becomes 26, stored as 0x1A, and "ff" becomes 255, stored as (byte) 0xFF.
			macBytes[i] = (byte) (Integer.parseInt(st.nextToken(), 16) & 0x00FF);
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x05,
				macBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}

	/**
	 * Applies the same MAC validation and encoding as setMAC and writes to selector 0x05. Format
	 * errors and BMC errors are thrown as IPMIException.
	 */
	public boolean setMACEx(String mac) throws IPMIException {
		byte[] macBytes = new byte[6];

		if (!isMacAddress(mac)) {
			throw new IPMIException("MAC format error!");
		}

		StringTokenizer st = new StringTokenizer(mac, ":");
		for (int i = 0; i < 6; i++) {
			if (!st.hasMoreTokens()) {
				throw new IPMIException("MAC format error!");
			}
			macBytes[i] = (byte) (Integer.parseInt(st.nextToken(), 16) & 0x00FF);
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x05,
				macBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call setLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * Decodes the subnet mask exactly like getIP decodes the address, from reply bytes 1 to 4,
	 * after reading selector 0x06.
	 */
	public String getSubnetMask() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x06, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String sm = "";
				sm = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return sm;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return null;
		}
	}

	/**
	 * Uses the same decoding as getSubnetMask, but failures surface as IPMIException.
	 */
	public String getSubnetMaskEx() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x06, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String sm = "";
				sm = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return sm;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * The mask is checked with the same dotted-quad pattern used for IP addresses. Any four groups
	 * of one to three digits pass, whether or not they form a contiguous mask.
	 */
	public boolean setSubnetMask(String mask) {
		byte[] maskBytes = new byte[4];

		if (!isIPAddress(mask)) {
			MessageCenter.getInstance().put(this, "Subnet Mask format error!");
			return false;
		}

		StringTokenizer st = new StringTokenizer(mask, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "MASK format error!");
				return false;
			}
			// Each decimal group is narrowed straight to a byte. For example, "255" becomes (byte)
			// 0xFF and "0" stays 0x00.
			maskBytes[i] = (byte) Integer.parseInt(st.nextToken());
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x06,
				maskBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}

	/**
	 * Encodes the mask the same way as setSubnetMask but throws IPMIException on a bad format or a
	 * non-zero completion code.
	 */
	public boolean setSubnetMaskEx(String mask) throws IPMIException {
		byte[] maskBytes = new byte[4];

		if (!isIPAddress(mask)) {
			throw new IPMIException("Subnet Mask format error!");
		}

		StringTokenizer st = new StringTokenizer(mask, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				throw new IPMIException("Subnet Mask format error!");
			}
			maskBytes[i] = (byte) Integer.parseInt(st.nextToken());
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x06,
				maskBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * Reads selector 0x0C and decodes the gateway address from reply bytes 1 to 4, using the same
	 * masking as getIP.
	 */
	public String getGatewayIP() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x0C, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String gi = "";
				gi = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return gi;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return null;
		}
	}

	/**
	 * Uses the same decoding as getGatewayIP but throws IPMIException instead of returning null.
	 */
	public String getGatewayIPEx() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x0C, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String gi = "";
				gi = Integer.toString(msg.data[1] & 0xFF) + "."
						+ Integer.toString(msg.data[2] & 0xFF) + "."
						+ Integer.toString(msg.data[3] & 0xFF) + "."
						+ Integer.toString(msg.data[4] & 0xFF);
				return gi;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * Validates the gateway address with isIPAddress, narrows each decimal group to a byte, and
	 * writes the four bytes to selector 0x0C.
	 */
	public boolean setGatewayIP(String gatewayIp) {
		byte[] ipBytes = new byte[4];

		if (!isIPAddress(gatewayIp)) {
			MessageCenter.getInstance().put(this, "Gateway IP format error!");
			return false;
		}

		StringTokenizer st = new StringTokenizer(gatewayIp, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "gatewayIP format error!");
				return false;
			}
			ipBytes[i] = (byte) Integer.parseInt(st.nextToken());
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01,
				(byte) 0x0C, ipBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}

	public boolean setGatewayIPEx(String gatewayIp) throws IPMIException {
		byte[] ipBytes = new byte[4];

		if (!isIPAddress(gatewayIp)) {
			throw new IPMIException("Gateway IP format error!");
		}

		StringTokenizer st = new StringTokenizer(gatewayIp, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				throw new IPMIException("Gateway IP format error!");
			}
			ipBytes[i] = (byte) Integer.parseInt(st.nextToken());
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01,
				(byte) 0x0C, ipBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call setLanConfigurationParameterCommand failed");
		}
	}

	/**
	 * Reads selector 0x0D and formats reply bytes 1 to 6 as colon-separated hex, the same layout
	 * getMAC uses.
	 */
	public String getGatewayMAC() {
		IPMIMessage msg = this
				.getLanConfigurationParameterCommand(
						(byte) 0x01, (byte) 0x0D, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String gi = "";
				gi = ByteUtility.byteToHex(msg.data[1]) + ":"
						+ ByteUtility.byteToHex(msg.data[2]) + ":"
						+ ByteUtility.byteToHex(msg.data[3]) + ":"
						+ ByteUtility.byteToHex(msg.data[4]) + ":"
						+ ByteUtility.byteToHex(msg.data[5]) + ":"
						+ ByteUtility.byteToHex(msg.data[6]);
				return gi;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return null;
		}
	}

	/**
	 * Validates with isMacAddress, parses each pair in base 16, and writes the six bytes to
	 * selector 0x0D.
	 */
	public boolean setGatewayMAC(String gatewayMac) {
		byte[] macBytes = new byte[6];

		if (!isMacAddress(gatewayMac)) {
			MessageCenter.getInstance().put(this, "setGateway MAC format error!");
			return false;
		}

		StringTokenizer st = new StringTokenizer(gatewayMac, ":");
		for (int i = 0; i < 6; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "gateway MAC format error!");
				return false;
			}
			macBytes[i] = (byte) (Integer.parseInt(st.nextToken(), 16) & 0x00FF);
		}

		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01,
				(byte) 0x0D, macBytes);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}
	
	/**
	 * Reads selector 0x10 and returns its value as text, or null after posting a message to
	 * MessageCenter.
	 */
	public String getCommunityString() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x10, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				// Exactly 18 bytes are copied, starting at reply index 1, so the reply must hold
				// at least 19 data bytes.
				byte[] temp = new byte[18];
				System.arraycopy(msg.data, 1, temp, 0, temp.length);
				// The bytes are decoded with the platform default charset. trim() then drops the
				// zero padding written by setCommunityString, so "public" padded with twelve 0x00
				// bytes comes back as "public".
				return new String(temp).trim();
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");

			return null;
		}
	}

	/**
	 * The community string is written into a fixed 18-byte field. Unused trailing bytes stay 0x00.
	 */
	public boolean setCommunityString(String community) {
		byte[] temp = new byte[18];
		// The encoded community, using the platform default charset, must fit in 18 bytes. If it
		// is longer, System.arraycopy throws IndexOutOfBoundsException before anything is sent.
		System.arraycopy(community.getBytes(), 0, temp, 0, community.getBytes().length);
		IPMIMessage msg = setLanConfigurationParameterCommand(
				(byte) 0x01,
				(byte) 0x10, temp);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}
	
	/**
	 * Reads selector 0x11 and returns reply byte 1 widened from a signed byte. A return of 0 can
	 * mean either zero destinations or a failed call; in the failure case a message is also
	 * posted.
	 */
	public int getNumberOfDestination() {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x11, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				return msg.data[1];
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return 0;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return 0;
		}
	}

	/**
	 * The index is sent as the set selector of selector 0x13, so each destination entry is fetched
	 * with its own request.
	 */
	public String getDestinationIP(byte index) {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x13, index, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String ip = "";
				// In this reply the address sits at data bytes 4 to 7, not 1 to 4 as in getIP. The
				// reply must therefore hold at least eight data bytes.
				ip = Integer.toString(msg.data[4] & 0xFF) + "."
						+ Integer.toString(msg.data[5] & 0xFF) + "."
						+ Integer.toString(msg.data[6] & 0xFF) + "."
						+ Integer.toString(msg.data[7] & 0xFF);
				return ip;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return null;
		}
	}
	
	/**
	 * Fetches the same entry as getDestinationIP, a second request for the same index. It reads
	 * the MAC from reply bytes 8 to 13, so the reply must hold at least 14 data bytes.
	 */
	public String getDestinationMAC(byte index) {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x13, index, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				String mac = "";
				mac = ByteUtility.byteToHex(msg.data[8]) + ":"
						+ ByteUtility.byteToHex(msg.data[9]) + ":"
						+ ByteUtility.byteToHex(msg.data[10]) + ":"
						+ ByteUtility.byteToHex(msg.data[11]) + ":"
						+ ByteUtility.byteToHex(msg.data[12]) + ":"
						+ ByteUtility.byteToHex(msg.data[13]);
				return mac;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return null;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute get LAN configuration");
			return null;
		}
	}
	
	/**
	 * matches() requires the whole string to be six colon-separated pairs of hex digits in either
	 * case. For example, "00:1a:2B:3c:4D:5e" passes, while "0:1a:2b:3c:4d:5e" or a trailing space
	 * fails. The pattern is compiled again on every call.
	 */
	public static boolean isMacAddress(String macAddress) {
		Pattern p = Pattern
				.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
		Matcher m = p.matcher(macAddress);
		return m.matches();
	}

	/**
	 * Accepts exactly twelve hex digits with no separators, which is the same form getMAC2Ex
	 * produces.
	 */
	public static boolean isMacAddressNoColon(String macAddress) {
		Pattern p = Pattern
				.compile("[0-9a-fA-F]{2}[0-9a-fA-F]{2}[0-9a-fA-F]{2}[0-9a-fA-F]{2}[0-9a-fA-F]{2}[0-9a-fA-F]{2}");
		Matcher m = p.matcher(macAddress);
		return m.matches();
	}

	public static boolean isIPAddress(String ipaddress) {
		Pattern pattern = Pattern
				.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");
		Matcher match = pattern.matcher(ipaddress);
		return match.matches();
	}
	
	/**
	 * Neither argument is matched against the format patterns. Too few tokens post a message and
	 * return false. Extra tokens are ignored, and a non-numeric token makes parseInt throw
	 * NumberFormatException.
	 */
	public boolean setDesitnationIPandMAC(byte index, String ip, String mac) {
		byte[] data = new byte[13];
		byte[] ipBytes = new byte[4];
		StringTokenizer st = new StringTokenizer(ip, ".");
		for (int i = 0; i < 4; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "IP format error!");
				return false;
			}
			ipBytes[i] = (byte) Integer.parseInt(st.nextToken());
		}		
		
		byte[] macBytes = new byte[6];
		st = new StringTokenizer(mac, ":");
		for (int i = 0; i < 6; i++) {
			if (!st.hasMoreTokens()) {
				MessageCenter.getInstance().put(this, "MAC format error!");
				return false;
			}
			macBytes[i] = (byte) (Integer.parseInt(st.nextToken(), 16) & 0x00FF);
		}
		
		// The 13-byte payload is laid out as index, two zero bytes, the four address bytes at
		// offsets 3 to 6, then the six MAC bytes at offsets 7 to 12. After the request prefix, the
		// BMC receives channel, 0x13, then these 13 bytes.
		data[0] = index;
		data[1] = 0x00;
		data[2] = 0x00;
		System.arraycopy(ipBytes, 0, data, 3, 4);
		System.arraycopy(macBytes, 0, data, 7, 6);
		
		IPMIMessage msg = this.setLanConfigurationParameterCommand((byte) 0x01, (byte) 0x13, data);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}

	/**
	 * Writes a four-byte value to selector 0x12: the given type byte followed by three zeros.
	 */
	public boolean setDefaultPEFDestinationType(byte type) {
		byte[] data = new byte[4];
		data[0] = type;
		data[1] = 0;
		data[2] = 0;
		data[3] = 0;
		
		IPMIMessage msg = this.setLanConfigurationParameterCommand((byte) 0x01, (byte) 0x12, data);
		if (msg != null) {
			if (msg.completionCode == 0x00) {

				return true;
			} else {
				MessageCenter.getInstance().put(
						this,
						GlobalDefine.getCompletionCodeString(msg.completionCode));
				return false;
			}
		} else {
			MessageCenter.getInstance().put(this,
					"Can't execute set LAN configuration");

			return false;
		}
	}
	
	/**
	 * Returns reply byte 1 of selector 0x04, or 0 when the call fails. A failure posts no message,
	 * so 0 is the only sign of it.
	 */
	public byte getLanSettingType()
	{
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, 
				(byte) 0x04, 
				(byte) 0x00, 
				(byte) 0x00);
		if(null!=msg && (msg.completionCode ==0x00))
		{
			return msg.data[1];
		}  
		return 0 ;
	}
	
	/**
	 * Sends a single byte to selector 0x04 and reports only success or failure. Nothing is posted
	 * to MessageCenter.
	 */
	public boolean setLanSettingType(byte type)
	{
		byte[] data = new byte[1];
		data[0] = type;
		IPMIMessage msg = this.setLanConfigurationParameterCommand(
				(byte) 0x01, 
				(byte) 0x04,
				data);
		if ((null!=msg)&&(msg.completionCode == 0x00)) {
			return true;
		} else {
			return false;
			
		}

	}

	/**
	 * Returns reply byte 1 of selector 0x0B, or 0 on any failure, without posting a message.
	 */
	public byte getBMCGeneratedARP()
	{
		byte[] data = new byte[0];
		
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, 
				(byte) 0x0B,
				(byte)0x00,
				(byte)0x00);
		if ((null != msg)&&(msg.completionCode == 0x00)) {
			return msg.data[1];
		}
		return 0;
	}
	
	/**
	 * Performs a read-modify-write so that only bit 0 of the selector 0x0B byte changes and the
	 * other bits keep their current values.
	 */
	public boolean setBMCGeneratedARP(boolean enable)
	{
		byte[] data = new byte[1];
		// If the read fails, getBMCGeneratedARP returns 0, so every bit except bit 0 is then
		// written as 0.
		data[0] = this.getBMCGeneratedARP();
		
		// For example, a current value of 0x02 becomes 0x03 when enabling, and a current value of
		// 0x03 becomes 0x02 when disabling.
		if(enable)
			data[0] |= 0x01;
		else
			data[0] &= ~0x01;
		IPMIMessage msg = this.setLanConfigurationParameterCommand(
				(byte) 0x01, 
				(byte) 0x0B,
				data);
		if ((null!=msg)&&(msg.completionCode == 0x00)) {
			return true;
		} else {
			return false;
		}	
	}

	/**
	 * Reads selector 0x14 and tests bit 7 of reply byte 2. For example, 0x81 gives true and 0x01
	 * gives false.
	 */
	public boolean isVLANEnabled() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x14, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				byte tag = msg.data[1];
				// The mask keeps only bit 7, and the cast back to byte makes 0x80 compare equal to
				// (byte) 0x80, which is -128.
				byte enable = (byte) (msg.data[2] & 0x80);
				if (enable == (byte)0x80)
					return true;
				else
					return false;
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}
	/**
	 * The tag spans 12 bits: reply byte 1 is the low eight bits and the low nibble of reply byte 2
	 * is the high four. The enable bit in byte 2 is masked away.
	 */
	public int getVLANTag() throws IPMIException {
		IPMIMessage msg = this.getLanConfigurationParameterCommand(
				(byte) 0x01, (byte) 0x14, (byte) 0x00, (byte) 0x00);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				byte low = msg.data[1];
				byte high = (byte) (msg.data[2] & 0x0F);
				// For example, data[1] = 0x2C and data[2] = 0x81 give (0x01 << 8) + 0x2C = 300.
				// The & 0xFF stops a low byte of 0x80 or more from being subtracted as a negative
				// number.
				return (high << 8) + (low & 0xFF);
			} else {
				throw new IPMIException(
						GlobalDefine.getCompletionCodeString(msg.completionCode));
			}
		} else {
			throw new IPMIException(
					"call getLanConfigurationParameterCommand failed");
		}
	}
	
	/**
	 * Unlike most Ex-style methods here, a non-zero completion code returns false. Only a null
	 * reply or an out-of-range tag throws.
	 */
	public boolean setVLANEnabled(boolean enabled, int tag) throws IPMIException {
		
		// The tag must fit in 12 bits, 0 to 4095, so that tag >> 8 never reaches bit 7, which
		// carries the enable flag.
		if (tag > 4095 || tag < 0) {
			throw new IPMIException("VLAN Tag invalid");
		}
		byte[] data = new byte[2];
		// Tag 300 (0x12C) is split into data[0] = 0x2C and data[1] = 0x01.
		data[0] = (byte) tag;
		data[1] = (byte) (tag >> 8);
		
		// Setting bit 7 turns 0x01 into 0x81. When the flag is clear, bit 7 stays 0, which also
		// writes "disabled".
		if (enabled)
			data[1] |= 0x80;
		
		IPMIMessage msg = this.setLanConfigurationParameterCommand((byte) 0x01, (byte) 0x14, data);
		if (msg != null) {
			if (msg.completionCode == 0x00) {
				return true;
			} else {
				return false;
			}
		} else {
			throw new IPMIException(
					"call setLanConfigurationParameterCommand failed");
		}
	}
	
	/**
	 * Repeats login, one community string read and logout every 100 ms with no end condition.
	 */
	public static void main_old(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.155");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setPrivilege((byte) 0x04);

		ISessionController controller = IPMIVersion.getSessionController(config);
		// The command object starts without an interface and is given each new session's interface
		// through setIPMIInterface before any read.
		IPMILanCommand lc = new IPMILanCommand(null);

		int num = 0;
		// Each iteration opens a fresh session. The session is closed only when startup returned
		// an interface.
		while (true) {
			IPMINetworkInterface net = controller.startup(config);
			if (net != null) {
				LogUtil.printLog("(" + num++ + ") Login:OK");
				lc.setIPMIInterface(net);
				System.out.println(lc.getCommunityString());
				if (controller.closeSession()) {
					LogUtil.printLog("Logout:OK");
				} else {
					LogUtil.printLog("Logout:Fail");
				}
			} else {
				LogUtil.printLog("Login:Fail");
			}
			
			// An interrupted sleep is ignored, so an interrupt does not stop the loop.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Logs in once, prints each LAN value through MessageCenter or standard output, then closes
	 * the session.
	 */
	public static void main___(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.10.158");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setPrivilege((byte) 0x04);

		ISessionController controller = IPMIVersion.getSessionController(config);
		IPMILanCommand lc = new IPMILanCommand(null);

		IPMINetworkInterface net = controller.startup(config);
		if (net != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			lc.setIPMIInterface(net);
	
			String ip = lc.getIP();
			if (ip != null) {
				MessageCenter.getInstance().put("IP = " + ip);
			}
			String mac = lc.getMAC();
			if (mac != null) {
				MessageCenter.getInstance().put("MAC = " + mac);
			}
			String subnetMask = lc.getSubnetMask();
			if (subnetMask != null) {
				MessageCenter.getInstance().put("Subnet Mask = " + subnetMask);
			}
			String gatewayIp = lc.getGatewayIP();
			if (gatewayIp != null) {
				MessageCenter.getInstance().put("Getway IP = " + gatewayIp);
			}
			String gatewayMac = lc.getGatewayMAC();
			if (gatewayMac != null) {
				MessageCenter.getInstance().put("Getway MAC = " + gatewayMac);
			}
			String communityString = lc.getCommunityString();
			if (communityString != null) {
				MessageCenter.getInstance().put(
						"Community String = " + communityString);
			}
			int numberOfDes = lc.getNumberOfDestination();
			MessageCenter.getInstance().put(
					"Number of Destination = " + numberOfDes);

			// Destination entries from 0 to numberOfDes + 4 are read. With numberOfDes = 3,
			// indexes 0 to 7 are fetched, two requests each.
			for (int j = 0; j < 5+ numberOfDes; j++) {
				String destinationIp = lc.getDestinationIP((byte) j);
				String destinationMac = lc.getDestinationMAC((byte) j);
				if (ip != null) {
					System.out.println(j + ": Destination IP address : "
							+ destinationIp + ", MAC : " + destinationMac);
				}
			}
			System.out.println(lc.getLanSettingType());
			try{
				System.out.println(lc.isVLANEnabled());
				System.out.println(lc.getVLANTag());
			}catch(IPMIException ex)
			{
				
			}
			controller.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}
	}
	
	/**
	 * Logs in once and reads the same set of LAN values 10000 times over that single session.
	 */
	public static void main(String[] args) {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp("192.168.12.16");
		config.setUserName("ADMIN");
		config.setPassword("<password>");
		config.setPrivilege((byte) 0x04);

		ISessionController controller = IPMIVersion.getSessionController(config);
		IPMILanCommand lc = new IPMILanCommand(null);

		IPMINetworkInterface net = controller.startup(config);
		if (net != null) {
			MessageCenter.getInstance().put("RMCP Login successfully");
			lc.setIPMIInterface(net);
	
			// Each pass sends seven get requests on the same session, without sleeping between
			// passes.
			for(int i = 0 ; i < 10000;i++)
			{
				System.out.println("i =" +i );
				String ip = lc.getIP();
				if (ip != null) {
					MessageCenter.getInstance().put("IP = " + ip);
				}
				String mac = lc.getMAC();
				if (mac != null) {
					MessageCenter.getInstance().put("MAC = " + mac);
				}
				String subnetMask = lc.getSubnetMask();
				if (subnetMask != null) {
					MessageCenter.getInstance().put("Subnet Mask = " + subnetMask);
				}
				String gatewayIp = lc.getGatewayIP();
				if (gatewayIp != null) {
					MessageCenter.getInstance().put("Getway IP = " + gatewayIp);
				}
				String gatewayMac = lc.getGatewayMAC();
				if (gatewayMac != null) {
					MessageCenter.getInstance().put("Getway MAC = " + gatewayMac);
				}
				String communityString = lc.getCommunityString();
				if (communityString != null) {
					MessageCenter.getInstance().put(
							"Community String = " + communityString);
				}
				int numberOfDes = lc.getNumberOfDestination();
				MessageCenter.getInstance().put(
						"Number of Destination = " + numberOfDes);
	
	
			}
		
						
			// The session is closed once, after all passes finish. It is not closed if an uncaught
			// exception escapes the loop.
			controller.closeSession();
		} else {
			MessageCenter.getInstance().put("Network error");
		}
	}
}
