/*
 * Shows a blade chassis as a Swing panel: a front and a rear view of module labels in the centre,
 * present-module counts and a failure count on the left, and view options with chassis LED
 * indicators on the right. The constructor builds the layout in jbInit and then, in myInit, wires
 * mouse adapters and registers every module label into one LabelBladeGroup. As an Observer of a
 * BladeSystemEntity, update passes each change to both views and then, on the event thread,
 * recounts modules, rebuilds the list of failed module labels and sets the LED icons. Clicks on
 * the summary labels and the failure count drive indicators on the grouped labels. clearReference
 * detaches listeners and drops the views and the group.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;
import com.velvera.ipmi.blade.FailureEntity;
import com.velvera.ipmi.blade.FrontLEDEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.IBFDREntity;
import com.velvera.ipmi.blade.IBQDREntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;
import com.velvera.ipmi.blade.TenGPassThruEntity;
import com.velvera.ipmi.blade.TenGSwitchEntity;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class LabelBladeSystem extends JPanel implements Observer {

    /**
     * Status icons are loaded from the classpath when the panel is created. getResource returns
     * null for a missing image, and ImageIcon then throws, so each of these paths must exist in
     * the packaged resources.
     */
    ImageIcon ledGrayIcon = new ImageIcon(getClass()
            .getResource("/images/led-gray.gif"));
    ImageIcon ledGreenIcon = new ImageIcon(getClass().getResource(
            "/images/led-green.gif"));
    ImageIcon ledGreenBlinkIcon = new ImageIcon(getClass().getResource(
            "/images/led-green-blink.gif"));
    ImageIcon ledRedIcon = new ImageIcon(getClass().getResource(
            "/images/led-red.gif"));
    ImageIcon ledRedBlinkIcon = new ImageIcon(getClass().getResource(
            "/images/led-red-blink.gif"));
    ImageIcon ledAmberIcon = new ImageIcon(getClass().getResource(
            "/images/led-amber.gif"));
    /**
     * Icon shown beside the legend link in the view options.
     */
    ImageIcon powerOnIcon = new ImageIcon(getClass().getResource(
            "/images/labelBladeComponentPowerOn.gif"));

    /**
     * Indicator names for LabelBladeGroup.setIndicatorName. The summary click handlers pass the
     * same text as string literals, so any change here must also be made there.
     */
    public final static String SUMMARY_BLADE = "summaryBlade";
    public final static String SUMMARY_POWER = "summaryPower";
    public final static String SUMMARY_SWITCH = "summarySwitch";
    public final static String SUMMARY_CMM = "summaryCMM";
    public final static String SUMMARY_IB = "summaryIB";
    public final static String SUMMARY_FAILURE = "summaryFailure";

    /**
     * Labels of the modules named by the current failures, held as LabelBladeComponent objects in
     * a raw list. markFailureModule rebuilds it on each update, and jSummaryFailLabel_mouseClicked
     * reads it.
     */
    ArrayList failureLabel = new ArrayList();
    /**
     * The front view holds the blade labels and the rear view holds the CMM, switch, InfiniBand,
     * power and other rear module labels. Both views receive every update, and clearReference sets
     * both to null.
     */
    public LabelBladeSystemFrontView bladeSystemFront = new LabelBladeSystemFrontView();
    public LabelBladeSystemRearView bladeSystemRear = new LabelBladeSystemRearView();

    /**
     * Collects every module label of both views. It is filled once in myInit through the
     * add...Group methods.
     */
    LabelBladeGroup labelBladeGroup = new LabelBladeGroup();
    /**
     * Created in myInit and shared by both views. The summary click handlers write its name and
     * side fields.
     */
    LabelBladeSystemMouseAdapter labelBladeSystemMouseAdapter = null;
    SummaryMouseAdapter summaryMouseAdapter = null;

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jBladeSystemPanel = new JPanel();
    JPanel jInfoPanel = new JPanel();
    JCheckBox jNumberCheckBox = new JCheckBox();
    JCheckBox jStatusCheckBox = new JCheckBox();
    JLabel jSummaryCMMLabel = new JLabel();
    JLabel jCMMNumberLabel = new JLabel();
    JLabel jSummaryIBLabel = new JLabel();
    JLabel jIBNumberLabel = new JLabel();
    /**
     * These titled borders are replaced with localized titles at the start of jbInit, before they
     * are attached to panels.
     */
    TitledBorder titledBorder1 = new TitledBorder("");
    JLabel jSummaryBladeLabel = new JLabel();
    TitledBorder titledBorder2 = new TitledBorder("");
    JPanel jSummaryPanel = new JPanel();
    JPanel jSelectionPanel = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    BorderLayout borderLayout2 = new BorderLayout();
    GridLayout gridLayout2 = new GridLayout();
    JLabel jSwitchNumberLabel = new JLabel();
    JLabel jSummarySwitchLabel = new JLabel();
    JLabel jPowerNumberLabel = new JLabel();
    JLabel jSummaryPowerLabel = new JLabel();
    /**
     * Shows blades present over total. The initial texts of all the number labels are placeholders
     * until the first update runs summaryBladeModule.
     */
    JLabel jBaladeNumberLabel = new JLabel();
    JLabel jSummaryFailLabel = new JLabel();
    JLabel jFailNumberLabel = new JLabel();
    TitledBorder titledBorder3 = new TitledBorder("");
    JPanel jSetAndSelectedPanel = new JPanel();
    TitledBorder titledBorder4 = new TitledBorder("");
    JTable jTable1 = new JTable();
    JCheckBox jPictureCheckBox = new JCheckBox();
    JPanel jViewOptionPanel = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    GridLayout gridLayout4 = new GridLayout();
    /**
     * jbInit adds these two labels to the selection panel; myInit then removes and hides them and
     * fills that panel with the LED labels.
     */
    JLabel jSelectedModuleNameLabel = new JLabel();
    JLabel jSelectedModuleSideLabel = new JLabel();
    /**
     * Chassis front power and error LED labels, set by helpSetFrontPanelLED.
     */
    JLabel jPowerLEDLabel = new JLabel();
    JLabel jErrorLEDLabel = new JLabel();
    JLabel jLegendLabel = new JLabel();
    JPanel jBladeSystemRearPanel = new JPanel();
    JPanel jBladeSystemFrontPanel = new JPanel();
    BorderLayout borderLayout4 = new BorderLayout();
    BorderLayout borderLayout5 = new BorderLayout();
    JLabel jBladeSystemFrontLabel = new JLabel();
    JLabel jBladeSystemRearLabel = new JLabel();
    /**
     * A default GridLayout has one row, so the front and rear panels sit side by side as equal
     * columns.
     */
    GridLayout gridLayout1 = new GridLayout();

    /**
     * Entity from the latest update, null until then. update writes it on the notifying thread,
     * and the helper methods read it later on the event thread.
     */
    BladeSystemEntity bladeSystemEntity = null;

    /**
     * jbInit must run before myInit, because myInit replaces the selection panel contents that
     * jbInit built. Any exception is printed and swallowed, so construction still returns a panel,
     * possibly only partly built.
     */
    public LabelBladeSystem() {
        try {
            jbInit();
            myInit();


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Hides alerts and unlinks each label from its group before the views are cleared and nulled,
     * because the label arrays can no longer be reached afterwards. After this call the view,
     * group and adapter fields are null, so a later update or summary click throws
     * NullPointerException.
     */
    public void clearReference(){
        for (int i = 0; i < bladeSystemFront.labelBlades.length; i++) {
            bladeSystemFront.labelBlades[i].setAlertVisible(false);
            ((LabelBladeComponent) bladeSystemFront.labelBlades[i]).labelBladeGroup = null;
        }

        for (int i = 0; i < bladeSystemRear.labelCMM.length; i++) {
            bladeSystemRear.labelCMM[i].setAlertVisible(false);
            ((LabelBladeComponent) bladeSystemRear.labelCMM[i]).labelBladeGroup = null;
        }
        for (int i = 0; i < bladeSystemRear.labelGigibitSwitch.length; i++) {
            bladeSystemRear.labelGigibitSwitch[i].setAlertVisible(false);
            ((LabelBladeComponent) bladeSystemRear.labelGigibitSwitch[i]).labelBladeGroup = null;
        }
        for (int i = 0; i < bladeSystemRear.labelInfiniBand.length; i++) {
            bladeSystemRear.labelInfiniBand[i].setAlertVisible(false);
            ((LabelBladeComponent) bladeSystemRear.labelInfiniBand[i]).labelBladeGroup = null;
        }
        for (int i = 0; i < bladeSystemRear.labelPowerSupply.length; i++) {
            bladeSystemRear.labelPowerSupply[i].setAlertVisible(false);
            ((LabelBladeComponent) bladeSystemRear.labelPowerSupply[i]).labelBladeGroup = null;
        }

        // Only the shared summaryMouseAdapter added in myInit is removed here.
        jSummaryFailLabel.removeMouseListener(summaryMouseAdapter);
        jSummaryBladeLabel.removeMouseListener(summaryMouseAdapter);
        jSummaryPowerLabel.removeMouseListener(summaryMouseAdapter);
        jSummarySwitchLabel.removeMouseListener(summaryMouseAdapter);

        failureLabel.clear();
        failureLabel = null;

        bladeSystemFront.clearReference();
        bladeSystemFront = null;

        bladeSystemRear .clearReference();
        bladeSystemRear = null;

        // The group's component list is emptied before the field is dropped, so the group no
        // longer holds the labels.
        labelBladeGroup.getLabelBladeComponents().clear();
        labelBladeGroup = null;

        labelBladeSystemMouseAdapter = null;
        summaryMouseAdapter = null;
    }

    /**
     * Both views share one LabelBladeSystemMouseAdapter for all their modules. The Failure, Blade,
     * Power and Switch summary labels also get summaryMouseAdapter, in addition to the per-label
     * adapters added in jbInit, so a click reaches both listeners.
     */
    private void myInit() {
        labelBladeSystemMouseAdapter = new LabelBladeSystemMouseAdapter(this);
        bladeSystemFront.addMouseAdaptorForAllModule(
                labelBladeSystemMouseAdapter);
        bladeSystemRear.addMouseAdaptorForAllModule(
                labelBladeSystemMouseAdapter);

        summaryMouseAdapter = new SummaryMouseAdapter(this);
        jSummaryFailLabel.addMouseListener(summaryMouseAdapter);
        jSummaryBladeLabel.addMouseListener(summaryMouseAdapter);
        jSummaryPowerLabel.addMouseListener(summaryMouseAdapter);
        jSummarySwitchLabel.addMouseListener(summaryMouseAdapter);

        // Registers labels in a fixed order: blades, CMM, gigabit switches, InfiniBand, power
        // supplies, 10G pass-thru, IB QDR, IB FDR, then 10G switches.
        addBladeToLabelBladeGroup();
        addCMMToLabelBladeGroup();
        addGBToLabelBladeGroup();
        addIBToLabelBladeGroup();
        addPowerToLabelBladeGroup();
        add10GPassThruGroup();
        addIBQDRToGroup();
        addIBFDRToGroup();
        add10GBToLabelBladeGroup();

        // The selection panel is reused to show the chassis front LEDs
        TitledBorder titledBorder = new TitledBorder(L.t("cmm.label.Chassis_LED"));
        jSelectionPanel.setBorder(titledBorder);
        // removeAll drops the module name and side labels that jbInit added, leaving only the two
        // LED labels added below.
        jSelectionPanel.removeAll();
        jSelectedModuleNameLabel.setVisible(false);
        jSelectedModuleSideLabel.setVisible(false);
        // The leading space puts a gap between the LED icon and its text.
        jPowerLEDLabel.setText(" " + L.t("cmm.label.Power"));
        jErrorLEDLabel.setText(" " + L.t("cmm.label.Error"));
        jPowerLEDLabel.setForeground(Color.BLUE);
        jErrorLEDLabel.setForeground(Color.BLUE);
        // The LED icons stay gray until helpSetFrontPanelLED runs after the first update.
        jPowerLEDLabel.setIcon(ledGrayIcon);
        jErrorLEDLabel.setIcon(ledGrayIcon);

        jSelectionPanel.add(jPowerLEDLabel);
        jSelectionPanel.add(jErrorLEDLabel);
    }

    /**
     * Each add...Group method appends every label of one view array to labelBladeGroup, in array
     * order. An empty array adds nothing.
     */
    public void addPowerToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemRear.labelPowerSupply.length; i++) {
            labelBladeGroup.addLabelBladeComponent(bladeSystemRear.
                    labelPowerSupply[i]);

        }
    }

    public void addIBToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemRear.labelInfiniBand.length; i++) {
            labelBladeGroup.addLabelBladeComponent(bladeSystemRear.
                    labelInfiniBand[
                    i]);

        }
    }

    public void addGBToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemRear.labelGigibitSwitch.length; i++) {
            labelBladeGroup.addLabelBladeComponent(bladeSystemRear.
                    labelGigibitSwitch[
                    i]);

        }
    }



    public void addCMMToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemRear.labelCMM.length; i++) {
            labelBladeGroup.addLabelBladeComponent(bladeSystemRear.labelCMM[i]);

        }


    }

    /**
     * Blade labels are cast to LabelBladeComponent before they are added to the group.
     */
    public void addBladeToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemFront.labelBlades.length; i++) {
            labelBladeGroup.addLabelBladeComponent(
                    (LabelBladeComponent) bladeSystemFront.labelBlades[i]);

        }
    }

    public void add10GPassThruGroup() {
        for (int i = 0; i < bladeSystemRear.label10GPassThru.length; i++) {
            labelBladeGroup.addLabelBladeComponent(
                    (LabelBladeComponent) bladeSystemRear.label10GPassThru[i]);

        }
    }

    public void addIBQDRToGroup() {
        for (int i = 0; i < bladeSystemRear.labelIBQDR.length; i++) {
            labelBladeGroup.addLabelBladeComponent(
                    (LabelBladeComponent) bladeSystemRear.labelIBQDR[i]);

        }
    }

    public void addIBFDRToGroup() {
        for (int i = 0; i < bladeSystemRear.labelIBFDR.length; i++) {
            labelBladeGroup.addLabelBladeComponent(
                    (LabelBladeComponent) bladeSystemRear.labelIBFDR[i]);

        }
    }

    public void add10GBToLabelBladeGroup() {
        for (int i = 0; i < bladeSystemRear.label10GSwitch.length; i++) {
            labelBladeGroup.addLabelBladeComponent(
                    (LabelBladeComponent) bladeSystemRear.label10GSwitch[i]);

        }
    }


    /**
     * Builds the static layout: the summary panel on the west, the front and rear views in the
     * centre, and the view options and selection panel on the east. All titles except the summary
     * names come from L.t lookups.
     */
    private void jbInit() throws Exception {
        titledBorder4 = new TitledBorder(L.t("cmm.label.View_Option"));
        titledBorder3 = new TitledBorder(L.t("cmm.label.Selection"));
        titledBorder2 = new TitledBorder(L.t("cmm.label.Blade_System"));
        titledBorder1 = new TitledBorder(L.t("cmm.label.Summary"));
        this.setLayout(borderLayout1);

        jBladeSystemPanel.setLayout(gridLayout1);
        jInfoPanel.setLayout(borderLayout2);
        // Zero margins and small minimum sizes keep the checkboxes compact in the single-column
        // view options grid.
        jNumberCheckBox.setMinimumSize(new Dimension(59, 15));
        jNumberCheckBox.setToolTipText("");
        jNumberCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jNumberCheckBox.setSelected(true);
        jNumberCheckBox.setText(L.t("cmm.label.Number"));
        jNumberCheckBox.setVerticalAlignment(SwingConstants.TOP);
        // Each checkbox starts selected. Its adapter calls the matching *_actionPerformed method
        // of this panel.
        jNumberCheckBox.addActionListener(new
                                          LabelBladeSystem_jNumberCheckBox_actionAdapter(this));
        jStatusCheckBox.setMinimumSize(new Dimension(49, 15));
        jStatusCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jStatusCheckBox.setSelected(true);
        jStatusCheckBox.setText(L.t("cmm.label.Status"));
        jStatusCheckBox.setVerticalAlignment(SwingConstants.TOP);
        jStatusCheckBox.addActionListener(new
                                          LabelBladeSystem_jStatusCheckBox_actionAdapter(
                this));
        jSummaryCMMLabel.setForeground(Color.blue);
        jSummaryCMMLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummaryCMMLabel.setText(htmlString("CMM:"));
        jSummaryCMMLabel.addMouseListener(new
                                          LabelBladeSystem_jSummaryCMMLabel_mouseAdapter(this));
        jCMMNumberLabel.setForeground(Color.blue);
        jCMMNumberLabel.setToolTipText("");
        jCMMNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jCMMNumberLabel.setText("0 / 2");
        jSummaryIBLabel.setForeground(Color.blue);
        jSummaryIBLabel.setToolTipText("Infini Band / Switch");
        jSummaryIBLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummaryIBLabel.setText(htmlString("IB/SW:"));
        jSummaryIBLabel.addMouseListener(new
                                         LabelBladeSystem_jSummaryIBLabel_mouseAdapter(this));
        jIBNumberLabel.setForeground(Color.blue);
        jIBNumberLabel.setToolTipText("");
        jIBNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jIBNumberLabel.setText("0 / 2");
        jInfoPanel.setBorder(null);
        // Width is effectively unbounded, while height is capped at 135 pixels.
        jInfoPanel.setMaximumSize(new Dimension(32767, 135));
        jInfoPanel.setMinimumSize(new Dimension(90, 100));
        jInfoPanel.setPreferredSize(new Dimension(95, 100));
        jSummaryBladeLabel.setForeground(Color.blue);
        jSummaryBladeLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummaryBladeLabel.setText(htmlString("Blade:"));
        jSummaryBladeLabel.addMouseListener(new
                                            LabelBladeSystem_jSummaryBladeLabel_mouseAdapter(this));
        jBladeSystemPanel.setBorder(titledBorder2);
        // Zero rows with one column lets the grid add a row per component, so the selection panel
        // stacks its labels vertically.
        jSelectionPanel.setLayout(gridLayout3);
        gridLayout3.setColumns(1);
        gridLayout3.setRows(0);
        gridLayout3.setVgap(4);
        // Two columns pair each summary name label with its count label, in the order they are
        // added below.
        jSummaryPanel.setLayout(gridLayout2);
        gridLayout2.setColumns(2);
        gridLayout2.setHgap(7);
        gridLayout2.setRows(0);
        gridLayout2.setVgap(2);
        jSwitchNumberLabel.setForeground(Color.blue);
        jSwitchNumberLabel.setToolTipText("");
        jSwitchNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jSwitchNumberLabel.setText("0 / 2");
        jSummarySwitchLabel.setForeground(Color.blue);
        jSummarySwitchLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummarySwitchLabel.setText(htmlString("Switch:"));
        jSummarySwitchLabel.addMouseListener(new
                                             LabelBladeSystem_jSummarySwitchLabel_mouseAdapter(this));
        jPowerNumberLabel.setForeground(Color.blue);
        jPowerNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jPowerNumberLabel.setText("0 / 4");
        jSummaryPowerLabel.setForeground(Color.blue);
        jSummaryPowerLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummaryPowerLabel.setText(htmlString("Power:"));
        jSummaryPowerLabel.addMouseListener(new
                                            LabelBladeSystem_jSummaryPowerLabel_mouseAdapter(this));
        jBaladeNumberLabel.setForeground(Color.blue);
        jBaladeNumberLabel.setToolTipText("");
        jBaladeNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jBaladeNumberLabel.setText("0 / 10");
        // The Failure name is red while its count starts green. summaryBladeModule switches the
        // count colour once failures appear.
        jSummaryFailLabel.setForeground(Color.red);
        jSummaryFailLabel.setToolTipText("");
        jSummaryFailLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        jSummaryFailLabel.setText(htmlString(L.t("cmm.label.Failure") + ":"));
        jSummaryFailLabel.addMouseListener(new
                                           LabelBladeSystem_jSummaryFailLabel_mouseAdapter(this));
        jFailNumberLabel.setForeground(Color.green);
        jFailNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jFailNumberLabel.setText("0");
        jSummaryPanel.setBorder(titledBorder1);
        jSelectionPanel.setBorder(titledBorder3);
        jSetAndSelectedPanel.setActionMap(null);
        jSetAndSelectedPanel.setLayout(borderLayout3);
        jPictureCheckBox.setMargin(new Insets(0, 0, 0, 0));
        jPictureCheckBox.setSelected(true);
        jPictureCheckBox.setText(L.t("cmm.label.Picture"));
        jPictureCheckBox.setVerticalAlignment(SwingConstants.TOP);
        jPictureCheckBox.addActionListener(new
                                           LabelBladeSystem_jPictureCheckBox_actionAdapter(
                this));
        jViewOptionPanel.setBorder(titledBorder4);
        jViewOptionPanel.setMinimumSize(new Dimension(200, 120));
        jViewOptionPanel.setPreferredSize(new Dimension(100, 86));
        jViewOptionPanel.setLayout(gridLayout4);
        gridLayout4.setColumns(1);
        gridLayout4.setRows(0);
        jSelectedModuleNameLabel.setForeground(Color.blue);
        jSelectedModuleNameLabel.setText("None");
        jSelectedModuleSideLabel.setText(" ");


        jLegendLabel.setForeground(Color.blue);
        jLegendLabel.setBorder(null);
        jLegendLabel.setToolTipText("");
        jLegendLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jLegendLabel.setIcon(powerOnIcon);
        jLegendLabel.setText(htmlString(L.t("cmm.label.Legend_Help")));
        jLegendLabel.setVerticalTextPosition(SwingConstants.TOP);
        jLegendLabel.addMouseListener(new
                                      LabelBladeSystem_jLegendLabel_mouseAdapter(this));
        jBladeSystemRearPanel.setLayout(borderLayout4);
        jBladeSystemFrontPanel.setLayout(borderLayout5);
        jBladeSystemFrontLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jBladeSystemFrontLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        jBladeSystemFrontLabel.setText(L.t("cmm.label.Front"));
        jBladeSystemRearLabel.setHorizontalAlignment(SwingConstants.LEFT);
        jBladeSystemRearLabel.setText(L.t("cmm.label.Rear"));
        jBladeSystemPanel.add(jBladeSystemFrontPanel);
        jBladeSystemPanel.add(jBladeSystemRearPanel);
        // GridLayout fills cells left to right, so each name label must be added directly before
        // its count label to keep the pairs aligned.
        jSummaryPanel.add(jSummaryFailLabel);
        jSummaryPanel.add(jFailNumberLabel);
        jSummaryPanel.add(jSummaryBladeLabel);
        jSummaryPanel.add(jBaladeNumberLabel);
        jSummaryPanel.add(jSummaryPowerLabel);
        jSummaryPanel.add(jPowerNumberLabel);
        jSummaryPanel.add(jSummarySwitchLabel);
        jSummaryPanel.add(jSwitchNumberLabel);
        jSummaryPanel.add(jSummaryCMMLabel);

        jSummaryPanel.add(jCMMNumberLabel);

        jSummaryPanel.add(jSummaryIBLabel);

        jSummaryPanel.add(jIBNumberLabel);

        jInfoPanel.add(jSummaryPanel, BorderLayout.CENTER);
        this.add(jInfoPanel, BorderLayout.WEST);
        this.add(jBladeSystemPanel, BorderLayout.CENTER);
        this.add(jSetAndSelectedPanel, BorderLayout.EAST);
        // The view options column stacks status, picture, number and then the legend link, in that
        // order.
        jViewOptionPanel.add(jStatusCheckBox);
        jViewOptionPanel.add(jPictureCheckBox);
        jViewOptionPanel.add(jNumberCheckBox);
        jViewOptionPanel.add(jLegendLabel);
        jSetAndSelectedPanel.add(jViewOptionPanel, BorderLayout.CENTER);
        jSelectionPanel.add(jSelectedModuleNameLabel);
        jSelectionPanel.add(jSelectedModuleSideLabel);
        jSetAndSelectedPanel.add(jSelectionPanel, BorderLayout.NORTH);
        // Each view fills the centre of its panel, with its Front or Rear caption above it.
        jBladeSystemFrontPanel.add(bladeSystemFront, BorderLayout.CENTER);
        jBladeSystemFrontPanel.add(jBladeSystemFrontLabel, BorderLayout.NORTH);
        jBladeSystemRearPanel.add(bladeSystemRear, BorderLayout.CENTER);
        jBladeSystemRearPanel.add(jBladeSystemRearLabel, BorderLayout.NORTH);
    }

    /**
     * Swing renders label text that starts with <html> as HTML. The argument is inserted
     * unescaped, so any markup characters in it are interpreted.
     */
    public String htmlString(String string) {
        return "<html>" + string + "</html>";
    }

    /**
     * Used for the hover state of the legend link.
     */
    public String underLineString(String string) {
        return "<html><u>" + string + "</u></html>";
    }

    /**
     * Applies the checkbox state to both views. The picture and status handlers below follow the
     * same pattern.
     */
    public void jNumberCheckBox_actionPerformed(ActionEvent e) {
        if (jNumberCheckBox.isSelected()) {
            bladeSystemFront.setAllModuleNumberVisible(true);
            bladeSystemRear.setAllModuleNumberVisible(true);


        } else {
            bladeSystemFront.setAllModuleNumberVisible(false);
            bladeSystemRear.setAllModuleNumberVisible(false);


        }
    }

    /**
     * Shows or hides module pictures on both views.
     */
    public void jPictureCheckBox_actionPerformed(ActionEvent e) {
        if (jPictureCheckBox.isSelected()) {
            bladeSystemFront.setAllModulePictureVisible(true);
            bladeSystemRear.setAllModulePictureVisible(true);


        } else {
            bladeSystemFront.setAllModulePictureVisible(false);
            bladeSystemRear.setAllModulePictureVisible(false);


        }
    }

    /**
     * Turns the status display on or off for every module on both views.
     */
    public void jStatusCheckBox_actionPerformed(ActionEvent e) {

        if (jStatusCheckBox.isSelected()) {
            bladeSystemFront.setAllModuleShowStatus(true);
            bladeSystemRear.setAllModuleShowStatus(true);


        } else {
            bladeSystemFront.setAllModuleShowStatus(false);
            bladeSystemRear.setAllModuleShowStatus(false);


        }
    }


    /**
     * Runs on whichever thread notifies the BladeSystemEntity. The views are updated right away on
     * that thread, while the summary, failure list and LED labels are updated later on the event
     * dispatch thread.
     */
    @Override
    public void update(Observable o, Object arg) {
        if(CMMDebug.notifyDebug){
               Logger.printLog("[LabelBladeSystem] [Notify]");
        }

        // The cast throws ClassCastException if this observer is registered with any other kind of
        // Observable.
        bladeSystemEntity = (BladeSystemEntity) o;

        bladeSystemFront.update(o, arg);
        bladeSystemRear.update(o, arg);

        // The three steps run in this order and read bladeSystemEntity as it stands when the
        // Runnable executes. A NullPointerException in any step, such as from a null element in an
        // entity array, ends the pass silently and leaves the later steps' labels at their
        // previous values. Other exceptions are not caught.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                try{
                    summaryBladeModule();
                    markFailureModule();
                    helpSetFrontPanelLED();
                }catch(NullPointerException ne){
                }
            }
        });



    }

    /**
     * Maps the entity's front LED codes to icons and tooltips. Power codes: 0 normal green, 1
     * failure red, 2 overload blinking green, 3 standby amber. Error codes: 0 normal gray, 1
     * over-temperature red, 2 fan failure blinking red. A code outside these leaves that label's
     * previous icon and tooltip in place.
     */
    private void helpSetFrontPanelLED() {
        if (bladeSystemEntity.isIsFrontLEDEntityAvailable()) {
            jPowerLEDLabel.setEnabled(true);
            jErrorLEDLabel.setEnabled(true);
            FrontLEDEntity frontLED = bladeSystemEntity.getFrontLED();
            switch (frontLED.getPowerLED()) {

            case 0:
                jPowerLEDLabel.setIcon(ledGreenIcon);
                jPowerLEDLabel.setToolTipText(L.t("cmm.label.Power_Normal"));
                break;
            case 1:
                jPowerLEDLabel.setIcon(ledRedIcon);
                jPowerLEDLabel.setToolTipText(L.t("cmm.label.Power_Failure"));
                break;
            case 2:
                jPowerLEDLabel.setIcon(ledGreenBlinkIcon);
                jPowerLEDLabel.setToolTipText(L.t("cmm.label.Power_Over_Load"));
                break;
            case 3:
                jPowerLEDLabel.setIcon(ledAmberIcon);
                jPowerLEDLabel.setToolTipText(L.t("cmm.label.Power_Standby"));
                break;
            }

            switch (frontLED.getErrorLED()) {

            case 0:
                jErrorLEDLabel.setIcon(ledGrayIcon);

				jErrorLEDLabel.setToolTipText(L.t("cmm.label.Normal"));
				break;
            case 1:
                jErrorLEDLabel.setIcon(ledRedIcon);
                jErrorLEDLabel.setToolTipText(L.t("cmm.label.Over_Temperature"));
                break;
            case 2:
                jErrorLEDLabel.setIcon(ledRedBlinkIcon);
                jErrorLEDLabel.setToolTipText(L.t("cmm.label.Fan_Failure"));
                break;
            }
        } else {
            // When the entity reports no front LED data, both labels are disabled and shown gray
            // with an unknown-status tooltip.
            jPowerLEDLabel.setEnabled(false);
            jErrorLEDLabel.setEnabled(false);
            jPowerLEDLabel.setIcon(ledGrayIcon);
            jPowerLEDLabel.setToolTipText(L.t("cmm.label.Unknown_Status"));
            jErrorLEDLabel.setIcon(ledGrayIcon);
            jErrorLEDLabel.setToolTipText(L.t("cmm.label.Unknown_Status"));
        }
    }

    /**
     * Rebuilds failureLabel from the entity's failures. Each failure's source entity is mapped to
     * the label at the same position in the matching view array. Failures whose source is none of
     * the listed types are skipped, and a module with two failures has its label appended twice.
     */
    private void markFailureModule() {
        // Cleared first so that labels from earlier updates no longer count.
        failureLabel.clear();

        ArrayList failures = bladeSystemEntity.getFailures();

        Iterator failItera = failures.iterator();

        // Module indexes are 1-based
        while (failItera.hasNext()) {
            FailureEntity failureEntity = (FailureEntity) failItera.next();
            Object obj = failureEntity.getSourceObject();

            int moduleIndex;

            if (obj instanceof BladeEntity) {
                moduleIndex = ( (BladeEntity) obj).getModuleIndex();
                // Example: a blade with module index 3 maps to labelBlades[2]. An index of 0, or
                // one above the array length, throws ArrayIndexOutOfBoundsException, which the
                // catch in update does not cover.
                failureLabel.add(bladeSystemFront.labelBlades[moduleIndex - 1]);
                // Each branch ends with continue, so a source is matched to at most one array.
                continue;
            }
            if (obj instanceof PowerSupplyEntity) {
                moduleIndex = ( (PowerSupplyEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelPowerSupply[moduleIndex -
                        1]);
                continue;
            }
            if (obj instanceof GigabitSwitchEntity) {
                moduleIndex = ( (GigabitSwitchEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelGigibitSwitch[moduleIndex -
                                 1]

                        );
                continue;
            }

            if (obj instanceof CMMModuleEntity) {
                moduleIndex = ( (CMMModuleEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelCMM[moduleIndex -
                        1]);
                continue;
            }

            if (obj instanceof InfiniBandEntity) {
                moduleIndex = ( (InfiniBandEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelInfiniBand[moduleIndex -
                                 1]

                        );
                continue;
            }

            if (obj instanceof TenGPassThruEntity) {
                moduleIndex = ( (TenGPassThruEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.label10GPassThru[moduleIndex -
                                 1]

                        );
                continue;
            }

            if (obj instanceof IBQDREntity) {
                moduleIndex = ( (IBQDREntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelIBQDR[moduleIndex -
                                 1]

                        );
                continue;
            }

            if (obj instanceof IBFDREntity) {
                moduleIndex = ( (IBFDREntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.labelIBFDR[moduleIndex -
                                 1]

                        );
                continue;
            }

            if (obj instanceof TenGSwitchEntity) {
                moduleIndex = ( (TenGSwitchEntity) obj).getModuleIndex();
                failureLabel.add(bladeSystemRear.label10GSwitch[moduleIndex -
                    1]

                        );
                continue;
            }


        }

    }

    /**
     * Writes present-over-total counts to the summary number labels, followed by the failure
     * count. A module counts as present when getPresent() returns a value above zero.
     */
    private void summaryBladeModule() {
        int bladeTotalNum = bladeSystemEntity.getBlades().length;
        int bladePresentNum = 0;
        for (int i = 0; i < bladeTotalNum; i++) {
            if (bladeSystemEntity.getBlades()[i].getPresent() > 0) {
                bladePresentNum++;
            }
        }

        jBaladeNumberLabel.setText("" + bladePresentNum + " / " + bladeTotalNum);

        int powerTotalNum = bladeSystemEntity.getPowerSupplies().length;
        int powerPresentNum = 0;
        for (int i = 0; i < powerTotalNum; i++) {
            if (bladeSystemEntity.getPowerSupplies()[i].getPresent() > 0) {
                powerPresentNum++;
            }
        }

        jPowerNumberLabel.setText("" + powerPresentNum + " / " + powerTotalNum);


        int gigabitTotalNum = bladeSystemEntity.getGigabitSwitchs().length;
        int gigabitPresentNum = 0;
        for (int i = 0; i < gigabitTotalNum; i++) {
            if (bladeSystemEntity.getGigabitSwitchs()[i].getPresent() > 0) {
                gigabitPresentNum++;
            }
        }

        // 10G pass-thru modules of type 1 also count as switches
        int tenGPassThruTotalNum = bladeSystemEntity.getTenGPassThrus().length;
        for (int i = 0; i < tenGPassThruTotalNum; i++) {
            if ( (bladeSystemEntity.getTenGPassThrus()[i].getPresent() > 0) &&
                (bladeSystemEntity.getTenGPassThrus()[i].getType() ==
                 1)) {
                gigabitPresentNum++;
            }
        }

        // The total is the larger of the two array lengths, not their sum. Example: two gigabit
        // slots with one present, plus two pass-thru slots with one present of type 1, gives "2 /
        // 2".
        int switchTotal = (gigabitTotalNum > tenGPassThruTotalNum) ?
                          gigabitTotalNum : tenGPassThruTotalNum;

        jSwitchNumberLabel.setText("" + gigabitPresentNum + " / " + switchTotal);

        // IB/SW count: InfiniBand modules that are present with getInitialized() equal to 1, plus
        // 10G switches meeting the same test, over the InfiniBand array length alone.
        int ibTotalNum = bladeSystemEntity.getInfiniBands().length;
        int ibPresentNum = 0;
        for (int i = 0; i < ibTotalNum; i++) {
            if ( (bladeSystemEntity.getInfiniBands()[i].getPresent() > 0) &&
                (bladeSystemEntity.getInfiniBands()[i].getInitialized() ==
                 1)) {
                ibPresentNum++;
            }
        }

        // The 10G switch array is read using the InfiniBand length, so it must hold at least that
        // many entries. Example: two InfiniBand slots with one ready, plus one ready 10G switch,
        // gives "2 / 2".
        for (int i = 0; i < ibTotalNum; i++) {
            if ( (bladeSystemEntity.getTenGSwitches()[i].getPresent() > 0) &&
                (bladeSystemEntity.getTenGSwitches()[i].getInitialized() == 1)) {
                ibPresentNum++;
            }
        }

        jIBNumberLabel.setText("" + ibPresentNum + " / " + ibTotalNum);

        int cmmTotalNum = bladeSystemEntity.getCmmModules().length;
        int cmmPresentNum = 0;
        for (int i = 0; i < cmmTotalNum; i++) {
            if (bladeSystemEntity.getCmmModules()[i].getPresent() > 0) {
                cmmPresentNum++;
            }
        }

        jCMMNumberLabel.setText("" + cmmPresentNum + " / " + cmmTotalNum);

        // Shows a green 0 when there are no failures; otherwise shows the failure count in red.
        if (bladeSystemEntity.getFailures().size() == 0) {
            jFailNumberLabel.setForeground(Color.GREEN);
            jFailNumberLabel.setText("0");
        } else {
            jFailNumberLabel.setForeground(Color.RED);
            jFailNumberLabel.setText("" + bladeSystemEntity.getFailures().size());
        }

    }

    /**
     * These accessors return the live view, group and summary label objects. The view and group
     * accessors return null after clearReference.
     */
    public LabelBladeSystemFrontView getBladeSystemFront() {
        return bladeSystemFront;
    }

    public LabelBladeSystemRearView getBladeSystemRear() {
        return bladeSystemRear;
    }

    public LabelBladeGroup getLabelBladeGroup() {
        return labelBladeGroup;
    }

    public JLabel getJSummaryBladeLabel() {
        return jSummaryBladeLabel;
    }

    public JLabel getJSummaryCMMLabel() {
        return jSummaryCMMLabel;
    }

    public JLabel getJSummaryFailLabel() {
        return jSummaryFailLabel;
    }

    public JLabel getJSummaryIBLabel() {
        return jSummaryIBLabel;
    }

    public JLabel getJSummaryPowerLabel() {
        return jSummaryPowerLabel;
    }

    public JLabel getJSummarySwitchLabel() {
        return jSummarySwitchLabel;
    }


    /**
     * Calls setIndicatorUnique(false) on the group and names its indicator summaryBlade. It then
     * records the blades name and front side on the shared mouse adapter and turns on the
     * indicator of each visible blade label, skipping hidden ones.
     */
    public void jSummaryBladeLabel_mouseClicked(MouseEvent e) {
        labelBladeGroup.setIndicatorUnique(false);
        labelBladeGroup.setIndicatorName("summaryBlade");
        jSelectedModuleNameLabel.setText(L.t("cmm.label.Blades"));
        jSelectedModuleSideLabel.setText(L.t("cmm.label.Side_Front"));

        labelBladeSystemMouseAdapter.name = L.t("cmm.label.Blades");
        labelBladeSystemMouseAdapter.side = L.t("cmm.label.Side_Front");

        for (int i = 0; i < bladeSystemFront.labelBlades.length; i++) {
            if (bladeSystemFront.labelBlades[i].isVisible()) {
                bladeSystemFront.labelBlades[i].setIndicatorVisible(true);
            }
        }
    }

    /**
     * Follows the blade handler's pattern for power supply labels on the rear side.
     */
    public void jSummaryPowerLabel_mouseClicked(MouseEvent e) {
        labelBladeGroup.setIndicatorUnique(false);
        labelBladeGroup.setIndicatorName("summaryPower");
        jSelectedModuleNameLabel.setText(L.t("cmm.label.Power_Supplies"));
        jSelectedModuleSideLabel.setText(L.t("cmm.label.Side_Rear"));
        labelBladeSystemMouseAdapter.name = L.t("cmm.label.Power_Supplies");
        labelBladeSystemMouseAdapter.side = L.t("cmm.label.Side_Rear");
        for (int i = 0; i < bladeSystemRear.labelPowerSupply.length; i++) {
            if (bladeSystemRear.labelPowerSupply[i].isVisible()) {
                bladeSystemRear.labelPowerSupply[i].setIndicatorVisible(true);
            }
        }
    }

    /**
     * Follows the same pattern for gigabit switch labels only. Pass-thru, InfiniBand and the other
     * rear modules are not included.
     */
    public void jSummarySwitchLabel_mouseClicked(MouseEvent e) {
        labelBladeGroup.setIndicatorUnique(false);
        labelBladeGroup.setIndicatorName("summarySwitch");
        jSelectedModuleNameLabel.setText(L.t("cmm.label.Gigabit_Switches"));
        jSelectedModuleSideLabel.setText(L.t("cmm.label.Side_Rear"));
        labelBladeSystemMouseAdapter.name = L.t("cmm.label.Gigabit_Switches");
        labelBladeSystemMouseAdapter.side = L.t("cmm.label.Side_Rear");
        for (int i = 0; i < bladeSystemRear.labelGigibitSwitch.length; i++) {
            if (bladeSystemRear.labelGigibitSwitch[i].isVisible()) {
                bladeSystemRear.labelGigibitSwitch[i].setIndicatorVisible(true);
            }
        }
    }

    public void jSummaryCMMLabel_mouseClicked(MouseEvent e) {
    }

    public void jSummaryIBLabel_mouseClicked(MouseEvent e) {
    }

    /**
     * Draws the red rectangle on each label collected by the last markFailureModule pass and
     * repaints it. Before the first update the list is empty, so nothing changes. The name and
     * side on the mouse adapter are left unchanged.
     */
    public void jSummaryFailLabel_mouseClicked(MouseEvent e) {
        labelBladeGroup.setIndicatorUnique(false);
        labelBladeGroup.setIndicatorName("summaryFailure");
        Iterator itera = failureLabel.iterator();
        while (itera.hasNext()) {
            LabelBladeComponent lbc = (LabelBladeComponent) itera.next();
            lbc.setShowRedrectangular(true);
            lbc.repaint();
        }
    }

    /**
     * Hover feedback for the legend link: a hand cursor and underlined text on enter, and the
     * default cursor and plain text on exit.
     */
    public void jLegendLabel_mouseExited(MouseEvent e) {
        jLegendLabel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jLegendLabel.setText(htmlString(L.t("cmm.label.Legend_Help")));
    }

    public void jLegendLabel_mouseEntered(MouseEvent e) {
        jLegendLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        jLegendLabel.setText(underLineString(L.t("cmm.label.Legend_Help")));
    }

    /**
     * Opens a modal information dialog, owned by the EvriVex_2 instance, that shows a new
     * LegendHelpPanel. The call blocks until the dialog is closed.
     */
    public void jLegendLabel_mouseClicked(MouseEvent e) {
        LegendHelpPanel legendHelpPanel = new LegendHelpPanel();

        JPanel panel = new JPanel(new GridLayout(1, 1));
        panel.add(legendHelpPanel);
        JOptionPane.
                showMessageDialog(EvriVex_2.getInstance(),
                                  panel,
                                  L.t("cmm.label.Legend_Help"),
                                  JOptionPane.INFORMATION_MESSAGE);
    }
}
