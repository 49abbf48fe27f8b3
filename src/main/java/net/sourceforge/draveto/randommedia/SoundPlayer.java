package net.sourceforge.draveto.randommedia;

import java.applet.AudioClip;

import org.apache.log4j.Category;

/** This class abstracts the knowledge of how to 
 * play a long sound clip in the background.
 * */
public class SoundPlayer extends Thread
{
    private AudioClip clip;
    private Category cat =
        Category.getInstance(SoundPlayer.class.getName());


    public SoundPlayer(AudioClip c)
    {
        clip = c;
        cat.info("Player playing... ");
        // Starting a thread keeps play() from blocking the caller. The clip must be non-null.
        start();
    }

    public void run()
    {
        clip.play();
        cat.debug("Player thread played clip.");
    }
 
}
