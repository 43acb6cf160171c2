/*
 * Forwards every action event it receives, unchanged, to
 * jPopupManagementWindowMenuItem_actionPerformed on the SingleCMMPanel passed to its constructor,
 * holding nothing else.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleCMMPanel_jPopupManagementWindowMenuItem_actionAdapter implements ActionListener
{
    private SingleCMMPanel adaptee;

    SingleCMMPanel_jPopupManagementWindowMenuItem_actionAdapter(SingleCMMPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPopupManagementWindowMenuItem_actionPerformed(e);
    }
}
