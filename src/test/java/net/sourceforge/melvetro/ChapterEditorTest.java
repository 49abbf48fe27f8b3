/*
 * Tests ChapterEditor, whose JTable shows one row per question of a chapter. Before each test, the
 * sample book is saved and opened in Bee, Ch1 is opened in an editor, and its private question
 * table is kept. Helpers select row ranges, read a column as strings, and check that the chapter's
 * question IDs follow the table's first column with no duplicates. Tests cover cell and field
 * edits, the row clipboard, undo, the Add Blank and Factory tools, sorting and renumbering, row
 * height, marking of bad cells, and moving rows as tab-delimited text between chapters.
 */
package net.sourceforge.melvetro;

import static net.sourceforge.melvetro.Gui.*;
import static org.junit.Assert.*;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.TransferHandler;

import net.sourceforge.draveto.library.Book;
import net.sourceforge.draveto.library.Chapter;
import net.sourceforge.draveto.library.Question;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChapterEditorTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private File file;
  private BookEditor bookEditor;
  private ChapterEditor editor;
  private JTable table;

  @Before
  public void openChapter() throws Exception {
    file = new File(tmp.getRoot(), "sample.xml");
    sampleBook().saveAs(file);
    startBee(file);
    bookEditor = find(BookEditor.class);
    editor = edit(0);
    table = field(editor, "tQuestions");
  }

  @After
  public void close() throws Exception {
    closeAll();
  }

  ChapterEditor edit(int index) throws Exception {
    // The chapter list lives in the BookEditor, so each call selects and edits the chapter through
    // it.
    JList chapters = field(bookEditor, "lChapters");
    edt(() -> chapters.setSelectedIndex(index));
    click(bookEditor, "Edit");
    String name = chapters.getSelectedValue().toString();
    // Several chapter editors can be showing, so the one to return is picked by its chapter's
    // name.
    for (ChapterEditor e : showing(ChapterEditor.class)) {
      if (((Chapter) field(e, "chapter")).getName().equals(name)) return e;
    }
    // Fails with the chapter name when no showing editor holds it.
    throw new AssertionError(name);
  }

  Chapter chapter() throws Exception {
    return field(editor, "chapter");
  }

  void select(int first, int last) throws Exception {
    // Both ends are inclusive; select(1, 3) selects three rows.
    edt(() -> table.setRowSelectionInterval(first, last));
  }

  List<String> column(int col) {
    List<String> values = new ArrayList<String>();
    // Every cell of the column is cast to String, so this suits only columns that hold text.
    for (int row = 0; row < table.getRowCount(); row++) values.add((String) table.getValueAt(row, col));
    return values;
  }

  // the chapter holds what the table shows
  void assertChapterFollows() throws Exception {
    List<String> ids = new ArrayList<String>();
    for (Question q : chapter().getQuestionsCollection()) ids.add(q.getID());
    assertEquals(column(0), ids);
    // Checks that the IDs are unique: a duplicate makes the set smaller than the list.
    assertEquals(ids.size(), new HashSet<String>(ids).size());
  }

  @Test
  public void cellsAndFieldsEditTheChapter() throws Exception {
    assertEquals(8, table.getColumnCount());
    // Column 0 is the ID, 1 the question text and 2 the correct answer; setting column 5 changes
    // wrong answer index 2, so columns 3 to 5 are wrong answers 0 to 2.
    assertEquals("Correct Answer", table.getColumnName(2));
    assertEquals(Arrays.asList("Question c", "Question b", "Question a"), column(1));
    edt(() -> { table.setValueAt("Edited", 0, 1); table.setValueAt("Other", 1, 5); });
    assertEquals("Edited", chapter().getQuestion("00000").getText());
    assertEquals("Other", chapter().getQuestion("00001").getWrongAnswer(2));
    // a wrong answer typed past the last one leaves the skipped one empty, and the book saves
    edt(() -> { ((ChapterTableModel) table.getModel()).getQuestion(2).setWrongAnswers(new Vector<String>(List.of("Only")));
      table.setValueAt("Third", 2, 5); });
    click(bookEditor, "Save");
    assertEquals(Arrays.asList("Only", "", "Third"), Book.loadFrom(file).getChapter("Ch1").getQuestion("00002").getWrongAnswers());

    JTextField title = field(editor, "fTitle");
    edt(() -> { title.setText("Renamed"); title.postActionEvent(); });
    JList chapters = field(bookEditor, "lChapters");
    assertEquals("Renamed", chapters.getModel().getElementAt(0).toString());
    // Renaming through the title field updates the book's list and its lookup by name, which
    // returns the same Chapter object.
    assertSame(chapter(), ((Book) field(bookEditor, "book")).getChapter("Renamed"));

    JTextField author = field(editor, "fAuthor");
    edt(() -> author.setText("x&y"));
    later(() -> author.postActionEvent());
    // An author containing '&' is rejected with a dialog and not stored, so the chapter keeps its
    // empty author.
    assertEquals("Invalid Characters in Author", answer(JOptionPane.OK_OPTION));
    JTextArea description = field(editor, "aDescription");
    edt(() -> description.setText("About it"));
    click(editor, "Update");
    assertEquals("About it", chapter().getDescription());
    assertEquals("", chapter().getAuthor());
  }

  @Test
  public void copyPasteInsertAndDeleteRows() throws Exception {
    select(0, 0);
    click(editor, "Copy");
    select(2, 2);
    // Paste overwrites the selected row 2 with the copied row 0 (text c, b, c) instead of adding a
    // row.
    click(editor, "Paste");
    assertEquals(Arrays.asList("Question c", "Question b", "Question c"), column(1));
    click(editor, "Insert");
    assertEquals(4, table.getRowCount());
    // Insert adds the copied row at the selected index 2, giving 4 rows with IDs still unique.
    assertEquals("Question c", table.getValueAt(2, 1));
    assertChapterFollows();

    select(0, 1);
    click(editor, "Copy");
    select(2, 3);
    click(editor, "Paste");
    // Two copied rows paste over rows 2 and 3.
    assertEquals(Arrays.asList("Question c", "Question b", "Question c", "Question b"), column(1));
    select(0, 0);
    click(editor, "Insert");
    // Inserting both copied rows at row 0 takes the table from 4 to 6 rows.
    assertEquals(6, table.getRowCount());
    assertChapterFollows();

    select(1, 3);
    click(editor, "Delete");
    // Deleting the selected rows 1 to 3 removes three rows; 6 - 3 = 3.
    assertEquals(3, table.getRowCount());
    select(0, 0);
    click(editor, "Delete");
    assertEquals(2, table.getRowCount());
    assertChapterFollows();

    ChapterEditor other = edit(1);
    JTable otherTable = field(other, "tQuestions");
    edt(() -> otherTable.setRowSelectionInterval(1, 1));
    click(other, "Insert");
    // The Ch2 editor has nothing copied, so Insert adds a blank question at row 1 with the next
    // free ID, 00003.
    assertEquals("", otherTable.getValueAt(1, 1));
    assertEquals("00003", otherTable.getValueAt(1, 0));
    assertEquals(4, ((Chapter) field(other, "chapter")).getQuestionsCollection().size());
  }

  @Test
  public void undoTakesBackTheLastChange() throws Exception {
    List<String> ids = column(0);
    select(0, 1);
    click(editor, "Delete");
    click(editor, "Undo");
    assertEquals(ids, column(0));
    // Undo restores both deleted rows, and then there is nothing left to undo.
    assertFalse(button(editor, "Undo").isEnabled());

    edt(() -> table.setValueAt("77", 0, 0));
    later(() -> button(editor, "Normalize").doClick());
    answer(JOptionPane.YES_OPTION);
    // Normalize renumbers 77 back into the 00000 sequence.
    assertEquals(ids, column(0));
    click(editor, "Undo");
    // A single Undo brings back the ID "77" that Normalize replaced.
    assertEquals("77", table.getValueAt(0, 0));
    assertChapterFollows();

    click(editor, "By Question Text");
    click(editor, "Undo");
    // Sorting by text puts Question a first; Undo brings Question c back to the top.
    assertEquals("Question c", table.getValueAt(0, 1));
  }

  JInternalFrame tool(String name, Class<? extends JInternalFrame> type) throws Exception {
    // Clicks the editor's button and waits for the internal frame that it opens.
    click(editor, name);
    return find(type);
  }

  @Test
  public void addBlankAddsWholeCountsOnly() throws Exception {
    JInternalFrame wizard = tool("Add Blank...", InsertMultipleFrame.class);
    // The count field is taken by its position in the content pane.
    JTextField count = (JTextField) wizard.getContentPane().getComponent(1);
    for (String bad : new String[] { "0", "two", "1.5" }) {
      edt(() -> count.setText(bad));
      later(() -> button(wizard, "Add").doClick());
      // 0, a word and a fraction are each rejected with a message dialog, so none of them adds
      // rows.
      answer(JOptionPane.OK_OPTION);
    }
    assertEquals(3, table.getRowCount());
    edt(() -> count.setText("2"));
    click(wizard, "Add");
    assertEquals(5, table.getRowCount());
    assertChapterFollows();
    // Adding two blank rows counts as one change, so a single Undo removes both.
    click(editor, "Undo");
    assertEquals(3, table.getRowCount());
  }

  @Test
  public void factoryMakesQuestionsWithOtherLinesAnswers() throws Exception {
    JInternalFrame druid = tool("Factory...", QuestionDruid.class);
    JTextArea lines = field(druid, "aLines");
    edt(() -> lines.setText("q1\ta1\nno tab here\n"));
    later(() -> button(druid, "Generate").doClick());
    // A line without a tab makes the error message name that line, and nothing is added.
    assertTrue(answer(JOptionPane.OK_OPTION).contains("no tab here"));
    assertEquals(3, table.getRowCount());

    edt(() -> lines.setText("q1\ta1\nq2\ta2\n\nq3\ta3\nq4\ta4\n"));
    click(druid, "Generate");
    // The blank line is skipped, so four questions are added: 3 + 4 = 7.
    assertEquals(7, table.getRowCount());
    assertChapterFollows();
    for (Question q : chapter().getQuestionsCollection()) {
      if (!q.getText().startsWith("q")) continue;
      List<String> all = new ArrayList<String>(q.getWrongAnswers());
      all.add(q.getRightAnswer());
      assertEquals("a" + q.getText().substring(1), q.getRightAnswer());
      // Each generated question takes its own answer as correct (q3 gets a3), and its right and
      // wrong answers together are a1 to a4, all different.
      assertEquals(4, new HashSet<String>(all).size());
      assertTrue(all.containsAll(Arrays.asList("a1", "a2", "a3", "a4")));
    }
  }

  @Test
  public void sortAndNormalize() throws Exception {
    // Row 0 gets correct answer "Answer 9" and row 1 gets ID 00009; the rows are now (00000, c,
    // Answer 9), (00009, b, Answer 1), (00002, a, Answer 2).
    edt(() -> { table.setValueAt("Answer 9", 0, 2); table.setValueAt("00009", 1, 0); });
    click(editor, "By Question Text");
    assertEquals(Arrays.asList("Question a", "Question b", "Question c"), column(1));
    click(editor, "By Correct Answer");
    assertEquals(Arrays.asList("Answer 1", "Answer 2", "Answer 9"), column(2));
    click(editor, "Sort");
    // Sort orders the rows by ID, so 00009 ends last.
    assertEquals(Arrays.asList("00000", "00002", "00009"), column(0));

    later(() -> button(editor, "Normalize").doClick());
    answer(JOptionPane.NO_OPTION);
    // Answering No leaves the gap in the IDs.
    assertEquals("00009", table.getValueAt(2, 0));
    later(() -> button(editor, "Normalize").doClick());
    answer(JOptionPane.YES_OPTION);
    assertEquals(Arrays.asList("00000", "00001", "00002"), column(0));
    assertChapterFollows();
  }

  @Test
  public void rowsGrowAndShrinkDownToTen() throws Exception {
    edt(() -> table.setRowHeight(12));
    click(editor, "Smaller Rows");
    // From a height of 12, Smaller Rows stops at 10, the lowest height.
    assertEquals(10, table.getRowHeight());
    click(editor, "Bigger Rows");
    // Bigger Rows then gives 15.
    assertEquals(15, table.getRowHeight());
  }

  boolean marked(int row, int col) {
    // Asks the renderer to paint the cell as the table would, and compares its background to the
    // renderer's BAD colour.
    return table.prepareRenderer(table.getCellRenderer(row, col), row, col).getBackground()
      .equals(VerificationTableCellRenderer.BAD);
  }

  @Test
  public void cellsThatNeedFixingStandOut() throws Exception {
    // With no row selected, the renderer's background does not depend on selection colours.
    edt(() -> table.clearSelection());
    assertFalse(marked(0, 1));
    assertFalse(marked(0, 6));
    edt(() -> {
      table.setValueAt("", 0, 1);
      table.setValueAt("a<b", 1, 2);
      table.setValueAt("x\"y", 1, 7);
      table.setValueAt("00001", 2, 0);
      table.setValueAt("", 2, 5);
    });
    assertTrue(marked(0, 1));
    assertTrue(marked(1, 2));
    assertTrue(marked(1, 7));
    // Giving row 2 the ID 00001 marks the ID cell of both rows that now share it.
    assertTrue(marked(1, 0));
    assertTrue(marked(2, 0));
    assertTrue(marked(2, 5));
    // Row 0's ID is unique, and an empty column 6 is not marked.
    assertFalse(marked(0, 0));
    assertFalse(marked(2, 6));
  }

  @Test
  public void rowsMoveAsTabDelimitedText() throws Exception {
    select(0, 1);
    Clipboard clipboard = new Clipboard("test");
    edt(() -> table.getTransferHandler().exportToClipboard(table, clipboard, TransferHandler.COPY));
    String text = (String) clipboard.getData(DataFlavor.stringFlavor);
    // Each row is exported as tab-separated fields ending in a newline, so rows 0 and 1 become two
    // lines, with columns 6 and 7 empty.
    assertTrue(text.startsWith("00000\tQuestion c\tAnswer 0\tWrong 00\tWrong 01\tWrong 02\t\t\n00001\t"));

    ChapterEditor other = edit(1);
    JTable otherTable = field(other, "tQuestions");
    edt(() -> {
      otherTable.setRowSelectionInterval(1, 1);
      otherTable.getTransferHandler().importData(
        new TransferHandler.TransferSupport(otherTable, clipboard.getContents(null)));
    });
    // Importing with row 1 selected inserts both rows before it, so Ch2 grows from 3 to 5 rows.
    assertEquals(5, otherTable.getRowCount());
    assertEquals("Question c", otherTable.getValueAt(1, 1));

    click(bookEditor, "Save");
    Chapter saved = Book.loadFrom(file).getChapter("Ch2");
    List<String> texts = new ArrayList<String>();
    for (Question q : saved.getQuestionsCollection()) texts.add(q.getText());
    // The saved file keeps the imported rows in place: Question c, Question c, Question b,
    // Question b, Question a.
    assertEquals(Arrays.asList("Question c", "Question c", "Question b", "Question b", "Question a"), texts);
  }
}
