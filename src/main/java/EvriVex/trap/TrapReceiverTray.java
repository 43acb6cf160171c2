/*
 * Shows the trap receiver as a system-tray icon with a menu, and creates the TrapView window that
 * the icon controls. getInstance builds one instance and keeps it only when the platform has a
 * system tray. init registers listeners so that receiver start/stop changes the icon, with a grey
 * copy meaning stopped, and each received trap pops up a tray message. Properties, script and the
 * daemon's receiver state arrive through the setters and are read later by the auto-start menu
 * item, refreshServiceState and the start/stop listener. Windows and Linux take separate branches,
 * chosen from os.name.
 */
package EvriVex.trap;

import java.awt.AWTException;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.swing.GrayFilter;
import javax.swing.UIManager;

import org.tanukisoftware.wrapper.WrapperManager;

public class TrapReceiverTray {

    /**
     * Assigned only after init succeeds.
     */
    private static TrapReceiverTray trapReceiverTray = null;
    private CheckboxMenuItem autoStartServiceCheckboxMenuItem;
    private TrayIcon trayIcon;
    private Image startImage;
    private Image stopImage;
    public TrapView trapView;
    private Properties properties;
    private String script;
    /**
     * The daemon's receiver state, false until setTrapReceiverState is called; the start/stop
     * listener reads it on Linux.
     */
    private boolean trapReceiverState;
    private final String osName = System.getProperty("os.name");

    private TrapReceiverTray() {
    }

