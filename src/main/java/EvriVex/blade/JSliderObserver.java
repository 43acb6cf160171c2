package EvriVex.blade;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JSlider;

/**
 * Slider that can observe a SliderObservable: an Integer passed with the notification becomes
 * the slider's value.
 */
public class JSliderObserver extends JSlider implements Observer
{
    public JSliderObserver()
    {
    }

    public void update(Observable o, Object arg)
    {
        // Anything but an Integer, including null, leaves the slider where it is.
        if(arg instanceof Integer)
        {
            setValue((Integer) arg);
        }
    }
}
