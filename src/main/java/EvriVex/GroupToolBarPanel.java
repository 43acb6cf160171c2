/*
 * Builds a right-aligned row of two 22 by 22 pixel icon buttons whose clicks are handed to the
 * main window singleton, which does the work, so the panel keeps no state of its own.
 */
package EvriVex;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Small buttons beside the "Groups" title of the main window: add a group and refresh the group
 * tree, as the tree's popup menu does.
 */
public class GroupToolBarPanel extends JPanel {

    JButton jNewGroupButton = new JButton();
    JButton jRefreshButton = new JButton();

    public GroupToolBarPanel() {
        setLayout(new FlowLayout(FlowLayout.RIGHT, 1, 0));

        // The icon is read from the classpath; if the image is missing, getResource gives null and
        // the ImageIcon constructor throws while the panel is being built.
        jNewGroupButton.setIcon(new ImageIcon(getClass().getResource("/images/toolbar_new_group.gif")));
        jNewGroupButton.setToolTipText(L.t("toolbar.add_a_new_group"));
        jNewGroupButton.setPreferredSize(new Dimension(22, 22));
        jNewGroupButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The main window is looked up when the button is clicked, not at construction, so
                // the panel can be built before getInstance has a window to return.
                EvriVex_2.getInstance().jMiTreeNewActionPerformed(e);
            }
        });

        jRefreshButton.setIcon(new ImageIcon(getClass().getResource("/images/Refresh16.gif")));
        jRefreshButton.setToolTipText(L.t("toolbar.refresh_groups"));
        jRefreshButton.setPreferredSize(new Dimension(22, 22));
        jRefreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                EvriVex_2.getInstance().jMiTreeRefreshActionPerformed(e);
            }
        });

        add(jNewGroupButton);
        add(jRefreshButton);
    }
}
