/*
 * Shows a modal dialog that flashes a firmware image to the device at the given IP over IPMI and
 * reports progress. Browse parses the chosen .ima file on a background thread and enables Flash
 * only when a firmware header is found. Flash asks once for login credentials, caches them in the
 * username and password fields, then runs doFlash on a worker thread that retries on failure and
 * finally schedules a delayed readiness check. While flashing, the command object calls back into
 * setValue, message and left to update the progress bar, status text and remaining time. The
 * isFlashing flag, set by the worker thread, decides whether closing the window needs
 * confirmation.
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
 * Implementing IPMIAMIYAFUCommand.Progress lets each command created here report back through
 * setValue, message and left once setProgress(this) is called.
 */
public class FlashFirmwareAMIX9
	extends JDialog
	implements IPMIAMIYAFUCommand.Progress
{
	/**
	 * Appended after a dot to IPMIAMIYAFUCommand.YAFU_FLASH_VERSION to form the version shown in
	 * the header.
	 */
	int minorVersion = 0;
	String ip;
	String username;
	String password;
	/**
	 * Written by the flash worker thread and read by processWindowEvent to decide whether a close
	 * must be confirmed.
	 */
	boolean isFlashing = false;

	/**
	 * Static, so every dialog instance shares one chooser and keeps the last folder and the .ima
	 * filter between openings.
	 */
	static JFileChooser openFileChooser;
	/**
	 * Parsed by the Browse thread and later handed to the command in doFlash; it stays null until
	 * a file has been analysed.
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
	JTextField jIDTextField = new JTextField();
	JTextField jPasswordTextField = new JPasswordField();
	
	public FlashFirmwareAMIX9(String ip)
	{
		// Owned by the main window and modal, so the caller blocks while the dialog is shown.
		super(EvriVex_2.getInstance(), true);
		try {
			new JLabel();
			new JLabel();
			new JButton();
			
			this.ip = ip;
			// jbInit must run first because myInit overrides some values it sets, such as the
			// version label text.
			jbInit();
			myInit();
				
		}
		catch (Exception e) {
			// A failure during setup is only printed, so the dialog is still constructed, possibly
			// half laid out.
			e.printStackTrace();
		}
	}

	private void myInit() throws Exception
	{
		setResizable(false);
		jIPTextField.setText(ip);

		Dimension dimension = new Dimension(380, 296);
		setSize(dimension);
		setMaximumSize(dimension);
		setMinimumSize(dimension);
	
		jPreserveBootVariableCheckBox.setVisible(false);
		// Replaces the placeholder "V1.0" set in jbInit.
		jVerLabel.setText(IPMIAMIYAFUCommand.YAFU_FLASH_VERSION+"."+minorVersion);
	
		jProgressBar1.setEnabled(false);
		jStatusStringLabel.setEnabled(false);
		// The options panel and its checkboxes are built in jbInit but kept hidden.
		jPanel4.setVisible(false);
	}
	
	private void jbInit() throws Exception 
	{
		this.setTitle("YAFUFlash");
		
		titledBorder1 = new TitledBorder("Options");
		this.setLayout(borderLayout1);
		// jPanel2 uses absolute positioning, so every child needs the explicit bounds set below or
		// it will not appear.
		jPanel2.setLayout(null);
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
		jBrowseButton.addActionListener(new FlashFirmwareAMIX9_jBrowseButton_actionAdapter(this));
		jIPTextField.setEditable(false);
		jIPTextField.setBounds(new Rectangle(63, 49, 160, 22));
		jProgressBar1.setBounds(new Rectangle(30, 186, 314, 20));
		jStatusStringLabel.setText("Status:");
		jStatusStringLabel.setBounds(new Rectangle(30, 160, 35, 15));
		jStatusLabel.setBounds(new Rectangle(65, 160, 418, 15));
		jPanel1.setBackground(Color.white);
		jPanel1.setBorder(null);
		jPanel1.setBounds(new Rectangle(1, 0, 388, 32));
		jPanel1.setLayout(null);
		jLabel5.setFont(new Font("Arial", 1, 12));
		jLabel5.setText("Remote Flash Tool for Renesas /AMI FW");
		jLabel5.setBounds(new Rectangle(8, 7, 248, 19));
		jVerLabel.setText("V1.0");
		jVerLabel.setBounds(new Rectangle(285, 9, 43, 15));
		jFlashButton.setBounds(new Rectangle(265, 215, 79, 23));
		jFlashButton.setEnabled(false);
		jFlashButton.setText("Flash");
		jFlashButton.addActionListener(new FlashFirmwareAMIX9_jFlashButton_actionAdapter(this));
		jPanel2.setBorder(titledBorder3);
		jFileStatusLabel.setForeground(Color.blue);
		jFileStatusLabel.setBounds(new Rectangle(29, 108, 277, 18));
		jFirmwareStatusLabel.setForeground(Color.blue);
		jFirmwareStatusLabel.setBounds(new Rectangle(29, 134, 194, 15));
		jCheckFWVerButton.setBounds(new Rectangle(235, 127, 78, 23));
		jCheckFWVerButton.setMargin(new Insets(2, 2, 2, 2));
		jCheckFWVerButton.setText("FW Version");
		jCheckFWVerButton.addActionListener(new FlashFirmwareAMIX9_jCheckFWVerButton_actionAdapter(this));
		// jTimeLeftLabel is declared further down, but field initializers run before the
		// constructor body, so it already exists here.
		jTimeLeftLabel.setForeground(Color.blue);
		jTimeLeftLabel.setBounds(new Rectangle(30, 213, 318, 15));
		this.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jIPStringLabel, null);
		jPanel2.add(jPanel4, null);
		jPanel4.add(jPreserveBootLoaderCheckBox, null);
		jPanel4.add(jPreserveConfigCheckBox, null);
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
		jPanel2.add(jBrowseButton, null);
		jPanel2.add(jFileStatusLabel, null);
		jPanel2.add(jFirmwareStatusLabel, null);
		jPanel2.add(jCheckFWVerButton, null);
		jPanel2.add(jTimeLeftLabel, null);
		jPanel2.add(jFlashButton, null);

	}
	
	// asks for the ID and password used to log in to the AMI firmware
	public int showIDAndPWDialog()
	{
		// The dialog shows the three objects stacked: the ID row, the password row and the
		// administrator reminder.
		final Object [] objs = new Object[3];
		String IDLabel = L.t("flash.Login_ID");
		JPasswordField jPassword = new JPasswordField();
		String PWLabel = L.t("flash.Password");
		JPanel jIDPanel = new JPanel();
		jIDPanel.setLayout(new GridLayout(1,2));
		jIDPanel.add(new JLabel(IDLabel));
		// The ID field is a member of the dialog, so a typed ID is still there the next time this
		// prompt opens, while the password field is created fresh each call.
		jIDPanel.add(jIDTextField);
		JPanel jPWPanel = new JPanel();
		jPWPanel.setLayout(new GridLayout(1,2));
		jPWPanel.add(new JLabel(PWLabel));
		jPWPanel.add(jPassword);
		JLabel jRemindLabel = new JLabel("* " + L.t("main.Administrator_level_is_required"));
		objs[0] = jIDPanel;
		objs[1] = jPWPanel;
		objs[2] = jRemindLabel;
		
		Runnable requestIDFocus = new Runnable()
		{
			public void run()
			{
				try
				{
					// showOptionDialog below blocks the calling thread, so this separate thread
					// waits 100 ms to let the dialog appear before moving focus to the ID field.
					Thread.sleep(100);
				}
				catch (InterruptedException ie)
				{
				}
				jIDTextField.requestFocus();
			}
		};
		Thread th = new Thread(requestIDFocus);
		th.start();
		
		int result = JOptionPane.showOptionDialog(this, objs, L.t("flash.Please_input_ID_and_Password"), JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE, null, null, null);
		// Credentials are stored only on OK; on cancel or close they stay as they were, and
		// callers check the returned value.
		if (result == JOptionPane.OK_OPTION)
		{
			username = jIDTextField.getText();
			password = new String(jPassword.getPassword());
		}
		return result;
	}

	public void jBrowseButton_actionPerformed(ActionEvent e)
	{
		if (openFileChooser == null)
		{
			// Created lazily on the first Browse click and then reused.
			openFileChooser = new JFileChooser();
			ExampleFileFilter fmFilter = new ExampleFileFilter();
			fmFilter.addExtension("ima");
			fmFilter.setDescription("Firmware file");
			openFileChooser.setFileFilter(fmFilter);
		}
		int returnVal = openFileChooser.showOpenDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			jFileTextField.setText(openFileChooser.getSelectedFile().getPath());
			// read the FW info from the selected file
			new Thread()
			{
				// Parsing runs off the event thread so the dialog stays responsive; the wait
				// cursor is restored in finally whether parsing succeeds or fails.
				public void run()
				{
					getThis().setCursor(new Cursor(Cursor.WAIT_CURSOR));
					IPMIAMIYAFUCommand cmd = new IPMIAMIYAFUCommand(null);
					try
					{
						jFileStatusLabel.setText("Analysing firmware file ... ");
						firmwareFile = cmd.createFirmwareFile(openFileChooser.getSelectedFile().getPath());
						IPMIAMIYAFUCommand.FMHInfo fMHInfo = firmwareFile.getRainerFMH();
						// A missing header means the file is rejected and Flash stays disabled,
						// the same outcome as a parse exception.
						if (fMHInfo != null)
						{
							String filever = firmwareFile.getFirmwareVersionString();
							// Without a version string the label falls back to the first two
							// module version numbers, e.g. 2 and 5 give "2.5".
							if(null==filever){
								filever = "" + fMHInfo.moduleVersion[0] + "." + fMHInfo.moduleVersion[1]; 
							}
							jFileStatusLabel.setText("New firmware version : " + filever);						
							jFlashButton.setEnabled(true);
						}
						else
						{
							jFileStatusLabel.setText("Invalid file");
							jFlashButton.setEnabled(false);
						}
					}
					catch (Exception ex)
					{
						jFileStatusLabel.setText("Invalid file");
						jFlashButton.setEnabled(false);
						return;
					}
					finally
					{
						getThis().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}.start();
		}
	}

	public void jFlashButton_actionPerformed(ActionEvent e)
	{
		// After a flash the same button reads "Finish" and just closes the dialog.
		if (jFlashButton.getText().equalsIgnoreCase("Finish"))
		{
			dispose();
			return;
		}
		if (jFileTextField.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(this, L.t("flash.Please_select_firmware"));
			return;
		}
		// Credentials are asked for only once and reused by later flashes and version checks.
		if (username == null || password == null)
		{
			if (showIDAndPWDialog() != JOptionPane.OK_OPTION)
				return;
		}
		new Thread()
		{
			public void run()
			{
				// Controls are locked while flashing; only the Flash button is re-enabled
				// afterwards, as Finish.
				jProgressBar1.setEnabled(true);
				jStatusStringLabel.setEnabled(true);
				jFlashButton.setEnabled(false);
				jBrowseButton.setEnabled(false);
				jCheckFWVerButton.setEnabled(false);
				jPreserveBootLoaderCheckBox.setEnabled(false);
				jPreserveConfigCheckBox.setEnabled(false);
				isFlashing = true;
				boolean success = false;
				int failedTimes =0;
				// retry silently twice, then let the user decide
				do
				{
					// Success is marked as soon as doFlash returns and the readiness check is
					// scheduled, without waiting for that check to run.
					try
					{
						doFlash();
						oneMinuteCheck();
						success = true;
					}
					catch (Exception e)
					{
						failedTimes ++;
						// Failures 1 and 2 loop straight back into doFlash; from the third on the
						// user is asked each time. YES clears the progress display and retries, NO
						// ends the loop through the success flag, and closing the prompt retries.
						if(failedTimes > 2){
							int ret = JOptionPane.showConfirmDialog(getThis(), e.getMessage()+"\nFlash Failed. Would you like to retry ?", "Failed", JOptionPane.YES_NO_OPTION);
							if(ret == JOptionPane.YES_OPTION){
								jProgressBar1.setValue(0);
								jStatusLabel.setText("");
								jTimeLeftLabel.setText("");
							}else if(ret == JOptionPane.NO_OPTION){
								success = true;
							}
						}
					}
				}
				while (!success);
				jFlashButton.setEnabled(true);
				jBrowseButton.setEnabled(false);
				jCheckFWVerButton.setEnabled(false);
				jFlashButton.setText("Finish");
				isFlashing = false;
			}
		}.start();
	}

	private void oneMinuteCheck()
	{
		// The task runs once on a java.util.Timer thread 180 * 1000 ms, i.e. three minutes, after
		// scheduling, giving the device time to restart.
		Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				try
				{
					// A non-null GUID is taken as a sign that the device answers again; otherwise
					// nothing is shown.
					if (IPMIMessagingCommand.getSystemGUIDByIP(ip) != null)
					{
						jStatusLabel.setText("Finished. Device ready ( version: " + getCurrentFWVersion() + " )");
						
						jCheckFWVerButton.setEnabled(true);  // enable the FW Version button to retrive FW version
						jFirmwareStatusLabel.setForeground(Color.GRAY);
					}
				}catch (Exception e)
				{
					JOptionPane.showMessageDialog(getThis(), "Error " + e.toString());
				}
			}
		}, 180 * 1000);
	}

	private String getCurrentFWVersion() throws Exception
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		// Privilege 4 is the IPMI administrator level, matching the reminder in the login dialog.
		config.setPrivilege((byte) 4);

		IPMIAMIYAFUCommand command = new IPMIAMIYAFUCommand(null);
		command.setProgress(this);
		// A null session controller is turned into an exception so callers see the connection
		// failure.
		if (SessionControllerFactory.createSessionController(config, command) == null)
			throw new Exception("Connect failed");
		
		IPMIAMIYAFUCommand.FirmwareInfo info = command.getFirmwareInfo();
		return ""+ info.getVersionString();
	}

	private void doFlash() throws Exception
	{
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(ip);
		config.setUserName(username);
		config.setPassword(password);
		config.setPrivilege((byte) 4);
		// Unlike the version queries, flashing sets an explicit timeout and retry count on the
		// connection.
		config.setTimeout(15);
		config.setRetry(10);

		IPMIAMIYAFUCommand command = new IPMIAMIYAFUCommand(null);
		command.setProgress(this);

		if (SessionControllerFactory.createSessionController(config, command) == null)
			throw new Exception("Connect failed");

		// The current version is read and shown before flashing starts, so the user sees what is
		// being replaced.
		IPMIAMIYAFUCommand.FirmwareInfo firmwareInfo = command.getFirmwareInfo();
		
		jFirmwareStatusLabel.setForeground(Color.BLUE);
		jFirmwareStatusLabel.setText("Current firmware version: " + firmwareInfo.getVersionString());
		
		// The already parsed file is handed over together with its path; progress arrives through
		// this dialog's Progress callbacks.
		command.setPreLoadFirmwareFile(firmwareFile);
		command.flashFlow90(jFileTextField.getText(), true);
	}


	/**
	 * Runs on the event thread, so the dialog waits while the device is queried.
	 */
	public void jCheckFWVerButton_actionPerformed(ActionEvent e)
	{
		if (username == null || password == null)
		{
			if (showIDAndPWDialog() != JOptionPane.OK_OPTION)
				return;
		}
		
		jFirmwareStatusLabel.setForeground(Color.BLUE);
		jFirmwareStatusLabel.setText("Getting FW version ...");
		// Any connection or query error is reported in a message box and the label keeps showing
		// "Getting FW version ...".
		try
		{
			IPMIInterfaceConfig config = new IPMIInterfaceConfig();
			config.setIp(ip);
			config.setUserName(username);
			config.setPassword(password);
			config.setPrivilege((byte) 4);

			IPMIAMIYAFUCommand command = new IPMIAMIYAFUCommand(null);
			command.setProgress(this);

			if (SessionControllerFactory.createSessionController(config, command) == null)
				throw new Exception("Connect failed");	

			IPMIAMIYAFUCommand.FirmwareInfo firmwareInfo = command.getFirmwareInfo();
			
			jFirmwareStatusLabel.setForeground(Color.BLUE);
			jFirmwareStatusLabel.setText("Current firmware version: " + firmwareInfo.getVersionString());
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, "Error " + ex.toString());
		}
	}
	
	/**
	 * Holds the latest value for the queued update; if several calls arrive before it runs, the
	 * bar shows the most recent one.
	 */
	int progressValue;
	public void setValue(int value)
	{
		progressValue = value;		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				jProgressBar1.setValue(progressValue);
			}
		});
	}

	/**
	 * Holds the latest text for the queued update, in the same way as progressValue.
	 */
	String statusMessage;
	public void message(String message)
	{
		statusMessage = message;		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				jStatusLabel.setText(statusMessage);
			}
		});
	}

	JLabel jTimeLeftLabel = new JLabel();
	/**
	 * Zero clears the label. Otherwise the time is split into units, e.g. 125000 ms gives 2 min(s)
	 * 5 sec(s).
	 */
	public void left(long timeMillis)
	{
		if (timeMillis == 0)
		{
			jTimeLeftLabel.setText("");
			return;
		}
		long day = timeMillis / (24 * 60 * 60 * 1000);
		long hours = (timeMillis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
		long minutes = ((timeMillis % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
		long seconds = (((timeMillis % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		jTimeLeftLabel.setText("Remaining Time: " + minutes + " min(s) " + seconds + " sec(s)");
	}

	/**
	 * Used inside the anonymous classes, where this refers to the inner object rather than the
	 * dialog.
	 */
	public FlashFirmwareAMIX9 getThis()
	{
		return this;
	}

	public String getIp()
	{
		return ip;
	}

	public String getPassword()
	{
		return password;
	}

	public String getUsername()
	{
		return username;
	}

	public boolean isIsFlashing()
	{
		return isFlashing;
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setIsFlashing(boolean isFlashing)
	{
		this.isFlashing = isFlashing;
	}

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// ask before closing while a flash is in progress
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			// Answering NO returns without passing the event on, so the window stays open; any
			// other answer disposes it.
			if (isFlashing)
			{
				if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
					"The firmware is updating now. Are you sure to quit ? ( If quit, it may damage your FW! )",
					L.t("flash.Request_Confirmation"), JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					return;
				dispose();
			}
			else
				dispose();
		}
		// The closing event and every other window event are passed on to the default handling.
		super.processWindowEvent(e);
	}

	public void setVisible(boolean visible)
	{
		// The dialog is modal, so showing it blocks here until it is closed; if it is still
		// visible once that returns, it is hidden.
		super.setVisible(visible);
		if (isVisible())
		{
			super.setVisible(false);
		}
	}
}
