/*
 * Detects blades running on reduced CPU power and offers a way back. check() fills the session
 * message bar and registers this object as the bar's solver. solve() asks for confirmation and
 * then sends an IPMI OEM command through a session controller. It reports the outcome in the
 * panel's xMessage label.
 */
package EvriVex;

import com.velvera.ipmi.IPMICMMOEMCommand;
import com.velvera.ipmi.IPMIException;
import com.velvera.ipmi.SessionControllerFactory;
import com.velvera.ipmi.blade.BladeEntity;

import javax.swing.JOptionPane;

class ReducePowerProblem implements CMMSessionMessageBarPanel.ProblemSolve {

	CMMSessionPanel sessionPanel;

	String helpContent = L.t("cmm.session.ReducePowerProblem");

	public ReducePowerProblem(CMMSessionPanel sessionPanel) {
		this.sessionPanel = sessionPanel;
	}

	/**
	 * Counts a blade only if it is present, flagged as reduced power and shows no I2C error; the
	 * first such blade is enough. When none is found it returns false and leaves the message bar
	 * untouched.
	 */
	public boolean check() {
		// check if there is any blade running on reduced power
		boolean found = false;
		for (int i = 0; i < sessionPanel.bladeSystemEntity.getBlades().length; i++) {
			BladeEntity blade = sessionPanel.bladeSystemEntity.getBlades()[i];
			if (blade.getPresent() != 0 && blade.isReducedPower() && blade.getI2cError() == 0) {
				found = true;
				break;
			}
		}

		if (found) {
			sessionPanel.sessionMessageBarPanel.setOnlyMessage(false);
			sessionPanel.sessionMessageBarPanel.setMessage(L
					.t("cmm.session.reduced_mode"));
			sessionPanel.sessionMessageBarPanel.setHelpContent(helpContent);
			sessionPanel.sessionMessageBarPanel.setLinkText(
					L.t("cmm.session.reduced_restore"));
			sessionPanel.sessionMessageBarPanel.setProblemSolve(this);
			// Icon 1 is the icon chosen for this problem; what it shows is decided by the message
			// bar.
			sessionPanel.sessionMessageBarPanel
					.setIcon(1);
			return true;
		}
		return false;
	}

	public void solve() {
		// confirm
		String message = L.t("cmm.session.reduced_solve");
		// Nothing is sent unless the user presses OK; Cancel or closing the dialog leaves xMessage
		// unchanged.
		if (JOptionPane.showConfirmDialog(sessionPanel.cmmLoginPanel
				.findParentFrame(), message, L
						.t("cmm.session.reduced_restore"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			// send command
			if (sendRestoreToFullCPUPowerCommand())
				sessionPanel.xMessage
						.setText(L.t("cmm.session.reduced_sent"));
			else
				sessionPanel.xMessage
						.setText(L.t("cmm.session.reduced_sent_failed"));
		}

	}

	private boolean sendRestoreToFullCPUPowerCommand() {
		IPMICMMOEMCommand cmd = new IPMICMMOEMCommand(null);
		// A null controller means the command has no session to send through, so it counts as
		// failed.
		if (SessionControllerFactory.createSessionController(
				sessionPanel.ipmiInterfaceConfig, cmd) == null)
			return false;
		boolean flag = false;
		try {
			// 0 restores full CPU power
			flag = cmd.setBladeReduceOrFullPower((byte) 0);
		} catch (IPMIException e) {
			return false;
		}
		return flag;
	}
}
