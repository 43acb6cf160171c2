/*
 * A modal Swing dialog that writes a firmware image file to the remote controller at one IP
 * through IPMIAMIYAFUCommand and shows its progress. Browse parses the chosen file on a worker
 * thread and enables Flash only when the file yields a header. Flash asks for credentials once,
 * runs doFlash on another thread with retries, and after success schedules one delayed readiness
 * check. The dialog is also the command's Progress callback, so setValue, message and left drive
 * the progress bar, status text and remaining-time label. The worker threads and the close handler
 * share username, password, firmwareFile and isFlashing, and once flashing ends the Flash button
 * turns into a Finish button.
 */
package EvriVex;

import com.velvera.ipmi.IPMIAMIYAFUCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Each instance targets one IP. The file chooser is static, so its filter and last directory carry
 * over to later dialogs.
 */
public class FlashFirmwareAMI extends JDialog implements IPMIAMIYAFUCommand.Progress {

	/**
	 * Shown after a dot following IPMIAMIYAFUCommand.YAFU_FLASH_VERSION in the header version
	 * label.
	 */
	int minorVersion = 1;
	String ip;
	String username;
	String password;
	/**
	 * Set only while the flash worker thread runs its retry loop; processWindowEvent reads it to
	 * decide whether closing needs a confirmation.
	 */
	boolean isFlashing = false;
	/**
	 * Created on the first Browse click and reused afterwards by every instance.
	 */
	static JFileChooser openFileChooser;
	/**
	 * Written by the Browse worker thread and passed to the command by doFlash; it stays null
	 * until a file has been analysed.
	 */
	IPMIAMIYAFUCommand.FirmwareFile firmwareFile;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JPanel jPanel2 = new JPanel();
	JPanel jPanel4 = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	JCheckBox jPreserveBootLoaderCheckBox = new JCheckBox();
	JCheckBox jPreserveConfigCheckBox = new JCheckBox();
	GridLayout gridLayout1 = new GridLayout();
	JCheckBox jPreserveBootVariableCheckBox = new JCheckBox();
	JLabel jIPStringLabel = new JLabel();
	JLabel jFileStringLabel = new JLabel();
	JTextField jFileTextField = new JTextField();
	JButton jBrowseButton = new JButton();
	JTextField jIPTextField = new JTextField();
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel jStatusStringLabel = new JLabel();
	JLabel jStatusLabel = new JLabel();
	JLabel jLabel5 = new JLabel();
	TitledBorder titledBorder2 = new TitledBorder("");
	JLabel jVerLabel = new JLabel();
	JButton jFlashButton = new JButton();
	TitledBorder titledBorder3 = new TitledBorder("");
	TitledBorder titledBorder4 = new TitledBorder("");
	JLabel jFileStatusLabel = new JLabel();
	JLabel jFirmwareStatusLabel = new JLabel();
	JButton jCheckFWVerButton = new JButton();

