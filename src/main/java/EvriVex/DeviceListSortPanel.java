package EvriVex;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Chooser of the order of the main window's device list (none, by name ascending or descending,
 * available first); the choice is kept in sort.properties and the list is refreshed.
 */
public class DeviceListSortPanel extends JPanel {

    /**
     * The item index is the mode number stored and compared, so the order must keep matching the
     * DEVICE_LIST_SORT_ values.
     */
    JComboBox jSortComboBox = new JComboBox(new String[] {
        L.t("sort.No_Sort"), L.t("sort.Ascending"), L.t("sort.Descending"), L.t("sort.Available_First")});

    public DeviceListSortPanel() {
        setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 0));
        jSortComboBox.setToolTipText(L.t("sort.Sort_the_device_list"));
        jSortComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EvriVex_2 main = EvriVex_2.getInstance();
                int mode = jSortComboBox.getSelectedIndex();
                // Choosing the mode already in effect, also through setSortMode, neither rewrites
                // the file nor refreshes the list.
                if (main == null || mode == main.deviceListSortMode) {
                    return;
                }
                main.deviceListSortMode = mode;
                main.writeDeviceProperties(mode);
                main.refreshList();
            }
        });
        add(jSortComboBox);
    }

    /**
     * Shows the given DEVICE_LIST_SORT_* mode without changing the list.
     */
    public void setSortMode(int mode) {
        jSortComboBox.setSelectedIndex(mode);
    }
}
