/*
 * Forwards each action event from the component it is registered on to VirtualMedia's
 * jCDROMSetButton_actionPerformed handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualMedia_jCDROMSetButton_actionAdapter implements ActionListener
{
    private VirtualMedia adaptee;
    VirtualMedia_jCDROMSetButton_actionAdapter(VirtualMedia adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jCDROMSetButton_actionPerformed(e);
    }
}
