/*
 * Orders files by the last part of their path only, case-sensitively, with String.compareTo.
 */
package net.sourceforge.draveto.randommedia;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files by name.
 */
public class FileNameComparator implements Comparator<File>
{
    public int compare(File a, File b)
    {
        return a.getName().compareTo(b.getName());
    }
}
