/*
 * Dialog for the trap receiver's email-alert settings: an enable box, SMTP server, sender and
 * receiver fields, an optional username and password, and a Test button. Components are placed
 * with absolute bounds on a panel that has no layout manager. check validates the required fields
 * when alerts are enabled. The Test button sends a test message through EmailSender on a
 * background thread and writes the outcome into a read-only text field.
 */
package EvriVex.trap;

import EvriVex.L;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

public class EmailDialog
    extends JDialog {
  /**
   * Icon for the Test button, loaded from a resource next to the TrapViewFrame class.
   */
  ImageIcon imageEmail = new ImageIcon(TrapViewFrame.class.getResource("SendMail24.gif"));
  JPanel mainPanel = new JPanel();
  JCheckBox jIsEmailCheckBox = new JCheckBox();
  JLabel jLabel1 = new JLabel();
  JLabel jLabel2 = new JLabel();
  JTextField jSMTPTextField = new JTextField();
  JTextField jFromTextField = new JTextField();
  JTextField jToTextField = new JTextField();
  JLabel jLabel3 = new JLabel();
  JCheckBox jIsAuthenticationCheckBox = new JCheckBox();
  JLabel jLabel4 = new JLabel();
  JTextField jUsernameTextField = new JTextField();
  JLabel jLabel5 = new JLabel();
  JPasswordField jPasswordField = new JPasswordField();
  JButton jTestButton = new JButton();
  JTextField jTestTextField = new JTextField();
  JLabel jLabel7 = new JLabel();

  /**
   * Builds the components with jbInit and then sizes the dialog with pack; if jbInit throws, the
   * stack trace is printed and the dialog keeps whatever was built so far.
   */
  public EmailDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      this.jbInit();
      this.pack();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Convenience constructor: no owner frame, empty title, not modal.
   */
  public EmailDialog() {
    this(null, "", false);
  }

  /**
   * Field initializers all run before any constructor body, so this label already exists when
   * jbInit uses it, even though it is declared after the constructors.
   */
  JLabel jLabel6 = new JLabel();
  private void jbInit() throws Exception{
    // With a null layout every component needs explicit bounds, and pack relies on the panel's
    // preferred size of 346 by 311 set below.
    this.mainPanel.setLayout(null);
    jIsEmailCheckBox.setText(L.t("trap.email.Enable_Email_Alert"));
    jIsEmailCheckBox.setBounds(new Rectangle(15, 35, 233, 25));
    jIsEmailCheckBox.addChangeListener(new EmailDialog_jIsEmailCheckBox_changeAdapter(this));
    jIsEmailCheckBox.addActionListener(new EmailDialog_jIsEmailCheckBox_actionAdapter(this));
    jLabel1.setRequestFocusEnabled(true);
    jLabel1.setVerifyInputWhenFocusTarget(true);
    jLabel1.setText(L.t("trap.email.SMTP_Server")+":");
    jLabel1.setBounds(new Rectangle(25, 66, 104, 17));
    jLabel2.setText(L.t("trap.email.From")+":");
    jLabel2.setBounds(new Rectangle(25, 97, 87, 17));
    jSMTPTextField.setText("");
    jSMTPTextField.setBounds(new Rectangle(131, 63, 215, 22));
    jFromTextField.setText("");
    jFromTextField.setBounds(new Rectangle(131, 95, 215, 22));
    jToTextField.setText("");
    jToTextField.setBounds(new Rectangle(131, 126, 215, 22));
    jLabel3.setBounds(new Rectangle(25, 127, 87, 17));
    jLabel3.setText(L.t("trap.email.To")+":");
    jIsAuthenticationCheckBox.setBounds(new Rectangle(16, 177, 333, 25));
    jIsAuthenticationCheckBox.addChangeListener(new EmailDialog_jIsAuthenticationCheckBox_changeAdapter(this));
    jIsAuthenticationCheckBox.setText(L.t("trap.email.Authentication"));
    jLabel4.setText(L.t("trap.email.Username")+":");
    jLabel4.setBounds(new Rectangle(26, 204, 99, 17));
    jUsernameTextField.setBounds(new Rectangle(131, 203, 214, 22));
    jUsernameTextField.setText("");
    jLabel5.setText(L.t("trap.email.Password")+":");
    jLabel5.setBounds(new Rectangle(26, 236, 90, 17));
    jPasswordField.setBounds(new Rectangle(131, 235, 214, 22));
    jPasswordField.setText("");
    jTestButton.setBounds(new Rectangle(16, 265, 84, 25));
    jTestButton.setIcon(imageEmail);
    jTestButton.setText(L.t("trap.email.Test"));
    jTestButton.addActionListener(new EmailDialog_jTestButton_actionAdapter(this));
    mainPanel.setPreferredSize(new Dimension(346, 311));
    jTestTextField.setEditable(false);
    jTestTextField.setSelectionStart(11);
    jTestTextField.setText("");
    jTestTextField.setBounds(new Rectangle(131, 267, 214, 22));
    jLabel7.setFont(new Font("Dialog", 1, 12));
    jLabel7.setToolTipText("");
    jLabel7.setText(L.t("trap.email.Email_Alert_Setting"));
    jLabel7.setBounds(new Rectangle(12, 13, 136, 17));
    jLabel6.setHorizontalAlignment(SwingConstants.TRAILING);
    // This hint matches EmailSender, which parses the To text as a comma-separated address list.
    jLabel6.setText("* Use comma (\",\") for multiple receivers");
    jLabel6.setBounds(new Rectangle(130, 150, 216, 15));
    this.getContentPane().add(this.mainPanel);
    this.mainPanel.add(jLabel7, null);
    this.mainPanel.add(jIsEmailCheckBox, null);
    this.mainPanel.add(jLabel1, null);
    this.mainPanel.add(jLabel2, null);
    this.mainPanel.add(jLabel3, null);
    this.mainPanel.add(jToTextField, null);
    this.mainPanel.add(jFromTextField, null);
    this.mainPanel.add(jSMTPTextField, null);
    this.mainPanel.add(jTestTextField, null);
    this.mainPanel.add(jIsAuthenticationCheckBox, null);
    this.mainPanel.add(jUsernameTextField, null);
    this.mainPanel.add(jLabel4, null);
    this.mainPanel.add(jLabel5, null);
    this.mainPanel.add(jPasswordField, null);
    this.mainPanel.add(jTestButton, null);
    this.mainPanel.add(jLabel6);
  }

  void jIsEmailCheckBox_actionPerformed(ActionEvent e) {
  }

  /**
   * Keeps the username and password fields enabled only while authentication is checked, so their
   * state matches whether credentials will be sent.
   */
  void jIsAuthenticationCheckBox_stateChanged(ChangeEvent e) {
    if (jIsAuthenticationCheckBox.isSelected()) {
      jUsernameTextField.setEnabled(true);
      jPasswordField.setEnabled(true);
    }
    else {
      jUsernameTextField.setEnabled(false);
      jPasswordField.setEnabled(false);
    }
  }

  void jIsEmailCheckBox_stateChanged(ChangeEvent e) {

  }

  /**
   * Returns true when alerts are disabled, since the fields are then not needed. When alerts are
   * enabled, any empty SMTP, From or To field shows a message and returns false.
   */
  public boolean check() {
    if (jIsEmailCheckBox.isSelected()) {
      if (jSMTPTextField.getText().length() == 0 ||
          jFromTextField.getText().length() == 0
          || jToTextField.getText().length() == 0) {
        JOptionPane.showMessageDialog(this, L.t("trap.email.Please_input_Email_data"));
        return false;
      }
    }
    return true;
  }

  public void sendTestEmail() {
    String username = null;
    String password = null;

    // Fields are checked in the order To, From, SMTP, and only the first empty one is reported
    // before returning without sending.
    if(jToTextField.getText().length()==0){
        JOptionPane.showMessageDialog(this, "Email To is required");
        return;
    }else if(jFromTextField.getText().length()==0){
        JOptionPane.showMessageDialog(this, "Email From is required");
        return;
    }else if(jSMTPTextField.getText().length()==0){
        JOptionPane.showMessageDialog(this, "SMTP Server is required");
        return;
    }

      // Credentials stay null when authentication is off, which makes EmailSender open the session
      // without an authenticator.
      if (this.jIsAuthenticationCheckBox.isSelected()) {
      username = this.jUsernameTextField.getText();
      password = new String(this.jPasswordField.getPassword());
    }

    this.jTestTextField.setText(L.t("trap.email.Sending_email_to")+" " + jSMTPTextField.getText() + " ...");

    boolean noError = true;
    String errorCode = "";
    // Port 25 is fixed; nothing in the dialog lets the user change it.
    try {
      EmailSender.send(jToTextField.getText(), jFromTextField.getText(),
                       jSMTPTextField.getText(), "25",
                       L.t("trap.email.A_Test_Email_from_Trap_Receiver"), L.t("trap.email.Test_Body"), null, null, username, password);
      noError = true;
    }
    catch (Exception e) {
      errorCode = e.getMessage();
      noError = false;
      // Some exceptions carry no message, so a localized unknown-error text is shown instead of an
      // empty field.
      if (errorCode == null || errorCode.length() == 0) {
        errorCode =L.t("trap.email.Unknown_error");
      }

    }

    if (noError) {
      jTestTextField.setText( L.t("trap.email.Successful"));
    }
    else {
      jTestTextField.setText(errorCode);
    }
  }

  /**
   * The send runs on a new thread so the dialog stays responsive while it waits. The button is
   * disabled meanwhile to block a second concurrent test, and any exception is caught so the
   * button is re-enabled afterwards.
   */
  void jTestButton_actionPerformed(ActionEvent e) {
    new Thread() {
      @Override
      public void run() {
        jTestButton.setEnabled(false);
        try {
          sendTestEmail();
        }
        catch (Exception e1) {
        }
        jTestButton.setEnabled(true);
      }
    }
    .start();
  }

}
