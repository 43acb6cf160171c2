/*
 * Stand-in for the BMC's web and file-transfer side, for the project's tests and programs: the
 * IPMI requests (over stubs/lan/IpmiLanServer) of the firmware flashers, the BMC file transfers,
 * virtual media and configuration backup/restore. Replies are built from the state kept here and
 * in the state directory of BmcWeb; requests it does not know get C1h from the LAN server.
 *
 *  netFn 06h  Get Device ID, Get ACPI Power State, Get System GUID, Set/Get User Name (where the
 *             deploy tasks keep their action byte, user 10, and file name, user 9)
 *  netFn 00h  Get Chassis Status, Chassis Control (the host power that BIOS configuration uses),
 *             Set System Boot Options
 *  netFn 30h  14h LAN driver, 21h product ID, 27h no virtual media/web, 28h backup supported
 *             (kira), 70h sub-command 0Bh virtual media attach mode (ami, x9), 9Bh system
 *             configuration, A0h BMC file upload/download and BIOS OOB
 *             sub-commands, 60h..65h configuration backup/restore (kira) or the X9 BIOS upgrade
 *             cancel that probes the product key (other types), 69h X9 BIOS product key that is
 *             always refused (other types)
 *  netFn 32h  AMI YAFU: flash/firmware/FMH info, status, flash mode, memory alloc/free/write,
 *             erase-copy, verify and their status, boot configuration, reset
 *  netFn 3Ch  Raritan/KIRA: firmware version, firmware start/upload/flash/cancel/finalize,
 *             virtual media status/close, floppy image upload, SMB image mount
 *
 * Files kept in the state directory: yafu-flash.bin (flash written in the last flash mode, from
 * offset 0), kira-firmware.bin, floppy1.img / floppy2.img, ipmi-config.bin (file type 1),
 * bios-config.bin (2), file-N.bin (other types), kira-config.bin. An SMB image
 * \\HOST\SHARE\PATH is looked up as smb/SHARE/PATH in the state directory.
 *
 * The host: a boot (power-up from off, power cycle, reset) while user name 10 holds the deploy
 * request (01h) boots the deploy image. It writes the BIOS file name host.deploy.file into user
 * name 9 and, at the next two reads of user name 10, reports 02h (checking the BIOS version),
 * then 03h (BIOS refreshed).
 */
package bmcweb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

import lan.IpmiLanServer;

public class BmcOem implements IpmiLanServer.Handler {

    static final byte[] OK = {0};
    /** The most data one reply carries (the programs read replies into 1024-byte buffers). */
    static final int MAX_CHUNK = 950;

    final BmcWeb bmc;
    int nextHandle = 0x11;

    /** One upload in progress: its handle, the bytes and which of them came. */
    static class Transfer {
        int handle;
        byte[] data;
        BitSet got = new BitSet();
        String name;

        Transfer(int handle, int size) {
            this.handle = handle;
            this.data = new byte[size];
        }

        boolean put(int offset, byte[] d, int from) {
            if (offset < 0 || offset + d.length - from > data.length) {
                return false;
            }
            System.arraycopy(d, from, data, offset, d.length - from);
            got.set(offset, offset + d.length - from);
            return true;
        }

        boolean complete() {
            return got.cardinality() == data.length;
        }
    }

    // host power and BIOS configuration
    boolean power;
    int softOffPolls = -1;
    final Map<Integer, byte[]> bootOptions = new TreeMap<Integer, byte[]>();
    int attachMode;

    // user names 1..10 (the deploy tasks' status) and the deploy image the host runs
    final byte[][] userNames = new byte[11][16];
    boolean deploying;

    // BMC file transfer (30h A0h)
    Transfer fileUpload;
    int fileUploadResv = -1;
    int downloadResv = -1;
    byte[] download;
    int downloadPolls;

    // YAFU
    byte[] flash;
    boolean flashMode;
    int flashEnd;
    final TreeMap<Integer, byte[]> memory = new TreeMap<Integer, byte[]>();
    int nextMemory = 0x40000000;
    int ecfProgress = 100, verifyProgress = 100, verifyOffset, verifyStatus;
    int lastYafuStatus;
    final Map<String, byte[]> bootConfig = new TreeMap<String, byte[]>();

    // Raritan / KIRA
    int[] kiraVersion = new int[4];
    String kiraTag;
    Transfer kiraUpload;
    int kiraFlashPolls = -1;
    final Drive[] drives = {new Drive(), new Drive()};
    Transfer configRestore;
    int configBackupResv = -1;
    byte[] configBackup;

    /** A virtual media drive: what VirtualMediaInfo.fromRaw reads, and a pending mount. */
    static class Drive {
        int status, access, unit;
        long size;
        String source = "";
        Transfer floppy;
        int smbHandle = -1;
        String[] smb = new String[5];
        boolean mounting;
    }

