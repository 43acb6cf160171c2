/*
 * Forwards every action event it receives, unchanged, to jUIDCheckBoxMenuItem1_actionPerformed on
 * the SingleBladePanel passed to its constructor.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleBladePanel_jUIDCheckBoxMenuItem1_actionAdapter implements ActionListener
{
    private SingleBladePanel adaptee;

    SingleBladePanel_jUIDCheckBoxMenuItem1_actionAdapter(SingleBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jUIDCheckBoxMenuItem1_actionPerformed(e);
    }
}
