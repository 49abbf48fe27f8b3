package net.sourceforge.draveto.randommedia;

import java.applet.AudioClip;
import java.awt.event.ActionListener;
import java.io.File;

import net.sourceforge.draveto.zipUtilities.SoundFileFilter;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

/**
 * RandomAudioFactory looks through a directory for sound files and hands out
 * random AudioClips loaded from them. This does not 
 * use Swing, and can thus be used in headless Java environments
 */
public class RandomAudioFactory extends AbstractRandomMediaFactory implements ActionListener, RandomURLProvider
{

    private ZipCapableFileFilter filter;
    private SoundList list;

    public void clearCache() {}

    public RandomAudioFactory(File root)
    {
        // The path string goes to the superclass, then init sets the root directory. The factory
        // itself is the URL provider for its cache.
        super(root.toString());
        init(root);
    }

    private void init(File root)
    {
        setRootDirectory(root);
        list = new SoundList(this, 50);
        // Requests 10 clips at construction, so sounds are cached before the first play.
        list.loadObjects(10);
    }

    public RandomAudioFactory()
    {
        // Uses the implicit super() and a fixed relative root.
        init(new File("resources/audio"));
    }

    void loadClips(int num)
    {
        list.loadObjects(num);
    }

    protected ZipCapableFileFilter getFileFilter()
    {
        // The filter is created once and reused.
        if(filter != null) return filter;

        filter = new SoundFileFilter();
        return filter;
    }

    public AudioClip getRandomClip()
    {
        // Returns null while the cache is empty.
        return list.getClip();
    }

    public void playRandomClip()
    {
        assert(list != null):"Audio List is null";
        list.playClip();
    }

}