	public FlashFirmwareAMI(String ip) {
		// The dialog is modal over the main window returned by EvriVex_2.getInstance().
		super(EvriVex_2.getInstance(), true);
		// Any exception during setup is printed and swallowed, so the constructor still returns a
		// dialog, possibly only partly built.
		try {
			JLabel jLabel1 = new JLabel();
			JLabel jLabel2 = new JLabel();
			JButton jButton1 = new JButton();
			this.ip = ip;
			// jbInit must run before myInit, because myInit overwrites values jbInit sets, such as
			// the "V1.0" version text.
			jbInit();
			myInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void myInit() throws Exception {
		this.setResizable(false);
		jIPTextField.setText(ip);
		// The size is fixed and the dialog is not resizable, since every component is placed at
		// absolute pixel bounds.
		Dimension dim = new Dimension(500, 286);
		setSize(dim);
		setMaximumSize(dim);
		setMinimumSize(dim);
		// Hidden but left selected, so doFlash passes true for the boot-variable flag unless the
		// selection is changed in code.
		jPreserveBootVariableCheckBox.setVisible(false);
		jVerLabel.setText("" + IPMIAMIYAFUCommand.YAFU_FLASH_VERSION + "."
				+ minorVersion);
		jProgressBar1.setEnabled(false);
		jStatusStringLabel.setEnabled(false);
	}
	/**
	 * Shared across prompts, so a second login prompt shows the ID typed before.
	 */
	JTextField jIDTextField = new JTextField();
	JTextField jPasswordTextField = new JPasswordField();

	private void jbInit() throws Exception {
		this.setTitle("YAFUFlash");
		// Replaces the border created in the field initializer; jPanel4 uses this titled instance.
		titledBorder1 = new TitledBorder("Options");
		jPanel1.setBackground(Color.white);
		jPanel1.setBorder(null);
		jPanel4.setBorder(titledBorder1);
		jPanel4.setBounds(new Rectangle(324, 44, 161, 111));
		jPanel4.setLayout(gridLayout1);
		jPreserveBootLoaderCheckBox.setText("Preserve BootLoader");
		jPreserveConfigCheckBox.setText("Preserve Config Module");
		gridLayout1.setColumns(1);
		gridLayout1.setRows(3);
		jPreserveBootVariableCheckBox.setSelected(true);
		jPreserveBootVariableCheckBox.setText("Preserve Boot variable");
		jIPStringLabel.setText("IP:");
		jIPStringLabel.setBounds(new Rectangle(30, 49, 35, 15));
		jFileStringLabel.setText("File:");
		jFileStringLabel.setBounds(new Rectangle(29, 84, 35, 15));
		jFileTextField.setEditable(false);
		jFileTextField.setBounds(new Rectangle(63, 80, 160, 22));
		jBrowseButton.setBounds(new Rectangle(235, 79, 78, 23));
		jBrowseButton.setText("Browse...");
		jBrowseButton
				.addActionListener(new FlashFirmwareAMI_jBrowseButton_actionAdapter(
						this));
		jIPTextField.setEditable(false);
		jIPTextField.setBounds(new Rectangle(63, 49, 160, 22));
		jProgressBar1.setBounds(new Rectangle(30, 186, 453, 20));
		jStatusStringLabel.setText("Status:");
		jStatusStringLabel.setBounds(new Rectangle(30, 160, 35, 15));
		jStatusLabel.setBounds(new Rectangle(65, 160, 418, 15));
		jLabel5.setFont(new Font("Arial", 1, 12));
		jLabel5.setText("Remote Flash Tool for Hermon/AM FW");
		jLabel5.setBounds(new Rectangle(8, 7, 277, 19));
		jVerLabel.setText("V1.0");
		jVerLabel.setBounds(new Rectangle(451, 11, 43, 15));
		jFlashButton.setBounds(new Rectangle(404, 216, 79, 23));
		jFlashButton.setEnabled(false);
		jFlashButton.setText("Flash");
		jFlashButton
				.addActionListener(new FlashFirmwareAMI_jFlashButton_actionAdapter(
						this));
		jPanel2.setBorder(titledBorder3);
		jFileStatusLabel.setForeground(Color.blue);
		jFileStatusLabel.setBounds(new Rectangle(29, 108, 277, 18));
		jFirmwareStatusLabel.setForeground(Color.blue);
		jFirmwareStatusLabel.setBounds(new Rectangle(29, 134, 194, 15));
		jCheckFWVerButton.setBounds(new Rectangle(235, 127, 78, 23));
		jCheckFWVerButton.setMargin(new Insets(2, 2, 2, 2));
		jCheckFWVerButton.setText("FW Version");
		jCheckFWVerButton
				.addActionListener(new FlashFirmwareAMI_jCheckFWVerButton_actionAdapter(
						this));
		// jTimeLeftLabel is declared further down, but field initializers run before the
		// constructor body, so it already exists here.
		jTimeLeftLabel.setForeground(Color.blue);
		jTimeLeftLabel.setBounds(new Rectangle(30, 213, 318, 15));
		// Null layouts mean the setBounds rectangles above are the only positioning; a resized or
		// moved component must get new bounds.
		jPanel2.setLayout(null);
		jPanel1.setLayout(null);
		jPanel1.setBounds(new Rectangle(1, 0, 496, 32));
		this.setLayout(borderLayout1);
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jIPStringLabel, null);
		jPanel2.add(jPanel4, null);

		this.jPanel4.add(jPreserveBootLoaderCheckBox, null);
		this.jPanel4.add(jPreserveConfigCheckBox, null);
		jPanel4.add(jPreserveBootVariableCheckBox, null);
		jPanel2.add(jIPTextField, null);
		jPanel2.add(jFileStringLabel, null);
		jPanel2.add(jFileTextField, null);
		jPanel2.add(jPanel1, null);
		jPanel1.add(jLabel5, null);
		jPanel1.add(jVerLabel, null);
		jPanel2.add(jStatusLabel, null);
		jPanel2.add(jStatusStringLabel, null);
		jPanel2.add(jProgressBar1, null);
		jPanel2.add(jFlashButton, null);
		jPanel2.add(jBrowseButton, null);
		jPanel2.add(jFileStatusLabel, null);
		jPanel2.add(jFirmwareStatusLabel, null);
		jPanel2.add(jCheckFWVerButton, null);
		jPanel2.add(jTimeLeftLabel, null);

	}

	/**
	 * Returns the JOptionPane result. The caller should proceed only on OK_OPTION, because only
	 * then are username and password set.
	 */
	public int showIDAndPWDialog() {
		Object[] message = new Object[3];
		String jIDLabelString = L.t("flash.Login_ID");
		// A fresh field each time, so the password is never prefilled; it shadows the
		// jPasswordTextField member.
		JPasswordField jPasswordTextField = new JPasswordField();
		String jPasswordLabelString = L.t("flash.Password");

		JPanel jPanel0 = new JPanel();
		jPanel0.setLayout(new GridLayout(1, 2));
		jPanel0.add(new JLabel(jIDLabelString));
		jPanel0.add(this.jIDTextField);

		JPanel jPanel00 = new JPanel();
		jPanel00.setLayout(new GridLayout(1, 2));
		jPanel00.add(new JLabel(jPasswordLabelString));
		jPanel00.add(jPasswordTextField);

		JLabel jLabel00 = new JLabel("* "+L.t("main.Administrator_level_is_required"));

		message[0] = jPanel0;
		message[1] = jPanel00;
		message[2] = jLabel00;

		// give the option dialog time to appear before focusing the ID field
		final Runnable r2 = new Runnable() {
			// Runs on its own thread because showOptionDialog blocks until the user answers; the
			// 100 ms pause lets the dialog appear first.
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
				FlashFirmwareAMI.this.jIDTextField.requestFocus();
			}
		};
		Thread t2 = new Thread(r2);
		t2.start();

		// Null options and initial value give the default OK and Cancel buttons.
		int n = JOptionPane.showOptionDialog(this, message, L
				.t("flash.Please_input_ID_and_Password"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
				null, null, null);

		// Cancel or closing the prompt leaves any earlier credentials unchanged.
		if (n == JOptionPane.OK_OPTION) {
			username = this.jIDTextField.getText();
			password = new String(jPasswordTextField.getPassword());
		}
		return n;
	}

	public void jBrowseButton_actionPerformed(ActionEvent e) {
		if (openFileChooser == null) {
			openFileChooser = new JFileChooser();
			ExampleFileFilter openFilter = new ExampleFileFilter();
			openFilter.addExtension("ima");
			openFilter.setDescription("Firmware file");

			openFileChooser.setFileFilter(openFilter);
		}
		int n = openFileChooser.showOpenDialog(this);
		// Cancelling the chooser keeps the previous file, status and Flash button state.
		if (n == JFileChooser.APPROVE_OPTION) {
			jFileTextField.setText(openFileChooser.getSelectedFile().getPath());
			// Parsing runs off the event thread, and the wait cursor shows until the finally block
			// restores it.
			new Thread() {
				public void run() {

					FlashFirmwareAMI.this.getThis().setCursor(
							new Cursor(Cursor.WAIT_CURSOR));

					IPMIAMIYAFUCommand f = new IPMIAMIYAFUCommand(null);
					try {
						jFileStatusLabel.setText("Analysing firmware file ... ");
						firmwareFile = f
								.createFirmwareFile(openFileChooser
										.getSelectedFile().getPath());
						IPMIAMIYAFUCommand.FMHInfo fmh = firmwareFile
								.getHermonFMH();
						// A file that parses but has no header is treated the same as a file that
						// throws: it is marked invalid and Flash is disabled.
						if (fmh != null) {
							jFileStatusLabel.setText("New firmware version : "
									+ fmh.moduleVersion[0] + "."
									+ fmh.moduleVersion[1]);
							FlashFirmwareAMI.this.jFlashButton.setEnabled(true);
						}
						else {
							jFileStatusLabel.setText("Invalid file");
							FlashFirmwareAMI.this.jFlashButton.setEnabled(false);
						}
					}
					catch (Exception ex) {
						jFileStatusLabel.setText("Invalid file");
						FlashFirmwareAMI.this.jFlashButton.setEnabled(false);
					}
					finally {
						FlashFirmwareAMI.this.getThis().setCursor(
								new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}.start();
		}
	}

	public void jFlashButton_actionPerformed(ActionEvent e) {

		// After a flash attempt the button reads "Finish", and pressing it again closes the dialog
		// instead of flashing.
		if (jFlashButton.getText().equalsIgnoreCase("Finish")) {
			this.dispose();
			return;
		}
		if (jFileTextField.getText().length() == 0) {
			JOptionPane.showMessageDialog(this, L
					.t("flash.Please_select_firmware"));
			return;
		}
		// Credentials are asked for only the first time; later flashes and version checks reuse
		// the stored pair.
		if (username == null || password == null) {
			int n = showIDAndPWDialog();
			if (n != JOptionPane.OK_OPTION)
				return;
		}

		// The worker keeps the event thread free, so the Progress callbacks can repaint while
		// flashFlow runs.
		new Thread() {
			public void run() {
				jProgressBar1.setEnabled(true);
				jStatusStringLabel.setEnabled(true);
				FlashFirmwareAMI.this.jFlashButton.setEnabled(false);
				FlashFirmwareAMI.this.jBrowseButton.setEnabled(false);
				FlashFirmwareAMI.this.jCheckFWVerButton.setEnabled(false);
				FlashFirmwareAMI.this.jPreserveBootLoaderCheckBox.setEnabled(false);
				FlashFirmwareAMI.this.jPreserveConfigCheckBox.setEnabled(false);
				isFlashing = true;

				// retry silently twice, then ask the user on each further failure
				int count = 0;
				boolean finished = false;
				do {
					try {
						doFlash();
						// Scheduled only after doFlash returns without throwing, so a failed
						// attempt never starts the readiness check.
						oneMinuteCheck();
						finished = true;
					}
					catch (Exception ex) {
						count++;

						if (count > 2) {
							int n = JOptionPane
									.showConfirmDialog(
											FlashFirmwareAMI.this.getThis(),
											ex.getMessage()
													+ "\nFlash Failed. Would you like to retry ?",
											"Failed", JOptionPane.YES_NO_OPTION);
							// Yes clears the progress, status and time labels before the next
							// attempt.
							if (n == JOptionPane.YES_OPTION) {
								jProgressBar1.setValue(0);
								jStatusLabel.setText("");
								jTimeLeftLabel.setText("");
							}
							else if (n == JOptionPane.NO_OPTION) {
								finished = true;
							}
						}
					}
				} while (!finished);
				// Reached after success or after No. Only the Finish button stays usable, so
				// another flash needs a new dialog.
				FlashFirmwareAMI.this.jFlashButton.setEnabled(true);
				FlashFirmwareAMI.this.jBrowseButton.setEnabled(false);
				FlashFirmwareAMI.this.jCheckFWVerButton.setEnabled(false);
				FlashFirmwareAMI.this.jFlashButton.setText("Finish");
				isFlashing = false;
			}
		}.start();

	}

	/**
	 * Runs one check on a background timer thread: if the controller answers a GUID request, the
	 * status shows the version read over a new session.
	 */
	private void oneMinuteCheck() {
		TimerTask checkTask = new TimerTask() {
			public void run() {
				try {
					byte[] guid = IPMIMessagingCommand.getSystemGUIDByIP(ip);
					if (guid != null) {
						jStatusLabel
								.setText("Finished. Device ready ( version: "
										+ getCurrentFWVersion() + " )");
						jCheckFWVerButton.setEnabled(true);
						jFirmwareStatusLabel.setForeground(Color.GRAY);
					}
				}
				catch (Exception e) {
					JOptionPane.showMessageDialog(getThis(), "Error "
							+ e.toString());
				}
			}
		};
		// A new Timer schedules a single run 75 seconds from now; it does not repeat.
		new Timer().schedule(checkTask, 75 * 1000);
	}

	/**
	 * Opens its own session with the stored credentials each time it is called, and throws if the
	 * session cannot be created.
	 */
	private String getCurrentFWVersion() throws Exception {
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege((byte) 4);

		IPMIAMIYAFUCommand f = new IPMIAMIYAFUCommand(null);
		f.setProgress(this);
		if (SessionControllerFactory.createSessionController(config, f) == null)
			throw new Exception("Connect failed");

		IPMIAMIYAFUCommand.FirmwareInfo info = f.getFirmwareInfo();
		return "" + info.firmwareMajorVersion + "." + info.firmwareMinorVersion;
	}

	/**
	 * Any exception here, including a failed connection, propagates to the retry loop in
	 * jFlashButton_actionPerformed.
	 */
	private void doFlash() throws Exception {

		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege((byte) 4);

		IPMIAMIYAFUCommand f = new IPMIAMIYAFUCommand(null);
		f.setProgress(this);

		if (SessionControllerFactory.createSessionController(config, f) == null)
			throw new Exception("Connect failed");

		IPMIAMIYAFUCommand.FirmwareInfo info = f.getFirmwareInfo();
		jFirmwareStatusLabel.setForeground(Color.BLUE);
		jFirmwareStatusLabel.setText("Current firmware version: "
				+ info.firmwareMajorVersion + "." + info.firmwareMinorVersion);

		// Gives the command the file already parsed by Browse, while flashFlow also receives the
		// path from the text field.
		f.setPreLoadFirmwareFile(firmwareFile);
		// The first two flags are the negation of the preserve boxes, so a ticked "Preserve
		// BootLoader" box passes false.
		f.flashFlow(jFileTextField.getText(), !jPreserveBootLoaderCheckBox
				.isSelected(), !jPreserveConfigCheckBox.isSelected(),
				jPreserveBootVariableCheckBox.isSelected());
	}

	/**
	 * Connects and reads the version on the event thread, so the dialog does not respond until the
	 * reply or the error arrives.
	 */
	public void jCheckFWVerButton_actionPerformed(ActionEvent e) {
		if (username == null || password == null) {
			int n = showIDAndPWDialog();
			if (n != JOptionPane.OK_OPTION)
				return;
		}

		jFirmwareStatusLabel.setForeground(Color.BLUE);
		jFirmwareStatusLabel.setText("Getting FW version ...");
		try {
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(ip);
			config.setUserName(username);
			config.setPassword(password);
			config.setPrivilege((byte) 4);

			IPMIAMIYAFUCommand f = new IPMIAMIYAFUCommand(null);
			f.setProgress(this);

			if (SessionControllerFactory.createSessionController(config, f) == null)
				throw new Exception("Connect failed");

			IPMIAMIYAFUCommand.FirmwareInfo info = f.getFirmwareInfo();
			jFirmwareStatusLabel.setForeground(Color.BLUE);
			jFirmwareStatusLabel.setText("Current firmware version: "
					+ info.firmwareMajorVersion + "."
					+ info.firmwareMinorVersion);
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this, "Error " + ex.toString());
		}
	}

	/**
	 * Handoff fields: the callback thread stores the value and a later event-thread run reads it,
	 * so after rapid calls the newest value is the one shown.
	 */
	int progressValue;
	String statusMessage;

	/**
	 * Called by the command during flashFlow; the bar update is queued on the event thread.
	 */
	public void setValue(int value) {
		progressValue = value;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jProgressBar1.setValue(progressValue);
			}
		});
	}

