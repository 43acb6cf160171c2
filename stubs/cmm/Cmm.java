/*
 * Stand-in CMM (chassis management module of a blade system) for the project's tests and
 * programs; not a rebuild of a real CMM. It serves IPMI over LAN (stubs/lan/IpmiLanServer) and
 * answers the requests that com.velvera.ipmi.IPMICMMOEMCommand and the blade entities send: the
 * OEM commands of netFn 30h (command 30h..42h with a sub-command), the CMM's LAN settings, its
 * SEL, Get Device ID, Get System GUID, cold reset, the firmware version (netFn 3Ch) and the IPMI
 * user commands (the users of the file, then those added; a login takes the current names and
 * passwords).
 *
 * The chassis comes from a key=value file (chassis.properties); it is kept in memory and the
 * requests change it there, so a power, UID, name or fan change shows on the next read. Every
 * reply is built from that state. Requests it does not know get C1h (invalid command).
 *
 * Usage: java cmm.Cmm <chassis.properties> [address [port]]   (default: cmm.ip of the file, 623)
 */
package cmm;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import lan.IpmiLanServer;

public class Cmm implements IpmiLanServer.Handler {

    /** Slots of the chassis: blades, CMMs, power supplies, InfiniBand and gigabit switches. */
    static final int BLADES = 10, CMMS = 2, PSS = 4, IBS = 2, GBS = 2;
    /** Device types of the structure table (sub-command F0h) with record size and count. */
    static final int[][] STRUCTURES = {{1, 18, BLADES}, {2, 11, CMMS}, {3, 34, PSS}, {4, 19, GBS},
        {5, 22, IBS}, {6, 35, BLADES}, {8, 22, IBS}, {9, 48, BLADES}};
    /** Volts per count of the blade voltages, in the order of blade.N.volts (B7DBE board). */
    static final double[] VOLT_SCALE = {0.008, 0.008, 0.008, 0.016, 0.016, 0.016, 0.096, 0.024, 0.024, 0.016};
    static final byte[] OK = {0};

