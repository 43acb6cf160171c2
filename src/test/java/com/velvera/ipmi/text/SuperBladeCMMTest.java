package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The tool's blade system commands against the stand-in CMM (stubs/cmm, address from the property
 * cmm.host), run the way SuperBladeTool runs them. Blade 1 (web01) is on, blade 2 (db01) off,
 * slots 3 to 10 are empty; a test that changes the chassis puts it back.
 */
public class SuperBladeCMMTest {
	/**
	 * Without the property the tests expect the CMM at 127.0.0.5.
	 */
	static final String HOST = System.getProperty("cmm.host", "127.0.0.5");

	/** Runs one command on the CMM; checks its status and returns its output. */
	String run(int status, String... args) throws Exception {
		// The output is not trimmed here, as assertContains looks for padded table cells.
		return SuperBladeToolTest.run(HOST, status, args);
	}

	static void assertContains(String out, String... parts) {
		for (String part : parts) {
			// The whole output is the failure message, so a miss shows what came back.
			assertTrue(out, out.contains(part));
		}
	}

	@Test
	public void systemShowsEveryModule() throws Exception {
		assertContains(run(0, "system"), " Blade 1  | On     |", "| web01", " Blade 2  | Off    |", "| db01",
				" GBSW 1 | On    |", " PS 1 | On    |", " CMM 1 | Master | OK");
	}

	@Test
	public void bladePowerUpAndDown() throws Exception {
		try {
			assertEquals("Done", run(0, "blade", "2", "power", "up").trim());
			assertContains(run(0, "blade", "2", "power"), "Power: On");
		} finally {
			// Blade 2 is powered down even when a check fails, since the other tests expect it
			// off.
			assertEquals("Done", run(0, "blade", "2", "power", "down").trim());
		}
		assertContains(run(0, "blade", "2", "power"), "Power: Off");
	}

	@Test
	public void bladeOutOfRangeOrEmptyIsRefused() throws Exception {
		// Index 11 is past the 10 slots (147); slot 5 is in range but empty (151).
		assertEquals("blade Index out of range", run(147, "blade", "11", "power", "up").trim());
		assertEquals("Blade 5 is not presented", run(151, "blade", "5", "power", "up").trim());
	}

	@Test
	public void bladeSensorReadings() throws Exception {
		// stubs/cmm: blade 1 is a B7DBE board at 45/47/31 C, 12.00 V; blade 2 is off
		assertContains(run(0, "blade", "1", "sensor"), "  OK     | CPU1 Temp            |     45C/113F |       N/A |   95C/203F |",
				"  OK     | 12V                  |        12.0V |    10.75V |     13.25V |");
		// A blade that is off has no readings, and that is status 0, not an error.
		assertEquals("No sensor reading available", run(0, "blade", "2", "sensor").trim());
	}

	@Test
	public void failureOfAHealthyChassis() throws Exception {
		assertEquals("no failure", run(0, "failure").trim());
	}

	@Test
	public void powerSupplyFanMode() throws Exception {
		try {
			assertEquals("Done", run(0, "power", "1", "fan", "manual").trim());
			assertEquals("Fan control mode: manual", run(0, "power", "1", "fan").trim());
		} finally {
			assertEquals("Done", run(0, "power", "1", "fan", "auto").trim());
		}
		assertEquals("Fan control mode: auto", run(0, "power", "1", "fan").trim());
	}

	@Test
	public void burstPowersTheBladesGiven() throws Exception {
		try {
			assertEquals("Done", run(0, "burst", "up", "2").trim());
			// Blade 1 was on already and stays on; only blade 2 is switched.
			assertContains(run(0, "blade", "status"), " Blade 1  | On     |", " Blade 2  | On     |");
		} finally {
			assertEquals("Done", run(0, "burst", "down", "2").trim());
		}
		assertContains(run(0, "blade", "status"), " Blade 2  | Off    |");
	}

	@Test
	public void cmmAddressAndVersion() throws Exception {
		assertEquals(HOST, run(0, "cmm", "1", "ip").trim());
		assertEquals("Version:2.5.1  build 300", run(0, "cmm", "1", "ver").trim());
		// Only the CMM the tool is connected to answers; asking CMM 2 gives 152.
		assertEquals("This function is only available for the CMM connected", run(152, "cmm", "2", "ver").trim());
	}
}
