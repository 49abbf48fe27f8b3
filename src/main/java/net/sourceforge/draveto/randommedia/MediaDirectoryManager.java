/*
 * Keeps media directories in two tables keyed by name, one for enabled and one for disabled, plus
 * a flat pool of URLs drawn from the enabled ones. Each add or toggle moves a directory into one
 * table and out of the other, then calls refresh, which rebuilds the pool and both item counts.
 * getRandomURL picks from that pool, and the size getters report counts as of the last refresh.
 */
package net.sourceforge.draveto.randommedia;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Category;

/** This class handles the directorys.
 *  It can enable and disable them, 
 * based on their names, and it has
 * methods to provide info on the number
 * of enabled/disabled, etc..
 */
public class MediaDirectoryManager
{
    private volatile Hashtable<String, RandomMediaDirectory> enabledDirectories;
    private volatile Hashtable<String, RandomMediaDirectory> disabledDirectories;
    /**
     * Holds the URLs of every enabled directory and is rebuilt from scratch by refresh; it starts
     * with room for 500 and grows by 500.
     */
    private volatile Vector<URL> readyVector;
    /**
     * Sum of getSize over the enabled directories as of the last refresh; disabledSize is the same
     * sum for the disabled ones.
     */
    private int enabledSize;
    private int disabledSize;
    private Random rand;

    private Category cat =
        Category.getInstance(MediaDirectoryManager.class.getName());

    public MediaDirectoryManager()
    {
        enabledDirectories  = new Hashtable<String, RandomMediaDirectory>();
        disabledDirectories  = new Hashtable<String, RandomMediaDirectory>();
        readyVector = new Vector<URL>(500, 500);
        enabledSize = 0;
        disabledSize = 0;
        rand = new Random();
    }

    /**
     * Empties both tables and the pool directly instead of going through refresh, so the two
     * counts are zeroed by hand.
     */
    synchronized void clear()
    {
        enabledDirectories.clear();
        disabledDirectories.clear();
        readyVector.clear();
        enabledSize = 0;
        disabledSize = 0;
    }

    /**
     * Looks in the enabled table first, then the disabled one, and gives null when the name is in
     * neither.
     */
    synchronized RandomMediaDirectory getDirectory(String name)
    {
        assert(enabledDirectories != null):
            "enabledDirectories is null";
        assert(disabledDirectories != null):
            "disabledDirectories is null";

        RandomMediaDirectory dir = enabledDirectories.get(name);
        if(dir == null)
        {
            return disabledDirectories.get(name);
        }
        return dir;
    }

    /**
     * Decides by name, not by identity: if any enabled directory has this name, the passed
     * directory goes to the disabled table, otherwise to the enabled table.
     */
    public synchronized void toggleDirectory(RandomMediaDirectory dir)
    {
        RandomMediaDirectory tempDir = enabledDirectories.get(dir.getName());
        if(tempDir == null)
        {
            enableDirectory(dir);
        }
        else disableDirectory(dir);
    }

    synchronized void enableDirectory(RandomMediaDirectory dir)
    {
        addEnabled(dir);
    }

    synchronized void disableDirectory(RandomMediaDirectory dir)
    {
        addDisabled(dir);
    }

    /**
     * Putting into one table and removing from the other keeps each name in at most one table;
     * refresh must follow so the pool starts or stops offering this directory's URLs.
     */
    public synchronized void addEnabled(RandomMediaDirectory dir)
    {
        enabledDirectories.put(dir.getName(), dir);
        disabledDirectories.remove(dir.getName());
        
        refresh();
    }

    public synchronized void addDisabled(RandomMediaDirectory dir) 
    {
        disabledDirectories.put(dir.getName(), dir);
        enabledDirectories.remove(dir.getName());
        refresh();
    }

    //this method can return null sometimes
    synchronized URL getRandomURL() throws MalformedURLException
    {
        // Synchronized, so refresh can't empty the pool between the size check and the read.
        // The pick is uniform over all URLs, so a directory with more files is
        // chosen more often.
        if(readyVector == null) return null;
        if(readyVector.size() < 1) return null;

        // For example, enabled directories holding 8 and 2 files give the first one a chance of 8
        // in 10.
        int choice = rand.nextInt(readyVector.size());
        Object temp = readyVector.elementAt(choice);
        if(temp instanceof URL)
            return (URL) temp;

        if(temp instanceof URI)
        {
            return ((URI) temp).toURL();
        }

        return null;
    }

    private synchronized void refresh()
    {
        Collection<RandomMediaDirectory> enabled = enabledDirectories.values();
        RandomMediaDirectory dir;
        enabledSize = 0;
        disabledSize = 0;

        // Emptying the pool first is what drops a newly disabled directory's URLs; it is then
        // refilled from each enabled directory's current URL list.
        readyVector.clear();

        for(Iterator<RandomMediaDirectory> it = enabled.iterator(); it.hasNext(); )
        {
            dir = it.next();

            enabledSize+= dir.getSize();

            readyVector.addAll(dir.getURLVector());
        }

        // update disabled size
        for(Iterator<RandomMediaDirectory> it = disabledDirectories.values().iterator(); it.hasNext(); )
        {
            dir = it.next();
            disabledSize += dir.getSize();
        }
    }

    /**
     * Checks only the enabled table, using the same name key that addEnabled stores; a null path
     * gives false.
     */
    boolean isEnabled(String dirPath)
    {
        assert(enabledDirectories != null):"EnabledDirectories is null";
        if(dirPath == null) return false;

        RandomMediaDirectory dir = enabledDirectories.get(dirPath);
        if(dir == null) return false;

        return true;
    }

    /**
     * Adds the cached counts, so 12 enabled and 3 disabled items give 15; changes inside a
     * directory show up only after the next add or toggle runs refresh.
     */
    int getTotalSize()
    {
        return (getEnabledSize() + getDisabledSize());
    }

    int getEnabledSize()
    {
        return enabledSize;
    }

    int getDisabledSize()
    {
        return disabledSize;
    }

    private synchronized String[] getEnabledDirectoryNames()
    {
        Set<String> names = enabledDirectories.keySet();

        String [] enabledNames = new String[names.size()];
        enabledNames = names.toArray(enabledNames);
        return enabledNames;
    }

    public synchronized String[] getDisabledDirectoryNames()
    {
        Set<String> names = disabledDirectories.keySet();

        String [] disabledNames = new String[names.size()];
        disabledNames = names.toArray(disabledNames);
        return disabledNames;
    }

    /**
     * Gives the names from both tables together, in no set order.
     */
    synchronized String[] getSubDirNames()
    {
        // copy, since a key set view does not support adding
        Set<String> names = new HashSet<String>(enabledDirectories.keySet());

        names.addAll(disabledDirectories.keySet());

        String[] list = new String[names.size()];
        list = names.toArray(list);

        return list;
    }
    
}
