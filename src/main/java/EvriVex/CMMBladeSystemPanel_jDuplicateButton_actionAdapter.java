/*
 * Forwards every action event it receives to jDuplicateButton_actionPerformed on the
 * CMMBladeSystemPanel given at construction, adding no logic itself.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMBladeSystemPanel_jDuplicateButton_actionAdapter implements ActionListener {
	private CMMBladeSystemPanel adaptee;

	CMMBladeSystemPanel_jDuplicateButton_actionAdapter(CMMBladeSystemPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jDuplicateButton_actionPerformed(e);
  }
}
