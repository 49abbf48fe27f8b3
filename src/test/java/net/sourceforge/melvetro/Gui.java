/*
 * Static helpers that let tests on the JUnit thread drive Swing windows. edt runs a step on the
 * event dispatch thread and waits for it, while later only queues the step, which is the way to
 * trigger anything that opens a modal dialog. waitFor polls a condition on the event thread; find,
 * showing and button search the component trees of showing windows; answer and chooseFile respond
 * to the dialog or chooser that is up. sampleBook, startBee and closeAll build, open and tear down
 * the fixture used by the editor tests.
 */
package net.sourceforge.melvetro;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sourceforge.draveto.library.Book;
import net.sourceforge.draveto.library.Chapter;
import net.sourceforge.draveto.library.Question;

/** Drives Bee's windows for the editor tests, as a user would. */
class Gui {
  /**
   * Unlike Runnable, a step may throw checked exceptions.
   */
  interface Step { void run() throws Exception; }

  static void edt(Step step) throws Exception {
    // invokeAndWait blocks until the step has run; a wrapped exception reaches the test as
    // InvocationTargetException. Calling this from the event thread itself throws an Error.
    SwingUtilities.invokeAndWait(() -> {
      try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
    });
  }

  // for a step that opens a modal dialog
  static void later(Step step) {
    // Returns at once, so the test thread can go on to answer the modal dialog that the step
    // opens.
    SwingUtilities.invokeLater(() -> {
      try { step.run(); } catch (Exception e) { throw new RuntimeException(e); }
    });
  }

  static void waitFor(BooleanSupplier condition) throws Exception {
    // 200 tries with a 50 ms sleep allow about 10 seconds before the test fails.
    for (int i = 0; i < 200; i++) {
      final boolean[] met = new boolean[1];
      // The condition is evaluated on the event thread so it reads Swing state safely; the
      // one-element array carries the result out of the lambda.
      edt(() -> met[0] = condition.getAsBoolean());
      if (met[0]) return;
      Thread.sleep(50);
    }
    fail("timed out");
  }

  @SuppressWarnings("unchecked")
  static <T> T field(Object o, String name) throws Exception {
    // getDeclaredField looks only at the object's own runtime class, not its superclasses. The
    // unchecked cast takes the caller's type, so a wrong type fails where the result is assigned.
    java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return (T) f.get(o);
  }

  static <T extends Component> List<T> showing(Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Window w : Window.getWindows()) collect(w, type, found);
    return found;
  }

  private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
    // A component that is not showing is skipped along with all of its children.
    if (!c.isShowing()) return;
    if (type.isInstance(c)) found.add(type.cast(c));
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) collect(child, type, found);
    }
  }

  static <T extends Component> T find(Class<T> type) throws Exception {
    final List<T> found = new ArrayList<T>();
    // The list is cleared on every poll so results from earlier tries do not pile up; the first
    // match in window order is returned.
    waitFor(() -> { found.clear(); found.addAll(showing(type)); return !found.isEmpty(); });
    return found.get(0);
  }

  // answers the dialog that is showing, and gives back its message
  static String answer(int option) throws Exception {
    JOptionPane pane = find(JOptionPane.class);
    String message = String.valueOf(pane.getMessage());
    // The message is read before the answer, because setting the value closes the dialog.
    edt(() -> pane.setValue(option));
    waitFor(() -> !pane.isShowing());
    // Flushes the event queue, so work triggered by the answer, such as a follow-up dialog being
    // queued, runs before this returns.
    edt(() -> { });
    return message;
  }

  static void noDialog() throws Exception {
    // Lets pending events run first, so a dialog that is about to open is seen.
    edt(() -> { });
    if (!showing(JOptionPane.class).isEmpty()) fail("a dialog is showing");
  }

  static void chooseFile(File file) throws Exception {
    JFileChooser chooser = find(JFileChooser.class);
    // Approving the selection closes the chooser and hands the file to the code waiting on it; the
    // extra flush lets that code run.
    edt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
    edt(() -> { });
  }

  // a toolbar button or menu item of the frame, found by its text
  static AbstractButton button(Container c, String text) {
    // A JMenu keeps its items in its popup, which getMenuComponents reaches. The search is
    // depth-first and returns null when nothing has that text.
    for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      if (child instanceof Container) {
        AbstractButton b = button((Container) child, text);
        if (b != null) return b;
      }
    }
    return null;
  }

  static void click(Container c, String text) throws Exception {
    edt(() -> button(c, text).doClick());
  }

  static Book sampleBook() {
    Book book = new Book();
    book.setName("Sample");
    book.setAuthor("Ann");
    book.setDescription("A test book");
    for (String name : new String[] { "Ch1", "Ch2" }) {
      Chapter chapter = Chapter.makeBlankChapter();
      chapter.setName(name);
      List<Question> questions = new ArrayList<Question>();
      for (int i = 0; i < 3; i++) {
        // IDs are 00000 to 00002; texts run backwards, with i=0 giving 'c' and i=2 giving 'a', so
        // sorting by text reverses the rows.
        Question q = new Question("0000" + i);
        q.setText("Question " + (char) ('c' - i));
        q.setRightAnswer("Answer " + i);
        // Wrong answers join the question and answer index, e.g. question 1 gets Wrong 10, Wrong
        // 11, Wrong 12.
        for (int w = 0; w < 3; w++) q.addWrongAnswer("Wrong " + i + w);
        questions.add(q);
      }
      chapter.setQuestions(questions);
      book.addChapter(chapter);
    }
    return book;
  }

  static Bee startBee(File... files) throws Exception {
    String[] args = new String[files.length];
    for (int i = 0; i < files.length; i++) args[i] = files[i].getPath();
    Bee.main(args);
    Bee bee = find(Bee.class);
    // Waits until the Bee frame and one BookEditor per file are showing.
    waitFor(() -> showing(BookEditor.class).size() == files.length);
    return bee;
  }

  static void closeAll() throws Exception {
    // Window.getWindows lists every window the application has made, so this also removes hidden
    // dialogs and frames.
    edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }
}
