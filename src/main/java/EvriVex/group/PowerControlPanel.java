/*
 * Sends IPMI power commands to a set of selected hosts and logs each outcome in a Swing panel.
 * Eight buttons form a graceful group and a chassis group, and each reaches its handler through an
 * action adapter. Every handler checks initialData(), asks for confirmation with the host list,
 * stores the chosen Command in currentCommand and calls doCommand. doCommand runs hostManager.run
 * on a worker thread, observing hostManager and disabling the buttons until the run returns.
 * Meanwhile update turns Host and Result notifications into timestamped lines in the read-only
 * result area.
 */
package EvriVex.group;

import EvriVex.EvriVex_2;
import EvriVex.L;

import com.velvera.ipmi.group.Command;
import com.velvera.ipmi.group.CommandForGracefulPowerCycle;
import com.velvera.ipmi.group.CommandForGracefulReboot;
import com.velvera.ipmi.group.CommandForGracefulShutdown;
import com.velvera.ipmi.group.CommandForPowerCycle;
import com.velvera.ipmi.group.CommandForPowerDown;
import com.velvera.ipmi.group.CommandForPowerReset;
import com.velvera.ipmi.group.CommandForPowerUp;
import com.velvera.ipmi.group.CommandForSoftShutdown;
import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.group.Result;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
 * hostManager, selectedHostNames and initialData() are not declared in this class, so they are
 * inherited from PPanel; hostManager must accept Observer registration.
 */
public class PowerControlPanel extends PPanel implements Observer {
    
