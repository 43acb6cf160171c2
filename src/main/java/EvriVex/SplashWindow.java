/*
 * A 400 by 30 window owned by the given frame that shows one line of text and becomes visible
 * during construction. A watchdog is started with it and can be re-armed through setWatchDogTime.
 * Clicking anywhere on the window hides it.
 */
package EvriVex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class SplashWindow extends Window {
  String msg1;
  int width = 400;
  int height = 30;
  WatchDog watchDog;

  public SplashWindow(Frame f, JComponent component, String msg) {
    super(f);
    setSize(width, height);
    msg1 = msg;
    watchDog = new WatchDog(this, 10);
    watchDog.start();

    Dimension componentSize = component.getSize();
    Rectangle visibleRect = component.getVisibleRect();

    // Each coordinate is half of the component's extent that lies outside its visible rectangle,
    // so a fully visible component places the window at 0,0.
    setLocation(
        (componentSize.width - visibleRect.width) / 2,
        (componentSize.height - visibleRect.height) / 2
    );
        /* Show the window. */
    this.setVisible(true);
    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent mouseEvent) {
        hide();
      }
    });
  }

  public void setMessage(String msg) {
    msg1 = msg;
  }

  /**
   * The watchdog is reset before its limit changes.
   */
  public void setWatchDogTime(int i) {
    watchDog.reset();
    watchDog.setcountLimit(i);
  }

  public void paint(Graphics g) {
    g.setColor(new Color(204, 204, 255));
    g.fillRect(0, 0, width, height);

    g.setColor(Color.lightGray);
    g.drawLine(0, 0, width - 1, 0);
    g.drawLine(0, 0, 0, height - 1);

    // Light top and left edges against grey bottom and right edges give the box a raised look.
    g.setColor(Color.GRAY);
    g.drawLine(width - 1, height - 1, width - 1, 0);
    g.drawLine(width - 1, height - 1, 0, height - 1);

    g.setFont(Font.getFont("Arrial"));
    g.setColor(Color.black);
    g.drawString(msg1, 70, 20);
  }
}
