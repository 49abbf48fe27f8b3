package net.sourceforge.draveto.pluglets;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

import net.sourceforge.draveto.event.AnswerEventProducer;
import net.sourceforge.draveto.event.AnswerListener;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/** load a set of pluglets from a given jar directory
  *
  */

public class PlugletLoader
{
  /** the holder for the pluglets */
  protected Vector<Pluglet>	pluglets			= null;

  /** a category to write to */
  protected final static Category	cat
                      = Category.getInstance(PlugletLoader.class.getName());

  /** don't call this; this is just here so that people don't get all wrapped
	around the axle; I want to force people to call the constructor with
	the name of a plugin */
  protected PlugletLoader()
  {

  }

  /** load all pluglets in the given directory implementing className and
	merge the classes together like you might use this loader in a menu
	system, for a feedback system, etc.

	@param className the name of the Pluglet class to load
	@param directory the directory to load from */

  public PlugletLoader(String className,String directory)
  {
	// The logging level is set on the shared category each time a loader is built, so the info
	// messages below stay hidden unless it is lowered again.
	cat.setLevel(Level.WARN);
	// Each early return leaves pluglets null, and every other method treats null as nothing
	// loaded.
	if (className == null)
	  {
		return;
	  }
	if (directory == null)
	  {
		return;
	  }
	File	d			= new File(directory);
	if (!d.exists())                            // check to make sure the file exists
	  {
		return;
	  }
	if (!d.canRead())                           // check to see if we can read in
												// the file
	  {
		return;
	  }
	if (!d.isDirectory())                       // it must be a directory!!!
	  {
		return;
	  }
	else
	  {
		/* <pre>
		 * get a list of files that exist within the directory specified by
		 * filename. there are a few assumptions here. The first is that every
		 * file within the directory is indeed a jar file. the other big
		 * assumption is that these jar files contain only file representations
		 * for classes intended to be loaded. </pre>
		 */

		File[]		listOfFiles	= d.listFiles();
		// fileCount counts every entry in the directory, jar or not, and later sets the initial
		// capacity of the pluglet vector.
		int			fileCount	= listOfFiles.length;
		if (fileCount < 1)
		  {
			return;
		  }
		else
		  {
			/* create a a vector with of URLs to see if there are any jars
			 * around! */

			Vector<URL>	fileURLs	= new Vector<URL>();
			ArrayList<URL> jarURLs	= new ArrayList<URL>();
			// fileURLs gets every entry, so each file is later tried as a class name; jarURLs gets
			// only the jars, which form the class path.
			for (File listOfFile : listOfFiles)
			  {
				try
				  {
					URL		u	= listOfFile.toURL();
					fileURLs.add(u);
					if (isAJarFile(listOfFile))
					  {
						jarURLs.add(u);
					  }
				  }
				catch (MalformedURLException e)
				  {
					cat.info("Can't load pluglet: " + e);
				  }
			  }
			if (fileURLs.isEmpty())
			  {
				return;
			  }
			/* note that all of the pluglets have been loaded as URLs in
			 * Vector fileURLs and their usable jar files are in jarURLs as URLs */

			URL[]		urls		= new URL[jarURLs.size() + 1];

			/* make a URL out of the root directory and add it to the rest of
			 * jarURLs. The resulting thing will be the URL list we really need
			 * to feed into the class loader */

			URL			root		= null;
			try
			  {
				/* add this for bases urls; this is a livable kludge */
				// the directory's own URL ends in a slash, so the class loader reads it as a
				// directory and not as a jar

				root = d.toURI().toURL();
				cat.info("Base URL for pluglets is :" + root);
			  }
			catch (Exception e)
			  {
				cat.error("Exception creating base directory : " + root);
			  }
			if (! jarURLs.isEmpty())
			  {
				// The root directory goes first, so loose class files in it are searched before
				// any jar. urls has jarURLs.size()+1 slots, so after the insert toArray fills it
				// exactly: two jars give [root, a.jar, b.jar] in a three-slot array.
				jarURLs.add(0, root);
				urls = jarURLs.toArray(urls);
			  }
			else
			  {
				// With no jars the array has one slot, and it holds the root.
				urls[0] = root;
			  }
			

			/* create a class loader that will operate off of the established
			 * jar files */

			URLClassLoader	cl			= null;
			try
			  {
				// If the loader can't be made, pluglets stays null, the same as nothing loaded.
				cl = URLClassLoader.newInstance(urls);
			  }
			catch (Exception e)
			  {
				return;
			  }

			/* make a bucket to hold the plug-ins */

			pluglets = new Vector<Pluglet>(fileCount);
			Iterator<URL> iter = fileURLs.iterator();
			while (iter.hasNext())
			  {
				try
				  {
					URL fileURL = iter.next();
					// The class name is the file's base name, so a jar must hold a default-package
					// class named like the jar; entries without a dot are skipped.
					String	plugletClassName	= mungeName(fileURL.toString());
					if (plugletClassName == null)
					  {
						continue;
					  }
					cat.info("Loading pluglet: " + plugletClassName);
					// className is resolved through this class's own loader, not cl.
					Class<?>	plugletType	= Class.forName(className);
					Class<?>	plugletClass	= cl.loadClass(plugletClassName);
					/* now we have to try to instantiate a pluglet with this
					 * class that we've just gotten; not sure what kind of
					 * errors might occur here, so I'll just trap a bunch. */

				  
					if (plugletType.isAssignableFrom(plugletClass)
						&& (plugletType != plugletClass))
					  {
						try
						  {
							// A pluglet needs an accessible no-argument constructor; otherwise it
							// is logged and skipped.
							Pluglet	pluglet	= (Pluglet) plugletClass.newInstance();
							pluglets.add(pluglet);
						  }
						catch (InstantiationException e)
						  {
							cat.warn("Cannot load pluglet ", e);
						  }
						catch (IllegalAccessException e)
						  {
							cat.warn("Cannot load pluglet ", e);
						  }
					  }
				  }
				catch (Exception e)
				  {
					// A failure for one file, such as a class that isn't found, skips only that
					// file.
					cat.warn("Cannot load pluglet ", e);
				  }
				catch (Error e)
				  {
					// Errors like NoClassDefFoundError are caught too, so one broken jar doesn't
					// stop the rest from loading.
					cat.warn("Cannot load pluglet ", e);
				  }
			  }
		  }
	  }
  }


