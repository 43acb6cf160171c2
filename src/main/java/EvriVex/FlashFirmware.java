/*
 * Modal Swing dialog that uploads a .bin firmware image to a BMC over an IPMI LAN session and then
 * has the BMC flash it. The Start button checks the chosen file and asks for a login ID and
 * password. It then opens a short session to compare the BMC's current firmware version with the
 * file's, and after the user confirms it runs flashFirmware on a background thread, retrying when
 * that throws. flashFirmware opens its own session and drives the OEM sequence: start, chunked
 * upload, flash, a one-minute wait, an optional reconnect, then finalize, reporting progress in
 * the status label, progress bar and message area. setFlash and resetFlash bracket the work by
 * toggling the buttons and isFlashing, which the close handler reads before letting the dialog go.
 */
package EvriVex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessage;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIRaritanOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FlashFirmware extends JDialog {
	/**
	 * BMC address shown in the header label and used for both sessions; the label text is built
	 * once in jbInit, so a later setIp does not change it.
	 */
	String	ip;
	/**
	 * Filled only when the credentials dialog returns OK, and read by both session configurations
	 * built from this dialog.
	 */
	String	username;
	String	password;
	
	boolean	isFlashing      = false;		// true while a flash is in progress; closing the dialog then asks for confirmation
	/**
	 * Static, so one chooser and its current directory are shared by every instance of this
	 * dialog.
	 */
	static JFileChooser  openFileChooser;
	/**
	 * Replaced by the two bytes from getSIMxxLanDriver when that call returns data; the pair
	 * 0x01/0x05 forces the 80-byte upload chunk.
	 */
	byte lanType = (byte)0x63;
	byte lanDrvier = 0;
	
	BorderLayout   borderLayout1 = new BorderLayout();
	JPanel   jPanel1 = new JPanel();
	TitledBorder   titledBorder1 = new TitledBorder("");
	TitledBorder   titledBorder2 = new TitledBorder("");
	JLabel   jLabel1 = new JLabel();
	JTextField   jFirmwareFileTextField = new JTextField();
	JButton   jOpenButton = new JButton();
	BorderLayout   borderLayout2 = new BorderLayout();
	JPanel   jPanel2 = new JPanel();
	
	JProgressBar   jProgressBar = new JProgressBar();
	VerticalFlowLayout   verticalFlowLayout1 = new VerticalFlowLayout();
	JLabel   jStatusLabel = new JLabel();
	JPanel   jPanel3 = new JPanel();

	JButton jStartButton = new JButton();
	JPanel jPanel5 = new JPanel();
	VerticalFlowLayout verticalFlowLayout2 = new VerticalFlowLayout();
	JLabel jLabel3 = new JLabel();
	JTextArea jTextArea = new JTextArea();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanel4 = new JPanel();
	VerticalFlowLayout verticalFlowLayout3 = new VerticalFlowLayout();
	JLabel jLabel2 = new JLabel();
	public JPanel jCenterPanel = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();

	/**
	 * Kept as a field and reused by every call to showIDAndPWDialog, so a previously typed ID is
	 * still there on the next prompt.
	 */
	JTextField jIDTextField = new JTextField();
	JPanel jPanel6 = new JPanel();
	FlowLayout flowLayout1 = new FlowLayout();
	
	public FlashFirmware(String ip) {
		// Owned by the main window instance; the true argument makes the dialog modal.
		super(EvriVex_2.getInstance(),true);
		this.ip	= ip;
		
		// A failure while building the layout is only printed, so the dialog is still created,
		// possibly incomplete.
		try {
			jbInit();
			myInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void myInit() {
		// Kept hidden until flashFirmware starts the upload and shows both.
		jProgressBar.setVisible(false);
		jStatusLabel.setVisible(false);
	}

	private void jbInit() throws Exception {
		titledBorder2 = new TitledBorder("");
		this.getContentPane().setLayout(borderLayout1);
		jPanel1.setBorder(null);
		jPanel1.setLayout(borderLayout2);
		jLabel1.setText(L.t("flash.Firmware_File")+ ": ");
		jOpenButton.setText(L.t("flash.Open"));
		jOpenButton.addActionListener(new FlashFirmware_jOpenButton_actionAdapter(this));
		jPanel2.setLayout(verticalFlowLayout1);
		jProgressBar.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
		jProgressBar.setMinimumSize(new Dimension(10, 20));
		jProgressBar.setPreferredSize(new Dimension(80, 20));
		jProgressBar.setToolTipText("");
		jStatusLabel.setText(L.t("flash.Status"));
		jStartButton.setHorizontalAlignment(SwingConstants.TRAILING);
		jStartButton.setText(L.t("flash.Start"));
		jStartButton.addActionListener(new FlashFirmware_jStartButton_actionAdapter(this));
		jFirmwareFileTextField.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
		jFirmwareFileTextField.setToolTipText("");
		// Not editable, so the path can only come from the file chooser.
		jFirmwareFileTextField.setEditable(false);
		jPanel3.setLayout(verticalFlowLayout2);
		jLabel3.setText(L.t("flash.Message")+ ":");
		jTextArea.setBorder(null);
		jTextArea.setMinimumSize(new Dimension(62, 120));
		jTextArea.setEditable(false);
		jPanel4.setLayout(verticalFlowLayout3);
		jLabel2.setFont(new Font("新細明體", 1, 18));
		jLabel2.setForeground(Color.blue);
		jLabel2.setToolTipText("");
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setText(L.t("flash.IP")+ ": " + ip);
		this.setTitle(L.t("flash.Update_Firmware"));
		jCenterPanel.setLayout(borderLayout3);
		jCenterPanel.setBorder(titledBorder2);
		jScrollPane1.setAutoscrolls(true);
		jScrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
		jPanel6.setLayout(flowLayout1);
		flowLayout1.setAlignment(FlowLayout.RIGHT);
		jPanel4.add(jPanel6);
		jPanel6.add(jStartButton);
		jPanel6.add(jOpenButton);
		jScrollPane1.getViewport().add(jTextArea);
		jPanel1.add(jLabel1,  BorderLayout.WEST);
		jPanel1.add(jPanel3,  BorderLayout.CENTER);
		jPanel3.add(jFirmwareFileTextField, null);
		jPanel1.add(jPanel5, BorderLayout.EAST);
		jPanel2.add(jStatusLabel);
		jPanel2.add(jProgressBar, null);
		jPanel2.add(jLabel3);
		jPanel4.add(jLabel2);
		jPanel4.add(jPanel1);
		jPanel4.add(jPanel2);
		jCenterPanel.add(jPanel4, BorderLayout.NORTH);
		jCenterPanel.add(jScrollPane1, BorderLayout.CENTER);
		this.getContentPane().add(jCenterPanel, BorderLayout.CENTER);
		this.setSize(436, 360);
	}
	
	public void jOpenButton_actionPerformed(ActionEvent e) {
		// create the file chooser on first use
		if(openFileChooser == null) {
			openFileChooser = new JFileChooser();
			ExampleFileFilter filter = new ExampleFileFilter();
			filter.addExtension("bin");
			filter.setDescription("Firmware file");
			openFileChooser.setFileFilter(filter);
		}
		
		// Only an approved selection replaces the path; cancelling keeps the previous one.
		if (openFileChooser.showOpenDialog(FlashFirmware.this) == JFileChooser.APPROVE_OPTION){
			jFirmwareFileTextField.setText(openFileChooser.getSelectedFile().getPath());
		}
	}
	
	public void noShowIP() {
		jLabel2.setText("");
	}
	
	public void setFlash() {
		jOpenButton.setEnabled(false);
		jStartButton.setEnabled(false);
		isFlashing = true;
	}

	public void resetFlash() {
		jOpenButton.setEnabled(true);
		jStartButton.setEnabled(true);
		isFlashing = false;
	}

	public void jStartButton_actionPerformed(ActionEvent e) {
		// The worker thread allows ten retries after the first try: aRetry++ < 10 holds for aRetry
		// 0 through 9, so eleven attempts in total before the error box.
		final int retLimit = 10;
		if((jFirmwareFileTextField.getText() == null) || (jFirmwareFileTextField.getText().length() == 0))	{
			JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Please_select_firmware"));
			return;
		}
		
		try {
			// Checks the file format before any network work; a thrown exception is shown as its
			// text and the start is abandoned.
			if(!IPMIRaritanOEMCommand.checkFirmwareFile(jFirmwareFileTextField.getText())) {
				JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Firmware_format_error"));
				return;
			}
		} catch (Exception exception) {
			JOptionPane.showMessageDialog(FlashFirmware.this, exception.toString());
			return;	
		}
		
		// Any result other than 0 (OK) means the user cancelled or closed the prompt.
		if(showIDAndPWDialog() != 0) return;
		
		String BMCVersion ;
		String FirmwareVersion ;
		try {
			IPMIInterfaceConfig conf = new IPMIInterfaceConfig();
			conf.setIp(ip);
			conf.setUserName(username);
			conf.setPassword(password);
			conf.setRetry(0);
			conf.setTimeout(3);
			// 0x04 is the IPMI administrator privilege level, matching the note in the credentials
			// dialog.
			conf.setPrivilege((byte)0x04);
			ISessionController sessionController	= IPMIVersion.getSessionController(conf);
			if(sessionController == null) {
				JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Login_failed"));
				return;
			}
			// Created without an interface; the session's interface is attached once startup
			// succeeds.
			IPMIRaritanOEMCommand cmd	= new IPMIRaritanOEMCommand(null);
			IPMINetworkInterface iface	= sessionController.startup(conf);

			if(iface == null) {
				JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Login_failed"));
				return;
			}
			cmd.setIPMIInterface(iface);
			BMCVersion = cmd.getFirmwareVersionFromIPMI();
			FirmwareVersion = IPMIRaritanOEMCommand.getFirmwareVersionFromFile(jFirmwareFileTextField.getText());
			// The version check session is closed before the confirmation prompt, so flashFirmware
			// has to open its own.
			sessionController.closeSession();

			// Thrown inside the try so the catch below shows it as an error dialog and stops the
			// start.
			if(BMCVersion == null) {
				throw new Exception(L.t("flash.Can_not_get_firmware_version_from_BMC_This_device_do_not_support_firmware_update"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			JOptionPane.showMessageDialog(FlashFirmware.this, ex.getMessage(), L.t("flash.Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}	

		String confirmMessage = L.t("flash.Current_firmware")+ ":\n" + BMCVersion + "\n\n"
		+ L.t("flash.New_firmware")+ ":\n" + FirmwareVersion + "\n\n"
			+ L.t("flash.Would_you_like_to_continue");
		if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), confirmMessage, L.t("flash.Request_Confirmation"),JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		
		// The upload and the waits run off the event thread so the dialog stays responsive while
		// the BMC works.
		new Thread() {
			public void run() {
				int i = 0;
				int aRetry	= 0;
				
				while(i == 0){
					try {
						flashFirmware(jFirmwareFileTextField.getText());
						i = 1;
					} catch (Exception e) {
						// Re-enables the buttons between attempts; flashFirmware disables them
						// again at its start with setFlash.
						resetFlash();
						if (aRetry++ < retLimit) {
							continue;	//try again
						} else {
							JOptionPane.showMessageDialog(getThis(), L.t("flash.Exception_occurd_please_retry_again") +"\n"+ e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Lets the anonymous Thread in the Start handler reach the dialog, since this inside that
	 * thread refers to the thread.
	 */
	public JDialog getThis() {
		return this;
	}
	
	// uploads the firmware file to the BMC, flashes it and waits for the BMC to finish
	public void flashFirmware(String firmwareFilePath) throws Exception {
		File firmwareFile;
		firmwareFile				= new File(firmwareFilePath);
		int offset 							= 0;
		int len;
		byte[] uploadID 	= new byte[2];
		byte[] flashOffset	= null;
		// Default bytes per upload message; reduced to 80 below for some products or LAN drivers.
		int chunkSize 			= 900;
		byte[] chunkBuffer 	= new byte[chunkSize];
		ISessionController sessionController = null;
		// Disables both buttons and marks the dialog as flashing before connecting, so closing now
		// asks for confirmation.
		setFlash();
		
		IPMIInterfaceConfig conf 	= new IPMIInterfaceConfig();
		conf.setIp(ip);
		conf.setUserName(username);
		conf.setPassword(password);
		conf.setRetry(0);
		conf.setTimeout(3);
		conf.setPrivilege((byte)0x04);
		sessionController = IPMIVersion.getSessionController(conf);
		IPMIRaritanOEMCommand cmd = new IPMIRaritanOEMCommand(null);
		IPMIOEMCommand oemCmd			 = new IPMIOEMCommand(null);
		IPMIGlobalCommand globalCmd = new IPMIGlobalCommand(null);
		IPMINetworkInterface iface = sessionController.startup(conf);
		// A failed session start returns before the try block, so the finally below does not run
		// on this path.
		if (iface == null) {
			JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Cannot_connect_to_BMC"));
			resetFlash();
			return;
		}
		try {
		jTextArea.setText("");
		jTextArea.append(L.t("flash.Login_to") + " " + ip + "\n");
		cmd.setIPMIInterface(iface);
		oemCmd.setIPMIInterface(iface);
		globalCmd.setIPMIInterface(iface);
		
		jStatusLabel.setText(L.t("flash.Start_firmware_upgarde"));
		// The firmware length is sent as an int; the reply carries the upload ID needed by every
		// later upload, flash, finalize and cancel call.
		IPMIMessage inMsg = cmd.startFirmwareUpgradeCommand((int)firmwareFile.length());
		if (inMsg.completionCode == 0) {
			// Reply layout as read here: bytes 0 and 1 are the upload ID, bytes 2 through 5 a
			// chunk size, least significant byte first.
			uploadID[0] = inMsg.data[0];
			uploadID[1] = inMsg.data[1];
			byte[] chunkTemp = new byte[4];
			System.arraycopy(inMsg.data, 2, chunkTemp, 0, 4);
			// chunk size reported by the BMC (not used)
			int remoteChunkSize = (int)com.velvera.ipmi.ByteUtility.fourBytesToLongByLSBFirst(chunkTemp);
			jTextArea.append(L.t("flash.Start_firmware_upgarde_slash_n"));
			byte[] productID	= oemCmd.getProductID();
			// Each failure after the upgrade has started cancels it with the upload ID and resets
			// the buttons before throwing to the retry loop.
			if (productID == null) {
				//if get product ID failed, cancel the flash.
				cmd.cancelFirmwareUpgradeCommand(uploadID);
				resetFlash();
				throw new Exception(L.t("flash.Get_product_ID_failed"));
			}
			// SI based products need a smaller chunk size
			if (productID[0] == 0x13 && productID[1] == 0x11) {
				jTextArea.append(L.t("flash.Set_chunk_size_to_80_The_upload_will_take_long_time"));
				chunkSize = 80;
			}
			byte[] lanDriverInfo = oemCmd.getSIMxxLanDriver();
			if (lanDriverInfo != null) {
				lanType = lanDriverInfo[0];
				lanDrvier = lanDriverInfo[1];
				if (lanType == 0x01 && lanDrvier == 0x05) {
					jTextArea.append(L.t("flash.Set_chunk_size_to_80_The_upload_will_take_long_time"));
					chunkSize = 80;
				}
			}
			// Rebuilt after the chunk size is final, so the read loop uses 900 or 80 bytes.
			chunkBuffer 				= new byte[chunkSize];
			
			jStatusLabel.setText(L.t("flash.Uploading_firmware"));
			jStatusLabel.setVisible(true);
			jProgressBar.setVisible(true);
			jProgressBar.setValue(0);
			
			RandomAccessFile fi = new RandomAccessFile(firmwareFile, "r");
			jTextArea.append(L.t("flash.Uploading_firmware_dot"));
			// The offset sent with each chunk is the byte count already uploaded; a 2000-byte file
			// in 900-byte chunks sends offsets 0, 900 and 1800, the last with 200 bytes.
			while((len = fi.read(chunkBuffer, 0, chunkBuffer.length)) != -1) {
				flashOffset = new byte[4];
				ByteUtility.intTo4Bytes(flashOffset, 0, offset);
				// the last chunk may be shorter
				if (len != chunkBuffer.length) {
					// A short read is copied into an array of exactly len bytes so no leftover
					// bytes from the previous chunk are uploaded.
					byte[] buf = new byte[len];
					System.arraycopy(chunkBuffer, 0, buf, 0, len);
					chunkBuffer = buf;
				}
				inMsg = cmd.uploadFirmwareCommand(uploadID, flashOffset, chunkBuffer);
				// The error names the failing offset and the completion code in hex, e.g. a
				// failure at offset 1800.
				if (inMsg.completionCode != 0) {
					// cancel the upgrade
					cmd.cancelFirmwareUpgradeCommand(uploadID);
					resetFlash();
					throw new Exception(L.t("flash.Upload_firmware_error_location") + " :" +" " + offset + " (" + ByteUtility.byteToHex(inMsg.completionCode) + "h)");
				}
				offset += len;
				// offset * 100L widens to long so large files cannot overflow the product; 1800 of
				// 3600 bytes gives 50.
				jProgressBar.setValue((int)((offset * 100L) / firmwareFile.length()));
				jStatusLabel.setText(L.t("flash.Uploading_firmware ...")+" ( " + offset + " bytes, " + (offset * 100L) / firmwareFile.length() + "% )" );
			}
			
			jTextArea.append(L.t("flash.Done")+" \n");
			jStatusLabel.setText(L.t("flash.Upload_firmware_completed"));
			inMsg = cmd.flashFirmwareCommand(uploadID, (byte)0x00);
			
			// Only a zero completion from the flash command leads to the wait and finalize; any
			// other code goes to the mapping in the else branch.
			if (inMsg.completionCode == 0) {
				jTextArea.append(L.t("flash.BMC_is_flashing_firmware_now_please_wait_for_1_minute"));
				
				// give the BMC one minute to flash
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				// Six Get Device ID probes separated by 10-second sleeps make up the minute; their
				// replies are not examined.
				Thread.sleep(10000);
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				Thread.sleep(10000);
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				Thread.sleep(10000);
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				Thread.sleep(10000);
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				Thread.sleep(10000);
				globalCmd.getDeviceIDCommand();
				Thread.currentThread();
				Thread.sleep(10000);		
				jTextArea.append(L.t("flash.Done")+" \n");	
				
				// if the BMC does not answer, reconnect before sending the finalize command
				if (globalCmd.getDeviceIDCommand() == null) {
					// Tries to get a session controller up to eleven times, 5 seconds apart: i++
					// == 10 is true on the eleventh pass, or the loop ends as soon as one is
					// obtained.
					int i = 0;
					while (true) {
						sessionController = null;
						sessionController = 
							IPMIVersion.getSessionController(conf);
						System.out.println("retry ping BMC [In flash step]");
						Thread.currentThread();
						Thread.sleep(5000);
						if ((i++ == 10) || (sessionController != null)) 
							break;
					}
					// Only cmd gets the new interface, since only the finalize command follows; if
					// no controller was obtained, cmd keeps the old interface.
					if (sessionController != null) {
						iface 			= sessionController.startup(conf);
						if (iface != null) System.out.println("reconnect successful for sending flash finalize command");
						cmd.setIPMIInterface(iface);
					} 
				} 
				
				jStatusLabel.setText(L.t("flash.Checking_FW_update_status_and_reboot_device"));
				jTextArea.append(L.t("flash.Checking_FW_update_status_and_reboot_device"));
				// A null reply to finalize is reported as a failed flash, the same as a nonzero
				// completion code.
				inMsg = cmd.finalizeFirmwareUpgradeCommand(uploadID);
				
				if(inMsg != null) {
					switch(inMsg.completionCode)
					{
					 // 0xFFFFFF80 is the int -128, the same value the else branch below matches as
					 // (byte)0x80. Any other nonzero code is also reported as a failed flash.
					 default:
					 case 0xFFFFFF80:
						jStatusLabel.setText(L.t("flash.FW_flash_failed"));
						jTextArea.append(L.t("flash.FW_flash_failed")+ " \n");
					 	break;
					 case 0:
						jStatusLabel.setText(L.t("flash.Done"));
						jTextArea.append(L.t("flash.Done")+ " \n");
						jTextArea.append(L.t("flash.Update_firmware_completed") + "\n");
					 	JOptionPane.showMessageDialog(FlashFirmware.this, L.t("flash.Update_firmware_completed")+ ". \n " + L.t("flash.Please_close_this_dialog_and_try_to_connect_this_system_after_2_minutes"));
						break;
					}
				}else
				{
					jStatusLabel.setText(L.t("flash.FW_flash_failed"));
					jTextArea.append(L.t("flash.FW_flash_failed")+ " \n");
				}
				// Runs after every finalize outcome, re-enabling the buttons without throwing, so
				// the retry loop ends.
				resetFlash();
			} else {
				String message = "";
				// Codes 0x80 to 0x83 pick a message; any other code leaves message empty, and the
				// upgrade is cancelled either way.
				switch (inMsg.completionCode) {
					case (byte)0x80 :
						message = L.t("flash.upload_incomplete");
						break;
					case (byte)0x81 :
						message = L.t("flash.bad_CRC");
						break;
					case (byte)0x82 :
						message = L.t("flash.firmware_invalid");
						break;
					case (byte)0x83 :
						message = L.t("flash.upgrade_failed");
						break;
				}
				cmd.cancelFirmwareUpgradeCommand(uploadID);
				resetFlash();
				throw new Exception(message);
			}
		} else {
			// The start command itself was rejected, so the cancel uses the still unfilled upload
			// ID array.
			cmd.cancelFirmwareUpgradeCommand(uploadID);
			resetFlash();
			throw new Exception(L.t("flash.Calling_start_firmware_upgrade_error"));
		}
		} finally {
			// Closes whichever controller is current, including one replaced during the reconnect
			// above.
			if (sessionController != null) sessionController.closeSession();
		}
	}
	
	/**
	 * Builds an OK/Cancel prompt from the ID panel, password panel and note, and returns the
	 * JOptionPane result, where 0 is OK and -1 is a closed window.
	 */
	public int showIDAndPWDialog()
	{
		Object[] dialogContents = new Object[3];
		String idLabelText = L.t("flash.Login_ID");
		JPasswordField pwTextField		= new JPasswordField();
		String pwLabelText	= L.t("flash.Password");
		
		JPanel idPanel		= new JPanel();
		idPanel.setLayout(new GridLayout(1, 2));
		idPanel.add(new JLabel(idLabelText));
		idPanel.add(jIDTextField);
		
		JPanel pwPanel		= new JPanel();
		pwPanel.setLayout(new GridLayout(1, 2));
		pwPanel.add(new JLabel(pwLabelText));
		pwPanel.add(pwTextField);
		
		JLabel	noteLabel	= new JLabel("* " + L.t("main.Administrator_level_is_required"));
		dialogContents[0]	= idPanel;
		dialogContents[1]	= pwPanel;
		dialogContents[2]	= noteLabel;
		
		// put the cursor on the ID field by default
		Runnable runInGUIThread = new Runnable() {
			
			public void run() {
				
				try {
					// The short delay lets the modal option dialog, which blocks the calling
					// thread, appear before focus is requested on the ID field.
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				
				jIDTextField.requestFocus();
				
			}
			
		};
		
		Thread forGUIThread = new Thread(runInGUIThread);
		forGUIThread.start();
		
		int retID = JOptionPane.showOptionDialog(EvriVex_2.getInstance(), dialogContents, L.t("flash.Please_input_ID_and_Password"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		if(retID == 0)
		{
			username		= jIDTextField.getText();
			// The password's char array is turned into a String and stored only when the user
			// pressed OK.
			password		= new String(pwTextField.getPassword());
		}
		
		return retID;
	}

	 /**
	  * When the window is closing during a flash, the user must confirm; otherwise the dialog is
	  * disposed at once.
	  */
	 protected void processWindowEvent(WindowEvent WE)
	 {
		 
		 if (WE.getID() == WindowEvent.WINDOW_CLOSING)
		 {
			 if (isFlashing == true)
			 {
				if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), L.t("flash.The_firmware_is_updating_now_Are_you_sure_to_quit"), L.t("flash.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
				{
					// Answering No returns without passing the event on, so the dialog stays open
					// and the flash continues.
					return;
				}
				this.dispose();
			 }
			 else
			 {
				this.dispose();
			 }
		 }
		 // Reached after dispose or for any other window event, so normal event handling still
		 // happens.
		 super.processWindowEvent(WE);
	 }
	
	 public void setVisible(boolean isVisable){
		 super.setVisible(isVisable);
		 
		 new Thread() {
			 public void run() {
				 
				 try {
					 
					Thread.sleep(500);
					
				} catch (InterruptedException e) {
					
				}
				
				if(isVisible()) {
					setVisible(false);					
				}
			 }
			 
		}.start();
		
	 }
	 
		public void setIp(String aIp)
		{
			this.ip = aIp;
		}

		public String getIp()
		{
			return this.ip;
		}
	
}
