package EvriVex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.swing.JLabel;

import org.junit.After;
import org.junit.Test;

/**
 * The login of a session tab of the main window (IPMISession) against the stand-in BMC, without a
 * display: over IPMI 2.0 (RMCP+), over IPMI 1.5 as the connection setting (ConnectConfig) chooses,
 * with a wrong password, and the logout. The BMC is stubs/bmc (address from the property
 * bmc.host); the tests only log in and out.
 */
public class IPMISessionTest {
	static final String HOST = System.getProperty("bmc.host", "127.0.0.1");

	IPMISession session;

	/** A session tab of HOST under the given system name, as a double click in the tree opens it. */
	static IPMISession open(String name) throws Exception {
		EvriVex_2 window = HeadlessWindow.install(2);
		window.deviceStatus = new DeviceStatus();
		window.timeoutCounter = new TimeoutCounter(2);
		window.Message = new JLabel();
		return new IPMISession(name, HOST, "stand-in", new JLabel(), null);
	}

	@After
	public void close() {
		if (session != null && session.Session.SessionActivated) {
			session.DropSession();
		}
		HeadlessWindow.remove();
	}

	@Test
	public void loginOverRMCPPlusOpensTheSessionAndTheLogoutClosesIt() throws Exception {
		session = open("rmcpplus-" + HOST);
		boolean ok = session.login("ADMIN", "ADMIN");
		assertTrue(session.Message.getText(), ok);
		assertEquals(GlobalDefine.IPMIV20Plus, session.Session.IPMIVersion);
		assertEquals(GlobalDefine.PRIVILEGE_ADMINISTRATOR, session.Session.MaxLevel[0]);
		assertTrue(session.rmcpPacket instanceof RMCPPlus);
		// Get Device ID in the session
		assertTrue(session.sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]));

		session.DropSession();
		assertFalse(session.Session.SessionActivated);
		// the BMC no longer answers in the closed session
		session.Session.SessionActivated = true;
		assertFalse(session.sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]));
		session.Session.SessionActivated = false;
	}

	/**
	 * A response whose integrity code is wrong is refused: under the default cipher suite
	 * (HMAC-SHA1-96) and under RAKP-HMAC-MD5 with MD5-128 chosen in the connection setting, the
	 * BMC's response to Get Device ID passes the check and reads completion code 0; with one byte
	 * of its code changed it fails the check and reads as no response.
	 */
	@Test
	public void aResponseWithAWrongIntegrityCodeIsRefused() throws Exception {
		String name = "integrity-" + HOST;
		try {
			for (String setting : new String[] {null, "2|1|2,3,0"}) {
				if (setting != null) {
					ConfigAccessor.getInstance(".\\", "version.properties").setProperty(name, setting);
				}
				session = open(name);
				assertTrue(session.Message.getText(), session.login("ADMIN", "ADMIN"));
				assertEquals(setting == null ? CipherSuite.INTEGRITY_ALGORITHM_HMAC_SHA1_96 : CipherSuite.INTEGRITY_ALGORITHM_MD5_128,
						session.Session.cipherSuite.getIntegrityAlgorithm());
				assertTrue(session.sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]));
				RMCPPlus rmcp = (RMCPPlus) session.rmcpPacket;
				int length = session.udpSocket.receiveByteLength;
				byte[] response = Arrays.copyOf(session.udpSocket.recvBuf, length);
				assertTrue(rmcp.checkRecvAuthCode(response, length));
				rmcp.ResolvePacket(response.clone(), 1, length);
				assertEquals(0, rmcp.compeletecode);

				response[length - 1] ^= 0x01;
				assertFalse(rmcp.checkRecvAuthCode(response, length));
				rmcp.ResolvePacket(response, 1, length);
				assertEquals((byte) 0xFF, rmcp.compeletecode);
				assertTrue(rmcp.retValue.isEmpty());
				session.DropSession();
			}
		} finally {
			ConfigAccessor.getInstance(".\\", "version.properties").removeProperty(name);
		}
	}

	/**
	 * A long response is read whole: under the text console's cipher suite without encryption (no
	 * integrity, no confidentiality), a Read FRU Data response of 230 bytes gives its count and
	 * all its bytes.
	 */
	@Test
	public void aLongResponseIsReadWhole() {
		RMCPPlus rmcp = new RMCPPlus();
		rmcp.Session = new CSession();
		rmcp.Session.cipherSuite.setIntegrityAlgorithm(CipherSuite.INTEGRITY_ALGORITHM_NONE);
		rmcp.Session.cipherSuite.setConfidentialityAlgorithm(CipherSuite.CONFIDENTIALITY_ALGORITHM_NONE);
		byte[] data = new byte[230];
		Arrays.fill(data, (byte) 0x5a);
		// RMCP header, session header, payload length 239, then rqSA, netFn 0Bh, checksum, rsSA,
		// rqSeq, command 11h, completion code, count, the data and a checksum
		byte[] packet = new byte[16 + 239];
		System.arraycopy(new byte[] {6, 0, (byte) 0xff, 7, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 239, 0,
			(byte) 0x81, 0x2c, 0x53, 0x20, 0, 0x11, 0, (byte) 230}, 0, packet, 0, 24);
		System.arraycopy(data, 0, packet, 24, data.length);
		rmcp.ResolvePacket(packet, 1, packet.length);
		assertEquals(0, rmcp.compeletecode);
		assertArrayEquals(new byte[] {(byte) 230}, (byte[]) rmcp.retValue.get(0));
		assertArrayEquals(data, (byte[]) rmcp.retValue.get(1));
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheWindowsMessage() throws Exception {
		session = open("wrongpassword-" + HOST);
		assertFalse(session.login("ADMIN", "NOTADMIN"));
		assertFalse(session.Session.SessionActivated);
		assertEquals(L.t("rakp.RAKP_Message_2_error_colon_Verify_error_Maybe_the_password_invalid"),
				session.Message.getText());
	}

	/**
	 * IPMI 1.5 chosen in the connection setting: BMCs of the 1.5 form and those of "IPMI 2.0
	 * non-RMCP+" are logged in to with MD5 (the activation request authenticated too, the session
	 * sequence taken from its reply), so a wrong password is refused.
	 */
	@Test
	public void theConnectionSettingSelectsAnIPMI15Login() throws Exception {
		String name = "ipmi15-" + HOST;
		try {
			for (byte version : new byte[] {GlobalDefine.IPMIV15, GlobalDefine.IPMIV20}) {
				// what the user does in the IPMI Security dialog of the system
				ConnectConfig config = new ConnectConfig();
				config.load(name);
				if (!config.jAdvancedUserCheckBox.isSelected()) {
					config.jAdvancedUserCheckBox.doClick();
				}
				(version == GlobalDefine.IPMIV15 ? config.jRadioButtonIPMI15 : config.jRadioButtonIPMI20).doClick();
				config.save(name);

				session = open(name);
				if (version == GlobalDefine.IPMIV15) {
					assertFalse(session.login("ADMIN", "NOTADMIN"));
					assertFalse(session.Session.SessionActivated);
					assertEquals(L.t("login.Login_failed"), session.Message.getText());
				}
				boolean ok = session.login("ADMIN", "ADMIN");
				assertTrue(session.Message.getText(), ok);
				assertEquals(version, session.Session.IPMIVersion);
				assertEquals(RMCP.AUTH_MD5, session.Session.AuthType[0]);
				assertFalse(session.rmcpPacket instanceof RMCPPlus);
				// two more requests in the session: its sequence numbers go on
				assertTrue(session.sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]));
				assertTrue(session.sendCommand(GlobalDefine.APP_REQUEST, GlobalDefine.GET_DEVICE_ID, new byte[0]));
				session.DropSession();
			}
		} finally {
			ConfigAccessor.getInstance(".\\", "version.properties").removeProperty(name);
		}
	}
}
