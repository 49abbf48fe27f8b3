package net.sourceforge.draveto.pluglets.feedback.charts;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.JMenuBar;

import net.sourceforge.draveto.pluglets.feedback.AbstractFeedbackPluglet;
import net.sourceforge.draveto.swing.HelpSystem;

import org.jCharts.axisChart.AxisChart;
import org.jCharts.chartData.AxisChartDataSet;
import org.jCharts.chartData.DataSeries;
import org.jCharts.properties.AxisProperties;
import org.jCharts.properties.ChartProperties;
import org.jCharts.properties.ChartTypeProperties;
import org.jCharts.properties.LegendProperties;
import org.jCharts.properties.LineChartProperties;
import org.jCharts.types.ChartType;

/** a class that gives the good guy a frame with a chart in it that displays
  * stuff from a source of AbstractLists.
  *
  */

public abstract class JChartFeedbackPluglet extends AbstractFeedbackPluglet
{


  /** the menu bar; set up by init() */
  protected JMenuBar foo;

  /** the help system */
  protected HelpSystem help;

  /** need something to actually hold the freakin' chart; set up by init() */
  private ChartPanel hmm;

  /** the chart being displayed */
  private AxisChart axisChart;

  private String[] xAxisLabels;
  private String xAxisTitle;
  private String yAxisTitle;
  private String title;
  private DataSeries dataSeries;
  private double [][] data;
  private String[] legendLabels;
  private Paint[] paints;
  private Stroke[] strokes;
  private Shape[] shapes;
  private AxisChartDataSet axisChartDataSet;
  private ChartProperties chartProperties;
  private AxisProperties axisProperties;
  private LegendProperties legendProperties;
  

  public JChartFeedbackPluglet()
  {
	super();
	this.setResizable(true);

  }


  /** setup the jChart thing */

  public void init()
  {
	// init() runs from the superclass constructor, so setResizable in this constructor comes after
	// it.
	this.hmm = new ChartPanel();

    Container contentPane = getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add(hmm,BorderLayout.CENTER);
    pack();

	// The abstract getters are read here, during construction, before the subclass's fields are
	// initialized.
	this.preInitChart();

	this.hmm.setText(this.getDescription());
    this.foo = new JMenuBar();
    this.setJMenuBar(this.foo);
    pack();
  }
  
  public abstract String getXAxisTitle();
  
  public abstract String getYAxisTitle();
  
  public abstract String getChartTitle();
  
  public abstract String[] getLegendLabels();
  
  public Stroke[] getStrokes(){
  	return new Stroke[]{LineChartProperties.DEFAULT_LINE_STROKE};
  }
  
  public Shape[] getShapes(){
  	return new Shape[]{null};
  }
  
  public Paint[] getPaints(){
  	return new Paint[]{Color.black};
  }
  
  public ChartTypeProperties getChartTypeProperties(){
    // The default strokes, shapes and paints each hold one entry, matching the single row that
    // setData(AbstractList) builds.
    strokes = getStrokes();
    shapes  = getShapes();
    return new LineChartProperties(strokes, shapes);
  }
  
  public ChartType getChartType(){
	return ChartType.LINE;
  }
  
  private void preInitChart(){
    xAxisTitle = getXAxisTitle();
    yAxisTitle = getYAxisTitle();
    title = getChartTitle();
    legendLabels = getLegendLabels();
    paints = getPaints();
    
    chartProperties = new ChartProperties();
    axisProperties = new AxisProperties();
    legendProperties = new LegendProperties();
  }
  
  private void makeXAxisLabels(int dataCount){
    
    xAxisLabels = new String[1];
    xAxisLabels[0] = ".";
      
    ArrayList<String> labelList = new ArrayList<String>(dataCount);
      
    for (int x=0; x< dataCount; x++)
      {
        labelList.add(".");
      }
    // This gives one "." label per data column: three columns give {".", ".", "."}. With one
    // column the starting array is reused.
    xAxisLabels = labelList.toArray(xAxisLabels);

  }
  
  protected void setData(AbstractList data){
    // This makes one row with one column per element, so a list of 4 values gives a 1x4 array.
    AbstractListAdaptor adaptor = new AbstractListAdaptor(data.size(),1);
    adaptor.setRow(0, data);
    setData(adaptor);
  }
  
  protected void setData(AbstractListAdaptor adaptor){ 
 
    // The number of labels follows the column count of the data.
    makeXAxisLabels(adaptor.columns());
    dataSeries = new DataSeries(xAxisLabels,xAxisTitle,yAxisTitle,title);

    // data is the adaptor's own array, so it is not copied.
    data = adaptor.getArray();

    axisChartDataSet = null;
    try{
      axisChartDataSet = new AxisChartDataSet(
        data,
        this.legendLabels,
        this.paints,
        getChartType(),
        getChartTypeProperties()
      );  
    }
    catch(Exception e){
      // no null data set goes into the series, and no chart is built from it
      e.printStackTrace();
      return;
    }
      
    dataSeries.addIAxisPlotDataSet(axisChartDataSet);
      
    // The chart is sized to the panel's current size; setBounds rebuilds it when the dialog is
    // resized.
    axisChart = new AxisChart(
      dataSeries,
      this.chartProperties,
      this.axisProperties,
      this.legendProperties,
      hmm.getWidth(),
      hmm.getHeight()); 
    hmm.setChart(axisChart);

  }

  /**
   * The chart is rebuilt only after setData has run once; if the rebuild fails, the previous chart
   * is kept.
   */
  public void setBounds(int x,int y,int width,int height)
  {
	super.setBounds(x,y,width,height);

	/* make sure the chart has been initialized */

	if ((this.axisChart == null) || (this.dataSeries == null))
	  {
		return;
	  }
	// lay the panel out at the new size first, so the chart is sized to it
	this.validate();
	try
	  {
		this.axisChart = new AxisChart(
	      dataSeries,
	      chartProperties,
	      axisProperties,
	      legendProperties,
	      this.hmm.getWidth(),
	      this.hmm.getHeight()
	    );
		this.hmm.setChart(this.axisChart);
	  }
	catch (Exception e)
	  {
	  }
  }


  /** what is the right size?
	@return the right size? */

  public Dimension
  getPreferredSize()
  {
	// The preferred size is fixed at 360x250, whatever the data.
	return new Dimension(360,250);
  }


  /** watch for painting! you got your paintComponents and your paintAll
	@param g the graphics thing */

  public void paint(Graphics2D g)
  {
	super.paintComponents(g);
  }

}
