package net.sourceforge.draveto.pluglets;

import java.awt.event.ActionListener;

/** this is the definition of a Pluglet, which is a 'play-in' loadable module
  *
  * <pre>
  * The Pluglet interface provides semantics for both a language model (vocabulary) and instrumentability
  * If a pluglet is a very simple one (one with no GUI elements), it can just implement these two methods.
  *
  * Some good examples of how to build more complex and helpful pluglets is in the feedback subdirectory.
  * Since Pluglet extends ActionListener, it is a good idea to start building your pluglets on one of these
  * abstract classes, since they have tons of code to help you along (e.g. AbstractFeedbackPluglet basically
  * handles all the stuff to make sure that your pluglet will be loadable as a menu item and displayable as
  * a JDialog!
  *
  * <b>Note: pluglet jar files should have tiny jars with their classes in the default package (i.e. no 'net'
  * directory!!!)</b>
 </pre> */

public interface Pluglet extends ActionListener
{

  /** the name of the pluglet, used in menus
	* @return the name of the pluglet, used in menus */

  public String
  getName();


  /** a short description of this pluglet
	* @return a short description of this pluglet */

  public String
  getDescription();
  
}
