/*
 * Forwards each action event directly to SummaryBladePanel.jKVMButton_actionPerformed. The adapter
 * itself holds no logic beyond that call.
 */
package EvriVex.blade;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SummaryBladePanel_jKVMButton_actionAdapter implements ActionListener
{
    private SummaryBladePanel adaptee;
    SummaryBladePanel_jKVMButton_actionAdapter(SummaryBladePanel adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jKVMButton_actionPerformed(e);
    }
}
