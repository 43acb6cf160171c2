/*
 * Stand-in for the BMC's web and file-transfer side, for the project's tests and programs; not a
 * rebuild of a real BMC. One process poses as one firmware type on one (loopback) address:
 *   aten - system GUID "7001MS..": firmware upload over HTTP on TCP port 80 (the pages that
 *          com.velvera.ipmi.ATENFlash uses: /, /cgi/login.cgi, /cgi/firmware_upload.cgi,
 *          /cgi/upgrade_process.cgi)
 *   ami  - GUID "5001MS..": AMI YAFU flash block by block (image with "boot" and "params" modules)
 *   x9   - GUID "9001MS..": AMI X9 YAFU flash of the whole image ("rainier" module), X9 BIOS checks
 *   kira - Peppercon GUID: Raritan/KIRA OEM firmware upload, virtual media, configuration
 *          backup/restore
 * Every type serves IPMI over LAN on UDP port 623 (stubs/lan/IpmiLanServer) with the commands of
 * BmcOem (YAFU flash, BMC file upload/download, Raritan OEM, ...) and the web pages on port 80.
 * Each received file is kept byte for byte in the state directory; a download returns what is
 * kept there (seeded at start from the seed/ folder beside the settings file).
 *
 * Usage: java bmcweb.BmcWeb <bmc.properties> <state dir> [address [type]]
 *        (default: 127.0.0.7, the type of the settings file)
 */
package bmcweb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import lan.IpmiLanServer;

public class BmcWeb {

    static final String[] TYPES = {"aten", "ami", "x9", "kira"};

    final Map<String, String> settings;
    final String type;
    final File stateDir;
    final Map<String, String> users = new HashMap<String, String>();
    final SecureRandom random = new SecureRandom();

