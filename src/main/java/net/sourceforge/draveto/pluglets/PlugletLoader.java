package net.sourceforge.draveto.pluglets;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Array;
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
		// ll counts every entry in the directory, jar or not, and later sets the initial capacity
		// of the pluglet vector.
		int			ll			= Array.getLength(listOfFiles);
		if (ll < 1)
		  {
			return;
		  }
		else
		  {
			/* create a a vector with of URLs to see if there are any jars
			 * around! */

			Vector	list1		= new Vector();
			ArrayList list2		= new ArrayList();
			// list1 gets every entry, so each file is later tried as a class name; list2 gets only
			// the jars, which form the class path.
			for (File listOfFile : listOfFiles)
			  {
				try
				  {
					URL		u	= listOfFile.toURL();
					list1.add(u);
					if (isAJarFile(listOfFile))
					  {
						list2.add(u);
					  }
				  }
				catch (MalformedURLException asdfa)
				  {
					this.cat.info("Can't load pluglet: " + asdfa);
				  }
			  }
			if (list1.isEmpty())
			  {
				return;
			  }
			/* note that all of the pluglets have been loaded as URLs in
			 * Vector list1 and their usable jar files are in list2 as URLs */

			URL[]		urls		= new URL[list2.size() + 1];

			/* make a URL out of the root directory and add it to the rest of
			 * list2. The resulting thing will be the URL list we really need
			 * to feed into the class loader */

			URL			root		= null;
			try
			  {
				/* add this for bases urls; this is a livable kludge */
				// the directory's own URL ends in a slash, so the class loader reads it as a
				// directory and not as a jar

				root = d.toURI().toURL();
				this.cat.info("Base URL for pluglets is :" + root);
			  }
			catch (Exception e1)
			  {
				this.cat.error("Exception creating base directory : " + root);
			  }
			if (! list2.isEmpty())
			  {
				// The root directory goes first, so loose class files in it are searched before
				// any jar. urls has list2.size()+1 slots, so after the insert toArray fills it
				// exactly: two jars give [root, a.jar, b.jar] in a three-slot array.
				list2.add(0, root);
				urls = (URL[]) list2.toArray(urls);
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
			catch (Exception aa)
			  {
				return;
			  }

			/* make a bucket to hold the plug-ins */

			pluglets = new Vector<Pluglet>(ll);
			Iterator iter = list1.iterator();
			while (iter.hasNext())
			  {
				try
				  {
					URL convert = (URL) iter.next();
					// The class name is the file's base name, so a jar must hold a default-package
					// class named like the jar; entries without a dot are skipped.
					String	t6	= mungeName(convert.toString());
					if (t6 == null)
					  {
						continue;
					  }
					this.cat.info("Loading pluglet: " + t6);
					// className is resolved through this class's own loader, not cl.
					Class	c1	= Class.forName(className);
					Class	c2	= cl.loadClass(t6);
					/* now we have to try to instantiate a pluglet with this
					 * class that we've just gotten; not sure what kind of
					 * errors might occur here, so I'll just trap a bunch. */

				  
					if (c1.isAssignableFrom(c2)
						&& (c1 != c2))
					  {
						try
						  {
							// A pluglet needs an accessible no-argument constructor; otherwise it
							// is logged and skipped.
							Pluglet	b	= (Pluglet) c2.newInstance();
							pluglets.add(b);
						  }
						catch (InstantiationException aaa)
						  {
							this.cat.warn("Cannot load pluglet ", aaa);
						  }
						catch (IllegalAccessException bbb)
						  {
							this.cat.warn("Cannot load pluglet ", bbb);
						  }
					  }
				  }
				catch (Exception foo)
				  {
					// A failure for one file, such as a class that isn't found, skips only that
					// file.
					this.cat.warn("Cannot load pluglet ", foo);
				  }
				catch (Error i)
				  {
					// Errors like NoClassDefFoundError are caught too, so one broken jar doesn't
					// stop the rest from loading.
					this.cat.warn("Cannot load pluglet ", i);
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
        Iterator iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = (Pluglet) iterator.next();
            // The menu text comes from getName(), and the pluglet is its own listener, so toggling
            // the item calls its actionPerformed.
            JCheckBoxMenuItem	foo = new JCheckBoxMenuItem(pluglet.getName());
            foo.setToolTipText(pluglet.getDescription());
            m.add(foo);
            foo.addActionListener(pluglet);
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
        Iterator iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = (Pluglet) iterator.next();
            JRadioButtonMenuItem foo = new JRadioButtonMenuItem(
                pluglet.getName());
            foo.setToolTipText(pluglet.getDescription());
            m.add(foo);
            ret.add(foo);
            foo.addActionListener(pluglet);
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
        Iterator iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = (Pluglet) iterator.next();
            try
              {
                /* <pre>
                 * a pluglet that extends Container is skipped, since it
                 * can't be added as a plain component </pre>
                 */

                Class	b1	= Class.forName("java.awt.Component");
                Class	b2	= Class.forName("java.awt.Container");
                Class	b3	= pluglet.getClass();
                if (b1.isAssignableFrom(b3)
                    && !b2.isAssignableFrom(b3))
                  {
                    cont.add((Component) pluglet);
                  }
              }
            catch (Exception foo)
              {
                this.cat.warn(
                    "Can't add pluglet " + pluglet + " to container " + cont,
                    foo);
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

    Iterator iterator = pluglets.iterator();
    // With duplicate names the first one in load order wins; a pluglet whose name is null never
    // matches.
    while (iterator.hasNext())
      {
        Pluglet pluglet = (Pluglet) iterator.next();
        String	gg	= pluglet.getName();
        if (gg != null)
          {
            if (gg.equals(name))
              {
                return pluglet;
              }
          }
      }
	return null;
  }


  /** adds all pluglets to the AnswerEventProducer
	@param aed the AnswerEventProducer to add to */

  public void
  addToAnswerEventProducer(AnswerEventProducer aed)
  {
	if (pluglets == null)
	  {
		return;
	  }
	if (aed == null)
	  {
		return;
	  }
	else
	  {
        Iterator iterator = pluglets.iterator();
        while (iterator.hasNext())
          {
            Pluglet pluglet = (Pluglet) iterator.next();
            // Every pluglet must also be an AnswerListener; otherwise the cast throws, and the
            // pluglets after it are not added.
            aed.addAnswerListener((AnswerListener) pluglet);
          }
	  }
  }


  /** simple method to munge a classname
	@param s the name of the thing to munge
	@return a munged classname */

  protected String
  mungeName(String s)
  {
	String	aa	= new String(s);
	int		a	= aa.lastIndexOf('/') + 1;	// take off the first mark
	if (a == -1)
	  {
		return null;
	  }
	// This cuts at the first dot after the last slash, so "file:/d/Foo.v2.jar" gives "Foo"; a name
	// with no dot there returns null.
	int		b	= aa.indexOf('.', a);       // strip off suffix
	if (b == -1)
	  {
		return null;
	  }
	aa = aa.substring(a, b);
	return aa;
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
