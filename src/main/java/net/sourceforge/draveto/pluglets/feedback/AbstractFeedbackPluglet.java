package net.sourceforge.draveto.pluglets.feedback;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.event.AnswerListener;
import net.sourceforge.draveto.main.standalone.ResourceBroker;
import net.sourceforge.draveto.pluglets.Pluglet;

/** implements Pluglet
  *
  * A class that will be visible when it's associated JCheckbox in the menu is
  * activated, not visible when off. This is a good place to write a custom
  * reward-punishment thing. Also a great place to put an instrument to help
  * determine how a session is going, graph it's growth, etc.
  *
  * Please extend this class to build bold new Pluglets!
  */

public abstract class AbstractFeedbackPluglet extends JDialog implements Pluglet, AnswerListener, ActionListener
{

  /** keep the last thing that moved */
  private AnswerEvent		last		= null;

  /** keep a reference to the menu checkbox */
  private JCheckBoxMenuItem	menuItem	= null;

  /** keep a reference to the resource broker */
  protected ResourceBroker rb = ResourceBroker.getInstance();


  /** construct something useful */

  public AbstractFeedbackPluglet()
  {
	super();
	// This calls the subclass's getName() before the subclass's fields are initialized, so
	// getName() must not depend on them.
	this.setTitle(this.getName());

    /* sometimes things get funky on l&fs */

    this.setDefaultLookAndFeelDecorated(true);

	// init() runs inside this constructor, before the subclass's field initializers, so any
	// subclass field with an initializer is reset after init() has set it.
	this.init();
  }


  /** do whatever to init */

  public void
  init()
  {

  }


  /** start to do whatever */

  public void
  start()
  {

  }


  /** this gets fired when the menu item is turned off */

  public void
  stop()
  {

  }


  /** this gets fired by the JCheckbox! */

  public void
  actionPerformed(ActionEvent ae)
  {
	// The event source must be a JCheckBoxMenuItem; a radio item from addToJMenuAsRadioButtons
	// would fail this cast.
	this.menuItem = (JCheckBoxMenuItem) ae.getSource();
	if (this.menuItem.getState())               // if the item is on...
	  {
		// start() runs before the dialog is shown, and stop() after it is hidden.
		this.start();
		this.setVisible(true);
	  }
	else
	// if we should turn off the instrument
	  {
		this.setVisible(false);
		this.stop();
	  }
  }


  /** whenever this thing is set visible, the menu thing will get
	checked
	@param b the state of this frame */

  public void
  setVisible(boolean b)
  {
	super.setVisible(b);
	if (this.menuItem == null)
	  {
		return;
	  }
	// This keeps the checkbox in step when the dialog is shown or closed another way; setState
	// fires no ActionEvent, so it does not loop back into actionPerformed.
	this.menuItem.setState(b);
  }


  /** this is the part that does the listening for AnswerEvents */

  public void
  answerEvent(AnswerEvent ae)
  {
  }


  /** what we are referred to as! */

  public String
  toString()
  {
	return this.getName();
  }

}
