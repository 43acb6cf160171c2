/*
 * Forwards every action event it receives, unchanged, to jPowerOnButton_actionPerformed on the
 * SingleGigabitSwitchPanel passed to its constructor, holding nothing else.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jPowerOnButton_actionAdapter implements ActionListener
{
    private SingleGigabitSwitchPanel adaptee;

    SingleGigabitSwitchPanel_jPowerOnButton_actionAdapter(SingleGigabitSwitchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jPowerOnButton_actionPerformed(e);
    }
}
