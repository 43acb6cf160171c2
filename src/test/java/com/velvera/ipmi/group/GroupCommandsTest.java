package com.velvera.ipmi.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.velvera.ipmi.ACPIInfo;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELInfo;
import com.velvera.ipmi.SELRecord;

import EvriVex.DeviceFile;
import EvriVex.EvriVex_2;
import EvriVex.HeadlessWindow;
import EvriVex.group.GeneralInfoPanel;
import EvriVex.group.VoltagePanel;

/**
 * The group jobs of the main window's group management, each run as its tab runs it: one command
 * through a HostManager on two stand-in BMCs (stubs/bmc, addresses from bmc.host and bmc2.host),
 * one result per host. Jobs that change a BMC put it back.
 */
public class GroupCommandsTest {
	static final String HOST1 = System.getProperty("bmc.host", "127.0.0.1");
	static final String HOST2 = System.getProperty("bmc2.host", "127.0.0.2");

	final Host host1 = new Host(HOST1, "ADMIN", "ADMIN");
	final Host host2 = new Host(HOST2, "ADMIN", "ADMIN");

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Runs cmd on both hosts; returns the result of each, in the order of the hosts. */
	List<Result> run(Command cmd) {
		HostManager manager = new HostManager();
		manager.addHost("bmc1", host1);
		manager.addHost("bmc2", host2);
		final List<Result> results = new ArrayList<Result>();
		manager.addObserver((o, arg) -> {
			if (arg instanceof Result)
				results.add((Result) arg);
		});
		manager.run(cmd);
		assertEquals(2, results.size());
		assertSame(host1, results.get(0).host);
		assertSame(host2, results.get(1).host);
		return results;
	}

	/** Runs cmd on both hosts; each must succeed. */
	List<Result> runOK(Command cmd) {
		List<Result> results = run(cmd);
		for (Result r : results)
			assertTrue(r.host.getIp() + ": " + r.description, r.booleanResult);
		return results;
	}

	static Command with(Command cmd, Object option) {
		cmd.setOption(option);
		return cmd;
	}

	static SDRRecord sensor(Host host, String name) {
		for (Object o : host.sdrRecords)
			if (((SDRRecord) o).getSensorName().equals(name))
				return (SDRRecord) o;
		return null;
	}

	@Test
	public void generalInfoOfEachHost() {
		for (Result r : runOK(new CommandForCheckRMCPVersion()))
			assertEquals("2.0 RMCP+", r.description);
		for (Result r : runOK(new CommandForGettingDeviceInfo()))
			assertEquals(2, ((DeviceInfo) r.getSingleData(CommandForGettingDeviceInfo.DEVICE_INFO_OBJECT)).IPMIVersion);
		for (Result r : runOK(new CommandForGettingSELInfo()))
			assertTrue(((SELInfo) r.getSingleData(CommandForGettingSELInfo.SEL_INFO_OBJECT)).getLogEntries() >= 3);
	}

	@Test
	public void temperatureVoltageAndFanOfEachHost() {
		List<Result> results = runOK(new CommandForReadingTemperature());
		for (Result r : results) {
			assertTrue(r.description, r.description.contains("CPU Temp \tvalue = 45.0(degree C)"));
			assertFalse(r.description, r.description.contains("12V"));
		}
		runOK(new CommandForReadingVoltage());
		runOK(new CommandForReadingFan());
		// the tabs take each host's rows from its SDR records, read once and kept
		for (Host host : new Host[] { host1, host2 }) {
			assertEquals(45.0, sensor(host, "CPU Temp").getCurrentReading(), 0.001);
			assertEquals(12.0, sensor(host, "12V").getCurrentReading(), 0.001);
			assertEquals(5400.0, sensor(host, "Fan 1").getCurrentReading(), 0.001);
		}
	}

