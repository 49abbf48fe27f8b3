/*
 * Supplies URLs to MediaCache, whose loadObjects skips any null result.
 */
package net.sourceforge.draveto.randommedia;

import java.net.URL;

public interface RandomURLProvider
{
    public URL getRandomURL();
}
