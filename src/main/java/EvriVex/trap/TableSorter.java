package EvriVex.trap;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * The sorting table model of EvriVex.group with filter conditions on top: only the rows that pass
 * every added FilterCondition are shown, in the sorted order. filter() applies changed
 * condition values.
 */
public class TableSorter extends EvriVex.group.TableSorter
{
    ArrayList filterConditions = new ArrayList();
    /** Shown row to model row; null until needed after each change. */
    int[] filteredToModel;

    public TableSorter(TableModel tableModel)
    {
        super(tableModel);
    }

    public void addFilterCondition(FilterCondition filterCondition)
    {
        filterConditions.add(filterCondition);
    }

    public void filter()
    {
        // The data event clears filteredToModel, so the next row query applies the current
        // condition values.
        fireTableDataChanged();
    }

    /** Sets every condition back to "*", so all rows show again. */
    public void cancelFilter()
    {
        for (int i = 0; i < filterConditions.size(); i++)
            ((FilterCondition) filterConditions.get(i)).filterValue = "*";
        filter();
    }

    private boolean isShown(int modelRow)
    {
        for (int i = 0; i < filterConditions.size(); i++)
        {
            FilterCondition condition = (FilterCondition) filterConditions.get(i);
            // A "*" condition is skipped before its column is read.
            if ("*".equals(condition.filterValue))
                continue;
            Object value = tableModel.getValueAt(modelRow, condition.filterColumnIndex);
            if (condition.filterOperator == 0 && !condition.filterValue.equals(value))
                return false;
        }
        return true;
    }

    private int[] getFilteredToModel()
    {
        if (filteredToModel == null)
        {
            int rows = tableModel.getRowCount();
            // Sized for the case where every row passes; trimmed to count below.
            int[] shown = new int[rows];
            int count = 0;
            for (int i = 0; i < rows; i++)
            {
                // Walking the rows through the sorter's order keeps the kept rows sorted.
                int modelRow = super.modelIndex(i);
                if (isShown(modelRow))
                    shown[count++] = modelRow;
            }
            filteredToModel = new int[count];
            System.arraycopy(shown, 0, filteredToModel, 0, count);
        }
        return filteredToModel;
    }

    public void fireTableChanged(TableModelEvent e)
    {
        // Any table change drops the cached mapping; the next row query rebuilds it from the
        // current data and conditions.
        filteredToModel = null;
        super.fireTableChanged(e);
    }

    public int modelIndex(int viewIndex)
    {
        // viewIndex must be below getRowCount(); e.g. 10 model rows with 3 passing give view
        // indexes 0 to 2 only.
        return getFilteredToModel()[viewIndex];
    }

    public int getRowCount()
    {
        return getFilteredToModel().length;
    }
}
