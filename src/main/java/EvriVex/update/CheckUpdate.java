package EvriVex.update;

import EvriVex.ConfigAccessor;
import EvriVex.EvriVex_2;
import EvriVex.L;
import EvriVex.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Online update of the main window: compares the version published on the update site with this build,
 * and for the Updater backs up EvriVex.jar, downloads the new one (reporting the percentage to an
 * observer) and puts the backup back when that fails.
 */
public class CheckUpdate extends Observable {

    /**
     * The update site when update.properties (working directory) has no "site": this machine.
     */
    static final String UPDATE_SITE = "http://127.0.0.1/";

    /**
     * One line: version and build, e.g. "V2.9.14 121120".
     */
    static final String VERSION_FILE = "version.txt";

    /**
     * A relative name, so it is read and written in the working directory.
     */
    static final String JAR_NAME = "EvriVex.jar";

    /**
     * Milliseconds, applied separately to connecting and to each read.
     */
    static final int TIMEOUT = 5000;

    /**
     * @param mode 1: the check at start, silent unless a newer version is found; 2: asked for from
     *             the menu, every result is shown
     */
    public void startCheck(int mode) {
        CheckingVersionDialog dialog = null;
        if (mode == 2) {
            dialog = new CheckingVersionDialog(EvriVex_2.getInstance(),
                    L.t("checkingVersionDialog.Online_Update"), false);
            dialog.jMessageLabel.setText(L.t("checkingVersionDialog.Connecting_to_the_update_site"));
            dialog.setVisible(true);
        }

        // Runs on the caller's thread; in mode 2 the connecting dialog stays up until this
        // returns.
        String[] latest = getLatestVersion();

        if (dialog != null) {
            dialog.setVisible(false);
            dialog.dispose();
        }

        if (latest == null) {
            if (mode == 2) {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                        L.t("checkingVersionDialog.Can_not_connect_to_the_update_site"));
            }
            return;
        }
        String version = latest[0];
        String build = latest[1];

        // Builds compare as text, so they must keep the same length: "121120" sorts before "99999"
        // and would count as older.
        if (build.compareTo(EvriVex_2.BuildSeq) <= 0) {
            if (mode == 2) {
                JOptionPane.showMessageDialog(EvriVex_2.getInstance(),
                        L.t("checkingVersionDialog.You_have_the_latest_version") + " "
                        + EvriVex_2.BuildVersion + " (build " + EvriVex_2.BuildSeq + ")");
            }
            return;
        }

        if (JOptionPane.showConfirmDialog(EvriVex_2.getInstance(),
                L.t("checkingVersionDialog.A_new_version_is_available") + " " + version + " (build "
                + build + "). " + L.t("checkingVersionDialog.Upgrade_now"),
                L.t("checkingVersionDialog.Online_Update"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            // The main window is hidden before the updater opens.
            EvriVex_2.getInstance().setVisible(false);
            new Updater(1).setVisible(true);
        }
    }

    /**
     * The update site: "site" of update.properties in the working directory, or UPDATE_SITE.
     */
    static String getUpdateSite() {
        String site = new ConfigAccessor(".", "update.properties").getProperty("site");
        return site == null || site.length() == 0 ? UPDATE_SITE : site;
    }

    /**
     * Reads the version file of the update site.
     *
     * @return version and build, or null when the site can't be read
     */
    public String[] getLatestVersion() {
        try {
            URLConnection con = new URL(getUpdateSite() + VERSION_FILE).openConnection();
            con.setConnectTimeout(TIMEOUT);
            con.setReadTimeout(TIMEOUT);
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            // An empty file gives a null line, which StringTokenizer rejects; that and a line with
            // fewer than two tokens both end in the catch and return null.
            StringTokenizer st = new StringTokenizer(in.readLine());
            in.close();
            return new String[] { st.nextToken(), st.nextToken() };
        } catch (Exception e) {
            Logger.writeLog("Check update failed: " + e);
            return null;
        }
    }

    /**
     * Renames EvriVex.jar to a backup name.
     *
     * @return the backup name
     */
    public String renameIPMIView() throws Exception {
        File jar = new File(JAR_NAME);
        // e.g. build 121120 gives "EvriVex.jar.121120.bak".
        String backupName = JAR_NAME + "." + EvriVex_2.BuildSeq + ".bak";
        if (!jar.exists()) {
            throw new Exception(JAR_NAME + " not found");
        }
        File backup = new File(backupName);
        // A backup of the same build is removed first, since renameTo can fail when its target
        // exists.
        backup.delete();
        if (!jar.renameTo(backup)) {
            throw new Exception("Can not rename " + JAR_NAME + " to " + backupName);
        }
        return backupName;
    }

    /**
     * Downloads the new EvriVex.jar, telling the observer the percentage done (an Integer).
     *
     * @return true when the whole file arrived
     */
    public boolean downloadIPMIView2(Observer observer) throws Exception {
        addObserver(observer);
        URLConnection con = new URL(getUpdateSite() + JAR_NAME).openConnection();
        con.setConnectTimeout(TIMEOUT);
        con.setReadTimeout(TIMEOUT);
        // -1 when the server sends no length; then no percentage is reported and any amount counts
        // as complete.
        int total = con.getContentLength();
        InputStream in = con.getInputStream();
        // Opening truncates any existing EvriVex.jar.
        FileOutputStream out = new FileOutputStream(JAR_NAME);
        byte[] buf = new byte[8192];
        int done = 0;
        int n;
        try {
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    setChanged();
                    // Widened to long before the *100, since an int product overflows past about
                    // 21 MB; e.g. 4096 of 8192 bytes gives 50.
                    notifyObservers((int) ((long) done * 100 / total));
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // A short transfer returns false rather than throwing.
        return total <= 0 || done == total;
    }

    /**
     * Puts the backup made before the download back as EvriVex.jar.
     */
    public void restoreIPMIView(String backupName) {
        File jar = new File(JAR_NAME);
        // The download is deleted first so the rename finds a free name; neither result is
        // checked.
        jar.delete();
        new File(backupName).renameTo(jar);
    }
}
