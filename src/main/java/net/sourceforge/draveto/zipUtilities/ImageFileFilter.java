/*
 * Accepts files and zip entries whose names end in a JPEG, PNG or GIF suffix. Both accept
 * overloads reject null and pass the name to checkName, which tries each format helper in turn and
 * stops at the first match.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.util.zip.ZipEntry;

public class ImageFileFilter extends ZipCapableFileFilter {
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
			
		if (isAJPG(name))
			return true;
		if (isAPNG(name))
			return true;
		if (isAGIF(name))
			return true;
		
		return false;
	}
	
	
	/**
	 * Takes only all-lower or all-upper forms of .jpg and .jpeg, while the GIF and PNG helpers
	 * also take a capitalised form such as .Gif.
	 */
	private boolean isAJPG(String name) {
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
	
	
	private boolean isAGIF(String name) {
		if (name.endsWith(".gif"))
			return true;
		if (name.endsWith(".GIF"))
			return true;
		if (name.endsWith(".Gif"))
			return true;
		
		return false;
	}
	
	
	private boolean isAPNG(String name) {
		if (name.endsWith(".png"))
			return true;
		if (name.endsWith(".PNG"))
			return true;
		if (name.endsWith(".Png"))
			return true;
		
		return false;
	}
	
	
	public String getDescription() {
		return "Image Files";
	}
}
