package net.sourceforge.draveto.library;

/**
 * ChapterReference - Names a chapter of a book in a library.
 */
public class ChapterReference {

    protected AbstractLibrary library;
    protected String bookName;
    protected String chapName;

    public ChapterReference(AbstractLibrary library, String bookName, String chapName) {
        this.library = library;
        this.bookName = bookName;
        this.chapName = chapName;
    }

    /**
     * Looked up in the library on every call; null when there is no such chapter.
     */
    public Chapter getChapter() {
        return library.getChapter(bookName, chapName);
    }
}
