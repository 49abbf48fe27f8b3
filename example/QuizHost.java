/*
 * Collects the questions of every chapter of every book into one list and shows them one at a time
 * in a Swing frame, with one button per answer. Pressing a button builds an AnswerEvent and hands
 * it to each registered listener, then plays a right or a wrong clip, then moves on to the next
 * question. After the last question it wraps to the first. A menu holds the pluglets found in the
 * pluglet folder as checkboxes, and the loader is given this frame as the producer of answer
 * events.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.sourceforge.draveto.event.AnswerEvent;
import net.sourceforge.draveto.event.AnswerEventProducer;
import net.sourceforge.draveto.event.AnswerListener;
import net.sourceforge.draveto.library.AbstractBook;
import net.sourceforge.draveto.library.Book;
import net.sourceforge.draveto.library.Chapter;
import net.sourceforge.draveto.library.Library;
import net.sourceforge.draveto.library.LibraryLoader;
import net.sourceforge.draveto.library.Question;
import net.sourceforge.draveto.pluglets.Pluglet;
import net.sourceforge.draveto.pluglets.PlugletLoader;
import net.sourceforge.draveto.randommedia.RandomRightWrongAudioFactory;

/**
 * An example of the quiz program's part: asks the questions of a library one by one, tells
 * its pluglets of each answer, and plays a right or a wrong sound.
 * Usage: QuizHost libraryFolder pluginFolder
 */
public class QuizHost extends JFrame implements AnswerEventProducer {
    /**
     * Listeners are told of each answer in the order they were added.
     */
    private Vector<AnswerListener> listeners = new Vector<AnswerListener>();
    private Vector<Question> questions = new Vector<Question>();
    private RandomRightWrongAudioFactory sounds = new RandomRightWrongAudioFactory();
    private JLabel text = new JLabel();
    private JPanel answers = new JPanel(new GridLayout(0, 1));
    /**
     * Index into questions of the question on screen; answered keeps it in range with a modulo.
     */
    private int current = 0;

    public QuizHost(Library library, String plugletFolder) {
        super("Quiz");
        for (AbstractBook book : library.getBooks()) {
            // Each book the library returns must be a Book, or this cast throws
            // ClassCastException.
            for (Chapter chapter : ((Book) book).getValues()) {
                // Questions keep the order in which the library, each book and each chapter yield
                // them.
                questions.addAll(chapter.getQuestionsCollection());
            }
        }

        JMenu menu = new JMenu("Pluglets");
        PlugletLoader loader = new PlugletLoader(Pluglet.class.getName(), plugletFolder);
        loader.addToJMenuAsCheckboxes(menu);
        loader.addToAnswerEventProducer(this);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);

        getContentPane().add(text, BorderLayout.NORTH);
        getContentPane().add(answers, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        // The first question is shown before the frame is sized, so the library must hold at least
        // one question; with none, elementAt(0) throws here.
        ask();
        setSize(500, 300);
    }

    public void addAnswerListener(AnswerListener al) {
        listeners.add(al);
    }

    private void ask() {
        // The question is final so that each button's listener can compare against it.
        final Question q = questions.elementAt(current);
        text.setText(q.getText());
        // The buttons of the previous question are dropped before the new ones are added.
        answers.removeAll();
        for (final String answer : q.getAnswersShuffled()) {
            JButton b = new JButton(answer);
            // Each button checks only its own answer text against the right answer, by string
            // equality.
            b.addActionListener(e -> answered(answer.equals(q.getRightAnswer())));
            answers.add(b);
        }
        // The panel's children changed after layout, so it must be laid out and painted again to
        // show the new buttons.
        answers.revalidate();
        answers.repaint();
    }

    private void answered(boolean correct) {
        AnswerEvent ae = new AnswerEvent(this, correct);
        for (AnswerListener al : listeners) {
            al.answerEvent(ae);
        }
        if (correct) {
            sounds.playRandomRightClip();
        } else {
            sounds.playRandomWrongClip();
        }
        // With three questions, current 2 becomes (2 + 1) % 3 = 0, so the quiz starts over.
        current = (current + 1) % questions.size();
        ask();
    }

    public static void main(final String[] args) {
        // The library folder is read on the main thread before any Swing work; the pluglet folder
        // is args[1], read later on the event thread.
        final Library library = LibraryLoader.loadLibrary(args[0]);
        SwingUtilities.invokeLater(() -> new QuizHost(library, args[1]).setVisible(true));
    }
}
