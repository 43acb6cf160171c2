/*
 * Shows one sensor's temperature as a coarse status: a large label whose text, icon and colour
 * match a status code, above a label with the sensor's name. updateStatus takes a raw status byte,
 * stores it and picks one of the show methods. Any code that is not listed falls back to the "N/A"
 * display.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

public class JTextTempPanel extends JPanel {

	/**
	 * Status codes accepted by updateStatus. NOT_INSTALLED and NA are both shown as unknown.
	 */
	public static final byte TEMPERATURE_LOW 			= 0x00;
	public static final byte TEMPERATURE_MEDIUM			= 0x01;
	public static final byte TEMPERATURE_HIGH			= 0x02;
	public static final byte TEMPERATURE_OVERHEAT		= 0x04;
	public static final byte TEMPERATURE_NOT_INSTALLED	= 0x07;
	public static final byte TEMPERATURE_NA				= (byte)0xFF;

	/**
	 * Icons are loaded from the classpath when the panel is built. Low and medium use the same
	 * image, and the unknown state shows no icon.
	 */
	Icon lowIcon 		= new ImageIcon(this.getClass().getResource("/images/ok_green.gif"));
	Icon mediumIcon 	= new ImageIcon(this.getClass().getResource("/images/ok_green.gif"));
	Icon highIcon 		= new ImageIcon(this.getClass().getResource("/images/warning_yellow.gif"));
	Icon overheatIcon 	= new ImageIcon(this.getClass().getResource("/images/x_red.gif"));

	public String sensorName;
	public int sensorNumber;
	public byte reading;

    BorderLayout borderLayout1 = new BorderLayout();
    JLabel jNameLabel = new JLabel();
    JLabel jCpuTempLabel = new JLabel();
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");


    /**
     * Any exception from building the labels is printed and swallowed, so a panel is still
     * returned even if it is only partly set up.
     */
    public JTextTempPanel(String name, int number)
    {
        try
        {
    	    sensorName = name;
    	    sensorNumber = number;
            jbInit();
            myInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw status before the switch, so reading also holds codes that fall to the
     * default case.
     */
    public void updateStatus(byte status)
    {
    	reading = status;
		switch (status)
		{
			case TEMPERATURE_NA:
			case TEMPERATURE_NOT_INSTALLED:
				showTemperatureUnknown();
				break;
			case TEMPERATURE_LOW:
				showTemperatureLow();
				break;
			case TEMPERATURE_MEDIUM:
				showTemperatureMedium();
				break;
			case TEMPERATURE_HIGH:
				showTemperatureHigh();
				break;
			case TEMPERATURE_OVERHEAT:
				showTemperatureOverheat();
				break;
			default:
				showTemperatureUnknown();
				break;
		}
	}
	public void showTemperatureLow()
	{
		jCpuTempLabel.setText("Low");
		jCpuTempLabel.setIcon(lowIcon);
		jCpuTempLabel.setForeground(Color.blue);
		jNameLabel.setForeground(Color.blue);
	}
	public void showTemperatureMedium()
	{
		jCpuTempLabel.setText("Medium");
		jCpuTempLabel.setIcon(mediumIcon);
		jCpuTempLabel.setForeground(Color.blue);
		jNameLabel.setForeground(Color.blue);
	}
	/**
	 * High and overheat switch both labels to red; the other states keep them blue.
	 */
	public void showTemperatureHigh()
	{
		jCpuTempLabel.setText("High");
		jCpuTempLabel.setIcon(highIcon);
		jCpuTempLabel.setForeground(Color.red);
		jNameLabel.setForeground(Color.red);
	}
	public void showTemperatureOverheat()
	{
		jCpuTempLabel.setText("Overheat");
		jCpuTempLabel.setIcon(overheatIcon);
		jCpuTempLabel.setForeground(Color.red);
		jNameLabel.setForeground(Color.red);
	}

	public void showTemperatureUnknown()
	{
		jCpuTempLabel.setText("N/A");
		jCpuTempLabel.setIcon(null);
		jCpuTempLabel.setForeground(Color.blue);
		jNameLabel.setForeground(Color.blue);
	}

    /**
     * Sets up the starting look: the name placeholder "CPU Temp" and a "Low" status, which shows
     * until the first updateStatus.
     */
    private void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.setBorder(null);
        this.setPreferredSize(new Dimension(150, 50));

		//NameLabel
        jNameLabel.setForeground(Color.blue);
        jNameLabel.setBorder(BorderFactory.createEtchedBorder());
        jNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jNameLabel.setText("CPU Temp");

		//StatusLabel
		jCpuTempLabel.setFont(new java.awt.Font("Arial", 1, 20));
        jCpuTempLabel.setForeground(Color.blue);
        jCpuTempLabel.setHorizontalAlignment(SwingConstants.CENTER);
        jCpuTempLabel.setIcon(lowIcon);
		jCpuTempLabel.setText("Low");

		//Panel
        jPanel1.setBorder(BorderFactory.createEtchedBorder());

		add (jNameLabel, BorderLayout.SOUTH);
        jPanel1.add(jCpuTempLabel);
		add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Runs after jbInit so that the sensor name replaces the placeholder text.
     */
    private void myInit()
    {
        jNameLabel.setText(sensorName);
    }

    public String getSensorName()
    {
    	return sensorName;
    }

    public int getSensorNumber()
    {
    	return sensorNumber;
    }
}
