/*
 * Shows text console windows as internal frames on a desktop pane, one window per host. The Open
 * button calls doOpen, which opens a frame for each allowed host that has none yet and records
 * that host in openedHost. closeOpenedSOL stops the session of every frame on the desktop.
 */
package EvriVex.group;

import EvriVex.L;

import com.velvera.ipmi.group.Host;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class GroupSOLPanel extends PPanel {
	/**
	 * Hosts that already have a frame; contains() uses equals, so a second Open click on the same
	 * host shows a message instead of a duplicate window.
	 */
	public ArrayList openedHost = new ArrayList();

	BorderLayout borderLayout1 = new BorderLayout();

	JPanel jPanel1 = new JPanel();

	JButton jButton1 = new JButton();

	JDesktopPane jDesktopPanel = new JDesktopPane();

	public GroupSOLPanel() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jButton1.setText(L.t("group.sol.Open"));
		jButton1.addActionListener(new SOLPanel_jButton1_actionAdapter(this));
		this.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jButton1);
		this.add(jDesktopPanel, BorderLayout.CENTER);
	}

	public void jButton1_actionPerformed(ActionEvent e) {
		doOpen();
	}

	/**
	 * Leaves without doing anything when initialData() returns false. Hosts for which
	 * isAllowTest() is false are skipped silently.
	 */
	public void doOpen() {
		if (!initialData())
			return;

		Object obj[] = hostManager.getHosts();
		for (int i = 0; i < obj.length; i++) {
			Host host = (Host) obj[i];
			if (!host.isAllowTest())
				continue;
			if (openedHost.contains(host)) {
				JOptionPane.showMessageDialog(this, L.t("group.sol.Text_console_for") + " " + host.getIp() + " "
						+ L.t("group.sol.already_opened"));
			} else {
				SOLInternalFrame frame = new SOLInternalFrame(this, host);
				// A JInternalFrame starts hidden, so it has to be made visible or it would not
				// show after being added.
				frame.setVisible(true);
				frame.setFrameIcon(null);
				jDesktopPanel.add(frame);
				frame.toFront();
				openedHost.add(host);
			}
		}
	}

	/**
	 * The cast holds because doOpen is the only code here that adds frames, and each one is an
	 * SOLInternalFrame.
	 */
	public void closeOpenedSOL() {
		JInternalFrame frames[] = jDesktopPanel.getAllFrames();
		for (int i = 0; i < frames.length; i++) {
			((SOLInternalFrame) frames[i]).stopSOL();
		}
	}
}
