/*
 * Relays each Observable notification unchanged to FRUPanel.handleMessageCenterObserver on the
 * panel given at construction.
 */
package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

class FRUMessageCenterObserver implements Observer {
  private FRUPanel adaptee;
  public FRUMessageCenterObserver(FRUPanel adaptee) {
    this.adaptee = adaptee;
  }
  public void update(Observable o, Object arg) {
    adaptee.handleMessageCenterObserver(o, arg);
  }
}
