package EvriVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

import org.junit.After;
import org.junit.Test;

/**
 * A session tab of the main window (IPMISession) on a Raritan/KIRA BMC, without a display: after
 * the login it carries the video console and the virtual media, and the console is started with
 * the BMC's address, the console port and the login (shown by the stand-in nn.pp.rc). The BMC is
 * the stand-in stubs/bmcweb of type kira (address from the property bmcweb.kira.host).
 */
public class IPMISessionConsoleTest {
	/**
	 * Overridden with -Dbmcweb.kira.host; the default is only used when the property is absent.
	 */
	static final String HOST = System.getProperty("bmcweb.kira.host", "127.0.0.8");

	IPMISession session;

	@After
	public void close() {
		// Drops the session only if the test got as far as activating it, so a failed login leaves
		// nothing to close.
		if (session != null && session.Session.SessionActivated) {
			session.DropSession();
		}
		// Removed after every test so the next test installs its own window.
		HeadlessWindow.remove();
	}

	/**
	 * Collects the text of every JLabel in the tree, one per line, depth first; other component
	 * types are skipped.
	 */
	static String text(Container c) {
		String s = "";
		for (Component x : c.getComponents()) {
			if (x instanceof JLabel) {
				s += ((JLabel) x).getText() + "\n";
			} else if (x instanceof Container) {
				s += text((Container) x);
			}
		}
		return s;
	}

	@Test
	public void loginAddsTheVideoConsoleAndTheVirtualMediaOfTheBMC() throws Exception {
		EvriVex_2 window = HeadlessWindow.install(2);
		window.deviceStatus = new DeviceStatus();
		window.timeoutCounter = new TimeoutCounter(2);
		JLabel message = new JLabel();
		// The message label is kept so a failed login's reason shows up as the assertion message.
		session = new IPMISession("kira", HOST, "stand-in", message, null);
		assertTrue(message.getText(), session.login("ADMIN", "ADMIN"));
		// the panes are preset when their tab is selected; here only the console is started below
		for (ChangeListener l : session.jTabbedPane1.getChangeListeners()) {
			// Only IPMISession's own listeners (inner or anonymous classes) are removed; Swing's
			// listeners on the tabbed pane stay.
			if (l.getClass().getEnclosingClass() == IPMISession.class) {
				session.jTabbedPane1.removeChangeListener(l);
			}
		}
		session.addDeviceTabs();

		// Greater than 0: both panes come after the first tab, which they never replace.
		assertTrue(session.jTabbedPane1.indexOfComponent(session.kvmPanel) > 0);
		assertTrue(session.jTabbedPane1.indexOfComponent(session.virtualMedia) > 0);
		// The KIRA device gets kvmPanel, never the AMI console pane.
		assertNull(session.kvmAMIPanel);
		// LAN type and driver (stubs/bmcweb: 01 06), for the virtual media's floppy-only rule of driver 1.5
		assertEquals(1, session.Session.lanType);
		assertEquals(6, session.Session.lanDriver);
		assertEquals(L.t("login.Video_Console"), session.jTabbedPane1.getTitleAt(session.jTabbedPane1.indexOfComponent(session.kvmPanel)));

		session.kvmPanel.createUI(); // what selecting the tab does
		// The password is shown masked as *** in the console's labels, never in clear.
		assertTrue(text(session.kvmPanel), text(session.kvmPanel).contains("host=" + HOST + " port=443 user=ADMIN password=***"));
	}
}
