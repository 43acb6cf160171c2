package com.velvera.ipmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramSocket;

import org.junit.Test;

/**
 * The library's session through the UDP proxy (UDPProxy on a free port of this machine, a
 * ProxyConfig naming it) to the stand-in BMC (stubs/bmc, address from the property bmc.host).
 */
public class UDPProxyTest {

	/**
	 * Port 0 makes the system pick an unused port. The socket is closed at once so the proxy, or
	 * the test that expects no listener, can use that number.
	 */
	static int freePort() throws Exception {
		DatagramSocket socket = new DatagramSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	static IPMIInterfaceConfig config(int proxyPort) {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(System.getProperty("bmc.host", "127.0.0.1"));
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setTimeout(2);
		config.setRetry(2);
		// setIp still names the BMC. The proxy settings point the session's packets at the proxy
		// on this machine at proxyPort.
		ProxyConfig proxy = new ProxyConfig();
		proxy.isProxyEnabled = true;
		proxy.proxyIP = "127.0.0.1";
		proxy.proxyPort = proxyPort;
		config.setProxyConfig(proxy);
		return config;
	}

	@Test
	public void logsInThroughTheProxyWhichForgetsTheClientAtTheEnd() throws Exception {
		int port = freePort();
		UDPProxy proxy = new UDPProxy(port);
		assertTrue(proxy.start());
		try {
			IPMIGlobalCommand command = new IPMIGlobalCommand(null);
			ISessionController controller = SessionControllerFactory.createSessionController(config(port), command);
			assertNotNull(controller);
			try {
				DeviceInfo device = command.getDevice();
				assertNotNull(device);
				assertArrayEquals(new byte[] { (byte) 0x91, 0x12, 0x00 }, device.getManufacturerID());
				// While the session is open the proxy holds exactly one client-to-socket entry.
				// The check after closeSession expects that entry removed.
				assertEquals(1, proxy.clientIPToSocket.size());
			} finally {
				controller.closeSession();
			}
			assertTrue(proxy.clientIPToSocket.isEmpty());
		} finally {
			proxy.server.closeSocket();
		}
	}

	@Test
	public void keepsTheServerListTheWindowUploadsAndHandsItBack() throws Exception {
		new File("server.properties").delete();
		int port = freePort();
		UDPProxy proxy = new UDPProxy(port);
		assertTrue(proxy.start());
		try {
			// the main window's Proxy menu: upload sends "2,name,ip,port,description", download asks
			// "3" for the count and "4,<index>" for each entry
			EvriVex.UDPSocket window = new EvriVex.UDPSocket(2, 1);
			// The upload is answered "0". The count request "3" then returns "1". Entry "4,0"
			// comes back without its leading command code.
			assertEquals("0", new String(window.sendData("127.0.0.1", port, "2,bmc1,127.0.0.1,623,rack A".getBytes())));
			assertEquals("1", new String(window.sendData("127.0.0.1", port, "3".getBytes())));
			assertEquals("bmc1,127.0.0.1,623,rack A", new String(window.sendData("127.0.0.1", port, "4,0".getBytes())));
		} finally {
			proxy.server.closeSocket();
			new File("server.properties").delete();
		}
	}

	@Test
	public void noProxyOnThePortFailsTheLogin() throws Exception {
		// Nothing is started on this port. The shorter timeout and single retry limit the wait
		// before createSessionController returns null.
		IPMIInterfaceConfig config = config(freePort());
		config.setTimeout(1);
		config.setRetry(1);
		assertNull(SessionControllerFactory.createSessionController(config, new IPMIGlobalCommand(null)));
	}
}
