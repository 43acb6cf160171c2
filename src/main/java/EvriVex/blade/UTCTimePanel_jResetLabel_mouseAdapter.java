/*
 * Forwards mouse enter, exit and click events from whatever component registers it to the matching
 * jReloadLabel handlers on the UTCTimePanel given at construction.
 */
package EvriVex.blade;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class UTCTimePanel_jResetLabel_mouseAdapter extends MouseAdapter {
  private UTCTimePanel adaptee;
  UTCTimePanel_jResetLabel_mouseAdapter(UTCTimePanel adaptee) {
    this.adaptee = adaptee;
  }
  public void mouseEntered(MouseEvent e) {
    adaptee.jReloadLabel_mouseEntered(e);
  }

  public void mouseExited(MouseEvent e) {
    adaptee.jReloadLabel_mouseExited(e);
  }

  public void mouseClicked(MouseEvent e) {
    adaptee.jReloadLabel_mouseClicked(e);
  }
}
