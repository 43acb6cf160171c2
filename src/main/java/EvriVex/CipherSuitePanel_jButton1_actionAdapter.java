/*
 * Forwards the hidden Get button's action events to the owning CipherSuitePanel, whose handler
 * calls get(); jbInit registers it.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CipherSuitePanel_jButton1_actionAdapter implements
        ActionListener {
    CipherSuitePanel adaptee;

    CipherSuitePanel_jButton1_actionAdapter(CipherSuitePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
