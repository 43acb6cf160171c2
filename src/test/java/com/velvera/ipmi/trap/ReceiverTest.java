package com.velvera.ipmi.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The tool's trap receiver decodes each datagram with decodeTrap (its port, 162, is fixed, so the
 * packets are handed to the decoder the listener uses): PET traps of two BMCs about two sensors.
 */
public class ReceiverTest {

	@Test
	public void decodesPetTrapsOfTwoSendersAboutTwoSensors() throws Exception {
		// decodeTrap is called directly, so this receiver never needs its port.
		Receiver receiver = new Receiver();
		// CPU Temp, threshold: upper critical going high (offset 9), asserted; one day after 1998
		byte[] cpu = PetPacket.trap("127.0.0.81", "public", 0x010109, 86400, "CPU Temp", 0x01, 0x59);
		Trap trap = receiver.decodeTrap(cpu, cpu.length);
		assertEquals("127.0.0.81", trap.getIp());
		assertEquals("public", trap.getCommunity());
		assertEquals("CPU Temp", trap.getSensor());
		assertEquals("Event Dir : Assertion\nUpper Critical - going high", trap.getDescription());
		// 86400 s after 1998-01-01 00:00:00 is 1998/01/02 00:00:00.
		assertTrue(trap.getTime(), trap.getTime().startsWith("1998/01/02 00:00:00"));

		// Intrusion, sensor-specific: general chassis intrusion (offset 0), deasserted (bit 0x80)
		byte[] intrusion = PetPacket.trap("127.0.0.82", "private", 0x056f80, 0, "Intrusion", 0x05, 0x00);
		trap = receiver.decodeTrap(intrusion, intrusion.length);
		assertEquals("127.0.0.82", trap.getIp());
		assertEquals("private", trap.getCommunity());
		assertEquals("Intrusion", trap.getSensor());
		assertTrue(trap.getDescription(), trap.getDescription().startsWith(
				"Event Dir : De-assertion\nPhysical Security| Event = General Chassis Intrusion"));
	}

	@Test
	public void packetThatIsNoTrapIsRefused() {
		// the listener drops a datagram whose decoding throws and goes on receiving
		try {
			new Receiver().decodeTrap("hello".getBytes(), 5);
			fail("decoded a packet that is no trap");
		} catch (Exception e) {
		}
	}
}
