/*
 * Keeps a rolling buffer of up to 200 readings and plots it on a black grid. updateHistory pulls
 * one value from the Readable and asks Surface to repaint. paintComponent maps each value into the
 * panel height using the Readable's offset and maximum, and draws the limit lines and the newest
 * value as text. The buffer and count are the only state shared by the two.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * History view of one sensor panel: each updateHistory call adds the panel's current reading, and
 * the last readings are drawn as a line against the panel's scale and limits (a limit of -1 is
 * not drawn).
 */
public class HistoryMonitor extends JPanel {

    Readable readable;
    public Surface surf = new Surface();

    /**
     * The oldest reading is at index 0 and the newest at count - 1; count stays between 0 and 200.
     */
    float[] history = new float[200];
    int count = 0;

    public HistoryMonitor(Readable readable) {
        this.readable = readable;
        setLayout(new BorderLayout());
        add(surf, BorderLayout.CENTER);
    }

    /**
     * Adds the current reading and repaints.
     */
    public void updateHistory() {
        // When the buffer is full, every value shifts one slot left, so the oldest drops out and
        // the new reading lands in slot 199.
        if (count == history.length) {
            System.arraycopy(history, 1, history, 0, history.length - 1);
            count--;
        }
        history[count++] = readable.getValue();
        surf.repaint();
    }

    /**
     * The drawing area.
     */
    public class Surface extends JPanel {

        public Surface() {
            setBackground(Color.black);
            setPreferredSize(new Dimension(100, 90));
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            int w = getWidth();
            int h = getHeight();
            float offset = readable.getOffset();
            // The mapping is y = h - (value - offset) * h / range, which puts offset at the bottom
            // edge and maxValue at the top; a zero or negative range becomes 1 so the scale stays
            // finite.
            float range = readable.maxValue() - offset;
            if (range <= 0) {
                range = 1;
            }

            g.setColor(new Color(46, 139, 87));
            for (int x = 0; x < w; x += 10) {
                g.drawLine(x, 0, x, h);
            }
            for (int y = 0; y < h; y += 10) {
                g.drawLine(0, y, w, y);
            }

            g.setColor(Color.red);
            if (readable.highLimit() != -1) {
                int y = h - (int) ((readable.highLimit() - offset) * h / range);
                g.drawLine(0, y, w, y);
            }
            g.setColor(Color.yellow);
            if (readable.lowLimit() != -1) {
                int y = h - (int) ((readable.lowLimit() - offset) * h / range);
                g.drawLine(0, y, w, y);
            }

            g.setColor(Color.green);
            // Each reading takes 2 pixels, so only the last w/2 fit: with w = 100 and count = 200
            // the plot starts at index 150 and ends at x = 98.
            int start = Math.max(0, count - w / 2);
            int px = -1, py = 0;
            for (int i = start; i < count; i++) {
                int x = (i - start) * 2;
                int y = h - (int) ((history[i] - offset) * h / range);
                // The first point has no predecessor, so drawing starts at the second point, and a
                // single reading draws no line.
                if (px >= 0) {
                    g.drawLine(px, py, x, y);
                }
                px = x;
                py = y;
            }
            if (count > 0) {
                g.drawString(String.valueOf(history[count - 1]), 4, 12);
            }
        }
    }
}
