/*
 * Fills a sensor table for one board type from a sensor entity. createTable reads each temperature
 * and voltage, formats it, maps its check result to an icon and passes a five-value row to addRaw.
 * addRaw uses findRow to look up the sensor name in column 1 of the sorter's DefaultTableModel,
 * then either updates that row in place or appends a new one, so repeated updates refresh rows
 * rather than duplicate them. The model is cast to DefaultTableModel and needs status, name,
 * value, lower-limit and upper-limit columns in that order.
 */
package EvriVex.blade;

import EvriVex.group.TableSorter;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;
import com.velvera.ipmi.blade.MB_B7DBE_SensorEntity;

import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MB_B7DBE_SensorTableUIHelper extends AbstractMBSensorTableUIHelper
{

    Icon xRedIcon = new ImageIcon(getClass().getResource("/images/x_red.gif"));
    Icon okGreenIcon = new ImageIcon(getClass().getResource("/images/ok_green.gif"));
    Icon nullIcon = new ImageIcon();
    TableSorter ts;
    JTable jTable;

    boolean isFirstLoad = true;

    public MB_B7DBE_SensorTableUIHelper(JTable jTable,TableSorter ts)
    {
        this.jTable = jTable;
        this.ts = ts;
        jTable.getColumnModel().getColumn(2).setCellRenderer(new Sensor_CellColorRenderer(this));
    }

    /**
     * Reads the row count once, then removes row 0 that many times. Each removal shifts the
     * remaining rows up. With 3 rows, removing index 0 three times empties the model, whereas
     * removing index i would skip rows and go out of bounds at i = 2.
     */
    public void removeAllRaw()
    {
        int row = ((DefaultTableModel)ts.getTableModel()).getRowCount();
        for(int i=0; i< row; i++ )
        {
            ((DefaultTableModel)ts.getTableModel()).removeRow(0);
        }
    }
    
    public void updateTable(AbstractMBSensorEntity abstractMBSensorEntity)
    {

    	createTable(abstractMBSensorEntity);
    
    }
    
    /**
     * Column 1 holds the sensor name and serves as the row key, so an update rewrites only columns
     * 0, 2, 3 and 4. For a new row, the list order must match the column order.
     */
    public void addRaw(Object status,String sensorName,String value,
            String LowerNoncriticalV,String UpperNoncriticalV)
    {
        int cnt = findRow(sensorName);
        if(cnt != -1)
        {
            ((DefaultTableModel)ts.getTableModel()).setValueAt( status , cnt ,0);
            ((DefaultTableModel)ts.getTableModel()).setValueAt( value , cnt ,2);
            ((DefaultTableModel)ts.getTableModel()).setValueAt( LowerNoncriticalV ,cnt ,3);
            ((DefaultTableModel)ts.getTableModel()).setValueAt( UpperNoncriticalV ,cnt ,4);

        }else
        {
            ArrayList a = new ArrayList();
            a.add(status);
            a.add(sensorName);
            a.add(value);
            a.add(LowerNoncriticalV);
            a.add(UpperNoncriticalV);
            ((DefaultTableModel)ts.getTableModel()).addRow( a.toArray() );

        }
    }
    /**
     * Linear scan that returns the first row whose name equals sensorName, or -1 if none does.
     * With duplicate names, only the first row is ever updated.
     */
    public int findRow(String sensorName)
    {

        int cnt = ((DefaultTableModel)ts.getTableModel()).getRowCount();
        for(int i=0; i< cnt; i++ )
        {
            if( ((DefaultTableModel)ts.getTableModel()).getValueAt(i, 1).equals( sensorName ) )
            {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The entity must be an MB_B7DBE_SensorEntity, or the cast throws ClassCastException. Lower
     * limits of temperature rows are fixed at N/A.
     */
    public void createTable(AbstractMBSensorEntity abstractMBSensorEntity)
    {
        MB_B7DBE_SensorEntity x = (MB_B7DBE_SensorEntity) abstractMBSensorEntity;

        if(x.getIsPECI() > 0)
        {
        	addRaw(toIcon( x.checkRemoteCPU1Temp() ) , "CPU1 Temp" ,  showCandF( x.getRemoteCPU1Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU1TempHighLimit()));
            addRaw(toIcon( x.checkRemoteCPU2Temp() ) , "CPU2 Temp" ,  showCandF( x.getRemoteCPU2Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU2TempHighLimit()));        	
        }
        else
        {
            addRaw(toIcon( x.checkRemoteCPU1Temp() ) , "CPU1 Core A Temp" ,  showCandF( x.getRemoteCPU1Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU1TempHighLimit()));
            addRaw(toIcon( x.checkRemoteCPU2Temp() ) , "CPU1 Core B Temp" ,  showCandF( x.getRemoteCPU2Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU2TempHighLimit()));
            addRaw(toIcon( x.checkRemoteCPU3Temp() ) , "CPU2 Core A Temp" ,  showCandF( x.getRemoteCPU3Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU3TempHighLimit()));        	
            addRaw(toIcon( x.checkRemoteCPU4Temp() ) , "CPU2 Core B Temp" ,  showCandF( x.getRemoteCPU4Temp() ),
                    "N/A" ,""+showCandF(x.getRemoteCPU4TempHighLimit()));        		
        }

        addRaw(toIcon( x.checkSystemTemp() ) , "System Temp" , showCandF( x.getSystemTemp() ),
                "N/A" ,""+showCandF(x.getSystemTempHighLimit()));

        // a missing CPU temperature reading means the CPU is absent, so its core voltage is cleared
        if(x.getIsPECI() > 0)
        {
            if(x.getRemoteCPU1Temp() == -127) x.setCpu1CoreVoltage((byte) 0);
            if(x.getRemoteCPU2Temp() == -127) x.setCpu2CoreVoltage((byte) 0);
        }
        else
        {
            // In this mode, CPU2's presence is judged from the CPU3 reading, which is the value
            // shown above as CPU2 Core A. The zero is written into the entity before the Vcore
            // rows below read it, so this block must stay ahead of them.
            if(x.getRemoteCPU1Temp() == -127) x.setCpu1CoreVoltage((byte) 0);
            if(x.getRemoteCPU3Temp() == -127) x.setCpu2CoreVoltage((byte) 0);        	
        }

        addRaw(toIcon( x.checkCpu1CoreVoltage() ) , "CPU1 Vcore" , d2StrV(x.getCpu1CoreVoltageFormula()),
                d2StrV(x.getCpu1CoreVoltageLowLimit()), d2StrV(x.getCpu1CoreVoltageHighLimit()));

        addRaw(toIcon( x.checkCpu2CoreVoltage() ) , "CPU2 Vcore" , d2StrV(x.getCpu2CoreVoltageFormula()),
                d2StrV(x.getCpu2CoreVoltageLowLimit()), d2StrV(x.getCpu2CoreVoltageHighLimit()));

        addRaw(toIcon( x.checkCPUVTT() ) , "CPU VTT" , d2StrV(x.getV1p2Formula()),
                d2StrV(x.getCPUVTTLowLimit()), d2StrV(x.getCPUVTTHighLimit()));

        addRaw(toIcon( x.checkV1p5() ) , "1.5V" , d2StrV(x.getV1p5Formula()),
                d2StrV(x.getV1p5LowLimit()), d2StrV(x.getV1p5HighLimit()));

        addRaw(toIcon( x.checkV1p8() ) , "Memory Voltage" , d2StrV(x.getV1p8Formula()),
                d2StrV(x.getV1p8LowLimit()), d2StrV(x.getV1p8HighLimit()));

        addRaw(toIcon( x.checkV3p3() ) , "3.3V" , d2StrV(x.getV3p3Formula()),
                d2StrV(x.getV3p3LowLimit()), d2StrV(x.getV3p3HighLimit()));

        addRaw(toIcon( x.checkV12() ) , "12V" , d2StrV(x.getV12Formula()),
                d2StrV(x.getV12LowLimit()), d2StrV(x.getV12HighLimit()));

        addRaw(toIcon( x.checkV5() ) , "5V" , d2StrV(x.getV5Formula()),
                d2StrV(x.getV5LowLimit()), d2StrV(x.getV5HighLimit()));

        addRaw(toIcon( x.checkV5sb() ) , "5VSB" , d2StrV(x.getV5sbFormula()),
                d2StrV(x.getV5sbLowLimit()), d2StrV(x.getV5sbHighLimit()));

        addRaw(toIcon( x.checkBatteryVoltage() ) , "VBAT" , d2StrV(x.getBatteryVoltageFormula()),
                d2StrV(x.getBatteryVoltageLowLimit()), d2StrV(x.getBatteryVoltageHighLimit()));
    }

    /**
     * -127 is the no-reading value and prints N/A. Any other byte is read as unsigned, with
     * Fahrenheit computed as Math.round(32 + C * 1.8). So 40 gives 40C / 104F, and -10 gives 246C
     * / 475F.
     */
    public String showCandF( byte c1 )
    {
        if(c1 == -127)
            return "N/A";
        long f = Math.round( 32 + (c1 & 0xff) * 1.8 );
        return ""+( c1 & 0xff) + "C / "+f+"F";
    }
    public String showCandFForDIMM( byte c1 )
    {
        if(c1 == 0)
            return "N/A";
        long f = Math.round( 32 + (c1 & 0xff) * 1.8 );
        return ""+( c1 & 0xff) + "C / "+f+"F";
    }
    /**
     * Zero prints N/A. The int cast drops digits toward zero, so 1.237 gives 1.23 V and -1.237
     * gives -1.23 V. A whole value such as 12.0 prints as 12.0 V.
     */
    public String d2StrV( double v )
    {
        if(v == 0)
            return "N/A";
        // truncated to two decimals
        return "" + (int) (v * 100.0) / 100.0 + " V";
    }
    
    /**
     * Status 0 maps to the green OK icon and 1 to the red X. A status of 2, or any other value,
     * maps to the imageless nullIcon instead of throwing.
     */
    public Icon toIcon(int status){    	
    	switch(status){
    	case 0:
    		return okGreenIcon;
    	case 1:
    		return xRedIcon;
    	case 2:
    		return nullIcon;
    	}
    	return nullIcon;
    }

}
