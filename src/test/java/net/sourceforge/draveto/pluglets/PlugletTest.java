/*
 * Checks the pluglet loader against a temporary folder of jars and class files, and how loaded
 * pluglets hook into menus, answer events and containers. A checkbox menu item and the pluglet
 * dialog keep each other in step, starting and stopping the pluglet. Stub subclasses fill in the
 * abstract parts of the image-sequence and chart pluglets; charts are judged by painting their
 * panel offscreen and counting pixels of one colour. Swing calls go through invokeAndWait so each
 * assertion sees finished work.
 */
package net.sourceforge.draveto.pluglets;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.tools.ToolProvider;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.event.AnswerListener;
import net.sourceforge.draveto.pluglets.feedback.AbstractFeedbackPluglet;
import net.sourceforge.draveto.pluglets.feedback.SequencedImagePluglet;
import net.sourceforge.draveto.pluglets.feedback.charts.JChartFeedbackPluglet;
import net.sourceforge.draveto.pluglets.feedback.charts.JPieChartFeedbackPluglet;
import net.sourceforge.draveto.zipUtilities.JPEGFileFilter;
import net.sourceforge.draveto.zipUtilities.ZipCapableFileFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlugletTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  void jar(File dir, String name, String entry, byte[] data) throws Exception {
    JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(dir, name)));
    out.putNextEntry(new JarEntry(entry));
    out.write(data);
    out.close();
  }

  PlugletLoader loadSample() throws Exception {
    File dir = tmp.newFolder("pluglets");
    // The compiled default-package test class is read from the classpath root and packed as the
    // only entry of SamplePluglet.jar.
    try (InputStream in = getClass().getResourceAsStream("/SamplePluglet.class")) {
      jar(dir, "SamplePluglet.jar", "SamplePluglet.class", in.readAllBytes());
    }
    // Two bytes are no class file, and a text file is no jar; the tests expect neither to yield a
    // pluglet, leaving Sample as the only one.
    jar(dir, "Missing.jar", "Other.class", new byte[] { 1, 2 });
    Files.writeString(new File(dir, "notes.txt").toPath(), "no pluglet");
    // The loader is given the Pluglet type name as the kind of class to find.
    return new PlugletLoader(Pluglet.class.getName(), dir.getPath());
  }

  @SuppressWarnings("unchecked")
  static List<String> calls(Object pluglet) throws Exception {
    // Reflection, since SamplePluglet sits in the default package and cannot be named from here.
    return (List<String>) pluglet.getClass().getField("calls").get(pluglet);
  }

  @Test
  public void loaderFillsMenusFindsByNameAndRegisters() throws Exception {
    PlugletLoader loader = loadSample();
    JMenu checks = new JMenu();
    loader.addToJMenuAsCheckboxes(checks);
    assertEquals(1, checks.getItemCount());
    assertTrue(checks.getItem(0) instanceof JCheckBoxMenuItem);
    assertEquals("Sample", checks.getItem(0).getText());

    JMenu radios = new JMenu();
    // Radio items come back in one ButtonGroup, so at most one pluglet can be selected at a time.
    ButtonGroup group = loader.addToJMenuAsRadioButtons(radios);
    assertEquals(1, group.getButtonCount());
    assertTrue(radios.getItem(0) instanceof JRadioButtonMenuItem);

    Pluglet pluglet = loader.getPluginByName("Sample");
    assertEquals("SamplePluglet", pluglet.getClass().getName());
    assertNull(loader.getPluginByName("Nothing"));

    List<AnswerListener> listeners = new ArrayList<AnswerListener>();
    // Passing listeners::add as the producer collects each listener the loader registers; the
    // Sample instance itself must arrive, and an event passed to it is logged.
    loader.addToAnswerEventProducer(listeners::add);
    assertEquals(Arrays.asList(pluglet), listeners);
    listeners.get(0).answerEvent(new AnswerEvent(this, true));
    assertEquals(Arrays.asList("answer true"), calls(pluglet));

    JPanel panel = new JPanel();
    loader.addToContainer(panel);
    assertEquals(0, panel.getComponentCount());

    // a loose class file, which only the folder itself can give
    File loose = tmp.newFolder("loose");
    File source = new File(loose, "Loose.java");
    Files.writeString(source.toPath(), "public class Loose extends SamplePluglet { public String getName() { return \"Loose\"; } }");
    // Compiles a subclass of SamplePluglet into the loose folder with the system Java compiler
    // against the test classpath, which needs a JDK at test time; the source is then deleted so
    // only Loose.class remains.
    ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), "-d", loose.getPath(), source.getPath());
    source.delete();
    assertNotNull(new PlugletLoader(Pluglet.class.getName(), loose.getPath()).getPluginByName("Loose"));

    JMenu none = new JMenu();
    // A missing folder gives an empty menu instead of an error.
    new PlugletLoader(Pluglet.class.getName(), new File(tmp.getRoot(), "missing").getPath()).addToJMenuAsCheckboxes(none);
    assertEquals(0, none.getItemCount());
  }

  @Test
  public void checkboxShowsAndHidesTheDialog() throws Exception {
    PlugletLoader loader = loadSample();
    JMenu menu = new JMenu();
    loader.addToJMenuAsCheckboxes(menu);
    JCheckBoxMenuItem item = (JCheckBoxMenuItem) menu.getItem(0);
    AbstractFeedbackPluglet pluglet = (AbstractFeedbackPluglet) loader.getPluginByName("Sample");

    // The first click shows the dialog and starts the pluglet, the second hides it and stops it.
    SwingUtilities.invokeAndWait(() -> item.doClick());
    assertTrue(pluglet.isVisible());
    SwingUtilities.invokeAndWait(() -> item.doClick());
    assertFalse(pluglet.isVisible());
    assertEquals(Arrays.asList("start", "stop"), calls(pluglet));

    SwingUtilities.invokeAndWait(() -> item.doClick());
    // Hiding or showing the dialog directly must update the checkbox too.
    SwingUtilities.invokeAndWait(() -> pluglet.setVisible(false));
    assertFalse(item.getState());
    SwingUtilities.invokeAndWait(() -> pluglet.setVisible(true));
    assertTrue(item.getState());
    SwingUtilities.invokeAndWait(() -> pluglet.dispose());
  }

  /**
   * Static so the Slides stubs can resolve resource paths against it; set at the start of the test
   * before any Slides is built.
   */
  static File imageDir;

  /**
   * Serves JPEGs from a slides folder under imageDir and records the file name of each URL it is
   * handed instead of showing it.
   */
  static class Slides extends SequencedImagePluglet {
    Vector<String> shown = new Vector<String>();

    public ZipCapableFileFilter getFileFilter() { return new JPEGFileFilter(); }
    public String getDirectory() { return "slides"; }
    public String getResourcePath(String s) { return new File(imageDir, s).getPath(); }
    public String getDescription() { return "slides"; }
    public void handleURL(URL u) { shown.add(new File(u.getPath()).getName()); }
  }

  @Test
  public void sequencedImagePlugletShowsNextImageOnCorrectAnswers() throws Exception {
    imageDir = tmp.newFolder("res");
    File slides = new File(imageDir, "slides");
    slides.mkdir();
    // Written out of order to check sorting; x.txt holds JPEG data too, so only its name can keep
    // it out.
    for (String name : new String[] { "2.jpg", "1.jpg", "3.jpg", "x.txt" }) {
      ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "jpg", new File(slides, name));
    }
    Slides pluglet = new Slides();
    // An answer before the dialog is shown moves nothing.
    pluglet.answerEvent(new AnswerEvent(this, true));
    assertEquals(0, pluglet.shown.size());

    SwingUtilities.invokeAndWait(() -> pluglet.setVisible(true));
    // Four right answers, each followed by a wrong one: with three images the fourth right answer
    // wraps back to 1.jpg, and wrong answers never advance.
    for (int i = 0; i < 4; i++) {
      pluglet.answerEvent(new AnswerEvent(this, true));
      pluglet.answerEvent(new AnswerEvent(this, false));
    }
    assertEquals(Arrays.asList("1.jpg", "2.jpg", "3.jpg", "1.jpg"), pluglet.shown);
    SwingUtilities.invokeAndWait(() -> pluglet.dispose());

    // When no resource path resolves, a right answer shows nothing and does not throw.
    Slides unresolved = new Slides() { public String getResourcePath(String s) { return null; } };
    SwingUtilities.invokeAndWait(() -> unresolved.setVisible(true));
    unresolved.answerEvent(new AnswerEvent(this, true));
    assertEquals(0, unresolved.shown.size());
    SwingUtilities.invokeAndWait(() -> unresolved.dispose());
  }

  /**
   * Line chart with one red series; data gives the test access to setData.
   */
  static class Line extends JChartFeedbackPluglet {
    public String getXAxisTitle() { return "answer"; }
    public String getYAxisTitle() { return "score"; }
    public String getChartTitle() { return "Scores"; }
    public String[] getLegendLabels() { return new String[] { "score" }; }
    public Paint[] getPaints() { return new Paint[] { Color.RED }; }
    public String getDescription() { return "line"; }
    void data(ArrayList<Double> d) { setData(d); }
  }

  static class Pie extends JPieChartFeedbackPluglet {
    public String getChartTitle() { return "Answers"; }
    public String[] getLegendLabels() { return new String[] { "right", "wrong" }; }
    public Paint[] getPaints() { return new Paint[] { Color.RED, Color.BLUE }; }
    public String getDescription() { return "pie"; }
    void data(ArrayList<Double> d) { setData(d); }
  }

  // how many pixels of the colour the chart draws in
  static int drawn(AbstractFeedbackPluglet pluglet, Color color) throws Exception {
    // The chart panel is the content pane's first component; it is painted at its current size
    // into an image, and only pixels exactly equal to the colour are counted.
    JComponent panel = (JComponent) pluglet.getContentPane().getComponent(0);
    BufferedImage image = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
    SwingUtilities.invokeAndWait(() -> panel.paint(image.createGraphics()));
    int count = 0;
    for (int x = 0; x < image.getWidth(); x++) {
      for (int y = 0; y < image.getHeight(); y++) {
        if (image.getRGB(x, y) == color.getRGB()) count++;
      }
    }
    return count;
  }

  @Test
  public void chartsDrawTheirDataAndRedrawWhenResized() throws Exception {
    Line line = new Line();
    Pie pie = new Pie();
    SwingUtilities.invokeAndWait(() -> {
      line.setVisible(true);
      pie.setVisible(true);
      // Data is set after the frames are visible, inside the same Swing task.
      line.data(new ArrayList<Double>(Arrays.asList(1.0, 3.0, 2.0)));
      pie.data(new ArrayList<Double>(Arrays.asList(3.0, 1.0)));
    });
    int lineBefore = drawn(line, Color.RED);
    int pieBefore = drawn(pie, Color.BLUE);
    assertTrue(lineBefore > 0);
    // Pie data of 3 to 1 gives red three quarters of the pie and blue one quarter, so red pixels
    // should exceed twice the blue count.
    assertTrue(drawn(pie, Color.RED) > 2 * pieBefore);

    SwingUtilities.invokeAndWait(() -> {
      // A larger window must paint more pixels of each colour, showing the charts scale to the new
      // size.
      line.setSize(700, 600);
      pie.setSize(700, 600);
    });
    assertTrue(drawn(pie, Color.BLUE) > pieBefore);
    assertTrue(drawn(line, Color.RED) > lineBefore);
    SwingUtilities.invokeAndWait(() -> { line.dispose(); pie.dispose(); });
  }
}
