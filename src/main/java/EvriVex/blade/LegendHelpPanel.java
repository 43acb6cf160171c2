/*
 * Builds a fixed legend made of two titled boxes side by side. The left box pairs each blade
 * status icon with its text, and the right box pairs chassis LED icons with their meanings under
 * two bold blue headings. Every icon and label is created as a field. The constructor then runs
 * jbInit once to set texts, icons, layouts and borders and to add the labels in display order. No
 * code here changes the labels after construction.
 */
package EvriVex.blade;

import EvriVex.L;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class LegendHelpPanel extends SummaryAbstractPanel
{

    /**
     * Each icon is loaded from an absolute classpath path under /images while the field
     * initializers run, before the constructor body. Every listed gif must therefore be packaged
     * with the classes for construction to succeed.
     */
    ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
    ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
    ImageIcon kvmIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentKVM.gif"));
    ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
    ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
    ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
    ImageIcon indexNumberIcon = new ImageIcon(getClass().getResource("/images/index_number.gif"));
    ImageIcon focusOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeFocusExample.gif"));
    ImageIcon mouseOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeMouseOnExample.gif"));
    ImageIcon connectedCMM = new ImageIcon(getClass().getResource("/images/labelBladeComponentConnected.gif"));
    ImageIcon managementIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentManagement.gif"));

    /**
     * The LED icons appear only in the chassis box. ledRedIcon is used twice there, once under the
     * power heading and once under the error heading, so only the heading above a row tells the
     * two meanings apart.
     */
    ImageIcon ledGrayIcon = new ImageIcon(getClass().getResource("/images/led-gray.gif"));
    ImageIcon ledGreenIcon = new ImageIcon(getClass().getResource("/images/led-green.gif"));
    ImageIcon ledGreenBlinkIcon = new ImageIcon(getClass().getResource("/images/led-green-blink.gif"));
    ImageIcon ledRedIcon = new ImageIcon(getClass().getResource("/images/led-red.gif"));
    ImageIcon ledRedBlinkIcon = new ImageIcon(getClass().getResource("/images/led-red-blink.gif"));
    ImageIcon ledAmberIcon = new ImageIcon(getClass().getResource("/images/led-amber.gif"));

    JPanel jCenterPanel = new JPanel();
    GridLayout gridLayout1 = new GridLayout();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();
    JLabel jLabel7 = new JLabel();
    JLabel jLabel8 = new JLabel();
    JLabel jLabel9 = new JLabel();
    /**
     * Both titled borders are created here with empty titles and replaced in jbInit before either
     * is attached, so only the jbInit instances are ever displayed.
     */
    TitledBorder titledBorder1 = new TitledBorder("");
    JLabel jLabel10 = new JLabel();

    JPanel jChassisLEDPanel = new JPanel();
    GridLayout gridLayout2 = new GridLayout();
    GridLayout gridLayout3 = new GridLayout();
    TitledBorder titledBorder2 = new TitledBorder("");
    
    JLabel jLabel11 = new JLabel();
    JLabel jLabel12 = new JLabel();
    JLabel jLabel13 = new JLabel();

    JLabel jLabel14 = new JLabel();
    JLabel jLabel15 = new JLabel();
    JLabel jLabel16 = new JLabel();
    JLabel jLabel17 = new JLabel();
    JLabel jLabel18 = new JLabel();
    JLabel jLabel19 = new JLabel();
    JLabel jLabel20 = new JLabel();

    /**
     * Any exception thrown while building is printed and swallowed. A failure leaves the panel
     * holding whatever was added before the failing step, and the caller is not told.
     */
    public LegendHelpPanel()
    {

        try {
            jbInit();
            myInit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void myInit()
    {

    }

    private void jbInit() throws Exception
    {
        titledBorder2 = new TitledBorder(L.t("cmm.label.Chassis_LED"));
        titledBorder1 = new TitledBorder(L.t("cmm.label.Blade_System"));

        // gridLayout2 keeps GridLayout's default of one row with any number of columns, so the two
        // boxes added at the end sit side by side in equal widths.
        this.setLayout(gridLayout2);
        jCenterPanel.setLayout(gridLayout1);
        // setColumns(1) must run before setRows(0). GridLayout rejects rows and columns both being
        // zero, and a fresh GridLayout has zero columns, so the reverse order would throw
        // IllegalArgumentException. The result is one column with a row per label.
        gridLayout1.setColumns(1);
        gridLayout1.setHgap(3);
        gridLayout1.setRows(0);
        gridLayout1.setVgap(3);
        jLabel1.setBorder(null);
        jLabel1.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel1.setIcon(powerOnIcon);

        jLabel1.setText(L.t("cmm.label.Power_On2"));
        jLabel2.setBorder(null);
        jLabel2.setIcon(kvmIcon);
        jLabel2.setText(L.t("cmm.label.KVM_Enabled"));
        jLabel3.setBorder(null);
        jLabel3.setIcon(uidIcon);
        jLabel3.setText(L.t("cmm.label.UID"));
        jLabel4.setBorder(null);
        jLabel4.setIcon(powerFailureIcon);
        jLabel4.setText(L.t("cmm.label.Power_Failure"));
        jLabel5.setBorder(null);
        jLabel5.setIcon(powerOffIcon);
        jLabel5.setText(L.t("cmm.label.Power_Off"));
        jLabel6.setBorder(null);
        jLabel6.setIcon(alertIcon);
        jLabel6.setText(L.t("cmm.label.Alert_Blinking"));
        jLabel7.setBorder(null);
        jLabel7.setIcon(indexNumberIcon);
        jLabel7.setText(L.t("cmm.label.Module_Index"));
        jLabel8.setBorder(null);
        jLabel8.setIcon(focusOnIcon);
        jLabel8.setText(L.t("cmm.label.Focus_on_Module"));
        jLabel9.setBorder(null);
        jLabel9.setIcon(mouseOnIcon);
        jLabel9.setText(L.t("cmm.label.Mouse_on_Module"));
        jCenterPanel.setBorder(titledBorder1);
        jLabel10.setIcon(connectedCMM);
        jLabel10.setText(L.t("cmm.label.Connect_to_this_CMM"));

        jChassisLEDPanel.setLayout(gridLayout3);
        jChassisLEDPanel.setBorder(titledBorder2);
        jLabel11.setIcon(ledRedBlinkIcon);
        jLabel11.setText(L.t("cmm.label.Fan_Failure"));
        jLabel12.setIcon(ledRedIcon);
        jLabel12.setText(L.t("cmm.label.Over_Temperature"));
        jLabel13.setIcon(ledGrayIcon);
        jLabel13.setText(L.t("cmm.label.Normal"));
        // The same ordering rule as for gridLayout1 applies here.
        gridLayout3.setColumns(1);
        gridLayout3.setRows(0);
        // Style 1 is Font.BOLD. These bold blue labels have no icon and serve as group headings
        // inside the LED box.
        jLabel14.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel14.setForeground(Color.blue);
        jLabel14.setText(L.t("cmm.label.Error_LED"));
        jLabel15.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel15.setForeground(Color.blue);
        jLabel15.setText(L.t("cmm.label.Power_LED"));
        jLabel16.setIcon(ledGreenBlinkIcon);
        jLabel16.setText(L.t("cmm.label.Power_Over_Load"));
        jLabel17.setIcon(ledRedIcon);
        jLabel17.setText(L.t("cmm.label.Power_Failure"));
        jLabel18.setIcon(ledGreenIcon);
        jLabel18.setText(L.t("cmm.label.Power_On2"));
        jLabel19.setIcon(ledAmberIcon);
        jLabel19.setText(L.t("cmm.label.Power_Standby"));
        jLabel20.setIcon(managementIcon);
        jLabel20.setText(L.t("cmm.label.BMC_Card_Installed"));
        // GridLayout places children in insertion order, so these add calls set the top-to-bottom
        // order of the legend.
        jCenterPanel.add(jLabel10);
        jCenterPanel.add(jLabel1);
        jCenterPanel.add(jLabel5);
        jCenterPanel.add(jLabel4);
        jCenterPanel.add(jLabel3);
        jCenterPanel.add(jLabel2);
        jCenterPanel.add(jLabel20);
        jCenterPanel.add(jLabel6);
        jCenterPanel.add(jLabel7);
        jCenterPanel.add(jLabel8);
        jCenterPanel.add(jLabel9);
        this.add(jCenterPanel, null);
        this.add(jChassisLEDPanel, null);
        // Each heading is added directly before the rows it covers. Power LED comes first,
        // followed by standby, on, failure and overload. Error LED follows, with normal,
        // over-temperature and fan failure under it.
        jChassisLEDPanel.add(jLabel15);
        jChassisLEDPanel.add(jLabel19);
        jChassisLEDPanel.add(jLabel18);
        jChassisLEDPanel.add(jLabel17);
        jChassisLEDPanel.add(jLabel16);
        jChassisLEDPanel.add(jLabel14);
        jChassisLEDPanel.add(jLabel13);
        jChassisLEDPanel.add(jLabel12);
        jChassisLEDPanel.add(jLabel11);
    }

}
