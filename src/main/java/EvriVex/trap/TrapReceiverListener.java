package EvriVex.trap;

/**
 * Told of every trap the receiver decodes, before the trap goes into the collector.
 */
public interface TrapReceiverListener {
    public void action(Trap trap);
}
