package net.sourceforge.melvetro;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.function.Function;

import javax.swing.table.AbstractTableModel;

import net.sourceforge.draveto.library.Question;

/** The questions of a chapter as table rows: ID, question, correct answer,
*   three wrong answers, image and sound.
*
**/
public class ChapterTableModel extends AbstractTableModel {
  private static final String[] columns = { "ID", "Question", "Correct Answer",
    "Wrong Answer 1", "Wrong Answer 2", "Wrong Answer 3", "Image", "Sound" };

  private Vector<Question> questions = new Vector<Question>();

  public ChapterTableModel(Question[] q) {
    // null entries are skipped: an empty chapter gives {null}
    for (int i = 0; i < q.length; i++) {
      if (q[i] != null) questions.add(q[i]);
    }
  }

  public int getRowCount() {
    return questions.size();
  }

  public int getColumnCount() {
    return columns.length;
  }

  public String getColumnName(int col) {
    return columns[col];
  }

  public Class getColumnClass(int col) {
    return String.class;
  }

  public boolean isCellEditable(int row, int col) {
    return true;
  }

  public Object getValueAt(int row, int col) {
    Question q = questions.elementAt(row);

    switch (col) {
      case 0:  return q.getID();
      case 1:  return q.getText();
      case 2:  return q.getRightAnswer();
      case 6:  return q.getImageFile();
      case 7:  return q.getSoundFile();
      default: return q.getWrongAnswer(col - 3);
    }
  }

  public void setValueAt(Object value, int row, int col) {
    setCell(questions.elementAt(row), col, (String) value);
    fireTableCellUpdated(row, col);
  }

  /**
   * Writes the text of a column into the question.
   */
  static void setCell(Question q, int col, String s) {
    switch (col) {
      case 0:  q.setId(s); break;
      case 1:  q.setText(s); break;
      case 2:  q.setRightAnswer(s); break;
      case 6:  q.setImageFile(s); break;
      case 7:  q.setSoundFile(s); break;
      default:
        // the wrong answers skipped on the way to this column are left empty, not null
        for (int i = q.getWrongAnswers().size(); i < col - 3; i++) q.setWrongAnswer("", i);
        q.setWrongAnswer(s, col - 3);
    }
  }

  public Question getQuestion(int row) {
    return questions.elementAt(row);
  }

  public void setQuestion(int row, Question q) {
    questions.setElementAt(q, row);
    fireTableRowsUpdated(row, row);
  }

  public void insertQuestion(int row, Question q) {
    row = Math.max(0, Math.min(row, questions.size()));
    questions.insertElementAt(q, row);
    fireTableRowsInserted(row, row);
  }

  public void deleteQuestion(int row) {
    questions.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }

  public void deleteQuestions(int[] rows) {
    int[] sorted = rows.clone();
    Arrays.sort(sorted);
    for (int i = sorted.length - 1; i >= 0; i--) {
      questions.removeElementAt(sorted[i]);
    }
    fireTableDataChanged();
  }

  /**
   * A new list each time, of copies of the questions, so that it stays as
   * it is when the table changes.
   */
  public List<Question> getQuestions() {
    Vector<Question> copy = new Vector<Question>();
    for (Question q : questions) {
      copy.add(q.deepCopy());
    }
    return copy;
  }

  public void setQuestions(List<Question> list) {
    questions = new Vector<Question>(list);
    fireTableDataChanged();
  }

  public void sortByID() {
    sort(Question::getID);
  }

  public void sortByText() {
    sort(Question::getText);
  }

  public void sortByRightAnswer() {
    sort(Question::getRightAnswer);
  }

  // orders the rows by the given text of each question, missing texts first
  private void sort(Function<Question, String> key) {
    Collections.sort(questions, Comparator.comparing(key, Comparator.nullsFirst(Comparator.<String>naturalOrder())));
    fireTableDataChanged();
  }
}
