package EvriVex;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class EvriVex_2 extends JFrame implements reStartTftpdIFace
{
	/**
	 * Fixed table of 20 session slots. A null slot is free, and every scan below covers indices 0
	 * to 19.
	 */
	static SessionArray[]			sessionarray	= new SessionArray[20];
	public DeviceFile				xDeviceFile;

	private JMenuItem				editDeleteGroup;
	private JMenu					sessionMenu;
	private JMenuItem				editJoinMenu;
	private JMenuItem				editDisjoinMenu;
	private JPanel					jPanel1;
	private JLabel					jLabelHost;
	private JMenuItem				sessionClose;
	private JMenuItem				editDeleteDevice;
	private JMenuItem				editModifyGroup;
	private JMenuItem				editModifyDevice;

	String							currentGroup	= null;

	JTabbedPane						jTabbedPane;

	public static boolean			clearCube		= false;
	DeviceStatus					deviceStatus	= new DeviceStatus();

	public JLabel					Message;
	public JList					deviceList;
	public MainToolBar				toolbar;
	public JTree					domainTree;
	public JSplitPane				jSplitPane1;

	private void editMenuFocusGained(FocusEvent evt)
	{
		JMenuItem jMenuItem;
		JMenuItem jClearCube = null;
		String deviceValue = "";
		// -1 means the list has no anchor, which disables the join and disjoin part below.
		int anchorIndex = deviceList.getAnchorSelectionIndex();
		int indexs[] = deviceList.getSelectedIndices();

		editJoinMenu.setText(L.t("main.Join"));
		editJoinMenu.setEnabled(false);
		// clearCube only changes the wording of the disjoin item.
		if (clearCube)
			editDisjoinMenu.setText("Remove from group");
		else
			editDisjoinMenu.setText(L.t("main.Disjoin"));
		editDisjoinMenu.setEnabled(false);
		deviceList.grabFocus();
		// With nothing selected, the device items show a generic label and stay disabled.
		if ((deviceList.getSelectedValue() == null) && (indexs.length == 0))
		{
			editModifyDevice.setText(L.t("main.System"));
			editDeleteDevice.setText(L.t("main.System"));
			editModifyDevice.setEnabled(false);
			editDeleteDevice.setEnabled(false);
		}
		else
		{
			editModifyDevice.setText(deviceList.getSelectedValue().toString());
			editDeleteDevice.setText(deviceList.getSelectedValue().toString());
			editModifyDevice.setEnabled(true);
			editDeleteDevice.setEnabled(true);
		}
		// The root node IPMI_Domain cannot be modified or deleted as a group.
		if ((domainTree.getSelectionCount() != 0) && !domainTree.getSelectionPath().getLastPathComponent().toString().equalsIgnoreCase("IPMI_Domain"))
		{
			editModifyGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
			editDeleteGroup.setText(domainTree.getSelectionPath().getLastPathComponent().toString());
			editModifyGroup.setEnabled(true);
			editDeleteGroup.setEnabled(true);
		}
		else
		{
			editModifyGroup.setText(L.t("main.Group"));
			editDeleteGroup.setText(L.t("main.Group"));
			editModifyGroup.setEnabled(false);
			editDeleteGroup.setEnabled(false);
		}

		if ((anchorIndex != -1) && (domainTree.getSelectionCount() != 0) && (domainTree.getSelectionPath().getLastPathComponent().toString() != "IPMI_Domain"))
		{
			deviceList.grabFocus();
			if ((deviceList.getSelectedValue() != null) || (indexs.length != 0))
			{
				if (deviceList.getSelectedValue() != null)
					deviceValue = deviceList.getSelectedValue().toString();
				// A multiple selection is shown as the first value followed by "...", for example
				// host1....
				if (indexs.length > 1)
					deviceValue += "...";
				String branch = domainTree.getSelectionPath().getLastPathComponent().toString();
				// Join is offered for any node other than currentGroup. Disjoin is offered only
				// for currentGroup itself.
				if (branch != currentGroup)
				{
					editJoinMenu.setText(deviceValue + " " + L.t("main.Join") + " " + branch);
					editJoinMenu.setEnabled(true);
				}
				if ((currentGroup != null) && (branch == currentGroup))
				{
					if (clearCube == true)
						editDisjoinMenu.setText(deviceValue + " " + "remove from group" + " " + branch);
					else
						editDisjoinMenu.setText(deviceValue + " " + L.t("main.Disjoin") + " " + branch);
					editDisjoinMenu.setEnabled(true);
				}
			}
		}
	}

	private void editDeleteGroupActionPerformed(ActionEvent evt)
	{
		jMiTreeDeleteActionPerformed(evt);
		refreshTree();
		refreshList();
	}

	private void editDeleteDeviceActionPerformed(ActionEvent evt)
	{
		jMiListDeleteActionPerformed(evt);
		refreshList();
		refreshTree();
	}

	private void editNewGroupMenuItemActionPerformed(ActionEvent evt)
	{
		jMiTreeNewActionPerformed(evt);
	}

	private void editNewDeviceMenuItemActionPerformed(ActionEvent evt)
	{
		jMiListNewActionPerformed(evt);
	}

	public void saveMenuItemActionPerformed(ActionEvent evt)
	{
		// A false return leaves the status line unchanged and shows an error dialog.
		boolean bret = xDeviceFile.SaveToFile("IPMIView");
		if (bret == true)
		{
			Message.setText(L.t("main.Save_configuration_successfully"));
		}
		else
			JOptionPane.showMessageDialog(this, L.t("main.Cannot_save_to_file"));
	}

	private void jMiListCloseSessionActionPerformed(ActionEvent evt)
	{

		// The close is deferred with invokeLater, so it runs after the current menu or toolbar
		// event has finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				helpJMiListCloseSessionActionPerformed();
			}
		});

	}

	/**
	 * Runs on the event thread and expects deviceList to have a selection. It finds the session
	 * slot whose HostName matches that device, shuts the session down, and then moves the focus to
	 * another open session.
	 */
	private void helpJMiListCloseSessionActionPerformed()
	{
		String toRemove = deviceList.getSelectedValue().toString();

		int idx = -1;
		int idx2 = -1;
		boolean menuVisible = false;
		for (int i = 0; i < 20; i++)
		{			
			if (sessionarray[i] != null)
			{
				if (sessionarray[i].HostName.compareTo(toRemove) == 0)
				{
					// The last two items of sessionMenu are not session entries, so only the first
					// getItemCount()-2 are searched. A count of 2 means no session entries remain.
					for (int j = 0; j < sessionMenu.getItemCount() - 2; j++)
					{
						if (sessionMenu.getItem(j).getText().compareTo(toRemove) == 0)
						{
							sessionMenu.remove(j);
							if (sessionMenu.getItemCount() == 2)
							{
								sessionMenu.setVisible(false);
								toolbar.disableCloseSessionButton();
							}
							break;
						}
					}
					// CMM sessions have no sessionpane to tear down, so they take this shorter
					// path and leave the loop early.
					if (deviceStatus.isCMMType(xDeviceFile.hostnameToIP(toRemove)))
					{
						sessionarray[i].cmmSessionPanel.closeCMM();
						menuVisible = true;
						// close the tab.
						jTabbedPane.remove(jTabbedPane.indexOfTab(toRemove));
						Message.setText(L.f("main.Session_for_is_closed", new Object[]
						{
							toRemove
						}));
						sessionarray[i].sessionpane = null;
						sessionarray[i].cmmSessionPanel = null;
						sessionarray[i].sIP = null;
						sessionarray[i].HostName = null;
						sessionarray[i].Description = null;
						sessionarray[i] = null;

						// System.gc() runs on a separate thread, so the event thread does not wait
						// on it.
						Thread gcThread = new Thread()
						{
							public void run()
							{
								System.gc();
							}
						};
						gcThread.start();
						break;
					}					
					// Stop TCR, SOL and every polling timer before the session is dropped. After
					// that, stop virtual media and KVM, then release the pane.
					sessionarray[i].sessionpane.TCRPane.closeTCR(); // stop TCR
					// just in case SOL has not been stopped.
					if (sessionarray[i].sessionpane.SOLPane20.isSOLRunning())
					{
						sessionarray[i].sessionpane.SOLPane20.stopSOL();
					}

					if (sessionarray[i].sessionpane.SensorsPane20.timer != null)
					{
						sessionarray[i].sessionpane.SensorsPane20.timer.cancel();
						sessionarray[i].sessionpane.SensorsPane20.timer = null;
					}
					if (sessionarray[i].sessionpane.SensorsPane.timer != null)
					{
						sessionarray[i].sessionpane.SensorsPane.timer.cancel();
						sessionarray[i].sessionpane.SensorsPane.timer = null;
					}
					if (sessionarray[i].sessionpane.IPMDevicePane.timer1 != null)
					{
						sessionarray[i].sessionpane.IPMDevicePane.timer1.cancel();
						sessionarray[i].sessionpane.IPMDevicePane.timer1 = null;
					}
					if (sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer != null)
					{
						sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer.cancel();
						sessionarray[i].sessionpane.IPMDevicePane20.acpiTimer = null;
					}

					sessionarray[i].sessionpane.IPMDevicePane.stopACPITimer();
					sessionarray[i].sessionpane.IPMDevicePane20.stopACPITimer();

					if (sessionarray[i].sessionpane.Session.SessionActivated == true)
					{
						sessionarray[i].sessionpane.DropSession();
					}

					if (sessionarray[i].sessionpane.virtualMedia != null)
					{
						sessionarray[i].sessionpane.virtualMedia.stop();
					}
					if (sessionarray[i].sessionpane.kvmAMIPanel != null)
					{
						sessionarray[i].sessionpane.kvmAMIPanel.stopVM();
						sessionarray[i].sessionpane.kvmAMIPanel.close();
						sessionarray[i].sessionpane.kvmAMIPanel = null;
					}
					if (sessionarray[i].sessionpane.kvmATENPanel != null)
					{
						sessionarray[i].sessionpane.kvmATENPanel.stopVM();
						sessionarray[i].sessionpane.kvmATENPanel.close();
						sessionarray[i].sessionpane.kvmATENPanel = null;
					}
					sessionarray[i].sessionpane.udpSocket.bClosed = true;
					remove(sessionarray[i].sessionpane);
					sessionarray[i].sessionpane = null;
					sessionarray[i].sIP = null;
					sessionarray[i].HostName = null;
					sessionarray[i].Description = null;
					sessionarray[i] = null;
					System.gc();
					menuVisible = true;
					Message.setText(L.f("main.Session_for_is_closed", new Object[]
					{
						toRemove
					}));
					jTabbedPane.remove(jTabbedPane.indexOfTab(toRemove));
					break;
				}
				else
					idx = i;
			}
		}

		// idx is the last occupied slot before the closed one, because the scan breaks at the
		// match. idx2 is the last occupied slot after idx. Example: with slots 2, 5 and 7 open,
		// closing 5 gives idx=2. Closing 2 gives idx=-1 and idx2=7.
		for (int j = idx + 1; j < 20; j++)
		{
			if (sessionarray[j] != null)
				idx2 = j;
		}

		// Prefer the preceding session, then a later one. With none left, put the empty jPanel1
		// back on the right and clear the host label.
		if (menuVisible)
		{
			if (idx >= 0)
			{
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[idx].HostName));
				jLabelHost.setText(sessionarray[idx].HostName);
				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[idx].HostName) == 0)
					{
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[idx].HostName);
						break;
					}
				}
			}
			else if (idx2 >= 0)
			{
				jTabbedPane.setSelectedIndex(jTabbedPane.indexOfTab(sessionarray[idx2].HostName));
				jLabelHost.setText(sessionarray[idx2].HostName);
				for (int i = 0; i < sessionMenu.getItemCount() - 2; i++)
				{
					if (sessionMenu.getItem(i).getText().compareTo(sessionarray[idx2].HostName) == 0)
					{
						sessionMenu.getItem(i).setSelected(true);
						sessionClose.setText(L.t("main.Close") + " " + sessionarray[idx2].HostName);
						break;
					}
				}
			}
			else
			{
				jSplitPane1.setRightComponent(jPanel1);
				jLabelHost.setText("");
			}
		}

		Object values[] =
		{
			toRemove
		};
		Message.setText(L.f("main.Session_for_is_closed", values));
		// Resets the status line to Ready about 1.5 seconds after the close message.
		new Thread()
		{
			public void run()
			{
				try
				{
					Thread.sleep(1500);
				}
				catch (InterruptedException localException)
				{
				}
				Message.setText(L.t("main.Ready"));
			}
		}.start();
	}

	private void jMiListDeleteActionPerformed(ActionEvent evt)
	{
		Vector vSub = new Vector(20);
		Object values[] =
		{
			null, null, null
		};
		String host = null;
		String sIP = null;
		String sDes = null;
		if (deviceList.getSelectedValue() != null)
		{
			host = deviceList.getSelectedValue().toString();
			// In the vector from getDevice, index 1 holds the IP and index 2 the description.
			vSub = xDeviceFile.getDevice(host);
			sIP = vSub.get(1).toString();
			sDes = vSub.get(2).toString();
			// A device with an open session cannot be deleted. Without a selection, this method
			// only refreshes the view.
			for (int i = 0; i < 20; i++)
			{
				if (sessionarray[i] != null)
				{
					if (sessionarray[i].HostName.compareTo(host) == 0)
					{
						JOptionPane.showMessageDialog(this, "Cannot delete this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			xDeviceFile.deleteDevice(host, sIP, sDes);
		}
		refreshList();
		domainTree.repaint();
	}

	private void jMiListModifyActionPerformed(ActionEvent evt)
	{
		Vector vSub = new Vector(20);
		Object values[] =
		{
			null, null, null
		};
		String host = null;
		String sIP = null;
		String sDes = null;
		// Each pass takes the first selected device and deselects it, so the loop ends when no
		// selection is left. One editor opens per device. An open session for any device stops the
		// remaining ones.
		while (deviceList.getSelectedValue() != null)
		{
			host = deviceList.getSelectedValue().toString();
			deviceList.removeSelectionInterval(deviceList.getSelectedIndex(), deviceList.getSelectedIndex());
			vSub = xDeviceFile.getDevice(host);
			sIP = vSub.get(1).toString();
			sDes = vSub.get(2).toString();
			for (int i = 0; i < 20; i++)
			{
				if (sessionarray[i] != null)
				{
					if (sessionarray[i].HostName.compareTo(host) == 0)
					{
						JOptionPane.showMessageDialog(this, "Cannot modify this device when session is opened ", "Info", JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			final DeviceEditor deviceEditor = new DeviceEditor(host, sIP, sDes);
			deviceEditor.setLocation(100, 100);
			deviceEditor.setTitle(L.t("main.Modify_the_system"));
			deviceEditor.show();
			deviceEditor.jButtonOK.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					String newHost = deviceEditor.jTFdevicename.getText();
					String newIP = deviceEditor.jTFIP.getText();
					String newDes = deviceEditor.jTFdescription.getText();
					String oldHost = deviceEditor.old_devicename;
					String oldIP = deviceEditor.old_IP;
					String oldDes = deviceEditor.old_description;
					// Device names may not contain ! ; = or :.
					if ((newHost.indexOf("!") >= 0) || (newHost.indexOf(";") >= 0) || (newHost.indexOf("=") >= 0) || (newHost.indexOf(":") >= 0))
					{
						JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!)");
						deviceEditor.hide();
						return;
					}
					else
					{
						boolean bOK = EvriVex_2.isIPAddress(newIP);
						if (bOK == false)
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP format"));
							deviceEditor.hide();
							return;
						}
					}
					// A new name must not match any device in IPMI_DOMAIN, unless it is the
					// unchanged old name.
					Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
					for (int i = 0; i < vDevices.size(); i++)
					{
						if ((newHost.compareTo((String) vDevices.get(i)) == 0) && (!oldHost.equals(newHost)))
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
							deviceEditor.hide();
							return;
						}
					}
					xDeviceFile.modifyDevice(newHost, newIP, newDes, oldHost, oldIP, oldDes);
					// Keep the same row selected after the list is rebuilt.
					int idx = deviceList.getSelectedIndex();

					deviceEditor.hide();
					refreshList();
					deviceList.setSelectedIndex(idx);

					deviceStatus.monitor(newIP);
				}
			});
		}
	}

	public void jMiListDisjoinActionPerformed(ActionEvent evt)
	{
		String dvName = null;
		String groupName = null;
		if ((deviceList.getSelectedValue() != null) && (domainTree.getSelectionCount() != 0))
		{
			// Same drain-the-selection pattern as modify. Devices are removed from currentGroup,
			// not from the tree's selected node.
			while (deviceList.getSelectedValue() != null)
			{
				dvName = deviceList.getSelectedValue().toString();
				int idx = deviceList.getSelectedIndex();
				deviceList.removeSelectionInterval(idx, idx);
				xDeviceFile.disjoinGroup(currentGroup, dvName);
			}

			refreshList();
			domainTree.repaint();
		}
	}

	public void jMiTreeJoinActionPerformed(ActionEvent evt)
	{
		DefaultMutableTreeNode node = null;
		TreePath parentPath = null;
		String groupName = null;
		Vector vDevices = null;

		String dvName = null;
		if ((deviceList.getSelectedValue() != null) && (domainTree.getSelectionCount() != 0))
		{
			if ((parentPath = domainTree.getSelectionPath()) != null)
			{
				node = (DefaultMutableTreeNode) parentPath.getLastPathComponent();
				groupName = node.toString();
				vDevices = xDeviceFile.getDeviceVector(groupName);
				Object devices[] = deviceList.getSelectedValues();
				for (int i = 0; i < devices.length; i++)
				{
					dvName = devices[i].toString();
					boolean bExist = false;
					// Only devices not already in the group are joined. An empty group takes all
					// of the selected devices.
					if (vDevices.size() > 0)
					{
						for (int j = 0; j < vDevices.size(); j++)
						{
							if (dvName.compareTo((String) vDevices.get(j)) == 0)
								bExist = true;
						}
						if (bExist == false)
						{
							xDeviceFile.joinGroup(groupName, dvName);
						}
					}
					else
						xDeviceFile.joinGroup(groupName, dvName);
				}
			}

			domainTree.repaint();
		}
	}

	public void jMiListRefreshActionPerformed(ActionEvent evt)
	{
		refreshList();
	}

	public void jMiListNewActionPerformed(ActionEvent evt)
	{
		// Picks the lowest free numeric suffix. Example: if New_System1 and New_System2 exist in
		// either order, i ends at 3.
		int i = 1;

		Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
		for (int n = 0; n < vDevices.size(); n++)
		{
			if (((String) vDevices.get(n)).compareTo(L.t("main.New_System") + i) == 0)
			{
				// name taken: try the next number and rescan from the start
				n = -1;
				i++;
			}
		}
		String name = L.t("main.New_System") + i;
		final DeviceEditor deviceEditor = new DeviceEditor(name, "0.0.0.0", L.t("main.DESCRIPTION"));
		// Centres the editor over this frame. Example: frame x=100, width 800 and editor width 400
		// give x=300.
		int x = getX() + (getWidth() - deviceEditor.getWidth()) / 2;
		int y = getY() + (getHeight() - deviceEditor.getHeight()) / 2;
		deviceEditor.setLocation(new Point(x, y));
		deviceEditor.setTitle(L.t("main.Add_a_new_system"));
		// The editor is modal, so setVisible(true) at the end blocks. The OK listener therefore
		// has to be attached before the editor is shown.
		deviceEditor.setModal(true);
		deviceEditor.jButtonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String newHost = deviceEditor.jTFdevicename.getText();
				String newIP = deviceEditor.jTFIP.getText();
				String newDes = deviceEditor.jTFdescription.getText();
				JOptionPane jOptionPane = new JOptionPane();
				if ((newHost.indexOf("!") >= 0) || (newHost.indexOf(";") >= 0) || (newHost.indexOf("=") >= 0) || (newHost.indexOf(":") >= 0))
				{
					JOptionPane.showMessageDialog(getInstance(), L.t("main.Invalid_character") + "(;:=!)");
					// On invalid input the editor stays open so the values can be corrected. It is
					// hidden only after the device is added.
					return;
				}
				else
				{
					boolean bOK = EvriVex_2.isIPAddress(newIP);
					if (bOK == false)
					{
						JOptionPane.showMessageDialog(getInstance(), L.t("Invalid IP format"));
						return;
					}
					Vector vDevices = xDeviceFile.getDeviceVector(GlobalDefine.IPMI_DOMAIN);
					for (int i = 0; i < vDevices.size(); i++)
					{
						if (newHost.compareTo((String) vDevices.get(i)) == 0)
						{
							JOptionPane.showMessageDialog(getInstance(), L.t("main.Duplicated_System_name"));
							return;
						}
					}
				}

				xDeviceFile.addDevice(newHost, newIP, newDes);
				deviceStatus.monitor(newIP);
				deviceEditor.setVisible(false);
				refreshList();
				deviceList.clearSelection();
				// Selects the last row of the refreshed list.
				deviceList.setSelectedIndex(deviceList.getModel().getSize() - 1);
			}
		});

		deviceEditor.setVisible(true);
	}
}
