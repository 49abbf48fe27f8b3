package net.sourceforge.melvetro;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import net.sourceforge.draveto.library.Book;
import net.sourceforge.draveto.zipUtilities.XMLFileFilter;

/**
 * Bee, the book editor: a desktop in which each BookEditor and
 * ChapterEditor is an internal frame
 */
public class Bee extends JFrame implements ActionListener {
    private JDesktopPane desktop;
    private JMenuItem open, exit;

    // the open book editors, keyed by their file
    private Hashtable<File,BookEditor> editors;

    public Bee() {
        super("Bee");
        editors = new Hashtable<File,BookEditor>();

        desktop = new JDesktopPane();
        setContentPane(desktop);

        // create a FILE menu
        JMenuBar menuBar = new JMenuBar();
        JMenu menuFile = new JMenu("File");
        open = new JMenuItem("Open...");
        open.addActionListener(this);
        exit = new JMenuItem("Exit");
        exit.addActionListener(this);
        menuFile.add(open);
        menuFile.add(exit);
        menuBar.add(menuFile);
        setJMenuBar(menuBar);

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(1000, 750);
    }

    /**
     * start Bee, opening each book file named
     * @param args the book files to open
     */
    public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Bee bee = new Bee();
                bee.setVisible(true);
                for(String arg: args) {
                    bee.openBook(new File(arg));
                }
            }
        });
    }

    public void actionPerformed(ActionEvent e) {
        if(e.getSource().equals(open)) {
            JFileChooser jfc = new JFileChooser(new File("."));
            jfc.setFileFilter(new XMLFileFilter());
            if(jfc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                openBook(jfc.getSelectedFile());
            }
        }
        else if(e.getSource().equals(exit)) {
            System.exit(0);
        }
    }

    /**
     * open a book file in a new BookEditor, unless it is already open
     * @param file the book file
     */
    public void openBook(File file) {
        if(hasEditorKey(file)) {
            showError("That file is already open for editing.", null);
            return;
        }

        Book book;
        try {
            book = Book.loadFrom(file);
        } catch(Exception e) {
            showError("Cannot open book file " + file, e);
            return;
        }

        BookEditor editor = new BookEditor(this, book, file);
        editors.put(key(file), editor);
        addInternalFrame(editor);
    }

    /**
     * add a frame to the desktop, show and select it
     */
    public void addInternalFrame(JInternalFrame frame) {
        desktop.add(frame);
        frame.setVisible(true);
        try {
            frame.setSelected(true);
        } catch(Exception ignore) {}
    }

    /**
     * show an error dialog with the message, and the exception's text when there is one
     */
    public void showError(String msg, Exception e) {
        if(e != null) {
            msg = msg + "\n" + e;
        }
        JOptionPane.showMessageDialog(this, msg, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public boolean hasEditorKey(File file) {
        return editors.containsKey(key(file));
    }

    public void changeEditorKey(File oldFile, File newFile) {
        BookEditor editor = editors.remove(key(oldFile));
        if(editor != null) {
            editors.put(key(newFile), editor);
        }
    }

    public void removeEditorKey(File file) {
        editors.remove(key(file));
    }

    // the same file under any spelling of its path
    private static File key(File file) {
        return file.toPath().toAbsolutePath().normalize().toFile();
    }
}
