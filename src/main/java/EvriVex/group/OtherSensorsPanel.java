/*
 * Builds the sensors tab: the power supply and intrusion command runs on each selected host, and
 * addRows gives one status row per intrusion or power supply SDR record, reading single bits of
 * the sensor's current value.
 */
package EvriVex.group;

import EvriVex.L;

import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.group.Command;
import com.velvera.ipmi.group.CommandForReadingPowerSupplyAndIntrusion;
import com.velvera.ipmi.group.Host;

import java.util.ArrayList;
import java.util.Observer;

import javax.swing.table.DefaultTableModel;

/**
 * Group tab that lists the state of the power supply and chassis intrusion sensors of the
 * selected hosts.
 */
public class OtherSensorsPanel extends GroupTablePanel
{
    public OtherSensorsPanel()
    {
        super(L.t("group.sensors.Sensors"));
    }

    public ArrayList getHeader()
    {
        ArrayList header = new ArrayList();
        header.add(L.t("group.sensors.Host") + "  ");
        header.add(L.t("group.sensors.IP") + "  ");
        header.add(L.t("group.sensors.Sensor_Name"));
        header.add(L.t("group.sensors.Status"));
        return header;
    }

    public Command getCommand()
    {
        return new CommandForReadingPowerSupplyAndIntrusion();
    }

    public Observer getMessageCenterObserver()
    {
        return new OtherSensorsMessageCenterObserver(this);
    }

    /**
     * Intrusion: bit 0 set means the chassis is open. Power supply: bit 1 clear means failed.
     */
    public void addRows(Host host, DefaultTableModel dtm)
    {
        // Only two sensor types produce rows; records of every other type reach continue before
        // any row is built.
        for (int i = 0; i < host.sdrRecords.size(); i++) {
            SDRRecord sdrRecord = (SDRRecord) host.sdrRecords.get(i);
            String status;
            if (sdrRecord.getSensorType() == SDRRecord.SENSOR_TYPE_INTRUSION) {
                // Example: a current value of 0x03 on an intrusion sensor has bit 0 set, so it
                // shows as opened; 0x02 shows OK.
                status = (sdrRecord.getCurrentValue() & 0x01) == 0x01 ?
                    L.t("group.sensors.Chassis_Opened") : L.t("group.sensors.OK");
            }
            else if (sdrRecord.getSensorType() == SDRRecord.SENSOR_TYPE_POWER_SUPPLY) {
                // Example: a power supply value of 0x01 masks to 0x00, so it shows Failed; 0x02 or
                // 0x03 shows OK.
                status = (sdrRecord.getCurrentValue() & 0x02) == 0x00 ?
                    L.t("group.sensors.Failed") : L.t("group.sensors.OK");
            }
            else
                continue;
            // Availability is checked after the status is worked out, so N/A replaces any
            // bit-based status when the sensor has no value.
            if (!sdrRecord.isIsValueAvailable())
                status = "N/A";
            // Four cells, in getHeader's order: host, IP, sensor name, status.
            dtm.addRow(new Object[] {host.getHostname(), host.getIp(), sdrRecord.getSensorName(), status});
        }
    }
}
