package com.velvera.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

/**
 * Logs in to the stand-in BMC (stubs/bmc, address from the property bmc.host) the way the
 * programs do, through SessionControllerFactory, and the messages of the logins.
 */
public class SessionControllerFactoryTest {

	static IPMIInterfaceConfig config(String password) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(System.getProperty("bmc.host", "127.0.0.1"));
		config.setUserName("ADMIN");
		config.setPassword(password);
		config.setTimeout(2);
		config.setRetry(2);
		return config;
	}

	@Test
	public void logsInOverRMCPPlusAndReadsTheDeviceID() {
		IPMIGlobalCommand command = new IPMIGlobalCommand(null);
		ISessionController controller = SessionControllerFactory.createSessionController(config("ADMIN"), command);
		assertNotNull(controller);
		try {
			DeviceInfo device = command.getDevice();
			assertNotNull(device);
			// stubs/bmc/emu.cmd: manufacturer 0x1291, IPMI 2.0
			assertArrayEquals(new byte[] { (byte) 0x91, 0x12, 0x00 }, device.getManufacturerID());
		} finally {
			controller.closeSession();
		}
	}

	/**
	 * A reply whose integrity code is wrong is refused: under the default cipher suite 3
	 * (HMAC-SHA1-96) and under suite 11 (MD5-128), the BMC's reply to Get Device ID passes the
	 * check and the same reply with one byte of its code changed does not; delivered to the
	 * session's socket, only the BMC's own reply is received.
	 */
	@Test
	public void refusesAReplyWithAWrongIntegrityCode() throws Exception {
		for (byte suite : new byte[] { 3, 11 }) {
			IPMIInterfaceConfig config = config("ADMIN");
			config.setCipherSuiteID(suite);
			IPMIGlobalCommand command = new IPMIGlobalCommand(null);
			ISessionController controller = SessionControllerFactory.createSessionController(config, command);
			assertNotNull(controller);
			try (DatagramSocket sender = new DatagramSocket()) {
				assertNotNull(command.getDevice());
				RMCPPlus rmcp = (RMCPPlus) command.getIPMIInterface();
				byte[] reply = rmcp.udpSocket.result.clone();
				byte[] wrong = reply.clone();
				wrong[wrong.length - 1] ^= 0x01;
				assertTrue(rmcp.checkReceiveAuthCode(reply));
				assertFalse(rmcp.checkReceiveAuthCode(wrong));

				InetAddress local = InetAddress.getByName(config.getIp());
				int port = rmcp.udpSocket.socket.getLocalPort();
				sender.send(new DatagramPacket(wrong, wrong.length, local, port));
				assertNull(rmcp.receive());
				sender.send(new DatagramPacket(reply, reply.length, local, port));
				assertNotNull(rmcp.receive());
			} finally {
				controller.closeSession();
			}
		}
	}

	@Test
	public void refusesAWrongPassword() {
		IPMIGlobalCommand command = new IPMIGlobalCommand(null);
		assertNull(SessionControllerFactory.createSessionController(config("WRONG"), command));
		assertNull(command.getIPMIInterface());
	}

	/** A response built with a requester address: its header checksum covers that address. */
	@Test
	public void aResponseHeaderChecksumCoversItsRequesterAddress() {
		IPMIMessage response = new IPMIMessage();
		response.setResponse();
		response.setCommandAndData((byte) 0x1c, (byte) 0x3b, (byte) 0x81, new byte[] { 0x04 });
		byte[] raw = response.raw();
		assertEquals(0, (raw[0] + raw[1] + raw[2]) & 0xff);
	}

	/** The ASF presence ping that an IPMI 1.5 login starts with: the BMC's pong (type 40h). */
	@Test
	public void theBMCAnswersThePresencePingWithAPong() {
		RMCP rmcp = new RMCP();
		rmcp.initialize(config("ADMIN"));
		try {
			ASFMessage pong = rmcp.sendASFMessage(new ASFMessage());
			assertNotNull(pong);
			assertEquals(0x40, pong.messageType);
		} finally {
			rmcp.closeSocket();
		}
	}
}
