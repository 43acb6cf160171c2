/*
 * Shows one voltage sensor as an analog dial with a name label below, and can swap the dial for a
 * HistoryMonitor chart in the same center slot. init must run first: it gives the inner JVolMeter
 * its raw byte reading, its limits and their label strings, builds the HistoryMonitor over this
 * panel, and lays out the children. Each updateValue call then stores a new reading, redraws the
 * dial into JVolMeter's off-screen image, repaints it and updates the history monitor. The float
 * accessors parse the label strings and fall back to 0 when a string is not a plain number.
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

public class JVolPanel
    extends JPanel
    implements Readable{
  /**
   * The dial component; it is both the center child and the holder of the reading, limits and
   * label strings that the accessors below parse.
   */
  JVolMeter volMeter = new JVolMeter();
  /**
   * Stays null until init runs, so updateValue must not be called before init.
   */
  HistoryMonitor hm = null;
  JLabel NameLabel = new JLabel();


  int SensorNumber;
  int M;
int B;
int RExp;
int BExp;
  /**
   * Set to 0 or 15 by maxValue and returned by getOffset; it stays 0 until maxValue is first
   * called.
   */
  float offset = 0f;
  /**
   * Only sets the BorderLayout and stores the numbers; no children are added until init.
   */
  public JVolPanel( int SensorNumber, int M, int B, int RExp, int BExp){
    initComponents();
    this.SensorNumber = SensorNumber;
    this.M = M;
          this.B = B;
          this.RExp = RExp;
          this.BExp = BExp;

  }

   /**
    * Order matters: the buffer is redrawn before repaint because paintComponent only copies bimg,
    * and the history update comes last because it needs the hm that init creates.
    */
   public void updateValue(byte m_VoltReading, String m_ShowString)
   {
	   volMeter.m_VoltReading = m_VoltReading;
	   volMeter.m_ShowString = m_ShowString;
	   volMeter.paintBufferImage();
	   volMeter.repaint();
	   hm.updateHistory();
   }

  /**
   * The meter and the history monitor are both added to CENTER; BorderLayout lays out only the
   * last component added for a region, so re-adding volMeter at the end leaves the dial shown
   * while hm stays a child. The dial image is not drawn here; it first appears after updateValue
   * calls paintBufferImage.
   */
  public void init(String SensorName, byte m_VoltReading, byte m_HighLimit, byte m_LowLimit, String m_ShowString, String m_HighString, String m_LowString)
  {
        volMeter.setValue(m_VoltReading, m_HighLimit, m_LowLimit);
        volMeter.setString(m_ShowString, m_HighString, m_LowString);
        volMeter.setBorder(new EtchedBorder());

        add(volMeter, BorderLayout.CENTER);

        //title
        NameLabel.setText(SensorName);
        NameLabel.setBorder(new EtchedBorder());
        NameLabel.setForeground(Color.blue);

        NameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        add(NameLabel, BorderLayout.SOUTH);

        hm = new HistoryMonitor(this);
        // Gives the chart the dial's 98-pixel width.
        hm.surf.setPreferredSize(new Dimension(98, 90));
        add(hm, BorderLayout.CENTER);

        add(volMeter, BorderLayout.CENTER);
  }
  /**
   * Only re-adds the meter so that BorderLayout centers it; unlike showMeter, it does not remove
   * hm first.
   */
  public void showVol()
  {
    add(volMeter, BorderLayout.CENTER);
  }

  /**
   * Only re-adds hm so that BorderLayout centers it, without removing the meter first.
   */
  public void showHisotry()
  {
    add(hm, BorderLayout.CENTER);
  }

  private void initComponents()
  {
    setLayout( new BorderLayout());
  }


  /**
   * Reads ReadNum bytes from NewOffset as an unsigned little-endian integer: the loop starts at
   * the highest index and shifts left by 8 for each byte. For bytes {0x34, 0x12} at offset 0 with
   * ReadNum 2, the result is 0x1234. With more than four bytes, the earliest ones are shifted out
   * of the int.
   */
  private int ByteToInt(byte[] MyBuffer, int NewOffset, int ReadNum)
  {
      int Value = 0, TempValue;
      int value = 0;
      int i;

      for( i=NewOffset+ReadNum-1;i>= NewOffset;i--)
      {
        value = MyBuffer[i];
        Value <<= 8;
        // Masking with 0xFF undoes sign extension, so byte 0x80 adds 128 rather than -128.
        TempValue = value& 0xFF;
        Value += TempValue;
   }
   return Value;

  }
  /**
   * Writes value as four little-endian bytes at NewOffset, lowest byte first, so 0x12345678
   * becomes 78 56 34 12; the buffer needs at least NewOffset+4 bytes.
   */
  private void IntToByte(byte[] MyBuffer, int NewOffset, int value)
  {
      MyBuffer[0+NewOffset] = (byte)value;
     MyBuffer[1+NewOffset] = (byte)(value >> 8);
     MyBuffer[2+NewOffset] = (byte)(value >> 16);
     MyBuffer[3+NewOffset] = (byte)(value >> 24);
 }

  /**
   * Always returns 15; only offset varies. offset becomes 15 when the high-limit string parses to
   * a negative number, and 0 otherwise, including when parsing fails and leaves 0. A string such
   * as "15.00V" fails Float.parseFloat because of the unit letter, so it takes the 0 branch.
   */
  public float maxValue()
  {
    float maxValue= 0;
    try
    {

      maxValue = Float.parseFloat(volMeter.m_HighString);
    }catch(java.lang.NumberFormatException e)
    {

    }
    if (maxValue  >= 0)
    {
        offset = 0f;
        return 15;

    }else
    {
        offset = 15f;
        return 15  ;
    }

  }

  /**
   * Parses the displayed string as a float and returns 0 when it is not a bare number.
   */
  public float getValue()
  {
    float iValue = 0;
    try{
      iValue = Float.parseFloat(volMeter.m_ShowString);
    }catch(java.lang.NumberFormatException e)
    {

    }
    return iValue;
  }


  public float getOffset()
  {
    return offset;
  }

  public String getTitle()
  {
    return NameLabel.getText();
  }

   /**
    * Applies the same parse-or-zero rule to the high label string.
    */
   public float highLimit()
  {
      float f= 0;
      try{
        f = Float.parseFloat(volMeter.m_HighString);
      }catch(java.lang.NumberFormatException e)
      {

      }
    return f;
  }
  /**
   * Applies the same parse-or-zero rule to the low label string.
   */
  public float lowLimit()
  {
     float f = 0;
      try
      {
          f = Float.parseFloat( volMeter.m_LowString);
      }
      catch(java.lang.NumberFormatException e)
      {

      }
    return f;
  }

  /**
   * Removing both children before adding one leaves only the chart in the container, whichever of
   * the two was shown before.
   */
  public void showHistory()
  {
    this.remove( volMeter);
    this.remove(hm);
    add(hm, BorderLayout.CENTER);

  }

  /**
   * Mirror of showHistory that leaves only the dial in the center.
   */
  public void showMeter()
  {
    this.remove(volMeter);
    this.remove(hm);
    add(volMeter, BorderLayout.CENTER);

  }

  /**
   * Draws a semicircular gauge from raw byte values. A byte b maps to 30 + (256 - b) * 120 / 256
   * degrees, counted counter-clockwise from the right, so byte 0 points at 150 degrees (far left)
   * and 0xFF at about 30.5 degrees (far right). Drawing happens off-screen in paintBufferImage;
   * paintComponent only copies the result.
   */
  public class JVolMeter extends JPanel
  {
    int value;
    Color colorvalue;

    /**
     * The default 0xC0 maps to 60 degrees, so the high red zone spans 30 to 60; 0x80 maps to 90,
     * so the low red zone spans 90 to 150.
     */
    byte  m_HighLimit = (byte)0xC0;
    byte m_LowLimit = (byte)0x80;

      /**
       * The default reading 0xD0 (208) gives (int)(30 + 48 / 256.0 * 120) = (int)52.5 = 52
       * degrees.
       */
      byte  m_VoltReading = (byte)0xD0;
    /**
     * The label texts are drawn as given and are only parsed by the outer panel's accessors; they
     * are not derived from the byte values.
     */
    String m_ShowString = "12.34V";
    String m_HighString = "15.00V";
    String m_LowString = "0.0V";
    /**
     * Created at the first paintBufferImage call and reused for every redraw after that.
     */
    private BufferedImage bimg ;


    public JVolMeter()
    {
      super.setPreferredSize(new Dimension(98, 58));

    }


    /**
     * Stores bytes only; nothing is redrawn until paintBufferImage runs.
     */
    public void setValue( byte m_VoltReading,
  byte m_HighLimit,
  byte m_LowLimit)
    {
      this.m_VoltReading = m_VoltReading;
      this.m_HighLimit = m_HighLimit;
      this.m_LowLimit = m_LowLimit;

    }

      public void setString(String m_ShowString,
    String m_HighString,
    String m_LowString)
    {
      this.m_ShowString = m_ShowString;
      this.m_HighString = m_HighString;
      this.m_LowString = m_LowString;
    }


    /**
     * Until paintBufferImage has run once, bimg is null and this draws nothing.
     */
    public  void paintComponent(Graphics g)
    {

    if (bimg != null)
    {
      g.drawImage(bimg, 0, 0, this); // see javadoc for more info on the parameters
    }


  }



  /**
   * Renders the whole dial into bimg in layers: gray face, red limit zones, black rim with a white
   * copy one pixel up and left, tick marks, the "V" caption, a needle shadowed the same way, and
   * then the reading and the two limit labels. All sizes come from the preferred size, and the
   * image keeps the size it had at the first call.
   */
  public void paintBufferImage()
  {
         Graphics2D g2;

         Dimension d = getPreferredSize();

          if (bimg == null)
          {

              bimg = (BufferedImage)createImage(d.width, d.height);
          }

          g2 = bimg.createGraphics();
          // Has the panel's UI paint its background into the image first, which covers the
          // previous needle and text.
          super.paintComponent(g2);


	  g2 = g2;
      RenderingHints renderHints = new RenderingHints(null);
	  renderHints.put(	RenderingHints.KEY_ANTIALIASING,
	  						RenderingHints.VALUE_ANTIALIAS_ON);

	  g2.addRenderingHints(renderHints);


    int   x[]= new int[180], y[]= new int[180];
    int   p = 0;
    d = getPreferredSize();
    // h is the dial radius: the height, capped at width / 2 / cos(constant) so that the face's
    // half-width h*cos(constant) never exceeds half the panel width. With the 98x58 preferred
    // size, 49 / 0.866 is about 56.6, which is below 58, so h = 56.
    int   h = (int)(d.height > d.width / 2.0 / Math.cos(0.5235986666666667) ? d.width / 2.0 / Math.cos(0.5235986666666667): d.height);
    int   offest = 0;
    int   w = (int)(d.width/2.0);
    int   x0 = w;
    // The pivot sits on the dial's bottom row (y0 = h), and screen y grows downward, which is why
    // the sine terms below are subtracted.
    int   y0 = h - offest;
    // For h = 56 this gives xfrom = 49 - 48 = 1 and xto = 97, the face rectangle's horizontal
    // extent.
    int   xfrom = x0 - (int)(h*Math.cos(0.5235986666666667));
    int   xto = x0 + (int)(h*Math.cos(0.5235986666666667));
    int   yfrom = offest;
    int   yto = h-offest;

    g2.setColor(Color.lightGray);
    // Both ends of the gradient are gray, so the fill is solid.
    g2.setPaint(new GradientPaint(xfrom, yfrom, Color.gray,
  				xfrom, (yto - yfrom	), Color.gray));
    g2.fillRect(xfrom, 		//the x location
  		      yfrom, 		//the y location
  		      (xto-xfrom), //the width
  		      (yto-yfrom) 	//the height
  		      );


    /////////////////////////////////////

    ///////// white edge of border  ////
    ////////////////////////////////////
    g2.setColor(Color.white);
    g2.drawLine(x0 + (int)(h*Math.cos(0.5235986666666667)), offest, x0  + (int)(h*Math.cos(0.5235986666666667)) , h - offest);
    g2.drawLine(x0+ (int)(h*Math.cos(0.5235986666666667)), h - offest, 0, h - offest);


    ///////// draw red part of table ////
    //////////////////////////////////////
    g2.setColor(Color.red);
    // The high zone polygon is one inner point, then outer-ring (0.9h) points every 10 degrees
    // from 30 up to the high-limit angle, then the exact limit point, then inner-ring (0.7h)
    // points back down to 30. At most 27 points are used, far below the 180-element arrays.
    x[0] = x0 + (int)(h*0.7*Math.cos(0.5235993333333333));
    y[0] = y0 - (int)(h*0.7*Math.sin(0.5235993333333333));
    p = 1;
    for(int a= 30; a < (int)(30 + (256- (0xFF&(int)m_HighLimit))*120.0/256.0); a+=10)
    {
      x[p] = x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596));
      y[p] = y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596));


      p++;
    }

     x[p] = x0 + (int)(h*0.9*Math.cos(((double)30 + (256- (0xFF&(int)m_HighLimit))*120.0/256.0)/180*3.141596));
     y[p] = y0 - (int)(h*0.9*Math.sin(((double)30 + (256- (0xFF&(int)m_HighLimit))*120.0/256.0)/180*3.141596));



    p++;
    for(int a= 30 + (int)((256- (0xFF&(int)m_HighLimit))*120.0/256.0); a>=30; a-=10)
    {
      x[p] = x0 + (int)(h*0.7*Math.cos((double)a/180*3.141596));
      y[p] = y0 - (int)(h*0.7*Math.sin((double)a/180*3.141596));

      p++;
    }
    g2.fillPolygon(x, y, p);

    // The low zone mirrors this from 150 degrees down to the low-limit angle; with the default
    // 0x80, the outer loop visits 150 to 90 and the inner loop 90 to 150.
    x[0] = x0 + (int)(h*0.7*Math.cos(2.6179966666666665));
    y[0] = y0 - (int)(h*0.7*Math.sin(2.6179966666666665));
    p = 1;
    for(int a= 150; a>=30 + (int)((256- (0xFF&(int)m_LowLimit))*120.0/256.0); a-=10)
    {
      x[p] = x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596));
      y[p] = y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596));
      p++;
    }
    x[p] = x0 + (int)(h*0.9*Math.cos(((double)30 + (256- (0xFF&(int)m_LowLimit))*120.0/256.0)/180*3.141596));
     y[p] = y0 - (int)(h*0.9*Math.sin(((double)30 + (256- (0xFF&(int)m_LowLimit))*120.0/256.0)/180*3.141596));

    p++;
    for(int a= 30 + (int)((256- (0xFF&(int)m_LowLimit))*120.0/256.0); a<=150; a+=10)
    {
      x[p] = x0 + (int)(h*0.7*Math.cos((double)a/180*3.141596));
      y[p] = y0 - (int)(h*0.7*Math.sin((double)a/180*3.141596));
      p++;
    }
    g2.fillPolygon(x, y, p);

    ///////// draw shadow of table ////
    //////////////////////////////////////
    g2.setColor(Color.black);

    // The rim shadow is a closed outline of the band between radii 0.4h and 0.9h: the 30-degree
    // edge, the outer arc to 150, the 150-degree edge, and the inner arc back to 30.
    int a= 30;
    int x1, x2, y1, y2;
    x1 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
    y1 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
    x2 = x0 + (int)(h * 0.9 * Math.cos((double)a/180*3.141596)) ;
    y2 = y0 - (int)(h * 0.9 * Math.sin((double)a/180*3.141596)) ;
    g2.drawLine(x1, y1, x2, y2);
    x1 = x2;
    y1 = y2;




    for(a= 40; a < 151; a+=10)
    {
      x2 = x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596));
      y2 = y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596));
      g2.drawLine(x1, y1, x2, y2);
      x1 = x2;
      y1 = y2;
    }
    a=150;
    x2 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
    y2 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
    g2.drawLine(x1, y1, x2, y2);
    x1 = x2;
    y1 = y2;



    for(a= 150; a> 29; a-=10)
    {
      x2 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
      y2 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
      g2.drawLine(x1, y1, x2, y2);
      x1 = x2;
      y1 = y2;
    }
  ///////// draw white edge ////
    //////////////////////////////////////
    g2.setColor(Color.white);
    // Draws the same outline in white, shifted one pixel up and left; drawing it after the black
    // one makes the pair read as a raised edge.
    a= 30;
    x1 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
    y1 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
    x2 = x0 + (int)(h * 0.9 * Math.cos((double)a/180*3.141596)) ;
    y2 = y0 - (int)(h * 0.9 * Math.sin((double)a/180*3.141596)) ;
    g2.drawLine(x1-1, y1-1, x2-1, y2-1);
    x1 = x2;
    y1 = y2;




    for(a= 40; a < 151; a+=10)
    {
      x2 = x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596));
      y2 = y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596));
      g2.drawLine(x1-1, y1-1, x2-1, y2-1);
      x1 = x2;
      y1 = y2;
    }
    a=150;
    x2 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
    y2 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
    g2.drawLine(x1-1, y1-1, x2-1, y2-1);
    x1 = x2;
    y1 = y2;



    for(a= 150; a> 29; a-=10)
    {
      x2 = x0 + (int)(h * 0.4 * Math.cos((double)a/180*3.141596)) ;
      y2 = y0 - (int)(h * 0.4 * Math.sin((double)a/180*3.141596)) ;
      g2.drawLine(x1-1, y1-1, x2-1, y2-1);
      x1 = x2;
      y1 = y2;
    }


    //////////#########////
    /////Mark//////////////
    ///////////////////////
    g2.setColor(Color.black);
    // Tick marks every 10 degrees from 30 to 150 (13 in all) between radii 0.85h and 0.9h, black
    // first and then white offset by one pixel.
    for(a= 30; a < 151; a+=10)
    {
      x1 = x0 + (int)(h*0.85*Math.cos((double)a/180*3.141596));
      y1 = y0 - (int)(h*0.85*Math.sin((double)a/180*3.141596));

      x2 = x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596));
      y2 = y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596));
      g2.drawLine(x1 , y1 , x2 , y2 );

    }
    g2.setColor(Color.white);
    for(a= 30; a < 151; a+=10)
      g2.drawLine(       x0 + (int)(h*0.85*Math.cos((double)a/180*3.141596))-1,
                         y0 - (int)(h*0.85*Math.sin((double)a/180*3.141596))-1,
       						    x0 + (int)(h*0.9*Math.cos((double)a/180*3.141596))-1,
       						    y0 - (int)(h*0.9*Math.sin((double)a/180*3.141596))-1);


    g2.setColor(Color.WHITE);

    // offest is reused here as a text baseline at half the height, which is 29 for the preferred
    // size.
    offest =  (int)(d.height / 2.0);
    FontMetrics fm;
    Font f;
    f = new Font("New Times Roman", Font.BOLD, 12) ;
    fm = g2.getFontMetrics(f);

    // Centers the "V" on the pivot column; the +2 moves it slightly right.
    int stringwidth = fm.stringWidth("V");
    g2.drawString("V", x0-(int)(stringwidth/2.0) + 2 , offest+3);


 ////***********Needle******************////
     g2.setColor(Color.black);
    int r = h;
    // Uses the same byte-to-angle mapping as the limit zones, so a reading beyond a limit lands in
    // that limit's red zone.
    a = (int)((double)30 + (256- (0xFF&(int)m_VoltReading))/256.0*120.0);

    p = 0;
    // The needle is a triangle: its tip is at 0.97h along the angle, and its base is centered at
    // 0.35h with corners 0.08h to either side along the perpendicular (a+90 and a+270 degrees).
    x[p] =x0 +  (int)(r*0.97 * Math.cos((double)a/180*3.141596));
    y[p] =y0 - (int)(r*0.97 * Math.sin((double)a/180*3.141596));
    p++;

    xfrom = x0 + (int)(r*0.35 * Math.cos((double)a/180*3.141596));
    yfrom = y0 - (int)(r*0.35 * Math.sin((double)a/180*3.141596));
    x[p] =  xfrom + (int)(r*0.08 * Math.cos((double)(a+90)/180*3.141596));
    y[p] =  yfrom - (int)(r*0.08 * Math.sin((double)(a+90)/180*3.141596));
    p++;

    x[p] =  xfrom + (int)(r*0.08 * Math.cos((double)(a+270)/180*3.141596));
    y[p] =  yfrom - (int)(r*0.08 * Math.sin((double)(a+270)/180*3.141596));
    g2.fillPolygon(x,//the X array
     y, //the Y array
     3); //the coordinate Number of array (3)

