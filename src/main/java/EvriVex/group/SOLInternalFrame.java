package EvriVex.group;

import com.velvera.ipmi.group.Host;
import com.velvera.ipmi.sol.SOLPanel;

import java.awt.BorderLayout;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Text console window of the group console tab: one SOLPanel logged in to one host with the group
 * login. Closing it stops the console and lets the host be opened again.
 */
class SOLInternalFrame extends JInternalFrame {
	GroupSOLPanel groupSOLPanel;
	Host host;
	SOLPanel solPanel = new SOLPanel();

	public SOLInternalFrame(GroupSOLPanel groupSOLPanel, Host host) {
		// The title reads "name (ip)"; the frame can be resized, closed, maximized and iconified.
		super(host.getHostname() + " (" + host.getIp() + ")", true, true, true, true);
		this.groupSOLPanel = groupSOLPanel;
		this.host = host;
		solPanel.setIP(host.getIp());
		solPanel.setUsername(host.getUserName());
		solPanel.setPassword(host.getPassword());
		// The login fields are hidden because the console always uses the host's group login.
		solPanel.hideLoginInfo();
		getContentPane().add(solPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosed(InternalFrameEvent e) {
				// Removing the host from openedHost is what lets the same host be opened again.
				stopSOL();
				SOLInternalFrame.this.groupSOLPanel.openedHost.remove(SOLInternalFrame.this.host);
			}
		});
		pack();
	}

	public void stopSOL() {
		// Checked first so the call also works on a console that never started.
		if (solPanel.isSOLActivated)
			solPanel.stopSOL();
	}
}
