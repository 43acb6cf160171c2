/*
 * Presents a blade chassis management view: a chassis picture on a top toolbar, and below it a
 * header label over a CardLayout deck holding one detail panel per module reported by the
 * session's BladeSystemEntity, plus summary panels. The constructor builds only the static layout.
 * preset must run next, since it creates every module panel, card, observer registration and mouse
 * listener, and the privilege and help methods walk the arrays it fills. Entity notifications
 * arrive through update and are replayed on the Swing event thread. The duplicate button copies
 * the current card into a separate frame tracked in outOfWindowFrames, and closePanel tears all of
 * this down.
 */
package EvriVex;

import EvriVex.blade.GradientColorLabel;
import EvriVex.blade.Label10GPassThru;
import EvriVex.blade.Label10GSwitch;
import EvriVex.blade.LabelBlade;
import EvriVex.blade.LabelBladeComponent;
import EvriVex.blade.LabelBladeSystem;
import EvriVex.blade.LabelCMM;
import EvriVex.blade.LabelGigabitSwitch;
import EvriVex.blade.LabelIBFDR;
import EvriVex.blade.LabelIBQDR;
import EvriVex.blade.LabelInfiniBand;
import EvriVex.blade.LabelPowerSupply;
import EvriVex.blade.OutOfWindowManagementFrame;
import EvriVex.blade.Single10GigabitSwitchPanel;
import EvriVex.blade.Single10gPassThruPanel;
import EvriVex.blade.SingleBladePanel;
import EvriVex.blade.SingleCMMPanel;
import EvriVex.blade.SingleGigabitSwitchPanel;
import EvriVex.blade.SingleIBFDRPanel;
import EvriVex.blade.SingleIBQDRPanel;
import EvriVex.blade.SingleInfiniBandPanel;
import EvriVex.blade.SingleModuleAbstractPanel;
import EvriVex.blade.SingleNonePanel;
import EvriVex.blade.SinglePowerSupplyPanel;
import EvriVex.blade.SummaryAbstractPanel;
import EvriVex.blade.SummaryBladePanel;
import EvriVex.blade.SummaryCMMPanel;
import EvriVex.blade.SummaryFailurePanel;
import EvriVex.blade.SummaryIBPanel;
import EvriVex.blade.SummaryPower2FansPanel;
import EvriVex.blade.SummaryPowerPanel;
import EvriVex.blade.SummarySwitchPanel;
import EvriVex.help.JavaHelpWrapper;

import com.velvera.ipmi.blade.BladeEntity;
import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.CMMModuleEntity;
import com.velvera.ipmi.blade.GigabitSwitchEntity;
import com.velvera.ipmi.blade.InfiniBandEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Registered in preset as an Observer of the session's BladeSystemEntity, so update runs on each
 * notification. Privilege changes are pushed down to the child panels through the three
 * set*Privilege methods.
 */
public class CMMBladeSystemPanel extends CMMUIPanel {

    public boolean managementOnGo = false;

    /**
     * Chassis picture whose front and rear module labels drive card selection. preset hooks
     * listeners onto it and registers it as an entity observer, and closePanel clears and nulls
     * it, so this public field is null after closePanel.
     */
    public LabelBladeSystem labelBladeSystem = new LabelBladeSystem();
    /**
     * A single mouse adapter shared by every front and rear module label; it is created in preset
     * and dropped in closePanel.
     */
    MediatorMouseAdapter mediatorMouseAdapter = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar jBladeSystemViewToolBar = new JToolBar();
    JPanel jCenterPanel = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel jNPanel = new JPanel();
    /**
     * Header shown above the card deck. It starts as a single space, and helpUpdate writes the
     * failure summary title into it.
     */
    public GradientColorLabel jSelectedModuleLabel = new GradientColorLabel();
    BorderLayout borderLayout3 = new BorderLayout();

    SingleNonePanel singleNonePanel;
    /**
     * One detail panel per module of each kind, sized in preset from the entity's counts. Slot i
     * holds the panel given module index i + 1, so slot 0 is module 1. All nine arrays are null
     * before preset and again after closePanel, and the privilege and help methods dereference
     * them without checks.
     */
    SingleBladePanel[] singleBladePanels;
    SingleCMMPanel[] singleCMMPanels;
    SingleGigabitSwitchPanel[] singleGigabitSwitchPanels;
    SingleInfiniBandPanel[] singleInfiniBandPanels;
    SinglePowerSupplyPanel[] singlePowerSupplyPanels;
    Single10gPassThruPanel[] single10gPassThruPanels;
    SingleIBQDRPanel[] singleIBQDRPanels;
    SingleIBFDRPanel[] singleIBFDRPanels;
    Single10GigabitSwitchPanel[] single10GigabitSwitchPanels;

    /**
     * Summary panels created in preset; the six added to the deck are also preset and registered
     * as entity observers there.
     */
    SummaryBladePanel summaryBladePanel;
    SummaryPowerPanel summaryPowerPanel;
    SummaryPower2FansPanel summaryPower2FansPanel;
    SummarySwitchPanel summarySwitchPanel;
    SummaryCMMPanel summaryCMMPanel;
    SummaryIBPanel summaryIBPanel;
    SummaryFailurePanel summaryFailurePanel;

    /**
     * Raw list of OutOfWindowManagementFrame objects, with one appended per detach.
     * hideAllOutOfWindows and showAllOutOfWindows iterate it, and closePanel unregisters, hides
     * and removes each entry.
     */
    public ArrayList outOfWindowFrames = new ArrayList();
    /**
     * Card deck keyed by name: "none", one name per module built from its chassis label's module
     * name plus number, and six summary names that must match the indicator names tested in
     * takeSummaryPanelOut and helpUpdate.
     */
    public JPanel jSinglePanel = new JPanel();
    /**
     * Kept as a field so helpUpdate can switch the cards of jSinglePanel by name.
     */
    public CardLayout cardLayout = new CardLayout();

