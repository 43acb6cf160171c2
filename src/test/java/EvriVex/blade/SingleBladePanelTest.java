package EvriVex.blade;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.velvera.ipmi.IPMIInterfaceConfig;

import EvriVex.CMMSessionPanel;
import EvriVex.DeviceFile;

/**
 * A blade's screen in the main window against the stand-in CMM (stubs/cmm, address from the
 * property cmm.host), set up as the CMM login sets it up. Needs no display.
 */
public class SingleBladePanelTest {
	/**
	 * Overridden with -Dcmm.host.
	 */
	static final String HOST = System.getProperty("cmm.host", "127.0.0.5");

	/** Lets the screen's queued updates run. */
	static void flush() throws Exception {
		// The empty task runs only after everything queued before it, so the screen's updates have
		// been applied on return.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Runs a power action of the screen: what its button does once the user has confirmed. */
	static void power(SingleBladePanel panel, String action) throws Exception {
		// Called by reflection because the action is not public; this skips the confirm dialog.
		Method method = SingleBladePanel.class.getDeclaredMethod(action);
		method.setAccessible(true);
		method.invoke(panel);
	}

	@Test
	public void powersTheBladeOnAndOff() throws Exception {
		CMMSessionPanel session = new CMMSessionPanel("cmm", HOST, "", new JLabel(), new DeviceFile());
		IPMIInterfaceConfig config = new IPMIInterfaceConfig();
		config.setIp(HOST);
		config.setUserName("ADMIN");
		config.setPassword("ADMIN");
		config.setPrivilege(IPMIInterfaceConfig.PRIVILEGE_ADMINISTRATOR);
		session.ipmiInterfaceConfig = config;
		// Reads the blade system entity the way the CMM login does; blade.preset relies on it.
		session.getBladeSystemEntityData();
		// stubs/cmm: blade 2 (db01, 350 W) is off
		SingleBladePanel blade = new SingleBladePanel();
		blade.setModuleIndex(2);
		blade.preset(session, new JLabel());
		// The screen updates only through this observer, once getData runs.
		session.bladeSystemEntity.addObserver(blade);
		session.bladeSystemEntity.getData();
		flush();
		assertEquals("Off", blade.jPowerStatusLabel.getText());
		assertEquals("db01", blade.jBladeNameLabel.getText());
		// An off blade shows no table rows.
		assertEquals(0, blade.jTable.getRowCount());
		try {
			power(blade, "powerOn");
			session.bladeSystemEntity.getData();
			flush();
			assertEquals("On", blade.jPowerStatusLabel.getText());
			assertEquals("350", blade.jWattLabel.getText());
			// When on, the blade reports 350 W and its table fills with 13 rows.
			assertEquals(13, blade.jTable.getRowCount());
		} finally {
			// In finally so the blade is always left off, the state the next run expects.
			power(blade, "powerOff");
		}
		flush();
		assertEquals("Off", blade.jPowerStatusLabel.getText());
	}
}