	/** The rows' readings through the linearization code of a sensor's SDR (stubs/bmc has linear ones only). */
	@Test
	public void readingsFollowTheLinearizationCode() {
		SDRRecord record = new SDRRecord();
		record.setM(1);
		record.setLinearization((byte) 3); // log2
		assertEquals(3.0, record.calSensorReading(8), 0.001);
		record.setLinearization((byte) 4); // e^x
		assertEquals(Math.E, record.calSensorReading(1), 0.001);
		record.setLinearization((byte) 5); // 10^x
		assertEquals(100.0, record.calSensorReading(2), 0.001);
		record.setLinearization((byte) 6); // 2^x
		assertEquals(1024.0, record.calSensorReading(10), 0.001);
		record.setLinearization((byte) 9); // cube
		assertEquals(8.0, record.calSensorReading(2), 0.001);
		record.setLinearization((byte) 0xb); // cube root
		assertEquals(2.0, record.calSensorReading(8), 0.001);
	}

	/** The nominal reading of an unsigned sensor read like its limits: the 12V sensor's C8h. */
	@Test
	public void nominalReadingOfAnUnsignedSensor() {
		runOK(new CommandForReadingVoltage());
		assertEquals(12.0, sensor(host1, "12V").getReading(), 0.001);
	}

	/** Runs an emu command (man ipmi_sim_cmd) on the stand-in BMC of host, through its console. */
	static void emu(Host host, String command) throws Exception {
		try (java.net.Socket console = new java.net.Socket(host.getIp(), 9623)) {
			console.getOutputStream().write((command + "\n").getBytes());
			console.shutdownOutput();
			console.getInputStream().readAllBytes();
		}
	}

	/** The Sensors tab: the chassis intrusion sensor of each host, opened on the second. */
	@Test
	public void intrusionStateOfEachHost() throws Exception {
		emu(host2, "sensor_set_bit 0x20 0 6 0 1 0");
		try {
			List<Result> results = runOK(new CommandForReadingPowerSupplyAndIntrusion());
			assertTrue(results.get(0).description, results.get(0).description.contains("Chassis OK"));
			assertTrue(results.get(1).description, results.get(1).description.contains("Chassis Opened !"));
			assertEquals(1, sensor(host2, "Intrusion").getCurrentValue() & 0x01);
		} finally {
			emu(host2, "sensor_set_bit 0x20 0 6 0 0 0");
		}
	}

	@Test
	public void eventLogOfEachHost() {
		runOK(new CommandForGettingSELRecords());
		for (Host host : new Host[] { host1, host2 }) {
			assertTrue(host.selRecords.size() >= 3);
			// stubs/bmc: the first entry is CPU Temp (sensor 1) going upper critical
			assertEquals(1, ((SELRecord) host.selRecords.get(0)).getSensorNumber());
		}
	}

	@Test
	public void fruAndACPIStateOfEachHost() {
		for (Result r : runOK(new CommandForGettingFRU()))
			assertEquals("AS-1000", new String(((FRUInfo) r.getSingleData(CommandForGettingFRU.FRU_INFO)).fru.product.productName));
		for (Result r : runOK(new CommandForGettingACPIState()))
			assertEquals("S0/G0", ((ACPIInfo) r.getSingleData(CommandForGettingACPIState.ACPI_INFO)).getSystemStateInfo());
	}

	/** FRU 0 of host as it is, after writing write into it 8 bytes at a time (if not null). */
	static byte[] fru(Host host, byte[] write) {
		ISessionController controller = IPMIVersion.getSessionController(host.config);
		IPMIFRUCommand command = new IPMIFRUCommand(controller.startup(host.config));
		for (int i = 0; write != null && i < write.length; i += 8)
			command.writeFRUDataCommand((byte) 0, new byte[] { (byte) i, (byte) (i >> 8) }, Arrays.copyOfRange(write, i, i + 8));
		byte[] raw = command.getFRURawData();
		controller.closeSession();
		return raw;
	}

