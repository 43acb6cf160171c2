/*
 * Passes clear-button clicks on to the panel's jClearButton_actionPerformed, which empties the
 * table.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemperaturePanel_jClearButton_actionAdapter implements ActionListener
{
    private TemperaturePanel adaptee;

    TemperaturePanel_jClearButton_actionAdapter(TemperaturePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jClearButton_actionPerformed(e);
    }
}
