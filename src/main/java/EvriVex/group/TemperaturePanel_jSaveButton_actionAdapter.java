/*
 * Passes save-button clicks on to the panel's jSaveButton_actionPerformed, which writes the table
 * as CSV.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TemperaturePanel_jSaveButton_actionAdapter implements ActionListener
{
    private TemperaturePanel adaptee;

    TemperaturePanel_jSaveButton_actionAdapter(TemperaturePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jSaveButton_actionPerformed(e);
    }
}
