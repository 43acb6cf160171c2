/*
 * Forwards each action event to jSynchronizeNTPRadioButton_actionPerformed on the UTCTimePanel
 * given at construction; UTCTimePanel registers it on its NTP radio button.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UTCTimeDialog_jSynchronizeNTPRadioButton_actionAdapter
  implements ActionListener
{
  private UTCTimePanel adaptee;
  
  UTCTimeDialog_jSynchronizeNTPRadioButton_actionAdapter(UTCTimePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jSynchronizeNTPRadioButton_actionPerformed(e);
  }
}
