/*
 * Callback told whether the trap receiver was started or stopped.
 */
package EvriVex.trap;

public interface TrapReceiverStartStopListener {
    public void action(boolean start);
}
