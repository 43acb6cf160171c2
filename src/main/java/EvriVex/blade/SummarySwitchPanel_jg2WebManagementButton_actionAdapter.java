/*
 * Forwards each action event it receives to jg2WebManagementButton_actionPerformed on the
 * SummarySwitchPanel given at construction, so the panel method handles the button's clicks.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummarySwitchPanel_jg2WebManagementButton_actionAdapter
  implements ActionListener
{
  private SummarySwitchPanel adaptee;
  
  SummarySwitchPanel_jg2WebManagementButton_actionAdapter(SummarySwitchPanel adaptee)
  {
    this.adaptee = adaptee;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    adaptee.jg2WebManagementButton_actionPerformed(e);
  }
}
