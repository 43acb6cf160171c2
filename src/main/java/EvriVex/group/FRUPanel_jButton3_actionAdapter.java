/*
 * Forwards action events from the Query button, as wired in FRUPanel's layout code, to
 * FRUPanel.jQueryButton_actionPerformed.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FRUPanel_jButton3_actionAdapter
        implements ActionListener {
    private FRUPanel adaptee;

    FRUPanel_jButton3_actionAdapter(FRUPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        this.adaptee.jQueryButton_actionPerformed(e);
    }
}
