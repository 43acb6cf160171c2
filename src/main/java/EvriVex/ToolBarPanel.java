/*
 * Builds a black-bordered panel with a single toolbar in the north of a border layout, holding
 * seven bold buttons labelled for power and other commands. The constructor runs jbInit, which
 * styles every button with the same font and an etched border and then adds them to the toolbar in
 * display order. Only the power-down button gets a listener, and its clicks reach
 * PD_actionPerformed through a separate adapter class.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

/**
 * Tool bar panel with the power control buttons.
 */
public class ToolBarPanel extends JPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    JToolBar jToolBar1 = new JToolBar();
    JButton jButton1 = new JButton();
    JButton PD = new JButton();
    JButton jButton3 = new JButton();
    JButton jButton4 = new JButton();
    JButton jButton5 = new JButton();
    JButton jButton6 = new JButton();
    JButton jButton7 = new JButton();
    TitledBorder titledBorder1;

    /**
     * Construct a new tool bar panle.
     */
    public ToolBarPanel()
    {
        try
        {
            // A failure while building the components is only printed, so the panel still exists,
            // possibly only partly populated.
            jbInit();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initial the buttons and layout.
     * 
     * @throws Exception
     *             jbInit
     */
    void jbInit() throws Exception
    {
        titledBorder1 = new TitledBorder("");
        this.setLayout(borderLayout1);

        // Style 1 is Font.BOLD at 11 points; every button repeats this font.
        jButton1.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton1.setForeground(Color.black);
        jButton1.setBorder(BorderFactory.createEtchedBorder());
        jButton1.setText("PWR Up");

        PD.setFont(new java.awt.Font("Dialog", 1, 11));
        PD.setBorder(BorderFactory.createEtchedBorder());
        PD.setText("PWR Down");
        // The adapter keeps a reference to this panel and passes each action event on to
        // PD_actionPerformed.
        PD.addActionListener(new ToolBarPanel_PD_actionAdapter(this));

        jButton3.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton3.setBorder(BorderFactory.createEtchedBorder());
        jButton3.setText("PWR Cycle");

        jButton4.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton4.setBorder(BorderFactory.createEtchedBorder());
        jButton4.setToolTipText("");
        jButton4.setText("PWR Reset");

        jButton5.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton5.setBorder(BorderFactory.createEtchedBorder());
        jButton5.setToolTipText("");
        jButton5.setText("GS");

        jButton6.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton6.setBorder(BorderFactory.createEtchedBorder());
        jButton6.setText("GR");

        jButton7.setFont(new java.awt.Font("Dialog", 1, 11));
        jButton7.setBorder(BorderFactory.createEtchedBorder());
        jButton7.setText("GPC");

        this.setBorder(BorderFactory.createLineBorder(Color.black));
        // 0 turns off Swing debug graphics for this panel.
        this.setDebugGraphicsOptions(0);
        this.add(jToolBar1, BorderLayout.NORTH);

        // Insertion order sets the left-to-right order, so PWR Down appears before PWR Up even
        // though it is configured second.
        jToolBar1.add(PD, null);
        jToolBar1.add(jButton1, null);
        jToolBar1.add(jButton3, null);
        jToolBar1.add(jButton4, null);
        jToolBar1.add(jButton5, null);
        jToolBar1.add(jButton6, null);
        jToolBar1.add(jButton7, null);
    }

    /**
     * Action of click power down.
     * @param e
     *            ActionEvent
     */
    void PD_actionPerformed( ActionEvent e )
    {
    }

}
