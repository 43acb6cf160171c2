/*
 * Forwards each action event to jUserSpecifiedRadioButton_actionPerformed on the UTCTimePanel
 * given at construction; UTCTimePanel registers it on its user-time radio button.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UTCTimeDialog_jUserSpecifiedRadioButton_actionAdapter
  implements ActionListener
{
  private UTCTimePanel adaptee;
  
  UTCTimeDialog_jUserSpecifiedRadioButton_actionAdapter(UTCTimePanel adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jUserSpecifiedRadioButton_actionPerformed(e);
  }
}
