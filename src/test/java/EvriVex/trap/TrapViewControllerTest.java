package EvriVex.trap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static EvriVex.HeadlessWindow.allocate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.velvera.ipmi.trap.PetPacket;

/**
 * The trap viewer of the main window (and of the tray): traps the receiver decodes go through its
 * collector into the controller's table and filter trees; filters, save and load, e-mail alert.
 * The frame needs a display, so it is made without its constructor and given the components the
 * controller fills.
 */
public class TrapViewControllerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static final byte[] CPU = PetPacket.trap("127.0.0.81", "public", 0x010109, 0, "CPU Temp", 0x01, 0x59);
	static final byte[] INTRUSION = PetPacket.trap("127.0.0.82", "private", 0x056f00, 0, "Intrusion", 0x05, 0x00);

	/** The viewer without a display; e-mail alerts off. */
	static TrapViewFrame viewer() throws Exception {
		TrapViewFrame frame = allocate(TrapViewFrame.class);
		frame.jTrapTable = new JTable();
		frame.jSenderTree = new JTree();
		frame.jCommunityTree = new JTree();
		frame.jSensorTree = new JTree();
		frame.jTrapTree = new JTree();
		frame.jFilterLabel = new JLabel();
		frame.statusBar = new JLabel();
		frame.jEmailBar = new JLabel();
		frame.jclear2Button = new JButton();
		frame.jSaveButton = new JButton();
		frame.trapEmail = allocate(TrapEmail.class);
		frame.trapEmail.trapViewFrame = frame;
		frame.trapEmail.setting = new TrapEmailSetting();
		frame.trapViewController = new TrapViewController(frame);
		return frame;
	}

	/** What the receiver's listener does with a datagram. */
	static void receive(TrapViewFrame frame, byte[] packet) throws Exception {
		Receiver receiver = frame.trapViewController.receiver;
		receiver.getTrapCollector().put(receiver.decodeTrap(packet, packet.length));
	}

	static String children(JTree tree) {
		TreeNode root = (TreeNode) tree.getModel().getRoot();
		String s = "";
		for (int i = 0; i < root.getChildCount(); i++)
			s += root.getChildAt(i) + ";";
		return s;
	}

	static String rows(JTable table) {
		String s = "";
		for (int row = 0; row < table.getRowCount(); row++)
			s += table.getValueAt(row, 0) + " " + table.getValueAt(row, 1) + " " + table.getValueAt(row, 2) + " "
					+ table.getValueAt(row, 3) + " " + table.getValueAt(row, 4) + ";";
		return s;
	}

	@Test
	public void receivedTrapsShowInTableAndTrees() throws Exception {
		TrapViewFrame frame = viewer();
		receive(frame, CPU);
		receive(frame, INTRUSION);
		assertEquals("1 127.0.0.81 public CPU Temp Assertion:Upper Critical - going high;"
				+ "2 127.0.0.82 private Intrusion Assertion:Physical Security| Event = General Chassis Intrusion;",
				rows(frame.jTrapTable));
		assertEquals("127.0.0.81;127.0.0.82;", children(frame.jSenderTree));
		assertEquals("public;private;", children(frame.jCommunityTree));
		assertEquals("CPU Temp;Intrusion;", children(frame.jSensorTree));
		assertTrue(frame.statusBar.getText(), frame.statusBar.getText().contains("127.0.0.82"));
		// a second trap of the same sender adds no second node
		receive(frame, CPU);
		assertEquals("127.0.0.81;127.0.0.82;", children(frame.jSenderTree));
	}

	@Test
	public void filtersBySenderCommunityAndSensor() throws Exception {
		TrapViewFrame frame = viewer();
		receive(frame, CPU);
		receive(frame, INTRUSION);
		TrapViewController controller = frame.trapViewController;

		controller.setSenderCondition("127.0.0.82");
		assertEquals(1, frame.jTrapTable.getRowCount());
		assertEquals("Intrusion", frame.jTrapTable.getValueAt(0, 3));
		assertTrue(frame.jFilterLabel.getText(), frame.jFilterLabel.getText().contains("127.0.0.82"));
		// a trap that fails the filter stays hidden when it arrives
		receive(frame, CPU);
		assertEquals(1, frame.jTrapTable.getRowCount());

		controller.cancelFilter();
		assertEquals(3, frame.jTrapTable.getRowCount());
		// the conditions hold together: community public and sensor CPU Temp, then Intrusion
		controller.setCommunityCondition("public");
		controller.setSensorCondition("CPU Temp");
		assertEquals(2, frame.jTrapTable.getRowCount());
		controller.setSensorCondition("Intrusion");
		assertEquals(0, frame.jTrapTable.getRowCount());
	}

	@Test
	public void savesAndLoadsTraps() throws Exception {
		TrapViewFrame frame = viewer();
		receive(frame, CPU);
		receive(frame, INTRUSION);
		String shown = rows(frame.jTrapTable);
		File file = new File(folder.getRoot(), "traps.pet");
		assertTrue(frame.trapViewController.save(file.getPath()));

		// Clear, then Load
		frame.jclear2Button_actionPerformed(null);
		assertEquals(0, frame.jTrapTable.getRowCount());
		assertTrue(frame.trapViewController.load(file.getPath()));
		assertEquals(shown, rows(frame.jTrapTable));
		assertEquals("127.0.0.81;127.0.0.82;", children(frame.jSenderTree));

		// a file without the header of the format is refused
		File other = new File(folder.getRoot(), "other.pet");
		FileOutputStream out = new FileOutputStream(other);
		out.write(CPU);
		out.close();
		assertFalse(frame.trapViewController.load(other.getPath()));
		assertEquals(2, frame.jTrapTable.getRowCount());
	}

	/** A trap of 256 bytes, the most the receiver takes, loads back with the trap after it. */
	@Test
	public void savesAndLoadsATrapOf256Bytes() throws Exception {
		byte[] big = PetPacket.trap("127.0.0.83", "public", 0x020101, 0, new String(new char[139]).replace('\0', 'S'),
				0x02, 0x52);
		assertEquals(256, big.length);
		TrapViewFrame frame = viewer();
		receive(frame, big);
		receive(frame, CPU);
		String shown = rows(frame.jTrapTable);
		File file = new File(folder.getRoot(), "traps.pet");
		assertTrue(frame.trapViewController.save(file.getPath()));

		frame.jclear2Button_actionPerformed(null);
		assertTrue(frame.trapViewController.load(file.getPath()));
		assertEquals(shown, rows(frame.jTrapTable));
	}

	/** Stop in a viewer without a receiver of its own (the daemon's tray client) leaves the daemon's on UDP 162. */
	@Test
	public void stopWithoutOwnReceiverLeavesTheDaemonsReceiving() throws Exception {
		Receiver daemon = new Receiver();
		assertTrue(daemon.startReceiver());
		try {
			TrapViewFrame frame = viewer();
			frame.jStartButton = new JButton();
			frame.jStopButton = new JButton();
			frame.stopReceiver();
			new DatagramSocket().send(new DatagramPacket(CPU, CPU.length, InetAddress.getByName("127.0.0.1"), 162));
			for (int i = 0; i < 50 && daemon.getTrapCollector().getTraps().isEmpty(); i++)
				Thread.sleep(100);
			assertEquals(1, daemon.getTrapCollector().getTraps().size());
		} finally {
			daemon.stopReceiver();
		}
	}

	/**
	 * An SMTP server on port 25 of the address in the property smtp.host (default 127.0.0.89; binding
	 * port 25 needs root) takes the one alert mail and gives back what it received.
	 */
	@Test
	public void mailsAnAlertForAReceivedTrap() throws Exception {
		InetAddress host = InetAddress.getByName(System.getProperty("smtp.host", "127.0.0.89"));
		ServerSocket server = new ServerSocket(25, 1, host);
		server.setSoTimeout(20000);
		try {
			TrapViewFrame frame = viewer();
			TrapEmail email = frame.trapEmail;
			email.setting.isEmail = true;
			email.setting.smtpServer = host.getHostAddress();
			email.setting.from = "trap@example.com";
			email.setting.to = "admin@example.com";
			// the queue and its sender thread, as the TrapEmail constructor starts them
			email.storage = new Storage();
			email.consumer = new Consumer(email.storage, email);
			email.consumer.start();

			receive(frame, INTRUSION);
			String mail = smtp(server);
			assertTrue(mail, mail.contains("RCPT TO:<admin@example.com>"));
			assertTrue(mail, mail.contains("Subject: SNMP trap Alert (127.0.0.82, Intrusion, Assertion:Physical"));
			assertTrue(mail, mail.contains("Sender:127.0.0.82 (community:private )"));
			assertTrue(mail, mail.contains("Sensor:Intrusion"));
			assertTrue(mail, mail.contains("Description:Assertion:Physical Security| Event = General Chassis Intrusion"));
		} finally {
			server.close();
		}
	}

	/** Serves one SMTP session; returns the commands and the message it received. */
	static String smtp(ServerSocket server) throws Exception {
		Socket socket = server.accept();
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
		StringBuilder received = new StringBuilder();
		out.print("220 test\r\n");
		out.flush();
		boolean data = false;
		String line;
		while ((line = in.readLine()) != null) {
			received.append(line).append('\n');
			if (data) {
				if (line.equals(".")) {
					data = false;
					out.print("250 ok\r\n");
				}
			} else if (line.startsWith("DATA")) {
				data = true;
				out.print("354 go on\r\n");
			} else if (line.startsWith("QUIT")) {
				out.print("221 bye\r\n");
				out.flush();
				break;
			} else {
				out.print("250 ok\r\n");
			}
			out.flush();
		}
		socket.close();
		return received.toString();
	}
}
