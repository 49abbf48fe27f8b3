package net.sourceforge.draveto.randommedia;

import java.applet.AudioClip;

/**
 * This class provides manipulation of a list of Java
 * AudioClips that is used as a cache of loaded audio clips.
 */
public class SoundList extends MediaCache
{
    /**
        The SoundList constructor simply sets up the cache
    */
    public SoundList(RandomURLProvider rup, int size)
    {
        super(rup, size);
    }

    /**
        This method returns the next Clip available in the cache.
        The cache is refilled if applicable.
        @return AudioClip - the next AudioClip available in the cache
    */
    public AudioClip getClip()
    {
        // getObject already ran manageCache before its pop. This second call sees the size after
        // the pop, and it also refills a cache that was empty. For example, size 3 requests 3
        // loads, then size 2 requests 7 more.
        AudioClip clip = (AudioClip) getObject();
        manageCache();
        return clip;
    }


    public void playClip()
    {
        AudioClip clip = getClip();
        if(clip == null) return;
        // Playback runs on its own thread. This manageCache is the third pass for a single play.
        new SoundPlayer(clip);
        manageCache();
    }

    public ContentLoader getContentLoader()
    {
        // A new loader is created on every call.
        return new SoundContentLoader();
    }

}
