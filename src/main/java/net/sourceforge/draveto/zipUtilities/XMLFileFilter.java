/*
 * Accepts files and zip entries with an xml suffix; as a java.io.FileFilter too, the same object
 * can filter File.listFiles results as well as Swing dialogs.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.util.zip.ZipEntry;

public class XMLFileFilter extends ZipCapableFileFilter implements java.io.FileFilter {
	public boolean accept(File other) {
		if (other == null)
			return false;
		
		return checkName(other.getName());
	}
	
	
	public boolean accept(ZipEntry ze) {
		if (ze == null)
			return false;
		
		return checkName(ze.getName());
	}
	
	
	protected boolean checkName(String name) {
		if (name == null)
			return false;
			
		// Only three case forms match: .xml, .XML and .Xml.
		if (name.endsWith(".xml"))
			return true;
		if (name.endsWith(".XML"))
			return true;
		if (name.endsWith(".Xml"))
			return true;
		
		return false;
	}
	
	
	public String getDescription() {
		return "XML File Filter";
	}
}
