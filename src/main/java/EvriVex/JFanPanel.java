/*
 * Shows one fan sensor as a round RPM gauge, with a name label below it and a history view that
 * can take the gauge's place in the center. Raw reading and limit bytes come in through init and
 * updateValue. Depending on the session's IPMI version, each byte is stored either as it is or as
 * 255 minus its unsigned value. paintBufferImage then redraws an offscreen image, and
 * paintComponent only copies that image to the screen. The Readable methods give the gauge's
 * display text back as numbers, and init has to run before updateValue.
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
import javax.swing.border.EtchedBorder;

/**
 * Uses a BorderLayout: the name label sits South, and either the meter or the history monitor
 * fills Center.
 */
public class JFanPanel extends JPanel implements Readable{
    JFanMeter fanMeter;
    HistoryMonitor hm=null;
    
    JLabel NameLabel=new JLabel();
    JLabel ValueLabel=new JLabel();
    JLabel MaxLabel=new JLabel();
    JLabel MinLabel=new JLabel();
    
    int SensorNumber;
    int M;
    int B;
    int RExp;
    int BExp;
    int Linearization;
    /**
     * Its IPMIVersion decides how reading bytes are stored, both here in updateValue and in
     * JFanMeter.setValue.
     */
    CSession session;

    /** Creates new form JFanPanel */
    public JFanPanel(int sensornumber, int m,int b,int rexp,int bexp, int linearization,CSession sesn) {
        fanMeter=new JFanMeter();
        initComponents();
        SensorNumber=sensornumber;
        Linearization=linearization;
        
        M=m;
        B=b;
        RExp=rexp;
        BExp=bexp;
        session=sesn;
        // A missing session is replaced by a new one set to IPMI version 1, so readings then take
        // the inverting branch.
        if (session==null)
        {
            session=new CSession();
            session.IPMIVersion=1;
        }
    }
    
    public  void updateValue(byte fanReading, String showString)
    {
        // Version 0 keeps the byte sign-extended, so 0xD0 becomes -48; painting masks it with 0xFF
        // and still draws it as 208. Any version other than 0, 1 or 2 leaves the previous reading
        // in place.
        if(session.IPMIVersion==0)
        {
            fanMeter.m_FanReading=fanReading;
            
        } else
        if (session.IPMIVersion==1 ||session.IPMIVersion==2 )
        {
            // readings are kept inverted for these IPMI versions
            fanMeter.m_FanReading= 255-(0xFF&fanReading) ;
            
        }
        fanMeter.m_ShowString=showString;
        // showString must not be null here. An "N/A" text forces the reading to 255, which the
        // needle formula maps to 225 degrees, the start of the scale.
        if (fanMeter.m_ShowString.equals("N/A"))
        {
            fanMeter.m_FanReading = 255;
        }
        // The buffer must be redrawn before repaint, because paintComponent only copies bimg and
        // draws nothing itself.
        fanMeter.paintBufferImage();
        fanMeter.repaint();
        // hm is created only in init, so updateValue needs init to have run first.
        hm.updateHistory();
        
    }
    public void animation()
    {
        
    }
    
    public void init(String name, byte m_FanReading, byte m_HighLimit, String showString, String highString) {
        fanMeter.setValue(m_FanReading,m_HighLimit);
        fanMeter.setString(showString,highString);
        
        fanMeter.setBorder(new EtchedBorder());
        
        NameLabel.setText(name);
        NameLabel.setBorder(new EtchedBorder());
        NameLabel.setForeground(Color.blue);
        NameLabel.setHorizontalAlignment(JLabel.CENTER);
        add(NameLabel,"South");
        
        hm=new HistoryMonitor(this);
        hm.surf.setPreferredSize(new Dimension(90,90));
        add(hm,"Center");
        // A BorderLayout center holds one component, so adding the meter after hm makes the meter
        // the one that is laid out, while hm stays a child of the panel.
        add(fanMeter,"Center");
        
        
    }
    public void showFan()
    {
        // Unlike showMeter, this adds without removing anything first; the layout shows whichever
        // component was added last.
        add(fanMeter,"Center");
    }
    public void showHisotry()
    {
        add(hm,"Center");
    }
    private void initComponents() {
        
        setLayout(new BorderLayout());
        
    }
    /**
     * Reads count bytes as a little-endian unsigned value, starting from the highest index. For
     * example, {0x34, 0x12} with offset 0 and count 2 gives 0x1234. A count above 4 shifts the
     * high bytes out of the int.
     */
    private int ByteToInt(byte b[], int offset,int count)
    {
        
        int value=0;
        int i;
        for (i=offset+count-1;i>=offset;i--)
        {
            value=value<<8;
            value=value+(b[i]&0xFF);
        }
        return value;
    }
    
