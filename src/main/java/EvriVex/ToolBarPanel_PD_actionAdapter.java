/*
 * Forwards each action event from the power-down button to the ToolBarPanel given at construction,
 * by calling its PD_actionPerformed.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolBarPanel_PD_actionAdapter implements ActionListener
{
    ToolBarPanel adaptee;

    ToolBarPanel_PD_actionAdapter(ToolBarPanel adaptee)
    {
        this.adaptee = adaptee;
    }

    public void actionPerformed( ActionEvent e )
    {
        adaptee.PD_actionPerformed(e);
    }
}
