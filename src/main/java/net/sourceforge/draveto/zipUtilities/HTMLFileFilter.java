/*
 * Accepts plain files and zip entries by name suffix; both accept overloads reject null and then
 * share checkName, so dialog filtering and archive scanning give the same answer.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.util.zip.ZipEntry;

public class HTMLFileFilter extends ZipCapableFileFilter {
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
			
		// Only all-lower or all-upper .htm and .html pass, so page.Html is rejected.
		if (name.endsWith(".htm"))
			return true;
		if (name.endsWith(".HTM"))
			return true;
		if (name.endsWith(".html"))
			return true;
		if (name.endsWith(".HTML"))
			return true;
		
		return false;
	}
	
	
	public String getDescription() {
		return "HTML File Filter";
	}
}
