/*
 * Forwards every action event it receives, unchanged, to jCMMTimeReloadButton_actionPerformed on
 * the SingleCMMPanel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleCMMPanel_jCMMTimeReloadButton_actionAdapter implements ActionListener
{
    private SingleCMMPanel adaptee;

    SingleCMMPanel_jCMMTimeReloadButton_actionAdapter(SingleCMMPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jCMMTimeReloadButton_actionPerformed(e);
    }
}
