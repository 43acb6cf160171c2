/*
 * Forwards button clicks to QuickTrapPanel.jButton1_actionPerformed, passing the event through
 * unchanged.
 */
package EvriVex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuickTrapPanel_jButton1_actionAdapter implements ActionListener
{
    private QuickTrapPanel adaptee;

    QuickTrapPanel_jButton1_actionAdapter (QuickTrapPanel adaptee)
    {
	this.adaptee = adaptee;
    }

    public void actionPerformed (ActionEvent e)
    {
	adaptee.jButton1_actionPerformed (e);
    }
}
