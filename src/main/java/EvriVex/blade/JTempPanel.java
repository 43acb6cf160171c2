/*
 * Draws a thermometer-style gauge for one temperature reading in a Swing panel, with a name label
 * below it that turns red when the reading reaches its high limit. The outer panel holds the
 * values and the N/A flag, and the inner meter component renders them into an off-screen image
 * that paintComponent copies to the screen. init must run first, to store the starting values and
 * place the meter and label into the BorderLayout. After that, updateValue or setNA change the
 * state and then rebuild and repaint the image.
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
import javax.swing.border.EtchedBorder;

public class JTempPanel extends JPanel 
{


    public JTempPanel() {
		initComponents();

	}
	
	/**
	 * Stores the new reading before parsing, so a non-numeric show or high string throws
	 * NumberFormatException after the fields are already updated but before the label colour or
	 * image change. A value equal to the limit counts as over it and shows red.
	 */
	public void updateValue(byte m_TempReading, String m_ShowString)
	{
                tempMeter.m_TempReading = m_TempReading;
	        tempMeter.m_ShowString = m_ShowString;
                double High = Double.parseDouble(tempMeter.m_HighString);
                double cur = Double.parseDouble(tempMeter.m_ShowString);
                if(cur>=High)
                {
                    NameLabel.setForeground(Color.RED);
                }
                else
                {
                    NameLabel.setForeground(Color.BLUE);
                }
                isNA = false;
	        tempMeter.paintBufferImage();
	        tempMeter.repaint();  
	}

        public void setNA()
        {
            // The flag must be set before paintBufferImage, which reads it to choose the grey N/A
            // drawing.
            isNA = true;
            tempMeter.paintBufferImage();
            tempMeter.repaint();
            NameLabel.setForeground(Color.BLUE);
        }

        public void init(String name, byte m_TempReading, byte m_HighLimit, String m_ShowString, String m_HighString)
        {
                tempMeter.setValue(m_TempReading, m_HighLimit);
            tempMeter.setString(m_ShowString, m_HighString);
            tempMeter.setBorder(new EtchedBorder());
            add(tempMeter, BorderLayout.CENTER);

            NameLabel.setText(name);
            NameLabel.setBorder(new EtchedBorder());
                NameLabel.setForeground(Color.blue);
            NameLabel.setHorizontalAlignment(JLabel.CENTER);
            add(NameLabel, BorderLayout.SOUTH);
            add(tempMeter,BorderLayout.CENTER);
        }

   private void initComponents() {
            setLayout(new BorderLayout());

        }

   /**
    * Reads nLen bytes as a little-endian unsigned value, so b[nStart] is the least significant
    * byte; for example {0x34,0x12} gives 0x1234. With four bytes and the top bit set, the result
    * wraps to a negative int.
    */
   private int ByteToInt(byte[] b, int nStart, int nLen)
    {
        int n = 0;
        for(int i=nStart+nLen-1; i>=nStart; i--)
        {
            n = (n << 8) + (0xFF & b[i]);
        }
        return n;
    }

    /**
     * Writes the four bytes of n1 in little-endian order, low byte first, so b needs at least
     * nStart+4 elements.
     */
    private void IntToByte(byte[] b, int nStart, int n1)
    {
        b[nStart+0] = (byte)n1;
        b[nStart+1] = (byte)(n1>>8);
        b[nStart+2] = (byte)(n1>>16);
        b[nStart+3] = (byte)(n1>>24);
    }

    public float maxValue() {
        return 100;
    }

    public float getValue() {

        // A show string that is not a number yields 0 instead of throwing.
        float f = 0;
        try {
            f = Float.parseFloat(tempMeter.m_ShowString);
        } catch (NumberFormatException ex) {}
        return f;
    }

    public float getOffset() {
        return 0;
    }

    public String getTitle() {
        return NameLabel.getText();
    }

    public float highLimit() {
        // Falls back to 0 when the high string cannot be parsed as a float.
        float f = 0;
        try {
            f = Float.parseFloat(tempMeter.m_HighString);
        } catch (NumberFormatException ex) {}
        return f;
    }

    public float lowLimit() {
        return -1;
    }

  class JTempMeter extends JPanel {
    int value;
    Color colorvalue;
    /**
     * As a signed byte 0x80 is -128, which puts the high-limit marker at the left end of the
     * scale.
     */
    byte m_HighLimit = (byte)0x80;
    /**
     * 0xD0 is -48, which fills (128-48)/256 of the bar.
     */
    byte m_TempReading = (byte)0xD0;
    String m_ShowString = "33";
    String m_HighString = "75";

    private BufferedImage bimg;

    public JTempMeter() {
        super.setPreferredSize(new Dimension(150, 35));
    }

    public void setValue(byte m_TempReading, byte m_HighLimit) {
        this.m_TempReading = m_TempReading;
        this.m_HighLimit = m_HighLimit;
    }

    public void setString(String m_ShowString, String m_HighString) {
        this.m_ShowString = m_ShowString;
        this.m_HighString = m_HighString;
    }

    @Override
    public void paintComponent(Graphics g) {
        // Until the buffer exists, nothing is drawn, so the meter shows only what Swing has
        // already painted.
        if(bimg!=null) {
            g.drawImage(bimg, 0, 0, this);
        }
    }

    public void paintBufferImage() {
        Dimension d = getPreferredSize();
        // The buffer is created once at the preferred size, 150 by 35 unless that is changed, and
        // reused for later redraws.
        if(bimg==null)
            bimg = (BufferedImage)createImage(d.width, d.height);
        // createImage returns null while the component is not displayable, so calls made before
        // the panel is shown draw nothing.
        if(bimg==null)
            return;
        if(isNA)
            paintNA();
        else
            paintContent();
    }

    private void paintNA() {
        Graphics2D g2 = bimg.createGraphics();
        Dimension d = getPreferredSize();
        // With the default 150 by 35 size, m is 35, size is 17 and the centre is (75,17).
        int m = d.height>d.width?d.width:d.height;
        int size = m/2;
        int x0 = (int)(d.width/2.0);
        int y0 = (int)(d.height/2.0);
        g2.setColor(Color.lightGray);
        g2.setPaint(new GradientPaint(0, 0, Color.gray, 0, d.height-2, Color.gray));
        g2.fillRect(0, 0, d.width-1, d.height-2);

        Font font = new Font("New Times Roman", Font.BOLD, 11);
        g2.setColor(Color.white);
        FontMetrics fm = g2.getFontMetrics(font);
        int h = fm.stringWidth("RPM");
        g2.setColor(Color.black);
        // The text is shifted left by half the width of the literal "RPM" measured in the bold
        // 11-point font. It is drawn first in black, one pixel down and right, as a shadow under
        // the white copy.
        g2.drawString("N/A", x0-(int)(h/2.0)+2+1, y0-(int)(size*0.8/2.0)+6+1);
        g2.setColor(Color.white);
        g2.drawString("N/A", x0-(int)(h/2.0)+2, y0-(int)(size*0.8/2.0)+6);
    }

    private void paintContent() {
        Graphics2D canvas = bimg.createGraphics();
        super.paintComponent(canvas);
        //draw circle of meter
        Graphics2D g2 = canvas;
        RenderingHints hints = new RenderingHints(null);
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.addRenderingHints(hints);
        int xlist[] = new int[180];
        int ylist[] = new int[180];

        Dimension d = getPreferredSize();
        // right and bottom edges of the drawing area
        int right = d.width-1;
        int bottom = d.height-2;
        g2.setColor(Color.lightGray);
        g2.setPaint(new GradientPaint(0, 0, Color.gray, 0, bottom, Color.gray));
        g2.fillRect(0, 0, right, bottom);
        g2.setColor(Color.white);
        g2.drawLine(right+1, 0+1,  right+1,  bottom+1);
        g2.drawLine(right+1,  bottom+1,  0+1,  bottom+1);
        g2.setColor(Color.white);
        g2.drawLine(right, 0,  right,  bottom);
        g2.drawLine(right,  bottom,  0,  bottom);

        // For the default size, bottom is 33, so radius = (int)(33*0.8/2) = 13; the bulb spans 26
        // pixels, and the bar and scale start at x = 26.
        int radius = (int)(bottom*0.8/2.0);
        int x0 = radius;
        int y0 = radius;
        int size = radius*2-1;
        g2.setColor(Color.black);
        // These black shapes are offset one pixel from the white bulb, end cap and tube drawn
        // next, so they show as a shadow.
        g2.fillOval(2, 2, size+1, size+1);
        g2.fillOval(right-radius+1+1,(int)(radius/2.0)+1, radius-3+1, radius+1);
        g2.fillRect(x0+1+1, (int)(radius/2.0)+1, (int)(right-radius*1.5-1)+1, radius+1);

        g2.setColor(Color.white);
        g2.fillOval(1, 1, size, size);
        g2.fillOval(right-radius+1,(int)(radius/2.0), radius-3, radius);
        g2.fillRect(x0+1,(int)(radius/2.0), (int)(right-radius*1.5-1), radius);

        g2.setColor(Color.red);
        g2.fillOval((int)(1+radius/3.0), (int)(1+radius/3.0), (int)(radius*1.35-1), (int)(radius*1.35-1));
        g2.fillRect(x0+1, (int)(radius*0.75), radius-1, (int)(radius*0.5));

        //TempLine Red
        g2.setColor(Color.lightGray);
        g2.fillRect(radius*2, (int)(radius*0.75), (int)(right-radius*2.5-2), (int)(radius*0.5));
        g2.setColor(Color.red);
        //-128~127

        int maxlen = (int)(right-radius/2.0-2 - radius*2);
        int h = (int)(radius*0.75-radius/2.0);
        // The signed byte reading (-128 to 127) is shifted by 128 to 0 to 255 and scaled to
        // maxlen; a reading of 0 fills 128/256*114 = 57 pixels.
        g2.fillRect(radius*2, (int)(radius*0.75), (int)((128+m_TempReading)/256.0*maxlen), (int)(radius*0.5));
        //ScaleLine
        g2.setColor(Color.black);
        int k = 0;
        // Puts a tick every 20 of the 256 steps, i = 0 to 240, which is 13 ticks.
        for(int i=0;i<256;i+=20) {
            k = (int)(radius*2+(double)i/256.0*maxlen);
            g2.drawLine(k, (int)(radius*0.5), k, radius);
        }
        // k sets the marker triangle's size; for radius 13 it is (int)(9.75-6.5) = 3, so the
        // triangle rises 6 pixels from the top of the bar.
        k = (int)(radius*0.75-radius/2.0);

        //HighLimit Red Tige
        g2.setColor(Color.red);
        // The marker x uses the same 128-offset scaling as the bar, so it lines up with the
        // reading it marks.
        xlist[0]=(int)(radius*2+(128+m_HighLimit)/256.0*maxlen);
        ylist[0]=(int)(radius*0.75);
        xlist[1]=xlist[0]+k*2;
        ylist[1]=ylist[0]-k*2;
        xlist[2]=xlist[0];
        ylist[2]=ylist[0]-k*2;
        g2.fillPolygon(xlist,ylist,3);
        hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g2.addRenderingHints(hints);
        //Temprature Value
        FontMetrics fm = g2.getFontMetrics(new Font("New Times Roman", Font.PLAIN, 13));
        String str="";
        // A raw reading of 0x80 (-128) means no value, whatever the show string says.
        if((m_TempReading&0xFF)==0x80)
        {
            str="N/A";
        }
        else
        {
            try {
                int to = Integer.parseInt(m_ShowString);
                // Converts Celsius to rounded Fahrenheit; for "33", 33*1.8+32 = 59.4 gives "33C /
                // 59F".
                long tn = Math.round(to*1.8+32);
                str = to+ "C / " + tn +"F";
            } catch (NumberFormatException ex) {
                str="N/A";
            }
        }
        int w = fm.stringWidth(str);

        g2.setColor(Color.black);
        g2.drawString(str, radius*2+10+1, bottom-1+1);
        g2.setColor(Color.yellow);
        g2.drawString(str, radius*2+10, bottom-1);
        //HighLimit String
        fm = g2.getFontMetrics(new Font("New Times Roman", Font.PLAIN, 11));
        // The high-limit text is right-aligned 4 pixels from the right edge, using its width from
        // the 11-point metrics, and drawn with the same one-pixel black shadow.
        h = fm.stringWidth(m_HighString);
        g2.setColor(Color.black);
        g2.drawString(m_HighString, right-h-4+1, bottom-1+1);
        g2.setColor(Color.red);
        g2.drawString(m_HighString, right-h-4, bottom-1);
    }

}

    JTempMeter tempMeter = new JTempMeter();
    JLabel NameLabel = new JLabel();
    JLabel ValueLabel = new JLabel();
    JLabel MaxLabel = new JLabel();
    JLabel MinLabel = new JLabel();

    int     SensorNumber;
    int     M;
    int     B;
    int     RExp;
    int     BExp;
    /**
     * Shared with the inner meter, which checks it on each redraw to pick between the N/A drawing
     * and the full gauge.
     */
    boolean isNA = false;
}
