/*
 * Runs sync, backup and restore of the CMM configuration in response to action events, each on a
 * fresh worker thread. A worker first asks the user, with a file chooser or a yes/no confirmation.
 * It then locks the view with a wait cursor and disabled restore, backup and sync buttons, and
 * opens an IPMI session from the stored interface config. Next it runs one OEM command, closes the
 * session, unlocks the view and reports success or failure in a dialog. The config must be
 * supplied by the constructor or setIPMIConfig before any action arrives.
 */
package EvriVex.blade;

import EvriVex.L;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.IPMIOEMCommand;
import com.velvera.ipmi.ISessionController;
import com.velvera.ipmi.SessionControllerFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Handles the sync, backup and restore actions of the CMM panel.
 */

class SingleCMMPanelConfigModel implements ActionListener
{

	//~ Instance fields ----------------------------------------------------------------------------

	SingleCMMPanel view;

	/**
	 * Read by each worker when it creates its session, not when the action fires, so a
	 * setIPMIConfig call made before the thread runs changes which interface that worker uses.
	 */
	IPMIInterfaceConfig ipmiInterfaceConfig;

	//~ Constructors -------------------------------------------------------------------------------

	SingleCMMPanelConfigModel(SingleCMMPanel view, IPMIInterfaceConfig ipmiInterfaceConfig)
	{
		this.view = view;
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
	}

	//~ Methods ------------------------------------------------------------------------------------

	public void setIPMIConfig(IPMIInterfaceConfig ipmiInterfaceConfig)
	{
		this.ipmiInterfaceConfig = ipmiInterfaceConfig;
	}

	public void actionPerformed(ActionEvent e)
	{

		// Checked only when the JVM runs with assertions enabled; otherwise a null config is
		// passed on to the session factory.
		assert (ipmiInterfaceConfig != null);

		// Action commands are matched by prefix against localized labels, and the three checks are
		// separate ifs rather than else-ifs; a command matching none of them starts no thread.
		if (e.getActionCommand().startsWith(L.t("cmm.single.cmm.Sync")))
		{
			Thread restoreThread = new Thread()
			{
				public void run()
				{
					syncConfiguration();
				}
			};

			restoreThread.start();
		}

		if (e.getActionCommand().startsWith(L.t("cmm.single.cmm.Backup")))
		{
			Thread restoreThread = new Thread()
			{
				public void run()
				{
					backupConfiguration();
				}
			};

			restoreThread.start();
		}

		if (e.getActionCommand().startsWith(L.t("cmm.single.cmm.Restore")))
		{
			Thread restoreThread = new Thread()
			{
				public void run()
				{
					restoreConfiguration();
				}
			};

			restoreThread.start();
		}
	}

	/**
	 * Only JFileChooser.APPROVE_OPTION counts as a choice; CANCEL_OPTION, ERROR_OPTION and any
	 * other value fall to the default branch and give false.
	 */
	private boolean isFileSelected(int selection)
	{

		boolean status = false;

		switch (selection)
		{

		case JFileChooser.APPROVE_OPTION:
			status = true;
			break;

		default:
			break;
		}

		return status;
	}

