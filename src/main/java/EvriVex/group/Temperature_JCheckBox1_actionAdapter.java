/*
 * Passes auto-refresh check-box clicks on to the panel, which starts or cancels its timer.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Temperature_JCheckBox1_actionAdapter implements ActionListener
{
    private TemperaturePanel adaptee;

    Temperature_JCheckBox1_actionAdapter(TemperaturePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jCheckBox1_actionPerformed(e);
    }
}
