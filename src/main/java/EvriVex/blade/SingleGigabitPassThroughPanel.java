/*
 * Builds a status panel holding one blue label, with the toolbar_about icon, stating that a
 * gigabit pass-through module has no management functions.
 */
package EvriVex.blade;

import EvriVex.CMMUIPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class SingleGigabitPassThroughPanel extends CMMUIPanel
{

	//~ Instance fields ----------------------------------------------------------------------------

	Icon tipIcon = new ImageIcon(getClass().getResource("/images/toolbar_about.gif"));

	BorderLayout borderLayout1 = new BorderLayout();

	TitledBorder titledBorder1 = new TitledBorder("");

	JLabel jLabel1 = new JLabel();

	//~ Constructors -------------------------------------------------------------------------------

	/**
	 * Creates a new SingleGigabitPassThroughPanel object.
	 */
	public SingleGigabitPassThroughPanel()
	{

		// A failure while building the layout is printed and swallowed, leaving the panel
		// constructed but possibly without its border or label.
		try
		{
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	//~ Methods ------------------------------------------------------------------------------------

	private void jbInit() throws Exception
	{
		// Replaces the untitled border made at field initialisation with one titled Status before
		// it is installed on the panel.
		titledBorder1 = new TitledBorder("Status");
		setLayout(borderLayout1);
		this.setBorder(titledBorder1);
		jLabel1.setForeground(Color.blue);
		jLabel1.setToolTipText("");
		jLabel1.setIcon(tipIcon);
		jLabel1.setText("GB pass through installed. No Management function available.");
		this.add(jLabel1, BorderLayout.NORTH);
	}
}
