/*
 * Shows one fan's RPM reading as a dial gauge with the sensor name below it. The outer panel owns
 * the name label and an inner meter panel; init fills both and lays them out, and each later
 * updateValue or setNA stores the reading, recolours the name and redraws the meter. The meter
 * does not draw the dial while Swing paints: paintBufferImage renders the dial, red sector, needle
 * and text into an off-screen image, and paintComponent only copies that image. Readings arrive as
 * a byte that is stored inverted, 255 minus the unsigned value, and the drawing code undoes that
 * inversion to place the needle.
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

public class JFanPanel extends JPanel
{
    JFanMeter fanMeter = new JFanMeter();
    JLabel     NameLabel  = new JLabel();
    JLabel     ValueLabel = new JLabel();
    JLabel     MaxLabel   = new JLabel();
    JLabel     MinLabel   = new JLabel();
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    int Linearization;
    /**
     * Chooses which picture paintBufferImage renders: true draws only the N/A face, false the full
     * dial. setNA sets it, and updateValue clears it before redrawing.
     */
    boolean isNA = false;
	    
    /** Creates new form JFanPanel */
    public JFanPanel()
    {
        initComponents();
    }
    
    /**
     * The meter level of an RPM reading: fullSpeedRPM maps to 256, and levels above 255 are held
     * at 255 so that full speed does not wrap to zero in the byte.
     */
    public static byte level(int rpm, int fullSpeedRPM)
    {
        // For example rpm 7500 with fullSpeedRPM 15000 gives 7500*256/15000 = 128. A fullSpeedRPM
        // of zero throws ArithmeticException, and the product rpm*256 is computed in int before
        // the division.
        return (byte) Math.min(255, rpm * 256 / fullSpeedRPM);
    }
    
    public void updateValue(byte Value,String ShowString)
    {
        // The unsigned reading is inverted before storing, so raw 0 is kept as 255 and raw 200
        // (byte -56) as 55; paintContent turns it back with 0xff minus the stored value to place
        // the needle.
        fanMeter.m_FanReading = 255 - (0xff & Value);
        fanMeter.m_ShowString = ShowString;
        // An N/A string forces the stored value to 255, which paintContent maps back to reading 0,
        // so the needle rests at the start of the dial while the text shows N/A.
        if(fanMeter.m_ShowString.equals("N/A"))
            fanMeter.m_FanReading = 0xff;
        // The name turns red when the reading is at or below the high-limit string. Both strings
        // are parsed as numbers here, unless the reading is "N/A".
        if (!fanMeter.m_ShowString.equals("N/A") && Double.parseDouble(fanMeter.m_HighString) >= Double.parseDouble(fanMeter.m_ShowString) )
           NameLabel.setForeground(Color.RED);
        else
           NameLabel.setForeground(Color.BLUE);
        // The flag is cleared only after the strings are stored and compared, so a reading or high
        // string that is not numeric and not N/A throws NumberFormatException above and leaves the
        // meter image unchanged. Example: high string 1777 with reading 1500 or 1777 turns the
        // name red, while 1800 keeps it blue.
        isNA = false;
        // The image is rebuilt before repaint because paintComponent only copies it; if the meter
        // is not yet displayable the image cannot be created and nothing new is shown.
        fanMeter.paintBufferImage();
        fanMeter.repaint();
    }
    public void setNA()
    {
        // Only the flag changes; the stored reading and strings stay, so a later updateValue draws
        // the full dial again.
        isNA = true;
        fanMeter.paintBufferImage();
        fanMeter.repaint();
        NameLabel.setForeground(Color.BLUE);
    }
    public void animation()
    {
    }
    /**
     * Until this runs the panel has no children, since this is where the label and meter are added
     * to the layout. It stores the values but does not render the image, so the meter stays blank
     * until updateValue or setNA is called after it becomes displayable.
     */
    public void init(String Name, byte Value,byte HighLimit,String ShowString,String HighString)
    {
	fanMeter.setValue(Value, HighLimit);
	fanMeter.setString(ShowString, HighString);

        fanMeter.setBorder(new EtchedBorder());
	NameLabel.setText(Name);
	NameLabel.setBorder(new EtchedBorder());
	NameLabel.setForeground(Color.blue);
        NameLabel.setHorizontalAlignment(JLabel.CENTER);
	add(NameLabel, BorderLayout.SOUTH);
	add(fanMeter, BorderLayout.CENTER);
    }    
    
    private void initComponents()
    {
        setLayout( new BorderLayout() );
    }
    /**
     * Reads len bytes as a little-endian number: the loop starts at the last byte and shifts left,
     * so b[offset] ends as the lowest byte. Example: bytes 0x34, 0x12 with offset 0 and len 2 give
     * 0x1234. With len above 4 the highest-indexed bytes are shifted out of the int.
     */
    private int ByteToInt(byte[] b, int offset, int len)
    {
	int result = 0;
	for (int i = offset + len - 1; i >= offset; i--)
	{
	    result = (result << 8) + (b[i] & 0xff);
	}
	return result;
    }		

    /**
     * Writes the four bytes of value at offset, lowest byte first, the inverse of ByteToInt with
     * len 4; the array needs at least offset+4 entries or ArrayIndexOutOfBoundsException is
     * thrown.
     */
    private void IntToByte(byte[] b, int offset, int value)
	{
	    b[offset + 0] = (byte)value;
	    b[offset + 1] = (byte)(value >> 8);
	    b[offset + 2] = (byte)(value >> 16);
	    b[offset + 3] = (byte)(value >> 24);
	}    
    
     /**
      * The displayed string parsed as a whole number; N/A, a decimal such as 1500.5 or any other
      * non-integer text yields 0 rather than an exception.
      */
     public float getValue()
    {
    	int temp = 0;
    	try
    	{
    	    temp = Integer.parseInt(fanMeter.m_ShowString);
    	}
    	catch (java.lang.NumberFormatException e)
    	{
    	}
        return temp;
    }

    public float maxValue()
    {
    	return (float)15000.0;
    }

    public float getOffset()
    {
        return (float)0.0;
    }

    public String getTitle()
    {
        return NameLabel.getText();
    }

    public float highLimit()
    {
    	return (float)-1.0;
    }

    /**
     * Parses the high-limit string, the threshold at or below which updateValue turns the name
     * red; non-integer text gives 0.
     */
    public float lowLimit()
    {
    	int temp = 0;
    	try
    	{
    	    temp = Integer.parseInt(fanMeter.m_HighString);
    	}
    	catch (java.lang.NumberFormatException e)
    	{
    	}
        return temp;
    }

    /**
     * Draws the gauge at a fixed preferred size of 80 by 80 pixels and holds the values it shows:
     * the inverted reading, the inverted high limit and the two display strings.
     */
    class JFanMeter extends JPanel
    {

        boolean showLimit = false;
        int value;
        Color colorvalue;
        /**
         * These defaults are only starting values that setValue and updateValue replace;
         * paintContent masks both with 0xff before use.
         */
        int m_HighLimit   = -128;
        int m_FanReading  = -48;
        String m_ShowString  = "4800";
        String m_HighString  = "1777";

         private BufferedImage bimg;

        public JFanMeter()
        {
            super.setPreferredSize(new Dimension(80,80));
        }
        /**
         * Sweeps the needle up from reading 0 toward the current reading, one step every 50 ms, by
         * calling the outer updateValue from a new thread. j is taken once at the start, so a
         * reading of 100 gives 100 steps, about five seconds, and each step reuses the current
         * display string.
         */
        public void animation()
        {
            new Thread()
            {
                public void run()
                {
                    int j = 0xff - m_FanReading;
                    int i;
                    for (i = 0;i < j; i++)
                    {
                        updateValue((byte)(i), m_ShowString);
                        try {
                            Thread.sleep(50);
                        }
                        catch(InterruptedException e) {}
                    }
                }
            }.start();
        }
        public void setValue(byte Value, byte HighLimit)
        {
            m_FanReading = (255 - (0xff & Value));
            // HighLimit is widened as a signed byte, so 255-(int)HighLimit can reach 383;
            // paintContent masks with 0xff, which gives the same result as using the unsigned
            // value. Example: byte -1 gives 256, masked to 0, matching 255 minus unsigned 255.
            m_HighLimit = (255 - (int)HighLimit);
        }

        public void setString(String showingString, String highString)
        {
          m_ShowString = showingString;
          m_HighString = highString;
        }

        public void paintComponent(Graphics g)
        {
            // Only the buffered image is copied; before the first paintBufferImage succeeds
            // nothing is drawn here.
            if (bimg != null)
            {
                g.drawImage(bimg,0,0,this);
            }
        }

        public void paintBufferImage()
        {
            Dimension dim = getPreferredSize();
            // The image is created once at the preferred size and then reused, so later size
            // changes do not resize it. createImage returns null while the component is not
            // displayable, in which case nothing is rendered and a later call tries again.
            if (bimg == null)
            {
                bimg = (BufferedImage)createImage(dim.width,dim.height);
            }
            if (bimg == null)
            {
                return;
            }
            // paint content into bimg, which paintComponent then draws
            if(isNA)
                paintNA();
            else
                paintContent();
        }
        
        /**
         * The N/A face is a plain grey fill with the text placed where paintContent puts the RPM
         * label, centred by the width of RPM; the black copy one pixel down and right gives a
         * shadow.
         */
        private void paintNA()
        {
            Graphics2D g2d = bimg.createGraphics();

            Dimension dim = getPreferredSize();
            int r=0,cx,cy;
            if (dim.height > dim.width)
                r = dim.width;
            else
                r = dim.height;
            r /= 2;

            cx = (int)(dim.width/2.0);
            cy = (int)(dim.height/2.0);

            g2d.setColor(Color.lightGray);
            g2d.setPaint(new GradientPaint(0,0,Color.gray,0,dim.height-2,Color.gray));
            g2d.fillRect(0,0,dim.width-1,dim.height-2);

            g2d.setColor(Color.white);

            Font font = new Font("New Times Roman", Font.BOLD, 11);
            FontMetrics fm = g2d.getFontMetrics(font);
            int strlen = fm.stringWidth("RPM");

            g2d.setColor(Color.black);
            g2d.drawString("N/A",cx-(int)(strlen/2.0) + 2+1,cy-(int)(r*0.8/2.0)+6+1);
            g2d.setColor(Color.white);
            g2d.drawString("N/A",cx-(int)(strlen/2.0) + 2,cy-(int)(r*0.8/2.0)+6);
        }
        private void paintContent()
        {

            Graphics2D g2d = bimg.createGraphics();
            RenderingHints hints = new RenderingHints(null);
            hints.put( RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.addRenderingHints(hints);

            int[] ox = new int[180];
            int[] oy = new int[180];
            int i;
            // Radius is half the shorter side: at 80 by 80, r is 40 and the centre is (40,40), so
            // the dial arc has radius 32 and the ticks run from 28 to 32.
            Dimension dim = getPreferredSize();
            int r=0,cx,cy;
            if (dim.height > dim.width)
                r = dim.width;
            else
                r = dim.height;
            r /= 2;

            cx = (int)(dim.width/2.0);
            cy = (int)(dim.height/2.0);

            g2d.setColor(Color.lightGray);
            g2d.setPaint(new GradientPaint(0,0,Color.gray,0,dim.height-2,Color.gray));
            g2d.fillRect(0,0,dim.width-1,dim.height-2);



            g2d.setColor(Color.white);
            g2d.drawLine(dim.width-1,0,dim.width-1,dim.height-2);
            g2d.drawLine(dim.width-1,dim.height-2,0,dim.height-2);
            g2d.setColor(Color.red);

            // red sector from the dial start down to the high limit
            ox[0] = cx;
            oy[0] = cy;

            i = 1;
            // Angles are in degrees, 0 pointing right and growing anticlockwise because y
            // subtracts the sine; the dial runs clockwise from 225 (lower left) to -45 (lower
            // right), 270 degrees for 256 steps. Example: high limit byte 64 is stored as 191,
            // giving -45+201 = 156, so points at 225 through 165, then the exact end at about
            // 156.4.
            for (int angle = 225; angle >= -45 + (int)(((m_HighLimit & 0xff)*270.0/256)); angle-=10)
            {
                ox[i] = cx + (int)(r*0.8*Math.cos((angle/180.0)*3.141596));
                oy[i] = cy - (int)(r*0.8*Math.sin((angle/180.0)*3.141596));
                i++;
            }
            ox[i] = cx + (int)(r*0.8*Math.cos((-45+((m_HighLimit & 0xff)*270.0/256))/180.0*3.141596));
            oy[i] = cy - (int)(r*0.8*Math.sin((-45+((m_HighLimit & 0xff)*270.0/256))/180.0*3.141596));
            i++;
            ox[i] = cx;
            oy[i] = cy;
            // fillPolygon closes the outline back to the centre in slot 0, giving a pie slice. At
            // most 28 arc points plus the ends are used, well within the 180 slots.
            g2d.fillPolygon(ox,oy,i);

            g2d.setColor(Color.black);

            int x,y,prex,pres;

            // The arc is drawn as straight segments between points 10 degrees apart from -45 to
            // 225, and the ticks at the same 28 angles; the white pass below repeats both one
            // pixel up and left for a raised look.
            prex = cx + (int)(r*0.8*Math.cos((-45)/180.0*3.141596));
            pres = cy - (int)(r*0.8*Math.sin((-45)/180.0*3.141596));
            for (int angle = -35; angle < 226; angle+=10)
            {
                x = cx + (int)(r*0.8*Math.cos((angle)/180.0*3.141596));
                y = cy - (int)(r*0.8*Math.sin((angle)/180.0*3.141596));
                g2d.drawLine(prex,pres,x,y);
                prex = x;
                pres = y;
            }

            for (int angle = -45; angle < 226; angle+=10)
            {
                x = cx + (int)(r*0.7*Math.cos((angle)/180.0*3.141596));
                y = cy - (int)(r*0.7*Math.sin((angle)/180.0*3.141596));
                g2d.drawLine(x,y,cx + (int)(r*0.8*Math.cos((angle)/180.0*3.141596)),cy - (int)(r*0.8*Math.sin((angle)/180.0*3.141596)));
            }

            g2d.setColor(Color.white);

            prex = cx + (int)(r*0.8*Math.cos((-45)/180.0*3.141596));
            pres = cy - (int)(r*0.8*Math.sin((-45)/180.0*3.141596));
            for (int angle = -35; angle < 226; angle+=10)
            {
                x = cx + (int)(r*0.8*Math.cos((angle)/180.0*3.141596));
                y = cy - (int)(r*0.8*Math.sin((angle)/180.0*3.141596));
                g2d.drawLine(prex-1,pres-1,x-1,y-1);
                prex = x;
                pres = y;
            }

            for (int angle = -45; angle < 226; angle+=10)
            {
                x = cx + (int)(r*0.7*Math.cos((angle)/180.0*3.141596));
                y = cy - (int)(r*0.7*Math.sin((angle)/180.0*3.141596));
                g2d.drawLine(x-1,y-1,cx + (int)(r*0.8*Math.cos((angle)/180.0*3.141596))-1,cy - (int)(r*0.8*Math.sin((angle)/180.0*3.141596))-1);
            }

            g2d.setColor(Color.black);
            int angle;
            // Undoes the inversion: 0xff minus the stored value is the raw reading v, and the
            // needle angle is 225 - v*270/256. Example: v 0 gives 225, v 128 gives 90 (straight
            // up), v 255 gives about -43.9, cut to -43.
            angle = (int)(225 - (((0xff-(0xff & m_FanReading))/256.0)*270));
            // The needle is a four-point kite: a tip at 0.85r along the angle and three short
            // points at 0.1r turned 90, 180 and 270 degrees, so it pivots on the centre. The white
            // copy below is shifted one pixel up and left.
            ox[0] = cx + (int)(r*0.85*Math.cos((angle)/180.0*3.141596));
            oy[0] = cy - (int)(r*0.85*Math.sin((angle)/180.0*3.141596));
            ox[1] = cx + (int)(r*0.1*Math.cos((90+angle)/180.0*3.141596));
            oy[1] = cy - (int)(r*0.1*Math.sin((90+angle)/180.0*3.141596));
            ox[2] = cx + (int)(r*0.1*Math.cos((180+angle)/180.0*3.141596));
            oy[2] = cy - (int)(r*0.1*Math.sin((180+angle)/180.0*3.141596));
            ox[3] = cx + (int)(r*0.1*Math.cos((270+angle)/180.0*3.141596));
            oy[3] = cy - (int)(r*0.1*Math.sin((270+angle)/180.0*3.141596));
            g2d.fillPolygon(ox, oy, 4);


            g2d.setColor(Color.white);
            angle = (int)(225 - (((0xff-(0xff & m_FanReading))/256.0)*270));
            ox[0] = cx + (int)(r*0.85*Math.cos((angle)/180.0*3.141596))-1;
            oy[0] = cy - (int)(r*0.85*Math.sin((angle)/180.0*3.141596))-1;
            ox[1] = cx + (int)(r*0.1*Math.cos((90+angle)/180.0*3.141596))-1;
            oy[1] = cy - (int)(r*0.1*Math.sin((90+angle)/180.0*3.141596))-1;
            ox[2] = cx + (int)(r*0.1*Math.cos((180+angle)/180.0*3.141596))-1;
            oy[2] = cy - (int)(r*0.1*Math.sin((180+angle)/180.0*3.141596))-1;
            ox[3] = cx + (int)(r*0.1*Math.cos((270+angle)/180.0*3.141596))-1;
            oy[3] = cy - (int)(r*0.1*Math.sin((270+angle)/180.0*3.141596))-1;
            g2d.fillPolygon(ox, oy, 4);


            // Antialiasing is switched off for the text, which is drawn as a black shadow one
            // pixel down and right, then in colour on top.
            hints.put( RenderingHints.KEY_ANTIALIASING,
                       RenderingHints.VALUE_ANTIALIAS_OFF);
            g2d.addRenderingHints(hints);


            g2d.setColor(Color.white);

            Font font = new Font("New Times Roman", Font.BOLD, 11);
            FontMetrics fm = g2d.getFontMetrics(font);
            int strlen = fm.stringWidth("RPM");

            g2d.setColor(Color.black);
            g2d.drawString("RPM",cx-(int)(strlen/2.0) + 2+1,cy-(int)(r*0.8/2.0)+6+1);
            g2d.setColor(Color.white);
            g2d.drawString("RPM",cx-(int)(strlen/2.0) + 2,cy-(int)(r*0.8/2.0)+6);
 
            g2d.setColor(Color.yellow);
            font = new Font("New Times Roman", Font.PLAIN, 13);
            fm = g2d.getFontMetrics(font);
            // The value string is centred by its own width in a 13-point font, near the bottom of
            // the dial.
            strlen = fm.stringWidth(m_ShowString);

            g2d.setColor(Color.black);
            g2d.drawString(m_ShowString,cx-(int)(strlen/2.0)+1,cy + (int)(r*0.8)-6+1);
            g2d.setColor(Color.yellow);
            g2d.drawString(m_ShowString,cx-(int)(strlen/2.0),cy + (int)(r*0.8)-6);

            
            // When enabled, the high-limit string is drawn in red in the bottom-left corner.
            if (showLimit)
            {
                font = new Font("New Times Roman", Font.PLAIN, 11);
                fm = g2d.getFontMetrics(font);
                strlen = fm.stringWidth(m_HighString);

                g2d.setColor(Color.black);
                g2d.drawString(m_HighString,2,dim.height-2-3+1);
                g2d.setColor(Color.red);
                g2d.drawString(m_HighString,1,dim.height-2-3);
            }
        }
   }


}
