/*
 * Runs the same watch loop as Timeout, but with a shorter limit and no disconnect call;
 * SOLPacketSender starts one of these for each batch it sends.
 */
package EvriVex.sol;

import EvriVex.EvriVex_2;
import EvriVex.Logger;
import EvriVex.SOL20;

class Timeout2 extends Thread {
  public SOLPacketSender sender;
  byte seq;
  SOL20 sol20;

  public Timeout2(SOLPacketSender sender, byte seq, SOL20 sol20) {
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
          if (i++ == 2) {
            sender.sol20.solPackets.remove(new Byte(seq));
            sender.storage.allowGet();
            break; //no response after resending the packet twice, so stop it.
          }
          sender.sol20.resendKeyStrokes(seq);
          if (EvriVex_2.getInstance().DEBUG) {
            Logger.writeLog("SOL timeout , resend packet seq =" + seq);
            System.out.println("SOL timeout , resend packet seq =" + seq);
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
