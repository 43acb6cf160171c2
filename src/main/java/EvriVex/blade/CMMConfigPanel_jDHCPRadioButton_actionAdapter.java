/*
 * Forwards action events from the DHCP radio button to its CMMConfigPanel by calling that panel's
 * jDHCPRadioButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jDHCPRadioButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;
    CMMConfigPanel_jDHCPRadioButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jDHCPRadioButton_actionPerformed(e);
    }
}
