/*
 * Swing panel that asks a host which cipher suite IDs it supports and lists them in a table. get()
 * calls getCipherSuite for request IDs 0..15; each call sends one request over UDP port 623 with a
 * fresh CSession that uses no authentication, integrity or confidentiality, and copies up to 16
 * response bytes into a shared buffer. get() then scans that buffer for 0xC0 markers, maps each
 * following ID through CipherSuite.CIPHER_SUITES to algorithm names and replaces the table. Call
 * setIP first, because IP is the target of every request. The Get button is hidden, so get() must
 * be called directly.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class CipherSuitePanel extends JPanel {
    JButton jButton1 = new JButton();

    JScrollPane jScrollPane1 = new JScrollPane();

    JTable jTable1 = new JTable();

    String IP = "";

    JLabel jLabel1 = new JLabel();

    public CipherSuitePanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIP(String ip) {
        IP = ip;
        jLabel1.setText("Cipher Suite IDs provided from " + ip + ":");
    }

    void jbInit() throws Exception {
        jButton1.setBounds(new Rectangle(355, 8, 74, 25));
        jButton1.setText("Get");
        jButton1
                .addActionListener(new CipherSuitePanel_jButton1_actionAdapter(
                        this));
        // With a null layout, position and size come only from each setBounds call; a component
        // without bounds would have zero size.
        this.setLayout(null);
        jScrollPane1.setBounds(new Rectangle(10, 43, 418, 163));
        jTable1.setShowHorizontalLines(true);
        jTable1.setShowVerticalLines(true);
        this.setPreferredSize(new Dimension(437, 215));
        jLabel1.setText("jLabel1");
        jLabel1.setBounds(new Rectangle(10, 14, 261, 17));
        this.add(jScrollPane1, null);
        this.add(jLabel1, null);
        this.add(jButton1, null);
        jScrollPane1.getViewport().add(jTable1, null);

        jButton1.setVisible(false);
    }

    public void myInit() {
    }

    void jButton1_actionPerformed(ActionEvent e) {
        get();
    }

    public int getSelectID() {
        int selRow = jTable1.getSelectedRow();
        if (selRow == -1) {
            return -1;
        }
        // Before get() runs the table has no rows, so the result is -1; afterwards column 0 holds
        // IDs that get() stored as strings.
        return Integer.parseInt((String) jTable1.getValueAt(selRow, 0));
    }

    public boolean get() {
        String[] columns = new String[] { "ID", "Authentication", "Integrity",
                "Confidentiality" };

        String rows[][] = null;

        // Each of the 16 replies fills a 16-byte slot, which exactly fills the 256-byte buffer;
        // for example, id 15 lands at offsets 240..255.
        int recvByteLength = 16;

        byte[] recvBuf = new byte[256];

        for (byte id = 0; id < 16; id++) {
            byte[] retBytes = new byte[recvByteLength];
            // A single failed request aborts the whole scan and leaves the old table in place.
            if (getCipherSuite(id, retBytes) == false) {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                        "Can't get Cihper Suite IDs from " + IP);
                return false;
            }
            System.arraycopy(retBytes, 0, recvBuf, id * 16, 16);
        }

        // 0xC0 marks a record whose next byte is a cipher suite ID
        Vector<Byte> vec = new Vector<Byte>();
        // The bound index+1 < length keeps the read of the ID byte in range, and index++ skips
        // that byte after a match. IDs outside 0..14 are dropped so the CIPHER_SUITES lookups
        // below cannot overflow.
        for (int index = 0; index + 1 < recvBuf.length; index++) {
            if (recvBuf[index] == (byte) 0xc0) {
                byte suiteId = recvBuf[index + 1];
                if (suiteId >= 0 && suiteId < CipherSuite.CIPHER_SUITES.length) {
                    vec.add(new Byte(suiteId));
                }
                index++;
            }
        }
        rows = new String[vec.size()][4];
        for (int index = 0; index < vec.size(); index++) {
            byte id = (vec.get(index)).byteValue();
            rows[index][0] = id + "";
            // Example: ID 3 maps to {1,1,1}, giving RAKP-HMAC-SHA1, HMAC-SHA1-96 and AES-CBC-128.
            rows[index][1] = CipherSuite.AUTHENTICATION_ALGORITHMS[CipherSuite.CIPHER_SUITES[id][0]];
            rows[index][2] = CipherSuite.INTEGIRTY_ALGORITHMS[CipherSuite.CIPHER_SUITES[id][1]];
            rows[index][3] = CipherSuite.CONFIDENTICALITY_ALGORITHMS[CipherSuite.CIPHER_SUITES[id][2]];
        }

        DefaultTableModel dtm = new DefaultTableModel(rows, columns);
        // The field now points at the new table, so getSelectID reads the new rows; adding it to
        // the viewport makes it the view in place of the earlier table.
        jTable1 = new JTable(dtm);

        jTable1.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        jScrollPane1.getViewport().add(jTable1, null);
        return true;
    }

    /**
     * Returns true only if the send succeeds and the reply's completion code is 0; the second
     * return value is then copied into ret.
     */
    public boolean getCipherSuite(byte id, byte[] ret) {
        byte[] payLoad = new byte[256];
        int[] payLoadLenth = new int[1];
        byte[] responderAuthCodePresent = { 0 };
        Vector<byte[]> RequestDatas = new Vector<byte[]>(1);
        boolean isOK = false;

        RMCP rmcp = new RMCPPlus();

        CSession SessionTable = new CSession();

        synchronized (SessionTable) {
            SessionTable.lockout();
            byte[] data = new byte[] { 1, 0, 0 };
            // The request ID goes into the low bits with 0x80 set, so id 5 is sent as 0x85.
            data[2] = (byte) (0x80 | id);
            UDPSocket socket = new UDPSocket(2, 2);
            socket.initSession(SessionTable);

            new GlobalDefine();

            SessionTable.SessionID[0] = 0;
            SessionTable.SessionID[1] = 0;
            SessionTable.SessionID[2] = 0;
            SessionTable.SessionID[3] = 0;

            SessionTable.SessionSeq[0] = 0;
            SessionTable.SessionSeq[1] = 0;
            SessionTable.SessionSeq[2] = 0;
            SessionTable.SessionSeq[3] = 0;

            // All three algorithms are set to none, so this query is built and sent without keys
            // or an integrity check.
            SessionTable.cipherSuite.setAuthenticationAlgorithm(CipherSuite.AUTHENTICATION_ALGORITHM_RAKP_NONE);
            SessionTable.cipherSuite.setIntegrityAlgorithm(CipherSuite.INTEGRITY_ALGORITHM_NONE);
            SessionTable.cipherSuite.setConfidentialityAlgorithm(CipherSuite.CONFIDENTIALITY_ALGORITHM_NONE);

            RequestDatas.addElement(responderAuthCodePresent);
            RequestDatas.addElement(SessionTable.SessionSeq);
            RequestDatas.addElement(SessionTable.SessionID);
            RequestDatas.addElement(data);
            rmcp
                    .RMCPSetup((byte) 7, (byte) 0x18,
                            (byte) 0x54, (byte) 65, RequestDatas,
                            SessionTable, payLoad, payLoadLenth);

            if (socket.SendPacket(IP, 623, SessionTable.InboundSessionSeq,
                    payLoad, payLoadLenth[0], true) == true) {
                rmcp.ResolvePacket(socket.recvBuf, 0, socket.receiveByteLength);

                if (rmcp.compeletecode == 0) {
                    byte[] retData = (byte[]) rmcp.retValue.get(1);
                    // The copy is clamped to 16 bytes and to both array lengths; a shorter reply
                    // leaves the rest of ret at its initial zeros.
                    System.arraycopy(retData, 0, ret, 0,
                            Math.min(16, Math.min(retData.length, ret.length)));
                    isOK = true;
                }
            }
            SessionTable.releaselock();
        }
        return isOK;
    }
}
