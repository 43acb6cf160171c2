/*
 * Swing panel that runs a remote boot over LAN, either embedded in an IPMI session or as a
 * standalone window. The user picks a disk image with Load, which enables Remote Boot. In embedded
 * mode Remote Boot asks which power action to use before connect() opens a UDP socket and starts a
 * UOLUDPHandler, which gets this panel as its output interface. The flags isConnecting,
 * isConnectSuccessful and isGracefulPowerControlSuccessful are shared with short-lived watchdog
 * threads. Those threads show a timeout and run the Stop path if connectSuccessful or booting has
 * not advanced the flags in time. Embedded mode needs ipmiSession to be set first, because this
 * class never assigns it.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class UOLPanel extends JPanel implements UOLOutputInterface{
    TitledBorder titledBorder1;
    JLabel jLabel1 = new JLabel();
    JTextField imageFileNameTextField = new JTextField();
    JButton loadButton = new JButton();
    JButton connectButton = new JButton();
    JButton disconnectButton = new JButton();
    JTextField uolTextField = new JTextField();
    JLabel jLabel2 = new JLabel();
    /**
     * Set when Remote Boot starts, and cleared by Stop or at the end of booting(); the 15 s
     * watchdog fires only while it is true.
     */
    private boolean isConnecting = false;
    /**
     * Reset by connect() and set at the end of connectSuccessful(); both watchdogs read it, and
     * Stop clears it so pending watchdogs do nothing.
     */
    private boolean isConnectSuccessful = false;
    /**
     * Set by booting(); the 2 minute watchdog reports a timeout if it is still false.
     */
    private boolean isGracefulPowerControlSuccessful = false;
    JTextField ipTextField = new JTextField();
    JLabel ipLabel = new JLabel();
    private boolean standAlone;
    JButton helpButton = new JButton();
    JFileChooser chooser;
    /**
     * ip comes from a constructor or, in standalone mode, from ipTextField at connect time;
     * imageFile holds the full path chosen in Load.
     */
    String ip, imageFile;
    IPMISession ipmiSession;

    /**
     * Stays null until connect() reaches the handler construction, so Stop checks it before use.
     */
    UOLUDPHandler handler = null;
    JRadioButton gracefulPowerCycleRadioButton = new JRadioButton(
            "Graceful Power Cycle");
    JRadioButton gracefulResetRadioButton = new JRadioButton(
            "Graceful Reboot");
    JRadioButton powerCycleRadioButton = new JRadioButton("Power Cycle");
    JRadioButton resetRadioButton = new JRadioButton("Reset");
    JRadioButton powerUpRadioButton = new JRadioButton("Power Up");
    ButtonGroup bg = new ButtonGroup();
    JCheckBox check1 = new JCheckBox(
            "If Graceful Reset or Graceful Power Cycle were failed, Use Power Reset instead");
    JCheckBox check2 = new JCheckBox(
            "Go to Text Console when the managed system is booting");
    JCheckBox check3 = new JCheckBox(
            "Show UOL status message on Text Console page");

    boolean isStopPressed = false;
    /**
     * Moved onto the Text Console pane by booting() when check3 is ticked.
     */
    UOLOutputPanel outputPanel = new UOLOutputPanel();

    /**
     * constructor
     */
    public UOLPanel() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UOLPanel(String ip) {
        this.ip = ip;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Component initialization
     * 
     * @throws java.lang.Exception
     */
    void jbInit() throws Exception {
        // Created only once, so later Load dialogs reopen in the last directory used.
        if (chooser == null) {
            chooser = new JFileChooser();
        }
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(165, 163, 151)),
                "Remote Boot (USB Over LAN)", TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.TOP, new java.awt.Font("default",
                        Font.PLAIN, 11), Color.BLUE);
        jLabel1.setRequestFocusEnabled(true);
        jLabel1.setVerifyInputWhenFocusTarget(true);
        jLabel1.setText("Bootable Image File Name:");
        jLabel1.setBounds(new Rectangle(13, 19, 193, 17));
        this.setFont(new java.awt.Font("Microsoft Sans Serif", Font.PLAIN, 10));
        this.setForeground(Color.black);
        this.setBorder(titledBorder1);
        // With no layout manager, each setBounds call below fixes pixel positions, and resizing
        // the panel does not reflow the components.
        this.setLayout(null);
        imageFileNameTextField.setEnabled(true);
        imageFileNameTextField.setAlignmentY((float) 0.5);
        imageFileNameTextField.setEditable(false);
        imageFileNameTextField.setText("");
        imageFileNameTextField.setBounds(new Rectangle(14, 37, 237, 24));
        loadButton.setBounds(new Rectangle(260, 36, 60, 25));
        loadButton.setVerifyInputWhenFocusTarget(true);
        loadButton.setMargin(new Insets(1, 1, 1, 1));
        loadButton.setText("Load");
        loadButton.addActionListener(new UOLPanel_loadButton_actionAdapter(
                this));
        connectButton.setBounds(new Rectangle(371, 36, 77, 25));
        // Stays disabled until Load succeeds, so connect() always has an image path.
        connectButton.setEnabled(false);
        connectButton.setVerifyInputWhenFocusTarget(true);
        connectButton.setMargin(new Insets(1, 1, 1, 1));
        connectButton.setText("Remote Boot");
        connectButton
                .addActionListener(new UOLPanel_connectButton_actionAdapter(
                        this));
        disconnectButton.setBounds(new Rectangle(449, 36, 82, 25));
        disconnectButton.setEnabled(false);
        disconnectButton.setVerifyInputWhenFocusTarget(true);
        disconnectButton.setMargin(new Insets(1, 1, 1, 1));
        disconnectButton.setText("Stop");
        disconnectButton
                .addActionListener(new UOLPanel_disconnectButton_actionAdapter(
                        this));
        uolTextField.setEditable(false);
        uolTextField.setText("");
        uolTextField.setBounds(new Rectangle(12, 85, 518, 22));
        jLabel2.setText("Status:");
        jLabel2.setBounds(new Rectangle(12, 67, 34, 17));
        ipTextField.setText("");
        ipTextField.setBounds(new Rectangle(435, 13, 94, 19));
        ipLabel.setToolTipText("");
        ipLabel.setText("IP Address:");
        ipLabel.setBounds(new Rectangle(372, 15, 65, 17));
        helpButton.setBounds(new Rectangle(450, 61, 80, 23));
        helpButton.setText("Help");
        helpButton
                .addActionListener(new UOLPanel_helpButton_actionAdapter(this));
        this.add(imageFileNameTextField, null);
        this.add(jLabel1, null);
        this.add(uolTextField, null);
        this.add(jLabel2, null);
        this.add(loadButton, null);
        this.add(disconnectButton, null);
        this.add(connectButton, null);
        this.add(ipTextField, null);
        this.add(ipLabel, null);
        this.add(helpButton, null);

        // Hidden by default; only setStandAlone() shows the IP field.
        ipLabel.setVisible(false);
        ipTextField.setVisible(false);
    }

    /**
     * connect and create UOL connection
     * 
     * @param ae
     *            ActionEvent
     */
    public void connectButton_actionPerformed(ActionEvent ae) {
        // Runs the whole sequence on a new thread so the click handler returns at once; the
        // dialog, socket setup and sleeps run there.
        new Thread() {
            @Override
            public void run() {
                connectButton();
            }
        }.start();
    }

    private void connectButton() {
        int i = 0;
        isConnecting = true;

        if (!standAlone) {
            // Refreshes the device pane before the dialog reads its isPowerOn value.
            ipmiSession.IPMDevicePane20.jRefreshActionPerformed(null);
            boolean isCancel = false;

            // Anything other than Yes, including closing the dialog, cancels the boot.
            isCancel = (remoteBootDialog() != JOptionPane.YES_OPTION);
            if (isCancel) {
                return;
            }
        }

        connect();

        // If connect() returned early, for example on an empty IP, isConnecting is still true, so
        // after 15 s the timeout message still appears and resets the buttons.
        checkConnectTimeout();
    }

    /**
     * One-shot watchdog: after 15000 ms it reports a timeout only if no success was recorded and
     * Stop has not been pressed.
     */
    private void checkConnectTimeout() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(15000L);

                    if (!isConnectSuccessful && isConnecting) {
                        showConnectTimeout();
                    }
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }

    /**
     * Armed after a graceful command; after 120000 ms (2 minutes) it reports a timeout if the
     * connection stands but booting() has not run.
     */
    private void checkGracefulPowerControlTimeout() {
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(120000L);
                    if (isConnectSuccessful && !isGracefulPowerControlSuccessful) {
                        showConnectTimeout();
                    }
                } catch (InterruptedException e) {
                }
            }
        }.start();
    }

    /**
     * Shows a modal error, then runs the same cleanup as the Stop button.
     */
    public void showConnectTimeout() {
        JOptionPane.showMessageDialog(this, "Connect timeout", "Timeout",
                JOptionPane.ERROR_MESSAGE);
        disconnectButton_actionPerformed(null);
    }

    /**
     * JOptionPane stacks the 12 array items vertically as the message and returns the pressed
     * button's index. A powered-on system defaults to Reset with Power Up disabled, while a
     * powered-off one allows only Power Up. check2 and check3 are re-ticked on every showing.
     */
    public int remoteBootDialog() {
        Object[] options = new Object[12];

        String[] choices = new String[] { "Yes", "No" };

        // set & add default selected radio button
        bg.add(gracefulPowerCycleRadioButton);
        bg.add(gracefulResetRadioButton);
        bg.add(powerCycleRadioButton);
        bg.add(resetRadioButton);
        bg.add(powerUpRadioButton);
        if (ipmiSession.IPMDevicePane20.isPowerOn) {
            resetRadioButton.setSelected(true);

            gracefulPowerCycleRadioButton.setEnabled(true);
            gracefulResetRadioButton.setEnabled(true);
            powerCycleRadioButton.setEnabled(true);
            resetRadioButton.setEnabled(true);
            powerUpRadioButton.setEnabled(false);
        } else {
            powerUpRadioButton.setSelected(true);

            gracefulPowerCycleRadioButton.setEnabled(false);
            gracefulResetRadioButton.setEnabled(false);
            powerCycleRadioButton.setEnabled(false);
            resetRadioButton.setEnabled(false);
            powerUpRadioButton.setEnabled(true);
        }

        check1.setSelected(false);
        check1.setEnabled(false);
        check2.setSelected(true);
        check3.setSelected(true);

        options[0] = "The managed system is power "
                + ((ipmiSession.IPMDevicePane20.isPowerOn) ? "on" : "off")
                + " now.\nRemote Boot is going to reboot the managed system. Which power control would you like to do?";
        options[1] = gracefulPowerCycleRadioButton;
        options[2] = gracefulResetRadioButton;
        options[3] = powerCycleRadioButton;
        options[4] = resetRadioButton;
        options[5] = powerUpRadioButton;
        // Blank strings act as vertical spacers between the radio buttons and the extra options.
        options[6] = " ";
        options[7] = " ";
        options[8] = "Additional Option:";
        options[9] = check2;
        options[10] = check3;
        options[11] = "The managed system will boot from your \""
                + imageFileNameTextField.getText()
                + "\" image file. Press Yes to start";

        // With null options, the YES_NO_OPTION type supplies the standard Yes and No buttons.
        return JOptionPane.showOptionDialog(this, options, "Remote Boot",
                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null,
                null, null);
    }

    /**
     * display SOL when the system is booting
     */
    public void changeToSOL() {
        // Finds the tab by its title rather than by a fixed index.
        int indexOfTab = ipmiSession.jTabbedPane1.indexOfTab("Text Console");
        ipmiSession.jTabbedPane1.setSelectedIndex(indexOfTab);
        ipmiSession.changeTabtoSOL();

        // Starts the console only if it is not already running, so it is not started twice.
        if (!ipmiSession.SOLPane20.TCRunning) {
            ipmiSession.SOLPane20.startSOL();
        }
    }

    /**
     * Create UOL connection
     */
    private void connect() {
        if (standAlone) {
            // In standalone mode the text field replaces any ip given to the constructor.
            ip = ipTextField.getText();
            if (ip == null || ip.length() == 0) {
                JOptionPane.showMessageDialog(this,
                        "Please input IP address of remote managed system");
                return;
            }
        }

        // Clearing both flags makes the watchdogs judge only this attempt.
        isConnectSuccessful = false;
        isGracefulPowerControlSuccessful = false;

        UOLSession session = new UOLSession();
        UOLMessage message = UOLMessageFactory.establishConnectionMessage();

        UOLUDPSocket socket = new UOLUDPSocket(ip);
        // A host that cannot be resolved leaves isInitialize false, and the method stops before
        // creating a handler.
        if (!socket.isInitialize) {
            JOptionPane.showMessageDialog(this, "IP address Invalid");
            return;
        }

        UOLImageFile imageFile1 = new UOLImageFile();
        imageFile1.load(imageFile);

        try {
            // The handler receives the socket, the fresh session, the loaded image and this panel
            // as its log sink.
            handler = new UOLUDPHandler(ip, 664, socket,
                    session, imageFile1, this);
            handler.start();

            outputLog("Connect to " + ip + " ...");

            // The establish-connection message is sent only after the handler thread has been
            // started.
            socket.sendPacket(message.toByteArray());

        } catch (Exception e) {
            outputLog("Can't connect to " + ip);
            // On failure the handler is stopped and the socket closed, and the buttons keep their
            // current state.
            handler.stopHandler();
            socket.socket.disconnect();
            socket.socket.close();

            return;
        }

        // Reached only on success: Load and Remote Boot are locked until Stop.
        connectButton.setEnabled(false);
        loadButton.setEnabled(false);
        disconnectButton.setEnabled(true);
    }

    /**
     * Stop UOL connection
     * 
     * @param event
     *            ActionEvent
     */
    void disconnectButton_actionPerformed(ActionEvent event) {
        // no handler exists when connect() gave up before creating one
        if (handler != null) {
            handler.stopUOL();
        }

        // Clearing these flags disarms any watchdog thread that is still sleeping.
        isConnecting = false;
        isConnectSuccessful = false;

        connectButton.setEnabled(true);
        loadButton.setEnabled(true);
        disconnectButton.setEnabled(false);
    }

    /**
     * select image file
     * 
     * @param ae
     *            ActionEvent
     */
    void loadButton_actionPerformed(ActionEvent ae) {
        // Restricts the chooser to .img files.
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("img");
        filter.setDescription("1.44M Disk Image file");
        chooser.setFileFilter(filter);

        int returnVal = chooser.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // The field shows only the file name; connect() uses the full path stored in
            // imageFile.
            imageFileNameTextField.setText(chooser.getSelectedFile().getName());
            connectButton.setEnabled(true);
            disconnectButton.setEnabled(false);

            new Thread() {
                @Override
                public void run() {
                    imageFile = chooser.getSelectedFile().getPath();
                }
            }.start();
        }
    }

    // outputLog to uolTextField
    public void outputLog(String str) {
        if (str.length() <= 2) {
            uolTextField.setText(uolTextField.getText() + str);
        } else {
            uolTextField.setText(str);
        }
    }

    public void connectSuccessful() {
        // Only embedded mode sends a power command: it waits 1.5 s, then sends the action chosen
        // in the dialog. The two graceful actions also arm the 2 minute watchdog.
        if (!standAlone) {
            try {
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                // do nothing
            }

            if (gracefulPowerCycleRadioButton.isSelected()) {
                if (!standAlone)
                    outputLog("IPMIView is trying to graceful power cycle the managed system, please wait...");
                ipmiSession.IPMDevicePane20.sendGracePowerCycle();
                checkGracefulPowerControlTimeout();
            } else if (gracefulResetRadioButton.isSelected()) {
                if (!standAlone)
                    outputLog("IPMIView is trying to graceful reset the managed system, please wait...");
                ipmiSession.IPMDevicePane20.sendGraceReboot();
                checkGracefulPowerControlTimeout();
            } else if (powerCycleRadioButton.isSelected()) {
                if (!standAlone)
                    outputLog("IPMIView is trying to power cycle the the managed system, please wait...");
                ipmiSession.IPMDevicePane20.sendPowerCycle();
            } else if (resetRadioButton.isSelected()) {
                if (!standAlone)
                    outputLog("IPMIView is trying to reset the managed system, please wait...");
                ipmiSession.IPMDevicePane20.sendHardReset();
            } else if (powerUpRadioButton.isSelected()) {
                // power up
                if (!standAlone)
                    outputLog("IPMIView is trying to power up the managed system, please wait...");
                ipmiSession.IPMDevicePane20.sendPowerUp();
            }
        }

        // Set last, so the 15 s watchdog still sees no success until the power command has been
        // sent.
        isConnectSuccessful = true;
    }

    /**
     * Marks the power control as done, then after a 0.5 s pause arranges the status display and
     * the console switch chosen in the dialog.
     */
    public void booting() {
        isGracefulPowerControlSuccessful = true;

        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
        }

        // With check3, the status panel is added to the Text Console pane and handler output goes
        // there. Otherwise, when embedded, the panel is removed.
        if (!standAlone && check3.isSelected()) {
            ipmiSession.SOLPane20.add(outputPanel,
                    BorderLayout.NORTH);
            outputPanel.outputLog("Ready");
            // From here on, handler output goes to outputPanel, while calls to this panel's
            // outputLog still write to uolTextField.
            handler.setUOLOutputInterface(outputPanel);
        } else if (!standAlone) {
            ipmiSession.SOLPane20.remove(outputPanel);
        }

        if (!standAlone && check2.isSelected()) {
            // Counts down 5, 4, 3, 2, 1 with one-second sleeps before switching to the Text
            // Console tab.
            for (int i = 5; i > 0; i--) {
                outputLog("IPMIView will switch to Text Console after " + i
                        + " second");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
            changeToSOL();
        }

        if (!standAlone && check3.isSelected()) {
            outputLog("(UOL Status message has been moved to Text Console page)");
        }

        // Clearing this ends the connect phase, so the 15 s watchdog cannot fire afterwards.
        isConnecting = false;
    }

    public void help() {
        JOptionPane
                .showMessageDialog(
                        this,
                        "Steps:\n1.Press \"Load\" button to load 1.44MB Disk Image file\n2.Press \"Remote Boot\" button to remote boot the managed system\n3.Remote managed system will boot from local image file\n4.Press \"Stop\" to close the remote boot feature");
    }

    /**
     * Unlike setStandAlone(boolean), this also shows the IP field and relabels the buttons for
     * standalone use.
     */
    public void setStandAlone() {
        ipTextField.setVisible(true);
        ipLabel.setVisible(true);
        ipLabel.requestFocus(true);
        connectButton.setText("Connect");
        disconnectButton.setText("Disconnect");
        standAlone = true;
    }

    /**
     * Standalone launcher: sets the system look and feel, builds the panel in standalone mode and
     * shows it in a centred frame.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The address of the managed system: the first argument, else this machine.
        UOLPanel uol = new UOLPanel(args.length > 0 ? args[0] : "127.0.0.1");

        uol.setStandAlone();
        // Prefills the IP field with the address passed to the constructor.
        uol.ipTextField.setText(uol.getIp());

        UOLFrame frame2 = new UOLFrame(uol);
        String str = "UOL (Build:050107) - Super Micro computer, Inc.";
        frame2.setTitle(str);

        frame2.setSize(new Dimension(550, 150));
        Dimension frameSize = frame2.getSize();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Clamps the frame to the screen before centring. For example, a 550x150 frame on a
        // 1920x1080 screen is placed at (685, 465).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame2.setLocation((screenSize.width - frameSize.width) / 2,
                (screenSize.height - frameSize.height) / 2);

        frame2.setContentPane(uol);

        frame2.show();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setIsConnecting(boolean isIsConnecting) {
        this.isConnecting = isIsConnecting;
    }

    public boolean isStandAlone() {
        return standAlone;
    }

    /**
     * Changes only the flag; the IP field and button labels stay as they are.
     */
    public void setStandAlone(boolean standAlone) {
        this.standAlone = standAlone;
    }

    /**
     * helpButton action performed
     * 
     * @param ae
     *            ActionEvent
     */
    void helpButton_actionPerformed(ActionEvent ae) {
        help();
    }

    public boolean isConnectSuccessful() {
        return isConnectSuccessful;
    }

    /**
     * Forwards Load clicks to loadButton_actionPerformed; jbInit registers it.
     */
    class UOLPanel_loadButton_actionAdapter implements java.awt.event.ActionListener {
        UOLPanel adaptee;

        UOLPanel_loadButton_actionAdapter(UOLPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.loadButton_actionPerformed(e);
        }
    }

    /**
     * Inside UOLPanel this member class shadows the top-level class of the same name, so jbInit's
     * Remote Boot listener is this one.
     */
    class UOLPanel_connectButton_actionAdapter implements
            java.awt.event.ActionListener {
        UOLPanel adaptee;

        UOLPanel_connectButton_actionAdapter(UOLPanel adaptee) {
            this.adaptee = adaptee;
        }

        public void actionPerformed(ActionEvent e) {
            adaptee.connectButton_actionPerformed(e);
        }
    }

}