////***********Needle******************////
  g2.setColor(Color.white);
   // A white copy of the needle one pixel up and left, drawn second so it sits on top of the black
   // one.
   r = h;
   a = (int)((double)30 + (256- (0xFF&(int)m_VoltReading))/256.0*120.0);

    p = 0;
    x[p] =x0 +  (int)(r*0.97 * Math.cos((double)a/180*3.141596))-1;
    y[p] =y0 - (int)(r*0.97 * Math.sin((double)a/180*3.141596))-1;
    p++;

    xfrom = x0 + (int)(r*0.35 * Math.cos((double)a/180*3.141596))-1;
    yfrom = y0 - (int)(r*0.35 * Math.sin((double)a/180*3.141596))-1;
    x[p] =  xfrom + (int)(r*0.08 * Math.cos((double)(a+90)/180*3.141596))-1;
    y[p] =  yfrom - (int)(r*0.08 * Math.sin((double)(a+90)/180*3.141596))-1;
    p++;

    x[p] =  xfrom + (int)(r*0.08 * Math.cos((double)(a+270)/180*3.141596))-1;
    y[p] =  yfrom - (int)(r*0.08 * Math.sin((double)(a+270)/180*3.141596))-1;
    g2.fillPolygon(x,//the X array
     y, //the Y array
     3); //the coordinate Number of array (3)


