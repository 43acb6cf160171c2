/*
 * Forwards each action event from the component it is registered on to VirtualMedia's
 * jFloppyUploadButton_actionPerformed handler.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class VirtualMedia_jFloppyUploadButton_actionAdapter implements ActionListener
{
    private VirtualMedia adaptee;
    VirtualMedia_jFloppyUploadButton_actionAdapter(VirtualMedia adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jFloppyUploadButton_actionPerformed(e);
    }
}
