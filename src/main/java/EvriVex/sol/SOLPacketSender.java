/*
 * Runs a sender loop on its own thread. Each pass takes the next batch of up to 40 queued bytes
 * from the shared Storage and passes it to SOL20's KeyStrokes. It then starts a Timeout2 thread
 * that watches the previous SOL sequence number until it is acknowledged.
 */
package EvriVex.sol;

import EvriVex.EvriVex_2;
import EvriVex.Logger;
import EvriVex.SOL20;

/**
 * A thread to send packet
 */
public class SOLPacketSender extends Thread {
  SOL20 sol20;
  public Storage storage;
  boolean run = true;
  byte bytes[];
  /**
   * Delay in milliseconds that Timeout and Timeout2 wait before each check of whether a packet is
   * still pending.
   */
  public static int solTimeout = 500;

  public SOLPacketSender(SOL20 sol20, Storage storage) {
    this.sol20 = sol20;
    this.storage = storage;
  }

  @Override
  public void run() {
    while (this.run) {
      this.bytes = this.storage.get();
      // prints debug messages or not.
      printBytes(bytes);
	  KeyStrokes(this.bytes);
      new Timeout2(this, this.sol20.solSession.getPreviousSOLSeq(), this.sol20).start();
    }
  }

  public void printBytes(byte[] bs) {
    if (EvriVex_2.getInstance().DEBUG) {
      Logger.writeLog("send chars:'" + (new String(bs) + "', char size =" +
                                        bytes.length + ",seq =" + sol20.solSession.SOLSeq));
    }
  }

  public void stopSend() {
    this.run = false;
  }

  private boolean KeyStrokes(byte[] bs){
	  return sol20.KeyStrokes(bs);
  }

    private boolean KeyStroke(byte b) {
        return sol20.KeyStroke(b);
    }

    public void disconnect() {
    }
}
