package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.sourceforge.draveto.zipUtilities.JarUtilities;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

import org.apache.log4j.Category;
import org.apache.log4j.Level;

/**
 * This class provides a sequential view of a media directory.
 * It is similar to RandomMediaDirectory, it just picks media in a 
 * nonrandom way.
 */
public class SequencedMediaDirectory extends AbstractMediaDirectory
{
    /**
     * The cursor holds the index of the URL to be returned next, and is moved forward after each
     * lookup.
     */
    private int cursor;
    private boolean playedOnce;

    private static Category cat = 
        Category.getInstance(SequencedMediaDirectory.class.getName());

    public SequencedMediaDirectory(File dir, 
        ZipCapableFileFilter filter)
    {
        super (dir, filter);
        // The category is static, so this sets the level for every instance. The debug line below
        // is then dropped.
        cat.setLevel(Level.WARN);
        cat.debug("dir is " + dir);
        cursor = 0;
    }

    public boolean playedOnce()
    {
        return playedOnce;
    }

    public URL getCurrentURL()
    {

        // A negative cursor is brought back to zero before the check for the end.
        if (cursor < 0)
        {
            cursor = 0;
        }

        // Past the last URL it wraps to the first. playedOnce is set on the first wrap and is
        // never cleared.
        if (cursor >= getSize())
        {
            playedOnce = true;
            cursor = 0;
        }

        return getURLIndex(cursor++);
    }

    public int getCursorNumber()
    {
        return cursor;
    }


    public void refresh()
    {
        // A null directory leaves the current URLs as they are.
        if (getDirectory() == null)
        {
            return;
        }

        if (JarUtilities.isInAJar(getDirectory()) )
        {
            refreshJar();
            return;
        }

        FileNameComparator comp = new FileNameComparator();
        File[] entries = listFiles();
        File entry;

        // An unreadable listing returns before clearURLs, so the old URLs are kept.
        if(entries == null) return;

        // Sorting by name gives a repeatable play order. Subdirectories are skipped below, not
        // registered.
        Arrays.sort(entries, comp);
        clearURLs();

        for(int i =0; i < entries.length; i++)
        {
            entry = entries[i];

            if (entry == null)
            {
                continue;
            }

            if (entry.isDirectory())
            {
                continue;
            }

            if(acceptFile(entry))
            {
                //get a url based on the entry, and put it into the vector of urls.
                try
                {
                    URL tempURL = entry.toURL();
                    addURL(tempURL);
                }
                catch(Exception e)
                {
                    cat.warn("Can't add url", e);
                }
            }

        }

    }

    //for jars, refresh is different
    private void refreshJar()
    {
        String entryName;
        URL tempURL;

        try
        {
            String dirString = getDirectoryString();
            // Parses a string of the form prefix:path!/entry, taking the last ':' before the '!'.
            // For example, "jar:file:/a/b.jar!/audio/x" gives jarPath "/a/b.jar" and entryName
            // "audio/x". The +2 skips both the '!' and the '/' after it.
            int bangIndex = dirString.indexOf('!');
            if(bangIndex < 0)
            {
                return;
            }
            int colonIndex = dirString.lastIndexOf(':', bangIndex);
            colonIndex++;

            if(colonIndex < 0) colonIndex = 0;

            String jarPath = dirString.substring(colonIndex, bangIndex);

            entryName = dirString.substring(bangIndex + 2);
            // From here on the directory is the jar file itself, and the URLs below are built from
            // its path.
            setDirectory(new File(jarPath));

        }
        catch(Exception e)
        {
            cat.warn("Error parsing jar entry: " + getDirectoryString(),e);
            return;
        }

        JarFile jarFile = null;

        try
        {
            jarFile = new JarFile(getDirectory());
        }
        catch(Exception e)
        {
            cat.warn("Can't create jarfile reference: "+getDirectory(), e);
            return;
        }

        clearURLs();

        Enumeration<JarEntry> entries = jarFile.entries();
        JarEntry jarEntry = null;
        String prefix = (entryName.length() == 0 || entryName.endsWith("/")) ? entryName : entryName + "/";

        while(entries.hasMoreElements())
        {
            jarEntry = entries.nextElement();
            if(jarEntry == null) continue;

            // Only entries under the folder entryName pass, at any depth below it.
            if((jarEntry.getName()).startsWith(prefix) == false)
            {
                continue;
            }

            if(acceptEntry(jarEntry))
            {
                try
                {
                    tempURL = JarUtilities.makeJarURL(getDirectoryString(),
                        jarEntry.getName());

                    addURL(tempURL);
                }
                catch(Exception e)
                {
                    cat.warn("Can't make jar url " + jarEntry.getName(), e);
                    continue;
                }
            }
        }

        try
        {
            jarFile.close();
        }
        catch(Exception e)
        {
            cat.warn("Can't close jarfile reference: "+getDirectory(), e);
        }
    }

}
