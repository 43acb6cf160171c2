package com.velvera.ipmi.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.velvera.ipmi.IPMIInterfaceConfig;

/**
 * The tool against the stand-in BMC (stubs/bmc, address from the property bmc.host): commands run
 * the way SuperBladeTool runs them, and the exit codes of the tool itself.
 */
public class SuperBladeToolTest {
	static final String HOST = System.getProperty("bmc.host", "127.0.0.1");

	@Rule
	public TemporaryFolder workDir = new TemporaryFolder();

	@Test
	public void runsLanAndFruCommandsOnTheBMC() throws Exception {
		String out = run(HOST, 0, "ipmi", "lan", "ip") + run(HOST, 0, "ipmi", "fru");
		// stubs/bmc: the LAN address is the BMC's own, FRU 0 holds the board "AS-1000 Board"
		assertTrue(out, out.startsWith(HOST));
		assertTrue(out, out.contains("Board Product Name (BPN)       = AS-1000 Board"));
	}

	/**
	 * Runs one command on host, ADMIN/ADMIN, the way SuperBladeTool does (Parser.parse, then
	 * Command.execute); checks its status and returns its output. The other tests of the tool use it.
	 */
	static String run(String host, int status, String... args) throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(host);
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		Parser parser = new Parser();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stream = new PrintStream(out, true);
		MOut.addPrintStream(stream);
		try {
			Command command = parser.parse(parser.argumentRoot, args);
			command.setConfig(config);
			command.setOriginalParser(parser);
			command.execute();
			assertEquals(out.toString(), status, command.getStatusCode());
		} finally {
			MOut.removePrintStream(stream);
		}
		return out.toString();
	}

	String run(int status, String... args) throws Exception {
		return run(HOST, status, args).trim();
	}

	@Test
	public void powerStatusShowsTheACPIState() throws Exception {
		// stubs/bmc starts powered on; its module acpi.c answers Get ACPI Power State
		assertEquals("ACPI Power Status: S0/G0 (working)", run(0, "ipmi", "power", "status"));
	}

	@Test
	public void nmPoliciesAreAddedListedAndDeleted() throws Exception {
		// stubs/bmc: the Node Manager SDR points at the ME stand-in (me.c) at 88h, over IPMB
		assertEquals("Done", run(0, "nm", "addPolicy", "9", "150", "6000", "10"));
		assertTrue(run(0, "nm", "getPolicy", "9").startsWith("Power Limit = 150 w"));
		assertTrue(run(0, "nm", "scanPolicy", "12").contains("Policy ID = 9, Power Limit = 150 w"));
		assertEquals("Done", run(0, "nm", "delPolicy", "9"));
		assertEquals("Invalid Policy Id", run(0, "nm", "getPolicy", "9"));
		assertTrue(run(0, "nm", "stat").contains("Node Manager is enabled"));
	}

	@Test
	public void nm20KeepsPoliciesAndBudgetsPerDomain() throws Exception {
		assertEquals("Done", run(0, "nm20", "addPolicy", "1", "4", "0", "0", "1", "200", "2000", "0", "30"));
		String policy = run(0, "nm20", "getPolicy", "1", "4");
		assertTrue(policy, policy.contains("Power Limit                 = 200 w") && policy.contains("CPU subsystem"));
		assertEquals("Done", run(0, "nm20", "delPolicy", "1", "4"));
		assertEquals("Done", run(0, "nm20", "totalPower", "2", "40"));
		assertEquals("Total Power Budget in [Watts] = 40", run(0, "nm20", "totalPower", "2"));
		assertTrue(run(0, "nm20", "statistics", "1", "2", "0").contains("Memory subsystem"));
	}

	@Test
	public void dcmiCapabilitiesAndDiscovery() throws Exception {
		assertTrue(run(0, "dcmi", "cap").startsWith("DCMI Version = 1.5"));
		// outside a session, as discovery asks
		assertTrue(run(0, "dcmi", "find", HOST, HOST, "255.255.255.0").endsWith("1 DCMI device(s) found"));
	}

	@Test
	public void mgFoundBeforeAnyFind() throws Exception {
		// as in the shell: the default group holds the BMC, the found group nothing yet
		HostCenter center = HostCenter.getInstance();
		IPMIInterfaceConfig host = new IPMIInterfaceConfig();
		host.setIp(HOST);
		center.getDefaultHostBuffer().addHost(host);
		center.getFoundHostBuffer().clear();
		try {
			assertEquals("done", run(0, "mg", "found"));
		} finally {
			center.switchToDefault();
			center.getDefaultHostBuffer().removeHost(host);
		}
	}

	@Test
	public void mgLoadOfFewerHostsThanTheDefaultGroup() throws Exception {
		// the default group holds both BMCs; the file one host where nothing answers
		HostCenter center = HostCenter.getInstance();
		IPMIInterfaceConfig host = new IPMIInterfaceConfig();
		IPMIInterfaceConfig host2 = new IPMIInterfaceConfig();
		IPMIInterfaceConfig none = new IPMIInterfaceConfig();
		host.setIp(HOST);
		host2.setIp(System.getProperty("bmc2.host", "127.0.0.2"));
		none.setIp(System.getProperty("discover.empty.host", "127.0.0.254"));
		HostBuffer file = new HostBuffer();
		file.addHost(none);
		String path = new File(workDir.getRoot(), "hosts.ser").getPath();
		file.saveAs(path);
		center.getDefaultHostBuffer().addHost(host);
		center.getDefaultHostBuffer().addHost(host2);
		try {
			assertEquals("\"" + path + "\" file loaded", run(0, "mg", "load", path));
		} finally {
			center.switchToDefault();
			center.getDefaultHostBuffer().removeHost(host);
			center.getDefaultHostBuffer().removeHost(host2);
		}
	}

	int exitCode(String... args) throws Exception {
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = SuperBladeTool.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		return new ProcessBuilder(command).directory(workDir.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(workDir.getRoot(), "out.txt")).start().waitFor();
	}

	@Test
	public void exitCodes() throws Exception {
		assertEquals(182, exitCode(HOST, "ADMIN"));
		assertEquals(181, exitCode("127.0.0", "ADMIN", "ADMIN", "ver"));
		assertEquals(180, exitCode(HOST, "ADMIN", "ADMIN", "nosuch"));
		assertEquals(146, exitCode(HOST, "ADMIN", "WRONG", "ipmi", "ver"));
		assertEquals(0, exitCode(HOST, "ADMIN", "ADMIN", "ipmi", "ver"));
	}
}
