/*
 * Base for filters that judge both files and zip archive entries by name.
 */
package net.sourceforge.draveto.zipUtilities;

import java.util.zip.ZipEntry;

import javax.swing.filechooser.FileFilter;

public abstract class ZipCapableFileFilter extends FileFilter implements java.io.FileFilter {
	public abstract boolean accept(ZipEntry ze);
}
