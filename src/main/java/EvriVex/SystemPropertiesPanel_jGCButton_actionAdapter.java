/*
 * Forwards GC button presses to the panel's jGCButton_actionPerformed, which requests a garbage
 * collection without refreshing the table.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SystemPropertiesPanel_jGCButton_actionAdapter implements ActionListener {
  private SystemPropertiesPanel adaptee;

  SystemPropertiesPanel_jGCButton_actionAdapter(SystemPropertiesPanel adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jGCButton_actionPerformed(e);
  }
}
