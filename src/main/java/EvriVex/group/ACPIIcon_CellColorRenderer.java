/*
 * Draws a table cell by wrapping its value in a new centered JLabel. The value must be an
 * ImageIcon, or the cast throws ClassCastException.
 */
package EvriVex.group;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ACPIIcon_CellColorRenderer extends JLabel implements TableCellRenderer {

    protected void setValue(Object value) {
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
                                                    boolean hasFocus, int row, int column ) {

        // A fresh label is built on each call, and selection and focus are ignored, so selected
        // cells look the same as others.
        return new JLabel( (ImageIcon) value, JLabel.CENTER );
    }
}
