/*
 * Forwards every action event it receives, unchanged, to jResetToDefaultButton_actionPerformed on
 * the SingleGigabitSwitchPanel passed to its constructor, keeping no other state.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SingleGigabitSwitchPanel_jResetToDefaultButton_actionAdapter implements ActionListener
{
    private SingleGigabitSwitchPanel adaptee;

    SingleGigabitSwitchPanel_jResetToDefaultButton_actionAdapter(SingleGigabitSwitchPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e)
    {
        adaptee.jResetToDefaultButton_actionPerformed(e);
    }
}
