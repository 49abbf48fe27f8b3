/*
 * An internal frame with a count field and an Add button. Add parses the count, makes that many
 * new blank questions and hands them in one batch to the ChapterEditor. The frame stays open after
 * adding, so it can be used again.
 */
package net.sourceforge.melvetro;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import net.sourceforge.draveto.library.Question;

/** Adds a number of blank questions to a chapter ("Add Blank...").
*
**/
public class InsertMultipleFrame extends JInternalFrame implements ActionListener {
  private ChapterEditor chapterEditor;
  private JTextField fCount;
  private JButton bAdd;

  public InsertMultipleFrame(ChapterEditor chapterEditor) {
    super("Add Blank Questions", true, true);
    this.chapterEditor = chapterEditor;

    // ChapterEditor shows the same frame again
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    // The field starts at one question, five columns wide.
    fCount = new JTextField("1", 5);
    bAdd = new JButton("Add");
    bAdd.addActionListener(this);

    getContentPane().add(new JLabel("Number of blank questions: "), BorderLayout.WEST);
    getContentPane().add(fCount, BorderLayout.CENTER);
    getContentPane().add(bAdd, BorderLayout.EAST);
    pack();
  }

  /**
   * A count that is not a whole number of at least 1 adds nothing.
   */
  public void actionPerformed(ActionEvent e) {
    // n stays 0 when parsing fails, so text that is not a number takes the same path as zero or a
    // negative count; for example "abc" gives 0, while " 3 " trims to 3.
    int n = 0;
    try {
      n = Integer.parseInt(fCount.getText().trim());
    } catch (NumberFormatException nfe) { }

    if (n < 1) {
      JOptionPane.showInternalMessageDialog(getDesktopPane(),
                                            "Please enter a whole number of at least 1",
                                            "Invalid Number",
                                            JOptionPane.INFORMATION_MESSAGE);
      return;
    }

    // Each slot gets its own new blank question, so no two rows share one object.
    Vector<Question> generated = new Vector<Question>();
    for (int i = 0; i < n; i++) {
      generated.add(Question.makeBlankQuestion());
    }
    chapterEditor.addGenerated(generated);
  }
}
