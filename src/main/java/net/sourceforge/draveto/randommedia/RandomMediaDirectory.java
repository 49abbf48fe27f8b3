package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.sourceforge.draveto.zipUtilities.JarUtilities;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

import org.apache.log4j.Category;

/** This class get file information
 * regarding a particular directory. This can 
 * be used for sound and image filesystems.
 *
 * This class also handles 
 * /resource/audio/dir!audio/...type references
 * as well as
 * normal file directories.
 */
public class RandomMediaDirectory extends AbstractMediaDirectory
{
    private Category cat = 
        Category.getInstance(RandomMediaDirectory.class.getName());

    public RandomMediaDirectory(File dir,
        ZipCapableFileFilter filter)
    {
        super(dir, filter);
    }

    public RandomMediaDirectory(File dir,
        ZipCapableFileFilter filter, boolean getSubDirs)
    {
        super(dir, filter, getSubDirs);
    }


    //make URLs from the accepted jar entries
    //and add them to this directory
    private void handleJar()
    {
        // JarEntry gives more info than File
        JarEntry entry;
        URL tempURL;
        JarFile jarFile = null;
        Enumeration<JarEntry> jarEntries;
        // The directory string names a location inside a jar. If the jar can't be opened, a
        // warning is logged and nothing is added.
        String jarFileName =
            JarUtilities.getJarFileName(getDirectoryString());

        try
        {
            jarFile = new JarFile(jarFileName);
        }
        catch(Exception e)
        {
            cat.warn("Can't make jarfile: "+jarFileName, e);
            return;
        }

        // a second refresh starts over, as for a plain directory
        clearURLs();
        jarEntries = jarFile.entries();

        while(jarEntries.hasMoreElements())
        {
            entry = jarEntries.nextElement();

            // An entry the filter rejects, or whose URL can't be built, is skipped alone, and the
            // loop goes on.
            if(acceptEntry(entry) == false) continue;

            try
            {
                tempURL = JarUtilities.makeJarURL(jarFileName,
                    entry.toString());
                addURL(tempURL);
            }
            catch(Exception e)
            {
                cat.warn("Can't make jar url: " + entry, e);
                continue;
            }
        }

        try
        {
            jarFile.close();
        }
        catch(Exception e)
        {
            cat.warn("Can't close jarfile: "+jarFileName, e);
        }
    }

    //rebuild your list of files.
    //nonrecursive
    public void refresh()
    {
        // A path inside a jar is handled entirely by handleJar, and the file listing below is
        // skipped.
        if(JarUtilities.isInAJar(getDirectory()) )
        {
            handleJar();
            return;
        }

        File[] entries = listFiles();
        File entry;
        URL tempURL;

        clearURLs();

        for(int i = 0; i < entries.length; i++)
        {

            entry = entries[i];
            if(entry == null) continue;

            // This check comes before acceptFile, so a directory or jar is never added as a media
            // URL. It is only registered, not scanned, which keeps the refresh nonrecursive.
            if(entry.isDirectory() || JarUtilities.isAJar(entry))
            {
                addSubdirectory(entry);

                continue;
            }

            if(acceptFile(entry))
            {
                try
                {
                    tempURL = entry.toURL();
                    addURL(tempURL);
                }
                catch(Exception e)
                {
                    cat.warn("Can't make url: "+entry, e);
                }
            }
        }
    }

}
