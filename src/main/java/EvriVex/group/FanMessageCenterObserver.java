/*
 * Observer that passes each MessageCenter notification, unchanged, to the FanPanel given at
 * construction through its handleMessageCenterObserver method.
 */
package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

class FanMessageCenterObserver implements Observer {
    private FanPanel adaptee;

    public FanMessageCenterObserver(FanPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void update(Observable o, Object message) {
        this.adaptee.handleMessageCenterObserver(o, message);
    }
}
