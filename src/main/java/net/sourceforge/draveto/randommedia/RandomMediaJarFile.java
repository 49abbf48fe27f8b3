/*
 * Treats a jar file as one flat media directory: refresh opens it, clears the URL list, and adds a
 * jar URL for every accepted non-directory entry at any depth. The constructor turns off
 * subdirectory scanning and refreshes at once, so a new instance is ready to use.
 */
package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.sourceforge.draveto.zipUtilities.JarUtilities;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

import org.apache.log4j.Category;

/* 
 * This is basically a RandomMediaDirectory for .jar files
 */
public class RandomMediaJarFile extends RandomMediaDirectory
{
    private Category cat = 
        Category.getInstance(RandomMediaJarFile.class.getName());

    public RandomMediaJarFile(File jarFile,
        ZipCapableFileFilter filter)
    {
        super(jarFile, filter, false);
        //be nice, refresh it yourself
        refresh();
    }

    /**
     * Builds the URL from the jar's absolute path and the entry name; if that fails, it logs the
     * error and gives back null.
     */
    private URL entryURL(String name)
    {
        URL tempURL = null;
        try
        {
            tempURL = JarUtilities.makeJarURL(
            getAbsoluteDirectoryPath(), name);
        }
        catch(Exception e)
        {
            cat.warn("Error making jar URL", e);
        }

        return tempURL;
    }

    //makes no sense to make subdirs for this class.
    //just make URL's for the jar file
    public void refresh()
    {
        JarFile jarFile = null;

        try
        {
            jarFile = new JarFile(getDirectory());
        }
        catch(Exception e)
        {
            cat.warn("Error making jar file",e);
            // Returning here, before clearURLs, leaves the URLs from any earlier refresh in place.
            return;
        }

        assert(jarFile != null): "JarFile is null";
        clearURLs();

        Enumeration<JarEntry> entries = jarFile.entries();
        URL tempURL = null;
        JarEntry jarEntry = null;
        String entryName = null;

        while(entries.hasMoreElements())
        {
            jarEntry = entries.nextElement();
            if(jarEntry == null) continue;
            if(jarEntry.isDirectory()) continue;

            if(acceptEntry(jarEntry))
            {
                //work out the name of the entry
                entryName = jarEntry.getName();
                tempURL = entryURL(entryName);
                addURL(tempURL);
            }
        }

        try
        {
            jarFile.close();
        }
        catch(Exception e)
        {
            cat.warn("Error closing jar file",e);
        }
    }

}
