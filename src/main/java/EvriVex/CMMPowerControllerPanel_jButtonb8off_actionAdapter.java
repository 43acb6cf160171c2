/*
 * Passes each ActionEvent it receives straight to jButtonb8off_actionPerformed on the
 * CMMPowerControllerPanel supplied at construction, adding no logic of its own.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMPowerControllerPanel_jButtonb8off_actionAdapter implements ActionListener {
    private CMMPowerControllerPanel adaptee;
    CMMPowerControllerPanel_jButtonb8off_actionAdapter(CMMPowerControllerPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonb8off_actionPerformed(e);
    }
}
