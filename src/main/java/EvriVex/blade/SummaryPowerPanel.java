/*
 * Shows the fans and temperature of four power supplies as Swing meters and refreshes them from a
 * blade-system model. The constructor lays out the containers in jbInit, then myInit fills them
 * with placeholder meters. Each update call reads supplies 0 to 3 from the model. For each supply
 * whose present count is above zero, it sets a status label, converts raw fan readings to RPM and
 * meter levels, seeds the meters with real values and limits once, and then pushes the current
 * values. Per-supply init flags carry that once-only state from one call to the next.
 */
package EvriVex.blade;

import EvriVex.CMMDebug;
import EvriVex.Logger;

import com.velvera.ipmi.blade.BladeSystemEntity;
import com.velvera.ipmi.blade.PowerSupplyEntity;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Observable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

/**
 * Holds one status label, four fan meters and one temperature meter per supply, named p1 to p4;
 * model index 0 feeds the p1 widgets, index 1 the p2 widgets, and so on up to index 3 and p4.
 */
public class SummaryPowerPanel extends SummaryAbstractPanel
{
	/**
	 * Divisor that maps a fan RPM reading to the 0..256 meter scale used in update, so 15000 RPM
	 * maps to 256; levels above 255 are held at 255 to fit the meter's byte.
	 */
	public static int FAN_FULL_SPEED_RPM = 15000;
	public static int TEMPERATURE_FULL_SCALE = 100;

	/**
	 * These load while fields initialise, before the constructor's try block runs, so a missing
	 * image makes getResource return null and the ImageIcon constructor throws out of construction
	 * instead of being caught and printed.
	 */
	Icon powerOnIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_on.gif"));
	Icon powerOffIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_off.gif"));
	Icon powerFailureIcon = new ImageIcon(getClass().getResource("/images/blade_kvm_power_failure.gif"));

	/**
	 * Each flag is set true the first time update sees the matching supply present; until then
	 * that supply's meters keep myInit's zero placeholders and titles. A supply that is never
	 * present never sets its flag.
	 */
	boolean initPower1Sensors = false;
	boolean initPower2Sensors = false;
	boolean initPower3Sensors = false;
	boolean initPower4Sensors = false;

	/**
	 * Each label gets an icon and text from the status code in update; a supply that is absent
	 * leaves its label as it was, which is empty text and no icon at start.
	 */
	JLabel p1PowerStatusLabel = new JLabel("");
	JLabel p2PowerStatusLabel = new JLabel("");
	JLabel p3PowerStatusLabel = new JLabel("");
	JLabel p4PowerStatusLabel = new JLabel("");

	/**
	 * Fan meters for model index 0; myInit puts them into jP1Panel in the order Fan1 to Fan4.
	 */
	JFanPanel p1Fan1Panel = new JFanPanel();
	JFanPanel p1Fan2Panel = new JFanPanel();
	JFanPanel p1Fan3Panel = new JFanPanel();
	JFanPanel p1Fan4Panel = new JFanPanel();

	JTempPanel p1TempPanel = new JTempPanel();

	JFanPanel p2Fan1Panel = new JFanPanel();
	JFanPanel p2Fan2Panel = new JFanPanel();
	JFanPanel p2Fan3Panel = new JFanPanel();
	JFanPanel p2Fan4Panel = new JFanPanel();

	JTempPanel p2TempPanel = new JTempPanel();

	JFanPanel p3Fan1Panel = new JFanPanel();
	JFanPanel p3Fan2Panel = new JFanPanel();
	JFanPanel p3Fan3Panel = new JFanPanel();
	JFanPanel p3Fan4Panel = new JFanPanel();

	JTempPanel p3TempPanel = new JTempPanel();

	JFanPanel p4Fan1Panel = new JFanPanel();
	JFanPanel p4Fan2Panel = new JFanPanel();
	JFanPanel p4Fan3Panel = new JFanPanel();
	JFanPanel p4Fan4Panel = new JFanPanel();

	JTempPanel p4TempPanel = new JTempPanel();

	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jCenterPanel = new JPanel();

	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPowerFanPanel = new JPanel();
	/**
	 * Set to 2 rows by 2 columns in jbInit and holds the four per-supply fan containers.
	 */
	GridLayout gridLayout1 = new GridLayout();
	JPanel jPowerSupplyTemperaturePanel = new JPanel();

