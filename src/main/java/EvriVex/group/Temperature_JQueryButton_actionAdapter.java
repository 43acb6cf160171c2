/*
 * Passes query-button clicks on to the panel, which runs the temperature query on a new thread.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Temperature_JQueryButton_actionAdapter implements ActionListener
{
    private TemperaturePanel adaptee;

    Temperature_JQueryButton_actionAdapter(TemperaturePanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jQueryButton_actionPerformed(e);
    }
}
