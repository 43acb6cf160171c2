/*
 * Shows a launch screen for a KVM console: a titled box holding an icon with instructions, a blank
 * spacer row and a button. jButton1_actionPerformed starts a background thread that shows a wait
 * cursor for about one second, and on the calling thread passes the trimmed address and
 * credentials to AMIX9KVMLunchar.launchKVM. stopVM and close have empty bodies, since nothing in
 * this panel holds a running viewer.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Panel for KVM content used with AMI X9 variety of KVM connections
 */
public class KVMAMIX9Panel extends JPanel {

	String userID;
	String userPassword;
	String ip;

	boolean isCreateUI = false;

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	TitledBorder titledBorder1 = new TitledBorder("");
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JButton jButton1 = new JButton();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	/**
	 * Loaded from the classpath when the panel is constructed.
	 */
	Icon icon = new ImageIcon(getClass().getResource("/images/device_ami_x9.gif"));

	/**
	 * Any exception from jbInit is printed, and the panel is then left partly built.
	 */
	public KVMAMIX9Panel(String userID, String userPassword, String ip) {
		try {
			this.userID = userID;
			this.userPassword = userPassword;
			this.ip = ip;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("Console Redirection");
		this.setLayout(borderLayout1);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setLayout(gridBagLayout1);
		jButton1.setText("Launch KVM Console");
		jButton1.addActionListener(new KVMAMIX9Panel_jButton1_actionAdapter(this));
		jLabel1.setIcon(icon);
		jLabel1.setText("Press the button to launch the redirection console and manage the server remotely.");
		jLabel2.setToolTipText("");
		jLabel2.setText(" ");
		this.add(jPanel1, java.awt.BorderLayout.CENTER);
		// A one-column grid: the icon label in row 0, the blank spacer label in row 1, and the
		// button in row 2, widened by 57 pixels of internal padding.
		jPanel1.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jButton1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 57, 0));
	}

	public void stopVM() {
	}

	public void close() {
	}

	/**
	 * The cursor thread does not wait for the launch, so the wait cursor lasts about one second
	 * however long launchKVM takes. ip, userID and userPassword must be non-null here because each
	 * one is trimmed.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		new Thread() {
			public void run() {
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try {
					// An interruption just ends the wait early, and the default cursor is
					// restored.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}.start();
		AMIX9KVMLunchar.launchKVM(ip.trim(), userID.trim(), userPassword.trim());
	}
}
