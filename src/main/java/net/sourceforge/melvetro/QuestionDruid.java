package net.sourceforge.melvetro;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

import net.sourceforge.draveto.library.Question;

/** Generates many questions at once ("Factory..."): one per line of
*   "question&lt;TAB&gt;correct answer", with wrong answers drawn from the
*   correct answers of the other lines.
*
**/
public class QuestionDruid extends JInternalFrame implements ActionListener {
  private ChapterEditor chapterEditor;
  private JTextArea aLines;
  private JButton bGenerate;

  public QuestionDruid(ChapterEditor chapterEditor) {
    super("Question Factory", true, true, true);
    this.chapterEditor = chapterEditor;

    // ChapterEditor shows the same frame again
    setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);

    aLines = new JTextArea(12, 40);
    bGenerate = new JButton("Generate");
    bGenerate.addActionListener(this);

    getContentPane().add(new JLabel("One question<TAB>correct answer per line"), BorderLayout.NORTH);
    getContentPane().add(new JScrollPane(aLines), BorderLayout.CENTER);
    getContentPane().add(bGenerate, BorderLayout.SOUTH);
    pack();
  }

  /**
   * A line without a tab is named in a message, and nothing is added.
   */
  public void actionPerformed(ActionEvent e) {
    Vector<String> texts = new Vector<String>();
    Vector<String> answers = new Vector<String>();

    String[] lines = aLines.getText().split("\r?\n");
    for (int i = 0; i < lines.length; i++) {
      if (lines[i].trim().equals("")) continue;

      int tab = lines[i].indexOf('\t');
      if (tab < 0) {
        JOptionPane.showInternalMessageDialog(getDesktopPane(),
                                              "No tab in line " + (i + 1) + ": " + lines[i],
                                              "Invalid Line",
                                              JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      texts.add(lines[i].substring(0, tab));
      answers.add(lines[i].substring(tab + 1));
    }

    Vector<Question> generated = new Vector<Question>();
    for (int i = 0; i < texts.size(); i++) {
      Question q = Question.makeBlankQuestion();
      q.setText(texts.elementAt(i));
      q.setRightAnswer(answers.elementAt(i));

      // up to three correct answers of other lines, never its own
      Vector<String> others = new Vector<String>(new LinkedHashSet<String>(answers));
      others.removeAll(Collections.singleton(answers.elementAt(i)));
      Collections.shuffle(others);
      for (int w = 0; w < 3 && w < others.size(); w++) {
        q.setWrongAnswer(others.elementAt(w), w);
      }
      generated.add(q);
    }
    chapterEditor.addGenerated(generated);
  }
}
