/*
 * Swing panel that reads and manages a remote event log over UDP. It shows the log summary and
 * device time, reads ranges of entries into a table or a CSV export, sets the device time, and
 * clears the log. Every request method follows one pattern: synchronize on the shared CSession,
 * call lockout, build a Vector of a first byte plus SessionSeq, SessionID and any parameters,
 * encode it with RMCPSetup, and send it with SendPacket. Only after a packet is sent does it
 * advance the sequence, decode with ResolvePacket, and read retValue when compeletecode is 0.
 * preset must run first, since it stores the session, socket, status label and packet builder
 * these requests use.
 */
package EvriVex;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class SELDevice20 extends JPanel {

	/**
	 * Set after the first preset call has loaded the summary and time; later preset calls only
	 * rebind session, socket and label.
	 */
	boolean bLoaded = false;
	/**
	 * Set once GetSensors succeeds in the Get or Export handler; sRecords is then reused for all
	 * later entry reads instead of being fetched again.
	 */
	boolean SDRloaded = false;
	
	/**
	 * Lookup helper that turns event bytes into the sensor type and event type text of each log
	 * row.
	 */
	GlobalDefine gd = new GlobalDefine();

	/**
	 * Shared packet builder and reply decoder; every request reads its retValue list right after
	 * ResolvePacket, inside the same synchronized block.
	 */
	RMCP rmcpPacket = null;

	/**
	 * Target address, copied from Session.SIP at the start of each request.
	 */
	String SIP;

	JLabel Message;

	JTable jEntryTable = null;
	
	CSession Session;

	/**
	 * Entry count from the last successful GetSelInfo; bounds the range GetSelEntry reads.
	 */
	int TotalEntries = 0;
	
	/**
	 * Record count from GetSDRRepoInfo; caps how many records GetSDRRecords walks.
	 */
	int TotalSDR = 0;
	/**
	 * SensorRecord objects collected by GetSDRRecords and searched by findSDRSensorName.
	 */
	Vector sRecords = new Vector(10);

	/**
	 * Session.Loading value captured on the first preset call; handlers write it back into
	 * Session.Loading while they work and reset it to -1 after.
	 */
	int TabId;

UDPSocket udpSocket;	

/**
 * Static, so one chooser, with its last folder, is shared by every instance of this panel; it is
 * created on the first export.
 */
static JFileChooser fileChooser;

myFilter filter = new myFilter();

/**
 * Path from the last approved save dialog; the export thread writes to it.
 */
String PathName ="";

/**
 * Standard zone offset in milliseconds at construction time; the constructor may add the DST
 * offset to it.
 */
long zoneOffset = Calendar.getInstance().get(Calendar.ZONE_OFFSET);


	/**
	 * Creates new form SELDevice20
	 */
	public SELDevice20() {
		// DST_OFFSET is read for the current moment, so outside the daylight period it is 0 and
		// nothing is added even when the zone uses DST.
		if(TimeZone.getDefault().useDaylightTime())
			zoneOffset += Calendar.getInstance().get(Calendar.DST_OFFSET);
		initComponents();
		// The single-entry delete button stays hidden, though GetSelEntry enables it after it
		// fills the table.
		jClearSelectedEntry.setVisible(false);
        // Grouping makes All and From exclusive; initComponents selects All, so GetSelEntry reads
        // every entry until From is chosen.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
	}

	/**
	 * Binds the panel to a session. The session, label, socket and a new packet builder are stored
	 * on every call, but the summary and time are fetched only on the first call. Session.Loading
	 * is reset to -1 on both paths.
	 */
	public void preset(UDPSocket socket, CSession s, JLabel j) {

		Session = s;
		Message = j;
		udpSocket = socket;
		rmcpPacket = RMCPFactory.getInstance().createRMCP(s);
		
		if(bLoaded) {
			Session.Loading = -1;
			return;
		}else {
			// The caller's Session.Loading value identifies this tab for the handlers below.
			TabId = s.Loading;
		}
		GetSelInfo();
		GetSelTime();

		bLoaded = true;
		Session.Loading =-1;
	}

	public void setXMessgage(JLabel m) {
		Message = m;
	}

	/**
	 * Requests the log summary and fills the version, entry count, free space and last add and
	 * erase time labels. Reply fields are read from retValue by index: 0 is the version byte, 1 a
	 * two-byte entry count, 2 two-byte free space, 3 and 4 four-byte second counts. Returns true
	 * only when the packet was sent and compeletecode was 0.
	 */
	private boolean GetSelInfo() {

		byte[] bData = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		// The monitor on Session keeps requests from other handler threads from interleaving
		// inside this block, and lockout and releaselock bracket the same span.
		synchronized (Session) {
			Session.lockout();
			inData.addElement(bData);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			SIP = Session.SIP;
			Message.setText(L.t("sel.Getting_SEL_Info"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 64, (byte) 65,
					inData, Session, outData, outDataLen);
			
			// When SendPacket returns false nothing is decoded, and the session sequence is
			// advanced only after a sent packet.
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(L.t("sel.Get_SEL_Info_succeeded"));
					byte[] b;
					b = (byte[]) rmcpPacket.retValue.get(0);
					// The low nibble is printed before the high nibble, so a byte of 0x51 shows as
					// 1.5.
					SELVersion.setText((b[0] & 0x0F) + "." + ((b[0] & 0xF0) >> 4));
					TotalEntries = ByteToInt((byte[]) rmcpPacket.retValue.get(1), 0, 2);

					// The From and To fields default to the full 1-based range, for example 1 and
					// 250 when there are 250 entries.
					EFrom.setText("1");
					ETo.setText(TotalEntries +"");
					TotalEntry.setText(TotalEntries+"");

					b = (byte[]) rmcpPacket.retValue.get(2);
					FreeSpace.setText(ByteToInt(b, 0, 2) +" bytes");
					b = (byte[]) rmcpPacket.retValue.get(3);
					SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
					// Timestamps are seconds since the epoch and are shown in GMT, not local time;
					// 86400 seconds becomes 86,400,000 ms before formatting.
					df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
					// ByteToInt returns an int, so a count with its top bit set arrives negative
					// before it is widened to long.
					long lInt = ByteToInt(b, 0, 4);
					lInt *= 1000;
					Date d = new Date(lInt);
					REAdd.setText(df1.format(d.getTime()));
					b = (byte[]) rmcpPacket.retValue.get(4);
					lInt = ByteToInt(b, 0, 4);
					lInt *= 1000;
					d = new Date(lInt);
					REErase.setText(df1.format(d.getTime()));
					bRet = true;
				} else {
					Message.setText(L.t("sel.Get_SEL_Info_failed"));
				}
			} else {
				Message.setText(L.t("sel.Get_SEL_Info_failed"));
			}
			Session.releaselock();
		}
		return bRet;
	}

	/**
	 * Reads the device clock as a four-byte little-endian second count and writes it to SelTime in
	 * the same GMT pattern that SetSelTime parses, so the field can be edited and sent back.
	 * Returns true only when the packet was sent and compeletecode was 0.
	 */
	private boolean GetSelTime() {

		byte[] bData = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(bData);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			SIP = Session.SIP;
			Message.setText(L.t("sel.Getting_SEL_Time"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 72, (byte) 65,
					inData, Session, outData, outDataLen);

			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(L.t("sel.Get_SEL_Time_succeeded"));
					byte[] b;
					b = (byte[]) rmcpPacket.retValue.get(0);
					SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
					df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
					long lInt = ByteToInt(b, 0, 4);
					lInt *= 1000;
					Date d = new Date(lInt);
					SelTime.setText(df1.format(d));

					bRet = true;
				} else {
					Message.setText(L.t("sel.Get_SEL_Time_failed"));
				}
			} else {
				Message.setText(L.t("sel.Get_SEL_Time_failed"));
			}
			Session.releaselock();
		}
		return bRet;
	}

	
	private void GetTimeZone() {
	}
	/**
	 * Parses SelTime with the GMT pattern, converts the milliseconds to seconds, and sends them as
	 * four little-endian bytes. Text that does not match the pattern makes parse return null. The
	 * resulting NullPointerException is caught, a dialog is shown, and false is returned before
	 * the session is locked.
	 */
	private boolean SetSelTime() {

		byte[] bData = { 0x02 };
		byte[] outData = new byte[256];
		byte[] inTime = new byte[4];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		
		SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
		df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		
		ParsePosition pos = new ParsePosition(0);

		Date strtime = df1.parse(SelTime.getText(), pos);
		
		try{
		// Milliseconds are divided by 1000 and then cast to int, which keeps the low 32 bits.
		IntToByte(inTime, 0, (int) (strtime.getTime()/1000));
		}catch(NullPointerException e){
			new JOptionPane();
			JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Date_Time_format_invalid"));
			return bRet;
		}
		
		synchronized (Session) {
			Session.lockout();
			inData.addElement(bData);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			// The time bytes follow the session fields as the only parameter.
			inData.addElement(inTime);
			SIP = Session.SIP;
			Message.setText(L.t("sel.Setting_SEL_Time"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 73, (byte) 65,
					inData, Session, outData, outDataLen);

			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					Message.setText(L.t("sel.Set_SEL_Time_succeeded"));
					bRet = true;
				} else {
					Message.setText(L.t("sel.Set_SEL_Time_failed"));
				}
			} else {
				Message.setText(L.t("sel.Set_SEL_Time_failed"));
			}
			Session.releaselock();
		}
		return bRet;	
		}
	
	
	private void SetTimeZone() {
	}
	
	/**
	 * Requests a reservation and copies its two bytes into the caller's ReservationID array, which
	 * ClearSEL then sends. The array is left unchanged on any failure.
	 */
	private boolean ReserveSEL(byte[] ReservationID) {
		byte[] inBuf = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(inBuf);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			SIP = Session.SIP;
			
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 66, (byte) 65,
					inData, Session, outData, outDataLen);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					System.arraycopy((byte[]) rmcpPacket.retValue.get(0), 0, ReservationID, 0, 2);
					bRet = true;
				}
			}
			Session.releaselock();
		}
		return bRet;
	}

	/**
	 * Sends ReservationID and the four-byte inBuf, then reports through flag[0] whether bit 0 of
	 * the first reply byte is set. With init true the last byte of inBuf is sent as written; with
	 * init false it is zeroed, which the clear handler uses for its repeated requests. flag is
	 * left untouched when the send fails or compeletecode is nonzero.
	 */
	private boolean ClearSEL(byte[] ReservationID, boolean init, boolean[] flag) {
		byte[] bData = { 0x02 };
		byte[] outData = new byte[256];
		byte[] inBuf = { 0x43, 0x4C, 0x52, (byte) 0xAA };
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		// inBuf is a fresh array on each call, so zeroing it affects only this request.
		if (init == false)
			inBuf[3] = 0;
		synchronized (Session) {
			Session.lockout();
			inData.addElement(bData);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			inData.addElement(ReservationID);
			inData.addElement(inBuf);
			SIP = Session.SIP;

			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 71, (byte) 65, inData,
					Session, outData, outDataLen);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					byte[] b = (byte[]) rmcpPacket.retValue.get(0);
					if ((b[0] & 0x0001) != 0)
						flag[0] = true;
					else
						flag[0] = false;
					bRet = true;
				} else {
					// failed

					bRet = false;
				}
			}
			// The lock is released whether or not the packet was sent.
			Session.releaselock();
		}
		return bRet;
	}

	/**
	 * Sends a delete for RecordID under ReservationID. On success the two reply bytes overwrite
	 * RecordID, so the caller's array changes.
	 */
	private boolean DeleteSelEntry(byte[] ReservationID, byte[] RecordID) {
		byte[] inBuf = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(inBuf);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			inData.addElement(ReservationID);
			inData.addElement(RecordID);
			SIP = Session.SIP;

			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 70, (byte) 65,
					inData, Session, outData, outDataLen);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {

					System.arraycopy((byte[]) rmcpPacket.retValue.get(0), 0, RecordID, 0, 2);
					bRet = true;
				} else
					bRet = false;
				// releaselock is reached only after a successful send.
				Session.releaselock();
			}
		}
		return bRet;
	}

	/**
	 * Reads a range of log entries one request at a time. It builds the table when Table is true,
	 * and returns the rows as CSV when Table is false; with Table true the result is the empty
	 * string. Each reply's next-record bytes replace RecordID, so the loop follows IDs the device
	 * returns while making end - start + 1 requests. Sensor names come from sRecords, so SDR
	 * records must be loaded first or that column stays empty.
	 */
	private String GetSelEntry(boolean Table) {
		byte[] inbuf = { 0x02 };
		byte[] ReservationID = { 0x00, 0x00 };
		byte[] RecordID = { 0x00, 0x00 };
		byte[] Offset = { 0x00 };
		byte[] BytesToRead = { (byte) 0xFF };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		int rawDataLen = 0;
		int RetRDLen = 0;
		// Only this many leading strings of each 11-slot row reach the table or CSV; they line up
		// with the six column names.
		int dataLen = 6;
		Vector inData = new Vector(1);
		boolean bRet;
		Vector vTable = new Vector(10);
		String retCSV = "";
		String[] columnNames = { L.t("sel.Event"), L.t("sel.Type"), L.t("sel.Timestamp"), L.t("sel.Sensor_Type"),
				L.t("sel.Sensor"), L.t("sel.Event_Type") };
		String[] columnTooltips = {L.t("sel.Event_Number_used_for_SEL_Record_access"), L.t("sel.Event_Record_Type"), 
				L.t("sel.Time_when_event_was_logged"), L.t("sel.Sensor_Type_Code_for_sensor_that_generated_the_event"), 
				L.t("sel.Sensor_Name_that_generated_the_event"), L.t("sel.Event_Type")};

		boolean gotError = false;
		int p = 0;

		int start, end;

		// All reads 0 to TotalEntries - 1. From converts the 1-based fields to 0-based and clamps
		// them: From 3 To 500 with 100 entries gives start 2 and end 99, so 98 requests. With no
		// entries, end is -1 and no request is made.
		if (jRadioButton1.isSelected()) {
			start = 0;
			end = TotalEntries - 1;
		} else {
			try {
				start = Integer.parseInt(EFrom.getText()) - 1;
				end = Integer.parseInt(ETo.getText()) - 1;
				if (start < 0)
					start = 0;
				if (end > TotalEntries - 1)
					end = TotalEntries - 1;
			} catch (Exception e) {
				new JOptionPane();
				JOptionPane.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Invalid_numeric"));
				start = 1;
				end = TotalEntries;
			}
		}
		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		//The starting record ID
		RecordID[0] = (byte)start;
		// The 0-based start index is sent as the first record ID, low byte first.
		RecordID[1] = (byte)(start >> 8);
		for (int i = start; i <= end; i++) {
			bRet = false;
			synchronized (Session) {
				Session.lockout();
				p = 0;
				// inData is reused across iterations, so it is emptied before each request's
				// fields are added.
				inData.removeAllElements();
				inData.addElement(inbuf);
				inData.addElement(Session.SessionSeq);
				inData.addElement(Session.SessionID);
				inData.addElement(ReservationID);
				inData.addElement(RecordID);
				inData.addElement(Offset);
				inData.addElement(BytesToRead);
				SIP = Session.SIP;
				Message.setText(L.t("sel.Getting_SEL_Entry_Colon") + i);
				rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 67, (byte) 65,
						inData, Session, outData, outDataLen);
				if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
					Session.IncreaseSessionSeq();
					rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
					if (rmcpPacket.compeletecode == 0) {
						bRet = true;
						Object[] msgArg = {"" + i};
						Message.setText(L.f("sel.Get_SEL_Entry__succeeded", msgArg));
						// Slots are filled in order through p, which is reset to 0 before each
						// request.
						String[] data = new String[11];
						System.arraycopy((byte[]) rmcpPacket.retValue.get(0), 0, RecordID, 0, 2);
						byte[] b = (byte[]) rmcpPacket.retValue.get(1);

						// Row numbers are 1-based, matching the From and To fields.
						data[p++] = "" + (i + 1);

						// Byte 2 of the record picks the layout. Values below 0xC5 are decoded as
						// a system event, 0xC5 to 0xDF as an OEM record with a timestamp, and 0xE0
						// and above as an OEM record without one.
						if ((b[2] & 0xFF) < 0xC5) {	 
							data[p++] = L.t("sel.System_Event");
							
							// Times below 0x20000000 seconds are shown as time of day only, with a
							// Pre-Init prefix; 3600 shows as Pre-Init 01:00:00.
							if (ByteToInt(b, 3, 4) < 0x20000000) {
								SimpleDateFormat df1 = new SimpleDateFormat("HH:mm:ss");
								df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
								long lInt1 = ByteToInt(b, 3, 4);
								lInt1 *= 1000;
								Date d = new Date(lInt1);
								data[p++] = "Pre-Init " + df1.format(d);
							} else {
								SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
								df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
								long lInt1 = ByteToInt(b, 3, 4);
								lInt1 *= 1000;
								Date d = new Date(lInt1);
								data[p++] = new String(df1.format(d));
							}
							
	
						
							// Sensor type comes from byte 10, with byte 13 as a second input; byte
							// 11 is the sensor number looked up in sRecords.
							data[p++] = gd.getSensorType(ByteToInt(b, 10, 1), b[13]);
							data[p++] = findSDRSensorName(ByteToInt(b, 11, 1));
							
							data[p++] = gd.getEventType(ByteToInt(b, 12, 1), b[10], b[13], b[14], b[15], Session.productID);

							data[p++] = "";	
							data[p++] = "";
						} else if ((b[2] & 0xFF) < 0xE0) { 
							data[p++] = L.t("sel.OEM_timestamped");
							SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss EEE");
							df1.setTimeZone(TimeZone.getTimeZone("GMT+0"));
							long lInt1 = ByteToInt(b, 3, 4);
							lInt1 *= 1000;
							Date d = new Date(lInt1);
							data[p++] = new String(df1.format(d));

							data[p++] = "";
							data[p++] = "";
							data[p++] = "";
													
							// These two values land in slots 6 and 7, after the six strings copied
							// out per row.
							data[p++] = new String(ByteToInt(b, 7,3)+""); // Mfg. ID
							data[p++] = new String(ByteToInt(b, 10,6)+""); // OEM

						} else { // non-timestamped
							data[p++] = L.t("sel.OEM_non-timestamped");
							data[p++] = "";
							data[p++] = "";
							data[p++] = "";
							data[p++] = "";
							data[p++] = "";								
							// With len 13, ByteToInt keeps only the bytes at positions 3 to 6,
							// because the earlier ones are shifted out of the int.
							data[p++] = new String(ByteToInt(b, 3,13)+""); // OEM
						}
						
						vTable.addElement(data);
					}

					else {
						// A failed entry adds no row and the loop goes on. RecordID keeps its
						// previous value, so the next request asks for the same ID.
						gotError = true;
						Object[] msgArg = {"" + i};
						Message.setText(L.f("sel.Get_SEL_Entry__failed", msgArg));
					}
				} else {
					gotError = true;
					Object[] msgArg = {"" + i};
					Message.setText(L.f("sel.Get_SEL_Entry__failed", msgArg));
				}
				Session.releaselock();
			}
		}
		
		// A new model and JTable replace any earlier table on each call, so clearTable later
		// empties only the latest one.
		if(Table == true){
			if (vTable.size() > 0) {
				String[][] rowData = new String[vTable.size()][dataLen];
				for (int i = 0; i < vTable.size(); i++) {
					for (int j = 0; j < dataLen; j++)
						rowData[i][j] = ((String[]) vTable.get(i))[j];
				}			
	
				DefaultTableModel tableModel = new DefaultTableModel(rowData, columnNames);
				jEntryTable = new JTable(tableModel);
	
				 //This will ensure each column stay at its size and not grow or shrink to
	            //accommodate the Jlabel inside column
				jEntryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				
	        // Each column gets its own tooltip; the header-wide text set here is the fallback
	        // ToolTipHeader uses when a column's tooltip is empty.
	        ToolTipHeader theader = new ToolTipHeader(jEntryTable.getColumnModel());
	        theader.setToolTipStrings(columnTooltips);
	        theader.setToolTipText("Default ToolTip TEXT");
	        jEntryTable.setTableHeader(theader);
	        jEntryTable.getColumn(L.t("sel.Event")).setPreferredWidth(30);
		
	        jEntryTable.getColumn(L.t("sel.Event_Type")).setPreferredWidth(120);		
				
				jScrollPane1.setViewportView(jEntryTable);
				
				jClearSelectedEntry.setEnabled(true);
			}
		}else{
			// Header line: the column names joined by commas, with the trailing comma cut and CRLF
			// added.
			for (int i = 0 ; i< columnNames.length; i++)
				retCSV += columnNames[i] +",";
			retCSV = retCSV.substring(0, retCSV.length() -1) + "\r\n";
			
			if (vTable.size() > 0) {
				String[][] rowData = new String[vTable.size()][dataLen];
				for (int i = 0; i < vTable.size(); i++) {
					for (int j = 0; j < dataLen; j++)
						rowData[i][j] = ((String[]) vTable.get(i))[j];
				}			

				// Each row is written the same way. The last row's CRLF is removed afterwards, so
				// with no rows the text ends with the header's CRLF.
				for(int i=0; i< rowData.length; i++){
					for (int j = 0; j < dataLen;j++)
						retCSV  += rowData[i][j] + ",";
					retCSV  = retCSV .substring(0, retCSV.length() -1) + "\r\n";
				}
				retCSV = retCSV.substring(0, retCSV.length() -2);
			
				}
		}
		
		// The success message appears only when every request in the range succeeded; otherwise
		// the last per-entry failure text is replaced by a blank.
		if (!gotError) {
			Message.setText(L.t("sel.Get_SEL_Entry_successful"));
		} else {
			Message.setText(" ");
		}
		
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return retCSV;
	}

	

	/**
	 * Loads the sensor records in two steps: the repository info supplies TotalSDR, then sRecords
	 * is emptied and refilled. Returns false when either step fails or the repository reports no
	 * records. sRecords is left unchanged when the info request fails or the count is zero.
	 */
	public boolean GetSensors() {
		if (GetSDRRepoInfo()){
			if(TotalSDR <=0 )
				return false;
		//SDR for Sensor Name	
			sRecords.removeAllElements();
			if(!GetSDRRecords())
				return false;
		}else{
			return false;
		}
		return true;
	}
	
	
	/**
	 * Requests repository info and stores the two-byte record count from retValue index 1 in
	 * TotalSDR; TotalSDR keeps its old value on failure.
	 */
	private boolean GetSDRRepoInfo() {

		byte[] inBuf = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		int p = 0;
		Vector inData = new Vector(1);
		boolean bRet = false;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(inBuf);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			SIP = Session.SIP;
			Message.setText(L.t("sel.Getting_SDR_Repository_Info"));
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 32, (byte) 65,
					inData, Session, outData, outDataLen);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					bRet = true;
					Message.setText(L.t("sel.Get_SDR_Repository_Info_succeeded"));
									
					TotalSDR = ByteToInt((byte[]) rmcpPacket.retValue.get(1), 0, 2);
				} else {
					Message.setText(L.t("sel.Get_SDR_Repository_Info_failed"));
				}
			} else {
				Message.setText(L.t("sel.Get_SDR_Repository_Info_failed"));
			}
			Session.releaselock();
		}
		return bRet;
	}
	
	/**
	 * Reserves the repository, then walks records from ID 0, following each reply's next-record
	 * ID. The walk stops when the ID is 0xFFFF, a read fails, or TotalSDR records have been read.
	 * Records whose byte 3 is 0x01 are read in full and turned into a SensorRecord; other records
	 * are only stepped over. The final message reports success only when the walk ended on 0xFFFF.
	 */
	private boolean GetSDRRecords() {
		byte[] RecordID = { 0x00, 0x00 };
		byte[] NextRecordID = { 0x00, 0x00 }; 
		byte[] ReservationID = { 0x00, 0x00 };
		byte[] Offset = { 0x00 };
		byte[] rawData = new byte[128];
		byte[] tempData = new byte[128];
		byte[] dataBuf = new byte[128];
		int[] outDataLen = new int[1];
		int[] RetRDLen = new int[1];
		int RawDataLen = 0;
		int p = 0;

		Vector inData = new Vector(1);
		boolean bRet = false;

		this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		RecordID[0] = (byte) 0x00;
		RecordID[1] = (byte) (0x00);

		int records = 0;
		// Without a reservation no record is read and RecordID stays 0, so the failure message is
		// shown.
		if (ReserveSDR(ReservationID)) {	
			do {
				bRet = false;
				Object[] msgArg = {"" + records};
				Message.setText(L.t("sel.Getting_SDR_Record_colon") + records);
				Offset[0] = 0;
				// The first read asks for 0xFF bytes; GetSDRRecord accepts the reply only if it
				// fits in the 128-byte rawData.
				if (GetSDRRecord(ReservationID, RecordID, NextRecordID, Offset, rawData, RetRDLen, (byte) 0xFF)) {
					SensorRecord sRecord = new SensorRecord();
					
					bRet = true;
					Message.setText(L.f("sel.Get_SDR_Record__succeeded", msgArg));
					if (rawData[3] == 0x01) {
						switch (rawData[3]) {
							case 0x01 :
								sRecord.SensorNumber = (rawData[7]) & 0xFF;
								sRecord.SensorType = ByteToInt(rawData, 12, 1);
								int RecordLen = rawData[4];
								// The code adds 5 to the length byte at index 4 to get the full
								// size, then subtracts what is already read. For example, length
								// 48 with 20 bytes returned leaves 33, read as 22 then 11.
								RawDataLen = RecordLen - RetRDLen[0] + 5;
								// read the rest of the record in chunks of at most 22 bytes
								while (RawDataLen > 0) {
									Offset[0] = (byte) RetRDLen[0];
									byte dataLen = 0;
									if (RawDataLen > 22)
										dataLen = 22;
									else
										dataLen = (byte) RawDataLen;
									if (!GetSDRRecord(ReservationID, RecordID, NextRecordID, Offset, tempData,
											outDataLen, dataLen)) {
										bRet = false;
										Message.setText(L.f("sel.Get_SDR_Record__failed", msgArg));
										break;
									}
									// A zero-length chunk, or one that would overrun rawData, ends
									// the chunk loop, so copying stays within the 128 bytes.
									if (outDataLen[0] <= 0 || RetRDLen[0] + outDataLen[0] > rawData.length) {
										bRet = false;
										Message.setText(L.f("sel.Get_SDR_Record__failed", msgArg));
										break;
									}
									System.arraycopy(tempData, 0, rawData, RetRDLen[0], outDataLen[0]);
									RetRDLen[0] += outDataLen[0];
									RawDataLen -= outDataLen[0];
								}
								ByteArrayOutputStream bsData = new ByteArrayOutputStream();
								// The name length is the low five bits of byte 47, so at most 31
								// bytes starting at index 48; toString decodes them with the
								// platform default charset.
								bsData.write(rawData, 48, (rawData[47] & 0x1F));
								sRecord.SensorName = bsData.toString();
								sRecords.addElement(sRecord);
								break;
						}
					}
					// Moves on to the ID the reply named as next.
					System.arraycopy(NextRecordID, 0, RecordID, 0, 2);
					bRet = true;
				} else {
					bRet = false;
					Message.setText(L.f("sel.Get_SDR_Record__failed", msgArg));
				}
				records++;
			} while ((bRet == true) && (ByteToInt(RecordID, 0, 2) != 0xFFFF) && (records < TotalSDR)) ;
		}
		if (ByteToInt(RecordID, 0, 2) == 0xFFFF) {
			Message.setText(L.t("sel.Get_SDR_Record_successful"));
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

		} else {
			Message.setText(L.t("sel.Get_SDR_Record_failed"));
			this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}

		return bRet;
	}
	
	/**
	 * Same exchange as ReserveSEL with its own command byte. The two reservation bytes go into the
	 * caller's array, which is unchanged on failure.
	 */
	private boolean ReserveSDR(byte[] ReservationID) {
		byte[] inBuf = { 0x02 };
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(inBuf);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			SIP = Session.SIP;
			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 34, (byte) 65,
					inData, Session, outData, outDataLen);

			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);
				if (rmcpPacket.compeletecode == 0) {
					System.arraycopy((byte[]) rmcpPacket.retValue.get(0), 0, ReservationID, 0, 2);
					bRet = true;
				}
			}
			Session.releaselock();
		}
		return bRet;
	}

	/**
	 * Reads BytesToRead bytes of RecordID starting at Offset, and copies the next-record ID and
	 * the data into the caller's arrays. The data is copied and DataLen set only when the reply
	 * fits in Data. A larger reply returns false, but NextRecordID has already been overwritten by
	 * then.
	 */
	private boolean GetSDRRecord(byte[] ReservationID, byte[] RecordID, byte[] NextRecordID, byte[] Offset,
			byte[] Data, int[] DataLen, byte BytesToRead) {
		byte[] inBuf = { 0x02 };
		// The initial 0x16 is always replaced by BytesToRead below.
		byte[] bytesToRead = {0x16};
		byte[] outData = new byte[256];
		int[] outDataLen = new int[1];
		Vector inData = new Vector(1);
		boolean bRet = false;
	
		bytesToRead[0] = BytesToRead;

		synchronized (Session) {
			Session.lockout();
			inData.addElement(inBuf);
			inData.addElement(Session.SessionSeq);
			inData.addElement(Session.SessionID);
			inData.addElement(ReservationID);
			inData.addElement(RecordID);
			inData.addElement(Offset);
			inData.addElement(bytesToRead);
			SIP = Session.SIP;

			rmcpPacket.RMCPSetup((byte) 7, (byte) 40, (byte) 35, (byte) 65, inData,
					Session, outData, outDataLen);
			if (udpSocket.SendPacket(SIP, 623, Session.InboundSessionSeq, outData, outDataLen[0], true)) {
				Session.IncreaseSessionSeq();
				rmcpPacket.ResolvePacket(udpSocket.recvBuf, 1, udpSocket.receiveByteLength);

				if (rmcpPacket.compeletecode == 0) {
					System.arraycopy((byte[]) rmcpPacket.retValue.get(0), 0, NextRecordID, 0, 2);
					byte[] b = (byte[]) rmcpPacket.retValue.get(1);
					if (b.length <= Data.length) {
						System.arraycopy(b, 0, Data, 0, b.length);
						DataLen[0] = b.length;
						bRet = true;
					}
				}
			}
			Session.releaselock();
		}
		return bRet;
	}

	/**
	 * Linear search that returns the name of the first SensorRecord with a matching number. It
	 * returns the empty string when nothing matches, including when sRecords has not been loaded.
	 */
	private String findSDRSensorName(int number){
		int i;
		String name = "";
		SensorRecord sRecord;
		
		for (i=0; i< sRecords.size();i++){
			sRecord = (SensorRecord) sRecords.get(i);
			if(sRecord.SensorNumber == number) {
				name= sRecord.SensorName;
				break;
			}
				
		}
		
		
		return name;
	}
	
	
	/**
	 * One SDR entry as kept in sRecords: the number, type and name read by GetSDRRecords.
	 */
	class SensorRecord{
		int SensorNumber;
		int SensorType;
		String SensorName;
	}
	
	/**
	 * Subtracts the default zone's standard plus DST offset at that instant from the milliseconds;
	 * a zone two hours ahead with no DST subtracts 7,200,000. When Session.isAMI is true the input
	 * is returned unchanged.
	 */
	private long addTimeZoneOffset(long rawtime){
		TimeZone t = TimeZone.getDefault();
		GregorianCalendar cal = new GregorianCalendar(t);
		cal.setTimeInMillis(rawtime);
		long offset = 0;
		if(Session.isAMI)
			offset = 0;
		else
			offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		
		System.out.println("zoneOffset =" + offset);	
		
		if(Session.isAMI)
			return rawtime;
		else
			return rawtime - offset;
	}
	
	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always
	 * regenerated by the Form Editor.
	 */
    @SuppressWarnings("unchecked")
    // //GEN-BEGIN:initComponents
    private void initComponents() {
        // Font for the titled border of the export panel.
        Font f = new Font("default", Font.PLAIN, 11);

        buttonGroup1 = new javax.swing.ButtonGroup();
        jClearSelectedEntry = new javax.swing.JButton();
        jClearAllEntries = new javax.swing.JButton();
        jClearSelectedEntries = new javax.swing.JButton();
        SelTime = new javax.swing.JTextField();
        jButton3 = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jRadioButton1 = new javax.swing.JRadioButton();
        jRadioButton2 = new javax.swing.JRadioButton();
        EFrom = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        ETo = new javax.swing.JTextField();
        jGetEntry = new javax.swing.JButton();
        jExport = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        TotalEntry = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        FreeSpace = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        REAdd = new javax.swing.JLabel();
        jLabel14 = new javax.swing.JLabel();
        REErase = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        SELVersion = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jRefresh = new javax.swing.JButton();

        // AbsoluteLayout places every control at the fixed pixel coordinates given in its
        // AbsoluteConstraints.
        setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jClearSelectedEntry.setText("Delete Selected Entry");
        jClearSelectedEntry.setEnabled(false);
        jClearSelectedEntry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jClearSelectedEntryActionPerformed(evt);
            }
        });
        add(jClearSelectedEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints(60, 340, 160, 30));

        jClearAllEntries.setText(L.t("sel.Clear_All_Entries"));
        jClearAllEntries.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jClearAllEntriesActionPerformed(evt);
            }
        });

        jClearSelectedEntries.setText("Clear Selected Entries");
        jClearSelectedEntries.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jClearSelectedEntriesActionPerformed(evt);
            }
        });

        add(jClearAllEntries, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 340, 160, 30));
        add(SelTime, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 390, 170, 20));

        jButton3.setText(L.t("sel.Set_Timestamp"));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        add(jButton3, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 390, 130, 30));

        jLabel3.setText(L.t("sel.Current_SEL_Device_Timestamp_colon"));
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 390, 190, -1));

        jLabel6.setText(L.t("sel.System_Event_Log"));
        jLabel6.setForeground(new java.awt.Color(0, 0, 255));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        jLabel6.setFont(new java.awt.Font("default", 0, 18)); 
        jLabel6.setOpaque(true);
        add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 0, 190, 30));

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(null, L.t("sel.Export_Entries"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP, f, new java.awt.Color(0, 0, 255)));
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(L.t("sel.All"));
        jRadioButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton1ActionPerformed(evt);
            }
        });

        jPanel1.add(jRadioButton1, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 20, -1, -1));

        jRadioButton2.setText(L.t("sel.From"));
        jRadioButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButton2ActionPerformed(evt);
            }
        });

        jPanel1.add(jRadioButton2, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 50, 60, 20));

        // The range fields start read-only because All is selected; the radio handlers toggle
        // them.
        EFrom.setEditable(false);
        jPanel1.add(EFrom, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 40, 20));

        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel7.setText(L.t("sel.To"));
        jPanel1.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 50, -1, 20));

        ETo.setEditable(false);
        jPanel1.add(ETo, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 50, 40, 20));

        jGetEntry.setText(L.t("sel.Get"));
        jGetEntry.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jGetEntryActionPerformed(evt);
            }
        });

        jPanel1.add(jGetEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, 100, 30));

        jExport.setText(L.t("sel.Export"));
        jExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jExportActionPerformed(evt);
            }
        });

        jPanel1.add(jExport, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 80, 100, 30));

        add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 40, 230, 120));

        jLabel8.setText(L.t("sel.Total_Entries_colon"));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 70, 130, -1));

        TotalEntry.setForeground(new java.awt.Color(0, 0, 255));
        TotalEntry.setPreferredSize(new java.awt.Dimension(0, 17));
        add(TotalEntry, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 70, 90, -1));

        jLabel10.setText(L.t("sel.Recent_Entry_Added_colon"));
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 110, 130, -1));

        FreeSpace.setForeground(new java.awt.Color(0, 0, 255));
        FreeSpace.setPreferredSize(new java.awt.Dimension(0, 17));
        add(FreeSpace, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 90, 90, -1));

        jLabel12.setText(L.t("sel.Free_Space_colon"));
        jLabel12.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 90, 130, -1));

        REAdd.setForeground(new java.awt.Color(0, 0, 255));
        REAdd.setPreferredSize(new java.awt.Dimension(0, 17));
        add(REAdd, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 110, 150, -1));

        jLabel14.setText(L.t("sel.Recent_Entry_Erased_colon"));
        jLabel14.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel14, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 130, 130, -1));

        REErase.setForeground(new java.awt.Color(0, 0, 255));
        REErase.setPreferredSize(new java.awt.Dimension(0, 17));
        add(REErase, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 130, 150, -1));

        jLabel16.setText(L.t("sel.SEL_Version_colon"));
        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        add(jLabel16, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 50, 130, -1));

        SELVersion.setForeground(new java.awt.Color(0, 0, 255));
        SELVersion.setPreferredSize(new java.awt.Dimension(0, 17));
        add(SELVersion, new org.netbeans.lib.awtextra.AbsoluteConstraints(410, 50, 90, -1));

        add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(40, 170, 600, 160));

        jRefresh.setText(L.t("sel.Refresh"));
        jRefresh.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRefreshActionPerformed(evt);
            }
        });
        add(jRefresh, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 460, -1, -1));
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Asks for a save path, confirms before overwriting an existing file, and then exports on a
     * new thread. ret is set only by an approved dialog that picks a new file or gets a Yes
     * answer; otherwise the status shows export canceled.
     */
    private void jExportActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jExportActionPerformed
        boolean ret = false;
        /*
         ******File Overwriting Protection******
         ** if a file already exists...
         ***/

        JOptionPane j = new JOptionPane();
        

        // Created once and kept in the static field, so later exports open in the previous folder
        // with the same filter.
        if (fileChooser == null) {
            fileChooser = new JFileChooser() ;
            fileChooser.setFileFilter(filter);
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

    	}

    	int returnVal = fileChooser.showSaveDialog(null);

	    if (returnVal == JFileChooser.APPROVE_OPTION) { 
	    	// The path is used exactly as typed; no extension is appended.
	    	PathName = fileChooser.getSelectedFile().getAbsolutePath();
			File saveFile = new File(PathName);
			if (saveFile.exists()) {
				// show warning before overwriting an existing file
				if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),L.t("sel.Do_you_want_to_overwrite_it"), L.t("sel.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
					ret = true;
				}
				else ret = false;
			}
			else ret = true;
		}

	if(ret){
            new Thread(){
                public void run(){
                    // The action buttons are disabled while the export runs and are enabled again
                    // in the finally block or on the early SDR failure return.
                    jButton3.setEnabled(false);
                    jGetEntry.setEnabled(false);
                    jExport.setEnabled(false);
                    jRefresh.setEnabled(false);
                    jClearAllEntries.setEnabled(false);
                    Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
                    setCursor(cursor);

                    // The SDR sensor names are fetched only once per panel. They are needed before
                    // the entries are read because each row looks up its sensor name. If the fetch
                    // fails, the buttons and cursor are restored and the run returns before the
                    // finally block.
                    if (!SDRloaded) {
                        if (GetSensors()){
                            SDRloaded = true;
                        }else{
                            Message.setText(L.t("sel.Event_Log_Export_failed"));
                            jButton3.setEnabled(true);
                            jGetEntry.setEnabled(true);
                            jExport.setEnabled(true);
                            jRefresh.setEnabled(true);
                            jClearAllEntries.setEnabled(true);
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            return;
                        }
                    }
                    
                    try {
                        // The file is opened, dropping any old content, before the entries are
                        // fetched.
                        PrintWriter out = new PrintWriter(new File(PathName),"UTF-8");
                        String expCSV = GetSelEntry(false);
                        // println adds a line separator after the CSV, whose last row had its CRLF
                        // removed.
                        out.println(expCSV);
                        out.close();
                        Message.setText(L.t("sel.Event_Log_Export_done"));
                        
                    } catch (IOException ioe) {
                        JOptionPane j = new JOptionPane();

                        j.showMessageDialog(EvriVex_2.getInstance(), L.t("sel.Cannot_save_to_file_It_probably_is_locked_or_read-only"), L.t("sel.Warning"), JOptionPane.ERROR_MESSAGE);
                        
                        Message.setText(L.t("sel.Event_Log_Export_failed"));
                    }finally{
                        jButton3.setEnabled(true);
                        jGetEntry.setEnabled(true);
                        jExport.setEnabled(true);
                        jRefresh.setEnabled(true);
                        jClearAllEntries.setEnabled(true);                        
                    }
                    cursor = new Cursor(Cursor.DEFAULT_CURSOR);
                    setCursor(cursor);
                }
            }.start();

        }else{

            Message.setText(L.t("sel.Event_Log_Export_canceled"));
        }

    }// GEN-LAST:event_jExportActionPerformed

    /**
     * Sends the edited time and then reads it back, so a successful read leaves SelTime showing
     * the device's value.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton3ActionPerformed
    	new Thread(){
          	  public void run(){
                Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
                setCursor(cursor);
            	// Session.Loading holds TabId only while this work runs and is reset to -1 after
            	// it.
            	Session.Loading = TabId;
            	SetSelTime();

            	SetTimeZone();
            	
            	
            	GetSelTime();
            	Session.Loading = -1;
                cursor = new Cursor(Cursor.DEFAULT_CURSOR);
                setCursor(cursor);
          	  }
          }.start();   
    }// GEN-LAST:event_jButton3ActionPerformed

    /**
     * Re-reads the summary and time on a new thread; unlike Get and Export, it leaves the buttons
     * enabled.
     */
    private void jRefreshActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRefreshActionPerformed
    	new Thread(){
    	  public void run(){
              Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
              setCursor(cursor);
          	  Session.Loading = TabId;
              GetSelInfo();
              GetSelTime();
              Session.Loading = -1;
              cursor = new Cursor(Cursor.DEFAULT_CURSOR);
              setCursor(cursor);
          	  }
        }.start();
        
    }// GEN-LAST:event_jRefreshActionPerformed

    private void jClearSelectedEntryActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jClearSelectedEntryActionPerformed
     }// GEN-LAST:event_jClearSelectedEntryActionPerformed

    /**
     * Reserves the log and sends the initial clear. It then repeats reserve plus a clear with init
     * false until bit 0 of the reply sets bFlag, or gives up. The done message is shown either
     * way, then the summary and time are re-read and the table is emptied.
     */
    private void jClearAllEntriesActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jClearAllEntriesActionPerformed
    	new Thread(){
      	  public void run(){
              Cursor cursor = new Cursor(Cursor.WAIT_CURSOR);
              setCursor(cursor);
              int count = 0;
              boolean[] bFlag = new boolean[1];
              bFlag[0] = false;    	
              byte[] ReservationID = {(byte) 0x00, (byte) 0x00};
	            Session.Loading = TabId;
                Message.setText(L.t("sel.Clear_System_Event_Log"));
                if (ReserveSEL(ReservationID)) {
                    ClearSEL(ReservationID, true, bFlag);
                    while (!bFlag[0]) {
                        bFlag[0] = false;
                        
                        ReserveSEL(ReservationID);
                        ClearSEL(ReservationID, false, bFlag);
        
                        // The check runs after each repeat and sees count 0, 1, up to 10, so the
                        // loop gives up after 11 repeats.
                        if (count++ == 10) {
                            System.out.println("The System Event Log should be cleared");
                            break;
                        }
                    }
                    Message.setText(L.t("sel.Clear_System_Event_Log_done"));
                    
                    GetSelInfo();
                    GetSelTime();
                    
		            clearTable();
                } else {
                	Message.setText(L.t("sel.Unable_to_clear_System_Event_Log"));
                }
	            Session.Loading = -1;
	            cursor = new Cursor(Cursor.DEFAULT_CURSOR);
	            setCursor(cursor);
      	  }
        }.start();
        
        
        
    }// GEN-LAST:event_jClearAllEntriesActionPerformed

    /**
     * Deletes a fixed record ID under a zero reservation, then re-reads the selected entry range
     * into the table.
     */
    private void jClearSelectedEntriesActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jClearSelectedEntriesActionPerformed
    	new Thread(){
    	  public void run(){
              byte[] ReservationID = {(byte) 0x00, (byte) 0x00};
              byte[] RecordID = {(byte) 0x00, (byte) 0x02};
              DeleteSelEntry(ReservationID, RecordID);
              
            	Session.Loading = TabId;
            	GetSelEntry(true);
            	Session.Loading = -1;
    	  }
      }.start();
    }// GEN-LAST:event_jClearSelectedEntriesActionPerformed

	/**
	 * Removes rows from the last index down, so each removal leaves the remaining indices valid.
	 * Does nothing before any table has been built.
	 */
	public void clearTable() {

        if(jEntryTable == null) return;
        
		DefaultTableModel tableModel = (DefaultTableModel) jEntryTable.getModel();
		
		for(int j = tableModel.getRowCount() -1; j >=0; j--){
			tableModel.removeRow(j);
		}
	}
    
    private void jRadioButton1ActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton1ActionPerformed
        // With All selected, GetSelEntry ignores these fields, so they are made read-only.
        EFrom.setEditable(false);
        ETo.setEditable(false);
    }// GEN-LAST:event_jRadioButton1ActionPerformed

    private void jRadioButton2ActionPerformed(
            java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jRadioButton2ActionPerformed
        // From makes the 1-based range editable; GetSelEntry parses and clamps it.
        EFrom.setEditable(true);
        ETo.setEditable(true);
    }// GEN-LAST:event_jRadioButton2ActionPerformed

    /**
     * Fills the table on a new thread with the action buttons disabled, loading sensor records
     * first unless SDRloaded is already set.
     */
    private void jGetEntryActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jGetEntryActionPerformed
    	new Thread(){
    	  public void run(){
                jButton3.setEnabled(false);
                jGetEntry.setEnabled(false);
                jExport.setEnabled(false);
                jRefresh.setEnabled(false);
                jClearAllEntries.setEnabled(false);
                // If GetSensors fails here, the buttons disabled above are enabled again and run()
                // returns early.
                if (!SDRloaded) {
                	if (GetSensors()){
                		SDRloaded = true;
                	}else{
                        Message.setText(L.t("sel.Event_Log_Export_failed"));
                        jButton3.setEnabled(true);
                        jGetEntry.setEnabled(true);
                        jExport.setEnabled(true);
                        jRefresh.setEnabled(true);
                        jClearAllEntries.setEnabled(true);
                        return;
                	}
                }		
            	Session.Loading = TabId;
            	GetSelEntry(true);
            	Session.Loading = -1;
                jButton3.setEnabled(true);
                jGetEntry.setEnabled(true);
                jExport.setEnabled(true);
                jRefresh.setEnabled(true);
                jClearAllEntries.setEnabled(true);                	    		
    	  }
      }.start();
    	
    }// GEN-LAST:event_jGetEntryActionPerformed

    /**
     * Reads len bytes little-endian, starting from the last byte and shifting left, so {0x34,
     * 0x12} gives 0x1234 = 4660. The sum is an int: four bytes with the top bit set give a
     * negative value. For len above 4, only the bytes at pos to pos+3 remain, because the earlier
     * ones are shifted out.
     */
    private int ByteToInt(byte[] data, int pos, int len) {
        int ret = 0;
        for (int i = (pos + len - 1); i >= pos; i--) {
            ret <<= 8;
            ret += (data[i] & 0xFF);
        }
        return ret;
    }

    /**
     * Writes out as four little-endian bytes at start, so 0x12345678 becomes 78 56 34 12; data
     * needs at least start + 4 bytes.
     */
    private void IntToByte(byte[] data, int start, int out) {

        data[start + 0] = (byte) out;
        data[start + 1] = (byte) (out >> 8);
        data[start + 2] = (byte) (out >> 16);
        data[start + 3] = (byte) (out >> 24);
    }

    /**
     * Table header that shows a per-column tooltip taken from a string array indexed by model
     * column.
     */
    class ToolTipHeader extends JTableHeader {

        String[] toolTips;

        public ToolTipHeader(TableColumnModel model) {
            super(model);
        }

        public String getToolTipText(MouseEvent e) {
            int index = columnAtPoint(e.getPoint());
            // Converting to the model index keeps each tooltip with its column after the user
            // drags columns around.
            int realIndex = getTable().convertColumnIndexToModel(index);
            String retStr;
            // A null array or an index outside it, such as a point past the last column, yields an
            // empty string, which falls back to the header's default tooltip.
            try {
                retStr = toolTips[realIndex];
            } catch (NullPointerException ex) {
                retStr = "";
            } catch (ArrayIndexOutOfBoundsException ex) {
                retStr = "";
            }
            if(retStr.length() < 1) {
                retStr = super.getToolTipText(e); // use the default tool tip
            }
            return retStr;
        }

        public void setToolTipStrings(String[] toolTips) {
            this.toolTips = toolTips;
        }
    }
    




    /**
     * Lists only .csv and .txt files, case-insensitively, plus directories so the user can still
     * browse into folders.
     */
    private class myFilter extends FileFilter {
		public boolean accept(File f) {
			String fileName = f.getName();
			return (fileName.toLowerCase().endsWith(".csv") || fileName.toLowerCase().endsWith(".txt") || f.isDirectory());
		}

		public String getDescription() {
			return ".csv or .txt";
		}
	}
    
    
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField EFrom;
	/**
	 * Holds the 1-based last entry for From ranges; GetSelInfo sets it to TotalEntries.
	 */
	private javax.swing.JTextField ETo;
	private javax.swing.JLabel FreeSpace;
	private javax.swing.JLabel REAdd;
	private javax.swing.JLabel REErase;
	private javax.swing.JLabel SELVersion;
	/**
	 * Holds the device time in the GMT pattern; GetSelTime writes it and SetSelTime parses it.
	 */
	private javax.swing.JTextField SelTime;
	private javax.swing.JLabel TotalEntry;
	private javax.swing.ButtonGroup buttonGroup1;
	/**
	 * Sends SelTime to the device; it is disabled while Get or Export runs.
	 */
	private javax.swing.JButton jButton3;
	private javax.swing.JButton jClearAllEntries;
	private javax.swing.JButton jClearSelectedEntries;
	private javax.swing.JButton jClearSelectedEntry;
	private javax.swing.JButton jExport;
	private javax.swing.JButton jGetEntry;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel12;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JRadioButton jRadioButton1;
	private javax.swing.JRadioButton jRadioButton2;
	private javax.swing.JButton jRefresh;
	/**
	 * Viewport that GetSelEntry fills with each newly built table.
	 */
	private javax.swing.JScrollPane jScrollPane1;
	// End of variables declaration//GEN-END:variables

}