    final Map<String, String> state;
    final byte[] guid;
    /** The CMM clock minus this machine's clock. */
    long timeOffset;
    int pollCount, reservation;
    /** The SEL: 16-byte records. */
    final List<byte[]> sel = new ArrayList<byte[]>();
    int nextSelId = 1, selAddTime, selEraseTime;
    /** User IDs 1..USERS (1: the anonymous user, no name): name, password, privilege (0Fh: no access). */
    static final int USERS = 10;
    final String[] userName = new String[USERS + 1], userPassword = new String[USERS + 1];
    final int[] userPrivilege = new int[USERS + 1], userAccess = new int[USERS + 1];
    final boolean[] userEnabled = new boolean[USERS + 1];
    /** Who may log in (the LAN server's table): name to password of the enabled, named users. */
    final Map<String, String> users = new HashMap<String, String>();

    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(args[0])) {
            p.load(in);
        }
        Map<String, String> state = new TreeMap<String, String>();
        for (String k : p.stringPropertyNames()) {
            state.put(k, p.getProperty(k).trim());
        }
        // The CMM's IP is the address it listens on; values naming the file's CMM IP follow it.
        String fileIp = state.get("cmm.ip");
        String address = args.length > 1 ? args[1] : fileIp;
        state.replaceAll((k, v) -> v.equals(fileIp) ? address : v);
        Cmm cmm = new Cmm(state);
        IpmiLanServer server = new IpmiLanServer(address, args.length > 2 ? Integer.parseInt(args[2]) : 623,
            cmm.guid, cmm.users);
        server.addHandler(cmm);
        System.out.println("CMM stand-in on " + address + ", users " + cmm.users.keySet());
        server.serve();
    }

    Cmm(Map<String, String> state) {
        this.state = state;
        // "1001MS" then the slot counts: the GUID of a normal blade CMM (isNormalBladeCMMGUID)
        guid = new byte[] {0x31, 0x30, 0x30, 0x31, 0x4d, 0x53, 0, 0, BLADES, CMMS, PSS, IBS, GBS, 0, 0, 1};
        // the users of the file from ID 2 on, administrators with IPMI messaging and link authentication
        Arrays.fill(userName, "");
        Arrays.fill(userPassword, "");
        Arrays.fill(userPrivilege, 0x0f);
        int id = 2;
        for (String k : state.keySet()) {
            if (k.startsWith("user.") && id <= USERS) {
                userName[id] = k.substring(5);
                userPassword[id] = state.get(k);
                userPrivilege[id] = 4;
                userAccess[id] = 0x30;
                userEnabled[id++] = true;
            }
        }
        updateUsers();
        String t = get("cmm.time");
        if (!t.isEmpty() && !t.equals("now")) {
            timeOffset = Duration.between(LocalDateTime.now(),
                LocalDateTime.parse(t, DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss"))).toMillis();
        }
        List<String> events = new ArrayList<String>();
        for (int i = 1; state.containsKey("sel." + i); i++) {
            events.add(get("sel." + i));
        }
        for (int i = 0; i < events.size(); i++) {
            byte[] e = hexBytes(events.get(i));
            int ts = now() - (events.size() - i) * 3600;
            sel.add(new byte[] {(byte) nextSelId, (byte) (nextSelId++ >> 8), 0x02, (byte) ts, (byte) (ts >> 8),
                (byte) (ts >> 16), (byte) (ts >> 24), 0x20, 0x00, 0x04, e[0], e[1], e[2], e[3], e[4], e[5]});
            selAddTime = ts;
        }
    }

    @Override
    public byte[] handle(int netFn, int cmd, byte[] d) {
        switch (netFn) {
            case 0x06:
                return cmd >= 0x43 && cmd <= 0x47 ? user(cmd, d) : app(cmd);
            case 0x04: // Set PEF Configuration Parameters (alert filters and policies): taken, not kept
                return cmd == 0x12 ? OK : null;
            case 0x0a:
                return storage(cmd, d);
            case 0x0c:
                return lan("cmm.", cmd, d);
            case 0x30:
                if (d.length == 0) {
                    return null;
                }
                switch (cmd) {
                    case 0x30:
                        return blade(d[0], d);
                    case 0x31:
                        return powerSupply(d[0], d);
                    case 0x33:
                        return gigabit(d[0], d);
                    case 0x34:
                        return cmm(d[0], d);
                    case 0x36:
                        return system(d[0] & 0xff, d);
                    case 0x40: // normal function on (05h) / off (06h) around IPMB bridging
                        return d[0] == 5 || d[0] == 6 ? OK : null;
                    case 0x42: // IPMB bridging to the BMC of a blade, channel = slot | 80h
                        return bridge(d[0] & 0x7f, d);
                    default:
                        return null;
                }
            case 0x3c:
                return cmd == 0x20 ? firmwareVersion() : null;
            default:
                return null;
        }
    }

    byte[] app(int cmd) {
        switch (cmd) {
            case 0x01: // Get Device ID
                String[] v = (get("cmm.firmware") + ".0.0").split("\\.");
                int minor = Integer.parseInt(v[1]);
                return new byte[] {0, 0x20, 0x01, (byte) Integer.parseInt(v[0]), (byte) (minor / 10 * 16 + minor % 10),
                    0x02, 0x0e, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            case 0x02: // Cold Reset
                // Cold reset only logs and answers here. The chassis state, users, SEL, clock
                // offset and the LAN session all stay, whereas a BMC cold reset restarts the
                // controller and drops its sessions.
                System.out.println("cold reset");
                return OK;
            case 0x37: // Get System GUID
                return concat(OK, guid);
            default:
                return null;
        }
    }

    /** User commands (netFn 06h, 43h..47h) on user IDs 1..USERS, channel 1. */
    byte[] user(int cmd, byte[] d) {
        int id = d.length > 1 && cmd != 0x45 && cmd != 0x46 && cmd != 0x47 ? d[1] & 0x3f : d.length > 0 ? d[0] & 0x3f : 0;
        if (id < 1 || id > USERS) {
            return new byte[] {(byte) 0xcc};
        }
        switch (cmd) {
            case 0x43: // Set User Access {change bit, callback, link auth, messaging, channel; ID; privilege; ...}
                if ((d[0] & 0x80) != 0) {
                    userAccess[id] = d[0] & 0x70;
                }
                userPrivilege[id] = d.length > 2 ? d[2] & 0x0f : userPrivilege[id];
                break;
            case 0x44: // Get User Access {channel, ID}: max IDs, enabled count, fixed names, access and privilege
                int enabled = 0;
                for (int i = 1; i <= USERS; i++) {
                    enabled += userEnabled[i] ? 1 : 0;
                }
                return new byte[] {0, USERS, (byte) ((userEnabled[id] ? 0x40 : 0x80) | enabled), 1,
                    (byte) (userAccess[id] | userPrivilege[id])};
            case 0x45: // Set User Name {ID, 16 bytes}; all FFh clears it too
                int end = 1;
                while (end < Math.min(17, d.length) && d[end] != 0 && d[end] != (byte) 0xff) {
                    end++;
                }
                // User ID 1 takes a name here, although Get User Access reports one fixed name.
                // Under IPMI, user 1 keeps a null name.
                userName[id] = new String(d, 1, end - 1);
                break;
            case 0x46: // Get User Name {ID}
                return concat(OK, Arrays.copyOf(userName[id].getBytes(), 16));
            default: // 0x47 Set User Password {ID (80h: 20-byte form), operation, password}
                int op = d.length > 1 ? d[1] & 0x03 : 3;
                String password = d.length > 2 ? new String(d, 2, d.length - 2).replace("\0", "") : "";
                if (op == 3) { // test
                    return new byte[] {(byte) (password.equals(userPassword[id]) ? 0 : 0x80)};
                }
                if (op == 2) {
                    userPassword[id] = password;
                } else {
                    userEnabled[id] = op == 1;
                }
        }
        updateUsers();
        System.out.println("user " + id + ": " + userName[id] + (userEnabled[id] ? " enabled" : " disabled")
            + ", privilege " + userPrivilege[id]);
        return OK;
    }

    /** The login table from the user IDs: enabled, named users with a privilege. */
    void updateUsers() {
        users.clear();
        for (int i = 1; i <= USERS; i++) {
            if (userEnabled[i] && !userName[i].isEmpty() && userPrivilege[i] != 0x0f) {
                users.put(userName[i], userPassword[i]);
            }
        }
    }

    /** Blade commands (30h). */
    byte[] blade(int sub, byte[] d) {
        int n = d.length > 1 ? d[1] : 0;
        String b = "blade." + n + ".";
        switch (sub) {
            case 0x03: // 12V power {id, enable}; 0 = done
            case 0x0a: // reset {id, 0}
            case 0x0d: // UID {id, on}
            case 0x0e: // KVM to this blade {id, 0}
            case 0x10: // graceful power down {id}
            case 0x17: // set name {id, name}
            case 0x18: // get name {id}
                if (!present(b)) {
                    return new byte[] {(byte) 0xcb};
                }
                break;
            case 0x14: // power consumption status: total, peripherals, blades (MSB first)
                int total = 0, blades = 0, peripherals = 0;
                for (int i = 1; i <= PSS; i++) {
                    total += on("ps." + i + ".power") ? num("ps." + i + ".watt") : 0;
                }
                for (int i = 1; i <= BLADES; i++) {
                    blades += on("blade." + i + ".power") ? num("blade." + i + ".watt") : 0;
                }
                for (int i = 1; i <= GBS; i++) {
                    peripherals += on("gb." + i + ".power") ? 100 : 0;
                }
                return new byte[] {0, (byte) (total >> 8), (byte) total, (byte) (peripherals >> 8), (byte) peripherals,
                    (byte) (blades >> 8), (byte) blades};
            case 0x1c: // burst power {type, ids...}: 0 down, 1 up, 2 reset, 3 graceful down
                for (int i = 2; i < d.length; i++) {
                    if (present("blade." + d[i] + ".") && d[1] != 2) {
                        power("blade." + d[i] + ".", d[1] == 1);
                    }
                }
                return new byte[] {0, 0};
            default:
                return null;
        }
        switch (sub) {
            case 0x03:
                power(b, d[2] != 0);
                return new byte[] {0, 0};
            case 0x0a:
                System.out.println("blade " + n + " reset");
                return OK;
            case 0x0d:
                state.put(b + "uid", d[2] != 0 ? "on" : "off");
                return OK;
            case 0x0e:
                state.put("kvm", "" + n);
                return OK;
            case 0x10:
                power(b, false);
                return OK;
            case 0x17:
                if (d.length - 2 > 20) {
                    return new byte[] {(byte) 0xc7};
                }
                state.put(b + "name", new String(d, 2, d.length - 2).trim());
                return OK;
            default: // 0x18
                byte[] name = get(b + "name").getBytes();
                return concat(new byte[] {0, (byte) name.length}, name);
        }
    }

    void power(String b, boolean on) {
        state.put(b + "power", on ? "on" : "off");
        System.out.println(b + "power=" + state.get(b + "power"));
    }

    /** Power supply commands (31h). */
    byte[] powerSupply(int sub, byte[] d) {
        switch (sub) {
            case 0x03: // fan speed of one supply {id, level 0..3}
            case 0x04: // power {id, enable}
                if (d.length < 3 || !present("ps." + d[1] + ".")) {
                    return new byte[] {(byte) 0xcb};
                }
                if (sub == 0x03) {
                    state.put("ps." + d[1] + ".fan", "" + (5000 + 1000 * (d[2] & 3)));
                } else {
                    power("ps." + d[1] + ".", d[2] != 0);
                }
                return OK;
            case 0x07: // fan speed of all supplies {level 0..3}
                for (int i = 1; i <= PSS && d.length > 1; i++) {
                    if (present("ps." + i + ".")) {
                        state.put("ps." + i + ".fan", "" + (5000 + 1000 * (d[1] & 3)));
                    }
                }
                return OK;
            case 0x09: // fan control mode {0 automatic, 1 manual}
                state.put("fan.mode", d.length > 1 && d[1] == 1 ? "manual" : "auto");
                return OK;
            case 0x0a:
                return new byte[] {0, (byte) (get("fan.mode").equals("manual") ? 1 : 0)};
            default:
                return null;
        }
    }

    /** Gigabit switch commands (33h), {sub, id, ...}. */
    byte[] gigabit(int sub, byte[] d) {
        String g = "gb." + (d.length > 1 ? d[1] : 0) + ".";
        if (!present(g)) {
            return sub >= 0x01 && sub <= 0x18 ? new byte[] {(byte) 0xcb} : null;
        }
        switch (sub) {
            case 0x01: // reset
            case 0x11: // commit
            case 0x14: // reset to default
            case 0x16: // restart
                System.out.println(g + " sub-command " + sub);
                return OK;
            case 0x02:
                power(g, d[2] != 0);
                return OK;
            case 0x05:
                state.put(g + "ip", dotted(d, 2));
                return OK;
            case 0x06:
                state.put(g + "netmask", dotted(d, 2));
                return OK;
            case 0x07:
                state.put(g + "gateway", dotted(d, 2));
                return OK;
            case 0x08:
                state.put(g + "user", new String(d, 3, d[2]));
                return OK;
            case 0x09:
                state.put(g + "password", new String(d, 3, d[2]));
                return OK;
            case 0x0b:
                return concat(new byte[] {0, d[1]}, ip(g + "ip"));
            case 0x0c:
                return concat(new byte[] {0, d[1]}, ip(g + "netmask"));
            case 0x0d:
                return concat(new byte[] {0, d[1]}, ip(g + "gateway"));
            case 0x0e:
            case 0x0f:
                byte[] s = get(g + (sub == 0x0e ? "user" : "password")).getBytes();
                return concat(new byte[] {0, (byte) s.length}, s);
            case 0x10: // clock of the switch (the CMM's): {id, s, m, h, day of week, date, month, year, century}
                LocalDateTime c = LocalDateTime.now().plusNanos(timeOffset * 1000000);
                return new byte[] {0, d[1], (byte) c.getSecond(), (byte) c.getMinute(), (byte) c.getHour(),
                    (byte) (c.getDayOfWeek().getValue() % 7 + 1), (byte) c.getDayOfMonth(), (byte) c.getMonthValue(),
                    (byte) (c.getYear() % 100), (byte) (c.getYear() / 100)};
            case 0x13:
                state.put(g + "ipmode", "" + d[2]);
                return OK;
            case 0x15:
                state.put(g + "image", "" + d[2]);
                return OK;
            case 0x17:
                return new byte[] {0, d[1], (byte) (num(g + "ipmode") == 2 ? 2 : 1)};
            case 0x18:
                return new byte[] {0, d[1], (byte) (num(g + "image") == 2 ? 2 : 1)};
            default:
                return null;
        }
    }

    /** CMM commands (34h). */
    byte[] cmm(int sub, byte[] d) {
        switch (sub) {
            case 0x01: // slot of this CMM, 0-based
                return new byte[] {0, 0};
            case 0x02: // set time {s, m, h, day of week, date, month, year}, BCD
                LocalDateTime t = LocalDateTime.of(2000 + bcd(d[7]), bcd(d[6]), bcd(d[5]), bcd(d[3]), bcd(d[2]), bcd(d[1]));
                timeOffset = Duration.between(LocalDateTime.now(), t).toMillis();
                state.put("cmm.timemode", "local");
                return OK;
            case 0x03: // get time, same layout
                LocalDateTime c = LocalDateTime.now().plusNanos(timeOffset * 1000000);
                return new byte[] {0, bcd(c.getSecond()), bcd(c.getMinute()), bcd(c.getHour()),
                    bcd(c.getDayOfWeek().getValue() % 7 + 1), bcd(c.getDayOfMonth()), bcd(c.getMonthValue()),
                    bcd(c.getYear() - 2000)};
            case 0x06: // IP of the other CMM: there is none
                return new byte[] {0, 0, 0, 0, 0};
            case 0x09: // time mode: 0 local time, 1 NTP
                return new byte[] {0, (byte) (get("cmm.timemode").equals("ntp") ? 1 : 0)};
            case 0x0a: // IPMB to the blades is supported
                return new byte[] {0, 1};
            case 0x0c:
                return new byte[] {0, (byte) num("cmm.utcoffset")};
            case 0x0d:
                state.put("cmm.utcoffset", "" + d[1]);
                return OK;
            case 0x0e:
                return concat(OK, get("cmm.ntp1").getBytes());
            case 0x0f:
                return concat(OK, get("cmm.ntp2").getBytes());
            case 0x14:
                state.put("cmm.timemode", "ntp");
                return OK;
            case 0x15: // {UTC offset, length of NTP1, NTP1, NTP2}
                state.put("cmm.utcoffset", "" + d[1]);
                state.put("cmm.ntp1", new String(d, 3, d[2]));
                state.put("cmm.ntp2", new String(d, 3 + d[2], d.length - 3 - d[2]));
                state.put("cmm.timemode", "ntp");
                return OK;
            case 0x19:
                state.put("cmm.opmode", "" + d[1]);
                return OK;
            case 0x1a:
                return new byte[] {0, (byte) num("cmm.opmode")};
            default:
                return null;
        }
    }

    /** System information (36h): the structures of all modules. */
    byte[] system(int sub, byte[] d) {
        switch (sub) {
            case 0x07: // front panel LEDs: power on, no error
                return new byte[] {0, 0, 0};
            case 0x09: // blade misc: record size and count (LSB first), then the records
                return concat(new byte[] {0, 48, 0, BLADES, 0}, structure(9));
            case 0xf0: // the structure table: type, size and count of each structure
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(0);
                for (int[] s : STRUCTURES) {
                    o.write(new byte[] {(byte) s[0], (byte) s[1], (byte) (s[1] >> 8), (byte) s[2], (byte) (s[2] >> 8)}, 0, 5);
                }
                return o.toByteArray();
            case 0xf1: // part of a structure {type, first (2), count (2)}, LSB first
                for (int[] s : STRUCTURES) {
                    if (d.length >= 6 && s[0] == d[1]) {
                        int first = (d[2] & 0xff) | (d[3] & 0xff) << 8, count = (d[4] & 0xff) | (d[5] & 0xff) << 8;
                        byte[] all = structure(s[0]);
                        return concat(OK, Arrays.copyOfRange(all, Math.min(all.length, first * s[1]),
                            Math.min(all.length, (first + count) * s[1])));
                    }
                }
                return new byte[] {(byte) 0xcc};
            default:
                byte[] s = sub >= 1 && sub <= 6 ? structure(sub) : null;
                return s == null ? null : concat(OK, s);
        }
    }

    byte[] structure(int type) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        int count = type == 1 || type == 6 || type == 9 ? BLADES : type == 2 ? CMMS : type == 3 ? PSS : type == 4 ? GBS : IBS;
        if (type == 6) {
            pollCount++;
        }
        for (int i = 1; i <= count; i++) {
            byte[] r;
            switch (type) {
                case 1:
                    r = bladeRecord(i);
                    break;
                case 2:
                    // present, master (0), status OK, slot
                    r = i == 1 ? new byte[] {1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0} : new byte[11];
                    break;
                case 3:
                    r = powerSupplyRecord(i);
                    break;
                case 4:
                    r = gigabitRecord(i);
                    break;
                case 6:
                    r = sensorRecord(i);
                    break;
                case 9:
                    r = new byte[48];
                    if (present("blade." + i + ".")) {
                        System.arraycopy(ip("blade." + i + ".bmc.ip"), 0, r, 0, 4);
                        byte[] name = get("blade." + i + ".name").getBytes();
                        System.arraycopy(name, 0, r, 7, Math.min(20, name.length));
                    }
                    break;
                default: // InfiniBand / 10G: none in this chassis
                    r = new byte[22];
            }
            o.write(r, 0, r.length);
        }
        return o.toByteArray();
    }

    byte[] bladeRecord(int n) {
        String b = "blade." + n + ".";
        byte[] r = new byte[18];
        if (!present(b)) {
            return r;
        }
        boolean power = on(b + "power");
        // byte 0: BMC detect pin (0 = BMC installed), 3.3V, I2C enable, 12V enable; both rails
        // follow the power (the programs show a blade on only when both are set)
        r[0] = (byte) ((get(b + "bmc.ip").isEmpty() ? 1 : 0) | 0x04 | (power ? 0x0a : 0));
        r[1] = (byte) ((on(b + "uid") ? 0x40 : 0) | (on(b + "error") ? 0x20 : 0));
        r[3] = 1;
        r[4] = (byte) (num("kvm") == n ? 1 : 0);
        r[5] = (byte) (on(b + "uid") ? 1 : 0);
        r[6] = (byte) (power ? num(b + "watt") / 25 : 0);
        r[7] = 1;
        r[8] = (byte) n;
        r[10] = (byte) (power ? 1 : 0);
        r[17] = 0; // mother board B7DBE: the sensor record below has its layout
        return r;
    }

    /** Mother board sensors of a blade, B7DBE layout; flag 0 (no readings) while it is off. */
    byte[] sensorRecord(int n) {
        String b = "blade." + n + ".";
        byte[] r = new byte[35];
        r[0] = (byte) pollCount;
        if (!present(b) || !on(b + "power")) {
            return r;
        }
        r[1] = 1;
        r[2] = 1; // PECI: CPU1 and CPU2 temperatures
        String[] t = get(b + "temps").split(",");
        r[3] = (byte) Integer.parseInt(t[0].trim());
        r[4] = (byte) Integer.parseInt(t[1].trim());
        r[5] = r[6] = -127;
        r[7] = (byte) Integer.parseInt(t[2].trim());
        String[] v = get(b + "volts").split(",");
        for (int i = 0; i < VOLT_SCALE.length; i++) {
            r[8 + i] = (byte) Math.round(Double.parseDouble(v[i].trim()) / VOLT_SCALE[i]);
        }
        r[27] = 95;
        r[28] = 85;
        return r;
    }

    byte[] powerSupplyRecord(int n) {
        String s = "ps." + n + ".";
        byte[] r = new byte[34];
        if (!present(s)) {
            return r;
        }
        boolean power = on(s + "power");
        int watt = num(s + "watt");
        r[0] = 1;
        r[1] = (byte) num(s + "temp");
        r[2] = r[3] = (byte) Math.round(num(s + "fan") * 0.262 / 30); // RPM = count * 30 / 0.262
        r[4] = (byte) (power ? 1 : 0);
        r[5] = 60; // temperature limit
        r[6] = r[7] = 20; // fan limits, about 2290 RPM
        r[12] = (byte) (power ? Math.round(Double.parseDouble(get(s + "ac")) * 8) : 0);
        r[13] = (byte) (power ? num(s + "dc") * (watt == 2000 ? 2 : 1) : 0);
        r[14] = (byte) Integer.parseInt(get(s + "firmware"), 16);
        r[15] = 1;
        r[16] = (byte) (16 * 8); // AC limit 16 A
        r[17] = (byte) 150; // DC limit 150 A
        r[18] = (byte) watt;
        r[19] = (byte) (watt >> 8);
        r[21] = (byte) n;
        r[22] = (byte) ((num(s + "fan") - 5000) / 1000);
        r[24] = 1;
        r[30] = 2; // fans
        return r;
    }

    byte[] gigabitRecord(int n) {
        String g = "gb." + n + ".";
        byte[] r = new byte[19];
        if (!present(g)) {
            return r;
        }
        boolean power = on(g + "power");
        r[0] = (byte) (0x20 | (power ? 0x02 : 0)); // no error (bit 5 set), init OK (bit 6 clear)
        r[1] = 1;
        r[2] = (byte) (power ? 156 : 0); // 2.5V
        r[3] = (byte) (power ? 156 : 0); // 1.25V
        r[4] = (byte) num(g + "temp");
        r[5] = (byte) (num(g + "temp") - 5);
        r[8] = (byte) n;
        r[9] = 1;
        r[12] = 0; // a gigabit switch
        return r;
    }

    /** IPMB bridging (42h): {slot | 80h, IPMB request to the blade's BMC}. */
    byte[] bridge(int slot, byte[] d) {
        String b = "blade." + slot + ".";
        if (!present(b) || get(b + "bmc.ip").isEmpty()) {
            return new byte[] {(byte) 0x83}; // no answer on the IPMB
        }
        if (d.length < 8) {
            return new byte[] {(byte) 0xc7};
        }
        int netFn = (d[2] & 0xff) >> 2, cmd = d[6] & 0xff;
        byte[] r = netFn == 0x0c ? lan(b + "bmc.", cmd, Arrays.copyOfRange(d, 7, d.length - 1)) : null;
        if (r == null) {
            System.out.println("blade " + slot + " BMC: unknown request netfn " + IpmiLanServer.hex(netFn)
                + " cmd " + IpmiLanServer.hex(cmd) + ": C1h");
            r = new byte[] {(byte) 0xc1};
        }
        return r;
    }

    /** LAN configuration (netFn 0Ch) of the CMM ("cmm.") or of a blade's BMC ("blade.N.bmc."). */
    byte[] lan(String k, int cmd, byte[] d) {
        if ((cmd != 0x01 && cmd != 0x02) || d.length < 2) {
            return null;
        }
        int param = d[1] & 0xff;
        String key = param == 3 ? "ip" : param == 6 ? "netmask" : param == 12 ? "gateway" : param == 5 ? "mac"
            : param == 4 ? "ipsource" : null;
        if (cmd == 0x02) { // get {channel, parameter, set, block}
            // 16: SNMP community (18 bytes), 17: number of alert destinations, 19: destination
            // {set selector, format, gateway, IP, MAC}
            byte[] v = param == 0 ? new byte[] {0} : param == 13 ? new byte[6]
                : param == 16 ? Arrays.copyOf(get(k + "community").getBytes(), 18) : param == 17 ? new byte[] {4}
                : param == 19 && d.length > 2 ? concat(new byte[] {d[2], 0, 0}, ip(k + "dest." + d[2] + ".ip"),
                    mac(k + "dest." + d[2] + ".mac")) : key == null ? null
                : param == 5 ? mac(k + key) : param == 4 ? new byte[] {(byte) (get(k + key).equals("dhcp") ? 2 : 1)}
                : ip(k + key);
            return v == null ? new byte[] {(byte) 0x80} : concat(new byte[] {0, 0x11}, v);
        }
        // set {channel, parameter, value}
        if (param == 0 || param == 18) { // set in progress; destination type: taken, not kept
            return OK;
        }
        if (param == 16 && d.length > 2) {
            state.put(k + "community", new String(d, 2, d.length - 2).trim());
            return OK;
        }
        if (param == 19 && d.length >= 15) {
            state.put(k + "dest." + d[2] + ".ip", dotted(d, 5));
            state.put(k + "dest." + d[2] + ".mac", String.format("%02x:%02x:%02x:%02x:%02x:%02x", d[9], d[10], d[11],
                d[12], d[13], d[14]));
            System.out.println(k + "dest." + d[2] + ".ip=" + dotted(d, 5));
            return OK;
        }
        if (key == null || d.length < 3) {
            return new byte[] {(byte) 0x80};
        }
        String v;
        if (param == 5) {
            v = String.format("%02x:%02x:%02x:%02x:%02x:%02x", d[2], d[3], d[4], d[5], d[6], d[7]);
        } else if (param == 4) {
            v = d[2] == 2 ? "dhcp" : "static";
        } else {
            v = dotted(d, 2);
        }
        state.put(k + key, v);
        System.out.println(k + key + "=" + v);
        return OK;
    }

    /** SEL and SDR repository (netFn 0Ah); the SDR repository is empty. */
    byte[] storage(int cmd, byte[] d) {
        switch (cmd) {
            case 0x20: // SDR repository info
                return new byte[] {0, 0x51, 0, 0, (byte) 0xff, (byte) 0xff, 0, 0, 0, 0, 0, 0, 0, 0, 0x02};
            case 0x22: // reserve SDR repository
            case 0x42: // reserve SEL
                reservation++;
                return new byte[] {0, (byte) reservation, (byte) (reservation >> 8)};
            case 0x40: // SEL info
                int free = (512 - sel.size()) * 16;
                return concat(new byte[] {0, 0x51, (byte) sel.size(), (byte) (sel.size() >> 8), (byte) free,
                    (byte) (free >> 8)}, le32(selAddTime), le32(selEraseTime), new byte[] {0x0a});
            case 0x43: // get SEL entry {reservation (2), id (2), offset, count}
                // Get, delete and clear SEL carry a reservation ID in bytes 0..1 that is never
                // checked here, and deleting or clearing does not cancel it. An IPMI BMC answers
                // C5h to a stale reservation where the command needs one.
                int i = selIndex(d[2] & 0xff | (d[3] & 0xff) << 8);
                if (i < 0) {
                    return new byte[] {(byte) 0xcb};
                }
                byte[] next = i + 1 < sel.size() ? Arrays.copyOf(sel.get(i + 1), 2) : new byte[] {(byte) 0xff, (byte) 0xff};
                int from = Math.min(16, d[4] & 0xff);
                int to = (d[5] & 0xff) == 0xff ? 16 : Math.min(16, from + (d[5] & 0xff));
                return concat(OK, next, Arrays.copyOfRange(sel.get(i), from, to));
            case 0x46: // delete SEL entry {reservation (2), id (2)}
                int j = selIndex(d[2] & 0xff | (d[3] & 0xff) << 8);
                if (j < 0) {
                    return new byte[] {(byte) 0xcb};
                }
                byte[] id = Arrays.copyOf(sel.remove(j), 2);
                selEraseTime = now();
                return concat(OK, id);
            case 0x47: // clear SEL {reservation (2), 'C', 'L', 'R', AAh to clear / 0 for status}
                if (d.length > 5 && (d[5] & 0xff) == 0xaa) {
                    sel.clear();
                    selEraseTime = now();
                }
                return new byte[] {0, 1};
            case 0x48: // get SEL time
                return concat(OK, le32(now()));
            default:
                return null;
        }
    }

    /** Index of the SEL record with this ID (0 = first, FFFFh = last), or -1. */
    int selIndex(int id) {
        if (sel.isEmpty()) {
            return -1;
        }
        if (id == 0 || id == 0xffff) {
            return id == 0 ? 0 : sel.size() - 1;
        }
        for (int i = 0; i < sel.size(); i++) {
            if ((sel.get(i)[0] & 0xff | (sel.get(i)[1] & 0xff) << 8) == id) {
                return i;
            }
        }
        return -1;
    }

    /** Firmware version (netFn 3Ch, 20h): major, minor, revision, build (4 bytes LSB first), hardware ID, tag, OEM. */
    byte[] firmwareVersion() {
        String[] v = (get("cmm.firmware") + ".0.0").split("\\.");
        String tag = get("cmm.name").isEmpty() ? "CMM" : get("cmm.name");
        return concat(OK, le32(Integer.parseInt(v[0])), le32(Integer.parseInt(v[1])), le32(Integer.parseInt(v[2])),
            le32(num("cmm.firmware.build")), new byte[] {1}, tag.getBytes(), new byte[] {0}, "CMM".getBytes(),
            new byte[] {0});
    }

    /** CMM seconds since 1970, as the SEL counts them. */
    int now() {
        return (int) (LocalDateTime.now().plusNanos(timeOffset * 1000000).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    boolean present(String prefix) {
        return state.containsKey(prefix + "power");
    }

    boolean on(String key) {
        return "on".equals(state.get(key));
    }

    String get(String key) {
        return state.getOrDefault(key, "");
    }

    int num(String key) {
        return get(key).isEmpty() ? 0 : Integer.parseInt(get(key));
    }

    byte[] ip(String key) {
        byte[] r = new byte[4];
        String[] p = get(key).split("\\.");
        for (int i = 0; i < 4 && p.length == 4; i++) {
            r[i] = (byte) Integer.parseInt(p[i]);
        }
        return r;
    }

    byte[] mac(String key) {
        byte[] r = new byte[6];
        String[] p = get(key).split(":");
        for (int i = 0; i < 6 && p.length == 6; i++) {
            r[i] = (byte) Integer.parseInt(p[i], 16);
        }
        return r;
    }

    static String dotted(byte[] d, int at) {
        return (d[at] & 0xff) + "." + (d[at + 1] & 0xff) + "." + (d[at + 2] & 0xff) + "." + (d[at + 3] & 0xff);
    }

    static byte[] hexBytes(String s) {
        String[] p = s.trim().split("\\s+");
        byte[] r = new byte[p.length];
        for (int i = 0; i < p.length; i++) {
            r[i] = (byte) Integer.parseInt(p[i], 16);
        }
        return r;
    }

    static int bcd(byte b) {
        return (b >> 4 & 0x0f) * 10 + (b & 0x0f);
    }

    static byte bcd(int v) {
        return (byte) (v / 10 * 16 + v % 10);
    }

    static byte[] le32(int v) {
        return new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            o.write(b, 0, b.length);
        }
        return o.toByteArray();
    }
}
