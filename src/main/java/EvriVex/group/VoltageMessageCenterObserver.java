/*
 * Passes MessageCenter notifications on to a VoltagePanel's handleMessageCenterObserver for its
 * status display.
 */
package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

class VoltageMessageCenterObserver implements Observer
{
    private VoltagePanel adaptee;

    public VoltageMessageCenterObserver(VoltagePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void update(Observable o, Object arg) {
        adaptee.handleMessageCenterObserver(o, arg);
    }
}
