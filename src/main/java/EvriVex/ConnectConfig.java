/*
 * Swing panel where the user picks how to reach one machine over IPMI, stored as one text setting
 * keyed by the machine name. load reads that setting from version.properties through
 * ConfigAccessor and sets the protocol radio buttons, the default-login box, the three cipher
 * combos and the encryption box from it. save rebuilds the same
 * "protocol|login|auth,integrity,conf" string from the widgets. Selecting the RMCP+ button fires
 * an item event that turns the cipher controls on, and the advanced-user box enables or locks the
 * manual protocol buttons. Listeners reach the handlers through small adapter classes that hold
 * this panel.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class ConnectConfig  extends JPanel {

    /**
     * Four protocol choices; buttonGroup1 lets only one be selected at a time, and save maps them
     * to the codes 79, 0, 1 and 2.
     */
    JRadioButton jRadioButtonAuto = new JRadioButton();
    JRadioButton jRadioButtonIPMI15 = new JRadioButton();
    JRadioButton jRadioButtonIPMI20 = new JRadioButton();
    JRadioButton jRadioButtonIPMI20Plus = new JRadioButton();
    JLabel jLabel1 = new JLabel();
    /**
     * load and save store the indices of the three cipher combos, not their text, so the item
     * order set in myInit is part of the saved format.
     */
    JComboBox jComboBoxAuth = new JComboBox();
    JLabel jLabel2 = new JLabel();
    JComboBox jComboBoxIntegrity = new JComboBox();
    JComboBox jComboBoxConf = new JComboBox();
    JLabel jLabel3 = new JLabel();
    JCheckBox jCheckBoxDefaultIDandPW = new JCheckBox();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    TitledBorder titledBorder1;
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder2;
    /**
     * Address passed on to CipherSuitePanel when the cipher dialog opens; it stays null until
     * setIP is called.
     */
    String IP;
    JButton jGetCipherSuiteButton = new JButton();
    /**
     * Enabled only while the RMCP+ button is selected, and while enabled, save uses it to decide
     * the stored cipher triple.
     */
    JCheckBox jEncryptionCheckBox = new JCheckBox();
    /**
     * When cleared, the three manual protocol buttons are disabled and Auto is selected.
     */
    JCheckBox jAdvancedUserCheckBox = new JCheckBox();
    JLabel jLabel4 = new JLabel();
    JLabel jLabel5 = new JLabel();
    JLabel jLabel6 = new JLabel();

    /**
     * Builds and places the widgets first, then fills the combos and hides the optional parts; an
     * exception is printed and not rethrown.
     */
    public ConnectConfig() {
        try {
            jbInit();
            myInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places every component at fixed pixel bounds on a null layout, so moving or resizing one
     * means editing its Rectangle. Auto starts selected and the cipher combos start disabled.
     */
    void jbInit() throws Exception {
        titledBorder1 = new TitledBorder(BorderFactory.createEmptyBorder(),"IPMI Protocol Selection :");
        titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),
                                         " Cipher Suite For RMCP+ ");
        jRadioButtonAuto.setForeground(Color.black);
        jRadioButtonAuto.setSelected(true);
        jRadioButtonAuto.setText(L.t("protocol.Auto_Detection"));
        jRadioButtonAuto.setBounds(new Rectangle(32, 25, 125, 17));
        jRadioButtonAuto.addActionListener(new ConnectConfig_jRadioButtonAuto_actionAdapter(this));
        this.setLayout(null);
        jRadioButtonIPMI15.setToolTipText("");
        jRadioButtonIPMI15.setActionCommand("IPMI 1.5 for Agilent");
        jRadioButtonIPMI15.setText(L.t("protocol.HW_colon_BMCB_FW_colon_IPMI_1.5"));
        jRadioButtonIPMI15.setBounds(new Rectangle(33, 74, 182, 17));
        jRadioButtonIPMI15.addActionListener(new ConnectConfig_jRadioButtonIPMI15_actionAdapter(this));
        jRadioButtonIPMI20.setFont(new java.awt.Font("MS Sans Serif", 0, 11));
        jRadioButtonIPMI20.setToolTipText("");
        jRadioButtonIPMI20.setActionCommand("IPMI 2.0 for Super BMC2");
        jRadioButtonIPMI20.setText(L.t("protocol.HW_colon_BMC2_FW_colon_IPMI_2.0_non-RMCP_plus"));
        jRadioButtonIPMI20.setBounds(new Rectangle(33, 101, 233, 17));
        jRadioButtonIPMI20.addActionListener(new ConnectConfig_jRadioButtonIPMI20_actionAdapter(this));
        jRadioButtonIPMI20Plus.setToolTipText("");
        jRadioButtonIPMI20Plus.setSelected(false);
        jRadioButtonIPMI20Plus.setText(L.t("protocol.HW_colon_BMC2_FW_colon_IPMI_2.0_Standard_RMCP_plus"));
        jRadioButtonIPMI20Plus.setBounds(new Rectangle(33, 128, 244, 17));
        // Unlike an action listener, an item listener also fires when setSelected changes the
        // button from code, as load does, so the cipher controls follow load as well as clicks.
        jRadioButtonIPMI20Plus.addItemListener(new ConnectConfig_jRadioButtonIPMI20Plus_itemAdapter(this));
        jRadioButtonIPMI20Plus.addActionListener(new ConnectConfig_jRadioButtonIPMI20Plus_actionAdapter(this));
        jLabel1.setText("AuthAlgorithm");
        jLabel1.setBounds(new Rectangle(17, 24, 87, 17));
        jComboBoxAuth.setEnabled(false);
        jComboBoxAuth.setBounds(new Rectangle(110, 22, 186, 21));
        jComboBoxAuth.addActionListener(new ConnectConfig_jComboBoxAuth_actionAdapter(this));
        jLabel2.setText("IntegrityAlgorithm");
        jLabel2.setBounds(new Rectangle(16, 51, 83, 17));
        jComboBoxIntegrity.setEnabled(false);
        jComboBoxIntegrity.setBounds(new Rectangle(110, 49, 186, 21));
        jComboBoxConf.setEnabled(false);
        jComboBoxConf.setAlignmentX((float) 0.5);
        jComboBoxConf.setBounds(new Rectangle(110, 76, 186, 21));
        jComboBoxConf.addActionListener(new ConnectConfig_jComboBoxConf_actionAdapter(this));
        jLabel3.setText("ConfAlgorithm");
        jLabel3.setBounds(new Rectangle(15, 78, 89, 17));
        jCheckBoxDefaultIDandPW.setEnabled(true);
        jCheckBoxDefaultIDandPW.setSelected(false);
        jCheckBoxDefaultIDandPW.setText("Default ID & PW Login");
        jCheckBoxDefaultIDandPW.setBounds(new Rectangle(310, 13, 140, 25));
        jCheckBoxDefaultIDandPW.addActionListener(new ConnectConfig_jCheckBoxDefaultIDandPW_actionAdapter(this));
        this.setBorder(null);
        this.setDebugGraphicsOptions(0);
        this.setOpaque(true);
        this.setPreferredSize(new Dimension(411, 230));
        this.setRequestFocusEnabled(true);
        this.setToolTipText("");
        jPanel1.setBorder(titledBorder2);
        jPanel1.setBounds(new Rectangle(267, 69, 311, 118));
        jPanel1.setLayout(null);
        jGetCipherSuiteButton.setBounds(new Rectangle(332, 102, 121, 25));
        jGetCipherSuiteButton.setText("Advanced Setting");
        jGetCipherSuiteButton.addActionListener(new ConnectConfig_jGetCipherSuiteButton_actionAdapter(this));
        jEncryptionCheckBox.setToolTipText("");
        jEncryptionCheckBox.setText(L.t("protocol.Encryption"));
        jEncryptionCheckBox.setBounds(new Rectangle(52, 146, 210, 25));
        jAdvancedUserCheckBox.setFont(new java.awt.Font("Dialog", 1, 11));
        jAdvancedUserCheckBox.setToolTipText("");
        jAdvancedUserCheckBox.setActionCommand("Advanced User");
        jAdvancedUserCheckBox.setText(L.t("protocol.For_Advanced_User_Select_Following_Protocols_based_on_HW_and_FW"));
        jAdvancedUserCheckBox.setBounds(new Rectangle(1, 46, 408, 25));
        jAdvancedUserCheckBox.addActionListener(new ConnectConfig_jAdvancedUserCheckBox_actionAdapter(this));
        jLabel4.setText("HW="+L.t("protocol.Hardware"));
        jLabel4.setBounds(new Rectangle(7, 189, 134, 17));
        jLabel5.setText("FW="+L.t("protocol.Firmware"));
        jLabel5.setBounds(new Rectangle(7, 205, 152, 17));
        jLabel6.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel6.setText("IPMI Protocol Selection:");
        jLabel6.setBounds(new Rectangle(5, 0, 312, 17));
        jPanel1.add(jLabel1, null);
        jPanel1.add(jComboBoxAuth, null);
        jPanel1.add(jComboBoxIntegrity, null);
        jPanel1.add(jComboBoxConf, null);
        jPanel1.add(jLabel2, null);
        jPanel1.add(jLabel3, null);
        this.add(jPanel1, null);
        this.add(jCheckBoxDefaultIDandPW, null);
        this.add(jGetCipherSuiteButton, null);
        this.add(jAdvancedUserCheckBox, null);
        this.add(jRadioButtonAuto, null);
        this.add(jRadioButtonIPMI15, null);
        this.add(jRadioButtonIPMI20, null);
        this.add(jRadioButtonIPMI20Plus, null);
        this.add(jEncryptionCheckBox, null);
        this.add(jLabel4, null);
        this.add(jLabel5, null);
        this.add(jLabel6, null);
        // Grouping makes the four buttons exclusive, so selecting any other one clears RMCP+ and
        // fires its item event, which disables the cipher controls again.
        buttonGroup1.add(jRadioButtonAuto);
        buttonGroup1.add(jRadioButtonIPMI15);
        buttonGroup1.add(jRadioButtonIPMI20);
        buttonGroup1.add(jRadioButtonIPMI20Plus);

    }

    /**
     * Item order defines the stored numbers: auth 0 to 2, integrity and confidentiality 0 to 3,
     * with index 0 meaning none for integrity and confidentiality. The first item added to each
     * combo becomes selected, so every combo starts at index 0.
     */
    private void myInit()
    {
        jComboBoxAuth.addItem("RAKP-None");
        jComboBoxAuth.addItem("RAKP-HMAC-SHA1");
        jComboBoxAuth.addItem("RAKP-HMAC-MD5");
        jComboBoxIntegrity.addItem("None");
        jComboBoxIntegrity.addItem("HMAC-SHA1-96");
        jComboBoxIntegrity.addItem("HMAC-MD5-128");
        jComboBoxIntegrity.addItem("MD5-128");
        jComboBoxConf.addItem("None");
        jComboBoxConf.addItem("AES-CBC-128");
        jComboBoxConf.addItem("xRC-128");
        jComboBoxConf.addItem("xRC-40");
        // The default-login box, the cipher panel and its button start hidden. load and save still
        // set and read the default-login box whether it is visible or not.
        jCheckBoxDefaultIDandPW.setVisible(false);
        jGetCipherSuiteButton.setEnabled(false);
        jPanel1.setVisible(false);
        jGetCipherSuiteButton.setVisible(false);
        jEncryptionCheckBox.setEnabled(false);

    }

    public void setIP(String IP)
    {
        this.IP = IP;
    }

    /**
     * Sets the widgets from the setting stored for Machine. For example "2|1|1,0,0" selects RMCP+,
     * ticks default login, sets the combos to 1, 0 and 0, and clears the encryption box. If the
     * string has fewer tokens than its protocol needs, nextToken throws NoSuchElementException. A
     * non-numeric field makes parseInt throw NumberFormatException. Neither exception is caught
     * here.
     */
    public void load(String Machine)
    {
        jLabel6.setText(L.t("protocol.IPMI_Protocol_for")+" "+Machine+" :");
        // save uses the same location and file name, so a value saved under a machine name is what
        // the next load for that name reads.
        ConfigAccessor C = ConfigAccessor.getInstance(".\\","version.properties");
        String CP = C.getProperty(Machine);

        // A missing or empty setting goes to the else branch, which selects Auto and locks the
        // manual buttons.
        if((CP != null) && (CP.length() >0))
        {
            if(Logger.writeLog || Logger.displayLog) {
                Logger.writeLog("Connection Setting = "+CP);
            }
            StringTokenizer st = new StringTokenizer(CP,"|");
            String Protocol = st.nextToken();
            String Login = st.nextToken();

            // An unknown code such as 5 reaches default and selects Auto. The string is not "79",
            // though, so the advanced box below still ends up ticked.
            switch(Integer.parseInt(Protocol))
            {
                case 79: // IPMI_PROTOCOL_AUTO
                {
                    this.jRadioButtonAuto.setSelected(true);
                    break;
                }

                case 0: //IPMI_PROTOCOL_15
                {
                    this.jRadioButtonIPMI15.setSelected(true);
                    break;
                }
                case 1: //IPMI_PROTOCOL_20:
                {
                    this.jRadioButtonIPMI20.setSelected(true);
                    break;
                }
                case 2: //IPMI_PROTOCOL_20_PLUS:
                {
                    this.jRadioButtonIPMI20Plus.setSelected(true);
                    break;
                }
                default:
                {
                    this.jRadioButtonAuto.setSelected(true);
                    break;
                }

            }
            // Any value other than "1" leaves the box as it was; it is not cleared.
            if(Login.equals("1"))
            {
                this.jCheckBoxDefaultIDandPW.setSelected(true);
            }
            // Only RMCP+ reads the third token. For every other protocol, the cipher triple that
            // save always writes is ignored.
            if(Protocol.equals("2")) //IPMI_PROTOCOL_20_PLUS
            {
                String Ciphers = st.nextToken();
                st = new StringTokenizer(Ciphers,",");
                String Auth = st.nextToken();
                String Integrity = st.nextToken();
                String Conf = st.nextToken();
                // An index outside a combo's range (auth 0 to 2, the others 0 to 3) makes
                // setSelectedIndex throw IllegalArgumentException.
                this.jComboBoxAuth.setSelectedIndex(Integer.parseInt(Auth));
                this.jComboBoxIntegrity.setSelectedIndex(Integer.parseInt(Integrity));
                this.jComboBoxConf.setSelectedIndex(Integer.parseInt(Conf));
                // Only the triple 1, 0, 0 counts as unencrypted here; any other triple ticks the
                // encryption box.
                if((jComboBoxAuth.getSelectedIndex()==1)&&
                   (jComboBoxIntegrity.getSelectedIndex()==0)&&
                    (jComboBoxConf.getSelectedIndex()==0))
                {
                    this.jEncryptionCheckBox.setSelected(false);
                }
                else
                {
                    this.jEncryptionCheckBox.setSelected(true);
                }
            }
            // setSelected on a check box does not fire its action listener, so the handler is
            // called directly to lock the manual buttons and select Auto. Passing null works
            // because the handler never reads the event.
            if(Protocol.equals("79")) //AUTO
            {
                jAdvancedUserCheckBox.setSelected(false);
                jAdvancedUserCheckBox_actionPerformed(null);
            }
            else
            {
                jAdvancedUserCheckBox.setSelected(true);
            }
        }
        else
        {
            jAdvancedUserCheckBox.setSelected(false);
            jAdvancedUserCheckBox_actionPerformed(null);
        }
    }

    /**
     * Writes the protocol code, the login flag and then the cipher triple, and stores the string
     * under Machine. The triple is always written. With Auto selected, default login off and
     * untouched combos, the result is "79|0|0,0,0".
     */
    public void save(String Machine)
    {
        ConfigAccessor C = ConfigAccessor.getInstance(".\\","version.properties");
        StringBuffer CP = new StringBuffer();
        if(this.jRadioButtonAuto.isSelected())
        {
            CP.append("79|");
        }
        else
        if(this.jRadioButtonIPMI15.isSelected())
        {
            CP.append("0|");
        }
        else
        if(this.jRadioButtonIPMI20.isSelected())
        {
            CP.append("1|");
        }
        else
        if(this.jRadioButtonIPMI20Plus.isSelected())
        {
            CP.append("2|");
        }

        if(this.jCheckBoxDefaultIDandPW.isSelected())
        {
            CP.append("1|");
        }
        else
        {
            CP.append("0|");
        }
        // The box is enabled only while RMCP+ is selected. In that case the box, not earlier combo
        // choices, sets the triple: ticked gives 1,1,1 and cleared gives 1,0,0. The combos are
        // changed in place, so the panel then shows what was saved.
        if(jEncryptionCheckBox.isEnabled()) {
          if (jEncryptionCheckBox.isSelected()) {
            jComboBoxAuth.setSelectedIndex(1);
            jComboBoxIntegrity.setSelectedIndex(1);
            jComboBoxConf.setSelectedIndex(1);
          }
          else {
            jComboBoxAuth.setSelectedIndex(1);
            jComboBoxIntegrity.setSelectedIndex(0);
            jComboBoxConf.setSelectedIndex(0);
          }
        }
        CP.append(""+jComboBoxAuth.getSelectedIndex()+",");
        CP.append(""+jComboBoxIntegrity.getSelectedIndex()+",");
        CP.append(""+jComboBoxConf.getSelectedIndex());
        if(Logger.writeLog || Logger.displayLog) {
            Logger.writeLog("Setting save as: "+Machine+"="+CP.toString());
        }
        C.setProperty(Machine,CP.toString());
    }

    void jRadioButtonAuto_actionPerformed(ActionEvent e) {

    }

    void jComboBoxAuth_actionPerformed(ActionEvent e) {

    }

    /**
     * Shows the panel alone in a frame centred on the screen. The frame size is first clamped to
     * the screen size, so the centring offsets are never negative. Closing the frame ends the JVM
     * through ConnectConfigFrame.
     */
    public static void main(String[] args)
    {
        try
        {
            // If the system look and feel cannot be set, the trace is printed and the default look
            // and feel stays.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        ConnectConfig panel = new ConnectConfig();
        ConnectConfigFrame frame = new ConnectConfigFrame(panel);
        frame.setTitle("ConnectConfig");
        frame.setSize(new Dimension(280,270));
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension s = frame.getSize();
        if (s.height > d.height)
            s.height = d.height;
        if (s.width > d.width)
            s.width = d.width;
        frame.setLocation((d.width - s.width)/2, (d.height - s.height)/2);
        frame.setContentPane(panel);
        frame.show();
    }

    void jCheckBoxDefaultIDandPW_actionPerformed(ActionEvent e) {

    }

    void jComboBoxConf_actionPerformed(ActionEvent e) {

    }

    void jRadioButtonIPMI20Plus_actionPerformed(ActionEvent e) {

    }

    void jRadioButtonIPMI15_actionPerformed(ActionEvent e) {

    }

    void jRadioButtonIPMI20_actionPerformed(ActionEvent e) {

    }

    /**
     * Runs on both selection and deselection of the RMCP+ button, including changes from load and
     * from the button group. The combos, the encryption box, jPanel1 and the cipher button are all
     * turned on or off together.
     */
    void jRadioButtonIPMI20Plus_itemStateChanged(ItemEvent e)
    {
        if(this.jRadioButtonIPMI20Plus.isSelected())
        {
            jComboBoxAuth.setEnabled(true);
            jComboBoxIntegrity.setEnabled(true);
            jComboBoxConf.setEnabled(true);
            this.jEncryptionCheckBox.setEnabled(true);
            jPanel1.setEnabled(true);
            jGetCipherSuiteButton.setEnabled(true);
        }
        else
        {
            jComboBoxAuth.setEnabled(false);
            jComboBoxIntegrity.setEnabled(false);
            jComboBoxConf.setEnabled(false);
            this.jEncryptionCheckBox.setEnabled(false);
            jPanel1.setEnabled(false);
            jGetCipherSuiteButton.setEnabled(false);
        }
    }

    /**
     * Asks CipherSuitePanel to fetch suites from the address given to setIP, with a wait cursor
     * shown during that call, and returns without a dialog if get reports false. Cancel or closing
     * the dialog changes nothing.
     */
    void jGetCipherSuiteButton_actionPerformed(ActionEvent e)
    {
        Object[] options = new Object[1];
        CipherSuitePanel cs = new CipherSuitePanel();
        cs.setIP(IP);
        this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        boolean res = cs.get();
        this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        if(res==false)
        {
            return;
        }
        options[0] = cs;
        // The panel is passed as the message, so it fills the dialog body, and null options give
        // the standard OK and Cancel buttons.
        int ret = JOptionPane.showOptionDialog(this,
                                               options,
                                               "Get Cipher Suite IDs",
                                               JOptionPane.OK_CANCEL_OPTION,
                                               JOptionPane.QUESTION_MESSAGE,
                                               null,
                                               null,
                                               null);
        if(ret == JOptionPane.OK_OPTION)
        {
            int id = cs.getSelectID();
            // -1 means nothing was chosen, so the combos keep their values. Unlike load, the
            // unencrypted test here accepts auth 0 or 1 with no integrity and no confidentiality.
            if(id != -1)
            {
                // Each row of CipherSuite.CIPHER_SUITES holds the auth, integrity and
                // confidentiality combo indices, in that order.
                jComboBoxAuth.setSelectedIndex(CipherSuite.CIPHER_SUITES[id][0]);
                jComboBoxIntegrity.setSelectedIndex(CipherSuite.CIPHER_SUITES[id][1]);
                jComboBoxConf.setSelectedIndex(CipherSuite.CIPHER_SUITES[id][2]);
            }
            if((jComboBoxAuth.getSelectedIndex()<=1)&&
               (jComboBoxIntegrity.getSelectedIndex()==0)&&
                (jComboBoxConf.getSelectedIndex()==0))
            {
                this.jEncryptionCheckBox.setSelected(false);
            }
            else
            {
                this.jEncryptionCheckBox.setSelected(true);
            }
        }
    }

    /**
     * When ticked, enables the three manual protocol buttons. When cleared, disables them and
     * selects Auto, which through the button group deselects RMCP+ and so also disables the cipher
     * controls.
     */
    void jAdvancedUserCheckBox_actionPerformed(ActionEvent e) {
        if(jAdvancedUserCheckBox.isSelected())
        {
            jRadioButtonIPMI15.setEnabled(true);
            jRadioButtonIPMI20.setEnabled(true);
            jRadioButtonIPMI20Plus.setEnabled(true);
        }
        else
        {
            jRadioButtonIPMI15.setEnabled(false);
            jRadioButtonIPMI20.setEnabled(false);
            jRadioButtonIPMI20Plus.setEnabled(false);
            jRadioButtonAuto.setSelected(true);
        }
        this.invalidate();
    }

}
