/*
 * Builds JFreeChart bar and pie charts of how many traps each sender has sent, reading the
 * per-sender lists that TrapCollector keeps. Each create method builds a fresh dataset from the
 * current map, so a chart shows the counts at the moment it was made.
 */
package EvriVex.trap;

import EvriVex.L;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class TrapChart
{
	TrapCollector trapCollector;
	public TrapChart(TrapCollector trapCollector)
	{
		this.trapCollector = trapCollector;
	}

	public JPanel createSNMPtoSenderBarChart()
	{
		JFreeChart chart = ChartFactory.createBarChart(L.t("trap.chart.Traps_per_Sender"), L.t("trap.control.Sender"),
				L.t("trap.chart.Traps"), createSNMPtoSenderBarDataset(), PlotOrientation.VERTICAL, false, true, false);
		return new ChartPanel(chart);
	}

	private CategoryDataset createSNMPtoSenderBarDataset()
	{ 
		String series1 = "";
	
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		Iterator iter = trapCollector.getSender().keySet().iterator();
		while (iter.hasNext())
		{
			Object v = iter.next();
			// Every bar uses the single empty series key, with one category per sender in the
			// TreeMap's sorted order; a sender with 3 traps gives a bar of height 3.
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
			// Each slice is a sender's list size, so two senders with 3 and 1 traps give slices of
			// 75% and 25%.
			dataset.setValue(v.toString(),new Double(((ArrayList) trapCollector.getSender().get(v)).size()));
		}

		
		return dataset;
	}
	
	public JPanel createSNMPtoSenderPieChart()
	{
		JFreeChart chart = ChartFactory.createPieChart(L.t("trap.chart.Traps_per_Sender"), createSNMPtoSenderPieDataset(), true, true, false);
		return new ChartPanel(chart);

	}


}
