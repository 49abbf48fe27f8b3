package net.sourceforge.draveto.randommedia;

/**
 * One loaded media object, as held in a cache.
 */
public class CacheObject
{
    // how many CacheObjects have been made
    public static int count = 0;

    public Object object;

    public CacheObject(Object o)
    {
        object = o;
        count++;
    }
}
