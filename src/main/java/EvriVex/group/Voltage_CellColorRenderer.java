/*
 * Paints a voltage table cell in the given color when its row's reading lies outside its limits,
 * otherwise blue, and keeps the selection background for selected rows. Each call reads the
 * reading and both limits from the table model for that row, compares them as doubles, and returns
 * this one label with the cell's text set.
 */
package EvriVex.group;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/*
 * Highlights a cell when the row's reading is outside its limits.
 */
class Voltage_CellColorRenderer extends JLabel implements TableCellRenderer{
  /**
   * Text color for out-of-range rows, red as the panel creates it.
   */
  Color rowColor;
  Voltage_CellColorRenderer (Color color) {
    super();
    setOpaque(true);
    setHorizontalAlignment(LEFT);
    setVerticalAlignment(CENTER);
    rowColor = color;
  }

  /**
   * A null value shows as empty text.
   */
  protected void setValue(Object value) {
    setText((value == null) ? "" : value.toString());
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row, int column) {

    String Reading_Str, Lowlimit_Str, Highlimit_Str;
    double Reading_Num, Lowlimit_Num, Highlimit_Num;
    boolean outOfRange=false;
    // Reading and limits come from the row's reading, low limit and high limit columns, whatever
    // column is being painted.
    Lowlimit_Str = (String)table.getModel().getValueAt(row, 5);
    Highlimit_Str = (String)table.getModel().getValueAt(row, 6);
    Reading_Str=(String)table.getModel().getValueAt(row, 3);

    try
    {
       Reading_Num=Double.parseDouble(Reading_Str);
       Lowlimit_Num=Double.parseDouble(Lowlimit_Str);
       Highlimit_Num=Double.parseDouble(Highlimit_Str);

       // Comparisons are strict: with limits 11.4 and 12.6 a reading of 12.6 is in range, while
       // 12.7 is highlighted.
       if(Reading_Num<Lowlimit_Num || Reading_Num>Highlimit_Num) outOfRange=true;
    }
    catch(NumberFormatException nfe)
    {
      // non-numeric values are shown without highlighting
    }

    // A selected out-of-range row keeps the highlight color on the selection background.
    if (isSelected) {
      if(outOfRange) {
          setForeground(rowColor);
      } else {
          setForeground(table.getSelectionForeground());
      }
      setBackground(table.getSelectionBackground());
    } else {
      if(outOfRange) {
          setForeground(rowColor);
      } else {
          setForeground(Color.blue);
      }
      setBackground(table.getBackground());
    }
    setOpaque(true);
    setValue(value);
    return this;
  }
}