    /**
     * Writes value little-endian into four bytes, so b needs room from offset to offset+3.
     */
    private void IntToByte(byte b[],int offset,int value)
    {
        b[offset+0]=(byte)(value);
        b[offset+1]=(byte)(value>>8);
        b[offset+2]=(byte)(value>>16);
        b[offset+3]=(byte)(value>>24);
    }
    
    /**
     * Parses the displayed text. Any text that is not an integer, such as "N/A", gives 0.
     */
    public float getValue() {
        int v  = 0;
        
        try {
            v = Integer.parseInt(fanMeter.m_ShowString);
        } catch(NumberFormatException NFE) {
        }
        return (float)v;
    }
    
    /**
     * A fixed scale top of 15000, the same for every sensor.
     */
    public float maxValue() {
        return 15000f;
    }
    
    public float getOffset() {
        return 0;
    }
    
    public String getTitle() {
        return NameLabel.getText();
    }
    
    public float highLimit() {
        return -1f;
    }
    
    /**
     * Parses the limit text that the meter draws in red in its corner. Non-numeric text gives 0.
     */
    public float lowLimit() {
        int v  = 0;
        
        try {
            v = Integer.parseInt(fanMeter.m_HighString);
        } catch(NumberFormatException NFE) {
        }
        return (float)v;
    }
    
    
    public void showHistory() {
        // Both children are removed first, so only the history monitor is left in the center.
        remove(fanMeter);
        remove(hm);
        add(hm,"Center");
    }
    
    public void showMeter() {
        remove(fanMeter);
        remove(hm);
        add(fanMeter,"Center");
    }
    
    /**
     * Gauge face drawn into a fixed-size offscreen image. Its scale runs 270 degrees clockwise,
     * from 225 degrees at the lower left to -45 degrees at the lower right.
     */
    public class JFanMeter extends JPanel{
        int value;
        Color colorvalue;
        /**
         * The byte casts widen by sign extension, so the defaults hold -128 and -48. Painting
         * masks them back to 128 and 208.
         */
        int m_HighLimit=(byte)0x80;
        int m_FanReading=(byte)0xD0;
        String m_ShowString="4800";
        String m_HighString="1777";
        
        /** Creates a new fan meter */
        public JFanMeter() {
            super.setPreferredSize(new Dimension(90,90));
        }
        
        public void animation()
        {
            Thread t=new Thread()
            {
                public void run()
                {
                    int i;
                    // len is computed once, before the loop starts. Each updateValue call below
                    // changes m_FanReading, but the number of steps stays fixed; an interrupt only
                    // cuts one 50 ms pause short.
                    int len=255-m_FanReading;
                    for (i=0;i<len;i++)
                    {
                        updateValue((byte)i,m_ShowString);
                        try
                        {
                            sleep((long)50);
                            
                        }  catch (InterruptedException ie) {}
                    }
                    
                }
            };
            t.start();
            
        }
        /**
         * Converts the limit the same way updateValue converts the reading, so the needle and the
         * red zone use one scale. Other versions leave both fields unchanged.
         */
        public void setValue(byte fanReading, byte hLimit)
        {
            if(session.IPMIVersion==0)
            {
                m_FanReading=fanReading;
                m_HighLimit=hLimit;
            } else
            if (session.IPMIVersion==1 ||session.IPMIVersion==2 )
            {
                m_FanReading= 255-(0xFF&fanReading) ;
                m_HighLimit= 255-(0xFF&hLimit) ;
            }
        }
        
        public void setString(String m_string, String m_h)
        {
            m_ShowString=m_string;
            m_HighString=m_h;
        }
        
        public void paintComponent(Graphics g)
        {
            if (bimg!=null)
            {
                g.drawImage(bimg,0,0,this);
            }
        }
        
