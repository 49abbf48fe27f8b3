package net.sourceforge.draveto.library;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.sourceforge.draveto.zipUtilities.XMLFileFilter;

/**
 * LibraryLoader - Loads a library from disk.
 */
public class LibraryLoader {

	public LibraryLoader() {
	}

	// You must pass in the name of the directory where the subject files are
	// located. Every xml file in it is loaded as a book.
	public static Library loadLibrary(String directoryName) {

		Iterator<File> filesIt;
 		File directory = new File(directoryName);

		if (directory == null) {
			return null;
		} 

		// A missing, non-directory or unreadable path yields null rather than an empty library.
		if (!directory.exists()) {
			return null;
		}
		if (!directory.isDirectory()) {
			return null;
		} 
		if (!directory.canRead()) {
			return null;
		}		

		List<File> files = Arrays.asList(directory.listFiles(new XMLFileFilter()));
		filesIt = files.iterator();

		Library library = new Library();
		library.setDirectory(directory);

		while (filesIt.hasNext()) {
			File subjFile = filesIt.next();
			try {
				// A file that fails to load is logged and skipped, so the rest still load. A later
				// file with the same book name replaces an earlier one.
				library.addBook(Book.loadFrom(subjFile));
			} catch (Exception ex) {
				ex.printStackTrace();
			}	
	}
	return library;
  }
}
