/*
 * Swing chooser filter that shows every directory plus files whose path ends in one of three
 * spellings of the jar extension.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DirectoryJarFileFilter extends FileFilter {
	public boolean accept(File other) {
		if (other == null)
			return false;
		
		if (other.isDirectory())
			return true;
		
		// Matches on the full path string; other case mixes such as .jAr are rejected.
		String aName = other.toString();
		if (aName.endsWith(".jar"))
			return true;
		if (aName.endsWith(".JAR"))
			return true;
		if (aName.endsWith(".Jar"))
			return true;
			
		return false;
	}
	
	public String getDescription() {
		return "Directories and JAR Files";
	}
}
