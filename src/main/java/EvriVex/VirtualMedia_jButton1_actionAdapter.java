/*
 * Forwards each action event from the component it is registered on to VirtualMedia's
 * jButton1_actionPerformed.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualMedia_jButton1_actionAdapter implements ActionListener
{
    private VirtualMedia adaptee;
    VirtualMedia_jButton1_actionAdapter(VirtualMedia adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButton1_actionPerformed(e);
    }
}
