/*
 * Forwards each Save button action event unchanged to the panel's jSaveButton_actionPerformed,
 * which handles the click.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryFailurePanel_jSaveButton_actionAdapter implements
	ActionListener {

    /**
     * Panel that receives every forwarded event.
     */
    private SummaryFailurePanel adaptee;

    SummaryFailurePanel_jSaveButton_actionAdapter(SummaryFailurePanel adaptee) {
	this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
	adaptee.jSaveButton_actionPerformed(e);
    }
}
