/*
 * Mouse listener that jbInit attaches to the help label. It passes enter, exit and click events to
 * the panel's jHelpLabel handlers, which underline the text on hover and show helpContent in a
 * dialog on click.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CMMSessionMessageBarPanel_jMoreLabel_mouseAdapter extends MouseAdapter {
  private CMMSessionMessageBarPanel adaptee;
  CMMSessionMessageBarPanel_jMoreLabel_mouseAdapter(CMMSessionMessageBarPanel
                                                adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.jHelpLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jHelpLabel_mouseExited(e);
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jHelpLabel_mouseClicked(e);
  }
}
