package net.sourceforge.draveto.randommedia;

import java.net.URL;

/**
 * Loads one media object from a URL, for a MediaCache.
 */
public interface ContentLoader
{
    public Object loadContent(URL url);
}
