/*
 * Pairs two audio factories, one for right answers and one for wrong ones, each over its own
 * directory, with defaults under resources/audio. The count methods add the two factories' counts,
 * while getRandomURL draws from the rights factory only.
 */
package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.net.URL;

public class RandomRightWrongAudioFactory implements RandomURLProvider
{

    private RandomAudioFactory rights;
    private RandomAudioFactory wrongs;

    /**
     * Does nothing, and neither does clearCache on each wrapped factory.
     */
    public void clearCache() {}

    public RandomRightWrongAudioFactory()
    {
        init(
            new File("resources/audio/rights"),
            new File("resources/audio/wrongs"));
    }

    public RandomRightWrongAudioFactory(File rightDirectory, File wrongDirectory)
    {
        init(rightDirectory, wrongDirectory);
    }

    private void init(File rightDirectory, File wrongDirectory)
    {
        // Each factory starts loading clips from its directory as soon as it is built.
        rights = new RandomAudioFactory(rightDirectory);
        wrongs = new RandomAudioFactory(wrongDirectory);
    }

    public void playRandomRightClip()
    {
        rights.playRandomClip();
    }

    public void playRandomWrongClip()
    {
        wrongs.playRandomClip();
    }

    public int getNumberOfEnabledItems()
    {
        return rights.getNumberOfEnabledItems() +
            wrongs.getNumberOfEnabledItems();
    }

    public int getNumberOfTotalItems()
    {
        return rights.getNumberOfTotalItems() +
            wrongs.getNumberOfTotalItems();
    }

    public int getNumberOfDisabledItems()
    {
        return rights.getNumberOfDisabledItems() +
            wrongs.getNumberOfDisabledItems();
    }

    public URL getRandomURL()
    {
        return rights.getRandomURL();
    }

}
