package net.sourceforge.draveto.randommedia;

import java.applet.Applet;
import java.applet.AudioClip;
import java.net.URL;

import org.apache.log4j.Category;

/** This class abstracts the knowledge of how to 
 * load a sound clip in the background. It can be
 * used to pre-load sound clips for fast access.
 * */
public class SoundLoader extends Thread
{
    private SoundList soundList;
    private URL url;
    private Category cat =
        Category.getInstance(SoundLoader.class.getName());

    // controls the priority that we set for the thread
    // loading the sounds. higher = faster
    public SoundLoader(SoundList me, URL address, int priority)
    {
        soundList = me;
        url = address;
        setPriority(priority);
        cat.debug("Loader loading " + url);
        // The load runs on a new thread, unlike MediaLoader, which runs on the caller's thread.
        start();

    }

    public void run()
    {
        cat.debug("Loader running for: " + url);
        AudioClip clip = Applet.newAudioClip(url);
        // add() lowers the cache's in-flight count.
        soundList.add(clip);
        cat.debug("Loaded clip " + url);
    }
 
}