	/**
	 * The FRU record of host1 with another product name, written to each host (the stand-in
	 * answers the OEM FRU lock around the write), reads back; each host gets its FRU bytes back.
	 */
	@Test
	public void fruWrittenToEachHostReadsBack() {
		byte[][] original = { fru(host1, null), fru(host2, null) };
		FRUInfo fru = (FRUInfo) new CommandForGettingFRU().execute(host1).getSingleData(CommandForGettingFRU.FRU_INFO);
		fru.fru.product.productName = "AS-2000".getBytes();
		try {
			runOK(with(new CommandForSetFRU(), fru.fru));
			for (Result r : runOK(new CommandForGettingFRU()))
				assertEquals("AS-2000", new String(((FRUInfo) r.getSingleData(CommandForGettingFRU.FRU_INFO)).fru.product.productName));
		} finally {
			assertArrayEquals(original[0], fru(host1, original[0]));
			assertArrayEquals(original[1], fru(host2, original[1]));
		}
	}

	/** The raw FRU read, 22 bytes at a time, reaches the last byte of the 256-byte FRU. */
	@Test
	public void fruReadReachesTheLastByte() {
		byte[] original = fru(host1, null);
		byte[] write = original.clone();
		write[write.length - 1] = 0x5A;
		try {
			assertEquals(0x5A, fru(host1, write)[write.length - 1]);
		} finally {
			assertArrayEquals(original, fru(host1, original));
		}
	}

	/** UID LED on and off are OEM commands the stand-in answers "invalid command". */
	@Test
	public void oemCommandsTheBMCRejectsFailOnEachHost() {
		for (Result r : run(new CommandForEnableUIDLED())) {
			assertFalse(r.booleanResult);
			assertEquals("This device doesn't support enable UID LED", r.description);
		}
		for (Result r : run(new CommandForDisableUIDLED())) {
			assertFalse(r.booleanResult);
			assertEquals("This device doesn't support disable UID LED", r.description);
		}
	}

