package net.sourceforge.draveto.pluglets.feedback;

import java.io.File;
import java.net.URL;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.randommedia.SequencedMediaDirectory;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

/** a class that will display images while a session is going.
  * This is just an example of the different types of reward-
  * punishment features a pluglet can implement!
  *
  */

public abstract class SequencedImagePluglet extends AbstractFeedbackPluglet
{

  /** contains the files we will show; set up by init() */
  protected SequencedMediaDirectory rights;


  /** just call the constructor for AbstractFeedbackPluglet */

  public SequencedImagePluglet()
  {
	super();
  }


  /** get the file suffix filter for this Pluglet
	@return the file suffix filter for this Pluglet */

  public abstract ZipCapableFileFilter
  getFileFilter();


  /** get the name of the directory for this Pluglet
	@return the name of the directory for this Pluglet */

  public abstract String
  getDirectory();


  /** handle the imageIcon
	@param u the URL for the image */

  public abstract void
  handleURL(URL u);


  /** resolve the path of the given resource directory
	@param s the directory name
	@return the path, or null if it can't be resolved */

  public abstract String
  getResourcePath(String s);


  /** do whatever to init */

  public void
  init()
  {
	// This runs from the superclass constructor, so the three abstract getters are called before
	// this subclass's fields are set.
	ZipCapableFileFilter	fileFilter			= this.getFileFilter();
	String		imagePath	= this.getResourcePath(this.getDirectory());
	// rights stays null when the path can't be resolved, and answerEvent then shows nothing.
	if (imagePath != null)
	  {
		File	f			= new File(imagePath);

		/* we got it, so make the directory */

		this.rights = new SequencedMediaDirectory(f, fileFilter);
	  }
  }


  /** handle correct answer events */

  public void
  answerEvent(AnswerEvent ae)
  {
	// Events are ignored while the dialog is hidden, and only correct answers show the current
	// URL.
	if (! this.isVisible())
	  {
		return;
	  }
	if (ae.isCorrect() && (this.rights != null))
	  {
		this.handleURL(this.rights.getCurrentURL());
	  }
  }


}
