package com.velvera.ipmi.blade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * The rules the blade entities rest on: the CMM's status bytes to module states, the mother board
 * sensor readings to text, and the failures found in the chassis data.
 */
public class BladeEntitiesTest {

	@Test
	public void bladeStatusBytesToStates() {
		BladeEntity blade = new BladeEntity();
		blade.setModuleIndex(3);
		// A status record needs 18 bytes; 17 is refused.
		assertFalse(blade.fromRaw(new byte[17]));

		byte[] raw = new byte[18];
		raw[0] = 0x0e; // BMC detect pin 0 (installed), 3.3V, I2C, 12V
		raw[1] = 0x20; // error LED
		raw[3] = 1; // present
		raw[4] = 1; // holds the KVM
		raw[5] = 1; // UID
		// As a signed byte, 200 would be -56. Read unsigned, 200 counts * 25 W = 5000 W.
		raw[6] = (byte) 200; // 25 W a count, read unsigned
		assertTrue(blade.fromRaw(raw));
		assertEquals(" Blade 3  | On     | Selected | On  | Error | Yes | 5000W | B7DBE     |           \n",
				blade.toFormatedString());

		// 12 V without 3.3 V is off; the detect pin set means no BMC
		raw[0] = 0x09;
		raw[1] = 0;
		// Clearing error LED, KVM and UID blanks their columns. The power column keeps 5000W.
		raw[4] = raw[5] = 0;
		blade.fromRaw(raw);
		assertEquals(" Blade 3  | Off    |          |     |       |     | 5000W | B7DBE     |           \n",
				blade.toFormatedString());

		// A blade that is not present formats to an empty string.
		raw[3] = 0;
		blade.fromRaw(raw);
		assertEquals("", blade.toFormatedString());
	}

	/** A B7DBE sensor record: flag, PECI, CPU1..4, system temperature, then the voltage counts. */
	static byte[] sensorRecord(int cpu1, int cpu2, int v3p3) {
		byte[] raw = new byte[35];
		raw[1] = 1;
		raw[2] = 1;
		raw[3] = (byte) cpu1;
		raw[4] = (byte) cpu2;
		// -127 means no reading, as CPU1 shows N/A below. CPU3 and CPU4 read nothing here.
		raw[5] = raw[6] = -127;
		raw[7] = 31;
		// 1.2 V cores and VTT, 1.55 V memory, 1.5 V, 3.3V rail, 12 V, 5 V, 5 V standby, 3.1 V battery
		byte[] volts = {(byte) 150, (byte) 150, (byte) 150, 97, 94, (byte) v3p3, 125, (byte) 208, (byte) 208, (byte) 194};
		// Counts scale by 0.008 V for the 1.2 V rails, and by 0.016 V for memory, 1.5 V, 3.3 V and
		// battery (180 gives 2.88 V, 206 gives 3.296 V). They scale by 0.096 V for 12 V (125 gives
		// 12.0) and 0.024 V for 5 V (208 gives 4.99).
		System.arraycopy(volts, 0, raw, 8, volts.length);
		return raw;
	}

	@Test
	public void sensorReadingsToText() {
		MB_B7DBE_SensorEntity sensor = new MB_B7DBE_SensorEntity();
		// A sensor record needs 35 bytes; 34 is refused.
		assertFalse(sensor.fromRaw(new byte[34]));
		// CPU2 at its 95 C limit and 3.3V at 2.88 V are out of range; CPU1 has no reading, so
		// neither has its core voltage
		assertTrue(sensor.fromRaw(sensorRecord(-127, 95, 180)));
		String text = sensor.toFormatedString();
		for (String row : new String[] {
				"  N/A    | CPU1 Temp            |          N/A |       N/A |   95C/203F |",
				"  Fail   | CPU2 Temp            |     95C/203F |       N/A |   95C/203F |",
				"  OK     | System Temp          |     31C/ 88F |       N/A |   85C/185F |",
				"  N/A    | CPU1 Vcore           |         0.0V |     0.92V |      1.38V |",
				"  OK     | CPU2 Vcore           |         1.2V |     0.92V |      1.38V |",
				"  OK     | Memory Voltage       |        1.55V |     1.34V |      1.98V |",
				"  Fail   | 3.3V                 |        2.88V |     2.96V |      3.63V |",
				"  OK     | 12V                  |        12.0V |    10.75V |     13.25V |",
				"  OK     | 5V                   |        4.99V |     4.49V |       5.5V |" }) {
			// The trailing newline makes each expected row match a whole line.
			assertTrue(text, text.contains(row + "\n"));
		}
	}

