/*
 * Shows a jCharts chart in a label: each paint renders the chart onto the current Graphics, and
 * falls back to plain label painting until setChart supplies one.
 */
package net.sourceforge.draveto.pluglets.feedback.charts;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

import org.jCharts.Chart;

/** a simple class to display a chart that comes from jCharts!
  *
  */

public class ChartPanel extends JLabel
{

  private Chart chart = null;
  private Graphics2D graf = null;
  protected boolean chartChanged = true;

	public ChartPanel()
	{
		super();
	}

	public void setChart(Chart someChart){
		chart = someChart;
		chart.setGraphics2D((Graphics2D)this.getGraphics());
		chartChanged = true;
	}

  public void repaint()
  {
	// Paints at once, without queueing a repaint request.
	paint(this.getGraphics());
  }

  public void paint(Graphics g)
  {
	  paint((Graphics2D)g);
  }

	public void paint(Graphics2D g)
	{
		if(chart == null){
			super.paint(g);
		}else{

			try{
				// The chart is rebound only when the Graphics object changes; a failed render
				// clears graf, so the next paint rebinds it.
				if(graf == null || graf != g){
					graf = g;
					chart.setGraphics2D(g);
				}
				chart.render();
				chartChanged = false;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				graf = null;
				chartChanged = true;
			}
		}
	}

}