  /** this gets called to add all of the pluglets to the menu; adds a bunch of
	JCheckBoxMenuItem things.
	@param m the menu to get dem itema */

  public void
  addToJMenuAsCheckboxes(JMenu m)
  {
	if (pluglets == null)
	  {
		return;
	  }
	if (m == null)
	  {
		return;
	  }
	else
	  {
        Iterator<Pluglet> iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = iterator.next();
            // The menu text comes from getName(), and the pluglet is its own listener, so toggling
            // the item calls its actionPerformed.
            JCheckBoxMenuItem	item = new JCheckBoxMenuItem(pluglet.getName());
            item.setToolTipText(pluglet.getDescription());
            m.add(item);
            item.addActionListener(pluglet);
          }
	  }

  }


  /** this gets called to add all of the pluglets to the menu; adds a bunch of
	JRadioButtonMenuItem things.
	@param m the menu to get the items
	@return a ButtonGroup with the loaded pluglets in it, or null is noting
	much went on */

  public ButtonGroup
  addToJMenuAsRadioButtons(JMenu m)
  {
	if (pluglets == null)
	  {
		return null;
	  }
	if (m == null)
	  {
		return null;
	  }
	else
	  {
		// All items share one group, so only one pluglet is selected at a time; the group is
		// returned so the caller can read the selection.
		ButtonGroup ret		= new ButtonGroup();
        Iterator<Pluglet> iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = iterator.next();
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(
                pluglet.getName());
            item.setToolTipText(pluglet.getDescription());
            m.add(item);
            ret.add(item);
            item.addActionListener(pluglet);
          }
		return ret;
	  }

  }


  /** this gets called to add all of the pluglets to the container; adds the
	pluglets that are Components but not Containers.
	@param cont the container to get the pluglets */

  public void
  addToContainer(Container cont)
  {
	if (pluglets == null)
	  {
		return;
	  }
	if (cont == null)
	  {
		return;
	  }
	else
	  {
        Iterator<Pluglet> iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = iterator.next();
            try
              {
                /* <pre>
                 * a pluglet that extends Container is skipped, since it
                 * can't be added as a plain component </pre>
                 */

                Class<?>	componentType	= Class.forName("java.awt.Component");
                Class<?>	containerType	= Class.forName("java.awt.Container");
                Class<?>	plugletClass	= pluglet.getClass();
                if (componentType.isAssignableFrom(plugletClass)
                    && !containerType.isAssignableFrom(plugletClass))
                  {
                    cont.add((Component) pluglet);
                  }
              }
            catch (Exception e)
              {
                cat.warn(
                    "Can't add pluglet " + pluglet + " to container " + cont,
                    e);
                // The first failure stops the loop; pluglets already added stay in the container.
                return;
              }
          }
	  }
  }


  /** returns a pluglet thing
	@param name the name to give to back
	@return the pluglet thing */

  public Pluglet
  getPluginByName(String name)
  {
	if (name == null)
	  {
		return null;
	  }
	if (pluglets == null)
	  {
		return null;
	  }

    /* <pre>
     * iterate over all of the names; if there's something there damn it,
     * return it </pre>
     */

    Iterator<Pluglet> iterator = pluglets.iterator();
    // With duplicate names the first one in load order wins; a pluglet whose name is null never
    // matches.
    while (iterator.hasNext())
      {
        Pluglet pluglet = iterator.next();
        String	plugletName	= pluglet.getName();
        if (plugletName != null)
          {
            if (plugletName.equals(name))
              {
                return pluglet;
              }
          }
      }
	return null;
  }


  /** adds all pluglets to the AnswerEventProducer
	@param producer the AnswerEventProducer to add to */

  public void
  addToAnswerEventProducer(AnswerEventProducer producer)
  {
	if (pluglets == null)
	  {
		return;
	  }
	if (producer == null)
	  {
		return;
	  }
	else
	  {
        Iterator<Pluglet> iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = iterator.next();
            // Every pluglet must also be an AnswerListener; otherwise the cast throws, and the
            // pluglets after it are not added.
            producer.addAnswerListener((AnswerListener) pluglet);
          }
	  }
  }


  /** simple method to munge a classname
	@param s the name of the thing to munge
	@return a munged classname */

  protected String
  mungeName(String s)
  {
	int		start	= s.lastIndexOf('/') + 1;	// take off the first mark
	if (start == -1)
	  {
		return null;
	  }
	// This cuts at the first dot after the last slash, so "file:/d/Foo.v2.jar" gives "Foo"; a name
	// with no dot there returns null.
	int		end	= s.indexOf('.', start);       // strip off suffix
	if (end == -1)
	  {
		return null;
	  }
	return s.substring(start, end);
  }


  /** this convinience method tries to verify if a given File is really a jar
	file by looking at it's extension name.
	@param f the File in question
	@return true if the file is a jar file, false if it is not */

  public boolean
  isAJarFile(File f)
  {
	if (f == null)
	  {
		return false;
	  }
	// Only these three spellings count, so ".jAr" is not treated as a jar.
	if (f.toString().endsWith(".jar"))
	  {
		return true;
	  }
	if (f.toString().endsWith(".JAR"))
	  {
		return true;
	  }
	if (f.toString().endsWith(".Jar"))
	  {
		return true;
	  }
	return false;
  }


}
