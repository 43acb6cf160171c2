/*
 * Buffers outgoing bytes as a gated queue shared between producers, which call put or puts, and a
 * consumer, which calls get. get blocks until bytes are queued and the gate is open, then closes
 * the gate. Only one batch is handed out until allowGet reopens it.
 */
package EvriVex.sol;

import java.util.ArrayList;

/**
 * A storage for every sent packet
 */
public class Storage {
  private ArrayList bytes = new ArrayList();
  private boolean allowGet = true;

  @SuppressWarnings({"unused"})
	private void traceAllowGet(){
	  new Thread(){
		  @Override
		  public void run(){
			  while(true){
				  try{
					  sleep(1000);
				  }catch(InterruptedException e){

				  }
				  System.out.println("allowGet ="+allowGet);
			  }
		  }
	  }.start();
  }

  synchronized public byte[] get() {
    while (this.bytes.size() == 0 || allowGet == false) {
      try {
        wait();
      }
      catch (Exception e) {
      }
    }
    byte[] newBytes;
    int size;
    // Batches are capped at 40 bytes; with 95 queued, get returns 40 and leaves 55 for later
    // calls.
    if (this.bytes.size() > 40) {
    	size = 40;
	} else {
		size = this.bytes.size();
	}
    newBytes = new byte[size];
    for (int i = 0; i < size; i++) {
      newBytes[i] = ( (Byte) this.bytes.get(i)).byteValue();
    }
    for (int i = 0; i < size; i++) {
      this.bytes.remove(0);
    }
    // Closing the gate here makes the next get wait until allowGet is called.
    allowGet = false;
    notify();
    return newBytes;
  }

  synchronized public void puts(byte[] bs) {
    for (int i = 0; i < bs.length; i++) {
      this.bytes.add(new Byte(bs[i]));
    }
    notify();
  }

  synchronized public void put(byte b) {
    this.bytes.add(new Byte(b));
    notify();
  }

  /**
   * Drop what is queued and open the gate, for a new session.
   */
  synchronized public void reset() {
    this.bytes.clear();
    this.allowGet = true;
  }

  synchronized public void allowGet() {
    this.allowGet = true;
    notify();
  }

  synchronized public void disAllowGet() {
    this.allowGet = false;
  }

  synchronized public boolean isAllowGet() {
    return this.allowGet;
  }
}
