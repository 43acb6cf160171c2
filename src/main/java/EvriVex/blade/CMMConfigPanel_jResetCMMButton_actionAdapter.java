/*
 * Forwards action events from the reset CMM button to its CMMConfigPanel by calling that panel's
 * jResetCMMButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jResetCMMButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jResetCMMButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jResetCMMButton_actionPerformed(e);
    }
}
