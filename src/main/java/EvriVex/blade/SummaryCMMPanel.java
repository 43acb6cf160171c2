package EvriVex.blade;

/**
 * Summary view of the CMM modules, shown under the "summaryCMM" card. It has no content of its
 * own yet: the CMM summary label of the blade system picture does not select it.
 */
public class SummaryCMMPanel extends SummaryAbstractPanel
{
	/**
	 * Adds no components of its own to the summaryCMM card.
	 */
	public SummaryCMMPanel()
	{
	}
}