    /**
     * When init fails nothing is cached, so each call builds a new instance, retries init and
     * returns null again.
     */
    public static TrapReceiverTray getInstance() {
        if (trapReceiverTray == null) {
            TrapReceiverTray tray = new TrapReceiverTray();
            if (tray.init()) {
                trapReceiverTray = tray;
            }
        }
        return trapReceiverTray;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setTrapReceiverState(boolean trapReceiverState) {
        this.trapReceiverState = trapReceiverState;
    }

    private boolean init() {
        if (SystemTray.isSupported()) {
            try {
                // Set before TrapView is built so its Swing components use the system look and
                // feel; a failure only leaves the default look.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
            trapView = new TrapView();
            trapView.frame.setIPMIViewStart(true);
            trapView.frame.addTrapReceiverStartStopListener(new TrapReceiverStartStopListener() {
                public void action(boolean isStart) {
                    // On Windows the icon simply follows whether this window's receiver is
                    // running.
                    if (osName.contains("Windows")) {
                        if (trapView.frame.isReceiverStart()) {
                            trayIcon.setImage(startImage);
                        } else {
                            trayIcon.setImage(stopImage);
                        }
                    } else if (osName.contains("Linux")) {
                        // The daemon receives on Linux. Only a receiver of this window's own is
                        // stopped: a stop with none running would reach the daemon's and end it.
                        if (trapView.frame.isReceiverStart()) {
                            trapView.frame.stopReceiver();
                        }
                        // The controls follow the daemon's state. When it reports stopped, the
                        // icon is grey with Start enabled whatever isStart says. When it reports
                        // running, isStart decides: state true with isStart false gives a grey
                        // icon, Start enabled and Stop disabled.
                        if (!trapReceiverState) {
                            trayIcon.setImage(stopImage);
                            trapView.frame.jStartButton.setEnabled(true);
                            trapView.frame.jStopButton.setEnabled(false);
                        } else {
                            if (isStart) {
                                trayIcon.setImage(startImage);
                                trapView.frame.jStartButton.setEnabled(false);
                                trapView.frame.jStopButton.setEnabled(true);
                            } else {
                                trayIcon.setImage(stopImage);
                                trapView.frame.jStartButton.setEnabled(true);
                                trapView.frame.jStopButton.setEnabled(false);
                            }
                        }
                    }
                }
            });
            trapView.frame.trapViewController.receiver.addTrapReceiverListener(new TrapReceiverListener() {
                public void action(Trap trap) {
                    // Goes through the static instance, which getInstance assigns only after init
                    // returns true.
                    trapReceiverTray.showMessage(trap.getDescription());
                }
            });
            MenuItem showFormMenuItem = new MenuItem("Show");
            showFormMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    trapView.frame.setVisible(true);
                    trapView.frame.setState(Frame.NORMAL);
                }
            });
            MenuItem hideFormMenuItem = new MenuItem("Hide");
            hideFormMenuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    trapView.frame.setVisible(false);
                }
            });
            autoStartServiceCheckboxMenuItem = new CheckboxMenuItem("Auto Start Service");
            autoStartServiceCheckboxMenuItem.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent ie) {
                    String command = new String();
                    if (osName.contains("Windows")) {
                        // On Windows, checking gives "sc config <name> start= auto" and clearing
                        // gives "start= demand", with the name taken from wrapper.ntservice.name
                        // in the daemon's properties.
                        String sc = "sc config " + properties.getProperty("wrapper.ntservice.name", "") + " start= ";
                        if (ie.getStateChange() == ItemEvent.SELECTED) {
                            command = sc + "auto";
                        } else {
                            command = sc + "demand";
                        }
                    } else if (osName.contains("Linux")) {
                        if (ie.getStateChange() == ItemEvent.SELECTED) {
                            // On Linux, checking links the daemon's script into /etc/init.d/ and
                            // clearing removes /etc/init.d/<wrapper.name>, the same path that
                            // refreshServiceState tests.
                            command = "ln -s " + script + " " + "/etc/init.d/";
                        } else {
                            command = "rm /etc/init.d/" + properties.getProperty("wrapper.name", "");
                        }
                    }

                    try {
                        System.out.println("command :" + command);
                        // The command runs without its output or exit status being read; only an
                        // IOException from starting it is logged.
                        Runtime.getRuntime().exec(command);
                    } catch (IOException ex) {
                        ex.printStackTrace(System.err);
                    }
                }
            });
            MenuItem exitServiceItem = new MenuItem("Exit");
            exitServiceItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    if (osName.contains("Windows")) {
                        // On Windows the Tanuki wrapper's WrapperManager stops the JVM with exit
                        // code 0; on Linux the receiver is stopped and the icon removed before
                        // exiting.
                        WrapperManager.stop(0);
                    } else if (osName.contains("Linux")) {
                        stop();
                        System.exit(0);
                    }
                }
            });
            PopupMenu popup = new PopupMenu();
            popup.add(showFormMenuItem);
            popup.add(hideFormMenuItem);
            popup.add(new MenuItem("-"));
            popup.add(autoStartServiceCheckboxMenuItem);
            popup.add(new MenuItem("-"));
            popup.add(exitServiceItem);

            startImage = Toolkit.getDefaultToolkit().getImage(getClass().getResource("Middle.gif"));
            // The stopped image is a greyed copy of the start image, so both have the same size.
            stopImage = GrayFilter.createDisabledImage(startImage);
            trayIcon = new TrayIcon(startImage, "Trap Receiver", popup);
            trayIcon.setImageAutoSize(true);
            trayIcon.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    trapView.frame.setVisible(true);
                    trapView.frame.setState(Frame.NORMAL);
                }
            });
            try {
                // A failed add is logged, and init still returns true.
                SystemTray.getSystemTray().add(trayIcon);
            } catch (AWTException ex) {
                ex.printStackTrace(System.err);
            }
            // Runs only after trayIcon exists, because the start/stop listener registered above
            // sets its image.
            trapView.frame.jStartButton_actionPerformed(null);
            return true;
        } else {
            System.out.println("Not support system tray.");
            return false;
        }
    }

    /**
     * Stops this window's receiver only when it is running, then hides the window and removes the
     * icon.
     */
    public void stop() {
        if (trapView.frame.isReceiverStart()) {
            trapView.frame.stopReceiver();
        }
        trapView.frame.setVisible(false);
        SystemTray.getSystemTray().remove(trayIcon);
    }

    public void startReceiver() {
        trapView.frame.startReceiver();
        // If starting failed the icon turns grey; on success it keeps its current image.
        if (!trapView.frame.isReceiverStart()) {
            trayIcon.setImage(stopImage);
        }
    }

    public void showMessage(String message) {
        trayIcon.displayMessage("Trap Receiver", message, TrayIcon.MessageType.INFO);
    }

    public void refreshServiceState() {
        if (osName.contains("Windows")) {
            Process process = null;
            try {
                // Asks sc for the service configuration and scans its output for the START_TYPE
                // line; a line that also contains AUTO_START checks the menu item.
                String sc = "sc qc " + properties.getProperty("wrapper.ntservice.name", "") + " 512";
                process = Runtime.getRuntime().exec(sc);
            } catch (IOException ex) {
                ex.printStackTrace(System.err);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String s;
            try {
                while (true) {
                    if ((s = br.readLine()) == null) {
                        break;
                    }
                    if (s.contains("START_TYPE")) {
                        if (s.contains("AUTO_START")) {
                            // Only ever sets the state to true, never clears it. Calling setState
                            // on a CheckboxMenuItem fires no ItemEvent, so this does not run the
                            // sc config command again.
                            autoStartServiceCheckboxMenuItem.setState(true);
                        }
                        break;
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace(System.err);
            }
        } else if (osName.contains("Linux")) {
            // On Linux, auto-start counts as on when /etc/init.d/<wrapper.name> exists.
            File file = new File("/etc/init.d/" + properties.getProperty("wrapper.name", ""));
            if (file.exists()) {
                autoStartServiceCheckboxMenuItem.setState(true);
            }
        }
    }
}
