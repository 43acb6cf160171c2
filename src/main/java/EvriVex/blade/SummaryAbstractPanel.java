package EvriVex.blade;

import EvriVex.CMMUIPanel;

/**
 * Base for the summary views of the blade system (blades, power supplies, switches, CMMs,
 * InfiniBand, failures). Each summary observes the BladeSystemEntity and can be shown in the
 * card deck of the blade system screen or detached into its own frame.
 */
public class SummaryAbstractPanel extends CMMUIPanel
{
	/**
	 * Adds nothing to CMMUIPanel; it gives the summaries one common type.
	 */
	public SummaryAbstractPanel()
	{
	}
}
