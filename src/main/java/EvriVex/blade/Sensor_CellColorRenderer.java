/*
 * Renders a table cell as a plain label whose text colour follows the status icon in column 0 of
 * the same model row: blue for the helper's okGreenIcon, red for its xRedIcon, black otherwise.
 * One renderer instance is reconfigured and returned for every cell.
 */
package EvriVex.blade;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class Sensor_CellColorRenderer extends JLabel implements TableCellRenderer {

    MB_B7DBE_SensorTableUIHelper uiHeler;

    Sensor_CellColorRenderer(MB_B7DBE_SensorTableUIHelper uiHeler) {
        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setVerticalAlignment(CENTER);
        this.uiHeler = uiHeler;
    }

    protected void setValue(Object obj) {
        // A null cell value shows as empty text.
        String currentValue = (obj == null) ? "" : obj.toString();
        setText(currentValue);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table,
            Object obj,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column) {
        int fontSize = 0;

        // Compared by reference, so only the exact icon objects held by the helper select blue or
        // red.
        Object cellObj = table.getModel().getValueAt(row, 0);
        if (cellObj == uiHeler.okGreenIcon) {
            this.setForeground(Color.BLUE);
        } else if (cellObj == uiHeler.xRedIcon) {
            this.setForeground(Color.RED);
        } else {
            this.setForeground(Color.BLACK);
        }
        // Selection colours replace the status colour.
        if (isSelected) {
            this.setForeground(table.getSelectionForeground());
            this.setBackground(table.getSelectionBackground());
        } else {
            this.setBackground(table.getBackground());
        }
        this.setOpaque(true);
        setValue(obj);

        return this;
    }
}