    /**
     * Holds the command from the last confirmed button press. The worker thread passes it to
     * hostManager.run and update prints it via toString, so it must stay set for the whole run.
     */
    Command currentCommand=null;
    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    JButton jGracefulPowerCycleButton = new JButton();
    JButton jGracefulRebootButton = new JButton();
    JButton jGracefulShutdownButton = new JButton();
    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jPanel2 = new JPanel();
    JButton jResetButton = new JButton();
    JButton jPowerCycleButton = new JButton();
    JButton jPowerUpButton = new JButton();
    JButton jPowerDownButton = new JButton();
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jPanel4 = new JPanel();
    JScrollPane jScrollPane1 = new JScrollPane();
    BorderLayout borderLayout3 = new BorderLayout();
    JTextArea jTextArea1 = new JTextArea();
    TitledBorder titledBorder3 = new TitledBorder("");
    /**
     * Hold the most recent Host and Result notifications received by update.
     */
    Host host=null;
    Result result=null;
    JPanel jPanel5 = new JPanel();
    JButton jSoftShutDownButton = new JButton();
    /**
     * Any exception from jbInit is printed and not rethrown, so construction succeeds with
     * whatever was built before the failure.
     */
    public PowerControlPanel() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * The localized borders replace the empty placeholders before any setBorder call below,
     * because setBorder takes whatever object the field holds at that moment; assigning them later
     * would leave the panels with empty titles.
     */
    private void jbInit() throws Exception {
        titledBorder3 = new TitledBorder(L.t("group.power.Result"));
        titledBorder2 = new TitledBorder(L.t("group.power.Chassis_Power_Control"));
        titledBorder1 = new TitledBorder(L.t("group.power.Graceful_Power_Control"));
        setLayout(borderLayout1);
        //jGracefulPowerCycleButton
        jGracefulPowerCycleButton.setToolTipText(L.t("group.power.Graceful_power_cycle_host(s)"));
        jGracefulPowerCycleButton.setText(L.t("group.power.Graceful_Power_Cycle"));
        jGracefulPowerCycleButton.addActionListener(new PowerControlPanel_jGracefulPowerCycleButton_actionAdapter(this));
        //jGracefulRebootButton
        jGracefulRebootButton.setToolTipText(L.t("group.power.Graceful_reboot_host(s)"));
        jGracefulRebootButton.setText(L.t("group.power.Graceful_Reboot"));
        jGracefulRebootButton.addActionListener(new PowerControlPanel_jGracefulRebootButton_actionAdapter(this));
        //jGracefulShutdownButton
        jGracefulShutdownButton.setToolTipText(L.t("group.power.Graceful_shutdown_host(s)"));
        jGracefulShutdownButton.setText(L.t("group.power.Graceful_Shutdown"));
        jGracefulShutdownButton.addActionListener(new PowerControlPanel_jGracefulShutdownButton_actionAdapter(this));
        // Graceful Power Control
        jPanel1.setBorder(titledBorder1);
        //jResetButton
        jResetButton.setToolTipText(L.t("group.power.Reset_host(s)"));
        // The three spaces on each side widen the chassis button labels; the graceful buttons get
        // no padding.
        jResetButton.setText("   "+L.t("group.power.Reset")+"   ");
        jResetButton.addActionListener(new PowerControlPanel_jResetButton_actionAdapter(this));
        //jPowerCycleButton
        jPowerCycleButton.setToolTipText(L.t("group.power.Power_cycle_host(s)"));
        jPowerCycleButton.setText("   "+L.t("group.power.Power_Cycle")+"   ");
        jPowerCycleButton.addActionListener(new PowerControlPanel_jPowerCycleButton_actionAdapter(this));
        //jPowerUpButton
        jPowerUpButton.setToolTipText(L.t("group.power.Power_up_host(s)"));
        jPowerUpButton.setText("   "+L.t("group.power.Power_Up")+"   ");
        jPowerUpButton.addActionListener(new PowerControlPanel_jPowerUpButton_actionAdapter(this));
        //jPowerDownButton
        jPowerDownButton.setToolTipText(L.t("group.power.Power_down_host(s)"));
        jPowerDownButton.setText("   "+L.t("group.power.Power_Down")+"   ");
        jPowerDownButton.addActionListener(new PowerControlPanel_jPowerDownButton_actionAdapter(this));
        // Chassis Power Control
        jPanel2.setBorder(titledBorder2);
        jPanel3.setLayout(borderLayout2);
        jPanel4.setLayout(borderLayout3);
        jPanel4.setBorder(titledBorder3);
        // Read-only, so the log holds only what update appends.
        jTextArea1.setEditable(false);
        jSoftShutDownButton.setText(L.t("group.power.Soft_Shutdown"));
        jSoftShutDownButton.addActionListener(new PowerControlPanel_jSoftShutDownButton_actionAdapter(this));
        // jPanel1 keeps JPanel's default flow layout, so the buttons appear left to right in the
        // order they are added here.
        jPanel1.add(jSoftShutDownButton);
        jPanel1.add(jGracefulShutdownButton);
        jPanel1.add(jGracefulRebootButton);
        jPanel1.add(jGracefulPowerCycleButton);
        jPanel2.add(jPowerDownButton);
        jPanel2.add(jPowerUpButton);
        jPanel2.add(jPowerCycleButton);
        jPanel2.add(jResetButton);
        // jPanel3 stacks the graceful group above the chassis group at the top, and the result box
        // fills the rest of the panel.
        jPanel3.add(jPanel1, BorderLayout.CENTER);
        jPanel3.add(jPanel2,  BorderLayout.SOUTH);
        add(jPanel4,  BorderLayout.CENTER);
        add(jPanel3,  BorderLayout.NORTH);
        jPanel4.add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jTextArea1);
        // jPanel5 gets no children here, so it only takes up the bottom edge of the result box.
        jPanel4.add(jPanel5, BorderLayout.SOUTH);
    }
    /**
     * Produces the timestamp for log lines in the pattern yyyy/MM/dd HH:mm:ss; a new formatter is
     * built on each call, so the worker and UI threads never share one.
     */
    public String getDateTime() {
        return (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(Calendar.getInstance().getTime());
    }
    /**
     * Called by the worker in doCommand, so none of these buttons can start a second command while
     * hostManager.run is in progress.
     */
    public void setEnableButtons(boolean enabled) {
        jGracefulPowerCycleButton.setEnabled(enabled);
        jGracefulRebootButton.setEnabled(enabled);
        jGracefulShutdownButton.setEnabled(enabled);
        jPowerCycleButton.setEnabled(enabled);
        jPowerDownButton.setEnabled(enabled);
        jPowerUpButton.setEnabled(enabled);
        jResetButton.setEnabled(enabled);
        jSoftShutDownButton.setEnabled(enabled);
    }
    /**
     * Builds the host list for the confirmation dialog by putting a newline before each name.
     * Names hostA and hostB give a newline, hostA, a newline, hostB, so each host sits on its own
     * line under the question; an empty array gives an empty string.
     */
    public String getSelectedHosts() {
        String str="";
        for (int i = 0; i < selectedHostNames.length; i++)
            str+="\n"+selectedHostNames[i];
        return (str);
    }
    /**
     * doCommand limits this registration to a single run, so the panel logs only notifications
     * that arrive during its own commands.
     */
    public void addThisObserver() {
        hostManager.addObserver(this);
    } 
    public void deleteThisObserver() {
        hostManager.deleteObserver(this);
    }
    /**
     * The order matters: observe first so the first Host notification is logged, disable the
     * buttons for the run, and stop observing afterwards so later notifications from hostManager
     * do not reach this panel.
     */
    public void doCommand() {
        new Thread() {
           public void run() {
	          addThisObserver();
                  setEnableButtons(false);
                  hostManager.run(currentCommand);
                  setEnableButtons(true);
                  deleteThisObserver();
           }
        }.start();
    }
    /**
     * A Host notification starts a log line with the timestamp, command and IP but no newline. The
     * next Result ends that line with OK, or with Failed and the result description, followed by a
     * newline. Any other argument type is ignored.
     */
    public void update(Observable o, Object arg) {
        if (arg instanceof Host) {
            host=(Host)arg;
            jTextArea1.append("["+getDateTime()+"] "+L.t("group.power.Sending")+" "+currentCommand.toString()+" "+L.t("group.power.to")+" "+host.getIp()+"... ");
        }else if (arg instanceof Result) {
            result=(Result)arg;
            if (result.booleanResult) 
                jTextArea1.append(L.t("group.power.OK")+"\n");
            else
                jTextArea1.append(L.t("group.power.Failed")+" ( "+result.description+" )\n");
        }
    }
    /**
     * All eight handlers use this pattern. They stop without a dialog when initialData() returns
     * false and list the selected hosts in a Yes/No dialog. Only on Yes do they store the matching
     * Command and start doCommand. Answering No or closing the dialog leaves currentCommand
     * unchanged.
     */
    public void jGracefulShutdownButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_graceful_shut_down_the_following_the_system(s)")+getSelectedHosts();
        // The dialog is owned by the EvriVex_2 instance so it is centred on and modal to the
        // main window.
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
	   		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            // currentCommand must be set before doCommand, because the worker thread reads it when
            // it calls hostManager.run.
            currentCommand=new CommandForGracefulShutdown();
            doCommand();
        }
    }
    /**
     * Same confirm-then-run flow, sending a graceful reboot command.
     */
    public void jGracefulRebootButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_graceful_reboot_the_following_the_system(s)")+getSelectedHosts();
        if(JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
	  		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
           currentCommand=new CommandForGracefulReboot();
           doCommand();
        }
    }
    /**
     * Same flow, sending a graceful power cycle command.
     */
    public void jGracefulPowerCycleButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_graceful_power_cycle_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
	        L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
           currentCommand=new CommandForGracefulPowerCycle();
           doCommand();
        }
    }
    /**
     * Same flow, sending a chassis power down command.
     */
    public void jPowerDownButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_power_down_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
	   		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
           currentCommand=new CommandForPowerDown();
           doCommand();
        }
    }
    /**
     * Same flow, sending a chassis power up command.
     */
    public void jPowerUpButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_power_up_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
       		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
           currentCommand=new CommandForPowerUp();
           doCommand();
        }
    }
    /**
     * Same flow, sending a chassis power cycle command.
     */
    public void jPowerCycleButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_power_cycle_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
       		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            currentCommand=new CommandForPowerCycle();
            doCommand();
        }
    }
    /**
     * Same flow, sending a chassis power reset command.
     */
    public void jResetButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_reset_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
       		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            currentCommand=new CommandForPowerReset();
            doCommand();
        }
    }
    /**
     * Same flow, sending a soft shutdown command.
     */
    public void jSoftShutDownButton_actionPerformed(ActionEvent e) {
        if (!initialData())
           return;
        String message=L.t("group.power.Are_you_sure_that_you_want_to_soft_shut_down_the_following_the_system(s)")+getSelectedHosts();
        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(), message, 
       		L.t("group.power.Request_Confirmation"), JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
            currentCommand=new CommandForSoftShutdown();
            doCommand();
        }
    }   
}
