/*
 * Hands out random images from a cache that either constructor builds, with this factory as its
 * URL source and a starting capacity of 50, and then asks for 10 loads at once. Callers get
 * CacheObjects or ImageIcons through synchronized methods that share that one cache.
 */
package net.sourceforge.draveto.randommedia;

import javax.swing.ImageIcon;

import net.sourceforge.draveto.zipUtilities.JPEGFileFilter;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

/**
 * RandomImageFactory looks through a directory for images and hands out
 * random images loaded from them. This does use 
 * Swing, and thus requires a GUI environment.
 */
public class RandomImageFactory extends AbstractRandomMediaFactory
{
    private volatile ImageCache loader;
    private ZipCapableFileFilter filter;

    public RandomImageFactory()
    {
        init();
    }

    private void init()
    {
        loader = new ImageCache(this, 50);
        loader.loadObjects(10);
    }

    public RandomImageFactory(String str)
    {
        super(str);
        init();
    }

    public synchronized void clearCache()
    {
        if(loader == null) return;
        loader.clearCache();
    }

    public synchronized CacheObject getRandomCacheObject()
    {
        assert(loader != null):"Loader is null";
        return loader.getRandomCacheObject();
    }

    public synchronized ImageIcon getRandomImageIcon(int searchNumber)
    {
        assert(loader != null):"Loader is null";
        CacheObject obj = loader.getRandomCacheObject();
        if(obj == null) return null;

        // The cached payload is cast straight to ImageIcon, so the cache has to hold only images.
        return (ImageIcon) (obj.object);
    }

    public static int getGlobalCacheObjectCount()
    {
        return CacheObject.count;
    }

    //we use jpgs
    protected ZipCapableFileFilter getFileFilter()
    {
        // One JPEGFileFilter is made on the first call and reused after that.
        if(filter != null) return filter;

        filter = new JPEGFileFilter();
        return filter;
    }

}
