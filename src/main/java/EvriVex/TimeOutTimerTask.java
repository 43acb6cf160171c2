/*
 * On each timer tick, adds one to the counter's second field, shows the new count through setValue
 * and makes the counter visible.
 */
package EvriVex;

import java.util.TimerTask;

class TimeOutTimerTask extends java.util.TimerTask {

  TimeoutCounter timeoutCounter;

  public TimeOutTimerTask(TimeoutCounter tc) {
    this.timeoutCounter = tc;
  }

  public void run() {
    timeoutCounter.second = timeoutCounter.second + 1;
    timeoutCounter.setValue(timeoutCounter.second);
    timeoutCounter.setVisible(true);
  }
}
