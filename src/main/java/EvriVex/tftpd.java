/*
 * Serves one user-chosen .cab file over TFTP from a dialog. Browse stores the file's path and size
 * in filename and filesize, and Start creates a tftpDeamon that listens on UDP port 69. Every
 * datagram the daemon receives starts a ServiceThread, which streams that same file to the sender
 * in 512-byte DATA blocks from its own port and waits for each ACK. Each transfer owns one row in
 * vRecord and in the table model dm; the threads write their status there, and buildLogTable works
 * out the dialog's status label from all rows. Closing the dialog shuts down the daemon and its
 * transfers, calls iface.reStartTftpd() and disposes the dialog.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class tftpd extends JDialog {
    reStartTftpdIFace iface=null;
    JFileChooser fileChooser = new JFileChooser();
    myFilter filter = new myFilter();

    /**
     * Holds the current daemon. It is null before the first Start and after closeService, and
     * Browse checks it to decide whether Start may be enabled.
     */
    tftpDeamon tftpd;
    /**
     * Holds one String[3] per transfer: address, host name and status. An entry's index equals its
     * row in dm, and clearing the log empties both together.
     */
    Vector  vRecord=new Vector(10);
    JTable jLogTable=null;
    /**
     * Absolute path and byte length set by Browse. Every service thread serves this file, and
     * filesize is used only for the progress percentage.
     */
    String filename;
    long filesize;

    /**
     * Created by the first service thread that finds the log empty, so it stays null until a
     * request arrives.
     */
    DefaultTableModel dm;
    private JPanel jPanel1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JButton jButton1;
    private JLabel jStatus;
    private JPanel jLog;
    private JScrollPane jScrollPane1;
    private JButton jClearLog;
    private JPanel jPanel2;
    private JLabel jLabel10;
    private JLabel jBIOSName;
    private JButton jButton3;
    private JLabel jFileSize;
    private JLabel jLabel4;

    /**
     * TFTP opcodes, carried big-endian in the first two bytes of each packet.
     */
    public static final int RRQ_PACKET = 1;
    public static final int WRQ_PACKET = 2;
    public static final int DATA_PACKET = 3;
    public static final int ACK_PACKET = 4;
    public static final int ERR_PACKET = 5;

    /* Error code */
    public static final int ERR_NO_ERROR = -1;
    /**
     * TFTP error codes, sent in the second field of an ERROR packet. ERR_NO_ERROR (-1) is only an
     * internal success result of setupFileReader.
     */
    public static final int ERR_NOT_DEFINED = 0;
    public static final int ERR_FILE_NOT_FOUND = 1;
    public static final int ERR_ACCESS_VIOLATION = 2;
    public static final int ERR_DISK_FULL = 3;
    public static final int ERR_ILLEGAL_OP = 4;
    public static final int ERR_UNKNOWN_TRANS_ID = 5;
    public static final int ERR_FILE_EXISTS = 6;
    public static final int ERR_NO_SUCH_USER = 7;


    /* Transfer mode */
    public static final int ASCII_MODE = 1;
    /**
     * buildPacketInfo sets fileMode to 2, the value of OCTET_MODE, for every request.
     */
    public static final int OCTET_MODE = 2;
    public static final int UNKNOWN_MODE = 3;

    /**
     * Payload size of a full DATA block; a shorter block ends the transfer.
     */
    public static final int BLOCK_SIZE = 512;
    /**
     * Transfer states: BEGIN while sending, RUNT_PACKET once the short final block has been read,
     * and COMPLETE to leave the send loop.
     */
    public static final int BEGIN = 1;
    public static final int RUNT_PACKET = 2;
    public static final int COMPLETE = 10;

    public tftpd(reStartTftpdIFace iface,boolean  modal) {
        this.setModal(modal);
        this.iface=iface;
        initComponents();
        jStatus.setText("Status: STOP");
        // Enter triggers Start, which stays disabled until Browse selects an existing file.
        this.getRootPane().setDefaultButton(this.jButton1);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jButton2 = new JButton();
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jStatus = new JLabel();
        jLog = new JPanel();
        jScrollPane1 = new JScrollPane();
        jClearLog = new JButton();
        jPanel2 = new JPanel();
        jLabel10 = new JLabel();
        jBIOSName = new JLabel();
        jButton3 = new JButton();
        jFileSize = new JLabel();
        jLabel4 = new JLabel();

        getContentPane().setLayout(new AbsoluteLayout());

        setTitle("BIOS Refresh Service");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new AbsoluteLayout());

        jButton2.setText("Close");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton2ActionPerformed(e);
            }
        });

        jPanel1.add(jButton2, new AbsoluteConstraints(150, 270, 90, -1));

        jLabel1.setText("Do not close this dialog until all transferring are done");
        jLabel1.setForeground(Color.red);
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setFont(new Font("Dialog", 0, 14));
        jPanel1.add(jLabel1, new AbsoluteConstraints(30, 300, 370, -1));

        jButton1.setText("Start");
        jButton1.setEnabled(false);
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton1ActionPerformed(e);
            }
        });

        jPanel1.add(jButton1, new AbsoluteConstraints(60, 270, 90, -1));

        jStatus.setText("Status: STOP");
        jStatus.setForeground(Color.blue);
        jPanel1.add(jStatus, new AbsoluteConstraints(340, 260, 90, -1));

        jLog.setLayout(new BoxLayout(jLog, BoxLayout.X_AXIS));
        jLog.setBorder(new TitledBorder("Log"));
        jLog.add(jScrollPane1);

        jPanel1.add(jLog, new AbsoluteConstraints(10, 120, 420, 140));

        jClearLog.setText("Clear Log");
        // Only buildLogTable enables this, when every logged transfer has finished, and clearing
        // the log disables it again.
        jClearLog.setEnabled(false);
        jClearLog.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jClearLogActionPerformed(e);
            }
        });

        jPanel1.add(jClearLog, new AbsoluteConstraints(240, 270, -1, -1));

        jPanel2.setLayout(new AbsoluteLayout());

        jPanel2.setBorder(new TitledBorder("Cab File to be downloaded"));
        jLabel10.setText("Cab File Name");
        jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jLabel10, new AbsoluteConstraints(20, 20, 100, -1));

        jBIOSName.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        jPanel2.add(jBIOSName, new AbsoluteConstraints(130, 20, 200, 24));

        jButton3.setText("Browse");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton3ActionPerformed(e);
            }
        });

        jPanel2.add(jButton3, new AbsoluteConstraints(330, 20, -1, 24));

        jFileSize.setBorder(new EtchedBorder(EtchedBorder.RAISED));
        jPanel2.add(jFileSize, new AbsoluteConstraints(130, 50, 110, 24));

        jLabel4.setText("Cab File Size");
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jPanel2.add(jLabel4, new AbsoluteConstraints(10, 50, 110, -1));

        jPanel1.add(jPanel2, new AbsoluteConstraints(10, 20, 420, 100));

        getContentPane().add(jPanel1, new AbsoluteConstraints(0, 0, 440, 330));

        pack();
    }

    /**
     * Empties the record list and the table rows together so their indices stay aligned. The next
     * request then sees an empty vRecord and builds a new model and table.
     */
    private void jClearLogActionPerformed(ActionEvent e) {
        vRecord.removeAllElements();
        while(dm.getRowCount()>0)
            dm.removeRow(0);
        jClearLog.setEnabled(false);

    }

    /**
     * A new daemon is created on every Start; the button is disabled, and Browse enables it again
     * only while no daemon runs, so a second daemon cannot try to bind port 69 again.
     */
    private void jButton1ActionPerformed(ActionEvent e) {
        tftpd=new tftpDeamon();
        tftpd.start();
        jButton1.setEnabled(false);
    }

    /**
     * Lets the user pick a .cab file, with directories shown for navigation. On approval it stores
     * the path and size for the service threads.
     */
    private void jButton3ActionPerformed(ActionEvent e) {
        int retval=0;
        String filepath="";

        JOptionPane dialog = new JOptionPane();
        fileChooser.setFileFilter(filter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        retval = fileChooser.showOpenDialog(null);
        if (retval == JFileChooser.APPROVE_OPTION) {
           filepath = fileChooser.getSelectedFile().getAbsolutePath();
           // check file exists
           File file = new File(filepath);
           if (!file.exists()) {
               JOptionPane.showMessageDialog(this, "File does not exist!", "Error", JOptionPane.ERROR_MESSAGE);
               retval = JFileChooser.CANCEL_OPTION;
           } else {
               jBIOSName.setText(filepath);
               filename = filepath;
               jFileSize.setText("" + file.length() + " bytes");
               filesize = file.length();
               // Start is offered only when no daemon thread is alive. Choosing another file while
               // the daemon serves changes only the file that later requests receive.
               jButton1.setEnabled(tftpd == null || !tftpd.isAlive());
           }
       }
    }
    /**
     * shutdown clears running, ends each transfer and closes the port 69 socket, so the blocked
     * receive fails and run can exit. The callback and dispose run even when no daemon was ever
     * started.
     */
    public void closeService(){
        if (tftpd != null) {
            tftpd.shutdown();
            Thread tmp = tftpd;
            tftpd = null;
            tmp.interrupt();
        	}
        iface.reStartTftpd();
        dispose();
    }
    private void jButton2ActionPerformed(ActionEvent e) {
        closeService();
    }

    private void closeDialog(WindowEvent evt) {
        closeService();

    }

    /**
     * Accepts names ending in .cab in any letter case, and directories so the chooser can open
     * them.
     */
    private class myFilter extends FileFilter {
       public myFilter() {

       }

       public boolean accept(File f) {
            return (f.getName().toUpperCase().endsWith(".CAB") || f.isDirectory());
       }

       public String getDescription() {
           return "cab file (*.cab)";
       }
    }


    /**
     * Listener thread that owns the port 69 socket. It hands each received datagram to a new
     * ServiceThread and keeps that thread in serviceThreadList for shutdown.
     */
    public class tftpDeamon extends Thread { 
         DatagramSocket tftpdsocket;
         DatagramPacket incoming;
         int defaultPort=69;
         boolean running;
         Vector serviceThreadList=new Vector(10);
         int len;
         /**
          * Receive buffer size: 512 data bytes plus 16 spare, the same size the service threads
          * use.
          */
         static final int PACKETSIZE = 528;  
         
         /**
          * Binds the socket at construction time. On a bind failure it shows a warning on the
          * calling thread, leaves tftpdsocket null and keeps the status at STOP.
          */
         public tftpDeamon(){
             try{
                tftpdsocket=new DatagramSocket(defaultPort);
                incoming=new DatagramPacket(new byte[PACKETSIZE],PACKETSIZE);
                
             }catch(SocketException e){
                 JOptionPane dialog=new JOptionPane();
                 JOptionPane.showMessageDialog(null, "Cannot create service socket on port 69! Start failed!",
                                             "Error",
                                             JOptionPane.WARNING_MESSAGE);
                jStatus.setText("Status: STOP");
                 return;
             }
             jStatus.setText("Status: Waiting");
         }

         /**
          * Any IOException from receive is swallowed, including the one raised when shutdown
          * closes the socket; the loop ends only when running is false.
          */
         public void run() {
            System.out.println("tftpd run");
            running = true;
            serviceThreadList.removeAllElements();
            while (running)
            {
                try {
                    tftpdsocket.receive(incoming);
                    // Checked again after receive returns, because shutdown may have cleared
                    // running while this thread was blocked.
                    if (running)
                    {
                                
                        ServiceThread newThread = new ServiceThread(this,incoming);
                        System.out.println("new serviceThread");
                        serviceThreadList.addElement(newThread);
                        newThread.start();
                    }
                } catch (IOException ioe) {
                }
            }
         }
        
        /**
         * Clears running first so the receive loop starts no new transfers. Then it terminates and
         * removes each listed transfer from the front, and finally closes the socket to unblock
         * receive.
         */
        public void shutdown(){
                running=false;

                while (!serviceThreadList.isEmpty())
                {
                    ServiceThread s = (ServiceThread)serviceThreadList.get(0);
                    s.terminate();
                    serviceThreadList.removeElementAt(0);
                }

                if (tftpdsocket != null) 
                    tftpdsocket.close();
         }
    }
    
                
    /**
     * Handles one transfer to one peer: it opens the chosen file, sends it block by block from its
     * own socket and updates its log row after each step. The file name inside the request is
     * never read; buildPacketInfo parses only the opcode.
     */
    public class ServiceThread extends Thread { 

    	BufferedInputStream fis = null;
    	tftpDeamon server;
    	DatagramSocket rec = null;
    	DatagramPacket revPacket,ackPacket;
    	byte[] revBuffer,ackBuffer;
    	DatagramPacket initialPacket;
    	InetAddress peerAddr;
    	/**
    	 * peerPort is the client's source port taken from the request. A sourcePort of 0 makes the
    	 * transfer socket bind to any free local port.
    	 */
    	int peerPort,sourcePort;
    	int state;
    	int OPCode,fileMode;
    	/**
    	 * The current DATA block number, set to 1 once the file is open; sendPacket writes only
    	 * its low 16 bits.
    	 */
    	int blockNumber=0;
    	/**
    	 * Counts timeouts over the whole transfer and is not reset when an ACK arrives.
    	 */
    	int retrans=0;
    	String mode = null;
        /**
         * This transfer's row, stored by reference in vRecord. currRecord is its index in both
         * vRecord and dm.
         */
        String[] xRecord=new String[3];
        int currRecord;

            public ServiceThread(tftpDeamon server, DatagramPacket initialPacket) {
                    this.server = server;
                    this.initialPacket = initialPacket;
                    peerAddr = initialPacket.getAddress();
                    peerPort = initialPacket.getPort();
                    sourcePort = 0;  // udpPort of server
                    xRecord[0]=peerAddr.getHostAddress();
                    xRecord[1]=peerAddr.getHostName();
                    xRecord[2]="Connected";
                    // The index is taken before adding, so the first transfer into an empty log
                    // gets row 0 and creates the table model below.
                    currRecord=vRecord.size();
                    vRecord.addElement(xRecord);


                    // Row 0 builds a read-only model with three String columns plus a new table in
                    // the scroll pane; later transfers append rows to the same model.
                    if(currRecord==0){
                        dm= new DefaultTableModel()
                        {
                             public Class getColumnClass(int col)
                             {
                                 switch (col)
                                 {
                                     case 0: return String.class;
                                     case 1: return String.class;
                                     case 2: return String.class;
                                     default: return Object.class; // not reached
                                 }
                             }
                             public boolean isCellEditable(int row, int col)
                             {return false;}

                        public void setValueAt(Object obj,int row,int col){
                            super.setValueAt(obj,row,col);
                        }
                        };
                        String[] names={"Server IP","Server Name","Status"};
                        dm.setDataVector(new Object[][]{{xRecord[0],xRecord[1],xRecord[2]}},names);
                        jLogTable = new JTable(dm);
                        jLogTable.setAutoResizeMode(jLogTable.AUTO_RESIZE_ALL_COLUMNS);
                        jScrollPane1.setViewportView(jLogTable);
                        jLogTable.getColumn("Server IP").setPreferredWidth(60);
                        jLogTable.getColumn("Server Name").setPreferredWidth(120);
                        jLogTable.getColumn("Status").setPreferredWidth(100);
                    }
                    else{
                        dm.addRow(xRecord);
                    }
                    buildPacketInfo(initialPacket);
                    // Room for a full block plus 16 bytes; revBuffer is replaced by the file data
                    // before the first send.
                    revBuffer = new byte[BLOCK_SIZE + 16];
                    ackBuffer = new byte[BLOCK_SIZE + 16];
        }

        /**
         * Opens the file and binds the transfer socket with a 10-second receive timeout, then
         * loops. Each pass sends the current block and waits for the ACK; a wrong block number or
         * a timeout resends the block, otherwise the next block is read.
         */
        public void run() {
                xRecord[2]="Start to download";

                state = BEGIN;
              
                int s = setupFileReader();             
                // ERR_NOT_DEFINED means badFile has already sent an error packet, so only the
                // other codes send one here.
                if (s != ERR_NO_ERROR) {		
                        if (s != ERR_NOT_DEFINED)		
                                sendPacket(peerAddr, sourcePort, peerPort, ERR_PACKET, s, (new String("Could not open file " + filename)).getBytes(), null);
                        xRecord[2]="Open file ("+filename+ ") error.";
                        buildLogTable();
                        terminate();
                        return;
                }
                buildLogTable();
                blockNumber=1;
                try{
                    // Port 0 binds an ephemeral port, so this transfer's packets leave from a port
                    // other than 69, and the client's ACKs are received on it.
                    rec=new DatagramSocket(sourcePort);
                    rec.setSoTimeout(10000);
                }catch(java.net.SocketException e)
                {e.printStackTrace();
                }
                // null means there is no stream or a read failed. An empty file gives a
                // zero-length block instead.
                revBuffer=readDataFromFile(512);
                if (revBuffer == null) {
                       sendPacket(peerAddr, sourcePort,peerPort, ERR_PACKET, ERR_NOT_DEFINED, (new String("Could not read file " + filename)).getBytes(), rec);
                       xRecord[2]="Read file ("+filename+ ") error.";
                       buildLogTable();
                       terminate();
                       return;
                }
		while (state != COMPLETE)
		{
			sendPacket(peerAddr, sourcePort, peerPort, DATA_PACKET, blockNumber,revBuffer, rec);
                        // Uses integer maths. For a 1300-byte file, filesize/512+1 is 3, so block
                        // 2 shows 200/3 = 66% and block 3 shows 100%.
                        xRecord[2]="Sent Block #"+blockNumber+" ("+blockNumber*100/(filesize/512+1)+"%)";
                        buildLogTable();
			try
			{
				ackPacket = new DatagramPacket(ackBuffer,ackBuffer.length);
				// A timeout arrives as an InterruptedIOException (SocketTimeoutException) and goes
				// to the retry branch.
				receive(rec, ackPacket);
				// Reads the block number and opcode from bytes 0 to 3 of the reply. Any opcode
				// other than ERROR that carries the matching number counts as an acknowledgement.
				int ackNum = GetBlockNumber(ackPacket.getData());
				OPCode = GetOpcode(ackPacket.getData());
				if (OPCode == ERR_PACKET) 
                                       {xRecord[2]="NAck Block #"+ackNum;
                                        buildLogTable();
                                        terminate();
                                        return;
                                       }
				// A mismatched number sends the unchanged revBuffer again under the same
				// blockNumber.
				if (ackNum != blockNumber) 
                                        {xRecord[2]="Resend Block #"+blockNumber;
                                        buildLogTable();
                                         continue;}
			} 
			catch (InterruptedIOException iioe)
			{
				retrans++;
				// The fourth timeout aborts and logs exactly "Retransmit 4 times failed", a status
				// that buildLogTable counts as finished.
				if (retrans > 3)
				{
					sendPacket(peerAddr, sourcePort,peerPort, ERR_PACKET, ERR_NOT_DEFINED, (new String("Retransmit limit exceeded")).getBytes(), rec);
                                       xRecord[2]="Retransmit "+retrans+" times failed";
                                        buildLogTable();
					terminate();
					return;
				} 
				continue;
			} catch (IOException ioe)
			{
				// Other I/O errors are printed, and the loop goes on to the next block just as
				// after an ACK.
				ioe.printStackTrace();
			}
			
			// RUNT_PACKET was set when the block just acknowledged was shorter than 512 bytes, so
			// this ACK ends the transfer.
			if (state == RUNT_PACKET)
			{
				state = COMPLETE;
				xRecord[2]="Download Completed";
                                buildLogTable();
				continue;
			} 
			
			// The available count is taken before reading, so it is the remaining length. A
			// 1300-byte file reads 512, 512 and then 276 bytes, and 276 < 512 marks block 3 as the
			// last. A file whose size is a multiple of 512 ends with a zero-length block, and so
			// does a file under 512 bytes, after its first block.
			int size = readAvailable();
			revBuffer=readDataFromFile(512);
			if (size < 512)
				state = RUNT_PACKET;
			blockNumber++;
		}      
		// Reached after the final ACK. terminate still sends its error packet, then closes the
		// file and the socket.
		terminate();
        }
            

    	/**
    	 * Sends "Transmission canceled" as an ERROR packet, closes the file and the transfer
    	 * socket, and sets COMPLETE. shutdown also calls this from another thread to stop running
    	 * transfers. With no socket open yet, sendPacket uses a temporary one.
    	 */
    	private void terminate()
	{
    		sendPacket(peerAddr, sourcePort, peerPort, ERR_PACKET, ERR_NOT_DEFINED, (new String("Transmission canceled")).getBytes(), rec);  
		if (fis != null)
                   dismantleFileReader();
	
		if (rec != null)
		{
			rec.close();
			rec = null;
		}
	
		state = COMPLETE;
	}
        
        /**
         * Returns a TFTP error code or ERR_NO_ERROR, checking existence first, then readability,
         * then opening the stream.
         */
        private int setupFileReader()
	{
    		File f = new File(filename); 
    		if (!f.exists()) {
            		return ERR_FILE_NOT_FOUND; 
                }
	
    		if (!f.canRead()) {
    			return ERR_ACCESS_VIOLATION;
                }
	
    		try {
		    	fis = new BufferedInputStream(new FileInputStream(f));
    		}
   		 catch (FileNotFoundException e)  
		{
            		// badFile sends the ERROR packet itself, which is why ERR_NOT_DEFINED is
            		// returned.
            		badFile("Could not open file"+ filename);
	    		return ERR_NOT_DEFINED;
    		}
    		return ERR_NO_ERROR;
	}

    	private void dismantleFileReader()
	{
    		try { fis.close(); fis=null;} catch(IOException ioe) { }
	}
	/**
	 * Puts blockNumber in the error-code field. It is still 0 when called from setupFileReader, so
	 * the code sent is ERR_NOT_DEFINED.
	 */
	private void badFile(String message)
	{
    		sendPacket(peerAddr, sourcePort, peerPort, ERR_PACKET, blockNumber, message.getBytes(), null);
	}
        /**
         * Stores this row and writes its status into column 2 of the table. It then counts rows
         * whose status is "Download Completed" or "Retransmit 4 times failed". Only when every row
         * matches does the label return to Waiting and Clear Log become usable; a row holding any
         * other error status keeps the label at Serving.
         */
        private void buildLogTable(){
            int i,cnt=0;
            vRecord.setElementAt(xRecord, currRecord);
            jLogTable.setValueAt(xRecord[2], currRecord, 2);
            for(i=0;i<vRecord.size();i++){
                    if((((String[])vRecord.get(i))[2]).compareToIgnoreCase("Download Completed")==0 ||
                      (((String[])vRecord.get(i))[2]).compareToIgnoreCase("Retransmit 4 times failed")==0
                      ){
                            cnt++;
                    }
            }
            if(cnt==vRecord.size()){
                 jStatus.setText("Status: Waiting");
                 jClearLog.setEnabled(true);
            }
            else{
                 jStatus.setText("Status: Serving");
                 jClearLog.setEnabled(false);
            }
        }
        /**
         * Only the opcode is parsed. For a read request, mode becomes "octet", and fileMode is set
         * to 2 for every request.
         */
        private void buildPacketInfo(DatagramPacket initialPacket)
        {
       		OPCode = GetOpcode(initialPacket.getData());

                if (OPCode == RRQ_PACKET)
			mode= (new String("octet"));
		fileMode = 2;
	}

	/**
	 * Builds a TFTP packet: bytes 0-1 hold the opcode and bytes 2-3 the low 16 bits of info (block
	 * number or error code), both big-endian, followed by the payload. ERROR packets get one extra
	 * zero byte. For DATA block 258 with 512 bytes, the datagram is 516 bytes long and starts 00
	 * 03 01 02. Types other than DATA, ACK and ERROR build nothing and return.
	 */
	public void sendPacket(InetAddress clientAddress, int udpPort, int peerPort, int packetype, int info, byte[] sendinfo, DatagramSocket s)
	{
		int size = 0;
		byte[] b = null;

    		if (sendinfo != null) 
			size = sendinfo.length;
		else 
			sendinfo = null;

		switch (packetype)
		{
			case DATA_PACKET:
				b = new byte[(size + 4)]; 
				break;
			case ACK_PACKET:
				b = new byte[4]; 
				break;
			case ERR_PACKET:
				// one extra byte for the terminating zero
				b = new byte[(size + 5)]; 
				break;
		}

		if (b == null)
			return;
    		b[0] = (byte) ((packetype >> 8) & 255);
    		b[1] = (byte) (packetype & 255);
		b[2] = (byte) ((info >> 8) & 255);
    		b[3] = (byte) (info & 255);


		switch (packetype)
		{
    			case RRQ_PACKET:
	    		case WRQ_PACKET:
		    		break;
		    	case DATA_PACKET:
 				for (int i = 0; i < size; i++) 
					b[i + 4] = sendinfo[i];
				break;
	    		case ACK_PACKET:
    				break;
    			case ERR_PACKET:
                            for(int j=0;j<size;j++)
                                    b[j+4]=sendinfo[j];
                            b[b.length-1]=0;
                            break;
		}

    		// Without a socket argument, a temporary socket is bound to udpPort for this one send
    		// and closed afterwards. Failures are only printed.
    		try {
			DatagramSocket s1;
	    		if (s == null)
				s1 = new DatagramSocket(udpPort);
			else 
				s1 = s;
		
	    		DatagramPacket dp = new DatagramPacket(b, b.length, clientAddress, peerPort);
			s1.send(dp);

			if (s == null)
			{
				s1.close();
				s1  = null;
			}
    		} 
		catch (Exception e)
        	{
  	   		e.printStackTrace();
    		}
	}
	
	/**
	 * Does nothing when no socket is open. A SocketException, such as the one from a socket closed
	 * by terminate, is swallowed, while a timeout still propagates as an InterruptedIOException.
	 */
	public  void receive(DatagramSocket s, DatagramPacket dp) throws InterruptedIOException, IOException
    	{
    		if (s == null)
			return;
		
        	try {
	    		s.receive(dp);
        	}
		catch (SocketException e)
        	{
	    	}
    	}

        /**
         * Reads min(available, n) bytes. It returns null when readAvailable reports -1 or the
         * stream is gone, and a zero-length array at end of file.
         */
        private byte[] readDataFromFile(int number_of_bytes) {
            int size = readAvailable();
            number_of_bytes = Math.min(size, number_of_bytes);
            if (number_of_bytes < 0 || fis == null)
                return null;
            byte[] b = new byte[number_of_bytes];
            try {
                fis.read(b, 0, number_of_bytes);
            } catch (java.io.IOException e) {
                e.printStackTrace();
                return null;
            }
            return b;
        }

        /**
         * -1 signals that there is no open stream or that an I/O error occurred.
         */
        private int readAvailable()
	{
    		if (fis == null) 
        		return -1;
			
    		try {		
			return fis.available(); 
    		} 
		catch (IOException ioe) 
		{}
    		return -1;
        }


    	/**
    	 * The masks undo sign extension: bytes 0x01 and 0xFF give 256 + 255 = 511.
    	 */
    	public int GetBlockNumber(byte[] packet)
	{
    		int result;
    		result = packet[2] << 8 & 65280 | packet[3] & 255;
    		return result;
	}


        /**
         * Combines bytes 0 and 1 big-endian and keeps 16 bits; bytes 00 04 give 4, an ACK.
         */
        private int GetOpcode(byte[] by)
        {
            int i = 0;
            int j = (by[0] << 8 | by[1]) & 65535;
            i = j;
            return i;
        }
    
      }
}
