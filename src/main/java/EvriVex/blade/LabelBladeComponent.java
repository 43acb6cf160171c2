/*
 * Base Swing label for one module tile. It paints an optional picture, then layers status icons,
 * selection marks and a shadowed slot number on top, all driven by flags that the setters change
 * and most of them follow with repaint. Hovering shows a border and a hand cursor. Releasing the
 * mouse button makes this tile the one selected in its LabelBladeGroup, which first clears the
 * others. update does nothing here, so subclasses that observe data override it.
 */
package EvriVex.blade;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class LabelBladeComponent extends JLabel implements Observer
{
    /**
     * Every new component points at this shared group but is not added to its list;
     * addLabelBladeComponent both adds a component and replaces its reference.
     */
    public static LabelBladeGroup globalLabelBladeGroup = new LabelBladeGroup();
    
    public LabelBladeGroup labelBladeGroup = null;
    String moduleName = "";
    
    boolean showStatus = true;
    boolean showPicture = true;
    
    boolean indicatorVisible = false;
    ImageIcon indicatorIcon2 = new ImageIcon(getClass().getResource("/images/labelBladeComponentIndicator2.gif"));
    ImageIcon indicatorLUIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentIndicatorLU.gif"));
    ImageIcon indicatorLDIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentIndicatorLD.gif"));
    ImageIcon indicatorRUIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentIndicatorRU.gif"));
    ImageIcon indicatorRDIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentIndicatorRD.gif"));
    
    boolean borderVisible = false;
    Color borderColor = Color.WHITE;
    
    boolean numberVisible = true;
    /**
     * Slot number drawn on the tile; setNumber does not repaint.
     */
    int number;

    /**
     * Flips every 500 ms while alertVisible is true and is the flag paintComponent actually
     * checks, so the alert icon blinks rather than staying on.
     */
    private boolean showAlertVisisble = false;
    boolean alertVisible = false;
    ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentAlert.gif"));
    Timer alertFlashTimer;
    
    boolean showRedrectangular = false;
    
    boolean uidVisible = false;
    ImageIcon uidIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentUID.gif"));
    
	public static final int POWER_ON_STATUS = 0;
	public static final int POWER_OFF_STATUS = 1;
	public static final int POWER_FAILURE_STATUS = 2;
    boolean powerVisible = false;
    int powerStatus = POWER_OFF_STATUS;
    ImageIcon powerOnIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOn.gif"));
    ImageIcon powerOffIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerOff.gif"));
    ImageIcon powerFailureIcon = new ImageIcon(getClass().getResource("/images/labelBladeComponentPowerFailure.gif"));
 
    /**
     * A position of (0,0) means unset: the first paint that draws the icon centres it and stores
     * the result, so a real position cannot be exactly (0,0).
     */
    int alertIconX = 0;
    int alertIconY = 0;

    int uidIconX = 0;
    int uidIconY = 0;

    int powerIconX = 0;
    int powerIconY = 0;

    int numberX = 4;
    int numberY = 10;
    
    /**
     * Parallel arrays of equal length, one entry per extra icon; when icons is null, painting
     * skips them, and subclasses fill them in their constructors.
     */
    ImageIcon[] icons;
    int[] iconsX;
    int[] iconsY;
    boolean[] iconsVisible;
   
    public LabelBladeComponent()
    {                        
        labelBladeGroup = globalLabelBladeGroup;

        this.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent mouseEvent)
            {
                setCursor(new Cursor(Cursor.HAND_CURSOR));
                setBorderVisible(true);
            }

            public void mouseExited(MouseEvent mouseEvent)
            {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                setBorderVisible(false);
            }

            public void mouseClicked(MouseEvent mouseEvent)
            {
            }

            public void mouseReleased(MouseEvent mouseEvent)
            {
                // only one module shows the indicator at a time
                if(!mouseEvent.isPopupTrigger())
                {
                    // Clearing the group first and then marking this tile leaves only this tile
                    // marked; popup-trigger releases skip the selection but still request focus.
                    labelBladeGroup.setIndicatorUnique(true);
                    setIndicatorVisible(true);
                }

                myRequestFocus();
            }
        });
    }

    public void myRequestFocus()
    {        
    	requestFocusInWindow();
    }

    public void paintComponent(Graphics g)
    {
        if(showPicture)
            super.paintComponent(g);
        else
        {
            // With showPicture off, the tile is filled solid blue instead of drawing its icon.
            Color saveColor = g.getColor();
            g.setColor(new Color(0x1E, 0x6E, 0xFF));
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(saveColor);
        }

        // Cleared on every paint so the label does not fill its background behind the layers.
        setOpaque(false);
        
        // Layers draw in this order, each over the last: UID, blinking alert, red frame, yellow
        // corner indicator, shadowed number, hover border, power icon, then the extra icons.
        // showStatus gates only the UID, power and extra icons.
        if(showStatus)
        {
	        if(uidVisible)
	        {
	            if(uidIconX == 0 && uidIconY == 0)
	            {
	                // Example: a 40-pixel-wide tile and a 10-pixel-wide icon give x = (40-10)/2+3
	                // = 18.
	                uidIconX = (this.getWidth() - uidIcon.getIconWidth()) / 2 + 3;
	            	uidIconY = (this.getHeight() - uidIcon.getIconHeight()) / 2;
	            }
	            g.drawImage(uidIcon.getImage(), uidIconX, uidIconY, uidIcon.getIconWidth(), uidIcon.getIconHeight(), null);
	        }
        }
        
        if(showAlertVisisble)
        {
            if(alertIconX == 0 && alertIconY == 0)
            {
            	alertIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
                alertIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2;
            }
            g.drawImage(alertIcon.getImage(), alertIconX, alertIconY, alertIcon.getIconWidth(), alertIcon.getIconHeight(), null);
        }
              
        if(showRedrectangular)
        {        	
        	Color color = g.getColor();
        	g.setColor(Color.RED);
        	g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
        	g.setColor(color);        	
        }
        if(indicatorVisible)
        {
        	g.drawImage(indicatorLUIcon.getImage(), 0, 0, indicatorLUIcon.getIconWidth(), indicatorLUIcon.getIconHeight(), null);
        	g.drawImage(indicatorRUIcon.getImage(), this.getWidth()-indicatorRUIcon.getIconWidth(), 0, indicatorRUIcon.getIconWidth(), indicatorRUIcon.getIconHeight(), null);
        	g.drawImage(indicatorLDIcon.getImage(), 0, this.getHeight()- indicatorLDIcon.getIconHeight(), indicatorLDIcon.getIconWidth(), indicatorLDIcon.getIconHeight(), null);
        	// The bottom-right corner is placed using the top-right image's size, so both corner
        	// images need the same dimensions.
        	g.drawImage(indicatorRDIcon.getImage(), this.getWidth()-indicatorRUIcon.getIconWidth(), this.getHeight()- indicatorRUIcon.getIconHeight(), indicatorRDIcon.getIconWidth(), indicatorRDIcon.getIconHeight(), null);
        	
        	Color color = g.getColor();
        	g.setColor(Color.YELLOW);
        	g.drawRect(0, 0, this.getWidth()-1, this.getHeight()-1);
        	g.setColor(color);
        }

        if(numberVisible)
        {
            Color saveColor = g.getColor();
            g.setColor(Color.black);
            // Drawing in black at a one-pixel offset and then in white on top gives the number a
            // drop shadow.
            g.drawString(number+"", numberX+1, numberY+1);
            g.setColor(Color.white);
            g.drawString(number+"", numberX, numberY);
            g.setColor(saveColor);
        }

        if(borderVisible)
        {
            Color saveColor = g.getColor();
            g.setColor(borderColor);
            g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
            g.setColor(saveColor);
        }

        if(showStatus)
        {
	        if(powerVisible)
	        {
	            if(powerIconX == 0 && powerIconY == 0)
	           {
	        		// The default power position is centred using the alert icon's size, not the
	        		// power icon's.
	        		powerIconX = (this.getWidth() - alertIcon.getIconWidth()) / 2 + 3;
	        		powerIconY = (this.getHeight() - alertIcon.getIconHeight()) / 2;
	            }

	            ImageIcon imageIcon = null;
	            // powerStatus must be one of the three constants; any other value leaves imageIcon
	            // null, and drawImage then throws.
	            switch(powerStatus)
	           {
	                case POWER_ON_STATUS:
	                    imageIcon = powerOnIcon;
	                    break;
	                case POWER_OFF_STATUS:
	                    imageIcon = powerOffIcon;
	                    break;
	                case POWER_FAILURE_STATUS:
	                    imageIcon = powerFailureIcon;
	                    break;
	            }

	            g.drawImage(imageIcon.getImage(), powerIconX, powerIconY, imageIcon.getIconWidth(), imageIcon.getIconHeight(), null);
	        }
        }
        if(showStatus)
        {
	        if(icons != null)
	        {
	            for(int i = 0; i < icons.length; i++)
	            {
	                if(iconsVisible[i])
	                {
	                    g.drawImage(icons[i].getImage(), iconsX[i], iconsY[i], icons[i].getIconWidth(), icons[i].getIconHeight(), null);
	                }
	            }
	        }
        }
    }

    public boolean isIndicatorVisible()
    {
        return indicatorVisible;
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public boolean isBorderVisible()
    {
        return borderVisible;
    }

    public int getNumber()
    {
        return number;
    }

    public boolean isNumberVisible()
    {
        return numberVisible;
    }

    public boolean isAlertVisible()
    {
        return alertVisible;
    }

    public boolean isUidVisible()
    {
        return uidVisible;
    }

    public int getPowerStatus()
    {
        return powerStatus;
    }

    public boolean isPowerVisible()
    {
        return powerVisible;
    }

    public boolean isShowStatus()
    {
        return showStatus;
    }

    public boolean isShowPicture()
    {
        return showPicture;
    }

    public String getModuleName()
    {
        return moduleName;
    }

    public LabelBladeGroup getLabelBladeGroup()
    {
        return labelBladeGroup;
    }

    public boolean isShowRedrectangular()
	{
		return showRedrectangular;
	}

	/**
	 * Records this tile as the group's selection even when the argument is false. Throws once the
	 * tile has been removed from its group, since labelBladeGroup is then null.
	 */
	public void setIndicatorVisible(boolean indicatorVisible)
    {        
        this.indicatorVisible = indicatorVisible;

        this.repaint();

        labelBladeGroup.labelBladeComponentIndicatorOn = this;
    }

    public void setBorderColor(Color borderColor)
    {
        this.borderColor = borderColor;
    }

    public void setBorderVisible(boolean borderVisible)
    {
        this.borderVisible = borderVisible;

        this.repaint();
    }

    public void setNumber(int number)
    {
        this.number = number;
    }

    public void setNumberVisible(boolean numberVisible)
    {
        this.numberVisible = numberVisible;

        this.repaint();
    }

    public void setAlertVisible(boolean alertVisible)
    {
        // Repeated true calls return here so only one flash timer runs; a false call when already
        // off just resets the flag and repaints.
        if(this.alertVisible && alertVisible)
            return;

        this.alertVisible = alertVisible;

        if(this.alertVisible)
        {
            // flash the alert icon every 500 ms
            TimerTask timerTask = new TimerTask()
            {
                public void run()
                {
                    if(showAlertVisisble)
                        showAlertVisisble = false;
                    else
                        showAlertVisisble = true;

                    repaint();
                }
            };

            // java.util.Timer runs the task on its own thread, starting at once; each switch to
            // true creates a new timer, which the false branch cancels.
            alertFlashTimer = new Timer();
            alertFlashTimer.schedule(timerTask, 0, 500);
        }
        else
        {
            if(alertFlashTimer != null)
            {
                alertFlashTimer.cancel();
                alertFlashTimer = null;
            }

            showAlertVisisble = false;
            this.alertVisible = alertVisible;
            this.repaint();
        }
    }

    public void setUidVisible(boolean uidVisible)
    {
        this.uidVisible = uidVisible;

        this.repaint();
    }

    /**
     * Repaints only when the power icon is shown.
     */
    public void setPowerStatus(int powerStatus)
    {
        this.powerStatus = powerStatus;

        if(powerVisible)
            this.repaint();
    }

    public void setPowerVisible(boolean powerVisible)
    {
        this.powerVisible = powerVisible;

        this.repaint();
    }

    public void setShowStatus(boolean showStatus)
    {
        this.showStatus = showStatus;

        this.repaint();
    }

    public void setShowPicture(boolean showPicture)
    {
        this.showPicture = showPicture;

        this.repaint();
    }

    public void setModuleName(String moduleName)
    {
        this.moduleName = moduleName;
    }

    public void setLabelBladeGroup(LabelBladeGroup labelBladeGroup)
    {
        this.labelBladeGroup = labelBladeGroup;
    }

    public void setShowRedrectangular(boolean showRedrectangular)
	{
		this.showRedrectangular = showRedrectangular;
	}
    
    /**
     * Empty, so plain components ignore notifications; LabelBlade overrides this.
     */
    public void update(Observable o, Object obj)
    {
   
    }
}
