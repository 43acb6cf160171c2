/*
 * Builds a Swing window showing a blade-system front view, a rear view and a temperature meter,
 * with a bottom row of controls that switch indicators on those views. Each control's listener is
 * its own adapter object that forwards the event to the matching *_actionPerformed method here.
 * Toggle buttons and check boxes read their own selection state on each event, so one method
 * handles both on and off. The constructor calls jbInit, which creates both views, and every
 * handler assumes it has run. Two fields carry state between clicks: count, for the ">>" button,
 * and tempValue, for the temperature buttons.
 */
package EvriVex.blade;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class Frame1 extends JFrame {
    /**
     * Temperature shown by the T+ and T- buttons. Byte arithmetic wraps, so 127 plus one gives
     * -128 and -128 minus one gives 127.
     */
    byte tempValue=0;
    /**
     * Meter panel placed inside jTempPanel; jbInit sets its meter size and calls init before
     * adding it.
     */
    JTempPanel tempPanel=new JTempPanel();
    JPanel contentPane;
    LabelBladeSystem labelBladeSystem=new LabelBladeSystem();
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanel1 = new JPanel();
    /**
     * Both views stay null until jbInit creates them, and every handler dereferences them.
     */
    LabelBladeSystemFrontView bladeSystemFront=null;
    LabelBladeSystemRearView bladeSystemRear=null;
    JToggleButton jToggleButton1 = new JToggleButton();
    JButton jButton1 = new JButton();
    JToggleButton jToggleButton2 = new JToggleButton();
    /**
     * Index of the next front blade whose indicator ">>" turns on; it cycles through 0 to 9.
     */
    int count=0;
    JToggleButton jToggleButton3 = new JToggleButton();
    JToggleButton jToggleButton4 = new JToggleButton();
    JToggleButton jToggleButton5 = new JToggleButton();
    JToolBar jToolBar1 = new JToolBar();
    JPanel jPanel2 = new JPanel();
    JCheckBox jCheckBox1 = new JCheckBox();
    JCheckBox jCheckBox2 = new JCheckBox();
    JPanel jTempPanel = new JPanel();
    JLabel jTempLabel = new JLabel();
    JButton jButton2 = new JButton();
    JButton jButton3 = new JButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JButton jButton4 = new JButton();

    //Construct the frame
    public Frame1() {
        // If jbInit throws, the trace is printed and the constructor still returns normally, so
        // the caller gets a frame that may be only partly built.
        try {
            // EXIT_ON_CLOSE ends the whole JVM when this window is closed, not just the window.
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    //Component initialization
    private void jbInit() throws Exception  {
        contentPane = (JPanel) this.getContentPane();
        contentPane.setLayout(borderLayout1);
        this.setTitle("Frame Title");
        // The front view must exist before it is added to the toolbar further down.
        bladeSystemFront=new LabelBladeSystemFrontView();
        jToggleButton1.setText("Number");
        // Each control gets its own adapter, which calls the method of the same prefix below.
        jToggleButton1.addActionListener(new Frame1_jToggleButton1_actionAdapter(this));
        jButton1.setText(">>");
        jButton1.addActionListener(new Frame1_jButton1_actionAdapter(this));
        jToggleButton2.setText("Alert");
        jToggleButton2.addActionListener(new Frame1_jToggleButton2_actionAdapter(this));
        jToggleButton3.setText("UID");
        jToggleButton3.addActionListener(new Frame1_jToggleButton3_actionAdapter(this));
        jToggleButton4.setText("BladeLEDs");
        jToggleButton4.addActionListener(new Frame1_jToggleButton4_actionAdapter(this));
        jToggleButton5.setToolTipText("");
        jToggleButton5.setText("PowerSupplyLEDs");
        jToggleButton5.addActionListener(new Frame1_jToggleButton5_actionAdapter(this));
        bladeSystemRear=new LabelBladeSystemRearView();
        jCheckBox1.setText("Show Picture");
        jCheckBox1.addActionListener(new Frame1_jCheckBox1_actionAdapter(this));
        jCheckBox2.setText("ShowStatus");
        jCheckBox2.addActionListener(new Frame1_jCheckBox2_actionAdapter(this));
        jTempPanel.setLayout(flowLayout1);
        jTempLabel.setText("jLabel1");
        jButton2.setText("T+");
        jButton2.addActionListener(new Frame1_jButton2_actionAdapter(this));
        jButton3.setText("T-");
        jButton3.addActionListener(new Frame1_jButton3_actionAdapter(this));
        jButton4.setText("14B");
        jButton4.addActionListener(new Frame1_jButton4_actionAdapter(this));
        // jPanel1 keeps the JPanel default FlowLayout, so controls appear in the order added:
        // "14B" first and "Number" last, the reverse of the order they are configured above.
        contentPane.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(jButton4);
        jPanel1.add(jButton3);
        jPanel1.add(jButton2);
        jPanel1.add(jCheckBox2);
        jPanel1.add(jCheckBox1);
        jPanel1.add(jToggleButton5);
        jPanel1.add(jToggleButton4);
        jPanel1.add(jToggleButton3);
        jPanel1.add(jToggleButton2);
        jPanel1.add(jButton1);
        jPanel1.add(jToggleButton1);
        // The toolbar holds the temperature panel, the front view and the rear view in that order,
        // and fills the center of the frame.
        jToolBar1.add(jTempPanel);
        jToolBar1.add(bladeSystemFront);
        jToolBar1.add(bladeSystemRear);
        contentPane.add(jToolBar1, java.awt.BorderLayout.CENTER);
        contentPane.add(jPanel2, java.awt.BorderLayout.NORTH);
        jPanel2.add(labelBladeSystem);
        // Preferred size is set before pack so the layout reserves 400 by 90 pixels for the meter.
        tempPanel.tempMeter.setPreferredSize(new Dimension(400, 90));
        tempPanel.init("temp", (byte)0, (byte)0, "0", "0");
        jTempPanel.add(jTempLabel, null);
        jTempPanel.add(tempPanel, null);
        // pack sizes the frame from its children's preferred sizes, so it must come after every
        // component is added.
        this.pack();
    }
    /**
     * The toggle's state has already changed when this runs: selected shows module numbers on both
     * views, deselected hides them.
     */
    public void jToggleButton1_actionPerformed(ActionEvent e) {
        if(jToggleButton1.isSelected())
        {
            bladeSystemFront.setAllModuleNumberVisible(true);
            bladeSystemRear.setAllModuleNumberVisible(true);
        }
        else
        {
            bladeSystemFront.setAllModuleNumberVisible(false);
            bladeSystemRear.setAllModuleNumberVisible(false);
        }

    }

    /**
     * Each click turns on the indicator of blade count and then advances it; after blade 9 it
     * resets to 0, so the eleventh click targets blade 0 again. Indicators are only ever turned on
     * here.
     */
    public void jButton1_actionPerformed(ActionEvent e) {
        bladeSystemFront.labelBlades[count].setIndicatorVisible(true);
        count++;
        if(count==10)count=0;
    }

    /**
     * Both branches touch the same six modules: front blades 2 and 5, and rear power supply 0, CMM
     * 0, labelGigibitSwitch 0 and InfiniBand 1. Turning the toggle off clears exactly what turning
     * it on set.
     */
    public void jToggleButton2_actionPerformed(ActionEvent e) {
        if(jToggleButton2.isSelected())
        {
            bladeSystemFront.labelBlades[2].setAlertVisible(true);
            bladeSystemFront.labelBlades[5].setAlertVisible(true);
            bladeSystemRear.labelPowerSupply[0].setAlertVisible(true);
            bladeSystemRear.labelCMM[0].setAlertVisible(true);
            bladeSystemRear.labelGigibitSwitch[0].setAlertVisible(true);
            bladeSystemRear.labelInfiniBand[1].setAlertVisible(true);
        }
        else
        {
            bladeSystemFront.labelBlades[2].setAlertVisible(false);
            bladeSystemFront.labelBlades[5].setAlertVisible(false);
            bladeSystemRear.labelPowerSupply[0].setAlertVisible(false);
            bladeSystemRear.labelCMM[0].setAlertVisible(false);
            bladeSystemRear.labelGigibitSwitch[0].setAlertVisible(false);
            bladeSystemRear.labelInfiniBand[1].setAlertVisible(false);
        }
    }

    /**
     * The same modules are set in both branches: front blades 2 and 8, and rear power supply 0,
     * CMM 0 and CMM 1.
     */
    public void jToggleButton3_actionPerformed(ActionEvent e) {
        if(jToggleButton3.isSelected())
        {
            bladeSystemFront.labelBlades[2].setUidVisible(true);
            bladeSystemFront.labelBlades[2].setUidVisible(true);
            bladeSystemFront.labelBlades[8].setUidVisible(true);
            bladeSystemRear.labelPowerSupply[0].setUidVisible(true);
            bladeSystemRear.labelCMM[0].setUidVisible(true);
            bladeSystemRear.labelCMM[1].setUidVisible(true);
        }
        else
        {
            bladeSystemFront.labelBlades[2].setUidVisible(false);
            bladeSystemFront.labelBlades[2].setUidVisible(false);
            bladeSystemFront.labelBlades[8].setUidVisible(false);
            bladeSystemRear.labelPowerSupply[0].setUidVisible(false);
            bladeSystemRear.labelCMM[0].setUidVisible(false);
            bladeSystemRear.labelCMM[1].setUidVisible(false);
        }
    }

    /**
     * When selected, this sets a power status of 2, 0 and 1 on front blades 4, 5 and 6, then shows
     * their indicators. Each setPowerStatus call comes before the matching setPowerVisible call.
     */
    public void jToggleButton4_actionPerformed(ActionEvent e) {
        if(jToggleButton4.isSelected())
        {
            bladeSystemFront.labelBlades[4].setPowerStatus(2);
            bladeSystemFront.labelBlades[4].setPowerVisible(true);
            bladeSystemFront.labelBlades[4].setNetworkVisible(true);
            bladeSystemFront.labelBlades[4].setAlertVisible(true);

            // Blade 5 also shows its UID and KVM indicators, which blades 4 and 6 do not.
            bladeSystemFront.labelBlades[5].setPowerStatus(0);
            bladeSystemFront.labelBlades[5].setPowerVisible(true);
            bladeSystemFront.labelBlades[5].setUidVisible(true);
            bladeSystemFront.labelBlades[5].setKVMVisible(true);
            bladeSystemFront.labelBlades[5].setNetworkVisible(true);
            bladeSystemFront.labelBlades[6].setPowerStatus(1);
            bladeSystemFront.labelBlades[6].setPowerVisible(true);
            bladeSystemFront.labelBlades[6].setUidVisible(true);
            bladeSystemFront.labelBlades[6].setNetworkVisible(true);
        }
        else
        {
            // The off branch only hides indicators, so blades 4 and 5 keep the power status last
            // set.
            bladeSystemFront.labelBlades[4].setPowerVisible(false);
            bladeSystemFront.labelBlades[4].setNetworkVisible(false);
            bladeSystemFront.labelBlades[4].setAlertVisible(false);

            bladeSystemFront.labelBlades[5].setPowerVisible(false);
            bladeSystemFront.labelBlades[5].setUidVisible(false);
            bladeSystemFront.labelBlades[5].setKVMVisible(false);
            bladeSystemFront.labelBlades[5].setNetworkVisible(false);

            // Blade 6 gets status 1 in this branch as well as in the on branch.
            bladeSystemFront.labelBlades[6].setPowerStatus(1);
            bladeSystemFront.labelBlades[6].setPowerVisible(false);
            bladeSystemFront.labelBlades[6].setUidVisible(false);
            bladeSystemFront.labelBlades[6].setNetworkVisible(false);
        }
    }

    /**
     * Only rear power supply 1 is affected; its status is set to 2 when selected and left
     * unchanged when deselected.
     */
    public void jToggleButton5_actionPerformed(ActionEvent e) {
        if(jToggleButton5.isSelected())
        {
            bladeSystemRear.labelPowerSupply[1].setPowerStatus(2);
            bladeSystemRear.labelPowerSupply[1].setPowerVisible(true);
            bladeSystemRear.labelPowerSupply[1].setAlertVisible(true);
        }
        else
        {
            bladeSystemRear.labelPowerSupply[1].setPowerVisible(false);
            bladeSystemRear.labelPowerSupply[1].setAlertVisible(false);
        }
    }

    /**
     * Only front blade 5 responds to Show Picture.
     */
    public void jCheckBox1_actionPerformed(ActionEvent e) {
        if(jCheckBox1.isSelected())
        {
            bladeSystemFront.labelBlades[5].setShowPicture(true);
        }
        else
        {
            bladeSystemFront.labelBlades[5].setShowPicture(false);
        }
    }

    /**
     * ShowStatus also affects only front blade 5.
     */
    public void jCheckBox2_actionPerformed(ActionEvent e) {
        if(jCheckBox2.isSelected())
        {
            bladeSystemFront.labelBlades[5].setShowStatus(true);
        }
        else
        {
            bladeSystemFront.labelBlades[5].setShowStatus(false);
        }
    }

    /**
     * Sends the value to the meter both as a number and as decimal text, so a value of -3 becomes
     * the string "-3", then shows it in the label.
     */
    public void jButton3_actionPerformed(ActionEvent e) {
        tempValue--;
        tempPanel.updateValue(tempValue, tempValue+"");
        jTempLabel.setText("TempValue ="+tempValue);
    }

    /**
     * Mirrors T-; at 127 the next click wraps the value to -128.
     */
    public void jButton2_actionPerformed(ActionEvent e) {
        tempValue++;
        tempPanel.updateValue(tempValue, tempValue+"");
        jTempLabel.setText("TempValue ="+tempValue);
    }

    /**
     * Passes 14 to the front view only; the rear view is not resized.
     */
    public void jButton4_actionPerformed(ActionEvent e) {
        bladeSystemFront.resetBladeSize(14);
    }






}
