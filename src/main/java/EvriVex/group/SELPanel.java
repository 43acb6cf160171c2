/*
 * Builds the event log tab: the command that fetches SEL records runs on each selected host, and
 * addRows makes one row per record. Each row names its sensor by matching sensor numbers against
 * the same host's SDR records and turns the type and event codes into text through GlobalDefine.
 */
package EvriVex.group;

import EvriVex.L;

import com.velvera.ipmi.ByteUtility;
import com.velvera.ipmi.GlobalDefine;
import com.velvera.ipmi.SDRRecord;
import com.velvera.ipmi.SELRecord;
import com.velvera.ipmi.group.Command;
import com.velvera.ipmi.group.CommandForGettingSELRecords;
import com.velvera.ipmi.group.Host;

import java.util.ArrayList;
import java.util.Observer;

import javax.swing.table.DefaultTableModel;

/**
 * Group tab that lists the event log (SEL) entries of the selected hosts; the sensor of each
 * entry is named from that host's SDR records.
 */
public class SELPanel extends GroupTablePanel
{
    public SELPanel()
    {
        super(L.t("group.sel.Event_Log"));
    }

    public ArrayList getHeader()
    {
        ArrayList header = new ArrayList();
        header.add(L.t("group.sel.Host") + "  ");
        header.add(L.t("group.sel.IP") + "  ");
        header.add(L.t("group.sel.Time_Stamp") + "    ");
        header.add(L.t("group.sel.Type"));
        header.add(L.t("group.sel.Sensor"));
        header.add(L.t("group.sel.Event_Type") + " ");
        return header;
    }

    public Command getCommand()
    {
        return new CommandForGettingSELRecords();
    }

    public Observer getMessageCenterObserver()
    {
        return new SELMessageCenterObserver(this);
    }

    public void addRows(Host host, DefaultTableModel dtm)
    {
        for (int i = 0; i < host.selRecords.size(); i++) {
            SELRecord selRecord = (SELRecord) host.selRecords.get(i);
            // Stays empty when the host has no SDR records or none matches the entry's sensor
            // number.
            String sensorName = "";
            // Linear scan over all SDR records for each entry, so cost grows with entries times
            // records; with duplicate sensor numbers the last match wins.
            for (int j = 0; host.sdrRecords != null && j < host.sdrRecords.size(); j++) {
                SDRRecord sdrRecord = (SDRRecord) host.sdrRecords.get(j);
                if (sdrRecord.getSensorNumber() == selRecord.getSensorNumber())
                    sensorName = sdrRecord.getSensorName();
            }
            // The timestamp comes from the record's four bytes; the sensor type is masked with
            // 0xff to 0..255 for lookup; direction and event type are ORed into one byte and
            // passed with the three data bytes to build the event text.
            dtm.addRow(new Object[] {host.getHostname(), host.getIp(),
                ByteUtility.fourByteToDate(selRecord.getTimeStamp()),
                GlobalDefine.getSensorType(selRecord.getSensorType() & 0xff),
                sensorName,
                GlobalDefine.getEventType((byte) (selRecord.getEventDir() | selRecord.getEventType()),
                    selRecord.getSensorType(), selRecord.getEventData1(),
                    selRecord.getEventData2(), selRecord.getEventData3())});
        }
    }
}
