package EvriVex.group;

import java.util.Observable;
import java.util.Observer;

// Forwards message center notifications to the SEL panel.
class SELMessageCenterObserver implements Observer {
    private SELPanel adaptee;
    public SELMessageCenterObserver(SELPanel adaptee){
        this.adaptee = adaptee;
    }
    /**
     * Passes both the source and the argument on unchanged, so SELPanel decides what each
     * notification means.
     */
    public void update(Observable obj, Object arg){
        adaptee.handleMessageCenterObserver(obj, arg);
    }
}
