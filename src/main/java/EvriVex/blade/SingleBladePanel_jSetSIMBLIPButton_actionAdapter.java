/*
 * Forwards every action event it receives, unchanged, to jSetSIMBLIPButton_actionPerformed on the
 * SingleBladePanel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jSetSIMBLIPButton_actionAdapter implements ActionListener
{
    private SingleBladePanel adaptee;

    SingleBladePanel_jSetSIMBLIPButton_actionAdapter(SingleBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jSetSIMBLIPButton_actionPerformed(e);
    }
}
