/*
 * Passes action events from the power down button to the panel's matching handler, holding only a
 * reference to that panel.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PowerControlPanel_jPowerDownButton_actionAdapter implements ActionListener {
    private PowerControlPanel adaptee;
    PowerControlPanel_jPowerDownButton_actionAdapter(PowerControlPanel adaptee) {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e) {
        adaptee.jPowerDownButton_actionPerformed(e);
    }
}
