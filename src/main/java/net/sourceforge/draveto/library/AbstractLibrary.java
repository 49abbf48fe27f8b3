package net.sourceforge.draveto.library;

/**
 * AbstractLibrary - Finds a chapter by the name of its book and its own name.
 */
public interface AbstractLibrary {

	public Chapter getChapter(String bookname, String chaptername);
}
