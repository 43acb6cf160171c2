/*
 * Builds the fan tab: the fan-reading command runs on each selected host, and addRows turns that
 * host's SDR records of fan type into table rows, one per sensor.
 */
package EvriVex.group;

import EvriVex.L;

import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.group.Command;
import com.velvera.ipmi.group.CommandForReadingFan;
import com.velvera.ipmi.group.Host;

import java.util.ArrayList;
import java.util.Observer;

import javax.swing.table.DefaultTableModel;

/**
 * Group tab that lists the fan sensors of the selected hosts.
 */
public class FanPanel extends GroupTablePanel
{
    public FanPanel()
    {
        super(L.t("group.fan.Fan"));
    }

    public ArrayList getHeader()
    {
        ArrayList header = new ArrayList();
        // Trailing spaces on some titles are part of the header text, so the saved file's header
        // line keeps them too.
        header.add(L.t("group.fan.Host") + "  ");
        header.add(L.t("group.fan.IP") + "  ");
        header.add(L.t("group.fan.Sensor_Name"));
        header.add(L.t("group.fan.Reading") + "  ");
        header.add(L.t("group.fan.Unit") + "  ");
        header.add(L.t("group.fan.Low_Limit"));
        return header;
    }

    public Command getCommand()
    {
        return new CommandForReadingFan();
    }

    public Observer getMessageCenterObserver()
    {
        return new FanMessageCenterObserver(this);
    }

    public void addRows(Host host, DefaultTableModel dtm)
    {
        // Records of any other sensor type are skipped, so a host without fan sensors adds no
        // rows.
        for (int i = 0; i < host.sdrRecords.size(); i++) {
            SDRRecord sdrRecord = (SDRRecord) host.sdrRecords.get(i);
            if (sdrRecord.getSensorType() != SDRRecord.SENSOR_TYPE_FAN)
                continue;
            ArrayList row = new ArrayList();
            row.add(host.getHostname());
            row.add(host.getIp());
            row.add(sdrRecord.getSensorName());
            // A sensor with no value shows "?" as its reading, but its low limit is still
            // formatted and shown.
            row.add(sdrRecord.isIsValueAvailable() ? sdrRecord.doubleToString(sdrRecord.getCurrentReading()) : "?");
            row.add(sdrRecord.getUnit());
            row.add(sdrRecord.doubleToString(sdrRecord.getLowLimit()));
            // Cells follow getHeader's six columns: host, IP, sensor name, reading, unit, low
            // limit.
            dtm.addRow(row.toArray());
        }
    }
}
