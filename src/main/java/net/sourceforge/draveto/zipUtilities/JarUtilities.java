/*
 * Static helpers that recognise jar files and paths or URLs pointing inside one, and that build
 * and take apart jar: URLs of the form jar:file:path!/entry.
 */
package net.sourceforge.draveto.zipUtilities;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class JarUtilities {
	public static boolean isAJar(File aFile) {
		if (aFile == null)
			return false;
		
		String aName = aFile.getName();
		if (aName == null)
			return false;
		
		if (aName.endsWith(".jar"))
			return true;
		if (aName.endsWith(".JAR"))
			return true;
		if (aName.endsWith(".Jar"))
			return true;
		
		// A '!' after the first character marks a path into a jar, so such names count as jars
		// too.
		if (aName.indexOf('!') > 0)
			return true;
		
		return false;
	}
	
	public static boolean isInAJar(File aFile) {
		if (aFile.getAbsolutePath().indexOf('!') > 0)
			return true;
		return false;
	}
	
	
	public static boolean isInAJar(URL u) {
		if (u == null)
			return false;
		
		String uString = u.toString();
		if (uString == null)
			return false;
		
		if (uString.startsWith("jar:file:"))
			return true;
		
		return false;
	}
	
	
	public static URL makeJarURL(String jarFileName, String entryName) throws MalformedURLException {
		String urlString = "jar:file:" + jarFileName + "!/" + entryName;
		return new URL(urlString);
	}
	
	
	public static String getJarFileName(String jarFileName) {
		String answer = jarFileName;
		
		int i = answer.indexOf('!');
		if (i > 0) {
			answer = answer.substring(0, i);
		}
		
		// Example: jar:file:/a/b.jar!/x.png is cut at '!' to jar:file:/a/b.jar, then after the
		// first ':' to file:/a/b.jar, so only one prefix is removed.
		i = answer.indexOf(':');
		if (i > 0) {
			answer = answer.substring(i+1);
		}
		
		return answer;
	}
}
