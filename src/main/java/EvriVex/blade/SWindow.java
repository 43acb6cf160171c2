/*
 * Shows a small borderless window owned by the given frame, 350 by 50 pixels and centred on
 * screen, with an icon and three lines of black text on a pale blue panel with a bevelled edge.
 * setMessage swaps the text and repaints. paint draws to the screen, and paintBufferImage draws
 * the same picture into a cached image. An inner WatchDog thread counts seconds and hides the
 * window when the count reaches its limit, which setWatchDogTime restarts; a click also hides it.
 */
package EvriVex.blade;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

class SWindow extends Window {

    /**
     * Loaded from the classpath when the window is built; paint draws nothing while this is null.
     */
    ImageIcon splashIm = new ImageIcon(getClass().getResource("/images/Import24.gif"));
    String msg1;
    String msg2;
    String msg3;
    int width = 350;
    int height = 50;
    WatchDog watchDog;
    private BufferedImage bimg;

    public SWindow(Frame f, String msg1, String msg2, String msg3) {
        super(f);
        setSize(width, height);
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.msg3 = msg3;
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle r = getBounds();
        // Centred using the bounds set just above: on a 1920 by 1080 screen the window goes to
        // (785, 515).
        setLocation((d.width - r.width) / 2, (d.height - r.height) / 2);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                hide();
            }
        });
    }

    public void setImage(ImageIcon i) {
        splashIm = i;
    }

    public void setMessage(String msg1, String msg2, String msg3) {
        this.msg1 = msg1;
        this.msg2 = msg2;
        this.msg3 = msg3;
        repaint();
    }

    /**
     * Resets the count to zero before setting the limit, so the window hides after that many
     * one-second ticks from now; for 5, the fifth tick sets count to 5 and calls timeUp.
     */
    public void setWatchDogTime(int second) {
        watchDog.reset();
        watchDog.setcountLimit(second);
    }

    /**
     * Draws the same picture as paint into an off-screen image that is created on the first call
     * and reused afterwards.
     */
    public void paintBufferImage() {
        if (bimg == null) {
            bimg = (BufferedImage) createImage(width, height);
        }
        if (splashIm != null) {
            Graphics g = bimg.createGraphics();
            g.setColor(new Color(204, 204, 255));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.lightGray);
            g.drawLine(0, 0, width - 1, 0);
            g.drawLine(0, 0, 0, height - 1);
            g.setColor(Color.GRAY);
            g.drawLine(width - 1, height - 1, width - 1, 0);
            g.drawLine(width - 1, height - 1, 0, height - 1);
            g.drawImage(splashIm.getImage(), 10, 15, this);
            g.setFont(Font.getFont("Arrial"));
            g.setColor(Color.black);
            // Baselines sit 14 pixels apart; the first line starts at x 50, to the right of the
            // icon drawn at x 10, and the other two start at x 20.
            g.drawString(msg1, 50, 18);
            g.drawString(msg2, 20, 32);
            g.drawString(msg3, 20, 46);
        }
    }

    public void paint(Graphics g) {
        if (splashIm != null) {
            g.setColor(new Color(204, 204, 255));
            g.fillRect(0, 0, width, height);
            g.setColor(Color.lightGray);
            g.drawLine(0, 0, width - 1, 0);
            g.drawLine(0, 0, 0, height - 1);
            g.setColor(Color.GRAY);
            g.drawLine(width - 1, height - 1, width - 1, 0);
            g.drawLine(width - 1, height - 1, 0, height - 1);
            g.drawImage(splashIm.getImage(), 10, 15, this);
            g.setFont(Font.getFont("Arrial"));
            g.setColor(Color.black);
            g.drawString(msg1, 50, 18);
            g.drawString(msg2, 20, 32);
            g.drawString(msg3, 20, 46);
        }
    }

    class WatchDog extends Thread {

        SWindow w;
        int count = 0;
        int countLimit = 0;

        public WatchDog(SWindow w, int countLimit) {
            this.w = w;
            this.countLimit = countLimit;
        }

        public void setcountLimit(int countLimit) {
            this.countLimit = countLimit;
        }

        public void reset() {
            this.count = 0;
        }

        public void timeUp() {
            w.hide();
        }

        @Override
        public void run() {
            while (true) {
                try {
                    sleep(1000);
                } catch (InterruptedException ex) {
                }
                count++;
                // Fires only on the tick where count equals the limit, not on later ones; a limit
                // of zero or below never matches, since count is at least 1 here.
                if (count == countLimit) {
                    timeUp();
                }
            }

        }
    }
}
