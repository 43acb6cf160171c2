/*
 * Reads and writes string key/value pairs in a Java properties file. The constructor creates the
 * directory and an empty file when they are absent, so later loads find a file. setProperty and
 * removeProperty each load the whole file, change one key and rewrite the file; getProperty
 * reloads on every call, so it sees writes made through other means. A single shared instance is
 * kept: whichever getInstance overload runs first fixes the path, and later arguments are ignored.
 * I/O errors are printed and swallowed.
 */
package EvriVex;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * System config access
 */

public class ConfigAccessor {
    private String fileName;

    private String path;

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public ConfigAccessor(String path, String fileName) {
        this.path = path;
        // fileName holds the joined path, so getFileName returns, for example, "./a.ini" for path
        // "." and name "a.ini" on a system whose separator is "/".
        this.fileName = path + File.separator + fileName;

        File filePath = new File(this.path);
        File file = new File(this.fileName);
        if (!filePath.isDirectory()) {
            filePath.mkdirs();
        }

        if (!file.isFile()) {
            createFile(file);
        }

    }

    private static ConfigAccessor instance = null;

    public static ConfigAccessor getInstance() {
        if (instance == null) {
            instance = new ConfigAccessor(".\\", "msr2.ini");
        }
        return instance;
    }

    public static ConfigAccessor getInstance(String path, String fileName) {
        if (instance == null) {
            instance = new ConfigAccessor(path, fileName);
        }
        return instance;
    }

    public static ConfigAccessor getInstance(String fileName) {
        if (instance == null) {
            instance = new ConfigAccessor(".", fileName);
        }
        return instance;
    }

    /**
     * Opening the stream creates a zero-length file, which Properties.load reads as having no
     * keys.
     */
    private void createFile(File file) {
        OutputStream out;
        try {
            out = new FileOutputStream(file);
            DataOutputStream dos = new DataOutputStream(out);
            dos.close();
            out.close();

        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public void removeProperty(String key) {
        File file = new File(fileName);
        try {
            Properties prop = new Properties();
            FileInputStream input = new FileInputStream(file);
            prop.load(input);
            // Removing a key that is absent changes nothing, but the file is still rewritten.
            prop.remove(key);
            // set the title of the file.
            try (OutputStream output = new FileOutputStream(file)) {
                // store replaces the whole file with a "#MyTitle" line, a timestamp comment and
                // the current entries, so earlier comments and key order are lost.
                prop.store(output, "MyTitle");
            }
            input.close();

        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public void setProperty(String key, String value) {
        File file = new File(fileName);
        try {
            Properties prop = new Properties();
            FileInputStream input = new FileInputStream(file);
            prop.load(input);
            // put replaces any existing value; a null key or value throws NullPointerException,
            // which these catch blocks do not handle.
            prop.put(key, value);
            try (OutputStream output = new FileOutputStream(file)) {
                prop.store(output, "MyTitle");
            }
            input.close();
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
    }

    public String getProperty(String key) {
        File file = new File(fileName);
        try {

            Properties prop = new Properties();
            FileInputStream input = new FileInputStream(file);
            prop.load(input);

            // Yields null when the key is absent, the same result as a failed read.
            String ret = prop.getProperty(key);
            input.close();
            return ret;
        } catch (FileNotFoundException e) {
            System.out.println(e.toString());
        } catch (IOException e) {
            System.out.println(e.toString());
        }
        return null;

    }

    public static void main(String[] args) {
    }
}