	TitledBorder titledBorder1 = new TitledBorder("");
	TitledBorder titledBorder2 = new TitledBorder("");
	TitledBorder titledBorder3 = new TitledBorder("");
	TitledBorder titledBorder4 = new TitledBorder("");

	BorderLayout borderLayout2 = new BorderLayout();

	FlowLayout flowLayout1 = new FlowLayout();
	/**
	 * Per-supply fan containers; they keep JPanel's default FlowLayout, so their four meters sit
	 * in a row and wrap when the grid cell is too narrow.
	 */
	JPanel jP4Panel = new JPanel();
	JPanel jP3Panel = new JPanel();
	JPanel jP2Panel = new JPanel();
	JPanel jP1Panel = new JPanel();

	/**
	 * Runs jbInit before myInit. An exception from either is only printed, and one from jbInit
	 * skips myInit entirely, so the panel is left without meters.
	 */
	public SummaryPowerPanel()
	{
		try
		{
			jbInit();
			myInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Gives all twenty meters a title plus zero value, zero limit and empty texts so the panel can
	 * draw before any data arrives. It then sizes fan meters as 72 by 72 squares and temperature
	 * meters as 110 by 28 bars. Finally it adds four fan meters to each supply's container and all
	 * four temperature meters to the shared strip.
	 */
	private void myInit() throws Exception
	{

		// These titles, such as "P1 Fan1", are replaced by "P1 Fan 1" style titles when update
		// first sees the supply present.
		p1Fan1Panel.init("P1 Fan1", (byte) 0, (byte) 0, "", "");
		p1Fan2Panel.init("P1 Fan2", (byte) 0, (byte) 0, "", "");
		p1Fan3Panel.init("P1 Fan3", (byte) 0, (byte) 0, "", "");
		p1Fan4Panel.init("P1 Fan4", (byte) 0, (byte) 0, "", "");
		p1TempPanel.init("P1 Temperature", (byte) 0, (byte) 0, "", "");

		p2Fan1Panel.init("P2 Fan1", (byte) 0, (byte) 0, "", "");
		p2Fan2Panel.init("P2 Fan2", (byte) 0, (byte) 0, "", "");
		p2Fan3Panel.init("P2 Fan3", (byte) 0, (byte) 0, "", "");
		p2Fan4Panel.init("P2 Fan4", (byte) 0, (byte) 0, "", "");
		p2TempPanel.init("P2 Temperature", (byte) 0, (byte) 0, "", "");

		p3Fan1Panel.init("P3 Fan1", (byte) 0, (byte) 0, "", "");
		p3Fan2Panel.init("P3 Fan2", (byte) 0, (byte) 0, "", "");
		p3Fan3Panel.init("P3 Fan3", (byte) 0, (byte) 0, "", "");
		p3Fan4Panel.init("P3 Fan4", (byte) 0, (byte) 0, "", "");
		p3TempPanel.init("P3 Temperature", (byte) 0, (byte) 0, "", "");

		p4Fan1Panel.init("P4 Fan1", (byte) 0, (byte) 0, "", "");
		p4Fan2Panel.init("P4 Fan2", (byte) 0, (byte) 0, "", "");
		p4Fan3Panel.init("P4 Fan3", (byte) 0, (byte) 0, "", "");
		p4Fan4Panel.init("P4 Fan4", (byte) 0, (byte) 0, "", "");
		p4TempPanel.init("P4 Temperature", (byte) 0, (byte) 0, "", "");

		Dimension tempDimension = new Dimension(110, 28);

		Dimension fanDimension = new Dimension(72, 72);

		p1Fan1Panel.fanMeter.setPreferredSize(fanDimension);
		p1Fan2Panel.fanMeter.setPreferredSize(fanDimension);
		p1Fan3Panel.fanMeter.setPreferredSize(fanDimension);
		p1Fan4Panel.fanMeter.setPreferredSize(fanDimension);
		p1TempPanel.tempMeter.setPreferredSize(tempDimension);

		p2Fan1Panel.fanMeter.setPreferredSize(fanDimension);
		p2Fan2Panel.fanMeter.setPreferredSize(fanDimension);
		p2Fan3Panel.fanMeter.setPreferredSize(fanDimension);
		p2Fan4Panel.fanMeter.setPreferredSize(fanDimension);
		p2TempPanel.tempMeter.setPreferredSize(tempDimension);

		p3Fan1Panel.fanMeter.setPreferredSize(fanDimension);
		p3Fan2Panel.fanMeter.setPreferredSize(fanDimension);
		p3Fan3Panel.fanMeter.setPreferredSize(fanDimension);
		p3Fan4Panel.fanMeter.setPreferredSize(fanDimension);
		p3TempPanel.tempMeter.setPreferredSize(tempDimension);

		p4Fan1Panel.fanMeter.setPreferredSize(fanDimension);
		p4Fan2Panel.fanMeter.setPreferredSize(fanDimension);
		p4Fan3Panel.fanMeter.setPreferredSize(fanDimension);
		p4Fan4Panel.fanMeter.setPreferredSize(fanDimension);
		p4TempPanel.tempMeter.setPreferredSize(tempDimension);


		jP1Panel.add(p1Fan1Panel);
		jP1Panel.add(p1Fan2Panel);
		jP1Panel.add(p1Fan3Panel);
		jP1Panel.add(p1Fan4Panel);

		jP2Panel.add(p2Fan1Panel);
		jP2Panel.add(p2Fan2Panel);
		jP2Panel.add(p2Fan3Panel);
		jP2Panel.add(p2Fan4Panel);

		jP3Panel.add(p3Fan1Panel);
		jP3Panel.add(p3Fan2Panel);
		jP3Panel.add(p3Fan3Panel);
		jP3Panel.add(p3Fan4Panel);

		jP4Panel.add(p4Fan1Panel);
		jP4Panel.add(p4Fan2Panel);
		jP4Panel.add(p4Fan3Panel);
		jP4Panel.add(p4Fan4Panel);

		// Added in supply order, so the temperature strip reads P1 to P4 left to right, unlike the
		// fan grid.
		jPowerSupplyTemperaturePanel.add(p1TempPanel);
		jPowerSupplyTemperaturePanel.add(p2TempPanel);
		jPowerSupplyTemperaturePanel.add(p3TempPanel);
		jPowerSupplyTemperaturePanel.add(p4TempPanel);


	} //myinit

	/**
	 * Builds the container tree: this panel holds jCenterPanel in its center, and jCenterPanel
	 * puts the temperature strip north, the fan grid in the center where it takes the remaining
	 * space, and the scroll pane south.
	 */
	private void jbInit() throws Exception
	{
		titledBorder4 = new TitledBorder("Power Supply 4");
		titledBorder3 = new TitledBorder("Power Supply 3");
		titledBorder2 = new TitledBorder("Temperature");
		titledBorder1 = new TitledBorder("Power Supply Fans");
		this.setLayout(borderLayout1);
		jPowerFanPanel.setLayout(gridLayout1);
		// With both rows and columns nonzero, GridLayout goes by the row count, so four children
		// give a 2 by 2 grid.
		gridLayout1.setColumns(2);
		gridLayout1.setRows(2);
		jPowerSupplyTemperaturePanel.setBorder(titledBorder2);
		jPowerSupplyTemperaturePanel.setLayout(flowLayout1);
		jCenterPanel.setLayout(borderLayout2);

		// Sets 10 pixel gaps between the temperature meters and none above or below, which keeps
		// the north strip short.
		flowLayout1.setHgap(10);
		flowLayout1.setVgap(0);


		jPowerFanPanel.setBorder(null);
		this.add(jCenterPanel, BorderLayout.CENTER);
		// GridLayout fills row by row, so the grid reads P3, P1 on top and P4, P2 below; changing
		// this add order moves the supplies on screen.
		jPowerFanPanel.add(jP3Panel, null);
		jPowerFanPanel.add(jP1Panel, null);
		jPowerFanPanel.add(jP4Panel, null);
		jPowerFanPanel.add(jP2Panel, null);


		jCenterPanel.add(jPowerFanPanel, BorderLayout.CENTER);
		jCenterPanel.add(jScrollPane1, BorderLayout.SOUTH);
		jCenterPanel.add(jPowerSupplyTemperaturePanel, BorderLayout.NORTH);

	}  //jbInit

	/**
	 * o must be a BladeSystemEntity whose getPowerSupplies array has at least four non-null
	 * entries; otherwise the cast, the index or a getter call throws, and arg is ignored. The four
	 * supply blocks are the same apart from the widgets they write, so a change to one must be
	 * copied to the other three.
	 */
	public void update(java.util.Observable o, Object arg)
	{
		// Logging depends on the debug flag, but the refresh below runs either way.
		if (CMMDebug.notifyDebug)
		{
			Logger.printLog("[SummaryPowerPanel] [Notify]");
		}

		BladeSystemEntity system = (BladeSystemEntity) o;

		PowerSupplyEntity powerSupply1 = system.getPowerSupplies()[0];

		// A supply with a present count of zero or less is skipped whole, so its label and meters
		// keep whatever they last showed.
		if (powerSupply1.getPresent() > 0)
		{
			// status: 0 = off, 1 = on, 2 = failure
			switch (powerSupply1.getStatus())
			{
				case 0:
					p1PowerStatusLabel.setIcon(powerOffIcon);
					p1PowerStatusLabel.setText("Off");
					break;
				case 1:
					p1PowerStatusLabel.setIcon(powerOnIcon);
					p1PowerStatusLabel.setText("On");
					break;
				case 2:
					p1PowerStatusLabel.setIcon(powerFailureIcon);
					p1PowerStatusLabel.setText("Failure");
					break;
				// Any code other than 0, 1 or 2 is shown the same way as Off.
				default:
					p1PowerStatusLabel.setIcon(powerOffIcon);
					p1PowerStatusLabel.setText("Off");
					break;
			}

			// fanRPMFormula turns the raw reading into RPM and the (int) cast drops any fraction.
			// The low limit goes through the same conversion so both values are on one scale
			// before JFanPanel.level scales them for the meter.
			int fan1Speed = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan1Speed());
			int fan1LC = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan1SpeedLowLimit());

			int fan2Speed = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan2Speed());
			int fan2LC = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan2SpeedLowLimit());

