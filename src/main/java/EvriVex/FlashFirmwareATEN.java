/*
 * A modal dialog that flashes firmware onto the device at one IP address over IPMI. Browsing picks
 * a .bin file, which is analysed on a background thread, and only a file that yields a version
 * enables the Flash button. Flashing asks for the login ID and password once and reuses them for
 * later actions. It reads the current version, then runs the flash worker with this dialog as its
 * progress listener, and retries on failure. After a successful flash, a timer checks whether the
 * device answers again and shows its version, and the Flash button becomes a Close button.
 */
package EvriVex;

import com.velvera.ipmi.ATENFlash;
import com.velvera.ipmi.DeviceInfo;
import com.velvera.ipmi.IPMIDCMOEMCommand;
import com.velvera.ipmi.IPMIGlobalCommand;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIMessagingCommand;
import com.velvera.ipmi.ISessionController;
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

public class FlashFirmwareATEN extends JDialog implements IPMIDCMOEMCommand.Progress {

  /**
   * Appended to "V1.3." in the header's version label by myInit, so 0 gives "V1.3.0".
   */
  int minorVersion = 0;
  /**
   * The login credentials stay null until the ID and password dialog is confirmed with OK; once
   * both are set, Flash and FW Version reuse them without asking again.
   */
  String ip, username, password;
  /**
   * True while the flash thread runs; processWindowEvent reads it to ask for confirmation before
   * the window closes.
   */
  boolean isFlashing = false;
  /**
   * Static, so every dialog shares one chooser, created on the first browse; doFlash reads the
   * firmware path from the chooser's current selection.
   */
  static JFileChooser openFileChooser;
  BorderLayout borderLayout1 = new BorderLayout();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  TitledBorder titledBorder1 = new TitledBorder("");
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
  /**
   * Kept as a field and reused by each login dialog, so the last typed ID stays filled in when the
   * prompt appears again.
   */
  JTextField jIDTextField = new JTextField();
  JTextField jPasswordTextField = new JPasswordField();