    BmcOem(BmcWeb bmc) {
        this.bmc = bmc;
        power = !bmc.get("host.power", "on").equals("off");
        for (String k : bmc.settings.keySet()) {
            if (k.startsWith("boot.")) {
                bootConfig.put(k.substring(5), bmc.settings.get(k).getBytes());
            }
        }
        String[] v = bmc.get("kira.firmware", "1.0.0.0").split("\\.");
        for (int i = 0; i < 4 && i < v.length; i++) {
            kiraVersion[i] = Integer.parseInt(v[i]);
        }
        kiraTag = bmc.get("kira.tag", "stand-in");
        if (bmc.type.equals("ami") || bmc.type.equals("x9")) {
            flash = new byte[Integer.decode(bmc.get("yafu.flash.size", "0x1000000"))];
            Arrays.fill(flash, (byte) 0xff);
            String[] fw = bmc.get(bmc.type + ".firmware", "1.0").split("\\.");
            seedImage(flash, bmc.type.equals("x9") ? "rainier" : "root", Integer.parseInt(fw[0]),
                Integer.parseInt(fw[1]));
        }
    }

    @Override
    public synchronized byte[] handle(int netFn, int cmd, byte[] d) {
        switch (netFn) {
            case 0x00:
                return chassis(cmd, d);
            case 0x06:
                return app(cmd, d);
            case 0x30:
                return oem(cmd, d);
            case 0x32:
                return flash == null ? null : yafu(cmd, d);
            case 0x3c:
                return bmc.type.equals("kira") ? raritan(cmd, d) : null;
            default:
                return null;
        }
    }

    byte[] app(int cmd, byte[] d) {
        switch (cmd) {
            case 0x01: // Get Device ID
                int[] v = version();
                if (kiraFlashPolls > 0 && --kiraFlashPolls == 0) {
                    System.out.println("KIRA firmware flash written, waiting for finalize");
                }
                byte[] id = parseHex(bmc.get("product.id", "00 01"));
                boolean kira = bmc.type.equals("kira");
                return new byte[] {0, 0x20, 0x01, (byte) (v[0] & 0x7f), (byte) (v[1] / 10 * 16 + v[1] % 10), 0x02,
                    (byte) 0xbf, (byte) (kira ? 0xc5 : 0), (byte) (kira ? 0x28 : 0), 0, id[0], id[1], 0, 0, 0, 0};
            case 0x07: // Get ACPI Power State: S0/G0 while the host is on, S5/G2 while off; device D0
                return new byte[] {0, (byte) (power ? 0x00 : 0x05), 0x00};
            case 0x37: // Get System GUID
                return concat(OK, bmc.guid());
            case 0x45: // Set User Name {ID, 16 bytes}
                if (d.length != 17) {
                    return new byte[] {(byte) 0xc7};
                }
                if ((d[0] & 0x3f) < 1 || (d[0] & 0x3f) >= userNames.length) {
                    return new byte[] {(byte) 0xcc};
                }
                userNames[d[0] & 0x3f] = Arrays.copyOfRange(d, 1, 17);
                deploying &= (d[0] & 0x3f) != 10; // a new request or a clear ends the deploy image's run
                return OK;
            case 0x46: { // Get User Name {ID}
                int user = d.length == 1 ? d[0] & 0x3f : -1;
                if (user < 1 || user >= userNames.length) {
                    return new byte[] {(byte) (d.length == 1 ? 0xcc : 0xc7)};
                }
                if (user == 10 && deploying && ++userNames[10][0] == 3) { // the deploy image goes on
                    deploying = false;
                }
                return concat(OK, userNames[user]);
            }
            default:
                return null;
        }
    }

    /** Major and minor firmware version: of the image in flash (YAFU types) or the kept one. */
    int[] version() {
        if (flash != null) {
            byte[] m = mainModule();
            if (m != null) {
                return new int[] {m[32] & 0xff, m[33] & 0xff};
            }
        }
        return new int[] {bmc.fwMajor, bmc.fwMinor};
    }

    byte[] chassis(int cmd, byte[] d) {
        switch (cmd) {
            case 0x01: // Get Chassis Status
                return new byte[] {0, (byte) (power ? 1 : 0), 0, 0};
            case 0x02: // Chassis Control
                int c = d.length > 0 ? d[0] : -1;
                System.out.println("chassis control " + c);
                if (c == 0) {
                    power = false;
                } else if (c == 5) {
                    softOffPolls = power ? 2 : -1; // the OS shuts down in a while
                } else if (c == 1 || c == 2 || c == 3) {
                    if ((c != 1 || !power) && userNames[10][0] == 1) {
                        userNames[9] = Arrays.copyOf(bmc.get("host.deploy.file", "BIOS.ROM").getBytes(), 16);
                        deploying = true;
                        System.out.println("host boots the deploy image");
                    }
                    power = true;
                    softOffPolls = -1;
                } else {
                    return new byte[] {(byte) 0xcc};
                }
                return OK;
            case 0x08: // Set System Boot Options {parameter, data}
                if (d.length < 1) {
                    return new byte[] {(byte) 0xc7};
                }
                bootOptions.put(d[0] & 0x7f, Arrays.copyOfRange(d, 1, d.length));
                System.out.println("boot option " + (d[0] & 0x7f) + ": " + IpmiLanServer.hex(bootOptions.get(d[0] & 0x7f)));
                return OK;
            default:
                return null;
        }
    }