			int fan3Speed = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan3Speed());
			int fan3LC = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan3SpeedLowLimit());

			int fan4Speed = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan4Speed());
			int fan4LC = (int) powerSupply1.fanRPMFormula(powerSupply1.getFan4SpeedLowLimit());

			// scale RPM to the meter's byte range
			byte fan1RpmLevel = JFanPanel.level(fan1Speed, FAN_FULL_SPEED_RPM);
			byte fan1LCRpmLevel = JFanPanel.level(fan1LC, FAN_FULL_SPEED_RPM);

			byte fan2RpmLevel = JFanPanel.level(fan2Speed, FAN_FULL_SPEED_RPM);
			byte fan2LCRpmLevel = JFanPanel.level(fan2LC, FAN_FULL_SPEED_RPM);

			byte fan3RpmLevel = JFanPanel.level(fan3Speed, FAN_FULL_SPEED_RPM);
			byte fan3LCRpmLevel = JFanPanel.level(fan3LC, FAN_FULL_SPEED_RPM);

			byte fan4RpmLevel = JFanPanel.level(fan4Speed, FAN_FULL_SPEED_RPM);
			byte fan4LCRpmLevel = JFanPanel.level(fan4LC, FAN_FULL_SPEED_RPM);

			// Temperature goes to its meter as the raw byte, with none of the scaling the fans
			// get, and the same byte becomes the shown text, so 45 displays as "45".
			byte tempValue = powerSupply1.getTemperature();
			byte hightTempValue = powerSupply1.getTemperatureHighLimit();

			// Limits reach the meters only here. After the first call the low-limit RPMs and the
			// high temperature limit are still read each time but no longer passed on, so a
			// changed limit is not shown.
			if (!initPower1Sensors)
			{
				// Passes the new title, the current level, the low-limit level, and both unscaled
				// RPMs as text; for example 4823 becomes "4823" while the meter gets the scaled
				// byte.
				p1Fan1Panel.init("P1 Fan 1", fan1RpmLevel, fan1LCRpmLevel, "" + fan1Speed, "" + fan1LC);
				p1Fan2Panel.init("P1 Fan 2", fan2RpmLevel, fan2LCRpmLevel, "" + fan2Speed, "" + fan2LC);
				p1Fan3Panel.init("P1 Fan 3", fan3RpmLevel, fan3LCRpmLevel, "" + fan3Speed, "" + fan3LC);
				p1Fan4Panel.init("P1 Fan 4", fan4RpmLevel, fan4LCRpmLevel, "" + fan4Speed, "" + fan4LC);

				p1TempPanel.init("P1 Temperature", tempValue, hightTempValue, "" + tempValue, "" + hightTempValue);

				initPower1Sensors = true;
			}
			// This runs on every call, including the first, so freshly seeded meters receive the
			// same value a second time, which does no harm.
			p1Fan1Panel.updateValue(fan1RpmLevel, "" + fan1Speed);
			p1Fan2Panel.updateValue(fan2RpmLevel, "" + fan2Speed);
			p1Fan3Panel.updateValue(fan3RpmLevel, "" + fan3Speed);
			p1Fan4Panel.updateValue(fan4RpmLevel, "" + fan4Speed);

			p1TempPanel.updateValue(tempValue, "" + tempValue);
		}

		// Model index 1 drives the p2 widgets, using exactly the same steps as index 0.
		PowerSupplyEntity powerSupply2 = system.getPowerSupplies()[1];
		if (powerSupply2.getPresent() > 0)
		{
			switch (powerSupply2.getStatus())
			{
				case 0:
					p2PowerStatusLabel.setIcon(powerOffIcon);
					p2PowerStatusLabel.setText("Off");
					break;
				case 1:
					p2PowerStatusLabel.setIcon(powerOnIcon);
					p2PowerStatusLabel.setText("On");
					break;
				case 2:
					p2PowerStatusLabel.setIcon(powerFailureIcon);
					p2PowerStatusLabel.setText("Failure");
					break;
				default:
					p2PowerStatusLabel.setIcon(powerOffIcon);
					p2PowerStatusLabel.setText("Off");
					break;
			}

			int fan1Speed = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan1Speed());
			int fan1LC = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan1SpeedLowLimit());

			int fan2Speed = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan2Speed());
			int fan2LC = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan2SpeedLowLimit());

			int fan3Speed = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan3Speed());
			int fan3LC = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan3SpeedLowLimit());

			int fan4Speed = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan4Speed());
			int fan4LC = (int) powerSupply2.fanRPMFormula(powerSupply2.getFan4SpeedLowLimit());

			byte fan1RpmLevel = JFanPanel.level(fan1Speed, FAN_FULL_SPEED_RPM);
			byte fan1LCRpmLevel = JFanPanel.level(fan1LC, FAN_FULL_SPEED_RPM);

			byte fan2RpmLevel = JFanPanel.level(fan2Speed, FAN_FULL_SPEED_RPM);
			byte fan2LCRpmLevel = JFanPanel.level(fan2LC, FAN_FULL_SPEED_RPM);

			byte fan3RpmLevel = JFanPanel.level(fan3Speed, FAN_FULL_SPEED_RPM);
			byte fan3LCRpmLevel = JFanPanel.level(fan3LC, FAN_FULL_SPEED_RPM);

			byte fan4RpmLevel = JFanPanel.level(fan4Speed, FAN_FULL_SPEED_RPM);
			byte fan4LCRpmLevel = JFanPanel.level(fan4LC, FAN_FULL_SPEED_RPM);

			byte tempValue = powerSupply2.getTemperature();
			byte hightTempValue = powerSupply2.getTemperatureHighLimit();

			// On the first call with this supply present, its meters get real titles, values and
			// limits.
			if (!initPower2Sensors)
			{
				p2Fan1Panel.init("P2 Fan 1", fan1RpmLevel, fan1LCRpmLevel, "" + fan1Speed, "" + fan1LC);
				p2Fan2Panel.init("P2 Fan 2", fan2RpmLevel, fan2LCRpmLevel, "" + fan2Speed, "" + fan2LC);
				p2Fan3Panel.init("P2 Fan 3", fan3RpmLevel, fan3LCRpmLevel, "" + fan3Speed, "" + fan3LC);
				p2Fan4Panel.init("P2 Fan 4", fan4RpmLevel, fan4LCRpmLevel, "" + fan4Speed, "" + fan4LC);

				p2TempPanel.init("P2 Temperature", tempValue, hightTempValue, "" + tempValue, "" + hightTempValue);

				initPower2Sensors = true;
			}
			p2Fan1Panel.updateValue(fan1RpmLevel, "" + fan1Speed);
			p2Fan2Panel.updateValue(fan2RpmLevel, "" + fan2Speed);
			p2Fan3Panel.updateValue(fan3RpmLevel, "" + fan3Speed);
			p2Fan4Panel.updateValue(fan4RpmLevel, "" + fan4Speed);

			p2TempPanel.updateValue(tempValue, "" + tempValue);
		}

		// Model index 2 drives the p3 widgets, which sit top-left in the fan grid.
		PowerSupplyEntity powerSupply3 = system.getPowerSupplies()[2];
		if(powerSupply3.getPresent() > 0)
		{
			switch(powerSupply3.getStatus())
			{
			case 0:
				p3PowerStatusLabel.setIcon(powerOffIcon);
				p3PowerStatusLabel.setText("Off");
				break;
			case 1:
				p3PowerStatusLabel.setIcon(powerOnIcon);
				p3PowerStatusLabel.setText("On");
				break;
			case 2:
				p3PowerStatusLabel.setIcon(powerFailureIcon);
				p3PowerStatusLabel.setText("Failure");
				break;
			default:
				p3PowerStatusLabel.setIcon(powerOffIcon);
				p3PowerStatusLabel.setText("Off");
				break;
			}

			int fan1Speed = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan1Speed()));
			int fan1LC    = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan1SpeedLowLimit()));

			int fan2Speed = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan2Speed()));
			int fan2LC    = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan2SpeedLowLimit()));

			int fan3Speed = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan3Speed()));
			int fan3LC    = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan3SpeedLowLimit()));

			int fan4Speed = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan4Speed()));
			int fan4LC    = (int) (powerSupply3.fanRPMFormula(powerSupply3.getFan4SpeedLowLimit()));

			byte fan1RpmLevel    = JFanPanel.level(fan1Speed, FAN_FULL_SPEED_RPM);
			byte fan1LCRpmLevel  = JFanPanel.level(fan1LC, FAN_FULL_SPEED_RPM);

			byte fan2RpmLevel    = JFanPanel.level(fan2Speed, FAN_FULL_SPEED_RPM);
			byte fan2LCRpmLevel  = JFanPanel.level(fan2LC, FAN_FULL_SPEED_RPM);

			byte fan3RpmLevel    = JFanPanel.level(fan3Speed, FAN_FULL_SPEED_RPM);
			byte fan3LCRpmLevel  = JFanPanel.level(fan3LC, FAN_FULL_SPEED_RPM);

			byte fan4RpmLevel    = JFanPanel.level(fan4Speed, FAN_FULL_SPEED_RPM);
			byte fan4LCRpmLevel  = JFanPanel.level(fan4LC, FAN_FULL_SPEED_RPM);

			byte tempValue = powerSupply3.getTemperature();
			byte hightTempValue = powerSupply3.getTemperatureHighLimit();

			// Seeding happens once for supply 3; later calls only move its current values.
			if(!initPower3Sensors)
			{
				p3Fan1Panel.init("P3 Fan 1", fan1RpmLevel, fan1LCRpmLevel, ""+fan1Speed, ""+fan1LC);
				p3Fan2Panel.init("P3 Fan 2", fan2RpmLevel, fan2LCRpmLevel, ""+fan2Speed, ""+fan2LC);
				p3Fan3Panel.init("P3 Fan 3", fan3RpmLevel, fan3LCRpmLevel, ""+fan3Speed, ""+fan3LC);
				p3Fan4Panel.init("P3 Fan 4", fan4RpmLevel, fan4LCRpmLevel, ""+fan4Speed, ""+fan4LC);

				p3TempPanel.init("P3 Temperature", tempValue, hightTempValue, ""+tempValue, ""+hightTempValue);

				initPower3Sensors = true;
			}
			p3Fan1Panel.updateValue(fan1RpmLevel, ""+fan1Speed);
			p3Fan2Panel.updateValue(fan2RpmLevel, ""+fan2Speed);
			p3Fan3Panel.updateValue(fan3RpmLevel, ""+fan3Speed);
			p3Fan4Panel.updateValue(fan4RpmLevel, ""+fan4Speed);

			p3TempPanel.updateValue(tempValue, ""+tempValue);

		}

		// Model index 3 drives the p4 widgets, which sit bottom-left in the fan grid.
		PowerSupplyEntity powerSupply4 = system.getPowerSupplies()[3];
		if(powerSupply4.getPresent() > 0)
		{
			switch(powerSupply4.getStatus())
			{
			case 0:
				p4PowerStatusLabel.setIcon(powerOffIcon);
				p4PowerStatusLabel.setText("Off");
				break;
			case 1:
				p4PowerStatusLabel.setIcon(powerOnIcon);
				p4PowerStatusLabel.setText("On");
				break;
			case 2:
				p4PowerStatusLabel.setIcon(powerFailureIcon);
				p4PowerStatusLabel.setText("Failure");
				break;
			default:
				p4PowerStatusLabel.setIcon(powerOffIcon);
				p4PowerStatusLabel.setText("Off");
				break;
			}

			int fan1Speed = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan1Speed()));
			int fan1LC    = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan1SpeedLowLimit()));

			int fan2Speed = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan2Speed()));
			int fan2LC    = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan2SpeedLowLimit()));

			int fan3Speed = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan3Speed()));
			int fan3LC    = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan3SpeedLowLimit()));

			int fan4Speed = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan4Speed()));
			int fan4LC    = (int) (powerSupply4.fanRPMFormula(powerSupply4.getFan4SpeedLowLimit()));

			byte fan1RpmLevel    = JFanPanel.level(fan1Speed, FAN_FULL_SPEED_RPM);
			byte fan1LCRpmLevel  = JFanPanel.level(fan1LC, FAN_FULL_SPEED_RPM);

			byte fan2RpmLevel    = JFanPanel.level(fan2Speed, FAN_FULL_SPEED_RPM);
			byte fan2LCRpmLevel  = JFanPanel.level(fan2LC, FAN_FULL_SPEED_RPM);

			byte fan3RpmLevel    = JFanPanel.level(fan3Speed, FAN_FULL_SPEED_RPM);
			byte fan3LCRpmLevel  = JFanPanel.level(fan3LC, FAN_FULL_SPEED_RPM);

			byte fan4RpmLevel    = JFanPanel.level(fan4Speed, FAN_FULL_SPEED_RPM);
			byte fan4LCRpmLevel  = JFanPanel.level(fan4LC, FAN_FULL_SPEED_RPM);

			byte tempValue = powerSupply4.getTemperature();
			byte hightTempValue = powerSupply4.getTemperatureHighLimit();

			// Seeding happens once for supply 4; a supply first present in a later call is seeded
			// at that later call.
			if(!initPower4Sensors)
			{
				p4Fan1Panel.init("P4 Fan 1", fan1RpmLevel, fan1LCRpmLevel, ""+fan1Speed, ""+fan1LC);
				p4Fan2Panel.init("P4 Fan 2", fan2RpmLevel, fan2LCRpmLevel, ""+fan2Speed, ""+fan2LC);
				p4Fan3Panel.init("P4 Fan 3", fan3RpmLevel, fan3LCRpmLevel, ""+fan3Speed, ""+fan3LC);
				p4Fan4Panel.init("P4 Fan 4", fan4RpmLevel, fan4LCRpmLevel, ""+fan4Speed, ""+fan4LC);

				p4TempPanel.init("P4 Temperature", tempValue, hightTempValue, ""+tempValue, ""+hightTempValue);

				initPower4Sensors = true;
			}
			// Current readings are pushed here on every call in which supply 4 is present.
			p4Fan1Panel.updateValue(fan1RpmLevel, ""+fan1Speed);
			p4Fan2Panel.updateValue(fan2RpmLevel, ""+fan2Speed);
			p4Fan3Panel.updateValue(fan3RpmLevel, ""+fan3Speed);
			p4Fan4Panel.updateValue(fan4RpmLevel, ""+fan4Speed);

			p4TempPanel.updateValue(tempValue, ""+tempValue);

		}

	} //update



}