////***********String Display****/////
renderHints.put(	RenderingHints.KEY_ANTIALIASING,
	  						RenderingHints.VALUE_ANTIALIAS_OFF);
// Turns the antialias hint set earlier back off for the text that follows.
g2.addRenderingHints(renderHints);

    FontMetrics font;
    f = new Font("New Times Roman", Font.PLAIN, 11);
    font = g2.getFontMetrics(f);
    stringwidth = font.stringWidth(m_ShowString);




    g2.setColor(Color.black);
    // The reading is centered on the pivot 3 pixels above the dial's bottom row, with a black
    // shadow one pixel down and right under the yellow text.
    g2.drawString(m_ShowString, x0 - (int)((double)stringwidth/2.0)+1, y0-3+1);
    g2.setColor(Color.yellow);
    g2.drawString(m_ShowString, x0 - (int)((double)stringwidth/2.0), y0-3);



    font = g2.getFontMetrics(new Font("New Times Roman", Font.PLAIN, 10));
    fm = font;
    stringwidth = fm.stringWidth(m_LowString);

    g2.setColor(Color.black);
    // The low label is left-aligned at x = 1, with its black shadow at x = 2.
    g2.drawString(m_LowString, 2, y0-3+1);
    g2.setColor(Color.red);
   g2.drawString(m_LowString, 1, y0-3);


    // The high label is right-aligned 5 pixels from the preferred width, with the same shadow
    // pattern.
    stringwidth = fm.stringWidth(m_HighString);
    g2.setColor(Color.black);
    g2.drawString(m_HighString, d.width - stringwidth - 5 + 1 , y0-3+1);
    g2.setColor(Color.red);
    g2.drawString(m_HighString, d.width - stringwidth - 5 ,   y0-3);

}


  }//end of class JVolMeter


}