    // ---- OEM 30h -----------------------------------------------------------------------------

    byte[] oem(int cmd, byte[] d) {
        boolean kira = bmc.type.equals("kira");
        switch (cmd) {
            case 0x14: // LAN type and driver version
                return concat(OK, parseHex(bmc.get("lan.driver", "01 06")));
            case 0x21: // product ID
                return concat(OK, parseHex(bmc.get("product.id", "00 01")));
            case 0x70: // AMI virtual media: sub-command 0Bh sets the attach mode
                if (!(bmc.type.equals("ami") || bmc.type.equals("x9")) || d.length < 2 || d[0] != 0x0b) {
                    return null;
                }
                attachMode = d[1];
                System.out.println("virtual media attach mode " + attachMode);
                return OK;
            case 0x27: // 1 = neither virtual media nor web camera
                return new byte[] {0, 0};
            case 0x28: // configuration backup and restore supported
                return kira ? OK : null;
            case 0x9b: // system configuration: bit 4 BIOS OOB support
                return new byte[] {0, (byte) (bmc.get("bios.oob", "true").equals("true") ? 0x10 : 0)};
            case 0xa0:
                return d.length == 0 ? new byte[] {(byte) 0xc7} : bmcFile(d[0] & 0xff, d);
            default:
                if (cmd >= 0x60 && cmd <= 0x65) {
                    if (kira) {
                        return kiraConfig(cmd, d);
                    }
                    if (cmd == 0x64) { // X9 BIOS: cancel upgrade; D5h: the product key is not activated
                        return new byte[] {(byte) 0xd5};
                    }
                }
                if (cmd == 0x69 && !kira) { // X9 BIOS: set product key; 01h: the key is refused, always
                    return new byte[] {0, 1};
                }
                return null;
        }
    }

    String fileName(int type) {
        return type == 1 ? "ipmi-config.bin" : type == 2 ? "bios-config.bin" : "file-" + type + ".bin";
    }

