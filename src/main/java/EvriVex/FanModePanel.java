/*
 * Shows a fan speed mode selector made of three radio buttons and an Update button, and reads or
 * writes that mode on a remote controller over an IPMI network session. load opens a session with
 * the stored address and credentials, reads the mode code and selects the matching button. update
 * opens a fresh session, reads the mode again and writes the selected mode only if it differs.
 * Pressing Update runs update on a background thread through the adapter class. The setters can
 * change the address, credentials and privilege at any time, and each session uses the values
 * current when it starts.
 */
package EvriVex;

import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMINetworkInterface;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.IPMIVersion;
import com.velvera.ipmi.ISessionController;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class FanModePanel extends JPanel
{
	private String ip;
	private String id;
	private String password;
	private byte privilege;

	/**
	 * Set to true only after load has read the mode; load clears it first, so a failed load leaves
	 * it false.
	 */
	boolean isLoaded;
	TitledBorder titledBorder1 = new TitledBorder("");
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JRadioButton jOptimalRadioButton = new JRadioButton();
	JRadioButton jFullRadioButton = new JRadioButton();
	JRadioButton jStandardRadioButton = new JRadioButton();
	JButton jUpdateButton = new JButton();
	TitledBorder titledBorder2 = new TitledBorder("");

	/**
	 * Any exception during setup is printed and swallowed, so construction still completes even if
	 * part of the setup failed.
	 */
	public FanModePanel(String ip, String id, String password, byte privilege)
	{
		try
		{
			this.ip = ip;
			this.id = id;
			this.password = password;
			this.privilege = privilege;

			jbInit();
			myInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Grouping the buttons makes them mutually exclusive, so at most one mode is selected when
	 * update reads them.
	 */
	private void myInit() throws Exception
	{
		buttonGroup1.add(jOptimalRadioButton);
		buttonGroup1.add(jStandardRadioButton);
		buttonGroup1.add(jFullRadioButton);
	}

	private void jbInit() throws Exception
	{
		titledBorder2 = new TitledBorder("Fan Speed Mode");
		titledBorder1 = new TitledBorder("Fan Speed Mode");

		// With no layout manager, the setBounds rectangles below are absolute pixel positions
		// within the panel.
		this.setLayout(null);

		jOptimalRadioButton.setToolTipText("Optimal");
		jOptimalRadioButton.setText("Optimal");
		jOptimalRadioButton.setBounds(new Rectangle(74, 21, 63, 23));

		jFullRadioButton.setToolTipText("Full");
		jFullRadioButton.setText("Full");
		jFullRadioButton.setBounds(new Rectangle(8, 40, 43, 23));

		jStandardRadioButton.setToolTipText("Standard");
		jStandardRadioButton.setText("Standard");
		jStandardRadioButton.setBounds(new Rectangle(8, 21, 67, 23));

		jUpdateButton.setBounds(new Rectangle(139, 28, 65, 23));
		jUpdateButton.setPreferredSize(new Dimension(65, 23));
		jUpdateButton.setToolTipText("Update");
		jUpdateButton.setHorizontalTextPosition(SwingConstants.CENTER);
		jUpdateButton.setText("Update");
		jUpdateButton.addActionListener(new FanModePanel_jUpdateButton_actionAdapter(this));

		this.setBorder(titledBorder2);

		this.add(jStandardRadioButton);
		this.add(jOptimalRadioButton);
		this.add(jFullRadioButton);
		this.add(jUpdateButton);
	}

	public void setIp(String ip)
	{
		this.ip = ip;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public void setPrivilege(byte privilege)
	{
		this.privilege = privilege;
	}

	public String getIp()
	{
		return this.ip;
	}

	public String getId()
	{
		return this.id;
	}

	public String getPassword()
	{
		return this.password;
	}

	public byte getPrivilege()
	{
		return this.privilege;
	}

	public boolean getIsLoaded()
	{
		return isLoaded;
	}

	public void load() throws Exception
	{
		IPMIInterfaceConfig config;
		IPMINetworkInterface ipmi;
		ISessionController controller;
		IPMIOEMCommand command;

		config = new IPMIInterfaceConfig();
		config.setIp(this.ip);
		config.setUserName(this.id);
		config.setPassword(this.password);
		config.setPrivilege(this.privilege);
		controller = IPMIVersion.getSessionController(config);
		command = new IPMIOEMCommand(null);
		isLoaded = false;

		ipmi = controller.startup(config);
		if(ipmi == null)
			throw new IPMIException("Cannot connect to host");

		command.setIPMIInterface(ipmi);
		// Codes 0, 1 and 2 map to standard, full and optimal; any other code leaves the current
		// selection unchanged.
		switch(command.getFANSpeedMode())
		{
			case 0: //standard
				jStandardRadioButton.setSelected(true);
				break;
			case 1: // full
				jFullRadioButton.setSelected(true);
				break;
			case 2: // optimal
				jOptimalRadioButton.setSelected(true);
				break;
		}

		isLoaded = true;
		controller.closeSession();
	}

	public void update() throws Exception
	{
		IPMIInterfaceConfig config;
        IPMINetworkInterface ipmi;
        ISessionController controller;
		IPMIOEMCommand command;
		int i;
		byte cmd;

		config = new IPMIInterfaceConfig();
		config.setIp(this.ip);
		config.setUserName(this.id);
		config.setPassword(this.password);
		config.setPrivilege(this.privilege);
		controller = IPMIVersion.getSessionController(config);
		command = new IPMIOEMCommand(null);

		ipmi = controller.startup(config);
		if(ipmi == null)
			throw new IPMIException("Cannot connect to host");

		command.setIPMIInterface(ipmi);

		// If no button is selected, i stays 0, so a current mode other than standard is changed to
		// standard.
		i = 0;
		cmd = command.getFANSpeedMode();

		if(jOptimalRadioButton.isSelected())
			i = 2;
		else if(jStandardRadioButton.isSelected())
			i = 0;
		else if(jFullRadioButton.isSelected())
			i = 1;

		// A set command is sent only when the selection differs from the mode the controller
		// reports.
		if(i != cmd)
			command.setFANSpeedMode((byte)i);

		controller.closeSession();
	}

	public void jUpdateButton_actionPerformed(ActionEvent e)
	{
		// update runs on a new thread so the network round trip does not block the Swing event
		// thread. The wait cursor shows meanwhile and is restored in finally, and any error text
		// appears in a message dialog.
		new Thread()
		{
			public void run()
			{
				try
				{
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					update();
				}
				catch(Exception ex)
				{
					JOptionPane.showMessageDialog(EvriVex_2.getInstance(), ex.toString());
				}
				finally
				{
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}.start();
	}
}
