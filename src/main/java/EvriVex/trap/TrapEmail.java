/*
 * Keeps the email-alert settings for traps, stores them in email.properties in the working
 * directory, and lets the user edit them in a dialog. The constructor creates a Storage queue and
 * a Consumer thread that is given both the queue and this object. It starts that thread, then
 * loads the saved settings. sendToQueue feeds the queue only while alerts are enabled. The
 * password is written as ByteUtility text of its AES-CBC-128 ciphertext and turned back by decrypt
 * on load, with both sides using the same fixed key and IV, so a saved password must be read
 * through decrypt.
 */
package EvriVex.trap;

import EvriVex.ConfigAccessor;
import EvriVex.L;
import EvriVex.algo.AES_CBC_128;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class TrapEmail {
    TrapViewFrame trapViewFrame;
    Storage storage;
    Consumer consumer;
    /**
     * Built once per TrapEmail and reused, so showDialog2 edits the same components each time it
     * opens.
     */
    EmailDialog emailDialog = new EmailDialog();

    /**
     * load and showDialog2 assign this object's fields in place rather than replacing it, so
     * anything holding this reference sees their changes.
     */
    public TrapEmailSetting setting = new TrapEmailSetting();

    public TrapEmail(TrapViewFrame trapViewFrame) {
    	this.trapViewFrame = trapViewFrame;
        storage = new Storage();
        consumer = new Consumer(storage, this);
        consumer.start();
        
        load();
    }
    
    public void save(){
        ConfigAccessor ca = ConfigAccessor.getInstance(".", "email.properties");
        ca.setProperty("smtp", setting.smtpServer);
        ca.setProperty("from", setting.from);
        ca.setProperty("to", setting.to);
        ca.setProperty("username", setting.username);
        // Only the password is encrypted; a null password reaches setProperty as null because
        // encrypt returns null for it.
        ca.setProperty("password", encrypt(setting.password));
        // Booleans are stored as "1" or "0"; load treats anything other than "1", including a
        // missing key, as false.
        ca.setProperty("enable", setting.isEmail? "1": "0");
        ca.setProperty("authentication", setting.isAuthentication? "1": "0");
    }

    public void load(){
        ConfigAccessor ca = ConfigAccessor.getInstance(".", "email.properties");
        setting.smtpServer = ca.getProperty("smtp");
        setting.from = ca.getProperty("from");
        setting.to = ca.getProperty("to");
        setting.username = ca.getProperty("username");
        // A missing password key yields null from decrypt, while a value whose decryption returns
        // null yields an empty string.
        setting.password = decrypt(ca.getProperty("password"));
        String isE = ca.getProperty("enable");
        String isA = ca.getProperty("authentication");
		setting.isEmail = ("1".equals(isE));
		setting.isAuthentication = ("1".equals(isA));
    }

    public String encrypt(String s) {
        if (s == null) return null;
        AES_CBC_128 aes = new AES_CBC_128();
        // placeholder key
        byte[] key =  new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        // The key and IV here must stay identical to those in decrypt, or passwords already saved
        // in email.properties stop decoding.
        byte[] iv = new byte[]{(byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, 
                (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08, 
                (byte) 0x09, (byte) 0x0a, (byte) 0x0b, (byte) 0x0c, 
                (byte) 0x0d, (byte) 0x0e, (byte) 0x0f, (byte) 0x10};
        
        // zero-padded up to the next full 16-byte block
        byte[] input = new byte[(s.getBytes().length/16 + 1)*16];
        // (len/16 + 1)*16 always leaves at least one zero byte after the text: 10 bytes give a
        // 16-byte buffer and exactly 16 bytes give 32. The text therefore never fills the last
        // block, and decrypt's trim can remove the trailing zeros.
        System.arraycopy(s.getBytes(), 0, 
                input, 0, s.getBytes().length);
        byte[] data = aes.encrypt(iv, key, input);
        return EvriVex.ByteUtility.bytesToHexNoSpace(data);
    }

    /**
     * Reverses encrypt: the stored text goes through ByteUtility.toBinArray, is decrypted with the
     * same key and IV, and is turned back into a string with the default charset, as encrypt used
     * with getBytes.
     */
    public String decrypt(String s) {
        if (s == null) return null;
        AES_CBC_128 aes = new AES_CBC_128();
        // placeholder key
        byte[] key =  new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, 
                (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        byte[] iv = new byte[]{(byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04, 
                (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08, 
                (byte) 0x09, (byte) 0x0a, (byte) 0x0b, (byte) 0x0c, 
                (byte) 0x0d, (byte) 0x0e, (byte) 0x0f, (byte) 0x10};
        byte[] src = EvriVex.ByteUtility.toBinArray(s);
        byte[] result = aes.decrypt(iv, key, src);
        // A null result from AES_CBC_128.decrypt becomes "" rather than null.
        if (result == null) return "";
        else
            return new String(result).trim();
    }

    /**
     * Round-trip check of encrypt and decrypt; the constructor still builds the queue, starts the
     * consumer thread and loads email.properties even here.
     */
    public static void main(String[] args) {
        TrapEmail email = new TrapEmail(null);

        String en = email.encrypt("1234567890");
        String de = email.decrypt(en);

        System.out.println("en =" + en);
        System.out.println("de =" + de);
    }

    public void start() {
    }

    public void stop() {

    }

    /**
     * While alerts are disabled the trap is dropped, not queued; the flag is read at call time, so
     * a change made in the dialog applies to the next trap.
     */
    public void sendToQueue(Trap trap) {
        if (setting.isEmail)
            storage.put(trap);
    }

    public static void main_(String[] args) {
        TrapEmail trapEmail = new TrapEmail(null);
        trapEmail.load();
    }

    /**
     * Fills the shared EmailDialog from setting, then shows it in a modal option dialog until the
     * user confirms input that passes emailDialog.check() or cancels. Only a confirmed, checked
     * form is copied back into setting and saved; cancelling or closing the window leaves both
     * setting and the file unchanged.
     */
    public void showDialog2(){
    		emailDialog.jIsEmailCheckBox.setSelected(setting.isEmail);
            emailDialog.jSMTPTextField.setText(setting.smtpServer);
            emailDialog.jFromTextField.setText(setting.from);
            emailDialog.jToTextField.setText(setting.to);
            emailDialog.jIsAuthenticationCheckBox.setSelected(setting.isAuthentication);
            emailDialog.jUsernameTextField.setText(setting.username);
            emailDialog.jPasswordField.setText(setting.password);
            
            Object[] myPanel = new Object[1];
            myPanel[0] = emailDialog.mainPanel;
            
            boolean dialog = true;
            while (dialog) {
            	switch (JOptionPane.showOptionDialog(trapViewFrame, myPanel, L.t("trap.email.Email_Alert"), 
            			JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null, null, null)) {
            	case JOptionPane.OK_OPTION :
            			// When check fails, dialog stays true and the loop reopens the same panel
            			// with the user's edits still in its fields.
            			if (emailDialog.check()) {
            				dialog = false;
                            setting.isEmail = emailDialog.jIsEmailCheckBox.isSelected();
            				setting.smtpServer = emailDialog.jSMTPTextField.getText();
                            setting.from = emailDialog.jFromTextField.getText();
                            setting.to = emailDialog.jToTextField.getText();
                            setting.isAuthentication = emailDialog.jIsAuthenticationCheckBox.isSelected();
                            setting.username = emailDialog.jUsernameTextField.getText();
                            setting.password = new String(emailDialog.jPasswordField.getPassword());
                            
		                    // Writes every field of setting, not only the ones changed on the
		                    // form.
		                    save();
            			}
                         
            			break;
            	// Covers Cancel and also CLOSED_OPTION, which showOptionDialog returns when the
            	// window is closed.
            	default :
            			dialog = false;
                        break;
            	}
    			
            }
           
    }
    
    
    /**
     * Builds a fresh form on every call and shows it until the SMTP server, From and To fields are
     * all non-empty or the user cancels.
     */
    public void showDialog() {
        //show dialog
        JCheckBox jCheckBox = new JCheckBox("Email Alert");
        JCheckBox jAuthCheckBox = new JCheckBox("Authentication");

        JTextField jSMTPTextField = new JTextField(20);
        JTextField jFromTextField = new JTextField(20);
        JTextField jToTextField = new JTextField(20);
        JTextField jUsernameJTextField = new JTextField(20);
        JPasswordField jPasswordField = new JPasswordField(20);
        JButton jTestButton = new JButton("Test");
        JLabel jStatusLabel = new JLabel();

        JPanel jTopPanel = new JPanel();
        jTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jTopPanel.add(jCheckBox);

        JPanel jEmailPanel = new JPanel();
        jEmailPanel.setLayout(new GridLayout(1, 2));
        jEmailPanel.add(new JLabel("SMTP Server:"));
        jEmailPanel.add(jSMTPTextField);

        JPanel jFromPanel = new JPanel();
        jFromPanel.setLayout(new GridLayout(1, 2));
        jFromPanel.add(new JLabel("From:"));
        jFromPanel.add(jFromTextField);

        JPanel jToPanel = new JPanel();
        jToPanel.setLayout(new GridLayout(1, 2));
        jToPanel.add(new JLabel("To:"));
        jToPanel.add(jToTextField);

        JPanel jAuthPanel = new JPanel();
        jAuthPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jAuthPanel.add(jAuthCheckBox);

        JPanel jUsernamePanel = new JPanel();
        jUsernamePanel.setLayout(new GridLayout(1, 2));
        jUsernamePanel.add(new JLabel("Username:"));
        jUsernamePanel.add(jUsernameJTextField);

        JPanel jPasswordPanel = new JPanel();
        jPasswordPanel.setLayout(new GridLayout(1, 2));
        jPasswordPanel.add(new JLabel("Password:"));
        jPasswordPanel.add(jPasswordField);

        JPanel jButtonPanel = new JPanel();
        jButtonPanel.setLayout(new FlowLayout(FlowLayout.LEADING));
        jButtonPanel.add(jTestButton);
        jButtonPanel.add(jStatusLabel);

        // JOptionPane lays these elements out top to bottom, so this order is the order of the
        // rows on screen.
        Object[] myPanel = new Object[8];
        myPanel[0] = jCheckBox;
        myPanel[1] = jEmailPanel;
        myPanel[2] = jFromPanel;
        myPanel[3] = jToPanel;
        myPanel[4] = jAuthCheckBox;
        myPanel[5] = jUsernamePanel;
        myPanel[6] = jPasswordPanel;
        myPanel[7] = jButtonPanel;

        boolean dialog = true;
        while (dialog) {
            switch (JOptionPane.showOptionDialog(
                    trapViewFrame, myPanel, "Email Alert", JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, null, null)) {
                case JOptionPane.OK_OPTION:
                    // Only these three fields are required; username and password may stay empty,
                    // and whitespace-only text counts as filled because length is checked without
                    // trimming.
                    if ((jSMTPTextField.getText().length() == 0)
                            || (jFromTextField.getText().length() == 0)
                            || (jToTextField.getText().length() == 0)) {
                        dialog = true;
                        // Parented to null, so the warning is centred on the screen rather than on
                        // the trap window.
                        JOptionPane.showMessageDialog(null, "Please input email data");
                    } else {
                        dialog = false;
                    }
                    break;
                // Cancel button clicked or dialog closed.
                default:
                    dialog = false;
                    break;
            } // End of switch
        } // End of while
    }

}
