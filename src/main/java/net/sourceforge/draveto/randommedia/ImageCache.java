package net.sourceforge.draveto.randommedia;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * A cache of ImageIcons, each held in a CacheObject.
 */
public class ImageCache extends MediaCache
{
    public ImageCache(RandomURLProvider p, int initialCapacity)
    {
        super(p, initialCapacity);
    }

    /**
     * Hands out the next cached object, refilling the cache; null when it is empty.
     */
    public CacheObject getRandomCacheObject()
    {
        return (CacheObject) getObject();
    }

    ContentLoader getContentLoader()
    {
        return new ContentLoader()
        {
            public Object loadContent(URL url)
            {
                return new CacheObject(new ImageIcon(url));
            }
        };
    }
}
