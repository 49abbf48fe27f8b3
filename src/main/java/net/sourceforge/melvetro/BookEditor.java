package net.sourceforge.melvetro;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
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

import net.sourceforge.draveto.library.Book;
import net.sourceforge.draveto.library.Chapter;
import net.sourceforge.draveto.zipUtilities.XMLFileFilter;

/**
 * a window where you can do stuff to a whole book. For example, add, delete
 * or rearrange chapters
 * @see JInternalFrame
 */
public class BookEditor extends JInternalFrame implements ActionListener, ListSelectionListener {
    private JLabel lTitle, lAuthor, lDescription;
    private JTextField fTitle, fAuthor;
    private JTextArea aDescription;
    private JList lChapters;
    private JButton bEdit;

    // add update button
    private JButton bUpdate;

    private JMenuItem save, saveAs, close;
    private JMenuItem edit, iNew, iCut, iCopy, iInsert, iDelete;
    private Object clipboard;

    // most of these are higher level constructs
    private Book book, savedBook;
    private Bee bee;
    private Hashtable<String,ChapterEditor> editors;

    // name of the file from which the book was loaded
    private File loadFile;

    // get the content pane of the decorative frame
    // and rename it 'content' for readability
    private Container content = this.getContentPane();

    // actions shared by the menus and the toolbar
    private AbstractAction editChapterAction;
    private AbstractAction deleteChapterAction;
    private AbstractAction insertChapterAction;
    private AbstractAction copyChapterAction;
    private AbstractAction newChapterAction;
    private AbstractAction closeAction;
    private AbstractAction saveAsAction;
    private AbstractAction saveAction;