    /**
     * References copied from the session's entity in preset; closePanel nulls bladeSystemEntity.
     */
    BladeSystemEntity bladeSystemEntity;
    BladeEntity[] blades;
    CMMModuleEntity[] cmmModules;
    GigabitSwitchEntity[] gigabitSwitchs;
    InfiniBandEntity[] infiniBands;
    PowerSupplyEntity[] powerSupplies;

    /**
     * Icons are loaded from the classpath once per panel instance. bookmarkIcon is public, and the
     * other two are set on the toolbar buttons configured in jbInit.
     */
    public Icon bookmarkIcon = new ImageIcon(this.getClass().getResource("/images/Bookmarks16.gif"));
    Icon outOfWindowIcon = new ImageIcon(this.getClass().getResource("/images/outOfWindow.gif"));
    Icon refreshIcon = new ImageIcon(this.getClass().getResource("/images/Refresh24.gif"));

    /**
     * Small toolbar to the right of the header that carries the duplicate button.
     */
    JToolBar jToolBar1 = new JToolBar();
    JButton jDuplicateButton = new JButton();
    JButton jRefreshButton = new JButton();
    /**
     * Set through initJavaHelp(JavaHelpWrapper) and null until then; the private initJavaHelp uses
     * it without a check.
     */
    JavaHelpWrapper helpWrapper;

