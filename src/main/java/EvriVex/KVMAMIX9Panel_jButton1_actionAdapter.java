/*
 * Forwards each action event from the button it is registered on to jButton1_actionPerformed of
 * the KVMAMIX9Panel given at construction.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KVMAMIX9Panel_jButton1_actionAdapter implements ActionListener {
    private KVMAMIX9Panel adaptee;
    KVMAMIX9Panel_jButton1_actionAdapter(KVMAMIX9Panel adaptee) {
        this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e) {
        adaptee.jButton1_actionPerformed(e);
    }
}
