package EvriVex.trap;

import java.util.ArrayList;

/**
 * Queue of the traps waiting to be emailed: TrapEmail puts them, the Consumer thread takes them
 * one at a time.
 */
class Storage {
  private ArrayList objects = new ArrayList();

  synchronized public Object get() {
    // Waits in a loop because a wake-up may come while the queue is still empty.
    while (this.objects.size() == 0) {
      // An interrupt does not end the wait; get returns only with an object.
      try {
        wait();
      }
      catch (Exception e) {
      }
    }
    // Taken from the front, so traps are emailed in the order they were put.
    return this.objects.remove(0);
  }

  synchronized public void put(Object object) {
    this.objects.add(object);
    // One waiting consumer is enough to wake, since each put adds exactly one object.
    notify();
  }
}
