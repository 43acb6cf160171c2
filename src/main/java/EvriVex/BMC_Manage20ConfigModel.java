/*
 * Handles the Backup and Restore actions of a BMC_Manage20 view. Each action starts a new thread
 * that asks the user for a file, shows a wait cursor and disables both buttons, then opens an IPMI
 * session from the stored interface config around an IPMIOEMCommand and runs the backup or
 * restore. Afterwards it closes the session, restores the cursor and buttons, and reports success.
 * The config must be set through the constructor or setIPMIConfig before an action arrives, and a
 * successful restore also closes the main window's active session.
 */
package EvriVex;

import EvriVex.blade.RestoreOptionPanel;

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

/*package*/class BMC_Manage20ConfigModel implements ActionListener{
	
	BMC_Manage20 view;
	IPMIInterfaceConfig ipmiInterfaceConfig;
	
	/*package*/ BMC_Manage20ConfigModel(
			BMC_Manage20 view,
			IPMIInterfaceConfig config ){
		super();
		this.view = view;
		this.ipmiInterfaceConfig = config;
	}
	
	public void setIPMIConfig(IPMIInterfaceConfig config){
		this.ipmiInterfaceConfig = config;
	}
	
    public void actionPerformed(ActionEvent e) {
    	
    	assert ( this.ipmiInterfaceConfig != null);
    	
    	// Commands are matched by prefix in two separate checks, so any command starting with
    	// "Backup" or "Restore" triggers the matching task.
    	if(e.getActionCommand().startsWith("Backup")){ 			
			// The work runs on its own thread, so the listener returns at once while the file
			// dialog and IPMI calls proceed.
			Thread backupThread = new Thread(){
				@Override public void run(){		
					backupConfiguration();
				} 
			};	
			backupThread.start();			
		}

    	if(e.getActionCommand().startsWith("Restore")){
    		Thread restoreThread = new Thread(){
    			@Override public void run(){
				   restoreConfiguration();
    			} 
    		};
    		restoreThread.start();	
    	}
    	
    }
  
	/**
	 * Only APPROVE_OPTION counts as a selection; cancel and error results return false, and the
	 * caller then stops before touching the buttons or session.
	 */
	private boolean IsFileSelected(int openOption) {
		boolean IsFileSelected = false;
		switch (openOption) {
			case JFileChooser.APPROVE_OPTION:
			     IsFileSelected = true;	
			     break;
		}
		return IsFileSelected;
	}
	
	
	private void restoreConfiguration(){
		int openOption;
		boolean restored = false;
		// Restore scope passed to the command: 0 for restore-all, 1 for all-but-LAN; it stays 0
		// when neither radio button is selected.
		byte option = 0;
		
		JFileChooser FileChooser = new JFileChooser();

		// option panel to choose what the restore covers
		RestoreOptionPanel ropt = new RestoreOptionPanel();
		FileChooser.add(ropt, BorderLayout.NORTH);

		openOption = FileChooser.showDialog( this.view, "Restore file");
		if (!IsFileSelected(openOption))
			return;
		File file = FileChooser.getSelectedFile();
		
		// get restore option
		if(ropt.jRestoreAllRadioButton.isSelected())
			option = 0;
		else if(ropt.jRestoreAllButNoLANRadioButton.isSelected())
			option = 1;

		
		ISessionController sessionController = null;
		this.view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.view.backupButton.setEnabled(false);
		this.view.restoreButton.setEnabled(false);		
		try {
			IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
			// The session is built from the stored config around the command object before the
			// command runs, and the controller is kept so it can be closed whether the command
			// succeeds or throws.
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, ipmiOEMCommand);
			restored = ipmiOEMCommand.restoreConfiguration(file , true, option);
		} catch (Exception ex) {
			JOptionPane.showMessageDialog( this.view, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE );
		}
		// Stays null when session creation threw, so closeSession is only called on a session that
		// was opened.
		if (sessionController != null)
			sessionController.closeSession();
		this.view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.view.backupButton.setEnabled(true);
		this.view.restoreButton.setEnabled(true);
		if (restored) {
			JOptionPane.showMessageDialog( this.view, file+" restored"+"\n(The BMC needs to reset to apply restored configuration and this session will be terminated)");
			
			// Runs only when restoreConfiguration returned true without throwing, after the user
			// has been told the BMC will reset.
			EvriVex_2.getInstance().closeActivatelySession();
		}
	}
	
	private void backupConfiguration(){
		int openOption;
		boolean backup = false;
		
		JFileChooser fileChooser = new JFileChooser();
		openOption = fileChooser.showDialog( this.view, "Backup file"	);
		if (!IsFileSelected(openOption)) {
			return;
		}
		File file = fileChooser.getSelectedFile();
		
		ISessionController sessionController = null;
		this.view.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		this.view.backupButton.setEnabled(false);
		this.view.restoreButton.setEnabled(false);		
		try {
			IPMIOEMCommand ipmiOEMCommand = new IPMIOEMCommand(null);
			sessionController = SessionControllerFactory.createSessionController(this.ipmiInterfaceConfig, ipmiOEMCommand);
			
			backup = ipmiOEMCommand.backupConfiguration(file, true);
			
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(this.view, ex.getMessage(), null,
					JOptionPane.ERROR_MESSAGE);
		}
		if (sessionController != null)
			sessionController.closeSession();
		this.view.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		this.view.backupButton.setEnabled(true);
		this.view.restoreButton.setEnabled(true);
		// A false result without an exception shows no message, only the restored buttons.
		if (backup)
			JOptionPane.showMessageDialog(this.view, file + " saved");
	}
	

}
