/*
 * Directory entries always pass, and a file passes only when the text after its last dot,
 * lowercased, is one of the added extensions, so "PHOTO.GIF" matches an added "gif"; the
 * description lists every extension as a pattern.
 */
package EvriVex;

import java.io.File;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts directories and files with one of the added extensions.
 */
public class ExampleFileFilter extends FileFilter {

    /**
     * Extensions are held as lowercase keys and the value is only a non-null marker, so adding
     * "GIF" and then "gif" leaves one entry.
     */
    private Hashtable filters = new Hashtable();
    private String description = null;

    public ExampleFileFilter() {
    }

    public void addExtension(String extension) {
        filters.put(extension.toLowerCase(), this);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean accept(File f) {
        if (f == null) {
            return false;
        }
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int i = name.lastIndexOf('.');
        // The dot may be neither first nor last: ".profile" (i = 0) and "archive." are rejected,
        // while "Data.TXT" looks up "txt".
        if (i > 0 && i < name.length() - 1) {
            return filters.get(name.substring(i + 1).toLowerCase()) != null;
        }
        return false;
    }

    public String getDescription() {
        // With description "Images" and extensions gif and jpg this gives "Images (*.gif, *.jpg)",
        // in the table's enumeration order; with no description only "*.gif, *.jpg" is returned.
        StringBuffer sb = new StringBuffer(description == null ? "" : description + " (");
        java.util.Enumeration e = filters.keys();
        boolean first = true;
        while (e.hasMoreElements()) {
            sb.append(first ? "*." : ", *.").append(e.nextElement());
            first = false;
        }
        if (description != null) {
            sb.append(")");
        }
        return sb.toString();
    }
}
