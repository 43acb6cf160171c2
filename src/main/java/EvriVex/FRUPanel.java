/*
 * Shows and edits the board and product text of a device's FRU data in a Swing panel, over an IPMI
 * session. preset must run before any refresh or update, because it supplies the session, the
 * status label, the UDP socket and the packet builder that every raw request uses. Refresh and
 * update each take one of two routes, chosen by Session.isOSA. The raw route builds its own
 * requests: it queries the area size and reads the data in 22-byte chunks, then parses it into
 * fru; for an update it serializes fru, unlocks, writes in 8-byte chunks and locks again. The
 * other route hands the work to IPMIFRUCommand and keeps the result in fruInfo. Each raw request
 * runs inside synchronized(Session), between lockout and releaselock, and reports progress on the
 * shared label.
 */
package EvriVex;

import com.velvera.ipmi.FRUInfo;
import com.velvera.ipmi.IPMIFRUCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class FRUPanel extends JPanel
{
	/**
	 * Holds the common header, board area and product area last parsed by the raw route. updateFRU
	 * overwrites its nine text fields before serializing it with toRaw, so every other byte it
	 * writes comes from the last parse.
	 */
	FRU fru = new FRU();
	/**
	 * Set only by preset. Right after each send, the code reads its SendPacket result, then
	 * recvBuf and receiveByteLength.
	 */
	UDPSocket udpSocket;

	/**
	 * Every raw request synchronizes on this session and takes its sequence number, session ID and
	 * target address from it. isOSA and MaxLevel, also read from it, pick the route and the
	 * button's visibility.
	 */
	CSession  Session;
	/**
	 * Status label; each request step overwrites it with progress or failure text.
	 */
	JLabel    Message;

	GlobalDefine gd = new GlobalDefine();

	/**
	 * Builds requests and parses replies. It stays null until preset creates it from the session,
	 * so preset must come first.
	 */
	RMCP rmcpPacket = null;

	Font borderFont = new java.awt.Font("default", 0, 11);

	TitledBorder titledBorder1;
	JPanel jBoardPanel = new JPanel();
	JPanel jProductPanel = new JPanel();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	JLabel jBoardManufacturerLabel = new JLabel();
	JLabel jBoardProductNameLabel = new JLabel();
	JLabel jBoardSerialNumberLabel = new JLabel();
	JLabel jPartNumberLabel = new JLabel();
	JTextField jLanguageCodeTextField = new JTextField();
	JTextField jMfgDateTimeTextField = new JTextField();
	JTextField jBoardManufacturerTextField = new JTextField();
	JTextField jBoardProductNameTextField = new JTextField();
	JTextField jBoardSerialNumberTextField = new JTextField();
	JTextField jBoardPartNumberTextField = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jProductNameLabel = new JLabel();
	JTextField jProductVersionTextField = new JTextField();
	JLabel jProductVersionLabel = new JLabel();
	JLabel jLabel10 = new JLabel();
	JLabel jManufacturerLabel = new JLabel();
	JTextField jProductLanguageCodeTextField = new JTextField();
	JTextField jProductManufacturerTextField = new JTextField();
	JTextField jProductPartModelNumberTextField = new JTextField();
	JTextField jProductNameTextField = new JTextField();
	JLabel jProductPartModelNumberLabel = new JLabel();
	JTextField jProductSerialNumberTextField = new JTextField();
	JLabel jProductSerialNumberLabel = new JLabel();

	JPanel jToolBarPanel = new JPanel();
	JButton jUpdateFRUButton = new JButton();

	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	GridLayout gridLayout1 = new GridLayout();

	Border border1 = BorderFactory.createEtchedBorder();
	Border border2 = new TitledBorder(border1, L.t("fru.FRU_Information"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, borderFont, Color.BLUE);
	Border border3 = BorderFactory.createEtchedBorder();
	Border border4 = new TitledBorder(border3, L.t("fru.Board_Info"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, borderFont, Color.BLUE);
	Border border5 = BorderFactory.createEtchedBorder();
	Border border6 = new TitledBorder(border5, L.t("fru.Product_Info"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP, borderFont, Color.BLUE);
	JPanel jPanel2 = new JPanel();
	TitledBorder titledBorder2 = new TitledBorder("");
	TitledBorder titledBorder3 = new TitledBorder("");
	TitledBorder titledBorder4 = new TitledBorder("");

	/**
	 * Result of the last library-route refresh. updateFRUByIPMILib edits this object and writes it
	 * back, and does nothing while it is null.
	 */
	FRUInfo fruInfo = null;

	/**
	 * Builds the layout first and then runs myInit, which swaps the documents of fields that
	 * jbInit has already placed. Any exception is only printed, which can leave the panel partly
	 * built.
	 */
	public FRUPanel()
	{
		try
		{
			jbInit();
			myInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the session, label and socket and creates the packet builder from the session. After
	 * that it shows the update button only when MaxLevel[0] is 4.
	 */
	public void preset(UDPSocket iUDPSocket, CSession iSession, JLabel iLabel)
	{
    	Session = iSession;
    	Message = iLabel;
		udpSocket = iUDPSocket;

    	rmcpPacket =  RMCPFactory.getInstance().createRMCP (Session) ;

		// Only an administrator (privilege level 4) can update FRU
		if(Session.MaxLevel[0] == 4)	{
			jUpdateFRUButton.setVisible(true);
		}
		else	{
			jUpdateFRUButton.setVisible(false);
		}
	}

	/**
	 * Gives each of the twelve text fields its own MyDocument. It then hides the language code and
	 * manufacturing date labels and fields, so those values are still parsed but never shown.
	 */
	void myInit()
	{
		jLanguageCodeTextField.setDocument( new MyDocument(jLanguageCodeTextField));
		jMfgDateTimeTextField.setDocument( new MyDocument(jMfgDateTimeTextField) );
		jBoardManufacturerTextField.setDocument( new MyDocument(jBoardManufacturerTextField) );
		jBoardProductNameTextField.setDocument( new MyDocument(jBoardProductNameTextField) );
		jBoardSerialNumberTextField.setDocument( new MyDocument(jBoardSerialNumberTextField) );
		jBoardPartNumberTextField.setDocument( new MyDocument(jBoardPartNumberTextField) );

		jProductVersionTextField.setDocument( new MyDocument(jProductVersionTextField) );
		jProductLanguageCodeTextField.setDocument( new MyDocument(jProductLanguageCodeTextField) );
		jProductManufacturerTextField.setDocument( new MyDocument(jProductManufacturerTextField) );
		jProductPartModelNumberTextField.setDocument( new MyDocument(jProductPartModelNumberTextField) );
		jProductNameTextField.setDocument( new MyDocument(jProductNameTextField) );
		jProductSerialNumberTextField.setDocument( new MyDocument(jProductSerialNumberTextField) );

		jLabel1.setVisible(false);
		jLabel2.setVisible(false);
		jLabel10.setVisible(false);
		jLanguageCodeTextField.setVisible(false);
		jMfgDateTimeTextField.setVisible(false);
		jProductLanguageCodeTextField.setVisible(false);

	}
	/**
	 * Lays out both panels with null layout managers, so every component's place comes only from
	 * its setBounds rectangle. The board and product panels sit side by side in a two-column grid,
	 * with a toolbar holding the update button above them.
	 */
	void jbInit() throws Exception
	{
		// These three borders replace the field initializers with localized titles; titledBorder2
		// frames the whole panel.
		titledBorder4 = new TitledBorder(L.t("fru.Product_Info"));
		titledBorder3 = new TitledBorder(L.t("fru.Board_Info"));
		titledBorder2 = new TitledBorder(L.t("fru.FRU_Information"));
		borderFont = new java.awt.Font("default", 0, 11);
		setBorder(titledBorder2);

		this.setDebugGraphicsOptions(0);
		this.setMinimumSize(new Dimension(105, 245));
		this.setPreferredSize(new Dimension(464, 245));

		this.setLayout(borderLayout1);

		jBoardPanel.setLayout(null);
		jLabel1.setToolTipText("");
		jLabel1.setText("Language Code");
		jLabel1.setBounds(new Rectangle(25, 26, 119, 17));
		jLabel2.setHorizontalTextPosition(11);
		jLabel2.setText("Mfg. Date/Time");
		jLabel2.setBounds(new Rectangle(297, 28, 123, 17));
		jBoardManufacturerLabel.setToolTipText("");
		jBoardManufacturerLabel.setText(L.t("fru.Manufacturer"));
		jBoardManufacturerLabel.setBounds(new Rectangle(17, 30, 125, 17));
		jBoardProductNameLabel.setText(L.t("fru.Name"));
		jBoardProductNameLabel.setBounds(new Rectangle(18, 63, 124, 17));
		jBoardSerialNumberLabel.setToolTipText("");
		jBoardSerialNumberLabel.setText(L.t("fru.Serial_Number"));
		jBoardSerialNumberLabel.setBounds(new Rectangle(18, 94, 123, 17));
		jPartNumberLabel.setToolTipText("");
		jPartNumberLabel.setText(L.t("fru.Part_Number"));
		jPartNumberLabel.setBounds(new Rectangle(17, 126, 123, 17));
		jLanguageCodeTextField.setEditable(false);
		jLanguageCodeTextField.setText("");
		jLanguageCodeTextField.setBounds(new Rectangle(146, 23, 94, 22));
		jMfgDateTimeTextField.setEditable(false);
		jMfgDateTimeTextField.setText("");
		jMfgDateTimeTextField.setBounds(new Rectangle(421, 23, 95, 22));
		jBoardManufacturerTextField.setText("");
		jBoardManufacturerTextField.setBounds(new Rectangle(124, 26, 135, 22));
		jBoardProductNameTextField.setText("");
		jBoardProductNameTextField.setBounds(new Rectangle(124, 61, 135, 22));
		jBoardSerialNumberTextField.setText("");
		jBoardSerialNumberTextField.setBounds(new Rectangle(124, 92, 135, 22));
		jBoardPartNumberTextField.setSelectionStart(0);
		jBoardPartNumberTextField.setText("");
		jBoardPartNumberTextField.setBounds(new Rectangle(124, 124, 135, 22));
		jProductPanel.setLayout(null);
		jProductNameLabel.setBounds(new Rectangle(16, 61, 117, 17));
		jProductNameLabel.setText(L.t("fru.Name"));
		jProductVersionTextField.setText("");
		jProductVersionTextField.setBounds(new Rectangle(129, 126, 135, 22));
		jProductVersionLabel.setBounds(new Rectangle(14, 126, 126, 17));
		jProductVersionLabel.setText(L.t("fru.Version"));
		jProductVersionLabel.setToolTipText("");
		jLabel10.setBounds(new Rectangle(15, 26, 120, 17));
		jLabel10.setText(L.t("fru.Language_Code"));
		jLabel10.setToolTipText("");
		jManufacturerLabel.setBounds(new Rectangle(16, 29, 146, 17));
		jManufacturerLabel.setText(L.t("fru.Manufacturer"));
		jProductLanguageCodeTextField.setEditable(false);
		jProductLanguageCodeTextField.setText("");
		jProductLanguageCodeTextField.setBounds(new Rectangle(136, 23, 94, 22));
		jProductManufacturerTextField.setText("");
		jProductManufacturerTextField.setBounds(new Rectangle(129, 26, 135, 22));
		jProductPartModelNumberTextField.setText("");
		jProductPartModelNumberTextField.setBounds(new Rectangle(129, 94, 135, 22));
		jProductNameTextField.setText("");
		jProductNameTextField.setBounds(new Rectangle(129, 60, 135, 22));
		jProductPartModelNumberLabel.setBounds(new Rectangle(16, 94, 128, 17));
		jProductPartModelNumberLabel.setPreferredSize(new Dimension(130, 17));
		jProductPartModelNumberLabel.setText(L.t("fru.Part_Model_Number"));
		jProductSerialNumberTextField.setBounds(new Rectangle(129, 159, 135, 22));
		jProductSerialNumberLabel.setToolTipText("");
		jProductSerialNumberLabel.setText(L.t("fru.Serial_Number"));
		jProductSerialNumberLabel.setBounds(new Rectangle(16, 158, 122, 17));

		jUpdateFRUButton.setText(L.t("fru.Update_FRU"));
		jUpdateFRUButton.addActionListener(new FRUPanel_jUpdateFRUButton_actionAdapter(this));
		jToolBarPanel.setLayout(borderLayout2);
		jPanel1.setLayout(gridLayout1);
		gridLayout1.setColumns(2);

		jBoardPanel.setBorder(titledBorder3);
		jProductPanel.setBorder(titledBorder4);

		jPanel2.setBounds(new Rectangle(30, 48, 10, 10));
		jProductPanel.add(jLabel10, null);
		jProductPanel.add(jProductLanguageCodeTextField, null);
		jProductPanel.add(jManufacturerLabel, null);
		jProductPanel.add(jProductNameLabel, null);
		jProductPanel.add(jProductManufacturerTextField, null);
		jProductPanel.add(jProductNameTextField, null);
		jProductPanel.add(jProductPartModelNumberTextField, null);
		jProductPanel.add(jProductPartModelNumberLabel, null);
		jProductPanel.add(jProductVersionTextField, null);
		jProductPanel.add(jProductVersionLabel, null);
		jProductPanel.add(jProductSerialNumberTextField, null);
		jProductPanel.add(jProductSerialNumberLabel, null);

		jPanel1.add(jBoardPanel);
		jBoardPanel.add(jLabel1, null);
		jBoardPanel.add(jMfgDateTimeTextField, null);
		jBoardPanel.add(jLabel2, null);
		jBoardPanel.add(jLanguageCodeTextField, null);
		jBoardPanel.add(jPanel2);
		jBoardPanel.add(jBoardManufacturerLabel, null);
		jBoardPanel.add(jBoardProductNameLabel, null);
		jBoardPanel.add(jBoardSerialNumberLabel, null);
		jBoardPanel.add(jPartNumberLabel, null);
		jBoardPanel.add(jBoardManufacturerTextField, null);
		jBoardPanel.add(jBoardSerialNumberTextField, null);
		jBoardPanel.add(jBoardPartNumberTextField, null);
		jBoardPanel.add(jBoardProductNameTextField, null);
		jPanel1.add(jProductPanel);

		this.add(jToolBarPanel, BorderLayout.NORTH);
		this.add(jPanel1, BorderLayout.CENTER);
		jToolBarPanel.add(jUpdateFRUButton, BorderLayout.WEST);

		return;
	}

	//
	// constructs the payload for the Get FRU Inventory Area Info
	//
	// returns the size (in bytes) of the FRU data area if retrieved successfully
	// -1 if fail to retrieve the size
	private int getFRUInventoryAreaInfo()	{
		// The body is just the device ID byte. The one-byte header, session sequence and session
		// ID come first, the same framing the read, write and lock requests use.
		byte[] header = new byte[1];
		header[0] = 0x02;
		byte[] buff = new byte[256];
		byte[] data = new byte[1];
		data[0] = 0x00;	// FRUDeviceID is 0x00
		int[] lenBuff = new int[1];
		Vector vectorPacket1 = new java.util.Vector(1);
		int iActualReadSize = -1;

		// Holding the session's monitor and its lockout for the whole send and receive keeps this
		// request paired with its own reply on the shared socket. releaselock is reached on both
		// the success and the failure branch.
		synchronized(Session)
		{
			Session.lockout();

			vectorPacket1.removeAllElements();
			vectorPacket1.addElement(header);
			vectorPacket1.addElement(Session.SessionSeq);
			vectorPacket1.addElement(Session.SessionID);
			vectorPacket1.addElement(data);

			String ipAddr = Session.SIP;

			Message.setText(L.t("fru.Getting_FRU_Inventory_Device"));
			rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x28, (byte) 0x10,
									   (byte) 0x41, vectorPacket1, Session, buff, lenBuff);

			// The sequence number advances only after a send that reports success.
			if(udpSocket.SendPacket(ipAddr, 623, Session.InboundSessionSeq, buff, lenBuff[0], true))
			{
				Session.IncreaseSessionSeq();

				// On success, retValue holds the size LSB, the size MSB and the access-type byte,
				// in that order.
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

				if(rmcpPacket.compeletecode == 0)
				{
					byte[] bLengthLSB = (byte[]) rmcpPacket.retValue.get(0);
                    byte[] bLengthMSB = (byte[]) rmcpPacket.retValue.get(1);
                    byte[] bDeviceAccessType = (byte[]) rmcpPacket.retValue.get(2);

                    // Worked example: LSB 0x00 and MSB 0x01 give 256. Masking with 0xFF keeps a
                    // byte like 0x80 from sign-extending into a negative size.
                    iActualReadSize = (bLengthMSB[0] & 0xFF) << 8;
                    iActualReadSize += (bLengthLSB[0] & 0xFF);

                    // Device accessed by words: size is given in words
                    if (bDeviceAccessType[0] == 1)
                    {
                    	// So the 256 from the example becomes 512 bytes.
                    	iActualReadSize *= 2;
                    }
				}
				else
				{
					Message.setText(L.t("fru.Getting_FRU_Inventory_Device_failed"));
				}
			}
			else
			{
				Message.setText(L.t("fru.Getting_FRU_Inventory_Device_failed"));
	    	}
			Session.releaselock();
		}

		// Stays -1 on a failed send or a nonzero completion code. A size of 0 from the device is
		// returned as is, and refreshFRU_OSA treats it, like -1, as nothing to read.
		return iActualReadSize;
	}

	//
	// constructs the payload for the Read FRU Data command
	//
	// returns the FRU data actually read from BMC if retrieved successfully
	// null otherwise
	private byte[] readFRUData(byte offsetLSB, byte offsetMSB, int count) {

		// Reads count bytes from the given 16-bit offset. On success, retValue[1] holds the
		// returned data and retValue[0] the count, which is left unused here.
		byte[] header = new byte[1];
		header[0] = 0x02;
		byte[] buff = new byte[256];
		byte[] data = new byte[4];
		data[0] = 0x00; //FRU Device ID

		data[1] = offsetLSB;
		data[2] = offsetMSB;
		// count is narrowed to one byte; refreshFRU_OSA never passes more than 22.
		data[3] = (byte) count; // number of bytes to read

		byte[] response = null;
		int[] lenBuff = new int[1];
		Vector vectorPacket1 = new java.util.Vector(1);

		synchronized(Session)
		{
			Session.lockout();

			vectorPacket1.removeAllElements();
			vectorPacket1.addElement(header);
			vectorPacket1.addElement(Session.SessionSeq);
			vectorPacket1.addElement(Session.SessionID);
			vectorPacket1.addElement(data);

			String ipAddr = Session.SIP;

			// Shows the offset in decimal: MSB 0x01 and LSB 0x2C give 256 + 44 = 300. The masks
			// undo sign extension of the byte arguments.
			Message.setText(L.t("fru.Reading_FRU_data_Offset") + (((offsetMSB << 8) & 0xFF00) + (offsetLSB & 0xFF)));
			rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x28, (byte) 0x11,
									   (byte) 0x41, vectorPacket1, Session, buff, lenBuff);

			if(udpSocket.SendPacket(ipAddr, 623, Session.InboundSessionSeq, buff, lenBuff[0], true))
			{
				Session.IncreaseSessionSeq();

				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

				if(rmcpPacket.compeletecode == 0)
				{
					byte[] bActualReadCount = (byte[]) rmcpPacket.retValue.get(0);
					response = (byte[]) rmcpPacket.retValue.get(1);
				}
				else
				{
					Logger.writeLog("Reading FRU data failed , complete code =" + rmcpPacket.compeletecode);
					Message.setText(L.t("fru.Reading_FRU_data_failed"));
				}
			}
			else
			{
				Message.setText(L.t("fru.Reading_FRU_data_failed"));
			}
			Session.releaselock();
		}
		// Null on a failed send or a nonzero completion code. The array can be shorter than count,
		// and refreshFRU_OSA allows for that when copying.
		return response;
	}

	/**
	 * Request body is device ID, offset LSB, offset MSB, then the payload. Returns the completion
	 * code of its reply, or -1 when the send fails; 0 means success.
	 */
	private int writeFRUData(byte offsetLSB, byte offsetMSB, byte[] dataToWrite) {

		byte[] header = new byte[1];
		header[0] = 0x02;

		byte[] buff = new byte[256];
		// Three fixed bytes plus the payload; with writeFRU's 8-byte chunks that makes 11 bytes.
		byte[] data = new byte[3 + dataToWrite.length];
		int[] lenBuff = new int[1];
		Vector vectorPacket1 = new java.util.Vector(1);

		data[0] = 0x00; //FRU Device ID
		data[1] = offsetLSB;
		data[2] = offsetMSB;

		// Copying into this fresh array lets writeFRU refill its chunk buffer as soon as this call
		// returns.
		System.arraycopy(dataToWrite, 0, data, 3, dataToWrite.length);
		int iResult = -1;

		synchronized(Session) {
			Session.lockout();

			vectorPacket1.removeAllElements();
			vectorPacket1.addElement(header);
			vectorPacket1.addElement(Session.SessionSeq);
			vectorPacket1.addElement(Session.SessionID);
			vectorPacket1.addElement(data);

			String ipAddr = Session.SIP;

			Message.setText(L.t("fru.Writing_FRU_data_Offset") + (((offsetMSB << 8) & 0xFF00) + (offsetLSB & 0xFF)));
			rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0x28, (byte) 0x12,
									   (byte) 0x41, vectorPacket1, Session, buff, lenBuff);

			if(udpSocket.SendPacket(ipAddr, 623, Session.InboundSessionSeq, buff, lenBuff[0], true))
			{
				Session.IncreaseSessionSeq();

				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

				// The raw completion code is passed back, so callers only compare it with 0.
				iResult = rmcpPacket.compeletecode;
				if(rmcpPacket.compeletecode != 0)
				{
					Logger.writeLog("Writing FRU data failed , complete code =" + rmcpPacket.compeletecode);
					Message.setText(L.t("fru.Writing_FRU_data_failed"));
				}
			}
			else
			{
				Message.setText(L.t("fru.Writing_FRU_data_failed"));
			}
			Session.releaselock();
		}
		return iResult;
	}

	/**
	 * Sends a single flag byte, 1 to lock and 0 to unlock, with the same framing as the FRU
	 * requests but a different pair of command codes. Returns the completion code, or -1 when the
	 * send fails. When the reply reports an error the status text is fixed English; when the send
	 * fails it is localized.
	 */
	private int enableLockFRU(boolean bToLock) {

		byte[] header = new byte[1];
		header[0] = 0x02;

		byte[] buff = new byte[256];
		byte[] data = new byte[1];
		int[] lenBuff = new int[1];
		Vector vectorPacket1 = new java.util.Vector(1);

		data[0] = bToLock ? (byte) 1 : (byte) 0;
		int iResult = -1;

		synchronized(Session) {
			Session.lockout();

			vectorPacket1.removeAllElements();
			vectorPacket1.addElement(header);
			vectorPacket1.addElement(Session.SessionSeq);
			vectorPacket1.addElement(Session.SessionID);
			vectorPacket1.addElement(data);

			String ipAddr = Session.SIP;

			rmcpPacket.RMCPSetup((byte) 0x07, (byte) 0xC0, (byte) 0x06,
									   (byte) 0x41, vectorPacket1, Session, buff, lenBuff);

			if(udpSocket.SendPacket(ipAddr, 623, Session.InboundSessionSeq, buff, lenBuff[0], true))
			{
				Session.IncreaseSessionSeq();

				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

				iResult = rmcpPacket.compeletecode;
				if(rmcpPacket.compeletecode != 0)
				{
					Logger.writeLog( (bToLock ? "Lock" : "UnLock") + " FRU failed , complete code =" + rmcpPacket.compeletecode);
					Message.setText( (bToLock ? "Lock" : "UnLock") + " FRU failed , complete code =" + rmcpPacket.compeletecode);
				}
			}
			else
			{
				Message.setText( (bToLock ? L.t("fru.Lock") : L.t("fru.UnLock")) + " " + L.t("fru.FRU_failed"));
			}
			Session.releaselock();
		}
		return iResult;
	}

	/**
	 * Writes the bytes as they are to the named file; this panel calls it for the debug snapshots
	 * of parsed and rebuilt FRU data. File-not-found and write errors are caught and dropped, so
	 * nothing reaches the caller.
	 */
	public void writeBinaryFile( String fileName, byte[] bytes ) {
		try {
			File binaryFile = new File( fileName );
			DataOutputStream dos = new DataOutputStream ( new FileOutputStream( binaryFile ));
			dos.write( bytes );
			dos.close();
		}
		catch (FileNotFoundException fe) {}
		catch (IOException ie) {}
	}

	/**
	 * Bounds test used before each read in the area parsers. With a 64-byte array, offset 60 with
	 * length 4 passes and length 5 fails; a negative offset or length fails too.
	 */
	private static boolean fitsIn(byte[] data, int offset, int length) {
		return offset >= 0 && length >= 0 && offset + length <= data.length;
	}


	/**
	 * Clears all fields first, so a short array or a format version other than 1 leaves the panel
	 * blank rather than showing old values. At least six bytes are needed for the common header.
	 * They are copied into fru.common, and the board and product areas are parsed only when their
	 * index is nonzero.
	 */
	private void parseFRUData(byte[] data)
	{
		if ( EvriVex_2.getInstance().DEBUG )  {
			writeBinaryFile("fru_original.bin", data);
		}

		setFRUnknow();
		if (data.length < 6) {
			return;
		}
		byte formatVesion =  data[0];

		if (formatVesion != 1)	{	// Check if the FRU is understandable
			return;
		}

		byte internalUserArea = data[1];
		byte chassisInfoAreaIndex = data[2];
		byte boardInfoAreaIndex = data[3];
		byte productInfoAreaIndex = data[4];
		byte multiRecordAreaIndex = data[5];

		fru.common.formatVersion = data[0];
		fru.common.internalUserArea = data[1];
		fru.common.chassisInfoArea = data[2];
		fru.common.boardInfoArea = data[3];
		fru.common.productInfoArea = data[4];
		fru.common.multiRecordArea = data[5];

		if(boardInfoAreaIndex != 0) 	{	// BoardInfo Exists! 
			// The 0xFF mask turns an index byte like 0x80 into 128 rather than -128, giving offset
			// 1024 instead of a negative one.
			parseFRUBoardInfo(boardInfoAreaIndex & 0xFF, data);
		}

		if(productInfoAreaIndex != 0) 	{	// ProductInfo Exists! 
			parseFRUProductInfo(productInfoAreaIndex & 0xFF, data);
		}
	}

	/**
	 * Reads version, length, language code and three date bytes, then four type/length-prefixed
	 * fields in order: manufacturer, product name, serial and part number. If a field's length
	 * byte or data falls outside the array, the method returns: earlier fields are already stored
	 * in fru, but no text field has been set.
	 */
	private void parseFRUBoardInfo(int boardInfoAreaIndex, byte[] data) {
		//FRU common header indicates data at Board Info Area offset
		int dataOffset = (boardInfoAreaIndex * 8);

		// With index 1 the area starts at byte 8, and the seven bytes checked here run from 8 to
		// 14; the last of them is the manufacturer's type/length byte.
		if (!fitsIn(data, dataOffset, 7)) return;
		byte languageCode = data[dataOffset + 2];
		// Joins the three date bytes as signed decimals with no separators. 0x10, 0x20 and 0x30
		// give "163248", and a byte above 0x7F shows with a minus sign.
		String strMfgDateTime = String.valueOf(data[dataOffset + 3]) + String.valueOf(data[dataOffset + 4]) + String.valueOf(data[dataOffset + 5]);

		fru.board.formatVesion = data[dataOffset + 0];
		fru.board.length = data[dataOffset + 1];	// FRU size divide 8
		fru.board.languageCode = data[dataOffset + 2];
		fru.board.mfgDateTime[0] = data[dataOffset + 3];
		fru.board.mfgDateTime[1] = data[dataOffset + 4];
		fru.board.mfgDateTime[2] = data[dataOffset + 5];

		// each field: type/length byte (low 6 bits = length) followed by the data
		byte[] byteArray = new byte[data[dataOffset + 6] & 0x3f];
		// Example: type/length byte 0xC5 gives length 5, so for an area at 8 the name fills bytes
		// 15 to 19.
		if (!fitsIn(data, dataOffset + 7, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 7, byteArray, 0, byteArray.length);
		// new String decodes with the platform default charset, the same charset updateFRU uses to
		// turn text back into bytes.
		String strManufacturerName = new String(byteArray);
		fru.board.boardManufacturer = byteArray;

		// Skips the six fixed bytes, the type/length byte and the data: 8 + 7 + 5 = 20 is the next
		// field's type/length byte.
		dataOffset += (7 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String boardProductName = new String(byteArray);
		fru.board.boardProductName = byteArray;

		dataOffset += (1 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String boardSerialNumber = new String(byteArray);
		fru.board.boardSerialNumber = byteArray;

		dataOffset += (1 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String boardPartNumber = new String(byteArray);
		fru.board.boardPartNumber = byteArray;

		Logger.writeLog("languageCode = " + languageCode);
		Logger.writeLog("mfgDataTime = " + strMfgDateTime);
		Logger.writeLog("manufacturerName = " + strManufacturerName);
		Logger.writeLog("productName = " + boardProductName);
		Logger.writeLog("boardSerialNumber = " + boardSerialNumber);
		Logger.writeLog("boardPartNumber = " + boardPartNumber);

		// The text fields are set only after all four fields have parsed, so an early return
		// leaves the board side blank.
		jLanguageCodeTextField.setText("" + languageCode);
		jMfgDateTimeTextField.setText(strMfgDateTime);
		jBoardManufacturerTextField.setText(strManufacturerName);
		jBoardProductNameTextField.setText(boardProductName);
		jBoardSerialNumberTextField.setText(boardSerialNumber);
		jBoardPartNumberTextField.setText(boardPartNumber);

		return;
	}

	/**
	 * Same walk as the board area, but with no date bytes. After version, length and language come
	 * five type/length fields: manufacturer, name, part/model number, version and serial. An area
	 * at index 2 starts at byte 16, and its first type/length byte is byte 19.
	 */
	private void parseFRUProductInfo(int productInfoAreaIndex, byte[] data) {
		//FRU common header indicates data at Product Info Area offset
		int dataOffset = (productInfoAreaIndex * 8);

		if (!fitsIn(data, dataOffset, 4)) return;
		byte languageCode = data[dataOffset + 2];

		fru.product.formatVesion = data[dataOffset + 0];
		fru.product.length = data[dataOffset + 1];	// FRU size divide 8
		fru.product.languageCode = data[dataOffset + 2];

		byte[] byteArray = new byte[data[dataOffset + 3] & 0x3f];
		if (!fitsIn(data, dataOffset + 4, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 4, byteArray, 0, byteArray.length);
		String strManufacturerName = new String(byteArray);
		fru.product.productManufacturerName = byteArray;

		// After a 5-byte manufacturer name in an area at 16: 16 + 4 + 5 = 25 is the name's
		// type/length byte.
		dataOffset += (4 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String productName = new String(byteArray);
		fru.product.productName = byteArray;

		dataOffset += (1 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String productPartModelNumber = new String(byteArray);
		fru.product.productPartModelNumber = byteArray;

		dataOffset += (1 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String productVersion = new String(byteArray);
		fru.product.productVersion = byteArray;

		dataOffset += (1 + byteArray.length);

		if (!fitsIn(data, dataOffset, 1)) return;
		byteArray = new byte[data[dataOffset] & 0x3f];
		if (!fitsIn(data, dataOffset + 1, byteArray.length)) return;
		System.arraycopy(data, dataOffset + 1, byteArray, 0, byteArray.length);
		String productSerialNumber = new String(byteArray);
		fru.product.productSerialNumber = byteArray;

		Logger.writeLog("languageCode = " + languageCode);
		Logger.writeLog("productManufacturerName = " + strManufacturerName);
		Logger.writeLog("productName = " + productName);
		Logger.writeLog("productPartModelNumber = " + productPartModelNumber);
		Logger.writeLog("productVersion = " + productVersion);
		Logger.writeLog("productSerialNumber = " + productSerialNumber);

		// As on the board side, an early return skips every setText below, so the product side
		// stays blank.
		jProductLanguageCodeTextField.setText("" + languageCode);
		jProductManufacturerTextField.setText(strManufacturerName);
		jProductNameTextField.setText(productName);
		jProductPartModelNumberTextField.setText(productPartModelNumber);
		jProductVersionTextField.setText(productVersion);
		jProductSerialNumberTextField.setText(productSerialNumber);

		return;
	}

	/**
	 * Empties all twelve text fields; parseFRUData calls it before each parse.
	 */
	private void setFRUnknow()
	{
		jLanguageCodeTextField.setText("");
		jMfgDateTimeTextField.setText("");
		jBoardManufacturerTextField.setText("");
		jBoardProductNameTextField.setText("");
		jBoardSerialNumberTextField.setText("");
		jBoardPartNumberTextField.setText("");
		jProductLanguageCodeTextField.setText("");
		jProductManufacturerTextField.setText("");
		jProductNameTextField.setText("");
		jProductPartModelNumberTextField.setText("");
		jProductVersionTextField.setText("");
		jProductSerialNumberTextField.setText("");
	}

	/**
	 * Runs the refresh on the caller's thread and blocks until every request has finished.
	 */
	void jRefreshButton_actionPerformed(ActionEvent e)
	{
		refreshFRU();
	}

	/**
	 * Runs the same refresh on a new thread, so the caller returns at once.
	 */
	public void refreshFRUWithThread()
	{
		new Thread()
		{
			public void run()
			{
				refreshFRU();
			}
		}.start();
	}

	public void refreshFRU()
	{
		// The route is chosen anew on each call from the session that preset stored.
		if(Session.isOSA) refreshFRU_OSA();
		else refreshFRUByIPMILib();
	}
	
	/**
	 * Disables the update button during the read and enables it again only after a full read and
	 * parse. A size failure or a failed chunk returns early and leaves the button disabled.
	 */
	public void refreshFRU_OSA()
	{
		jUpdateFRUButton.setEnabled(false);

		byte[] fruData = null;

		int iFRUTotalSize = getFRUInventoryAreaInfo(); // Retrieve Total Size of FRU Data

		// Could not retrieve the FRU data from BMC: do nothing
		if (iFRUTotalSize <= 0)
		{
			return;
		}
		else
		{
			fruData = new byte[iFRUTotalSize];
		}
		int iMaxReadCount = iFRUTotalSize;

		// Read the contents of the FRU data area in chunks of 22 bytes
		for (int i = 0; i < iMaxReadCount; i = i + 22)
		{
			// Each offset is split into two bytes: i = 44 sends LSB 44 and MSB 0. The count
			// shrinks on the last chunk: a total of 50 reads 22, then 22, then 6 at offset 44.
			byte[] responseData = readFRUData((byte) (i & 0xFF), (byte) ((i & 0xFF00) >> 8), Math.min(22, iFRUTotalSize - i));
			if (responseData == null)
			{
				return;
			}
			// Copies no more than the reply length or the space left. A short reply leaves zeros
			// in the rest of its chunk, and a long one cannot write past the array.
			System.arraycopy(responseData, 0, fruData, i, Math.min(responseData.length, fruData.length - i));
		}

		Message.setText(L.t("fru.Read_FRU_Data_succeeded"));

		parseFRUData(fruData);
		jUpdateFRUButton.setEnabled(true);

		return;
	}

	/**
	 * Asks for confirmation over the application frame. On yes it runs the route chosen by
	 * Session.isOSA on a new thread, with the button disabled while it runs.
	 */
	public void jUpdateFRUButton_actionPerformed(ActionEvent e)
	{
		if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("fru.Are_you_sure_to_update_FRU_data"), L.t("fru.Request_Confirmation"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;

		new Thread()
		{
			public void run()
			{
				jUpdateFRUButton.setEnabled(false);
				if(Session.isOSA) updateFRU();
				else updateFRUByIPMILib();
				jUpdateFRUButton.setEnabled(true);
			}
		}.start();

	}

	/**
	 * Copies the nine visible fields into fru as default-charset bytes, then serializes, writes
	 * and reads everything back, so the panel shows what the device holds afterwards. Language
	 * code and date are not taken from the panel but kept from the last parse.
	 */
	public void updateFRU()
	{
		fru.board.boardManufacturer = jBoardManufacturerTextField.getText().getBytes();
		fru.board.boardProductName = jBoardProductNameTextField.getText().getBytes();
		fru.board.boardSerialNumber = jBoardSerialNumberTextField.getText().getBytes();
		fru.board.boardPartNumber = jBoardPartNumberTextField.getText().getBytes();

		fru.product.productManufacturerName = jProductManufacturerTextField.getText().getBytes();
		fru.product.productName = jProductNameTextField.getText().getBytes();
		fru.product.productPartModelNumber = jProductPartModelNumberTextField.getText().getBytes();
		fru.product.productVersion = jProductVersionTextField.getText().getBytes();
		fru.product.productSerialNumber = jProductSerialNumberTextField.getText().getBytes();

		// writeFRU splits this serialized form into 8-byte chunks.
		byte[] bytes = fru.toRaw();

		if(EvriVex_2.getInstance().DEBUG)
		{
			writeBinaryFile("fru_updated.bin", bytes);
		}

		writeFRU(bytes);
		refreshFRU();
	}


	/**
	 * The order is unlock, write every chunk, then lock. If the unlock fails no data is sent, and
	 * the first chunk with a nonzero code ends the loop with its own message. Chunks start at
	 * offsets 0, 8, 16 and so on, so 64 bytes take eight writes, the last at 56. Each copy takes a
	 * full eight bytes, so data.length needs to be a multiple of 8.
	 */
	public void writeFRU(byte[] data) {

		if (enableLockFRU(false) != 0) {
			Message.setText(L.t("fru.Could_not_unlock_FRU_data"));
			return;
		}
		// write in chunks of 8 bytes
		byte[] byteToWrite = new byte[8];
		for (int i = 0; i < data.length; i += 8) {
			byte offsetLSB = (byte) (i & 0xFF);
			// Example: i = 264 gives LSB 0x08 and MSB 0x01.
			byte offsetMSB = (byte) ((i & 0xFF00) >> 8);
			// The same buffer is reused for every chunk; writeFRUData copies it into its own
			// request array before sending.
			System.arraycopy(data, i, byteToWrite, 0, 8);
			if (writeFRUData(offsetLSB, offsetMSB, byteToWrite) != 0) {
				Message.setText(L.t("fru.Failed_to_Write_FRU_data"));
				return;
			}
		}

		if (enableLockFRU(true) != 0) {
			Message.setText(L.t("fru.Could_not_lock_FRU_data"));
			return;
		}
	}

	/**
	 * Enables or disables the update button; its visibility still follows the privilege check in
	 * preset.
	 */
	public void setEnableUpdate(boolean bEnabled)
	{
		this.jUpdateFRUButton.setEnabled(bEnabled);
	}


	/**
	 * Library route. It builds a config from the session, gets a controller, starts it and reads
	 * the FRU through IPMIFRUCommand, keeping the result in fruInfo for a later update. A null at
	 * any step returns without touching the fields, and since they are not cleared first, values
	 * from an earlier refresh stay.
	 */
	public void refreshFRUByIPMILib()
	{
		IPMIInterfaceConfig config = getIPMIConfig();
		ISessionController iSession = IPMIVersion.getSessionController(config);
		// Created with null; it gets its interface through setIPMIInterface once startup has
		// succeeded.
		IPMIFRUCommand fruCommand = new IPMIFRUCommand(null);

		if(iSession == null) return;

		IPMINetworkInterface ipmiInterface = iSession.startup(config);
		if(ipmiInterface == null) return;

		fruCommand.setIPMIInterface(ipmiInterface);

		fruInfo = fruCommand.getFRUData();

		// A null result also leaves fruInfo null, which makes a later updateFRUByIPMILib return at
		// once.
		if(fruInfo == null) return;

		jBoardManufacturerTextField.setText(new String(fruInfo.fru.board.boardManufacturer));
		jBoardProductNameTextField.setText(new String(fruInfo.fru.board.boardProductName));
		jBoardSerialNumberTextField.setText(new String(fruInfo.fru.board.boardSerialNumber));
		jBoardPartNumberTextField.setText(new String(fruInfo.fru.board.boardPartNumber));

		jProductManufacturerTextField.setText(new String(fruInfo.fru.product.productManufacturerName));
		jProductNameTextField.setText(new String(fruInfo.fru.product.productName));
		jProductPartModelNumberTextField.setText(new String(fruInfo.fru.product.productPartModelNumber));
		jProductVersionTextField.setText(new String(fruInfo.fru.product.productVersion));
		jProductSerialNumberTextField.setText(new String(fruInfo.fru.product.productSerialNumber));

		// Enables the button even if the raw route had left it disabled.
		jUpdateFRUButton.setEnabled(true);

		iSession.closeSession();
	}

	/**
	 * Needs fruInfo from an earlier library refresh and opens a session of its own. It overwrites
	 * nine text values in that object, then sends unlock, write and lock in that order before
	 * closing the session.
	 */
	public void updateFRUByIPMILib()
	{
		if(fruInfo == null) return;
		IPMIInterfaceConfig config = getIPMIConfig();
		ISessionController iSession = IPMIVersion.getSessionController(config);
		IPMIFRUCommand fruCommand = new IPMIFRUCommand(null);

		if(iSession == null) return;
		IPMINetworkInterface ipmiInterface = iSession.startup(config);
		if(ipmiInterface == null) return;

		fruCommand.setIPMIInterface(ipmiInterface);

		fruInfo.fru.board.boardManufacturer = jBoardManufacturerTextField.getText().getBytes();
		fruInfo.fru.board.boardProductName = jBoardProductNameTextField.getText().getBytes();
		fruInfo.fru.board.boardSerialNumber = jBoardSerialNumberTextField.getText().getBytes();
		fruInfo.fru.board.boardPartNumber = jBoardPartNumberTextField.getText().getBytes();

		fruInfo.fru.product.productManufacturerName = jProductManufacturerTextField.getText().getBytes();
		fruInfo.fru.product.productName = jProductNameTextField.getText().getBytes();
		fruInfo.fru.product.productPartModelNumber = jProductPartModelNumberTextField.getText().getBytes();
		fruInfo.fru.product.productVersion = jProductVersionTextField.getText().getBytes();
		fruInfo.fru.product.productSerialNumber = jProductSerialNumberTextField.getText().getBytes();

		fruCommand.unlockFRU();
		fruCommand.writeFRU(fruInfo.fru);
		fruCommand.lockFRU();

		iSession.closeSession();
	}

	/**
	 * Builds a new config on each call from the session's address and user ID, its password
	 * converted to a String, and MaxLevel[0] as the privilege; preset checks that same value for
	 * 4.
	 */
	private IPMIInterfaceConfig getIPMIConfig()
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(Session.SIP);
		config.setUserName(Session.userID);
		config.setPassword(new String(Session.UserPassword));
		config.setPrivilege(Session.MaxLevel[0]);
		return config;
	}
}
