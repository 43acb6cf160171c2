/*
 * Table cell renderer that shows each cell's icon centred in a fresh label.
 */
package EvriVex.blade;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

class LevelColumn_CellColorRenderer extends JLabel implements TableCellRenderer
{
     protected void setValue(Object value)
     {

     }
   /**
    * Cell values must be ImageIcon or null; any other type throws ClassCastException here.
    */
   public Component getTableCellRendererComponent
    (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return new JLabel( ((ImageIcon)value ), SwingConstants.CENTER);
   }

 }
