/*
 * Forwards each action event from the component it is registered on to SOL20's
 * UTF8_CheckBox_actionPerformed.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UTF8_CheckBox_actionAdapter implements ActionListener
{
    private SOL20 adaptee;
    UTF8_CheckBox_actionAdapter(SOL20 adaptee)
    {
  this.adaptee = adaptee;
    }
    
    public void actionPerformed(ActionEvent e)
    {
  adaptee.UTF8_CheckBox_actionPerformed(e);
    }
}
