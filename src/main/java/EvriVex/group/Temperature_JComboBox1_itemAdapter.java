/*
 * Passes combo-box selection changes on to the panel so the refresh period can be rescheduled.
 */
package EvriVex.group;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class Temperature_JComboBox1_itemAdapter implements ItemListener
{
    private TemperaturePanel adaptee;

    Temperature_JComboBox1_itemAdapter(TemperaturePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void itemStateChanged(ItemEvent e) {
        adaptee.jComboBox1_itemStateChanged(e);
    }
}
