/*
 * Forwards action events from the community update button to its CMMConfigPanel by calling that
 * panel's jUpdaetCommunityButton_actionPerformed handler.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CMMConfigPanel_jUpdaetCommunityButton_actionAdapter implements ActionListener
{
    private CMMConfigPanel adaptee;

    CMMConfigPanel_jUpdaetCommunityButton_actionAdapter(CMMConfigPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jUpdaetCommunityButton_actionPerformed(e);
    }
}
