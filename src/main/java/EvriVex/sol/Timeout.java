/*
 * Watches one sent SOL packet by its sequence number. After each solTimeout delay it checks
 * whether the packet is still in SOL20's pending map, and resends it if so. It stops when the
 * packet leaves the map, or after repeated resends, when it drops the packet and reopens the
 * Storage gate.
 */
package EvriVex.sol;

import EvriVex.EvriVex_2;
import EvriVex.Logger;
import EvriVex.SOL20;

class Timeout extends Thread {
  public SOLPacketSender sender;
  byte seq;
  SOL20 sol20;

  public Timeout(SOLPacketSender sender, byte seq, SOL20 sol20) {
    this.sender = sender;
    this.seq = seq;
    this.sol20 = sol20;
  }

  @Override
  public void run() {
    int i = 0;
    try {
      Thread.sleep(SOLPacketSender.solTimeout);
    }
    catch (InterruptedException e) {
    }
    while (true) {
      if (sender.sol20.solPackets.containsKey(new Byte(seq))) {
        // the packet is still unacknowledged, so send it again.

        sender.sol20.resendKeyStrokes(seq);
        if (EvriVex_2.getInstance().DEBUG) {
          Logger.writeLog("SOL timeout , resend packet seq =" + seq);
        }
        System.out.println("SOL timeout , resend packet seq =" + seq);
        // i is compared before it is incremented and only after a resend, so the give-up branch
        // runs right after the resend made when i equals 10, with no further sleep.
        if (i++ == 10) {
          sender.disconnect();
          sender.sol20.solPackets.remove(new Byte(seq));
          if (EvriVex_2.getInstance().DEBUG) {
            Logger.writeLog("SOLPacketSender call disconnect()");
          }
          if (EvriVex_2.getInstance().DEBUG) {
            Logger.writeLog("Resend 10 times failed, remove solPackets seq = " +
                            seq);
          }
          sender.storage.allowGet();
          break; //no response after trying to send the packet 10 times, so stop it.
        }
        try {
          Thread.sleep(SOLPacketSender.solTimeout);
        }
        catch (InterruptedException e1) {
        }
      }
      else { //the packet was acknowledged already.

        break;
      }
    }
    if (EvriVex_2.getInstance().DEBUG){
        Logger.writeLog("Timeout dead (" + seq + ")");
      }
  }
}