        private BufferedImage bimg;
        public void paintBufferImage()
        {
            int i;
            Dimension d=getPreferredSize();
            // The image is made once, at the preferred size, and not resized later. createImage
            // returns null while the component is not displayable, so the first call needs the
            // meter to be on screen.
            if (bimg==null){
                bimg = (BufferedImage) createImage(
                        d.width,
                        d.height);
            }
            
            Graphics2D g2 = bimg.createGraphics();
            RenderingHints renderHints = new RenderingHints(null);
            renderHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2.addRenderingHints(renderHints);
            int [] x=new int[180];
            int [] y=new int[180];
            
            int r;
            d=getPreferredSize();
            // r is half of the smaller side; at the default 90x90, r is 45 and the center is
            // (45,45).
            r=(d.height>d.width)?d.width:d.height;
            r=r/2;
            int centerx=(int)(d.width/2.0);
            int centery=(int)(d.height/2.0);
            {
                
                g2.setColor(Color.lightGray);
                g2.setPaint(new GradientPaint(0,0,Color.gray,0,d.height-2,Color.gray));
                g2.fillRect(0,0,d.width-1,d.height-2);
                g2.setColor(Color.white);
                g2.drawLine(d.width-1,0,d.width-1,d.height-2);
                g2.drawLine(d.width-1,d.height-2,0,d.height-2);
                
            }
            
            
            // red zone from the start of the scale (225 degrees) down to the high limit
            g2.setColor(Color.red);
            
            
            
            x[0]=centerx ;
            y[0]=centery;
            
            
            int l=1;
            // The red wedge starts at the center and steps from 225 degrees down in 10 degree
            // steps to the limit angle, -45 + 270*limit/256. For a limit of 128 the limit angle is
            // 90, so the points run 225, 215, ..., 95.
            for (i=225;i>= -45+( (int) ((270)*((((m_HighLimit&0xFF))))/256.0));i-=10)
            {
                x[l]=centerx+(int) (r*0.8 *Math.cos(i/180.0*3.141596));
                y[l]=centery-(int) (r*0.8 *Math.sin(i/180.0*3.141596));
                l++;
            }
            
            
            
            
            // Adds the exact limit angle so the wedge ends on the boundary and not on the last 10
            // degree step.
            x[l]=centerx +(int) (r*0.8 *Math.cos((-45+(270.0)*((((m_HighLimit&0xFF))))/256.0)/180.0*3.141596));
            y[l]=centery -(int) (r*0.8 *Math.sin((-45+(270.0)*((((m_HighLimit&0xFF))))/256.0)/180.0*3.141596));
            l++;
            x[l]=centerx ;
            y[l]=centery;
            // Only indices 0 to l-1 are used, so the center stored at x[l] is left out. The
            // polygon still closes back to x[0], which is also the center.
            g2.fillPolygon(x,y,l);
            
            g2.setColor(Color.black);
            
            int sStartX= centerx+(int) (r*0.8 *Math.cos((-45)/180.0*3.141596));
            int sStartY= centery-(int) (r*0.8 *Math.sin((-45)/180.0*3.141596));
            
            
            // Draws the arc at 0.8r as straight chords between 10 degree points, from -45 to 225.
            for (i=-35;i<226;i+=10)
            {
                
                int sEndX= centerx+(int) (r*0.8 *Math.cos(i/180.0*3.141596));
                int sEndY= centery-(int) (r*0.8 *Math.sin(i/180.0*3.141596));
                
                g2.drawLine(sStartX,sStartY,sEndX,sEndY);
                sStartX=sEndX;
                sStartY=sEndY;
            }
            // Draws 28 radial ticks, from 0.7r to 0.8r, at -45, -35, ..., 225.
            for (i=-45;i<226;i+=10)
            {
                
                int sEndX= centerx+(int) (r*0.7 *Math.cos(i/180.0*3.141596));
                int sEndY= centery-(int) (r*0.7 *Math.sin(i/180.0*3.141596));
                int sHEndX= centerx+(int) (r*0.8 *Math.cos(i/180.0*3.141596));
                int sHEndY= centery-(int) (r*0.8 *Math.sin(i/180.0*3.141596));
                g2.drawLine(sEndX,sEndY,sHEndX,sHEndY);
            }
            
            {
                // Draws the same arc and ticks again in white, shifted one pixel up and left, to
                // give a bevelled edge.
                g2.setColor(Color.white);
                sStartX= centerx+(int) (r*0.8 *Math.cos((-45)/180.0*3.141596));
                sStartY= centery-(int) (r*0.8 *Math.sin((-45)/180.0*3.141596));
                
                
                for (i=-35;i<226;i+=10)
                {
                    
                    int sEndX= centerx+(int) (r*0.8 *Math.cos(i/180.0*3.141596));
                    int sEndY= centery-(int) (r*0.8 *Math.sin(i/180.0*3.141596));
                    
                    g2.drawLine(sStartX-1,sStartY-1,sEndX-1,sEndY-1);
                    sStartX=sEndX;
                    sStartY=sEndY;
                }
                for (i=-45;i<226;i+=10)
                {
                    
                    int sEndX= centerx+(int) (r*0.7 *Math.cos(i/180.0*3.141596))-1;
                    int sEndY= centery-(int) (r*0.7 *Math.sin(i/180.0*3.141596))-1;
                    int sHEndX= centerx+(int) (r*0.8 *Math.cos(i/180.0*3.141596))-1;
                    int sHEndY= centery-(int) (r*0.8 *Math.sin(i/180.0*3.141596))-1;
                    g2.drawLine(sEndX,sEndY,sHEndX,sHEndY);
                }
                
            }
            
            // needle, drawn as a shadow first and then highlighted
            g2.setColor(Color.black);
            // A reading of 255 points at 225 degrees, the scale start. For 208: 225 - 47/256*270 =
            // 175.43, cut down to 175 degrees.
            int aStartAngle= (int) (225-(255-(m_FanReading&0xFF)) /256.0*270.0);
            x[0]=centerx+(int) (r*0.85 *Math.cos(aStartAngle/180.0*3.141596));
            y[0]=centery-(int) (r*0.85 *Math.sin(aStartAngle/180.0*3.141596));
            
            // The tip sits at 0.85r; the other three corners sit at 0.1r at +90, +180 and +270
            // degrees, which makes a narrow kite around the center.
            x[1]=centerx+(int) (r*0.1 *Math.cos((90+aStartAngle)/180.0*3.141596));
            y[1]=centery-(int) (r*0.1 *Math.sin((90+aStartAngle)/180.0*3.141596));
            x[2]=centerx+(int) (r*0.1 *Math.cos((180+aStartAngle)/180.0*3.141596));
            y[2]=centery-(int) (r*0.1 *Math.sin((180+aStartAngle)/180.0*3.141596));
            x[3]=centerx+(int) (r*0.1 *Math.cos((270+aStartAngle)/180.0*3.141596));
            y[3]=centery-(int) (r*0.1 *Math.sin((270+aStartAngle)/180.0*3.141596));
            
            g2.fillPolygon(x,y,4);
            g2.setColor(Color.white);
            int AStartAngle= (int) (225-(255-(m_FanReading&0xFF)) /256.0*270.0);
            x[0]=centerx+(int) (r*0.85 *Math.cos(AStartAngle/180.0*3.141596))-1;
            y[0]=centery-(int) (r*0.85 *Math.sin(AStartAngle/180.0*3.141596))-1;
            
            x[1]=centerx+(int) (r*0.1 *Math.cos((90+AStartAngle)/180.0*3.141596))-1;
            y[1]=centery-(int) (r*0.1 *Math.sin((90+AStartAngle)/180.0*3.141596))-1;
            x[2]=centerx+(int) (r*0.1 *Math.cos((180+AStartAngle)/180.0*3.141596))-1;
            y[2]=centery-(int) (r*0.1 *Math.sin((180+AStartAngle)/180.0*3.141596))-1;
            x[3]=centerx+(int) (r*0.1 *Math.cos((270+AStartAngle)/180.0*3.141596))-1;
            y[3]=centery-(int) (r*0.1 *Math.sin((270+AStartAngle)/180.0*3.141596))-1;
            
            g2.fillPolygon(x,y,4);
            
            // Antialiasing is switched off for the text that follows.
            renderHints.put(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.addRenderingHints(renderHints);
            
            g2.setColor(Color.white);
            // This width is used only to center "RPM" on centerx.
            FontMetrics fm=g2.getFontMetrics(new Font("New Times Roman",Font.BOLD,11));
            int len=fm.stringWidth("RPM");
            
            g2.setColor(Color.black);
            // A black copy one pixel down and right acts as a shadow under the white text. With r
            // of 45, the white text sits at y 33.
            g2.drawString("RPM",centerx -(int)(len/2.0)+2+1, centery-(int)(r*0.8/2.0)+6+1);
            g2.setColor(Color.white);
            g2.drawString("RPM",centerx -(int)(len/2.0)+2,centery-(int)(r*0.8/2.0)+6);
            
            
            FontMetrics fmu=g2.getFontMetrics(new Font("New Times Roman",Font.PLAIN,13));
            g2.setColor(Color.yellow);
            len=fmu.stringWidth(m_ShowString);
            g2.setColor(Color.black);
            // The value text is centered near the bottom of the dial; with r of 45 its baseline is
            // at y 75.
            g2.drawString(m_ShowString, centerx+1-(int)(len/2.0),centery+(int)(r*0.8)-6+1);
            g2.setColor(Color.yellow);
            g2.drawString(m_ShowString, centerx-(int)(len/2.0),centery+(int)(r*0.8)-6);
            
            FontMetrics fmt=g2.getFontMetrics(new Font("New Times Roman",Font.PLAIN,11));
            len=fmt.stringWidth(m_HighString);
            g2.setColor(Color.black);
            // The limit text goes in the bottom-left corner: red at y height-5, over a black copy
            // one pixel lower and to the right.
            g2.drawString(m_HighString,2,d.height-2-3+1);
            g2.setColor(Color.red);
            g2.drawString(m_HighString, 1,d.height-2-3);
            
        }
        
    }
    
}
