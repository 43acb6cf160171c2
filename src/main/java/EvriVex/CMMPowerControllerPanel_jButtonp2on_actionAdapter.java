/*
 * Passes each ActionEvent it receives straight to jButtonp2on_actionPerformed on the
 * CMMPowerControllerPanel supplied at construction, adding no logic of its own.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMPowerControllerPanel_jButtonp2on_actionAdapter implements ActionListener {
    private CMMPowerControllerPanel adaptee;
    CMMPowerControllerPanel_jButtonp2on_actionAdapter(CMMPowerControllerPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonp2on_actionPerformed(e);
    }
}
