/*
 * Trap listener whose action(Trap) does nothing, so traps given to it are ignored.
 */
package EvriVex.trap;

public class EmailTrapReceiverListener implements TrapReceiverListener {
  public EmailTrapReceiverListener() {
  }

  public void action(Trap trap) {
  }
}
