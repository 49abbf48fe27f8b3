import java.awt.Color;
import java.awt.Paint;
import java.util.ArrayList;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.pluglets.feedback.charts.JPieChartFeedbackPluglet;

/** An example feedback pluglet: a pie of the right and the wrong answers so far.
  * Built into ScorePie.jar, in the default package, as a pluglet must be. */
public class ScorePie extends JPieChartFeedbackPluglet
{
  private int right;
  private int wrong;

  public String getName()
  {
	return "Score Pie";
  }

  public String getDescription()
  {
	return "How many answers were right, and how many wrong";
  }

  public String getChartTitle()
  {
	return "Score";
  }

  public String[] getLegendLabels()
  {
	return new String[] { "Right", "Wrong" };
  }

  public Paint[] getPaints()
  {
	return new Paint[] { Color.GREEN, Color.RED };
  }

  /** count the answer and draw the pie again */
  public void answerEvent(AnswerEvent ae)
  {
	if (ae.isCorrect())
	  {
		this.right++;
	  }
	else
	  {
		this.wrong++;
	  }
	ArrayList<Double> data = new ArrayList<Double>();
	data.add(Double.valueOf(this.right));
	data.add(Double.valueOf(this.wrong));
	this.setData(data);
	this.hmm.repaint();
  }
}
