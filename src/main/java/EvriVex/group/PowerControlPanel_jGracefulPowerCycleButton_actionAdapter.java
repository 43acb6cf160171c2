/*
 * Passes action events from the graceful power cycle button to the panel's matching handler, so
 * the panel keeps one handler method per button.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PowerControlPanel_jGracefulPowerCycleButton_actionAdapter implements ActionListener {
    private PowerControlPanel adaptee;
    PowerControlPanel_jGracefulPowerCycleButton_actionAdapter(PowerControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jGracefulPowerCycleButton_actionPerformed(e);
    }
}
