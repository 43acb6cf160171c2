/*
 * Shows a titled panel with an icon label, a blank spacer label and a button that launches a
 * remote KVM console for the host and credentials given at construction. The constructor stores
 * those values and then builds the layout. A button click shows a one-second wait cursor on a
 * background thread while the launch call runs on the caller's thread.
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

public class KVMATENPanel extends JPanel
{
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
	Icon icon = new ImageIcon(getClass().getResource("/images/device_aten.gif"));
	/**
	 * Constructor
	 */
	public KVMATENPanel(String userID,String userPassword,String ip)
	{
		try
		{
			this.userID = userID;
			this.userPassword = userPassword;
			this.ip = ip;
			// The fields are assigned before jbInit, so they already hold their values once the
			// button listener is attached; an exception from jbInit is only printed, which can
			// leave a partly built panel.
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * init UI
	 *
	 */
	private void jbInit() throws Exception
	{
		titledBorder1 = new TitledBorder("Console Redirection");
		this.setLayout(borderLayout1);
		jPanel1.setBorder(titledBorder1);
		jPanel1.setLayout(gridBagLayout1);
		jButton1.setText("Launch KVM Console");
		jButton1.addActionListener(new KVMATENPanel_jButton1_actionAdapter(this));
		jLabel1.setIcon(icon);
		jLabel1.setText("Press the button to launch the redirection console and manage the server remotely.");
		jLabel2.setToolTipText("");
		jLabel2.setText(" ");
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabel1,       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabel2,      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Row 2 holds the button, and the internal padding of 57 adds that many pixels to its
		// width.
		jPanel1.add(jButton1,      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 2, 0, 0), 57, 0));
	}
	/**
	 * Called while closing KVM console
	 *
	 */
	public void stopVM()
	{

	}
	/**
	 * Called while closing KVM console
	 *
	 */
	public void close()
	{

	}
	
	public void jButton1_actionPerformed(ActionEvent e)
	{	
		new Thread()
		{
			public void run()
			{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));

				try
				{
					Thread.sleep(1000);
				}
				catch(InterruptedException ie)
				{
				}

				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));  //restore the cursor
			}
		}.start();
		// This runs right after the cursor thread starts, so the one-second sleep does not delay
		// it; ip, userID and userPassword must be non-null or trim throws NullPointerException.
		// Port 5900 is passed as the last argument.
		iKVMLunchar.launchKVM(ip.trim(),userID.trim(),userPassword.trim(),5900);
	}
	
	
}