	@Test
	public void lanAndSnmpSettingsChangedOnEachHostReadBack() {
		List<Result> lan = runOK(new CommandForGettingLANConfiguration());
		List<Result> snmp = runOK(new CommandForGettingSNMPConfiguration());
		try {
			runOK(with(new CommandForSetGatewayIP(), "127.0.0.254"));
			runOK(with(new CommandForSetGatewayMAC(), "00:11:22:33:44:55"));
			runOK(with(new CommandForSetSubnetMask(), "255.255.0.0"));
			runOK(with(new CommandForSetSNMPCommunity(), "group"));
			SnmpDestination destination = new SnmpDestination();
			destination.index = 2;
			destination.ip = "10.0.0.2";
			destination.mac = "00:0A:0B:0C:0D:02";
			runOK(with(new CommandForSetSNMPDestination(), destination));
			for (Result r : runOK(new CommandForGettingLANConfiguration())) {
				assertEquals("127.0.0.254", r.getSingleData(CommandForGettingLANConfiguration.GATEWAY_IP));
				assertEquals("00:11:22:33:44:55", r.getSingleData(CommandForGettingLANConfiguration.GATEWAY_MAC));
				assertEquals("255.255.0.0", r.getSingleData(CommandForGettingLANConfiguration.SUBNET_MASK));
			}
			for (Result r : runOK(new CommandForGettingSNMPConfiguration())) {
				assertEquals("group", r.getSingleData(CommandForGettingSNMPConfiguration.SNMP_COMMUNITY));
				assertEquals("10.0.0.2", r.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_IP_2));
				assertEquals("00:0A:0B:0C:0D:02", r.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_2));
			}
		} finally {
			for (int i = 0; i < 2; i++) {
				Host host = i == 0 ? host1 : host2;
				Result l = lan.get(i), s = snmp.get(i);
				with(new CommandForSetGatewayIP(), l.getSingleData(CommandForGettingLANConfiguration.GATEWAY_IP)).execute(host);
				with(new CommandForSetGatewayMAC(), l.getSingleData(CommandForGettingLANConfiguration.GATEWAY_MAC)).execute(host);
				with(new CommandForSetSubnetMask(), l.getSingleData(CommandForGettingLANConfiguration.SUBNET_MASK)).execute(host);
				with(new CommandForSetSNMPCommunity(), s.getSingleData(CommandForGettingSNMPConfiguration.SNMP_COMMUNITY)).execute(host);
				SnmpDestination destination = new SnmpDestination();
				destination.index = 2;
				destination.ip = (String) s.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_IP_2);
				destination.mac = (String) s.getSingleData(CommandForGettingSNMPConfiguration.SNMP_DESC_MAC_2);
				with(new CommandForSetSNMPDestination(), destination).execute(host);
			}
		}
	}

	@Test
	public void accountCreatedOnEachHostLogsIn() {
		final byte id = 9;
		// the slot's channel access before (callin, link auth, messaging, privilege limit)
		byte[] access = new byte[2];
		for (int i = 0; i < 2; i++) {
			Host host = i == 0 ? host1 : host2;
			ISessionController controller = IPMIVersion.getSessionController(host.config);
			access[i] = new IPMIMessagingCommand(controller.startup(host.config)).getUserAccessCommand((byte) 1, id).data[3];
			controller.closeSession();
		}
		IPMIUserAccount account = new IPMIUserAccount();
		account.userId = id;
		account.username = "group";
		account.password = "grouppw";
		account.userPrivilege = 4;
		try {
			runOK(with(new CommandForCreateAccount(), account));
			for (Host host : new Host[] { host1, host2 }) {
				Result r = new CommandForGettingDeviceInfo().execute(new Host(host.getIp(), "group", "grouppw"));
				assertTrue(r.description, r.booleanResult);
			}
		} finally {
			// back to an empty, disabled slot with the access it had
			for (int i = 0; i < 2; i++) {
				Host host = i == 0 ? host1 : host2;
				ISessionController controller = IPMIVersion.getSessionController(host.config);
				IPMINetworkInterface intf = controller.startup(host.config);
				IPMIMessagingCommand messaging = new IPMIMessagingCommand(intf);
				messaging.setDisableUserByID(id);
				messaging.setUserNameByID(id, "");
				// (a BMC takes no privilege 0: "no access" then)
				messaging.setUserAccessCommand((byte) (0x81 | access[i] & 0x70), id,
						(byte) ((access[i] & 0x0f) == 0 ? 0x0f : access[i] & 0x0f), (byte) 0);
				controller.closeSession();
			}
		}
		assertFalse(new CommandForGettingDeviceInfo().execute(new Host(HOST1, "group", "grouppw")).booleanResult);
	}

	static String acpi(Result r) {
		return ((ACPIInfo) r.getSingleData(CommandForGettingACPIState.ACPI_INFO)).getSystemStateInfo();
	}

	@Test
	public void powerControlOfEachHost() throws Exception {
		try {
			runOK(new CommandForPowerDown());
			for (Result r : runOK(new CommandForGettingACPIState()))
				assertEquals("S5/G2", acpi(r));
			runOK(new CommandForPowerUp());
			for (Result r : runOK(new CommandForGettingACPIState()))
				assertEquals("S0/G0", acpi(r));
			runOK(new CommandForPowerCycle());
			runOK(new CommandForPowerReset());
			runOK(new CommandForSoftShutdown());
			runOK(new CommandForGracefulShutdown());
			runOK(new CommandForGracefulReboot());
			runOK(new CommandForGracefulPowerCycle());
		} finally {
			// the stand-in powers on again ~1 s after a cycle: wait for that, then power up
			Thread.sleep(1500);
			run(new CommandForPowerUp());
		}
		for (Result r : runOK(new CommandForGettingACPIState()))
			assertEquals("S0/G0", acpi(r));
	}

	/**
	 * The main window without a display, as the group tabs take it: the two hosts as its systems,
	 * both selected, and the group login. HeadlessWindow.remove() ends it.
	 */
	static EvriVex_2 window() throws Exception {
		EvriVex_2 window = HeadlessWindow.install(2);
		window.hostManager = new HostManager();
		window.Message = new JLabel();
		window.groupLoginID = "ADMIN";
		window.groupLoginPassword = "ADMIN";
		window.xDeviceFile = new DeviceFile();
		window.xDeviceFile.addDevice("bmc1", HOST1, "");
		window.xDeviceFile.addDevice("bmc2", HOST2, "");
		window.deviceList = new JList<>(new String[] { "bmc1", "bmc2" });
		window.deviceList.setSelectionInterval(0, 1);
		return window;
	}

	/** A field of a tab (its components and its file chooser are the package's own). */
	static Object field(Class<?> type, Object tab, String name) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(tab);
	}

	static void waitUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++)
			Thread.sleep(100);
	}

	/**
	 * The General Info tab saved after the items were changed since the query: the file's header
	 * names the columns queried, one for each value of a row.
	 */
	@Test
	public void generalInfoSavedAfterTheItemsChangedNamesTheQueriedColumns() throws Exception {
		final EvriVex_2 window = window();
		try {
			GeneralInfoPanel tab = new GeneralInfoPanel();
			tab.jQueryButton_actionPerformed(null);
			waitUntil(() -> window.Message.getText().equals("Finish"));
			((JCheckBox) field(GeneralInfoPanel.class, tab, "jSELEntriesCheckBox")).setSelected(true);
			final File file = new File(folder.getRoot(), "general.csv");
			java.lang.reflect.Field chooser = GeneralInfoPanel.class.getDeclaredField("fileChooser");
			chooser.setAccessible(true);
			chooser.set(null, new JFileChooser() {
				public int showSaveDialog(Component parent) {
					return APPROVE_OPTION;
				}

				public File getSelectedFile() {
					return file;
				}
			});
			tab.jSaveButton_actionPerformed(null);
			waitUntil(() -> file.length() > 0);
			List<String> lines = Files.readAllLines(file.toPath());
			assertEquals("Host   ,IP          ,RMCP Version,Firmware Reversion,IPMI Revision", lines.get(0));
			assertEquals("bmc1," + HOST1 + ",2.0 RMCP+,09.08,2.0", lines.get(1));
			assertEquals("bmc2," + HOST2 + ",2.0 RMCP+,09.08,2.0", lines.get(2));
		} finally {
			HeadlessWindow.remove();
		}
	}

	/**
	 * The General Info tab's query runs on its own thread: its table, rows and message line are
	 * made and changed on the event thread, which paints and sorts them.
	 */
	@Test
	public void generalInfoTableAndMessageChangeOnTheEventThread() throws Exception {
		final EvriVex_2 window = window();
		try {
			GeneralInfoPanel tab = new GeneralInfoPanel();
			final JTable table = (JTable) field(GeneralInfoPanel.class, tab, "jGeneralInfoTable");
			final List<Boolean> onEventThread = new ArrayList<Boolean>();
			window.Message.addPropertyChangeListener("text", e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
			table.addPropertyChangeListener("model", e -> {
				onEventThread.add(SwingUtilities.isEventDispatchThread());
				table.getModel().addTableModelListener(m -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
			});
			tab.jQueryButton_actionPerformed(null);
			waitUntil(() -> window.Message.getText().equals("Finish"));
			assertEquals(2, table.getRowCount());
			// the model, two rows, and the message for each host and at the end
			assertEquals(6, onEventThread.size());
			assertFalse(onEventThread.contains(false));
		} finally {
			HeadlessWindow.remove();
		}
	}

	/**
	 * The Voltage tab's rows come from the query's thread (its hosts notify there, as its query
	 * runs them): the table takes them on the event thread, which paints and sorts it.
	 */
	@Test
	public void voltageRowsAreAddedOnTheEventThread() throws Exception {
		EvriVex_2 window = window();
		try {
			VoltagePanel tab = new VoltagePanel();
			assertTrue(tab.initialData());
			JTable table = (JTable) field(VoltagePanel.class, tab, "jTable");
			final List<Boolean> onEventThread = new ArrayList<Boolean>();
			table.getModel().addTableModelListener(e -> onEventThread.add(SwingUtilities.isEventDispatchThread()));
			window.hostManager.addObserver(tab);
			window.hostManager.run(new CommandForReadingVoltage());
			assertEquals(4, table.getRowCount());
			assertFalse(onEventThread.isEmpty());
			assertFalse(onEventThread.contains(false));
		} finally {
			HeadlessWindow.remove();
		}
	}
}
