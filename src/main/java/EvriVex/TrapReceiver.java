/*
 * Listens for SNMP traps on UDP port 162 and shows each one as a decoded branch of a Swing tree,
 * plus a popup with its enterprise OID, agent address and message text. A background TrapListener
 * thread reads each datagram into one reused 256-byte buffer and hands it to decodeTrap on the
 * event thread, waiting until decoding ends. Decoding walks the packet with a single byte index.
 * Each get... step takes the Object[] from a BerDecoder parse method ([0] next index, [1] tag
 * byte, [2] value), adds tree nodes and returns the index for the next step. The steps also set
 * the OID, AgentIP and xMessage fields, which decodeTrap reads to build the popup.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

public class TrapReceiver
		extends JFrame {

	String version = System.getProperty("java.vm.version");

	/**
	 * Appended to the window title in initComponents. Field initializers run before the
	 * constructor body, so the text is ready when that call happens.
	 */
	String BuildSeq = " V2.0 (build:041104)" + " JVM:" + version;

	/**
	 * Created and started only at the end of the constructor. Its first datagram calls decodeTrap,
	 * which inserts into treeModel, so the model must already exist.
	 */
	TrapListener TrapCapture;

	/**
	 * Holds no state of its own, so one instance serves every decode step of every trap.
	 */
	BerDecoder berDecoder = new BerDecoder();

	/**
	 * Each decoded trap becomes a new last child of this node.
	 */
	DefaultMutableTreeNode rootNode;
	DefaultTreeModel treeModel;

	String TrapName;
	/**
	 * Set by getEnterpriseMIB to the whole "Enterprise: ..." label and read by decodeTrap for the
	 * popup's first line. Local variables named OID in getEnterpriseMIB and getBind hide this
	 * field.
	 */
	String OID;
	/**
	 * Set by getAgentIP to the "Agent IP: a.b.c.d" label and read by decodeTrap for the popup's
	 * second line.
	 */
	String AgentIP;
	/**
	 * Popup's third line. Overwritten by each non-PET binding in getBind or by the PET summary in
	 * parsePET, and cleared by decodeTrap after it is read.
	 */
	String xMessage;
	/**
	 * Supplies the event and sensor text lookups used by parsePET.
	 */
	GlobalDefine globalDefine = new GlobalDefine();

	/**
	 * Built eagerly when the class loads, so the socket is bound and the listener started before
	 * main shows the window.
	 */
	static TrapReceiver instance = new TrapReceiver();

	public static TrapReceiver getInstance() {
		return (instance);
	}

	//=====================================================

	public TrapReceiver() {
		// Must run first: it creates the components that the lines below configure, which are null
		// until then.
		initComponents();
		// Loads the window icon from the classpath root.
		setIconImage(new ImageIcon(getClass().getResource(
				"/images/Middle.gif")).getImage());
		// The sort label and both radio buttons are built in initComponents but kept hidden.
		jLabel1.setVisible(false);

		jRadioButton1.setVisible(false);

		jRadioButton2.setVisible(false);

		//Initialize "Traps" tab
		//  create the root node
		rootNode = new DefaultMutableTreeNode("Traps");
		// Nodes are added through treeModel.insertNodeInto so the JTree is notified and repaints
		// each new branch.
		treeModel = new DefaultTreeModel(rootNode);
		jTree1.setModel(treeModel);
		jTree1.setEditable(true);
		//  use tree selection mode
		jTree1.getSelectionModel().setSelectionMode(TreeSelectionModel.
				SINGLE_TREE_SELECTION);

		// Replaces the size chosen by pack(). center() reads getSize(), so it has to come after
		// this call.
		this.setSize(320, 400);
		center();

		try {
			// Binding port 162 throws IOException when another program holds it. The catch then
			// shows a dialog and ends the process.
			TrapCapture = new TrapListener(this);
			TrapCapture.start();
		}
		catch (java.io.IOException e) {
			new JOptionPane();
			JOptionPane.showMessageDialog(TrapReceiver.this,
					"Another Trap Receiver program is running on this system,\n" +
					"IPMITrap can not run.\n" +
					"(For Windows, please check Services in Control Panel.)");
			System.exit(0);
		}
	}

	//-----------------------------------------------------

	private void center() {
		// Centres the window on the screen, clamping its size to the screen first so the offsets
		// are never negative.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension mySize = getSize();
		if (mySize.height > screenSize.height) {
			mySize.height = screenSize.height;
		}
		if (mySize.width > screenSize.width) {
			mySize.width = screenSize.width;
		}
		// Example: a 1920x1080 screen and a 320x400 window give the location (800, 340).
		this.setLocation( (screenSize.width - mySize.width) / 2,
						 (screenSize.height - mySize.height) / 2);
	}

	//=====================================================

	//============================
	//     Variables Declaration
	//============================

	private JTabbedPane jTabbedPane1;

	//Traps
	private JPanel Traps;
	private JScrollPane jScrollPane1;
	private JTree jTree1;
	private JPanel jPanel7;
	private JLabel jLabel1;
	private JRadioButton jRadioButton1;
	private JRadioButton jRadioButton2;

	//============================
	//       Component Init...
	//============================
	private void initComponents() {
		jTabbedPane1 = new JTabbedPane();

		//Traps
		Traps = new JPanel();
		jScrollPane1 = new JScrollPane();
		jTree1 = new JTree();
		jPanel7 = new JPanel();
		jLabel1 = new JLabel();
		jRadioButton1 = new JRadioButton();
		jRadioButton2 = new JRadioButton();

		//General
		setTitle("Trap Receiver" + BuildSeq);
		// Closing the window exits the JVM, which also ends the listener thread and its socket.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				exitForm(evt);
			}
		});

		//Traps
		Traps.setLayout(new BorderLayout());
		Traps.setName("");
		// The tree sits in a scroll pane so long trap lists can be scrolled.
		jScrollPane1.setViewportView(jTree1);

		Traps.add(jScrollPane1, BorderLayout.CENTER);

		jLabel1.setText("Sort By:");
		jLabel1.setForeground(Color.black);
		jPanel7.add(jLabel1);

		jRadioButton1.setText("Time");
		jPanel7.add(jRadioButton1);

		jRadioButton2.setText("Sender");
		jPanel7.add(jRadioButton2);

		Traps.add(jPanel7, BorderLayout.NORTH);
		jTabbedPane1.addTab("Traps", Traps);

		getContentPane().add(jTabbedPane1, BorderLayout.CENTER);
		// Lays out at preferred sizes; the constructor later overrides the size with setSize.
		pack();
	}

	//-----------------------------------------------------

	private void exitMenuItemActionPerformed(ActionEvent evt) {
		System.exit(0);
	}

	//-----------------------------------------------------

	private void exitForm(WindowEvent evt) {
		System.exit(0);
	}

	//============================
	//       Main
	//============================
	public static void main(String args[]) {
		//create instance
		TrapReceiver.getInstance().show();

	}

	//============================
	//       Trap Decoding
	//============================

	private void decodeTrap(byte[] packet, int packetLength) {
		// All three decode steps share this index into the packet, each starting where the
		// previous one stopped.
		int i = 0;
		final DefaultMutableTreeNode trapNode = new DefaultMutableTreeNode("SNMP Trap");
		// Appended as the last child, so traps appear in the order they arrive.
		treeModel.insertNodeInto(trapNode, rootNode, rootNode.getChildCount());
		// If a step hits an AsnDecodingException, it returns the index after the last field it
		// decoded, and the next step starts from there.
		i = getMessagePreamble(trapNode, packet, i);
		i = getPDUHeader(trapNode, packet, i);
		i = getPDUBody(trapNode, packet, i, packetLength);

		// The modal dialog runs on its own thread so the listener can keep receiving while it is
		// open. It shows the OID, AgentIP and xMessage fields set by the decode steps above, read
		// here before the listener decodes the next trap.
		final String text = OID + "\n" +
							AgentIP + "\n" +
							xMessage;
		// The message is cleared once read, so a next trap without one does not show it.
		xMessage="";
		new java.lang.Thread() {
			public void run() {
				new JOptionPane();
				JOptionPane.showMessageDialog(TrapReceiver.getInstance(),
											  text
											  );
			}
		}
				  .start();

	}

	//============================
	//       Trap Security Param
	//============================

	private int getMessagePreamble(DefaultMutableTreeNode parentNode, byte[] packet, int i) {
		// Decodes the outer header, the version and the community in that order under an "SNMP
		// Header" node. A decoding error ends the section quietly.
		DefaultMutableTreeNode messagePreambleNode = new DefaultMutableTreeNode("SNMP Header");
		treeModel.insertNodeInto(messagePreambleNode, parentNode, parentNode.getChildCount());
		try {
			// parseHeader stops just past the length bytes, inside the sequence. The version parse
			// therefore reads the first field within the message rather than skipping the whole
			// message.
			i = getMessageLength(messagePreambleNode, berDecoder.parseHeader(packet, i));
			i = getMessageVersion(messagePreambleNode, berDecoder.parseInteger32(packet, i));
			i = getCommunity(messagePreambleNode, berDecoder.parseString(packet, i));

		}
		catch (AsnDecodingException ex) {
		}
		return i;
	}

	//============================
	//       Trap PDU Header
	//============================

	private int getPDUHeader(DefaultMutableTreeNode parentNode, byte[] packet, int i) {
		// Reads, in order, the PDU tag and length, the enterprise OID, the agent address, the
		// generic and specific trap types, and the timestamp.
		DefaultMutableTreeNode PDUHeaderNode = new DefaultMutableTreeNode("PDU Header");
		treeModel.insertNodeInto(PDUHeaderNode, parentNode, parentNode.getChildCount());
		try {
			i = getPDUType(PDUHeaderNode, berDecoder.parseHeader(packet, i));
			i = getEnterpriseMIB(PDUHeaderNode, berDecoder.parseObjectId(packet, i));
			// parseInteger32 does not check the tag, so the four address bytes come back packed
			// big-endian into one int.
			i = getAgentIP(PDUHeaderNode, berDecoder.parseInteger32(packet, i));
			i = getGTrapType(PDUHeaderNode, berDecoder.parseInteger32(packet, i));
			i = getSTrapType(PDUHeaderNode, berDecoder.parseInteger32(packet, i));
			// The timestamp is read by parseUInteger64, which accepts up to 9 content bytes.
			i = getTimeStamp(PDUHeaderNode, berDecoder.parseUInteger64(packet, i));

		}
		catch (AsnDecodingException ex) {
		}

		return i;
	}

	//============================
	//       Trap PDU Body
	//============================

	private int getPDUBody(DefaultMutableTreeNode parentNode, byte[] packet, int i, int length) {
		DefaultMutableTreeNode PDUBodyNode = new DefaultMutableTreeNode("PDU Body");
		treeModel.insertNodeInto(PDUBodyNode, parentNode, parentNode.getChildCount());
		try {
			// The varbind list length is only displayed. The loop below is bounded by the packet
			// length instead.
			i = getLengthBind(PDUBodyNode, berDecoder.parseHeader(packet, i));

			//Each variable binding gets its own 'Bind' node
			while (i < length) {
				DefaultMutableTreeNode Bind = new DefaultMutableTreeNode("Bind");
				treeModel.insertNodeInto(Bind, PDUBodyNode, PDUBodyNode.getChildCount());

				// Each binding's own sequence header is consumed first, leaving the index at its
				// OID.
				i = getBindLength(Bind, berDecoder.parseHeader(packet, i));
				i = getBind(Bind, packet, i);
			}
		}
		catch (AsnDecodingException ex) {
		}

		return i;
	}

	//============================
	//       Message Length
	//============================

	private int getMessageLength(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// Element [2] of a parseHeader result is the content length; element [0] is the index
		// after the length bytes.
		int result = ( (Integer) resultsArray[2]).intValue();
		String name = new String("Message Length: " + result);
		DefaultMutableTreeNode messageLength = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(messageLength, parentNode, parentNode.getChildCount());

		// Returns the start of the sequence content, not its end, so decoding continues into the
		// message.
		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Message Version
	//============================

	private int getMessageVersion(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		int result = ( (Integer) resultsArray[2]).intValue();
		// The field holds the version number minus one, so a decoded 0 is shown as "v1" and 1 as
		// "v2".
		String name = new String("Message Version: v" + (result + 1));
		DefaultMutableTreeNode messageVersion = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(messageVersion, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Community
	//============================

	private int getCommunity(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// The community bytes become text through ByteArrayOutputStream.toString(), which uses the
		// platform default charset.
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		try {
			result.write( (byte[]) resultsArray[2]);
		}
		catch (java.io.IOException e) {
		}
		String commName = result.toString();
		String name = new String("Community: " + commName);
		DefaultMutableTreeNode community = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(community, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       PDU Type
	//============================
	private int getPDUType(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// The tag byte is signed. Only -92 is labelled as a Trap; any other value is shown as
		// unknown, and parsing still goes on.
		int Type = ( (Byte) resultsArray[1]).byteValue();
		String name;
		if (Type == -92) {
			name = new String("Type: Trap");
		}

		else {
			name = new String("Type: unknown");
		}
		DefaultMutableTreeNode pduType = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(pduType, parentNode, parentNode.getChildCount());

		// The PDU's content length is shown as a second node under the type.
		int result = ( (Integer) resultsArray[2]).intValue();
		name = new String("length: " + result);
		DefaultMutableTreeNode messageLength = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(messageLength, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Enterprise MIB
	//============================

	private int getEnterpriseMIB(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		String OID = new String("");
		int[] result = (int[]) resultsArray[2];
		int resultLength = result.length;
		// parseObjectId always returns at least two arcs, so result[0] exists.
		OID = OID + result[0];
		for (int i = 1; i < resultLength; i++) {
			OID = OID + "." + result[i];
		}

		String name = new String("Enterprise: " + OID);
		// Stores the labelled text, not the bare OID, in the field shown by the popup.
		this.OID = name;
		DefaultMutableTreeNode messageEnterprise = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(messageEnterprise, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Agent IP
	//============================

	private int getAgentIP(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		String addrName = new String("");
		// The int holds the four address bytes, highest first.
		int result = ( (Integer) resultsArray[2]).intValue();

		StringBuffer n = new StringBuffer();
		n.append(result >> 24 & 0xff);
		n.append('.');
		n.append(result >> 16 & 0xff);
		n.append('.');
		n.append(result >> 8 & 0xff);
		n.append('.');
		n.append(result & 0xff);

		String name = new String("Agent IP: " + n);
		this.AgentIP = name;
		DefaultMutableTreeNode agentIP = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(agentIP, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Generic Trap Type
	//============================
	private int getGTrapType(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// Shown as the bare number, with no name attached.
		int result = ( (Integer) resultsArray[2]).intValue();
		String name = new String("Generic Trap Type: " + result);
		DefaultMutableTreeNode trapGeneric = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(trapGeneric, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Specific Trap Type
	//============================

	private int getSTrapType(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// Shown as the bare number, with no name attached.
		int result = ( (Integer) resultsArray[2]).intValue();
		String name = new String("Specific Trap Type: " + result);
		DefaultMutableTreeNode trapSpecific = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(trapSpecific, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Time
	//============================

	private int getTimeStamp(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// BigInteger reads the bytes as two's complement; longValue keeps the low 64 bits.
		// Example: 01 00 gives 256.
		long timeStamp = ( (java.math.BigInteger) resultsArray[2]).longValue();
		String name = new String("Timeticks : " + timeStamp);
		DefaultMutableTreeNode timeDefaultMutableTreeNode = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(timeDefaultMutableTreeNode, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Variable Bindings
	//============================

	private int getLengthBind(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// Length of the varbind list's content, as read from its sequence header.
		int result = ( (Integer) resultsArray[2]).intValue();
		String name = new String("Total Length of Variable Binding: " + result);
		DefaultMutableTreeNode LengthBind = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(LengthBind, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Variable Bindings
	//============================

	private int getBindLength(DefaultMutableTreeNode parentNode, Object[] resultsArray) {
		// Content length of one binding's sequence.
		int result = ( (Integer) resultsArray[2]).intValue();
		String name = new String("Length of Binding: " + result);
		DefaultMutableTreeNode LengthBind = new DefaultMutableTreeNode(name);
		treeModel.insertNodeInto(LengthBind, parentNode, parentNode.getChildCount());

		return ( (Integer) resultsArray[0]).intValue();
	}

	//============================
	//       Variable Bindings
	//============================

	private int getBind(DefaultMutableTreeNode parentNode, byte[] packet, int i) { //Bind

		Object[] resultsArray = new Object[3];
		String name = new String("");

		// The whole shared buffer, not just this datagram's bytes, goes to Logger.writeLog through
		// the platform default charset.
		Logger.writeLog(new String(packet));

		try {
			// A binding is an OID followed by a value.
			resultsArray = berDecoder.parseObjectId(packet, i);

			//------------------------
			String OID = new String("");
			int[] result = (int[]) resultsArray[2];

			int resultLength = result.length;
			OID = OID + result[0];
			for (int m = 1; m < resultLength; m++) {
				OID = OID + "." + result[m];
			}

			name = new String("OID: " + OID);
			DefaultMutableTreeNode bindOID = new DefaultMutableTreeNode(name);
			treeModel.insertNodeInto(bindOID, parentNode, parentNode.getChildCount());

			// Moves the index past the OID so the value is parsed next.
			i = ( (Integer) resultsArray[0]).intValue();
			// parseString ignores the tag, so any value type comes back as its raw content bytes.
			resultsArray = berDecoder.parseString(packet, i); //[0] == Integer, [1] == Byte, [2] == byte[]
			//----------check OID----
			if (name.compareTo("OID: 1.3.6.1.4.1.3183.1.1.1") == 0) {
				DefaultMutableTreeNode bindValue = new DefaultMutableTreeNode("PET Data");
				treeModel.insertNodeInto(bindValue, parentNode, parentNode.getChildCount());
				//---------------
				byte[] br = (byte[]) resultsArray[2];
				parsePET(bindValue, br);
				//---------------
			}
			else {

				ByteArrayOutputStream result2 = new ByteArrayOutputStream();
				try {
					result2.write( (byte[]) resultsArray[2]);
				}
				catch (java.io.IOException e) {
				}
				String bindValSt = result2.toString();
				name = new String("Value: " + bindValSt);

				//------------------------------
				if (bindValSt != null) {
					// Every non-PET binding overwrites the message, so the popup shows the last
					// such binding of the trap.
					xMessage = bindValSt;
				}
				//------------------------------

				DefaultMutableTreeNode bindValue = new DefaultMutableTreeNode(name);
				treeModel.insertNodeInto(bindValue, parentNode, parentNode.getChildCount());
			}
			// On success the index moves past the value, ready for the next binding's header.
			i = ( (Integer) resultsArray[0]).intValue();

		}
		catch (AsnDecodingException ex) {
		}
		// If a parse fails, the index is left after the OID (when the OID was read) or where the
		// binding began.
		return i;

	}

	//============================
	//       PET Data
	//============================
	private void parsePET(DefaultMutableTreeNode parentNode, byte[] packet) {
		ByteArrayOutputStream result = new ByteArrayOutputStream();

		int s = 0, v = 0, h = 0, r = 0;
		byte peta = 0;
		DefaultMutableTreeNode bindPET = null;
		DefaultMutableTreeNode bindPET1 = null;
		int i = 0;
		// Finds the first 0x80 byte. Without one, i ends at packet.length and the summary below is
		// skipped.
		for (i = 0; i < packet.length; i++) { //locate the 0x80 marker
			if ( (packet[i] & 0xff) == 0x80) {
				break;
			}
		}

		//the event summary is only added when the marker and its fields are present
		if (i + 3 < packet.length && packet.length >= 0x1f + 3) {
			// The guard needs i+3 inside the value and at least 34 bytes, so every fixed offset
			// read here exists.
			byte[] aa = new byte[3];
			System.arraycopy(packet, 0x1f, aa, 0, 3);
			// Only the low four bits of the byte at offset 0x1f are passed to the lookups.
			peta = (byte) (aa[0] & 0x0f);
			byte raw_sensortype = packet[0x1d];
			// After the marker come a length byte, another byte, and the event byte.
			byte len = packet[i + 1];
			byte tLen = packet[i + 2];
			byte raw_event = packet[i + 3];

			// Clamps the text length to the bytes left after i+4. Example: a 40-byte value with
			// the marker at 20 leaves 16, so a length byte of 0xFF (255) is cut to 16.
			int strLen = Math.min(byteToInt(len), packet.length - (i + 4));
			byte[] sa = new byte[strLen];
			String sensType = "";
			// Event bytes 1 to 4 share the event lookup with a fixed first argument of 0x01. Any
			// other value goes to the sensor lookup.
			if (raw_event == 0x01 || raw_event == 0x02 || raw_event == 0x03 ||
				raw_event == 0x04) {
				sensType = globalDefine.LookupEventType(0x01, peta);
			} else {
				sensType = globalDefine.LookupSensorType(raw_event, peta);
			}

			System.arraycopy(packet, i + 4, sa, 0, strLen);
			// This summary replaces any earlier message and becomes the popup's third line.
			xMessage = "[ " + new String(sa) + " ]" + " " + sensType;
			bindPET1 = new DefaultMutableTreeNode(xMessage);

			treeModel.insertNodeInto(bindPET1, parentNode, parentNode.getChildCount());
		}

		// The second node renders the whole value: runs of printable bytes in quotes, and other
		// bytes in brackets as x plus uppercase hex.
		int pos = 0;

		String myStrData = "";
		boolean mi = false;
		boolean si = false;
		for (pos = 0; pos < packet.length; pos++) {

			// The comparison is signed, so bytes 0x80 to 0xFF are negative and go to the hex
			// branch.
			if (packet[pos] >= 0x20 && packet[pos] <= 0x7e) {
				if (mi == false) {
					if (si == true) {
						myStrData += "]";
						si = false;
					}
					myStrData += "\"";
					mi = true;
				}
				// The buffer is cleared before each single byte is turned into a one-character
				// string.
				result.reset();
				result.write(packet, pos, 1);
				String byteStr = result.toString();
				myStrData += byteStr;
			}
			else {
				if (si == false) {
					if (mi == true) {
						myStrData += "\"";
						mi = false;
					}
					myStrData += "[";
					si = true;
				}
				String byteStrD = "x";
				// Hex digits are not zero-padded: 0x00 gives x0 and 0x0F gives xF.
				myStrData += byteStrD + new String(Integer.toHexString(byteToInt(packet[pos]))).toUpperCase();

			}
		}
		// Closes the last open run. Only one of si and mi is ever true. Example: 41 42 00 0F 43
		// gives "AB"[x0xF]"C".
		if (si == true) {
			myStrData += "]";
		}
		if (mi == true) {
			myStrData += "\"";
		}

		bindPET = new DefaultMutableTreeNode(myStrData);
		treeModel.insertNodeInto(bindPET, parentNode, parentNode.getChildCount());

	}

	//============================
	//           Convert Format...
	//============================

	public int byteToInt(byte bt) { //

		// Maps a signed byte to 0..255, e.g. -1 to 255 and -128 to 128.
		int rValue;
		if (bt < 0) {
			rValue = 256 + bt;
		}
		else {
			rValue = (int) bt;
		}
		return (rValue);

	} // end byteToInt

	//============================
	//           Exception
	//============================

	public class AsnDecodingException
			extends Exception {

		//============================
		//           Constructor
		//============================

		public AsnDecodingException() {
			super();
		}

		/**
		 * Raised by every BerDecoder parse check. The outer decode steps catch it and keep the
		 * index they had reached.
		 */
		public AsnDecodingException(String s) {
			super(s);
		}

	}

	//============================
	//           BER Decoding
	//============================

	public class BerDecoder {

		//============================
		//           Init Param
		//============================

		final private static byte LONG_LENGTH = (byte) 0x80;
		/**
		 * In OID subidentifiers, a set high bit means another byte follows.
		 */
		final private static byte HIGH_BIT = (byte) 0x80;
		/**
		 * A tag whose five low bits are all set uses a multi-byte form, which parseHeader rejects.
		 */
		final private static byte EXTENSION_ID = (byte) 0x1F;
		final private static byte CONSTRUCTOR = (byte) 0x20;

		//============================
		//           Decoding...
		//============================

		public Object[] ASNDecode(byte[] enc_str, int[] len) {
			short typeT;
			typeT = enc_str[len[0]++];

			Object[] rArray;

			switch (typeT) {
				case 2:

					rArray = new Object[1];
					break;

				default:

					rArray = new Object[2];

			}
			return (rArray);

		}

		//============================
		//           Convert Format...
		//============================

		protected int byteToInt(byte bt) { //

			int rValue;
			if (bt < 0) {
				rValue = 256 + bt;
			}
			else {
				rValue = (int) bt;
			}
			return (rValue);

		} // end byteToInt

		//============================
		//           Convert Format...
		//============================

		protected long byteToLong(byte bt) { //

			long rValue;
			if (bt < 0) {
				rValue = 256 + bt;
			}
			else {
				rValue = (long) bt;
			}
			return (rValue);

		} // end byteToLong

		//============================
		//           Convert Format...
		//============================

		protected boolean isConstructor(byte bt) { //

			if ( (bt & CONSTRUCTOR) == CONSTRUCTOR) {
				return (true);
			}
			return (false);

		} // end Constructor

		//============================
		//           Convert Format...
		//============================

		protected boolean isExtensionId(byte bt) { //

			// 0x1F, 0x3F and 0x9F match; 0x30 and 0xA4 do not.
			if ( (bt & EXTENSION_ID) == EXTENSION_ID) {
				return (true);
			}
			return (false);

		} // end isExtensionId

		//============================
		//           parseLength()
		//============================

		public Object[] parseLength(byte[] enc_str, int pos) throws AsnDecodingException {
			// Returns {index after the length bytes, length}. Only the short form and one- or
			// two-byte long forms are accepted.
			if (enc_str.length - pos < 1) {
				throw (new AsnDecodingException("Buffer underflow error"));
			}
			Object[] rArray = new Object[2];

			byte lChar = enc_str[pos++];
			// Short form: with the high bit clear, the byte is the length itself, e.g. 0x2A gives
			// 42.
			if ( (lChar & ~0x7F) == 0) {
				int length = byteToInt( (byte) (lChar & 0x7F));
				rArray[1] = new Integer(length);
			}
			else {
				// Long form: the low bits count the length bytes. 0x81 0xC8 gives 200, and 0x82
				// 0x01 0x05 gives 261. 0x80 and 0x83 or more are rejected.
				byte numLenBytes = (byte) (lChar & 0x7F);
				if (numLenBytes == 0x1) {
					if (enc_str.length - pos < 1) {
						throw (new AsnDecodingException("Buffer underflow error"));
					}
					int l = byteToInt(enc_str[pos++]);
					rArray[1] = new Integer(l);
				}
				else if (numLenBytes == 0x2) {
					if (enc_str.length - pos < 2) {
						throw (new AsnDecodingException("Buffer underflow error"));
					}
					int l = byteToInt(enc_str[pos++]) << 8 | byteToInt(enc_str[pos++]);
					rArray[1] = new Integer(l);

				}
				else {
					throw (new AsnDecodingException("Invalid ASN.1 length"));
				}
			}
			// The index now points at the first content byte.
			rArray[0] = new Integer(pos);
			return (rArray);
		}

		//============================
		//           parseHeader()
		//============================

		public Object[] parseHeader(byte[] enc_str, int pos) throws AsnDecodingException {
			// Returns {content start, tag byte, content length}. It does not check that the
			// content fits in the buffer; each caller checks that.
			Object[] rArray;
			if (enc_str.length - pos < 1) {
				throw (new AsnDecodingException("Insufficent buffer length"));
			}

			byte typeT = enc_str[pos++];
			if (isExtensionId(typeT)) {
				throw new AsnDecodingException("Buffer underflow error");
			}

			rArray = parseLength(enc_str, pos);
			Object[] myArray = new Object[3];

			myArray[0] = rArray[0];
			myArray[1] = new Byte(typeT);
			myArray[2] = rArray[1];

			return (myArray);
		}

		//============================
		//          Int32
		//============================
		public Object[] parseInteger32(byte[] enc_str, int pos) throws AsnDecodingException {
			// Reads at most four content bytes as a signed big-endian int.
			Object[] headerData = parseHeader(enc_str, pos);
			//headerData[0] == Integer, [1] == Byte, [2] == Integer
			int newPos = ( (Integer) headerData[0]).intValue();
			Byte type = (Byte) headerData[1];
			int length = ( (Integer) headerData[2]).intValue();
			if (enc_str.length - newPos < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}

			if (length > 4) {
				throw (new AsnDecodingException("Integer too large: cannot decode"));
			}
			int intVal = 0;
			// A set high bit on the first content byte means a negative value, so the value starts
			// at -1 to sign-extend. Example: FF gives -1, and 00 80 gives 128.
			if ( (enc_str[newPos] & ~0x7F) == LONG_LENGTH) {
				intVal = -1;
			}
			while (length-- > 0) {
				intVal = (intVal << 8) | byteToInt(enc_str[newPos++]);
			}

			Object[] rArray = new Object[3];
			rArray[0] = new Integer(newPos);
			rArray[1] = type;
			rArray[2] = new Integer(intVal);
			return (rArray);

		}

		//============================
		//          UInt32
		//============================
		public Object[] parseUInteger32(byte[] enc_str, int pos) throws AsnDecodingException {
			// Allows five bytes for a leading zero, then keeps the low 32 bits. 00 FF FF FF FF
			// gives 4294967295, and 80 gives 4294967168.
			Object[] headerData = parseHeader(enc_str, pos);
			//headerData[0] == Integer, [1] == Byte, [2] == Integer
			int newPos = ( (Integer) headerData[0]).intValue();
			Byte type = (Byte) headerData[1];
			int length = ( (Integer) headerData[2]).intValue();
			if (enc_str.length - newPos < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}

			if (length > 5) {
				throw (new AsnDecodingException("Integer too large: cannot decode"));
			}
			long intVal = 0;
			if ( (enc_str[newPos] & ~0x7F) == LONG_LENGTH) {
				intVal = -1;
			}

			while (length-- > 0) {
				intVal = (intVal << 8) | byteToLong(enc_str[newPos++]);
			}
			intVal = intVal & 0xffffffffL;
			Object[] rArray = new Object[3];
			rArray[0] = new Integer(newPos);
			rArray[1] = type;
			rArray[2] = new Long(intVal);
			return (rArray);

		}

		//============================
		//          64-bit
		//============================

		public Object[] parseUInteger64(byte[] enc_str, int pos) throws AsnDecodingException {

			// Copies up to nine content bytes into a BigInteger, read as two's complement: 00 FF
			// gives 255, and FF gives -1.
			Object[] headerData = parseHeader(enc_str, pos);
			//headerData[0] == Integer, [1] == Byte, [2] == Integer
			int newPos = ( (Integer) headerData[0]).intValue();
			Byte type = (Byte) headerData[1];
			int length = ( (Integer) headerData[2]).intValue();
			if (enc_str.length - newPos < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}
			if (length > 9) {
				throw (new AsnDecodingException("Integer too large: cannot decode"));
			}
			byte[] byteArray = new byte[length];
			for (int i = 0; i < length; i++) {
				byteArray[i] = enc_str[newPos++];
			}
			BigInteger intVal = new BigInteger(byteArray);

			Object[] rArray = new Object[3];
			rArray[0] = new Integer(newPos);
			rArray[1] = type;
			rArray[2] = intVal;
			return (rArray);

		}

		//============================
		//          NULL
		//============================

		public Object[] parseNull(byte[] enc_str, int pos) throws AsnDecodingException {
			// The content length must be zero. The result has only the index and the tag, with no
			// value slot.
			Object[] headerData = parseHeader(enc_str, pos);
			int length = ( (Integer) headerData[2]).intValue();
			if (length != 0) {
				throw (new AsnDecodingException("Malformed ASN.1 Type"));
			}

			Object[] rArray = new Object[2];
			rArray[0] = headerData[0];
			rArray[1] = headerData[1];
			return (rArray);

		}

		//============================
		//           String
		//============================

		public Object[] parseString(byte[] enc_str, int pos) throws AsnDecodingException {
			// Returns the index just past the content, the tag, and a copy of the content bytes.
			Object[] headerData = parseHeader(enc_str, pos);
			//headerData[0] == Integer, [1] == Byte, [2] == Integer
			int newPos = ( (Integer) headerData[0]).intValue();
			Byte type = (Byte) headerData[1];
			int length = ( (Integer) headerData[2]).intValue();
			if (enc_str.length - newPos < length) {
				throw new AsnDecodingException("Insufficent buffer length");
			}

			byte[] byteArray = new byte[length];
			try {
				copy(enc_str, newPos, byteArray, 0, length);
			}
			catch (java.lang.ArrayIndexOutOfBoundsException e) {
				//must not happen
				throw (new AsnDecodingException("Buffer underflow exception"));
			}

			Object[] rArray = new Object[3];
			rArray[0] = new Integer(newPos + length);
			rArray[1] = type;
			rArray[2] = byteArray;
			return (rArray);

		}

		//============================
		//           Object()
		//============================

		public Object[] parseObjectId(byte[] enc_str, int pos) throws AsnDecodingException {

			Object[] rArray;

			rArray = parseHeader(enc_str, pos);

			int newPos = ( (Integer) rArray[0]).intValue();
			Byte type = (Byte) rArray[1];
			int length = ( (Integer) rArray[2]).intValue();

			if (enc_str.length - newPos < length) {
				throw new AsnDecodingException("Buffer underflow error");
			}

			// An empty OID yields {0, 0}, so callers always receive at least two arcs.
			if (length == 0) {

				int[] intArray = new int[2];
				intArray[1] = 0;
				intArray[0] = 0;
				rArray = new Object[3];
				rArray[0] = new Integer(newPos);
				rArray[1] = type;
				rArray[2] = intArray;
				return rArray;
			}

			int i = 0, first;
			// Each arc after the first byte takes at least one byte, and the first byte holds two
			// arcs, so length+1 slots always suffice.
			int intArrayCurrentMax = length + 1;
			int[] intArray = new int[intArrayCurrentMax];

			length--;

			// The first byte packs two arcs as first/40 and first%40, e.g. 0x2B (43) gives 1 and
			// 3.
			first = byteToInt(enc_str[newPos++]);
			intArray[i++] = first / 40;
			intArray[i++] = first % 40;

			while (length > 0) {

				int val = 0;
				boolean more = false;

				// Base-128 digits: a set high bit continues the arc, e.g. 0x81 0x01 gives 129.
				// Setting more to true on a clear high bit ends this loop.
				do {
					if (newPos >= enc_str.length) {
						throw new AsnDecodingException("Buffer underflow error");
					}
					length--;
					byte temp = enc_str[newPos++];

					val = (val << 7) | (temp & 0x7F);

					if ( (temp & HIGH_BIT) == 0) {
						more = true;
					}

				}
				while (more == false);
				intArray[i++] = val;
			}

			int[] rIntArray;
			// Trims the array to the arcs actually decoded.
			if (intArray.length == i) {
				rIntArray = intArray;
			}
			else {
				rIntArray = new int[i];
				copy(intArray, 0, rIntArray, 0, i);
			}

			rArray = new Object[3];
			rArray[0] = new Integer(newPos);
			rArray[1] = type;
			rArray[2] = rIntArray;
			return rArray;

		}

		//============================
		//   Copy...
		//============================

		protected void copy(byte[] s, int soff, byte[] d, int doff, int l) throws
				ArrayIndexOutOfBoundsException {
			//sanity checks
			if ( (d.length - doff < l) || (s.length - soff < l)) {
				throw (new java.lang.ArrayIndexOutOfBoundsException(
						"Destination or source buffer is insufficent"));
			}

			// Copies from the last element backwards. The bounds check above runs before any
			// write, so a rejected copy leaves the destination unchanged.
			for (int i = l - 1; i >= 0; i--) {
				d[doff + i] = s[soff + i];
			}
		}

		//============================
		//  int[] Overload...
		//============================

		protected void copy(int[] s, int soff, int[] d, int doff, int l) throws
				ArrayIndexOutOfBoundsException {
			//sanity checks
			if ( (d.length - doff < l) || (s.length - soff < l)) {
				throw (new java.lang.ArrayIndexOutOfBoundsException(
						"Destination or source buffer is insufficent"));
			}

			// Same backward copy as the byte[] version, for the OID arc array.
			for (int i = l - 1; i >= 0; i--) {
				d[doff + i] = s[soff + i];
			}
		}

	} // end BerDecoder

	//============================================
	//              Trap.. Listener
	//============================================

	private class TrapListener
			extends Thread {
		/**
		 * Bound in the constructor and closed only when run() leaves its loop.
		 */
		protected DatagramSocket socket = null;
		protected BufferedReader in = null;
		/**
		 * Cleared by stopTR. The loop sees the change at its next receive or timeout.
		 */
		protected boolean KeepWating = true;

		//=====================================================
		public TrapListener(TrapReceiver trapUIInstance) throws IOException {
			// A failed bind throws an IOException subclass out of the constructor, where
			// TrapReceiver shows its dialog and exits.
			socket = new DatagramSocket(0xa2); //SNMP trap port 162
		}

		//=====================================================

		public void run() {
			// DatagramPacket drops any datagram bytes beyond 256, so packetLength never exceeds
			// the buffer.
			byte[] buffer = new byte[256];
			byte[] bufResult = new byte[256];
			byte[] bufError = new byte[7];

			DatagramPacket packet;

			try {
				// receive() wakes at least every 5 seconds, so the loop can recheck KeepWating
				// while no traffic comes.
				socket.setSoTimeout(5000);
			}
			catch (SocketException e) {
				e.printStackTrace();
			}

			while (KeepWating) {
				try {
					// A new packet each time restores the full 256-byte capacity, which a receive
					// shrinks to the previous datagram's size.
					packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					final int packetLength = packet.getLength();
					// The same 256-byte buffer is reused for every datagram, and decoding runs on
					// the event thread, which paints the tree, while this thread waits for it before
					// the next receive. packetLength, not buffer.length, marks where this packet's
					// bytes end.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							decodeTrap(buffer, packetLength);
						}
					});
				}
				catch (java.io.IOException e) {
					// A receive timeout is a SocketTimeoutException, an IOException, so the loop
					// just waits again.
					continue;
				}
				catch (Exception e) {
					// A trap the decoder fails on (its error comes wrapped from the event thread)
					// keeps the nodes it got so far, and the loop goes on to the next trap.
					e.printStackTrace();
				}

			}
			// Reached only after stopTR clears the flag.
			socket.close();

		}

		//=====================================================

		public void stopTR() {
			// Ends the loop after the current receive returns or times out, at most about 5
			// seconds later.
			KeepWating = false;

		}

		//=====================================================

	} //=======end Listener===============
}
