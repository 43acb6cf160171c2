/*
 * A Swing panel that shows per-blade KVM-select, power and reset buttons for a blade chassis and
 * sends IPMI OEM commands for the blade a user clicks. After preset registers the panel as an
 * Observer of the shared BladeSystemEntity, each notification stores the entity and queues
 * helpUpdate on the event dispatch thread. helpUpdate sets each button's enabled, selected and
 * icon state from the blade's presence, power and KVM flags. A click starts a worker thread that
 * may confirm with the user, opens a session through SessionControllerFactory, issues one command,
 * and reports through a dialog or the xMessage label. setBladeType chooses whether 10, 14 or 20
 * blade buttons appear in the toolbars.
 */
package EvriVex;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Observable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * The buttons come in three families, addressed by 1-based blade number through the get*Button
 * switches: KVM select (1 to 20), power (1 to 20) and reset (1 to 14). bladeSystemEntity,
 * currentType and buttonEnable are written on one thread and read by helpUpdate on the event
 * dispatch thread.
 */
public class CMMKVMSwitchSubPanel extends CMMUIPanel {
    /**
     * Only helpUpdate reads this flag. When it is false, the next refresh disables all twenty KVM
     * and power buttons whatever the blade data says.
     */
    boolean buttonEnable = true;

    /**
     * These are selectors for setBladeType and are compared only by equality. Each one selects a
     * layout that keeps 10, 14 or 20 buttons per toolbar.
     */
    public static final int B10 = 0;
    public static final int B14 = 1;
    public static final int B20 = 2;
    /**
     * currentType starts as B10, but jbInit lays out all twenty buttons, so the toolbars match a
     * type only after setBladeType runs. helpUpdate reads this field to strip power icons under
     * B20.
     */
    int currentType = B10;

    /**
     * The icons load from the classpath while the fields are initialised, which is before the
     * constructor body. If a resource is missing, getResource returns null and new ImageIcon
     * throws before the constructor's try block can catch it.
     */
    Icon deviceIcon = new ImageIcon(this.getClass().getResource("/images/device.gif"));
    Icon powerOnIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_on.gif"));
    Icon powerOffIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_off.gif"));
    Icon powerResetIcon = new ImageIcon(this.getClass().getResource("/images/blade_kvm_power_reset.gif"));

    /**
     * buttonGroup keeps the KVM buttons mutually exclusive, and the setBladeType methods replace
     * it. setSelectedBlade always works through whichever group is current. buttonGroupSwitch does
     * the same for the three mode toggles.
     */
    ButtonGroup buttonGroup = new ButtonGroup();
    ButtonGroup buttonGroupSwitch = new ButtonGroup();

    BorderLayout borderLayout1 = new BorderLayout();

    TitledBorder titledBorder1 = new TitledBorder("");
    JPanel jKVMButtonPanel = new JPanel();
    JPanel jResetButtonPanel = new JPanel();
    /**
     * These are the KVM select buttons. The number in each name is the blade number that
     * getKVMButton maps to it and that its handler passes to requestKVM.
     */
    JToggleButton jB1Button = new JToggleButton();
    JToggleButton jB2Button = new JToggleButton();
    JToggleButton jB3Button = new JToggleButton();
    JToggleButton jB4Button = new JToggleButton();
    JToggleButton jB5Button = new JToggleButton();
    JToggleButton jB6Button = new JToggleButton();
    JToggleButton jB7Button = new JToggleButton();
    JToggleButton jB8Button = new JToggleButton();
    JToggleButton jB9Button = new JToggleButton();
    JToggleButton jB10Button = new JToggleButton();
    JToggleButton jB11Button = new JToggleButton();
    JToggleButton jB12Button = new JToggleButton();
    JToggleButton jB13Button = new JToggleButton();
    JToggleButton jB14Button = new JToggleButton();
    JToggleButton jB15Button = new JToggleButton();
    JToggleButton jB16Button = new JToggleButton();
    JToggleButton jB17Button = new JToggleButton();
    JToggleButton jB18Button = new JToggleButton();
    JToggleButton jB19Button = new JToggleButton();
    JToggleButton jB20Button = new JToggleButton();
    JToolBar jToolBar1 = new JToolBar();
    TitledBorder titledBorder2 = new TitledBorder("");

    JPanel jSWestPanel = new JPanel();
    JRadioButton jRadioButton1 = new JRadioButton();
    JRadioButton jRadioButton2 = new JRadioButton();
    GridLayout gridLayout1 = new GridLayout();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    JPanel jPowerButtonPanel = new JPanel();
    JToolBar jToolBar2 = new JToolBar();
    /**
     * These are the power toggles, and none of them belongs to a ButtonGroup. Each one keeps its
     * own selected state, which helpUpdate sets to mirror whether that blade is powered.
     */
    JToggleButton jP1ToggleButton = new JToggleButton();
    JToggleButton jP2ToggleButton = new JToggleButton();
    JToggleButton jP3ToggleButton = new JToggleButton();
    JToggleButton jP4ToggleButton = new JToggleButton();
    JToggleButton jP5ToggleButton = new JToggleButton();
    JToggleButton jP6ToggleButton = new JToggleButton();
    JToggleButton jP7ToggleButton = new JToggleButton();
    JToggleButton jP8ToggleButton = new JToggleButton();
    JToggleButton jP9ToggleButton = new JToggleButton();
    JToggleButton jP10ToggleButton = new JToggleButton();
    JToggleButton jP11ToggleButton = new JToggleButton();
    JToggleButton jP12ToggleButton = new JToggleButton();
    JToggleButton jP13ToggleButton = new JToggleButton();
    JToggleButton jP14ToggleButton = new JToggleButton();
    JToggleButton jP15ToggleButton = new JToggleButton();
    JToggleButton jP16ToggleButton = new JToggleButton();
    JToggleButton jP17ToggleButton = new JToggleButton();
    JToggleButton jP18ToggleButton = new JToggleButton();
    JToggleButton jP19ToggleButton = new JToggleButton();
    JToggleButton jP20ToggleButton = new JToggleButton();
    FlowLayout flowLayout1 = new FlowLayout();
    JToolBar jToolBar4 = new JToolBar();
    /**
     * There are fourteen reset buttons. They are declared in descending order but added to
     * jToolBar4 in ascending order, and no blade-type method changes how many there are.
     */
    JButton jR14Button = new JButton();
    JButton jR13Button = new JButton();
    JButton jR12Button = new JButton();
    JButton jR11Button = new JButton();
    JButton jR10Button = new JButton();
    JButton jR9Button = new JButton();
    JButton jR8Button = new JButton();
    JButton jR7Button = new JButton();
    JButton jR6Button = new JButton();
    JButton jR5Button = new JButton();
    JButton jR4Button = new JButton();
    JButton jR3Button = new JButton();
    JButton jR2Button = new JButton();
    JButton jR1Button = new JButton();
    JPanel jMainCenterPanel = new JPanel();
    JPanel jMainWestPanel = new JPanel();
    JPanel jMainNorthPanel = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    /**
     * These are the three mode toggles. Beyond the shared colour scheme, the KVM toggle's text is
     * rewritten to show which blade holds the KVM.
     */
    JToggleButton jResetToggleButton = new JToggleButton();
    JToggleButton jPowerToggleButton = new JToggleButton();
    JToggleButton jKVMToggleButton = new JToggleButton();
    CardLayout cardLayout1 = new CardLayout();
    TitledBorder titledBorder3 = new TitledBorder("");
    TitledBorder titledBorder4 = new TitledBorder("");
    TitledBorder titledBorder5 = new TitledBorder("");
    GridLayout gridLayout3 = new GridLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    GridLayout gridLayout4 = new GridLayout();
    JPanel jPanel2 = new JPanel();
    JPanel jPanel3 = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    BorderLayout borderLayout6 = new BorderLayout();

