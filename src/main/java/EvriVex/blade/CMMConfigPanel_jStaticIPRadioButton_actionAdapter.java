/*
 * Forwards action events from the static IP radio button to its CMMConfigPanel by calling that
 * panel's jStaticIPRadioButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jStaticIPRadioButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jStaticIPRadioButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jStaticIPRadioButton_actionPerformed(e);
    }
}
