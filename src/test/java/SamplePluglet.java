/*
 * Feedback pluglet that logs each start, stop and answer callback as a string, in call order, for
 * the pluglet tests to check.
 */
import java.util.Vector;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.pluglets.feedback.AbstractFeedbackPluglet;

/** A default-package pluglet, built into SamplePluglet.jar by the pluglet tests. */
public class SamplePluglet extends AbstractFeedbackPluglet {
  /**
   * Public because tests outside the default package cannot name this class, so they read the list
   * by reflection.
   */
  public Vector<String> calls = new Vector<String>();

  public String getName() {
    return "Sample";
  }

  public String getDescription() {
    return "A pluglet for the tests";
  }

  public void start() {
    calls.add("start");
  }

  public void stop() {
    calls.add("stop");
  }

  public void answerEvent(AnswerEvent ae) {
    calls.add("answer " + ae.isCorrect());
  }
}
