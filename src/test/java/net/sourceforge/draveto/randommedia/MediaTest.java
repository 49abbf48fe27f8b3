/*
 * Tests the random and sequenced media classes against real files built in a temporary folder:
 * counting sounds and images across a folder, its subfolders and jars, switching folders on and
 * off, reading jar entries as URLs, stepping through images in order, loading and playing sounds,
 * and the file filters and jar path helpers. The wav and jpeg helpers produce genuine WAV and JPEG
 * bytes through Java Sound and ImageIO, so the media can actually be decoded and played.
 */
package net.sourceforge.draveto.randommedia;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.ImageIcon;

import net.sourceforge.draveto.zipUtilities.DirectoryJarFileFilter;
import net.sourceforge.draveto.zipUtilities.HTMLFileFilter;
import net.sourceforge.draveto.zipUtilities.ImageFileFilter;
import net.sourceforge.draveto.zipUtilities.JPEGFileFilter;
import net.sourceforge.draveto.zipUtilities.JarUtilities;
import net.sourceforge.draveto.zipUtilities.SoundFileFilter;
import net.sourceforge.draveto.zipUtilities.XMLFileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MediaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * 800 signed 8-bit mono samples at 8000 Hz make a tenth of a second; sin(i/3) repeats every
     * 6π, about 18.85 samples, near 424 Hz, at amplitude 50 of 127.
     */
    static byte[] wav() throws Exception {
        byte[] b = new byte[800];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (50 * Math.sin(i / 3.0));
        AudioFormat fmt = new AudioFormat(8000, 8, 1, true, false);
        // Written to a temporary file and read back, so callers get the complete WAV bytes; the
        // file is deleted afterwards.
        File f = File.createTempFile("tone", ".wav");
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(b), fmt, b.length),
            AudioFileFormat.Type.WAVE, f);
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }

    static byte[] jpeg() throws Exception {
        File f = File.createTempFile("pic", ".jpg");
        // A 4 by 3 image, so later checks can expect an icon width of 4.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "jpg", f);
        byte[] bytes = Files.readAllBytes(f.toPath());
        f.delete();
        return bytes;
    }

    static File file(File dir, String name, byte[] data) throws Exception {
        File f = new File(dir, name);
        // Creates parent folders so names such as sub/b.wav work.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    static File jar(File dir, String name, String[] entries, byte[] data) throws Exception {
        File f = new File(dir, name);
        JarOutputStream out = new JarOutputStream(new FileOutputStream(f));
        for (String entry : entries) {
            out.putNextEntry(new JarEntry(entry));
            // Names ending in / are directory entries and get no data; every other entry gets the
            // same bytes.
            if (!entry.endsWith("/")) out.write(data);
        }
        out.close();
        return f;
    }

    // a folder with a.wav, sub/b.wav, sounds.jar holding c.wav, and a text file
    File soundFolder() throws Exception {
        // Only a.wav, sub/b.wav and c.wav inside the jar are sounds, so three items are expected;
        // notes.txt and readme.txt must be skipped.
        File root = tmp.newFolder("sounds");
        byte[] wav = wav();
        file(root, "a.wav", wav);
        file(root, "sub/b.wav", wav);
        file(root, "notes.txt", new byte[] { 1 });
        jar(root, "sounds.jar", new String[] { "c.wav", "readme.txt" }, wav);
        return root;
    }

    @Test
    public void audioFactoryFindsFolderSubfolderAndJarAndPlays() throws Exception {
        RandomAudioFactory factory = new RandomAudioFactory(soundFolder());
        assertEquals(3, factory.getNumberOfTotalItems());
        assertEquals(3, factory.getNumberOfEnabledItems());
        assertEquals(0, factory.getNumberOfDisabledItems());
        assertNotNull(factory.getRandomClip());
        factory.playRandomClip();

        // A missing folder yields zero items, not an error.
        assertEquals(0, new RandomAudioFactory(new File(tmp.getRoot(), "missing")).getNumberOfTotalItems());
    }

    @Test
    public void rightWrongFactoryReadsBothFolders() throws Exception {
        File rights = tmp.newFolder("rights");
        File wrongs = tmp.newFolder("wrongs");
        file(rights, "r1.wav", wav());
        file(rights, "r2.wav", wav());
        file(wrongs, "w1.wav", wav());
        RandomRightWrongAudioFactory factory = new RandomRightWrongAudioFactory(rights, wrongs);
        assertEquals(3, factory.getNumberOfTotalItems());
        // The test expects getRandomURL to draw from the rights folder, although the wrongs folder
        // is counted in the total.
        assertTrue(factory.getRandomURL().toString().contains("/rights/r"));
        factory.playRandomRightClip();
        factory.playRandomWrongClip();

        assertEquals(2, new RandomRightWrongAudioFactory().getNumberOfEnabledItems());
    }

    @Test
    public void imageFactoryHandsOutLoadedIcons() throws Exception {
        File root = tmp.newFolder("images");
        file(root, "a.jpg", jpeg());
        // The upper-case .JPEG counts and c.png does not, though it holds JPEG data: two items,
        // chosen by name.
        file(root, "b.JPEG", jpeg());
        file(root, "c.png", jpeg());
        // The cache count is static, so it is compared with the value before this factory rather
        // than with a fixed number.
        int before = RandomImageFactory.getGlobalCacheObjectCount();
        RandomImageFactory factory = new RandomImageFactory(root.getPath());

        assertEquals(2, factory.getNumberOfTotalItems());
        assertTrue(RandomImageFactory.getGlobalCacheObjectCount() > before);
        ImageIcon icon = factory.getRandomImageIcon(0);
        assertEquals(4, icon.getIconWidth());
        // After clearCache no cached object is left, yet asking for an icon still returns one of
        // width 4.
        factory.clearCache();
        assertNull(factory.getRandomCacheObject());
        assertEquals(4, factory.getRandomImageIcon(0).getIconWidth());
    }

    @Test
    public void foldersSwitchOnAndOff() throws Exception {
        File root = soundFolder();
        RandomAudioFactory factory = new RandomAudioFactory(root);
        String sub = new File(root, "sub").getPath();
        // An action command holding a folder path toggles that folder; switching off sub and the
        // jar leaves only a.wav enabled, 1 item against 2 disabled.
        factory.actionPerformed(new ActionEvent(this, 0, sub));
        factory.actionPerformed(new ActionEvent(this, 0, new File(root, "sounds.jar").getPath()));
        assertEquals(1, factory.getNumberOfEnabledItems());
        assertEquals(2, factory.getNumberOfDisabledItems());
        for (int i = 0; i < 20; i++) {
            assertTrue(factory.getRandomURL().toString().endsWith("/sounds/a.wav"));
        }

        // Switching off the root leaves nothing to draw, and switching sub back on enables only
        // b.wav, so each toggle covers one folder and not its subfolders.
        factory.actionPerformed(new ActionEvent(this, 0, root.getPath()));
        assertNull(factory.getRandomURL());
        factory.actionPerformed(new ActionEvent(this, 0, sub));
        assertEquals(1, factory.getNumberOfEnabledItems());
        assertTrue(factory.getRandomURL().toString().endsWith("/sub/b.wav"));

        // The same toggling done on a manager directly: an enabled folder toggled once is counted
        // as disabled and yields no URL.
        MediaDirectoryManager manager = new MediaDirectoryManager();
        RandomMediaDirectory dir = new RandomMediaDirectory(root, new SoundFileFilter());
        manager.addEnabled(dir);
        manager.toggleDirectory(dir);
        assertEquals(1, manager.getDisabledSize());
        assertNull(manager.getRandomURL());
    }

    @Test
    public void jarFileListsAcceptedEntriesAsLoadableURLs() throws Exception {
        // x/ is a directory entry and three.txt no sound, leaving x/one.wav and two.au: size 2.
        File jar = jar(tmp.getRoot(), "media.jar", new String[] { "x/", "x/one.wav", "two.au", "three.txt" }, wav());
        RandomMediaJarFile media = new RandomMediaJarFile(jar, new SoundFileFilter());
        assertEquals(2, media.getSize());
        URL url = media.getURLIndex(0);
        assertTrue(url.toString().startsWith("jar:file:"));
        // The jar: URL opens to the full WAV bytes stored in the entry.
        try (InputStream in = url.openStream()) {
            assertEquals(wav().length, in.readAllBytes().length);
        }
        assertNull(media.getURLIndex(2));
    }

    @Test
    public void sequencedDirectoryWrapsInNameOrder() throws Exception {
        File root = tmp.newFolder("seq");
        for (String name : new String[] { "c.jpg", "a.jpg", "b.jpg", "d.txt" }) file(root, name, jpeg());
        SequencedMediaDirectory seq = new SequencedMediaDirectory(root, new JPEGFileFilter());
        StringBuilder order = new StringBuilder();
        // Each call returns the current file and moves on, in name order a, b, c; d.txt is
        // filtered out.
        for (int i = 0; i < 3; i++) order.append(new File(seq.getCurrentURL().getPath()).getName());
        assertEquals("a.jpgb.jpgc.jpg", order.toString());
        // playedOnce stays false until the sequence wraps: the fourth call returns a.jpg again and
        // only then does it turn true.
        assertFalse(seq.playedOnce());
        assertTrue(seq.getCurrentURL().toString().endsWith("a.jpg"));
        assertTrue(seq.playedOnce());

        File jar = jar(tmp.getRoot(), "pics.jar", new String[] { "images/", "images/b.jpg", "images/a.jpg", "images2/z.jpg", "other/z.jpg" }, jpeg());
        // The !/images suffix addresses a folder inside the jar; only its own entries count, not
        // images2 or other, giving 2.
        SequencedMediaDirectory inJar = new SequencedMediaDirectory(new File(jar.getPath() + "!/images"), new JPEGFileFilter());
        assertEquals(2, inJar.getSize());
        URL first = inJar.getCurrentURL();
        // The test expects b.jpg first, the order the entries were written, though a.jpg sorts
        // before it; the third call wraps back to the first URL.
        assertTrue(first.toString().endsWith("pics.jar!/images/b.jpg"));
        assertNotNull(ImageIO.read(first));
        inJar.getCurrentURL();
        assertEquals(first, inJar.getCurrentURL());

        File single = tmp.newFolder("single");
        file(single, "only.jpg", jpeg());
        SequencedMediaDirectory one = new SequencedMediaDirectory(single, new JPEGFileFilter());
        assertEquals(one.getCurrentURL(), one.getCurrentURL());
    }

    @Test
    public void soundLoaderFillsListAndListPlays() throws Exception {
        URL url = file(tmp.getRoot(), "x.wav", wav()).toURI().toURL();
        SoundList list = new SoundList(() -> null, 5);
        // SoundLoader runs as a thread; join waits up to five seconds for it to put the clip into
        // the list.
        new SoundLoader(list, url, Thread.NORM_PRIORITY).join(5000);
        assertEquals(1, list.size());
        // Playing takes the clip out of the list, so it is empty afterwards and getClip returns
        // null.
        list.playClip();
        assertEquals(0, list.size());
        assertNull(list.getClip());
    }

    @Test
    public void fileFiltersAndJarUtilities() throws Exception {
        // Filters match on the extension regardless of case, for both files and zip entries; a
        // null file is rejected.
        assertTrue(new SoundFileFilter().accept(new File("a.wav")));
        assertTrue(new SoundFileFilter().accept(new ZipEntry("d/a.MID")));
        assertFalse(new SoundFileFilter().accept(new File("a.aiff")));
        assertTrue(new ImageFileFilter().accept(new File("a.Png")));
        assertTrue(new ImageFileFilter().accept(new ZipEntry("a.gif")));
        assertFalse(new ImageFileFilter().accept(new File("a.bmp")));
        assertTrue(new JPEGFileFilter().accept(new ZipEntry("a.jpeg")));
        assertFalse(new JPEGFileFilter().accept(new File("a.gif")));
        assertTrue(new XMLFileFilter().accept(new File("a.Xml")));
        assertFalse(new XMLFileFilter().accept(new ZipEntry("a.xsl")));
        assertTrue(new HTMLFileFilter().accept(new ZipEntry("a.HTM")));
        assertFalse(new HTMLFileFilter().accept(new File("a.txt")));
        assertFalse(new XMLFileFilter().accept((File) null));

        DirectoryJarFileFilter dirs = new DirectoryJarFileFilter();
        // Folders and .jar files pass, .zip does not.
        assertTrue(dirs.accept(tmp.getRoot()));
        assertTrue(dirs.accept(new File("x.JAR")));
        assertFalse(dirs.accept(new File("x.zip")));

        assertTrue(JarUtilities.isAJar(new File("lib/x.jar")));
        // A name containing ! also counts as a jar.
        assertTrue(JarUtilities.isAJar(new File("lib/x!in")));
        assertFalse(JarUtilities.isAJar(new File("x.zip")));
        // A file path with !/ after a jar, or a jar: URL, is inside a jar; a plain file: URL to a
        // jar is not.
        assertTrue(JarUtilities.isInAJar(new File("/a/x.jar!/in")));
        assertFalse(JarUtilities.isInAJar(new File("/a/x")));
        assertTrue(JarUtilities.isInAJar(new URL("jar:file:/a/x.jar!/y")));
        assertFalse(JarUtilities.isInAJar(new URL("file:/a/x.jar")));
        // makeJarURL joins jar path and entry into jar:file:...!/entry, and getJarFileName turns
        // such a URL back into the file: URL of the jar.
        assertEquals("jar:file:/a/b.jar!/x/y.xml", JarUtilities.makeJarURL("/a/b.jar", "x/y.xml").toString());
        assertEquals("file:/a/b.jar", JarUtilities.getJarFileName("jar:file:/a/b.jar!/x"));
    }
}
