package EvriVex.blade;

import com.velvera.ipmi.blade.AbstractMBSensorEntity;

/**
 * Fills a blade's motherboard sensor table from its sensor entity. One subclass per board model
 * lays out that board's rows; MBSensorTableUIHelperFactory picks the subclass by board code.
 */
public abstract class AbstractMBSensorTableUIHelper
{
    /**
     * Removes every row from the table.
     */
    public abstract void removeAllRaw();

    /**
     * Updates the table rows from the sensor readings, adding rows that are not there yet.
     */
    public abstract void updateTable(AbstractMBSensorEntity abstractMBSensorEntity);

    /**
     * Adds or updates one row per sensor of the board.
     */
    public abstract void createTable(AbstractMBSensorEntity abstractMBSensorEntity);
}
