/*
 * Presents one Chapter for editing in an internal frame: title, author and description fields
 * above a question table backed by a ChapterTableModel. Each change to the table is pushed into
 * the Chapter through synchChapter, called explicitly after edits and also by a model listener.
 * Copy fills a private clipboard with deep copies, and paste and insert read from it. Every
 * table-changing operation first snapshots the model's question list into a one-level undo. New
 * questions get five-digit IDs from getUniqueID, which scans the chapter for a free one. The row
 * selection switches the shared Actions on and off.
 */
package net.sourceforge.melvetro;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import net.sourceforge.draveto.library.Chapter;
import net.sourceforge.draveto.library.Question;

/** Allows chapter to be edited.  Changes to chapter are synchronized with
*   the underlying Chapter object.
*
**/
public class ChapterEditor extends JInternalFrame 
implements ActionListener, ListSelectionListener {
  private JTextField fTitle, fAuthor;
  private JTextArea aDescription;
  private ListSelectionJTable tQuestions;
  private ChapterTableModel tmod;
  private JButton bUpdate;

  private JMenuItem byID, byText, byRightAnswer, copy, paste, insert, 
                    inserts, delete, mUndo, mNormalize, mDruid;
  private String      cName;
  /**
   * Holds either a single Question or a Vector of Questions, and its runtime type decides which
   * paste or insert path runs; null means nothing has been copied.
   */
  private Object      clipboard;
  /**
   * The model's question list as captured by setUndo(true) before the last change; null when there
   * is nothing to undo.
   */
  private List        undo;
  private Chapter     chapter;
  private BookEditor  bookEditor;
  /**
   * Lower bound for the next getUniqueID scan, so later scans skip IDs already found in use.
   */
  private long        base = 0;
  /**
   * Helper frames created on first use and then reused; dispose closes them with this editor.
   */
  private QuestionDruid    druid;
  private InsertMultipleFrame wiz;
  private AbstractAction copyAction, pasteAction, insertAction, deleteAction, 
                         insertMultipleAction, questionDruidAction, 
                         sortByIDAction, undoAction, normalizeAction, 
                         smallerRowsAction, biggerRowsAction;

  /**
   * Each Action built here is shared by a menu item and a toolbar button, so enabling or disabling
   * it updates both at once.
   */
  public ChapterEditor(final BookEditor bookEditor, Chapter chapter) {
    super("Chapter Editor", true, true, true);   

    this.bookEditor = bookEditor;
    this.chapter = chapter;
    cName = chapter.getName();

    // super is required because this class's own setTitle writes into fTitle, which is still null
    // at this point.
    super.setTitle("Chapter Editor");

    setResizable(true);     

    Container       contentPane = getContentPane();

    contentPane.setLayout(new BorderLayout());

    Question [] questions = chapter.getQuestionsCollection().toArray(new Question[1]);
    tmod = new ChapterTableModel(questions);

    /* Title */
    Box box = new Box(BoxLayout.Y_AXIS);

    JPanel tPanel = new JPanel();
    tPanel.setLayout(new GridLayout(2, 1));
    Box tbPanel  = new Box(BoxLayout.Y_AXIS), 
        tbPanelH = new Box(BoxLayout.X_AXIS),
        tbPanelH2 = new Box(BoxLayout.X_AXIS);

    tbPanelH.setBorder(BorderFactory.createTitledBorder("Title"));
    tbPanelH2.setBorder(BorderFactory.createTitledBorder("Author"));

    fTitle = new JTextField();
    fTitle.addActionListener(this);

    tbPanelH.add(fTitle);
    tPanel.add(tbPanelH);

    fAuthor = new JTextField();
    fAuthor.addActionListener(this);

    tbPanelH2.add(fAuthor);

    tPanel.add(tbPanelH2);

    tbPanel.add(tPanel);


    /* Description */
    Box dPanel = new Box(BoxLayout.X_AXIS);
    dPanel.setBorder(BorderFactory.createTitledBorder("Description"));
   
    aDescription = new JTextArea();

    JScrollPane dPanel_scroll = new JScrollPane(aDescription);

    bUpdate = new JButton("Update");
    bUpdate.addActionListener(this);

    dPanel.add(dPanel_scroll);
    dPanel.add(bUpdate);

    tbPanel.add(dPanel);

    box.add(tbPanel);
    
    /* Questions */
    Box     tPanelH = new Box(BoxLayout.X_AXIS);

    tPanelH.setBorder(BorderFactory.createTitledBorder("Questions"));

    // valueChanged on this class is notified of selection changes and enables the edit actions to
    // match.
    tQuestions = new ListSelectionJTable(tmod);
    tQuestions.addListSelectionListener(this);
    tmod.addTableModelListener(tQuestions);
    tQuestions.setDragEnabled(true);

    // Class.forName declares a checked exception, and if it fails the table keeps its stock
    // renderer for String cells.
    try {
      tQuestions.setDefaultRenderer(Class.forName("java.lang.String"),
                                    new VerificationTableCellRenderer(tmod));
    } catch (Exception e) {}

    // the chapter follows every change of the table, drops and pastes included
    tmod.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        synchChapter();
      }
    });

    JScrollPane sPane = new JScrollPane(tQuestions);

    tPanelH.add(sPane);
    box.add(tPanelH);

    box.add(new Box(BoxLayout.X_AXIS));

    contentPane.add(box, BorderLayout.CENTER);

    /* Actions */
    copyAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        copy();
      }
    };

    copyAction.putValue(Action.NAME, "Copy");
    copyAction.putValue(Action.SHORT_DESCRIPTION, "Copy Selected Question");

    pasteAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        paste();
      }
    };

    pasteAction.putValue(Action.NAME, "Paste");
    pasteAction.putValue(Action.SHORT_DESCRIPTION, "Paste Question in Clipboard");

    insertAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        insert();
      }
    };

    insertAction.putValue(Action.NAME, "Insert");
    insertAction.putValue(Action.SHORT_DESCRIPTION, "Insert Question(s)");
 
    deleteAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        delete();
      }
    };

    deleteAction.putValue(Action.NAME, "Delete");
    deleteAction.putValue(Action.SHORT_DESCRIPTION, "Delete Selected Question(s)");

    insertMultipleAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        insertWizard();
      }
    };

    insertMultipleAction.putValue(Action.NAME, "Add Blank...");
    insertMultipleAction.putValue(Action.SHORT_DESCRIPTION, "Add Blank Questions");

    questionDruidAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        druid();
      }
    };

    questionDruidAction.putValue(Action.NAME, "Factory...");
    questionDruidAction.putValue(Action.SHORT_DESCRIPTION, 
                                 "Generate Many Questions at Once");

    sortByIDAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        // The snapshot is taken before sorting so that Undo restores the previous row order.
        setUndo(true);
        tmod.sortByID();
      }
    };

    sortByIDAction.putValue(Action.NAME, "Sort");
    sortByIDAction.putValue(Action.SHORT_DESCRIPTION, "Sort Questions by ID");

    normalizeAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        normalizeIDs();
      }
    };

    normalizeAction.putValue(Action.NAME, "Normalize");
    normalizeAction.putValue(Action.SHORT_DESCRIPTION, 
                             "Reassign Question ID's Sequentially");

    undoAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        undo();
      }
    };

    undoAction.putValue(Action.NAME, "Undo");
    undoAction.putValue(Action.SHORT_DESCRIPTION, "Undo");

    smallerRowsAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        smallerRows();
      }
    };

    smallerRowsAction.putValue(Action.NAME, "Smaller Rows");
    smallerRowsAction.putValue(Action.SHORT_DESCRIPTION, "Decrease Height of Rows");

    biggerRowsAction = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        biggerRows();
      }
    };

    biggerRowsAction.putValue(Action.NAME, "Bigger Rows");
    biggerRowsAction.putValue(Action.SHORT_DESCRIPTION, "Increase Height of Rows");

    // Copy, paste, insert and delete stay off until a row is selected, and undo stays off until an
    // operation has taken a snapshot.
    undoAction.setEnabled(false);
    copyAction.setEnabled(false);
    pasteAction.setEnabled(false);
    insertAction.setEnabled(false);
    deleteAction.setEnabled(false);

    /* Menu Bar */
    JMenuBar    menu    = new JMenuBar();
    JMenu       mEdit   = new JMenu("Edit");

    copy = makeJMenuItem(copyAction, 
                         "resources/icons/tb_copy.jpg");
    paste = makeJMenuItem(pasteAction, 
                          "resources/icons/tb_paste.jpg");
    insert = makeJMenuItem(insertAction, 
                           "resources/icons/tb_insert.jpg");
    delete = makeJMenuItem(deleteAction, 
                           "resources/icons/tb_delete.jpg");
    mUndo = makeJMenuItem(undoAction,   
                          "resources/icons/tb_undo.jpg");

    mEdit.add(copy);
    mEdit.add(paste);
    mEdit.add(insert);
    mEdit.add(delete);
    mEdit.addSeparator();
    mEdit.add(mUndo);

    JMenu       mTools= new JMenu("Tools");
    inserts = makeJMenuItem(insertMultipleAction, 
                            "resources/icons/tb_add_multiple.jpg");
    mNormalize = makeJMenuItem(normalizeAction,  
                               "resources/icons/normalize.jpg");
    mDruid = makeJMenuItem(questionDruidAction, 
                           "resources/icons/questiondruid.jpg");

    mTools.add(inserts);
    mTools.add(mNormalize);
    mTools.add(mDruid);

    JMenu      mSort = new JMenu("Sort");

    byID = makeJMenuItem(sortByIDAction, 
                         "resources/icons/tb_sort.jpg");

    // These two items are plain menu items rather than Actions, so their clicks arrive through
    // this class's actionPerformed.
    byText   = new JMenuItem("By Question Text");
    byRightAnswer   = new JMenuItem("By Correct Answer");

    mSort.add(byID);
    mSort.add(byText);
    mSort.add(byRightAnswer);

    byText.addActionListener(this);
    byRightAnswer.addActionListener(this);

    menu.add(mEdit);
    menu.add(mTools);
    menu.add(mSort);

    setJMenuBar(menu);

    /* Toolbar rollover */
    JToolBar    tb = new JToolBar("BookEditor Tools");

    tb.setRollover(true);

    JButton     tbCopy      = makeJButton(copyAction,
                                          "resources/icons/tb_copy.jpg");
    JButton     tbPaste     = makeJButton(pasteAction,
                                          "resources/icons/tb_paste.jpg");
    JButton     tbInsert    = makeJButton(insertAction,
                                          "resources/icons/tb_insert.jpg");
    JButton     tbDelete    = makeJButton(deleteAction,
                                          "resources/icons/tb_delete.jpg");
    JButton     tbUndo      = makeJButton(undoAction,
                                          "resources/icons/tb_undo.jpg");
    JButton     tbInsertMul = makeJButton(insertMultipleAction,
                                          "resources/icons/tb_add_multiple.jpg");
    JButton     tbNormalize = makeJButton(normalizeAction,
                                          "resources/icons/normalize.jpg");

    JButton     tbQDruid    = makeJButton(questionDruidAction,
                                          "resources/icons/questiondruid.jpg");
    JButton     tbSort      = makeJButton(sortByIDAction,
                                          "resources/icons/tb_sort.jpg");
    JButton     tbSmaller   = makeJButton(smallerRowsAction,
                                          "resources/icons/smaller_rows.jpg");
    JButton     tbBigger    = makeJButton(biggerRowsAction,
                                          "resources/icons/bigger_rows.jpg");


    tb.add(tbCopy);
    tb.add(tbPaste);
    tb.add(tbInsert);
    tb.add(tbDelete);
    tb.addSeparator();
    tb.add(tbUndo);
    tb.add(tbInsertMul);
    tb.addSeparator();
    tb.add(tbNormalize);
    tb.add(tbQDruid);
    tb.add(tbSort);

    tb.add(tbSmaller);
    tb.add(tbBigger);

    contentPane.add(tb, BorderLayout.PAGE_START);

    // Drag support, switched on when the table was built, runs through this handler, and any
    // change it makes to tmod reaches the chapter through the model listener.
    tQuestions.setTransferHandler(new TabDelimitedTransferHandler(tmod));

    // These calls fill the fields and write the same values back to the chapter, which leaves the
    // chapter unchanged.
    setTitle(chapter.getName());
    setAuthor(chapter.getAuthor());
    setDescription(chapter.getDescription());

    pack();
  }

  /**
   * Overrides JInternalFrame.setTitle, so the frame caption is not changed. It fills the title
   * field and renames the chapter directly, without going through the bookEditor key update that
   * editTitle performs.
   */
  public void setTitle(String name) {
    fTitle.setText(name);
    chapter.setName(name);
  }

  private void setAuthor(String auth) {
    fAuthor.setText(auth);
    chapter.setAuthor(auth);
  }

  private void setDescription(String desc) {
    aDescription.setText(desc);
    chapter.setDescription(desc);
  }

  private void smallerRows() {
    int height = tQuestions.getRowHeight();

    height -=5;

    // Rows shrink in 5-pixel steps with a floor of 10: starting at 16 the height goes to 11, then
    // to 10 rather than 6.
    if (height < 10) height = 10;

    tQuestions.setRowHeight(height);
  }

  /**
   * Grows the rows by 5 pixels with no upper limit.
   */
  private void biggerRows() {
    int height = tQuestions.getRowHeight();

    height += 5;

    tQuestions.setRowHeight(height);
  }

  /**
   * The editor is deregistered under the chapter's current name, which editTitle keeps equal to
   * bookEditor's key.
   */
  public void dispose() {
    bookEditor.removeEditorKey(chapter.getName());
    // The wizard and factory frames were added to the desktop on their own, so they would stay
    // open after this editor closes unless they are disposed here.
    if(wiz != null) wiz.dispose();
    if(druid != null) druid.dispose();
    super.dispose();
  }

  /**
   * Copies one row or several depending on the selection count and does nothing when no row is
   * selected.
   */
  private void copy() {
    int n = tQuestions.getSelectedRowCount();

    if ( n < 1 ) return;

    if ( n == 1 ) {
      copyOneRow();
      return;
    }

    copyMultipleRows();
  }

  private void copyOneRow() {
    int row = tQuestions.getSelectedRow();

    if ( row < 0 )            return;

    // A deep copy is stored so that later edits to the row do not change what gets pasted; its ID
    // is replaced at paste time.
    clipboard = tmod.getQuestion(row).deepCopy();

    clipboardActive(true);
  }

  private void copyMultipleRows() {
    clipboard = new Vector();

    int i;
    int [] selected = tQuestions.getSelectedRows();
    int size = selected.length;
    Question q;

    for ( i = 0; i < size; i ++ ) {
      q = tmod.getQuestion(selected[i]).deepCopy();
      // getUniqueID checks only the chapter, and these copies are not in the chapter.
      q.setId(getUniqueID());

      ((Vector)clipboard).add(q);
    }

    clipboardActive(true);
  }

  /**
   * Replaces the chapter's question list with whatever the model currently holds.
   */
  private void synchChapter() {
    chapter.setQuestions(tmod.getQuestions());
  }

  /**
   * With an empty clipboard this does nothing, even though selecting rows enables the paste
   * action.
   */
  private void paste() {
    if ( clipboard == null ) return;

    if ( clipboard instanceof Question ) {
      pasteSingleRow();
    } else if (clipboard instanceof Vector) {
      pasteMultipleRows();
    }
  }

  /**
   * Overwrites the selected row rather than adding one, and replaces the ID on the clipboard
   * question before a copy of it is stored.
   */
  private void pasteSingleRow() {
    int      row      = tQuestions.getSelectedRow();

    if ( row < 0 ) return;

    Question c        = (Question) clipboard;

    setUndo(true);

    c.setId(getUniqueID());
    tmod.setQuestion(row, c.deepCopy());

    synchChapter();
    // After a paste the action is switched off; the next selection change turns it back on through
    // valueChanged.
    clipboardActive(false);
  }

  private void pasteMultipleRows() {
    int i;
    int [] selected = tQuestions.getSelectedRows();
    int size = selected.length;

    if ( !(clipboard instanceof Vector) ) return;

    Vector clip = (Vector)clipboard;
    Question q;

    // The selection must match the clipboard in size, otherwise nothing happens. Clip element i
    // replaces selected row i, so three copied questions on rows 2, 5 and 6 go to rows 2, 5 and 6
    // in copied order.
    if ( size != clip.size() ) return;

    setUndo(true);

    for ( i = 0; i < size; i ++ ) {
      q = ((Question)clip.elementAt(i)).deepCopy();
      // Syncing at the top of each pass puts the question set in the previous pass into the
      // chapter before getUniqueID looks for a free ID.
      synchChapter();
      q.setId(getUniqueID());
      tmod.setQuestion(selected[i], q);
    }

    synchChapter();
    clipboardActive(false);
  }

  /**
   * Like copy, dispatches on the selection count and ignores an empty selection.
   */
  private void delete() {
    int n = tQuestions.getSelectedRowCount();

    if ( n < 1 ) return;

    if ( n == 1 ) {
      deleteOneRow();
      return;
    }

    deleteMultipleRows();
  }

  private void deleteOneRow() {
    int row = tQuestions.getSelectedRow();
    if ( row < 0 ) return;

    setUndo(true);

    tmod.deleteQuestion(row);

    synchChapter();
    clipboardActive(false);
  }

  private void deleteMultipleRows() {
    int[] rows = tQuestions.getSelectedRows();

    setUndo(true);
    // All selected indexes go to the model in a single call instead of being removed here one by
    // one.
    tmod.deleteQuestions(rows);
    synchChapter();
    clipboardActive(false);
  }

  private void insert() {
    // When the clipboard is null, insertOneRow puts in a blank question.
    if(clipboard == null || clipboard instanceof Question) insertOneRow();
    if(clipboard instanceof Vector) insertMultipleRows();
  }

  /**
   * Adds a new row instead of overwriting one, inserting at the selected row or at row 0 when
   * nothing is selected.
   */
  private void insertOneRow() {
    Question c;

    if(clipboard != null) 
      c = (Question) clipboard;
    else 
      c = Question.makeBlankQuestion();

    Question q = c.deepCopy();
    q.setId(getUniqueID());

    setUndo(true);
    int row = tQuestions.getSelectedRow();
    if ( row < 0 ) row = 0;
    tmod.insertQuestion(row, q);
    synchChapter();
    clipboardActive(false);
  }

  /**
   * Sets the ID on the caller's question, then inserts a copy of it. It takes no undo snapshot of
   * its own, because addGenerated takes one for the whole batch.
   */
  private void insert(Question q) {
    int row = tQuestions.getSelectedRow();
    if ( row < 0 ) row = 0;
    q.setId(getUniqueID());
    tmod.insertQuestion(row, q.deepCopy());
    synchChapter();
  }


  /**
   * Each copy is inserted at the same selected row.
   */
  private void insertMultipleRows() {
    int row = tQuestions.getSelectedRow();

    if(!(clipboard instanceof Vector)) return;

    Vector clip = (Vector) clipboard;
    
    int sz      = clip.size();
   
    setUndo(true);

    for(int i=0; i < sz; i++) {
      Question q = ((Question) clip.elementAt(i)).deepCopy();
      q.setId(getUniqueID());
      
      tmod.insertQuestion(row, q);
      // Syncing after each insert makes the new ID visible in the chapter, so the next getUniqueID
      // moves past it instead of returning it again.
      synchChapter();
    }

    clipboardActive(false);
  }

  /**
   * A single snapshot covers the whole batch, so one Undo removes every generated question.
   */
  public void addGenerated(Vector<Question> generated) {
    setUndo(true);
    Iterator<Question> i = generated.iterator();

    while(i.hasNext()) {
      Question q = i.next();
      insert(q);
    }
    synchChapter();
  }

  /**
   * Any answer other than Yes, including closing the dialog, leaves the IDs as they are.
   */
  private void normalizeIDs() {
    if(JOptionPane.showInternalConfirmDialog(
          getDesktopPane(),
          "<HTML>Normalizing IDs is not suggested for chapters<BR>"
          +"that have already been used in Pavlov.  Question IDs are"
          +"<BR>"+"cross-referenced in user files.  <BR>"+"Do you really "
          +"want to normalize ID's?",
          "Normalize IDs",
          JOptionPane.YES_NO_OPTION)
       != JOptionPane.YES_OPTION)
      return;

    DecimalFormat format = new DecimalFormat("00000");

    setUndo(true);
    for(int i=0; i < tmod.getRowCount(); i++) {
      // Writes the row index as five digits into column 0, so row 0 gets "00000" and row 12 gets
      // "00012".
      tmod.setValueAt(format.format(i), i, 0);
    }
    synchChapter();
  }

  /**
   * Scans upward from base for the first five-digit ID the chapter does not hold. For example,
   * with base 0 and 00000 and 00001 taken, it returns "00002" and sets base to 2. Because base
   * keeps the returned value, the same ID comes back until the chapter contains it. IDs below base
   * are not looked at again. The loop stops before 99999, so the largest ID is "99998", and
   * "TOOMANY" is returned when none is free.
   */
  private String getUniqueID() {
    DecimalFormat format = new DecimalFormat("00000");

    for(long i=base; i < 99999; i++) {
      String newID = format.format(i);

      if(chapter.getQuestion(newID) == null) {
        base = i;
        return newID;
      }
    }

    return "TOOMANY";    
  }

  /**
   * The wizard is created once and added to the same desktop; later calls show the existing frame
   * again.
   */
  private void insertWizard() {
    if(wiz == null) {
      wiz = new InsertMultipleFrame(this);
      getDesktopPane().add(wiz);
    }

    wiz.setVisible(true);
    // If selection is vetoed, the frame is still shown, only without focus.
    try { wiz.setSelected(true); } catch (Exception e) {}
  }
  
  private void druid() {
    if(druid == null) {
      druid = new QuestionDruid(this);
      getDesktopPane().add(druid);
    }

    druid.setVisible(true);
    try { druid.setSelected(true); } catch (Exception e) {}
  }


  /**
   * Callers must pass true before changing tmod so that the snapshot holds the old state. Only one
   * level is kept, so each new snapshot replaces the previous one.
   */
  private void setUndo(boolean s) {
    if(s) {
      undoAction.setEnabled(true);
      undo=tmod.getQuestions();
    } else {
      undoAction.setEnabled(false);
      undo=null;
    }
  }

  /**
   * Restores the snapshot, switches undo off and pushes the restored list into the chapter; there
   * is no redo.
   */
  private void undo() {
    if(undo == null) return;
    tmod.setQuestions(undo);
    undo = null;
    setUndo(false);
    synchChapter();
  }

  /**
   * Only paste follows the clipboard, because copy depends on the selection instead.
   */
  private void clipboardActive(boolean e) {
    /* paste button */
    pasteAction.setEnabled(e);
  }

  /**
   * Pressing Enter in the title or author field, or clicking Update for the description, commits
   * the text to the chapter; until then typed text exists only in the components. The two sort
   * items take an undo snapshot first.
   */
  public void actionPerformed(ActionEvent e) {
    if ( e.getSource().equals(byText) ) {
      setUndo(true);
      tmod.sortByText();
    } else if ( e.getSource().equals(byRightAnswer) ) {
      setUndo(true);
      tmod.sortByRightAnswer();
    } else if ( e.getSource().equals(copy) ) {
      copy();
    } else if ( e.getSource().equals(paste) ) {
      paste();
    } else if ( e.getSource().equals(insert) ) {
      insert();
    } else if ( e.getSource().equals(delete) ) {
      delete();
    } else if ( e.getSource().equals(inserts) ) {
      insertWizard();
    } else if ( e.getSource().equals(mDruid) ) {
      druid();
    } else if ( e.getSource().equals(fTitle)) {
      editTitle();
    } else if (e.getSource().equals(fAuthor)) {
      editAuthor();
    } else if (e.getSource().equals(aDescription)) {
      editDescription();
    } else if (e.getSource().equals(bUpdate)) {
      editDescription();
    }
  }

  /**
   * Rejected text stays in the field while the chapter keeps its old name.
   */
  private void editTitle() {
    String name = fTitle.getText();
    if(validCharacters(name) == false) {
      JOptionPane.showInternalMessageDialog(getDesktopPane(),
                                            "Invalid Characters in Title",
                                            "Invalid Characters in Title",
                                            JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // The old key must be read from cName before cName is overwritten, so this call has to come
    // before the assignment.
    bookEditor.changeEditorKey(name, cName);
    cName=name;
    chapter.setName(name);
  }

  /**
   * Rejected text stays in the field while the chapter keeps its old author.
   */
  private void editAuthor() {
    String auth = fAuthor.getText();

    if(validCharacters(auth) == false) {
      JOptionPane.showInternalMessageDialog(getDesktopPane(),
                                            "Invalid Characters in Author",
                                            "Invalid Characters in Author",
                                            JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    chapter.setAuthor(auth);
  }

  /**
   * Rejected text stays in the area while the chapter keeps its old description.
   */
  private void editDescription() {
    String desc = aDescription.getText();

    if(validCharacters(desc) == false) {
      JOptionPane.showInternalMessageDialog(getDesktopPane(),
                                            "Invalid Characters in Description",
                                            "Invalid Characters in Description",
                                            JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    chapter.setDescription(desc);
  }

  /**
   * Rejects any text containing '<', '"' or '&'; for example "Q & A" fails and "Q and A" passes.
   */
  private boolean validCharacters(String s) {
    if(s.indexOf('<') >= 0) return false;
    if(s.indexOf('"') >= 0) return false;
    if(s.indexOf('&') >= 0) return false;
    return true;
  }

  /**
   * The icon path becomes a file: URL, so it is resolved against the working directory. Exceptions
   * are swallowed and the item still shows its action's name.
   */
  private JMenuItem makeJMenuItem(Action action, String iconPath) {
    JMenuItem menuItem = new JMenuItem(action);
    
    try {
      URL imgURL = new URL("file:"+iconPath);
      menuItem.setIcon(new ImageIcon(imgURL));
    } catch (Exception e) { }

    return menuItem;
  }

  private JButton makeJButton(Action action, String iconPath) {
    JButton button = new JButton(action);

    try {
      URL imgURL = new URL("file:"+iconPath);
      button.setIcon(new ImageIcon(imgURL));
      /* Small label text below the icon */
      Font f = button.getFont();
      int style = f.getStyle();
      String name = f.getFontName();

      // The 8-point label placed under the icon is set inside the try, so a button whose icon
      // setup throws keeps its default font and layout.
      button.setFont(new Font(name, style, 8));
      button.setVerticalTextPosition(AbstractButton.BOTTOM);
      button.setHorizontalTextPosition(AbstractButton.CENTER);

    } catch (Exception e) { }

    return button;
  }

  /**
   * Turns off all four edit actions, so neither the menu nor the toolbar can act on an empty
   * selection.
   */
  private void noRowsSelected() {
    copyAction.setEnabled(false);
    pasteAction.setEnabled(false);
    insertAction.setEnabled(false);
    deleteAction.setEnabled(false);
  }

  /**
   * One selected row and several selected rows enable the same actions; the copy, paste and delete
   * methods choose their own path by count.
   */
  private void oneRowSelected() {
    copyAction.setEnabled(true);
    pasteAction.setEnabled(true);
    insertAction.setEnabled(true);
    deleteAction.setEnabled(true);
  }

  private void multipleRowsSelected() {
    copyAction.setEnabled(true);
    pasteAction.setEnabled(true);
    insertAction.setEnabled(true);
    deleteAction.setEnabled(true);
  }

  /**
   * Runs on every selection change; paste is enabled whenever a row is selected, whatever the
   * clipboard holds.
   */
  public void valueChanged(ListSelectionEvent e) {
    int n = tQuestions.getSelectedRowCount();

    if ( n < 1 ) 
      noRowsSelected();
    else if (n == 1)
      oneRowSelected();
    else
      multipleRowsSelected();
  }
}
