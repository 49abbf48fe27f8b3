package net.sourceforge.draveto.pluglets.feedback.charts;

import java.util.AbstractList;
import java.util.Vector;

/** an adaptor class to package a bunch of AbstractLists for use as 2D arrays
  * needed in chart components.
  *
  */

public class AbstractListAdaptor
{

  /** hold the input rows */
  protected Vector<AbstractList>	rows		= null;

  /** the key result */
  protected double[][]			bigOne		= null;

  /** number of packed rows */
  protected int			rowcount	= 0;

  /** number of packed columns */
  protected int			colcount	= 0;


  /** make sure nothing goes haywire */

  public AbstractListAdaptor(int colcount, int rowcount)
  {
	this.rows = new Vector<AbstractList>(rowcount);
	// The constructor takes columns first, then rows. bigOne is allocated once; getArray fills it
	// in place and returns the same array each time.
	this.bigOne = new double[rowcount][colcount];
	this.rowcount = rowcount;
	this.colcount = colcount;
  }


  /** number of packed rows */

  public int rows()
  {
	return this.rowcount;
  }


  /** number of packed columns */

  public int columns()
  {
	return this.colcount;
  }


  /** get either the bigOne or a subset
	@return the double[][] with the packed thing */

  public double[][] getArray()
  {
	int		rows			= this.rows.size();

	/* work on each row */

	for (int x = 0; x < rows; x++)
	  {
		AbstractList	row			= this.rows.elementAt(x);
		int		length		= row.size();

		for (int y = 0; y < length; y++)
		  {
			// Every element must be a Double. A row longer than colcount throws, and a shorter row
			// leaves the rest of its slots as they were, 0.0 at first.
			this.bigOne[x][y] = ((Double) row.get(y)).doubleValue();
		  }
	  }
	return this.bigOne;
  }


  /** add fairly direct support for adding data to the array:
	@param which [0...rowcount-1] which index to set
	@param list the AbstractList to set */

  public void
  setRow(int which, AbstractList list)
  {
	// Vector.add inserts and shifts later rows rather than replacing; which must be between 0 and
	// the current row count.
	this.rows.add(which, list);
  }


  /** another kludge to get something out of an AL
	@param l the list to convert
	@return the double[] with the numerical contents of l */

  protected double[]
  toArray(AbstractList l)
  {
	// Only l is read; the adaptor's own rows and bigOne are left alone.
	int		s			= l.size();
	double[]	ret			= new double[s];
	for (int x = 0; x < s; x++)
	  {
		Double	d			= (Double) l.get(x);
		ret[x] = d.doubleValue();
	  }
	return ret;
  }


}
