/*
 * Feeds two decoded PET traps straight into the shared Receiver's collector, then runs the trap
 * status, list, save and clear commands through a Parser and reads what they print via MOut. The
 * collector belongs to the Receiver singleton, so its contents outlive each test and tearDown
 * empties it.
 */
package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.velvera.ipmi.trap.PetPacket;
import com.velvera.ipmi.trap.Receiver;

/**
 * The shell's trap commands over the traps the shared receiver collected (put in its collector as
 * its listener does, since the receiver's port 162 is fixed).
 */
public class TrapCommandTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Without this, traps left in the singleton collector would change the counts and listings
	 * later tests see.
	 */
	@After
	public void tearDown() {
		Receiver.getInstance().getTrapCollector().clear();
	}

	/** Runs one shell command; checks its status, returns its output. */
	static String run(int status, String... args) throws Exception {
		// No host config is set here, unlike SuperBladeToolTest.run, since these commands only
		// read the local collector.
		Parser parser = new Parser(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stream = new PrintStream(out, true);
		MOut.addPrintStream(stream);
		try {
			Command command = parser.parse(parser.argumentRoot, args);
			command.setOriginalParser(parser);
			command.execute();
			assertEquals(out.toString(), status, command.getStatusCode());
		} finally {
			// Removed in finally so a failing command does not leave this stream catching later
			// output.
			MOut.removePrintStream(stream);
		}
		return out.toString();
	}

	@Test
	public void statusListSaveAndClear() throws Exception {
		Receiver receiver = Receiver.getInstance();
		byte[] cpu = PetPacket.trap("127.0.0.81", "public", 0x010109, 0, "CPU Temp", 0x01, 0x59);
		byte[] intrusion = PetPacket.trap("127.0.0.82", "private", 0x056f00, 0, "Intrusion", 0x05, 0x00);
		// Each packet is decoded with its full length, then stored the way the receiver's listener
		// would store it.
		receiver.getTrapCollector().put(receiver.decodeTrap(cpu, cpu.length));
		receiver.getTrapCollector().put(receiver.decodeTrap(intrusion, intrusion.length));

		String status = run(0, "trap", "status");
		assertTrue(status, status.contains("Trap Received       : 2"));
		assertTrue(status, status.contains("Sensor      = Intrusion"));
		String list = run(0, "trap", "list");
		// The list numbers traps from 1, in the order they were put.
		assertTrue(list, list.contains("Trap (1)\nSender      = 127.0.0.81\nCommunity   = public\nSensor      = CPU Temp"));
		assertTrue(list, list.contains("Trap (2)\nSender      = 127.0.0.82\nCommunity   = private\nSensor      = Intrusion"));

		File file = new File(folder.getRoot(), "traps.txt");
		run(0, "trap", "save", file.getPath());
		assertTrue(new String(Files.readAllBytes(file.toPath())).contains("Upper Critical - going high"));
		assertTrue(run(147, "trap", "save").contains("Filename required"));

		assertTrue(run(0, "trap", "clear").contains("Trap cleared"));
		// The clear command empties the collector itself, not just what the list shows.
		assertEquals(0, receiver.getTrapCollector().getTraps().size());
		assertTrue(run(0, "trap", "list").contains("No trap received"));
	}
}
