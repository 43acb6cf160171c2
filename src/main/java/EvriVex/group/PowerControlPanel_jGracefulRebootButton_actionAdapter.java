/*
 * Passes action events from the graceful reboot button to the panel's matching handler, holding
 * only a reference to that panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PowerControlPanel_jGracefulRebootButton_actionAdapter implements ActionListener {
    private PowerControlPanel adaptee;
    PowerControlPanel_jGracefulRebootButton_actionAdapter(PowerControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jGracefulRebootButton_actionPerformed(e);
    }
}
