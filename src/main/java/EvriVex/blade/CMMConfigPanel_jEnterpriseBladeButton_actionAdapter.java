/*
 * Forwards action events from the enterprise blade button to its CMMConfigPanel by calling that
 * panel's jEnterpriseBladeButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jEnterpriseBladeButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jEnterpriseBladeButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jEnterpriseBladeButton_actionPerformed(e);
    }
}
