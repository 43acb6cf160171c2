/*
 * Forwards action events from the LAN configuration update button to its CMMConfigPanel by calling
 * that panel's jLanConfigurationUpdateButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jLanConfigurationUpdateButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jLanConfigurationUpdateButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jLanConfigurationUpdateButton_actionPerformed(e);
    }
}
