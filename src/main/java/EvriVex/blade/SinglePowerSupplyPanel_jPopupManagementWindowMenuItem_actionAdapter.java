/*
 * Sends each action event straight to
 * SinglePowerSupplyPanel.jPopupManagementWindowMenuItem_actionPerformed. It does no checking, so
 * every event runs that handler once.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SinglePowerSupplyPanel_jPopupManagementWindowMenuItem_actionAdapter implements ActionListener
{
    private SinglePowerSupplyPanel adaptee;
    SinglePowerSupplyPanel_jPopupManagementWindowMenuItem_actionAdapter(SinglePowerSupplyPanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
    }
}
