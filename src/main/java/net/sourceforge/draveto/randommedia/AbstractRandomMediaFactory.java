package net.sourceforge.draveto.randommedia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import net.sourceforge.draveto.zipUtilities.JarUtilities;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

import org.apache.log4j.Category;

/**
 * The common part of the random media factories: the directories
 * of a root directory, each of which can be switched on and off,
 * and random URLs drawn from those that are on.
 */
public abstract class AbstractRandomMediaFactory implements RandomURLProvider, ActionListener
{
    private MediaDirectoryManager manager = new MediaDirectoryManager();

    private static Category cat =
        Category.getInstance(AbstractRandomMediaFactory.class.getName());

    public AbstractRandomMediaFactory()
    {
    }

    public AbstractRandomMediaFactory(String rootDirectory)
    {
        setRootDirectory(new File(rootDirectory));
    }

    protected abstract ZipCapableFileFilter getFileFilter();

    /**
     * Replaces the directories with the root and each subdirectory
     * or jar in it, all enabled.
     */
    public void setRootDirectory(File root)
    {
        manager.clear();
        if(!root.isDirectory())
        {
            cat.warn("Not a directory: " + root);
            return;
        }

        RandomMediaDirectory dir =
            new RandomMediaDirectory(root, getFileFilter(), true);
        manager.addEnabled(dir);

        for(File sub : dir.getSubdirectories())
        {
            if(JarUtilities.isAJar(sub))
                manager.addEnabled(new RandomMediaJarFile(sub, getFileFilter()));
            else
                manager.addEnabled(new RandomMediaDirectory(sub, getFileFilter()));
        }
    }

    //null when no directory that is on holds anything
    public URL getRandomURL()
    {
        try
        {
            return manager.getRandomURL();
        }
        catch(Exception e)
        {
            cat.warn("Can't get a random url", e);
            return null;
        }
    }

    public int getNumberOfEnabledItems()
    {
        return manager.getEnabledSize();
    }

    public int getNumberOfDisabledItems()
    {
        return manager.getDisabledSize();
    }

    public int getNumberOfTotalItems()
    {
        return manager.getTotalSize();
    }

    //the action command names the directory to switch on or off
    public void actionPerformed(ActionEvent e)
    {
        RandomMediaDirectory dir = manager.getDirectory(e.getActionCommand());
        if(dir == null) return;
        manager.toggleDirectory(dir);
    }
}
