/*
 * Draws a voltage gauge: an arc-shaped dial with red limit bands, tick marks, a needle and the
 * reading text, with a name label below it. Callers first call init with raw byte positions and
 * display strings, then call updateValue or setNA to render. Both set isNA and make the inner
 * JVolMeter redraw its off-screen image, which paintComponent then copies to the screen, so
 * nothing shows until one of them runs. Raw bytes place the needle and the bands on the arc. The
 * strings are only printed, and are parsed for the red label warning and for the float getters.
 */
package EvriVex.blade;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class JVolPanel extends JPanel {

	/**
	 * Holds all reading state (raw bytes and strings); updateValue and the getters read and write
	 * its fields directly.
	 */
	public JVolMeter volMeter = new JVolMeter();
	JLabel NameLabel = new JLabel();
	int SensorNumber;
	int M;
	int B;
	int RExp;
	int BExp;
	/**
	 * Chooses between the N/A image and the dial in paintBufferImage; updateValue clears it and
	 * setNA sets it.
	 */
	boolean isNA = false;

	public JVolPanel() {
		initComponents();
	}

	/**
	 * Boundaries count as out of range: with a high string of 15 and a reading of 15, v >= h holds
	 * and the label turns red. All three strings must parse as plain numbers. Otherwise
	 * parseDouble throws NumberFormatException after the new byte and string are stored but before
	 * the redraw, and isNA keeps its old value.
	 */
	public void updateValue(byte a, String s) {

		// if 'value' is beyond the Range [Lower,Upper]
		// set the text to be RED
		volMeter.m_VoltReading = a;
		volMeter.m_ShowString = s;
		double h = Double.parseDouble(volMeter.m_HighString);
		double l = Double.parseDouble(volMeter.m_LowString);
		double v = Double.parseDouble(volMeter.m_ShowString);
		if (v <= l || v >= h) {
			NameLabel.setForeground(Color.RED);
		} else {
			// clear a previous out-of-range warning
            NameLabel.setForeground(Color.BLUE);
		}

		// Cleared before painting so that paintBufferImage draws the dial rather than the N/A
		// image.
		isNA = false;
		// The buffer must be redrawn before repaint, because paintComponent only copies bimg.
		volMeter.paintBufferImage();
		volMeter.repaint();
		return;

	}

	/**
	 * Switches to the gray N/A image but keeps the stored reading and strings, so a later
	 * updateValue can draw the dial again.
	 */
	public void setNA() {
		isNA = true;
		volMeter.paintBufferImage();
		volMeter.repaint();
		
		// reset the label color
		NameLabel.setForeground(Color.BLUE);
		return;

	}

	/**
	 * Loads the needle position a and the band positions h and l, plus their strings, and places
	 * the meter in CENTER and the name label in SOUTH. It draws nothing itself: the meter stays
	 * blank until updateValue or setNA fills its buffer.
	 */
	public void init(String Name, byte a, byte h, byte l, String s, String hs,
			String ls) {

		volMeter.setValue(a, h, l);
		volMeter.setString(s, hs, ls);
		volMeter.setBorder(new EtchedBorder());
		add(volMeter, BorderLayout.CENTER);

		NameLabel.setText(Name);
		NameLabel.setBorder(new EtchedBorder());
		NameLabel.setForeground(java.awt.Color.blue);
		NameLabel.setHorizontalAlignment(SwingConstants.CENTER);

		add(NameLabel, BorderLayout.SOUTH);

		add(volMeter, BorderLayout.CENTER);
		return;

	}

	/**
	 * BorderLayout keeps one component per slot, so this puts the meter back in CENTER in place of
	 * whatever was there.
	 */
	public void showVol() {

		add(volMeter, BorderLayout.CENTER);

	}

	public void showHisotry() {
		return;
	}

	private void initComponents() {
		setLayout(new BorderLayout());
		return;
	}

	/**
	 * Reads j bytes of b, starting at i, as an unsigned little-endian number, walking from the
	 * last byte down and shifting the running total left by 8 each step. For b = {0x34, 0x12}, i =
	 * 0 and j = 2 the total is 0x12, then 0x1234. With more than 4 bytes only the low four,
	 * b[i..i+3], survive in the int.
	 */
	private int ByteToInt(byte[] b, int i, int j) {
		int k = 0;
		for (int l = (i + j) - 1; l >= i; l--)
			k = (k << 8) + (b[l] & 255);

		return k;
	}

	/**
	 * Writes v least significant byte first into b[i..i+3], the inverse of ByteToInt with j = 4;
	 * 0x01020304 becomes 04 03 02 01. b needs at least i + 4 elements.
	 */
	private void IntToByte(byte[] b, int i, int v) {

		b[i + 0] = (byte) v;
		b[i + 1] = (byte) (v >> 8);
		b[i + 2] = (byte) (v >> 16);
		b[i + 3] = (byte) (v >> 24);
	}

	/**
	 * Set only by maxValue; getOffset returns whatever the last maxValue call chose, or 0 before
	 * any call.
	 */
	float offset = 0;

	/**
	 * Returns 15 in both branches; only offset changes. It becomes 15 when the high string parses
	 * to a negative number, and 0 otherwise, including when parsing fails and a stays 0.
	 */
	public float maxValue() {
		float a = 0;
		String v = volMeter.m_HighString;
		try {
			a = Float.parseFloat(v);
		} catch (NumberFormatException e) {
		}

		if (a >= 0) {
			offset = 0;
			return 15;
		} else {
			offset = 15;
			return 15;
		}

	}

	/**
	 * Yields 0 when the shown string is not a parsable float, so a real 0 cannot be told apart
	 * from a failed parse; highLimit and lowLimit follow the same rule.
	 */
	public float getValue() {

		float a = 0;
		String v = volMeter.m_ShowString;
		try {
			a = Float.parseFloat(v);
		} catch (NumberFormatException e) {
		}

		return a;
	}

	public float getOffset() {
		return offset;
	}

	public String getTitle() {
		return NameLabel.getText();
	}

	public float highLimit() {
		float a = 0;
		String v = volMeter.m_HighString;
		try {
			a = Float.parseFloat(v);
		} catch (NumberFormatException e) {
		}
		return a;
	}

	public float lowLimit() {
		float a = 0;
		String v = volMeter.m_LowString;
		try {
			a = Float.parseFloat(v);
		} catch (NumberFormatException e) {
		}
		return a;
	}

	/**
	 * Maps a raw byte to the angle 30 + (256 - unsigned byte) * 120 / 256 degrees, counted
	 * counterclockwise from the right. So 0 sits at 150, the left end, and 255 sits just past 30,
	 * the right end. The needle uses m_VoltReading. The red bands run from the right end up to
	 * m_HighLimit's angle and from the left end down to m_LowLimit's angle.
	 */
	class JVolMeter extends JPanel {

		int value;

		Color colorvalue;

		byte m_HighLimit = (byte) 0xc0; // The HighLimit of value
		byte m_LowLimit = (byte) 0x80; // The LowLimit of value
		byte m_VoltReading = (byte) 0xd0; // The Voltage Reading
		String m_ShowString = "12.34V";
		String m_HighString = "15.00V";
		String m_LowString = "0.0V";

		/**
		 * Created once at the preferred size and redrawn in place on each update.
		 */
		private BufferedImage bimg;

		public JVolMeter() {
			// This size also fixes the drawing geometry and the buffer size, because painting
			// reads getPreferredSize rather than the current bounds.
			super.setPreferredSize(new java.awt.Dimension(98, 58));

		}

		public void setValue(byte r, byte h, byte l) {

			m_VoltReading = r;
			m_HighLimit = h;
			m_LowLimit = l;

		}

		public void setString(String ss, String h, String l) {

			m_ShowString = ss;
			m_HighString = h;
			m_LowString = l;

		}

		/**
		 * Until the first paintBufferImage creates the buffer, nothing is drawn here.
		 */
		public void paintComponent(Graphics g) {

			if (bimg != null) {
				g.drawImage(bimg, 0, 0, this);
			}

		}

		public void paintBufferImage() {

			Dimension dim = getPreferredSize();

			// createImage returns null while the component is not displayable, so the buffer may
			// still be missing after this call.
			if (bimg == null) {

				bimg = (BufferedImage) createImage(dim.width, dim.height);

			}

			// Quits without drawing; a later update tries to create the buffer again.
			if (bimg == null) {

				return;

			}
			
			if (isNA) {
				paintNA();
			} else {
				paintContent();
			}
		

		}

		/**
		 * Fills the buffer gray, stopping one pixel short of the right edge and two short of the
		 * bottom. It then prints N/A in white over a black copy offset by one pixel. With the 98 x
		 * 58 size, d = 58 and r = 29, so the text baseline is 29 - 11 + 6 = 24; the x position is
		 * offset by half the measured width of "RPM".
		 */
		private void paintNA() {
			Graphics2D g2D = bimg.createGraphics();

			Dimension size = getPreferredSize();
			int d = size.height > size.width ? size.width : size.height;
			int r = d / 2;

			int px = (int) (size.width / 2.0);
			int py = (int) (size.height / 2.0);

			g2D.setColor(Color.lightGray);

			int x1 = 0;
			int y1 = 0;
			int x2 = size.width - 1;
			int y2 = size.height - 2;

			g2D.setPaint(new GradientPaint(x1, y1, Color.gray, 0, y2, Color.gray));
			g2D.fillRect(0, 0, x2, y2);

			g2D.setColor(Color.white);
			FontMetrics fmPanel = g2D.getFontMetrics(new Font(
					"New Times Roman", Font.BOLD, 11));
			int width = fmPanel.stringWidth("RPM");

			g2D.setColor(Color.black);
			g2D.drawString("N/A", px - (int) (width / 2.0) + 2 + 1,
					py - (int) (r * 0.8 / 2.0) + 6 + 1);
			g2D.setColor(Color.white);
			g2D.drawString("N/A", px - (int) (width / 2.0) + 2,
					py - (int) (r * 0.8 / 2.0) + 6);
			return;
		}

		/**
		 * Redraws the whole dial into bimg in layers: background, red bands, scale outline, ticks,
		 * needle, then text. Most shapes are drawn black first and then white one pixel up and
		 * left, which leaves a black edge. The 180-slot point arrays are reused for every polygon;
		 * the largest use is the outline, at 27 points.
		 */
		private void paintContent() {
			int x, y;

			Graphics2D g2D = bimg.createGraphics();

			// Clears the reused buffer with the panel background so the previous needle does not
			// remain.
			super.paintComponent(g2D);

			g2D = g2D;

			RenderingHints rh = new RenderingHints(null);
			rh.put(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
			(g2D).addRenderingHints(rh);
			int xPoints[] = new int[180];
			int yPoints[] = new int[180];
			int i = 0;

			Dimension size = getPreferredSize();

			// r is the smaller of the height and half the width divided by the cosine term, so the
			// scale fits both ways. The pivot sits at (px, r), and because screen y grows downward
			// the arc opens upward from it.
			int r = (int) (size.height > size.width / 2.0 / Math.cos(0.5235986666666667) ? ((double) size.width / 2.0)
					/ Math.cos(0.5235986666666667)
					: size.height);

			int px = (int) (size.width / 2.0);
			int py = r;

			g2D.setColor(Color.lightGray);

			// The gray backing spans the arc's horizontal reach on either side of px, from the top
			// down to the pivot line.
			int x1 = px - (int) (r * Math.cos(0.5235986666666667));
			int y1 = 0;
			int x2 = px + (int) (r * Math.cos(0.5235986666666667));
			int y2 = py;

			g2D.setPaint(new GradientPaint(x1, y1, Color.gray, x1, y2 - y1, Color.gray));
			g2D.fillRect(x1, y1, x2 - x1, y2 - y1);

			g2D.setColor(Color.white);
			g2D.drawLine(px + (int) (r * Math.cos(0.5235986666666667)), 0, px
					+ (int) (r * Math.cos(0.5235986666666667)), py);
			g2D.drawLine(px + (int) (r * Math.cos(0.5235986666666667)), py, 0, py);

			g2D.setColor(Color.red);
			int startAngle = 30;
			int endAngle = 0;

			// High band: the polygon starts at radius 0.7, runs along radius 0.9 in 10-degree
			// steps to the band's end angle, then returns along radius 0.7. With m_HighLimit 0xc0
			// the end angle is 30 + 64 * 120 / 256 = 60 degrees.
			x = px + (int) (r * 0.7 * Math.cos(0.5235993333333333));
			y = py - (int) (r * 0.7 * Math.sin(0.5235993333333333));

			xPoints[i] = x;
			yPoints[i] = y;
			i++;

			for (int a = startAngle; a < startAngle
					+ (int) ((256 - (m_HighLimit & 255)) * 120.0 / 256.0); a += 10) {

				x = px + (int) (r * 0.9 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.9 * Math.sin(a / 180.0 * 3.141596));

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			// Adds the exact end point, because the 10-degree steps usually stop short of it.
			x = px
					+ (int) (r
							* 0.9 * Math.cos(((startAngle + (256 - (m_HighLimit & 255)) * 120.0 / 256.0) / 180.0) * 3.141596));
			y = py
					- (int) (r
							* 0.9 * Math.sin(((startAngle + (256 - (m_HighLimit & 255)) * 120.0 / 256.0) / 180.0) * 3.141596));

			xPoints[i] = x;
			yPoints[i] = y;
			i++;

			for (int a = startAngle + (int) ((256 - (m_HighLimit & 255))
					* 120.0 / 256.0); a >= startAngle; a -= 10) {

				x = px + (int) (r * 0.7 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.7 * Math.sin(a / 180.0 * 3.141596));

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			g2D.fillPolygon(xPoints, yPoints, i);

			// Low band, mirrored: the outer edge goes from 150 degrees down to the limit angle and
			// the inner edge comes back up. With m_LowLimit 0x80 the angle is 30 + 128 * 120 / 256
			// = 90, so the band covers 90 to 150. Index i - i is 0, and i restarts at 1.
			startAngle = 150;
			x = px + (int) (r * 0.7 * Math.cos(2.6179966666666665));
			y = py - (int) (r * 0.7 * Math.sin(2.6179966666666665));

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			i = 1;
			for (int a = startAngle; a >= 30
					+ (int) ((256 - (m_LowLimit & 255)) * 120.0 / 256.0); a -= 10) {

				x = px + (int) (r * 0.9 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.9 * Math.sin(a / 180.0 * 3.141596));

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			x = px
					+ (int) (r
							* 0.9 * Math.cos(((30 + (256 - (m_LowLimit & 255)) * 120.0 / 256.0) / 180.0) * 3.141596));
			y = py
					- (int) (r
							* 0.9 * Math.sin(((30 + (256 - (m_LowLimit & 255)) * 120.0 / 256.0) / 180.0) * 3.141596));

			xPoints[i] = x;
			yPoints[i] = y;
			i++;

			for (int a = 30 + (int) ((256 - (m_LowLimit & 255)) * 120.0 / 256.0); a <= 150; a += 10) {

				x = px + (int) (r * 0.7 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.7 * Math.sin(a / 180.0 * 3.141596));

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			g2D.fillPolygon(xPoints, yPoints, i);

			// Traces the annular sector between radii 0.4 and 0.9 from 30 to 150 degrees as line
			// segments, remembering each point so the next segment starts where the last one
			// ended: the right edge, the outer arc, the left edge, then the inner arc back to 30.
			g2D.setColor(Color.black);
			startAngle = 30;
			endAngle = 150;

			x = px + (int) (r * 0.4 * Math.cos(startAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.4 * Math.sin(startAngle / 180.0 * 3.141596));

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			x = px + (int) (r * 0.9 * Math.cos(startAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.9 * Math.sin(startAngle / 180.0 * 3.141596));

			g2D.drawLine(xPoints[i - i], yPoints[i - i], x, y);

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			i = 1;
			for (int a = startAngle + 10; a < endAngle + 1; a += 10) {

				x = px + (int) (r * 0.9 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.9 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(xPoints[i - 1], yPoints[i - 1], x, y);

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			x = px + (int) (r * 0.4 * Math.cos(endAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.4 * Math.sin(endAngle / 180.0 * 3.141596));

			g2D.drawLine(xPoints[i - 1], yPoints[i - 1], x, y);

			xPoints[i] = x;
			yPoints[i] = y;

			i++;

			for (int a = endAngle; a > startAngle - 1; a -= 10) {

				x = px + (int) (r * 0.4 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.4 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(xPoints[i - 1], yPoints[i - 1], x, y);
				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			// The same outline in white, shifted one pixel up and to the left.
			g2D.setColor(Color.white);

			startAngle = 30;
			endAngle = 150;

			x = px + (int) (r * 0.4 * Math.cos(startAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.4 * Math.sin(startAngle / 180.0 * 3.141596));

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			x = px + (int) (r * 0.9 * Math.cos(startAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.9 * Math.sin(startAngle / 180.0 * 3.141596));

			g2D.drawLine(xPoints[i - i] - 1, yPoints[i - i] - 1, x - 1, y - 1);

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			i = 1;
			for (int a = startAngle + 10; a < endAngle + 1; a += 10) {

				x = px + (int) (r * 0.9 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.9 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(xPoints[i - 1] - 1, yPoints[i - 1] - 1, x - 1, y - 1);

				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			x = px + (int) (r * 0.4 * Math.cos(endAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.4 * Math.sin(endAngle / 180.0 * 3.141596));

			g2D.drawLine(xPoints[i - 1] - 1, yPoints[i - 1] - 1, x - 1, y - 1);

			xPoints[i] = x;
			yPoints[i] = y;

			i++;

			for (int a = endAngle; a > startAngle - 1; a -= 10) {

				x = px + (int) (r * 0.4 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.4 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(xPoints[i - 1] - 1, yPoints[i - 1] - 1, x - 1, y - 1);
				xPoints[i] = x;
				yPoints[i] = y;
				i++;

			}

			// Thirteen ticks, from 30 to 150 degrees every 10, each running from radius 0.85 to
			// 0.90; the white pass below repeats them offset by one pixel.
			g2D.setColor(Color.black);
			for (int a = 30; a < 151; a += 10) {

				x = px + (int) (r * 0.90 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.90 * Math.sin(a / 180.0 * 3.141596));

				int x3 = px
						+ (int) (r * 0.85 * Math.cos(a / 180.0 * 3.141596));
				int y3 = py
						- (int) (r * 0.85 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(x3, y3, x, y);

			}

			g2D.setColor(Color.white);

			for (int a = 30; a < 151; a += 10) {

				x = px + (int) (r * 0.90 * Math.cos(a / 180.0 * 3.141596));
				y = py - (int) (r * 0.90 * Math.sin(a / 180.0 * 3.141596));

				int x3 = px
						+ (int) (r * 0.85 * Math.cos(a / 180.0 * 3.141596));
				int y3 = py
						- (int) (r * 0.85 * Math.sin(a / 180.0 * 3.141596));

				g2D.drawLine(x3 - 1, y3 - 1, x - 1, y - 1);

			}

			g2D.setColor(java.awt.Color.WHITE);
			FontMetrics fmPanel = g2D.getFontMetrics(new Font(
					"New Times Roman", Font.BOLD, 12));
			int width = fmPanel.stringWidth("V");

			// Centered on px using the measured width, about halfway down the panel.
			g2D.drawString("V", px - (int) (width / 2.0) + 1 + 1, (int) (size.height / 2.0) + 2 + 1);

			g2D.setColor(Color.black);
			// Needle angle, truncated to whole degrees: 0xd0 gives 30 + 48 / 256.0 * 120 = 52.5,
			// so 52.
			startAngle = (int) (30 + (256 - (m_VoltReading & 255)) / 256.0 * 120.0);
			endAngle = 0;

			x = px + (int) (r * 0.97 * Math.cos(startAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.97 * Math.sin(startAngle / 180.0 * 3.141596));

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			// The needle is a triangle with its tip at radius 0.97 and its base centered at radius
			// 0.35. The two base corners sit 0.08r away, at 90 degrees either side of the needle
			// direction.
			endAngle = startAngle;
			x = px + (int) (r * 0.35 * Math.cos(endAngle / 180.0 * 3.141596));
			y = py - (int) (r * 0.35 * Math.sin(endAngle / 180.0 * 3.141596));

			xPoints[1] = x
					+ (int) (r
							* 0.08 * Math.cos(((90 + endAngle) / 180.0) * 3.141596));
			yPoints[1] = y
					- (int) (r
							* 0.08 * Math.sin(((90 + endAngle) / 180.0) * 3.141596));

			xPoints[2] = x
					+ (int) (r
							* 0.08 * Math.cos(((270 + endAngle) / 180.0) * 3.141596));
			yPoints[2] = y
					- (int) (r
							* 0.08 * Math.sin(((270 + endAngle) / 180.0) * 3.141596));

			g2D.fillPolygon(xPoints, yPoints, 3);

			// White copy drawn over the black needle, shifted up and left so the black shows as a
			// shadow.
			g2D.setColor(Color.white);
			startAngle = (int) (30 + (256 - (m_VoltReading & 255)) / 256.0 * 120.0);
			endAngle = 0;

			x = px + (int) (r * 0.97 * Math.cos(startAngle / 180.0 * 3.141596)) - 1;
			y = py - (int) (r * 0.97 * Math.sin(startAngle / 180.0 * 3.141596)) - 1;

			xPoints[i - i] = x;
			yPoints[i - i] = y;

			endAngle = startAngle;
			x = px + (int) (r * 0.35 * Math.cos(endAngle / 180.0 * 3.141596)) - 1 ;
			y = py - (int) (r * 0.35 * Math.sin(endAngle / 180.0 * 3.141596)) - 1 ;

			xPoints[1] = x + (int) (r  * 0.08 * Math.cos(((90 + endAngle) / 180.0) * 3.141596)) - 1 ;
			yPoints[1] = y - (int) (r  * 0.08 * Math.sin(((90 + endAngle) / 180.0) * 3.141596)) - 1 ;

			xPoints[2] = x + (int) (r  * 0.08 * Math.cos(((270 + endAngle) / 180.0)* 3.141596)) - 1 ;
			yPoints[2] = y - (int) (r  * 0.08 * Math.sin(((270 + endAngle) / 180.0)* 3.141596)) - 1 ;

			g2D.fillPolygon(xPoints, yPoints, 3);

			// Turns antialiasing off for the text drawn after this point.
			rh.put(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_OFF);
			(g2D).addRenderingHints(rh);

			fmPanel = g2D.getFontMetrics(new Font("New Times Roman", Font.PLAIN, 11));
			width = fmPanel.stringWidth(m_ShowString);
			g2D.setColor(Color.black);
			// The reading is centered on px just above the pivot line, in yellow over a black
			// shadow one pixel down and right.
			g2D.drawString(m_ShowString, px - (int) (width / 2.0) + 1, py - 3 + 1);
			g2D.setColor(Color.yellow);
			g2D.drawString(m_ShowString, px - (int) (width / 2.0), py - 3);

			fmPanel = g2D.getFontMetrics(new Font("New Times Roman", Font.PLAIN, 10));
			width = fmPanel.stringWidth(m_LowString);
			
			
			g2D.setColor(Color.black);
            // The low string sits at the left edge and the high string ends 5 pixels from the
            // right edge, both red over black shadows on the pivot line.
            g2D.drawString(m_LowString, 1 + 1, py - 3 + 1);
            g2D.setColor(Color.red);
            g2D.drawString(m_LowString, 1, py - 3);

			width = fmPanel.stringWidth(m_HighString);

			g2D.setColor(Color.black);
            g2D.drawString(m_HighString, size.width - width - 5 + 1, py - 3 + 1);
            g2D.setColor(Color.red);
            g2D.drawString(m_HighString, size.width - width - 5, py - 3);

			return;

		}

	}

}
