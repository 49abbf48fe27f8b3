/*
 * Accepts files and zip entries named with a .jpg or .jpeg suffix, routing both overloads through
 * checkName after rejecting null.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.util.zip.ZipEntry;

public class JPEGFileFilter extends ZipCapableFileFilter {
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
			
		// The suffix test is case-sensitive: photo.JPG passes, photo.Jpg does not.
		if (name.endsWith(".jpg"))
			return true;
		if (name.endsWith(".JPG"))
			return true;
		if (name.endsWith(".jpeg"))
			return true;
		if (name.endsWith(".JPEG"))
			return true;
		
		return false;
	}
	
	
	public String getDescription() {
		return "JPEG File Filter";
	}
}
