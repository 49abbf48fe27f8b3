package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.net.URL;
import java.util.Vector;
import java.util.zip.ZipEntry;

import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

/**
 * The common part of the media directories: a directory, the filter
 * its media must pass, and the URLs of the media found in it.
 */
public abstract class AbstractMediaDirectory
{
    private File directory;
    private ZipCapableFileFilter filter;
    private boolean getSubDirs;
    private Vector<URL> urls = new Vector<URL>();
    private Vector<File> subdirectories = new Vector<File>();

    public AbstractMediaDirectory(File dir, ZipCapableFileFilter filter)
    {
        this(dir, filter, true);
    }

    /**
     * With getSubDirs false nothing is read until refresh() is called.
     */
    public AbstractMediaDirectory(File dir, ZipCapableFileFilter filter,
        boolean getSubDirs)
    {
        this.directory = dir;
        this.filter = filter;
        this.getSubDirs = getSubDirs;
        if(getSubDirs)
        {
            refresh();
        }
    }

    //rebuild the list of URLs
    public abstract void refresh();

    public File getDirectory()
    {
        return directory;
    }

    public void setDirectory(File dir)
    {
        directory = dir;
    }

    public String getDirectoryString()
    {
        return directory.getPath();
    }

    public String getAbsoluteDirectoryPath()
    {
        return directory.getAbsolutePath();
    }

    //the key a MediaDirectoryManager files this directory under
    public String getName()
    {
        return getDirectoryString();
    }

    //null when the directory can't be listed
    public File[] listFiles()
    {
        return directory.listFiles();
    }

    public boolean acceptFile(File f)
    {
        return filter.accept(f);
    }

    public boolean acceptEntry(ZipEntry ze)
    {
        return filter.accept(ze);
    }

    public void addURL(URL url)
    {
        if(url == null) return;
        urls.add(url);
    }

    public void clearURLs()
    {
        urls.clear();
    }

    public int getSize()
    {
        return urls.size();
    }

    //null out of range
    public URL getURLIndex(int i)
    {
        if(i < 0 || i >= urls.size()) return null;
        return urls.elementAt(i);
    }

    public Vector<URL> getURLVector()
    {
        return urls;
    }

    public void addSubdirectory(File dir)
    {
        if(getSubDirs) subdirectories.add(dir);
    }

    public Vector<File> getSubdirectories()
    {
        return subdirectories;
    }
}
