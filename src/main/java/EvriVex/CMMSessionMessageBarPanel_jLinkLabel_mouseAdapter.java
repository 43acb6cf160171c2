/*
 * Mouse listener for the link label that passes enter, exit and click events to the panel's
 * jLinkLabel handlers, which underline the link on hover and run its ProblemSolve callback on
 * click.
 */
package EvriVex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter
    extends MouseAdapter {
  private CMMSessionMessageBarPanel adaptee;
  CMMSessionMessageBarPanel_jLinkLabel_mouseAdapter(CMMSessionMessageBarPanel
      adaptee) {
    this.adaptee = adaptee;
  }

  public void mouseEntered(MouseEvent e) {
    adaptee.jLinkLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jLinkLabel_mouseExited(e);
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jLinkLabel_mouseClicked(e);
  }
}
