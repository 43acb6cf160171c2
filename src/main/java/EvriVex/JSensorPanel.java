/*
 * Shows one IPMI sensor as an icon tile: chassis intrusion as open or closed, or a power supply as
 * OK or failed, with a Clear label on intrusion sensors that sends commands to clear the flag. A
 * caller constructs it with a sensor number and type, calls init once with the shared UDP socket,
 * session, status label and first reading, and then feeds later readings to updateValue. A click
 * on Clear goes through clearChassisIntrusion. For session IPMIVersion 0 that runs the two-packet
 * sequence in NameLabelMouseClicked, and for versions 1 and 2 a single sendCommand call; both
 * synchronize on the session while using it.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class JSensorPanel
	extends JPanel
{
	JLabel sensorIcon = new JLabel();
	JLabel NameLabel = new JLabel();
	GlobalDefine gd = new GlobalDefine();
	/**
	 * Built in init by RMCPFactory for the session; both send paths use it to build requests and
	 * parse replies, so init must run before any click.
	 */
	RMCP rmcpPacket = null;
	String SIP;
	JLabel Message;
	CSession Session;
	UDPSocket udpSocket;
	int SensorNumber;
	int SensorType;
	ImageIcon ChassisOK = new ImageIcon(this.getClass().getResource(
			"/images/chassisok.gif"));
	ImageIcon PowerSupplyOK = new ImageIcon(this.getClass().getResource(
			"/images/powersupplyok.gif"));
	ImageIcon ChassisOpen = new ImageIcon(this.getClass().getResource(
			"/images/chassisopen.gif"));
	ImageIcon PowerSupplyFailed = new ImageIcon(this.getClass().getResource(
			"/images/powersupplyfailed.gif"));

	public JSensorPanel(int SensoNumber, int SensorType)
	{
		initComponents();
		this.SensorNumber = SensoNumber;
		this.SensorType = SensorType;
	}

	public void updateValue(byte value)
	{
		// Only sensor types 0x05 and 0x08 change the display; any other type just repaints.
		switch (SensorType)
		{
			case 0x05: // Chassis Intrusion
			{
				// Bit 0 set means open. 0x03 shows the open icon and the Clear label; 0x02 shows
				// the closed icon and blanks the label, which also makes clicks do nothing because
				// the listener checks for the Clear text.
				if ( (value & 0x01) == 0x01)
				{
					this.sensorIcon.setIcon(ChassisOpen);
					this.sensorIcon.setBorder(new EtchedBorder());

					this.NameLabel.setText(L.t("sensorpanel.Clear"));
					this.NameLabel.setBorder(new EtchedBorder());
				}
				else
				{
					this.sensorIcon.setIcon(ChassisOK);
					this.sensorIcon.setBorder(new EtchedBorder());

					this.NameLabel.setText(" ");
					this.NameLabel.setBorder(null);
				}
			}
			break;

			case 0x08: // Power Supply
			{
				// With any of these four session flags set, only 0x00 and 0x01 count as OK, and
				// every other value, such as 0x02, counts as failed.
				if (Session.isPeppercon||Session.isPowerSupplyFailureReverseForOSA||Session.isAMI||Session.isATEN)
				{
					if (value==0x00||value==0x01)
					{
						sensorIcon.setIcon(PowerSupplyOK);
						sensorIcon.setBorder(new EtchedBorder());
					}
					else
					{
						sensorIcon.setIcon(PowerSupplyFailed);
						sensorIcon.setBorder(new EtchedBorder());
					}
				}
				else
				{
					// Otherwise bit 1 decides: 0x02 or 0x03 is OK, while 0x01 or 0x00 is failed.
					if ( (value & 0x02) == 0x00)
					{
						sensorIcon.setIcon(PowerSupplyFailed);
						sensorIcon.setBorder(new EtchedBorder());
					}
					else
					{
						sensorIcon.setIcon(PowerSupplyOK);
						sensorIcon.setBorder(new EtchedBorder());
					}
				}
			}
			break;
		}
		repaint();
	}

	public void init(UDPSocket udpSocket, CSession Session, JLabel Message,
					 byte value)
	{
		this.Session = Session;
		this.Message = Message;
		this.udpSocket = udpSocket;
		// Session must not be null here, since the packet builder and every later step read its
		// fields.
		rmcpPacket = RMCPFactory.getInstance().createRMCP(Session);
		if (SensorType == 0x05)
		{
			NameLabel.setText(L.t("sensorpanel.Clear"));
			NameLabel.setBorder(new EtchedBorder());
		}
		else
		{
			NameLabel.setText(" ");
			NameLabel.setBorder(null);
		}
		NameLabel.setForeground(Color.blue);
		NameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		NameLabel.setPreferredSize(new Dimension(60, 22));
		NameLabel.setVisible(true);
		// The click handler is attached only to intrusion sensors, and it acts only while the
		// label reads the localized Clear text.
		if (SensorType == 0x05)
		{
			NameLabel.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					if (NameLabel.getText().equals(L.t("sensorpanel.Clear")))
					{
						JSensorPanel.this.clearChassisIntrusion(e);
					}
				}
			});
		}
		// initComponents sets a BorderLayout, so these constraints place the icon in the middle
		// and the label below it.
		add(sensorIcon, BorderLayout.CENTER);
		// When the session sets isRemoveChassisIntrusionClearFlag, the label is never added, so
		// there is nothing to click.
		if (!Session.isRemoveChassisIntrusionClearFlag){
   		add(NameLabel, BorderLayout.SOUTH);
	}
		// The first reading then overwrites the label state set above.
		updateValue(value);

	}

   private void clearChassisIntrusion(MouseEvent e)
   {
        // Version 0 uses the two-step send. The dialog appears only for a single click whose
        // status text equals the exact success message written by NameLabelMouseClicked, so those
        // two strings must stay identical. Versions other than 0, 1 and 2 do nothing.
        if (Session.IPMIVersion == 0)
        {
            Logger.writeLog("Clear Chassis Intrusion to IPMI 1.5");
            NameLabelMouseClicked(e);
            if (e.getClickCount() == 1 && Message.getText().equals("Command for Clearing the Chassis Intrusion Falg is sent"))
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                          L.t(
                "sensorpanel.Chassis_Intrusion_has_been_cleared"),
                                          L.t(
                "sensorpanel.Information"),
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        else if ( Session.IPMIVersion == 1 || Session.IPMIVersion == 2)
        {
            Logger.writeLog("Clear Chassis Intrusion to IPMI 2.0");
            // sendCommand returns 0x00 only when the reply's completion code is zero.
            if (sendClearChassisIntrusion() == 0x00)
            JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                                          L.t(
                "sensorpanel.Chassis_Intrusion_has_been_cleared"),
                                          L.t(
                "sensorpanel.Information"),
                                          JOptionPane.INFORMATION_MESSAGE);
        }
   }

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	private void NameLabelMouseClicked(MouseEvent e)
	{
		byte[] temp = new byte[1];
		byte[] send = new byte[256];
		byte[] data;
		int[] size = new int[1];
		Vector rmcppacket;
		int num;
		int i;

		temp[0] = 0;
		data = new byte[6];
		num = 0;
		rmcppacket = new Vector(1);
		i = 0;

		// Only single clicks send anything; any other click count returns without a request.
		if (e.getClickCount() == 1)
		{
			if (NameLabel.getText().compareTo(L.t("sensorpanel.Clear")) != 0)
				return;
			setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// Holding the session's monitor keeps other code that synchronizes on the same session
			// from sending while the sequence numbers are read and advanced here.
			synchronized (Session)
			{
				Session.lockout();
				rmcppacket.removeAllElements();
				// The request list is the one-byte prefix, the current outbound sequence, the
				// session ID and a data block whose first byte is the sensor number.
				rmcppacket.addElement(temp);
				rmcppacket.addElement(Session.SessionSeq);
				rmcppacket.addElement(Session.SessionID);

				data[0] = (byte) SensorNumber;
				data[1] = (byte) 0x00;
				rmcppacket.addElement(data);

				SIP = Session.SIP;
				Message.setText("Clearing the Chassis Intrusion Falg");

				rmcpPacket.RMCPSetup((byte) 7, (byte) 16,
									 (byte) 40, (byte) 0,
									 rmcppacket, Session, send, size);
				// The reply is parsed from offset 0 of the socket's receive buffer, and the
				// session sequence advances only after a zero completion code.
				if (udpSocket.SendPacket(SIP, 623,
										 Session.InboundSessionSeq, send,
										 size[0], true))
				{
					rmcpPacket.ResolvePacket(udpSocket.recvBuf, 0,
						udpSocket.receiveByteLength);
					if (rmcpPacket.compeletecode == 0x00)
					{
						Session.IncreaseSessionSeq();
						rmcppacket.removeAllElements();
						rmcppacket.addElement(temp);
						rmcppacket.addElement(Session.SessionSeq);
						rmcppacket.addElement(Session.SessionID);

						// The second request repeats the first with 0xC0 as the second data byte
						// and is sent only after the first succeeded; any failed send or non-zero
						// completion code leaves failure text in the status label.
						data[0] = (byte) SensorNumber;
						data[1] = (byte) 0xC0;
						rmcppacket.addElement(data);

						rmcpPacket.RMCPSetup((byte) 7,
											 (byte) 16,
											 (byte) 40,
											 (byte) 0, rmcppacket,
											 Session, send, size);
						if (udpSocket.SendPacket(SIP, 623,
								Session.InboundSessionSeq, send, size[0],
								true))
						{
							rmcpPacket.ResolvePacket(udpSocket.
								recvBuf, 0,
								udpSocket.receiveByteLength);
							if (rmcpPacket.compeletecode == 0x00)
							{
								Session.IncreaseSessionSeq();
								Message.setText(
									"Command for Clearing the Chassis Intrusion Falg is sent");
							}
							else
							{
								Message.setText(
									"Clear the Chassis Intrusion Falg failed");
							}
						}
						else
						{
							Message.setText(
								"Clear the Chassis Intrusion Falg failed");
						}
					}
					else
					{
						Message.setText("Clear the Chassis Intrusion Falg failed");
					}
				}
				else
				{
					Message.setText("Clear the Chassis Intrusion Falg failed");
				}
				Session.releaselock();
			}
			setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

    private byte sendClearChassisIntrusion()
    {
        return sendCommand((byte)0xC0, (byte)0x03, new byte[0]);
    }
    /**
     * Sends one request with the given netfn and cmd and returns 0x00 on a zero completion code;
     * otherwise it returns 0xff cast to byte, which is -1.
     */
    private byte sendCommand(byte netfn, byte cmd, byte[]data){
        byte[] temp = new byte[1];
        byte[] send = new byte[256];
        int[] size = new int[1];
        int num;
        int i,error;
        error=0xff;
        temp[0] = 0x02; // IPMI2.0 Command
        Vector rmcppacket;

        num = 0;
        rmcppacket = new Vector(1);
        i = 0;

        synchronized (Session) {
            Session.lockout();
            rmcppacket.addElement(temp);
            rmcppacket.addElement(Session.SessionSeq);
            rmcppacket.addElement(Session.SessionID);

            // A null or empty data array adds no data element, so the clear request carries only
            // the prefix, sequence and session ID.
            if (data != null && data.length > 0) {
                rmcppacket.addElement(data);
            }
            SIP = Session.SIP;
            rmcpPacket.RMCPSetup((byte) 7, netfn, cmd,
                                 (byte) 65, rmcppacket,
                                 Session, send, size);
            if (udpSocket.SendPacket(SIP, 623,
                                     Session.InboundSessionSeq, send, size[0],
                                     true))
            {
                // Here the sequence advances as soon as the send succeeds, before the completion
                // code is checked, and the reply is parsed from offset 1.
                Session.IncreaseSessionSeq();
                rmcpPacket.ResolvePacket(udpSocket.
                                         recvBuf, 1,
                                         udpSocket.receiveByteLength);
                if (rmcpPacket.compeletecode == 0x00)
                {
                    error = 0x00;

                }
            }

            Session.releaselock();
        }

        return (byte) error;

    }

	private void initComponents()
	{
		// BorderLayout is needed because init adds its labels with CENTER and SOUTH constraints.
		setLayout(new java.awt.BorderLayout());
	}

	/**
	 * ByteToInt: reads j bytes of b from position i, lowest byte first.
	 *
	 * @param b source bytes
	 * @param i position
	 * @param j number of bytes
	 * @return int
	 */
	private int ByteToInt(byte[] b, int i, int j)
	{
		// Walks from the last byte down to the first, shifting left eight bits each step; masking
		// with 255 stops sign extension. For b = {0x34, 0x12}, i = 0 and j = 2, the result is
		// 0x1234, which is 4660. With j above 4, the bytes read first are shifted out.
		int jj = 0;
		for (int ii = (i + j) - 1; ii >= i; ii--)
			jj = (jj << 8) + ( (int) b[ii] & 255);
		return jj;
	}

	/**
	 * IntToByte: writes j into four bytes of b at position i, lowest byte first.
	 *
	 * @param b target bytes
	 * @param i position
	 * @param j the value
	 */
	private void IntToByte(byte[] b, int i, int j)
	{
		// i= position
		// j= the value
		b[i + 0] = (byte) (j >> 0);
		// Each shift brings the next byte into the low eight bits that the cast keeps. j =
		// 0x01020304 at i = 0 writes 04, 03, 02, 01, and b must have four bytes from i.
		b[i + 1] = (byte) (j >> 8);
		b[i + 2] = (byte) (j >> 16);
		b[i + 3] = (byte) (j >> 24);
	}
}
