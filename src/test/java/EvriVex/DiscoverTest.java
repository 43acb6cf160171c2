package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.swing.JCheckBox;

import org.junit.After;
import org.junit.Test;

/**
 * The window's "Discover IPMI Device" probes, one per address as its scan starts them, over the
 * stand-in BMC (property bmc.host, read-only: the probes open no session) and an address where no
 * BMC answers (property discover.empty.host).
 */
public class DiscoverTest {

	@After
	public void tearDown() {
		HeadlessWindow.remove();
	}

	/** The discovery dialog's probing part with IPMI 2.0 searched, as the dialog opens; no frame is built. */
	static Discover discover() throws Exception {
		// Made without its constructor, so the checkboxes the probe reads are set by hand below.
		Discover discover = HeadlessWindow.allocate(Discover.class);
		set(discover, "jIPMI20CheckBox", new JCheckBox("IPMI 2.0", true));
		set(discover, "jIPMI15CheckBox", new JCheckBox("IPMI 1.5", false));
		return discover;
	}

	static void set(Discover discover, String name, Object value) throws Exception {
		Field field = Discover.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(discover, value);
	}

	@Test
	public void findsTheStandInBmcAndNotAnAddressWithout() throws Exception {
		HeadlessWindow.install(2);
		Discover discover = discover();
		Discover.DiscoverThread bmc = discover.new DiscoverThread(0, System.getProperty("bmc.host", "127.0.0.1"));
		Discover.DiscoverThread none = discover.new DiscoverThread(1, System.getProperty("discover.empty.host", "127.0.0.254"));
		bmc.start();
		none.start();
		// Each wait is bounded at 30 seconds. A probe still running then has no final status, and
		// the assertions below fail.
		bmc.join(30000);
		none.join(30000);

		assertEquals(Discover.DONE_GOT, bmc.status);
		// The found type is the failure message, so a wrong version shows what answered.
		assertTrue(bmc.type, bmc.type.startsWith("IPMI 2.0"));
		assertEquals(Discover.DONE_NOTFOUND, none.status);
	}
}