    /**
     * initialize the BookEditor
     * @param bee the Bee that is the immediate parent container
     * @param book the book initially shown and updated within the BookEditor
     * @param loadFile the file the book was loaded from
     */
    public BookEditor(Bee bee, Book book, File loadFile) {

        // set layout
        content.setLayout(new BorderLayout());

        // save pointers
        this.bee = bee;
        this.book = book;
        // The snapshot is a separate deep copy, so changes made through this editor to book do not
        // show up in savedBook.
        this.savedBook = book.deepCopy();
        this.editors = new Hashtable<String,ChapterEditor>();
        this.loadFile = loadFile;

        // default settings
        super.setTitle("Book Editor");
        setResizable(true);

        // a box for the whole window, and 2 boxes to hold high-level 
        // book elements
        Box boxes = new Box(BoxLayout.Y_AXIS);
        Box boxTitle = new Box(BoxLayout.Y_AXIS);

        // a panel holding the title and author boxes
        JPanel pTitleAuthor = new JPanel();
        // Two rows of equal height: the title above, the author below.
        pTitleAuthor.setLayout(new GridLayout(2,1));

        // bordered box for title
        Box boxNestedTitle = new Box(BoxLayout.X_AXIS);
        boxNestedTitle.setBorder (BorderFactory.createTitledBorder("Title"));
        fTitle = new JTextField();
        fTitle.addActionListener(this);
        boxNestedTitle.add(fTitle);

        // border box for Author name
        Box boxNestedAuthor = new Box(BoxLayout.X_AXIS);
        boxNestedAuthor.setBorder (BorderFactory.createTitledBorder("Author"));
        fAuthor = new JTextField();
        fAuthor.addActionListener(this);
        boxNestedAuthor.add(fAuthor);
        
        // add nestedAuthor and nestedTitle to the pane
        pTitleAuthor.add(boxNestedTitle);
        pTitleAuthor.add(boxNestedAuthor);

        // put the pane in the sidebox
        boxTitle.add(pTitleAuthor);

        // bordered box for book Description
        Box boxNestedDescription = new Box(BoxLayout.X_AXIS);
        boxNestedDescription.setBorder (BorderFactory.createTitledBorder("Description"));
        aDescription = new JTextArea();
        // Without wrapping, a long description would scroll sideways instead of flowing onto new
        // lines.
        aDescription.setLineWrap(true);

        // make a scrollPane that will hold a TextArea that will
        // contain the Description of the book (unlike Title and author,
        // descriptions have many lines)
        JScrollPane pDescription = new JScrollPane(aDescription);
        // BoxLayout honours minimum sizes, so the description keeps at least 360 by 80 pixels when
        // the frame shrinks.
        pDescription.setMinimumSize(new Dimension(360,80));

        // I need my button to update the description on demand
        bUpdate = new JButton("Update");
        bUpdate.addActionListener(this);

        // add the description
        boxNestedDescription.add(pDescription);
        
        // and finally, the button to update the description
        boxNestedDescription.add(bUpdate);

        // add to titlebox 
        boxTitle.add(boxNestedDescription);

        // add the titleBox to the boxes
        boxes.add(boxTitle);

        // box chapterbox
        Box boxChapter = new Box(BoxLayout.X_AXIS);
        boxChapter.setBorder(BorderFactory.createTitledBorder("Chapters"));

        // make a Vector version of the Book that I can connect to the 
        // book JList
        Vector<Chapter> vBook = new Vector<Chapter>(book.getValues());
        lChapters = new JList(vBook);
        // and... since each chapter is kinda important
        // I'd like to know if you choose one
        lChapters.addListSelectionListener(this);

        // the jscrollpane that fits around the list
        JScrollPane pChapter = new JScrollPane(lChapters);
        // Keeps the chapter list at least 360 by 360 pixels inside the box layout.
        pChapter.setMinimumSize(new Dimension(360,360));
        boxChapter.add(pChapter);
        
        // add the chapter box to the boxes, finishing the central panel
        boxes.add(boxChapter);

        // now for my actions, so I can add them to menus and toolbars

        // save this book
        saveAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                save();
            }
        };
        saveAction.putValue(AbstractAction.SHORT_DESCRIPTION,"Save This Book");

        // save this book to a new file
        saveAsAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                saveAs();
            }
        };
        saveAsAction.putValue(AbstractAction.SHORT_DESCRIPTION,"Save This Book To New File");

        // close this book
        closeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                close();
            }
        };
        closeAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Close This Book");

        // create a new chapter
        newChapterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                newChapter();
            }
        };
        newChapterAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Create New Chapter");

        // copy a chapter
        copyChapterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                copy();
            }
        };
        copyChapterAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Copy Selected Chapter");

        // insert a chapter
        insertChapterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                insert();
            }
        };
        insertChapterAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Insert A Chapter");

        // delete a chapter
        deleteChapterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                delete();
            }
        };
        deleteChapterAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Delete Selected Chapter");

        // edit a chapter
        editChapterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ae) {
                editChapter();
            }
        };

        editChapterAction.putValue(AbstractAction.SHORT_DESCRIPTION, "Edit Selected Chapter");

        // add the main box to the main panel
        content.add(boxes, BorderLayout.CENTER);

        // add the JMenu items
        JMenuBar menuBar = new JMenuBar();

        // create a FILE menu
        JMenu menuFile = new JMenu("File");

        // save option
        save = makeJMenuItem(saveAction,"Save","resources/icons/tb_save.jpg");

        // save as option
        saveAs = makeJMenuItem(saveAsAction, "Save As...","resources/icons/tb_save_as.jpg");

        // close
        close = makeJMenuItem(closeAction, "Close","resources/icons/tb_close.jpg");

        // add items to the menu
        menuFile.add(save);
        menuFile.add(saveAs);
        menuFile.add(close);

        menuBar.add(menuFile);

        // create a CHAPTER menu
        JMenu menuBook = new JMenu("Chapter");

        // edit option
        edit = makeJMenuItem(editChapterAction, "Edit", "resources/icons/tb_edit.jpg");

        // new chapter option
        iNew = makeJMenuItem(newChapterAction, "New","resources/icons/tb_new.jpg");

        // copy a chapter
        iCopy = makeJMenuItem(copyChapterAction, "Copy", "resources/icons/tb_copy.jpg");

        // insert chapter
        iInsert = makeJMenuItem(insertChapterAction, "Insert", "resources/icons/tb_insert.jpg");

        // delete chapter
        iDelete = makeJMenuItem(deleteChapterAction, "Delete", "resources/icons/tb_delete.jpg");

        // disable certain important chapter stuff until it 
        // can be enabled
        editChapterAction.setEnabled(false);
        // Nothing is selected when the editor opens. valueChanged enables copy, delete and edit
        // once a chapter is chosen, and insert waits for a copy.
        copyChapterAction.setEnabled(false);
        deleteChapterAction.setEnabled(false);
        insertChapterAction.setEnabled(false);
        editChapterAction.setEnabled(false);

        // add stuff to menu
        menuBook.add(edit);
        menuBook.add(iNew);
        menuBook.add(iCopy);
        menuBook.add(iInsert);
        menuBook.add(iDelete);

        menuBar.add(menuBook);

        // finally, update the menu bar
        setJMenuBar(menuBar);
        
        // and create an equivalent toolbar I can attach 
        // to the top of the window

        JToolBar toolBar = new JToolBar("BookEditor Tools");
        toolBar.setRollover(true);

        // get the 'save' icon
        JButton tb_save = makeJButton(saveAction,"Save","resources/icons/tb_save.jpg");

        // get the 'save as...' icon 
        JButton tb_save_as = makeJButton(saveAsAction,"Save As...","resources/icons/tb_save_as.jpg");

        // get the 'close' icon 
        JButton tb_close = makeJButton(closeAction,"Close","resources/icons/tb_close.jpg");

        // edit icon
        JButton tb_edit = makeJButton(editChapterAction,"Edit","resources/icons/tb_edit.jpg");

        // new chapter icon 
        JButton tb_new = makeJButton(newChapterAction,"New", "resources/icons/tb_new.jpg");

        // copy icon
        JButton tb_copy = makeJButton(copyChapterAction,"Copy", "resources/icons/tb_copy.jpg");

        // insert icon
        JButton tb_insert = makeJButton(insertChapterAction,"Insert", "resources/icons/tb_insert.jpg");

        // delete icon 
        JButton tb_delete = makeJButton(deleteChapterAction,"Delete", "resources/icons/tb_delete.jpg");

        // finally, add everything to the toolbar
        toolBar.add(tb_save);
        toolBar.add(tb_save_as);
        toolBar.add(tb_close);
        toolBar.addSeparator();
        toolBar.add(tb_edit);
        toolBar.add(tb_new);
        toolBar.add(tb_copy);
        toolBar.add(tb_insert);
        toolBar.add(tb_delete);


        // and add the tool  bar to the main pane
        content.add(toolBar, BorderLayout.PAGE_START);
        
        // set this bad boy's text labels
        setTitle(book.getName());
        setAuthor(book.getAuthor());
        setDescription(book.getDescription());

        // finally, set the size to the minimum size required
        pack();

    }



    /**
     * start a chapter editor if necessary to edit the selected 
     * chapter
     */
    private void editChapter() {
        
        // just in case the user selects 0 elements
        Chapter c = (Chapter)lChapters.getSelectedValue();
        if(c == null) {
            return;
        }

        String chapterName = c.getName();
        
        // if the Chapter is already being edited, show
        // and select its frame
        if(editors.containsKey(chapterName)) {
            // setSelected may veto the selection with an exception. It is ignored, so the frame is
            // still shown even if it cannot take focus.
            ChapterEditor existing = editors.get(chapterName); 
            existing.setVisible(true);
            try {
                existing.setSelected(true);
            } catch(Exception ignore) {}
            return;
        }
        
        // otherwise, create a new frame
        ChapterEditor editor = new ChapterEditor(this, c);
        // Open editors are keyed by chapter name, and the lookups in editChapter and delete use
        // the chapter's current name. changeEditorKey and removeEditorKey must keep the keys in
        // step with renames and closes, or a second editor can open on the same chapter.
        editors.put(chapterName, editor);
        bee.addInternalFrame(editor);
        return;
    }



    /**
     * set the Book title listed in this Book Editor
     * @param title the new title for the book
     */
    @Override
    public void setTitle(String title) {
        // Overrides JInternalFrame.setTitle so that it fills the title text field and not the
        // frame caption. This is why the constructor calls super.setTitle for the caption "Book
        // Editor". It is also why setTitle(book.getName()) there ends up in fTitle. It writes the
        // field and the book.
        fTitle.setText(title);        
        book.setName(title);
    }



    /**
     * set the Book author listed in this Book Editor
     * @param author the new author for the book
     */
    private void setAuthor(String author) {
        fAuthor.setText(author);
        book.setAuthor(author);
    }



    /**
     * set the Book description listed in this Book Editor
     * @param description the new description
     */
    private void setDescription(String description) {
        aDescription.setText(description);
        book.setDescription(description);
    }


    
    /**
     * create a new, empty chapter and insert it into the book
     * I probably should put functionality like this in Book, 
     * instead of coding it here in BookEditor
     */
    private void newChapter() {
        
        Chapter c = Chapter.makeBlankChapter();
        String chapterName = "New Chapter";

        // force a unique chapter name
        long fix = 1;
        // Tries "New Chapter", then "New Chapter 1", "New Chapter 2" and so on until
        // book.getChapter returns null. If "New Chapter" and "New Chapter 1" both exist, the new
        // chapter gets "New Chapter 2".
        while(book.getChapter(chapterName) != null) {
            chapterName = "New Chapter " + fix;
            ++fix;
        }

        // give it its new name, insert it into the book
        // and select it in the list
        c.setName(chapterName);
        book.addChapter(c);
        refreshChapterNames();
        // setListData in refreshChapterNames replaces the list model, which clears the selection.
        // So the new chapter can only be selected after the refresh.
        lChapters.setSelectedValue(c,true);

    }



    /**
     * copy a chapter from within the Book, and store it away in
     * memory 
     * maybe I should also store copies in a clipboard file or directory?
     */
    private void copy() {

        Chapter c = (Chapter)lChapters.getSelectedValue();
        if(c == null) {
            return;
        }
        // The clipboard holds a deep copy, so later edits to the original chapter do not change
        // what will be inserted.
        Chapter copy = c.deepCopy();

        // give a different name to the copy
        copy.setName("Copy of " + c.getName());

        // Insert becomes available only here. Every path that adds or removes a chapter disables
        // it again, so each copy can be inserted at most once.
        clipboard = copy;
        insertChapterAction.setEnabled(true);

    }



    /**
     * delete a chapter from within a Book
     * this should throw an exception or return a result so 
     * this BookEditor knows when it has to 'dispose' of a 
     * Chapter it might be editing
     */
    private void delete() {
        
        Chapter c = (Chapter)lChapters.getSelectedValue();
        
        if(c == null) {
            return;
        }
        
        String warning = "Really delete chapter " + c.getName() + "?";
        if(JOptionPane.showInternalConfirmDialog(getDesktopPane(), warning,"Delete Chapter", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }

        // if this chapter is being edited, dispose of it
        ChapterEditor ce = editors.get(c.getName());
        if(ce != null) {
            ce.dispose();
        }

        // delete the chapter from this book
        book.deleteChapter(c.getName());

        // update the jlist in this bookeditor
        refreshChapterNames();
        
        // disable the insert button until I have something to insert
        insertChapterAction.setEnabled(false);
        return;

    }
    


    /**
     * insert a chapter from the clipboard into a Book, but I need to 
     * validate that the clipboard object is a Chapter
     */
    private void insert() {
        if(clipboard == null) {
            return;
        }

        // this doesn't belong here, should be moved into some kind of
        // secure clipboard construct from which Chapters can be added
        // to one Book if necessary

        Chapter c = (Chapter)clipboard;

        // force a unique chapter name, as newChapter does: "Copy of X", then "Copy of X 1"...
        String copyName = c.getName();
        long fix = 1;
        while(book.getChapter(c.getName()) != null) {
            c.setName(copyName + " " + fix);
            ++fix;
        }

        // insert the chapter 
        book.addChapter(c);
        refreshChapterNames();
        // The same clipboard object was just added to the book. Disabling insert keeps it from
        // being added a second time until a new copy is made.
        insertChapterAction.setEnabled(false);
        return;

    }



    /**
     * save this Book
     */
    private void save() {
        
        try {
            // The book is written back to the file it was loaded from. savedBook is updated
            // afterwards only when this write succeeds.
            book.saveAs(loadFile); 
        } catch(IOException ie) {
            bee.showError("Error saving book",ie);
            return;
        }

        // update savedBook so we know which version is saved
        savedBook = book.deepCopy();

    }



    /**
     * save the current Book to a user-entered file name
     */
    private void saveAs() {

        JFileChooser jfc = new JFileChooser();

        jfc.setFileFilter(new XMLFileFilter());
        // Directories can be chosen as well as files. Whatever is selected is passed on to
        // createNewFile and book.saveAs.
        jfc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

        int returnVal = jfc.showSaveDialog(this);
        if(returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File file = jfc.getSelectedFile();
        if(file == null) {
            bee.showError("Cannot open file", null);
            return;
        }
        String fileName = file.getName();

        // if the file does not exist, try to create it
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch(Exception e) {
                bee.showError("Cannot create file " + fileName, e);
                return;
            }
        }
  
        // if there's a bookeditor for this file, the current file is already open
        if(bee.hasEditorKey(file)) {
            bee.showError("That file is already open for editing.", null);
            return;
        }

        // attempt to save the file under its new name
        try {
            book.saveAs(file);
        } catch(IOException ie) {
            bee.showError("Cannot save book file", ie);
            return;
        }

        // as part of the saveAs, update the saved copy
        // and the editor key in Bee
        savedBook = book.deepCopy();

        if(loadFile != file) {
            // Bee's entry for this editor moves from the old file to the new one. Later closes and
            // saves then use the file this editor now writes to.
            bee.changeEditorKey(loadFile, file);
        }

        // Later calls to save() write to the newly chosen file.
        loadFile = file;

        return;
    }



    /**
     * close the Book editor 
     */
    private void close() {
        
        // see if the book has been modified
        if(!book.equals(savedBook)) {
            
            // first, ask whether to save
            String warning = "Do you want to save book " + book.getName() + "?";
            // The default confirm dialog offers Yes, No and Cancel. Cancel, or Yes with a save
            // that fails, keeps the editor open. No, or closing the dialog, closes without saving.
            int i = JOptionPane.showInternalConfirmDialog(getDesktopPane(), warning);

            // cancelled: keep the editor open
            if(i == JOptionPane.CANCEL_OPTION) {
                return;
            }

            // otherwise, save, and then notify the user it has been saved
            else if(i == JOptionPane.YES_OPTION) {
                save();
                // a failed save has shown its error: keep the editor open
                if(!book.equals(savedBook)) {
                    return;
                }
                showInformationDialog("Saved book " + book.getName());
            }
        }

        // dispose of all of the Book's chapter editors
        // a copy, since each dispose removes its editor from the table
        for(ChapterEditor item: new Vector<ChapterEditor>(editors.values())) {
            item.dispose();
        }

        // Removes this editor's entry in Bee so the same file can be opened again later.
        bee.removeEditorKey(loadFile);
        dispose();

    }


     /**
      * this is where I take care of BookEditor input
      * and pass it to helper functions based on which
      * menu item or field the event came from
      */
     public void actionPerformed(ActionEvent e) {
    
         // close
         if(e.getSource().equals(close)) {
             close();
         }

         // save
         else if(e.getSource().equals(save)) {
            save();
         }

         // save as
         else if(e.getSource().equals(saveAs)) {
             saveAs();
         }

         // create a new chapter
         else if(e.getSource().equals(iNew)) {
            newChapter();
         }

         // copy a chapter
         else if(e.getSource().equals(iCopy)) {
             copy();
         }

         // insert a chapter
         else if(e.getSource().equals(iInsert)) {
             insert();
         }

         // delete a chapter
         else if(e.getSource().equals(iDelete)) {
             delete();
         }

         // title has been updated
         else if(e.getSource().equals(fTitle)) {
             editTitle();
         }

         // author
         else if(e.getSource().equals(fAuthor)) {
             editAuthor();
         }

         // description 
         else if(e.getSource().equals(aDescription)) {
             editDescription();
         }

         // generic update
         else if(e.getSource().equals(bUpdate)) {
             // Pressing Enter in a JTextArea adds a newline, so the Update button is how the
             // description is committed.
             editDescription();
         }

    }


    /**
     * show informationDialog saying 'msg'
     * @param msg the message to be displayed 
     */
    private void showInformationDialog(final String msg) {
        // The message is also used as the dialog title.
        showInformationDialog(msg, msg);
    }
    

    
    /**
     * show informationDialog saying 'msg' with title 'title'
     * @param title the dialog's title
     * @param msg the message to be displayed 
     */
    private void showInformationDialog(final String title, final String msg) {
        // Internal dialogs are shown inside the desktop pane that holds this frame.
        JOptionPane.showInternalMessageDialog(getDesktopPane(), msg, title, JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * make a JMenuItem
     */
    private JMenuItem makeJMenuItem(Action menuAction, String menuName, String iconName) {
            
        JMenuItem jmi = new JMenuItem(menuAction);
        jmi.setText(menuName);

        // the icon is optional
        try {
            // The icon path is a file: URL relative to the working directory. A missing file
            // usually gives an icon with no image rather than an exception. The catch leaves the
            // item with text only.
            jmi.setIcon(new ImageIcon(new java.net.URL("file:" + iconName)));
        } catch(Exception cant_load_icon) {
        }

        return jmi;
    }



    /**
     * make a JButton
     */
    private JButton makeJButton(Action menuAction, String menuName, String iconName) {
            
        JButton but = new JButton(menuAction);
        but.setText(menuName);

        // The smaller font and the text-below-icon layout are applied only if the icon step does
        // not throw. Otherwise the button keeps its default font and layout.
        try {
            but.setIcon(new ImageIcon(new java.net.URL("file:" + iconName)));

            // make the font smaller
            Font pFont = but.getFont();
            int style = pFont.getStyle();
            String fontName = pFont.getFontName();
            // Keeps the font name and style but drops the size to 8 points, so the label fits
            // under the icon.
            but.setFont(new Font(fontName, style, 8));
 
            // format the text of the button
            but.setVerticalTextPosition(AbstractButton.BOTTOM);
            but.setHorizontalTextPosition(AbstractButton.CENTER);
        } catch(Exception cant_load_icon) {
        }

        return but;
    }



    /**
     * edit book title 
     */
    private void editTitle() {

        // get the value in the text window
        String title = fTitle.getText();
        
        // validate title
        if(!validCharacters(title)) {
            showInformationDialog("Invalid Characters in Title");
            return;
        }

        
        // make a new title, resetting the current title
        setTitle(title);

        return;
    }


    /**
     * I've got to change the editor's hashmap if the user does stuff
     * with this thing
     */
    void changeEditorKey(String cNew, String cOld) {
        // If no editor is open under the old name, nothing changes and the list is not refreshed.
        ChapterEditor c = editors.remove(cOld);
        if(c == null) {
            return;
        }
        editors.put(cNew, c);
        // Refreshed so the list shows the chapter's new name.
        refreshChapterNames();
    }


    /**
     * I've got to change the editor's hashmap if the user does stuff
     * with this thing
     */
    void removeEditorKey(String dead) {
        // Removing a name that has no editor is a no-op.
        editors.remove(dead);
    }

    

    /**
     * update the Chapter names listed in the chapter list
     */
    private void refreshChapterNames() {
        
        // make a Vector version of the Book that I can connect to the 
        // book JList
        Vector<Chapter> vBook = new Vector<Chapter>(book.getValues());
        lChapters.setListData(vBook);
        lChapters.repaint();
    }



    /**
     * edit book author 
     */
    private void editAuthor() {

        // get the value in the text window
        String author = fAuthor.getText();

        // validate 
        if(!validCharacters(author)) {
            showInformationDialog("Invalid Characters in Author");
            return;
        }
        
        // reset the current author 
        setAuthor(author);

        return;
    }



    /**
     * edit book description 
     */
    private void editDescription() {

        // get the value in the text window
        String descr = aDescription.getText();

        // validate 
        if(!validCharacters(descr)) {
            showInformationDialog("Invalid Characters in Description");
            return;
        }
        
        // set the current description 
        setDescription(descr);

        return;
    }

    

    /**
     * I don't like these characters appearing in my books 
     * especially the nested quotes
     */
    private boolean validCharacters(String str) {
        
        // Rejects '<', '&' and '"', which have markup meaning in the XML book files. An empty
        // string passes, and a null string throws.
        if(str.indexOf('<') >= 0) {
            return false;
        }

        else if(str.indexOf('&') >= 0) {
            return false;
        }

        else if(str.indexOf('"') >= 0) {
            return false;
        }

        return true;
    }   



     /**
      * notify this window if the user chooses a new value
      * from the chapters list
      */
     public void valueChanged(ListSelectionEvent lse) {
         
         // Copy, delete and edit depend on there being a selection. Insert depends only on the
         // clipboard, so it is not touched here.
         Chapter c = (Chapter)lChapters.getSelectedValue();
         
         // if no chapter is chosen, disable a few things
         if(c == null) {
             copyChapterAction.setEnabled(false);
             deleteChapterAction.setEnabled(false);
             editChapterAction.setEnabled(false);
         }

         // otherwise, enable them
         else {
             copyChapterAction.setEnabled(true);
             deleteChapterAction.setEnabled(true);
             editChapterAction.setEnabled(true);
         }
    }
}
