/*
 * Base Swing panel whose hooks (present, refresh, closePanel, the privilege setters and update) do
 * nothing here. preset stores the owning session and the message label, and setIPMIPrivilege
 * routes a privilege number to one setter.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class CMMUIPanel extends JPanel implements Observer {
	public CMMUIPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public CMMSessionPanel cmmSessionPanel;
	public JLabel xMessage;

	BorderLayout borderLayout1 = new BorderLayout();

	private void jbInit() throws Exception {
		this.setLayout(borderLayout1);
	}

	public void preset(CMMSessionPanel cmmSessionPanel, JLabel xMessage) {
		this.cmmSessionPanel = cmmSessionPanel;
		this.xMessage = xMessage;
	}

	public void present() {

	}

	public void refresh() {

	}

	// 2 = user, 3 = operator, 4 = administrator
	public void setIPMIPrivilege(int privilege) {
		switch (privilege) {
		case 2:
			setUserPrivilege();
			break;
		case 3:
			setOperatorPrivilege();
			break;
		case 4:
			setAdministratorPrivilege();
			break;
		// Unknown privilege values fall back to the user level, so 1 or 5 behave like 2.
		default:
			setUserPrivilege();
			break;
		}

	}

	public void setUserPrivilege() {

	}

	public void setOperatorPrivilege() {

	}

	public void setAdministratorPrivilege() {

	}

	public void closePanel() {

	}

	@Override
	public void update(Observable o, Object arg) {

	}

	// Returns the top-most ancestor container
	public Component findParentFrame() {
		Container cmmSessionPanelParent = null;
		Component temp = this;
		while ((temp = temp.getParent()) != null) {
			cmmSessionPanelParent = ((Container) temp);
		}
		return cmmSessionPanelParent;
	}

}
