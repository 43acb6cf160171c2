/*
 * Frame that ConnectConfig.main uses to hold the panel; closing its window runs the normal window
 * handling and then exits the JVM.
 */
package EvriVex;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

class ConnectConfigFrame extends JFrame {
  ConnectConfig connectConfig;
  public ConnectConfigFrame(ConnectConfig connectConfig){
    this.connectConfig = connectConfig;
  }
  protected void processWindowEvent(WindowEvent e){
    super.processWindowEvent(e);
    //shutdown the JVM when close the window
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      System.exit(0);
    }
  }
}
