/*
 * Shows one temperature sensor as a drawn thermometer gauge, with a history view from
 * HistoryMonitor that can be swapped in, and reports the gauge's values through Readable. Callers
 * call init once to build the layout and create the history monitor. After that, updateValue
 * stores a new raw reading and display text, redraws the gauge into its offscreen image, repaints
 * and then updates the history. The Readable getters read the text fields held by the inner meter,
 * so the two views and the history share one state.
 */
package EvriVex;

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

public class JTempPanel extends JPanel
								implements Readable{

	/**
	 * The gauge fills the CENTER slot after init or showMeter. hm stays null until init creates
	 * it, so updateValue must not be called before init.
	 */
	JTempMeter tempMeter = new JTempMeter();
	HistoryMonitor hm = null;
    JLabel NameLabel = new JLabel();
    JLabel ValueLabel = new JLabel();
    JLabel MaxLabel = new JLabel();
    JLabel MinLabel = new JLabel();


    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;


	//Construct the panel
	public JTempPanel(int SN, int m, int b, int r, int bx) {
		initComponents();

		SensorNumber = SN;
		M = m;
		B = b;
		RExp = r;
		BExp = bx;
	}

	/**
	 * Gauge that draws all of its graphics into an offscreen image in paintBufferImage;
	 * paintComponent only copies that image, so nothing shows until paintBufferImage has run once.
	 */
	public class JTempMeter extends JPanel
	{
		int value;
		Color colorvalue;

		/**
		 * Reading and limit are signed bytes mapped onto a 0..255 scale by adding 128, so 0x80
		 * (-128) is the left end of the scale. For the reading, 0x80 also means "N/A" in the text.
		 */
		byte m_HighLimit = (byte)0x80;
		byte m_TempReading = (byte)0xd0;
		String m_ShowString = "33";
		String m_HighString = "75";

	private BufferedImage bimg;

		public JTempMeter()
		{
			super.setPreferredSize(new Dimension(150, 35));
		}

		public void setValue(byte reading, byte high)
		{
			m_TempReading = reading;
			m_HighLimit = high;

		}

		public void setString(String show, String high)
		{
			m_ShowString = show;
			m_HighString = high;

		}

		// This method is called whenever the contents needs to be painted
		public void paintComponent(Graphics g) {

			// Check if image exists
			if( bimg != null ) {
				// Draw image at its original size to the screen
				g.drawImage(bimg, 0, 0, this);
			}
		}

		/**
		 * Geometry comes from the 150x35 preferred size: x2=149 and y2=33, which gives a bulb
		 * radius r=(int)(33*0.8/2)=13, scaleLength=(int)(149-6.5-2-26)=114 and
		 * markSize=(int)(9.75-6.5)=3.
		 */
		public void paintBufferImage()
		{
			Dimension size = getPreferredSize();

			// The image is created once at the preferred size and reused, so later size changes do
			// not resize it.
			if( bimg == null ) {
				bimg = (BufferedImage)createImage(size.width, size.height);
			}


			Graphics2D gbi = bimg.createGraphics();

			// Clear the buffer with the default panel background
			super.paintComponent(gbi);

			int x1 = 0;
			int y1 = 0;
			int x2 = 0;
			int y2 = 0;

			Graphics2D g2d = gbi;
			RenderingHints rh = new RenderingHints(null);
			rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2d.addRenderingHints(rh);

			int[] tmpXPoints = new int[180];
			int[] tmpYPoints = new int[180];

			Dimension s = getPreferredSize();

			gbi.setColor(Color.lightGray);

			//Draw Panel
			x1 = 0;
			y1 = 0;
			x2 = s.width - 1;
			y2 = s.height - 2;
			g2d.setPaint(new GradientPaint (x1, y1, Color.gray, (float)0.0, (y2), Color.gray));
			g2d.fillRect(x1, y1, x2, y2);

			//Draw bottom & right White Border
			gbi.setColor(Color.white);
			g2d.drawLine(x2+1, y1+1, x2+1, y2+1);
			g2d.drawLine(x2+1, y2+1, x1+1, y2+1);

			//Draw middle White Border
			gbi.setColor(Color.white);
			g2d.drawLine(x2, y1, x2, y2);
			g2d.drawLine(x2, y2, x1, y2 );

			//Bulb radius of the thermometer
			int r = (int)(y2 * 0.8 / 2.0);

			//Draw Thermometer Shadow
			gbi.setColor(Color.black);
			gbi.fillOval(2, 2, r*2 - 1 + 1, r*2 - 1 + 1);
			gbi.fillOval(x2 - r + 1 + 1, (int)(r/2.0) + 1, r - 3 + 1, r + 1);
			gbi.fillRect(1 + r + 1, (int)(r/2.0) + 1, (int)(x2 - r*1.5-1.0) + 1, r + 1);

			//Draw Thermometer Background
			gbi.setColor(Color.white);
			gbi.fillOval(1, 1, r*2 - 1, r*2 - 1);
			gbi.fillOval(x2 - r + 1, (int)(r/2.0), r - 3, r);
			gbi.fillRect(1 + r, (int)(r/2.0), (int)(x2 - r*1.5-1.0), r);

			//Draw Thermometer Hole
			gbi.setColor(Color.red);
			gbi.fillOval((int)(1.0 + r/3.0), (int)(1.0 + r/3.0), (int)(r*1.35 - 1.0), (int)(r*1.35 - 1.0));
			gbi.fillRect(1 + r, (int)(r*0.75), r - 1, (int)(r*0.5));

			//Draw Thermometer Scale Background
			gbi.setColor(Color.lightGray);
			gbi.fillRect(r*2, (int)(r*0.75), (int)(x2 - r*2.5 - 2.0), (int)(r*0.5));

			int scaleLength = (int)(x2 - r/2.0 - 2.0 - r*2);
			int markSize = (int)(r*0.75 - r/2.0);

			//Draw Thermometer Scale
			gbi.setColor(Color.red);
			// The bar width is proportional to the shifted reading: 0x00 gives 128/256*114=57 px,
			// and the default 0xd0 (-48) gives (int)(80/256.0*114)=35 px.
			gbi.fillRect(r*2, (int)(r*0.75), (int)((128 + m_TempReading)/256.0 * scaleLength), (int)(r*0.5));

			//Draw mm
			gbi.setColor(Color.black);
			// Steps of 20 over 0..255 draw 13 ticks, at l=0,20,...,240.
			for (int l = 0; l < 256; l+=20)
			{
				int xTick = (int)(r*2 + l/256.0 * scaleLength);
				gbi.drawLine(xTick, (int)(r*0.5), xTick, r);
			}

			//Draw High Limit
			gbi.setColor(Color.red);
			// The high-limit marker is a triangle that rises up and to the right from the scale's
			// top edge. Its point sits at the limit's scale position, so the default 0x80 puts it
			// at x=r*2=26.
			tmpXPoints[0] = (int)(r*2 + (128 + m_HighLimit)/256.0 * scaleLength);
			tmpYPoints[0] = (int)(r*0.75);
			tmpXPoints[1] = tmpXPoints[0] + markSize*2;
			tmpYPoints[1] = tmpYPoints[0] - markSize*2;
			tmpXPoints[2] = tmpXPoints[0];
			tmpYPoints[2] = tmpYPoints[0] - markSize*2;
			gbi.fillPolygon(tmpXPoints, tmpYPoints, 3);

			//Turn AntiAlias off
			rh.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g2d.addRenderingHints(rh);

			String tmpString = "N/A";
			Font font = new     Font("New Times Roman",Font.PLAIN,13);
			FontMetrics metrics = gbi.getFontMetrics(font);
			// The mask compares the unsigned value, so only the byte 0x80 selects "N/A"; other
			// readings use the show string.
			if ((m_TempReading & 0xff) == 0x80)
				tmpString = "N/A";
			else
			{
				try
				{
					// The show string is taken as Celsius and converted to rounded Fahrenheit:
					// "33" gives 33*1.8+32=91.4, which is shown as "33.0C / 91F". Text that does
					// not parse falls back to "N/A".
					double c = Double.parseDouble(m_ShowString);
					long f = Math.round(c*1.8 + 32.0);
					tmpString = c + "C / " + f+"F";
				}
				catch (NumberFormatException ne)
				{
					tmpString = "N/A";
				}
			}

			int nWidth = metrics.stringWidth(tmpString);

			//Draw Temperature String Value
			x1 = r*2 + 10;
			y1 = y2-1;
			gbi.setColor(Color.black);
			// The text is drawn black and offset by one pixel first, so the yellow copy on top
			// gets a drop shadow.
			gbi.drawString(tmpString,x1+1, y1+1);
			gbi.setColor(Color.yellow);
			gbi.drawString(tmpString,x1, y1);

			font = new     Font("New Times Roman",Font.PLAIN,11);
			metrics = gbi.getFontMetrics(font);
			// The high-limit text is measured so that it can be right-aligned 4 px inside the
			// right edge, with the same black shadow.
			nWidth = metrics.stringWidth(m_HighString);

			//Draw High Limit String
			x1 = x2-nWidth-4;
			y1 = y2-1;
			gbi.setColor(Color.black);
			gbi.drawString(m_HighString,x1+1, y1+1);
			gbi.setColor(Color.red);
			gbi.drawString(m_HighString,x1, y1);


		}

	}

	/**
	 * The meter's image is rebuilt before repaint, because paintComponent only copies the buffer.
	 */
	public void updateValue(byte reading, String dvalue)
	{
		tempMeter.m_TempReading = reading;
		tempMeter.m_ShowString = dvalue;
		tempMeter.paintBufferImage();
		tempMeter.repaint();
		hm.updateHistory();
	}

	/**
	 * BorderLayout keeps one component per region, so adding hm and then tempMeter to CENTER
	 * leaves the gauge visible. hm is still created here so that showHistory can switch to it.
	 */
	public void init(String name, byte reading, byte highLimit, String showString, String highString)
	{
		tempMeter.setValue(reading, highLimit);
		tempMeter.setString(showString, highString);
		tempMeter.setBorder(new EtchedBorder());
		add(tempMeter, BorderLayout.CENTER);

		NameLabel.setText(name);
		NameLabel.setBorder(new EtchedBorder());
		NameLabel.setForeground(Color.blue);
		NameLabel.setHorizontalAlignment(SwingConstants.CENTER);
		add (NameLabel, BorderLayout.SOUTH);
		hm = new HistoryMonitor(this);
		hm.surf.setPreferredSize(new Dimension(150,90));
		add(hm ,BorderLayout.CENTER);
		add(tempMeter, BorderLayout.CENTER);
	}
	//Component initialization
	private void initComponents()  {
		setLayout(new BorderLayout());
	}




	/**
	 * Reads Length bytes little-endian; buf[offset] is the least significant byte. For example,
	 * {0x01,0x02} gives 0x0201=513. More than 4 bytes shifts the earlier ones out of the int.
	 */
	private int ByteToInt(byte[] buf, int offset, int Length)
	{
		int instance = 0;
		for ( int i = offset + Length-1; i >= offset; i--)
		{
			instance <<= 8;
			instance += (buf[i] & 0x00ff);
		}
		return instance;
	}

	/**
	 * Writes the int as 4 little-endian bytes, the inverse of ByteToInt for Length 4.
	 */
	private void IntToByte(byte[] buf, int offset, int value)
	{
			buf[offset + 0] = (byte)value;
			buf[offset + 1] = (byte)(value >> 8);
			buf[offset + 2] = (byte)(value >> 16);
			buf[offset + 3] = (byte)(value >> 24);
	}

/*******************************for Readable Interface*******************************/

    public float maxValue()
    {
        return 100;
    }

    /**
     * Returns 0 when the show string does not parse as a float.
     */
    public float getValue()
    {
    	float f = 0;
    	try
    	{
    		f = Float.parseFloat(tempMeter.m_ShowString);
    	}
    	catch (NumberFormatException e)
    	{
    	}
        return f;
    }

    public float getOffset()
    {
        return 0;
    }

    public String getTitle()
    {
        return NameLabel.getText();
    }

    /**
     * As with getValue, a high string that does not parse gives 0.
     */
    public float highLimit()
    {
    	float f = 0;
    	try
    	{
    		f = Float.parseFloat(tempMeter.m_HighString);
    	}
    	catch (NumberFormatException e)
    	{
    	}
        return f;
    }

    public float lowLimit()
    {
        return -1;
    }

	/**
	 * Both components are removed first, so the CENTER slot holds only the chosen view.
	 */
	public void showHistory()
	{
		remove(this.tempMeter);
		remove(this.hm);
		add(this.hm, BorderLayout.CENTER);
	}

	public void showMeter()
	{
		remove(this.tempMeter);
		remove(this.hm);
		add(this.tempMeter, BorderLayout.CENTER);
	}
/******************************For Readable End *************************************/
}
