/*
 * Tests Bee and its BookEditor by driving their windows through the Gui helpers. Before each test,
 * the sample book is saved to a fresh temporary file, Bee is started on it, and the test keeps the
 * single BookEditor and its private chapter list. Each test changes the editor through fields,
 * buttons and menus, then checks the in-memory Book, the files on disk, or Bee's editor keys. Any
 * click that opens a modal dialog or file chooser goes through later, so the test thread stays
 * free to answer it. After each test every window is disposed.
 */
package net.sourceforge.melvetro;

import static net.sourceforge.melvetro.Gui.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sourceforge.draveto.library.Book;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BeeTest {
  /**
   * JUnit gives each test an empty directory and deletes it afterwards, so files saved in one test
   * never reach another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File file;
  private Bee bee;
  private BookEditor editor;
  private JList chapters;

  @Before
  public void openSample() throws Exception {
    file = new File(tmp.getRoot(), "sample.xml");
    // The file must exist before Bee starts, because startBee passes only its path and Bee loads
    // the book from there.
    sampleBook().saveAs(file);
    bee = startBee(file);
    // find polls until a BookEditor is showing, so the fields read next belong to a live editor.
    editor = find(BookEditor.class);
    chapters = field(editor, "lChapters");
  }

  @After
  public void close() throws Exception {
    // Disposing every window keeps the next test's find from returning an editor or dialog left
    // over from this one.
    closeAll();
  }

  Book book() throws Exception {
    // The field is read again on each call, so assertions see whatever Book the editor holds at
    // that moment.
    return field(editor, "book");
  }

  @Test
  public void opensBooksAndRefusesOpenOnesAndNonBooks() throws Exception {
    assertEquals("Sample", ((JTextField) field(editor, "fTitle")).getText());
    // sampleBook builds exactly two chapters, Ch1 and Ch2.
    assertEquals(2, chapters.getModel().getSize());

    // "./sample.xml" is spelled differently but names the same file, and the test expects Bee to
    // refuse it as already open.
    later(() -> bee.openBook(new File(file.getParent(), "./sample.xml")));
    assertTrue(answer(JOptionPane.OK_OPTION).contains("already open"));

    File bad = tmp.newFile("bad.xml");
    // The file is well-formed XML that is not a book, so opening it should give an error dialog.
    Files.writeString(bad.toPath(), "<HTML></HTML>");
    later(() -> bee.openBook(bad));
    assertTrue(answer(JOptionPane.OK_OPTION).contains("Cannot open book file"));

    File other = new File(tmp.getRoot(), "other.xml");
    sampleBook().saveAs(other);
    // Menu 0 of Bee's bar holds "Open..."; the click is queued with later because the file chooser
    // is modal.
    JMenu fileMenu = ((JMenuBar) bee.getJMenuBar()).getMenu(0);
    later(() -> button(fileMenu, "Open...").doClick());
    chooseFile(other);
    // Waits for a second BookEditor, as opening happens after the chooser is approved.
    waitFor(() -> showing(BookEditor.class).size() == 2);
    assertTrue(bee.hasEditorKey(other));
  }

  @Test
  public void titleAuthorAndDescriptionGoIntoTheBook() throws Exception {
    JTextField title = field(editor, "fTitle");
    JTextField author = field(editor, "fAuthor");
    JTextArea description = field(editor, "aDescription");
    edt(() -> {
      title.setText("New Title");
      // postActionEvent stands in for pressing Enter, which commits the title; the text area has
      // no action event, so Update is clicked before checking.
      title.postActionEvent();
      author.setText("Bob");
      author.postActionEvent();
      description.setText("Longer text");
    });
    click(editor, "Update");
    assertEquals("New Title", book().getName());
    assertEquals("Bob", book().getAuthor());
    assertEquals("Longer text", book().getDescription());

    for (String bad : new String[] { "a<b", "a&b", "a\"b" }) {
      edt(() -> title.setText(bad));
      // The invalid-character message is modal, so the event is queued and the dialog is answered
      // from the test thread.
      later(() -> title.postActionEvent());
      assertEquals("Invalid Characters in Title", answer(JOptionPane.OK_OPTION));
    }
    // The title still holds the last valid value, so none of the rejected titles replaced it.
    assertEquals("New Title", book().getName());
  }

  @Test
  public void newChaptersGetUniqueNamesAndAreSelected() throws Exception {
    click(editor, "New");
    click(editor, "New");
    click(editor, "New");
    // Three New clicks give "New Chapter", "New Chapter 1" and "New Chapter 2", and the newest one
    // is selected.
    assertEquals("New Chapter 2", chapters.getSelectedValue().toString());
    assertNotNull(book().getChapter("New Chapter"));
    assertNotNull(book().getChapter("New Chapter 1"));
    // 2 sample chapters + 3 new = 5.
    assertEquals(5, book().getValues().size());
  }

  @Test
  public void copiedChapterIsInsertedOnce() throws Exception {
    edt(() -> chapters.setSelectedIndex(1));
    click(editor, "Copy");
    click(editor, "Insert");
    // The copy is named "Copy of Ch2" and holds equal questions; Insert then goes disabled, so the
    // copy can be inserted only once (3 chapters).
    assertEquals(book().getChapter("Ch2").getQuestionsCollection(),
                 book().getChapter("Copy of Ch2").getQuestionsCollection());
    assertFalse(button(editor, "Insert").isEnabled());
    assertEquals(3, book().getValues().size());
  }

  @Test
  public void deleteAsksAndClosesTheChaptersEditor() throws Exception {
    edt(() -> chapters.setSelectedIndex(0));
    click(editor, "Edit");
    ChapterEditor chapterEditor = find(ChapterEditor.class);

    later(() -> button(editor, "Delete").doClick());
    // Closing the confirm dialog without an answer must leave Ch1 in the book.
    answer(JOptionPane.CLOSED_OPTION);
    assertNotNull(book().getChapter("Ch1"));

    later(() -> button(editor, "Delete").doClick());
    answer(JOptionPane.YES_OPTION);
    assertNull(book().getChapter("Ch1"));
    // Deleting Ch1 also disposes the ChapterEditor that was open on it.
    assertFalse(chapterEditor.isDisplayable());
    assertEquals(1, chapters.getModel().getSize());
  }

  @Test
  public void chapterMenuEditOpensOneEditor() throws Exception {
    JMenu chapterMenu = editor.getJMenuBar().getMenu(1);
    // With no chapter selected, the chapter menu's Edit is disabled.
    assertFalse(button(chapterMenu, "Edit").isEnabled());
    edt(() -> chapters.setSelectedIndex(1));
    click(chapterMenu, "Edit");
    click(chapterMenu, "Edit");
    // A second Edit on the same chapter does not open a second editor.
    assertEquals(1, showing(ChapterEditor.class).size());
    assertEquals("Ch2", ((JTextField) field(find(ChapterEditor.class), "fTitle")).getText());
  }

  @Test
  public void saveAndSaveAsWriteTheRightFiles() throws Exception {
    edt(() -> book().setAuthor("Changed"));
    click(editor, "Save");
    // Save writes to the file the editor was opened from, so reloading it gives an equal Book.
    assertEquals(book(), Book.loadFrom(file));

    File other = new File(tmp.getRoot(), "other.xml");
    sampleBook().saveAs(other);
    edt(() -> bee.openBook(other));
    later(() -> button(editor, "Save As...").doClick());
    chooseFile(other);
    // Save As onto a file that another editor has open is refused.
    assertTrue(answer(JOptionPane.OK_OPTION).contains("already open"));

    File copy = new File(tmp.getRoot(), "copy.xml");
    later(() -> button(editor, "Save As...").doClick());
    chooseFile(copy);
    noDialog();
    assertEquals(book(), Book.loadFrom(copy));
    assertTrue(bee.hasEditorKey(copy));
    // After Save As, Bee tracks the editor under the new file and no longer under the old one.
    assertFalse(bee.hasEditorKey(file));

    edt(() -> book().setDescription("Later"));
    click(editor, "Save");
    assertEquals("Later", Book.loadFrom(copy).getDescription());
    // Later saves go to copy.xml, while sample.xml keeps the original description.
    assertEquals("A test book", Book.loadFrom(file).getDescription());
  }

  @Test
  public void closeAsksOnlyWhenChanged() throws Exception {
    edt(() -> chapters.setSelectedIndex(0));
    click(editor, "Edit");
    edt(() -> chapters.setSelectedIndex(1));
    click(editor, "Edit");
    assertEquals(2, showing(ChapterEditor.class).size());

    later(() -> button(editor, "Close").doClick());
    waitFor(() -> !editor.isDisplayable());
    // An unchanged book closes without asking and takes its chapter editors with it.
    noDialog();
    assertTrue(showing(ChapterEditor.class).isEmpty());
    assertFalse(bee.hasEditorKey(file));

    edt(() -> bee.openBook(file));
    editor = find(BookEditor.class);
    edt(() -> book().setAuthor("Changed"));
    later(() -> button(editor, "Close").doClick());
    // With the author changed, Close asks first; Cancel keeps the editor open.
    answer(JOptionPane.CANCEL_OPTION);
    assertTrue(editor.isDisplayable());
    // a save that fails keeps the editor open, and Close asks again
    file.delete();
    // A directory now stands at the book's path, so the save triggered by answering Yes fails.
    file.mkdir();
    later(() -> button(editor, "Close").doClick());
    answer(JOptionPane.YES_OPTION);
    assertTrue(answer(JOptionPane.OK_OPTION).contains("Error saving book"));
    noDialog();
    assertTrue(editor.isDisplayable());
    // With the directory gone, the save on the next Close can create the file again.
    file.delete();
    later(() -> button(editor, "Close").doClick());
    answer(JOptionPane.YES_OPTION);
    assertEquals("Saved book Sample", answer(JOptionPane.OK_OPTION));
    assertFalse(editor.isDisplayable());
    assertEquals("Changed", Book.loadFrom(file).getAuthor());
  }
}
