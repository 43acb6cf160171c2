/*
 * Forwards every action event it receives, unchanged, to jWebManagementButton_actionPerformed on
 * the SingleCMMPanel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleCMMPanel_jWebManagementButton_actionAdapter implements ActionListener
{
    private SingleCMMPanel adaptee;

    SingleCMMPanel_jWebManagementButton_actionAdapter(SingleCMMPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jWebManagementButton_actionPerformed(e);
    }
}