  public FlashFirmwareATEN(String ip) {
    // Modal, owned by the application's main window instance.
    super(EvriVex_2.getInstance(), true);
    try {
      JLabel IPLabel = new JLabel();
      JLabel jLabel1 = new JLabel();
      JButton jLoginButton = new JButton();
      this.ip = ip;
      // jbInit must run before myInit, because myInit overwrites values that jbInit sets, such as
      // the "V1.0" version label. Any exception is only printed, which leaves a partly built
      // dialog.
      jbInit();
      myInit();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void myInit() throws Exception {

    setResizable(false);

    jIPTextField.setText(ip);
    // The same 500 by 286 size is used as the size, the maximum and the minimum, so the absolutely
    // positioned layout is never stretched.
    Dimension d = new Dimension(500 , 286);
    setSize(d);
    setMaximumSize(d);
    setMinimumSize(d);
    jVerLabel.setText("V1.3." + minorVersion);
    // The progress bar and the status caption look inactive until the flash thread enables them.
    jProgressBar1.setEnabled(false);
    jStatusStringLabel.setEnabled(false);
  }

  private void jbInit() throws Exception {
    setTitle("Flash Tool");
    titledBorder1 = new TitledBorder("Options");
    this.setLayout(borderLayout1);
    // Null layout: every component below is placed by its explicit bounds rectangle.
    jPanel2.setLayout(null);

    jIPStringLabel.setText("IP:");
    jIPStringLabel.setBounds(new Rectangle(30, 49, 35, 15));

    jFileStringLabel.setText("File:");
    jFileStringLabel.setBounds(new Rectangle(29, 84, 35, 15));

    jFileTextField.setEditable(false);
    jFileTextField.setBounds(new Rectangle(63, 80, 329, 22));

    jBrowseButton.setBounds(new Rectangle(403, 81, 78, 23));
    jBrowseButton.setText("Browse...");
    jBrowseButton.addActionListener(
      new FlashFirmwareATEN_jBrowseButton_actionAdapter(this));

    jIPTextField.setEditable(false);
    jIPTextField.setBounds(new Rectangle(63, 49, 329, 22));

    jProgressBar1.setBounds(new Rectangle(30, 186, 453, 20));

    jStatusStringLabel.setText("Status:");
    jStatusStringLabel.setBounds(new Rectangle(30, 160, 35, 15));

    jStatusLabel.setBounds(new Rectangle(65, 160, 418, 15));

    jPanel1.setBackground(Color.white);
    jPanel1.setBorder(null);
    jPanel1.setBounds(new Rectangle(1, 0, 496, 32));
    jPanel1.setLayout(null);

    jLabel5.setFont(new Font("Arial", 1, 12));
    jLabel5.setText("Remote Flash Tool for Hermon/AT FW");
    jLabel5.setBounds(new Rectangle(8, 7, 277, 19));

    jVerLabel.setText("V1.0");
    jVerLabel.setBounds(new Rectangle(451, 11, 43, 15));

    jFlashButton.setBounds(new Rectangle(404, 216, 79, 23));
    // Stays disabled until an analysed firmware file yields a version.
    jFlashButton.setEnabled(false);
    jFlashButton.setText("Flash");
    jFlashButton.addActionListener(
      new FlashFirmwareATEN_jFlashButton_actionAdapter(this));
    jPanel2.setBorder(titledBorder3);
    jFileStatusLabel.setForeground(Color.blue);
    jFileStatusLabel.setBounds(new Rectangle(29, 108, 363, 18));
    jFirmwareStatusLabel.setForeground(Color.blue);
    jFirmwareStatusLabel.setBounds(new Rectangle(29, 134, 363, 15));
    jCheckFWVerButton.setBounds(new Rectangle(403, 129, 78, 23));
    jCheckFWVerButton.setMargin(new Insets(2, 2, 2, 2));
    jCheckFWVerButton.setText("FW Version");
    jCheckFWVerButton.addActionListener(
      new FlashFirmwareATEN_jCheckFWVerButton_actionAdapter(this));
    // jTimeLeftLabel is declared further down, but as a field initialiser it is created before the
    // constructor body runs, so it already exists here.
    jTimeLeftLabel.setForeground(Color.blue);
    jTimeLeftLabel.setBounds(new Rectangle(30, 213, 362, 15));
    add(jPanel2, BorderLayout.CENTER);
    jPanel2.add(jIPStringLabel, null);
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
    jPanel2.add(jFileStatusLabel, null);
    jPanel2.add(jFirmwareStatusLabel, null);
    jPanel2.add(jTimeLeftLabel, null);
    jPanel2.add(jCheckFWVerButton, null);
    jPanel2.add(jBrowseButton, null);

  }

  /**
   * Builds a message from an ID row, a password row and an administrator note, shows it as an
   * OK/Cancel dialog and returns the chosen option. Only OK stores the ID and password; cancelling
   * leaves the stored values as they were.
   */
  public int showIDAndPWDialog() {
    Object msgsObjs[] = new Object[3];
    String userNameString = L.t("flash.Login_ID");
    JPasswordField passwordField = new JPasswordField();
    String passwordString = L.t("flash.Password");
    JPanel jPanel1 = new JPanel();

    jPanel1.setLayout(new GridLayout(1, 2));
    jPanel1.add(new JLabel(userNameString));
    jPanel1.add(jIDTextField);

    JPanel jPanel2 = new JPanel();
    jPanel2.setLayout(new GridLayout(1, 2));
    jPanel2.add(new JLabel(passwordString));
    jPanel2.add(passwordField);

    JLabel note = new JLabel("* " + L.t("main.Administrator_level_is_required"));
    msgsObjs[0] = jPanel1;
    msgsObjs[1] = jPanel2;
    msgsObjs[2] = note;

    // Give the dialog time to show before focusing the ID field
    Runnable focusUserTextField = new Runnable() {
      public void run() {
        try {
          Thread.sleep(100);
        } catch (InterruptedException ex) {
        }
        jIDTextField.requestFocus();
      }
    };
    (new Thread(focusUserTextField)).start();

    final int option = JOptionPane.showOptionDialog(
        this ,
        msgsObjs,
        L.t("flash.Please_input_ID_and_Password"),
        JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE,
        null,
        null,
        null);
    if (option == JOptionPane.OK_OPTION) {
      username = jIDTextField.getText();
      password = new String(passwordField.getPassword());
    }
    return option;

  }

  public void jBrowseButton_actionPerformed(ActionEvent e) {
    // Built lazily on first use, with a filter for the .bin extension.
    if (openFileChooser == null) {
      openFileChooser = new JFileChooser();
      ExampleFileFilter exampleFileFilter = new ExampleFileFilter();
      exampleFileFilter.addExtension("bin");
      exampleFileFilter.setDescription("Firmware file");
      openFileChooser.setFileFilter(exampleFileFilter);
    }

    int option = openFileChooser.showOpenDialog(this);
    // Cancelling the chooser leaves the previous file and the button state untouched.
    if (option != JFileChooser.APPROVE_OPTION) return;

    jFileTextField.setText(openFileChooser.getSelectedFile().getPath());

    // The analysis runs off the event thread under a wait cursor. A null version or any exception
    // marks the file invalid and disables Flash, and the finally block restores the default cursor
    // in either case.
    Thread run = new Thread() {
      public void run() {
        getThis().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        ATENFlash flash = new ATENFlash();
        try {
          jFileStatusLabel.setText("Analysing firmware file ... ");
          String version = flash.checkFirmwareVersion(openFileChooser.getSelectedFile().getPath() );
          if ( version != null ) {
            jFileStatusLabel.setText("New firmware version : " + version);
            jFlashButton.setEnabled(true);
          } else {
            jFileStatusLabel.setText("Invalid file");
            jFlashButton.setEnabled(false);
          }
        } catch (Exception e) {
          jFileStatusLabel.setText("Invalid file");
          jFlashButton.setEnabled(false);
          return;
        } finally {
          getThis().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
      }
    };
    run.start();

  }

  public void jFlashButton_actionPerformed(ActionEvent e) {

    // After a flash run the button is relabelled Close, so the next click only disposes the
    // dialog.
    if (jFlashButton.getText().equalsIgnoreCase("Close"))  {
      dispose();
      return;
    }

    // An empty path means no file was picked; this check runs before any login prompt.
    if ( jFileTextField.getText().length() == 0 ) {
      JOptionPane.showMessageDialog(this , L.t("flash.Please_select_firmware") );
      return;
    }

    // Short-circuit: stored credentials skip the dialog; otherwise flashing starts only if the
    // dialog returns OK.
    if ( ( ( username != null ) && ( password != null ) )||( this.showIDAndPWDialog() == JOptionPane.OK_OPTION ) ) {

      Thread run = new Thread() {
        public void run() {
          // Locks Browse, FW Version and Flash so that no second action starts while the device is
          // being written.
          jProgressBar1.setEnabled(true);
          jProgressBar1.setStringPainted(true);
          jStatusStringLabel.setEnabled(true);
          jFlashButton.setEnabled(false);
          jBrowseButton.setEnabled(false);
          jCheckFWVerButton.setEnabled(false);
          isFlashing = true;
          int failed = 0;
          boolean done = false;
          // Retry silently twice, then ask the user after each further failure
          while ( !done ) {
            try {
              doFlash();
              // Reached only when doFlash returned without throwing; it schedules the readiness
              // check that follows a flash.
              oneMinuteCheck();
              done = true;
            } catch ( Exception e ) {
              ++failed;
              if ( failed > 2 ) {

                final int option = JOptionPane.showConfirmDialog(getThis() ,
                  e.getMessage() + "\nFlash Failed. Would you like to retry ?", "Failed",
                  JOptionPane.YES_NO_OPTION);

                if ( option == JOptionPane.YES_OPTION ) {
                  jProgressBar1.setValue(0);
                  jStatusLabel.setText("");
                  jTimeLeftLabel.setText("");
                } else if ( option == JOptionPane.NO_OPTION ) {
                  done = true;
                }

              }
            }

          }
          // Whether the run succeeded or the user gave up, Browse and FW Version stay disabled and
          // Flash turns into Close, so one dialog runs at most one flash session.
          jFlashButton.setEnabled(true);
          jBrowseButton.setEnabled(false);
          jCheckFWVerButton.setEnabled(false);
          jFlashButton.setText("Close");
          isFlashing = false;
        }
      };
      run.start();
    }
  }

  // After a short delay, checks whether the device answers again and shows its firmware version
  private void oneMinuteCheck() {
    // A one-shot timer with a delay of (60 * 1000) / 20 = 3000 ms. If the device's system GUID can
    // be read by IP, the status shows the newly read version and FW Version is enabled again. A
    // null GUID leaves the status unchanged, and any exception is shown in a message box.
    java.util.Timer timer = new Timer();
    timer.schedule(new TimerTask() {

      public void run() {
        try {
          if (IPMIMessagingCommand.getSystemGUIDByIP(ip) != null) {
            jStatusLabel.setText("Finished. Device ready ( version: " +
                                 getCurrentFWVersion() + " )");
            jCheckFWVerButton.setEnabled(true);
            jFirmwareStatusLabel.setForeground(Color.gray);
          }

        } catch (Exception ex) {
          JOptionPane.showMessageDialog(getThis(), "Error " + ex.toString());
        }
      }
    }, (60 * 1000) / 20);
  }

  /**
   * Opens an IPMI session with the stored credentials and reads device information through the
   * global command object bound to that session. It then closes the session and formats the two
   * firmware revision bytes as hex text joined by a dot.
   */
  private String getCurrentFWVersion() throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();

    config.setIp(ip);
    config.setUserName(username);
    config.setPassword(password);
    // Privilege level 4, which IPMI defines as Administrator, matches the note shown in the login
    // dialog.
    config.setPrivilege((byte) 4);

    IPMIGlobalCommand globalCommand = new IPMIGlobalCommand(null);
    ISessionController controller = SessionControllerFactory.createSessionController(config, globalCommand);
    // A null controller means the session could not be set up; throwing here lets the flash loop
    // count it as a failure.
    if (controller == null) throw new Exception("Connect failed");

    DeviceInfo deviceInfo = globalCommand.getDevice();
    controller.closeSession();
    return "" + ByteUtility.byteToHex(deviceInfo.firmwareRevision1) +
        "." + ByteUtility.byteToHex(deviceInfo.firmwareRevision2);
  }

  /**
   * Registers this dialog as the progress listener, so setValue, message and left receive updates.
   * It reads the current version before writing, so a login or connection failure throws before
   * flashWorker starts and is handled by the retry loop.
   */
  private void doFlash() throws Exception {
    IPMIInterfaceConfig config = new IPMIInterfaceConfig();
    config.setIp(ip);
    config.setUserName(username);
    config.setPassword(password);
    config.setPrivilege((byte) 4);

    ATENFlash flash = new ATENFlash();
    flash.setProgress(this);
    String version = getCurrentFWVersion();
    jFirmwareStatusLabel.setText("Current firmware version: " + version);

    flash.flashWorker( ip , username , password , openFileChooser.getSelectedFile().getPath());
  }

  /**
   * Prompts for credentials only when none are stored. It runs on the calling thread and reports
   * any failure in a message box; cancelling the login leaves the label unchanged.
   */
  public void jCheckFWVerButton_actionPerformed(ActionEvent e) {

    if ( ( ( username != null ) && ( password != null ) )||( this.showIDAndPWDialog() == JOptionPane.OK_OPTION ) ) {
      jFirmwareStatusLabel.setForeground(Color.blue);
      jFirmwareStatusLabel.setText("Getting FW version ...");
      try {
        String version = getCurrentFWVersion();
        jFirmwareStatusLabel.setForeground(Color.blue);
        jFirmwareStatusLabel.setText("Current firmware version: " + version);
      } catch (Exception ex) {
        JOptionPane.showMessageDialog(this, "Error " + ex.toString());
      }
      return;
    }

  }
  /**
   * Hold the latest progress value and status text. The queued runnables read these fields when
   * they run on the event thread, so each shows whatever was stored last.
   */
  int progressValue;
  String statusMessage;

  /**
   * Progress callback: stores the value, then queues the progress bar update on the event dispatch
   * thread.
   */
  public void setValue(int i) {
    progressValue = i;
    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          jProgressBar1.setValue(progressValue);
        }
      }

    );
  }

  /**
   * Status callback, handled the same way as setValue.
   */
  public void message(String msg) {
    statusMessage = msg;
    SwingUtilities.invokeLater(
      new Runnable() {
        public void run() {
          jStatusLabel.setText(statusMessage);
        }
      }

    );

  }

  JLabel jTimeLeftLabel = new JLabel();
  /**
   * Takes the remaining time in milliseconds, and zero clears the label. Example: 125000 gives
   * minutes 125000 / 60000 = 2 and seconds 5000 / 1000 = 5, shown as "2 min(s) 5 sec(s)".
   */
  public void left(long l) {

    if (l == 0) {
      jTimeLeftLabel.setText("");
      return;
    }

    long days = l / (24 * 60 * 60 * 1000);
    long hours = (l % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
    long minutes = ( (l % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000);
    long seconds = ( ( (l % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
    jTimeLeftLabel.setText("Remaining Time: " + minutes + " min(s) " + seconds + " sec(s)");
    return;
  }

  /**
   * Lets the anonymous threads and the timer task refer to this dialog.
   */
  public FlashFirmwareATEN getThis() {
    return this;
  }
  public String getIp() {
    return ip;
  }

  public String getPassword() {
    return password;
  }

  public String getUsername() {
    return username;
  }

  public boolean isIsFlashing() {
    return isFlashing;
  }

  public void setIp(String aIp) {
    ip = aIp;
  }

  public void setUsername(String aUsername) {
    username = aUsername;
  }

  public void setPassword(String aPassword) {
    password = aPassword;
  }

  public void setIsFlashing(boolean aIsFlashing) {
    isFlashing = aIsFlashing;
  }

  /**
   * On window closing during a flash, asks for confirmation. No returns before
   * super.processWindowEvent, so the close is swallowed and the dialog stays open. Yes, any other
   * answer, or closing while no flash is in progress disposes the dialog.
   */
  protected void processWindowEvent(WindowEvent e) {

    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      if ( isFlashing ) {
        int option = JOptionPane.showConfirmDialog(
            EvriVex_2.getInstance(),
            "The firmware is updating now. Are you sure to quit ? ( If quit, it may damage your FW! )",
            L.t("flash.Request_Confirmation"),
            JOptionPane.YES_NO_OPTION);

        if (option == JOptionPane.NO_OPTION)
          return;
        else
          dispose();
      } else {
        dispose();
      }
    }
    super.processWindowEvent(e);
  }

  /**
   * For this modal dialog, super.setVisible(true) blocks until the dialog is hidden; if it is
   * still showing once that call returns, it is hidden.
   */
  public void setVisible( boolean b) {
    super.setVisible(b);
    if ( this.isVisible() )
      super.setVisible(false);
  }

}
