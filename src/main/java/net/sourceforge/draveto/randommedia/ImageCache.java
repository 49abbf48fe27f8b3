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
     * Hands out the next cached object; null when it is empty. As in SoundList.getClip,
     * manageCache runs after the pop as well, so that an empty cache fills again.
     */
    public CacheObject getRandomCacheObject()
    {
        CacheObject obj = (CacheObject) getObject();
        manageCache();
        return obj;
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
