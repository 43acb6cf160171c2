package EvriVex.blade;

/**
 * Summary view of the InfiniBand / switch modules, shown under the "summaryIB" card. It has no
 * content of its own yet: the IB/SW summary label of the blade system picture does not select it.
 */
public class SummaryIBPanel extends SummaryAbstractPanel
{
	/**
	 * Adds no components of its own to the summaryIB card.
	 */
	public SummaryIBPanel()
	{
	}
}
