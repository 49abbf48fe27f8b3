package net.sourceforge.draveto.randommedia;

import java.applet.Applet;
import java.net.URL;

/**
     SoundContentLoader can be used to load a sound from a URL
*/
public class SoundContentLoader implements ContentLoader {
    public Object loadContent(URL url)
    {
        // Creates the clip without needing an applet instance.
        return Applet.newAudioClip(url);
    }
}
