/*
 * Forwards action events from the refresh button to its CMMConfigPanel by calling that panel's
 * jRefreshButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jRefreshButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jRefreshButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jRefreshButton_actionPerformed(e);
    }
}