    /** BMC file upload/download and BIOS OOB sub-commands (30h A0h). */
    byte[] bmcFile(int sub, byte[] d) {
        switch (sub) {
            case 0x01: // upload reservation
                fileUploadResv = nextHandle++;
                fileUpload = null;
                return put16(OK, fileUploadResv);
            case 0x02: { // start upload {resv, size}
                if (d.length < 7 || le16(d, 1) != fileUploadResv) {
                    return new byte[] {(byte) 0xc5};
                }
                fileUpload = new Transfer(fileUploadResv, le32(d, 3));
                System.out.println("BMC file upload of " + fileUpload.data.length + " bytes");
                return OK;
            }
            case 0x03: // upload chunk {resv, offset, data}
                if (d.length < 7 || fileUpload == null || le16(d, 1) != fileUpload.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                return fileUpload.put(le32(d, 3), d, 7) ? OK : new byte[] {(byte) 0xc9};
            case 0x04: { // apply {resv, action}
                if (d.length < 4 || fileUpload == null || le16(d, 1) != fileUpload.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                if (!fileUpload.complete()) {
                    return new byte[] {(byte) 0x80};
                }
                int action = d[3] & 0xff;
                if (action == 2) { // the BIOS takes a file only with an activated product key: none is
                    return new byte[] {(byte) 0xd5};
                }
                bmc.keep(fileName(action), fileUpload.data);
                if (action == 1) {
                    System.out.println("IPMI configuration applied, BMC resets");
                }
                fileUpload = null;
                fileUploadResv = -1;
                return OK;
            }
            case 0x05: { // prepare download {type}
                byte[] f = d.length > 1 ? bmc.kept(fileName(d[1] & 0xff)) : null;
                if (f == null) {
                    return new byte[] {(byte) 0xcb};
                }
                download = f;
                downloadResv = nextHandle++;
                downloadPolls = 1;
                return put16(OK, downloadResv);
            }
            case 0x06: // prepare download done {resv}: 1 = still preparing, 0 + size when ready
                if (d.length < 3 || download == null || le16(d, 1) != downloadResv) {
                    return new byte[] {(byte) 0xc5};
                }
                if (downloadPolls-- > 0) {
                    return new byte[] {0, 1};
                }
                return put32(new byte[] {0, 0}, download.length);
            case 0x07: { // download chunk {resv, offset, size}
                if (d.length < 9 || download == null || le16(d, 1) != downloadResv) {
                    return new byte[] {(byte) 0xc5};
                }
                int off = le32(d, 3), n = Math.min(Math.min(le16(d, 7), MAX_CHUNK), download.length - off);
                if (off < 0 || n <= 0) {
                    return new byte[] {(byte) 0xc9};
                }
                return concat(OK, Arrays.copyOfRange(download, off, off + n));
            }
            case 0x08: // download done {resv}
                if (d.length < 3 || download == null || le16(d, 1) != downloadResv) {
                    return new byte[] {(byte) 0xc5};
                }
                download = null;
                downloadResv = -1;
                return OK;
            case 0x0c: // BIOS NV update status: 2 in progress, 0 done, 1 failed (no update is taken)
                return new byte[] {0, 0};
            case 0x10: // BIOS current setting status: 1 = available
                return new byte[] {0, (byte) (bmc.get("bios.current.setting", "1").equals("1") ? 1 : 0)};
            case 0x11: // get (sub-command 0) or set BIOS OOB capability
                return d.length > 1 && d[1] == 0 ? new byte[] {0, 0x07, 0, 0, 0, 0} : OK;
            case 0x18: // host power status
                if (softOffPolls > 0 && --softOffPolls == 0) {
                    power = false;
                    softOffPolls = -1;
                    System.out.println("host is off");
                }
                return new byte[] {0, (byte) (power ? 1 : 0)};
            default:
                return null;
        }
    }

    /** KIRA configuration backup (60h..62h) and restore (63h..65h); CRC32 of the data, LS byte first. */
    byte[] kiraConfig(int cmd, byte[] d) {
        switch (cmd) {
            case 0x60: { // start backup: {resv, size, CRC, chunk size}
                configBackup = bmc.kept("kira-config.bin");
                if (configBackup == null) {
                    return new byte[] {(byte) 0xcb};
                }
                configBackupResv = nextHandle++;
                CRC32 crc = new CRC32();
                crc.update(configBackup);
                return put32(put32(put32(put16(OK, configBackupResv), configBackup.length), (int) crc.getValue()), MAX_CHUNK);
            }
            case 0x61: { // backup chunk {resv, position, length}
                if (d.length < 10 || configBackup == null || le16(d, 0) != configBackupResv) {
                    return new byte[] {(byte) 0xc5};
                }
                int pos = le32(d, 2), n = Math.min(Math.min(le32(d, 6), MAX_CHUNK), configBackup.length - pos);
                if (pos < 0 || n <= 0) {
                    return new byte[] {(byte) 0xc9};
                }
                return concat(OK, Arrays.copyOfRange(configBackup, pos, pos + n));
            }
            case 0x62: // finish backup {resv}
                if (d.length < 2 || configBackup == null || le16(d, 0) != configBackupResv) {
                    return new byte[] {(byte) 0xc5};
                }
                configBackup = null;
                return OK;
            case 0x63: { // start restore {size, CRC}: {resv, chunk size}
                if (d.length < 8) {
                    return new byte[] {(byte) 0xc7};
                }
                configRestore = new Transfer(nextHandle++, le32(d, 0));
                configRestore.name = Integer.toHexString(le32(d, 4));
                return put32(put16(OK, configRestore.handle), MAX_CHUNK);
            }
            case 0x64: // restore chunk {resv, position, data}
                if (d.length < 6 || configRestore == null || le16(d, 0) != configRestore.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                return configRestore.put(le32(d, 2), d, 6) ? OK : new byte[] {(byte) 0xc9};
            case 0x65: { // finish restore {resv, all, on error}: 82h = CRC error
                if (d.length < 4 || configRestore == null || le16(d, 0) != configRestore.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                Transfer t = configRestore;
                configRestore = null;
                CRC32 crc = new CRC32();
                crc.update(t.data);
                if (!t.complete() || !Integer.toHexString((int) crc.getValue()).equals(t.name)) {
                    System.out.println("configuration restore: CRC error");
                    return new byte[] {(byte) 0x82};
                }
                bmc.keep("kira-config.bin", t.data);
                return OK;
            }
            default:
                return null;
        }
    }

    // ---- AMI YAFU (32h) ----------------------------------------------------------------------

    byte[] yafu(int cmd, byte[] d) {
        if (d.length < 12) {
            return new byte[] {(byte) 0xc7};
        }
        byte[] head = Arrays.copyOf(d, 12);
        byte[] p = Arrays.copyOfRange(d, 12, d.length);
        CRC32 crc = new CRC32();
        crc.update(Arrays.copyOf(p, le16(d, 6)));
        if (le32(d, 8) != (int) crc.getValue()) {
            return yafuError(head, 0x12); // YAFU_INVALID_CHECKSUM
        }
        boolean writes = cmd == 0x20 || cmd == 0x26;
        if (writes && !flashMode) {
            return yafuError(head, 0x08); // YAFU_CC_IN_DEACTIVATE
        }
        switch (cmd) {
            case 0x01: { // flash info
                int block = eraseBlock();
                byte[] r = put32(put32(put32(new byte[0], flash.length), 0), block);
                return yafuReply(head, concat(r, parseHex(bmc.get("product.id", "00 01")),
                    new byte[] {16, 1, 0, 0}, put16(new byte[0], Math.min(0xffff, flash.length / block))));
            }
            case 0x02: { // firmware info: major, minor, aux (2), build (4), reserved (4), name (8), size, product ID
                byte[] m = mainModule();
                byte[] r = new byte[28];
                if (m != null) {
                    r[0] = m[32];
                    r[1] = m[33];
                    System.arraycopy(m, 24, r, 12, 8);
                    System.arraycopy(m, 40, r, 20, 4);
                }
                System.arraycopy(parseHex(bmc.get("product.id", "00 01")), 0, r, 24, 2);
                return yafuReply(head, r);
            }
            case 0x03: { // FMH info: 2 reserved, count, one 64-byte header a module
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                int n = 0;
                for (int at : modules()) {
                    o.write(flash, at, 64);
                    n++;
                }
                return yafuReply(head, concat(new byte[] {0, 0, (byte) n, 0}, o.toByteArray()));
            }
            case 0x04: { // status
                byte[] r = new byte[73];
                r[0] = (byte) lastYafuStatus;
                r[2] = (byte) (flashMode ? 1 : 0);
                r[4] = (byte) (flashMode ? 1 : 0);
                byte[] msg = (flashMode ? "flash mode" : "normal mode").getBytes();
                System.arraycopy(msg, 0, r, 8, msg.length);
                return yafuReply(head, r);
            }
            case 0x10: // activate flash mode: delay
                flashMode = true;
                flashEnd = 0;
                System.out.println("YAFU flash mode");
                return yafuReply(head, new byte[] {0});
            case 0x50: // deactivate flash mode
                flashMode = false;
                if (flashEnd > 0) {
                    bmc.keep("yafu-flash.bin", Arrays.copyOf(flash, flashEnd));
                }
                memory.clear();
                return yafuReply(head, new byte[] {0});
            case 0x51: // reset device: no reply, the BMC restarts
                int[] v = version();
                System.out.println("YAFU reset device, firmware " + v[0] + "." + v[1]);
                flashMode = false;
                return new byte[0];
            case 0x20: { // allocate memory {size}
                int size = le32(p, 0), used = 0;
                for (byte[] b : memory.values()) {
                    used += b.length;
                }
                if (size <= 0 || used + (long) size > 0x4000000) {
                    return yafuError(head, 0x02); // YAFU_CC_ALLOC_ERR
                }
                int at = nextMemory;
                memory.put(at, new byte[size]);
                nextMemory += (size + 0xfff) & ~0xfff;
                return yafuReply(head, put32(new byte[0], at));
            }
            case 0x21: // free memory {address}
                return yafuReply(head, new byte[] {(byte) (memory.remove(le32(p, 0)) != null ? 0 : 1)});
            case 0x31: { // write memory {address, memset, data}
                int at = le32(p, 0), n = p.length - 5;
                byte[] b = mem(at, n);
                if (b == null) {
                    return yafuError(head, 0x06); // YAFU_CC_WRITE_ERR
                }
                System.arraycopy(p, 5, b, at - base(at), n);
                return yafuReply(head, put16(new byte[0], n));
            }
            case 0x26: { // erase and copy to flash {memory, flash address, size}: bytes copied
                int from = le32(p, 0), at = le32(p, 4), n = le32(p, 8), block = eraseBlock();
                byte[] s = mem(from, n);
                if (s == null) {
                    return yafuError(head, 0x05);
                }
                if (at < 0 || at % block != 0) {
                    return yafuError(head, 0x09); // YAFU_OFFSET_NOT_IN_REASE_BOUNDARY
                }
                if (at + n > flash.length) {
                    return yafuError(head, 0x04);
                }
                Arrays.fill(flash, at, Math.min(flash.length, (at + n + block - 1) / block * block), (byte) 0xff);
                System.arraycopy(s, from - base(from), flash, at, n);
                flashEnd = Math.max(flashEnd, at + n);
                ecfProgress = 0;
                return yafuReply(head, put32(new byte[0], n));
            }
            case 0x28: // erase-copy status: status, progress (a third more each request)
                ecfProgress = Math.min(100, ecfProgress + 34);
                return yafuReply(head, put16(new byte[4], ecfProgress));
            case 0x27: { // verify flash {memory, flash address, size}
                int from = le32(p, 0), at = le32(p, 4), n = le32(p, 8);
                byte[] s = mem(from, n);
                if (s == null || at < 0 || at + n > flash.length) {
                    return yafuError(head, 0x05);
                }
                verifyOffset = n;
                for (int i = 0; i < n; i++) {
                    if (s[from - base(from) + i] != flash[at + i]) {
                        verifyOffset = i;
                        break;
                    }
                }
                verifyStatus = verifyOffset == n ? 0 : 1;
                verifyProgress = 0;
                return yafuReply(head, put32(new byte[0], verifyStatus));
            }
            case 0x29: // verify status: status, offset, progress
                verifyProgress = Math.min(100, verifyProgress + 34);
                return yafuReply(head, put16(put32(put32(new byte[0], verifyStatus), verifyOffset), verifyProgress));
            case 0x40: { // get boot configuration {name}: status, value
                byte[] value = bootConfig.get(cString(p, 0));
                return yafuReply(head, value == null ? new byte[] {1} : concat(OK, value));
            }
            case 0x41: // set boot configuration {name (65 bytes), value}
                if (p.length < 65) {
                    return yafuError(head, 0xcc);
                }
                bootConfig.put(cString(p, 0), Arrays.copyOfRange(p, 65, p.length));
                return yafuReply(head, OK);
            case 0x42: { // boot variables: status, NUL-separated names
                ByteArrayOutputStream o = new ByteArrayOutputStream();
                o.write(0);
                for (String k : bootConfig.keySet()) {
                    o.write(k.getBytes(), 0, k.length());
                    o.write(0);
                }
                return yafuReply(head, o.toByteArray());
            }
            default:
                return null;
        }
    }

    int eraseBlock() {
        return Integer.decode(bmc.get("yafu.erase.block", "0x10000"));
    }

    byte[] yafuReply(byte[] head, byte[] payload) {
        lastYafuStatus = 0;
        byte[] h = Arrays.copyOf(head, 12);
        h[6] = (byte) payload.length;
        h[7] = (byte) (payload.length >> 8);
        CRC32 crc = new CRC32();
        crc.update(payload);
        byte[] c = put32(new byte[0], (int) crc.getValue());
        System.arraycopy(c, 0, h, 8, 4);
        return concat(OK, h, payload);
    }

    /** An error reply: FFh in the last sequence byte, the code in the last CRC byte. */
    byte[] yafuError(byte[] head, int code) {
        System.out.println("YAFU command " + IpmiLanServer.hex(head[4] & 0xff) + " failed: " + IpmiLanServer.hex(code));
        lastYafuStatus = code;
        byte[] h = Arrays.copyOf(head, 12);
        h[3] = (byte) 0xff;
        h[6] = 0;
        h[7] = 0;
        h[8] = h[9] = h[10] = 0;
        h[11] = (byte) code;
        return concat(OK, h);
    }

    int base(int at) {
        Map.Entry<Integer, byte[]> e = memory.floorEntry(at);
        return e == null ? 0 : e.getKey();
    }

    /** @return the allocated block that holds [at, at + n), or null */
    byte[] mem(int at, int n) {
        Map.Entry<Integer, byte[]> e = memory.floorEntry(at);
        if (e == null || n < 0 || at - e.getKey() + (long) n > e.getValue().length) {
            return null;
        }
        return e.getValue();
    }

    /** Offsets of the module headers in flash: the first "$MODULE$" of each 8 KiB window. */
    List<Integer> modules() {
        List<Integer> list = new ArrayList<Integer>();
        byte[] sig = "$MODULE$".getBytes();
        for (int w = 0; w + 0x2000 <= flash.length; w += 0x2000) {
            int i = BmcWeb.indexOf(Arrays.copyOfRange(flash, w, w + 0x2000), sig, 0);
            if (i >= 0 && i <= 0x2000 - 64) {
                list.add(w + i);
            }
        }
        return list;
    }

    /** The header of the first module that is neither "boot" nor "params", or null. */
    byte[] mainModule() {
        for (int at : modules()) {
            String name = new String(flash, at + 24, 8).trim();
            if (!name.equals("boot") && !name.equals("params")) {
                return Arrays.copyOfRange(flash, at, at + 64);
            }
        }
        return null;
    }

    /**
     * Writes a firmware image into flash: "boot" at 0, "params" at 256 KiB and the main module at
     * 512 KiB, each starting with its 64-byte module header, and "FW_VERSION=" in the main one.
     */
    static void seedImage(byte[] f, String main, int major, int minor) {
        String[] names = {"boot", "params", main};
        int[] at = {0, 0x40000, 0x80000};
        int[] size = {0x40000, 0x40000, 0x100000};
        for (int i = 0; i < 3; i++) {
            byte[] h = new byte[64];
            System.arraycopy("$MODULE$".getBytes(), 0, h, 0, 8);
            h[8] = 1;
            h[10] = 64;
            System.arraycopy(put32(new byte[0], size[i]), 0, h, 12, 4);
            System.arraycopy(put32(new byte[0], at[i]), 0, h, 16, 4);
            System.arraycopy(Arrays.copyOf(names[i].getBytes(), 8), 0, h, 24, 8);
            h[32] = (byte) major;
            h[33] = (byte) minor;
            h[34] = (byte) (i == 0 ? 1 : i == 1 ? 0x30 : 6);
            System.arraycopy(put32(new byte[0], at[i] + 64), 0, h, 36, 4);
            System.arraycopy(put32(new byte[0], size[i] - 64), 0, h, 40, 4);
            h[62] = 0x55;
            h[63] = (byte) 0xaa;
            System.arraycopy(h, 0, f, at[i], 64);
        }
        byte[] v = String.format("FW_VERSION=%d.%02d.00", major, minor).getBytes();
        System.arraycopy(v, 0, f, 0x80000 + 0x100, v.length);
    }

    // ---- Raritan / KIRA (3Ch) ----------------------------------------------------------------

    byte[] raritan(int cmd, byte[] d) {
        if (cmd >= 0x50 && cmd <= 0x57 && (d.length < 1 || d[0] < 0 || d[0] > 2 || (d[0] == 0 && cmd != 0x51))) {
            return new byte[] {(byte) 0xc9};
        }
        Drive drive = cmd >= 0x50 && cmd <= 0x57 && d[0] > 0 ? drives[d[0] - 1] : null;
        switch (cmd) {
            case 0x20: { // firmware version: major, minor, revision, build, hardware ID, tag, OEM
                byte[] r = OK;
                for (int v : kiraVersion) {
                    r = put32(r, v);
                }
                return concat(r, new byte[] {(byte) (int) Integer.decode(bmc.get("kira.hardware", "0x01"))},
                    kiraTag.getBytes(), new byte[1], bmc.get("kira.oem", "stand-in").getBytes(), new byte[1]);
            }
            case 0x21: // start firmware upgrade {length}: handle, chunk size
                if (d.length < 4 || le32(d, 0) <= 0) {
                    return new byte[] {(byte) 0xc9};
                }
                kiraUpload = new Transfer(nextHandle++, le32(d, 0));
                kiraFlashPolls = -1;
                System.out.println("KIRA firmware upload of " + kiraUpload.data.length + " bytes");
                return put32(put16(OK, kiraUpload.handle), 900);
            case 0x22: // upload firmware {handle, offset, data}
                if (d.length < 6 || kiraUpload == null || le16(d, 0) != kiraUpload.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                return kiraUpload.put(le32(d, 2), d, 6) ? OK : new byte[] {(byte) 0xc9};
            case 0x23: { // flash firmware {handle, flags}: 80h incomplete, 82h invalid
                if (d.length < 2 || kiraUpload == null || le16(d, 0) != kiraUpload.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                if (!kiraUpload.complete()) {
                    return new byte[] {(byte) 0x80};
                }
                byte[] f = kiraUpload.data;
                if (f.length < 1000 || !new String(f, 111, 9).equals("peppercon")) {
                    return new byte[] {(byte) 0x82};
                }
                bmc.keep("kira-firmware.bin", f);
                kiraFlashPolls = 3; // flashing while the programs wait
                return OK;
            }
            case 0x24: // cancel firmware upgrade {handle}
                kiraUpload = null;
                kiraFlashPolls = -1;
                return OK;
            case 0x25: { // finalize firmware upgrade {handle}: the new version runs
                if (d.length < 2 || kiraUpload == null || le16(d, 0) != kiraUpload.handle || kiraFlashPolls < 0) {
                    return new byte[] {(byte) 0xc5};
                }
                byte[] f = kiraUpload.data;
                kiraUpload = null;
                kiraFlashPolls = -1;
                try {
                    kiraVersion = new int[] {Integer.parseInt(new String(f, 31, 2)), Integer.parseInt(new String(f, 33, 2)),
                        Integer.parseInt(new String(f, 35, 2)), (f[45] & 0xff) << 8 | (f[46] & 0xff)};
                } catch (NumberFormatException e) {
                    return new byte[] {(byte) 0x80};
                }
                kiraTag = new String(f, 47, 50).trim();
                bmc.fwMajor = kiraVersion[0];
                bmc.fwMinor = kiraVersion[1];
                System.out.println("KIRA firmware flashed, BMC resets, version " + Arrays.toString(kiraVersion));
                return OK;
            }
            case 0x50: // virtual media status {device}
                mountDone(drive);
                return concat(new byte[] {0, (byte) drive.status, (byte) drive.access}, put32(new byte[0], (int) drive.size),
                    new byte[] {(byte) drive.unit}, drive.source.getBytes(), new byte[1]);
            case 0x51: // close virtual media session {device, 0 = all}
                for (int i = 0; i < 2; i++) {
                    if (d[0] == 0 || d[0] == i + 1) {
                        drives[i] = new Drive();
                        System.out.println("virtual media drive " + (i + 1) + " closed");
                    }
                }
                return OK;
            case 0x52: { // start floppy image upload {device, size, name}: type, handle, chunk size
                if (d.length < 5) {
                    return new byte[] {(byte) 0xc7};
                }
                if (drive.smbHandle >= 0 || drive.mounting) {
                    return new byte[] {(byte) 0x82};
                }
                if (drive.status != 0) {
                    return new byte[] {(byte) 0x80};
                }
                int size = le32(d, 1);
                if (size <= 0 || size % 512 != 0 || size > 1474560) {
                    return new byte[] {(byte) 0x81};
                }
                drive.floppy = new Transfer(nextHandle++, size);
                drive.floppy.name = new String(d, 5, d.length - 5);
                return put32(put16(new byte[] {0, 1}, drive.floppy.handle), 900);
            }
            case 0x53: // upload floppy image {device, handle, offset, data}
                if (d.length < 7 || drive.floppy == null || le16(d, 1) != drive.floppy.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                return drive.floppy.put(le32(d, 3), d, 7) ? OK : new byte[] {(byte) 0xc9};
            case 0x54: { // finalize floppy upload {device, handle, mount}: 83h incomplete
                if (d.length < 4 || drive.floppy == null || le16(d, 1) != drive.floppy.handle) {
                    return new byte[] {(byte) 0xc5};
                }
                Transfer t = drive.floppy;
                if (d[3] == 0) {
                    drive.floppy = null;
                    return OK;
                }
                if (!t.complete()) {
                    return new byte[] {(byte) 0x83};
                }
                drive.floppy = null;
                bmc.keep("floppy" + d[0] + ".img", t.data);
                drive.status = 1;
                drive.access = 1;
                drive.size = t.data.length;
                drive.unit = 0;
                drive.source = t.name;
                return OK;
            }
            case 0x55: // start SMB image mount {device}: device, handle
                if (drive.status != 0 || drive.floppy != null) {
                    return new byte[] {(byte) 0x80};
                }
                if (drive.smbHandle >= 0 || drive.mounting) {
                    return new byte[] {(byte) 0x82};
                }
                drive.smbHandle = nextHandle++;
                drive.smb = new String[5];
                return put16(new byte[] {0, d[0]}, drive.smbHandle);
            case 0x56: // SMB mount parameter {device, handle, id (0 host, 1 share, 2 path, 3 user, 4 password), value}
                if (d.length < 4 || le16(d, 1) != drive.smbHandle) {
                    return new byte[] {(byte) 0xc5};
                }
                if (d[3] < 0 || d[3] > 4) {
                    return new byte[] {(byte) 0xc9};
                }
                drive.smb[d[3]] = new String(d, 4, d.length - 4);
                return OK;
            case 0x57: { // finalize SMB mount {device, handle, 0 abandon / 1 mount / 2 done?}
                if (d.length < 4 || le16(d, 1) != drive.smbHandle) {
                    return new byte[] {(byte) 0xc5};
                }
                if (d[3] == 0) {
                    drive.smbHandle = -1;
                    drive.mounting = false;
                    return OK;
                }
                if (d[3] == 2) {
                    return mountDone(drive) ? OK : new byte[] {(byte) 0x82};
                }
                if (drive.mounting) {
                    return new byte[] {(byte) 0x82};
                }
                if (drive.smb[0] == null || drive.smb[1] == null || drive.smb[2] == null) {
                    return new byte[] {(byte) 0xcc};
                }
                File image = new File(new File(bmc.stateDir, "smb"), drive.smb[1] + "/" + drive.smb[2].replace('\\', '/'));
                byte[] cd = new byte[5];
                try (RandomAccessFile r = new RandomAccessFile(image, "r")) {
                    r.seek(0x8001);
                    r.readFully(cd);
                } catch (Exception e) {
                    cd = null;
                }
                if (cd == null || !new String(cd).equals("CD001")) {
                    System.out.println("SMB image " + image + ": cannot be read as an ISO image");
                    return new byte[] {(byte) 0x84};
                }
                drive.mounting = true; // done at the next request about this drive
                drive.size = image.length() > 0xffffffffL ? image.length() / 1024 : image.length();
                drive.unit = image.length() > 0xffffffffL ? 1 : 0;
                drive.source = "\\\\" + drive.smb[0] + "\\" + drive.smb[1] + "\\" + drive.smb[2];
                return OK;
            }
            default:
                return null;
        }
    }

    /** Completes a pending SMB mount: the drive then shows the CD-ROM image. */
    boolean mountDone(Drive drive) {
        if (drive.mounting) {
            drive.mounting = false;
            drive.smbHandle = -1;
            drive.status = 2;
            drive.access = 0;
            System.out.println("virtual media: mounted " + drive.source);
            return true;
        }
        return drive.status == 2;
    }

    // ---- bytes -------------------------------------------------------------------------------

    static String cString(byte[] b, int from) {
        int end = from;
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, from, end - from);
    }

    static int le16(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8;
    }

    static int le32(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    /** @return b followed by v, 2 bytes LS byte first */
    static byte[] put16(byte[] b, int v) {
        return concat(b, new byte[] {(byte) v, (byte) (v >> 8)});
    }

    /** @return b followed by v, 4 bytes LS byte first */
    static byte[] put32(byte[] b, int v) {
        return concat(b, new byte[] {(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)});
    }

    static byte[] parseHex(String s) {
        String[] a = s.trim().split("\\s+");
        byte[] b = new byte[a.length];
        for (int i = 0; i < a.length; i++) {
            b[i] = (byte) Integer.parseInt(a[i], 16);
        }
        return b;
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] b : parts) {
            o.write(b, 0, b.length);
        }
        return o.toByteArray();
    }
}
