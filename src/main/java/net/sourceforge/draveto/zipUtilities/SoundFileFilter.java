/*
 * Accepts files and zip entries whose names end in an audio suffix: au, aif, mid, rmf or wav. Both
 * accept overloads reject null and delegate to checkName.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.util.zip.ZipEntry;

public class SoundFileFilter extends ZipCapableFileFilter {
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
			
		if (name.endsWith(".au"))
			return true;
		if (name.endsWith(".aif"))
			return true;
		if (name.endsWith(".mid"))
			return true;
		if (name.endsWith(".rmf"))
			return true;
		if (name.endsWith(".wav"))
			return true;
		
		// Upper-case forms are checked as a separate group; mixed case such as .Wav matches
		// neither group.
		if (name.endsWith(".AU"))
			return true;
		if (name.endsWith(".AIF"))
			return true;
		if (name.endsWith(".MID"))
			return true;
		if (name.endsWith(".RMF"))
			return true;
		if (name.endsWith(".WAV"))
			return true;
		
		return false;
	}
	
	
	public String getDescription() {
		return "Audio File Filter";
	}
}
