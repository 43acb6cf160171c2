/*
 * Wraps a table model and serves its rows in sorted order through a view-to-model index array. The
 * header mouse listener picks the sort column and direction, the model listener drops the array on
 * every change, and each row access goes through modelIndex, which rebuilds the array only when
 * needed. Sorting never moves rows in the wrapped model.
 */
package EvriVex.group;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table model that shows the rows of another model (getTableModel(), where rows are added and
 * removed) sorted by one column. A click on a column of the header given to setTableHeader sorts
 * by that column; a second click on the same column reverses the order.
 */
public class TableSorter extends AbstractTableModel {
    protected TableModel tableModel;
    protected JTableHeader tableHeader;
    /**
     * -1 means unsorted, so rows show in model order.
     */
    protected int sortingColumn = -1;
    protected boolean ascending = true;
    /** View row to model row; null until needed after each change. */
    protected Integer[] viewToModel;

    private MouseListener mouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            // columnAtPoint returns -1 for a click outside every column, and such clicks are
            // ignored.
            int viewColumn = tableHeader.columnAtPoint(e.getPoint());
            if (viewColumn < 0)
                return;
            // Converted to a model index so sorting stays on the right column after columns are
            // dragged into another order.
            int column = tableHeader.getTable().convertColumnIndexToModel(viewColumn);
            // Example: clicking column 2 twice sorts ascending, then descending; clicking column 3
            // next starts again at ascending.
            ascending = (column == sortingColumn) ? !ascending : true;
            sortingColumn = column;
            viewToModel = null;
            fireTableDataChanged();
        }
    };

    private TableModelListener tableModelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            viewToModel = null;
            // HEADER_ROW marks a structure change, so the old sort column may no longer exist and
            // is dropped.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortingColumn = -1;
                fireTableStructureChanged();
            }
            else
                fireTableDataChanged();
        }
    };

    public TableSorter(TableModel tableModel) {
        this.tableModel = tableModel;
        // Added once here and never removed, so the sorter stays tied to this model for its life.
        tableModel.addTableModelListener(tableModelListener);
    }

    public TableModel getTableModel() {
        return tableModel;
    }

    public void setTableHeader(JTableHeader tableHeader) {
        // Moves the click listener off any previous header so an old header stops changing the
        // sort.
        if (this.tableHeader != null)
            this.tableHeader.removeMouseListener(mouseListener);
        this.tableHeader = tableHeader;
        if (tableHeader != null)
            tableHeader.addMouseListener(mouseListener);
    }

    public int modelIndex(int viewIndex) {
        // Also falls back to model order when the sort column is beyond the current column count.
        if (sortingColumn < 0 || sortingColumn >= tableModel.getColumnCount())
            return viewIndex;
        // The length check rebuilds the array when the row count changed even if no event reached
        // the listener.
        if (viewToModel == null || viewToModel.length != tableModel.getRowCount()) {
            viewToModel = new Integer[tableModel.getRowCount()];
            for (int i = 0; i < viewToModel.length; i++)
                viewToModel[i] = i;
            Arrays.sort(viewToModel, new Comparator() {
                public int compare(Object o1, Object o2) {
                    Object v1 = tableModel.getValueAt(((Integer) o1).intValue(), sortingColumn);
                    Object v2 = tableModel.getValueAt(((Integer) o2).intValue(), sortingColumn);
                    int c;
                    // Nulls sort first in ascending order: a null against a value gives 0 - 1 =
                    // -1.
                    if (v1 == null || v2 == null)
                        c = (v1 == null ? 0 : 1) - (v2 == null ? 0 : 1);
                    else if (v1 instanceof Comparable && v1.getClass() == v2.getClass())
                        c = ((Comparable) v1).compareTo(v2);
                    else
                        c = v1.toString().compareTo(v2.toString());
                    // Arrays.sort on objects is stable, so equal values keep their model order in
                    // both directions.
                    return ascending ? c : -c;
                }
            });
        }
        // viewIndex must be below the model's row count.
        return viewToModel[viewIndex];
    }

    public int getRowCount() {
        return tableModel.getRowCount();
    }

    public int getColumnCount() {
        return tableModel.getColumnCount();
    }

    public String getColumnName(int column) {
        return tableModel.getColumnName(column);
    }

    public Class getColumnClass(int column) {
        return tableModel.getColumnClass(column);
    }

    /**
     * Reads and edits map the view row to the model row; column indexes pass through unchanged.
     */
    public boolean isCellEditable(int row, int column) {
        return tableModel.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel.getValueAt(modelIndex(row), column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        tableModel.setValueAt(aValue, modelIndex(row), column);
    }
}
