/*
 * Forwards action events from the office blade radio button to its CMMConfigPanel by calling that
 * panel's jOfficeBladeRadioButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jOfficeBladeRadioButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;
    CMMConfigPanel_jOfficeBladeRadioButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jOfficeBladeRadioButton_actionPerformed(e);
    }
}