	private void restoreConfiguration()
	{

		boolean status = false;

		// 0 = restore everything, 1 = restore everything except the LAN settings
		byte restoreOption = 0;

		JFileChooser jfc = new JFileChooser();

		RestoreOptionPanel restorePanel = new RestoreOptionPanel();

		// The option panel sits below the chooser's own controls so the restore mode is picked in
		// the same dialog; its radio buttons are read only after the dialog closes.
		jfc.add(restorePanel, BorderLayout.SOUTH);

		if (!isFileSelected(jfc.showDialog(view, L.t("cmm.single.cmm.Restore_file"))))
		{
			return;
		}

		File file = jfc.getSelectedFile();

		// If neither radio button is selected, restoreOption keeps its initial 0.
		if (restorePanel.jRestoreAllRadioButton.isSelected())
		{
			restoreOption = 0;
		}
		else if (restorePanel.jRestoreAllButNoLANRadioButton.isSelected())
		{
			restoreOption = 1;
		}

		IPMIOEMCommand ipmiOemCommand = null;
		ISessionController sessionController = null;

		view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		view.restoreButton.setEnabled(false);
		view.backupButton.setEnabled(false);
		view.syncButton.setEnabled(false);

		try
		{

			// The factory receives the new command together with the config before the command's
			// restore runs; if the factory throws, sessionController stays null and the close
			// below is skipped.
			ipmiOemCommand = new IPMIOEMCommand(null);
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, ipmiOemCommand);
			status = ipmiOemCommand.restoreConfiguration(file, true, restoreOption);
		}
		catch (Exception e)
		{

			// Exceptions are shown, not rethrown, so the cleanup below still runs; status then
			// stays false, so the user sees the error dialog followed by the restore-failed
			// message.
			JOptionPane.showMessageDialog(this.view, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}

		if (sessionController != null)
		{
			sessionController.closeSession();
		}
		view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		view.restoreButton.setEnabled(true);
		view.backupButton.setEnabled(true);
		view.syncButton.setEnabled(true);

		if (status)
		{
			JOptionPane.showMessageDialog(view, file + " " + L.t("cmm.single.cmm.restored"));
		}
		else
		{
			JOptionPane.showMessageDialog(view, L.t("cmm.single.cmm.Restore_failed"));
		}
	}

	/**
	 * Follows the same lock, session, command, unlock and report sequence as restore, but without
	 * an option panel; the chosen file is the destination handed to backupConfiguration.
	 */
	private void backupConfiguration()
	{

		boolean status = false;

		JFileChooser jfc = new JFileChooser();

		if (!isFileSelected(jfc.showDialog(view, L.t("cmm.single.cmm.Backup_file"))))
		{
			return;
		}

		File file = jfc.getSelectedFile();

		IPMIOEMCommand ipmiOemCommand = null;
		ISessionController sessionController = null;

		view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		view.restoreButton.setEnabled(false);
		view.backupButton.setEnabled(false);
		view.syncButton.setEnabled(false);

		try
		{

			ipmiOemCommand = new IPMIOEMCommand(null);
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, ipmiOemCommand);
			status = ipmiOemCommand.backupConfiguration(file, true);
		}
		catch (Exception e)
		{

			JOptionPane.showMessageDialog(this.view, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}

		if (sessionController != null)
		{
			sessionController.closeSession();
		}
		view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		view.restoreButton.setEnabled(true);
		view.backupButton.setEnabled(true);
		view.syncButton.setEnabled(true);

		if (status)
		{
			JOptionPane.showMessageDialog(view, file + " " + L.t("cmm.single.cmm.saved"));
		}
		else
		{
			JOptionPane.showMessageDialog(view, L.t("cmm.single.cmm.Backup_failed"));
		}
	}

	/**
	 * Unlike backup and restore, no file is involved; the confirmation dialog is the only gate
	 * before the view is locked.
	 */
	private void syncConfiguration()
	{

		boolean status = false;

		// Only an explicit Yes proceeds; No or closing the dialog aborts the sync.
		if (JOptionPane.showConfirmDialog(view, L.t("cmm.single.cmm.Are_you_sure_sync_CMM"), "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}

		IPMIOEMCommand ipmiOemCommand = null;
		ISessionController sessionController = null;

		view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		view.restoreButton.setEnabled(false);
		view.backupButton.setEnabled(false);
		view.syncButton.setEnabled(false);

		try
		{

			ipmiOemCommand = new IPMIOEMCommand(null);
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, ipmiOemCommand);
			status = ipmiOemCommand.syncCMMCoinfiguration();
		}
		catch (Exception e)
		{

			JOptionPane.showMessageDialog(this.view, e.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}

		if (sessionController != null)
		{
			sessionController.closeSession();
		}
		view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		view.restoreButton.setEnabled(true);
		view.backupButton.setEnabled(true);
		view.syncButton.setEnabled(true);

		if (status)
		{
			JOptionPane.showMessageDialog(view, L.t("cmm.single.cmm.The_Sync_executed_successfully"));
		}
		else
		{
			JOptionPane.showMessageDialog(view, L.t("cmm.single.cmm.Sync_failed"));
		}
	}
}
