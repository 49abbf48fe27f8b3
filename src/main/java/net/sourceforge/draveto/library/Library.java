package net.sourceforge.draveto.library;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.TreeSet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Library - Represents the entire library of materials. 
 */

public final class Library implements AbstractLibrary {
	/**
	 * Books are keyed by name, so adding a book whose name is already present replaces the earlier
	 * one.
	 */
	private Hashtable<String, AbstractBook> books;
 	private File directory;

	public Library () {
		books = new Hashtable<String, AbstractBook>();
	}

	/**
	 * Set the directory into which modifications should be saved.
	 */
	public void setDirectory(File directory) {
		this.directory = directory;
	}

	/**
	 * Returns the directory into which modifications should be saved.
	 */
	public File getDirectory() {
		return directory;
	}

	public Collection<AbstractBook> getBookCollection() {
		return getBooks();
	}

	public Collection<AbstractBook> getBooksReadOnly() {
	    // Read-only view of a fresh sorted copy, so it does not track later additions or
	    // deletions.
	    return Collections.unmodifiableCollection(getBooks());
	}

	public Collection<AbstractBook> getBooks() {
		// A new TreeSet on every call, so changing it leaves the library untouched. AbstractBook
		// must be Comparable, and books that compare equal collapse into one entry.
		return new TreeSet<AbstractBook>(books.values());
	}

	public void addBook(Book book) {

		assert(books != null): "Books is Null";
		assert(book != null): "Adding null book";

		// Hashtable rejects null keys, so the book's name must be non-null.
		books.put(book.getName(), book);
	}

	public void addBook(AbstractBook book) {

		assert(books != null): "Books is Null";
		assert(book != null): "Adding null book";

		books.put(book.getName(), book);
	}
	
	/** 
	 * Save the entire library. 
	 */ 
	public void save() throws IOException {
		for (AbstractBook book : books.values()) {
			// Stops at the first IOException, so books after it in the table's unspecified order
			// are not saved.
			book.save(directory);
		}
	}

	/** 
	 * Save a single book into the library directory.
	 */ 
	public void saveBook(Book book) throws IOException {
		book.save(directory);
	}

 	public void populateTree(DefaultMutableTreeNode node) {
 		DefaultMutableTreeNode currBook = null;

 		// Children are added in hash-table order, not sorted by name.
 		for (AbstractBook book : books.values()) {
 			currBook = new DefaultMutableTreeNode(book);
 			node.add(currBook);
 			book.populateTree(currBook);
 		}
 	}

	/**
	 * Returns the specified chapter as a chapter object.
	 */
 	public Chapter getChapter(String bookname, String chaptername) {
 		AbstractBook book = books.get(bookname);
 		if (book == null) {
 			return null;
 		} else {
	 		return book.getChapter(chaptername);
	 	}
	}

	/**
	 * Returns the specified book as a book object.
	 */
 	public AbstractBook getBook(String bookname) {
 		return books.get(bookname);
 	}

 	public void deleteBook(String bookname) {
 		// Hashtable.remove throws on a null key, so null is ignored instead.
 		if (bookname == null) {
 			return;
 		}

 		books.remove(bookname);
 	}

}
