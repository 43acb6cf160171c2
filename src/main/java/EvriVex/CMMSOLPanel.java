/*
 * Builds the text console view: a fixed vertical split pane with the CMMKVMSwitchSubPanel on top
 * and, below it, the SOLPanel under a hidden warning label. The constructor lays out the widgets
 * first with jbInit and then adds and wires the SOL panel with myInit. preset connects everything
 * to a session: it registers this panel as an observer of the session's blade system, picks the
 * sub-panel's blade type from the blade count and passes the IPMI address and credentials to the
 * SOL panel. Each blade-system notification is handed to the Swing event thread, where helpUpdate
 * shows or hides a monitor-only warning and locks or unlocks console input. closeSOLUI stops an
 * active SOL session and closes the sub-panel.
 */
package EvriVex;

import com.velvera.ipmi.MessageCenter;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class CMMSOLPanel extends CMMUIPanel {
    /**
     * Loaded from the classpath when the panel is built, before jbInit puts it on jInfoLabel.
     */
    Icon warningYellowIcon = new ImageIcon(getClass().getResource("/images/warning_yellow.gif"));

    CMMKVMSwitchSubPanel cmmKVMSwitchSubPanel = new CMMKVMSwitchSubPanel();

    SOLPanel solPanel = new SOLPanel();

    BorderLayout borderLayout1 = new BorderLayout();
    JSplitPane jSplitPane1 = new JSplitPane();
    JPanel jPanel1 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jNorthPanel = new JPanel();
    JLabel jInfoLabel = new JLabel();
    FlowLayout flowLayout1 = new FlowLayout();
    /**
     * Set by update from the notifying Observable and read by helpUpdate; it stays null until the
     * first notification arrives.
     */
    BladeSystemEntity bladeSystemEntity = null;
    /**
     * Any exception from layout setup is printed and swallowed, so construction still completes
     * with a partly built panel.
     */
    public CMMSOLPanel() {
        try {
            jbInit();
            myInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void myInit() {
        jSplitPane1.resetToPreferredSizes();

        jPanel1.add(solPanel, BorderLayout.CENTER);
        // Gives the SOL panel keyboard focus whenever it is added to a displayed hierarchy, so
        // typing goes straight to the console.
        solPanel.addAncestorListener(new AncestorListener() {
            /**
             * When Add action happen, SOL panel will get focus.
             * @param event EventObject
             */
            public void ancestorAdded(AncestorEvent event) {
                solPanel.requestFocusInWindow();
            }
            public void ancestorMoved(AncestorEvent event) {}
            public void ancestorRemoved(AncestorEvent event) {}
        });
        // Stays hidden until helpUpdate finds a blade that calls for the monitor-only warning.
        jInfoLabel.setVisible(false);

        // Removes solPanel from MessageCenter's observers, so it gets no notifications from there.
        MessageCenter.getInstance().deleteObserver(solPanel);
    }

    /**
     * getPowerButton takes a one-based index, so i+1 covers buttons 1 through 14.
     */
    public void setUserPrivilege() {
        for (int i=0; i<14; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i+1).setEnabled(false);
        }
    }

    public void setOperatorPrivilege() {
        for (int i=0; i<14; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i+1).setEnabled(true);
        }
    }

    /**
     * Gives the same result as the operator level: all 14 power buttons enabled.
     */
    public void setAdministratorPrivilege() {
        for (int i=0; i<14; i++) {
            cmmKVMSwitchSubPanel.getPowerButton(i+1).setEnabled(true);
        }
    }

    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("Text Console");
        this.setLayout(borderLayout1);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A disabled split pane keeps the user from dragging the divider.
        jSplitPane1.setEnabled(false);
        jPanel1.setLayout(borderLayout2);
        jPanel1.setBorder(null);
        jInfoLabel.setForeground(Color.blue);
        jInfoLabel.setToolTipText("");
        jInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jInfoLabel.setIcon(warningYellowIcon);
        jInfoLabel.setText("");
        jNorthPanel.setLayout(flowLayout1);
        flowLayout1.setAlignment(FlowLayout.LEFT);
        this.add(jSplitPane1, BorderLayout.CENTER);
        jSplitPane1.add(jPanel1, JSplitPane.BOTTOM);

        jPanel1.add(jNorthPanel, BorderLayout.NORTH);
        jNorthPanel.add(jInfoLabel);

        jSplitPane1.add(cmmKVMSwitchSubPanel, JSplitPane.TOP);
    }

    public void preset(CMMSessionPanel session, JLabel statusBar) {
        super.preset(session, statusBar);
        session.bladeSystemEntity.addObserver(this); // This for update blade information
        // Blade type follows the number of blades in the system
        if (session.bladeSystemEntity.getBlades().length == 10) {
            cmmKVMSwitchSubPanel.setBladeType(0);
        }
        else if (session.bladeSystemEntity.getBlades().length == 14) {
            cmmKVMSwitchSubPanel.setBladeType(1);
        }
        else if (session.bladeSystemEntity.getBlades().length == 20) {
            cmmKVMSwitchSubPanel.setBladeType(2);
        }

        cmmKVMSwitchSubPanel.preset(session, statusBar);

        // The address and credentials come from the session's IPMI interface configuration and are
        // all set before hideUIForCMM runs.
        solPanel.setIP(session.ipmiInterfaceConfig.getIp());
        solPanel.setUsername(session.ipmiInterfaceConfig.getUserName());
        solPanel.setPassword(session.ipmiInterfaceConfig.getPassword());
        solPanel.hideUIForCMM();

    }

    public void closeSOLUI() {
        // Only an activated SOL session is stopped.
        if (solPanel.isSOLActivated) {
            solPanel.stopSOL();
        }
        if (cmmKVMSwitchSubPanel != null)
            cmmKVMSwitchSubPanel.closePanel();

        // Drops the inherited session reference that preset set.
        super.cmmSessionPanel = null;
    }

    public void present() {
    }

    /**
     * Runs on the notifying thread; it only stores the entity and defers all Swing work to the
     * event dispatch thread.
     */
    public void update(Observable observable, Object object) {
        if (CMMDebug.notifyDebug) {
            Logger.printLog("[CMMSOLPanel] [Notify]");
        }

        bladeSystemEntity = (BladeSystemEntity) observable;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // A NullPointerException here is caught and dropped, which ends that refresh
                    // with no further changes.
                    helpUpdate();
                }
                catch (NullPointerException ne) {
                }
            }
        });
    }

    /**
     * Walks every blade; only present, KVM-enabled blades change the UI, and each later one
     * overwrites the label and editability set by an earlier one. Example: blades 2 and 5 are both
     * KVM-enabled and only blade 2 has the detect pin set, so blade 2 shows the warning, then
     * blade 5 hides it and makes the console editable again.
     */
    private void helpUpdate() {
        BladeEntity[] blades = bladeSystemEntity.getBlades();
        for (int i=0; i<blades.length; i++) {
            if (blades[i].getPresent() != 0) {
                if (blades[i].getKvmEnable() == 1) {
                    if (blades[i].isSimCardDetectPin()) {
                        // The message is built from two localized strings placed around the
                        // one-based blade number, i+1.
                        jInfoLabel.setText(L.t("cmm.SOL.The_Text_console_on_Blade") + " " + (i+1) + " " +
                                           L.t("cmm.SOL.is_monitor_only"));
                        jInfoLabel.setVisible(true);
                        solPanel.setEditableSOL(false);
                    }
                    else {
                        jInfoLabel.setVisible(false);
                        solPanel.setEditableSOL(true);
                    }
                }
            }
        }


    }
}
