/*
 * Makes Observable's protected setChanged public, because notifyObservers notifies no observers
 * until the changed flag has been set.
 */
package EvriVex.blade;

import java.util.Observable;

public class SliderObservable extends Observable
{
    public SliderObservable()
    {
    }

    public void setChanged()
    {
        super.setChanged();
    }
}
