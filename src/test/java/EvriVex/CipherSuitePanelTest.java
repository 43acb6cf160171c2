package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/**
 * The cipher suite list of the connection setting (CipherSuitePanel), read from a BMC outside a
 * session. The BMC is the IPMI LAN server of the stand-in stubs/bmcweb (address from the
 * property bmcweb.host), which offers the suites 0, 1, 2, 3, 6, 7 and 8.
 */
public class CipherSuitePanelTest {
	/**
	 * The default address is used when bmcweb.host is not set.
	 */
	static final String HOST = System.getProperty("bmcweb.host", "127.0.0.7");

	@After
	public void close() {
		HeadlessWindow.remove();
	}

	@Test
	public void theBMCsCipherSuitesAreListedWithTheirAlgorithms() throws Exception {
		// The panel reads the socket timeout from the headless window. Two seconds keeps an absent
		// BMC from stalling the test.
		HeadlessWindow.install(2).timeoutCounter = new TimeoutCounter(2);
		CipherSuitePanel panel = new CipherSuitePanel();
		panel.setIP(HOST);
		assertTrue(panel.get());

		// One row per offered suite: 0, 1, 2, 3, 6, 7 and 8. So row 3 is suite 3 and row 6 is
		// suite 8, not suite 6.
		assertEquals(7, panel.jTable1.getRowCount());
		assertEquals("0", panel.jTable1.getValueAt(0, 0));
		assertEquals("3", panel.jTable1.getValueAt(3, 0));
		assertEquals("RAKP-HMAC-SHA1", panel.jTable1.getValueAt(3, 1));
		assertEquals("HMAC-SHA1-96", panel.jTable1.getValueAt(3, 2));
		assertEquals("AES-CBC-128", panel.jTable1.getValueAt(3, 3));
		assertEquals("RAKP-HMAC-MD5", panel.jTable1.getValueAt(6, 1));
		// what the dialog takes from a selected row
		panel.jTable1.setRowSelectionInterval(3, 3);
		assertEquals(3, panel.getSelectID());
	}
}
