package net.sourceforge.draveto.pluglets.feedback.charts;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.ArrayList;

import javax.swing.JMenuBar;

import net.sourceforge.draveto.pluglets.feedback.AbstractFeedbackPluglet;
import net.sourceforge.draveto.swing.HelpSystem;

import org.jCharts.chartData.PieChartDataSet;
import org.jCharts.nonAxisChart.PieChart2D;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.PieChart2DProperties;

/** a class that gives the good guy a frame with a pie chart in it that displays
  * stuff from an ArrayList. Was modelled after JChartFeedbackPluglet.
  *
  */

public abstract class JPieChartFeedbackPluglet extends AbstractFeedbackPluglet
{

  /** the menu bar; set up by init() */
  protected JMenuBar foo;

  /** the help system */
  protected HelpSystem help;

  /** need something to actually hold the freakin' chart; set up by init() */
  protected ChartPanel hmm;

  /** the chart being displayed */
  private PieChart2D pieChart;

  private String title;
  
  private double[] data;
  
  private String[] legendLabels;
  
  private Paint[] paints;
  private PieChartDataSet pieChartDataSet;
  private ChartProperties chartProperties;
  private PieChart2DProperties pieChart2DProperties;
  private LegendProperties legendProperties;
  private String [] labels;
  


  public JPieChartFeedbackPluglet()
  {
	super();
	this.setResizable(true);

  }


  /** setup the jChart thing */

  public void init()
  {
	// init() runs from the superclass constructor, before setResizable in this class's
	// constructor.
	this.hmm = new ChartPanel();
    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(hmm,BorderLayout.CENTER);
    pack();
	// The title, labels and paints are read during construction, before the subclass's fields are
	// set.
	this.preInitChart();

	this.hmm.setText(this.getDescription());
    this.foo = new JMenuBar();
    this.setJMenuBar(this.foo);
    pack();
  }
  
  public abstract String getChartTitle();
  public abstract String[] getLegendLabels();
  public abstract Paint[] getPaints();

  private void preInitChart(){
  	labels = getLegendLabels();
    paints = getPaints();
    title = getChartTitle();
    pieChart2DProperties = new PieChart2DProperties();
  }
  
  public LegendProperties getLegendProperties(){return new LegendProperties();}
  public ChartProperties getChartProperties(){return new ChartProperties();}
  public PieChart2DProperties getPieChart2DProperties(){return new PieChart2DProperties();}
  
  protected void setData(ArrayList data){
    
    // Every element must be a Double; [2.0, 3.0] gives {2.0, 3.0}, one slice for each value.
    this.data = (new AbstractListAdaptor(data.size(),1)).toArray(data);
    
    // The properties are fetched again from the overridable getters on every call, so a subclass
    // can supply its own.
    this.pieChart2DProperties = getPieChart2DProperties();
    
    try{
      pieChartDataSet = new PieChartDataSet  (
	    title,
	    this.data,
	    labels,
	    paints,
	    pieChart2DProperties
      );  
    }
    catch(Exception e){
      // the chart is not rebuilt from a missing or stale data set; the last one stays
      e.printStackTrace();
      return;
    }
   
    this.legendProperties = getLegendProperties();
    this.chartProperties  = getChartProperties();
    
    // The chart is sized to the panel's current size; setBounds rebuilds it when the dialog is
    // resized.
    pieChart = new PieChart2D  (
      pieChartDataSet,
      legendProperties,
      chartProperties,
	  this.hmm.getWidth(),
	  this.hmm.getHeight()
    );

    this.hmm.setChart(pieChart);
 

  }

  /**
   * The chart is rebuilt only after setData has made one; a failure is printed, and the previous
   * chart is kept.
   */
  public void setBounds(int x,int y,int width,int height)
  {
	super.setBounds(x,y,width,height);

	/* make sure the chart has been initialized */

	if ((this.pieChart == null) || (this.pieChartDataSet == null))
	  {
		return;
	  }
	// lay the panel out at the new size first, so the chart is sized to it
	this.validate();
	try
	  {
 		  pieChart = new PieChart2D  (
		    pieChartDataSet,
		    legendProperties,
		    chartProperties,
		    this.hmm.getWidth(),
		    this.hmm.getHeight()
		  );

		  this.hmm.setChart(pieChart);
	  }
	catch (Exception e)
	  {
        e.printStackTrace();
	  }
  }


  /** what is the right size?
	@return the right size? */

  public Dimension
  getPreferredSize()
  {
	// The preferred size is fixed at 360x250, the same as the line chart.
	return new Dimension(360,250);
  }


  /** watch for painting! you got your paintComponents and your paintAll
	@param g the graphics thing */

  public void paint(Graphics2D g)
  {
	super.paintComponents(g);
  }

}
