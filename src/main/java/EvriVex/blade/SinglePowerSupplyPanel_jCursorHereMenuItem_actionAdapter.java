/*
 * Sends each action event, untouched, to
 * SinglePowerSupplyPanel.jCursorHereMenuItem_actionPerformed. This listener holds no state except
 * the panel reference it forwards to.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jCursorHereMenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jCursorHereMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jCursorHereMenuItem_actionPerformed(e);
    }
}
