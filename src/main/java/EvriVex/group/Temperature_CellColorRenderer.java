/*
 * Draws the sensor-name and reading cells, in red when a row is overheated and in blue otherwise.
 */
package EvriVex.group;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class Temperature_CellColorRenderer extends JLabel implements TableCellRenderer
{
    Color rowColor;

    Temperature_CellColorRenderer(Color color) {
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
        rowColor = color;
    }

    protected void setValue(Object value) {
        setText( (value == null) ? "" : value.toString());
    }

    public Component getTableCellRendererComponent(JTable table,
        Object value, boolean isSelected, boolean hasFocus, int row,
        int column) {
        boolean overHeat = false;

        // An empty high limit marks a text sensor, so the state text is compared with "overheat",
        // ignoring case.
        if (((String) table.getModel().getValueAt(row, 5)).length() == 0) {   // check Hilimit is available ?
            if ("overheat".equalsIgnoreCase((String) table.getModel().getValueAt(row, 3))) {
                // overheat
                overHeat = true;
            }
        } else {
            String highLimit = (String) table.getModel().getValueAt(
                row, 5); //High_Limit
            String reading = (String) table.getModel().getValueAt(row,
                3); //Reading

            try {
                // For numeric sensors, reading "75.0" with limit "70.0" counts as overheated;
                // equal values do not. A reading such as "?" that cannot be parsed leaves the row
                // unmarked.
                if ( (Double.parseDouble(reading) >
                      Double.parseDouble(highLimit))) {
                    // over heat
                    overHeat = true;
                }

            }
            catch (NumberFormatException e) {
            } //ignore
        }
        // The overheat colour wins over the selection foreground; only the background follows
        // selection.
        if (isSelected) {
            if (overHeat)
                setForeground(rowColor);
            else
                setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            if (overHeat)
                setForeground(rowColor);
            else
                setForeground(Color.blue);
            setBackground(table.getBackground());
        }
        setOpaque(true);
        setValue(value);
        return this;
    }
}
