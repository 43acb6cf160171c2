/*
 * A Swing progress bar whose maximum is set from the constructor argument, exposing start and stop
 * calls.
 */
package EvriVex;

import java.util.Timer;

import javax.swing.JProgressBar;

public class TimeoutCounter extends JProgressBar
{
    Timer timer;
    int second = 0;

    public TimeoutCounter(int max)
    {
        this.setMaximum(max);
    }

    public void start()
    {
    }

    public void stop()
    {
    }
    

}
