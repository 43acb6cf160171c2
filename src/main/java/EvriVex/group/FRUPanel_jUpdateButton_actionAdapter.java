/*
 * Forwards action events from the Update button to FRUPanel.jUpdateButton_actionPerformed, which
 * asks for confirmation before starting the write thread.
 */
package EvriVex.group;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FRUPanel_jUpdateButton_actionAdapter
        implements ActionListener {
    private FRUPanel adaptee;

    FRUPanel_jUpdateButton_actionAdapter(FRUPanel adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        this.adaptee.jUpdateButton_actionPerformed(e);
    }
}