	static List<String> failures(BladeSystemEntity chassis) {
		// The report is built by generateFailureReport; getFailures alone returns what was last
		// generated.
		chassis.generateFailureReport();
		List<String> list = new ArrayList<String>();
		for (Object o : chassis.getFailures()) {
			FailureEntity f = (FailureEntity) o;
			// Items are padded for the table, so they are trimmed before comparing.
			list.add(f.getSource() + ": " + f.getFailureItem().trim());
		}
		return list;
	}

	@Test
	public void failuresFoundInTheChassisData() {
		// the module counts come from the CMM's GUID (stubs/cmm: 10 blades, 2 CMMs, 4 supplies, 2
		// switches); nothing else is read from it here
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(System.getProperty("cmm.host", "127.0.0.5"));
		BladeSystemEntity chassis = new BladeSystemEntity(config);
		MB_B7DBE_SensorEntity sensor = new MB_B7DBE_SensorEntity();
		// Empty sensor entities in every slot give a baseline with no failures.
		for (int i = 0; i < chassis.getMbSensors().length; i++) {
			chassis.getMbSensors()[i] = new MB_B7DBE_SensorEntity();
		}
		assertEquals(new ArrayList<String>(), failures(chassis));

		byte[] blade = new byte[18];
		blade[0] = 0x0e;
		blade[1] = 0x20; // error LED
		blade[3] = 1;
		chassis.getBlades()[0].fromRaw(blade);
		// CPU1 at its 95 C limit fails; 206 counts is 3.296 V, inside 2.96..3.63 V.
		sensor.fromRaw(sensorRecord(95, 47, 206));
		chassis.getMbSensors()[0] = sensor;

		byte[] ps = new byte[34];
		ps[0] = 1;
		ps[1] = 60; // temperature at its limit
		ps[2] = 20; // fan 1 at its low limit
		ps[3] = 45;
		ps[4] = 2; // power failure
		ps[5] = 60;
		ps[6] = ps[7] = 20;
		ps[30] = 2;
		chassis.getPowerSupplies()[0].fromRaw(ps);
		ps[4] = 0; // a supply with status 0 is not checked
		chassis.getPowerSupplies()[1].fromRaw(ps);

		byte[] gb = new byte[19];
		gb[0] = 0x22; // power on, no error LED, initialized
		gb[1] = 1;
		gb[2] = (byte) 141; // 2.256 V, inside 2.25..2.75
		gb[3] = (byte) 172; // 1.376 V, above 1.375
		gb[4] = 80; // switch chip at 80 C
		gb[9] = 1;
		chassis.getGigabitSwitchs()[0].fromRaw(gb);

		byte[] cmm = new byte[11];
		cmm[0] = 1;
		cmm[2] = 1; // status not OK
		chassis.getCmmModules()[1].fromRaw(cmm);

		// Failures come grouped by module kind, each module's checks in a fixed order, with
		// modules numbered from 1 (CMM index 1 is "CMM 2").
		List<String> expected = new ArrayList<String>();
		expected.add("Blade 1: Error LED");
		expected.add("Blade 1: CPU1 Temp");
		expected.add("Power Supply 1: Power Supply");
		expected.add("Power Supply 1: Fan 1");
		expected.add("Power Supply 1: Temperature");
		expected.add("Gigabit Switch 1: Chip Temperature");
		// 172 counts is 1.376 V, above the 1.375 V limit of the 1.25V rail.
		expected.add("Gigabit Switch 1: 1.25V");
		expected.add("CMM 2: CMM");
		assertEquals(expected, failures(chassis));
	}
}
