package net.sourceforge.draveto.library;

import java.io.File;
import java.io.IOException;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * AbstractBook - What a library needs of a book. Books are ordered by name.
 */
public abstract class AbstractBook implements Comparable<AbstractBook> {

	public abstract String getName();

	public abstract Chapter getChapter(String name);

	/**
	 * Save the book into the given directory.
	 */
	public abstract void save(File directory) throws IOException;

	public abstract void populateTree(DefaultMutableTreeNode node);

	public int compareTo(AbstractBook other) {
		return getName().compareTo(other.getName());
	}
}