    //Constructor
    public CMMBladeSystemPanel() {
        // Layout failures are only printed, so construction still returns a panel even if jbInit
        // stopped partway.
        try {
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tags panels with help topic IDs, passing the same ID to setHelpIDString and enableHelpKey
     * for each panel. It covers the failure, power, blade and switch summaries and every panel in
     * the CMM, gigabit switch, power supply, blade and InfiniBand arrays. The 10G, QDR and FDR
     * panels and the CMM and IB summaries get no ID here.
     */
    private void initJavaHelp() {
        helpWrapper.setHelpIDString(summaryFailurePanel, "failure.summary.ui");
        helpWrapper.enableHelpKey(summaryFailurePanel, "failure.summary.ui");
        helpWrapper.setHelpIDString(summaryPower2FansPanel, "power.supply.summary.ui");
        helpWrapper.enableHelpKey(summaryPower2FansPanel, "power.supply.summary.ui");
        helpWrapper.setHelpIDString(summaryBladePanel, "blade.summary.ui");
        helpWrapper.enableHelpKey(summaryBladePanel, "blade.summary.ui");
        helpWrapper.setHelpIDString(summarySwitchPanel, "gigabit.switch.summary.ui");
        helpWrapper.enableHelpKey(summarySwitchPanel, "gigabit.switch.summary.ui");
        for (int i = 0; i < singleCMMPanels.length; i++) {
            helpWrapper.setHelpIDString(singleCMMPanels[i], "cmm.ui");
            helpWrapper.enableHelpKey(singleCMMPanels[i], "cmm.ui");
        }
        for (int i = 0; i < singleGigabitSwitchPanels.length; i++) {
            helpWrapper.setHelpIDString(singleGigabitSwitchPanels[i], "gigabit.switch.ui");
            helpWrapper.enableHelpKey(singleGigabitSwitchPanels[i], "gigabit.switch.ui");
        }
        for (int i = 0; i < singlePowerSupplyPanels.length; i++) {
            helpWrapper.setHelpIDString(singlePowerSupplyPanels[i], "power.supply.ui");
            helpWrapper.enableHelpKey(singlePowerSupplyPanels[i], "power.supply.ui");
        }
        for (int i = 0; i < singleBladePanels.length; i++) {
            helpWrapper.setHelpIDString(singleBladePanels[i], "blade.ui");
            helpWrapper.enableHelpKey(singleBladePanels[i], "blade.ui");
        }
        for (int i = 0; i < singleInfiniBandPanels.length; i++) {
            helpWrapper.setHelpIDString(singleInfiniBandPanels[i], "infiniband.ui");
            helpWrapper.enableHelpKey(singleInfiniBandPanels[i], "infiniband.ui");
        }
    }

    /**
     * Precondition: preset has run, because the private overload reads the summary panels and
     * module arrays that preset creates. Calling it earlier fails on a null field.
     */
    public void initJavaHelp(JavaHelpWrapper helpWrapper) {
        this.helpWrapper = helpWrapper;
        initJavaHelp();
    }

    /**
     * Pushes the user privilege level to every panel in all nine module arrays and to the six
     * summary panels shown in the deck. Detached windows in outOfWindowFrames are not touched here
     * and keep the level they were given when created.
     */
    public void setUserPrivilege() {
        for (int i = 0; i < singleBladePanels.length; i++) {
            singleBladePanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singleCMMPanels.length; i++) {
            singleCMMPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singleGigabitSwitchPanels.length; i++) {
            singleGigabitSwitchPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singleInfiniBandPanels.length; i++) {
            singleInfiniBandPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singlePowerSupplyPanels.length; i++) {
            singlePowerSupplyPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < single10gPassThruPanels.length; i++) {
            single10gPassThruPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singleIBQDRPanels.length; i++) {
            singleIBQDRPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < singleIBFDRPanels.length; i++) {
            singleIBFDRPanels[i].setUserPrivilege();
        }
        for (int i = 0; i < single10GigabitSwitchPanels.length; i++) {
            single10GigabitSwitchPanels[i].setUserPrivilege();
        }

        summaryBladePanel.setUserPrivilege();
        summaryPower2FansPanel.setUserPrivilege();
        summarySwitchPanel.setUserPrivilege();
        summaryCMMPanel.setUserPrivilege();
        summaryIBPanel.setUserPrivilege();
        summaryFailurePanel.setUserPrivilege();
    }

    /**
     * Same fan-out as setUserPrivilege for the operator level; preset must have filled the arrays
     * first.
     */
    public void setOperatorPrivilege() {
        for (int i = 0; i < singleBladePanels.length; i++) {
            singleBladePanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singleCMMPanels.length; i++) {
            singleCMMPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singleGigabitSwitchPanels.length; i++) {
            singleGigabitSwitchPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singleInfiniBandPanels.length; i++) {
            singleInfiniBandPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singlePowerSupplyPanels.length; i++) {
            singlePowerSupplyPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < single10gPassThruPanels.length; i++) {
            single10gPassThruPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singleIBQDRPanels.length; i++) {
            singleIBQDRPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < singleIBFDRPanels.length; i++) {
            singleIBFDRPanels[i].setOperatorPrivilege();
        }
        for (int i = 0; i < single10GigabitSwitchPanels.length; i++) {
            single10GigabitSwitchPanels[i].setOperatorPrivilege();
        }

        summaryBladePanel.setOperatorPrivilege();
        summaryPower2FansPanel.setOperatorPrivilege();
        summarySwitchPanel.setOperatorPrivilege();
        summaryCMMPanel.setOperatorPrivilege();
        summaryIBPanel.setOperatorPrivilege();
        summaryFailurePanel.setOperatorPrivilege();
    }

    /**
     * Same fan-out for the administrator level, with the same precondition on preset.
     */
    public void setAdministratorPrivilege() {
        for (int i = 0; i < singleBladePanels.length; i++) {
            singleBladePanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singleCMMPanels.length; i++) {
            singleCMMPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singleGigabitSwitchPanels.length; i++) {
            singleGigabitSwitchPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singleInfiniBandPanels.length; i++) {
            singleInfiniBandPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singlePowerSupplyPanels.length; i++) {
            singlePowerSupplyPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < single10gPassThruPanels.length; i++) {
            single10gPassThruPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singleIBQDRPanels.length; i++) {
            singleIBQDRPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < singleIBFDRPanels.length; i++) {
            singleIBFDRPanels[i].setAdministratorPrivilege();
        }
        for (int i = 0; i < single10GigabitSwitchPanels.length; i++) {
            single10GigabitSwitchPanels[i].setAdministratorPrivilege();
        }

        summaryBladePanel.setAdministratorPrivilege();
        summaryPower2FansPanel.setAdministratorPrivilege();
        summarySwitchPanel.setAdministratorPrivilege();
        summaryCMMPanel.setAdministratorPrivilege();
        summaryIBPanel.setAdministratorPrivilege();
        summaryFailurePanel.setAdministratorPrivilege();
    }

    //Component initialization
    private void jbInit() throws Exception {
        // Builds the fixed layout. The chassis toolbar goes NORTH of this panel and jCenterPanel
        // goes CENTER. Inside jCenterPanel, jNPanel (header label in its centre, duplicate toolbar
        // to the east) sits NORTH and the card deck fills the CENTER. No module cards exist until
        // preset runs.
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);
        jCenterPanel.setLayout(borderLayout2);
        jSelectedModuleLabel.setBackground(Color.blue);
        jSelectedModuleLabel.setFont(new java.awt.Font("Arial", Font.BOLD, 15));
        jSelectedModuleLabel.setForeground(Color.white);
        jSelectedModuleLabel.setToolTipText("");
        jSelectedModuleLabel.setText(" ");
        jNPanel.setLayout(borderLayout3);
        jNPanel.setBackground(Color.gray);
        jSinglePanel.setLayout(cardLayout);
        jCenterPanel.setBorder(titledBorder1);
        jSinglePanel.setBorder(null);
        // Both toolbar buttons share a 25 by 22 preferred size and 2 pixel margins.
        jDuplicateButton.setPreferredSize(new Dimension(25, 22));
        jDuplicateButton.setToolTipText("Duplicate and detach");
        jDuplicateButton.setIcon(outOfWindowIcon);
        jDuplicateButton.setMargin(new Insets(2, 2, 2, 2));
        // The listener is a separate adapter object that receives this panel as its target.
        jDuplicateButton.addActionListener(new CMMBladeSystemPanel_jDuplicateButton_actionAdapter(this));
        jToolBar1.setBackground(Color.gray);
        jToolBar1.setBorder(null);
        jToolBar1.setBorderPainted(false);
        // Neither toolbar is floatable, so the chassis picture and the button bar stay inside the
        // panel.
        jToolBar1.setFloatable(false);
        jBladeSystemViewToolBar.setFloatable(false);
        jRefreshButton.setPreferredSize(new Dimension(25, 22));
        jRefreshButton.setIcon(refreshIcon);
        jRefreshButton.setMargin(new Insets(2, 2, 2, 2));
        // The chassis picture is the only item in the top toolbar.
        jBladeSystemViewToolBar.add(labelBladeSystem);
        this.add(jBladeSystemViewToolBar, BorderLayout.NORTH);
        this.add(jCenterPanel, BorderLayout.CENTER);
        jCenterPanel.add(jSinglePanel, BorderLayout.CENTER);
        jCenterPanel.add(jNPanel, BorderLayout.NORTH);

        jToolBar1.add(jDuplicateButton);
        jNPanel.add(jSelectedModuleLabel, BorderLayout.CENTER);
        jNPanel.add(jToolBar1, BorderLayout.EAST);
    }

    /**
     * Builds everything that depends on the connected chassis, in a fixed order: cache entity
     * references, size the panel arrays, add the "none" card, create and register each module
     * panel, create the summaries, attach mouse listeners, and finally register this panel and the
     * chassis picture as observers. Each step's success is logged when CMMDebug.presetDebug is
     * set.
     */
    public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
        // The detach methods later read cmmSessionPanel and xMessage through this object's
        // inherited fields rather than through these parameters.
        super.preset(cmmSessionPanel, xMessage);
        // The duplicate button is hidden whenever the clearCube flag of the instance returned by
        // EvriVex_2.getInstance() is set, and shown otherwise. The flag is checked again on each
        // preset call.
        if (EvriVex_2.getInstance().clearCube) {
            jDuplicateButton.setVisible(false);
        }
        else {
            jDuplicateButton.setVisible(true);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] Before entity reference ok");
        }
        bladeSystemEntity = cmmSessionPanel.bladeSystemEntity;
        blades = bladeSystemEntity.getBlades();
        cmmModules = bladeSystemEntity.getCmmModules();
        gigabitSwitchs = bladeSystemEntity.getGigabitSwitchs();
        infiniBands = bladeSystemEntity.getInfiniBands();
        powerSupplies = bladeSystemEntity.getPowerSupplies();
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] After entity reference ok");
        }

        // Array lengths come straight from the entity counts. A kind with no modules yields a
        // zero-length array, so its creation loop below does nothing and the privilege loops skip
        // it.
        singleBladePanels = new SingleBladePanel[bladeSystemEntity.getBlades().length];
        singleCMMPanels = new SingleCMMPanel[bladeSystemEntity.getCmmModules().length];
        singleGigabitSwitchPanels = new SingleGigabitSwitchPanel[bladeSystemEntity.getGigabitSwitchs().length];
        singleInfiniBandPanels = new SingleInfiniBandPanel[bladeSystemEntity.getInfiniBands().length];
        singlePowerSupplyPanels = new SinglePowerSupplyPanel[bladeSystemEntity.getPowerSupplies().length];
        single10gPassThruPanels = new Single10gPassThruPanel[bladeSystemEntity.getTenGPassThrus().length];
        singleIBQDRPanels = new SingleIBQDRPanel[bladeSystemEntity.getIBQDRs().length];
        singleIBFDRPanels = new SingleIBFDRPanel[bladeSystemEntity.getIBFDRs().length];
        single10GigabitSwitchPanels = new Single10GigabitSwitchPanel[bladeSystemEntity.getTenGSwitches().length];
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] new panel object ok");
        }

        // Added first, so CardLayout shows this empty card until another card is chosen.
        singleNonePanel = new SingleNonePanel();
        jSinglePanel.add(singleNonePanel, "none");
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] add empty panel ok");
        }

        // For each blade i, the panel gets index i + 1, is preset against the session, and is
        // added under the card name from front label i: its module name followed by its number, so
        // a name X with number 2 gives card X2. Label i must exist for every i the entity reports,
        // or the array access throws.
        for (int i = 0; i < singleBladePanels.length; i++) {
            singleBladePanels[i] = new SingleBladePanel();
            singleBladePanels[i].setModuleIndex(i + 1);
            singleBladePanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemFront().getLabelBlades()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemFront().getLabelBlades()[i].getNumber();
            jSinglePanel.add(singleBladePanels[i], moduleName + number);
            // Each panel is registered for entity notifications only after its preset call.
            cmmSessionPanel.bladeSystemEntity.addObserver(singleBladePanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] new single panels ok");
        }

        // Rear modules follow the blade pattern, with each kind reading its own rear label array
        // at the same index for its card name.
        for (int i = 0; i < singleCMMPanels.length; i++) {
            singleCMMPanels[i] = new SingleCMMPanel();
            singleCMMPanels[i].setModuleIndex(i + 1);
            singleCMMPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelCMM()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelCMM()[i].getNumber();
            jSinglePanel.add(singleCMMPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singleCMMPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] CMM ok");
        }

        for (int i = 0; i < singleGigabitSwitchPanels.length; i++) {
            singleGigabitSwitchPanels[i] = new SingleGigabitSwitchPanel();
            singleGigabitSwitchPanels[i].setModuleIndex(i + 1);
            singleGigabitSwitchPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelGigibitSwitch()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelGigibitSwitch()[i].getNumber();
            jSinglePanel.add(singleGigabitSwitchPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singleGigabitSwitchPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] GBE ok");
        }

        for (int i = 0; i < singleInfiniBandPanels.length; i++) {
            singleInfiniBandPanels[i] = new SingleInfiniBandPanel();
            singleInfiniBandPanels[i].setModuleIndex(i + 1);
            singleInfiniBandPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelInfiniBand()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelInfiniBand()[i].getNumber();
            jSinglePanel.add(singleInfiniBandPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singleInfiniBandPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] IB ok");
        }

        for (int i = 0; i < singlePowerSupplyPanels.length; i++) {
            singlePowerSupplyPanels[i] = new SinglePowerSupplyPanel();
            singlePowerSupplyPanels[i].setModuleIndex(i + 1);
            singlePowerSupplyPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelPowerSupply()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelPowerSupply()[i].getNumber();
            jSinglePanel.add(singlePowerSupplyPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singlePowerSupplyPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] power supply ok");
        }

        // The 10G pass-through, QDR, FDR and 10G switch arrays were sized from their own entity
        // getters, separate from infiniBands, so each of these loops runs for its own count.
        for (int i = 0; i < single10gPassThruPanels.length; i++) {
            single10gPassThruPanels[i] = new Single10gPassThruPanel();
            single10gPassThruPanels[i].setModuleIndex(i + 1);
            single10gPassThruPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabel10GPassThru()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabel10GPassThru()[i].getNumber();
            jSinglePanel.add(single10gPassThruPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(single10gPassThruPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] 10g pass thru ok");
        }

        for (int i = 0; i < singleIBQDRPanels.length; i++) {
            singleIBQDRPanels[i] = new SingleIBQDRPanel();
            singleIBQDRPanels[i].setModuleIndex(i + 1);
            singleIBQDRPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelIBQDR()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelIBQDR()[i].getNumber();
            jSinglePanel.add(singleIBQDRPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singleIBQDRPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] IBQDR ok");
        }

        for (int i = 0; i < singleIBFDRPanels.length; i++) {
            singleIBFDRPanels[i] = new SingleIBFDRPanel();
            singleIBFDRPanels[i].setModuleIndex(i + 1);
            singleIBFDRPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabelIBFDR()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabelIBFDR()[i].getNumber();
            jSinglePanel.add(singleIBFDRPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(singleIBFDRPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] IBFDR ok");
        }

        for (int i = 0; i < single10GigabitSwitchPanels.length; i++) {
            single10GigabitSwitchPanels[i] = new Single10GigabitSwitchPanel();
            single10GigabitSwitchPanels[i].setModuleIndex(i + 1);
            single10GigabitSwitchPanels[i].preset(cmmSessionPanel, xMessage);
            String moduleName = labelBladeSystem.getBladeSystemRear().getLabel10GSwitch()[i].getModuleName();
            int number = labelBladeSystem.getBladeSystemRear().getLabel10GSwitch()[i].getNumber();
            jSinglePanel.add(single10GigabitSwitchPanels[i], moduleName + number);
            cmmSessionPanel.bladeSystemEntity.addObserver(single10GigabitSwitchPanels[i]);
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] 10G Switch ok");
        }

        summaryBladePanel = new SummaryBladePanel();
        summaryPowerPanel = new SummaryPowerPanel();
        summaryPower2FansPanel = new SummaryPower2FansPanel();
        summarySwitchPanel = new SummarySwitchPanel();
        summaryCMMPanel = new SummaryCMMPanel();
        summaryIBPanel = new SummaryIBPanel();
        summaryFailurePanel = new SummaryFailurePanel();

        // Each summary is preset before it is registered as an observer, in the same order used
        // for the module panels.
        summaryBladePanel.preset(cmmSessionPanel, xMessage);
        summaryPower2FansPanel.preset(cmmSessionPanel, xMessage);
        summarySwitchPanel.preset(cmmSessionPanel, xMessage);
        summaryCMMPanel.preset(cmmSessionPanel, xMessage);
        summaryIBPanel.preset(cmmSessionPanel, xMessage);
        summaryFailurePanel.preset(cmmSessionPanel, xMessage);

        // These six are registered on the same entity as the module panels, so one notification
        // reaches every card.
        cmmSessionPanel.bladeSystemEntity.addObserver(summaryBladePanel);
        cmmSessionPanel.bladeSystemEntity.addObserver(summaryPower2FansPanel);
        cmmSessionPanel.bladeSystemEntity.addObserver(summarySwitchPanel);
        cmmSessionPanel.bladeSystemEntity.addObserver(summaryCMMPanel);
        cmmSessionPanel.bladeSystemEntity.addObserver(summaryIBPanel);
        cmmSessionPanel.bladeSystemEntity.addObserver(summaryFailurePanel);
        //add Summary panels
        jSinglePanel.add(summaryBladePanel, "summaryBlade");
        // The "summaryPower" card holds the two-fans variant, and takeSummaryPanelOut builds that
        // same class for this name.
        jSinglePanel.add(summaryPower2FansPanel, "summaryPower");
        jSinglePanel.add(summarySwitchPanel, "summarySwitch");
        jSinglePanel.add(summaryCMMPanel, "summaryCMM");
        jSinglePanel.add(summaryIBPanel, "summaryIB");
        jSinglePanel.add(summaryFailurePanel, "summaryFailure");

        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] summary panels ok");
        }
        //add listeners to menus, panels, and labels
        labelBladeSystem.getJSummaryFailLabel().addMouseListener(new SummaryFailureMouseAdapter(this));
        // Only four summary labels get click handlers here; the CMM and IB summary cards have no
        // label listener in this method.
        labelBladeSystem.getJSummaryBladeLabel().addMouseListener(new SummaryBladeMouseAdapter(this));
        labelBladeSystem.getJSummaryPowerLabel().addMouseListener(new SummaryPowerMouseAdapter(this));
        labelBladeSystem.getJSummarySwitchLabel().addMouseListener(new SummarySwitchMouseAdapter(this));

        // One mediator serves all front and rear module labels, so clicks anywhere on the chassis
        // picture reach the same handler object, which holds this panel.
        mediatorMouseAdapter = new MediatorMouseAdapter(this);
        labelBladeSystem.getBladeSystemFront().addMouseAdaptorForAllModule(mediatorMouseAdapter);
        labelBladeSystem.getBladeSystemRear().addMouseAdaptorForAllModule(mediatorMouseAdapter);
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] add mouse listener ok");
        }

        // Each popup loop runs over the chassis label count and indexes the matching panel array
        // at the same position, so each panel array needs at least as many entries as its label
        // array.
        for (int i = 0; i < labelBladeSystem.bladeSystemFront.labelBlades.length; i++) {
            PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleBladePanels[i].getJPopupMenuForLabel());
            labelBladeSystem.bladeSystemFront.labelBlades[i].addMouseListener(adapter);
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelPowerSupply.length; i++) {
            PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singlePowerSupplyPanels[i].getJPopupMenuForLabel());
            labelBladeSystem.bladeSystemRear.labelPowerSupply[i].addMouseListener(adapter);
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelGigibitSwitch.length; i++) {
            PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleGigabitSwitchPanels[i].getJPopupMenuForLabel());
            labelBladeSystem.bladeSystemRear.labelGigibitSwitch[i].addMouseListener(adapter);
        }
        // popup menus on the rear IB / 10G modules are only attached when InfiniBand modules are reported
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelInfiniBand.length; i++) {
            // Every one of these guarded loops tests the infiniBands count, not its own. For
            // example, a chassis reporting a 10G switch but no InfiniBand module gets no popup on
            // that switch label.
            if (!(cmmSessionPanel.bladeSystemEntity.getInfiniBands().length == 0)) {
                PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleInfiniBandPanels[i].getJPopupMenuForLabel());
                labelBladeSystem.bladeSystemRear.labelInfiniBand[i].addMouseListener(adapter);
            }
        }
        // The CMM labels get their menus unconditionally, like the blade, power supply and gigabit
        // switch labels.
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelCMM.length; i++) {
            PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleCMMPanels[i].getJPopupMenuForLabel());
            labelBladeSystem.bladeSystemRear.labelCMM[i].addMouseListener(adapter);
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.label10GPassThru.length; i++) {
            if (!(cmmSessionPanel.bladeSystemEntity.getInfiniBands().length == 0)) {
                PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(single10gPassThruPanels[i].getJPopupMenuForLabel());
                labelBladeSystem.bladeSystemRear.label10GPassThru[i].addMouseListener(adapter);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelIBQDR.length; i++) {
            if (!(cmmSessionPanel.bladeSystemEntity.getInfiniBands().length == 0)) {
                PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleIBQDRPanels[i].getJPopupMenuForLabel());
                labelBladeSystem.bladeSystemRear.labelIBQDR[i].addMouseListener(adapter);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelIBFDR.length; i++) {
            if (!(cmmSessionPanel.bladeSystemEntity.getInfiniBands().length == 0)) {
                PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(singleIBFDRPanels[i].getJPopupMenuForLabel());
                labelBladeSystem.bladeSystemRear.labelIBFDR[i].addMouseListener(adapter);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.label10GSwitch.length; i++) {
            if (!(cmmSessionPanel.bladeSystemEntity.getInfiniBands().length == 0)) {
                PopupMenuMouseAdapter adapter = new PopupMenuMouseAdapter(single10GigabitSwitchPanels[i].getJPopupMenuForLabel());
                labelBladeSystem.bladeSystemRear.label10GSwitch[i].addMouseListener(adapter);
            }
        }
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] popup menu ok");
        }
        //add observer
        cmmSessionPanel.bladeSystemEntity.addObserver(this);
        cmmSessionPanel.bladeSystemEntity.addObserver(labelBladeSystem);
        if (CMMDebug.presetDebug) {
            Logger.printLog("[CMMBladeSystemPanel] add observer ok");
        }

        // Names the top toolbar after the session's IP address followed by a fixed suffix.
        jBladeSystemViewToolBar.setName(cmmSessionPanel.ipmiInterfaceConfig.getIp() + " Blade System View");
    }

    /**
     * Called by the Observable on whatever thread notifies it, and the work is queued onto the
     * Swing event thread with invokeLater so card and label changes happen there. A
     * NullPointerException inside helpUpdate, such as one from a notification queued before
     * closePanel nulled labelBladeSystem, is dropped silently.
     */
    public void update(Observable o, Object arg) {
        if (CMMDebug.notifyDebug) {
            Logger.printLog("[CMMBladeSystemPanel] [Notify]");
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    helpUpdate();
                }
                catch (java.lang.NullPointerException e) {
                }
            }
        });
    }

    /**
     * Falls back to the failure summary when no module label is marked as the indicator but the
     * group still claims a single-module selection.
     */
    private void helpUpdate() {
        // Worked case: a blade was selected (unique true) and its indicator becomes null. The next
        // notification clears unique, points the indicator name at summaryFailure, retitles the
        // header and shows that card. The notification after that sees unique false and does
        // nothing, so the switch happens once.
        if (labelBladeSystem.getLabelBladeGroup().labelBladeComponentIndicatorOn == null) {
            if (labelBladeSystem.getLabelBladeGroup().isIndicatorUnique()) {
                labelBladeSystem.getLabelBladeGroup().setIndicatorUnique(false);
                labelBladeSystem.getLabelBladeGroup().setIndicatorName("summaryFailure"); // 指向Summary上
                jSelectedModuleLabel.setText("[ Failure Summary ]");
                cardLayout.show(jSinglePanel, "summaryFailure");
                labelBladeSystem.jSummaryFailLabel_mouseClicked(null); // 同步更新成點下summary貌似的，因為還是要執行一次indicator unique變不可更動
            }
        }
    }

    /**
     * The unique flag decides what is copied: a single module when one label is selected,
     * otherwise whichever summary card the indicator name points to. The work runs on a new thread
     * so the button handler returns at once.
     */
    public void jDuplicateButton_actionPerformed(ActionEvent e) {
        new Thread() {
            public void run() {
                if (labelBladeSystem.getLabelBladeGroup().isIndicatorUnique()) {
                    takeSinglePanelOut();
                }
                else {
                    takeSummaryPanelOut();
                }
            }
        }.start();
    }

    /**
     * Builds a fresh summary panel of the kind named by the indicator instead of moving the card
     * out of the deck, so the docked card stays in place. Only the six card names from preset are
     * recognised. For example, summaryCMM yields a new SummaryCMMPanel titled with the IP plus
     * [CMM Summary].
     */
    private void takeSummaryPanelOut() {
        // The wait cursor stays up while the frame is built and is restored at the end.
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        SummaryAbstractPanel jSummaryPanel = null;
        String title = cmmSessionPanel.ipmiInterfaceConfig.getIp();

        if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summaryBlade")) {
            jSummaryPanel = new SummaryBladePanel();
            title += " [Blade Summary]";
        }
        else if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summaryPower")) {
            jSummaryPanel = new SummaryPower2FansPanel();
            title += " [Power Supply Summary]";
        }
        else if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summarySwitch")) {
            jSummaryPanel = new SummarySwitchPanel();
            title += " [Gigabit Switch Summary]";
        }
        else if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summaryCMM")) {
            jSummaryPanel = new SummaryCMMPanel();
            title += " [CMM Summary]";
        }
        else if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summaryIB")) {
            jSummaryPanel = new SummaryIBPanel();
            title += " [InfiniBand Summary]";
        }
        else if (labelBladeSystem.getLabelBladeGroup().getIndicatorName().equals("summaryFailure")) {
            jSummaryPanel = new SummaryFailurePanel();
            title += " [Failure Summary]";
        }

        // The copy is preset against the same session and given the session's current privilege
        // directly, instead of going through the set*Privilege fan-out.
        jSummaryPanel.preset(cmmSessionPanel, xMessage);
        jSummaryPanel.setIPMIPrivilege(cmmSessionPanel.ipmiInterfaceConfig.getPrivilege());
        // The factory receives the session as well as the panel and title. The frame is then
        // packed to its contents' preferred size, shown, and kept in outOfWindowFrames so hide,
        // show and closePanel can reach it.
        OutOfWindowManagementFrame jOutOfWindowManagementFrame = OutOfWindowManagementFrame.createOutOfWindowManagementFrame(cmmSessionPanel, jSummaryPanel, title);

        jOutOfWindowManagementFrame.pack();
        jOutOfWindowManagementFrame.setVisible(true);
        outOfWindowFrames.add(jOutOfWindowManagementFrame);

        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Copies whichever chassis label the group currently marks as the indicator.
     */
    private void takeSinglePanelOut() {
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        helpTakeSinglePanelOut(labelBladeSystem.getLabelBladeGroup().getLabelBladeComponentIndicatorOn());
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Chooses the panel class by the label's runtime type, testing nine label classes in turn. The
     * title is built from the IP, " [ ", a kind word, the label number and "]", so a LabelCMM
     * numbered 2 gives the suffix " [ CMM 2]". Because the method is public, any label can be
     * detached this way, not only the selected one.
     */
    public void helpTakeSinglePanelOut(LabelBladeComponent labelBladeComponent) {
        // 判斷那一個牌
        final String TITLE = " [ ";
        SingleModuleAbstractPanel jSinglePanel = null;
        String title = cmmSessionPanel.ipmiInterfaceConfig.getIp();

        if (labelBladeComponent instanceof LabelBlade) {
            jSinglePanel = new SingleBladePanel();
            title += TITLE + "Blade " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelCMM) {
            jSinglePanel = new SingleCMMPanel();
            title += TITLE + "CMM " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelPowerSupply) {
            jSinglePanel = new SinglePowerSupplyPanel();
            title += TITLE + "PowerSupply " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelInfiniBand) {
            jSinglePanel = new SingleInfiniBandPanel();
            title += TITLE + "InfiniBand " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelGigabitSwitch) {
            jSinglePanel = new SingleGigabitSwitchPanel();
            title += TITLE + "Gigabit Switch " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof Label10GPassThru) {
            jSinglePanel = new Single10gPassThruPanel();
            title += TITLE + "Gigabit Switch " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelIBQDR) {
            jSinglePanel = new SingleIBQDRPanel();
            title += TITLE + "InfiniBand " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof LabelIBFDR) {
            jSinglePanel = new SingleIBFDRPanel();
            title += TITLE + "InfiniBand " + labelBladeComponent.getNumber() + "]";
        }
        else if (labelBladeComponent instanceof Label10GSwitch) {
            jSinglePanel = new Single10GigabitSwitchPanel();
            title += TITLE + "10G Switch " + labelBladeComponent.getNumber() + "]";
        }

        // The module index comes from the label's number and is set before preset, the same order
        // the deck panels use in preset.
        jSinglePanel.setModuleIndex(labelBladeComponent.getNumber());
        jSinglePanel.preset(cmmSessionPanel, xMessage);
        // Privilege is taken from the session at copy time; later privilege changes go only to the
        // docked panels.
        jSinglePanel.setIPMIPrivilege(cmmSessionPanel.ipmiInterfaceConfig.getPrivilege());

        // 建立獨立視窗
        OutOfWindowManagementFrame jOutOfWindowManagementFrame = OutOfWindowManagementFrame.createOutOfWindowManagementFrame(cmmSessionPanel, jSinglePanel, title);

        jOutOfWindowManagementFrame.pack();
        jOutOfWindowManagementFrame.setVisible(true);
        outOfWindowFrames.add(jOutOfWindowManagementFrame);
    }

    //destroy pannel
    public void closePanel() {
        // getMouseListeners returns an array, so removing each entry while looping over it works.
        // Every registered listener goes, whichever code added it, including the popup adapters
        // and the mediator.
        MouseListener[] mouseListeners = labelBladeSystem.getJSummaryFailLabel().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            labelBladeSystem.getJSummaryFailLabel().removeMouseListener(mouseListeners[i]);
        }
        mouseListeners = labelBladeSystem.getJSummaryBladeLabel().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            labelBladeSystem.getJSummaryBladeLabel().removeMouseListener(mouseListeners[i]);
        }
        mouseListeners = labelBladeSystem.getJSummaryPowerLabel().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            labelBladeSystem.getJSummaryPowerLabel().removeMouseListener(mouseListeners[i]);
        }
        mouseListeners = labelBladeSystem.getJSummarySwitchLabel().getMouseListeners();
        for (int i = 0; i < mouseListeners.length; i++) {
            labelBladeSystem.getJSummarySwitchLabel().removeMouseListener(mouseListeners[i]);
        }

        // Only the field is cleared here; the adapter itself leaves the labels through the
        // listener removals below.
        mediatorMouseAdapter = null;
        for (int i = 0; i < labelBladeSystem.bladeSystemFront.labelBlades.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemFront.labelBlades[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemFront.labelBlades[i].removeMouseListener(mouseListeners[j]);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelPowerSupply.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemRear.labelPowerSupply[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemRear.labelPowerSupply[i].removeMouseListener(mouseListeners[j]);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelGigibitSwitch.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemRear.labelGigibitSwitch[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemRear.labelGigibitSwitch[i].removeMouseListener(mouseListeners[j]);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelInfiniBand.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemRear.labelInfiniBand[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemRear.labelInfiniBand[i].removeMouseListener(mouseListeners[j]);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.labelCMM.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemRear.labelCMM[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemRear.labelCMM[i].removeMouseListener(mouseListeners[j]);
            }
        }
        for (int i = 0; i < labelBladeSystem.bladeSystemRear.label10GPassThru.length; i++) {
            mouseListeners = labelBladeSystem.bladeSystemRear.label10GPassThru[i].getMouseListeners();
            for (int j = 0; j < mouseListeners.length; j++) {
                labelBladeSystem.bladeSystemRear.label10GPassThru[i].removeMouseListener(mouseListeners[j]);
            }
        }

        //delete all out of windows
        for (int i = outOfWindowFrames.size() - 1; i >= 0; i--) {
            OutOfWindowManagementFrame delFrame = (OutOfWindowManagementFrame) outOfWindowFrames.get(i);
            delFrame.unRegisterObserver();
            delFrame.setVisible(false);
            outOfWindowFrames.remove(delFrame);
            delFrame = null;
        }

        // Removes every card from the deck, including the "none" and summary cards.
        jSinglePanel.removeAll();

        for (int i = 0; i < singleBladePanels.length; i++)
            singleBladePanels[i] = null;
        for (int i = 0; i < singleCMMPanels.length; i++)
            singleCMMPanels[i] = null;
        for (int i = 0; i < singleGigabitSwitchPanels.length; i++)
            singleGigabitSwitchPanels[i] = null;
        for (int i = 0; i < singleInfiniBandPanels.length; i++)
            singleInfiniBandPanels[i] = null;
        for (int i = 0; i < singlePowerSupplyPanels.length; i++)
            singlePowerSupplyPanels[i] = null;
        for (int i = 0; i < single10gPassThruPanels.length; i++)
            single10gPassThruPanels[i] = null;
        for (int i = 0; i < singleIBQDRPanels.length; i++)
            singleIBQDRPanels[i] = null;
        for (int i = 0; i < singleIBFDRPanels.length; i++)
            singleIBFDRPanels[i] = null;
        for (int i = 0; i < single10GigabitSwitchPanels.length; i++)
            single10GigabitSwitchPanels[i] = null;

        // Once the arrays themselves are null, any later privilege or help call on this panel
        // fails on a null array.
        singleBladePanels = null;
        singleCMMPanels = null;
        singleGigabitSwitchPanels = null;
        singleInfiniBandPanels = null;
        singlePowerSupplyPanels = null;
        single10gPassThruPanels = null;
        singleIBQDRPanels = null;
        singleIBFDRPanels = null;
        single10GigabitSwitchPanels = null;
        singleNonePanel = null;
        summaryBladePanel = null;
        summaryPowerPanel = null;
        summaryPower2FansPanel = null;
        summarySwitchPanel = null;
        summaryCMMPanel = null;
        summaryIBPanel = null;
        summaryFailurePanel = null;

        bladeSystemEntity = null;
        // clearReference runs before the field is nulled, because nothing can reach the picture
        // through this panel afterwards.
        labelBladeSystem.clearReference();
        labelBladeSystem = null;

        // cmmSessionPanel is the inherited field that the detach methods read, so neither detach
        // path can run after this.
        cmmSessionPanel = null;
    }

    /**
     * Hides every detached frame but keeps it in outOfWindowFrames, so showAllOutOfWindows can
     * bring back the same frames.
     */
    public void hideAllOutOfWindows() {
        for (int i = 0; i < outOfWindowFrames.size(); i++) {
            OutOfWindowManagementFrame delFrame = (OutOfWindowManagementFrame) outOfWindowFrames.get(i);
            delFrame.setVisible(false);
        }
    }

    /**
     * Shows every tracked frame again, including those hidden by hideAllOutOfWindows; frames
     * removed by closePanel are no longer listed.
     */
    public void showAllOutOfWindows() {
        for (int i = 0; i < outOfWindowFrames.size(); i++) {
            OutOfWindowManagementFrame delFrame = (OutOfWindowManagementFrame) outOfWindowFrames.get(i);
            delFrame.setVisible(true);
        }
    }

}
