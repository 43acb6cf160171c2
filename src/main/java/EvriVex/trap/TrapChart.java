package EvriVex.trap;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

/**
 * Builds chart datasets from the collector's sender map: the number of traps per sender IP.
 */
public class TrapChart
{
	TrapCollector trapCollector;
	public TrapChart(TrapCollector trapCollector)
	{
		this.trapCollector = trapCollector;
	}

	public JPanel createSNMPtoSenderBarChart()
	{
		return null;
	}

	private CategoryDataset createSNMPtoSenderBarDataset()
	{ 
		String series1 = "";
	
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		Iterator iter = trapCollector.getSender().keySet().iterator();
		while (iter.hasNext())
		{
			Object v = iter.next();
			// One bar per sender in a single series with an empty name. Three traps from one IP
			// give a value of 3. TreeMap keys keep senders in sorted order.
			dataset.addValue(((ArrayList) trapCollector.getSender().get(v)).size(),series1 , v.toString());
		}

		
		return dataset;
	}

	private PieDataset createSNMPtoSenderPieDataset()
	{ 
		DefaultPieDataset dataset = new DefaultPieDataset();

		Iterator iter = trapCollector.getSender().keySet().iterator();
		while (iter.hasNext())
		{
			Object v = iter.next();
			// One pie slice per sender, sized by its trap count.
			dataset.setValue(v.toString(),new Double(((ArrayList) trapCollector.getSender().get(v)).size()));
		}

		
		return dataset;
	}
	
	public JPanel createSNMPtoSenderPieChart()
	{
		return null;

	}


}
