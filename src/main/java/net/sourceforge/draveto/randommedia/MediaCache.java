package net.sourceforge.draveto.randommedia;

import java.net.URL;
import java.util.Stack;

import org.apache.log4j.Category;

/// This class manages a cache of media objects, loaded on demand,
// and made available to others when loaded.
public abstract class MediaCache extends Stack<Object>
{
    private int maxPriorityBound = 3;
    private int normPriorityBound = 5;
    private volatile int numLoading;
    private int maxLoading = 10;
    RandomURLProvider provider;

    private Category cat = Category.getInstance(MediaCache.class.getName());

    public MediaCache(RandomURLProvider p, int initialCapacity)
    {
        provider = p;
        assert(provider != null):"RandomURLProvider is null";
        ensureCapacity(initialCapacity);
        numLoading = 0;
    }

    /**
     * The in-flight count is raised here and is given back either by add() or by
     * decrementNumberLoading(). MediaLoader calls run() from its constructor, so the load finishes
     * on the calling thread before this method returns.
     */
    public void startLoading(URL url)
    {
        //if we have too many loading already,
        //then don't kick off a new one
        if (numLoading >= maxLoading)
        {
            return;
        }

        if(url == null) 
        {
            cat.warn("null url in startLoading");
            return;
        }

        // controls the priority that we set for the thread
        // loading the media. higher = faster
        int priority = Thread.MIN_PRIORITY;

        //keep a high priority if we don't have much cached
        if (size() <= maxPriorityBound)
        {
            priority = Thread.MAX_PRIORITY;
        }
        else if (size() < normPriorityBound)
        {
            priority = Thread.NORM_PRIORITY;
        }

        numLoading++;
        new MediaLoader(this, url, priority);
    }

    public Object getObject()
    {
        // An empty cache returns null without calling manageCache.
        if (size() < 1)
        {
            return null;
        }

        // This runs before pop(), so the size it sees still includes the object about to be
        // returned.
        manageCache();
        return pop();
    }

    void decrementNumberLoading()
    {
        if(numLoading <= 0) return;
        numLoading--;
    }

    //Use this function when loading an object into the cache
    //to ease bookkeeping
    public boolean add(Object o)
    {
        // Each add counts as one finished load. Unlike decrementNumberLoading, there is no floor
        // at zero here.
        numLoading--;
        return super.add(o);
    }

    public void clearCache()
    {
        super.clear();
    }

    // get the course of action depending on
    // the size of the cache
    public void manageCache()
    {
        // The thresholds add up. Size 2 requests 1+2+4 = 7 loads, size 4 requests 1+2 = 3, size 6
        // requests 1, and size 7 or more requests none.
        int size = size();

        if (size < 7)
        {
            loadObjects(1);
        }
        
        if (size < 5)
        {
            loadObjects(2);
        }

        if (size < 3)
        {
            loadObjects(4);
        }
        
    }

    abstract ContentLoader getContentLoader();

    void loadObjects(int num)
    {
        assert(provider != null):"loadMedia: RandomURLProvider is null";
        for (int i = 0; i < num; i++)
        {
            // A null URL is skipped and not retried, so fewer than num loads may start.
            URL url = provider.getRandomURL();
            if (url == null)
            {
                continue;
            }
            startLoading(url);
        }
    }

}
