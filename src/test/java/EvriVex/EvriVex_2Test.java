package EvriVex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The address check the main window's add and modify system dialogs refuse an entry with
 * ("Invalid IP format").
 */
public class EvriVex_2Test {

	@Test
	public void takesDottedAddressesOnly() {
		// Exactly four dotted decimal parts with nothing around them: three parts, five parts, a
		// letter or "1270" all fail.
		assertTrue(EvriVex_2.isIPAddress("127.0.0.41"));
		assertTrue(EvriVex_2.isIPAddress("0.0.0.0"));
		assertFalse(EvriVex_2.isIPAddress("127.0.0.x"));
		assertFalse(EvriVex_2.isIPAddress("127.0.0"));
		assertFalse(EvriVex_2.isIPAddress("127.0.0.1.5"));
		assertFalse(EvriVex_2.isIPAddress("1270.0.0.1"));
		assertFalse(EvriVex_2.isIPAddress(" 127.0.0.1"));
		assertFalse(EvriVex_2.isIPAddress(""));
	}
}
