/*
 * Forwards each action event from the component it is registered on to VirtualMedia's
 * jFloppyOpenButton_actionPerformed handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualMedia_jFloppyOpenButton_actionAdapter implements ActionListener
{
    private VirtualMedia adaptee;
    VirtualMedia_jFloppyOpenButton_actionAdapter(VirtualMedia adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jFloppyOpenButton_actionPerformed(e);
    }
}