	/**
	 * Called by the command with status text, and shown the same way as setValue's progress.
	 */
	public void message(String message) {
		this.statusMessage = message;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				jStatusLabel.setText(statusMessage);
			}
		});

	}
	JLabel jTimeLeftLabel = new JLabel();

	/**
	 * Zero clears the label. Otherwise the remaining time is split into day, hour, minute and
	 * second parts, and only minutes and seconds go into the text.
	 */
	public void left(long msLeft) {
		if (msLeft == 0) {
			jTimeLeftLabel.setText("");
		}
		else {
			// Example: 125000 ms gives day 0, hour 0, min 2 and sec 5, which reads "Remaining
			// Time: 2 min(s) 5 sec(s)".
			long day = msLeft / (24 * 60 * 60 * 1000);
			long hour = (msLeft % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
			long min = ((msLeft % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
			long sec = (((msLeft % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
			jTimeLeftLabel.setText("Remaining Time: " + min
					+ " min(s) " + sec + " sec(s)");
		}
	}

	/**
	 * Lets the anonymous thread and timer classes reach the dialog as a parent component, since
	 * this inside them is the inner object.
	 */
	public FlashFirmwareAMI getThis() {
		return this;
	}

	/**
	 * Gets the ip attribute of the FlashFirmwareAMI object
	 * 
	 * @return The ip value
	 */
	public String getIp() {
		return ip;
	}

	/**
	 * Gets the password attribute of the FlashFirmwareAMI object
	 * 
	 * @return The password value
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Gets the username attribute of the FlashFirmwareAMI object
	 * 
	 * @return The username value
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * Gets the isFlashing attribute of the FlashFirmwareAMI object
	 * 
	 * @return The isFlashing value
	 */
	public boolean isIsFlashing() {
		return isFlashing;
	}

	/**
	 * Sets the ip attribute of the FlashFirmwareAMI object
	 * 
	 * @param ip The new ip value
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	/**
	 * Sets the username attribute of the FlashFirmwareAMI object
	 * 
	 * @param username The new username value
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Sets the password attribute of the FlashFirmwareAMI object
	 * 
	 * @param password The new password value
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Sets the isFlashing attribute of the FlashFirmwareAMI object
	 * 
	 * @param held The new isFlashing value
	 */
	public void setIsFlashing(boolean held) {
		// While true, closing the window asks for confirmation first.
		isFlashing = held;
	}

	protected void processWindowEvent(WindowEvent e) {
		// Closing during a flash needs confirmation; otherwise the dialog is disposed at once.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (isFlashing) {
				int resp = JOptionPane
						.showConfirmDialog(
								EvriVex_2.getInstance(),
								"The firmware is updating now. Are you sure to quit ? ( If quit, it may damage your FW! )",
								L.t("flash.Request_Confirmation"),
								JOptionPane.YES_NO_OPTION);
				// On No the method returns before super.processWindowEvent, so the close event is
				// consumed and the window stays open.
				if (resp == JOptionPane.NO_OPTION)
					return;
				else
					this.dispose();
			}
			else {
				this.dispose();
			}
		}
		super.processWindowEvent(e);
	}

	/**
	 * For a modal dialog the super call returns only after the dialog is hidden or disposed; if it
	 * is still visible then, it is hidden.
	 */
	public void setVisible(boolean vis) {
		super.setVisible(vis);
		if (isVisible())
			super.setVisible(false);

	}

}
