package net.sourceforge.draveto.randommedia;

import java.net.URL;

import org.apache.log4j.Category;

/*
This class loads content given a MediaCache and a URL,
it delegates actual loading logic to its ContentLoader.
Note that the constructor calls the run method,
after setting some helper fields.
*/

public class MediaLoader extends Thread
{
    private MediaCache mediaCache;
    private URL url;

    private static Category cat = 
        Category.getInstance(MediaLoader.class.getName());


    public MediaLoader(MediaCache loader, URL url, int priority)
    {
        // run() is called directly instead of start(), so no new thread begins. The priority is
        // set but the load happens on the caller's thread.
        assert(loader != null):"Null MediaCache";
        this.url = url;
        if(this.url == null)
        {
            cat.warn("url is null in mediaLoader");
            return;
        }
        //same loader can be used for sounds or images
        this.mediaCache = loader;
        setPriority(priority);
        run();
    }

    /**
     * The null result, a failed load and a stored object each give back one in-flight count: the
     * first two through decrementNumberLoading, the last through add().
     */
    public void run()
    {
        ContentLoader loader = mediaCache.getContentLoader();
        assert(loader != null):"ContentLoader is null";

        try
        {
            Object o = loader.loadContent(url);
            if(o == null)
            {
                mediaCache.decrementNumberLoading();
                return;
            }
            mediaCache.add(o);

        }
        catch(Exception e)
        {
            cat.warn("Exception loading object", e);
            mediaCache.decrementNumberLoading();
        }
    }

}