    /** Firmware version of Get Device ID: major, minor (aten, kira; ami and x9 read the flash). */
    int fwMajor, fwMinor;
    /** Web sessions (SID cookie values). */
    final Set<String> webSessions = new HashSet<String>();
    /** Web firmware upgrade: the session that uploaded, percent done (-1: none), image version. */
    String upgradeOwner;
    int upgradePercent = -1;
    int[] upgradeVersion;

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        File file = new File(args[0]);
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        Map<String, String> settings = new TreeMap<String, String>();
        for (String k : p.stringPropertyNames()) {
            settings.put(k, p.getProperty(k).trim());
        }
        String address = args.length > 2 ? args[2] : "127.0.0.7";
        String type = args.length > 3 ? args[3] : settings.get("type");
        if (!Set.of(TYPES).contains(type)) {
            System.out.println("unknown firmware type " + type + " (aten, ami, x9 or kira)");
            System.exit(2);
        }
        BmcWeb bmc = new BmcWeb(settings, type, new File(args[1]));
        bmc.seed(new File(file.getAbsoluteFile().getParentFile(), "seed"));
        BmcOem oem = new BmcOem(bmc);
        IpmiLanServer server = new IpmiLanServer(address, 623, bmc.guid(), bmc.users);
        server.addHandler(oem);
        bmc.startWeb(address, Integer.parseInt(bmc.get("web.port", "80")));
        System.out.println("BMC web stand-in (" + type + ") on " + address + ", users " + bmc.users.keySet()
            + ", files in " + bmc.stateDir);
        server.serve();
    }

    BmcWeb(Map<String, String> settings, String type, File stateDir) {
        this.settings = settings;
        this.type = type;
        this.stateDir = stateDir;
        for (String k : settings.keySet()) {
            if (k.startsWith("user.")) {
                users.put(k.substring(5), settings.get(k));
            }
        }
        String[] v = get(type + ".firmware", "1.0").split("\\.");
        fwMajor = Integer.parseInt(v[0]);
        fwMinor = Integer.parseInt(v[1]);
    }

    String get(String key, String def) {
        String v = settings.get(key);
        return v == null ? def : v;
    }

    /** The system GUID that makes the programs take this firmware type. */
    byte[] guid() {
        byte[] g = new byte[16];
        switch (type) {
            case "kira": // isPepperconGUID
                return new byte[] {2, 0, 0, (byte) 0xff, (byte) 0xfe, 0, 0, 0, 8, 9, 10, 11, 12, 13, 14, 15};
            case "aten": // isATENGUID: "7001MS"
                g[0] = '7';
                break;
            case "ami": // isAMIOnBoardGUID: "5001MS"
                g[0] = '5';
                break;
            default: // isAMIX9GUID: "9001MS"
                g[0] = '9';
        }
        System.arraycopy("001MS".getBytes(), 0, g, 1, 5);
        g[15] = 1;
        return g;
    }

    /** Copies the seeded files (configurations to download) into the state directory. */
    void seed(File dir) throws IOException {
        stateDir.mkdirs();
        File[] files = dir.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            File to = new File(stateDir, files[i].getName());
            if (files[i].isFile() && !to.exists()) {
                Files.copy(files[i].toPath(), to.toPath());
            }
        }
    }

    /** Keeps a received file byte for byte. */
    synchronized void keep(String name, byte[] data) {
        try {
            Files.write(new File(stateDir, name).toPath(), data);
            System.out.println("kept " + name + " (" + data.length + " bytes)");
        } catch (IOException e) {
            System.out.println("cannot keep " + name + ": " + e);
        }
    }

    /** @return the kept file, or null if there is none */
    synchronized byte[] kept(String name) {
        File f = new File(stateDir, name);
        try {
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    // ---- web pages -------------------------------------------------------------------------

    void startWeb(String address, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(address, port), 0);
        http.createContext("/", this::web);
        http.start();
    }

    void web(HttpExchange x) throws IOException {
        byte[] body = x.getRequestBody().readAllBytes();
        String path = x.getRequestURI().getPath();
        String sid = cookie(x, "SID");
        String page;
        synchronized (this) {
            boolean in = sid != null && webSessions.contains(sid);
            System.out.println("web " + x.getRequestMethod() + " " + path + (in ? "" : " (not logged in)"));
            if (path.equals("/")) {
                page = loginPage("");
            } else if (path.equals("/cgi/login.cgi")) {
                Map<String, String> form = form(new String(body, "ISO-8859-1"));
                String pwd = users.get(form.get("name"));
                if (pwd != null && pwd.equals(form.get("pwd"))) {
                    sid = Long.toHexString(random.nextLong());
                    webSessions.add(sid);
                    x.getResponseHeaders().add("Set-Cookie", "SID=" + sid + "; path=/");
                    page = "<html><head><title>IPMI</title></head><body><p id=\"login\">ok</p>"
                        + "<a href=\"/cgi/upgrade_process.cgi\">firmware</a></body></html>";
                } else {
                    page = loginPage("Invalid Username or Password");
                }
            } else if (!in && path.startsWith("/cgi/")) {
                page = loginPage("Please log in");
            } else if (path.equals("/cgi/firmware_upload.cgi")) {
                page = upload(x, body, sid);
            } else if (path.equals("/cgi/upgrade_process.cgi")) {
                page = progress();
            } else {
                byte[] b = "<html><body>Not Found</body></html>".getBytes();
                x.sendResponseHeaders(404, b.length);
                x.getResponseBody().write(b);
                x.close();
                return;
            }
        }
        byte[] b = page.getBytes("ISO-8859-1");
        x.getResponseHeaders().add("Content-Type", path.endsWith("process.cgi") ? "text/xml" : "text/html");
        x.sendResponseHeaders(200, b.length);
        OutputStream o = x.getResponseBody();
        o.write(b);
        o.close();
    }

    static String loginPage(String message) {
        return "<html><head><title>IPMI login</title></head><body><form name=\"form1\" method=\"post\""
            + " action=\"/cgi/login.cgi\"><p class=\"msg\">" + message + "</p>"
            + "<input type=\"text\" name=\"name\"><input type=\"password\" name=\"pwd\">"
            + "<input type=\"submit\" value=\"login\"></form></body></html>";
    }

    /** Firmware upload (multipart: FileType=3 and the image). */
    String upload(HttpExchange x, byte[] body, String sid) {
        String ct = x.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = ct != null && ct.contains("boundary=")
            ? multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")) : new HashMap<String, byte[]>();
        byte[] image = null;
        for (String name : parts.keySet()) {
            if (name.startsWith("file:")) {
                image = parts.get(name);
            }
        }
        byte[] fileType = parts.get("FileType");
        if (upgradeOwner != null && !upgradeOwner.equals(sid) && upgradePercent < 100) {
            return "<html><body><p>Other user is upgrading!</p></body></html>";
        }
        int[] version = image == null ? null : atenVersion(image);
        if (fileType == null || !new String(fileType).trim().equals("3") || version == null) {
            System.out.println("firmware upload refused: file type mismatch");
            upgradeOwner = null;
            upgradePercent = -1;
            return "<html><body><p>File type mismatch!</p></body></html>";
        }
        keep("web-firmware.bin", image);
        upgradeOwner = sid;
        upgradePercent = 0;
        upgradeVersion = version;
        return "<html><body><p>Upload OK (" + image.length + " bytes), upgrading</p></body></html>";
    }

    /**
     * Upgrade progress: each request moves it on by a fifth; at 100% the BMC runs the new image.
     * With no upgrade since the last refused upload (or the start) there is no percent.
     */
    String progress() {
        if (upgradePercent < 0) {
            return "<?xml version=\"1.0\"?><IPMI><status>no firmware upgrade</status></IPMI>";
        }
        if (upgradePercent < 100) {
            // The upgrade moves on only when this page is requested, a fifth per request, and the
            // new version takes effect at once without any reset. On a real BMC the flash runs on
            // its own after the upload, whether or not anyone polls.
            upgradePercent = Math.min(100, upgradePercent + 20);
            if (upgradePercent == 100) {
                fwMajor = upgradeVersion[0];
                fwMinor = upgradeVersion[1];
                System.out.println("web firmware upgrade done, BMC resets, firmware " + fwMajor + "." + fwMinor);
            }
        }
        return "<?xml version=\"1.0\"?><IPMI><percent>" + upgradePercent + "</percent></IPMI>";
    }

    /**
     * The version of an ATEN image: a 16-byte mark 80 bytes before the end of a 64 KiB section,
     * "ATEN" at 3..6, major and minor (BCD) at 11 and 12.
     *
     * @return {major, minor}, or null if the image carries no mark
     */
    static int[] atenVersion(byte[] image) {
        int[] v = null;
        for (int end = 0x10000; end <= image.length; end += 0x10000) {
            int m = end - 80;
            if (new String(image, m + 3, 4).equals("ATEN")) {
                int minor = image[m + 12] & 0xff;
                v = new int[] {image[m + 11] & 0xff, (minor >> 4) * 10 + (minor & 15)};
            }
        }
        return v;
    }

    static String cookie(HttpExchange x, String name) {
        for (String h : x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<String, String>();
        for (String kv : s.split("&")) {
            String[] a = kv.split("=", 2);
            if (a.length == 2) {
                m.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8),
                    URLDecoder.decode(a[1], StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    /** Splits a multipart/form-data body: field name to content; file parts as "file:NAME". */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] next = ("\r\n--" + boundary).getBytes();
        int pos = indexOf(body, ("--" + boundary).getBytes(), 0);
        while (pos >= 0) {
            int start = pos + next.length - 2;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            int head = indexOf(body, "\r\n\r\n".getBytes(), start);
            int end = indexOf(body, next, start);
            if (head < 0 || end < 0 || head > end) {
                break;
            }
            String headers = new String(body, start, head - start);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(body, head + 4, end - head - 4);
                parts.put(headers.contains("filename=") ? "file:" + name : name, o.toByteArray());
            }
            pos = end + 2;
        }
        return parts;
    }

    static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
