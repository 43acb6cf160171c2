/*
 * Forwards each update from an Observable, with its source and argument unchanged, to the
 * handleMessageCenterObserver method of the TemperaturePanel given at construction.
 */
package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

/**
 * Passes message center notifications through to TemperaturePanel.handleMessageCenterObserver.
 */
class TemperatureMessageCenterObserver implements Observer
{
    private TemperaturePanel adaptee;

    public TemperatureMessageCenterObserver(TemperaturePanel adaptee) {
        this.adaptee = adaptee;
    }
    public void update(Observable o, Object arg) {
        adaptee.handleMessageCenterObserver(o, arg);
    }
}
