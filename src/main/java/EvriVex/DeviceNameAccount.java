package EvriVex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Remembers the login ID and password saved for a device name (or GROUP_ACCOUNT) in the file
 * account.properties of the working folder, one "name=ID:encrypted password" line each; the
 * password is kept AES encrypted and Base64 encoded.
 */
public class DeviceNameAccount {

    static final String FILE_NAME = "account.properties";

    /**
     * Sixteen bytes, so AES-128; changing it leaves passwords saved earlier unreadable.
     */
    private static final byte[] KEY = "EvriVexAccountK1".getBytes();

    /**
     * Reads the file again on every call; a missing or unreadable file gives an empty set, so
     * every lookup returns null.
     */
    private static Properties load() {
        Properties p = new Properties();
        File f = new File(FILE_NAME);
        if (f.exists()) {
            try {
                FileInputStream in = new FileInputStream(f);
                p.load(in);
                in.close();
            } catch (IOException e) {
                Logger.writeLog("Read " + FILE_NAME + " failed: " + e.getMessage());
            }
        }
        return p;
    }

    private static void store(Properties p) {
        try {
            FileOutputStream out = new FileOutputStream(FILE_NAME);
            p.store(out, null);
            out.close();
        } catch (IOException e) {
            Logger.writeLog("Write " + FILE_NAME + " failed: " + e.getMessage());
        }
    }

    /**
     * @return the saved login ID of the name, or null when none is saved
     */
    public static synchronized String getID(String name) {
        String v = load().getProperty(name);
        if (v == null) {
            return null;
        }
        // The last ':' splits, since Base64 never contains one while the ID may; a value without
        // ':' is all ID.
        int i = v.lastIndexOf(':');
        return i < 0 ? v : v.substring(0, i);
    }

    /**
     * @return the saved password of the name in plain text, or null when none is saved
     */
    public static synchronized String getDecryptedPassword(String name) {
        String v = load().getProperty(name);
        if (v == null) {
            return null;
        }
        int i = v.lastIndexOf(':');
        if (i < 0) {
            return "";
        }
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(v.substring(i + 1))), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Synchronized, so each load, change and store runs whole within this process; an existing
     * entry for the name is replaced.
     */
    public static synchronized void save(String name, String id, String password) {
        Properties p = load();
        String enc = "";
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            enc = Base64.getEncoder().encodeToString(c.doFinal(password.getBytes("UTF-8")));
        } catch (Exception e) {
            Logger.writeLog("Encrypt password failed: " + e.getMessage());
        }
        p.setProperty(name, id + ":" + enc);
        store(p);
    }

    public static synchronized void remove(String name) {
        Properties p = load();
        // The file is written only when the name was present, so removing from a missing file
        // creates none.
        if (p.remove(name) != null) {
            store(p);
        }
    }
}
