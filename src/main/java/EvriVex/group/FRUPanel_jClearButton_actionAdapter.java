/*
 * Forwards action events from the Clear button to FRUPanel.jClearButton_actionPerformed, which
 * empties all nine FRU text fields.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FRUPanel_jClearButton_actionAdapter
        implements ActionListener {
    private FRUPanel adaptee;

    FRUPanel_jClearButton_actionAdapter(FRUPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        this.adaptee.jClearButton_actionPerformed(e);
    }
}