    /**
     * This field stays null until the first update call. update sets it on the notifying thread,
     * and helpUpdate reads it later on the event dispatch thread.
     */
    BladeSystemEntity bladeSystemEntity = null;

    /**
     * jbInit builds the component tree, then myInit runs. If jbInit throws, the exception is
     * printed, myInit is skipped, and the panel is left partly built.
     */
    public CMMKVMSwitchSubPanel() {
        try {
            jbInit();
            myInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is built in one pass. Every button gets its own action adapter constructed with
     * this panel, and the *_actionPerformed methods below are the per-button handlers those
     * adapters belong to.
     */
    private void jbInit() throws Exception {
        titledBorder1 = new TitledBorder("KVM Switch");
        this.setLayout(borderLayout1);
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setInputVerifier(null);

        // These two radio buttons are made mutually exclusive later through buttonGroup1, and M1
        // starts selected.
        jRadioButton1.setFont(new java.awt.Font("Tahoma", 0, 10));
        jRadioButton1.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton1.setText("M2");
        jRadioButton2.setFont(new java.awt.Font("Tahoma", 0, 10));
        jRadioButton2.setMargin(new Insets(0, 0, 0, 0));
        jRadioButton2.setSelected(true);
        jRadioButton2.setText("M1");
        jSWestPanel.setLayout(gridLayout1);
        gridLayout1.setColumns(1);
        gridLayout1.setRows(2);
        // Every power toggle starts with the off icon and keeps it until the first helpUpdate
        // swaps icons to match each blade's power flags.
        jP20ToggleButton.setIcon(powerOffIcon);
        jP20ToggleButton.setPressedIcon(null);
        jP20ToggleButton.setText("20");
        jP20ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP20ToggleButton_actionAdapter(this));
        jP19ToggleButton.setIcon(powerOffIcon);
        jP19ToggleButton.setPressedIcon(null);
        jP19ToggleButton.setText("19");
        jP19ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP19ToggleButton_actionAdapter(this));
        jP18ToggleButton.setIcon(powerOffIcon);
        jP18ToggleButton.setPressedIcon(null);
        jP18ToggleButton.setText("18");
        jP18ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP18ToggleButton_actionAdapter(this));
        jP17ToggleButton.setIcon(powerOffIcon);
        jP17ToggleButton.setPressedIcon(null);
        jP17ToggleButton.setText("17");
        jP17ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP17ToggleButton_actionAdapter(this));
        jP16ToggleButton.setIcon(powerOffIcon);
        jP16ToggleButton.setPressedIcon(null);
        jP16ToggleButton.setText("16");
        jP16ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP16ToggleButton_actionAdapter(this));
        jP15ToggleButton.setIcon(powerOffIcon);
        jP15ToggleButton.setPressedIcon(null);
        jP15ToggleButton.setText("15");
        jP15ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP15ToggleButton_actionAdapter(this));
        jP14ToggleButton.setIcon(powerOffIcon);
        jP14ToggleButton.setPressedIcon(null);
        jP14ToggleButton.setText("14");
        jP14ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP14ToggleButton_actionAdapter(this));
        jP13ToggleButton.setIcon(powerOffIcon);
        jP13ToggleButton.setPressedIcon(null);
        jP13ToggleButton.setText("13");
        jP13ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP13ToggleButton_actionAdapter(this));
        jP12ToggleButton.setIcon(powerOffIcon);
        jP12ToggleButton.setPressedIcon(null);
        jP12ToggleButton.setText("12");
        jP12ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP12ToggleButton_actionAdapter(this));
        jP11ToggleButton.setIcon(powerOffIcon);
        jP11ToggleButton.setPressedIcon(null);
        jP11ToggleButton.setText("11");
        jP11ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP11ToggleButton_actionAdapter(this));
        jP10ToggleButton.setIcon(powerOffIcon);
        jP10ToggleButton.setPressedIcon(null);
        jP10ToggleButton.setText("10");
        jP10ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP10ToggleButton_actionAdapter(this));
        jP9ToggleButton.setIcon(powerOffIcon);
        jP9ToggleButton.setPressedIcon(null);
        jP9ToggleButton.setText("9");
        jP9ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP9ToggleButton_actionAdapter(this));
        jP8ToggleButton.setIcon(powerOffIcon);
        jP8ToggleButton.setPressedIcon(null);
        jP8ToggleButton.setText("8");
        jP8ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP8ToggleButton_actionAdapter(this));
        jP7ToggleButton.setIcon(powerOffIcon);
        jP7ToggleButton.setPressedIcon(null);
        jP7ToggleButton.setText("7");
        jP7ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP7ToggleButton_actionAdapter(this));
        jP6ToggleButton.setIcon(powerOffIcon);
        jP6ToggleButton.setPressedIcon(null);
        jP6ToggleButton.setText("6");
        jP6ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP6ToggleButton_actionAdapter(this));
        jP5ToggleButton.setIcon(powerOffIcon);
        jP5ToggleButton.setPressedIcon(null);
        jP5ToggleButton.setText("5");
        jP5ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP5ToggleButton_actionAdapter(this));
        jP4ToggleButton.setIcon(powerOffIcon);
        jP4ToggleButton.setPressedIcon(null);
        jP4ToggleButton.setText("4");
        jP4ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP4ToggleButton_actionAdapter(this));
        jP3ToggleButton.setIcon(powerOffIcon);
        jP3ToggleButton.setPressedIcon(null);
        jP3ToggleButton.setText("3");
        jP3ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP3ToggleButton_actionAdapter(this));
        jP2ToggleButton.setIcon(powerOffIcon);
        jP2ToggleButton.setPressedIcon(null);
        jP2ToggleButton.setText("2");
        jP2ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP2ToggleButton_actionAdapter(this));
        jP1ToggleButton.setIcon(powerOffIcon);
        jP1ToggleButton.setPressedIcon(null);
        jP1ToggleButton.setText("1");
        jP1ToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jP1ToggleButton_actionAdapter(this));
        // The power toolbar cannot be dragged out of its panel. The zero insets remove the padding
        // between each toggle's border and its icon and text.
        this.jToolBar2.setFloatable(false);
        jP1ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP2ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP3ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP4ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP5ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP6ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP7ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP8ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP9ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP10ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP11ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP12ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP13ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP14ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP15ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP16ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP17ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP18ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP19ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        jP20ToggleButton.setMargin(new Insets(0, 0, 0, 0));
        // Listeners for KVM buttons 1 to 14 are attached here, and those for 15 to 20 further down
        // beside their margins. Each of the twenty buttons ends up with exactly one adapter.
        jB1Button.addActionListener(new CMMKVMSwitchSubPanel_jB1Button_actionAdapter(this));
        jB2Button.addActionListener(new CMMKVMSwitchSubPanel_jB2Button_actionAdapter(this));
        jB3Button.addActionListener(new CMMKVMSwitchSubPanel_jB3Button_actionAdapter(this));
        jB4Button.addActionListener(new CMMKVMSwitchSubPanel_jB4Button_actionAdapter(this));
        jB5Button.addActionListener(new CMMKVMSwitchSubPanel_jB5Button_actionAdapter(this));
        jB6Button.addActionListener(new CMMKVMSwitchSubPanel_jB6Button_actionAdapter(this));
        jB7Button.addActionListener(new CMMKVMSwitchSubPanel_jB7Button_actionAdapter(this));
        jB8Button.addActionListener(new CMMKVMSwitchSubPanel_jB8Button_actionAdapter(this));
        jB9Button.addActionListener(new CMMKVMSwitchSubPanel_jB9Button_actionAdapter(this));
        jB10Button.addActionListener(new CMMKVMSwitchSubPanel_jB10Button_actionAdapter(this));
        jB11Button.addActionListener(new CMMKVMSwitchSubPanel_jB11Button_actionAdapter(this));
        jB12Button.addActionListener(new CMMKVMSwitchSubPanel_jB12Button_actionAdapter(this));
        jB13Button.addActionListener(new CMMKVMSwitchSubPanel_jB13Button_actionAdapter(this));
        jB14Button.addActionListener(new CMMKVMSwitchSubPanel_jB14Button_actionAdapter(this));
        // The reset buttons use the reset icon, and their text is the blade number that their
        // handlers pass to helpResetButtonActionPerformed.
        jR14Button.addActionListener(new CMMKVMSwitchSubPanel_jR14Button_actionAdapter(this));
        jR14Button.setIcon(powerResetIcon);
        jR14Button.setText("14");
        jResetButtonPanel.setLayout(flowLayout1);
        this.jToolBar4.setFloatable(false);
        jR13Button.setIcon(powerResetIcon);
        jR13Button.setText("13");
        jR13Button.addActionListener(new CMMKVMSwitchSubPanel_jR13Button_actionAdapter(this));
        jR12Button.setIcon(powerResetIcon);
        jR12Button.setText("12");
        jR12Button.addActionListener(new CMMKVMSwitchSubPanel_jR12Button_actionAdapter(this));
        jR11Button.setIcon(powerResetIcon);
        jR11Button.setText("11");
        jR11Button.addActionListener(new CMMKVMSwitchSubPanel_jR11Button_actionAdapter(this));
        jR10Button.setIcon(powerResetIcon);
        jR10Button.setText("10");
        jR10Button.addActionListener(new CMMKVMSwitchSubPanel_jR10Button_actionAdapter(this));
        jR9Button.setIcon(powerResetIcon);
        jR9Button.setText("9");
        jR9Button.addActionListener(new CMMKVMSwitchSubPanel_jR9Button_actionAdapter(this));
        jR8Button.setIcon(powerResetIcon);
        jR8Button.setText("8");
        jR8Button.addActionListener(new CMMKVMSwitchSubPanel_jR8Button_actionAdapter(this));
        jR7Button.setIcon(powerResetIcon);
        jR7Button.setText("7");
        jR7Button.addActionListener(new CMMKVMSwitchSubPanel_jR7Button_actionAdapter(this));
        jR6Button.setIcon(powerResetIcon);
        jR6Button.setText("6");
        jR6Button.addActionListener(new CMMKVMSwitchSubPanel_jR6Button_actionAdapter(this));
        jR5Button.setIcon(powerResetIcon);
        jR5Button.setText("5");
        jR5Button.addActionListener(new CMMKVMSwitchSubPanel_jR5Button_actionAdapter(this));
        jR4Button.setIcon(powerResetIcon);
        jR4Button.setText("4");
        jR4Button.addActionListener(new CMMKVMSwitchSubPanel_jR4Button_actionAdapter(this));
        jR3Button.setIcon(powerResetIcon);
        jR3Button.setText("3");
        jR3Button.addActionListener(new CMMKVMSwitchSubPanel_jR3Button_actionAdapter(this));
        jR2Button.setIcon(powerResetIcon);
        jR2Button.setText("2");
        jR2Button.addActionListener(new CMMKVMSwitchSubPanel_jR2Button_actionAdapter(this));
        jR1Button.setIcon(powerResetIcon);
        jR1Button.setText("1");
        jR1Button.addActionListener(new CMMKVMSwitchSubPanel_jR1Button_actionAdapter(this));
        jKVMButtonPanel.setLayout(borderLayout5);
        jPowerButtonPanel.setLayout(borderLayout2);
        jMainCenterPanel.setLayout(gridLayout3);
        jMainWestPanel.setLayout(gridLayout4);
        jMainNorthPanel.setLayout(borderLayout4);
        // Setting the minimum, maximum and preferred sizes to the same 75 by 18 gives each mode
        // toggle one fixed size.
        jResetToggleButton.setMaximumSize(new Dimension(75, 18));
        jResetToggleButton.setMinimumSize(new Dimension(75, 18));
        jResetToggleButton.setPreferredSize(new Dimension(75, 18));
        jResetToggleButton.setHorizontalAlignment(SwingConstants.LEFT);
        jResetToggleButton.setIcon(powerResetIcon);
        jResetToggleButton.setText("Reset");
        jResetToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jResetToggleButton_actionAdapter(this));
        jPowerToggleButton.setMaximumSize(new Dimension(75, 18));
        jPowerToggleButton.setMinimumSize(new Dimension(75, 18));
        jPowerToggleButton.setPreferredSize(new Dimension(75, 18));
        jPowerToggleButton.setHorizontalAlignment(SwingConstants.LEFT);
        jPowerToggleButton.setIcon(powerOffIcon);
        // The power toggle gets the 0 key as its mnemonic, so it can be activated from the
        // keyboard with the look and feel's modifier key.
        jPowerToggleButton.setMnemonic('0');
        jPowerToggleButton.setText("Power");
        jPowerToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jPowerToggleButton_actionAdapter(this));
        jKVMToggleButton.setForeground(Color.blue);
        jKVMToggleButton.setMaximumSize(new Dimension(75, 18));
        jKVMToggleButton.setMinimumSize(new Dimension(75, 18));
        jKVMToggleButton.setPreferredSize(new Dimension(75, 18));
        jKVMToggleButton.setHorizontalAlignment(SwingConstants.LEFT);
        jKVMToggleButton.setIcon(deviceIcon);
        // The KVM toggle starts selected and blue, which is the same state
        // switchSwitcherToggleButtonColor produces when KVM is the source.
        jKVMToggleButton.setSelected(true);
        jKVMToggleButton.setText("KVM");
        jKVMToggleButton.addActionListener(new CMMKVMSwitchSubPanel_jKVMToggleButton_actionAdapter(this));
        jKVMButtonPanel.setBorder(null);
        jKVMButtonPanel.setMaximumSize(new Dimension(32767, 20));
        jResetButtonPanel.setBorder(titledBorder5);
        jMainCenterPanel.setMaximumSize(new Dimension(32767, 40));
        jMainCenterPanel.setMinimumSize(new Dimension(534, 30));
        // The grid has one column and two rows, so jMainCenterPanel stacks its children in the
        // order they are added: the power panel first, then the KVM panel. GridLayout ignores the
        // name strings passed to add.
        gridLayout3.setColumns(1);
        gridLayout3.setRows(2);
        jB1Button.setMargin(new Insets(0, 0, 0, 0));
        jB2Button.setMargin(new Insets(0, 0, 0, 0));
        jB3Button.setMargin(new Insets(0, 0, 0, 0));
        jB4Button.setMargin(new Insets(0, 0, 0, 0));
        jB5Button.setMargin(new Insets(0, 0, 0, 0));
        jB6Button.setMargin(new Insets(0, 0, 0, 0));
        jB7Button.setMargin(new Insets(0, 0, 0, 0));
        jB8Button.setMargin(new Insets(0, 0, 0, 0));
        jB9Button.setMargin(new Insets(0, 0, 0, 0));
        jB10Button.setMargin(new Insets(0, 0, 0, 0));
        jB11Button.setMargin(new Insets(0, 0, 0, 0));
        jB12Button.setMargin(new Insets(0, 0, 0, 0));
        jB13Button.setMargin(new Insets(0, 0, 0, 0));
        jB14Button.setMargin(new Insets(0, 0, 0, 0));
        jB15Button.setMargin(new Insets(0, 0, 0, 0));
        jB15Button.addActionListener(new CMMKVMSwitchSubPanel_jB15Button_actionAdapter(this));
        jB16Button.setMargin(new Insets(0, 0, 0, 0));
        jB16Button.addActionListener(new CMMKVMSwitchSubPanel_jB16Button_actionAdapter(this));
        jB17Button.setMargin(new Insets(0, 0, 0, 0));
        jB17Button.addActionListener(new CMMKVMSwitchSubPanel_jB17Button_actionAdapter(this));
        jB18Button.setMargin(new Insets(0, 0, 0, 0));
        jB18Button.addActionListener(new CMMKVMSwitchSubPanel_jB18Button_actionAdapter(this));
        jB19Button.setMargin(new Insets(0, 0, 0, 0));
        jB19Button.addActionListener(new CMMKVMSwitchSubPanel_jB19Button_actionAdapter(this));
        jB20Button.setMargin(new Insets(0, 0, 0, 0));
        jB20Button.addActionListener(new CMMKVMSwitchSubPanel_jB20Button_actionAdapter(this));
        // The two blue labels head the rows in the west column. The Power label's panel (jPanel3)
        // is added before the KVM label's panel (jPanel2), so the label order matches the two
        // toolbar rows.
        jLabel1.setForeground(Color.blue);
        jLabel1.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel1.setIcon(deviceIcon);
        jLabel1.setText("KVM ");
        jLabel2.setForeground(Color.blue);
        jLabel2.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabel2.setIcon(powerOnIcon);
        jLabel2.setText("Power ");
        jPowerButtonPanel.setBorder(null);
        // gridLayout4 gives jMainWestPanel one column of two rows, matching the two rows of the
        // centre grid.
        gridLayout4.setColumns(1);
        gridLayout4.setRows(2);
        jPanel3.setLayout(borderLayout3);
        jPanel2.setLayout(borderLayout6);
        // At first all twenty KVM buttons share one exclusive group. The blade-type methods later
        // rebuild the group with only the buttons they show.
        buttonGroup.add(jB1Button);
        buttonGroup.add(jB2Button);
        buttonGroup.add(jB3Button);
        buttonGroup.add(jB4Button);
        buttonGroup.add(jB5Button);
        buttonGroup.add(jB6Button);
        buttonGroup.add(jB7Button);
        buttonGroup.add(jB8Button);
        buttonGroup.add(jB9Button);
        buttonGroup.add(jB10Button);
        buttonGroup.add(jB11Button);
        buttonGroup.add(jB12Button);
        buttonGroup.add(jB13Button);
        buttonGroup.add(jB14Button);
        buttonGroup.add(jB15Button);
        buttonGroup.add(jB16Button);
        buttonGroup.add(jB17Button);
        buttonGroup.add(jB18Button);
        buttonGroup.add(jB19Button);
        buttonGroup.add(jB20Button);
        jB1Button.setIcon(deviceIcon);
        jB1Button.setText("1");
        jB2Button.setDisabledIcon(null);
        jB2Button.setIcon(deviceIcon);
        jB2Button.setText("2");
        jB3Button.setIcon(deviceIcon);
        jB3Button.setText("3");
        jB4Button.setIcon(deviceIcon);
        jB4Button.setText("4");
        jB5Button.setIcon(deviceIcon);
        jB5Button.setText("5");
        jB6Button.setIcon(deviceIcon);
        jB6Button.setText("6");
        jB7Button.setIcon(deviceIcon);
        jB7Button.setText("7");
        jB8Button.setIcon(deviceIcon);
        jB8Button.setText("8");
        jB9Button.setIcon(deviceIcon);
        jB9Button.setText("9");
        jB10Button.setIcon(deviceIcon);
        jB10Button.setText("10");
        jB11Button.setIcon(deviceIcon);
        jB11Button.setText("11");
        jB12Button.setIcon(deviceIcon);
        jB12Button.setText("12");
        jB13Button.setIcon(deviceIcon);
        jB13Button.setText("13");
        jB14Button.setIcon(deviceIcon);
        jB14Button.setText("14");
        jB14Button.setIcon(deviceIcon);
        jB15Button.setText("15");
        jB15Button.setIcon(deviceIcon);
        jB16Button.setText("16");
        jB16Button.setIcon(deviceIcon);
        jB17Button.setText("17");
        jB17Button.setIcon(deviceIcon);
        jB18Button.setText("18");
        jB18Button.setIcon(deviceIcon);
        jB19Button.setText("19");
        jB19Button.setIcon(deviceIcon);
        jB20Button.setText("20");
        jB20Button.setIcon(deviceIcon);
        // The KVM toolbar has no border and cannot be dragged out. The buttons are added in blade
        // order with a separator between neighbours, the same sequence the setBladeType methods
        // repeat for their counts.
        this.jToolBar1.setBorder(null);
        this.jToolBar1.setFloatable(false);
        jToolBar1.add(jB1Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB2Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB3Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB4Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB5Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB6Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB7Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB8Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB9Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB10Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB11Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB12Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB13Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB14Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB15Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB16Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB17Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB18Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB19Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB20Button);
        // The power panel goes into the centre grid first, so it takes the top row.
        jMainCenterPanel.add(jPowerButtonPanel, "jPowerButtonPanel");
        jSWestPanel.add(jRadioButton2);
        jSWestPanel.add(jRadioButton1);
        jToolBar2.add(jP1ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP2ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP3ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP4ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP5ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP6ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP7ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP8ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP9ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP10ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP11ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP12ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP13ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP14ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP15ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP16ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP17ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP18ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP19ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP20ToggleButton);

        // The reset toolbar sits in jResetButtonPanel, which uses a FlowLayout and titledBorder5.
        jResetButtonPanel.add(jToolBar4);
        jToolBar4.add(jR1Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR2Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR3Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR4Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR5Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR6Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR7Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR8Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR9Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR10Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR11Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR12Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR13Button);
        jToolBar4.addSeparator();
        jToolBar4.add(jR14Button);

        jMainCenterPanel.add(jKVMButtonPanel, "jKVMButtonPanel");
        // Grouping the two radio buttons lets only one of M1 and M2 be selected.
        buttonGroup1.add(jRadioButton1);
        buttonGroup1.add(jRadioButton2);
        this.add(jMainCenterPanel, BorderLayout.CENTER);

        jMainWestPanel.add(jPanel3);

        // Only one of the three mode toggles can be selected at a time.
        buttonGroupSwitch.add(jKVMToggleButton);
        buttonGroupSwitch.add(jPowerToggleButton);
        buttonGroupSwitch.add(jResetToggleButton);

        // Adding a component that is already a child first removes it, so each repeated add moves
        // a panel. After these four calls, BorderLayout's west slot holds jMainWestPanel.
        this.add(jMainNorthPanel, BorderLayout.WEST);
        this.add(jMainWestPanel, BorderLayout.NORTH);
        this.add(jMainNorthPanel, BorderLayout.WEST);
        this.add(jMainWestPanel, BorderLayout.WEST);
        // Each toolbar sits at the NORTH of its own panel, so it keeps its preferred height at the
        // top of its grid cell.
        jPowerButtonPanel.add(jToolBar2, BorderLayout.NORTH);
        jKVMButtonPanel.add(jToolBar1, BorderLayout.NORTH);
        jMainWestPanel.add(jPanel2);
        jPanel3.add(jLabel2, BorderLayout.NORTH);
        jPanel2.add(jLabel1, BorderLayout.NORTH);
    }

    public void myInit() {
    }

    /**
     * This only stores the flag, which takes effect at the next helpUpdate. Passing true brings
     * back the per-blade enable logic on that refresh.
     */
    public void setEnableControls(boolean buttonEnable) {
        this.buttonEnable = buttonEnable;
    }

    /**
     * The cursor is set on the whole panel, not the label, so the hand cursor stays anywhere over
     * the panel until jLabel1_mouseExited restores the default.
     */
    public void jLabel1_mouseEntered(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    public void jLabel1_mouseExited(MouseEvent e) {
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * The click only writes a line to standard output and sends no command.
     */
    public void jLabel1_mouseClicked(MouseEvent e) {
        System.out.println("go KVM console");
    }

    /**
     * This builds a fresh exclusive group of KVM buttons 1 to 10 and refills both toolbars with
     * ten entries each. Buttons 11 to 20 stay as fields, and helpUpdate still sets their state by
     * blade index.
     */
    public void setBladeTypeB10() {
        // The new group becomes the one that setSelectedBlade selects through.
        buttonGroup = new ButtonGroup();
        buttonGroup.add(jB1Button);
        buttonGroup.add(jB2Button);
        buttonGroup.add(jB3Button);
        buttonGroup.add(jB4Button);
        buttonGroup.add(jB5Button);
        buttonGroup.add(jB6Button);
        buttonGroup.add(jB7Button);
        buttonGroup.add(jB8Button);
        buttonGroup.add(jB9Button);
        buttonGroup.add(jB10Button);
        // removeAll drops both the buttons and the separators, so the toolbar is rebuilt from
        // empty in blade order.
        jToolBar1.removeAll();
        jToolBar1.add(jB1Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB2Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB3Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB4Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB5Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB6Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB7Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB8Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB9Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB10Button);
        // The power toolbar is cut to ten toggles the same way, while the reset toolbar is left as
        // it is by all three type methods.
        jToolBar2.removeAll();
        jToolBar2.add(jP1ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP2ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP3ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP4ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP5ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP6ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP7ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP8ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP9ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP10ToggleButton);
    }

    /**
     * This follows the same pattern for fourteen blades: a new group with KVM buttons 1 to 14, and
     * both toolbars refilled to 14 entries. Existing icons are left untouched.
     */
    public void setBladeTypeB14() {
        buttonGroup = new ButtonGroup();
        buttonGroup.add(jB1Button);
        buttonGroup.add(jB2Button);
        buttonGroup.add(jB3Button);
        buttonGroup.add(jB4Button);
        buttonGroup.add(jB5Button);
        buttonGroup.add(jB6Button);
        buttonGroup.add(jB7Button);
        buttonGroup.add(jB8Button);
        buttonGroup.add(jB9Button);
        buttonGroup.add(jB10Button);
        buttonGroup.add(jB11Button);
        buttonGroup.add(jB12Button);
        buttonGroup.add(jB13Button);
        buttonGroup.add(jB14Button);
        jToolBar1.removeAll();
        jToolBar1.add(jB1Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB2Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB3Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB4Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB5Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB6Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB7Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB8Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB9Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB10Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB11Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB12Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB13Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB14Button);
        jToolBar2.removeAll();
        jToolBar2.add(jP1ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP2ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP3ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP4ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP5ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP6ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP7ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP8ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP9ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP10ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP11ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP12ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP13ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP14ToggleButton);
    }

    /**
     * This restores all twenty buttons in the group and in both toolbars, then strips the icons
     * from every KVM and power button.
     */
    public void setBladeTypeB20() {
        buttonGroup = new ButtonGroup();
        buttonGroup.add(jB1Button);
        buttonGroup.add(jB2Button);
        buttonGroup.add(jB3Button);
        buttonGroup.add(jB4Button);
        buttonGroup.add(jB5Button);
        buttonGroup.add(jB6Button);
        buttonGroup.add(jB7Button);
        buttonGroup.add(jB8Button);
        buttonGroup.add(jB9Button);
        buttonGroup.add(jB10Button);
        buttonGroup.add(jB11Button);
        buttonGroup.add(jB12Button);
        buttonGroup.add(jB13Button);
        buttonGroup.add(jB14Button);
        buttonGroup.add(jB15Button);
        buttonGroup.add(jB16Button);
        buttonGroup.add(jB17Button);
        buttonGroup.add(jB18Button);
        buttonGroup.add(jB19Button);
        buttonGroup.add(jB20Button);
        jToolBar1.removeAll();
        jToolBar1.add(jB1Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB2Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB3Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB4Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB5Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB6Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB7Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB8Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB9Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB10Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB11Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB12Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB13Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB14Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB15Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB16Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB17Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB18Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB19Button);
        jToolBar1.addSeparator();
        jToolBar1.add(jB20Button);
        jToolBar2.removeAll();
        jToolBar2.add(jP1ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP2ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP3ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP4ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP5ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP6ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP7ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP8ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP9ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP10ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP11ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP12ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP13ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP14ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP15ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP16ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP17ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP18ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP19ToggleButton);
        jToolBar2.addSeparator();
        jToolBar2.add(jP20ToggleButton);

        // After this the buttons show only their numbers. helpUpdate never sets KVM icons, and
        // under B20 it clears the power icon again after choosing one, so the buttons stay
        // text-only across refreshes.
        jB1Button.setIcon(null);
        jB2Button.setIcon(null);
        jB3Button.setIcon(null);
        jB4Button.setIcon(null);
        jB5Button.setIcon(null);
        jB6Button.setIcon(null);
        jB7Button.setIcon(null);
        jB8Button.setIcon(null);
        jB9Button.setIcon(null);
        jB10Button.setIcon(null);
        jB11Button.setIcon(null);
        jB12Button.setIcon(null);
        jB13Button.setIcon(null);
        jB14Button.setIcon(null);
        jB15Button.setIcon(null);
        jB16Button.setIcon(null);
        jB17Button.setIcon(null);
        jB18Button.setIcon(null);
        jB19Button.setIcon(null);
        jB20Button.setIcon(null);
        jP1ToggleButton.setIcon(null);
        jP2ToggleButton.setIcon(null);
        jP3ToggleButton.setIcon(null);
        jP4ToggleButton.setIcon(null);
        jP5ToggleButton.setIcon(null);
        jP6ToggleButton.setIcon(null);
        jP7ToggleButton.setIcon(null);
        jP8ToggleButton.setIcon(null);
        jP9ToggleButton.setIcon(null);
        jP10ToggleButton.setIcon(null);
        jP11ToggleButton.setIcon(null);
        jP12ToggleButton.setIcon(null);
        jP13ToggleButton.setIcon(null);
        jP14ToggleButton.setIcon(null);
        jP15ToggleButton.setIcon(null);
        jP16ToggleButton.setIcon(null);
        jP17ToggleButton.setIcon(null);
        jP18ToggleButton.setIcon(null);
        jP19ToggleButton.setIcon(null);
        jP20ToggleButton.setIcon(null);
    }

    /**
     * The type is stored before the layout branch runs. An unknown value such as 3 is still
     * stored, but no branch matches, so the toolbars stay as they were and helpUpdate's B20 check
     * is false.
     */
    public void setBladeType(int currentType) {
        this.currentType = currentType;
        if (currentType == B10) {
            setBladeTypeB10();
        } else if (currentType == B14) {
            setBladeTypeB14();
        } else if (currentType == B20) {
            setBladeTypeB20();
        }
    }

    /**
     * i must be between 1 and 20, or getKVMButton returns null and this call throws
     * NullPointerException. ButtonGroup.setSelected clears the previous selection and fires no
     * ActionEvent, so no KVM request is sent.
     */
    public void setSelectedBlade(int i) {
        buttonGroup.setSelected(getKVMButton(i).getModel(), true);
    }

    /**
     * This disables only blade i's KVM button. The next helpUpdate turns it back on if the blade
     * data shows the blade as present.
     */
    public void setDisabledBalde(int i) {
        getKVMButton(i).setEnabled(false);
    }

    /**
     * Blade number n maps to jBnButton. Any value outside 1 to 20 returns null, and callers such
     * as helpUpdate and setSelectedBlade dereference the result without checking.
     */
    public JToggleButton getKVMButton(int i) {
        switch (i) {
            case 1:
                return jB1Button;
            case 2:
                return jB2Button;
            case 3:
                return jB3Button;
            case 4:
                return jB4Button;
            case 5:
                return jB5Button;
            case 6:
                return jB6Button;
            case 7:
                return jB7Button;
            case 8:
                return jB8Button;
            case 9:
                return jB9Button;
            case 10:
                return jB10Button;
            case 11:
                return jB11Button;
            case 12:
                return jB12Button;
            case 13:
                return jB13Button;
            case 14:
                return jB14Button;
            case 15:
                return jB15Button;
            case 16:
                return jB16Button;
            case 17:
                return jB17Button;
            case 18:
                return jB18Button;
            case 19:
                return jB19Button;
            case 20:
                return jB20Button;
            default:
                return null;
        }
    }

    /**
     * Blade number n maps to jPnToggleButton, and anything outside 1 to 20 gives null. helpUpdate
     * and helpPowerToggleButtonActionPerformed both rely on this mapping.
     */
    public JToggleButton getPowerButton(int i) {
        switch (i) {
            case 1:
                return jP1ToggleButton;
            case 2:
                return jP2ToggleButton;
            case 3:
                return jP3ToggleButton;
            case 4:
                return jP4ToggleButton;
            case 5:
                return jP5ToggleButton;
            case 6:
                return jP6ToggleButton;
            case 7:
                return jP7ToggleButton;
            case 8:
                return jP8ToggleButton;
            case 9:
                return jP9ToggleButton;
            case 10:
                return jP10ToggleButton;
            case 11:
                return jP11ToggleButton;
            case 12:
                return jP12ToggleButton;
            case 13:
                return jP13ToggleButton;
            case 14:
                return jP14ToggleButton;
            case 15:
                return jP15ToggleButton;
            case 16:
                return jP16ToggleButton;
            case 17:
                return jP17ToggleButton;
            case 18:
                return jP18ToggleButton;
            case 19:
                return jP19ToggleButton;
            case 20:
                return jP20ToggleButton;
            default:
                return null;
        }
    }

    /**
     * Reset buttons exist only for blades 1 to 14. Blade numbers 15 to 20, like any other value
     * outside the range, return null.
     */
    public JButton getResetButton(int i) {
        switch (i) {
            case 1:
                return jR1Button;
            case 2:
                return jR2Button;
            case 3:
                return jR3Button;
            case 4:
                return jR4Button;
            case 5:
                return jR5Button;
            case 6:
                return jR6Button;
            case 7:
                return jR7Button;
            case 8:
                return jR8Button;
            case 9:
                return jR9Button;
            case 10:
                return jR10Button;
            case 11:
                return jR11Button;
            case 12:
                return jR12Button;
            case 13:
                return jR13Button;
            case 14:
                return jR14Button;
            default:
                return null;
        }
    }

    /**
     * After the superclass handles the session panel and message label, the panel subscribes to
     * the session's BladeSystemEntity, so its notifications reach update. java.util.Observable
     * ignores an observer that is already registered, so calling preset twice does not double the
     * refreshes.
     */
    @Override
    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        super.preset(cmmSessionPanel, xMessage);
        cmmSessionPanel.bladeSystemEntity.addObserver(this);
    }

    /**
     * This opens a session, sends enableP12V with 1, and returns true only when the command
     * returns 0. For example, a result of 1 for blade 5 shows "Not enough Power on blade 5" and
     * returns false. A null controller returns false with no dialog, and an unlisted result such
     * as 2 returns false silently.
     */
    public boolean powerOnBlade(int bladeIndex) {
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
        if (controller != null) {
            // The starting value 99 is either replaced by the command's result or discarded when
            // the catch returns, so the 99 branch is reached only when the command itself returns
            // 99.
            int result = 99;
            try {
                // The blade number is cast to a byte, which holds 1 to 20 unchanged. The second
                // argument is 1 here and 0 in powerOffBlade.
                result = ipmiCMMOEMCommand.enableP12V((byte) bladeIndex, (byte) 1);
                controller.closeSession();
            } catch (IPMIException ex) {
                JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
                return false;
            }

            // 0: done, 1: not enough power, 99: failed
            switch (result) {
                case 0:
                    return true;
                case 1:
                    JOptionPane.showMessageDialog(findParentFrame(), "Not enough Power on blade " + bladeIndex);
                    return false;
                case 99:
                    JOptionPane.showMessageDialog(findParentFrame(), "Power on failed");
                    return false;
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * This is the same session pattern as powerOnBlade, with enableP12V given 0. Any non-zero
     * result, including 1, shows the one generic "Power off failed" dialog and returns false.
     */
    public boolean powerOffBlade(int bladeIndex) {
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
        if (controller != null) {
            int result = 99;
            try {
                result = ipmiCMMOEMCommand.enableP12V((byte) bladeIndex, (byte) 0);
                controller.closeSession();
            } catch (IPMIException ex) {
                JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
                return false;
            }

            switch (result) {
                case 0:
                    return true;
                default:
                    JOptionPane.showMessageDialog(findParentFrame(), "Power off failed");
                    return false;
            }
        }

        return false;
    }

    /**
     * gracefulPowerDownBlade reports a boolean. A false result shows a failure dialog, and an
     * IPMIException shows its toString and also returns false.
     */
    public boolean gracefulShutdownBlade(int bladeIndex) {
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
        if (controller != null) {
            boolean result = false;
            try {
                result = ipmiCMMOEMCommand.gracefulPowerDownBlade((byte) bladeIndex);
                controller.closeSession();
            } catch (IPMIException ex) {
                JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
                return false;
            }

            if (result) {
                return true;
            } else {
                JOptionPane.showMessageDialog(findParentFrame(), "Graceful shutdown failed");
                return false;
            }
        }

        return false;
    }

    /**
     * This returns the boolean from resetBlade unchanged and shows a dialog only for an
     * IPMIException. Callers write a status message only when it returns true, so a false result
     * leaves the status line unchanged.
     */
    public boolean resetBlade(int bladeIndex) {
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
        if (controller != null) {
            boolean result = false;
            try {
                result = ipmiCMMOEMCommand.resetBlade((byte) bladeIndex);
                controller.closeSession();
            } catch (IPMIException ex) {
                JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
                return false;
            }

            if (result) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * This sends a KVM request for the given blade number. On success it updates the KVM toggle
     * text and the status line, and returns true. A false result returns false with no dialog.
     */
    public boolean requestKVM(int index) {
        IPMICMMOEMCommand ipmiCMMOEMCommand = new IPMICMMOEMCommand(null);
        ISessionController controller = SessionControllerFactory.createSessionController(cmmSessionPanel.ipmiInterfaceConfig, ipmiCMMOEMCommand);
        if (controller != null) {
            boolean result = false;
            try {
                result = ipmiCMMOEMCommand.requestKVM((byte) index);
                controller.closeSession();
            } catch (IPMIException ex) {
                JOptionPane.showMessageDialog(findParentFrame(), ex.toString());
                return false;
            }

            if (result) {
                // For index 7 the toggle reads "KVM (7)". helpUpdate writes the same format from
                // the blade's kvmEnable flag, so the two paths agree.
                jKVMToggleButton.setText("KVM (" + index + ")");
                xMessage.setText("Request KVM for blade " + index + " command has been sent");

                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * This runs on whatever thread the Observable notifies from, and it defers all Swing work to
     * the event dispatch thread through invokeLater.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug) {
            Logger.printLog("[CMMKVMSwitchSubPanel] [Notify]");
        }

        // The cast assumes the only Observable registered is the BladeSystemEntity from preset;
        // any other type throws ClassCastException. Each queued runnable reads this field when it
        // runs, so several fast notifications all render the newest entity.
        bladeSystemEntity = (BladeSystemEntity) o;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    CMMKVMSwitchSubPanel.this.helpUpdate();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This sets every KVM and power button's state from the latest blade data, with array index i
     * standing for blade i + 1. It must run on the event dispatch thread, which is where update
     * queues it.
     */
    private void helpUpdate() {
        // When controls are switched off, all twenty KVM and power buttons are disabled and the
        // blade data is not read.
        if (buttonEnable == false) {
            if (getKVMButton(1) == null) {
                return;
            }
            for (int i = 0; i < 20; i++) {
                getKVMButton(i + 1).setEnabled(buttonEnable);
                getPowerButton(i + 1).setEnabled(buttonEnable);
            }
            return;
        }
        // The blade array must hold no more than 20 entries, because getKVMButton returns null
        // past blade 20 and the loop would then throw.
        BladeEntity bladeEntity[] = bladeSystemEntity.getBlades();
        for (int i = 0; i < bladeEntity.length; i++) {
            if (bladeEntity[i].getPresent() == 1) {
                getKVMButton(i + 1).setEnabled(true);
                // When the privilege value is 2, this step neither enables nor disables the power
                // button, so it keeps whatever enabled state it already had.
                if (cmmSessionPanel.ipmiInterfaceConfig.getPrivilege() != 2) {
                    getPowerButton(i + 1).setEnabled(true);
                }
                // The power toggle shows on only when both the 3.3 V flag and the 12 V enable flag
                // are true. For example, with 3.3 V true and 12 V false, blade 3 shows the off
                // icon and is deselected. setSelected fires no ActionEvent, so a refresh never
                // opens a power dialog.
                if (bladeEntity[i].isV3_3v() && bladeEntity[i].isV12vEnable()) {
                    getPowerButton(i + 1).setIcon(powerOnIcon);
                    getPowerButton(i + 1).setSelected(true);
                } else {
                    getPowerButton(i + 1).setIcon(powerOffIcon);
                    getPowerButton(i + 1).setSelected(false);
                }
                // Under B20 the icon just chosen is cleared again, which keeps power toggles
                // text-only after setBladeTypeB20.
                if (currentType == B20) {
                    getPowerButton(i + 1).setIcon(null);
                }
                // A blade whose KVM flag is 1 gets its button selected and its number written into
                // the KVM toggle's text. If several blades had the flag set, the last one in the
                // array would decide the text.
                if (bladeEntity[i].getKvmEnable() == 1) {
                    getKVMButton(i + 1).setSelected(true);
                    jKVMToggleButton.setText("KVM (" + (i + 1) + ")");
                } else {
                    getKVMButton(i + 1).setSelected(false);
                }
            } else {
                // For a blade that is not present, both its KVM and power buttons are disabled.
                getKVMButton(i + 1).setEnabled(false);
                getPowerButton(i + 1).setEnabled(false);
            }
        }
    }

    /**
     * This runs requestKVM(1) on a new thread so the click handler returns at once. The event
     * object is not read.
     */
    public void jB1Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(1);
            }
        }.start();
    }

    /**
     * For blade 2, each click starts its own thread and session, so two quick clicks send two KVM
     * requests.
     */
    public void jB2Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(2);
            }
        }.start();
    }

    /**
     * For blade 3, the toggle model has already selected jB3Button within the group before this
     * handler runs.
     */
    public void jB3Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(3);
            }
        }.start();
    }

    /**
     * For blade 4, if requestKVM returns false nothing is reported, and the new selection stays
     * until the next helpUpdate sets it from the blade's KVM flag.
     */
    public void jB4Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(4);
            }
        }.start();
    }

    /**
     * For blade 5, an IPMIException inside requestKVM shows its dialog from this worker thread and
     * ends with false.
     */
    public void jB5Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(5);
            }
        }.start();
    }

    /**
     * For blade 6, the thread ends when requestKVM returns, and its boolean result is discarded.
     */
    public void jB6Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(6);
            }
        }.start();
    }

    /**
     * For blade 7, a successful request sets the KVM toggle text to "KVM (7)".
     */
    public void jB7Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(7);
            }
        }.start();
    }

    /**
     * For blade 8, the button is clickable only while the last refresh saw blade 8 present, or
     * before any refresh has run.
     */
    public void jB8Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(8);
            }
        }.start();
    }

    /**
     * Blade 9's button is visible under every blade type, since even the B10 layout keeps buttons
     * 1 to 10.
     */
    public void jB9Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(9);
            }
        }.start();
    }

    /**
     * Blade 10 is the last KVM button kept by setBladeTypeB10.
     */
    public void jB10Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(10);
            }
        }.start();
    }

    /**
     * Blade 11's button is in the toolbar only in the initial layout or after setBladeTypeB14 or
     * setBladeTypeB20.
     */
    public void jB11Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(11);
            }
        }.start();
    }

    /**
     * For blade 12, requestKVM sends the number as the byte value 12.
     */
    public void jB12Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(12);
            }
        }.start();
    }

    /**
     * For blade 13, the status line changes only when the command reports success.
     */
    public void jB13Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(13);
            }
        }.start();
    }

    /**
     * Blade 14 is the highest KVM button the B14 layout keeps.
     */
    public void jB14Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(14);
            }
        }.start();
    }

    /**
     * Blade 15's button appears only in the initial layout or under B20, and after setBladeTypeB20
     * it has no icon.
     */
    public void jB15Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(15);
            }
        }.start();
    }

    /**
     * Blade 16 corresponds to index 15 of the blade array that helpUpdate reads.
     */
    public void jB16Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(16);
            }
        }.start();
    }

    /**
     * For blade 17, setBladeTypeB20 is the only type method that restores this button to the
     * toolbar and the exclusive group.
     */
    public void jB17Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(17);
            }
        }.start();
    }

    /**
     * For blade 18, this handler is the same as the others apart from the number passed to
     * requestKVM.
     */
    public void jB18Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(18);
            }
        }.start();
    }

    /**
     * For blade 19, a worker thread runs requestKVM(19), which opens and closes its own session.
     */
    public void jB19Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(19);
            }
        }.start();
    }

    /**
     * Blade 20 is the highest number getKVMButton maps; anything above it gives null.
     */
    public void jB20Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                requestKVM(20);
            }
        }.start();
    }

    /**
     * By the time this runs, the click has already flipped the toggle, so a selected toggle means
     * the user asked to power on. For example, if blade 3 was off and the user answers No, the
     * toggle is deselected again and nothing is sent.
     */
    public void helpPowerToggleButtonActionPerformed(int i) {
        if (getPowerButton(i).isSelected()) {
            int confirmation = JOptionPane.showConfirmDialog(findParentFrame(), getPowerOnString(i), getConfirmationString(), JOptionPane.YES_NO_OPTION);
            if (confirmation != JOptionPane.YES_OPTION) {
                getPowerButton(i).setSelected(false);
                return;
            }
            boolean success = powerOnBlade(i);
            // The entity's getData is called whether or not the command succeeded.
            cmmSessionPanel.bladeSystemEntity.getData();
            if (success) {
                xMessage.setText("Blade " + i + " power on command has been sent");
            }
        } else {
            // A deselected toggle leads to the power-control choices instead of a direct
            // power-off. If that dialog is cancelled, the toggle stays deselected until helpUpdate
            // recomputes it from the blade flags.
            helpShowPowerControlOption(i);
        }
    }

    /**
     * This builds a dialog from a label and three grouped radio buttons, with Reset selected
     * first, so exactly one choice is always selected. showOptionDialog with null options uses the
     * standard OK and Cancel buttons. Closing the window returns a value other than OK_OPTION and
     * is treated like Cancel.
     */
    private void helpShowPowerControlOption(int i) {
        Object[] message = new Object[4];
        JLabel label = new JLabel("Select power control for Blade " + i);
        JRadioButton reset = new JRadioButton("Reset");
        JRadioButton gracefulShutdown = new JRadioButton("Graceful Shutdown");
        JRadioButton powerDown = new JRadioButton("Power Down");
        ButtonGroup group = new ButtonGroup();
        group.add(reset);
        group.add(gracefulShutdown);
        group.add(powerDown);
        reset.setSelected(true);

        message[0] = label;
        message[1] = reset;
        message[2] = gracefulShutdown;
        message[3] = powerDown;

        int confirmation = JOptionPane.showOptionDialog(findParentFrame(), message, "Power Control", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
        // After whichever command runs, the blade data is requested again, and the status line
        // changes only on success.
        if (confirmation == JOptionPane.OK_OPTION) {
            if (reset.isSelected()) {
                boolean success = resetBlade(i);
                cmmSessionPanel.bladeSystemEntity.getData();
                if (success) {
                    xMessage.setText("Blade " + i + " reset command has been sent");
                }
            } else if (gracefulShutdown.isSelected()) {
                boolean success = gracefulShutdownBlade(i);
                cmmSessionPanel.bladeSystemEntity.getData();
                if (success) {
                    xMessage.setText("Blade " + i + " graceful shutdown command has been sent");
                }
            } else if (powerDown.isSelected()) {
                boolean success = powerOffBlade(i);
                cmmSessionPanel.bladeSystemEntity.getData();
                if (success) {
                    xMessage.setText("Blade " + i + " power off command has been sent");
                }
            }
        }
    }

    /**
     * This runs the power flow for blade 1 on a new thread, so its confirmation dialog and IPMI
     * call run off the click handler.
     */
    public void jP1ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(1);
            }
        }.start();
    }

    /**
     * The power flow for blade 2 reads jP2ToggleButton's selected state when the thread runs.
     */
    public void jP2ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(2);
            }
        }.start();
    }

    /**
     * For blade 3, if the power-on confirmation is refused, the toggle is reset to deselected.
     */
    public void jP3ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(3);
            }
        }.start();
    }

    /**
     * For blade 4, clicking the toggle off opens the Reset, Graceful Shutdown and Power Down
     * choices.
     */
    public void jP4ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(4);
            }
        }.start();
    }

    /**
     * For blade 5, a power-on that returns 1 shows the not-enough-power dialog naming blade 5.
     */
    public void jP5ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(5);
            }
        }.start();
    }

    /**
     * For blade 6, the toggle is enabled only while blade 6 is present and the privilege value is
     * not 2.
     */
    public void jP6ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(6);
            }
        }.start();
    }

    /**
     * For blade 7, each click starts its own thread, so overlapping clicks can open overlapping
     * dialogs.
     */
    public void jP7ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(7);
            }
        }.start();
    }

    /**
     * For blade 8, after any chosen command the handler calls getData on the shared
     * BladeSystemEntity.
     */
    public void jP8ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(8);
            }
        }.start();
    }

    /**
     * Blade 9's power toggle is in the toolbar under every blade type.
     */
    public void jP9ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(9);
            }
        }.start();
    }

    /**
     * Blade 10's toggle is the last power toggle kept by setBladeTypeB10.
     */
    public void jP10ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(10);
            }
        }.start();
    }

    /**
     * Blade 11's power toggle appears in the initial layout or under B14 and B20.
     */
    public void jP11ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(11);
            }
        }.start();
    }

    /**
     * For blade 12, enableP12V receives the byte value 12.
     */
    public void jP12ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(12);
            }
        }.start();
    }

    /**
     * For blade 13, a successful power-on writes "Blade 13 power on command has been sent".
     */
    public void jP13ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(13);
            }
        }.start();
    }

    /**
     * Blade 14 is the highest power toggle in the B14 layout.
     */
    public void jP14ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(14);
            }
        }.start();
    }

    /**
     * Blade 15's power toggle appears only in the initial layout or under B20, where helpUpdate
     * keeps it text-only.
     */
    public void jP15ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(15);
            }
        }.start();
    }

    /**
     * Blade 16's power toggle mirrors index 15 of the blade array.
     */
    public void jP16ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(16);
            }
        }.start();
    }

    /**
     * For blade 17, the handler works the same as the others and reads only its own toggle.
     */
    public void jP17ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(17);
            }
        }.start();
    }

    /**
     * For blade 18, the handler runs the power flow with the number 18.
     */
    public void jP18ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(18);
            }
        }.start();
    }

    /**
     * For blade 19, the worker thread may show dialogs and IPMI error messages.
     */
    public void jP19ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(19);
            }
        }.start();
    }

    /**
     * Blade 20 is the highest number getPowerButton maps.
     */
    public void jP20ToggleButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpPowerToggleButtonActionPerformed(20);
            }
        }.start();
    }

    /**
     * The three mode-toggle handlers only recolour the toggles and change no other panel here.
     */
    public void jKVMToggleButton_actionPerformed(ActionEvent e) {
        switchSwitcherToggleButtonColor((Component) e.getSource());
    }

    public void jPowerToggleButton_actionPerformed(ActionEvent e) {
        switchSwitcherToggleButtonColor((Component) e.getSource());
    }

    public void jResetToggleButton_actionPerformed(ActionEvent e) {
        switchSwitcherToggleButtonColor((Component) e.getSource());
    }

    /**
     * All three toggles are first reset to black so that only the clicked one is blue. The source
     * is always one of the three, because only their handlers call this.
     */
    private void switchSwitcherToggleButtonColor(Component source) {
        jKVMToggleButton.setForeground(Color.BLACK);
        jPowerToggleButton.setForeground(Color.BLACK);
        jResetToggleButton.setForeground(Color.BLACK);
        source.setForeground(Color.BLUE);
    }

    /**
     * This asks for confirmation, then sends the reset. Unlike the reset in the power-control
     * dialog, it does not call getData afterwards.
     */
    private void helpResetButtonActionPerformed(int i) {
        int confirmation = JOptionPane.showConfirmDialog(findParentFrame(), getResetString(i), getConfirmationString(), JOptionPane.YES_NO_OPTION);
        if (confirmation != JOptionPane.YES_OPTION) {
            return;
        }
        boolean success = resetBlade(i);

        if (success) {
            xMessage.setText("Blade " + i + " reset command has been sent");
        }
    }

    /**
     * This runs the confirmed reset for blade 1 on a new thread.
     */
    public void jR1Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(1);
            }
        }.start();
    }

    /**
     * For blade 2, refusing the confirmation returns without opening a session.
     */
    public void jR2Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(2);
            }
        }.start();
    }

    /**
     * For blade 3, a false reset result changes nothing on screen.
     */
    public void jR3Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(3);
            }
        }.start();
    }

    /**
     * For blade 4, an IPMIException during the reset shows its text in a dialog.
     */
    public void jR4Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(4);
            }
        }.start();
    }

    /**
     * For blade 5, a successful reset writes "Blade 5 reset command has been sent".
     */
    public void jR5Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(5);
            }
        }.start();
    }

    /**
     * For blade 6, each click opens and closes its own session.
     */
    public void jR6Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(6);
            }
        }.start();
    }

    /**
     * For blade 7, this button stays in the reset toolbar whatever the blade type.
     */
    public void jR7Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(7);
            }
        }.start();
    }

    /**
     * For blade 8, resetBlade receives the number as a byte.
     */
    public void jR8Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(8);
            }
        }.start();
    }

    /**
     * For blade 9, the handler works the same as the others apart from the number.
     */
    public void jR9Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(9);
            }
        }.start();
    }

    /**
     * For blade 10, the reset is confirmed through getResetString(10).
     */
    public void jR10Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(10);
            }
        }.start();
    }

    /**
     * For blade 11, the worker thread shows the confirmation dialog.
     */
    public void jR11Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(11);
            }
        }.start();
    }

    /**
     * For blade 12, the result of the reset is reported only through the status line.
     */
    public void jR12Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(12);
            }
        }.start();
    }

    /**
     * For blade 13, concurrent clicks run independent reset flows.
     */
    public void jR13Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(13);
            }
        }.start();
    }

    /**
     * Blade 14 is the highest reset button, matching getResetButton's range.
     */
    public void jR14Button_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                helpResetButtonActionPerformed(14);
            }
        }.start();
    }

    /**
     * These strings build the confirmation texts with the blade number in the middle. For example,
     * 4 gives "Are you sure that you want to reset blade 4 ?".
     */
    private String getResetString(int i) {
        return "Are you sure that you want to reset blade " + i + " ?";
    }

    private String getPowerOnString(int i) {
        return "Are you sure that you want to power on blade "+i+" ?";
    }

    private String getPowerOffString(int i) {
        return "Are you sure that you want to power off blade "+i+" ?";
    }

    private String getConfirmationString() {
        return "Confirmation";
    }

    /**
     * This clears only the session-panel reference. After this, any command method or helpUpdate
     * path that reads cmmSessionPanel throws NullPointerException, which the runnable in update
     * catches and prints.
     */
    @Override
    public void closePanel() {
        cmmSessionPanel = null;
    }
}
